/*
 * Builds one slide of the intro. The factory methods pack a layout id, title, message and
 * background color into the argument Bundle, and onCreate reads them back into fields.
 * onCreateView then inflates that layout, finds the views with ids textTitle, textMessage and
 * main, sets black or white text for a few exact background colors, and fills in the colors and
 * texts. The inflated layout must contain those three ids.
 */
package cu.fenmemex.cubacel.tr.tm.presentacion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.transfermovil.R;

/**
 * Este framgent tiene que crearse dinamico para crear titulo y mensaje.
 */

public class IntroSlideFragment extends Fragment {

    /**
     * The Bundle keys written by newInstance and read in onCreate must match exactly.
     */
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    public LinearLayout aLayout;
    public View rootView;
    public TextView textTitle,textMessage;
    public int aColor;
    private int layoutResId;
    private String mensaje,titulo;
    private static final String ARG_LAYOUT_TITULO = "layoutRestTitulo";
    private static final String ARG_LAYOUT_MENSAJE = "layoutResMensaje";
    private static final String ARG_LAYOUT_COLOR = "layoutResColor";

    /**
     * Stores only the layout id, so onCreate later gets a null title and message and a color of 0,
     * because getInt returns 0 for an absent key.
     */
    public static IntroSlideFragment newInstance(int layoutResId) {
        IntroSlideFragment slide = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slide.setArguments(args);
        return slide;
    }


    public static IntroSlideFragment newInstance(int layoutResId, String title, String msg, int aColor) {
        IntroSlideFragment slide = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        args.putString(ARG_LAYOUT_TITULO, title);
        args.putString(ARG_LAYOUT_MENSAJE, msg);
        args.putInt(ARG_LAYOUT_COLOR, aColor);
        slide.setArguments(args);
        return slide;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments or no layout key, layoutResId keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
        titulo = getArguments().getString(ARG_LAYOUT_TITULO);
        mensaje = getArguments().getString(ARG_LAYOUT_MENSAJE);
        // When no color was passed, this yields 0, which is a fully transparent background.
        aColor = getArguments().getInt(ARG_LAYOUT_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(layoutResId, container, false);
        textTitle = rootView.findViewById(R.id.textTitle);
        textMessage = rootView.findViewById(R.id.textMessage);

        // Texto negro sobre fondos claros
        if (Color.CYAN == aColor || Color.YELLOW == aColor) {
            textTitle.setTextColor(Color.BLACK);
            textMessage.setTextColor(Color.BLACK);
        } else if (Color.BLACK == aColor) {
            // A black background gets white text. Any other color, for example Color.BLUE, matches
            // neither branch and keeps the layout's own text color, since the test is exact int
            // equality.
            textTitle.setTextColor(Color.WHITE);
            textMessage.setTextColor(Color.WHITE);
        }

        aLayout = rootView.findViewById(R.id.main);
        // The whole slide background comes from the view with id main, not from rootView.
        aLayout.setBackgroundColor(aColor);
        textTitle.setText(titulo);
        textMessage.setText(mensaje);

        return rootView;
    }
}
