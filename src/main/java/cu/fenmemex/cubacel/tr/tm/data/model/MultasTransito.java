package cu.fenmemex.cubacel.tr.tm.data.model;

/**
 * Esta clase contiene todos los datos correspondietes a las multas de transito
 */
public class MultasTransito {
    //Inciso por el cual se cometio una infraccion
    public int inciso;
    //articulo de las leyes transito por el aplica la infraccion
    public int articulo;
    //Peligrosidad de la infraccion
    public int peligrosidad;
    /**
     * descripcion is the only reference field and stays null until set; the int fields default to
     * 0.
     */
    public String descripcion;

    /**
     * Devuelve el articulo de las leyes de tansito por el cual se comete la infraccion
     *
     * @return
     */
    public int getArticulo() {
        return articulo;
    }

    /**
     * Devuelve una descripcion de la infraccion
     *
     * @return
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Devuelve el inciso de las leyes de transito por el cual se comete la infraccion
     *
     * @return
     */
    public int getInciso() {
        return inciso;
    }

    /**
     * Devuelve un numero que indica la peligrosidad de la infraccion
     *
     * @return
     */
    public int getPeligrosidad() {
        return peligrosidad;
    }

    /**
     * Establece el articulo de la leyes de transito por el cual se comete la infraccion
     *
     * @param articulo
     */
    public void setArticulo(int articulo) {
        this.articulo = articulo;
    }

    /**
     * Establece la descripcion de la infraccion
     *
     * @param descripcion
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Establece el inciso de las leyes de transito por el cual se comete la infraccion
     *
     * @param inciso
     */
    public void setInciso(int inciso) {
        this.inciso = inciso;
    }

    /**
     * Establece un numero que indica la peligrosidad de la infraccion
     *
     * @param peligrosidad
     */
    public void setPeligrosidad(int peligrosidad) {
        this.peligrosidad = peligrosidad;
    }

    /**
     * Only inciso is shown, so inciso 5 prints "5". Fines with the same inciso under different
     * articulo values therefore display alike.
     */
    @Override
    public String toString() {
        return this.inciso + "";

    }
}
