/*
 * Shows a list of AccountItem2 entries as cards in a RecyclerView and turns taps on each card's
 * pay and check icons into fragment screens, chosen by an integer operation code. The adapter
 * holds the item list and passes the same list instance, together with its activity, context and
 * operation, to every ViewHolder it creates, so removals made through removeItem or removeItems
 * change what later clicks read. onBindViewHolder fills a card from its item. ViewHolder.onClick
 * looks the item up again by position, then either opens a fragment at once or shows an
 * AlertDialog whose choice picks the fragment. Plain card taps and long presses are handed to the
 * ClickListener.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeMovilFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeLastFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.PhonePaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ElectricityAutoPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.AutoPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.invoicequery.InvoiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.invoicequery.FixedLineInvoiceFragment;
import cu.fenmemex.cubacel.payment.fragments.AccountQueryFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.InvoicePaymentFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BillPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.ElectricityFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.PagoCuentaFragment;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every row inflates R.layout.item_card. The adapter itself does no navigation; it sets up holders
 * and keeps the list and the notifications in step, so each removal is followed by the matching
 * notifyItem call for RecyclerView animations.
 */
public class ServiceListAdapter extends ItemAdapterBase<ServiceListAdapter.ViewHolder> {
    private static final String TAG = ServiceListAdapter.class.getSimpleName();
    private static final int ITEM_COUNT = 50;
    /**
     * View types from getItemViewType: a marked item is TYPE_ACTIVE (1) and any other item is
     * TYPE_INACTIVE (0).
     */
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;
    /**
     * Copied into each ViewHolder when it is created, where it decides which icons are hidden and
     * what the pay and check icons open. The default 0 hides both icons, so only card taps and
     * long presses do anything.
     */
    public int operation = 0;
    /**
     * Its support fragment manager runs every screen change made from a holder. It stays null with
     * the two-argument constructor.
     */
    public FragmentActivity activity;
    /**
     * Used to build the dialogs and passed to the AppUtils checks. The three-argument constructor
     * sets it to the activity itself.
     */
    public Context context;
    /**
     * Held by reference, not copied. The same instance goes to each ViewHolder, and removeItem,
     * removeItems and removeRange change it in place, so the caller's list shrinks too.
     */
    private List<AccountItem2> items;
    /**
     * Passed to every holder; it receives only taps and long presses on the card itself, never
     * taps on the icons.
     */
    private ViewHolder.ClickListener clickListener;

    /**
     * No activity, no context and operation 0: the holders hide both icons, so only card taps and
     * long presses reach the listener.
     */
    public ServiceListAdapter(ViewHolder.ClickListener clickListener, List<AccountItem2> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * The activity doubles as the dialog context, which suits callers whose dialogs should use the
     * hosting activity.
     */
    public ServiceListAdapter(ViewHolder.ClickListener clickListener, List<AccountItem2> items, FragmentActivity activity, int operation) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
        this.context = activity;
    }

