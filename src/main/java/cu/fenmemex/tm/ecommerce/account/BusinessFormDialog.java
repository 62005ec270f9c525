/*
 * Shows a form for creating, updating or deleting a business described by one text field, and
 * hands the user's choice back to a target fragment instead of acting on it. A BusinessData stored
 * in the arguments under DATOS_RESPONSE is read in onCreateView, and in onViewCreated its
 * operation type decides which buttons show: the create button for CREATE, the update/delete card
 * otherwise. Each action button validates where needed, asks for confirmation in an AlertDialog,
 * then calls crear, actualizar or eliminar. Those three send a BusinessData in the "PARAMETERS"
 * extra to the target fragment's onActivityResult with RESULT_FIRST_USER and close the dialog, so
 * a target fragment must be set before the dialog is shown.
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

public class BusinessFormDialog extends DialogFragment {

    /**
     * The view and state fields below stay null until onCreateView and onViewCreated fill them,
     * while the click listener fields further down are assigned when the object is constructed.
     */
    public TextInputEditText txDescripcion;
    public TextInputLayout lyDescripcion;
    public View rootView;
    public Context context;
    /**
     * Bundle key under which both factories store the BusinessData request that onCreateView reads
     * back.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public Button btOk;
    public CardView cdUpdate;
    public Button btActualizar;
    public Button btEliminar;
    public ImageView btClose;
    /**
     * The request taken from the arguments; actualizar writes the edited description into this
     * same object before sending it.
     */
    public BusinessData datos;
    /**
     * Copied from datos in onViewCreated; CREATE shows btOk, and any other value shows the
     * cdUpdate card with the current description.
     */
    public OperTypeNegocioCRUD operTypeNegocioCRUD;

    public enum OperTypeNegocioCRUD {
        UPDATE,
        DELETE,
        CREATE
    }

    /**
     * Empty constructor used when the fragment is recreated; all the state it needs comes from the
     * arguments bundle.
     */
    public BusinessFormDialog() {
    }

    /**
     * onCreateView and onViewCreated read a BusinessData from DATOS_RESPONSE and its
     * operTypeNegocioCRUD, so the dialog must be built with a factory of this class.
     */
    public static BusinessFormDialog newInstance(BusinessData request) {
        BusinessFormDialog frag = new BusinessFormDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, request);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_business_form, container, false);
        // Requires arguments set by a newInstance factory; onViewCreated, which runs after this
        // method, dereferences datos set here.
        datos = (BusinessData) getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }

    /**
     * Trims before checking, so a description of only spaces, e.g. "   ", counts as empty: the
     * layout shows the error, the field takes focus and false is returned. A non-empty value
     * clears any earlier error.
     */
    private boolean validatDescription() {
        if (txDescripcion.getText().toString().trim().isEmpty()) {
            lyDescripcion.setError("Este campo no puede ser vac\u00edo");
            requestFocus(txDescripcion);
            return false;
        } else {
            lyDescripcion.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        operTypeNegocioCRUD = datos.operTypeNegocioCRUD;
        lyDescripcion = (TextInputLayout) rootView.findViewById(R.id.lyDescripcion);
        txDescripcion = (TextInputEditText) rootView.findViewById(R.id.txDescripcion);
        cdUpdate = (CardView) rootView.findViewById(R.id.cdUpdate);

        btOk = rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(btClickCrear);

        btActualizar = rootView.findViewById(R.id.btActualizar);
        btActualizar.setOnClickListener(btClickActualizar);

        btEliminar = rootView.findViewById(R.id.btEliminar);
        btEliminar.setOnClickListener(btClicEliminar);


        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Any mode other than CREATE (UPDATE or DELETE) pre-fills the field from datos and swaps
        // the create button for the update/delete card.
        if (operTypeNegocioCRUD != OperTypeNegocioCRUD.CREATE) {
            txDescripcion.setText(datos.getDescripcion());
            cdUpdate.setVisibility(View.VISIBLE);
            btOk.setVisibility(View.GONE);

        } else {
            btOk.setVisibility(View.VISIBLE);
            cdUpdate.setVisibility(View.GONE);


        }
        // Runs after the mode choice so it overrides it: without GESTIONAR_NEGOCIO both the create
        // button and the update/delete card are hidden, leaving only the close icon.
        if(!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO)){
            btOk.setVisibility(View.GONE);
            cdUpdate.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the form in UPDATE mode for the business with this id, with an empty description.
     */
    public static BusinessFormDialog newInstance(String id) {
        BusinessFormDialog frag = new BusinessFormDialog();
        Bundle args = new Bundle();
        BusinessData request = new BusinessData();
        // Integer.parseInt throws NumberFormatException for an id that is not a decimal integer,
        // such as "12a", and the exception leaves this factory.
        request.setId(Integer.parseInt(id));
        request.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.UPDATE);
        args.putSerializable(DATOS_RESPONSE, request);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Sends back the argument object itself, keeping its id and operation type, with only
     * descripcion replaced by the trimmed field text; getTargetFragment() must return a fragment
     * for the call to reach dismiss.
     */
    public void actualizar() {
        Intent returnIntent = new Intent();
        datos.descripcion = txDescripcion.getText().toString().trim();
        returnIntent.putExtra("PARAMETERS", datos);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
        this.dismiss();
    }

    /**
     * Sends a fresh BusinessData holding only the DELETE type and the current id; the description
     * is not sent, and btClicEliminar calls this without validating the field.
     */
    public void eliminar() {
        Intent returnIntent = new Intent();
        BusinessData datosEliminar = new BusinessData();
        datosEliminar.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.DELETE);
        datosEliminar.setId(datos.getId());

        returnIntent.putExtra("PARAMETERS", datosEliminar);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
        this.dismiss();
    }

    /**
     * Sends a fresh BusinessData with the CREATE type and the trimmed description; no id is set
     * here.
     */
    public void crear() {
        Intent returnIntent = new Intent();
        BusinessData datosCrear = new BusinessData();
        datosCrear.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.CREATE);
        datosCrear.setDescripcion(txDescripcion.getText().toString().trim());

        returnIntent.putExtra("PARAMETERS", datosCrear);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
        this.dismiss();
    }

    /**
     * Validation runs before the confirmation so an empty description never reaches crear; the
     * confirmation has only an OK button, so closing it any other way leaves the form open with
     * nothing sent.
     */
    public View.OnClickListener btClickCrear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!validatDescription()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(BusinessFormDialog.this.context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea crear el negocio")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
     * Same flow as btClickCrear but ends in actualizar, which resends datos with its existing
     * operation type.
     */
    public View.OnClickListener btClickActualizar = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!validatDescription()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(BusinessFormDialog.this.context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar el negocio")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
     * Asks for confirmation without validating the field, since eliminar uses only the id.
     */
    public View.OnClickListener btClicEliminar = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea eliminar el negocio")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
     * Only when the view actually takes focus does it set the activity window's soft keyboard to
     * always visible; validatDescription uses it to point at the empty field.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
