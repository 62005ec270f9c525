/*
 * Plain holder of three public strings, empresa, ministerio and code, with accessors and no
 * database mapping.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class Empresa {
    public String empresa;
    public String ministerio;

    public String getMinisterio() {
        return ministerio;
    }

    public void setMinisterio(String ministerio) {
        this.ministerio = ministerio;
    }

    public String getCode() {
        return code;
    }

    public String code;

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmpresa() {

        return empresa;
    }

    /**
     * Returns only empresa, so any widget that shows this object through toString shows neither
     * code nor ministerio.
     */
    @Override
    public String toString() {

        return empresa;
    }
}
