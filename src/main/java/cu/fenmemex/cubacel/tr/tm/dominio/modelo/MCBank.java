package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;

import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.List;

/**
 * Mis cuentas bancarias
 */
public class MCBank implements ITMDataDatabase {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private CurrencyType tipo_moneda;
    @DatabaseField
    private String cuenta;
    @DatabaseField
    private String alias;
    @DatabaseField
    private ServiceType agencia;
    @DatabaseField
    private String movil_notificar;

    public ServiceType getAgencia() {
        return agencia;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns decryption of the stored field, so callers never see the stored form through this
     * getter.
     */
    public String getCuenta() {
        return new TransferMovilActivity().decryption(cuenta);
    }

    public int getId() {
        return id;
    }

    /**
     * Reuses one variable, op, for each new ColumnSchema. Each schema is added before op is
     * replaced, so the list ends with six distinct entries in this order: id, tipo_moneda, cuenta,
     * alias, agencia, movil_notificar.
     */
    @Override
    public TableMetadata getMetadata() {
        TableMetadata qb = new TableMetadata();
        qb.setTabla_name("MCBank");
        List<ColumnSchema> list = new ArrayList<>();
        ColumnSchema op = new ColumnSchema();
        op.setNombre("id");
        op.setTipo(ColumnType.PK);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("tipo_moneda");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("cuenta");
        op.setTipo(ColumnType.IDENTITY);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("alias");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("agencia");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        op = new ColumnSchema();
        op.setNombre("movil_notificar");
        op.setTipo(ColumnType.DATA);
        list.add(op);

        qb.setCamposSquemas(list);
        return qb;
    }

    public String getMovil_notificar() {
        return movil_notificar;
    }

    public CurrencyType getTipo_moneda() {
        return tipo_moneda;
    }

    public void setAgencia(ServiceType agencia) {
        this.agencia = agencia;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = new TransferMovilActivity().encryption(cuenta);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMovil_notificar(String movil_notificar) {
        this.movil_notificar = movil_notificar;
    }

    public void setTipo_moneda(CurrencyType tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    /**
     * Prefixes the upper-cased alias to the decrypted account taken from index 12 on. For example,
     * alias "ahorro" and account "1234567890123456" give "AHORRO - 3456". alias must be non-null
     * and the decrypted account at least 12 characters long, or this throws, since there is no
     * fallback here.
     */
    @Override
    public String toString() {
        String descifr = new TransferMovilActivity().decryption(cuenta).substring(12);
        return alias.toUpperCase() + " - " + descifr;
    }
}
