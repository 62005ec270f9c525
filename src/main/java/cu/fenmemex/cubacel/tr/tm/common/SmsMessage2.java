/*
 * A plain holder with no logic. Every field is null until its setter runs, and setDate stores the
 * given Date reference as it is.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import java.util.Date;

/**
 * One message read from the SMS inbox by SmsHelper.readSmsInbox: who sent it, its text and when it
 * arrived. SmsParser reads the body and the date.
 */
public class SmsMessage2 {
    private String address;
    private String body;
    private Date date;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
