/*
 * There is no getter for code, so callers read the public field directly. Until the setters run,
 * success is false and mensaje is null.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

/**
 * Result of an export or import: whether it worked, its code (0 ok, negative on error) and the
 * message shown to the user.
 */
public class BackupResponse {

    public boolean success;
    public int code;
    public String mensaje;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
