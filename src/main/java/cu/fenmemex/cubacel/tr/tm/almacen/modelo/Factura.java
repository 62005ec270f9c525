/*
 * ORMLite-mapped invoice row linked to a Client through id_client, holding the factura value, a
 * code and an integer type. getMetadata describes it for ITMDataDatabase with factura as the
 * IDENTITY field, id_client as an FK to Client.id, and tipo_factura and cod_factura as DATA. The
 * accessors getCodFactura and getTipo_Factura are spelled differently from their fields, and the
 * metadata uses the field names.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Factura implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Plain int column rather than an ORMLite foreign field, so the link to Client.id is declared
     * only in getMetadata.
     */
    @DatabaseField
    public int id_client;
    @DatabaseField
    public String factura;
    @DatabaseField
    public String cod_factura;
    /**
     * Primitive int, so it is 0 when unset, and this class defines no constants for its values.
     */
    @DatabaseField
    public int tipo_factura;

    public String getCodFactura() {
        return cod_factura;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public String getFactura() {
        return factura;
    }

    public int getTipo_Factura() {
        return tipo_factura;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public void setTipo_Factura(int tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public void setCodFactura(String cod_factura) {
        this.cod_factura = cod_factura;
    }

    /**
     * Returns a new rUR2Vpxnsh on each call, listing id, factura, tipo_factura, id_client and
     * cod_factura in that order.
     */
    @Override
    public rUR2Vpxnsh getMetadata() {
        rUR2Vpxnsh metadata = new rUR2Vpxnsh();
        metadata.setTabla_name("Factura");
        List<v1nSw9hZMSG> campos = new ArrayList<v1nSw9hZMSG>();

        v1nSw9hZMSG campo = new v1nSw9hZMSG();
        campo.setNombre("id");
        campo.setTipo(Q2BQWVAdGg.PK);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("factura");
        campo.setTipo(Q2BQWVAdGg.IDENTITY);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("tipo_factura");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("id_client");
        campo.setTipo(Q2BQWVAdGg.FK);
        campo.setTablaForanea("Client");
        campo.setCampoForaneo("id");
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("cod_factura");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        metadata.setCamposSquemas(campos);
        return metadata;
    }
}
