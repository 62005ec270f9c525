/*
 * Shows one stored ticket record and lets the user rename it, view a generated code image, and
 * start status or update requests. onCreateView reads a "ticket_id" argument, and loadDataTicket
 * fetches that record from DatabaseManager into the ticket field, fills the text views and builds
 * the image. The image content comes from createBitmapQR, which splits the record's data, passes
 * each part through AesCryptoUtils.cH and serializes the results with Gson. The options-menu
 * update item runs an SmsParseTask with this fragment as its CuentasCallback. The callback clears
 * the isUpdated guard, reloads the ticket and toggles the progress bar on the UI thread.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.common.SmsParseTask;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.QRCombustible;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;

import java.text.SimpleDateFormat;

/**
 * Passed as the CuentasCallback to SmsParseTask, so onCuentasResult and onSetProgressBarVisibility
 * are the methods that task calls back into.
 */
public class FuelTicketFragment extends Fragment  implements CuentasCallback {

    private Button btnAceptar;
    public AutoCompleteTextView edAlias;
    public TextInputLayout lyAlias;
    public ImageView ivQR, btHelpEstado, btHelp, btnHelpActualizar;
    public TextView txSerieTarjeta, txIDBancoshow, txIDBTM, txImporteCombustible, txPin, txToken, toolbar_title, txfecha;
    public CardView btnActualizarCupon, btnEstadoCupon;
    /**
     * Database id of the shown ticket, parsed from the "ticket_id" argument; it stays 0 when the
     * fragment has no arguments.
     */
    public int id;
    /**
     * Set only by loadDataTicket. Every button handler, the image builder and the save dialog read
     * it.
     */
    public TCTicket ticket;
    public ProgressBar progressBarUpdate;
    public Context context;
    public View rootView;
    /**
     * True while an SmsParseTask started from the menu is still outstanding. onCuentasResult
     * clears it, so a second tap in that window only shows a toast.
     */
    public boolean isUpdated;
    /**
     * Captured in onAttach so mensajeAyuda and onSetProgressBarVisibility can post work with
     * runOnUiThread.
     */
    public Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fuel_ticket, container, false);

        // Reset on every view creation, so a rebuilt view always lets the update action run once
        // more.
        isUpdated = false;
        setHasOptionsMenu(true);
        // This context is reused for the database init, toasts and every dialog the fragment
        // opens.
        context = container.getContext();
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        txfecha = (TextView) rootView.findViewById(R.id.txfecha);
        txSerieTarjeta = (TextView)rootView.findViewById(R.id.txSerieTarjeta);
        txIDBancoshow = (TextView)rootView.findViewById(R.id.txIDBancoshow);
        txIDBTM = (TextView)rootView.findViewById(R.id.txIDBTM);
        txImporteCombustible  = (TextView)rootView.findViewById(R.id.txImporteCombustible);
        edAlias = (AutoCompleteTextView)rootView.findViewById(R.id.input_descripcion);
        lyAlias = (TextInputLayout)rootView.findViewById(R.id.input__layout_descripcion);
        txPin = (TextView)rootView.findViewById(R.id.txPin);
        txToken = (TextView)rootView.findViewById(R.id.txToken);
        ivQR = (ImageView)rootView.findViewById(R.id.ivQR);
        progressBarUpdate = (ProgressBar)rootView.findViewById(R.id.progressBarUpdate);
        // Hidden until the callback's onSetProgressBarVisibility shows it.
        progressBarUpdate.setVisibility(View.GONE);
        btnActualizarCupon = (CardView)rootView.findViewById(R.id.btnActualizarCupon);
        btnEstadoCupon = (CardView)rootView.findViewById(R.id.btnEstadoCupon);

        btnActualizarCupon.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      showActualizarTarjeta();
                                                  }
                                              });
        btnEstadoCupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEstadoTarjeta();
            }
        });

        // Without arguments nothing is loaded: ticket stays null and the fields keep their layout
        // defaults.
        if(getArguments() !=null){
            // The argument is read through toString, so it may be stored either as an int or as a
            // numeric string.
            id = Integer.parseInt(getArguments().get("ticket_id").toString());
            loadDataTicket();
        }
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        ivQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the image on each tap instead of reusing the one in ivQR, which also
                // rewrites the pin and token text views.
                showDialogQR(createBitmapQR());
            }
        });
        btHelpEstado = (ImageView) rootView.findViewById(R.id.btHelpEstado);
        btHelpEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "Obtiene la información del cupón.");
            }
        });
        btnHelpActualizar = (ImageView) rootView.findViewById(R.id.btnHelpActualizar);
        btnHelpActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "Permite cambiar la clave del cupón.");
            }
        });
        btHelp = (ImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "Puede ver y gestionar los datos del cupón de combustible.");
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // getActivity is stored here so later callbacks can reach the activity without calling
        // getActivity again.
        this.activity = getActivity();
    }

    /**
     * Loads the ticket for id and fills every display field. It is called once from onCreateView
     * and again after each update callback. Any failure, including a missing record, is only
     * logged, and fields set before the failure keep their new values.
     */
    private void loadDataTicket() {
        try {
            // init must run before getInstance. The same pair appears before every database write
            // in this fragment.
            DatabaseManager.init(context);
            ticket = DatabaseManager.getInstance().getTCTicketListWithID(id);
            // Day-first date with a 12-hour clock and an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String date = dateFormat.format(ticket.getFecha());
            txfecha.setText(date);
            txSerieTarjeta.setText(ticket.getSerie());
            txIDBancoshow.setText(ticket.getIdBank());
            txIDBTM.setText(ticket.getIdTM());
            // The char ' ' is appended to a String, so this is plain concatenation: an amount of
            // 20.0 with currency "X" shows as "20.0 X".
            txImporteCombustible.setText(String.valueOf(ticket.getImporte()) +' '+ ticket.getMoneda());
            // A null or empty stored alias leaves whatever the user already typed in the field.
            if(ticket.getAlias()!=null && ticket.getAlias().length() >0){
                edAlias.setText(ticket.getAlias());
            }
            Bitmap btIM = createBitmapQR();
            ivQR.setImageBitmap(btIM);
        }catch (Exception ex){
            Log.e("EXCEPTION",ex.getMessage());
        }
    }
    /**
     * Builds the content string and the image. As a side effect it writes the derived pin and
     * token into their text views. If the data has no '|', ticket is null or the cH call throws,
     * the string stays "ERROR" and an image is still produced from it.
     */
    private Bitmap createBitmapQR(){
        String cadena = "ERROR";
        try {
            // Stored data holds the encrypted pin and token separated by '|'
            String[] data = ticket.getData().split("\\|");
            String d1 = data[0];
            String d2 = data[1];
            // Both parts go through the same call with the ticket's bank id and TM id, and the
            // results are shown as-is and also placed in the JSON.
            String vSer = AesCryptoUtils.cH(d1,ticket.getIdBank(),ticket.getIdTM());
            String vTok = AesCryptoUtils.cH(d2,ticket.getIdBank(),ticket.getIdTM());
            txPin.setText(vSer);
            txToken.setText(vTok);
            QRCombustible qr = new QRCombustible();
            qr.setToken(vTok);
            qr.setPin(vSer);
            Gson gson = new Gson();
            // The Gson output of the QRCombustible object, holding the token and pin just derived,
            // becomes the image content.
            cadena = gson.toJson(qr);
        }catch (Exception ex){
            Log.e("AESERROR",ex.getMessage());
        }
        // The bundled logo bitmap, the content string, false and the primaryDarkColor resource id
        // are handed to ProductLogoBuilder, and its Bitmap is returned.
        return ProductLogoBuilder.ProductLogo(BitmapFactory.decodeResource(getResources(), R.drawable.logo_transfermovil_sm), cadena, false, R.color.primaryDarkColor);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_update, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_update) {

            // Stops a second parse task from starting while one is running. The flag is only
            // cleared in onCuentasResult.
            if(!isUpdated) {
                isUpdated = true;
                new SmsParseTask(getContext().getContentResolver(), this).execute();
            } else
            {
                Toast.makeText(context,"Comprobando",Toast.LENGTH_SHORT).show();
            }
            // The update item is always reported as handled, whether a task started or only the
            // toast was shown.
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Shows the given bitmap in a title-less dialog. Any exception while building it becomes a
     * retry toast instead of a crash.
     */
    private void showDialogQR(Bitmap bm)
    {
        try {
            final Dialog settingsDialog = new Dialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(R.layout.dialog_qr_image, null);
            ImageView iv = (ImageView) v.findViewById(R.id.profile_img_popup);
            iv.setImageBitmap(bm);
            // Android requires requestFeature to come before setContentView, so these two calls
            // must stay in this order.
            settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            settingsDialog.setContentView(v);
            settingsDialog.show();
        }catch (Exception e){
            Toast.makeText(context,"Error, vuelva a intentarlo", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Saves the alias only after validation and a SI/NO confirmation. SI writes the alias to the
     * loaded ticket, updates it in the database and pops this fragment off the back stack.
     */
    private void submitForm() {

        if (!validateAlias()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);
                // The raw text is saved untrimmed, although validation ignores surrounding
                // whitespace.
                String alias = edAlias.getText().toString();
                ticket.setAlias(alias);
                DatabaseManager.getInstance().updateTCTicket(ticket);
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * A blank or whitespace-only alias shows the empty-field error and focuses the input. A valid
     * one turns the error display off.
     */
    private boolean validateAlias() {
        if (edAlias.getText().toString().trim().isEmpty()) {
            lyAlias.setError(getString(R.string.hint_campo_vacio));
            requestFocus(edAlias);
            return false;
        } else {
            lyAlias.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Asks for confirmation and sends code "38" with the ticket's serie through UssdDialogs.
     * showActualizarTarjeta does the same with code "39".
     */
    private void showEstadoTarjeta() {
        String cadena  = ticket.getSerie();
        String msg = "¿Desea consultar el estado de la serie de combustible siguiente " + cadena + " ?";
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDNoBackSimple(context, "38", cadena, msg,group, getFragmentManager());
    }

    private void showActualizarTarjeta() {
        String cadena  = ticket.getSerie();
        String msg = "¿Desea actualizar el cupón de la serie de combustible siguiente " + cadena + " ? ";
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDNoBackSimple(context, "39", cadena, msg,group, getFragmentManager());
    }
    @Override
    public void onCuentasResult(Boolean result, int code, final String mensaje) {
        // result, code and mensaje are ignored. Every callback re-enables the menu action and
        // reloads the ticket, which also regenerates the image and the pin and token texts.
        isUpdated = false;
        loadDataTicket();
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Posted to the UI thread so the task can call this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarUpdate.setVisibility(visibility);
            }
        });
    }
    /**
     * Shows a dialog with an OK button that cancels it. It runs through activity.runOnUiThread, so
     * onAttach must already have run.
     */
    public void mensajeAyuda(final String title, final String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }
}
