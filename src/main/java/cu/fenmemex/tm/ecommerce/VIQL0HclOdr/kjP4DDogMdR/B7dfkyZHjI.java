package cu.fenmemex.tm.ecommerce.VIQL0HclOdr.kjP4DDogMdR;

import cu.fenmemex.tm.ecommerce.VIQL0HclOdr.f90IiFQkuIq8.e1v4IoNbgk;
import cu.fenmemex.tm.ecommerce.i8HrKsODrd9P.kmmrt92dPzK.nmq6SxOiRdk.sobRTq30As;

import t3.c_2;

/**
 * Pairs a user with its role numbers. roles stays null until set, and the getter returns the
 * stored array itself, not a copy.
 */
public class B7dfkyZHjI implements sobRTq30As {

    @c_2("user")
    public e1v4IoNbgk user;
    @c_2("roles")
    public int[] roles;

    public int[] getRoles() {
        return roles;
    }

    public e1v4IoNbgk getUser() {
        return user;
    }

    public void setRoles(int[] roles) {
        this.roles = roles;
    }

    public void setUser(e1v4IoNbgk user) {
        this.user = user;
    }
}
