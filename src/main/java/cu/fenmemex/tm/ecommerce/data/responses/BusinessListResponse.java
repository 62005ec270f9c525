/*
 * Extends OperationResult with one list of BusinessEntry items, exposed through a getter and
 * setter and left null until set.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.BusinessEntry;

import java.util.List;

public class BusinessListResponse extends OperationResult{

    public List<BusinessEntry> listNegocios;

    public List<BusinessEntry> getListNegocios() {
        return listNegocios;
    }

    public void setListNegocios(List<BusinessEntry> listNegocios) {
        this.listNegocios = listNegocios;
    }
}
