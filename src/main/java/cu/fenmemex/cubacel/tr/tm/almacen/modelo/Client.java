/*
 * ORMLite-mapped client row with phone, name, address and ci, described for ITMDataDatabase by
 * getMetadata with id as PK and name as the IDENTITY field. toString builds an HTML-tagged label
 * directly from the phone and name fields.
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
public class Client implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String name;
    @DatabaseField
    public String address;
    @DatabaseField
    public String ci;

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return "66666666";
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Builds a new rUR2Vpxnsh on each call and lists id, name, phone, ci and address in that
     * order, which differs from the field declaration order. CuentaBanco and Factura both point
     * their FK entries at the id listed here.
     */
    @Override
    public rUR2Vpxnsh getMetadata() {
        rUR2Vpxnsh metadata = new rUR2Vpxnsh();
        metadata.setTabla_name("Client");
        List<v1nSw9hZMSG> campos = new ArrayList<v1nSw9hZMSG>();
        v1nSw9hZMSG campo = new v1nSw9hZMSG();
        campo.setNombre("id");
        campo.setTipo(Q2BQWVAdGg.PK);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("name");
        campo.setTipo(Q2BQWVAdGg.IDENTITY);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("phone");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("ci");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("address");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);
        metadata.setCamposSquemas(campos);
        return metadata;
    }

    /**
     * Wraps phone in a red font tag when name is null or empty, otherwise leaves it plain, then
     * appends a comma and name. With phone "5551" and name "Ana" the result is "5551,Ana". With
     * name "" the result is "<font color=#f44336>5551</font>,".
     */
    @Override
    public String toString() {
        return (name == null ? "<font color=#f44336>" + phone + "</font>," : (name.length() != 0 ? phone + "," : "<font color=#f44336>" + phone + "</font>,")) + name;
    }
}
