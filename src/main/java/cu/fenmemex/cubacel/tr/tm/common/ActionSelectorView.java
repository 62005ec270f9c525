package cu.fenmemex.cubacel.tr.tm.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ActionType;

/**
 * Componente personalizado para seleccionar la acción a realizar:
 * Solicitar, Modificar o Eliminar.
 * Utiliza tarjetas visuales con iconos y colores para indicar la selección.
 */
public class ActionSelectorView extends LinearLayout {
    
    private LinearLayout cardSolicitar;
    private LinearLayout cardModificar;
    private LinearLayout cardEliminar;
    private ImageView iconSolicitar;
    private ImageView iconModificar;
    private ImageView iconEliminar;
    private TextView txtSolicitar;
    private TextView txtModificar;
    private TextView txtEliminar;
    
    /**
     * Never null. NINGUNA means no selection, and setAccionSeleccionada maps null to it.
     */
    private ActionType accionSeleccionada = ActionType.NINGUNA;
    private OnAccionSelectedListener listener;
    
    private int colorSeleccionado;
    private int colorNormal;
    private int colorTextoSeleccionado;
    private int colorTextoNormal;
    
    /**
     * Interface para notificar cuando se selecciona una acción
     */
    public interface OnAccionSelectedListener {
        void onAccionSelected(ActionType accion);
    }
    
    public ActionSelectorView(Context context) {
        super(context);
        init(context);
    }
    
    public ActionSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ActionSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Colors and views must be loaded before aplicarEstado runs at the end, because it reads both.
     */
    private void init(Context context) {
        // Inflar el layout
        LayoutInflater.from(context).inflate(R.layout.mje37pprgfghh, this, true);
        
        // Cargar colores desde recursos
        colorSeleccionado = ContextCompat.getColor(context, R.color.blue3);
        colorNormal = ContextCompat.getColor(context, R.color.gris);
        colorTextoSeleccionado = ContextCompat.getColor(context, R.color.blue);
        colorTextoNormal = ContextCompat.getColor(context, R.color.gris);
        
        // Encontrar las vistas
        cardSolicitar = findViewById(R.id.cardSolicitar);
        cardModificar = findViewById(R.id.cardModificar);
        cardEliminar = findViewById(R.id.cardEliminar);
        
        iconSolicitar = findViewById(R.id.iconSolicitar);
        iconModificar = findViewById(R.id.iconModificar);
        iconEliminar = findViewById(R.id.iconEliminar);
        
        txtSolicitar = findViewById(R.id.txtSolicitar);
        txtModificar = findViewById(R.id.txtModificar);
        txtEliminar = findViewById(R.id.txtEliminar);
        
        // Configurar click listeners
        cardSolicitar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccion(ActionType.SOLICITAR);
            }
        });
        
        cardModificar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccion(ActionType.MODIFICAR);
            }
        });
        
        cardEliminar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccion(ActionType.ELIMINAR);
            }
        });
        
        // Estado inicial
        aplicarEstado();
    }
    
    /**
     * Maneja el toggle de una acción específica
     * Si ya está seleccionada, la deselecciona
     */
    private void toggleAccion(ActionType accion) {
        // Tapping the selected card clears it. Selecting another card replaces the current one, so
        // at most one action is selected.
        if (accionSeleccionada == accion) {
            // Si ya está seleccionada, deseleccionar
            accionSeleccionada = ActionType.NINGUNA;
        } else {
            // Seleccionar nueva acción
            accionSeleccionada = accion;
        }
        
        aplicarEstado();
        
        // Notificar al listener
        if (listener != null) {
            // Called on every tap, including a deselection, where the value passed is NINGUNA.
            listener.onAccionSelected(accionSeleccionada);
        }
    }
    
    /**
     * Aplica el estado visual según la acción seleccionada
     */
    private void aplicarEstado() {
        // Solicitar
        aplicarEstadoItem(cardSolicitar, iconSolicitar, txtSolicitar, 
                accionSeleccionada == ActionType.SOLICITAR);
        
        // Modificar
        aplicarEstadoItem(cardModificar, iconModificar, txtModificar,
                accionSeleccionada == ActionType.MODIFICAR);
        
        // Eliminar
        aplicarEstadoItem(cardEliminar, iconEliminar, txtEliminar,
                accionSeleccionada == ActionType.ELIMINAR);
    }
    
    /**
     * Aplica el estado visual a un item específico
     */
    private void aplicarEstadoItem(LinearLayout card, ImageView icon, TextView txt, boolean seleccionado) {
        // The selected state is set on the card itself. Icon and text colors are set here by hand.
        card.setSelected(seleccionado);
        
        if (seleccionado) {
            icon.setColorFilter(colorSeleccionado);
            txt.setTextColor(colorTextoSeleccionado);
        } else {
            icon.setColorFilter(colorNormal);
            txt.setTextColor(colorTextoNormal);
        }
    }
    
    /**
     * Establece el listener para cuando se selecciona una acción
     */
    public void setOnAccionSelectedListener(OnAccionSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Obtiene la acción actualmente seleccionada
     */
    public ActionType getAccionSeleccionada() {
        return accionSeleccionada;
    }
    
    /**
     * Establece la acción seleccionada programáticamente
     */
    public void setAccionSeleccionada(ActionType accion) {
        // Unlike toggleAccion and limpiarSeleccion, this does not notify the listener.
        this.accionSeleccionada = accion != null ? accion : ActionType.NINGUNA;
        aplicarEstado();
    }
    
    /**
     * Verifica si hay alguna acción seleccionada
     */
    public boolean haySeleccion() {
        return accionSeleccionada != ActionType.NINGUNA;
    }
    
    /**
     * Limpia la selección
     */
    public void limpiarSeleccion() {
        // Notifies the listener even if nothing was selected before.
        accionSeleccionada = ActionType.NINGUNA;
        aplicarEstado();
        
        if (listener != null) {
            listener.onAccionSelected(accionSeleccionada);
        }
    }
}
