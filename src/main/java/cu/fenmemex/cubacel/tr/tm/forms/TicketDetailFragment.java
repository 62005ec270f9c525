/*
 * Shows one stored ticket purchase, loaded from AppConfigManager by an integer "id" argument. From
 * this screen the user can rename the ticket, start two USSD actions on it and view a QR code
 * built from its decrypted token. onCreateView binds the views and, when arguments exist, calls
 * loadDataTicket, which fills the fields, formats the "datos" string and renders the QR.
 * loadDataTicket stores the record in ticket, and submitForm, the QR dialog and the USSD actions
 * all read it from there. "datos" is pipe-separated entries of semicolon-separated id,
 * description, value and currency; all three parsers drop entries with fewer than four parts or a
 * value of "0".
 */
package cu.fenmemex.cubacel.tr.tm.forms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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

import cu.fenmemex.cubacel.tr.tm.config.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.config.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.config.model.QRMiBoleto;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.crypto.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.crypto.OfertasTask;
import cu.fenmemex.cubacel.tr.tm.scanner.QrLogoComposer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import x6.g_2;

public class TicketDetailFragment extends Fragment implements OfertasCallback {

    public View rootView;
    public TextView toolbar_title;
    public TextView txfecha;
    public TextView txfechaAtraccion;
    public TextView txSerieTarjeta;
    public TextView txIDBancoshow;
    public TextView txIDBTM;
    public TextView txDetallesAdicionales;
    public TextView txImporteCombustible;
    public TextView txPin;
    public TextView txToken;
    public AutoCompleteTextView edAlias;
    public TextInputLayout lyAlias;
    public ImageView btHelp;
    public ImageView btHelpEstado;
    public ImageView btnHelpActualizar;
    public CardView btnActualizarCupon;
    public CardView btnEstadoCupon;
    public ImageView ivQR;

    /**
     * Set false in onCreateView and true on the first refresh from the menu, so OfertasTask runs
     * at most once per created view; later refreshes only reload local data.
     */
    public boolean isUpdated;
    public ProgressBar progressBarUpdate;
    /**
     * Taken from the container in onCreateView rather than from onAttach, so it is only usable
     * after the view is created.
     */
    public Context context;
    /**
     * Captured in onAttach; mensajeAyuda and onSetProgressBarVisibility post to the UI thread
     * through it.
     */
    public Activity activity;
    private Button btnAceptar;
    /**
     * Stays null until loadDataTicket succeeds; every action that reads the ticket dereferences
     * this field.
     */
    public CompraBoleto ticket;
    public int id;



    /**
     * Formats the date as MM/dd/yyyy HH:mm:ss in the default time zone and splits it on slash or
     * space into [MM, dd, yyyy, HH:mm:ss]. It rebuilds the string as dd/MM/yyyy and drops the time
     * part.
     */
    private String invertirDiaMes(Date fecha) {
        try {
            SimpleDateFormat formatoEntrada = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String fechaFormateada = formatoEntrada.format(fecha);
            String[] partes = fechaFormateada.split("[/ ]");

            String mes = partes[0];
            String dia = partes[1];
            String anio = partes[2];

            return dia + "/" + mes + "/" + anio;
        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al invertir fecha", e);
            return "";
        }
    }

