/*
 * Hosts the app's main screen: a navigation drawer, a single fragment container (containerView)
 * and a floating QR button with three action options. onCreate opens the database, shows the
 * welcome dialog, sets which drawer items are visible, may launch the daily promotions screen,
 * then wires the drawer, the toolbar and any incoming share or deep-link intent. Every drawer
 * choice first clears the back stack down to the home OperationsFragment and then swaps the chosen
 * fragment in, so the back button returns home and the quit dialog appears only there. The
 * back-stack listener keeps the QR button visible only on the home fragment.
 */
package cu.fenmemex.cubacel.activation;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import cu.fenmemex.cubacel.tr.tm.statistics.StatisticsTabsFragment;
import cu.fenmemex.cubacel.tr.tm.statistics.OperationDetailFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerCallback;
import cu.fenmemex.cubacel.tr.tm.intro.PromoIntroActivity;
import cu.fenmemex.cubacel.tr.tm.intro.PromoManager;
import cu.fenmemex.cubacel.tr.tm.fragments.ManagementTabsFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.agent.AgentMenuFragment;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.ReducedTabsFragment;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.FullTabsFragment;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.CompanyTabsFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.tabs.MainTabsFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.operations.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.placeholder.PlaceholderFragment;
import cu.fenmemex.cubacel.tr.tm.activation.AccountsFragment;
import cu.fenmemex.cubacel.tr.tm.activation.ConfigMenuFragment;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationFragment;
import cu.fenmemex.tm.ecommerce.StartupActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements QrScannerCallback so that QR scanner fragments opened from the floating options can
 * report their result back through onCommunicatorQRScannerResponse.
 */
public class MainActivity2 extends TransferMovilActivity implements QrScannerCallback {

    /**
     * Assigned in the navigation section of onCreate and installed as the support action bar.
     */
    public Toolbar toolbar;
    public DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;
    public AppSettings appSettings;
    /**
     * Cached drawer menu; UpdateMenu passes it to UssdDialogs.menuControlBanks, so it must be
     * assigned before UpdateMenu runs, as onCreate does.
     */
    public Menu nav_Menu;
    /**
     * Holds this activity for the survey dialog, which needs an Activity rather than the
     * application context.
     */
    public Activity activity;
    /**
     * Application context, set in onCreate; used for intents, toasts and the camera permission
     * check, so it stays null if setup fails before it is assigned.
     */
    public Context context;
    /**
     * The main floating QR button; updateComponentVisibility hides it on every screen but home.
     */
    public FloatingActionButton fabQr;

