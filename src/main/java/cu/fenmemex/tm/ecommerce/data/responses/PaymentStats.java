/*
 * Extends OperationResult with payment statistics: four float totals for day, week, month and
 * year, and eighteen int counters. The counters form a grid of two families, plain and
 * dev-prefixed, each split by period (day, mes, year) and by state (Confirm, Abort, Pend). Every
 * field is public and has a matching getter and setter, with no logic between them, so each value
 * is whatever a caller or deserializer stored, with 0 as the default.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class PaymentStats extends OperationResult{

    /**
     * Float totals keep about seven significant digits; a year total of 1234567.89 is held as
     * 1234567.875, the nearest float.
     */
    public float statsDay;

    /**
     * statsWeek has no matching counters, since the counter grid covers only day, mes and year.
     */
    public float statsWeek;

    public float statsMonth;

    public float statsYear;

    /**
     * Day counters by state; the same Confirm, Abort, Pend trio repeats below for mes and year.
     */
    public int dayConfirm;
    public int dayAbort;
    public int dayPend;

    public int mesConfirm;
    public int mesAbort;
    public int mesPend;

    public int yearConfirm;
    public int yearAbort;
    public int yearPend;

    /**
     * The dev-prefixed counters mirror the plain ones; this first one is spelled devDayConfim,
     * without the r of the other Confirm names, and its getter and setter use the same spelling.
     */
    public int devDayConfim;
    public int devDayAbort;
    public int devDayPend;

    public int devMesConfirm;
    public int devMesAbort;
    public int devMesPend;

    public int devYearConfirm;
    public int devYearAbort;
    public int devYearPend;

    public float getStatsDay() {
        return statsDay;
    }

    public void setStatsDay(float statsDay) {
        this.statsDay = statsDay;
    }

    public float getStatsWeek() {
        return statsWeek;
    }

    public void setStatsWeek(float statsWeek) {
        this.statsWeek = statsWeek;
    }

    public float getStatsMonth() {
        return statsMonth;
    }

    public void setStatsMonth(float statsMonth) {
        this.statsMonth = statsMonth;
    }

    public float getStatsYear() {
        return statsYear;
    }

    public void setStatsYear(float statsYear) {
        this.statsYear = statsYear;
    }

    public int getDayConfirm() {
        return dayConfirm;
    }

    public void setDayConfirm(int dayConfirm) {
        this.dayConfirm = dayConfirm;
    }

    public int getDayAbort() {
        return dayAbort;
    }

    public void setDayAbort(int dayAbort) {
        this.dayAbort = dayAbort;
    }

    public int getDayPend() {
        return dayPend;
    }

    public void setDayPend(int dayPend) {
        this.dayPend = dayPend;
    }

    public int getMesConfirm() {
        return mesConfirm;
    }

    public void setMesConfirm(int mesConfirm) {
        this.mesConfirm = mesConfirm;
    }

    public int getMesAbort() {
        return mesAbort;
    }

    public void setMesAbort(int mesAbort) {
        this.mesAbort = mesAbort;
    }

    public int getMesPend() {
        return mesPend;
    }

    public void setMesPend(int mesPend) {
        this.mesPend = mesPend;
    }

    public int getYearConfirm() {
        return yearConfirm;
    }

    public void setYearConfirm(int yearConfirm) {
        this.yearConfirm = yearConfirm;
    }

    public int getYearAbort() {
        return yearAbort;
    }

    public void setYearAbort(int yearAbort) {
        this.yearAbort = yearAbort;
    }

    public int getYearPend() {
        return yearPend;
    }

    public void setYearPend(int yearPend) {
        this.yearPend = yearPend;
    }

    /**
     * Callers read this counter through getDevDayConfim; a lookup by the name getDevDayConfirm
     * finds nothing.
     */
    public int getDevDayConfim() {
        return devDayConfim;
    }

    public void setDevDayConfim(int devDayConfim) {
        this.devDayConfim = devDayConfim;
    }

    public int getDevDayAbort() {
        return devDayAbort;
    }

    public void setDevDayAbort(int devDayAbort) {
        this.devDayAbort = devDayAbort;
    }

    public int getDevDayPend() {
        return devDayPend;
    }

    public void setDevDayPend(int devDayPend) {
        this.devDayPend = devDayPend;
    }

    public int getDevMesConfirm() {
        return devMesConfirm;
    }

    public void setDevMesConfirm(int devMesConfirm) {
        this.devMesConfirm = devMesConfirm;
    }

    public int getDevMesAbort() {
        return devMesAbort;
    }

    public void setDevMesAbort(int devMesAbort) {
        this.devMesAbort = devMesAbort;
    }

    public int getDevMesPend() {
        return devMesPend;
    }

    public void setDevMesPend(int devMesPend) {
        this.devMesPend = devMesPend;
    }

    public int getDevYearConfirm() {
        return devYearConfirm;
    }

    public void setDevYearConfirm(int devYearConfirm) {
        this.devYearConfirm = devYearConfirm;
    }

    public int getDevYearAbort() {
        return devYearAbort;
    }

    public void setDevYearAbort(int devYearAbort) {
        this.devYearAbort = devYearAbort;
    }

    public int getDevYearPend() {
        return devYearPend;
    }

    public void setDevYearPend(int devYearPend) {
        this.devYearPend = devYearPend;
    }
}
