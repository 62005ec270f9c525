/*
 * Shows one stored purchase record, loaded from the local database by the integer id passed in the
 * fragment arguments. It fills labels with the record's dates, identifiers, price and extra
 * details, and renders a QR image from its decrypted token. onCreateView wires the views and
 * listeners and then calls loadDataTicket, which sets the ticket field that the coupon buttons,
 * the QR tap and the alias save all read. The details string in the record is pipe-separated
 * entries of semicolon-separated fields; it is parsed both into styled display text and into
 * detail objects embedded in the QR JSON. The menu refresh action runs an OffersSmsTask and
 * reloads the record after a delay, and alias edits are written back through DatabaseManager after
 * a confirmation dialog.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.OffersSmsTask;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.QRMiBoleto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers as an OffersCallback, but the refresh action hands OffersSmsTask its own anonymous
 * callback rather than this fragment.
 */
public class TicketDetailFragment extends Fragment implements OffersCallback {

    public View rootView;
    /**
     * Record shown on screen; set by loadDataTicket and replaced on every reload, and stays null
     * when the fragment has no arguments.
     */
    public CompraBoleto ticket;

    public TextView txfecha;
    public TextView txfechaAtraccion;
    public TextView txSerieTarjeta;
    public TextView txIDBancoshow;
    public TextView txIDBTM;
    public TextView txImporteCombustible;

    public AutoCompleteTextView edAlias;
    public TextInputLayout lyAlias;

    private Button btnAceptar;
    /**
     * Database key of the record, taken from the "id" argument.
     */
    public int id;
    public Context context;
    public TextView toolbar_title;
    public ImageView ivQR;
    public CardView btnActualizarCupon;
    public CardView btnEstadoCupon;

    public ImageView btHelpEstado;
    public ImageView btnHelpActualizar;
    public ImageView btHelp;

    public TextView txPin;
    public TextView txToken;

    /**
     * Cached in onAttach, which runs before onCreateView, so listeners can post work to the UI
     * thread through it.
     */
    public Activity activity;
    public ProgressBar progressBarUpdate;


    /**
     * Guards the refresh action: reset to false in each onCreateView and set true on the first
     * refresh, so later presses only reload from the database instead of starting the task again.
     */
    public boolean isUpdated;
    public TextView txDetallesAdicionales;


    public TicketDetailFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        isUpdated = false;
        setHasOptionsMenu(true);
        // Takes the context from the container, so the fragment must be placed in a container
        // view; dialogs, toasts and the database all use this context.
        context = container.getContext();

        toolbar_title = rootView.findViewById(R.id.toolbar_title);

        txfecha = rootView.findViewById(R.id.txfecha);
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


        // The coupon buttons and the QR tap read ticket, so they depend on this branch having
        // loaded a record.
        if (getArguments() != null) {
            // Converts the argument through toString, so an id stored either as an int or as a
            // numeric string parses; a non-numeric value throws NumberFormatException here.
            this.id = Integer.parseInt(getArguments().get("id").toString());
            loadDataTicket();
        }


        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        // Tapping the QR opens the detail picker, which can rebuild the image with a single chosen
        // detail.
        ivQR.setOnClickListener(v -> {
            showQRDetailsDialog();
        });




