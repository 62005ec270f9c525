/*
 * Builds the settings menu as a list of cards and opens the screen for whichever card is tapped.
 * onCreateView reads the stored codes from a fresh AppSettings. It adds the agent, MiBoleto and
 * bulevar cards only while their codes are not stored, around the fixed update, backup and
 * advanced cards. The adapter reports taps by OperationType to onItemClickListener. That listener
 * swaps the chosen fragment into containerView on the back stack, or for UpdateWallet dials a USSD
 * code through the host activity.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import android.content.Context;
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

import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.update.UpdateFragment;

import java.util.ArrayList;
import java.util.List;

public class ConfigMenuFragment extends Fragment {
    public Context context;
    public AppSettings msap;
    /**
     * These flags are set true in onCreateView from the stored codes and are never set back to
     * false, so an earlier true value survives a rebuild of the view.
     */
    public boolean agente_activo=false;
    public boolean miboleto_activo=false;
    public boolean banco_activo=true;
    public ConfigMenuFragment() {

    }

    /**
     * Only onGetItemClick acts; dispatch goes by the card's OperationType, and position-only
     * clicks are ignored.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // getActivity() must be non-null here, so taps are only handled while the fragment is
            // attached.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (operacion != null) {

                switch (operacion) {

                    // Each case replaces whatever is in containerView and adds the step to the
                    // back stack. Back then returns to this menu, whose view is rebuilt through
                    // onCreateView.
                    case ConfAgente:mFragmentTransaction.replace(R.id.containerView, new AgentActivationFragment()).addToBackStack(null).commit();
                        break;
                    case ConfMiBoleto:mFragmentTransaction.replace(R.id.containerView, new MiBoletoActivationFragment()).addToBackStack(null).commit();
                        break;
                    case ConfActualizar:mFragmentTransaction.replace(R.id.containerView, new UpdateFragment()).addToBackStack(null).commit();
                        break;
                    case ConfAvanzadas:mFragmentTransaction.replace(R.id.containerView, new SettingsFragment()).addToBackStack(null).commit();
                        break;
                    case ConfCuentas:mFragmentTransaction.replace(R.id.containerView, new AccountsFragment()).addToBackStack(null).commit();
                        break;
                    case ConfSalvas:mFragmentTransaction.replace(R.id.containerView, new BackupRestoreFragment()).addToBackStack(null).commit();
                        break;
                    case Bulevar:mFragmentTransaction.replace(R.id.containerView, new ActivationFragment()).addToBackStack(null).commit();
                        break;
                    case UpdateWallet:
                        // A stored agent code (non-empty, no "-1") means the host is expected to
                        // be MainActivity2, and MainActivity otherwise. A host of the other class
                        // makes the cast throw ClassCastException.
                        if (!msap.getCodigoAgente().contains("-1") && !msap.getCodigoAgente().isEmpty()) {
                        	((MainActivity2) getActivity()).actionCallUSSD("116");
                   		} else {
                        	((MainActivity) getActivity()).actionCallUSSD("116");
						}
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A new AppSettings is read on every view creation, so the cards reflect the codes stored
    	// at that moment, for example after returning from an activation screen.
    	msap = new AppSettings();
        View rootView = inflater.inflate(R.layout.nbqd4rregmwen, container, false);
        // Needs a non-null container, because the context is taken from it.
        context = container.getContext();
        RecyclerView rvfactura = rootView.findViewById(R.id.drawerList);
        rvfactura.setItemAnimator(new DefaultItemAnimator());
        rvfactura.setHasFixedSize(true);
        LinearLayoutManager llmFactura = new LinearLayoutManager(context);
        rvfactura.setLayoutManager(llmFactura);

        List<CardItem> itemsConfiguracion = new ArrayList<>();

        // Example: an agent code of "-1", a MiBoleto code of "ABC" and an empty bank code give
        // five cards in this order: agent, update, backup, bulevar and other settings.
        if (msap.getCodigoAgente().contains("-1") || msap.getCodigoAgente().isEmpty()) {
			CardItem habilitarAgente = new CardItem();
            habilitarAgente.setTitulo(context.getString(R.string.txt_config_habilitar_version_agente_menu));
            habilitarAgente.setSubtitulo(context.getString(R.string.txt_config_hab_descrip_version_agent));
            habilitarAgente.setIcono(R.drawable.ic_habilitar_version_agente);
            habilitarAgente.setOperacion(OperationType.ConfAgente);
            itemsConfiguracion.add(habilitarAgente);
		}else {
			agente_activo = true;
        }
		
		// Uses the same test as the agent card: a "-1" anywhere in the code, or an empty code,
		// keeps the card.
		if (msap.getCodigoMiBoleto().contains("-1") || msap.getCodigoMiBoleto().isEmpty()) {
			CardItem habilitarMiBoleto = new CardItem();
			habilitarMiBoleto.setTitulo(context.getString(R.string.txt_config_habilitar_version_miboleto_menu));
            habilitarMiBoleto.setSubtitulo(context.getString(R.string.txt_config_hab_descrip_version_miboleto));
			habilitarMiBoleto.setIcono(R.drawable.ic_modulo_vendedor_miboleto);
			habilitarMiBoleto.setOperacion(OperationType.ConfMiBoleto);
			itemsConfiguracion.add(habilitarMiBoleto);
					
			}else {
			miboleto_activo = true;
        }


        // The update, backup and advanced cards are always added, in this fixed order around the
        // conditional ones.
        CardItem actualizar = new CardItem();
        actualizar.setTitulo("Actualizar");
		actualizar.setSubtitulo("Actualizar aplicación libre de costo");
        actualizar.setIcono(R.drawable.ic_update_apk);
        actualizar.setOperacion(OperationType.ConfActualizar);
        itemsConfiguracion.add(actualizar);


		CardItem salva = new CardItem();
		salva.setTitulo("Respaldo y Restauras");
		salva.setSubtitulo("Respaldo y Restauras de los datos");
		salva.setIcono(R.drawable.ic_salva_restauras);
		salva.setOperacion(OperationType.ConfSalvas);
		itemsConfiguracion.add(salva);

		String bancoCodigo = msap.getCodigoBanco();
		// The card is hidden only once a code is stored (3 or more characters, no "-1"). The
		// request counter ("1", "2") and the "-1" marker keep it, so the code can still be entered.
		if (!msap.getCodigoBanco().contains("-1") && !msap.getCodigoBanco().isEmpty() && msap.getCodigoBanco().length() >= 3) {
			agente_activo = true;
		}else {
			CardItem bulevar = new CardItem();
			bulevar.setTitulo("Bulevar de Transfermóvil");
			bulevar.setSubtitulo("Habilitar bulevar de Transfermóvil");
			bulevar.setIcono(R.drawable.ic_activar_bulevar);
			bulevar.setOperacion(OperationType.Bulevar);
			itemsConfiguracion.add(bulevar);
		}

		CardItem otros = new CardItem();
        otros.setTitulo("Otras configuraciones");
		otros.setSubtitulo("Ajustes avanzados");
        otros.setIcono(R.drawable.ic_ajustes_avanzados);
        otros.setOperacion(OperationType.ConfAvanzadas);
        itemsConfiguracion.add(otros);

        OperationCardAdapter adapterFactura = new OperationCardAdapter(context, itemsConfiguracion);
        rvfactura.setAdapter(adapterFactura);
        
        adapterFactura.setOnItemClickListener(onItemClickListener);
        return rootView;
    }


}
