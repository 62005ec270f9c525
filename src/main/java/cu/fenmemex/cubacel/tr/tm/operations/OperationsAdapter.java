/*
 * Backs a grid of operation cards built from the operations the database returns, plus a trailing
 * "Insertar Operación" card while inactive operations remain. Tapping a card opens the fragment or
 * dialog that UssdDialogs.goToFragment returns for its id. Tapping the trailing card lists the
 * inactive operations in a multi-choice dialog and inserts the chosen ones just before it.
 * Deleting a card stores order -1 for its operation and brings the trailing card back. Dragging
 * reorders itemList and rewrites each operation's stored order as its index. btnActivoNuevo
 * records whether the last entry of itemList is that trailing card, and every position check
 * depends on it.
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

import java.util.ArrayList;
import java.util.List;

public class OperationsAdapter extends RecyclerView.Adapter<OperationsAdapter.ItemViewHolder> implements ItemTouchAdapter {
    /**
     * Dialog labels of the form "TYPE: title", rebuilt on each tap of the trailing card; index i
     * matches operacionNoIncluidas and checkedItems at index i.
     */
    public String[] listItems;
    public boolean[] checkedItems;
    public FragmentActivity activity;
    /**
     * Display model for the grid. While btnActivoNuevo is true, its last element is the trailing
     * insert card, which has no id.
     */
    public List<MenuItem2> itemList;
    /**
     * Snapshot of the operations read once in the constructor; fillItemList is the only reader.
     */
    public List<Operacion> operacionList;
    /**
     * Re-read on each tap of the trailing card, so the indexes in the OK handler line up with the
     * rows the dialog showed.
     */
    public List<Operacion> operacionNoIncluidas;
    public Context context;
    /**
     * Parent of the most recently created holder, passed on to UssdDialogs.goToFragment when a
     * card is tapped.
     */
    public ViewGroup parent_home;
    public MenuItem2 nuevoItem;
    /**
     * True exactly while itemList ends with the insert card. The constructor clears it when no
     * inactive operation exists, clickNewItem clears it when the last one is added, and
     * onItemDismiss sets it again.
     */
    public boolean btnActivoNuevo = true;
    private final DragStartListener mDragStartListener;


    /**
     * fillItemList must run after operacionList is loaded, and the insert card is appended after
     * that so it ends up last. An exception is logged, and itemList keeps whatever was added
     * before it.
     */
    public OperationsAdapter(FragmentActivity activity, DragStartListener dragStartListener) {
        mDragStartListener = dragStartListener;
        this.context = activity;
        this.activity = activity;
        itemList = new ArrayList<>();
        try {
            operacionList = DatabaseManager.getInstance().getOperacionesList();
            fillItemList();
            operacionNoIncluidas = DatabaseManager.getInstance().getOperacionesNoActivasList();
            if (operacionNoIncluidas.size() > 0) {
                nuevoItem = new MenuItem2();
                nuevoItem.setTitulo("");
                nuevoItem.setIconoOperacion(R.drawable.ico11);
                nuevoItem.setSubtitulo("Insertar Operación");
                nuevoItem.setOrden(-1);
                itemList.add(nuevoItem);
            } else {
                btnActivoNuevo = false;
            }
        } catch (Exception e) {
            AppUtils.writeLog(e.getMessage());
        }
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.w8fldqpsqgrh05, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view, itemList);
        parent_home = parent;
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Listeners are set again on each bind. The click reads getAdapterPosition at tap time
        // instead of the bound position, because dragging and deleting shift items after binding.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int pos = holder.getAdapterPosition();
                    // El último elemento es el botón para insertar nuevas operaciones
                    if (itemList.size() - 1 == pos && btnActivoNuevo) {
                        operacionNoIncluidas = DatabaseManager.getInstance().getOperacionesNoActivasList();
                        // Both arrays are sized from the fresh list, and a new boolean array
                        // starts all false, so each dialog opens with nothing ticked.
                        listItems = new String[operacionNoIncluidas.size()];
                        for (int i = 0; i < operacionNoIncluidas.size(); i++) {
                            listItems[i] = operacionNoIncluidas.get(i).getTipo_serivicio().name() + ": " + operacionNoIncluidas.get(i).getTitulo();
                        }
                        checkedItems = new boolean[operacionNoIncluidas.size()];
                        clickNewItem();
                    } else {
                        MenuItem2 operacion_acceso = itemList.get(pos);
                        if (operacion_acceso != null) {
                            // Looks up the destination by the card's operation id. A fragment
                            // result replaces containerView and is added to the back stack, so
                            // Back returns to this grid.
                            AccessResult accesoDirectoResult = UssdDialogs.goToFragment(activity, parent_home, context, operacion_acceso.getId());
                            if (accesoDirectoResult.getFragment() != null) {
                                androidx.fragment.app.Fragment f = accesoDirectoResult.getFragment();
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                mFragmentManager.beginTransaction().replace(R.id.containerView, f).addToBackStack(null).commit();
                            } else if (accesoDirectoResult.getDialogo() != null) {
                                accesoDirectoResult.getDialogo().show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppUtils.writeLog(ex.getMessage());
                }
            }
        });

        holder.imagenBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Delete asks for confirmation first. The position is read only when "SI" is
                    // pressed, so a move made while the dialog is open is still respected.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setTitle("¿Desea eliminar el elemento seleccionado?");
                    mBuilder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onItemDismiss(holder.getAdapterPosition());
                        }
                    });
                    mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    AlertDialog mDialog = mBuilder.create();
                    mDialog.show();
                } catch (Exception ex) {
                    AppUtils.writeLog(ex.getMessage());
                }
            }
        });

        try {
            // The delete icon is reset to visible before the check because holders are recycled; a
            // holder that last showed the insert card would otherwise keep it hidden.
            int maximo = itemList.size();
            holder.tituloTextView.setText(itemList.get(position).getTitulo());
            holder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
            holder.imagenPadre.setImageResource(itemList.get(position).getIconoPadre());
            holder.imagenOper.setImageResource(itemList.get(position).getIconoOperacion());
            holder.imagenBorrar.setVisibility(View.VISIBLE);
            if (maximo - 1 == position && btnActivoNuevo) {
                holder.imagenBorrar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.writeLog(e.getMessage());
        }

    }

    public void clickNewItem() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setTitle("Selecciones una o varias operaciones");
            // checkedItems serves as the dialog's initial state and is kept in sync by this
            // listener, so the OK handler can read which rows are ticked.
            mBuilder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                    if (isChecked) {
                        checkedItems[position] = true;
                    } else {
                        checkedItems[position] = false;
                    }
                }
            });

            // Not cancelable, so the dialog closes only through OK or "Cancelar".
            mBuilder.setCancelable(false);
            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Each ticked row i is mapped through operacionNoIncluidas.get(i), which is
                    // valid because both lists were built from the same fetch.
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i]) {

                            Operacion operacion_mostrar = operacionNoIncluidas.get(i);

                            // The order follows the highest stored one, so the new card sorts
                            // last and each add gets its own. An empty list gives order 1.
                            List<Operacion> activas = DatabaseManager.getInstance().getOperacionesList();
                            operacion_mostrar.setOrder(activas.isEmpty() ? 1 : activas.get(activas.size() - 1).getOrder() + 1);
                            DatabaseManager.getInstance().updateOperacion(operacion_mostrar);

                            MenuItem2 nuevo = new MenuItem2();
                            nuevo.setId(operacion_mostrar.getId());
                            nuevo.setTitulo(operacion_mostrar.getTitulo());
                            nuevo.setSubtitulo(operacion_mostrar.getSubtitulo());
                            nuevo.setIconoOperacion(operacion_mostrar.getImagen());
                            nuevo.setOrden(operacion_mostrar.getOrder());
                            int icono_padre;
                            switch (operacion_mostrar.getTipo_serivicio()) {
                                case FENMEMEX:
                                    icono_padre = R.drawable.ico_agente;
                                    break;
                                case BPA:
                                    icono_padre = R.drawable.logo_bpa;
                                    break;
                                case BANDEC:
                                    icono_padre = R.drawable.logo_bandec;
                                    break;
                                case Metropolitano:
                                    icono_padre = R.drawable.logo_metro;
                                    break;
                                default:
                                    icono_padre = R.drawable.fenmemex;
                                    break;
                            }
                            nuevo.setIconoPadre(icono_padre);
                            // Inserts at size-1 so the new card lands before the insert card, for
                            // example [A, B, insert] becomes [A, B, new, insert].
                            itemList.add(itemList.size() - 1, nuevo);
                            notifyDataSetChanged();
                        }
                    }
                    // When the database reports no inactive operations left, the trailing insert
                    // card is dropped and the flag is cleared, so the last real card becomes
                    // deletable and draggable.
                    if (DatabaseManager.getInstance().getOperacionesNoActivasList().size() == 0) {
                        btnActivoNuevo = false;
                        itemList.remove(itemList.size() - 1);
                        notifyItemRemoved(itemList.size() - 1);
                    }
                }
            });
            mBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog mDialog = mBuilder.create();
            mDialog.show();
        } catch (Exception ex) {
            AppUtils.writeLog(ex.getMessage());
        }
    }


    @Override
    public void onItemDismiss(int position) {
        try {
            // Looks up the operation by the card's id and stores order -1 for it, then removes the
            // card from the list.
            notifyItemRemoved(position);
            Operacion operaciondelete = DatabaseManager.getInstance().getOperacionWithId(itemList.get(position).getId());
            operaciondelete.setOrder(-1);
            DatabaseManager.getInstance().updateOperacion(operaciondelete);
            itemList.remove(position);
            // The removed operation can be inserted again, so a hidden insert card is re-added at
            // the end and the flag is set. notifyDataSetChanged then redraws every card.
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
            AppUtils.writeLog(ex.getMessage());
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            int position_ultima = itemList.size() - 1;
            // && binds tighter than ||, so a move is applied when there is no insert card, or when
            // neither end is the insert card. For example, with four entries and the insert card
            // at index 3, a move from 1 to 3 is ignored.
            if (!btnActivoNuevo || fromPosition != position_ultima && toPosition != position_ultima) {
                notifyItemMoved(fromPosition, toPosition);
                // Moving forward shifts the items in between down by one. From 0 to 2 on [A, B, C,
                // D], aux is A, then B and C move to 0 and 1, giving [B, C, A, D].
                if (fromPosition < toPosition) {
                    MenuItem2 aux = itemList.get(fromPosition);
                    for (int i = fromPosition + 1; i <= toPosition; i++) {
                        MenuItem2 e = itemList.get(i);
                        itemList.set(i - 1, e);
                    }
                    itemList.set(toPosition, aux);
                }

                // Moving backward shifts the items in between up by one. From 2 to 0 on [A, B, C,
                // D], aux is C, then B and A move to 2 and 1, giving [C, A, B, D].
                if (fromPosition > toPosition) {
                    MenuItem2 aux = itemList.get(fromPosition);

                    for (int i = fromPosition - 1; i >= toPosition; i--) {
                        MenuItem2 e = itemList.get(i);
                        itemList.set(i + 1, e);
                    }
                    itemList.set(toPosition, aux);
                }
                Operacion auxiliar = null;
                // The insert card has no operation behind it, so it is left out of the loop while
                // present. Every real card then gets its index, 0 to MAX-1, stored as its order.
                int MAX = itemList.size() - 1;
                if(!btnActivoNuevo)
                    MAX = itemList.size();
                for (int i = 0; i < MAX; i++) {
                    auxiliar = DatabaseManager.getInstance().getOperacionWithId(itemList.get(i).getId());
                    auxiliar.setOrder(i);
                    DatabaseManager.getInstance().updateOperacion(auxiliar);
                }
            }
            // Returns true even when the move was ignored; false means only that an exception was
            // logged.
            return true;
        } catch (Exception ex) {
            AppUtils.writeLog(ex.getMessage());
            return false;
        }
    }

    @Override
    public void notificarCambio(int originalPosition, int destinyPosition) {

    }

    @Override
    public int getItemCount() {
        // Includes the trailing insert card when present.
        return itemList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Inner (non-static) class, so onItemClick can reach the adapter's mItemClickListener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemStateListener, OnItemClickListener {

        public final CardView cardView;
        public final TextView tituloTextView;
        public final TextView subtituloTextView;
        public final ImageView imagenPadre;
        public final ImageView imagenOper;
        public final ImageView imagenBorrar;


        public ItemViewHolder(View itemView, List<MenuItem2> itemList) {
            super(itemView);

            imagenOper = (ImageView) itemView.findViewById(R.id.icono);
            imagenPadre = (ImageView) itemView.findViewById(R.id.icoPadre);
            tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            imagenBorrar = (ImageView) itemView.findViewById(R.id.btn_borrar);

        }


        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        /**
         * Forwards to the adapter's listener only when one is set, passing the holder's root view.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, position);
            }
        }
    }


    /**
     * Appends one card per loaded operation, in the order the database returned them. The parent
     * icon is chosen by service type, with R.drawable.fenmemex as the fallback. An operation that
     * throws is logged and skipped, and the rest are still added.
     */
    public void fillItemList() {
        for (Operacion operacion : operacionList) {
            try {

                MenuItem2 operationItem = new MenuItem2();
                operationItem.setId(operacion.getId());
                operationItem.setTitulo(operacion.getTitulo());
                operationItem.setSubtitulo(operacion.getSubtitulo());
                operationItem.setIconoOperacion(operacion.getImagen());
                int icono_padre;
                switch (operacion.getTipo_serivicio()) {
                    case FENMEMEX:
                        icono_padre = R.drawable.ico_agente;
                        break;
                    case BPA:
                        icono_padre = R.drawable.logo_bpa;
                        break;
                    case BANDEC:
                        icono_padre = R.drawable.logo_bandec;
                        break;
                    case Metropolitano:
                        icono_padre = R.drawable.logo_metro;
                        break;
                    case MiTransfer:
                        icono_padre = R.drawable.mitransfer_color2;
                        break;
                    default:
                        icono_padre = R.drawable.fenmemex;
                        break;
                }
                operationItem.setIconoPadre(icono_padre);
                operationItem.setOrden(operacion.getOrder());
                operationItem.setRuta_fragment(operacion.getFragment_name());

                itemList.add(operationItem);
            } catch (Exception ex) {
                AppUtils.writeLog(ex.getMessage());
            }
        }
    }

    /**
     * Set by OperationsFragment after the adapter is created. It stays null until then.
     */
    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
