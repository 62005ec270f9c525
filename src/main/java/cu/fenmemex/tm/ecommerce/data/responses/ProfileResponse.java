/*
 * Adds one user's profile to OperationResult: identity, contact details, location and a photo
 * field. Province and municipality are nested model objects rather than ids, so one response
 * carries them whole. The other fields are plain text, apart from the int id.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;

/**
 * A user's profile as parsed from /api/user/current or /api/user/get; written from its callers.
 */
public class ProfileResponse extends OperationResult {

    public int id;
    public String username;
    public String email;
    public String dni;
    public String phone;
    public String address;
    /**
     * updateAt is kept as text, and the class neither parses nor checks its format.
     */
    public String updateAt;
    /**
     * province and municipality are set independently, and nothing here checks that the
     * municipality belongs to the province.
     */
    public Provincia province;
    public Municipality municipality;
    /**
     * photo is a String, so it holds text rather than image bytes, and it is null until set.
     */
    public String photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public Provincia getProvince() {
        return province;
    }

    public void setProvince(Provincia province) {
        this.province = province;
    }

    public Municipality getMunicipality() {
        return municipality;
    }

    public void setMunicipality(Municipality municipality) {
        this.municipality = municipality;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