    /**
     * Setup runs in a fixed order: database and welcome dialog first, then drawer visibility
     * rules, promotions, navigation listeners, intent handling and finally the floating-button
     * wiring. Each stage is wrapped so that a failure in one does not stop the activity from being
     * created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sjhhrgofteveh);

        // Registers the SMS broadcast receiver for the lifetime of this activity, before any
        // database work, so it is active even if later setup fails.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mReceivedSMSReceiver, filter);

        // Si la app no puede abrirse correctamente se omite el resto de la carga y se avisa al usuario
        boolean errorAlAbrir = false;

        try {
            // Must run before any DatabaseManager.getInstance() call in this class; the same init
            // is repeated further down and in UpdateMenu and ValidateVersion.
            DatabaseManager.init(this);
            List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();
            // An empty config table means first launch, so the welcome dialog is always shown;
            // otherwise it is shown only while the stored config still asks for it.
            if (appConfigList.size() == 0) {
                //No se ha inicializado la app
                mensajeBienvendida();
            } else {
                if (DatabaseManager.getInstance().getAllAppConfigLists().get(0).isMensajeInicio()) {
                    mensajeBienvendida();
                }
            }
        } catch (Exception ex) {
            // no se puede crear la bd
            try {
                // errorAlAbrir becomes true only if logging the exception itself throws; a
                // database failure that logs normally leaves the flag false, and loading goes on.
                Log.e("ERROR_TM", ex.getMessage());
            } catch (Exception ig) {
                errorAlAbrir = true;
            }
        }


        // Any exception in this block skips the promotions stage and leads to the error toast
        // further down.
        if (!errorAlAbrir) {
            try {
                appSettings = new AppSettings();
                //agregar el menu
                //region Menu inicio
                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
                mNavigationView = (NavigationView) findViewById(R.id.navigationdrawermenu);
                nav_Menu = mNavigationView.getMenu();
                activity = this;
                context = getApplicationContext();
                // Counts records that are still missing a name or description and shows that count
                // as a badge on the management item, then applies the per-bank menu rules.
                UpdateMenu();

                //Una vez que tengo el menu, opero con las notificaciones
                new SmsSyncTask(getContentResolver()).execute();

                // When no phone number has been saved yet, the inherited SMS sync method is called
                // to rebuild the app data from messages.
                if (appSettings.getPhone(getBaseContext()) == null || appSettings.getPhone(getBaseContext()).isEmpty())
                    sms_actualizar_bd_datos_app(getContentResolver());

                // The commerce group appears only when the bank code holds no "-1" and is longer
                // than three characters. For example, "1234" shows it, while "-1" and "123" do
                // not; an empty code passes the first test but fails the length test.
                if (!appSettings.getCodigoBanco().contains("-1") || appSettings.getCodigoBanco().isEmpty()) {
                    if (appSettings.getCodigoBanco().length() > 3)
                        nav_Menu.findItem(R.id.group_comercio).setVisible(true);
                }
                // The banks group and the statistics group are always made visible once setup gets
                // this far.
                nav_Menu.findItem(R.id.group_bancos_menu).setVisible(true);

                //agregar estadisticas
                nav_Menu.findItem(R.id.group_estadisticas).setVisible(true);

                //region mi boleto
                boolean enabled_miboleto = appSettings.getCodigoMiBoleto().contains("-1") || appSettings.getCodigoMiBoleto().isEmpty();
                // enabled_miboleto is true when the code is unset (contains "-1" or is empty), so
                // the item is considered only when a real code exists. It is then shown if the
                // first config row enables the module; any lookup failure hides it.
                if (!enabled_miboleto) {
                    try {
                        boolean mostrarMensaje = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarmodulomiboleto();
                        if (mostrarMensaje)
                            nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(true);
                    } catch (Exception ex) {
                        nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(false);
                    }
                }
                //endregion

                //actualizo la base de datos
                DatabaseManager.init(getBaseContext());

                //limpiar el FragmentManager
                if (savedInstanceState == null) LimpiarFragmentManager();

                Toolbar version_app = (Toolbar) findViewById(R.id.toolbar);
                // Long-press detector on the toolbar: the press time is recorded on ACTION_DOWN
                // and compared on ACTION_UP. For example, down at 1000 ms and up at 4500 ms gives
                // 3500 > 3000, so ActivationFragment replaces the content without a back-stack
                // entry and the touch is consumed. Shorter presses return false and get the
                // toolbar's normal handling.
                version_app.setOnTouchListener(new View.OnTouchListener() {
                    private Long then = 0L;

                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            then = System.currentTimeMillis();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            Long now = System.currentTimeMillis();
                            if (now - then > 3000) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.containerView, new ActivationFragment()).commit();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                List<AppConfig> appConfigLst = DatabaseManager.getInstance().getAppConfigLists();
                // The survey is considered only when a config row exists and has not opted out,
                // and then only if UssdDialogs.validateExperienciaUsuario agrees.
                if (!appConfigLst.isEmpty() && !appConfigLst.get(0).isNoMostrarEncuesta()) {
                    boolean mostrar_mensaje_encuesta = UssdDialogs.validateExperienciaUsuario();
                    if (mostrar_mensaje_encuesta)
                        UssdDialogs.encuestaUsuarios(activity, context);
                }

            } catch (Exception ex) {
                errorAlAbrir = true;
            }
        }
        //region Buscar y mostrar promociones
        if (!errorAlAbrir) {
            try {
                // Both dates are formatted and parsed back with a day-only pattern, which drops
                // the time of day so the check compares calendar days. For example, a last run on
                // 05/03 at 23:59 compared with now on 06/03 at 00:10 counts as an earlier day,
                // while two times on the same day compare equal.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date dt = new Date();
                Date lastPromos = null;
                try {
                    // Stays null when there is no config row or no stored date, which makes the
                    // promotions check run.
                    lastPromos = DatabaseManager.getInstance().getAppConfigLists().get(0).getFechaUltimasPromos();
                } catch (Exception ex) {
                }
                try {
                    dt = dateFormat.parse(dateFormat.format(dt));
                    if (lastPromos != null) {
                        lastPromos = dateFormat.parse(dateFormat.format(lastPromos));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Promotions are fetched at most once per calendar day; equal days fail the
                // before() test and skip the fetch.
                if (lastPromos == null || lastPromos.before(dt)) {
                    PromoManager promoManagement = new PromoManager();
                    List<PromoSMS> promos = promoManagement.getPromosDia();
                    if (promos != null && promos.size() > 0) {
                        try {
                            //Guarde fecha de promociones
                            AppConfig appConf = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                            appConf.setFechaUltimasPromos(new Date());
                            DatabaseManager.getInstance().updateAppConfig(appConf);
                        } catch (Exception ex) {
                        }
                        Intent promoActivity = new Intent(context, PromoIntroActivity.class);
                        startActivity(promoActivity);
                    }
                }
            } catch (Exception ex) {
            }
        }
        //endregion

        if (errorAlAbrir) {
            // Only a short toast is shown; the activity is not finished, and the code below still
            // runs.
            Toast toast = Toast.makeText(getBaseContext(), R.string.err_open_app, Toast.LENGTH_SHORT);
            toast.show();
            System.runFinalization();
        }

        // Every selection closes the drawer, clears all checkmarks and resets the back stack to
        // home before the chosen fragment is added. Because of that, each screen sits one entry
        // above home, and a single back press returns there.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public boolean onNavigationItemSelected(MenuItem menuItem) { //Seleccion de opciones de menu
                mDrawerLayout.closeDrawers();

                uncheckAllMenuItems(mNavigationView);
                LimpiarFragmentManager();

                // Home replaces the fresh OperationsFragment that LimpiarFragmentManager just
                // queued. It adds no back-stack entry and does not set a checkmark.
                if (menuItem.getItemId() == R.id.inicio) { //Section 1
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, new OperationsFragment()).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.agentes) { //Section Agentes
                    menuItem.setChecked(true);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new AgentMenuFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.generales) { //Section Generales
                    // The contacts permission is only requested. The request is asynchronous, so
                    // the fragment opens whether or not it is granted; request code 0 is shared by
                    // every request in this class.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    }

                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new MainTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.gestion) { //Section Gestion
                    // Same pattern as above for external storage: the screen opens before the user
                    // has answered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getBaseContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }

                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    ManagementTabsFragment gestionFragment = new ManagementTabsFragment();

                    transaction.replace(R.id.containerView, gestionFragment)
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.resumidas) {
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle b = new Bundle();
                    // OperationDetailFragment receives "newEstaditica" = "1" in its arguments,
                    // which is how this entry differs from opening that fragment elsewhere.
                    b.putString("newEstaditica", "1");
                    OperationDetailFragment pay = new OperationDetailFragment();
                    pay.setArguments(b);
                    transaction.replace(R.id.containerView, pay)
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.detalladas) {
                    menuItem.setChecked(true);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new StatisticsTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.setting) { //Section Setting
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    ConfigMenuFragment confG = new ConfigMenuFragment();

                    transaction.replace(R.id.containerView, confG)
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.help) { //Section Ayuda
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.setBreadCrumbShortTitle("sss");
                    transaction.replace(R.id.containerView, new PlaceholderFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bpa) { //Section Banco Popular de Ahorro
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // Uses the CompanyTabsFragment from the ui.tabs package, not the imported
                    // bandec.servicios one that the bfi item uses further down.
                    transaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.ui.tabs.CompanyTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.metro) { //Section Banco Metropolitano
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new ReducedTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bandec) { //Section Banco de Credito y Comercio
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new FullTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bfi) { //Section Banco Financiero Internacional
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.containerView, new CompanyTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.cuentas) { //Section Cuentas
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, new AccountsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bulevar) {
                    // Opens a separate activity instead of a fragment, so no checkmark is set; the
                    // back-stack reset above has already run.
                    Intent i = new Intent(context, StartupActivity.class);
                    startActivity(i);
                    return true;
                } else if (menuItem.getItemId() == R.id.bolsa_fenmemex) {
                    menuItem.setChecked(true);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // The fully qualified MainTabsFragment here comes from the cuota.pago package
                    // and is different from the imported MainTabsFragment used for the generales
                    // item.
                    transaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.cuota.pago.MainTabsFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.vendedor_miboleto) {
                    menuItem.setChecked(true);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // Opens the QrScannerFragment from the account.pin.bolsa package, not the
                    // imported qrscanner one that the floating options use.
                    transaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.QrScannerFragment())
                            .addToBackStack(null)
                            .commit();
                    return true;
                }
                // Unknown items are still reported as handled, and by this point the back stack
                // has already been reset to home.
                return true;
            }
        });

        //region Navigation
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The same app_name string serves as both the open and close accessibility description;
        // syncState draws the hamburger icon in its current state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Runs after the drawer and toolbar are ready, because it may open a bank-choice dialog
        // that replaces the content fragment.
        checkIntentApp();

        //endregion

        //region Ref Scaner
        fabQr = findViewById(R.id.fabQr);
        // Looks up the same view as fabQr; both names refer to one button.
        FloatingActionButton fabMain = findViewById(R.id.fabQr);
        option1Container = findViewById(R.id.option1_container);
        option2Container = findViewById(R.id.option2_container);
        option3Container = findViewById(R.id.option3_container);
        TextView labelOption1 = findViewById(R.id.label_option1);
        TextView labelOption2 = findViewById(R.id.label_option2);
        TextView labelOption3 = findViewById(R.id.label_option3);

        fabOption1 = findViewById(R.id.fab_option1);
        fabOption2 = findViewById(R.id.fab_option2);
        fabOption3 = findViewById(R.id.fab_option3);

        // Desactiva la sombra
        fabOption1.setCompatElevation(0);
        fabOption2.setCompatElevation(0);
        fabOption3.setCompatElevation(0);

        // isOpenFab records which state the option menu is in, so each tap shows it or hides it in
        // turn.
        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenFab) {
                    isOpenFab = true;
                    showFabMenu(option1Container, option2Container, option3Container);
                } else {
                    isOpenFab = false;
                    hideFabMenu(option1Container, option2Container, option3Container);
                }
            }
        });


        // Each option opens the scanner with a different OperationType: the first uses CajaExtra,
        // the second Transferencia and the third Pago.
        option1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanerQRDirect(OperationType.CajaExtra);
            }
        });

        option2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanerQRDirect(OperationType.Transferencia);
            }
        });

        option3Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanerQRDirect(OperationType.Pago);
            }
        });
        //endregion

        try {
            // Each back-stack change reads whichever fragment now fills containerView and updates
            // the QR button to match. Any exception while adding the listener is ignored.
            getSupportFragmentManager().addOnBackStackChangedListener(() -> {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                updateComponentVisibility(currentFragment);
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * popBackStack is asynchronous, so the loop queues one pop per current entry while the count
     * stays the same. The replace is committed after those pops, which leaves exactly one
     * back-stack entry holding a new OperationsFragment. With one entry, onBackPressed shows the
     * quit dialog instead of popping.
     */
    private void LimpiarFragmentManager() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fmx = fragmentManager.beginTransaction();

