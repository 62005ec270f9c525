/*
 * Shows a list of ListItem rows in a RecyclerView and turns taps on a row's pay and check buttons
 * into fragment screens for that row's title. The adapter keeps the list and an operation code. It
 * hands both, with the activity and context, to each ViewHolder it creates, so holders read the
 * same list the adapter removes from. onBindViewHolder fills each row from its item and from the
 * selection state inherited from BaseSelectableAdapter, and removeItems deletes batches of
 * positions, notifying the view in ranges. ViewHolder.onClick picks a screen from the operation
 * code and the tapped button; for codes 5 and 6 it first asks for a bank in a dialog, while plain
 * row clicks and long clicks go to the ClickListener.
 */
package cu.fenmemex.cubacel.tr.tm.adaptadores;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cu.fenmemex.cubacel.tr.tm.model.types.OnatPaymentType;
import cu.fenmemex.cubacel.tr.tm.model.types.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.agent.billing.FixedInvoiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.agent.billing.PayInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.telecom.mobile.PaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.telecom.mobile.MobileFragment;
import cu.fenmemex.cubacel.tr.tm.ui.agent.nauta.ChargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.agent.nauta.NautaLastRechargesFragment;
import cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments.BandecQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecWaterInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.DebtPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecPowerInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecGasInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.payments.fragments.WaterBillFragment;
import cu.fenmemex.cubacel.tr.tm.payments.fragments.ElectricidadFragment;
import cu.fenmemex.cubacel.tr.tm.payments.fragments.BpaGasInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.payments.fragments.BpaPhoneInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.fragments.bank.BpaQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.services.transactions.MetropolitanoGasInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.services.transactions.MetropolitanoWaterInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.invoices.MetropolitanoPowerInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.invoices.MetropolitanoPhoneInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.operations.MetropolitanoQueryFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.BankServiceFragment;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Selectable list adapter whose rows open payment and query screens for the chosen entry.
 */
public class SelectableListAdapter extends BaseSelectableAdapter<SelectableListAdapter.ViewHolder> {

    private static final int ITEM_COUNT = 50;
    private static final String TAG = "HRuxqRiR5b";
    /**
     * getItemViewType returns TYPE_ACTIVE for marked items and TYPE_INACTIVE for the rest;
     * onCreateViewHolder inflates the same layout for both.
     */
    private static final int TYPE_ACTIVE = 1;
    private static final int TYPE_INACTIVE = 0;
    /**
     * Operation code handed to every holder: 0 hides both row buttons, 4 hides only the check
     * button, and 1 to 6 select the screens opened in ViewHolder.onClick; a code with no case
     * opens nothing when a button is tapped.
     */
    int operation = 0;
    /**
     * onClick begins fragment transactions on this activity's support fragment manager; the
     * two-argument constructor leaves it null.
     */
    FragmentActivity activity;
    /**
     * Used only to build the bank dialogs for operations 5 and 6; only the five-argument
     * constructor sets it.
     */
    Context context;
    /**
     * Shared by reference with every holder, so removals made here are what holders see when they
     * look up the tapped row by position.
     */
    private List<ListItem> items;
    private ViewHolder.ClickListener clickListener;

    /**
     * Leaves activity and context null and operation at 0, so every holder created from this
     * adapter hides both buttons.
     */
    public SelectableListAdapter(ViewHolder.ClickListener clickListener, List<ListItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * Leaves context null, so operations 5 and 6 need the five-argument constructor to build their
     * bank dialogs.
     */
    public SelectableListAdapter(ViewHolder.ClickListener clickListener, List<ListItem> items, FragmentActivity activity, int operation) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
    }

