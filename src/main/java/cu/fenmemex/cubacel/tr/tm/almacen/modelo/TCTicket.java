/*
 * Maps a persisted record with text fields (data, serie, alias, idbank, idtm, moneda), a float
 * amount, a date and two flags, consumido and deleted, and describes its columns to the
 * ITMDataDatabase contract through getMetadata. ORMLite reads and writes the public annotated
 * fields, and the accessors copy values in and out without checks. idbank and idtm each have two
 * getter and setter pairs whose names differ only in case. Both pairs of each act on the same
 * field, so either spelling reads or writes the same value.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class TCTicket implements ITMDataDatabase {


	public String getAlias() {
		return alias;
	}


	public String getData() {
		return data;
	}


	public Date getFecha() {
		return fecha;
	}


	public int getId() {
		return id;
	}


	public String getIdBank() {
		return idbank;
	}


	public String getIdTM() {
		return idtm;
	}

	public String getIdbank() {
		return idbank;
	}


	public String getIdtm() {
		return idtm;
	}


	public float getImporte() {
		return importe;
	}

	@Override
	public rUR2Vpxnsh getMetadata() {
		rUR2Vpxnsh esquema = new rUR2Vpxnsh();
		esquema.setTabla_name("TCTicket");

		// Column names below are plain strings with no link to the annotated fields, so renaming a
		// field means editing its string here as well.
		List<v1nSw9hZMSG> campoSquemas = new ArrayList<v1nSw9hZMSG>();
		//0-field
		v1nSw9hZMSG campo = new v1nSw9hZMSG();
		campo.setNombre("id");
		campo.setTipo(Q2BQWVAdGg.PK);
		campoSquemas.add(campo);

		//1-field
		v1nSw9hZMSG campo1 = new v1nSw9hZMSG();
		campo1.setNombre("data");
		campo1.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo1);

		//2-field
		v1nSw9hZMSG campo2 = new v1nSw9hZMSG();
		campo2.setNombre("serie");
		campo2.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo2);

		//3-field
		v1nSw9hZMSG campo3 = new v1nSw9hZMSG();
		campo3.setNombre("alias");
		campo3.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo3);

		//4-field
		v1nSw9hZMSG campo4 = new v1nSw9hZMSG();
		campo4.setNombre("idbank");
		campo4.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo4);

		//5-field
		v1nSw9hZMSG campo5 = new v1nSw9hZMSG();
		campo5.setNombre("idtM");
		campo5.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo5);

		//6-field
		v1nSw9hZMSG campo6 = new v1nSw9hZMSG();
		campo6.setNombre("moneda");
		campo6.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo6);

		//7-field
		v1nSw9hZMSG campo7 = new v1nSw9hZMSG();
		campo7.setNombre("importe");
		campo7.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo7);

		//8-field
		v1nSw9hZMSG campo8 = new v1nSw9hZMSG();
		campo8.setNombre("fecha");
		campo8.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo8);

		//9-field
		v1nSw9hZMSG campo9 = new v1nSw9hZMSG();
		campo9.setNombre("consumido");
		campo9.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo9);

		//10-field
		v1nSw9hZMSG campo10 = new v1nSw9hZMSG();
		campo10.setNombre("deleted");
		campo10.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo10);

		esquema.setCamposSquemas(campoSquemas);
		return esquema;
	}

	public String getMoneda() {
		return moneda;
	}



	public String getSerie() {
		return serie;
	}


	public boolean isConsumido() {
		return consumido;
	}


	public boolean isDeleted() {
		return deleted;
	}


	public void setAlias(String alias) {
		this.alias = alias;
	}


	public void setConsumido(boolean consumido) {
		this.consumido = consumido;
	}


	public void setData(String data) {
		this.data = data;
	}


	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}


	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setIdBank(String idbank) {
		this.idbank = idbank;
	}

	public void setIdTM(String idtm) {
		this.idtm = idtm;
	}


	public void setIdbank(String idbank) {
		this.idbank = idbank;
	}

	public void setIdtm(String idtm) {
		this.idtm = idtm;
	}


	public void setImporte(float importe) {
		this.importe = importe;
	}


	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}



	public void setSerie(String serie) {
		this.serie = serie;
	}



	/**
	 * The database assigns this on create and ORMLite writes it back, so it stays 0 on an object
	 * not yet created.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	/**
	 * Both this and consumido are primitive booleans, so a new object starts with both false and
	 * neither can be null.
	 */
	@DatabaseField
	public boolean deleted;

	@DatabaseField
	public String data;

	@DatabaseField
	public String serie;

	@DatabaseField
	public String alias;

	@DatabaseField
	public String idbank;

	@DatabaseField
	public String idtm;

	/**
	 * Held as a float, so an amount such as 0.1 is kept only approximately, and sums over many
	 * rows can drift by small fractions.
	 */
	@DatabaseField
	public float importe;

	@DatabaseField
	public String moneda;

	/**
	 * Unlike the primitive columns this may be null, in which case ORMLite writes a null column.
	 */
	@DatabaseField
	public Date fecha;

	@DatabaseField
	public boolean consumido;

}
