/*
 * Runs a dialog form that creates, updates or deletes a business account, driven by the
 * AccountRequest stored in its arguments. A newInstance factory puts that request in the argument
 * bundle. onCreateView reads it back, and onViewCreated binds the fields and picks the create
 * button or the update/delete card from its operation type, then hides every action button when
 * the session lacks the business-management permission. Each action button checks its fields and
 * asks for confirmation. Then crear, actualizar or eliminar puts a request in the "PARAMETERS"
 * extra of an Intent, passes it straight to the target fragment's onActivityResult with
 * RESULT_FIRST_USER, and dismisses the dialog.
 */
package cu.fenmemex.tm.ecommerce.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.adapter.enums.Currency;

public class AccountDialogFragment extends DialogFragment {

    /**
     * Bundle key for the request; both newInstance factories write under it and onCreateView reads
     * it.
     */
    public static final String DATOS_RESPONSE = "PAGO";

    public PopupAutoCompleteTextView spMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Chosen currency, set in onViewCreated for non-create modes and by spClickMoneda; it stays
     * null until one of them assigns it, and crear and actualizar copy it as is.
     */
    public Currency monedaSeleccion;
    public TextInputEditText txNegocio, txDescripcion, txSource;
    public TextInputLayout lyDescripcion, lyNegocio, lyMoneda, lySource;
    public Button btOk, btEliminar, btActualizar;
    /**
     * Read in onCreateView and dereferenced at once in onViewCreated, so the fragment must be
     * built through a newInstance factory for its arguments to exist.
     */
    public AccountRequest datos;
    public ImageView btClose;
    public Context context;
    public CardView cdUpdate;
    /**
     * Any value other than CREATE, null included, makes onViewCreated show the update/delete card.
     */
    public OperTypeCuentasCRUD operTypeCuentasCRUD;
    public View rootView;

