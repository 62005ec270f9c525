/*
 * Unmapped holder of code, empresa and ministerio strings with accessors. toString returns only
 * empresa, so a display that relies on toString shows that value alone, or null when it is unset.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public class Empresa {

    public String code;
    public String empresa;
    public String ministerio;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getMinisterio() {
        return ministerio;
    }

    public void setMinisterio(String ministerio) {
        this.ministerio = ministerio;
    }

    @Override
    public String toString() {
        return this.empresa;
    }
}
