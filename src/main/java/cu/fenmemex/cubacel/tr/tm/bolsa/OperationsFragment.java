/*
 * Builds a list of four operation cards and turns each tap on a card into navigation. The list is
 * built in a fixed order, and each card is tagged with an OperationType. The click listener
 * switches on that tag. Two of the operations replace the fragment in containerView with a new
 * screen. The other two first open a single-choice dialog, and each dialog leads to one of two
 * fragments. onCreateView assigns rootView, context and rvseguridad before initData reads them,
 * and the adapter, toast and dialogs all use that same context.
 */
package cu.fenmemex.cubacel.tr.tm.bolsa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsocClasicaFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.DeleteRegistroFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.BankAccountDeleteFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.ChangeBolsaPinFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.RegisterUserFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsociarCuentaClasicaFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.ArrayList;
import java.util.List;

public class OperationsFragment extends Fragment {

    public View rootView;
    public Context context;

    public RecyclerView rvseguridad;

    public boolean isMiBoletoActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context comes from the container instead of the fragment, and the adapter, the
        // default-case toast and both dialogs all reuse it.
        context = container.getContext();

        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that changes to the list contents do not change its own
        // size, so it can skip remeasuring itself.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Must run after the layout manager and the rvseguridad and context fields are set,
        // because initData uses all three.
        initData();

        return rootView;
    }

    /**
     * Cards appear in the order they are added: register, change PIN, delete registration,
     * associate account.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem registro = new CardItem();
        registro.setTitulo(getString(R.string.tx_registrarse));
        registro.setSubtitulo(getString(R.string.tx_sub_registro_bolsa));
        registro.setIcono(R.drawable.ic_registrarse_bolsa);
        // All four cards share this single type value, so the adapter gets the same item type for
        // every entry.
        Integer integer = ItemType.Post;
        registro.setType(integer);
        // This operation tag, not the card's position, is what onGetItemClick switches on.
        registro.setOperacion(OperationType.BOLSARegistrarse);
        itemsOperaciones.add(registro);

        CardItem cambioclave = new CardItem();
        cambioclave.setTitulo(getString(R.string.tx_cambio_pin_bolsa));
        cambioclave.setSubtitulo(getString(R.string.tx_sub_cambio_pin_bolsa));
        cambioclave.setIcono(R.drawable.ic_cambio_pin_bolsa);
        cambioclave.setType(integer);
        cambioclave.setOperacion(OperationType.BOLSACambioPin);
        itemsOperaciones.add(cambioclave);

        CardItem eliminarreg = new CardItem();
        eliminarreg.setTitulo(getString(R.string.tx_eliminar_registro));
        eliminarreg.setSubtitulo(getString(R.string.tx_sub_eliminar_registro));
        eliminarreg.setIcono(R.drawable.ic_eliminar_registro_bolsa);
        eliminarreg.setType(integer);
        eliminarreg.setOperacion(OperationType.BOLSAEliminarRegistro);
        itemsOperaciones.add(eliminarreg);

        CardItem asociarClasica = new CardItem();
        asociarClasica.setTitulo(getString(R.string.tx_title_clasica));
        asociarClasica.setSubtitulo(getString(R.string.tx_subtitle_clasica));
        asociarClasica.setIcono(R.drawable.ic_asociar_cuenta_bolsa);
        asociarClasica.setType(integer);
        asociarClasica.setOperacion(OperationType.BOLSAAsociarCuenta);
        itemsOperaciones.add(asociarClasica);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // The listener field is initialised when the fragment is constructed, so it is already
        // non-null by the time onCreateView reaches this line.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Only onGetItemClick acts on a tap; onItemClick is left empty.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int viewId) {
        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // The transaction is begun before the switch, but it is committed only in the two
            // direct-navigation cases; the dialog and default cases leave it uncommitted.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // A card without an operation does nothing.
            if (operacion != null) {
                switch (operacion) {
                    case BOLSARegistrarse:
                        // Adding to the back stack with no name lets the Back button return to
                        // this list.
                        mFragmentTransaction.replace(R.id.containerView, new RegisterUserFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BOLSACambioPin:
                        mFragmentTransaction.replace(R.id.containerView, new ChangeBolsaPinFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BOLSAEliminarRegistro:
                        // This operation and the next one ask for a sub-choice first, so they
                        // navigate only from inside the dialog.
                        showDialogEliminarRegistro();
                        break;
                    case BOLSAAsociarCuenta:
                        showDialogAsocClasica();
                        break;
                    default:
                        // None of the four cards built in initData reach this branch, so it runs
                        // only for any other OperationType value, showing the enum's name.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * In this dialog, choice index 0 opens DeleteRegistroFragment and index 1 opens
     * BankAccountDeleteFragment, matching the order of the items array.
     */
    private void showDialogEliminarRegistro() {
        final CharSequence[] items = {context.getString(R.string.eliminar_registro_wallet),
                context.getString(R.string.title_eliminar_registro_clasica)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el Registro a Eliminar");

        // A checked index of -1 preselects nothing, so the first tap on an item navigates right
        // away without a confirm button.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new DeleteRegistroFragment())
                                .addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new BankAccountDeleteFragment())
                                .addToBackStack(null).commit();
                        break;
                }
                // The dialog is dismissed after the switch whether or not a case matched.
                dialogInterface.dismiss();
            }
        });

        // The empty listener still closes the dialog, because AlertDialog dismisses itself when a
        // button is pressed.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the same pattern as showDialogEliminarRegistro: index 0 opens AsocClasicaFragment and
     * index 1 opens AsociarCuentaClasicaFragment.
     */
    private void showDialogAsocClasica() {
        final CharSequence[] items = {context.getString(R.string.tx_title_clasica),
                context.getString(R.string.tx_title_clasica_empresarial)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.hint_seleccione_tipo_cuenta_movil));

        // With nothing preselected, tapping either account type commits the navigation
        // immediately.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new AsocClasicaFragment())
                                .addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new AsociarCuentaClasicaFragment())
                                .addToBackStack(null).commit();
                        break;
                }
                dialogInterface.dismiss();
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

}
