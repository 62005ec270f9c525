package cu.fenmemex.cubacel.tr.tm.operations;

/**
 * Interfaz para ser implementada por un ViewHolder que acepte los eventos de arrastrar y deslizar desde
 * un {@link androidx.recyclerview.widget.ItemTouchHelper.Callback}.
 */
public interface ItemTouchViewHolder {
    /**
     * Llamado cuando se seleccionó el {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} del elemento.
     */
    void onItemSelected();

    /**
     * Llamado cuando la selección ha terminado.
     */
    void onItemClear();
}
