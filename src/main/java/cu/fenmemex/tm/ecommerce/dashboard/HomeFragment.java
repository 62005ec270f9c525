/*
 * Builds the dashboard home screen: it inflates the layout, wires each card to a
 * permission-checked navigation, shows the user's first name and avatar, and starts a summary
 * statistics request. All navigation replaces the fragment in containerView and adds it to the
 * back stack, so Back returns here. Statistics flow out through StatisticsPresenterImpl, which
 * gets this fragment as its ReportProgressCallback and reports back through
 * onSetProgressLoadVisibility and onResultEstadisticas. The SessionApplication singleton is the
 * shared state read and written throughout: grants, token, username, user id, API URL, preferred
 * currency and the change-photo flag.
 */
package cu.fenmemex.tm.ecommerce.dashboard;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.LoginActivity;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.PosActivity;
import cu.fenmemex.tm.ecommerce.views.ReportProgressCallback;
import cu.fenmemex.tm.ecommerce.account.BusinessFragment;
import cu.fenmemex.tm.ecommerce.payments.PaymentListFragment;
import cu.fenmemex.tm.ecommerce.login.ui.ProfileFragment;
import cu.fenmemex.tm.ecommerce.refunds.RefundListFragment;
import cu.fenmemex.tm.ecommerce.settings.SettingsFragment;
import cu.fenmemex.tm.ecommerce.dashboard.fragments.StatisticsFragment;
import cu.fenmemex.tm.ecommerce.childuser.UsersFragment;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;
import cu.fenmemex.tm.ecommerce.presenter.StatisticsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.StatisticsPresenterImpl;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.regex.Pattern;

public class HomeFragment extends Fragment implements ReportProgressCallback {

    /**
     * All view fields are public and null until onCreateView has run, so the listeners and
     * callbacks below rely on that method having finished first.
     */
    public CardView cdUsers, cdNegocio, cdPagos, cdDevolucion, cdConfiguracion, cdEstadisticas;
    public TextView txNombre;
    public ImageView imAvatar;
    public Context context;
    public View rootView;
    public ImageView btMenuUser;
    public TextView txDiario, txMensual, txSemanal;
    public ProgressBar pLoadDiario, pLoadMensual, pLoadSemanal;
    public FloatingActionButton btGoTPos;

    /**
     * Created in onCreateView with this fragment as its callback, so its results land in
     * onResultEstadisticas on this instance.
     */
    public StatisticsPresenter estadisticasPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The context is taken from the container rather than the activity and is later used for
        // toasts, strings and Glide.
        context = container.getContext();

        cdUsers = (CardView) rootView.findViewById(R.id.cdUsers);
        cdNegocio = (CardView) rootView.findViewById(R.id.cdNegocio);
        cdPagos = (CardView) rootView.findViewById(R.id.cdPagos);
        cdDevolucion = (CardView) rootView.findViewById(R.id.cdDevolucion);
        cdConfiguracion = (CardView) rootView.findViewById(R.id.cdConfiguracion);
        cdEstadisticas = (CardView) rootView.findViewById(R.id.cdEstadisticas);
        btGoTPos = (FloatingActionButton) rootView.findViewById(R.id.btGoTPos);

        // The listener objects are instance field initializers, so they already exist when
        // onCreateView runs and are not null here.
        cdUsers.setOnClickListener(onUsers);
        cdPagos.setOnClickListener(onPagos);
        cdDevolucion.setOnClickListener(onDevolucion);
        cdEstadisticas.setOnClickListener(onEstadisticas);
        cdNegocio.setOnClickListener(onNegocios);
        btGoTPos.setOnClickListener(onGoTPOS);
        cdConfiguracion.setOnClickListener(onConfiguracion);

        txNombre = (TextView) rootView.findViewById(R.id.txNombre);
        imAvatar = (ImageView) rootView.findViewById(R.id.imAvatar);
        btMenuUser = (ImageView) rootView.findViewById(R.id.btMenuUser);

        btMenuUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(getActivity(), btMenuUser);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu_user, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                // Opens the profile editor in place of this fragment, and Back
                                // returns to the dashboard.
                                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                mFragmentTransaction.replace(R.id.containerView, new ProfileFragment())
                                        .addToBackStack(null)
                                        .commit();
                                return true;

