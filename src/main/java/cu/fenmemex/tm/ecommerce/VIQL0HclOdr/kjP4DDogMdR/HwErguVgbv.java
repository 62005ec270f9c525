package cu.fenmemex.tm.ecommerce.VIQL0HclOdr.kjP4DDogMdR;

import cu.fenmemex.tm.ecommerce.i8HrKsODrd9P.kmmrt92dPzK.nmq6SxOiRdk.sobRTq30As;

import t3.c_2;

/**
 * Holds a string id with a business description. Both fields are public and stay null until set.
 */
public class HwErguVgbv implements sobRTq30As {

    @c_2("id")
    public String id;
    @c_2("descriptionBusiness")
    public String descriptionBusiness;

    public String getDescriptionBusiness() {
        return descriptionBusiness;
    }

    public String getId() {
        return id;
    }

    public void setDescriptionBusiness(String descriptionBusiness) {
        this.descriptionBusiness = descriptionBusiness;
    }

    public void setId(String id) {
        this.id = id;
    }
}
