package cu.fenmemex.cubacel.tr.tm.sms.ui.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.R;

/**
 * Diálogo de progreso para el envío de códigos USSD.
 * Muestra una barra de progreso, un texto de estado y un botón Aceptar.
 */
public class UssdProgressDialog {

    /**
     * Created only in the constructor; the null checks below guard each use.
     */
    private Dialog dialog;

    // ── Referencias a vistas del layout ──
    private TextView    tvProgressMessage;
    private Button      btnAceptar;
    private ProgressBar progressBar;

    /**
     * Constructor — infla el layout del Dialog de progreso.
     *
     * @param context Contexto donde mostrar el Dialog (normalmente una Activity)
     */
    public UssdProgressDialog(Context context) {
        dialog = new Dialog(context);
        // Must run before setContentView: Android rejects window features requested after content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.k4ls4qx0tckii7);

        // No puede cancelarse por tap afuera ni por botón back
        dialog.setCancelable(false);

        // Referencias a vistas internas
        tvProgressMessage = dialog.findViewById(R.id.tvProgressMessage);
        
        // Since the dialog is not cancelable, this button or dismiss() is the only way to close
        // it.
        btnAceptar = dialog.findViewById(R.id.btn_aceptar);
        // El botón Aceptar cierra el diálogo
        btnAceptar.setOnClickListener(v -> dismiss());

        progressBar = dialog.findViewById(R.id.progressBar);
    }

    /**
     * Cierra (dismiss) el diálogo si existe.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Oculta la barra de progreso y muestra el mensaje de espera del SMS.
     */
    public void showCompletedAndClose() {
        // Leaves the dialog showing; the user closes it with Aceptar.
        if (dialog != null) {
            progressBar.setVisibility(View.GONE);
            tvProgressMessage.setText("Completado ✔");
            tvProgressMessage.setText(R.string.tx_msg_espere_un_sms);
        }
    }

    /**
     * Oculta la barra de progreso y muestra el mensaje de error USSD.
     */
    public void showErrorAndClose() {
        if (dialog != null) {
            progressBar.setVisibility(View.GONE);
            tvProgressMessage.setText(R.string.tx_msg_error_ussd);
        }
    }

    /**
     * Muestra el Dialog si aún no está visible y actualiza el texto de progreso.
     */
    public void showProgress(int current, int total) {
        // Shown on the first call only; later calls just replace the text, e.g. (2, 5) gives
        // "Enviando USSD 2 de 5...".
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        tvProgressMessage.setText("Enviando USSD " + current + " de " + total + "...");
    }
}
