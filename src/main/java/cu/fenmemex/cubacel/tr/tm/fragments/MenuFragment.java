/*
 * Builds a configuration menu as a vertical RecyclerView list and routes taps on its entries. In
 * onCreateView the agent, MiBoleto and bank codes read through PhoneInfoHelper decide which
 * optional entries appear, while the update, backup and advanced entries are always listed. Each
 * entry carries a MenuOperation, and the click listener maps that value either to a settings
 * fragment handed to a fragment transaction with R.id.containerView, or, for UpdateWallet, to a
 * USSD call on the hosting activity. The msap field is created in onCreateView, so the listener
 * depends on the view having been created first.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;
import cu.fenmemex.cubacel.tr.tm.adapters.OptionAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.OptionItem;
import cu.fenmemex.cubacel.tr.tm.data.MenuOperation;
import cu.fenmemex.cubacel.transfermovil.PhoneInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento de menu de configuracion
 */
public class MenuFragment extends Fragment
{

    /**
     * Created anew in each onCreateView; the click listener reads the agent code through it, so it
     * is null until the view has been created.
     */
    public PhoneInfoHelper msap;
    public Context context;
    /**
     * Set to true in onCreateView by the agent-code test and also by the bank-code test.
     */
    public boolean agente_activo = false;
    /**
     * Set to true in onCreateView when the MiBoleto code is non-empty and has no "-1".
     */
    public boolean miboleto_activo = false;
    public boolean banco_activo = true;
    /**
     * Receives the MenuOperation of the tapped entry; an operation with no case below leaves
     * fragment null, so the tap does nothing.
     */
    public OptionAdapter.OnItemClickListener onItemClickListener = new OptionAdapter.OnItemClickListener()
    {
        @Override
        public void onGetItemClick( View view, MenuOperation itemOpciones )
        {
            Fragment fragment = null;
            // Requires the fragment to be attached, since getActivity() supplies the fragment
            // manager for the transaction.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().n();
            if ( itemOpciones != null )
            {
                switch ( itemOpciones )
                {
                    case ConfActualizar:
                        fragment = new UpdateFragment();
                        break;
                    case ConfAgente:
                        fragment = new AgentConfigFragment();
                        break;
                    case ConfMiBoleto:
                        fragment = new MiBoletoConfigFragment();
                        break;
                    case ConfCuentas:
                        fragment = new AccountsFragment();
                        break;
                    case Bulevar:
                        fragment = new BulevarFragment();
                        break;
                    case ConfSalvas:
                        fragment = new BackupRestoreFragment();
                        break;
                    case ConfAvanzadas:
                        fragment = new AdvancedSettingsFragment();
                        break;
                    case UpdateWallet:
                        // Repeats the agent-code test from onCreateView to pick the host type: a
                        // non-empty code without "-1" (say "1234") is taken to mean
                        // UssdHostActivity hosts this fragment, otherwise MainActivity; the cast
                        // throws ClassCastException if the host is the other type. Both paths send
                        // the same "116" string.
                        if ( !msap.getCodigoAgente().contains( "-1" ) && !msap.getCodigoAgente().isEmpty() )
                        {
                            UssdHostActivity activity_agent = ( UssdHostActivity ) getActivity();
                            activity_agent.actionCallUSSD( "116" );
                        }
                        else
                        {
                            MainActivity activity_client = ( MainActivity ) getActivity();
                            activity_client.actionCallUSSD( "116" );
                        }
                        // Returns early so the USSD action never reaches the fragment transaction
                        // below.
                        return;
                }
                if ( fragment != null )
                {
                    // Only reached for the fragment-backed cases; the chosen fragment and
                    // R.id.containerView are passed into the transaction's call chain.
                    fragmentTransaction.p( R.id.containerView, fragment ).f( null ).h();
                }
            }
        }

        @Override
        public void onItemClick( View view, int position )
        {

        }
    };

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        msap = new PhoneInfoHelper();
        View contactsLayout = inflater.inflate( R.layout.rdwodhjwstfhp, container, false );

        // The context comes from the parent container, so this relies on container being non-null.
        context = container.getContext();

