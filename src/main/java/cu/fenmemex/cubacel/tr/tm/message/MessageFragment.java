/*
 * Shows a title and a message over a solid background color inside a layout chosen by the caller.
 * The static factories pack the layout id, texts and color into the arguments Bundle, onCreate
 * copies them into fields, and onCreateView inflates the layout and applies them. The inflated
 * layout must contain TextViews with ids textTitle and textMessage and a LinearLayout with id
 * main, or the casts and setter calls in onCreateView fail.
 */
package cu.fenmemex.cubacel.tr.tm.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.R;

public class MessageFragment extends Fragment{
    /**
     * The factories write and onCreate reads under these same keys, so a key changed in one place
     * must change in the other.
     */
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private static final String ARG_LAYOUT_TITULO = "layoutRestTitulo";
    private static final String ARG_LAYOUT_MENSAJE = "layoutResMensaje";
    private static final String ARG_LAYOUT_COLOR = "layoutResColor";
    private int layoutResId;
    private String titulo;
    private String mensaje;
    /**
     * ARGB color int used both as the background and to choose the text color.
     */
    public int aColor;
    public View rootView;
    public LinearLayout aLayout;

    public TextView textTitle;
    public TextView textMessage;

    /**
     * Stores only the layout id, so onCreate reads the title and message as null and the color as
     * 0, the Bundle default for a missing int key; 0 is Color.TRANSPARENT.
     */
    public static MessageFragment newInstance(int layoutResId) {
        MessageFragment registerFragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        registerFragment.setArguments(args);
        return registerFragment;
    }
    public static MessageFragment newInstance(int layoutResId, String aTitulo, String aMensaje, int aColor) {
        MessageFragment registerFragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        args.putString(ARG_LAYOUT_TITULO, aTitulo);
        args.putString(ARG_LAYOUT_MENSAJE, aMensaje);
        args.putInt(ARG_LAYOUT_COLOR, aColor);
        registerFragment.setArguments(args);
        return registerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this key layoutResId keeps its field default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
        titulo = getArguments().getString(ARG_LAYOUT_TITULO);
        mensaje = getArguments().getString(ARG_LAYOUT_MENSAJE);
        aColor = getArguments().getInt(ARG_LAYOUT_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutResId,
                container, false);

        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        textMessage = (TextView) rootView.findViewById(R.id.textMessage);

        // Light backgrounds get black text, and black gets white text
        switch (aColor) {
            // Only these exact color values change the text color. Every other color keeps the
            // text color set in the layout.
            case Color.CYAN:
            case Color.YELLOW:
                textTitle.setTextColor(Color.BLACK);
                textMessage.setTextColor(Color.BLACK);
                break;
            case Color.BLACK:
                textTitle.setTextColor(Color.WHITE);
                textMessage.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }

        aLayout = (LinearLayout) rootView.findViewById(R.id.main);
        // For example, aColor Color.BLACK gives white text on a black background, while a
        // transparent 0 leaves the layout's text color and a clear background.
        aLayout.setBackgroundColor(aColor);

        textTitle.setText(titulo);
        textMessage.setText(mensaje);
        return rootView;
    }
}
