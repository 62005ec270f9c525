/*
 * Lists the user's stored ticket purchases, behind an authentication check for one operation that
 * runs on each resume. When validateAuth reports a signed-in state, the list is rebuilt from
 * DatabaseManager. Otherwise a locked panel is shown, and its button opens AccessCodeDialog, which
 * reports back through onActivityResult with request code 1. Tapping a row opens a detail
 * fragment, and a long press starts a multi-select action mode whose delete marks tickets as
 * consumed. The QR action decrypts a ticket's token and pin and renders them, with one chosen
 * attraction, as a JSON QR code; cLists and the adapter share one order, so adapter positions
 * index straight into cLists.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.TicketListAdapter;
import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.OffersSmsTask;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountAction;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.QRMiBoleto;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's click listener and as an OffersCallback. Its own OffersCallback methods
 * are empty, so results of the task started in onResume are not handled here.
 */
public class TicketsFragment extends BaseAuthFragment implements TicketListAdapter.ViewHolder.ClickListener, OffersCallback {

    /**
     * Rebuilt by fillAdapter in the same order as the adapter's rows. onItemClicked, showQR and
     * the delete action index into it with adapter positions, so it must always be replaced
     * together with the adapter.
     */
    public List<CompraBoleto> cLists;
    public TicketListAdapter adapterCuentas;
    public Button btAcceder;
    public TextView txTextoAcceso;
    public RecyclerView rvFactura;
    public ConstraintLayout noAuthFragment;
    public FloatingActionButton actionButtonNuevo;
    public FloatingActionButton btnRefresh;
    public TransferMovilActivity bs = new TransferMovilActivity();

    /**
     * These three fields are set by validate (actionEntity also by onActivityResult) and passed to
     * AccessCodeDialog when btAcceder is tapped. They stay null until validate takes the NO_AUTH
     * or NO_REGISTRADO branch.
     */
    public AccountAction actionEntity;
    public OperationType operationEntity;
    public String titulo;
    public Context context;

    public TicketsFragment() {
    }

    /**
     * Returns the field captured from the container in onCreateView or given through setContext,
     * not the host's context, so it is null before either of those runs.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uymlwyvxwyfci, container, false);

        // Every dialog, toast and DatabaseManager call in this class uses this context.
        context = container.getContext();

        actionButtonNuevo =  rootView.findViewById(R.id.iButtonNuevo);
        // Stays hidden until loadData(true) shows it; a tap asks whether to close the session.
        actionButtonNuevo.setVisibility(View.GONE);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cerrarSesion();
            }
        });
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener(){
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onLongClick(View v) {

                // The touch listener is installed only after a long press and removes itself on
                // ACTION_UP, so later taps reach the click listener again. Returning true consumes
                // every event of the drag.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // The button follows the finger's screen position, shifted by
                                // fixed pixel offsets. For a touch at raw (500, 900) the button
                                // moves to (380, 475).
                                v.setX(event.getRawX() - 120);
                                v.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.setOnTouchListener(null);
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });


        rvFactura = rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager llmTickets = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(llmTickets);

        noAuthFragment = rootView.findViewById(R.id.noAuthFragment);
        txTextoAcceso = rootView.findViewById(R.id.txTextoAcceso);
        btAcceder = rootView.findViewById(R.id.btAcceder);
        btAcceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // REFRESH
        btnRefresh = rootView.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // validate picks the visible panel before the offers task starts. This fragment is that
        // task's callback, and its callback methods do nothing.
        validate();
        new OffersSmsTask(getContext().getContentResolver(), this).execute();
    }

    /**
     * True shows the list, both buttons and fresh data; false shows the locked panel. A failure
     * while filling the adapter is only logged, and the list stays visible with whatever adapter
     * it already had.
     */
    private void loadData(boolean isAutenticated){
        if (isAutenticated){
            noAuthFragment.setVisibility(View.GONE);
            rvFactura.setVisibility(View.VISIBLE);
            actionButtonNuevo.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            try {
                fillAdapter();
            } catch (Exception ex) {
                Log.e("TM_LOG", ex.getMessage());
            }
        }else {
            noAuthFragment.setVisibility(View.VISIBLE);
            rvFactura.setVisibility(View.INVISIBLE);
            actionButtonNuevo.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }
    }