    /**
     * Reloads everything from storage, so calling it again after a refresh or an alias edit
     * repaints the screen from the stored record.
     */
    private void loadDataTicket() {
        try {

            // init must run before getInstance, here and in every other place that uses the
            // manager.
            AppConfigManager.init(context);
            // If no record matches id, the next dereference throws and the catch at the end only
            // logs it, leaving the views as they were.
            CompraBoleto boleto = AppConfigManager.getInstance().getBoletoListWithID(id);
            this.ticket = boleto;

            String fechaCompraInvertida = invertirDiaMes(boleto.getFechaCompra());
            String fechaIniInvertida = invertirDiaMes(boleto.getFechaInicial());
            String fechaFinInvertida = invertirDiaMes(boleto.getFechaVencimiento());

            txfecha.setText(fechaCompraInvertida);

            // Equal start and end dates show one date; otherwise they show as "start - end". Two
            // null dates both become "" and so show as a single blank.
            if (!fechaIniInvertida.equals(fechaFinInvertida)) {
                this.txfechaAtraccion.setText(fechaIniInvertida + " - " + fechaFinInvertida);
            } else {
                this.txfechaAtraccion.setText(fechaIniInvertida);
            }

            this.txSerieTarjeta.setText(String.valueOf(boleto.getIdOferta()));
            this.txIDBancoshow.setText(String.valueOf(boleto.getIdTransaccion()));
            this.txIDBTM.setText(String.valueOf(boleto.getIdTransferencia()));
            this.txImporteCombustible.setText(String.valueOf(boleto.getPrecio()) + " " + boleto.getMoneda());



            // The alias is only written when non-empty, so an empty stored alias keeps whatever
            // text the field already has.
            if (boleto.getAlias() != null && boleto.getAlias().length() > 0) {
                edAlias.setText(boleto.getAlias());
            }

            // The same datos string is parsed twice, once into styled text and once into objects
            // for the QR, using the same skip rules.
            cargarDetallesAdicionales(boleto.getDatos());
            List<QRMiBoleto.DetalleAdicional> detalles = parseDetallesFromTicket(boleto.getDatos());
            Bitmap custom_qr = createCustomQR(detalles);
            ivQR.setImageBitmap(custom_qr);

        } catch (Exception e){
            Log.e("EXCEPTION", e.getMessage());
        }
    }
    /**
     * Builds one line per valid entry, with the "id: descripcion" prefix in bold. A null or empty
     * input shows a fixed message instead.
     */
    private void cargarDetallesAdicionales(String detalles) {
        if (detalles == null || detalles.isEmpty()) {
            txDetallesAdicionales.setText("No hay detalles adicionales");
            return;
        }

        try {
            String[] listaDetalles = detalles.split("\\|");
            SpannableStringBuilder spannable = new SpannableStringBuilder();

            for (String detalle : listaDetalles) {
                String[] partes = detalle.trim().split(";");
                // Entries with fewer than four fields are skipped; any fields past the fourth are
                // ignored.
                if (partes.length < 4) continue;

                String id = partes[0].trim();
                String descripcion = partes[1].trim();
                String valor = partes[2].trim();
                String moneda = partes[3].trim();


                // A value of exactly "0" hides the entry; "00" or " 0" before trimming are handled
                // by the trim above, but "00" still shows.
                if (valor.equals("0")) continue;

                String texto = String.format("%s: %s", id, descripcion);
                String linea;
                // Example: "A1;Datos;-;CUP" gives "A1: Datos (cantidad ilimitada)",
                // "A1;Datos;500;CUP" gives "A1: Datos - 500 CUP", and any other currency shows the
                // value without a currency.
                if (valor.equals("-")) {
                    linea = String.format("%s (cantidad ilimitada)\n", texto);
                } else if (moneda.equals("CUP")) {
                    linea = String.format("%s - %s CUP\n", texto, valor);
                } else {
                    linea = String.format("%s - %s\n", texto, valor);
                }
                // The start offset is taken before appending, so the bold span covers only the
                // prefix of this line.
                int start = spannable.length();
                spannable.append(linea);
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD), start, start + texto.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            // Removes the trailing newline of the last line.
            if (spannable.length() > 0) {
                spannable.delete(spannable.length() - 1, spannable.length());
                txDetallesAdicionales.setText(spannable);
            } else {
                // Reached when entries existed but all were skipped, which is a different message
                // from the null or empty case.
                txDetallesAdicionales.setText("No hay detalles adicionales válidos");
            }
        } catch (Exception e) {
            txDetallesAdicionales.setText("Error al formatear los detalles");
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved unless the alias passes validation and the user confirms in the dialog.
     */
    private void submitForm() {
        if (!validateAlias()) {
            return;
        }
        final AlertDialog.Builder confirmdialog = new AlertDialog.Builder(context);
        confirmdialog.q(R.string.confirm);
        confirmdialog.n("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppConfigManager.init(context);
                // The stored alias is the raw field text, untrimmed, even though validation trims
                // it.
                String alias = edAlias.getText().toString();
                // Mutates the ticket loaded by loadDataTicket and passes that same object to
                // updateCompraMiboleto.
                ticket.setAlias(alias);
                AppConfigManager appConfigManager = AppConfigManager.getInstance();
                appConfigManager.updateCompraMiboleto(ticket);
                getFragmentManager().Y0();
            }
        });
        confirmdialog.k("NO", null);
        confirmdialog.t();
    }

