package cu.fenmemex.cubacel.tr.tm.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * Clase Callback de Item Touch Helper
 * <p>
 */

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives the moves, dismissals and the end-of-drag notification. It is fixed at
     * construction.
     */
    private final ItemMoveAdapter mAdapter;
    
    /**
     * These hold the positions from the most recent onMove. They are never reset, so an idle state
     * reports the last move again, or 0 and 0 if nothing has moved.
     */
    private int originalPosition = 0;
    private int destinyPosition = 0;

    /**
     * ItemTouchCallback Constructor
     *
     * @param adapter the adapter for the recycler
     */
    public ItemTouchCallback(ItemMoveAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * El usuario deja de seleccionar el item
     *
     * @param recyclerView the recycler view
     * @param viewHolder   the view holder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Item regresa a su transparencia normal
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        // Only holders that implement ItemTouchViewHolder get the selection callbacks. Any other
        // holder only gets its alpha reset.
        if (viewHolder instanceof ItemTouchViewHolder) {
            // Removemos la seleccion
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    /**
     * Especifica el tipo de movimiento aplicado, en dependencia del layout manager
     *
     * @param recyclerView the recycler view
     * @param viewHolder   the view holder
     * @return flag with the ways the recycler can be moved
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int swipeFlags;
        final int dragFlags;
        // In a grid, items drag in all four directions and swipe is off. In a list, drag is
        // vertical only and swipe works both ways horizontally. START and END follow the layout
        // direction.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Especifica si se permite deslizar el item
     *
     * @return Swipe to delete enabled
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Especifica si el long presss permite hacer drag
     *
     * @return true
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * Al deslizar el item establece su transparencia y desplazamiento
     * <p>
     * La transparencia es relativa a la distancia del objeto de su posicion original i.e.
     * Si el item esta lejos, mas transparente
     *
     * @param viewHolder el view holder que se dibuja
     * @param dX         El desplazamiento en el eje x del itemView
     * @param dY         desplazamiento en el eje y del itemView
     * @param actionState El item actual tiene 4 diferentes estados, tipos de desplazamientos u otro
     *                    tipo de acciones. Mirar {@link ItemTouchHelper.Callback#onSelectedChanged(RecyclerView.ViewHolder,
     *                    int)} method
     * @param isCurrentlyActive actualidad activado, si el usuario interactua con el, al menos una
     *                          vez
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and other states keep the default drawing from ItemTouchHelper.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Llamada cuando ItemTouchHelper se mueve a partir de una posición original a su nueva
     * posición.
     * <p>
     * Simplemente notificamos al adaptador para mover los dos elementos en las posiciones afectadas
     * <p>
     * Esto se llama inmediatamente después de que se arrastre un elemento, pero antes de
     * que se publique una animación para mover el elemento arrastrado a su lugar.
     *
     * @param source source of the drag
     * @param target target of the drag
     * @return true si el elemento se movió, false si los tipos de vista no coinciden
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Moves between different view types are refused, so items only swap with items of the
        // same type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Each step overwrites both fields. After a drag of several steps, originalPosition is the
        // start of the last step, not of the whole drag.
        originalPosition = source.getAdapterPosition();
        destinyPosition = target.getAdapterPosition();

        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Dado que es un método llamado de estado de seleccion de un elemento, podemos hacer nuestra
     * personalización visual adicional del elemento que está siendo seleccionado
     *
     * @param viewHolder el view holder seleccionado
     * @param actionState el nuevo estado de acción
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Al soltar el elemento se notifica el cambio de posición
        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            mAdapter.notificarCambio(originalPosition, destinyPosition);
        else{
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // The base class is called after the adapter and holder have been notified, for every
        // state.
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * El elemento fue arrastrado por el tiempo suficiente par ser borrado, por lo que
     * borramos el elemento
     *
     * @param viewHolder view holder deslizando
     * @param i dirección del deslizamiento
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Notificar al adaptador del elemento eliminado para animar su eliminación.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
