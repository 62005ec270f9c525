package cu.fenmemex.cubacel.tr.tm.operations;

/**
 * Gesture callbacks for the list. OperationsAdapter implements them and is handed to
 * OperationTouchCallback.
 */
public interface ItemTouchAdapter {
    /**
     * Notifica que se está produciendo un movimiento del item de la
     * posición FromPosition a la posición ToPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Notifica que el item de la posición Position va a ser eliminado
     */
    void onItemDismiss(int position);
    /**
     * The adapter's implementation does nothing.
     */
    void notificarCambio(int originalPosition,int destinyPosition);
}
