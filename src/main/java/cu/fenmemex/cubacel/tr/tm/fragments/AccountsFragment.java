/*
 * Shows the user's saved bank accounts as cards in a RecyclerView and routes card actions to other
 * screens. onCreateView must run first: it sets context, the views and the list, then calls
 * fillAdapter, which reads the accounts from AppConfigManager, masks each number and attaches
 * onItemClickListener to a new adapter. The card callbacks look the account up again in
 * AppConfigManager by the position they receive. They then open a transfer, edit or
 * company-transfer screen in containerView with the account passed in a Bundle, or show a QR code
 * or a share sheet. The add button and the empty-state image both run btnNewAccount, which
 * enforces a limit of 20 accounts.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.AccountCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.AccountCard;
import cu.fenmemex.cubacel.tr.tm.screens.bank.transfer.bpa.BpaTransferFragment;
import cu.fenmemex.cubacel.onat.BandecTransferFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banks.metropolitano.transfer.MetropolitanoTransferFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.CompanyTransferFragment;
import cu.fenmemex.cubacel.tr.tm.miboleto.ofertas.ClassicTransferFragment;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.utils.QrCodeUtils;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.MCBank;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AccountsFragment extends Fragment {
    public RecyclerView      rvList;
    public AccountCardAdapter adapterMyAccounts;
    public List<MCBank>               accountLists;
    /**
     * Set in onCreateView from the container; fillAdapter, onQR and every dialog builder here read
     * it, so none of them works before the view is created.
     */
    public Context context;
    public Activity        activity;

    public ImageView imCards;
    public FloatingActionButton btActionAccount;

    public String movil;
    /**
     * Prefix of the QR payload built in onQR; it holds its own comma, so the payload starts with
     * two fixed fields before the account number.
     */
    public String HEADER_TRANSFER = "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA";

    /**
     * Opens AccountFormFragment with no arguments, unlike onEditIten which passes cuenta_id, only
     * when the stored list is non-null and has fewer than 20 entries. For example, 19 stored
     * accounts open the form, while 20 accounts or a null list show the limit dialog instead.
     */
    public View.OnClickListener btnNewAccount= new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //Traemos el listado de las cuentas
            List<MCBank> mcBanks=AppConfigManager.getInstance().getAllMCBankLists();
            //Menos de 20 cuentas vamos a mostrar el formulario de la cuenta
            if (mcBanks!=null && mcBanks.size()<20)
                getActivity().getSupportFragmentManager().n()
                        .p(R.id.containerView, new AccountFormFragment())
                        .f(null)
                        .h();
            else
                showDialogMaxPermitidop();

        }
    };

    /**
     * Positions from the adapter go straight to AppConfigManager.getMCBank, so they point at the
     * right account only while the cards keep the order of the list that fillAdapter read.
     */
    public AccountCardAdapter.OnItemClickListener onItemClickListener = new AccountCardAdapter.OnItemClickListener() {
        @Override
        public void onTransfer(int position) {
            //Traemos la cuenta sobre la que se hizo el clic
            MCBank mcBank=AppConfigManager.getInstance().getMCBank(position);
            //Abrimos el fragment de la operción transferencia
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
            Bundle args=new Bundle();
            // This key holds the account's stored id, not its list position as onEditIten does.
            args.putInt("cuenta_origen_id",mcBank.getId());
            Fragment mainFragment;
            // The agency picks the transfer screen. BFI goes through a type-choice dialog that
            // opens its screen itself, and any other agency only shows an error, so both return
            // before the shared setArguments and commit chain below.
            switch (mcBank.getAgencia()) {
                case BPA:
                    mainFragment = new BpaTransferFragment();
                    break;
                case BANDEC:
                    mainFragment = new BandecTransferFragment();
                    break;
                case Metropolitano:
                    mainFragment = new MetropolitanoTransferFragment();
                    break;
                case MiTransfer:
                    mainFragment = new ClassicTransferFragment();
                    break;
                case BFI:
                    // Dialog Transferencia con empresa
                    showDialogTransferenciaEmpresa(args);
                    return;
                default:
                    showDialogError ();
                    return;
            }
            // Reached only for the four agencies that have a direct transfer screen.
            mainFragment.setArguments(args);
            fragmentManager.p(R.id.containerView, mainFragment).f(null).h();

        }

        @Override
        public void onEditIten(int position) {
            Bundle args=new Bundle();
            // Here the list position, not the account id, is stored under cuenta_id, so
            // AccountFormFragment receives an index.
            args.putInt("cuenta_id",position);
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
            Fragment accountForm = new AccountFormFragment();
            accountForm.setArguments(args);
            fragmentManager.p(R.id.containerView, accountForm).f(null).h();
        }

        @Override
        public void onDelete(int position,  int adapterPosition) {
            // Only adapterPosition is used to find the account, and position is ignored. Any
            // exception from the lookup or the delete is caught and discarded, and this method
            // does not rebuild the cards.
            try {
                //Obtener la cuenta mediante el ID
                MCBank account = AppConfigManager.getInstance().getMCBank(adapterPosition);
                AppConfigManager.getInstance().deleteMCBank(account);
            }catch(Exception e){

            }
        }

        @Override
        public void onQR(int position) {
            MCBank mcBank = AppConfigManager.getInstance().getMCBank(position);
            // Comma-separated payload with a trailing comma, e.g.
            // "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,<cuenta>,<movil>,".
            String            textToShare = HEADER_TRANSFER + "," +
                                                mcBank.getCuenta()          + "," +
                                                mcBank.getMovil_notificar() + ",";
            // The app drawable is decoded and handed to QrCodeUtils.ProductLogo together with the
            // payload and a colour resource to produce the bitmap shown in the popup.
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.fenmemex);
            Bitmap logo_fenmemex = QrCodeUtils.ProductLogo(bitmap, textToShare,false, R.color.primaryDarkColor);
            Dialog builder = new Dialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View vista = inflater.inflate(R.layout.osbh44hwedwe6, null);
            ImageView profileQr = (ImageView) vista.findViewById(R.id.profile_img_popup);

            profileQr.setImageBitmap(logo_fenmemex);

            // The no-title feature must be requested before setContentView, because Android
            // rejects feature requests once content has been added.
            builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(vista);
            builder.show();
        }

        @Override
        public void onShare(String account) {
            // Sends the text through the system chooser as plain text; the null chooser title
            // leaves the heading to the system.
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    "He compartido con usted desde Transfermóvil mi número de cuenta bancaria: " +
                            account +
                            " . Antes de usar la cuenta certifique la válidez de la cuenta"
            );
            intent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, null);
            startActivity(shareIntent);
        }
    };

    /**
     * Rebuilds the cards from scratch on each call: a new AccountCard list and a new adapter, with
     * the listener set on that adapter. When the stored list is null, nothing is attached and
     * imCards stays as it was.
     */
    public void fillAdapter(){
        try{
            //Creando la BD en el caso que nunca se haya creado
            AppConfigManager.init(context);
            //Obteniendo todas las cuentas configuradas a traves de la aplicación
            accountLists = AppConfigManager.getInstance().getAllMCBankLists();
            if (accountLists!=null) {
                List<AccountCard> cardAdapter = new ArrayList<>();
                for (MCBank account:
                        accountLists) {
                    int     id = account.getId();
                    String titulo = account.getAlias();
                    String subtitle = account.getCuenta();
                    // Keeps only the characters from index 12 on. For example, a 16-digit
                    // 1234567890123456 shows as XXXX XXXX XXXX 3456. A number shorter than 12
                    // characters throws here, the catch below logs it, and no adapter is set.
                    subtitle = "XXXX XXXX XXXX " + subtitle.substring(12);
                    String tipo_moneda = account.getTipo_moneda().name();
                    ServiceType tipoBanco = account.getAgencia();
                    AccountCard card = new AccountCard();
                    card.setId(id);
                    card.setTitulo(titulo);
                    card.setSubtitulo(subtitle);
                    card.setMoneda(tipo_moneda);
                    card.setBanco(tipoBanco);
                    card.setCuenta(account.getCuenta());
                    cardAdapter.add(card);
                }
                //Si hay algún elemento en la lista de cuentas
                if (cardAdapter.size()>0) {
                    //Ocultar la imagen de las tarjetas
                    imCards.setVisibility(View.GONE);
                }
                // Each card keeps the full account number in cuenta, while only the masked form is
                // shown as the subtitle.
                adapterMyAccounts = new AccountCardAdapter(context, getActivity(), cardAdapter);
                rvList.setAdapter(adapterMyAccounts);
                adapterMyAccounts.setOnItemClickListener(onItemClickListener);
            }
            } catch(Exception e){
                Log.e("ERROR",e.getMessage());
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gsz1fdtf0lmga, container,false);
        LinearLayoutManager layoutManager;
        // The container supplies context, so this fragment expects a non-null parent view group.
        context      = container.getContext();
        activity     = getActivity();
        imCards = (ImageView) rootView.findViewById(R.id.imCards);
        rvList = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the list itself.
        rvList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);
        btActionAccount=(FloatingActionButton)rootView.findViewById(R.id.btActionAccount);
        btActionAccount.setOnClickListener(btnNewAccount);
        // A long press makes the button draggable for one gesture. Returning true consumes the
        // long press, so the click listener does not also fire.
        btActionAccount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Each move places the button at the raw screen touch point minus fixed
                        // offsets. ACTION_UP removes this listener and falls through to default.
                        // Returning true consumes every event while it is attached, so lifting the
                        // finger does not trigger a click.
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                v.setX(motionEvent.getRawX() - 120);
                                v.setY(motionEvent.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.setOnTouchListener(null);

                            default:
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        // The empty-state image doubles as an add button, with the same 20-account limit.
        imCards.setOnClickListener(btnNewAccount);

        try{
            fillAdapter();
        } catch(Exception e){
            Log.e("ERROR",e.getMessage());
        }
        return rootView;
    }

    // Dialog de error con transferencia
    public void showDialogError (){
        // Shown by onTransfer for agencies without a transfer screen; the OK handler is empty
        // because pressing an AlertDialog button already closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Notificación")
                .setMessage("El banco especificado no tiene habilitada esta opción")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();

    }

    /**
     * Shown by btnNewAccount when the list is null or already holds 20 or more accounts; the
     * handler given with the Si label is empty.
     */
    private void showDialogMaxPermitidop(){
        //Creamos el cuadro de dialogo de aviso
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.r("Aviso");
        builder.i("Ha superado la cantidad de cuentas a insertar en la aplicación.");

        builder.n("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        androidx.appcompat.app.AlertDialog alert11 = builder.a();
        alert11.show();
    }
    /**
     * Lets the user pick BPA, BANDEC or Metropolitano for the given account id and passes that id
     * as cuenta_origen_id. The index i in the switch follows the order of array, so the two must
     * change together.
     */
    public void showDialogTransfer(int accountId){
        //Array para mostrar en el dialog
        CharSequence[] array = {"BPA", "BANDEC", "METROPOLITANO"};

        //Creamos el cuadro de dialogo para escoger el banco
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.r("Seleccione el banco");
        builder.g(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Abrimos el fragment de la operción transferencia
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
                Bundle args=new Bundle();
                args.putInt("cuenta_origen_id",accountId);
                Fragment mainFragment;
                // Any index outside 0 to 2 returns without opening a screen.
                switch (i) {
                    case 0:
                        mainFragment = new BpaTransferFragment();
                        break;
                    case 1:
                        mainFragment = new BandecTransferFragment();
                        break;
                    case 2:
                        mainFragment = new MetropolitanoTransferFragment();
                        break;
                    default:
                        return;
                }
                mainFragment.setArguments(args);
                fragmentManager.p(R.id.containerView, mainFragment).f(null).h();

            }
        });

        androidx.appcompat.app.AlertDialog alert11 = builder.a();
        alert11.show();

    }

    /**
     * For a BFI account, offers three company transfer types and opens CompanyTransferFragment
     * with the chosen one, keeping the cuenta_origen_id already in args.
     */
    private void showDialogTransferenciaEmpresa(Bundle args) {
        //Array con tipo de transferencia para mostrar en el dialog
        CharSequence[] tiposTransferencia = {
                context.getString(R.string.tx_bfi_transferencia_con_solic),
                context.getString(R.string.tx_bfi_transferencia_con_confirm),
                context.getString(R.string.tx_bfi_transferencia_indistinta)};

        AlertDialog.Builder builderTransfer = new AlertDialog.Builder(context);
        builderTransfer.setTitle("Seleccione opción");
        // Passing -1 means no entry starts checked, so the first tap is always a real choice and
        // opens the screen at once.
        builderTransfer.setSingleChoiceItems(tiposTransferencia, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Copies the passed Bundle, so CompanyTransferFragment receives the source account
                // and TransferType.
                Bundle transferArgs=new Bundle(args);
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
                CompanyTransferFragment companyTransferFragment = new CompanyTransferFragment();

                // The chosen index, 0 to 2 in the order of tiposTransferencia, is autoboxed to
                // Integer and stored as a Serializable; for example, tapping the third entry
                // stores 2.
                transferArgs.putSerializable("TransferType", item);
                companyTransferFragment.setArguments(transferArgs);
                fragmentManager.p(R.id.containerView, companyTransferFragment).f(null).h();

                //Cierro el dialog
                dialog.dismiss();
            }
        });

        // Salir has an empty handler; pressing it only closes the dialog without opening any
        // screen.
        builderTransfer.setNegativeButton("Salir",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertTransfer = builderTransfer.create();
        alertTransfer.show();
    }
}
