/*
 * Builds the home dashboard. Most cards check the session's numeric permission grants before
 * putting another fragment into containerView. The configuration card and the floating button open
 * their screens with no check. A greeting and an avatar are filled from the kT18SIYXXb session
 * singleton. Day, week and month statistics in the preferred currency are requested through a
 * KfEBTuhHt2 presenter, which is built with this fragment, and the qyduF4XABs callbacks
 * onSetProgressLoadVisibility and onResultEstadisticas switch between spinners and figures. All
 * views and the presenter are assigned in onCreateView before the first statistics request, and
 * the callbacks use them.
 */
package cu.fenmemex.tm.ecommerce.home;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.b_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.H1OLFoKg8xX.KfEBTuhHt2;
import cu.fenmemex.tm.ecommerce.H1OLFoKg8xX.gqllMZhk6eg.ApJ9EA2nFg;
import cu.fenmemex.tm.ecommerce.PbYq179Wqfd.MoQkmzO0xB;
import cu.fenmemex.tm.ecommerce.PbYq179Wqfd.kT18SIYXXb;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.modelo.HAXibloh8hU.sUPEGiDSrv;
import cu.fenmemex.tm.ecommerce.modelo.request.zNYzwD8xi5;
import cu.fenmemex.tm.ecommerce.vistas.qyduF4XABs;
import cu.fenmemex.tm.ecommerce.nBtSFqcEm7;
import cu.fenmemex.tm.ecommerce.tlYbyzTV9Z;
import cu.fenmemex.tm.ecommerce.home.AATHDS9gQeA.F3Vm1PcEqq8;
import cu.fenmemex.tm.ecommerce.home.P4DvAo1guxc.hfvhFid8P7;
import cu.fenmemex.tm.ecommerce.home.negocios.sCCNXBQP8U;
import cu.fenmemex.tm.ecommerce.home.Z0FdPkDTTAz.tVdOnSvd4p;
import cu.fenmemex.tm.ecommerce.home.caKNghkkkxB.tHddZG7xOP;
import cu.fenmemex.tm.ecommerce.home.jN5iVKunPew.Il7LPZDD3Y;
import cu.fenmemex.tm.ecommerce.home.kSNmW6CXeoX.fccPnkO6ur;

import java.util.Date;
import java.util.regex.Pattern;

import n2.d_2;

public class HomeFragment extends Fragment implements qyduF4XABs{
    public View rootView;
    public CardView cdUsers,cdConfiguracion,cdPagos, cdNegocio,cdDevolucion, cdEstadisticas;
    public FloatingActionButton btGoTPos;
    public TextView txNombre;


    /**
     * Created in onCreateView as ApJ9EA2nFg with this fragment and the context; it must exist
     * before cargarEstadisticasSimple runs.
     */
    public KfEBTuhHt2 estadisticasPresenter;
    public TextView txDiario, txSemanal, txMensual;
    public ProgressBar pLoadDiario, pLoadSemanal, pLoadMensual;

    /**
     * Taken from the container in onCreateView; the card listeners use it for the no-permission
     * toast and loadDataProfile uses it to load the avatar.
     */
    public Context context;
    public ImageView imAvatar, btMenuUser;

    // grants are a '|'-separated list of numeric permission ids
    private boolean checkUserPermission(MoQkmzO0xB moQkmzO0xB){
        // A null grant string means no permissions at all, so every guarded card shows the toast.
        String grants = kT18SIYXXb.getInstance().getGrants();
        if (grants == null) return false;
        // Pattern.quote is needed because a bare | is regex alternation and would split between
        // every character; with it, "3|7|12" becomes ["3","7","12"].
        String[] permisos = grants.split(Pattern.quote("|"));

        for (String permi :permisos) {
            try{
                // Integer.valueOf unboxes for ==, so the comparison is numeric: with grants
                // "3|7|12" and a permission whose getNumVal is 7, the second entry matches.
                // Entries that fail to parse, such as the empty one in "3||7", are skipped by the
                // catch.
                if (Integer.valueOf(permi) == moQkmzO0xB.getNumVal())
                    return true;
            }catch (Exception ex){}
        }
        // Reached when no entry matches, including when the grant string is empty.
        return false;
    }