    private void refreshData() {
        // Blocks all touches on the window while the progress dialog is up. The flag is cleared
        // only inside the delayed runnable below.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Actualizando boletos...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new OffersSmsTask(getActivity().getContentResolver(), new OffersCallback() {
            @Override
            public void onSetProgressBarVisibility(int code) {

            }

            @Override
            public void onOfertasResult(final boolean status, int respuestaApi, String responseMsg) {
                // Waits 3000 ms after the task reports before closing the progress dialog,
                // restoring touch and reloading the list, unless the fragment was detached.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null) return;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        fillAdapter();
                        // Both outcomes reload the list; status only changes the wording of the
                        // message.
                        if (status) {
                            showMessage("Datos actualizados correctamente.");
                        } else {
                            showMessage("Datos actualizados");
                        }
                    }
                }, 3000);

            }
        }).execute();
    }

    /**
     * The dialog can be closed only through its button.
     */
    private void showMessage(String message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Aceptar",null)
                .setCancelable(false)
                .show();
    }

    public void fillAdapter() {
        // Initialises DatabaseManager with the current context before getInstance is used.
        DatabaseManager.init(context);
        List<AccountItem2> itemsList = new ArrayList<>();
        cLists = DatabaseManager.getInstance().getAllMiBoletoCompraLists();
        // Each purchase becomes one row holding its id, offer id, state and consumed flag. No rows
        // are filtered here, so whatever getAllMiBoletoCompraLists returns is listed.
        for (CompraBoleto compra : cLists) {
            AccountItem2 accountItem = new AccountItem2(compra.getId(), compra.getIdOferta(), compra.getEstado(), compra.isConsumido());
            itemsList.add(accountItem);
        }
        // Each call replaces the previous adapter with a new one, which also drops any current
        // selection.
        adapterCuentas = new TicketListAdapter(this, itemsList, getActivity(), context);
        rvFactura.setAdapter(adapterCuentas);
    }

    @Override
    public void onItemClicked(int position) {
        // While the action mode is active, taps change the selection instead of navigating.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            CompraBoleto ticket = cLists.get(position);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            TicketDetailFragment tcTicketFragment = new TicketDetailFragment();
            Bundle b = new Bundle();
            // The detail fragment gets the ticket's database id as a string under the key "id".
            // The back stack entry lets Back return to this list.
            b.putString("id", String.valueOf(ticket.getId()));
            tcTicketFragment.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, tcTicketFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Non-null exactly while the selection action mode is on screen; onDestroyActionMode resets it
     * to null.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    private void toggleSelection(int position) {
        adapterCuentas.toggleSelection(position);
        int count = adapterCuentas.getSelectedItemCount();
        // Deselecting the last row ends the mode, and onDestroyActionMode then clears the
        // adapter's selection. Otherwise the title shows the count, for example "2" after long
        // presses on two different rows.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press starts the mode; later ones just toggle the pressed row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * Both callbacks are empty, so the task started from onResume changes nothing on this screen.
     */
    @Override
    public void onSetProgressBarVisibility(int code) {}

    @Override
    public void onOfertasResult(boolean status, int respuestaApi, String responseMsg) {

    }

    /**
     * Reloads the full ticket by the id of the row at this position instead of using the listed
     * copy, then parses its datos string into choices. It always reports the event as handled.
     */
    @Override
    public boolean showQR(int position) {
        // Obtén los datos del ticket
        CompraBoleto ticket = DatabaseManager.getInstance().getBoletoListWithID(cLists.get(position).getId());

        // Extrae los detalles para que el usuario seleccione
        List<QRMiBoleto.DetalleAdicional> detallesList = parseDetallesFromTicket(ticket.getDatos());

        // Muestra diálogo de selección
        showQRDetailsDialog(ticket, detallesList);
        return true;
    }

    private void showQRDetailsDialog(CompraBoleto ticket, List<QRMiBoleto.DetalleAdicional> detallesList) {
        try {
            // With no usable details, the QR is built without any attraction.
            if (detallesList.isEmpty()) {
                Toast.makeText(context, "No hay atracciones disponibles", Toast.LENGTH_SHORT).show();
                Bitmap qrBitmap = createCustomQR(ticket, null);
                showDialogQR(qrBitmap);
                return;
            }

            // Prepara los ítems para el diálogo
            String[] descripciones = new String[detallesList.size()];
            for(int i = 0; i < detallesList.size(); i++) {
                descripciones[i] = detallesList.get(i).getDescripcion();
            }

            // Diálogo con selección de un solo ítem
            final int[] seleccion = {-1};
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione el detalle para el QR");
            builder.setCancelable(false);

            builder.setSingleChoiceItems(descripciones, -1, (dialog, which) -> {
                seleccion[0] = which;
            });

            builder.setPositiveButton("Generar QR", (dialog, which) -> {
                // The positive button closes the dialog even when nothing was picked, so after the
                // toast the user has to open it again.
                if(seleccion[0] != -1) {
                    List<QRMiBoleto.DetalleAdicional> seleccionadosList = new ArrayList<>();
                    // Only the single picked detail goes into the QR, wrapped in a one-element
                    // list.
                    seleccionadosList.add(detallesList.get(seleccion[0]));

                    Bitmap qrBitmap = createCustomQR(ticket, seleccionadosList);
                    showDialogQR(qrBitmap);
                } else {
                    Toast.makeText(context, "Debe seleccionar un detalle", Toast.LENGTH_SHORT).show();
                }
            });

            builder.setNegativeButton("Cancelar", null);
            builder.show();

        } catch (Exception e) {
            Toast.makeText(context, "Error al procesar detalles", Toast.LENGTH_SHORT).show();
            Log.e("QR_SELECTION", "Error en showQRDetailsDialog", e);
        }
    }

    private Bitmap createCustomQR(CompraBoleto ticket, List<QRMiBoleto.DetalleAdicional> detallesSeleccionados) {
        try {
            String data = ticket.getToken();
            String TransaccionTM = ticket.getIdTransaccion();
            // The stored token is passed to decryptMonedasWallet along with the ticket's
            // transaction id, the UTF-8 bytes of its transfer id as salt, and the constant 2.
            byte[] salt = ticket.getIdTransferencia().getBytes("UTF-8");
            // El texto descifrado tiene la forma token|pin
            String[] list = AesCryptoUtils.decryptMonedasWallet(data, TransaccionTM, salt, 2).split("\\|");

            // Crear el objeto QRMiBoleto con los datos seleccionados
            QRMiBoleto qrData = new QRMiBoleto();
            // If the decrypted text has no separator, reading index 1 throws, and the catch below
            // returns null.
            qrData.setPin(list[1]);
            qrData.setToken(list[0]);
            qrData.setCi(ticket.getCi());

            // Agregar detalles seleccionados si existen
            if(detallesSeleccionados != null && !detallesSeleccionados.isEmpty()) {
                qrData.setDetallesAdicionales(detallesSeleccionados);
            }

            // Convertir a JSON
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonQR = gson.toJson(qrData);

            // Genera el QR
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_fenmemex_rectangle);
            Bitmap bm = ProductLogoBuilder.ProductLogo(logo, jsonQR, false, R.color.primaryDarkColor);

            // The image is scaled to a fixed 700 by 700 pixels with filtering off, so module edges
            // stay hard instead of blending.
            return Bitmap.createScaledBitmap(bm, 700, 700, false);

        } catch(Exception e) {
            // Any failure in decryption, serialization or drawing makes this method return null.
            Log.e("QR_ERROR", "Error al generar QR", e);
            return null;
        }
    }

    // Método para parsear los detalles desde el ticket
    private List<QRMiBoleto.DetalleAdicional> parseDetallesFromTicket(String datosTicket) {
        // Entries are separated by | and fields by ; in the order id;descripcion;valor;moneda. For
        // example, "7;Entrada;50;CUP|8;Otra;0;CUP|x;y" yields one detail (7, Entrada, 50, CUP).
        // The second entry is dropped because its valor is "0", and the third because it has fewer
        // than four fields. Fields past the fourth are ignored.
        List<QRMiBoleto.DetalleAdicional> detalles = new ArrayList<>();
        if(datosTicket == null || datosTicket.isEmpty()) return detalles;

        try {
            String[] elementos = datosTicket.split("\\|");
            for(String elemento : elementos) {
                String[] partes = elemento.trim().split(";");
                if(partes.length >= 4) {
                    String valor = partes[2].trim();
                    // The check compares against the exact text "0", so values such as "0.00" or
                    // "00" are kept.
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
            // On an exception, the details parsed before it are still returned.
            Log.e("PARSE_ERROR", "Error al parsear detalles", e);
        }
        return detalles;
    }






    /**
     * Shows the bitmap in a plain, untitled Dialog built from an inflated layout. Any failure
     * shows a retry toast instead.
     */
    private void showDialogQR(final Bitmap bm) {
        try {
            final Dialog settingsDialog = new Dialog(context);
            final View v = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frrduiq9k0xcq,null);
            final ImageView iv = (ImageView) v.findViewById(R.id.profile_img_popup);
            iv.setImageBitmap(bm);
            settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // before setContentView
            settingsDialog.setContentView(v);
            settingsDialog.show();
        } catch (Exception e) {
            Toast.makeText(context,"Error, vuelva a intentarlo",Toast.LENGTH_SHORT).show();
        }

    }

    private void validate() {
        // NO_AUTH sets up the dialog to authenticate and NO_REGISTRADO to register. ERRO_AUTH
        // shows the locked panel without touching those fields, so the dialog keeps whatever an
        // earlier call set.
        final OperationType operation = OperationType.Ticket_MiBoleto_Gestion;
        switch (validateAuth(operation)) {
            case NO_AUTH:
                Bundle datos = new Bundle();
                actionEntity = AccountAction.AUTENTICAR;
                operationEntity = operation;
                titulo = "MiBoleto";
                loadData(false);
                break;
            case NO_REGISTRADO:
                actionEntity = AccountAction.REGISTRO;
                operationEntity = operation;
                titulo = "MiBoleto";
                loadData(false);
                break;
            case AUTH_OK:
                loadData(true);
                break;
            case ERRO_AUTH:
                loadData(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one set through setTargetFragment in showDialog. Result codes 1
        // and 2 unlock the list. Code 3 switches the pending action to REGISTRO and keeps the
        // panel locked, so the next tap on btAcceder starts registration.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    loadData(true);
                }
                if (resultCode == 2) {
                    loadData(true);
                }
                if (resultCode == 3) {
                    actionEntity = AccountAction.REGISTRO;
                    loadData(false);
                }
                break;
        }

    }

    private void showDialog() {
        try {
            // Any exception while creating or showing the dialog is ignored, leaving the screen
            // unchanged.
            AccessCodeDialog dialogFrag = AccessCodeDialog.newInstance(operationEntity, actionEntity, titulo);
            dialogFrag.setTargetFragment(this, 1);
            dialogFrag.setCancelable(false);
            dialogFrag.show(getFragmentManager(), "fragment_PAGO");
        } catch (Exception ignored) {

        }
    }

    private void cerrarSesion() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Confirme");
        builder.setMessage("¿Desea cerrar la sección? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Signing out only clears the auth flag on this operation's stored key. validate
                // then reads it again and switches to the locked panel.
                AOperKey key = DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_MiBoleto_Gestion);
                key.setAuth(false);
                DatabaseManager.getInstance().updateAOperKey(key);
                validate();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Drives the selection mode started by onItemLongClicked. Its only action is the confirmed
     * removal of the selected tickets.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu is left as it was created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_remove: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Selected tickets are collected first and removed from cLists
                                    // only after the loop, so the positions from getSelectedItems
                                    // still point at the right entries while the loop reads them.
                                    List<CompraBoleto> removed = new ArrayList<>();
                                    for (int i : adapterCuentas.getSelectedItems()) {
                                        DatabaseManager.init(context);
                                        CompraBoleto cRemove = cLists.get(i);
                                        // Rows are marked as consumed and updated in the database
                                        // rather than deleted.
                                        cRemove.setConsumido(true);
                                        DatabaseManager.getInstance().updateCompraMiboleto(cRemove);
                                        removed.add(cRemove);
                                    }
                                    cLists.removeAll(removed);
                                    // The adapter drops the same positions, so it stays aligned
                                    // with cLists.
                                    adapterCuentas.removeItems(adapterCuentas.getSelectedItems());
                                    // UpdateMenu is called on either host activity type so its
                                    // menu reflects the removal.
                                    if (getActivity() instanceof MainActivity2) {
                                        ((MainActivity2) getActivity()).UpdateMenu();
                                    } else if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).UpdateMenu();
                                    }
                                    // Finishing the mode triggers onDestroyActionMode, which
                                    // clears the selection.
                                    mode.finish();
                                }
                            });
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode makes row taps open details again.
            adapterCuentas.clearSelection();
            actionMode = null;
        }
    }

}
