/*
 * Dialog for creating, updating or deleting a business account: the AccountData in its arguments
 * decides whether it opens in create mode, with an OK button, or in edit mode, with an
 * update/delete card and a locked source field. Each action validates the inputs and asks for
 * confirmation in an AlertDialog. It then puts an AccountData into the Intent extra "PARAMETERS"
 * and passes it straight to the target fragment's onActivityResult with result code 1 before
 * dismissing. The arguments are read in onCreateView before onViewCreated uses them. The currency
 * picked in the spinner is kept in monedaSeleccion for the action methods.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.adapters.enums.Currency;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.widgets.CurrencySpinner;

public class AccountCrudDialog extends DialogFragment {

    /**
     * Bundle key under which both factories store the AccountData and onCreateView reads it back.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    // Parametros
    public AccountData datos;
    // Views
    public View rootView;
    public TextInputLayout lyNegocio, lyDescripcion, lySource, lyMoneda;
    public TextInputEditText txNegocio, txDescripcion, txSource;
    public CurrencySpinner spMoneda;
    public CardView cdUpdate;
    public Button btOk, btActualizar, btEliminar;
    public ImageView btClose;
    /**
     * Currency sent with create and update. In edit mode it comes from the stored account,
     * otherwise from spinner clicks, so in create mode it stays null until an item is picked.
     */
    public Currency monedaSeleccion;
    public Context context;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Mode copied from datos in onViewCreated; any value other than CREATE is treated as edit
     * mode.
     */
    public OperTypeCuentasCRUD operTypeCuentasCRUD;

    /**
     * Opens the dialog for an existing account. The mode stored in data decides which buttons
     * appear, and in edit mode data must also carry a currency because onViewCreated switches on
     * it.
     */
    public static AccountCrudDialog newInstance(AccountData data) {
        AccountCrudDialog frag = new AccountCrudDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, data);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Opens the dialog in CREATE mode for a new account of the business with this id.
     */
    public static AccountCrudDialog newInstance(String id) {
        AccountCrudDialog frag = new AccountCrudDialog();
        Bundle args = new Bundle();
        AccountData data = new AccountData();
        data.setIdNegocio(id);
        data.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.CREATE);
        args.putSerializable(DATOS_RESPONSE, data);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Rejects a description that is empty after trimming, such as three spaces, by setting the
     * error on its layout and moving focus there; a valid value clears any earlier error.
     */
    private boolean validatDescription() {
        if (txDescripcion.getText().toString().trim().isEmpty()) {
            lyDescripcion.setError("Este campo no puede ser vacío");
            requestFocus(txDescripcion);
            return false;
        } else {
            lyDescripcion.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same check for the source field; only the create path calls it, because edit mode disables
     * that field.
     */
    private boolean validatSource() {
        if (txSource.getText().toString().trim().isEmpty()) {
            lySource.setError("Este campo no puede ser vacío");
            requestFocus(txSource);
            return false;
        } else {
            lySource.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Writes the trimmed description, the untrimmed source and the currency into the original
     * datos, keeping its ids and mode, so the receiver gets the same object with the changes
     * applied.
     */
    public void actualizar() {
        Intent resultIntent = new Intent();
        datos.setDescripcionCuenta(txDescripcion.getText().toString().trim());
        datos.setIdNegocio(datos.getIdNegocio());
        datos.setIdCuenta(datos.getIdCuenta());
        datos.setSource(txSource.getText().toString());
        datos.setMoneda(monedaSeleccion);
        resultIntent.putExtra("PARAMETERS", datos);
        // Delivers the result by calling the target fragment directly with result code 1, so
        // whoever shows this dialog must first set a target with setTargetFragment; the request
        // code is whatever that caller registered.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
        dismiss();
    }

    /**
     * Builds a new AccountData in CREATE mode that carries only the business id from the arguments
     * plus the three entered values; no account id is set.
     */
    public void crear() {
        Intent resultIntent = new Intent();
        AccountData accountData = new AccountData();
        accountData.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.CREATE);
        accountData.setIdNegocio(datos.getIdNegocio());
        accountData.setMoneda(monedaSeleccion);
        accountData.setSource(txSource.getText().toString());
        accountData.setDescripcionCuenta(txDescripcion.getText().toString().trim());
        resultIntent.putExtra("PARAMETERS", accountData);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
        dismiss();
    }

    /**
     * Sends only the DELETE mode and the account id; every other field of the new AccountData is
     * left unset, so the id is the only account detail the receiver gets.
     */
    public void eliminar() {
        Intent resultIntent = new Intent();
        AccountData accountData = new AccountData();
        accountData.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.DELETE);
        accountData.setIdCuenta(datos.getIdCuenta());
        resultIntent.putExtra("PARAMETERS", accountData);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cargar el layout
        rootView = inflater.inflate(R.layout.dialog_account_crud, container, false);
        // Read here rather than in onViewCreated, which runs afterwards and relies on datos
        // already being set; a dialog built without either factory has no arguments, and
        // getArguments would return null.
        datos = (AccountData) getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for building the currency adapter and the confirmation dialogs later.
        context = view.getContext();
        operTypeCuentasCRUD = datos.operTypeCuentasCRUD;
        lyNegocio = (TextInputLayout) rootView.findViewById(R.id.lyNegocio);
        txNegocio = (TextInputEditText) rootView.findViewById(R.id.txNegocio);
        lyDescripcion = (TextInputLayout) rootView.findViewById(R.id.lyDescripcion);
        txDescripcion = (TextInputEditText) rootView.findViewById(R.id.txDescripcion);
        lySource = (TextInputLayout) rootView.findViewById(R.id.lySource);
        txSource = (TextInputEditText) rootView.findViewById(R.id.txSource);
        lyMoneda = (TextInputLayout) rootView.findViewById(R.id.lyMoneda);
        spMoneda = (CurrencySpinner) rootView.findViewById(R.id.spMoneda);

        // Spinner items come from the R.array.currency resource; spClickMoneda maps their text
        // back to Currency values.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMoneda.setAdapter(adapterTipoMoneda);
        spMoneda.setOnItemClickListener(spClickMoneda);
        cdUpdate = (CardView) rootView.findViewById(R.id.cdUpdate);
        btOk = (Button) rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(btClickCrear);
        btActualizar = (Button) rootView.findViewById(R.id.btActualizar);
        btActualizar.setOnClickListener(btClickActualizar);
        btEliminar = (Button) rootView.findViewById(R.id.btEliminar);
        btEliminar.setOnClickListener(btClicEliminar);
        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCrudDialog.this.dismiss();
            }
        });
        // The business description is shown in both modes.
        txNegocio.setText(datos.getDescripcionNegocio());
        View viewInvisibility;
        // Edit mode (UPDATE or DELETE): fills in the stored values and locks the source so it
        // cannot be changed.
        if (operTypeCuentasCRUD != OperTypeCuentasCRUD.CREATE) {
            txDescripcion.setText(datos.getDescripcionCuenta());
            txSource.setText(datos.getSource());
            txSource.setEnabled(false);
            // getMoneda() must be non-null here, because switching on a null enum throws
            // NullPointerException; a value outside these three cases leaves the spinner blank and
            // monedaSeleccion null.
            switch (datos.getMoneda()) {
                case CUC:
                    monedaSeleccion = Currency.CUC;
                    spMoneda.setText("CUC");
                    break;
                case CUP:
                    monedaSeleccion = Currency.CUP;
                    spMoneda.setText("CUP");
                    break;
                case USD:
                    monedaSeleccion = Currency.USD;
                    spMoneda.setText("USD");
                    break;
            }
            cdUpdate.setVisibility(0);
            // The mode decides which one of the OK button and the update card goes unused; it is
            // kept in viewInvisibility and hidden once below.
            viewInvisibility = btOk;
        } else {
            btOk.setVisibility(0);
            viewInvisibility = cdUpdate;
        }
        viewInvisibility.setVisibility(View.GONE);
        // Without the GESTIONAR_NEGOCIO permission both action areas are hidden in either mode,
        // leaving a read-only form that can only be closed.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO)) {
            btOk.setVisibility(View.GONE);
            cdUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the window's soft input mode only when the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Checks the text shown in the spinner, not monedaSeleccion, so a blank spinner is rejected
     * with the message shown on lyMoneda.
     */
    public boolean validateTipoMoneda() {
        if (spMoneda.getText().toString().trim().isEmpty()) {
            lyMoneda.setError("Seleccione la moneda");
            requestFocus(spMoneda);
            return false;
        }
        lyMoneda.setErrorEnabled(false);
        return true;
    }

    /**
     * Maps the clicked item's label to a Currency; a label other than CUC, CUP or USD leaves the
     * previous selection unchanged.
     */
    public CurrencySpinner.OnItemClickListener spClickMoneda = new CurrencySpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            String text = adapterTipoMoneda.getItem(position).toString();
            switch (text) {
                case "CUC":
                    monedaSeleccion = Currency.CUC;
                    return;
                case "CUP":
                    monedaSeleccion = Currency.CUP;
                    return;
                case "USD":
                    monedaSeleccion = Currency.USD;
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Delete validates no field and only asks for confirmation; only the OK button of that
     * confirmation calls eliminar.
     */
    public View.OnClickListener btClicEliminar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirmar").setMessage("Confirme que desea eliminar la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            eliminar();
                            dialog.cancel();
                        }
                    }).show();
                }
            });
        }
    };

    public View.OnClickListener btClickActualizar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Update checks the currency, then the description; the source is not checked because
            // it is locked in edit mode, and the first failing check ends the click with its error
            // shown.
            if (!validateTipoMoneda()) {
                return;
            }
            if (!validatDescription()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirmar").setMessage("Confirme que desea actualizar la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actualizar();
                            dialog.cancel();
                        }
                    }).show();
                }
            });
        }
    };

    public View.OnClickListener btClickCrear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Create checks the source, currency and description in that order and stops at the
            // first failure, so one click shows only that field's error while fields already
            // passed have theirs cleared.
            if (!validatSource()) {
                return;
            }
            if (!validateTipoMoneda()) {
                return;
            }
            if (!validatDescription()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirmar").setMessage("Confirme que desea crear la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            crear();
                            dialog.cancel();
                        }
                    }).show();
                }
            });
        }
    };

    /**
     * Modes carried in AccountData: onViewCreated treats CREATE as create mode and the other two
     * as edit mode, and eliminar sends DELETE.
     */
    public enum OperTypeCuentasCRUD {
        UPDATE,
        DELETE,
        CREATE
    }
}
