/*
 * Maps a persisted record holding a text number tied to a client, and describes id, number and
 * id_client through getMetadata for the ITMDataDatabase contract. ORMLite reads and writes the
 * public annotated fields directly.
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
public class TeflMovil implements ITMDataDatabase {

	
	public int getId() {
		return id;
	}

	
	public int getId_client() {
		return id_client;
	}

	@Override
	public rUR2Vpxnsh getMetadata() {
		rUR2Vpxnsh esquema = new rUR2Vpxnsh();
		esquema.setTabla_name("TeflMovil");

		List<v1nSw9hZMSG> campoSquemas = new ArrayList<v1nSw9hZMSG>();
		//0-field
		v1nSw9hZMSG campo = new v1nSw9hZMSG();
		campo.setNombre("id");
		campo.setTipo(Q2BQWVAdGg.PK);
		campoSquemas.add(campo);

		//1-field
		v1nSw9hZMSG campo1 = new v1nSw9hZMSG();
		campo1.setNombre("number");
		campo1.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo1);

		//2-field
		v1nSw9hZMSG campo2 = new v1nSw9hZMSG();
		campo2.setNombre("id_client");
		campo2.setTipo(Q2BQWVAdGg.FK);
		campo2.setTablaForanea("Client");
		campo2.setCampoForaneo("id");
		campoSquemas.add(campo2);


		esquema.setCamposSquemas(campoSquemas);
		return esquema;
	}


	public String getNumber() {
		return number;
	}


	public void setId(int id) {
		this.id = id;
	}
	
	public void setId_client(int id_client) {
		this.id_client = id_client;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Assigned by the database on create and written back by ORMLite, so a new object holds 0.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	
	@DatabaseField
	public int idClient;
	
	/**
	 * Plain int column holding the client key; getMetadata describes it as the FK, and the
	 * accessors above read and write this field.
	 */
	@DatabaseField
	public int id_client;

	@DatabaseField
	public String number;

}
