/*
 * Data holder for one user-owned account whose only behaviour is toString; every other member is a
 * public field with matching accessors.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

/**
 * One account (source) of the user as listed by /api/user/sources; written from its callers.
 */
public class Account2 {

    public int id;
    public String source;
    public String currency;
    /**
     * user_id is a String here, unlike the int id above.
     */
    public String user_id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Text shown by the account drop-downs (ArrayAdapter), as the screens write it: "source - name".
    @Override
    public String toString() {
        // String concatenation writes a null field as the text null, so source "A" with no name
        // gives "A - null".
        return source + " - " + name;
    }
}
