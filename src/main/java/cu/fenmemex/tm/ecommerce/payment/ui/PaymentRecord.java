/*
 * Holds one payment record so it can be serialized: bank, status, identifiers, date, user,
 * description and the amount in both text and numeric form. It carries no logic, and each public
 * field has a plain getter and setter, so reading or writing through either path has the same
 * effect. Being Serializable lets it travel in a Bundle, as the dialogs here do with
 * putSerializable.
 */
package cu.fenmemex.tm.ecommerce.payment.ui;

import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;

import java.io.Serializable;

public class PaymentRecord implements Serializable {
        /**
         * Bank and status are enums, so an unset value is null rather than a default constant.
         */
        public Bank banco;
        public String descripcion;
        public String detalles;
        public PaymentStatus estado;
        public String externalCode;
        public String fecha;
        public String idBanco;
        public String idTM;
        public String idTercero;
        /**
         * Amount as display text. Nothing here keeps it consistent with the float field below, so
         * callers have to set both.
         */
        public String imoprte;
        public float importe;
        /**
         * Read and written through isOk() and setOk(), following the boolean accessor convention
         * rather than the field name.
         */
        public boolean isOk;
        public String source;
        public String usuario;

        /**
         * No-argument constructor leaves strings and enums null, the amount at 0 and isOk false
         * until the setters run.
         */
        public PaymentRecord() {
        }

        public Bank getBanco() {
            return banco;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public String getDetalles() {
            return detalles;
        }

        public PaymentStatus getEstado() {
            return estado;
        }

        public String getExternalCode() {
            return externalCode;
        }

        public String getFecha() {
            return fecha;
        }

        public String getIdBanco() {
            return idBanco;
        }

        public String getIdTM() {
            return idTM;
        }

        public String getIdTercero() {
            return idTercero;
        }

        public String getImoprte() {
            return imoprte;
        }

        public float getImporte() {
            return importe;
        }

        public String getSource() {
            return source;
        }

        public String getUsuario() {
            return usuario;
        }

        public boolean isOk() {
            return isOk;
        }

        public void setBanco(Bank banco) {
            this.banco = banco;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public void setDetalles(String detalles) {
            this.detalles = detalles;
        }

        public void setEstado(PaymentStatus estado) {
            this.estado = estado;
        }

        public void setExternalCode(String externalCode) {
            this.externalCode = externalCode;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public void setIdBanco(String idBanco) {
            this.idBanco = idBanco;
        }

        public void setIdTM(String idTM) {
            this.idTM = idTM;
        }

        public void setIdTercero(String idTercero) {
            this.idTercero = idTercero;
        }

        public void setImoprte(String imoprte) {
            this.imoprte = imoprte;
        }

        public void setImporte(float importe) {
            this.importe = importe;
        }

        public void setOk(boolean ok) {
            isOk = ok;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }
    }
