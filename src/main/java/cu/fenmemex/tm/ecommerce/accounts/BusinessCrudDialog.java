/*
 * Shows one dialog that creates, updates or deletes a Negocio description and hands the result to
 * the calling fragment. The Negocio in the arguments carries a mode: CREATE shows the create
 * button, and every other mode, including none, fills in the text and shows the update card. Users
 * without GESTIONAR_NEGOCIO see no action controls at all. Each action validates where it needs to
 * and asks for confirmation. It then builds a Negocio whose operTypeNegocioCRUD tells the receiver
 * what to do, passes it to the target fragment's onActivityResult with code 1 under "PARAMETERS",
 * and dismisses.
 */
package cu.fenmemex.tm.ecommerce.accounts;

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

import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.utils.AppConfig2;
import cu.fenmemex.tm.ecommerce.R;

public class BusinessCrudDialog extends DialogFragment {
    /**
     * Argument key shared by both factories and onCreateView. Its value only has to match between
     * them.
     */
    public static final String DATOS_RESPONSE = "PAGO";

    public TextInputEditText txDescripcion;
    public Button btActualizar, btOk, btEliminar;
    public OperTypeNegocioCRUD operTypeNegocioCRUD;
    public CardView cdUpdate;
    public ImageView btClose;
    public Context context;
    public View rootView;
    public Negocio datos;
    public TextInputLayout lyDescripcion;

    /**
     * Decides which controls onViewCreated shows. It also travels with the returned Negocio so the
     * receiver knows which operation was confirmed.
     */
    public enum OperTypeNegocioCRUD {UPDATE, DELETE, CREATE};

    /**
     * The mode comes from the given object's operTypeNegocioCRUD field, so the caller must set it.
     */
    public static BusinessCrudDialog newInstance(Negocio nr) {
        BusinessCrudDialog tgj = new BusinessCrudDialog();
        Bundle b = new Bundle();
        b.putSerializable(DATOS_RESPONSE, nr);
        tgj.setArguments(b);
        return tgj;
    }

    /**
     * Opens the dialog in UPDATE mode for the Negocio with this id, with an empty description.
     */
    public static BusinessCrudDialog newInstance(String id) {
        BusinessCrudDialog tgj = new BusinessCrudDialog();
        Bundle b = new Bundle();
        Negocio nr = new Negocio();
        // Throws NumberFormatException for a non-numeric id. For example, "42" becomes id 42.
        nr.setId(Integer.parseInt(id));
        nr.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.UPDATE);
        b.putSerializable(DATOS_RESPONSE, nr);
        tgj.setArguments(b);
        return tgj;
    }

    /**
     * Validation runs before the confirmation, so an empty description never reaches actualizar.
     * The confirmation offers only OK, and dismissing it any other way sends nothing.
     */
    public View.OnClickListener btClickActualizar = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!validatDescription()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar el negocio")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Se confirmo el proceso, se inicia el actualizar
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
     * No description check here, because eliminar sends only the id.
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
                                    //Se confirmo el proceso, se inicia el eliminar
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
     * Same flow as the update listener, ending in crear, which builds a fresh object instead of
     * editing datos.
     */
    public View.OnClickListener btClickCrear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!validatDescription()) {
                return;
            }


            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea crear el negocio")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Se confirmo el proceso, se inicia el crear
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
     * Trims before testing, so "   " counts as empty. On failure it shows the error, focuses the
     * field and returns false. On success it clears any error left from an earlier attempt.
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
     * Changes datos in place and keeps its id and mode. With the String factory the mode is
     * UPDATE. Stored text is trimmed, so " Tienda " is sent as "Tienda".
     */
    public void actualizar() {
        Intent intent = new Intent();
        datos.descripcion = txDescripcion.getText().toString().trim();

        intent.putExtra("PARAMETERS", datos);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    /**
     * Only the mode and the trimmed description are set on the new object. Nothing from datos is
     * copied into it.
     */
    public void crear() {
        Intent intent = new Intent();
        Negocio nr = new Negocio();
        nr.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.CREATE);
        nr.setDescripcion(txDescripcion.getText().toString().trim());

        intent.putExtra("PARAMETERS", nr);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    /**
     * Copies only the id from datos into a new object, so the receiver gets no description for a
     * delete.
     */
    public void eliminar() {
        Intent intent = new Intent();
        Negocio nr = new Negocio();
        nr.setOperTypeNegocioCRUD(OperTypeNegocioCRUD.DELETE);
        nr.setId(datos.getId());

        intent.putExtra("PARAMETERS", nr);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rqzyqjdln09do, container, false);

        // Must run before onViewCreated, which reads the mode and description from datos.
        datos = (Negocio) getArguments().getSerializable(DATOS_RESPONSE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();

        // datos must have been passed through a newInstance factory, because it is dereferenced
        // here.
        operTypeNegocioCRUD = datos.operTypeNegocioCRUD;

        lyDescripcion = (TextInputLayout) rootView.findViewById(R.id.lyDescripcion);
        txDescripcion = (TextInputEditText) rootView.findViewById(R.id.txDescripcion);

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
            public void onClick(View view) {
                dismiss();
            }
        });

        // A null mode fails the CREATE test and falls into the update branch.
        if (operTypeNegocioCRUD == OperTypeNegocioCRUD.CREATE) {
            btOk.setVisibility(View.VISIBLE);
            cdUpdate.setVisibility(View.GONE);
        } else {
            txDescripcion.setText(datos.getDescripcion());
            cdUpdate.setVisibility(View.VISIBLE);
            btOk.setVisibility(View.GONE);
        }

        //Sin permiso de gestion no se muestran las acciones
        if (!AppConfig2.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO)) {
            // Placed after the mode branch so it overrides whatever that branch made visible. The
            // description still shows for non-CREATE modes.
            btOk.setVisibility(View.GONE);
            cdUpdate.setVisibility(View.GONE);
        }

    }

    /**
     * Called by validatDescription on failure. If the view takes focus, the keyboard is set to
     * always visible so the user can correct the field.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