    /**
     * Lets the dialog context differ from the activity that performs the fragment transactions.
     */
    public ServiceListAdapter(ViewHolder.ClickListener clickListener, List<AccountItem2> items, FragmentActivity activity, int operation, Context context) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
        this.context = context;
    }

    /**
     * Removes the item at the given position.
     *
     * @param position Position of the item to remove
     */
    public void removeItem(int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside 0 to size - 1, so an
        // invalid position fails before any notification is sent.
        items.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * Remove multiple items.
     *
     * @param positions A list of positions; it is sorted and emptied by this call.
     */
    public void removeItems(List<Integer> positions) {
        // Reverse-sort the list
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Sorts from highest to lowest. Positions are indexes and so non-negative, which
                // keeps rhs - lhs from overflowing. Removing the highest positions first keeps the
                // lower ones valid, because a removal shifts only the items that sit after it.
                return rhs - lhs;
            }
        });

        // Split the list in ranges
        while (!positions.isEmpty()) {
            // A lone remaining position is removed on its own. Example: [2, 5, 6, 7] sorts to [7,
            // 6, 5, 2]. The run 7, 6, 5 is handled as one range, which leaves [2] for this branch
            // on the next pass. An empty list skips the loop and sends no notification.
            if (positions.size() == 1) {
                removeItem(positions.get(0));
                positions.remove(0);
            } else {
                // Counts how many leading entries form a run that steps down by exactly one. After
                // the loop, the run's lowest position sits at index count - 1.
                int count = 1;
                // The boxed Integer is compared with equals against the previous value minus one,
                // so the check compares values, not object identity. A duplicate such as [3, 3]
                // does not extend a run. The second 3 is handled on a later pass and removes
                // whatever item has moved into position 3 by then.
                while (positions.size() > count && positions.get(count).equals(positions.get(count - 1) - 1)) {
                    ++count;
                }

                // A run of one goes through removeItem. Longer runs go to removeRange, starting
                // from the lowest position, so [7, 6, 5] becomes removeRange(5, 3).
                if (count == 1) {
                    removeItem(positions.get(0));
                } else {
                    removeRange(positions.get(count - 1), count);
                }

                // Drops the entries just handled from the front, so the loop ends and the caller's
                // list is left empty.
                for (int i = 0; i < count; ++i) {
                    positions.remove(0);
                }
            }
        }
    }

    /**
     * Removes itemCount items starting at positionStart by removing at that same index again and
     * again, since each removal moves the next item down into it. It then sends a single range
     * notification, so the RecyclerView animates the block as one change.
     */
    private void removeRange(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; ++i) {
            items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Both view types use the same layout; viewType is not consulted here.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        // The holder keeps the adapter's activity, operation, list and context as they are at
        // creation. If the adapter's operation field is changed later, holders that already exist
        // keep the old value.
        ViewHolder vh = new ViewHolder(v, clickListener, activity, operation, items, context);
        // Keeps the title's original ColorStateList in its tag. onBindViewHolder can then restore
        // it on a recycled holder whose title was turned red by an earlier item.
        vh.title.setTag(vh.title.getTextColors());
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads the item afresh from the shared list, so a bind after a removal shows the item
        // that now occupies this position.
        AccountItem2 item = items.get(position);
        holder.title.setText(item.getTitulo());
        // A marked item gets the literal word appended straight after its subtitle, with no space.
        // Unmarked items show the subtitle unchanged.
        holder.subtitle.setText(item.getSubtitulo() + (item.isMarcado() ? "eliminar" : ""));
        // The icons are set on every bind. Their visibility was fixed once in the holder's
        // constructor from the operation, not per item.
        holder.btn_pagar.setImageResource(R.drawable.pay);
        holder.btn_check.setImageResource(R.drawable.check);
        // An empty subtitle paints the title red. Otherwise the color saved in the tag comes back,
        // which is needed because a recycled holder keeps whatever color its previous item left.
        // getSubtitulo is dereferenced here, so it must not return null.
        if (item.getSubtitulo().length() == 0) {
            holder.title.setTextColor(Color.RED);
        } else if (holder.title.getTag() instanceof ColorStateList) {
            holder.title.setTextColor((ColorStateList) holder.title.getTag());
        }
        // Applies only under a StaggeredGridLayoutManager: a marked item spans all columns and an
        // unmarked item takes one. Setting the params back on the view is what makes the change
        // take effect.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            sglp.setFullSpan(item.isMarcado());
            holder.itemView.setLayoutParams(sglp);
        }
        // isSelected, from the base class, drives both the visibility and the checked state of the
        // box. INVISIBLE rather than GONE keeps the box's space, so the card layout does not shift
        // when selection changes.
        holder.cheked.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        holder.cheked.setChecked(isSelected(position));
    }

    @Override
    public int getItemCount() {
        // Read from the live list, so the count drops as soon as a removal has changed it.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving marked and unmarked items different view types makes RecyclerView keep their
        // recycled holders in separate pools, even though both inflate the same layout.
        AccountItem2 item = items.get(position);
        return (item.isMarcado()) ? TYPE_ACTIVE : TYPE_INACTIVE;
    }


    /**
     * View holder for a list item; its pay and check buttons open the
     * screens that match the adapter's operation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private static final String TAG = ViewHolder.class.getSimpleName();
        public TextView title;
        public TextView subtitle;
        /**
         * Selection box, shown and checked by onBindViewHolder from the adapter's selection state.
         */
        public CheckBox cheked;
        /**
         * Pay icon; what a tap opens depends on operation, handled in the first switch of onClick.
         */
        public ImageView btn_pagar;
        /**
         * Check icon; it is handled by the second switch of onClick and hidden for operations 0, 4
         * and 7.
         */
        public ImageView btn_check;

        /**
         * Same list instance the adapter holds. onClick reads the item at the holder's current
         * position from it, so it reflects removals.
         */
        public List<AccountItem2> itemList;
        /**
         * Fixed for the life of the holder; chooses which icons are hidden and which branch each
         * icon tap takes.
         */
        public int operation = 0;
        public FragmentActivity activity;
        public Context context;

        // Allows us to access our click listener in the onClick method
        private ClickListener listener;

        /**
         * Wires only the card itself to this holder. The pay and check icons get no click
         * listener, and activity, itemList and context stay null, with operation left at 0.
         */
        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titulo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitulo);
            cheked = (CheckBox) itemView.findViewById(R.id.chkSelected);
            btn_pagar = (ImageView) itemView.findViewById(R.id.btn_pagar);
            btn_check = (ImageView) itemView.findViewById(R.id.btn_check);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The form the adapter uses. It stores the shared list, activity, context and operation,
         * then routes pay, check and card taps and long presses to this one holder.
         */
        public ViewHolder(View itemView, ClickListener listener, FragmentActivity activity, int operation, List<AccountItem2> itemList, Context context) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titulo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitulo);
            cheked = (CheckBox) itemView.findViewById(R.id.chkSelected);
            btn_pagar = (ImageView) itemView.findViewById(R.id.btn_pagar);
            btn_check = (ImageView) itemView.findViewById(R.id.btn_check);
            this.operation = operation;
            this.listener = listener;
            this.itemList = itemList;
            this.activity = activity;
            this.context = context;

            // Hide the buttons that the given operation does not use
            if (operation == 0) {
                btn_pagar.setVisibility(View.GONE);
                btn_check.setVisibility(View.GONE);
            }
            // Operations 4 and 7 keep the pay icon and drop the check icon.
            if (operation == 4) {
                btn_check.setVisibility(View.GONE);
            }

            // Operation 7's pay tap opens a bank-choice dialog. With the check icon hidden, the
            // check switch never receives a tap for 7.
            if (operation == 7) {
                btn_check.setVisibility(View.GONE);
            }

            // The icons and the card share this single onClick, which tells them apart by view id.
            btn_pagar.setOnClickListener(this);
            btn_check.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Runs before any branching, so every tap, including a plain card tap, reads the item
            // at the holder's current position from the shared list.
            AccountItem2 item = itemList.get(getPosition());
            // Both are null when the holder has no activity. Branches that navigate at once commit
            // this transaction. Dialog branches begin a new one inside their callbacks, at the
            // moment the user picks an option.
            FragmentManager mFragmentManager = activity == null ? null : activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager == null ? null : mFragmentManager.beginTransaction();
            // Pay icon: the operation chooses either a screen opened straight away or a dialog of
            // payment options.
            if (v.getId() == btn_pagar.getId()) {
                switch (operation) {
                    case 2:
                        // Operation 2 offers two options. Index 0 opens RechargeMovilFragment with
                        // the title under "pago", and index 1 opens MobileRechargeFragment with
                        // the title under "factura".
                        CharSequence opcionPago[] = {"Recarga por saldo agente", "MITRANSFER"};
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                        builder.setTitle("Seleccione la opción de pago");
                        builder.setItems(opcionPago, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Resolved when the choice is made, which requires the holder's
                                // activity to be non-null at that point.
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                switch (i) {
                                    case 0:
                                        RechargeMovilFragment movil = new RechargeMovilFragment();
                                        Bundle b = new Bundle();
                                        b.putString("pago", item.getTitulo());
                                        movil.setArguments(b);
                                        // replace swaps out whatever is in R.id.containerView, and
                                        // addToBackStack(null) lets Back return to the list
                                        // afterwards.
                                        mFragmentTransaction.replace(R.id.containerView, movil).addToBackStack(null).commit();
                                        break;
                                    case 1:
                                        MobileRechargeFragment fragment = new MobileRechargeFragment();
                                        Bundle c = new Bundle();
                                        c.putString("factura", item.getTitulo());
                                        fragment.setArguments(c);
                                        mFragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    case 3:
                        // Operation 3 offers two options. Both pass the title under "pago": index
                        // 0 to NautaRechargeFragment2 and index 1 to the fragment of that name in
                        // the nauta.recharge package.
                        CharSequence opcionPago2[] = {"Cupón", "MITRANSFER"};
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this.context);
                        builder2.setTitle("Seleccione la opción de pago");
                        builder2.setItems(opcionPago2, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                switch (i) {
                                    case 0:
                                        NautaRechargeFragment2 nauta = new NautaRechargeFragment2();
                                        Bundle b = new Bundle();
                                        b.putString("pago", item.getTitulo());
                                        nauta.setArguments(b);
                                        mFragmentTransaction.replace(R.id.containerView, nauta).addToBackStack(null).commit();
                                        break;
                                    case 1:
                                        // Written fully qualified because several fragments with
                                        // this simple name from different packages are used in
                                        // this file.
                                        cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment fragment = new cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment();
                                        Bundle c = new Bundle();
                                        c.putString("pago", item.getTitulo());
                                        fragment.setArguments(c);
                                        mFragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                                        break;
                                }
                            }
                        });
                        AlertDialog alert2 = builder2.create();
                        alert2.show();
                        break;
                    case 1:
                        // Operation 1 needs no dialog. It commits the transaction created at the
                        // top, with the title under "factura", so it relies on a non-null
                        // activity.
                        PhonePaymentFragment pagoFactura = new PhonePaymentFragment();
                        Bundle b2 = new Bundle();
                        b2.putString("factura", item.getTitulo());
                        pagoFactura.setArguments(b2);
                        mFragmentTransaction.replace(R.id.containerView, pagoFactura).addToBackStack(null).commit();
                        break;
                    case 5:
                        // Operation 5 offers four options. The option picks a package of payment
                        // fragments, and the item's subtitle picks the service screen within that
                        // package.
                        CharSequence opcionProcesadores[] = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(this.context);
                        builder3.setTitle("Seleccione el banco");
                        builder3.setItems(opcionProcesadores, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                // One Bundle per choice; every screen opened below receives the
                                // title under "factura".
                                Bundle b = new Bundle();
                                b.putString("factura", item.getTitulo());
                                switch (i) {
                                    case 0:
                                        // The subtitle is tested against entries 0 to 3 of
                                        // R.array.array_servicios in order, and the first entry it
                                        // contains wins. For example, a subtitle holding both
                                        // entry 0 and entry 1 opens the entry 0 screen. The array
                                        // needs at least four entries for the later tests to run.
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer.AccountPaymentFragment telefonoFragment = new cu.fenmemex.cubacel.tr.tm.transfer.AccountPaymentFragment();

                                            telefonoFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, telefonoFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer.ElectricityPaymentFragment electricaFragment = new cu.fenmemex.cubacel.tr.tm.transfer.ElectricityPaymentFragment();

                                            electricaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, electricaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer.WaterPaymentFragment aguaFragment = new cu.fenmemex.cubacel.tr.tm.transfer.WaterPaymentFragment();

                                            aguaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, aguaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer.GasPaymentFragment gasFragment = new cu.fenmemex.cubacel.tr.tm.transfer.GasPaymentFragment();

                                            gasFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, gasFragment).addToBackStack(null).commit();
                                        } else {
                                            // No entry matched, so instead of navigating the
                                            // holder shows a notice whose OK button only closes
                                            // it.
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        break;
                                    // Index 1 applies the same four-way service test, but with the
                                    // fragments from the transfer2 package.
                                    case 1:
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            PagoCuentaFragment telefonoFragment = new PagoCuentaFragment();

                                            telefonoFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, telefonoFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            ElectricityFragment electricaFragment = new ElectricityFragment();

                                            electricaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, electricaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer2.WaterPaymentFragment aguaFragment = new cu.fenmemex.cubacel.tr.tm.transfer2.WaterPaymentFragment();

                                            aguaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, aguaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            cu.fenmemex.cubacel.tr.tm.transfer2.GasPaymentFragment gasFragment = new cu.fenmemex.cubacel.tr.tm.transfer2.GasPaymentFragment();

                                            gasFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, gasFragment).addToBackStack(null).commit();
                                        } else {
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        break;
                                    // Index 2 applies the same test with the fragments from the
                                    // onat package.
                                    case 2:
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            cu.fenmemex.cubacel.tr.tm.onat.AccountPaymentFragment telefonoFragment = new cu.fenmemex.cubacel.tr.tm.onat.AccountPaymentFragment();

                                            telefonoFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, telefonoFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            cu.fenmemex.cubacel.tr.tm.onat.ElectricityPaymentFragment electricaFragment = new cu.fenmemex.cubacel.tr.tm.onat.ElectricityPaymentFragment();

                                            electricaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, electricaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            cu.fenmemex.cubacel.tr.tm.onat.WaterPaymentFragment aguaFragment = new cu.fenmemex.cubacel.tr.tm.onat.WaterPaymentFragment();

                                            aguaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, aguaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            cu.fenmemex.cubacel.tr.tm.onat.GasPaymentFragment gasFragment = new cu.fenmemex.cubacel.tr.tm.onat.GasPaymentFragment();

                                            gasFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, gasFragment).addToBackStack(null).commit();
                                        } else {
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        break;
                                    // Index 3 mixes packages: qrpayment fragments for entries 1
                                    // and 2, a ui.payment.gas fragment for entry 3, and for entry
                                    // 0 a choice between two screens.
                                    case 3:
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            // Entry 0 opens PhonePaymentFragment only when the
                                            // AppUtils check on the context passes and the title
                                            // is shorter than 13 characters. A 10-character title
                                            // qualifies, while a 13-character title goes to
                                            // AutoPaymentFragment, as does any title when the
                                            // check fails.
                                            if (AppUtils.isAGTelecom(context) && item.getTitulo().length() < 13) {
                                                PhonePaymentFragment telefonoBolsa = new PhonePaymentFragment();
                                                telefonoBolsa.setArguments(b);
                                                mFragmentTransaction.replace(R.id.containerView, telefonoBolsa).addToBackStack(null).commit();
                                            } else {
                                                AutoPaymentFragment telefonoBolsa = new AutoPaymentFragment();
                                                telefonoBolsa.setArguments(b);
                                                mFragmentTransaction.replace(R.id.containerView, telefonoBolsa).addToBackStack(null).commit();
                                            }
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            ElectricityAutoPaymentFragment electricaFragment = new ElectricityAutoPaymentFragment();

                                            electricaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, electricaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            cu.fenmemex.cubacel.tr.tm.qrpayment.WaterPaymentFragment aguaFragment = new cu.fenmemex.cubacel.tr.tm.qrpayment.WaterPaymentFragment();

                                            aguaFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, aguaFragment).addToBackStack(null).commit();

                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            cu.fenmemex.cubacel.tr.tm.ui.payment.gas.GasPaymentFragment gasFragment = new cu.fenmemex.cubacel.tr.tm.ui.payment.gas.GasPaymentFragment();

                                            gasFragment.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, gasFragment).addToBackStack(null).commit();
                                        } else {
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert3 = builder3.create();
                        alert3.show();
                        break;
                    case 7:
                        // Operation 7 offers four options. The first three open the same recharge
                        // screen and differ only in the ProductCategory value stored under the
                        // fixed serializable key; the fourth leads to another choice.
                        CharSequence opcionProcesadores2[] = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(this.context);
                        builder4.setTitle("Seleccione el banco");
                        builder4.setItems(opcionProcesadores2, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                Bundle b = new Bundle();
                                // Every option receives the title under "pago"; the category is
                                // added afterwards for the first three.
                                b.putString("pago", item.getTitulo());
                                switch (i) {
                                    case 0:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                                        cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment cuentasBanco = new cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment();
                                        cuentasBanco.setArguments(b);
                                        mFragmentTransaction.replace(R.id.containerView, cuentasBanco).addToBackStack(null).commit();
                                        break;
                                    case 1:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                                        cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment cuentasBanco2 = new cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment();
                                        cuentasBanco2.setArguments(b);
                                        mFragmentTransaction.replace(R.id.containerView, cuentasBanco2).addToBackStack(null).commit();
                                        break;
                                    case 2:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                                        cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment cuentasBanco3 = new cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment();
                                        cuentasBanco3.setArguments(b);
                                        mFragmentTransaction.replace(R.id.containerView, cuentasBanco3).addToBackStack(null).commit();
                                        break;
                                    case 3:
                                        // Option 3: when the AppUtils check passes, a
                                        // single-choice dialog offers two recharge screens;
                                        // otherwise the ui.qrpayment.nauta screen opens at once.
                                        try {
                                            if (AppUtils.isAGTelecom(context)) {
                                                CharSequence strings[] = {context.getString(R.string.tx_modal_head_nauta_ag_op1), context.getString(R.string.tx_modal_head_nauta_ag_op2)};
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setTitle(context.getString(R.string.tx_modal_head_nauta_ag));

                                                // -1 means no row starts selected, so any tap is a
                                                // real choice. The nested callback reuses the
                                                // enclosing choice's transaction and Bundle, which
                                                // are still uncommitted at that point.
                                                builder.setSingleChoiceItems(strings, -1, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        switch (i) {
                                                            case 0:
                                                                cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment recarga = new cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment();
                                                                recarga.setArguments(b);
                                                                mFragmentTransaction.replace(R.id.containerView, recarga).addToBackStack(null).commit();
                                                                break;
                                                            case 1:
                                                                cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment recarga2 = new cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment();
                                                                recarga2.setArguments(b);
                                                                mFragmentTransaction.replace(R.id.containerView, recarga2).addToBackStack(null).commit();
                                                                break;
                                                        }
                                                        // Single-choice lists do not close on a tap, so the
                                                        // dialog is dismissed by hand once the screen is
                                                        // committed.
                                                        dialogInterface.dismiss();
                                                    }
                                                });

                                                // Only closes the dialog: an AlertDialog button
                                                // dismisses it after running its callback, which is
                                                // empty here.
                                                builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // User cancelled the dialog

                                                    }
                                                });

                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            } else {
                                                cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment recarga = new cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment();
                                                recarga.setArguments(b);
                                                mFragmentTransaction.replace(R.id.containerView, recarga).addToBackStack(null).commit();
                                            }
                                        } catch (Exception e) {
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert4 = builder4.create();
                        alert4.show();
                        break;
                    case 6:
                        // Operation 6 offers three banks. Every choice opens OnatPaymentFragment,
                        // and the only difference is the ProductCategory value.
                        CharSequence opcionImpuestos[] = {"BPA", "BANDEC", "METROPOLITANO"};
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(this.context);
                        builder5.setTitle("Seleccione el banco");
                        builder5.setItems(opcionImpuestos, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                Bundle b = new Bundle();
                                // Here the title goes under "servicio", and a fixed PaymentMode
                                // value goes under a second serializable key before the bank is
                                // known.
                                b.putString("servicio", item.getTitulo());
                                b.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                                switch (i) {
                                    case 0:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                                        break;
                                    case 1:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                                        break;
                                    case 2:
                                        b.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                                        break;
                                }
                                // Created after the switch, so all three choices share this step.
                                // With three items the index is always 0 to 2, so a category is
                                // always set.
                                OnatPaymentFragment onat = new OnatPaymentFragment();
                                onat.setArguments(b);
                                mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                            }
                        });
                        AlertDialog alert5 = builder5.create();
                        alert5.show();
                        break;
                    default:
                        break;
                }
            }
            // Check icon. This if stands apart from the pay test above, and its else also runs for
            // pay taps.
            if (v.getId() == btn_check.getId()) {
                switch (operation) {
                    // Operation 5 offers four query options. Each one records a service kind under
                    // "tipo", taken from the subtitle with the same first-match order as the pay
                    // branch.
                    case 5: {
                        CharSequence opcionBancos[] = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                        builder.setTitle("Seleccione el banco");
                        builder.setItems(opcionBancos, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                Bundle b = new Bundle();
                                b.putString("factura", item.getTitulo());


                                // Set when no service entry matched; it blocks the commit so that
                                // only the notice appears.
                                boolean dontShow = false;
                                switch (i) {
                                    case 0:
                                        InvoicePaymentFragment consultaServicio = new InvoicePaymentFragment();
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            b.putString("tipo", "telefono");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            b.putString("tipo", "electrica");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            b.putString("tipo", "agua");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            b.putString("tipo", "gas");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio).addToBackStack(null).commit();
                                        }
                                        break;
                                    case 1:
                                        BillPaymentFragment consultaServicio2 = new BillPaymentFragment();
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            b.putString("tipo", "telefono");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            b.putString("tipo", "electrica");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            b.putString("tipo", "agua");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            b.putString("tipo", "gas");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio2.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio2).addToBackStack(null).commit();
                                        }
                                        break;
                                    case 2:
                                        AccountQueryFragment consultaServicio3 = new AccountQueryFragment();
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            b.putString("tipo", "telefono");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            b.putString("tipo", "electrica");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            b.putString("tipo", "agua");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            b.putString("tipo", "gas");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio3.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio3).addToBackStack(null).commit();
                                        }
                                        break;
                                    // Option 3 also stores the title under "numero". For entry 0
                                    // it picks FixedLineInvoiceFragment or InvoiceQueryFragment
                                    // using the same AppUtils check and under-13-character rule as
                                    // the pay branch.
                                    case 3:
                                        FixedLineInvoiceFragment consultaAG = new FixedLineInvoiceFragment();
                                        InvoiceQueryFragment consultaServicioBolsa = new InvoiceQueryFragment();
                                        b.putString("numero", item.getTitulo());
                                        InvoiceQueryFragment consultaServicio4 = new InvoiceQueryFragment();
                                        if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            b.putString("tipo", "telefono");
                                            if (AppUtils.isAGTelecom(context) && item.getTitulo().length() < 13) {
                                                consultaAG.setArguments(b);
                                                mFragmentTransaction.replace(R.id.containerView, consultaAG).addToBackStack(null).commit();
                                            } else {
                                                consultaServicioBolsa.setArguments(b);
                                                mFragmentTransaction.replace(R.id.containerView, consultaServicioBolsa).addToBackStack(null).commit();
                                            }
                                            // Leaves the callback at once, because the entry 0
                                            // screen is already committed and the shared commit
                                            // below must not run a second time.
                                            return;
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            b.putString("tipo", "electrica");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            b.putString("tipo", "agua");
                                        } else if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            b.putString("tipo", "gas");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio4.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio4).addToBackStack(null).commit();
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert2 = builder.create();
                        alert2.show();
                    }
                    break;

                    // Operation 6 offers three query options and tests the subtitle against a
                    // literal text, not the resource array.
                    case 6: {
                        CharSequence opcionBancos[] = {"BPA", "BANDEC", "METROPOLITANO"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                        builder.setTitle("Seleccione el banco");
                        builder.setItems(opcionBancos, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                Bundle b = new Bundle();
                                b.putString("factura", item.getTitulo());

                                boolean dontShow = false;
                                switch (i) {
                                    // Option 0 only shows a notice with the public-service
                                    // message; it never navigates.
                                    case 0:
                                        InvoicePaymentFragment consultaServicio = new InvoicePaymentFragment();
                                        AlertDialog.Builder builderBanco = new AlertDialog.Builder(ViewHolder.this.context);
                                        builderBanco.setTitle("Notificación")
                                                .setMessage(R.string.err_msg_banco_servicio_publico_no_activo_consulta)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                        builderBanco.show();
                                        break;
                                    case 1:
                                        BillPaymentFragment consultaServicio2 = new BillPaymentFragment();
                                        // A case-sensitive substring test, so only a subtitle
                                        // holding the text in capitals gets "tipo" set and the
                                        // fragment opened.
                                        if (item.getSubtitulo().contains("ONAT")) {
                                            b.putString("tipo", "onat");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco2 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco2.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco2.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio2.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio2).addToBackStack(null).commit();
                                        }
                                        break;
                                    case 2:
                                        AccountQueryFragment consultaServicio3 = new AccountQueryFragment();
                                        if (item.getSubtitulo().contains("ONAT")) {
                                            b.putString("tipo", "onat");
                                        } else {
                                            dontShow = true;
                                            AlertDialog.Builder builderBanco2 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builderBanco2.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builderBanco2.show();
                                        }
                                        if (!dontShow) {
                                            consultaServicio3.setArguments(b);
                                            mFragmentTransaction.replace(R.id.containerView, consultaServicio3).addToBackStack(null).commit();
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert2 = builder.create();
                        alert2.show();
                    }
                    break;
                    // Operations 2, 3 and 1 open a screen right away with no dialog, passing the
                    // title under "movil", "pago" and "numero" respectively.
                    case 2: {
                        RechargeLastFragment movil = new RechargeLastFragment();
                        Bundle b = new Bundle();
                        b.putString("movil", item.getTitulo());
                        movil.setArguments(b);
                        mFragmentTransaction.replace(R.id.containerView, movil).addToBackStack(null).commit();
                        break;
                    }
                    case 3: {
                        // A recharge fragment from a different package than the ones the pay
                        // branch uses for operation 3.
                        cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment nauta = new cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment();
                        Bundle c = new Bundle();
                        c.putString("pago", item.getTitulo());
                        nauta.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView, nauta).addToBackStack(null).commit();
                        break;
                    }
                    case 1: {
                        FixedLineInvoiceFragment pagoFactura = new FixedLineInvoiceFragment();
                        Bundle c = new Bundle();
                        c.putString("numero", item.getTitulo());
                        pagoFactura.setArguments(c);
                        mFragmentTransaction.replace(R.id.containerView, pagoFactura).addToBackStack(null).commit();
                    }
                    break;
                    default:
                        break;
                }
            } else {
                // A pay tap always lands here, because the check-icon test failed. Excluding both
                // icon ids means only taps on the card itself reach the listener.
                if (listener != null && v.getId() != btn_pagar.getId() && v.getId() != btn_check.getId()) {
                    listener.onItemClicked(getPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the listener's answer; true marks the long press as consumed, so Android
            // does not follow it with a click. Without a listener it returns false and the normal
            // click still fires.
            if (listener != null) {
                return listener.onItemLongClicked(getPosition());
            }

            return false;
        }

        /**
         * Receives taps and long presses on the card itself, with the holder's position at the
         * moment of the event.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
