/*
 * Plain data holder for a user's profile: an int id, an active flag, name, email, avatar and two
 * timestamps kept as unparsed strings. Fields are public and mirrored by getters and setters with
 * no checks.
 */
package cu.fenmemex.tm.ecommerce.adaptadores.model;

public class UserInfo {
    public boolean activo;
    public String avatar;
    public String correo;
    public String creado;
    public int idUser;
    public String nombre;
    public String updateAt;

    /**
     * Strings start null, idUser at 0 and activo at false.
     */
    public UserInfo() {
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

    /**
     * The boolean getter uses the JavaBeans is-prefix, so bean-style tools see the property as
     * activo.
     */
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
