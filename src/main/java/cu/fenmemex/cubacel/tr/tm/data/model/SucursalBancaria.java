/*
 * Unmapped holder of three strings. toString joins codigoSucursal and titulo with " - ", so codigo
 * "0101" and titulo "Centro" give "0101 - Centro", and a null field prints as "null".
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class SucursalBancaria {

	
	public String getCodigoSucursal() {
		return codigoSucursal;
	}

	
	public String getDpa() {
		return dpa;
	}

	public String getTitulo() {
		return titulo;
	}

	
	public void setCodigoSucursal(String codigoSucursal) {
		this.codigoSucursal = codigoSucursal;
	}

	
	public void setDpa(String dpa) {
		this.dpa = dpa;
	}

	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
	@Override
	public String toString() {
		return this.codigoSucursal + " - " + this.titulo;
	}



	public String codigoSucursal;
	
	public String dpa;
	
	public String titulo;
}
