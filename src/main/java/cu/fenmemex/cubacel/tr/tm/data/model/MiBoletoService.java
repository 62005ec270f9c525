/*
 * The same ORMLite mapping, with a generated id and one code column. Unlike AgentService it has no
 * phone column and no id getter.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The stored activation code of a module, one row at most; getCode is checked by
 * ActivationCodeChecker before the module's screens open.
 */
@DatabaseTable
public class MiBoletoService {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