    public View.OnClickListener onUsers = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either the full users permission or the child-users one is enough to open
            // hfvhFid8P7; otherwise the user stays here and sees the toast.
            if (checkUserPermission(MoQkmzO0xB.VER_USUARIOS)||checkUserPermission(MoQkmzO0xB.VER_USERS_HIJOS)) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .p(R.id.containerView, new hfvhFid8P7())
                        .f(null)
                        .h();
            }else
                Toast.makeText(context,context.getString(R.string.txt_msg_no_permiso),Toast.LENGTH_LONG).show();
        }
    };

    public View.OnClickListener onPagos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Viewing or managing payments both open Il7LPZDD3Y.
            if (checkUserPermission(MoQkmzO0xB.VER_PAGOS)||checkUserPermission(MoQkmzO0xB.GESTIONAR_PAGOS)) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .p(R.id.containerView, new Il7LPZDD3Y())
                        .f(null)
                        .h();
            }else
                Toast.makeText(context,context.getString(R.string.txt_msg_no_permiso),Toast.LENGTH_LONG).show();
        }
    };

    public View.OnClickListener onDevolucion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Viewing or managing returns both open tHddZG7xOP.
            if (checkUserPermission(MoQkmzO0xB.VER_DEVOLUCION)||checkUserPermission(MoQkmzO0xB.GESTIONAR_DEVOLUCION)) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .p(R.id.containerView, new tHddZG7xOP())
                        .f(null)
                        .h();
            }else
                Toast.makeText(context,context.getString(R.string.txt_msg_no_permiso),Toast.LENGTH_LONG).show();
        }
    };

    public View.OnClickListener onNegocios = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Viewing or managing the business both open sCCNXBQP8U.
            if (checkUserPermission(MoQkmzO0xB.VER_NEGOCIO)||checkUserPermission(MoQkmzO0xB.GESTIONAR_NEGOCIO)) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .p(R.id.containerView, new sCCNXBQP8U())
                        .f(null)
                        .h();
            }else
                Toast.makeText(context,context.getString(R.string.txt_msg_no_permiso),Toast.LENGTH_LONG).show();
        }
    };

    public View.OnClickListener onConfiguracion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No permission check here, so any signed-in user can open fccPnkO6ur.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .p(R.id.containerView, new fccPnkO6ur())
                    .f(null)
                    .h();
        }
    };

    public View.OnClickListener onGoTPOS = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Scene transitions exist from API 21. Newer devices animate the homeContraint view
            // into nBtSFqcEm7 as the shared element named robot, and older ones start the same
            // activity with no animation.
            if (Build.VERSION.SDK_INT>=21) {
                Intent intent = new Intent(getActivity(), nBtSFqcEm7.class);
                View v1 = rootView.findViewById(R.id.homeContraint);
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                v1,
                                "robot");
                startActivity(intent, options.toBundle());
            }else {
                Intent intent = new Intent(getActivity(), nBtSFqcEm7.class);
                startActivity(intent);
            }
        }
    };

    public View.OnClickListener onEstadisticas = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Statistics need VER_ESTADISTICA alone, with no management alternative as on the
            // other cards.
            if (checkUserPermission(MoQkmzO0xB.VER_ESTADISTICA)) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .p(R.id.containerView, new tVdOnSvd4p())
                        .f(null)
                        .h();
            }else
                Toast.makeText(context,context.getString(R.string.txt_msg_no_permiso),Toast.LENGTH_LONG).show();
        }
    };

    public HomeFragment() {
    }

    private void loadDataProfile(){
        String nombre = "";
        // Only the first space-separated word is shown, so "First Last" becomes "First"; a null or
        // empty name leaves the label blank.
        if (kT18SIYXXb.getInstance().getUsername() != null && kT18SIYXXb.getInstance().getUsername().length()>0)
            nombre = kT18SIYXXb.getInstance().getUsername().split(" ")[0];

        txNombre.setText(nombre);
        // A null or empty value becomes "none", so the contains check never sees null. Any value
        // that contains change takes the first branch, not only an exact match.
        String change = kT18SIYXXb.getInstance().getChangePhotoHome() != null && kT18SIYXXb.getInstance().getChangePhotoHome().length()>0 ? kT18SIYXXb.getInstance().getChangePhotoHome() : "none";
        if (change.contains("change")) {
            // Same photo URL as the plain branch, apiURL + /user/photo/ + userid, but with an
            // extra step fed a new Date, which differs on every call.
            b_2.u(context)
                    .u(kT18SIYXXb.getInstance().getApiURL()+"/user/photo/"+kT18SIYXXb.getInstance().getUserid())
                    .c()
                    .Y(new d_2(new Date()))
                    .S(R.drawable.ic_avatar)
                    .r0(imAvatar);
            // Resetting the flag makes this branch run once per change; later loads take the plain
            // branch.
            kT18SIYXXb.getInstance().setChangePhotoHome("none");
        }else {
            b_2.u(context)
                    .u(kT18SIYXXb.getInstance().getApiURL()+"/user/photo/"+kT18SIYXXb.getInstance().getUserid())
                    .c()
                    .S(R.drawable.ic_avatar)
                    .r0(imAvatar);
        }
    }

    /**
     * Shows spinners in place of the three figures, then sends a request carrying the preferred
     * currency; onResultEstadisticas fills the figures.
     */
    public void cargarEstadisticasSimple(){
        txDiario.setVisibility(View.INVISIBLE);
        txSemanal.setVisibility(View.INVISIBLE);
        txMensual.setVisibility(View.INVISIBLE);

        pLoadDiario.setVisibility(View.VISIBLE);
        pLoadMensual.setVisibility(View.VISIBLE);
        pLoadSemanal.setVisibility(View.VISIBLE);

        zNYzwD8xi5 request = new zNYzwD8xi5();
        request.setMoneda(kT18SIYXXb.getInstance().getPrefCurrency());
        estadisticasPresenter.getEstadisticaSimple(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.qfzkev8yeygwu, container, false);
        // The context comes from the container and is kept for the toasts and image loading below.
        context    = container.getContext();
        cdUsers     = rootView.findViewById(R.id.cdUsers);
        cdNegocio     = rootView.findViewById(R.id.cdNegocio);
        cdPagos = rootView.findViewById(R.id.cdPagos);
        cdDevolucion = rootView.findViewById(R.id.cdDevolucion);
        cdConfiguracion = rootView.findViewById(R.id.cdConfiguracion);
        cdEstadisticas  = rootView.findViewById(R.id.cdEstadisticas);
        btGoTPos        = rootView.findViewById(R.id.btGoTPos);

        // The listener fields are initialized at construction, so they can be attached here before
        // the other views are looked up.
        cdUsers.setOnClickListener(onUsers);
        cdPagos.setOnClickListener(onPagos);
        cdDevolucion.setOnClickListener(onDevolucion);
        cdEstadisticas.setOnClickListener(onEstadisticas);
        cdNegocio.setOnClickListener(onNegocios);
        btGoTPos.setOnClickListener(onGoTPOS);
        cdConfiguracion.setOnClickListener(onConfiguracion);

        txNombre = rootView.findViewById(R.id.txNombre);
        imAvatar = rootView.findViewById(R.id.imAvatar);
        btMenuUser = rootView.findViewById(R.id.btMenuUser);

        // The avatar menu offers two actions: edit the profile or close the session.
        btMenuUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                y_2 popup = new y_2(getActivity(), btMenuUser);
                popup.b().inflate(R.menu.menu_user, popup.a());

                popup.c(new y_2.d_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int i = menuItem.getItemId();
                        // action_edit opens F3Vm1PcEqq8 in containerView, as the cards do.
                        if (i == R.id.action_edit) {
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .p(R.id.containerView, new F3Vm1PcEqq8())
                                    .f(null)
                                    .h();
                            return true;
                        }
                        if (i == R.id.action_close) {
                            // The stored access token is dropped before leaving. CLEAR_TASK with
                            // NEW_TASK removes this activity and its back stack, so Back cannot
                            // return to the home screen.
                            kT18SIYXXb.getInstance().setAccess_token(null);
                            Intent intent = new Intent(getActivity(), tlYbyzTV9Z.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // Every item is reported as handled, including ids matched by neither
                        // branch.
                        return true;
                    }
                });
                popup.d();
            }
        });

        txDiario = rootView.findViewById(R.id.txDiario);
        txSemanal = rootView.findViewById(R.id.txSemanal);
        txMensual = rootView.findViewById(R.id.txMensual);

        pLoadDiario = rootView.findViewById(R.id.pLoadDiario);
        pLoadSemanal = rootView.findViewById(R.id.pLoadSemanal);
        pLoadMensual = rootView.findViewById(R.id.pLoadMensual);

        // The presenter and all statistics views must be assigned before cargarEstadisticasSimple,
        // which uses every one of them and would throw a NullPointerException otherwise.
        estadisticasPresenter = new ApJ9EA2nFg(this, context);


        cargarEstadisticasSimple();
        loadDataProfile();
        // No options menu and no up arrow here; the cast on the next statement assumes the host is
        // an AppCompatActivity with an action bar.
        setHasOptionsMenu(false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        return rootView;
    }



    @Override
    public void onResultEstadisticas(Boolean error, int code, String message, sUPEGiDSrv data) {
        // The figures are written only when error is true and data is non-null with isOK set; day,
        // month and week each go to their own label.
        if (error){
            if (data != null && data.isOK()) {
                try {
                    txDiario.setText(String.valueOf(data.getStatsDay()));
                    txMensual.setText(String.valueOf(data.getStatsMonth()));
                    txSemanal.setText(String.valueOf(data.getStatsWeek()));
                }catch (Exception ex){
                    txDiario.setText("0");
                    txMensual.setText("0");
                    txSemanal.setText("0");
                }
            }
        }else {
            // When error is false, only an HTTP 401 in data ends the session through
            // finilizarNoAutenticado; other codes leave the labels as they were.
            if (data != null && data.getHttpCode() == 401)
                kT18SIYXXb.getInstance().finilizarNoAutenticado(getActivity());
        }

    }

    @Override
    public void onSetProgressLoadVisibility(int visible) {
        // 0 means loading: the figures are hidden but keep their space, and the spinners are
        // shown. Any other value shows the figures and removes the spinners from the layout with
        // GONE.
        if (visible==0){
            txDiario.setVisibility(View.INVISIBLE);
            txSemanal.setVisibility(View.INVISIBLE);
            txMensual.setVisibility(View.INVISIBLE);

            pLoadDiario.setVisibility(View.VISIBLE);
            pLoadSemanal.setVisibility(View.VISIBLE);
            pLoadMensual.setVisibility(View.VISIBLE);
        }else {
            txDiario.setVisibility(View.VISIBLE);
            txSemanal.setVisibility(View.VISIBLE);
            txMensual.setVisibility(View.VISIBLE);

            pLoadDiario.setVisibility(View.GONE);
            pLoadSemanal.setVisibility(View.GONE);
            pLoadMensual.setVisibility(View.GONE);
        }
    }
}
