/*
 * Dialog that lists parts in a collapsible panel and passes user actions to a listener held in a
 * static field. newInstance places the request in the arguments and sets that field; onCreateView
 * restores the request, creates the adapter in initData and wires the accept button, enable switch
 * and arrow. Sending a row yields an ObjResponse for onSendUSSD, and the accept button asks for
 * initUSSDAutomatic. The public update methods go through the adapter, so they work only after
 * onCreateView.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd.legacy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

import java.io.Serializable;
import java.util.List;

/**
 * The listener is static, so all instances share it and each newInstance call replaces it; this
 * class sets it nowhere else.
 */
public class UssdPartDialogFragmentLegacy extends DialogFragment {
    public static final String DATOS_RESPONSE = "USSDPartial";
    public static CommunicadorDialogListener communicator;
    /**
     * Static nested so it serializes on its own; its list is the one the adapter edits.
     */
    public static class ObjRequest implements Serializable {
        public List<PartItemLegacy> data;
    }
    /**
     * Both places that build a response set send to true.
     */
    public class ObjResponse implements Serializable {
        public boolean send;
        public PartItemLegacy data;
    }

    public View rootView;
    public Button btnAceptar;
    public Switch swhabilitar;
    public String HEAD_LOG = "yE39VXH4km ";
    public Context context;
    public PartListLegacyAdapter adapter;
    public RecyclerView rvList;
    private ImageView imgArrow;
    /**
     * Set to false in onCreateView to match the hidden list.
     */
    private boolean isRecyclerViewVisible = true;

    public ObjRequest datos;

    public static UssdPartDialogFragmentLegacy newInstance(ObjRequest datosRequest, CommunicadorDialogListener communicadorAlertaListener) {
        UssdPartDialogFragmentLegacy frag = new UssdPartDialogFragmentLegacy();
        communicator = communicadorAlertaListener;
        // An exception here is dropped, leaving the fragment without the arguments that
        // onCreateView expects.
        try {
            Bundle args = new Bundle();
            args.putSerializable(DATOS_RESPONSE, datosRequest);
            frag.setArguments(args);
        } catch (Exception e) {
        }
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes context from the created view; the adapter keeps the one from onCreateView.
        context = view.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ussd_part, container, false);
        rvList = rootView.findViewById(R.id.rvList);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        swhabilitar = rootView.findViewById(R.id.swhabilitar);
        imgArrow = rootView.findViewById(R.id.img_arrow);

        // Inicialmente ocultar el RecyclerView
        rvList.setVisibility(View.GONE);
        // Matches the hidden list, so the first toggle shows it.
        isRecyclerViewVisible = false;

        Bundle arg = getArguments();
        // If the key is absent or the cast fails, datos stays null, and initData needs it.
        if (arg.containsKey(UssdPartDialogFragmentLegacy.DATOS_RESPONSE)) {
            try {
                datos = (ObjRequest) arg.getSerializable(UssdPartDialogFragmentLegacy.DATOS_RESPONSE);
            } catch (Exception ignn) {
            }
        }
        // El adaptador necesita el contexto antes de onViewCreated
        context = rootView.getContext();
        // Needs rvList and context already set, and must precede the switch listener, which uses
        // the adapter.
        initData();
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener stored, the tap does nothing.
                if (communicator != null) {
                    communicator.initUSSDAutomatic();
                }
            }
        });
        // Every change also toggles the list; starting hidden, turning the switch on unlocks
        // unsent rows and opens the list, and turning it off locks them and closes it.
        swhabilitar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkCompound, boolean status) {
                if (status) {
                    adapter.enableSwitches();
                } else {
                    adapter.disableSwitches();
                }
                toggleRecyclerViewVisibility();
            }
        });

        // Configurar clic en la imagen de la flecha para alternar la visibilidad del RecyclerView
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecyclerViewVisibility();
            }
        });

        return rootView;
    }

    /**
     * The adapter calls this before marking the item, so obj arrives with enviado false.
     */
    public PartListLegacyAdapter.OnItemClickListener onItemClickListener = new PartListLegacyAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, PartItemLegacy obj) {
            ObjResponse response = new ObjResponse();
            response.send = true;
            response.data = obj;
            // A missing listener drops the response, but the adapter still marks the item sent
            // afterwards.
            if (communicator != null) {
                communicator.onSendUSSD(response);
            }
        }
    };

    /**
     * datos.data is handed over by reference, so row edits change the request's list.
     */
    private void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PartListLegacyAdapter(context, datos.data);
        adapter.setOnItemClickListener(onItemClickListener);
        rvList.setAdapter(adapter);
    }

    public void cambiarEstadoSwitch(int pos, boolean status) {
        adapter.cambiarEstadoSwitch(pos, status);
    }

    /**
     * Items whose package number has no row are ignored.
     */
    public void updateItemData(PartItemLegacy newItem) {
        int pos = adapter.encontrarPosicionPorId(newItem.getNoPaquete());
        if (pos >= 0)
            adapter.modificarItem(pos, newItem);
    }

    /**
     * The row is replaced only when found, but the listener is called regardless.
     */
    public void enviarItemData(PartItemLegacy newItem) {
        int pos = adapter.encontrarPosicionPorId(newItem.getNoPaquete());
        if (pos >= 0)
            adapter.modificarItem(pos, newItem);
        ObjResponse response = new ObjResponse();
        response.send = true;
        response.data = newItem;
        communicator.onSendUSSD(response);
    }

    public interface CommunicadorDialogListener {
        void onSendUSSD(ObjResponse response);
        void initUSSDAutomatic();
    }

    /**
     * Swaps visibility and the arrow icon, then flips the flag; from the start state one call
     * shows the list with the up arrow.
     */
    private void toggleRecyclerViewVisibility() {
        if (isRecyclerViewVisible) {
            rvList.setVisibility(View.GONE);
            imgArrow.setImageResource(R.drawable.ic_arrow_down); // Cambiar la imagen de la flecha
        } else {
            rvList.setVisibility(View.VISIBLE);
            imgArrow.setImageResource(R.drawable.ic_arrow_up); // Cambiar la imagen de la flecha
        }
        isRecyclerViewVisible = !isRecyclerViewVisible;
    }
}
