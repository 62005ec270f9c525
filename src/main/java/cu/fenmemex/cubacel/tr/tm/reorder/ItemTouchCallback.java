package cu.fenmemex.cubacel.tr.tm.reorder;

/**
 * Gesture callbacks for rows that can be dismissed or dragged to a new place.
 */
public interface ItemTouchCallback {
    void onItemDismiss(int position);

    /* Defino métodos, uno para el evento de arrastre de filas o intercambio
    de lugar entre un item y otro,
    y otro para notificar el cambio de posición de los items */

    boolean onItemMove(int fromPosition, int toPosition);

    void notificarCambio(int posicionActual, int ultimaPosicion);
}
