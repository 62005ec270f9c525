/*
 * Feeds a RecyclerView with PaymentItem rows. Each item's title, subtitle and marked flag set the
 * row's text, title color, view type and grid span, and its pay and check buttons open payment or
 * query screens. The adapter holds the item list, click listener, hosting activity, context and an
 * operation code, and hands all of them to every ViewHolder it creates, so holders read the same
 * list the adapter removes from. A button tap is resolved in the holder by the operation code and,
 * after a bank choice, by which array_servicios entry the subtitle contains. It then builds a
 * fragment whose arguments come from the item title and gives it to a FragmentTransaction aimed at
 * containerView, sometimes after one or two selection dialogs. Row taps and long presses go to the
 * ClickListener instead.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.query.PhoneNumberFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.query.LandlinePaymentFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.payment.AgentPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.payment.TelecomBillFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.payment.BalanceInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.services.TelecomServiceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.services.WaterServiceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.services.ElectricServiceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.mitransfer.services.NautaFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.bank.BankPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.bank.BankServiceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bandec.BankQueryFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bandec.services.BandecGasFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bandec.services.BandecElectricFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bandec.services.BandecWaterFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bandec.services.BandecPhoneFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bpa.BpaQueryFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bpa.services.BpaWaterFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bpa.services.BpaElectricFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bpa.services.BpaPhoneFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.bpa.services.BpaGasFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.metropolitano.services.MetropolitanElectricFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.metropolitano.services.MetropolitanPhoneFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.metropolitano.services.MetropolitanWaterFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.metropolitano.services.MetropolitanGasFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.banks.metropolitano.MetropolitanQueryFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.agent.coupon.CuponFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.agent.coupon.PaymentFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.agent.balance.MobileFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.agent.balance.BalancePaymentFragment;
import cu.fenmemex.cubacel.tr.tm.common.BankSessionState;
import cu.fenmemex.cubacel.tr.tm.common.model.BankCode;
import cu.fenmemex.cubacel.tr.tm.common.model.OnatPaymentType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One row layout serves both view types. The operation code, activity and context are copied into
 * each holder when it is created, so assigning the public fields later only affects holders
 * created after that.
 */
public class PaymentAdapter extends ViewHolderAdapter<PaymentAdapter.ViewHolder> {
    private static final int ITEM_COUNT = 50;
    /**
     * The view type follows the item's marked flag: marked items are type 1 and, in a staggered
     * grid, also span the full width.
     */
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;
    private static final String TAG = "XGMYRmnarX";
    public Context context;
    // selects which pay and check actions each item offers
    public int operation = 0;
    /**
     * Shared by reference with every ViewHolder, which reads the tapped item from it, so removals
     * made here are what the holders see. It must allow removal for removeItem and removeItems to
     * work.
     */
    private List<PaymentItem> items;
    /**
     * Gets row taps and long presses. It may be null: holders then ignore row taps, and long
     * presses return false.
     */
    private ViewHolder.ClickListener clickListener;
    /**
     * Gives the FragmentManager and the resources for button actions. It is null when the
     * two-argument constructor is used.
     */
    public FragmentActivity activity;

    /**
     * Leaves activity and context null and operation 0, so rows show no buttons. A row tap only
     * reaches the row listener.
     */
    public PaymentAdapter(ViewHolder.ClickListener clickListener, List<PaymentItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * The activity also serves as the context of the dialogs for operations 2, 3, 5, 6 and 7.
     */
    public PaymentAdapter(ViewHolder.ClickListener clickListener, List<PaymentItem> items, FragmentActivity activity, int operation) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
        this.context = activity;
    }

