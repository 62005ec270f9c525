/*
 * Maps a persisted row tied to a client record through id_client, holding a text value, an integer
 * service type and a text service code, and describes those columns for the ITMDataDatabase
 * contract. ORMLite reads and writes the public annotated fields directly. The getters and setters
 * only pass values through. getMetadata builds a separate, hand-written description of the same
 * columns each time it is called.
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
public class ServicioPublico implements ITMDataDatabase {


	public String getCod_servicio() {
		return cod_servicio;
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
		esquema.setTabla_name("ServicioPublico");

		List<v1nSw9hZMSG> campoSquemas = new ArrayList<v1nSw9hZMSG>();
		//0-field
		v1nSw9hZMSG campo = new v1nSw9hZMSG();
		campo.setNombre("id");
		campo.setTipo(Q2BQWVAdGg.PK);
		campoSquemas.add(campo);

		//1-field
		v1nSw9hZMSG campo1 = new v1nSw9hZMSG();
		// The text value, not the generated id, carries the IDENTITY tag, while id keeps PK.
		campo1.setNombre("valor");
		campo1.setTipo(Q2BQWVAdGg.IDENTITY);
		campoSquemas.add(campo1);

		//2-field
		v1nSw9hZMSG campo2 = new v1nSw9hZMSG();
		campo2.setNombre("tipo_servicio");
		campo2.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo2);
		
		//3-field
		v1nSw9hZMSG campo3 = new v1nSw9hZMSG();
		campo3.setNombre("cod_servicio");
		campo3.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo3);

		//4-field
		v1nSw9hZMSG campo4 = new v1nSw9hZMSG();
		campo4.setNombre("id_client");
		campo4.setTipo(Q2BQWVAdGg.FK);
		// Only the FK entry names another table and column, pointing id_client at id in Client;
		// these are plain strings and nothing here checks that such a table exists.
		campo4.setTablaForanea("Client");
		campo4.setCampoForaneo("id");
		campoSquemas.add(campo4);

		esquema.setCamposSquemas(campoSquemas);
		return esquema;
	}

	
	public int getTipo_servicio() {
		return tipo_servicio;
	}

	
	public String getValor() {
		return valor;
	}

	public void setCod_servicio(String cod_servicio) {
		this.cod_servicio = cod_servicio;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setId_client(int id_client) {
		this.id_client = id_client;
	}

	public void setTipo_servicio(int tipo_servicio) {
		this.tipo_servicio = tipo_servicio;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
	
	@DatabaseField
	public String cod_servicio;

	/**
	 * ORMLite lets the database assign this on create and writes it back here, so a new object
	 * holds 0 until it is created.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	
	/**
	 * Kept as a bare int rather than an ORMLite foreign object, so loading a row does not load the
	 * Client row with it.
	 */
	@DatabaseField
	public int id_client;

	@DatabaseField
	public int tipo_servicio;
	
	@DatabaseField
	public String valor;

}
