/*
 * Profile of a user as Gson sends and reads it, with every field but one stored as a string. Each
 * annotated field maps to the JSON key of the same name. The roles array is the one exception: it
 * is transient, so it lives only in memory on the object.
 */
package cu.fenmemex.tm.ecommerce.payment.request;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class UserProfile implements ApiMarker {
    @SerializedName("address")
    public String address;
    @SerializedName("dni")
    public String dni;
    @SerializedName("email")
    public String email;
    /**
     * Held as a String here, while UserGrantRequest uses an int user_id, so a value passed between
     * them needs converting.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("municipality")
    public String municipality;
    @SerializedName("phone")
    public String phone;
    @SerializedName("photo")
    public String photo;
    @SerializedName("province")
    public String province;
    /**
     * Being transient, roles is skipped by Gson in both directions and by Java serialization, so
     * it is never sent or read. It only holds what setRoles stores.
     */
    public transient int[] roles;
    @SerializedName("username")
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