                            case R.id.action_close:
                                // The token is cleared before LoginActivity starts; the clear-task
                                // flags empty the task, so Back cannot return to the dashboard.
                                SessionApplication.getInstance().setAccess_token(null);
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                return true;

                            default:
                                // Any other menu item is consumed with no action.
                                return true;
                        }
                    }
                });

                //displaying the popup
                popup.show();
            }
        });


        txDiario = (TextView) rootView.findViewById(R.id.txDiario);
        txSemanal = (TextView) rootView.findViewById(R.id.txSemanal);
        txMensual = (TextView) rootView.findViewById(R.id.txMensual);

        pLoadDiario = (ProgressBar) rootView.findViewById(R.id.pLoadDiario);
        pLoadSemanal = (ProgressBar) rootView.findViewById(R.id.pLoadSemanal);
        pLoadMensual = (ProgressBar) rootView.findViewById(R.id.pLoadMensual);

        // The presenter must exist and the statistics views must be found before
        // cargarEstadisticasSimple, which toggles those views and calls the presenter.
        estadisticasPresenter = new StatisticsPresenterImpl(this, context);
        cargarEstadisticasSimple();

        loadDataProfile();

        setHasOptionsMenu(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        return rootView;
    }

    public View.OnClickListener onUsers = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either grant is enough; each check re-reads the grant string from the session, so it
            // reflects grants changed since the view was built.
            if (checkUserPermission(Permission.VER_USUARIOS) || checkUserPermission(Permission.VER_USERS_HIJOS)) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new UsersFragment())
                        .addToBackStack(null)
                        .commit();
            } else {
                // Without the permission, the user only sees a toast and no navigation happens.
                Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
            }
        }
    };

    public View.OnClickListener onPagos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkUserPermission(Permission.VER_PAGOS) || checkUserPermission(Permission.GESTIONAR_PAGOS)) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new PaymentListFragment())
                        .addToBackStack(null)
                        .commit();
            } else {
                Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
            }
        }
    };

    public View.OnClickListener onDevolucion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkUserPermission(Permission.VER_DEVOLUCION) || checkUserPermission(Permission.GESTIONAR_DEVOLUCION)) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new RefundListFragment())
                        .addToBackStack(null)
                        .commit();
            } else {
                Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
            }
        }
    };

    public View.OnClickListener onNegocios = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkUserPermission(Permission.VER_NEGOCIO) || checkUserPermission(Permission.GESTIONAR_NEGOCIO)) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new BusinessFragment())
                        .addToBackStack(null)
                        .commit();
            } else {
                Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Settings is the only card with no permission check.
     */
    public View.OnClickListener onConfiguracion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.containerView, new SettingsFragment())
                    .addToBackStack(null)
                    .commit();
        }
    };

    public View.OnClickListener onGoTPOS = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared element is the home layout root, and its transition name must match
            // "robot" in PosActivity's layout for the scene animation to pair them.
            Intent intent = new Intent(HomeFragment.this.getActivity(), PosActivity.class);
            View sharedElementView = rootView.findViewById(R.id.homeContraint);

            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(HomeFragment.this.getActivity(),
                    sharedElementView, "robot");
            startActivity(intent, options.toBundle());
        }
    };

    public View.OnClickListener onEstadisticas = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkUserPermission(Permission.VER_ESTADISTICA)) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new StatisticsFragment())
                        .addToBackStack(null)
                        .commit();
            } else {
                Toast.makeText(context, context.getString(R.string.txt_msg_no_permiso), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shows the three spinners, hides the numbers, then asks the presenter for the day, week and
     * month totals; the answer arrives through onResultEstadisticas.
     */
    public void cargarEstadisticasSimple() {
        txDiario.setVisibility(View.INVISIBLE);
        txSemanal.setVisibility(View.INVISIBLE);
        txMensual.setVisibility(View.INVISIBLE);
        pLoadDiario.setVisibility(View.VISIBLE);
        pLoadMensual.setVisibility(View.VISIBLE);
        pLoadSemanal.setVisibility(View.VISIBLE);

        CurrencyRequest request = new CurrencyRequest();
        // The totals are requested in the currency the user chose, as stored in the session.
        request.setMoneda(SessionApplication.getInstance().getPrefCurrency());

        estadisticasPresenter.getEstadisticaSimple(request);
    }

    /**
     * Shows the user's first name and loads the avatar from the API, using the change-photo flag
     * to decide whether to skip Glide's cache.
     */
    private void loadDataProfile() {
        String username = "";
        if (SessionApplication.getInstance().getUsername() != null
                && SessionApplication.getInstance().getUsername().length() > 0) {
            // Only the text before the first space is shown; for example, a two-word username
            // shows just its first word, and a null or empty name leaves the label blank.
            String[] row = SessionApplication.getInstance().getUsername().split(" ");
            username = row[0];
        }
        txNombre.setText(username);

        // "none" is the default, so a missing or empty flag takes the cached-load branch.
        String action = "none";
        if (SessionApplication.getInstance().getChangePhotoHome() != null
                && SessionApplication.getInstance().getChangePhotoHome().length() > 0) {
            action = SessionApplication.getInstance().getChangePhotoHome();
        }

        // A fresh signature bypasses Glide's cache after the photo was changed
        if (action.contains("change")) {
            Glide.with(context)
                    .load(SessionApplication.getInstance().getApiURL() + "/user/photo/" + SessionApplication.getInstance().getUserid())
                    .centerCrop()
                    .signature(new ObjectKey(new Date()))
                    .placeholder(R.drawable.ic_avatar)
                    .into(imAvatar);
            // The flag is reset, so later visits load through the cache again until another change
            // sets it.
            SessionApplication.getInstance().setChangePhotoHome("none");
        } else {
            Glide.with(context)
                    .load(SessionApplication.getInstance().getApiURL() + "/user/photo/" + SessionApplication.getInstance().getUserid())
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar)
                    .into(imAvatar);
        }
    }

    @Override
    public void onResultEstadisticas(Boolean result, int entity_id, String respuesta, PaymentStats stats) {
        // When result is true but stats is null or not OK, the labels keep whatever text they
        // already had.
        if (result) {
            if (stats != null && stats.isOK()) {
                try {
                    txDiario.setText(String.valueOf(stats.getStatsDay()));
                    txMensual.setText(String.valueOf(stats.getStatsMonth()));
                    txSemanal.setText(String.valueOf(stats.getStatsWeek()));
                } catch (Exception e) {
                    txDiario.setText("0");
                    txMensual.setText("0");
                    txSemanal.setText("0");
                }
            }
        } else {
            // On failure, only an HTTP 401 is acted on, by ending the session through the
            // application; other codes leave the labels unchanged.
            if (stats.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            }
        }
    }

    @Override
    public void onSetProgressLoadVisibility(int visibilidad) {
        // Mirrors the setup in cargarEstadisticasSimple: INVISIBLE keeps the number labels' layout
        // space while the spinners show, and GONE removes the spinners entirely once loading ends.
        if (visibilidad == View.VISIBLE) {
            txDiario.setVisibility(View.INVISIBLE);
            txSemanal.setVisibility(View.INVISIBLE);
            txMensual.setVisibility(View.INVISIBLE);
            pLoadDiario.setVisibility(View.VISIBLE);
            pLoadMensual.setVisibility(View.VISIBLE);
            pLoadSemanal.setVisibility(View.VISIBLE);
        } else {
            txDiario.setVisibility(View.VISIBLE);
            txSemanal.setVisibility(View.VISIBLE);
            txMensual.setVisibility(View.VISIBLE);
            pLoadDiario.setVisibility(View.GONE);
            pLoadMensual.setVisibility(View.GONE);
            pLoadSemanal.setVisibility(View.GONE);
        }
    }

    // Grants are stored as numbers separated by "|"
    private boolean checkUserPermission(Permission grantEnum) {
        // With no grant string at all, every permission is denied.
        String grant = SessionApplication.getInstance().getGrants();
        if (grant == null) {
            return false;
        }
        // Pattern.quote is needed because a bare "|" is a regex alternation of two empty patterns,
        // which would split between every character; for example, "3|7|12" splits into "3", "7"
        // and "12", and checking a permission whose number is 7 returns true.
        String[] row = grant.split(Pattern.quote("|"));

        int numberGrant;

        for (String item : row) {
            try {
                // Items that are not integers, such as the empty string produced by an empty grant
                // string, throw and are skipped, so they never match.
                numberGrant = Integer.valueOf(item);
                if (numberGrant == grantEnum.getNumVal()) {
                    return true;
                }
            } catch (Exception ex) {

            }
        }
        // Reached when no item equals the permission's number, including an empty grant string.
        return false;
    }
}