        RecyclerView drawerList = contactsLayout.findViewById( R.id.drawerList );
        drawerList.setItemAnimator( new DefaultItemAnimator() );
        drawerList.setHasFixedSize( true );
        drawerList.setLayoutManager( new LinearLayoutManager( context ) );
        List<OptionItem> itemsOptionsList = new ArrayList<>();
        // A code counts as configured when it has no "-1" and is not empty: "-1" or "" adds the
        // entry for enabling the agent version, while a code such as "A12" only sets the flag.
        if ( !msap.getCodigoAgente().contains( "-1" ) && !msap.getCodigoAgente().isEmpty() )
        {
            agente_activo = true;
        }
        else
        {
            OptionItem itemOpciones = new OptionItem();
            itemOpciones.setTitulo( context.getString( R.string.txt_config_habilitar_version_agente_menu ) );
            itemOpciones.setSubtitulo( context.getString( R.string.txt_config_hab_descrip_version_agent ) );
            itemOpciones.setIcono( R.drawable.ic_habilitar_version_agente );
            itemOpciones.setOperacion( MenuOperation.ConfAgente );
            itemsOptionsList.add( itemOpciones );
        }
        // Same test for the MiBoleto code; an unconfigured code adds the MiBoleto enabling entry
        // after any agent entry.
        if ( !msap.getCodigoMiBoleto().contains( "-1" ) && !msap.getCodigoMiBoleto().isEmpty() )
        {
            miboleto_activo = true;
        }
        else
        {
            OptionItem itemOpciones = new OptionItem();
            itemOpciones.setTitulo( context.getString( R.string.txt_config_habilitar_version_miboleto_menu ) );
            itemOpciones.setSubtitulo( context.getString( R.string.txt_config_hab_descrip_version_miboleto ) );
            itemOpciones.setIcono( R.drawable.ic_modulo_vendedor_miboleto );
            itemOpciones.setOperacion( MenuOperation.ConfMiBoleto );
            itemsOptionsList.add( itemOpciones );
        }

        // Update, backup and advanced entries are added unconditionally, so the list holds between
        // three and six items, in the order they are added here.
        OptionItem upApk = new OptionItem();
        upApk.setTitulo( "Actualizar" );
        upApk.setSubtitulo( "Actualizar aplicación libre de costo" );
        upApk.setIcono( R.drawable.ic_update_apk );
        upApk.setOperacion( MenuOperation.ConfActualizar );
        itemsOptionsList.add( upApk );

        OptionItem respaldar = new OptionItem();
        respaldar.setTitulo( "Respaldo y Restauras" );
        respaldar.setSubtitulo( "Respaldo y Restauras de los datos" );
        respaldar.setIcono( R.drawable.ic_salva_restauras );
        respaldar.setOperacion( MenuOperation.ConfSalvas );
        itemsOptionsList.add( respaldar );

        msap.getCodigoBanco();

        // Because && binds tighter than ||, the Bulevar entry is hidden when the bank code is
        // non-empty and contains "-1", or when it is three or more characters long; for example
        // "12" or "" adds the entry, while "-1" or "123" does not.
        if ( msap.getCodigoBanco().contains( "-1" ) && !msap.getCodigoBanco().isEmpty() || msap.getCodigoBanco().length() >= 3 )
        {
            agente_activo = true;
        }
        else
        {
            OptionItem habBulevar = new OptionItem();
            habBulevar.setTitulo( "Bulevar de Transfermóvil" );
            habBulevar.setSubtitulo( "Habilitar bulevar de Transfermóvil" );
            habBulevar.setIcono( R.drawable.ic_activar_bulevar );
            habBulevar.setOperacion( MenuOperation.Bulevar );
            itemsOptionsList.add( habBulevar );
        }

        OptionItem configAvanzadas = new OptionItem();
        configAvanzadas.setTitulo( "Otras configuraciones" );
        configAvanzadas.setSubtitulo( "Ajustes avanzados" );
        configAvanzadas.setIcono( R.drawable.ic_ajustes_avanzados );
        configAvanzadas.setOperacion( MenuOperation.ConfAvanzadas );
        itemsOptionsList.add( configAvanzadas );

        // Hands the adapter the built list and registers onItemClickListener so taps reach the
        // switch above.
        OptionAdapter optionAdapter = new OptionAdapter( context, itemsOptionsList );
        drawerList.setAdapter( optionAdapter );
        optionAdapter.setOnItemClickListener( onItemClickListener );

        return contactsLayout;
    }
}
