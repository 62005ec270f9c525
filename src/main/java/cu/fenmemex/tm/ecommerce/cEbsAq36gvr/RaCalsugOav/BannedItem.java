package cu.fenmemex.tm.ecommerce.cEbsAq36gvr.RaCalsugOav;

import cu.fenmemex.tm.ecommerce.dv9DlghhbJE.lUOW0EOzfHv.kF5iZpKcc95.VZHK6Dzdf9;

import w3.c_2;

/**
 * Each field is tagged with c_2 using the same string as its name, "id" and "banned".
 */
public class BannedItem implements VZHK6Dzdf9 {
    @c_2("id")
    public int  id;
    @c_2("banned")
    public String  banned;

    public String getBanned() {
        return banned;
    }

    public int getId() {
        return id;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public void setId(int id) {
        this.id = id;
    }
}
