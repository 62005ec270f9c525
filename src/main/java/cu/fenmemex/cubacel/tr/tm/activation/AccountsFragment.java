/*
 * Lists the bank accounts stored through DatabaseManager and routes the user's actions on them.
 * onCreateView inflates the layout, wires the add button and empty-state image, then calls
 * fillAdapter, which turns each MCBank into an AccountItem with a masked number and attaches an
 * AccountAdapter whose clicks go to onItemClickListener. Its callbacks open the account form,
 * delete a record, open a transfer screen chosen by the account's agency, show an image built from
 * an account payload, or share the account number. The context and activity fields are set in
 * onCreateView, so every later callback depends on that having run first.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.cuentas.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;
import cu.fenmemex.cubacel.tr.tm.onat.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountsFragment extends Fragment {

    public RecyclerView rvList;
    public FloatingActionButton btActionAccount;
    public AccountAdapter adapterMyAccounts;
    public Context context;
    public Activity activity;
    public ImageView imCards;
    public String movil;

    /**
     * Holds the list read by the last fillAdapter call, or null if the database returned none or
     * fillAdapter has not run.
     */
    public List<MCBank> accountLists;
    /**
     * Comma-separated prefix that onQR puts before the account fields of its payload.
     */
    public String HEADER_TRANSFER = "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA";


    public AccountsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.li7vqyrpkpxis, container, false);
        // The context comes from the parent container, not from the activity, and every later
        // dialog and resource lookup uses it.
        context = container.getContext();
        activity = getActivity();
        imCards = (ImageView) rootView.findViewById(R.id.imCards);
        rvList = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the items never change its own size, so it can skip
        // relayout of the whole list.
        rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);

        btActionAccount = (FloatingActionButton) rootView.findViewById(R.id.btActionAccount);
        btActionAccount.setOnClickListener(btnNewAccount);
        // A long press lets the button be dragged until the finger is lifted
        btActionAccount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // Raw screen coordinates minus fixed offsets place the button
                                // under the finger while it moves; setX and setY are relative to
                                // the parent view.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;

                            case MotionEvent.ACTION_UP:
                                // Removing the listener on lift ends the drag, so later touches go
                                // back to normal click handling.
                                view.setOnTouchListener(null);
                                break;
                        }
                        // Consuming every event while dragging keeps the click listener from
                        // firing at the end of the drag.
                        return true;
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The empty-state image opens the same add flow as the floating button.
        imCards.setOnClickListener(btnNewAccount);
        try {
            fillAdapter();

        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }
        return rootView;
    }

    public void fillAdapter() {
        try {
            // init must run before getInstance, which later callbacks use without calling init
            // again.
            DatabaseManager.init(context);
            accountLists = DatabaseManager.getInstance().getAllMCBankLists();

            // On a null list no adapter is set and the empty-state image stays visible.
            if (accountLists != null) {
                int id;
                String alias, cuenta, moneda;
                ProductCategory banco;
                List<AccountItem> items = new ArrayList<>();
                for (MCBank c : accountLists) {
                    id = c.getId();
                    alias = c.getAlias();
                    cuenta = c.getCuenta();
                    // Keeps everything from index 12 onward, so "1234567890123456" becomes "XXXX
                    // XXXX XXXX 3456". A number shorter than 12 characters throws here, the catch
                    // below logs it, and no adapter is attached.
                    cuenta = "XXXX XXXX XXXX " + cuenta.substring(12);
                    // The currency is shown as the enum constant's name.
                    moneda = c.getTipo_moneda().name();
                    banco = c.getAgencia();
                    AccountItem accountItem = new AccountItem();
                    accountItem.setId(id);
                    accountItem.setTitulo(alias);
                    accountItem.setSubtitulo(cuenta);
                    accountItem.setMoneda(moneda);
                    accountItem.setBanco(banco);
                    // The unmasked number is stored next to the masked subtitle so item actions
                    // can still use the full value.
                    accountItem.setCuenta(c.getCuenta());
                    items.add(accountItem);
                }
                // The image is hidden only when there is at least one item; an empty list still
                // gets an empty adapter and keeps the image visible.
                if (items.size() > 0) {
                    imCards.setVisibility(View.GONE);
                }
                adapterMyAccounts = new AccountAdapter(context, getActivity(), items);
                rvList.setAdapter(adapterMyAccounts);
                // The listener is attached after the adapter is created, since a new adapter is
                // built on every fillAdapter call.
                adapterMyAccounts.setOnItemClickListener(onItemClickListener);
            }
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }
    }

    public View.OnClickListener btnNewAccount = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<MCBank> mcBanksList = DatabaseManager.getInstance().getAllMCBankLists();
            // New accounts are allowed only while fewer than 20 are stored: with 19 the form
            // opens, with 20 the limit dialog appears. A null list also leads to the dialog.
            if (mcBanksList != null && mcBanksList.size() < 20) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                AccountFormFragment perfil = new AccountFormFragment();
                // Replacing the container and adding to the back stack lets Back return to this
                // list.
                mFragmentTransaction.replace(R.id.containerView, perfil).addToBackStack(null).commit();
            } else {
                showDialogMaxPermitidop();
            }
        }
    };

    public AccountAdapter.OnItemClickListener onItemClickListener = new AccountAdapter.OnItemClickListener() {

        @Override
        public void onEditIten(int id) {
            Bundle arg = new Bundle();
            arg.putInt("cuenta_id", id);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            AccountFormFragment perfil = new AccountFormFragment();
            perfil.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, perfil).addToBackStack(null).commit();
        }

        @Override
        public void onDelete(int position, int id) {
            MCBank bank;
            try {
                bank = DatabaseManager.getInstance().getMCBank(id);
                DatabaseManager.getInstance().deleteMCBank(bank);
            } catch (Exception ex) {

            }
        }

        @Override
        public void onTransfer(int id) {
            MCBank banco = DatabaseManager.getInstance().getMCBank(id);
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            TransferFragment tFragment;
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            Bundle b = new Bundle();
            // This one bundle, holding only the source account id, is handed to whichever branch
            // runs below.
            b.putInt("cuenta_origen_id", banco.getId());
            // Metropolitano, BANDEC, BPA and MiTransfer each open their own transfer fragment
            // directly; BFI and CLASICAEMP first ask for a transfer type; any other agency gets an
            // error dialog.
            switch (banco.getAgencia()) {
                case Metropolitano:
                    tFragment = new TransferFragment();
                    tFragment.setArguments(b);
                    fragmentTransaction.replace(R.id.containerView, tFragment).addToBackStack(null).commit();
                    break;

                case BANDEC:
                    cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment bFragment = new cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment();
                    bFragment.setArguments(b);
                    fragmentTransaction.replace(R.id.containerView, bFragment).addToBackStack(null).commit();
                    break;

                case BPA:
                    TransferFragment2 bpaFragment = new TransferFragment2();
                    bpaFragment.setArguments(b);
                    fragmentTransaction.replace(R.id.containerView, bpaFragment).addToBackStack(null).commit();
                    break;

                case BFI:

                    // This branch leaves the transaction from above uncommitted; the dialog starts
                    // its own transaction once an option is chosen.
                    showDialogTransferenciaEmpresa(b);

                    break;

                case CLASICAEMP:
                    showDialogTransferenciaEmpresarial(b);
                    break;

                case MiTransfer:
                    cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment mibanco = new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment();
                    mibanco.setArguments(b);
                    fragmentTransaction.replace(R.id.containerView, mibanco).addToBackStack(null).commit();
                    break;

                default:
                    showDialogError();
            }
        }

        @Override
        public void onQR(int id) {
            MCBank miCuenta = DatabaseManager.getInstance().getMCBank(id);

            // Payload is comma-joined and ends with a comma, for example
            // "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,<cuenta>,<movil>,". Account or mobile values
            // containing a comma would shift the fields.
            String cadena = HEADER_TRANSFER +
                    "," +
                    miCuenta.getCuenta() +
                    "," +
                    miCuenta.getMovil_notificar() +
                    ",";

            // The drawable is decoded fresh on every call and passed as the base image for the
            // builder.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.fenmemex);
            // Receives the payload string, a false flag and a color resource id, and the bitmap it
            // returns replaces the decoded one.
            bm = ProductLogoBuilder.
                    ProductLogo(bm,
                            cadena,
                            false,
                            R.color.primaryDarkColor);

            final Dialog settingsDialog = new Dialog(context);
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frrduiq9k0xcq, null);
            ImageView iv = (ImageView) v.findViewById(R.id.profile_img_popup);
            iv.setImageBitmap(bm);
            // The window feature must be requested before setContentView, or the framework throws.
            settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            settingsDialog.setContentView(v);
            settingsDialog.show();
        }

        @Override
        public void onShare(String sCuenta) {
            // Sends the number as plain text through ACTION_SEND; createChooser with a null title
            // always shows the system chooser instead of a default app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil mi número de cuenta bancaria: "
                            + sCuenta + " . Antes de utilizar la cuenta rectifique el número compartido.");
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);

        }
    };

    /**
     * Shown when the account limit in btnNewAccount is reached; the single button only closes the
     * dialog.
     */
    private void showDialogMaxPermitidop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Configurar Titulo
        builder.setTitle("Aviso");

        //Configurar el Mensaje
        builder.setMessage("Ha superado la cantidad de cuentas a insertar en la aplicación.");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //cancelar la operación
            }
        });


        //Crear dialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown by onTransfer for any agency without a transfer screen; OK just dismisses it.
     */
    public void showDialogError() {
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(context);
        //Configurar Titulo
        builder.setTitle("Notificación")
                //Configurar el Mensaje
                .setMessage("El banco especificado no tiene habilitada esta opción")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }

                });
        builder.show();
    }

    private void showDialogTransferenciaEmpresa(Bundle b) {
        // Three labelled options; the tapped index, 0 to 2, becomes the TransferType sent to the
        // BFI fragment.
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic),
                context.getString(R.string.tx_bfi_transferencia_con_confirm),
                context.getString(R.string.tx_bfi_transferencia_indistinta)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        //Titulo del AlertDialog
        builder.setTitle("Seleccione opción");
        // A checked item of -1 means nothing starts selected, so the first tap picks and navigates
        // at once.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The passed bundle is reused, so the BFI fragment receives both TransferType and
                // cuenta_origen_id.
                Bundle arg = b;
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                BfiTransferFragment transferenciaCuentasBFI = new BfiTransferFragment();
                // The int is boxed and stored under "TransferType"; choosing the second option
                // stores 1.
                arg.putSerializable("TransferType", i);
                transferenciaCuentasBFI.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, transferenciaCuentasBFI).addToBackStack(null).commit();
                // The dialog is dismissed after the commit so it does not stay over the new
                // fragment.
                dialogInterface.dismiss();
            }
        });
        // Salir closes the dialog with no navigation, and the bundle stays without a TransferType.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //cancelar la operación
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as showDialogTransferenciaEmpresa, but with only the first two options, so
     * TransferType is 0 or 1, and it opens the BfiTransferFragment from the qrpayment package.
     */
    private void showDialogTransferenciaEmpresarial(Bundle b) {
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic),
                context.getString(R.string.tx_bfi_transferencia_con_confirm)};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        //Titulo del AlertDialog
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment transferenciaBolsaClasicaEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment();
                // The caller's bundle is changed in place, so it ends up holding both
                // cuenta_origen_id and TransferType.
                b.putSerializable("TransferType", i);
                transferenciaBolsaClasicaEmpresarialEmpresa.setArguments(b);
                mFragmentTransaction.replace(R.id.containerView, transferenciaBolsaClasicaEmpresarialEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });
        // Leaving through Salir opens nothing; the account list remains the visible screen.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //cancelar la operación
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
