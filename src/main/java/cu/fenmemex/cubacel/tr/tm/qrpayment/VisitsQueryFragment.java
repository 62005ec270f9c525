/*
 * Collects an email address, a wallet choice and, in one mode, a reservation id, then builds a
 * star-separated parameter string that UssdDialogs.actionCallUSSDBack sends along with a
 * confirmation message. The mode comes from the "Opcion" fragment argument: 1 hides the
 * reservation field and other values show it. Only mode 2 validates and sends the typed id; other
 * modes send "0000". The wallet dropdown is filled from a string-array resource, and its listener
 * stores a one-based position in tipoBolsa.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class VisitsQueryFragment extends Fragment {
    private TextInputLayout lyIdReserva;
    private TextInputLayout lyCorreo;
    private TextInputLayout lyBolsas;
    private AutoCompleteTextView txIdReserva;
    private AutoCompleteTextView txCorreo;
    private HistoryDropDownView spBolsas;
    public View rootView;
    public Context context;
    private Button btnAceptar;
    /**
     * One-based wallet index; stays 0 until an item is picked.
     */
    private int tipoBolsa = 0;

    /**
     * Stays 0 when no "Opcion" argument is given; it is then sent as the first field and the
     * reservation field keeps its layout visibility.
     */
    private int opcion = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lisyiaazxnyxf, container, false);
        context = container.getContext();

        lyIdReserva = rootView.findViewById(R.id.lyIdReserva);
        lyCorreo = rootView.findViewById(R.id.lyCorreo);
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        txIdReserva = rootView.findViewById(R.id.txIdReserva);
        txCorreo = rootView.findViewById(R.id.txCorreo);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        ArrayAdapter<CharSequence> adapterTipoBolsa = ArrayAdapter.createFromResource(this.context,
                R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);

        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("Opcion")) {
                // The argument is read as a Serializable and cast, so it must have been stored as
                // an Integer.
                opcion = (Integer) arg.getSerializable("Opcion");
                if (opcion == 1) {
                    lyIdReserva.setVisibility(View.GONE);
                } else {
                    lyIdReserva.setVisibility(View.VISIBLE);
                }
            }
        }

        return rootView;
    }

    private void submitForm() {
        if (!validateCorreo()) return;
        if (!validateSpBolsa()) return;

        String idRes = "0000";
        if (opcion == 2) {
            if (!validateIdReserva()) return;
            // Sent untrimmed, while validation only checked the trimmed text for emptiness.
            idRes = txIdReserva.getText().toString();
        }

        String cadena = opcion + "*" + txCorreo.getText().toString() + "*" + idRes + "*" + tipoBolsa;
        String msg = "¿Desea consultar sus visitas? El resultado será  enviado al siguiente correo electrónico: "
                + txCorreo.getText().toString() + ". Esta operación realiza un cobro de comisión a la cuenta seleccionada.";
        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);

        UssdDialogs.actionCallUSSDBack(context, "9", cadena, msg, group, getFragmentManager());
    }

    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCorreo() {
        String imei = txCorreo.getText().toString().trim();
        if (imei.isEmpty()) {
            lyCorreo.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCorreo);
            return false;
        } else if (!imei.contains("@") || !imei.contains(".")) {
            lyCorreo.setError(context.getString(R.string.hint_email_valido));
            requestFocus(txCorreo);
            return false;
        } else if (!imei.contains(".cu")) {
            lyCorreo.setError(context.getString(R.string.hint_email_cuba));
            requestFocus(txCorreo);
            return false;
        } else {
            lyCorreo.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateIdReserva() {
        // Only emptiness after trimming is checked; any other text is accepted as the reservation
        // id.
        if (txIdReserva.getText().toString().trim().isEmpty()) {
            lyIdReserva.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txIdReserva);
            return false;
        } else {
            lyIdReserva.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Zero-based position becomes a one-based field, so the first item sends 1.
            tipoBolsa = position + 1;
        }
    };
}
