/*
 * Shows a list of bank security operations and sends each tap either to a form screen or to a
 * yes/no dialog. onCreateView sets up the RecyclerView with a vertical LinearLayoutManager, then
 * initData builds nine CardItem entries, hands them to an OperationCardAdapter and attaches
 * onItemClickListener. The adapter reports the tapped entry's OperationType to onGetItemClick. For
 * most types it replaces R.id.containerView with the matching form fragment and pushes that change
 * onto the back stack; for deleting the registration it opens a dialog that dials a USSD code
 * through the host activity. The context field is captured in onCreateView and used by the adapter
 * and the dialogs, so onCreateView must run before any of them.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankAccountFormFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.CambioClaveFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.CardNumberPinFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.ChangePinFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.ReimprimirTarjetaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.forms.ConvertCucToCupFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.forms.ModifyLimitsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.forms.OpenUsdAccountFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CuentaFiscalFragment;

import java.util.ArrayList;
import java.util.List;

public class SecurityOperationsFragment extends Fragment {

    public View rootView;
    /**
     * Taken from the parent container in onCreateView and passed to the adapter and to each
     * AlertDialog.Builder; it stays null until onCreateView runs.
     */
    public Context context;
    public RecyclerView rvseguridad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);

        // The container's context is used instead of the fragment's, and it is stored before
        // initData runs because initData hands it to the adapter.
        context = container.getContext();

        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The list length is fixed once initData fills it, so the RecyclerView can skip resizing
        // itself when items change.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // initData must come after rvseguridad and context are assigned, because it sets the
        // adapter on that view and builds the adapter with that context.
        initData();

        return rootView;

    }
    
    /**
     * Builds the menu in display order: the order of the add calls is the order the cards appear
     * on screen. Every card is ItemType.Post, and only its OperationType tells the click handler
     * which screen to open.
     */
    private void initData() {
        
            List<CardItem> itemsOperaciones = new ArrayList<>();

            // Each card follows the same pattern: title, subtitle, icon, item type, then the
            // OperationType that onGetItemClick switches on.
            CardItem registro = new CardItem();
            registro.setTitulo("Registrarse");
            registro.setSubtitulo("Registrarse en el sistema");
            registro.setIcono(R.drawable.ic_registrarse_bandec);
            registro.setType(ItemType.Post);
            registro.setOperacion(OperationType.BANRegistrarse);
            itemsOperaciones.add(registro);

            CardItem delRegister = new CardItem();
            delRegister.setTitulo("Eliminar Registro");
            delRegister.setSubtitulo("Eliminar registro asociado a su cuenta");
            delRegister.setIcono(R.drawable.ic_eliminar_registro_bandec);
            delRegister.setType(ItemType.Post);
            delRegister.setOperacion(OperationType.BANEliminarRegistro);
            itemsOperaciones.add(delRegister);

            CardItem cambiopin = new CardItem();
            cambiopin.setTitulo("Cambio de Clave");
            cambiopin.setSubtitulo("Cambio de clave de acceso");
            cambiopin.setIcono(R.drawable.ic_cambio_pin_bandec);
            cambiopin.setType(ItemType.Post);
            cambiopin.setOperacion(OperationType.BANCambiarclave);
            itemsOperaciones.add(cambiopin);

            CardItem cambiopinmultibanca = new CardItem();
            cambiopinmultibanca.setTitulo("Cambio PIN Multibanca");
            cambiopinmultibanca.setSubtitulo("Cambio del pin de la tarjeta multibanca");
            cambiopinmultibanca.setIcono(R.drawable.ic_actualizar_cuenta_bandec);
            cambiopinmultibanca.setType(ItemType.Post);
            cambiopinmultibanca.setOperacion(OperationType.BANCambioPinMultibanca);
            itemsOperaciones.add(cambiopinmultibanca);

            CardItem cambioLimite = new CardItem();
            cambioLimite.setTitulo("Cambio de Límites");
            cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
            cambioLimite.setIcono(R.drawable.ic_cambio_limites_bandec);
            cambioLimite.setType(ItemType.Post);
            cambioLimite.setOperacion(OperationType.BANCambioLimite);
            itemsOperaciones.add(cambioLimite);

            CardItem imprimirMLC = new CardItem();
            imprimirMLC.setTitulo("Imprimir Tarjeta USD");
            imprimirMLC.setSubtitulo("Apertura de cuenta en USD con respaldo en MLC");
            imprimirMLC.setIcono(R.drawable.ic_apertura_cuenta_bandec);
            imprimirMLC.setType(ItemType.Post);
            imprimirMLC.setOperacion(OperationType.BANImprimirMLC);
            itemsOperaciones.add(imprimirMLC);

            CardItem reimprimir = new CardItem();
            reimprimir.setTitulo("Reimpresión Tarjeta Red");
            reimprimir.setSubtitulo("Reimprimir tarjeta red");
            reimprimir.setIcono(R.drawable.ic_reimprimir_tarjeta_bandec);
            reimprimir.setType(ItemType.Post);
            reimprimir.setOperacion(OperationType.BANReimpresion);
            itemsOperaciones.add(reimprimir);

            CardItem pinDigital = new CardItem();
            pinDigital.setTitulo("Generar Código PIN");
            pinDigital.setSubtitulo("PIN no impreso");
            pinDigital.setIcono(R.drawable.ic_generar_pin_bandec);
            pinDigital.setType(ItemType.Post);
            pinDigital.setOperacion(OperationType.BANPinDigital);
            itemsOperaciones.add(pinDigital);

            CardItem cuentaFiscal = new CardItem();
            // Unlike the other cards, this title and subtitle come from string resources;
            // getString needs the fragment to be attached, and it is while onCreateView runs.
            cuentaFiscal.setTitulo(getString(R.string.head_cuenta_fiscal));
            cuentaFiscal.setSubtitulo(getString(R.string.subtitle_cuenta_fiscal));
            cuentaFiscal.setIcono(R.drawable.ic_apertura_cuenta_fiscal_bandec);
            cuentaFiscal.setType(ItemType.Post);
            cuentaFiscal.setOperacion(OperationType.BANCuentaFiscal);
            itemsOperaciones.add(cuentaFiscal);
            
            OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
            rvseguridad.setAdapter(adapterSeguridad);

            // The listener is attached after setAdapter, so a click can only reach it once the
            // adapter holds the full list.
            adapterSeguridad.setOnItemClickListener(onItemClickListener);
        
    }

    /**
     * Receives callbacks from OperationCardAdapter; all navigation decisions are made in
     * onGetItemClick.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        
        // Left empty; routing is based on the OperationType from onGetItemClick, not on the row
        // position.
        @Override
        public void onItemClick(View view, int position) { }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // getActivity() is non-null only while the fragment is attached, which holds whenever
            // its list is on screen and can be tapped.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // Each fragment branch uses addToBackStack(null), so pressing Back pops the form and
            // brings this list back. Each branch needs its own commit, and the break keeps the
            // next case from running.
            switch (operacion) {
                
                case BANRegistrarse:
                    mFragmentTransaction.replace(
                            R.id.containerView, 
                            new BankAccountFormFragment()
                    ).addToBackStack(null).commit();
                    break;
                case BANCambiarclave:
                    mFragmentTransaction.replace(
                            R.id.containerView, 
                            new CambioClaveFragment()
                    ).addToBackStack(null).commit();
                    break;
                // No screen change happens here: the transaction started above is not committed in
                // this branch, and a confirmation dialog is shown instead.
                case BANEliminarRegistro:

                    showDialogEliminarRegistro();
                    break;
                case BANCambioLimite:                    
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new ModifyLimitsFragment()
                    ).addToBackStack(null).commit();
                    break;
                    
                case BANCambioPinMultibanca:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new ChangePinFragment()
                    ).addToBackStack(null).commit();
                    break;
                
                case BANImprimirMLC:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new OpenUsdAccountFragment()
                    ).addToBackStack(null).commit();
                    break;
                    
                case BANReimpresion:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new ReimprimirTarjetaFragment()
                    ).addToBackStack(null).commit();
                    break;
                    
                case BANPinDigital:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new CardNumberPinFragment()
                    ).addToBackStack(null).commit();
                    break;
                    
                case BANConvertirCuenta:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new ConvertCucToCupFragment()
                    ).addToBackStack(null).commit();
                    break;
                    
                case BANCuentaFiscal:
                    
                    // setArguments must run before the fragment is committed. The bank is passed
                    // as ProductCategory.BANDEC under the key "DRsF1DGxtW".
                    Bundle arg = new Bundle();
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    
                    CuentaFiscalFragment cuentaFiscal = new CuentaFiscalFragment();
                    cuentaFiscal.setArguments(arg);
                    
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            cuentaFiscal
                    ).addToBackStack(null).commit();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation before deleting the registration. Only "Si" places the USSD call; "No"
     * has an empty handler and simply closes the dialog.
     */
    private void showDialogEliminarRegistro() {
         //Creamos un builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Colocamos el titulo
        builder.setTitle("Seleccione");
        //colocamos el mensaje
        builder.setMessage("¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ");
         
        //Colocamos un botton en positivo
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
 
            @Override
            public void onClick(DialogInterface dialog, int id) {
                 // A new TransferMovilActivity is created only to read getCodeAgent() and choose
                 // which host class to cast to. A null agent or a code containing "-1" uses
                 // MainActivity, and any other code uses MainActivity2; for example "5-1" goes to
                 // MainActivity and "51" goes to MainActivity2. The cast requires the host
                 // activity to be that class.
                 TransferMovilActivity bs = new TransferMovilActivity();
                 if (bs.getCodeAgent() != null){
                     if (bs.getCodeAgent().getCode().contains("-1" ))
                     ((MainActivity) getActivity()).actionCallUSSD("68*02");
                     else
                     ((MainActivity2) getActivity()).actionCallUSSD("68*02");
                 }else  ((MainActivity) getActivity()).actionCallUSSD("68*02");
            }
        });
         
        //Colocamos un boton en negativo
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
 
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
 
        //Creara el alert dialog
        AlertDialog alert = builder.create();
        //Lo mostramos en pantalla
        alert.show();
        }

    /**
     * Follows the same confirmation and host-selection steps as showDialogEliminarRegistro, but
     * calls the two-argument actionCallUSSD with "76" and "1".
     */
    private void showDialogImprimirUSD() {
         //Creamos un builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Colocamos el titulo
        builder.setTitle("Seleccione");
        //colocamos el mensaje
        builder.setMessage("¿Desea realizar la apertura de cuenta en USD con respaldo en MLC? "); 
        //Colocamos un botton en positivo
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
 
            @Override
            public void onClick(DialogInterface dialog, int id) {
                 // The branching is the same as in the delete dialog: a null agent or a code
                 // containing "-1" goes through MainActivity, and any other code goes through
                 // MainActivity2.
                 TransferMovilActivity bs = new TransferMovilActivity();
                 if (bs.getCodeAgent() != null){
                     if (bs.getCodeAgent().getCode().contains("-1" ))
                         ((MainActivity) getActivity()).actionCallUSSD("76","1");
                     else
                         ((MainActivity2) getActivity()).actionCallUSSD("76","1");
                 }
                    else
                    ((MainActivity) getActivity()).actionCallUSSD("76","1");  
                 }
            });
        
        //Colocamos un boton en negativo
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) 
            {
            }
        });        
 
        //Creara el alert dialog
        AlertDialog alert = builder.create();
        //Lo mostramos en pantalla
        alert.show();
    }

}
