/*
 * Response that adds a list of s6JZB06k9nF items to what oMgngax1gN holds. The list is a public
 * field and is null unless it is set or filled.
 */
package cu.fenmemex.tm.ecommerce.servicios.response;

import cu.fenmemex.tm.ecommerce.I8j2K8ssK6Mm.Isqb0vyHg5p.s6JZB06k9nF;
import cu.fenmemex.tm.ecommerce.servicios.oMgngax1gN;

import java.util.List;

public class BusinessListResponse extends oMgngax1gN {

    public List<s6JZB06k9nF> listNegocios;

    public List<s6JZB06k9nF> getListNegocios() {
        return listNegocios;
    }

    public void setListNegocios(List<s6JZB06k9nF> listNegocios) {
        this.listNegocios = listNegocios;
    }
}
