/*
 * A mutable profile of one user: email, name, numeric id, avatar, active flag, and creation and
 * update times kept as strings. Public fields and matching accessors reach the same state. The
 * boolean uses an is-prefixed getter, isActivo.
 */
package cu.fenmemex.tm.ecommerce.model;

public class UserProfile {
    public String correo;
    public String nombre;
    /**
     * Defaults to 0 until setIdUser or a direct write assigns it, so 0 cannot be told apart from
     * an unset id.
     */
    public int idUser;
    public String avatar;
    /**
     * Defaults to false, so a newly constructed profile reads as inactive until set.
     */
    public boolean activo;
    /**
     * Kept as a raw string, with no parsing, so its format is whatever the caller supplies; the
     * same holds for updateAt.
     */
    public String creado;
    public String updateAt;

    public UserProfile() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCorreo() {
        return correo;
    }

    public String getCreado() {
        return creado;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public void setCreado(String creado) {
        this.creado = creado;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
}
