/*
 * Maps a persisted record keyed by a text code, cod_tributo, with name, abbreviation, currency,
 * type and person-type text fields, and describes them through getMetadata for the ITMDataDatabase
 * contract. Unlike the other models shown, it has no generated id, so the caller supplies the key.
 * toString joins the code and abbreviation into one line of text.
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
public class Tributo implements ITMDataDatabase {

	public String getAbreviatura() {
		return abreviatura;
	}

	public String getCod_tributo() {
		return cod_tributo;
	}

	@Override
	public rUR2Vpxnsh getMetadata() {
		rUR2Vpxnsh esquema = new rUR2Vpxnsh();
		esquema.setTabla_name("Tributo");

		List<v1nSw9hZMSG> campoSquemas = new ArrayList<v1nSw9hZMSG>();
		//0-field
		v1nSw9hZMSG campo = new v1nSw9hZMSG();
		campo.setNombre("cod_tributo");
		campo.setTipo(Q2BQWVAdGg.IDENTITY);
		campoSquemas.add(campo);

		//1-field
		v1nSw9hZMSG campo1 = new v1nSw9hZMSG();
		campo1.setNombre("nombre");
		campo1.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo1);

		//2-field
		v1nSw9hZMSG campo2 = new v1nSw9hZMSG();
		campo2.setNombre("abreviatura");
		campo2.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo2);

		//3-field
		v1nSw9hZMSG campo3 = new v1nSw9hZMSG();
		campo3.setNombre("moneda");
		campo3.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo3);


		//4-field
		v1nSw9hZMSG campo6 = new v1nSw9hZMSG();
		campo6.setNombre("tipo");
		campo6.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo6);

		//5-field
		v1nSw9hZMSG campo7 = new v1nSw9hZMSG();
		campo7.setNombre("tipoPersona");
		campo7.setTipo(Q2BQWVAdGg.DATA);
		campoSquemas.add(campo7);

		esquema.setCamposSquemas(campoSquemas);
		return esquema;
	}

	
	public String getMoneda() {
		return moneda;
	}


	
	public String getNombre() {
		return nombre;
	}



	public String getTipo() {
		return tipo;
	}


	
	public String getTipoPersona() {
		return tipoPersona;
	}


	
	public void setAbreviatura(String abreviatura) {
		this.abreviatura = abreviatura;
	}


	
	public void setCod_tributo(String cod_tributo) {
		this.cod_tributo = cod_tributo;
	}


	
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}


	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}


	
	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}
	

	@Override
	public String toString() {
		// Null fields print as the text null: code "A1" with no abbreviation gives "A1 - null".
		return this.cod_tributo + " - " + this.abreviatura;
	}

	/**
	 * id = true makes this the ORMLite id column without generation, so it must be set before
	 * create; a second create with an existing code clashes on the key, while createOrUpdate
	 * replaces the row instead.
	 */
	@DatabaseField(id = true)
	public String cod_tributo;

	@DatabaseField
	public String nombre;
	
	@DatabaseField
	public String abreviatura;

	@DatabaseField
	public String moneda;
	
	/**
	 * Kept as free text rather than an enum, so any value is accepted and stored as given.
	 */
	@DatabaseField
	public String tipoPersona;
	
	@DatabaseField
	public String tipo;

}
