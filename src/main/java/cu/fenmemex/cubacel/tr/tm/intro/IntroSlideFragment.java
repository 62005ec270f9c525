/*
 * Shows one slide of an intro carousel. The factory methods pack a layout id, and optionally a
 * title, message and background color, into the fragment's arguments. onCreate reads them back
 * into fields, and onCreateView inflates the layout, fills the two text views and paints the
 * background. With the one-argument factory, the title and message stay null and the color is 0,
 * so the slide is blank on a transparent background.
 */
package cu.fenmemex.cubacel.tr.tm.intro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.R;

public class IntroSlideFragment extends Fragment {

    private int layoutResId;
    public View rootView;
    public LinearLayout aLayout;
    public int aColor;
    private String titulo;
    private String mensaje;
    public TextView textTitle;
    public TextView textMessage;

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private static final String ARG_LAYOUT_TITULO = "layoutRestTitulo";
    private static final String ARG_LAYOUT_MENSAJE = "layoutResMensaje";
    private static final String ARG_LAYOUT_COLOR = "layoutResColor";

    /**
     * Stores only the layout id, so no text or color reaches the slide.
     */
    public static IntroSlideFragment newInstance(int layoutResId) {
        IntroSlideFragment simpleSlide = new IntroSlideFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        simpleSlide.setArguments(args);

        return simpleSlide;
    }

    /**
     * The color is a full ARGB int and is later compared for exact equality, so only the exact
     * Color constants trigger the text color changes.
     */
    public static IntroSlideFragment newInstance(int layoutResId,String title, String mensaje,int acolor_backgroud) {
        IntroSlideFragment simpleSlide = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        args.putString(ARG_LAYOUT_TITULO, title);
        args.putString(ARG_LAYOUT_MENSAJE, mensaje);
        args.putInt(ARG_LAYOUT_COLOR, acolor_backgroud);
        simpleSlide.setArguments(args);
        return simpleSlide;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layoutResId stays 0 when no id was passed.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
        this.titulo = getArguments().getString(ARG_LAYOUT_TITULO);
        this.mensaje = getArguments().getString(ARG_LAYOUT_MENSAJE);
        this.aColor = getArguments().getInt(ARG_LAYOUT_COLOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResId, container, false);

        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        textMessage = (TextView) rootView.findViewById(R.id.textMessage);

        // Texto negro sobre fondos claros
        if((Color.CYAN == aColor) || (Color.YELLOW == aColor)){
            textTitle.setTextColor(Color.BLACK);
            textMessage.setTextColor(Color.BLACK);
        } else if (Color.BLACK == aColor) {
            // Only pure black gets white text. Any other color, such as the parsed colors from
            // PromoIntroActivity, keeps the text color that the layout defines.
            textTitle.setTextColor(Color.WHITE);
            textMessage.setTextColor(Color.WHITE);
        }

        // The layout must contain a LinearLayout with id main, or the cast fails.
        aLayout = (LinearLayout) rootView.findViewById(R.id.main);
        aLayout.setBackgroundColor(aColor);

        textTitle.setText(titulo);
        textMessage.setText(mensaje);
        return rootView;
    }
}
