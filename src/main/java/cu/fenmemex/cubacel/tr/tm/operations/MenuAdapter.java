/*
 * Shows active operations from OperacionRepository as draggable cards, followed by an insert card
 * while inactive operations remain. btnActivoNuevo records whether that trailing card exists, and
 * every position check relies on it being last. Tapping the insert card offers inactive operations
 * in a multi-choice dialog and activates the chosen ones before it. Tapping any other card opens
 * what UssdHelper returns for its id. Dragging saves each operation's index as its order. Deleting
 * or swiping saves order -1 and brings the insert card back. Exceptions are logged and swallowed.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.util.AppLogger;
import cu.fenmemex.cubacel.tr.tm.util.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.OperacionRepository;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemViewHolder> implements ItemTouchAdapter {

    /**
     * Cards in display order. While btnActivoNuevo is true, the last element is the insert card,
     * which keeps the default id 0 and is not built from an Operacion.
     */
    public List<MenuItem2> itemList;

    private final DragStartListener mDragStartListener;
    public OnItemClickListener mItemClickListener;
    public MenuItem2 nuevoItem;
    public List<Operacion> operacionList;
    /**
     * Index-aligned with listItems and checkedItems: entry i of each describes the same inactive
     * operation. The card click rebuilds all three together before clickNewItem runs.
     */
    public List<Operacion> operacionNoIncluidas;
    public String[] listItems;
    public boolean[] checkedItems;
    /**
     * True while the insert card sits at the end of itemList. It starts true, and the constructor
     * clears it when no inactive operation exists.
     */
    public boolean btnActivoNuevo = true;
    public Context context;
    public FragmentActivity activity;
    /**
     * Parent of the most recently created holder, passed to UssdHelper.goToFragment on card taps.
     */
    public ViewGroup parent_home;


    /**
     * Needs listItems, checkedItems and operacionNoIncluidas prepared with equal length, as the
     * card click does. Any exception while building or showing the dialog is only logged.
     */
    public void clickNewItem() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.r("Selecciones una o varias operaciones");
            builder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Keeps checkedItems in step with the dialog, so the OK handler can read the
                    // final ticks by index.
                    if (isChecked) {
                        checkedItems[which] = true;
                    } else {
                        checkedItems[which] = false;
                    }

                }
            });
            builder.d(false);
            builder.n("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ticked indexes map straight into operacionNoIncluidas, so that list must
                    // stay unchanged between opening the dialog and pressing OK.
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i]) {
                            Operacion operacion = operacionNoIncluidas.get(i);
                            // The order follows the highest stored one, so the new entry sorts
                            // last and each add gets its own. An empty list gives order 1.
                            List<Operacion> activas = OperacionRepository.getInstance().getOperacionesList();
                            operacion.setOrder(activas.isEmpty() ? 1 : activas.get(activas.size() - 1).getOrder() + 1);

                            OperacionRepository.getInstance().updateOperacion(operacion);
                            MenuItem2 itemIns = new MenuItem2();
                            itemIns.setId(operacion.getId());
                            itemIns.setTitulo(operacion.getTitulo());
                            itemIns.setSubtitulo(operacion.getSubtitulo());
                            itemIns.setIconoOperacion(operacion.getImagen());
                            itemIns.setOrden(operacion.getOrder());
                            int iconoPadre = R.drawable.fenmemex;
                            // MiTransfer and General have no case here, so they keep
                            // R.drawable.fenmemex.
                            switch (operacion.getTipo_serivicio()) {
                                case FENMEMEX:
                                    iconoPadre = R.drawable.ico_agente;
                                    break;
                                case BPA:
                                    iconoPadre = R.drawable.logo_bpa;
                                    break;
                                case BANDEC:
                                    iconoPadre = R.drawable.logo_bandec;
                                    break;
                                case Metropolitano:
                                    iconoPadre = R.drawable.logo_metro;
                                    break;
                            }
                            itemIns.setIconoPadre(iconoPadre);
                            // Inserting at size - 1 places the new card just before the insert
                            // card: [A, B, +] becomes [A, B, C, +].
                            itemList.add(itemList.size() - 1, itemIns);
                            notifyDataSetChanged();
                        }
                    }

                    // The repository is asked again after saving. If every operation is now
                    // active, the insert card is dropped and the flag cleared, so the
                    // last-position rule still holds.
                    if (OperacionRepository.getInstance().getOperacionesNoActivasList().size() == 0) {
                        btnActivoNuevo = false;
                        itemList.remove(itemList.size() - 1);
                        notifyItemRemoved(itemList.size() - 1);
                    }
                }
            });
            // Cancelar only closes the dialog. Ticks made so far are lost when the next tap builds
            // a new array.
            builder.k("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.a();
            dialog.show();
        } catch (Exception ex) {
            AppLogger.writeLog(ex.getMessage());
        }

    }

    /**
     * Appends to itemList without clearing it, so a second call adds duplicates. If one operation
     * fails it is logged and skipped, and the rest are still added. Types outside the switch keep
     * R.drawable.fenmemex.
     */
    public void fillItemList() {
        for (Operacion ope : operacionList
        ) {
            try {
                MenuItem2 item = new MenuItem2();
                item.setId(ope.getId());
                item.setTitulo(ope.getTitulo());
                item.setSubtitulo(ope.getSubtitulo());
                item.setIconoOperacion(ope.getImagen());
                int iconoPadre = R.drawable.fenmemex;
                switch (ope.getTipo_serivicio()) {
                    case FENMEMEX:
                        iconoPadre = R.drawable.ico_agente;
                        break;
                    case BPA:
                        iconoPadre = R.drawable.logo_bpa;
                        break;
                    case BANDEC:
                        iconoPadre = R.drawable.logo_bandec;
                        break;
                    case Metropolitano:
                        iconoPadre = R.drawable.logo_metro;
                        break;
                    case MiTransfer:
                    case General:
                        iconoPadre = R.drawable.mitransfer_color2;
                        break;
                }
                item.setIconoPadre(iconoPadre);
                item.setOrden(ope.getOrder());
                // Only this path sets the fragment route; cards added through the dialog leave it
                // null.
                item.setRuta_fragment(ope.getFragment_name());
                itemList.add(item);
            } catch (Exception ex) {
                AppLogger.writeLog(ex.getMessage());
            }
        }
    }

    /**
     * Operation cards are added first and the insert card is appended afterwards, so it ends up
     * last. If the repository fails part-way, the failure is logged and whatever was already added
     * stays in the list.
     */
    public MenuAdapter(FragmentActivity activity, DragStartListener dragStartListener) {

        this.mDragStartListener = dragStartListener;
        this.context = activity;
        this.activity = activity;
        itemList = new ArrayList<>();
        try {
            operacionList = OperacionRepository.getInstance().getOperacionesList();
            fillItemList();
            operacionNoIncluidas = OperacionRepository.getInstance().getOperacionesNoActivasList();
            if (operacionNoIncluidas.size() > 0) {
                nuevoItem = new MenuItem2();
                nuevoItem.setTitulo("");
                nuevoItem.setIconoOperacion(R.drawable.ico11);
                nuevoItem.setSubtitulo("Insertar Operación");
                // Orden -1 sets it apart from operation orders, which the handlers here set to 0
                // or above.
                nuevoItem.setOrden(-1);
                itemList.add(nuevoItem);
            } else {
                btnActivoNuevo = false;
            }
        } catch (Exception ex) {
            AppLogger.writeLog(ex.getMessage());
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ailrey1nyfuor, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView, itemList);
        this.parent_home = parent;
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Listeners are attached on every bind and read holder.getAdapterPosition() at tap time,
        // so a card moved after binding still resolves to its current row.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int size = itemList.size();
                    int pos = holder.getAdapterPosition();
                    // The insert card is only the last row while btnActivoNuevo is true; otherwise
                    // the last row is an ordinary operation.
                    if (size - 1 == pos && btnActivoNuevo) {
                        operacionNoIncluidas = OperacionRepository.getInstance().getOperacionesNoActivasList();
                        listItems = new String[operacionNoIncluidas.size()];
                        for (int i = 0; i < operacionNoIncluidas.size(); i++) {
                            // Each label is the service type name, a colon and the title, in
                            // repository order.
                            listItems[i] = operacionNoIncluidas.get(i).getTipo_serivicio().name() + ": " + operacionNoIncluidas.get(i).getTitulo();
                        }

                        // A new array starts all false, so ticks from an earlier dialog are not
                        // carried over.
                        checkedItems = new boolean[operacionNoIncluidas.size()];
                        clickNewItem();
                    } else {
                        MenuItem2 menuItem = itemList.get(pos);
                        if (menuItem != null) {
                            // The result carries either a fragment or a dialog to show. When both
                            // are null, the tap does nothing.
                            NavigationResult resultado = UssdHelper.goToFragment(activity, parent_home, context, menuItem.getId());
                            if (resultado.getFragment() != null) {
                                Fragment fragment = resultado.getFragment();
                                activity.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                            } else if (resultado.getDialogo() != null) {
                                resultado.getDialogo().t();
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.writeLog(ex.getMessage());
                }
            }
        });

        holder.imagenBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the icon is tapped and used when SI is pressed, and
                // it goes down the same path as a swipe.
                final int pos = holder.getAdapterPosition();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.r("¿Desea eliminar el elemento seleccionado?");
                    builder.n("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onItemDismiss(pos);
                        }
                    });

                    // Empty handler: pressing NO just closes the dialog.
                    builder.k("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog dialog = builder.a();
                    dialog.show();
                } catch (Exception ex) {
                    AppLogger.writeLog(ex.getMessage());
                }
            }
        });


        try {
            int size = itemList.size();
            holder.tituloTextView.setText(itemList.get(position).getTitulo());
            holder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
            holder.imagenPadre.setImageResource(itemList.get(position).getIconoPadre());
            holder.imagenOper.setImageResource(itemList.get(position).getIconoOperacion());

            // Views are recycled, so visibility is reset before the insert card hides its delete
            // icon.
            holder.imagenBorrar.setVisibility(View.VISIBLE);
            if (size - 1 == position && btnActivoNuevo) {
                holder.imagenBorrar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            AppLogger.writeLog(ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Shared by swipe and the delete dialog. The operation is found by the card's id, saved with
     * order -1 and removed from itemList. If the insert card was absent, every operation had been
     * active; one is now inactive, so the insert card is re-added at the end and the flag set.
     * notifyDataSetChanged then redraws the whole list.
     */
    @Override
    public void onItemDismiss(int position) {
        try {
            notifyItemRemoved(position);
            Operacion opActual = OperacionRepository.getInstance().getOperacionWithId(itemList.get(position).getId());

            opActual.setOrder(-1);
            OperacionRepository.getInstance().updateOperacion(opActual);
            itemList.remove(position);

            if (!btnActivoNuevo) {
                nuevoItem = new MenuItem2();
                nuevoItem.setTitulo("");
                nuevoItem.setIconoOperacion(R.drawable.ico11);
                nuevoItem.setSubtitulo("Insertar Operación");
                nuevoItem.setOrden(-1);
                itemList.add(nuevoItem);
                btnActivoNuevo = true;
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            AppLogger.writeLog(ex.getMessage());
        }
    }

    /**
     * Called once per row step of a drag. A move from or onto the insert card is accepted without
     * changing anything, which keeps that card last.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            int index = itemList.size() - 1;
            if (btnActivoNuevo && (fromPosition == index || toPosition == index)) {
                return true;
            }

            notifyItemMoved(fromPosition, toPosition);


            // The shifting loop acts as remove-then-insert. Moving index 1 to 3 in [A, B, C, D, +]
            // slides C and D down one and lands B at 3, giving [A, C, D, B, +].
            if (fromPosition < toPosition) {
                MenuItem2 itemMover = itemList.get(fromPosition);
                for (int i = fromPosition + 1; i <= toPosition; i++) {
                    MenuItem2 locationItem = itemList.get(i);
                    itemList.set(i - 1, locationItem);
                }
                itemList.set(toPosition, itemMover);
            }

            // Mirror case: moving 3 to 1 slides indexes 1 and 2 up one and places the moved item
            // at 1.
            if (fromPosition > toPosition) {
                MenuItem2 itemMover = itemList.get(fromPosition);
                for (int i = fromPosition - 1; i >= toPosition; i--) {
                    MenuItem2 locationItem = itemList.get(i);
                    itemList.set(i + 1, locationItem);
                }
                itemList.set(toPosition, itemMover);
            }
            // Renumbers every operation card, skipping the trailing insert card when present, so
            // the stored order equals the list index counted from 0. Each drag step saves all of
            // them again.
            int size = itemList.size() - 1;
            if (!btnActivoNuevo) {
                size = itemList.size();
            }
            for (int i = 0; i < size; i++) {

                Operacion opActual = OperacionRepository.getInstance().getOperacionWithId(itemList.get(i).getId());
                opActual.setOrder(i);
                OperacionRepository.getInstance().updateOperacion(opActual);
            }
            return true;

        } catch (Exception ex) {
            AppLogger.writeLog(ex.getMessage());
            // ItemTouchCallback ignores this result.
            return false;
        }
    }

    /**
     * Order is already saved on each onItemMove step, so the end of a drag leaves nothing more to
     * do here.
     */
    @Override
    public void notificarCambio(int originPos, int destinyPos) {

    }

    /**
     * Holds the six views of one card, looked up by id. The itemList argument is not kept.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchViewHolder, MenuAdapter.OnItemClickListener {

        public final ImageView imagenOper;
        public final ImageView imagenPadre;
        public final TextView tituloTextView;
        public final TextView subtituloTextView;
        public final CardView cardView;
        public final ImageView imagenBorrar;

        public ItemViewHolder(View itemView, List<MenuItem2> itemList) {
            super(itemView);
            imagenOper = itemView.findViewById(R.id.icono);
            imagenPadre = itemView.findViewById(R.id.icoPadre);
            tituloTextView = itemView.findViewById(R.id.titulo);
            subtituloTextView = itemView.findViewById(R.id.subtitulo);
            cardView = itemView.findViewById(R.id.cv);
            imagenBorrar = itemView.findViewById(R.id.btn_borrar);

        }

        /**
         * Both selection callbacks are empty, so a dragged card gets no styling beyond the alpha
         * handling in ItemTouchCallback.
         */
        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        /**
         * Forwards to the adapter's listener, passing the holder's own itemView rather than the
         * view argument.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, position);
            }
        }
    }

    public void setOnItemClickListener(MenuAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
