/*
 * Maps a persisted record owned by a client through id_client, with a currency kind held as the
 * CrdomwzwYy enum, a text serie and a text descripcion. getMetadata describes those five columns
 * for the ITMDataDatabase contract. ORMLite reads and writes the public annotated fields, and the
 * accessors pass values through unchanged.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.CrdomwzwYy;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class TarjetaPropia implements ITMDataDatabase {



	public String getDescripcion() {
		return descripcion;
	}

	public int getId() {
		return id;
	}

	
	public int getId_client() {
		return id_client;
	}

	@Override
	public rUR2Vpxnsh getMetadata() {
		rUR2Vpxnsh esquema = new rUR2Vpxnsh();
		esquema.setTabla_name("TarjetaPropia");

		List<v1nSw9hZMSG> campoSquemas = new ArrayList<v1nSw9hZMSG>();
		//0-field
		v1nSw9hZMSG campo = new v1nSw9hZMSG();
		campo.setNombre("id");
		campo.setTipo(Q2BQWVAdGg.PK);
		campoSquemas.add(campo);

		//1-field
		v1nSw9hZMSG campo1 = new v1nSw9hZMSG();
		campo1.setNombre("id_client");
		campo1.setTipo(Q2BQWVAdGg.FK);
		campo1.setTablaForanea("Client");
		campo1.setCampoForaneo("id");
		campoSquemas.add(campo1);

		//2-field
		v1nSw9hZMSG campo2 = new v1nSw9hZMSG();
		campo2.setNombre("tipo_moneda");
		campo2.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo2);

		//3-field
		v1nSw9hZMSG campo3 = new v1nSw9hZMSG();
		campo3.setNombre("serie");
		campo3.setTipo(Q2BQWVAdGg.IDENTITY);
		campoSquemas.add(campo3);

		//4-field
		v1nSw9hZMSG campo4 = new v1nSw9hZMSG();
		campo4.setNombre("descripcion");
		campo4.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo4);


		esquema.setCamposSquemas(campoSquemas);
		return esquema;
	}

	public String getSerie() {
		return serie;
	}


	public CrdomwzwYy getTipo_moneda() {
		return tipo_moneda;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setId_client(int id_client) {
		this.id_client = id_client;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public void setTipo_moneda(CrdomwzwYy tipo_moneda) {
		this.tipo_moneda = tipo_moneda;
	}

	/**
	 * Assigned by the database on create and written back by ORMLite; 0 until then.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public int id_client;

	/**
	 * ORMLite stores an enum by its constant name by default, so renaming a CrdomwzwYy constant
	 * leaves stored rows holding a name with no matching constant.
	 */
	@DatabaseField
	public CrdomwzwYy tipo_moneda;

	@DatabaseField
	public String serie;

	@DatabaseField
	public String descripcion;

}
