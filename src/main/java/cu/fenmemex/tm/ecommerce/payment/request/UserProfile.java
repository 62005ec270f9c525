package cu.fenmemex.tm.ecommerce.payment.request;

import cu.fenmemex.tm.ecommerce.network.api.body.Payload;

/**
 * Profile body where every field is a string, ids included; roles is the only non-string field.
 */
public class UserProfile implements Payload {
    @y6.c_2("address")
    public String address;
    @y6.c_2("dni")
    public String dni;
    @y6.c_2("email")
    public String email;
    @y6.c_2("id")
    public String id;
    @y6.c_2("municipality")
    public String municipality;
    @y6.c_2("phone")
    public String phone;
    @y6.c_2("photo")
    public String photo;
    @y6.c_2("province")
    public String province;
    /**
     * Declared transient and given no annotation, unlike every other field here, so Java
     * serialization and any serializer that honors transient leave it out.
     */
    public transient int[] roles;
    @y6.c_2("username")
    public String username;

    public String getAddress() {
        return address;
    }

    public String getDni() {
        return dni;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMunicipality() {
        return municipality;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProvince() {
        return province;
    }

    public int[] getRoles() {
        return roles;
    }

    public String getUsername() {
        return username;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoles(int[] roles) {
        this.roles = roles;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
