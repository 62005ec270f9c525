/*
 * Builds a menu of thirteen bank operations for the BANDEC agency and opens the screen for the
 * operation the user taps. onCreateView inflates the layout, stores the context and sets up a
 * vertical RecyclerView, then calls initData. initData fills a list of MenuItem2 entries and
 * attaches a BankItemAdapter with the shared click listener. The listener switches on the tapped
 * Operation and puts a new fragment in R.id.containerView, adding it to the back stack so Back
 * returns to this menu. The ONAT entry first shows a two-choice dialog, and the choice decides the
 * payment type passed to the next screen.
 */
package cu.fenmemex.cubacel.tr.tm.bank.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adaptadores.BankItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.menu.adapter.ViewTypes;
import cu.fenmemex.cubacel.tr.tm.data.Operation;
import cu.fenmemex.cubacel.tr.tm.core.PaymentContext;
import cu.fenmemex.cubacel.tr.tm.core.enums.BankAccountType;
import cu.fenmemex.cubacel.tr.tm.core.enums.OnatPaymentType;
import cu.fenmemex.cubacel.tr.tm.core.enums.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.payment.ExternalPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecWaterInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.bandec.BandecLoanFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.MobileTopUpFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.DebtPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.PagoOnatFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.PostalMoneyOrderFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.FixedDepositCloseFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.FixedDepositFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecPowerInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.BandecGasInvoiceFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.recharge.OwnRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.BankServiceFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.JClubFragment;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class BankServicesFragment extends Fragment {

    /**
     * Set in onCreateView from the container. initData, the adapter and the dialogs all read it,
     * so they depend on onCreateView having run first.
     */
    Context context;
    /**
     * The list that shows the operations. onCreateView configures it before initData sets its
     * adapter.
     */
    RecyclerView rvseguridad;
    View rootView;


    /**
     * initData hands this listener to the adapter. Only onGetItemClick acts, and it receives the
     * Operation stored on the tapped entry rather than working from the row position.
     */
    BankItemAdapter.OnItemClickListener onItemClickListener = new BankItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, Operation operation) {

            // A fresh FragmentTransaction is taken on every click, so each tap commits its own
            // transaction. getActivity() is called here, so the fragment must still be attached
            // when a click arrives.
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().b();

            Fragment fragmentobject;

            // Operations without a case here do nothing. Every branch that opens a screen uses the
            // same container and adds to the back stack, so pressing Back pops the opened screen
            // and shows this menu again.
            switch (operation) {

                // Plain branches like this one create the target fragment with no arguments, so it
                // gets no agency or account type from this menu.
                case BANTransferencia:
                    fragmentobject = new BandecTransferFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANPlazoFijo:
                    fragmentobject = new FixedDepositFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANCierrePlazoFijo:
                    fragmentobject = new FixedDepositCloseFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANElectricidad:
                    fragmentobject = new BandecPowerInvoiceFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANGas:
                    fragmentobject = new BandecGasInvoiceFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANAgua:
                    fragmentobject = new BandecWaterInvoiceFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANRecargaMovil:
                    fragmentobject = new MobileTopUpFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANTelefono:
                    fragmentobject = new DebtPaymentFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                // ONAT commits no transaction here; the choice dialog commits one only after an
                // option is picked, so the transaction taken above goes unused in this branch.
                case BANONAT:
                    showDialogFormadePagoONATRCNIT();
                    break;

                case BANAmortizar:
                    fragmentobject = new BandecLoanFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANGiroPostal:
                    fragmentobject = new PostalMoneyOrderFragment();
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANPagoExterno:
                    // Resets the static fields shared through PaymentContext before the external
                    // payment screen is created. That screen then starts from these values rather
                    // than from values left by an earlier payment.
                    PaymentContext.pmoneda = 0;
                    PaymentContext.pdata = "";
                    Bundle bundle = new Bundle();
                    // Passes an account type and the agency under fixed argument keys. The
                    // receiving fragment must read the same key strings, so renaming a key here
                    // breaks the lookup there.
                    bundle.putSerializable("V4gPiWqDTei", BankAccountType.Reserved);
                    bundle.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                    fragmentobject = new ExternalPaymentFragment();
                    fragmentobject.setArguments(bundle);
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANRecargaNauta:
                    // The Nauta, own-recharge and JClub screens receive only the agency, under the
                    // same key the external payment uses. They get no account type and leave
                    // PaymentContext untouched.
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                    fragmentobject = new NautaRechargeFragment();
                    fragmentobject.setArguments(bundle1);
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANRecargaPropia:
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                    fragmentobject = new OwnRechargeFragment();
                    fragmentobject.setArguments(bundle2);
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;

                case BANJClub:
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                    fragmentobject = new JClubFragment();
                    fragmentobject.setArguments(bundle3);
                    fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                    break;
            }
        }
    };

    /**
     * Builds the menu entries in display order: the adapter receives them in the order they are
     * added, so moving a block moves its row. Each entry carries a title, subtitle, icon, the Post
     * view type and the Operation that onGetItemClick switches on. That Operation decides which
     * screen opens.
     */
    private void initData() {

        List<MenuItem2> mItemList = new ArrayList<>();
        MenuItem2 itemObj;

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.banco_transferencia));
        itemObj.setSubtitulo(getString(R.string.banco_sub_transferencia));
        itemObj.setIcono(R.drawable.banco_bandec_transfer);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANTransferencia);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.banco_electricidad));
        itemObj.setSubtitulo(getString(R.string.banco_sub_electricidad));
        itemObj.setIcono(R.drawable.banco_bandec_electric);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANElectricidad);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.banco_telefono));
        itemObj.setSubtitulo(getString(R.string.banco_sub_telefono));
        itemObj.setIcono(R.drawable.banco_bandec_telefono);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANTelefono);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.banco_onat));
        itemObj.setSubtitulo(getString(R.string.banco_sub_onat));
        itemObj.setIcono(R.drawable.banco_bandec_onat);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANONAT);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.title_service_metro_gas));
        itemObj.setSubtitulo(getString(R.string.sub_service_metro_gas));
        itemObj.setIcono(R.drawable.banco_bandec_gas);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANGas);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        // The water, mobile top-up and loan entries set literal Spanish text, while the other
        // entries read string resources. These three titles therefore stay the same whatever the
        // device language.
        itemObj.setTitulo("Pago Agua");
        itemObj.setSubtitulo("Pago de la factura del agua");
        itemObj.setIcono(R.drawable.banco_bandec_agua);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANAgua);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo("Recarga Saldo Móvil");
        itemObj.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        itemObj.setIcono(R.drawable.banco_bandec_recarga2);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANRecargaMovil);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo("Amortizar Crédito");
        itemObj.setSubtitulo("Amortizar Crédito Bancario");
        itemObj.setIcono(R.drawable.banco_bandec_amortizar_credito);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANAmortizar);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.title_giro_postal));
        itemObj.setSubtitulo(getString(R.string.sub_giro_postal));
        itemObj.setIcono(R.drawable.banco_bandec_giro);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANGiroPostal);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.title_pago_externo));
        itemObj.setSubtitulo(getString(R.string.sub_pago_externo));
        itemObj.setIcono(R.drawable.banco_bandec_compra);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANPagoExterno);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.title_recarga_nauta));
        itemObj.setSubtitulo(getString(R.string.sub_recarga_nauta));
        itemObj.setIcono(R.drawable.banco_bandec_nauta);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANRecargaNauta);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.hint_recarga_propia));
        itemObj.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        itemObj.setIcono(R.drawable.banco_bandec_recarga_propia);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANRecargaPropia);
        mItemList.add(itemObj);

        itemObj = new MenuItem2();
        itemObj.setTitulo(getString(R.string.title_jclub));
        itemObj.setSubtitulo(getString(R.string.sub_jclub));
        itemObj.setIcono(R.drawable.banco_bandec_jclub);
        itemObj.setType(ViewTypes.Post);
        itemObj.setOperacion(Operation.BANJClub);
        mItemList.add(itemObj);

        // The adapter and its listener are both set here, before onCreateView returns the view, so
        // every row already routes taps to onGetItemClick when the list first appears.
        BankItemAdapter itemsListAdapter = new BankItemAdapter(context, mItemList);
        rvseguridad.setAdapter(itemsListAdapter);
        itemsListAdapter.setOnItemClickListener(onItemClickListener);
    }


    private void showDialogFormadePagoONAT() {
        final CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Bundle args = new Bundle();
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().b();
                Fragment fragmentobject;
                fragmentobject = new PagoOnatFragment();

                switch (item) {
                    case 0:
                        args.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoRC05);
                        break;
                    case 1:
                        args.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoNIT);
                        break;
                }

                fragmentobject.setArguments(args);
                fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks how a natural person pays ONAT, then opens BankServiceFragment. Its arguments carry the
     * BANDEC agency and the chosen OnatPaymentType, under the same key strings the other screens
     * use.
     */
    private void showDialogFormadePagoONATRCNIT() {
        // Option labels come from string resources. Their order matters: the switch below maps
        // index 0 to PagoRC05 and index 1 to PagoNIT.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04),
                context.getString(R.string.tx_onat_nit_ci)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // Passing -1 leaves no option preselected, so this callback runs only on an actual tap,
        // with item as the tapped index. With two options it is 0 or 1. For example, tapping the
        // second label puts PagoNIT into the arguments.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Bundle args = new Bundle();
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().b();
                BankServiceFragment fragmentobject;
                fragmentobject = new BankServiceFragment();
                // The agency is put into the arguments before the switch, so both choices pass
                // BANDEC whichever payment type is added.
                args.putSerializable("pwl9fohm1H", BankAgency.BANDEC);
                switch (item) {
                    case 0:
                        // Pago por RC05
                        args.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoRC05);
                        break;
                    case 1:
                        args.putSerializable("ZfpUxjF6WC", OnatPaymentType.PagoNIT);
                        break;
                }
                fragmentobject.setArguments(args);
                fragmentManager.a(R.id.containerView, fragmentobject).addToBackStack(null).commit();
                // Dismissed after the commit because tapping a single-choice item does not close
                // an AlertDialog on its own. Without this the dialog would stay over the new
                // screen.
                dialog.dismiss();
            }
        });
        // The Salir handler is empty: AlertDialog buttons dismiss the dialog by themselves, so
        // this button just closes it without opening any screen.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_bank_services, container, false);
        // Context is taken from the container and kept for initData, the adapter and the
        // AlertDialog builders.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView its own size does not depend on the adapter contents, so it can
        // skip a full relayout when items change.
        rvseguridad.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(mLayoutManager);

        // Must run after the RecyclerView and context are set up, since initData reads both to
        // build and attach the adapter.
        initData();
        return rootView;
    }
}