        fmx.replace(R.id.containerView, new OperationsFragment())
                .addToBackStack(null)
                .commit();

    }

    /**
     * Goes only one level deep: items that have a submenu are not unchecked themselves, only their
     * direct children are.
     */
    private void uncheckAllMenuItems(final NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
        // RECORRE CADA ITEM DEL MENU
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // MIRA SI TIENE SUBMENU
            if (item.hasSubMenu()) {
                // DESMARCA CADA SUBITEM
                final SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    final MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.setChecked(false);
                }
            } else {
                // DESMARCA
                item.setChecked(false);
            }
        }
    }

    /**
     * Counts across seven record types. A list that comes back null counts as zero.
     */
    public void UpdateMenu() {
        int notificaciones = 0;

        DatabaseManager.init(this);

        List<Pin> pinLists = DatabaseManager.getInstance().getPinListsWithoutDesc();
        List<Client> clienteLists = DatabaseManager.getInstance().getClientListsWithoutName();
        List<TelfFijo> fijosLists = DatabaseManager.getInstance().getFijosListsWithoutName();
        List<TeflMovil> movilList = DatabaseManager.getInstance().getMovilListsWithoutName();
        List<Nauta> nautaList = DatabaseManager.getInstance().getNautaListsWithoutName();
        List<Factura> facturaList = DatabaseManager.getInstance().getFacturasListsWithoutName();
        List<ServicioPublico> servicioPublicoList = DatabaseManager.getInstance().getServiciosPublicosListsWithoutName();

        if (fijosLists != null)
            notificaciones += fijosLists.size();
        if (clienteLists != null)
            notificaciones += clienteLists.size();
        if (pinLists != null)
            notificaciones += pinLists.size();
        if (movilList != null)
            notificaciones += movilList.size();
        if (nautaList != null)
            notificaciones += nautaList.size();
        if (facturaList != null)
            notificaciones += facturaList.size();
        if (servicioPublicoList != null)
            notificaciones += servicioPublicoList.size();

        MenuItem element = mNavigationView.getMenu().findItem(R.id.gestion);

        // The badge text is the title, three spaces, the count and a trailing space, and the last
        // three characters are painted white on red. For example, a count of 5 gives "…   5 ", so
        // " 5 " is highlighted. The span is always three characters long, whatever the number of
        // digits.
        if (notificaciones > 0) {// si hay notificaciones
            String c = Integer.toString(notificaciones);
            String s = getString(R.string.gestion) + "   " + c + " ";

            SpannableString sColored = new SpannableString(s);

            sColored.setSpan(new BackgroundColorSpan(0xFFFF0000), s.length() - 3, s.length(), 0);
            sColored.setSpan(new ForegroundColorSpan(0xFFFFFFFF), s.length() - 3, s.length(), 0);

            element.setTitle(sColored);
        } else {
            element.setTitle(getString(R.string.gestion));
        }

        // Applies the bank-specific visibility rules to the drawer after the badge is set; it
        // relies on nav_Menu already being assigned.
        UssdDialogs.menuControlBanks(nav_Menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int backEntry = fm.getBackStackEntryCount();
        // Assumes the fragment manager holds at least one fragment; the branch below only writes a
        // debug log and does not change what happens.
        Fragment fr = fm.getFragments().get(0);
        if (fr instanceof OperationsFragment) {
            Log.d("a", "a");
        }
        if (backEntry > 1) {
            fm.popBackStack();
        } else {
            openQuitDialog(); 			//Orden salir al pulsar boton atras
        }
    }

    /**
     * "SI" finishes the activity; "NO" has no listener, so it only closes the dialog.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(
                MainActivity2.this);
        quitDialog.setTitle(getString(R.string.confirm));
        quitDialog.setMessage(getString(R.string.confirm_close));

        quitDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        quitDialog.setNegativeButton("NO", null);

        AlertDialog alert = quitDialog.create();
        alert.show();
    }

    /**
     * Handles two kinds of launch intent: shared plain text, which is passed on unchanged, and a
     * deep link whose query parameters are rebuilt into a JSON payment string. Both end in
     * enviarDatos. Any exception, such as a missing importe or numero_proveedor, is caught and
     * shown as a generic error toast.
     */
    private void checkIntentApp() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    enviarDatos(sharedText);
                }
            }
            // Links with the http or transfermovil scheme are handled here. Since transfermovil is
            // matched first, the else branch below in practice receives only https links.
            if (intent.getData() != null && (intent.getData().getScheme().equals("http") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri uri = intent.getData();
                String id_transaccion = uri.getQueryParameter("id_transaccion");
                String importe = uri.getQueryParameter("importe");
                String moneda = uri.getQueryParameter("moneda");
                String numero_proveedor = uri.getQueryParameter("numero_proveedor");
                String version = "";
                String descripcion = uri.getQueryParameter("descripcion");

                JSONObject obj = new JSONObject();
                // Decimal commas are turned into dots before parsing, so importe "12,50" is stored
                // as the number 12.5. A non-numeric value throws NumberFormatException, which the
                // outer catch turns into the toast.
                importe = importe.replace(",", ".");
                try {
                    obj.put("id_transaccion", id_transaccion);
                    obj.put("importe", new Double(importe));
                    obj.put("moneda", moneda);
                    // numero_proveedor must parse as an int; version is always an empty string,
                    // and descripcion is included only when it is present and not empty.
                    obj.put("numero_proveedor", new Integer(numero_proveedor));
                    obj.put("version", version);
                    if (descripcion != null && descripcion.length() > 0) {
                        obj.put("descripcion", descripcion);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = obj.toString();

                enviarDatos(json);
            } else if (intent.getData() != null && (intent.getData().getScheme().equals("https") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri uri = intent.getData();
                String id_transaccion = uri.getQueryParameter("id_transaccion");
                String importe = uri.getQueryParameter("importe");
                String moneda = uri.getQueryParameter("moneda");
                String numero_proveedor = uri.getQueryParameter("numero_proveedor");
                String version = "";
                String descripcion = uri.getQueryParameter("descripcion");

                String json;
                importe = importe.replace(",", ".");
                JSONObject obj = new JSONObject();

                try {
                    obj.put("id_transaccion", id_transaccion);
                    obj.put("importe", new Double(importe));
                    obj.put("moneda", moneda);
                    obj.put("numero_proveedor", new Integer(numero_proveedor));
                    obj.put("version", version);
                    if (descripcion != null && descripcion.length() > 0) {
                        obj.put("descripcion", descripcion);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json = obj.toString();
                enviarDatos(json);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Ha ocurrido un error inesperado.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks which bank should run the payment and opens a payment fragment with the raw value under
     * "APK_VALUE". The operation type is always Transferencia, and the list index picks the
     * ProductCategory.
     */
    public void enviarDatos(String valor_enviar) {
        final String valor = valor_enviar;
        final CharSequence[] items = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER", "BFI"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Para ejecutar el pago debe seleccionar el banco:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                arg.putString("APK_VALUE", valor);

                // The indexes follow the items array: 0 → BPA, 1 → BANDEC, 2 → Metropolitano, 3 →
                // MiTransfer, 4 → BFI. Each case starts its own transaction and adds a back-stack
                // entry.
                switch (i) {
                    case 0:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                        QrPaymentFragment2 pagof1 = new QrPaymentFragment2();
                        pagof1.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagof1).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                        QrPaymentFragment2 pagof2 = new QrPaymentFragment2();
                        pagof2.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagof2).addToBackStack(null).commit();
                        break;
                    case 2:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        QrPaymentFragment2 pagof3 = new QrPaymentFragment2();
                        pagof3.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagof3).addToBackStack(null).commit();
                        break;
                    case 3:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                        // Only the MiTransfer choice uses the QrPaymentFragment2 from the
                        // qrpayment package; the other choices use the one from qrpayment2. Both
                        // receive the same argument keys.
                        cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2 pagof4 = new cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2();
                        pagof4.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagof4).addToBackStack(null).commit();
                        break;
                    case 4:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        QrPaymentFragment2 pagof5 = new QrPaymentFragment2();
                        pagof5.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagof5).addToBackStack(null).commit();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Set when the welcome dialog is built and read later by its OK listener.
     */
    public CheckBox dontShowAgain;

    //region show mensaje app
    private void mensajeBienvendida() {
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            LayoutInflater adbInflater = LayoutInflater.from(this);
            View eulaLayout = adbInflater.inflate(R.layout.pvmr5edlmwhgg, null);
            dontShowAgain = (CheckBox) eulaLayout.findViewById(R.id.skip);
            adb.setView(eulaLayout);
            adb.setTitle(getString(R.string.title_bienvenido_tm));

            adb.setMessage(getString(R.string.sub_bienvenido));

            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs before the config row is read below, because on first launch
                    // ValidateVersion is what creates that row; calling get(0) earlier would find
                    // an empty list.
                    ValidateVersion();

                    if (dontShowAgain.isChecked()) {
                        AppConfig ap = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                        ap.setMensajeInicio(false);
                        DatabaseManager.getInstance().updateAppConfig(ap);
                    }
                }
            });

            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ValidateVersion();
                }
            });
            adb.show();

        } catch (Exception ex) {
            Log.e("Excetion", ex.getMessage());
        }
    }
    //endregion

    //region Validate version
    private void ValidateVersion() {
        DatabaseManager.init(this);
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();
        if (appConfigList.size() == 0) {
            AppConfig app = new AppConfig();
            app.setCodigo(getString(R.string.codigoAcceso));
            app.setNumber(getString(R.string.version_transfermovil));
            app.setActivada(false);
            DatabaseManager.getInstance().addAppConfig(app);

            // The '#' is URI-encoded to "%23" so the dialer gets the whole code; the string takes
            // the form "tel:*" + code + "*100*" + number + "%23". ACTION_CALL needs call
            // permission, and a failure to start it is ignored.
            String cadena = "tel:*" + app.getCodigo() + "*100*" + app.getNumber() + Uri.encode("#");
            Uri number = Uri.parse(cadena);
            try {
                Intent dial = new Intent(Intent.ACTION_CALL, number);
                startActivity(dial);
            } catch (Exception ex) {
            }
        } else if (appConfigList.get(0).getImei() != null && appConfigList.get(0).getImei().contains("new_version")) {
            String cadena = "tel:*" + appConfigList.get(0).getCodigo() + "*100*" + appConfigList.get(0).getNumber() + Uri.encode("#");
            Uri number = Uri.parse(cadena);

            AppConfig app_data = appConfigList.get(0);
            // The marker is cleared before dialing, so the redial happens once per "new_version"
            // flag even if the call fails to start.
            app_data.setImei("");
            DatabaseManager.getInstance().updateAppConfig(app_data);

            try {
                Intent dial = new Intent(Intent.ACTION_CALL, number);
                startActivity(dial);
            } catch (Exception ex) {
            }
        }
    }
    //endregion

    public FloatingActionButton fabOption1;
    public FloatingActionButton fabOption2;
    public FloatingActionButton fabOption3;
    public LinearLayout option1Container;
    public LinearLayout option2Container;
    public LinearLayout option3Container;


    /**
     * Tracks whether the three QR options are shown; it is reset to false whenever
     * updateComponentVisibility runs.
     */
    public boolean isOpenFab = false;

    /**
     * Each view is made visible first so the animation can be seen, then slides up 100 px to its
     * resting position while fading in over 150 ms.
     */
    private void showFabMenu(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);

            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, alpha);
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }

    /**
     * The reverse of showFabMenu: each view slides down 100 px and fades out, and only after the
     * animation ends is it set to GONE. Adding the listener after start() still works, because the
     * end arrives on a later frame. Called with no views, it does nothing.
     */
    private void hideFabMenu(View... views) {
        for (View view : views) {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 100f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, alpha);
            animatorSet.setDuration(150);
            animatorSet.start();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * If the camera permission is denied on API 23 or higher, the method only requests it and
     * returns, so the user has to tap the option again once it is granted. The operation type
     * travels under the same "LyqBiLRvPp" key that enviarDatos uses.
     */
    private void scanerQRDirect(OperationType operationEntity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            QrScannerFragment qr = new QrScannerFragment(
                    this::onCommunicatorQRScannerResponse);
            Bundle arg = new Bundle();
            arg.putSerializable("LyqBiLRvPp", operationEntity);
            qr.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
        }
    }

    /**
     * Runs on every back-stack change. The QR button shows only on the home fragment, and the
     * option menu is always closed and its flag reset, so it never stays open across screens.
     */
    private void updateComponentVisibility(Fragment fragment) {
        if (fragment instanceof OperationsFragment) { // El boton QR solo se muestra en la pantalla de inicio
            fabQr.setVisibility(View.VISIBLE);
            hideFabMenu();
        } else {
            fabQr.setVisibility(View.GONE);
        }

        isOpenFab = false;
        hideFabMenu(option1Container, option2Container, option3Container);
    }

    @Override
    public void onCommunicatorQRScannerResponse(boolean value, String st) {
        if (value) ShowMessageADialog("Alerta", st);
    }
}