    /**
     * Sets every field the holders use, including the context the bank dialogs are built from.
     */
    public SelectableListAdapter(ViewHolder.ClickListener clickListener, List<ListItem> items, FragmentActivity activity, int operation, Context context) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
        this.context = context;
    }

    /**
     * Marked items get view type 1 and others 0; onCreateViewHolder ignores the type, so both
     * kinds share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).isMarcado() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    /**
     * Binds title, subtitle, title colour, span and checkbox from the item at position and the
     * inherited selection; every property is set on every bind because a holder is reused for
     * other positions.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem item = this.items.get(position);
        holder.title.setText(item.getTitulo());
        // Marked items get the word eliminar appended straight after the subtitle with no
        // separator, so subtitle Factura becomes Facturaeliminar.
        holder.subtitle.setText((item.getSubtitulo()) + (item.isMarcado() ? "eliminar" : ""));
        holder.btn_pagar.setImageResource(R.drawable.pay);
        holder.btn_check.setImageResource(R.drawable.check);
        // The title's colours are captured once, on this holder's first bind and before any red is
        // applied, so they can be restored when a recycled holder moves to a row that has a
        // subtitle.
        if (holder.titleColors == null)
            holder.titleColors = holder.title.getTextColors();
        // An empty subtitle turns the title red; other rows get the captured colours back, or the
        // red would carry over to whatever row reuses this holder.
        if (item.getSubtitulo().length() == 0)
            holder.title.setTextColor(Color.RED);
        else
            holder.title.setTextColor(holder.titleColors);
        // Only under a StaggeredGridLayoutManager are marked rows stretched across all columns;
        // other layout managers leave the params untouched.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutManagerLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            staggeredGridLayoutManagerLayoutParams.setFullSpan(item.isMarcado());
            holder.itemView.setLayoutParams(staggeredGridLayoutManagerLayoutParams);
        }
        // The checkbox shows only for positions the inherited selection reports as selected;
        // otherwise it is INVISIBLE, not GONE, so the row keeps the same layout.
        holder.cheked.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        holder.cheked.setChecked(isSelected(position));
    }

    /**
     * The viewType argument is ignored; every row uses the same layout, and each holder gets the
     * adapter's own list, activity, operation and context.
     */
    @Override
    public SelectableListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.d8ug6fcyylyf6, viewGroup, false);
        return new ViewHolder(view, this.clickListener, activity, operation, items, context);
    }

    /**
     * Removes one row and notifies only that position; the position must lie inside the list, or
     * List.remove throws.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes itemCount consecutive rows by removing at positionStart each time, since each
     * removal shifts the next row into that index; start 2 with count 3 removes the rows that were
     * at 2, 3 and 4, then notifies once for the whole range.
     */
    private void removeRange(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; ++i) {
            this.items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Counts the shared list, so it reflects removals made through removeItem and removeItems at
     * once.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Sorts positions in descending order and removes them in runs of consecutive values, so
     * removing a higher position never shifts a lower one still waiting. Trace for 7, 2, 3: sorted
     * 7, 3, 2; 7 has no 6 after it and goes alone through removeItem; 3 and 2 form a run of two
     * and go to removeRange(2, 2). The passed list is sorted in place and ends empty. A duplicate
     * position is not merged into a run, so each copy removes one row at that index.
     */
    public void removeItems(List<Integer> positions) {
        // Reverse-sort the list
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Reversed operands give descending order.
                return rhs - lhs;
            }
        });

        // Split the list in ranges
        while (!positions.isEmpty()) {
            // A single remaining position needs no run scan.
            if (positions.size() == 1) {
                removeItem(positions.get(0));
                positions.remove(0);
            } else {
                int count = 1;
                // Extends the run while the next position is exactly one below the previous; for
                // 5, 4, 3, 1 the count reaches 3 and stops before 1.
                while (positions.size() > count && positions.get(count).equals(positions.get(count - 1) - 1)) {
                    ++count;
                }

                if (count == 1) {
                    removeItem(positions.get(0));
                } else {
                    // Because the list is descending, the run's lowest position sits at count - 1,
                    // and removeRange removes count rows upward from there.
                    removeRange(positions.get(count - 1), count);
                }

                // Drops the handled run from the front so the outer loop starts on the next run.
                for (int i = 0; i < count; ++i) {
                    positions.remove(0);
                }
            }
        }
    }


    /**
     * Holds one row's views and routes its taps: the row itself and both buttons send clicks to
     * onClick, and long presses go to onLongClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private static final String TAG = "HRuxqRiR5b$ViewHolder";
        TextView title;
        TextView subtitle;
        /**
         * Original title colours, captured by the adapter on the first bind; null until then.
         */
        ColorStateList titleColors;
        CheckBox cheked;
        ImageView btn_pagar;
        ImageView btn_check;
        /**
         * The adapter's list, read in onClick at the holder's current position.
         */
        List<ListItem> itemList;
        FragmentActivity activity;
        Context context;
        int operation = 0;
        /**
         * May be null, in which case row clicks and long clicks are ignored.
         */
        private ClickListener listener;

        /**
         * Sets no item list, activity or context, and registers only the row for clicks, not the
         * buttons; onClick reads itemList and activity before anything else.
         */
        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.titulo);
            subtitle = itemView.findViewById(R.id.subtitulo);
            cheked = itemView.findViewById(R.id.chkSelected);
            btn_pagar = itemView.findViewById(R.id.btn_pagar);
            btn_check = itemView.findViewById(R.id.btn_check);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Used by onCreateViewHolder; button visibility is decided once here, since the operation
         * code never changes for a holder.
         */
        public ViewHolder(View itemView, ClickListener listener, FragmentActivity activity, int operation, List<ListItem> itemList, Context context) {
            super(itemView);
            title = itemView.findViewById(R.id.titulo);
            subtitle = itemView.findViewById(R.id.subtitulo);
            cheked = itemView.findViewById(R.id.chkSelected);
            btn_pagar = itemView.findViewById(R.id.btn_pagar);
            btn_check = itemView.findViewById(R.id.btn_check);
            this.operation = operation;
            this.listener = listener;
            this.itemList = itemList;
            this.activity = activity;
            this.context = context;
            // Operation 0 has no pay or check screens, so both buttons are taken out of the
            // layout.
            if (operation == 0) {
                btn_pagar.setVisibility(View.GONE);
                btn_check.setVisibility(View.GONE);
            }
            // Operation 4 has a pay screen but no check screen.
            if (operation == 4) {
                btn_check.setVisibility(View.GONE);
            }
            // Both buttons and the row share this holder as listener, and onClick tells them apart
            // by view id.
            btn_pagar.setOnClickListener(this);
            btn_check.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Looks up the row through getPosition in the shared list, then branches on the tapped
         * view's id: pay button, check button, or anything else, which is the row itself. A
         * transaction is begun on every click but committed only where a screen is shown directly;
         * for operations 5 and 6 the screen is committed later, from the bank dialog, with a
         * transaction of its own.
         */
        @Override
        public void onClick(View v) {
            // Final so the dialog callbacks below can still read it after the user picks a bank.
            final ListItem item = this.itemList.get(this.getPosition());
            FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
            if (v.getId() == btn_pagar.getId()) {
                PaymentFragment paymentFragment;
                ChargeFragment chargeFragment;
                PayInvoiceFragment payInvoiceFragment;
                switch (operation) {
                    case 1:
                        payInvoiceFragment = new PayInvoiceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("pago", item.getTitulo());
                        bundle.putString("pago_pin", "");
                        payInvoiceFragment.setArguments(bundle);
                        // Each screen is placed into containerView through the transaction's
                        // chained calls and committed; operation 1 passes the title as pago and an
                        // empty pago_pin.
                        fragmentTransaction.a(R.id.containerView, payInvoiceFragment).a((String) null).commit();
                        break;
                    case 2:
                        // Operation 2 opens PaymentFragment with only the title under pago.
                        paymentFragment = new PaymentFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("pago", item.getTitulo());
                        paymentFragment.setArguments(bundle1);
                        fragmentTransaction.a(R.id.containerView, paymentFragment).a((String) null).commit();
                        break;
                    case 3:
                        // Operation 3 opens ChargeFragment, also with the title under pago.
                        chargeFragment = new ChargeFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("pago", item.getTitulo());
                        chargeFragment.setArguments(bundle2);
                        fragmentTransaction.a(R.id.containerView, chargeFragment).a((String) null).commit();
                        break;
                    case 4:
                        // Operation 4 swaps the keys of operation 1: the title goes under pago_pin
                        // and pago is empty.
                        payInvoiceFragment = new PayInvoiceFragment();
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("pago_pin", item.getTitulo());
                        bundle4.putString("pago", "");
                        payInvoiceFragment.setArguments(bundle4);
                        fragmentTransaction.a(R.id.containerView, payInvoiceFragment).a((String) null).commit();
                        break;
                    case 5:
                        // The array index is the which value in the callback: 0 for BPA, 1 for
                        // BANDEC, 2 for METROPOLITANO; reordering the array means reordering the
                        // cases below.
                        final CharSequence[] items = {"BPA", "BANDEC", "METROPOLITANO"};

                        // Built from the context field, which only the five-argument adapter
                        // constructor sets.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                        builder.setTitle("Seleccione el banco");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A fresh transaction is begun because the user picks a bank after
                                // onClick has returned, and the click's transaction is left
                                // uncommitted on this path.
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                Bundle bundleFactura = new Bundle();
                                switch (which) {
                                    case 0:
                                        // The subtitle is tested against entries 0 to 3 of
                                        // array_servicios in order, and the first contained entry
                                        // picks the BPA screen; a subtitle holding both entries 0
                                        // and 1 therefore gets the entry 0 screen.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            BpaPhoneInvoiceFragment bpaPhoneInvoiceFragment = new BpaPhoneInvoiceFragment();
                                            bpaPhoneInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, bpaPhoneInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            ElectricidadFragment electricidadFragment = new ElectricidadFragment();
                                            electricidadFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, electricidadFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            WaterBillFragment waterBillFragment = new WaterBillFragment();
                                            waterBillFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, waterBillFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            BpaGasInvoiceFragment bpaGasInvoiceFragment = new BpaGasInvoiceFragment();
                                            bpaGasInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, bpaGasInvoiceFragment).a((String) null).commit();
                                        } else {
                                            // A subtitle matching no entry gets a notification and
                                            // no screen; the OK handler is empty because the
                                            // dialog closes on its own when a button is pressed.
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                        }
                                        break;
                                    case 1:
                                        // BANDEC runs the same tests in the same order, each
                                        // leading to its own screen.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            DebtPaymentFragment debtPaymentFragment = new DebtPaymentFragment();
                                            debtPaymentFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, debtPaymentFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            BandecPowerInvoiceFragment bandecPowerInvoiceFragment = new BandecPowerInvoiceFragment();
                                            bandecPowerInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, bandecPowerInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            BandecWaterInvoiceFragment bandecWaterInvoiceFragment = new BandecWaterInvoiceFragment();
                                            bandecWaterInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, bandecWaterInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            BandecGasInvoiceFragment bandecGasInvoiceFragment = new BandecGasInvoiceFragment();
                                            bandecGasInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, bandecGasInvoiceFragment).a((String) null).commit();
                                        } else {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                        }
                                        break;
                                    case 2:
                                        // METROPOLITANO follows the same order with its own four
                                        // screens.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0])) {
                                            MetropolitanoPhoneInvoiceFragment metropolitanoPhoneInvoiceFragment = new MetropolitanoPhoneInvoiceFragment();
                                            metropolitanoPhoneInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, metropolitanoPhoneInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1])) {
                                            MetropolitanoPowerInvoiceFragment metropolitanoPowerInvoiceFragment = new MetropolitanoPowerInvoiceFragment();
                                            metropolitanoPowerInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, metropolitanoPowerInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2])) {
                                            MetropolitanoWaterInvoiceFragment metropolitanoWaterInvoiceFragment = new MetropolitanoWaterInvoiceFragment();
                                            metropolitanoWaterInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, metropolitanoWaterInvoiceFragment).a((String) null).commit();
                                        } else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3])) {
                                            MetropolitanoGasInvoiceFragment metropolitanoGasInvoiceFragment = new MetropolitanoGasInvoiceFragment();
                                            metropolitanoGasInvoiceFragment.setArguments(bundleFactura);
                                            fragmentTransaction.a(R.id.containerView, metropolitanoGasInvoiceFragment).a((String) null).commit();
                                        } else {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                        }
                                        break;
                                }
                            }
                        });
                        // Showing the dialog ends this branch; a screen opens only if the user
                        // picks a bank, and dismissing the dialog opens nothing.
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    case 6:
                        // Here the bank choice does not depend on the subtitle: each bank opens
                        // BankServiceFragment with the title under servicio.
                        final CharSequence[] itemsLocal = {"BPA", "BANDEC", "METROPOLITANO"};

                        AlertDialog.Builder builderLocal = new AlertDialog.Builder(this.context);
                        builderLocal.setTitle("Seleccione el banco");
                        builderLocal.setItems(itemsLocal, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                Bundle bundleServicio = new Bundle();
                                switch (which) {
                                    case 0:
                                        bundleServicio.putString("servicio", item.getTitulo());
                                        // All three banks pass the same OnatPaymentType.PagoRC05
                                        // and differ only in the BankAgency stored under the
                                        // second key.
                                        bundleServicio.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoRC05);
                                        bundleServicio.putSerializable("pwl9fohm1H", BankAgency.BPA);
                                        BankServiceFragment bankServiceFragment = new BankServiceFragment();
                                        bankServiceFragment.setArguments(bundleServicio);
                                        fragmentTransaction.a(R.id.containerView, bankServiceFragment).a((String) null).commit();
                                        break;
                                    case 1:
                                        bundleServicio.putString("servicio", item.getTitulo());
                                        bundleServicio.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoRC05);
                                        bundleServicio.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                                        BankServiceFragment bankServiceFragment1 = new BankServiceFragment();
                                        bankServiceFragment1.setArguments(bundleServicio);
                                        fragmentTransaction.a(R.id.containerView, bankServiceFragment1).a((String) null).commit();
                                        break;
                                    case 2:
                                        bundleServicio.putString("servicio", item.getTitulo());
                                        bundleServicio.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoRC05);
                                        bundleServicio.putSerializable("pwl9fohm1H", BankAgency.Metropolitano);
                                        BankServiceFragment bankServiceFragment2 = new BankServiceFragment();
                                        bankServiceFragment2.setArguments(bundleServicio);
                                        fragmentTransaction.a(R.id.containerView, bankServiceFragment2).a((String) null).commit();
                                        break;
                                }
                            }
                        });
                        AlertDialog alertLocal = builderLocal.create();
                        alertLocal.show();
                        break;
                }

            }
            // This test is not joined to the pay test with else, so a pay tap also falls into the
            // else branch below, where the id check keeps it from the listener.
            if (v.getId() == btn_check.getId()) {
                MobileFragment mobileFragment;
                NautaLastRechargesFragment nautaFragment;
                FixedInvoiceQueryFragment fixedQueryFragment;
                // Operation 4 has no case here, matching the check button the constructor removes
                // for it.
                switch (operation) {
                    case 1:
                        // Operation 1 queries with the title under numero.
                        fixedQueryFragment = new FixedInvoiceQueryFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("numero", item.getTitulo());
                        fixedQueryFragment.setArguments(bundle3);
                        fragmentTransaction.a(R.id.containerView, fixedQueryFragment).a((String) null).commit();
                        break;
                    case 2:
                        // Operation 2 passes the title under movil.
                        mobileFragment = new MobileFragment();
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("movil", item.getTitulo());
                        mobileFragment.setArguments(bundle4);
                        fragmentTransaction.a(R.id.containerView, mobileFragment).a((String) null).commit();
                        break;
                    case 3:
                        // Operation 3 passes the title under pago.
                        nautaFragment = new NautaLastRechargesFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("pago", item.getTitulo());
                        nautaFragment.setArguments(bundle5);
                        fragmentTransaction.a(R.id.containerView, nautaFragment).a((String) null).commit();
                        break;
                    case 5:
                        // Unlike the pay path, each bank has a single query screen, and the
                        // subtitle only sets tipo: telefono, electrica, agua or gas for entries 0
                        // to 3 of array_servicios, with the first match winning.
                        final CharSequence[] items = {"BPA", "BANDEC", "METROPOLITANO"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                        builder.setTitle("Seleccione el banco");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                Bundle bundleFactura = new Bundle();
                                switch (which) {
                                    case 0:
                                        bundleFactura.putString("factura", item.getTitulo());
                                        BpaQueryFragment bpaQueryFragment = new BpaQueryFragment();
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0]))
                                            bundleFactura.putString("tipo", "telefono");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1]))
                                            bundleFactura.putString("tipo", "electrica");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2]))
                                            bundleFactura.putString("tipo", "agua");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3]))
                                            bundleFactura.putString("tipo", "gas");
                                        else {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                            // This break leaves the switch on which, so the query
                                            // screen never gets its arguments and nothing is
                                            // committed when no entry matches.
                                            break;
                                        }
                                        bpaQueryFragment.setArguments(bundleFactura);
                                        fragmentTransaction.a(R.id.containerView, bpaQueryFragment).a((String) null).commit();
                                        break;
                                    case 1:
                                        // BANDEC repeats the same tipo mapping for its own query
                                        // screen.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        BandecQueryFragment bandecQueryFragment = new BandecQueryFragment();
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0]))
                                            bundleFactura.putString("tipo", "telefono");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1]))
                                            bundleFactura.putString("tipo", "electrica");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2]))
                                            bundleFactura.putString("tipo", "agua");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3]))
                                            bundleFactura.putString("tipo", "gas");
                                        else {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                            break;
                                        }
                                        bandecQueryFragment.setArguments(bundleFactura);
                                        fragmentTransaction.a(R.id.containerView, bandecQueryFragment).a((String) null).commit();
                                        break;
                                    case 2:
                                        // METROPOLITANO repeats the same tipo mapping for its own
                                        // query screen.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        MetropolitanoQueryFragment metropolitanoQueryFragment = new MetropolitanoQueryFragment();
                                        if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[0]))
                                            bundleFactura.putString("tipo", "telefono");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[1]))
                                            bundleFactura.putString("tipo", "electrica");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[2]))
                                            bundleFactura.putString("tipo", "agua");
                                        else if (item.getSubtitulo().contains(ViewHolder.this.activity.getResources().getStringArray(R.array.array_servicios)[3]))
                                            bundleFactura.putString("tipo", "gas");
                                        else {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder1.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder1.show();
                                            break;
                                        }
                                        metropolitanoQueryFragment.setArguments(bundleFactura);
                                        fragmentTransaction.a(R.id.containerView, metropolitanoQueryFragment).a((String) null).commit();
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    case 6:
                        // Operation 6 queries depend on the bank and on ONAT in the subtitle
                        // rather than on array_servicios.
                        final CharSequence[] itemsLocal = {"BPA", "BANDEC", "METROPOLITANO"};
                        AlertDialog.Builder builderLocal = new AlertDialog.Builder(this.context);
                        builderLocal.setTitle("Seleccione el banco");
                        builderLocal.setItems(itemsLocal, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                Bundle bundleFactura = new Bundle();
                                switch (which) {
                                    case 0:
                                        // For BPA a notification is always shown and no query
                                        // screen is committed, whatever the subtitle holds.
                                        bundleFactura.putString("factura", item.getTitulo());
                                        BpaQueryFragment bpaQueryFragment = new BpaQueryFragment();
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ViewHolder.this.context);
                                        builder1.setTitle("Notificaci\u00f3n")
                                                .setMessage(R.string.err_msg_banco_servicio_publico_no_activo_consulta)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                        builder1.show();
                                        break;
                                    case 1:
                                        bundleFactura.putString("factura", item.getTitulo());
                                        BandecQueryFragment bandecQueryFragment = new BandecQueryFragment();
                                        // String.contains is case-sensitive, so a subtitle with
                                        // onat in lower case gets the notification instead.
                                        if (item.getSubtitulo().contains("ONAT"))
                                            bundleFactura.putString("tipo", "onat");
                                        else {
                                            AlertDialog.Builder builder11 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder11.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder11.show();
                                            // Leaves the switch so nothing is committed after the
                                            // notification.
                                            break;
                                        }
                                        bandecQueryFragment.setArguments(bundleFactura);
                                        fragmentTransaction.a(R.id.containerView, bandecQueryFragment).a((String) null).commit();
                                        break;
                                    case 2:
                                        bundleFactura.putString("factura", item.getTitulo());
                                        MetropolitanoQueryFragment metropolitanoQueryFragment = new MetropolitanoQueryFragment();
                                        // Same ONAT check as for BANDEC, opening the Metropolitano
                                        // query screen with tipo onat.
                                        if (item.getSubtitulo().contains("ONAT"))
                                            bundleFactura.putString("tipo", "onat");
                                        else {
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(ViewHolder.this.context);
                                            builder2.setTitle("Notificaci\u00f3n")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                    });
                                            builder2.show();
                                            break;
                                        }
                                        metropolitanoQueryFragment.setArguments(bundleFactura);
                                        fragmentTransaction.a(R.id.containerView, metropolitanoQueryFragment).a((String) null).commit();
                                        break;
                                }
                            }
                        });
                        AlertDialog alertLocal = builderLocal.create();
                        alertLocal.show();
                        break;
                }

            } else {
                // Reached by row taps and pay taps alike; the id test lets only taps on the row
                // itself reach onItemClicked, with the holder's current position.
                if (listener != null)
                    if (v.getId() != btn_pagar.getId() && v.getId() != btn_check.getId())
                        listener.onItemClicked(this.getPosition());
            }
        }

        /**
         * Returns the listener's answer, which tells the view whether the long press was consumed;
         * with no listener it returns false, so the press is left unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                return listener.onItemLongClicked(this.getPosition());
            }
            return false;
        }

        /**
         * Receives positions from getPosition, so they match the adapter's current list after
         * removals.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