        // Each of the three help icons shows a fixed message through mensajeAyuda.
        btHelpEstado = (ImageView) rootView.findViewById(R.id.btHelpEstado);
        btHelpEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mensajeAyuda("Ayuda", "Obtiene la información del boleto.");

            }
        });


        btnHelpActualizar = rootView.findViewById(R.id.btnHelpActualizar);
        btnHelpActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mensajeAyuda("Ayuda", "Permite cambiar la clave del boleto.");

            }
        });


        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mensajeAyuda("Ayuda", "Puede ver y gestionar los datos del boleto.");

            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();

    }


    /**
     * DatabaseManager.init runs before every getInstance call. Any exception, such as a missing
     * record, is caught and logged, so the labels filled before the failure keep their new text
     * and the rest keep their old text.
     */
    private void loadDataTicket() {
        try {
            DatabaseManager.init(context);
            this.ticket = DatabaseManager.getInstance().getBoletoListWithID(this.id);

            // All three dates go through invertirDiaMes, which yields day/month/year with no time,
            // or an empty string on failure.
            String date = invertirDiaMes(this.ticket.getFechaCompra());
            String dateAtraccion = invertirDiaMes(this.ticket.getFechaInicial());
            String dateEnd = invertirDiaMes(this.ticket.getFechaVencimiento());

            this.txfecha.setText(date);

            // Shows "start - end" only when the two formatted days differ, so a single-day record
            // shows one date.
            if (!dateAtraccion.equals(dateEnd)) {
                this.txfechaAtraccion.setText(dateAtraccion + " - " + dateEnd);
            } else {
                this.txfechaAtraccion.setText(dateAtraccion);
            }

            this.txSerieTarjeta.setText(String.valueOf(this.ticket.getIdOferta()));
            this.txIDBancoshow.setText(String.valueOf(this.ticket.getIdTransaccion()));
            this.txIDBTM.setText(String.valueOf(this.ticket.getIdTransferencia()));
            // Price and currency are joined with a single space.
            this.txImporteCombustible.setText(String.valueOf(this.ticket.getPrecio()) + " " + this.ticket.getMoneda());

            // Only a non-empty alias is written, so an unset alias leaves the field empty.
            if (ticket.getAlias() != null && ticket.getAlias().length() > 0) {
                edAlias.setText(this.ticket.getAlias());
            }

            // Cargar detalles adicionales si existen
            cargarDetallesAdicionales(ticket.getDatos());

            // The initial QR embeds every non-zero detail; the picker in showQRDetailsDialog later
            // replaces it with a one-detail version.
            List<QRMiBoleto.DetalleAdicional> todosDetalles = parseDetallesFromTicket(ticket.getDatos());
            Bitmap qrBitmap = createCustomQR(todosDetalles);
            ivQR.setImageBitmap(qrBitmap);

        } catch (Exception ex) {
            Log.e("EXCEPTION", ex.getMessage());
        }
    }


    /**
     * Decrypts the stored token, using the transaction id and the UTF-8 bytes of the transfer id
     * as inputs, with 2 as the last argument. It expects the plain text to be "token|pin". It
     * builds a QRMiBoleto with token, pin and ci, serialises it with Gson and draws the QR. Any
     * exception, including a result with no pipe, makes it log and return null, and
     * setImageBitmap(null) then leaves the view with no image.
     */
    private Bitmap createCustomQR(List<QRMiBoleto.DetalleAdicional> detallesSeleccionados) {
        try {
            // Descifrado
            String data = ticket.getToken();
            String transaccionTM = ticket.getIdTransaccion();
            byte[] salt = ticket.getIdTransferencia().getBytes("UTF-8");
            String resultado = AesCryptoUtils.decryptMonedasWallet(data, transaccionTM, salt, 2);

            // split takes a regex, so the pipe is escaped; element 0 becomes the token and element
            // 1 the pin.
            String[] list = resultado.split("\\|");

            QRMiBoleto qrData = new QRMiBoleto();
            qrData.setPin(list[1]);
            qrData.setToken(list[0]);
            qrData.setCi(ticket.getCi());

            // Solo añadir detalles si vienen seleccionados
            if (detallesSeleccionados != null && !detallesSeleccionados.isEmpty()) {
                qrData.setDetallesAdicionales(detallesSeleccionados);
            }

            // Convertir a JSON (con pretty print)
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonQR = gson.toJson(qrData);

            // Generar QR
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_fenmemex_rectangle);
            Bitmap qrBitmap = ProductLogoBuilder.ProductLogo(logo, jsonQR, false, R.color.primaryDarkColor);
            // Scaling with filter false uses nearest-neighbour sampling, which keeps the module
            // edges sharp at 700 by 700.
            return Bitmap.createScaledBitmap(qrBitmap, 700, 700, false);

        } catch (Exception e) {
            Log.e("QR_ERROR", "Error al generar QR", e);
            return null;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu that contains action_update, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_update, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first press runs the task; later presses only toast and reload from the database.
        if (item.getItemId() == R.id.action_update) {
            if(!isUpdated){
                isUpdated = true;
                // FLAG_NOT_TOUCHABLE blocks touches on the whole window, and the dialog cannot be
                // cancelled; both last until the delayed runnable clears them.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Actualizando boleto...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The anonymous callback ignores progress updates and reacts only to the final
                // result.
                OffersSmsTask offersSmsTask = new OffersSmsTask(getActivity().getContentResolver(), new OffersCallback() {
                    @Override
                    public void onSetProgressBarVisibility(int visibility) {
                    }

                    @Override
                    public void onOfertasResult(final boolean wololo, int offers, String msg) {
                        // Waits 3000 ms before dismissing the dialog and reloading, skipped once
                        // the fragment is detached. The no-argument Handler binds to the looper of
                        // the thread that delivers the callback.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        if (progressDialog!=null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // Reloading after the task reads whatever the task stored
                                        // for this record.
                                        loadDataTicket();
                                        // wololo only chooses which of two success messages is
                                        // shown; the reload runs either way.
                                        if(wololo){
                                            showMessage("Datos actualizados correctamente.");
                                        }else{
                                            showMessage("Datos actualizados");
                                        }
                                    }
                                },
                                3000);

                    }
                });
                offersSmsTask.execute();
            }else{
                // Later presses skip the task and just reread the record.
                Toast.makeText(context, "Comprobando", Toast.LENGTH_SHORT).show();
                loadDataTicket();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The dialog cannot be cancelled, so it closes only through its Aceptar button.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Aceptar", null)
                .setCancelable(false)
                .show();
    }


    /**
     * Shows the bitmap in a title-less popup. Any exception, such as a failed inflate, becomes a
     * retry toast. A null bitmap still opens the popup, with an empty image.
     */
    private void showDialogQR(Bitmap bm) {
        try{
            final Dialog settingsDialog = new Dialog(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(R.layout.dialog_qr_popup, null);

            ImageView iv = v.findViewById(R.id.profile_img_popup);
            iv.setImageBitmap(bm);

            // requestFeature must come before setContentView; Android throws if a window feature
            // is requested after content is set.
            settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            settingsDialog.setContentView(v);

            settingsDialog.show();
        }catch (Exception e){
            Toast.makeText(context, "Error, vuelva a intentarlo", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Valida el alias y, tras confirmar, lo guarda en el boleto
     */
    private void submitForm() {

        // An empty or whitespace-only alias stops here with an inline error and no dialog.
        if (!validateAlias()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The saved alias is the raw text, not trimmed; trimming is used only for the
                // emptiness check. After saving, popping the back stack closes this screen.
                DatabaseManager.init(context);
                String alias = edAlias.getText().toString();
                ticket.setAlias(alias);
                DatabaseManager.getInstance().updateCompraMiboleto(ticket);
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * A whitespace-only alias counts as empty: it sets the hint error and moves focus to the
     * field. A valid alias calls setErrorEnabled(false), which clears any earlier error.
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
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Asks for confirmation and dials USSD code "114" with the offer id, through UssdDialogs. The
     * frmBanco view is cast to ViewGroup, so that layout id must be a ViewGroup.
     */
    private void showEstadoTarjeta(){
        String cadena = String.valueOf(this.ticket.getIdOferta());
        String msg = "¿Desea consultar el estado del boleto de la serie siguiente "+cadena+" ?";
        View root = rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDNoBackSimple(context, "114", cadena, msg, (ViewGroup) root, getFragmentManager());
    }

    /**
     * Same flow as showEstadoTarjeta, but with USSD code "115" and an update prompt.
     */
    private void showActualizarTarjeta(){
        String cadena = String.valueOf(this.ticket.getIdOferta());
        String msg = "¿Desea actualizar el boleto de la serie siguiente "+cadena+" ? ";
        View root = rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDNoBackSimple(context, "115", cadena, msg, (ViewGroup) root, getFragmentManager());
    }


    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Posts to the UI thread so the task may call this from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarUpdate.setVisibility(visibility);
            }
        });
    }


    @Override
    public void onOfertasResult(boolean b, int i, String s) {

    }


    /**
     * Runs on the UI thread, so it can be called from any thread. The second setPositiveButton
     * replaces the first, so the single OK button cancels the dialog.
     */
    public void mensajeAyuda(final String title, final String mensaje){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        // Set up the buttons
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();

            }
        });

    }


    /**
     * Each pipe-separated entry is read as type;description;value;currency. Entries with fewer
     * than four fields, or with value "0", are skipped, and fields past the fourth are ignored. A
     * value of "-" prints as unlimited, and only the currency CUP is appended after the value.
     * Example: "A;Datos;500;CUP|B;Voz;-;X|C;SMS;0;CUP" gives "A: Datos - 500 CUP" and "B: Voz
     * (cantidad ilimitada)" on two lines, with "A: Datos" and "B: Voz" in bold; C is dropped.
     */
    private void cargarDetallesAdicionales(String datos) {
        if (datos == null || datos.isEmpty()) {
            txDetallesAdicionales.setText("No hay detalles adicionales");
            return;
        }

        try {
            String[] elementos = datos.split("\\|");
            SpannableStringBuilder sb = new SpannableStringBuilder();

            for (String elemento : elementos) {
                String[] partes = elemento.trim().split(";");

                if (partes.length < 4) continue;

                String valor = partes[2].trim();
                if (valor.equals("0")) continue;

                String tipo = partes[0].trim();
                String descripcion = partes[1].trim();
                String moneda = partes[3].trim();

                // Construir línea base
                String lineaBase = String.format("%s: %s", tipo, descripcion);

                // Construir línea adicional
                String lineaCompleta;
                if (valor.equals("-")) {
                    lineaCompleta = String.format("%s (cantidad ilimitada)\n", lineaBase);
                } else {
                    if (moneda.equals("CUP")) {
                        lineaCompleta = String.format("%s - %s CUP\n", lineaBase, valor);
                    } else {
                        lineaCompleta = String.format("%s - %s\n", lineaBase, valor);
                    }
                }

                // Aplicar negrita solo a la línea base
                int start = sb.length();
                sb.append(lineaCompleta);
                sb.setSpan(new StyleSpan(Typeface.BOLD),
                        start,
                        start + lineaBase.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Every line ends in a newline, so only the last one is removed, leaving no blank line
            // at the bottom.
            if (sb.length() > 0) {
                sb.delete(sb.length()-1, sb.length());
                txDetallesAdicionales.setText(sb);
            } else {
                // Reached when every entry was skipped, for example when all values are "0".
                txDetallesAdicionales.setText("No hay detalles adicionales válidos");
            }

        } catch (Exception e) {
            txDetallesAdicionales.setText("Error al formatear los detalles");
            e.printStackTrace();
        }
    }


    /**
     * Applies the same skip rules as cargarDetallesAdicionales, so the initial QR carries exactly
     * the details listed on screen. It never returns null; on an exception it returns the entries
     * parsed before the failure.
     */
    private List<QRMiBoleto.DetalleAdicional> parseDetallesFromTicket(String datosTicket) {
        List<QRMiBoleto.DetalleAdicional> detalles = new ArrayList<>();
        if (datosTicket == null || datosTicket.isEmpty()) return detalles;

        try {
            String[] elementos = datosTicket.split("\\|");
            for (String elemento : elementos) {
                String[] partes = elemento.trim().split(";");

                if (partes.length < 4) continue;

                String valor = partes[2].trim();
                if (valor.equals("0")) continue;

                QRMiBoleto.DetalleAdicional detalle = new QRMiBoleto.DetalleAdicional();
                detalle.setId(partes[0].trim());
                detalle.setDescripcion(partes[1].trim());
                detalle.setValor(valor);
                detalle.setMoneda(partes[3].trim());

                detalles.add(detalle);
            }
        } catch (Exception e) {
            Log.e("PARSE_ERROR", "Error al parsear detalles", e);
        }
        return detalles;
    }



    /**
     * Rebuilds the detail list inline with the same skip rules. With no details it toasts and
     * shows a QR built with no details. Otherwise it offers a single-choice list, so at most one
     * detail goes into the QR.
     */
    private void showQRDetailsDialog() {
        try {
            List<QRMiBoleto.DetalleAdicional> detallesList = new ArrayList<>();

            String detallesStr = ticket.getDatos();
            if (detallesStr != null && !detallesStr.isEmpty()) {
                String[] elementos = detallesStr.split("\\|");
                for (String elemento : elementos) {
                    String[] partes = elemento.trim().split(";");
                    if (partes.length >= 4) {
                        String valor = partes[2].trim();
                        if (!valor.equals("0")) {
                            QRMiBoleto.DetalleAdicional detalle = new QRMiBoleto.DetalleAdicional();
                            detalle.setId(partes[0].trim());
                            detalle.setDescripcion(partes[1].trim());
                            detalle.setValor(valor);
                            detalle.setMoneda(partes[3].trim());
                            detallesList.add(detalle);
                        }
                    }
                }
            }

            // Si no hay detalles, generar QR básico
            if (detallesList.isEmpty()) {
                Toast.makeText(context, "No hay detalles adicionales", Toast.LENGTH_SHORT).show();
                Bitmap qrBasico = createCustomQR(null);
                showDialogQR(qrBasico);
                return;
            }

            // Mostrar lista de seleccion
            String[] descripciones = new String[detallesList.size()];
            for (int i = 0; i < detallesList.size(); i++) {
                descripciones[i] = detallesList.get(i).getDescripcion();
            }

            // A one-element array lets the lambdas change the choice; -1 means nothing chosen yet.
            final int[] seleccion = {-1};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccionar un detalle para el QR");

            builder.setSingleChoiceItems(descripciones, -1, (dialog, which) -> {
                seleccion[0] = which;
            });

            builder.setPositiveButton("Generar QR", (dialog, which) -> {
                // Pressing Generar QR with no choice only shows a toast, and the dialog still
                // closes because AlertDialog buttons dismiss it by default.
                if (seleccion[0] != -1) {
                    List<QRMiBoleto.DetalleAdicional> seleccionadosList = new ArrayList<>();
                    seleccionadosList.add(detallesList.get(seleccion[0]));
                    Bitmap qrBitmap = createCustomQR(seleccionadosList);
                    // The on-screen QR is replaced with the one-detail version until the next
                    // loadDataTicket rebuilds it with all details.
                    ivQR.setImageBitmap(qrBitmap);
                    showDialogQR(qrBitmap);
                } else {
                    Toast.makeText(context, "Debe seleccionar un detalle", Toast.LENGTH_SHORT).show();
                }
            });

            builder.setNegativeButton("Cancelar", null);
            builder.show();

        } catch (Exception e) {
            Toast.makeText(context, "Error al procesar detalles", Toast.LENGTH_SHORT).show();
            Log.e("QR_SELECTION", "Error en showDetallesSelectionDialog", e);
        }
    }


    /**
     * Formats the date as month/day/year time and swaps the first two fields, dropping the time.
     * For example, month 03, day 05 formats as "03/05/yyyy HH:mm:ss", which splits into 03, 05,
     * the year and the time, and returns "05/03/yyyy". A null date makes format throw, and the
     * method returns an empty string.
     */
    private String invertirDiaMes(Date fecha) {
        try {
            // Formato original (MM/dd/yyyy HH:mm:ss)
            SimpleDateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            // Formateo a cadena y separar partes
            String fechaStr = originalFormat.format(fecha);
            // Splitting on either a slash or a space separates the time from the year, so
            // partes[2] holds only the year.
            String[] partes = fechaStr.split("[/ ]"); // Divide por / o espacio

            // Reconstruir invertiendo mes y día
            String mes = partes[0];
            String dia = partes[1];
            String año = partes[2];

            return dia + "/" + mes + "/" + año;

        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al invertir fecha", e);
            return "";
        }
    }

}