    /**
     * Edit entry point: the caller's request, with its operation type, decides which buttons
     * appear.
     */
    public static AccountDialogFragment newInstance(AccountRequest o) {

        AccountDialogFragment frag = new AccountDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, o);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ujtjnqbhev6ml, container, false);
        datos = (AccountRequest) getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        operTypeCuentasCRUD = datos.getOperTypeCuentasCRUD();
        lyNegocio = (TextInputLayout) rootView.findViewById(R.id.lyNegocio);
        txNegocio = (TextInputEditText) rootView.findViewById(R.id.txNegocio);

        lyDescripcion = (TextInputLayout) rootView.findViewById(R.id.lyDescripcion);
        txDescripcion = (TextInputEditText) rootView.findViewById(R.id.txDescripcion);

        lySource = (TextInputLayout) rootView.findViewById(R.id.lySource);
        txSource = (TextInputEditText) rootView.findViewById(R.id.txSource);

        lyMoneda = (TextInputLayout) rootView.findViewById(R.id.lyMoneda);
        spMoneda = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spMoneda);
        // Items come from R.array.currency; spClickMoneda matches them only by the texts "CUP",
        // "CUC" and "USD", so any other item text leaves monedaSeleccion unchanged.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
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
                dismiss();
            }
        });

        txNegocio.setText(datos.getDescripcionNegocio());

        // Existing account: prefill the form from the request.
        if (operTypeCuentasCRUD != OperTypeCuentasCRUD.CREATE) {

            txDescripcion.setText(datos.getDescripcionCuenta());
            txSource.setText(datos.getSource());
            // The source cannot be edited here, yet actualizar still copies this field back, so
            // the loaded value is sent unchanged.
            txSource.setEnabled(false);

            // A switch on an enum throws NullPointerException when the value is null, so the
            // request needs a currency here; a currency outside these three leaves the field empty
            // and validateTipoMoneda then blocks the update.
            switch (datos.getMoneda()) {
                case CUP:
                    monedaSeleccion = Currency.CUP;
                    spMoneda.setText("CUP");
                    break;
                case CUC:
                    monedaSeleccion = Currency.CUC;
                    spMoneda.setText("CUC");
                    break;
                case USD:
                    monedaSeleccion = Currency.USD;
                    spMoneda.setText("USD");
                    break;
            }
            cdUpdate.setVisibility(View.VISIBLE);
            btOk.setVisibility(View.GONE);
        } else {
            btOk.setVisibility(View.VISIBLE);
            cdUpdate.setVisibility(View.GONE);
        }

        // Without the business management permission no action buttons are shown
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO)) {
            btOk.setVisibility(View.GONE);
            cdUpdate.setVisibility(View.GONE);
        }

    }

    /**
     * Only CREATE is tested when choosing the layout; DELETE is set only by eliminar on the
     * outgoing request.
     */
    public enum OperTypeCuentasCRUD {
        UPDATE,
        DELETE,
        CREATE
    }

    /**
     * Opens the form in CREATE mode for a new account of the business with this id.
     */
    public static AccountDialogFragment newInstance(String id) {

        AccountDialogFragment frag = new AccountDialogFragment();
        Bundle args = new Bundle();
        AccountRequest o = new AccountRequest();
        o.setIdNegocio(id);
        o.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.CREATE);
        args.putSerializable(DATOS_RESPONSE, o);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Update checks the currency, then the description; the source is not checked because it
     * cannot be edited in this mode.
     */
    public View.OnClickListener btClickActualizar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!validateTipoMoneda())
                return;

            if (!validatDescription())
                return;

            // Only the OK button is set, so actualizar runs only on explicit confirmation.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context).setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    actualizar();
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });

        }
    };

    /**
     * Changes datos in place instead of building a new request, so the business description,
     * estado and the original operation type (for example UPDATE) travel back to the target with
     * the edited fields.
     */
    public void actualizar() {

        Intent returnIntent = new Intent();

        datos.setDescripcionCuenta(txDescripcion.getText().toString().trim());
        datos.setIdNegocio(datos.getIdNegocio());
        datos.setIdCuenta(datos.getIdCuenta());
        datos.setSource(txSource.getText().toString());
        datos.setMoneda(monedaSeleccion);

        returnIntent.putExtra("PARAMETERS", datos);

        // getTargetFragment() must have been set by the caller; the result is delivered by a
        // direct call, not through the framework's result mechanism.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER,
                returnIntent);
        dismiss();

    }

    /**
     * Delete runs no field checks, only the confirmation dialog.
     */
    public View.OnClickListener btClicEliminar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context).setTitle("Confirmar")
                            .setMessage("Confirme que desea eliminar la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    eliminar();
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });
        }
    };

    /**
     * The outgoing request carries only DELETE and the account id; all other fields are left at
     * their defaults.
     */
    public void eliminar() {

        Intent returnIntent = new Intent();
        AccountRequest datosEliminar = new AccountRequest();

        datosEliminar.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.DELETE);
        datosEliminar.setIdCuenta(datos.getIdCuenta());

        returnIntent.putExtra("PARAMETERS", datosEliminar);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER,
                returnIntent);
        dismiss();
    }

    /**
     * Create checks source, currency and description in that order; the first failure stops the
     * chain and focuses that field.
     */
    public View.OnClickListener btClickCrear = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!validatSource())
                return;

            if (!validateTipoMoneda())
                return;

            if (!validatDescription())
                return;

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context).setTitle("Confirmar")
                            .setMessage("Confirme que desea crear la cuenta")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    crear();
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });
        }
    };

    /**
     * Builds a fresh request with no account id; the description is trimmed but the source is sent
     * untrimmed, so "  abc" passes validation and goes out with its spaces.
     */
    public void crear() {

        Intent returnIntent = new Intent();
        AccountRequest datosCrear = new AccountRequest();

        datosCrear.setOperTypeCuentasCRUD(OperTypeCuentasCRUD.CREATE);
        datosCrear.setIdNegocio(datos.getIdNegocio());
        datosCrear.setMoneda(monedaSeleccion);
        datosCrear.setSource(txSource.getText().toString());
        datosCrear.setDescripcionCuenta(txDescripcion.getText().toString().trim());

        returnIntent.putExtra("PARAMETERS", datosCrear);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER,
                returnIntent);
        dismiss();
    }

    /**
     * Fails on blank input after trimming, so "   " shows the error and focuses the field;
     * otherwise it clears any earlier error.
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
     * Checks the text shown in the dropdown, not monedaSeleccion, so any non-blank text passes.
     */
    public boolean validateTipoMoneda() {

        if (spMoneda.getText().toString().trim().isEmpty()) {
            lyMoneda.setError("Seleccione la moneda");
            requestFocus(spMoneda);
            return false;
        } else {
            lyMoneda.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Maps the clicked item's text to the Currency enum so that crear and actualizar can send it.
     */
    public PopupAutoCompleteTextView.OnItemClickListener spClickMoneda = new PopupAutoCompleteTextView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            switch (adapterTipoMoneda.getItem(position).toString()) {
                case "CUP":
                    monedaSeleccion = Currency.CUP;
                    break;
                case "CUC":
                    monedaSeleccion = Currency.CUC;
                    break;
                case "USD":
                    monedaSeleccion = Currency.USD;
                    break;
            }
        }
    };

    /**
     * Forces the soft keyboard visible on the activity window only when focus actually moved to
     * the view.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