    /**
     * Whitespace-only text counts as empty. It shows the error on the layout and focuses the
     * field; on success it disables the error display.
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
     * The soft keyboard is only forced visible when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Obtiene informacion del boleto
     */
    private void showEstadoTarjeta() {
        // The offer id is sent as the argument with code "114". This method differs from
        // showActualizarTarjeta only in that code and the prompt text.
        String id = String.valueOf(ticket.getIdOferta());
        String message = "¿Desea consultar el estado del boleto de la serie siguiente " + id + " ?";
        ViewGroup root = rootView.findViewById(R.id.frmBanco);
        UssdHelper.actionCallUSSDNoBackSimple(context, "114", id, message, root, getFragmentManager());
    }

    /**
     * Actualiza las credenciales de un boleto
     */
    private void showActualizarTarjeta() {
        // Same call as showEstadoTarjeta but with code "115"; both attach the prompt to the
        // frmBanco view.
        String id = String.valueOf(ticket.getIdOferta());
        String message = "¿Desea actualizar el boleto de la serie siguiente " + id + " ? ";
        ViewGroup root = rootView.findViewById(R.id.frmBanco);
        UssdHelper.actionCallUSSDNoBackSimple(context, "115", id, message, root, getFragmentManager());
    }

    /**
     * Runs through the activity field, so it needs onAttach to have run; the dialog itself uses
     * getContext().
     */
    public void mensajeAyuda (final String titulo, final String texto) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .r(titulo)
                        .i(texto)
                        .n("OK", null)
                        .n("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .t();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_update, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The first press blocks all touches on the window and shows a non-cancelable progress
        // dialog until the task's delayed callback undoes both.
        if (menuItem.getItemId() == R.id.action_update) {

            if (!isUpdated) {
                isUpdated = true;
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Actualizando boleto...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The task gets its own anonymous callback, not this fragment's onOfertasResult,
                // so the fragment's empty implementation is not involved in the refresh.
                new OfertasTask(getActivity().getContentResolver(), new OfertasCallback() {
                    @Override
                    public void onOfertasResult(boolean success, final int errorMsg, final String listOfertas) {
                        // Handler() binds to the looper of the calling thread, so the callback
                        // must arrive on a thread that has one. The dismiss, reload and message
                        // wait 3000 ms after the result, and are skipped once the fragment is
                        // detached.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // Touches are re-enabled before reloading, whether the task
                                // succeeded or not.
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                loadDataTicket();

                                // Both outcomes reload the ticket; only the wording of the message
                                // depends on success.
                                showMessage( success ? "Datos actualizados correctamente." : "Datos actualizados");



                            }
                        }, 3000);
                    }
                    @Override
                    public void onSetProgressBarVisibility(int visibility) {

                    }
                }).execute();
            } else {
                // After one refresh, further presses skip the task and just reload the stored
                // record.
                Toast.makeText(context, "Comprobando", Toast.LENGTH_SHORT).show();
                loadDataTicket();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(context)
                .i(message)
                .n("Aceptar", null)
                .d(false)
                .t();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Creating the view resets isUpdated, so a recreated view allows one more task refresh.
        rootView = inflater.inflate(R.layout.n5mswl4t2h8uc, container, false);
        isUpdated = false;
        setHasOptionsMenu(true);
        // The context comes from container, so a null container makes this line throw.
        context = container.getContext();
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        txfecha = rootView.findViewById(R.id.txfecha);
        // The start/end date range is shown in the view with id txfechaCompra, while the purchase
        // date goes to txfecha.
        txfechaAtraccion = rootView.findViewById(R.id.txfechaCompra);
        txSerieTarjeta = rootView.findViewById(R.id.txSerieTarjeta);
        txIDBancoshow = rootView.findViewById(R.id.txIDBancoshow);
        txIDBTM = rootView.findViewById(R.id.txIDBTM);
        txImporteCombustible = rootView.findViewById(R.id.txImporteCombustible);
        edAlias = rootView.findViewById(R.id.input_descripcion);
        lyAlias = rootView.findViewById(R.id.input__layout_descripcion);
        txDetallesAdicionales = rootView.findViewById(R.id.txDetallesAdicionales);

        ivQR = rootView.findViewById(R.id.ivQR);

        btnActualizarCupon = rootView.findViewById(R.id.btnActualizarCupon);
        btnEstadoCupon = rootView.findViewById(R.id.btnEstadoCupon);
        btnActualizarCupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActualizarTarjeta();
            }
        });
        btnEstadoCupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEstadoTarjeta();
            }
        });

        // Without arguments no ticket is loaded and ticket stays null.
        if (getArguments() != null) {

            // The argument is read through toString, so any stored type whose text is an integer
            // works; other text throws NumberFormatException here, outside any catch.
            id = Integer.parseInt(getArguments().get("id").toString());
            loadDataTicket();

        }
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Tapping the QR opens a choice of which single detail to embed.
        ivQR.setOnClickListener(v -> {
            showQRDetailsDialog();
        });


        this.btHelpEstado = (ImageView)rootView.findViewById(R.id.btHelpEstado);
        this.btHelpEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "Obtiene la información del boleto.");
            }
        });
        this.btnHelpActualizar = (ImageView)rootView.findViewById(R.id.btnHelpActualizar);
        this.btnHelpActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "Permite cambiar la clave del boleto.");
            }
        });
        this.btHelp = (ImageView)rootView.findViewById(R.id.btHelp);
        this.btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "Puede ver y gestionar los datos del boleto.");
            }
        });
        return this.rootView;
    }

    /**
     * Rebuilds the detail list with the same rules as parseDetallesFromTicket. It then either
     * shows a QR without details or asks the user to pick exactly one detail.
     */
    private void showQRDetailsDialog() {
        try {
            List<QRMiBoleto.DetalleAdicional> detalles = new ArrayList<>();
            String datosTicket = ticket.getDatos();

            if (datosTicket != null && !datosTicket.isEmpty()) {
                String[] listaDetalles = datosTicket.split("\\|");
                for (String detalle : listaDetalles) {
                    String[] partes = detalle.trim().split(";");
                    if (partes.length >= 4) {
                        String valor = partes[2].trim();
                        if (!valor.equals("0")) {
                            QRMiBoleto.DetalleAdicional detalleObj = new QRMiBoleto.DetalleAdicional();
                            detalleObj.setId(partes[0].trim());
                            detalleObj.setDescripcion(partes[1].trim());
                            detalleObj.setValor(valor);
                            detalleObj.setMoneda(partes[3].trim());
                            detalles.add(detalleObj);
                        }
                    }
                }
            }

            // With no valid details, a QR built with a null list is shown at once, after a toast.
            if (detalles.isEmpty()) {
                Toast.makeText(context, "No hay detalles adicionales", Toast.LENGTH_SHORT).show();
                Bitmap qrBitmap = createCustomQR(null);
                showDialogQR(qrBitmap);
            } else {

                // Options are labelled by description only, so two details with equal descriptions
                // look the same in the list.
                String[] opciones = new String[detalles.size()];
                for (int i = 0; i < detalles.size(); i++) {
                    QRMiBoleto.DetalleAdicional detalle = detalles.get(i);
                    opciones[i] = detalle.getDescripcion();
                }

                // A one-element array lets the lambda record the choice; -1 means nothing was
                // picked yet.
                final int[] selectedOption = {-1};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.r("Seleccionar un detalle para el QR");
                builder.setSingleChoiceItems(opciones, -1, (dialog, which) -> {
                    selectedOption[0] = which;
                });

                builder.n("Generar QR", (dialog, which) -> {
                    if (selectedOption[0] != -1) {
                        List<QRMiBoleto.DetalleAdicional> detallesSeleccionados =
                                new ArrayList<>();
                        // Only the chosen detail goes into the QR. The fragment's image is also
                        // replaced, so the screen keeps this QR until the next load.
                        detallesSeleccionados.add(detalles.get(selectedOption[0]));

                        Bitmap qrBitmap = createCustomQR(detallesSeleccionados);
                        ivQR.setImageBitmap(qrBitmap);
                        showDialogQR(qrBitmap);
                    } else {
                        Toast.makeText(context, "Debe seleccionar un detalle",
                                Toast.LENGTH_SHORT).show();
                    }
                });

                builder.k("Cancelar", null);
                builder.t();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error al procesar detalles", Toast.LENGTH_SHORT).show();
            Log.e("QR_SELECTION", "Error en showDetallesSelectionDialog", e);
        }
    }

    /**
     * Never returns null. An exception midway returns the details parsed up to that point.
     */
    private List<QRMiBoleto.DetalleAdicional> parseDetallesFromTicket(String datosTicket) {
        List<QRMiBoleto.DetalleAdicional> detalles = new ArrayList<>();

        if (datosTicket == null || datosTicket.isEmpty()) {
            return detalles;
        }

        try {
            String[] lineas = datosTicket.split("\\|");
            for (String linea : lineas) {
                String[] partes = linea.trim().split(";");
                if (partes.length >= 4) {
                    String valor = partes[2].trim();

                    if (!valor.equals("0")) {
                        QRMiBoleto.DetalleAdicional detalle = new QRMiBoleto.DetalleAdicional();
                        detalle.setId(partes[0].trim());
                        detalle.setDescripcion(partes[1].trim());
                        detalle.setValor(valor);
                        detalle.setMoneda(partes[3].trim());

                        detalles.add(detalle);

                    }
                }
            }
        } catch (Exception e) {
            Log.e("PARSE_ERROR", "Error al parsear detalles", e);
        }
        return detalles;
    }


    /**
     * Decrypts the token with the transaction id, the UTF-8 bytes of the transfer id and the
     * constant 2. The plaintext is split on "|", with field 0 the token and field 1 the pin. These
     * and the ticket's ci go into a QRMiBoleto, which is turned into text by the g_2 call chain
     * and drawn by QrLogoComposer.
     */
    private Bitmap createCustomQR(List<QRMiBoleto.DetalleAdicional> detalles) {
        try {
            //desencriptar
            byte[] idTransferenciaBytes = ticket.getIdTransferencia().getBytes("UTF-8");
            String datosEncriptados = ticket.getToken();

            String qrText = AesCryptoUtils.decryptMonedasWallet(datosEncriptados, ticket.getIdTransaccion(), idTransferenciaBytes, 2);
            // Plaintext with fewer than two pipe-separated fields throws
            // ArrayIndexOutOfBoundsException, which the catch turns into a null bitmap.
            String[] datos = qrText.split("\\|");
            QRMiBoleto qrMiBoleto = new QRMiBoleto();
            qrMiBoleto.setPin(datos[1]);
            qrMiBoleto.setToken(datos[0]);
            qrMiBoleto.setCi(ticket.getCi());

            // A null or empty list leaves the details unset, so such a QR holds only token, pin
            // and ci.
            if (detalles != null && !detalles.isEmpty()) {
                qrMiBoleto.setDetallesAdicionales(detalles);
            }

            qrText = new g_2().d().b().q(qrMiBoleto);

            Log.d("QR_JSON", "QR generado");

            // The launcher mipmap is decoded and passed to ProductLogo together with the text and
            // the color resource id.
            Bitmap rawQR = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher_fenmemex_rectangle);

            Bitmap logo = QrLogoComposer.
                    ProductLogo(rawQR, qrText, false, R.color.primaryDarkColor);

            // Scaled to 700 by 700 pixels with filtering off.
            return Bitmap.createScaledBitmap(logo, 700, 700, false);

        } catch (Exception e) {
            Log.e("QR_ERROR", "Error al generar QR", e);
            // Callers pass this null to setImageBitmap, which clears the image.
            return null;
        }
    }

    private void showDialogQR(Bitmap image) {
        try {
            // The QR dialog is a plain Dialog with a custom layout rather than an AlertDialog.
            Dialog builder = new Dialog(context);
            LayoutInflater inflater =
                    (LayoutInflater)context.
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.d6q9rnyd4ox9e, null);
            ImageView img_qr = dialogLayout.findViewById(R.id.profile_img_popup);
            img_qr.setImageBitmap(image);
            // requestFeature has to run before setContentView; Android throws if a window feature
            // is requested after content is added.
            builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(dialogLayout);
            builder.show();
        } catch (Exception e) {
            // Any failure while inflating or showing is reduced to a retry toast.
            Toast.makeText(context, "Error, vuelva a intentarlo",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts to the UI thread through the activity field, so a call from a background thread is
     * also handled.
     */
    @Override
    public void onSetProgressBarVisibility(int invisible) {
        final int visibility = invisible;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarUpdate.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onOfertasResult(boolean success, int errorMsg, String listOfertas) {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }
}