    /**
     * Lets the dialogs use a context other than the activity. Fragment transactions and the
     * array_servicios lookups still go through activity, so any operation that shows buttons needs
     * both to be set.
     */
    public PaymentAdapter(ViewHolder.ClickListener clickListener, List<PaymentItem> items, FragmentActivity activity, int operation, Context context) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.operation = operation;
        this.context = context;
    }

    /**
     * Removes itemCount items starting at positionStart by removing at that same index repeatedly,
     * because each removal shifts the later items down one place. For example, positionStart 2 and
     * itemCount 3 removes the items first at 2, 3 and 4. One range notification follows, covering
     * all of them.
     */
    private void removeRange(int positionStart, int itemCount) {
        for (int i = 0; i < itemCount; ++i) {
            items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Marked items report TYPE_ACTIVE and all others TYPE_INACTIVE. onCreateViewHolder
        // inflates the same layout for both, so the type only keeps recycled views apart.
        return items.get(position).isMarcado() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PaymentItem item = items.get(position);
        holder.title.setText(item.getTitulo());
        // Marked items get the literal "eliminar" added to their subtitle. The subtitle is
        // measured with length() just below, so a null subtitle fails there.
        holder.subtitle.setText(item.getSubtitulo() + (item.isMarcado() ? "eliminar" : ""));
        holder.btn_pagar.setImageResource(R.drawable.pay);
        holder.btn_check.setImageResource(R.drawable.check);

        // An empty subtitle turns the title red. A recycled holder keeps whatever color its last
        // bind gave it, so the else branch restores the default colors that onCreateViewHolder
        // saved in the title's tag. Without it, a reused row would stay red.
        if(item.getSubtitulo().length() == 0){
            holder.title.setTextColor(Color.RED);
        } else if (holder.title.getTag() instanceof ColorStateList) {
            holder.title.setTextColor((ColorStateList) holder.title.getTag());
        }

        // Only a StaggeredGridLayoutManager gives its children these params. Under any other
        // layout manager the span step is skipped entirely.
        ViewGroup.LayoutParams viewHolderParams = holder.itemView.getLayoutParams();

        if (viewHolderParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolderParams;

            // Marked rows take the whole width of the grid, and unmarked rows one column.
            lp.setFullSpan(item.isMarcado());
            // Reassigning the params asks for a new layout, so the changed span takes effect on a
            // reused view.
            holder.itemView.setLayoutParams(lp);
        }

        // Selection state comes from isSelected, inherited from ViewHolderAdapter. Unselected rows
        // use INVISIBLE rather than GONE, so the checkbox keeps its space and rows do not shift
        // when selection changes.
        holder.cheked.setVisibility(this.isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        holder.cheked.setChecked(this.isSelected(position) ? true : false);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType argument is not used; marked and unmarked rows share this layout.
        final int LAYOUT_ID = R.layout.wbrx2oidabwxy;
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(LAYOUT_ID, parent, false);
        // The holder gets the adapter's current listener, activity, operation, list and context.
        // The int and the references are copied here, so later changes to those adapter fields do
        // not reach holders already created.
        ViewHolder vh = new ViewHolder(layoutView, clickListener, activity, operation, items, context);
        // Saves the title's default ColorStateList in its tag before any bind can turn it red, so
        // onBindViewHolder can restore it on rows whose subtitle is not empty.
        vh.title.setTag(vh.title.getTextColors());
        return vh;
    }

    /**
     * Removes one item and notifies only that position, so later positions shift down by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes every listed position, first sorting them from highest to lowest so each removal
     * leaves the lower positions still pointing at the right items. Runs of consecutive positions
     * are removed in one range. The caller's list is sorted and emptied in place. Example: [2, 5,
     * 3, 4] sorts to [5, 4, 3, 2]. Each next value is one below the last, so count reaches 4 and
     * removeRange(2, 4) runs once.
     */
    public void removeItems(List<Integer> selectedItemPositions) {
        Collections.sort(selectedItemPositions, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // The reversed subtraction puts the largest position first.
                return rhs - lhs;
            }
        });

        while (!selectedItemPositions.isEmpty()) {
            // A lone position is removed directly. The else branch would do the same, since its
            // run count would stay at 1.
            if (selectedItemPositions.size() == 1) {
                int position = selectedItemPositions.get(0);
                removeItem(position);
                selectedItemPositions.remove(0);
            } else {
                // count measures the run at the head of the list in which each position is exactly
                // one below the one before. Example: for [7, 3, 2], 3 is not 6, so count stays 1
                // and 7 is removed alone. The remaining [3, 2] then gives count 2 and
                // removeRange(2, 2).
                int count = 1;
                // The right side unboxes, subtracts one and boxes again, so equals compares two
                // Integer values rather than object identity.
                while (selectedItemPositions.size() > count && selectedItemPositions.get(count).equals(selectedItemPositions.get(count - 1) - 1)) {
                    ++count;
                }

                if (count == 1) {
                    removeItem(selectedItemPositions.get(0));
                } else {
                    // The run is in descending order, so its last element is the lowest position
                    // and the range starts there.
                    removeRange(selectedItemPositions.get(count - 1), count);
                }

                // Drops the handled run from the head of the list before the next pass. A position
                // listed twice is never part of a run, so it is removed twice; the second removal
                // takes the item that moved into that index.
                for (int i = 0; i < count; ++i) {
                    selectedItemPositions.remove(0);
                }
            }
        }
    }

    /**
     * Holds one row's views. For rows with buttons it also holds a reference to the adapter's
     * list, plus the activity, context and operation copied at creation. The holder is its own
     * click and long-click listener for the row and both buttons, and every tap goes through
     * onClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        public TextView subtitle;
        public CheckBox cheked;
        public ImageView btn_pagar;
        public ImageView btn_check;
        public List<PaymentItem> itemList;
        public FragmentActivity activity;
        public Context context;
        public int operation = 0;
        private ClickListener listener;
        private static final String TAG = ViewHolder.class.getSimpleName();

        /**
         * Wires only the row, not the buttons, and leaves itemList, activity and context null and
         * operation 0. PaymentAdapter itself creates holders with the six-argument constructor.
         */
        public ViewHolder(View itemView, ClickListener listener) {

            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.titulo);
            this.subtitle = (TextView) itemView.findViewById(R.id.subtitulo);
            this.cheked = (CheckBox) itemView.findViewById(R.id.chkSelected);
            this.btn_pagar = (ImageView) itemView.findViewById(R.id.btn_pagar);
            this.btn_check = (ImageView) itemView.findViewById(R.id.btn_check);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        /**
         * Hides the buttons that an operation offers no action for. Operation 0 hides both
         * buttons, and operations 4 and 7 hide only the check button.
         */
        public ViewHolder(View itemView, ClickListener listener, FragmentActivity activity, int operation, List<PaymentItem> itemList, Context context) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.titulo);
            this.subtitle = (TextView) itemView.findViewById(R.id.subtitulo);
            this.cheked = (CheckBox) itemView.findViewById(R.id.chkSelected);
            this.btn_pagar = (ImageView) itemView.findViewById(R.id.btn_pagar);
            this.btn_check = (ImageView) itemView.findViewById(R.id.btn_check);
            this.operation = operation;
            this.listener = listener;
            this.itemList = itemList;
            this.activity = activity;
            this.context = context;
            if(operation == 0) {
                this.btn_pagar.setVisibility(View.GONE);
                this.btn_check.setVisibility(View.GONE);
            }
            if(operation == 4){
                this.btn_check.setVisibility(View.GONE);
            }
            if(operation == 7){
                this.btn_check.setVisibility(View.GONE);
            }
            // Listeners are attached whatever the visibility. A GONE button cannot be tapped, so
            // hidden buttons never reach onClick.
            this.btn_pagar.setOnClickListener(this);
            this.btn_check.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Handles the pay button, the check button and taps on the row. The buttons need the
         * activity, and their dialogs a context.
         */
        @Override
        public void onClick(View view) {
            // The item is looked up before the tapped view is identified, so even a plain row tap
            // reads itemList. getPosition gives the holder's current index in the list it shares
            // with the adapter.
            final PaymentItem item = this.itemList.get(getPosition());
            FragmentTransaction fragmentTransaction;
            // A transaction is taken here for the cases that open a screen at once, and it is null
            // when there is no activity. Dialog handlers below take a fresh transaction from the
            // activity when an option is picked.
            fragmentTransaction = activity == null ? null : activity.getSupportFragmentManager().m();
            // Pay button. The operation either opens one fragment at once or shows a dialog whose
            // choice picks the fragment. The item title is always passed as an argument, under a
            // key that depends on the screen.
            if(view.getId() == btn_pagar.getId()) {
                Fragment fragment;
                AlertDialog dialog;
                switch (operation){
                    // Operation 1 opens TelecomBillFragment at once, with the title under
                    // "factura".
                    case 1:
                        fragment = new TelecomBillFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("factura", item.getTitulo());
                        fragment.setArguments(bundle1);
                        // The fragment goes to the transaction with containerView as its target.
                        // The same call chain ends every screen change in this method.
                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                        break;
                    // Operation 2 offers two choices. Option 0 opens BalancePaymentFragment with
                    // the title as "pago", and option 1 opens BalanceInvoiceFragment with it as
                    // "factura".
                    case 2:
                        final CharSequence[] items2 = {"Recarga por saldo agente", "MITRANSFER"};
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                        builder2.setTitle("Seleccione la opción de pago");
                        builder2.setItems(items2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment;
                                Bundle bundle;
                                switch (which) {
                                    case 0:
                                        fragment = new BalancePaymentFragment();
                                        bundle = new Bundle();
                                        bundle.putString("pago", item.getTitulo());
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 1:
                                        fragment = new BalanceInvoiceFragment();
                                        bundle = new Bundle();
                                        bundle.putString("factura", item.getTitulo());
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                }
                            }
                        });
                        dialog = builder2.create();
                        dialog.show();
                        break;
                    // Operation 3 offers two choices, both passing the title as "pago": option 0
                    // opens CuponFragment and option 1 opens AgentPaymentFragment.
                    case 3:
                        final CharSequence[] items3 = {"Cupón", "MITRANSFER"};
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                        builder3.setTitle("Seleccione la opción de pago");
                        builder3.setItems(items3, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment;
                                Bundle bundle;
                                switch (which) {
                                    case 0:
                                        fragment = new CuponFragment();
                                        bundle = new Bundle();
                                        bundle.putString("pago", item.getTitulo());
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 1:
                                        fragment = new AgentPaymentFragment();
                                        bundle = new Bundle();
                                        bundle.putString("pago", item.getTitulo());
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                }
                            }
                        });
                        dialog = builder3.create();
                        dialog.show();
                        break;
                    // Operation 4 has no pay action, although its pay button stays visible.
                    case 4:
                        break;
                    // Operation 5 first asks for a bank or MITRANSFER, then picks a screen from
                    // which array_servicios entry the item's subtitle contains.
                    case 5:
                        final CharSequence[] items5 = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(context);
                        builder5.setTitle("Seleccione el banco");
                        builder5.setItems(items5, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment = null;
                                // Every choice in this dialog sends the title as "factura", so the
                                // bundle is filled once before the switch.
                                final Bundle bundle = new Bundle();
                                bundle.putString("factura", item.getTitulo());
                                switch (which) {
                                    case 0:
                                        //buscar en array_servicios el servicio
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            fragment = new BpaPhoneFragment();
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                fragment = new BpaElectricFragment();
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    fragment = new BpaWaterFragment();
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        fragment = new BpaGasFragment();
                                                    } else {
                                                        // No entry matched. A notice is shown and fragment
                                                        // stays null, so the null check after the switch
                                                        // skips the transaction.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // BANDEC uses the same test order with its own four fragments
                                    // and the same notice when nothing matches.
                                    case 1:
                                        //buscar en array_servicios el servicio
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            fragment = new BandecPhoneFragment();
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                fragment = new BandecElectricFragment();
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    fragment = new BandecWaterFragment();
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        fragment = new BandecGasFragment();
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // METROPOLITANO uses the same test order with its own four
                                    // fragments.
                                    case 2:
                                        //buscar en array_servicios el servicio
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            fragment = new MetropolitanPhoneFragment();
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                fragment = new MetropolitanElectricFragment();
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    fragment = new MetropolitanWaterFragment();
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        fragment = new MetropolitanGasFragment();
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // MITRANSFER tests only entries 0 to 2, so a subtitle that
                                    // matches only entry 3 gets the notice here.
                                    case 3:
                                        //buscar en array_servicios el servicio
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            // For entry 0, TelecomBillFragment opens when
                                            // BankSessionState.isAGTelecom(context) is true and
                                            // the title is under 13 characters; otherwise
                                            // TelecomServiceFragment opens. Example: with
                                            // isAGTelecom true, a 12-character title gives the
                                            // bill screen and a 13-character title the service
                                            // screen.
                                            if(BankSessionState.isAGTelecom(context) && item.getTitulo().length() < 13)
                                                fragment = new TelecomBillFragment();
                                            else
                                                fragment = new TelecomServiceFragment();
                                        }else{
                                            if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                fragment = new ElectricServiceFragment();
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    fragment = new WaterServiceFragment();
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                    builder.setTitle("Notificación")
                                                            .setMessage(R.string.err_msg_banco_servicio_no_activo)
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                    builder.show();
                                                }
                                            }
                                        }
                                        break;
                                }
                                // All four options reach this point. Only the notice paths leave
                                // fragment null, and those skip setArguments and the transaction.
                                if(fragment != null){
                                    fragment.setArguments(bundle);
                                    fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                }
                            }
                        });
                        dialog = builder5.create();
                        dialog.show();
                        break;
                    // Operation 6 pays through BankServiceFragment. It passes the title as
                    // "servicio", OnatPaymentType.PagoRC05, and the BankCode of the chosen bank.
                    case 6:
                        final CharSequence[] items6 = {"BPA", "BANDEC", "METROPOLITANO"};
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(context);
                        builder6.setTitle("Seleccione el banco");
                        builder6.setItems(items6, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment;
                                final Bundle bundle = new Bundle();
                                bundle.putString("servicio", item.getTitulo());
                                bundle.putSerializable("y7tgPdLejTK", OnatPaymentType.PagoRC05);
                                // The three options differ only in the BankCode they put in the
                                // bundle; the fragment and the other arguments are the same.
                                switch (which) {
                                    case 0:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.BPA);
                                        break;
                                    case 1:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                                        break;
                                    case 2:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.Metropolitano);
                                        break;
                                }
                                fragment = new BankServiceFragment();
                                fragment.setArguments(bundle);
                                fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                            }
                        });
                        dialog = builder6.create();
                        dialog.show();
                        break;
                    // Operation 7 offers three banks and MITRANSFER, all passing the title as
                    // "pago". Each bank opens BankPaymentFragment with its own BankCode.
                    case 7:
                        final CharSequence[] items7 = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder7 = new AlertDialog.Builder(context);
                        builder7.setTitle("Seleccione el banco");
                        builder7.setItems(items7, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment;
                                final Bundle bundle = new Bundle();
                                bundle.putString("pago", item.getTitulo());
                                switch (which) {
                                    case 0:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.BPA);
                                        fragment = new BankPaymentFragment();
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 1:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                                        fragment = new BankPaymentFragment();
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 2:
                                        bundle.putSerializable("bmsYSWd8xD", BankCode.Metropolitano);
                                        fragment = new BankPaymentFragment();
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    // MITRANSFER adds no bank code. If isAGTelecom is true, a
                                    // second dialog chooses between AgentPaymentFragment and
                                    // NautaFragment; otherwise NautaFragment opens at once.
                                    case 3:
                                        try {
                                            if (BankSessionState.isAGTelecom(context)) {
                                                final CharSequence[] subitems = {context.getString(R.string.tx_modal_head_nauta_ag_op1), context.getString(R.string.tx_modal_head_nauta_ag_op2)};
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setTitle(context.getString(R.string.tx_modal_head_nauta_ag));
                                                // No item starts checked (-1), and a choice fires as
                                                // soon as it is tapped, with no confirm button.
                                                builder.setSingleChoiceItems(subitems, -1, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialogPrincipal, int which) {
                                                        // This nested handler reuses the enclosing handler's
                                                        // transaction and bundle. That is why the bundle is
                                                        // declared final; the transaction is captured as
                                                        // effectively final.
                                                        Fragment fragment;
                                                        switch (which) {
                                                            case 0:
                                                                fragment = new AgentPaymentFragment();
                                                                fragment.setArguments(bundle);
                                                                fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                                                break;
                                                            case 1:
                                                                fragment = new NautaFragment();
                                                                fragment.setArguments(bundle);
                                                                fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                                                break;
                                                        }

                                                        // Tapping an item in a single-choice list does not
                                                        // close the dialog, so it is dismissed here after
                                                        // the screen is chosen.
                                                        dialogPrincipal.dismiss();
                                                    }
                                                });
                                                // Salir only closes the dialog, as any AlertDialog
                                                // button does; nothing opens.
                                                builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                                AlertDialog alert1 = builder.create();
                                                alert1.show();
                                            } else{
                                                fragment = new NautaFragment();
                                                fragment.setArguments(bundle);
                                                fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                            }
                                        } catch (Exception e) {
                                            // Any exception while checking the session or building
                                            // this branch ends the handler without a message and
                                            // without opening a screen.
                                            return;
                                        }
                                        break;
                                }
                            }
                        });
                        dialog = builder7.create();
                        dialog.show();
                        break;
                }
            }
            // Check button. This test is separate from the pay test, and its else branch is the
            // row-tap path. A pay tap also lands in that else, which is why the listener call
            // there excludes both button ids.
            if(view.getId() == btn_check.getId()) {
                Fragment fragment = null;
                final Bundle bundle = new Bundle();
                switch (operation){
                    // Operations 1 to 3 open one query screen at once, passing the title as
                    // "numero", "movil" or "pago" in turn.
                    case 1:
                        fragment = new PhoneNumberFragment();
                        bundle.putString("numero", item.getTitulo());
                        fragment.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 2:
                        fragment = new MobileFragment();
                        bundle.putString("movil", item.getTitulo());
                        fragment.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 3:
                        fragment = new PaymentFragment();
                        bundle.putString("pago", item.getTitulo());
                        fragment.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                        break;
                    // Operation 4 hides this button and has no check action.
                    case 4:
                        break;
                    // Operation 5 asks for a bank or MITRANSFER, then opens a query screen with
                    // "tipo" set from the first array_servicios entry the subtitle contains. If no
                    // entry matches, a notice is shown and the handler returns before any
                    // transaction.
                    case 5:
                        final CharSequence[] items5 = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(context);
                        builder5.setTitle("Seleccione el banco");
                        builder5.setItems(items5, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment = null;
                                final Bundle bundle = new Bundle();
                                bundle.putString("factura", item.getTitulo());
                                switch (which) {
                                    case 0:
                                        fragment = new BpaQueryFragment();
                                        // Entries 0 to 3 give "tipo" values "telefono",
                                        // "electrica", "agua" and "gas", tested in that order with
                                        // the first match winning.
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            bundle.putString("tipo", "telefono");
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                bundle.putString("tipo", "electrica");
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    bundle.putString("tipo", "agua");
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        bundle.putString("tipo", "gas");
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                        // Returning here skips setArguments and the
                                                        // transaction below, so nothing opens after the
                                                        // notice.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 1:
                                        // BANDEC sets "tipo" by the same rules and opens
                                        // BankQueryFragment.
                                        fragment = new BankQueryFragment();
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            bundle.putString("tipo", "telefono");
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                bundle.putString("tipo", "electrica");
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    bundle.putString("tipo", "agua");
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        bundle.putString("tipo", "gas");
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    case 2:
                                        // METROPOLITANO sets "tipo" by the same rules and opens
                                        // MetropolitanQueryFragment.
                                        fragment = new MetropolitanQueryFragment();
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            bundle.putString("tipo", "telefono");
                                        }else{
                                            if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                bundle.putString("tipo", "electrica");
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    bundle.putString("tipo", "agua");
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        bundle.putString("tipo", "gas");
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                        break;
                                    // MITRANSFER also sends the title as "numero". A subtitle
                                    // matching entry 0 returns early: PhoneNumberFragment opens if
                                    // isAGTelecom is true and the title is under 13 characters,
                                    // otherwise LandlinePaymentFragment. The other entries open
                                    // LandlinePaymentFragment with their "tipo".
                                    case 3:
                                        fragment = new PhoneNumberFragment();
                                        Fragment fragment2 = new LandlinePaymentFragment();
                                        bundle.putString("numero", item.getTitulo());
                                        Fragment fragment3 = new LandlinePaymentFragment();
                                        if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[0])){
                                            bundle.putString("tipo", "telefono");
                                            if(BankSessionState.isAGTelecom(context) && item.getTitulo().length() < 13) {
                                                fragment.setArguments(bundle);
                                                fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                            }else {
                                                fragment2.setArguments(bundle);
                                                fragmentTransaction.p(R.id.containerView, fragment2).f(null).h();
                                            }
                                            return;
                                        }else{
                                            if (item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[1])){
                                                bundle.putString("tipo", "electrica");
                                            }else{
                                                if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[2])){
                                                    bundle.putString("tipo", "agua");
                                                }else{
                                                    if(item.getSubtitulo().contains(activity.getResources().getStringArray(R.array.array_servicios)[3])){
                                                        bundle.putString("tipo", "gas");
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setTitle("Notificación")
                                                                .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                });
                                                        builder.show();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        fragment3.setArguments(bundle);
                                        fragmentTransaction.p(R.id.containerView, fragment3).f(null).h();
                                        break;
                                }
                            }
                        });
                        builder5.create().show();
                        break;
                    // Operation 6 check. BPA always shows the public-service notice and stops.
                    // BANDEC and METROPOLITANO open their query screen with "tipo" set to "onat"
                    // only when the subtitle contains "ONAT" (case-sensitive), and show a notice
                    // otherwise.
                    case 6:
                        final CharSequence[] items6 = {"BPA", "BANDEC", "METROPOLITANO"};
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(context);
                        builder6.setTitle("Seleccione el banco");
                        builder6.setItems(items6, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction fragmentTransaction;
                                fragmentTransaction = activity.getSupportFragmentManager().m();
                                Fragment fragment = null;
                                Fragment fragment2;
                                final Bundle bundle = new Bundle();
                                // Every successful path sends the title as "factura", so it is
                                // added before the switch.
                                bundle.putString("factura", item.getTitulo());
                                switch (which) {
                                    case 0:
                                        new BpaQueryFragment();
                                        AlertDialog.Builder publicServiceBuilder = new AlertDialog.Builder(context);
                                        publicServiceBuilder.setTitle("Notificación")
                                                .setMessage(R.string.err_msg_banco_servicio_publico_no_activo_consulta)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        publicServiceBuilder.show();
                                        return;
                                    case 1:
                                        fragment2 = new BankQueryFragment();
                                        if (item.getSubtitulo().contains("ONAT")) {
                                            bundle.putString("tipo", "onat");
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            builder.show();
                                            return;
                                        }
                                        fragment = fragment2;
                                        break;
                                    case 2:
                                        fragment2 = new MetropolitanQueryFragment();
                                        if (item.getSubtitulo().contains("ONAT")) {
                                            bundle.putString("tipo", "onat");
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setTitle("Notificación")
                                                    .setMessage(R.string.err_msg_banco_servicio_no_activo_consulta)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            builder.show();
                                            return;
                                        }
                                        fragment = fragment2;
                                        break;
                                }
                                // Only the BANDEC and METROPOLITANO success paths arrive here with
                                // a fragment; the others have already returned.
                                if(fragment != null){
                                    fragment.setArguments(bundle);
                                    fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                                }
                            }
                        });
                       builder6.create().show();
                        break;
                }
            }
            else {
                // Row tap. The id checks keep pay-button taps, which also arrive in this else,
                // from reaching the listener. A null listener drops the tap.
                if (listener != null && view.getId() != btn_pagar.getId() && view.getId() != btn_check.getId()) {
                    listener.onItemClicked(getPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                return listener.onItemLongClicked(getPosition());
            } else {
                return false;
            }
        }

        /**
         * Positions passed in are the holder's getPosition value at the time of the tap, matching
         * indexes in the shared item list.
         */
        public interface ClickListener {
            void onItemClicked(int position);
            boolean onItemLongClicked(int position);
        }

    }

}
