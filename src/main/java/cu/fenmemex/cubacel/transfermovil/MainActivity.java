/*
 * The app's main screen. On creation it checks call and SMS permissions and may show a welcome
 * dialog. It reads and updates the stored AppConfig records through AppConfigManager and sets
 * which drawer groups are visible from the codes ContactsHelper returns. It may also open the
 * daily promotions screen. It then wires the navigation drawer, a hidden long-press on the
 * toolbar, and a floating QR button that expands three scan options. Incoming shared text and
 * http, https or transfermovil links are turned into a payment string that enviarDatos hands to a
 * bank-specific transfer fragment. Every screen change goes through the support FragmentManager
 * using containerView, and a back-stack listener keeps the QR button in step with the fragment
 * shown.
 */
package cu.fenmemex.cubacel.transfermovil;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import cu.fenmemex.cubacel.reorder.HomeFragment;
import cu.fenmemex.cubacel.tr.tm.activation.ActivationCodeFragment;
import cu.fenmemex.cubacel.transfermovil.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.data.ContactsHelper;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.presentacion.MainIntroActivity;
import cu.fenmemex.cubacel.tr.tm.promo.PromoRepository;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountsFragment;
import cu.fenmemex.cubacel.tr.tm.settings.SettingsFragment;
import cu.fenmemex.cubacel.tr.tm.statistics.StatsDetailFragment;
import cu.fenmemex.cubacel.tr.tm.statistics.StatsSummaryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.BandecFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.BfiFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.BpaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.MetroFragment;
import cu.fenmemex.cubacel.tr.tm.ui.wallet.miboleto.MiBoletoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.wallet.BolsaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.wallet.mitransfer.MiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.phones.TelUtilesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.NautaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.CallsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.payments.ServicesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.transfer.BankTransferFragment;
import cu.fenmemex.cubacel.transfermovil.BaseActivity;
import cu.fenmemex.cubacel.tr.tm.stats.PackagesUpdateTask;
import cu.fenmemex.cubacel.tr.tm.stats.enums.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.enums.OperationType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.transfermovil.QrScannerCallback;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;
import cu.fenmemex.cubacel.tr.tm.bankaccount.ServicesTabsFragment;
import cu.fenmemex.tm.ecommerce.EcommerceActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements QrScannerCallback
{
    /**
     * Assigned when the welcome dialog is inflated and read in that dialog's OK handler; it stays
     * null until mensajeBienvendida has run.
     */
    public CheckBox dontShowAgain;
    /**
     * Created in onCreate and queried there for the phone, bank, agent and MiBoleto codes that
     * decide which drawer groups are shown.
     */
    public ContactsHelper msap;
    public Toolbar toolbar;
    /**
     * Holds the application context rather than the activity, so it outlives this screen; used for
     * toasts, permission checks and the intents that start other activities.
     */
    public Context context;
    public Activity activity;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives SMS-received
     * broadcasts while this screen is in the foreground.
     */
    private SmsReceiver br = new SmsReceiver();
    private final static int CREATE_FILE = 1;
    private final static int PICK_PDF_FILE = 2;
    public DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;
    public FloatingActionButton fabQr;
    public FloatingActionButton fabOption1 ;
    public FloatingActionButton fabOption2 ;
    public FloatingActionButton  fabOption3 ;
    /**
     * True while the three option containers are expanded; flipped by the QR button and forced
     * back to false whenever the fragment in containerView changes.
     */
    public boolean isOpenFab = false;
    public LinearLayout option1Container ;
    public LinearLayout option2Container ;
    public LinearLayout option3Container ;


    /**
     * Captured in onCreate from the navigation view and later passed to
     * UssdDispatcher.menuControlBanks, so UpdateMenu relies on onCreate having run first.
     */
    public Menu nav_Menu;
    /**
     * Null until the first onResume, which is why onPause checks it before unregistering.
     */
    private LocalBroadcastManager loalLocalBroadcastManager;

    /**
     * Request code shared by checkPermission and onRequestPermissionsResult; only requests made
     * with this code are handled in the result callback.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;

    /**
     * Recomputes the badge on the management drawer item from the number of facturas plus public
     * services that have no name, then reapplies the bank-group visibility rules to the drawer
     * menu.
     */
    public void UpdateMenu()
    {
        AppConfigManager.init(this);
        int total = 0;
        List<Factura> facturas = AppConfigManager.getInstance().getFacturasListsWithoutName();
        List<ServicioPublico> servicios = AppConfigManager.getInstance().getServiciosPublicosListsWithoutName();
        // A null list counts as zero, so the total is zero when neither list exists and no badge
        // is drawn.
        total+= (facturas!=null)?facturas.size():0;total+= (servicios!=null)?servicios.size():0;

        Menu menu = mNavigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.gestion);


        // With a positive total the title becomes the gestion string, three spaces, the count and
        // a trailing space. For a count of 5 it ends in "   5 ".
        if(total>0) {
            String menuItemText = Integer.toString(total);
            String menuFenmemex =  getString(R.string.gestion) + "   "+ menuItemText + " ";

            SpannableString spannableString = new SpannableString(menuFenmemex);
            // The red background and white text cover only the last three characters. For 5 that
            // is " 5 ", and for 12 it is "12 ". A count of 100 or more would lose its leading
            // digit from the coloured area.
            spannableString.setSpan(new BackgroundColorSpan(Color.RED), menuFenmemex.length() - 3, menuFenmemex.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), spannableString.length() - 3, menuFenmemex.length(), 0);
            menuItem.setTitle(spannableString);
        }else
        {
            menuItem.setTitle(getString(R.string.gestion));
        }
        // Runs on every call so the bank entries follow the current configuration even when the
        // badge is unchanged.
        UssdDispatcher.menuControlBanks(nav_Menu);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Pairs with the registration in onResume so the SMS receiver does not stay attached while the
     * screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loalLocalBroadcastManager != null) {
            loalLocalBroadcastManager.unregisterReceiver(br);
        }
    }

    /**
     * Resets the content area to the home screen. It is used on first creation and before every
     * drawer selection, so each chosen fragment is stacked on top of a fresh HomeFragment.
     */
    private void LimpiarFragmentManager() {
        FragmentManager fm = getSupportFragmentManager();
        // Calls Y0 once per pass for as long as the counter stays below the value o0 returns at
        // that moment.
        for (int i = 0; i < fm.o0(); i++) {
            fm.Y0();
        }

        // After the loop a new HomeFragment is submitted for containerView through the n, p, f and
        // h chain with a null name argument to f.
        FragmentManager fragManager = getSupportFragmentManager();
        fragManager.n().p(R.id.containerView, new HomeFragment())
                .f(null).h();
    }

    /**
     * Ensures an AppConfig record exists and dials a USSD-style call built from its code and
     * number when the record is new or flagged. Example: code A and number B give the URI
     * tel:*A*100*B%23.
     */
    private void ValidateVersion() {
        AppConfigManager.init(this);
        List<AppConfig> appConfigs = AppConfigManager.getInstance().getAppConfigLists();
        // First run: the record is built from the codigoAcceso and version_transfermovil
        // resources, marked not activated and saved before the call is placed, so a failed call
        // does not repeat this branch.
        if (appConfigs.size() == 0) {
            AppConfig config = new AppConfig();
            config.setCodigo(getString(R.string.codigoAcceso));
            config.setNumber(getString(R.string.version_transfermovil));
            config.setActivada(false);
            AppConfigManager.getInstance().addAppConfig(config);
            // Uri.encode turns the trailing # into %23; left raw, the # would be read as a URI
            // fragment and dropped from the number.
            Uri call = Uri.parse("tel:*" + config.getCodigo() + "*" + "100" + "*" + config.getNumber() + Uri.encode("#"));
            try {
                // ACTION_CALL needs the CALL_PHONE permission, and any exception, including a
                // SecurityException when it is missing, is swallowed, so no call happens silently.
                Intent callIntent = new Intent(Intent.ACTION_CALL, call);
                startActivity(callIntent);
            } catch (Exception e) {
            }
        } else if (appConfigs.get(0).getImei() != null && appConfigs.get(0).getImei().contains("new_version")) {
            // Flagged record: the imei field containing "new_version" triggers the call again.
            Uri call = Uri.parse("tel:*" + appConfigs.get(0).getCodigo() + "*" + "100" + "*" + appConfigs.get(0).getNumber() + Uri.encode("#"));
            AppConfig config = appConfigs.get(0);
            // Clearing the imei and saving it before dialing means the flag fires only once even
            // if the call then fails.
            config.setImei("");
            AppConfigManager.getInstance().updateAppConfig(config);
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL, call);
                startActivity(callIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the first AppConfig's imei, number and phone in a confirmation dialog whose SI button
     * closes the activity. An empty list makes get(0) throw.
     */
    private void datos() {
        List<AppConfig> appConfigs = AppConfigManager.getInstance().getAllAppConfigLists();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm));
        // The label says version and activada, but the values shown are getNumber and getPhone
        // respectively.
        builder.setMessage("imei: " + appConfigs.get(0).getImei() + " version:" + appConfigs.get(0).getNumber()
                + " activada: " + appConfigs.get(0).getPhone());
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.create().show();
    }

    /**
     * Shows the welcome dialog, which embeds the skip checkbox. Both OK and cancel lead to
     * ValidateVersion, so the first-run setup call happens however the dialog is dismissed.
     */
    private void mensajeBienvendida() {
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(MainActivity.this);
            // The inflated layout must contain a view with id skip, or dontShowAgain stays null
            // and the OK handler throws.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.myollyhoi6cum, null);
            dontShowAgain = dialogView.findViewById(R.id.skip);
            builder.setView(dialogView);
            builder.setTitle(getString(R.string.title_bienvenido_tm));
            builder.setMessage(getString(R.string.sub_bienvenido));
            // ValidateVersion runs before the skip flag is saved, because on first run it is
            // ValidateVersion that creates the AppConfig row read just below.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ValidateVersion();
                    // When skip is ticked, mensajeInicio is set false on the first record so the
                    // onCreate check stops showing this dialog.
                    if (dontShowAgain.isChecked()) {
                        AppConfig appConfig = AppConfigManager.getInstance().getAllAppConfigLists().get(0);
                        appConfig.setMensajeInicio(false);
                        AppConfigManager.getInstance().updateAppConfig(appConfig);
                    }
                }
            });
            // Back or tapping outside still triggers ValidateVersion, but never clears the welcome
            // flag, so the dialog returns next launch.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ValidateVersion();
                }
            });

            builder.show();
        } catch (Exception ex) {
            Log.e("Excetion", ex.getMessage());
        }
    }

    /**
     * Callback given to QrScannerFragment. Only a successful scan shows the scanned text, titled
     * Alerta, through the inherited ShowMessageADialog; failures are ignored.
     */
    @Override
    public void onCommunicatorQRScannerResponse(boolean success, String value) {
        if (success)
            ShowMessageADialog("Alerta", value);

    }

    /**
     * Startup order matters: permissions, then config and welcome dialog, then drawer visibility,
     * then fragments, then survey and promos. Listeners, the toolbar and the fab are set up after
     * that, outside the main try.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1bvbbl8owo6z);
        activity = this;
        context = getApplicationContext();

        // Any exception in this block is logged and reported with a toast, and the remaining steps
        // of the block are skipped. The navigation, toolbar and fab wiring further down still
        // runs.
        try {
            checkAndroidVersion();
            try {
                AppConfigManager.init(this);
                // The welcome dialog appears when there are no config rows yet or when the first
                // row still has mensajeInicio true.
                if (AppConfigManager.getInstance().getAppConfigLists().size() == 0 || AppConfigManager.getInstance().getAllAppConfigLists().get(0).isMensajeInicio()) {
                    mensajeBienvendida();
                }
            } catch (Exception ex) {
                Log.e("ERROR_TM", ex.getMessage());
            }
            msap = new ContactsHelper();
            mDrawerLayout = findViewById(R.id.drawerLayout);
            mNavigationView = findViewById(R.id.navigationdrawermenu);

            // When ContactsHelper has no stored phone, the SMS-derived app data is refreshed from
            // the content resolver before continuing.
            if (msap.getPhone(getBaseContext()) == null || msap.getPhone(getBaseContext()).isEmpty()) {
                sms_actualizar_bd_datos_app(getContentResolver());
            }
            msap.getPhone(getBaseContext());
            nav_Menu = mNavigationView.getMenu();
            UssdDispatcher.menuControlBanks(nav_Menu);

            // Starts the package update task with the content resolver; it is not awaited here.
            new PackagesUpdateTask(getContentResolver()).execute();

            // The commerce group is shown only for a bank code that does not contain "-1", is not
            // empty and is longer than three characters. For example, "1234" shows it and "123"
            // does not.
            if (msap.getCodigoBanco().contains("-1") || msap.getCodigoBanco().isEmpty()
                    || msap.getCodigoBanco().length() <= 3) {
            } else {
                nav_Menu.findItem(R.id.group_comercio).setVisible(true);
            }

            // The bank and statistics groups are always made visible, regardless of any code.
            nav_Menu.findItem(R.id.group_bancos_menu).setVisible(true);
            nav_Menu.findItem(R.id.group_estadisticas).setVisible(true);

            if (msap.getCodigoAgente().contains("-1") ||
                    msap.getCodigoAgente().isEmpty()) {

            }


            //Habilitar Vendedor MiBoleto
            Boolean valcodsim = msap.getCodigoMiBoleto().contains("-1") || msap.getCodigoMiBoleto().isEmpty() ? true : false;
            // valcodsim is true when the MiBoleto code is empty or contains "-1". Otherwise the
            // seller entry appears only if the first config has the MiBoleto module enabled, and
            // any exception, such as an empty list, hides it.
            if (!valcodsim) try {
                if (AppConfigManager.getInstance().getAppConfigLists().get(0).isActivarmodulomiboleto()) {
                    nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(true);
                }
            } catch (Exception ex) {
                nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(false);
            }
            FragmentManager fm = getSupportFragmentManager();
            fm.n();
            // Only a fresh launch resets the content area; on recreation the restored fragments
            // are kept.
            if (savedInstanceState == null) {
                LimpiarFragmentManager();
            }

            List<AppConfig> appConfigs = AppConfigManager.getInstance().getAppConfigLists();

            if (appConfigs.size() != 0) {
                // An evaluation of -1 or of 1 to 5 is kept as is. Any other value, such as 0 or 7,
                // is reset to -1 with the current date stored as the last-experience date.
                if (appConfigs.get(0).getEvaluacion() == -1 || (appConfigs.get(0).getEvaluacion() > 0 && appConfigs.get(0).getEvaluacion() <= 5)) {

                } else {
                    AppConfig appConfig = appConfigs.get(0);
                    appConfig.setFechaUltimasExperiencias(new Date());
                    appConfig.setEvaluacion(-1);
                    AppConfigManager.getInstance().updateAppConfig(appConfig);
                }

                // The user survey is considered only when the first config does not opt out, and
                // UssdDispatcher.validateExperienciaUsuario decides whether it is due.
                if (!appConfigs.get(0).isNoMostrarEncuesta()) {
                    if (UssdDispatcher.validateExperienciaUsuario()) {
                        UssdDispatcher.encuestaUsuarios(activity, context);
                    }
                }
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Hidden gesture on the toolbar: the press time is recorded on touch down, and only
            // the release decides.
            toolbar.setOnTouchListener(new View.OnTouchListener() {
                private long touchDownTime = 0;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // A release more than 3000 ms after the press submits
                        // ActivationCodeFragment for containerView without a back-stack entry and
                        // consumes the event. Shorter touches return false and pass through.
                        if (System.currentTimeMillis() - touchDownTime > 3000) {
                            // Ejecutar acción después de mantener presionado durante 3 segundos
                            getSupportFragmentManager().n()
                                    .p(R.id.containerView, new ActivationCodeFragment())
                                    .h();
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Las promociones del día solo se comprueban si la inicialización anterior tuvo éxito
            try {
                // Both dates go through the same dd/MM/yyyy format and parse cycle, which drops
                // the time of day so the check below compares calendar days only.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date actual = new Date();
                Date ultimaAccion = null;
                try {
                    ultimaAccion = AppConfigManager.getInstance().getAppConfigLists().get(0).getFechaUltimasPromos();
                } catch (Exception e) {
                }

                try {
                    // Example: a last promo shown yesterday at 23:00 becomes yesterday 00:00,
                    // which is before today 00:00, so promos are checked again. Earlier today
                    // becomes equal to today, and before returns false.
                    actual = formatter.parse(formatter.format(actual));
                    if (ultimaAccion != null) ultimaAccion = formatter.parse(formatter.format(ultimaAccion));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A missing date, because there are no config rows or no stored promo date, also
                // counts as due.
                if (ultimaAccion == null || ultimaAccion.before(actual)) {
                    PromoRepository promoRepository = new PromoRepository();
                    List<PromoSMS> promos = promoRepository.getPromosDia();
                    // The date is stamped before MainIntroActivity opens, so the intro is shown at
                    // most once per day even if saving fails later. An empty or null promo list
                    // leaves the date unchanged.
                    if (promos != null && promos.size() > 0) {
                        try {
                            AppConfig config = AppConfigManager.getInstance().getAllAppConfigLists().get(0);
                            config.setFechaUltimasPromos(new Date());
                            AppConfigManager.getInstance().updateAppConfig(config);
                        } catch (Exception ex) {

                        }
                        Intent i = new Intent(context, MainIntroActivity.class);
                        startActivity(i);
                    }
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            // runFinalization only asks the JVM to run pending finalizers; the activity keeps
            // going after this toast.
            Log.i("TRANSFEREXP", "SUCvPnBfls: " + ex.getMessage());
            Toast.makeText(getBaseContext(), R.string.err_open_app, Toast.LENGTH_SHORT).show();
            System.runFinalization();
        }

        // Every selection calls h on the drawer layout, clears all check marks and resets to
        // HomeFragment first, so only the chosen entry ends up checked and sits above the home
        // screen.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The reset runs even for entries that open another activity, such as bulevar.
                mDrawerLayout.h();
                uncheckAllMenuItems(mNavigationView);
                LimpiarFragmentManager();
                if (menuItem.getItemId() == R.id.inicio) {
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new HomeFragment())
                            .h();
                    return true;
                }

                // On Android 6.0 and later the contacts permission is requested if denied, but the
                // calls fragment opens straight away without waiting for the answer.
                if (menuItem.getItemId() == R.id.llamadas) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                        }
                    }
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new CallsFragment())
                            .f(null).h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.operaciones) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new OperationsFragment())
                            .f(null).h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.servicios) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new ServicesFragment())
                            .f(null).h();
                    return true;
                }

                // The summary statistics fragment receives newEstaditica set to "1" in its
                // arguments.
                if (menuItem.getItemId() == R.id.resumidas) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    Bundle parameters = new Bundle();
                    parameters.putString("newEstaditica", "1");
                    StatsSummaryFragment statsSummaryFragment = new StatsSummaryFragment();
                    statsSummaryFragment.setArguments(parameters);
                    fragManager.n().p(R.id.containerView, statsSummaryFragment)
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.detalladas) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new StatsDetailFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.tel_utiles) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new TelUtilesFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.setting) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new SettingsFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.nauta)
                {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new NautaFragment())
                            .f(null).h();
                    return true;
                }


                /* BPA , METRO , BANDEC , BFI */


                if (menuItem.getItemId() == R.id.bpa) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new BpaFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.metro) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new MetroFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.bandec) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new BandecFragment())
                            .f(null).h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.bfi) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new BfiFragment())
                            .f(null).h();
                    return true;
                }


                // The management entry asks for external-storage read access when denied and opens
                // the tabs fragment without waiting for the reply.
                if (menuItem.getItemId() == R.id.gestion) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getBaseContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                    }
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new ServicesTabsFragment())
                            .f(null).h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.cuentas) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new AccountsFragment())
                            .f(null).h();
                    return true;
                }
                // The e-commerce entry starts a separate activity and leaves the check marks
                // cleared.
                if (menuItem.getItemId() == R.id.bulevar) {
                    Intent buelevaractivity = new Intent(context, EcommerceActivity.class);
                    startActivity(buelevaractivity);
                    return true;
                }

                if (menuItem.getItemId() == R.id.bolsa_fenmemex) {
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new BolsaFragment())
                            .f(null).h();
                    return true;
                }

                //MiBoleto-Vendedor
                if (menuItem.getItemId() == R.id.vendedor_miboleto) {
                    // The MiBoleto seller branch has no return of its own and falls through to the
                    // shared return below.
                    menuItem.setChecked(true);
                    FragmentManager fragManager = getSupportFragmentManager();
                    fragManager.n().p(R.id.containerView, new MiBoletoFragment())
                            .f(null).h();
                }
                // Any unmatched id also reaches here and reports the selection as handled.
                return true;
            }
        });
        // The toolbar is looked up again into the field; the earlier lookup was local to the try
        // block.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //Configurar openable drawer
        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(
                        this,
                        mDrawerLayout,
                        toolbar,
                        R.string.app_name,
                        R.string.app_name);
        // The toggle links the drawer to the toolbar's navigation button, and i is then called on
        // it.
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.i();

        // Runs after the drawer and toolbar exist, because the bank-choice dialog it may open
        // leads to fragment transactions.
        checkIntentApp();
        fabQr = findViewById(R.id.fabQr);
        option1Container = findViewById(R.id.option1_container);
        option2Container = findViewById(R.id.option2_container);
        option3Container = findViewById(R.id.option3_container);
        TextView labelOPtion1 = findViewById(R.id.label_option1);
        TextView labelOPtion2 = findViewById(R.id.label_option2);
        TextView labelOPtion3 = findViewById(R.id.label_option3);
        fabOption1 = findViewById(R.id.fab_option1);
        fabOption2 = findViewById(R.id.fab_option2);
        fabOption3 = findViewById(R.id.fab_option3);


        // Controla la elevación de los pequeños FabButton
        fabOption1.setCompatElevation(0);
        fabOption2.setCompatElevation(0);
        fabOption3.setCompatElevation(0);

        // Acciones de hide y show
        fabQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isOpenFab and animates the three option containers in or out to
                // match.
                if (!isOpenFab) {
                    isOpenFab = true;
                    showFabMenu(option1Container, option2Container, option3Container);
                } else {
                    isOpenFab = false;
                    hideFabMenu(option1Container, option2Container, option3Container);
                }
            }
        });



        // Clic para cada opción
        option1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three options open the QR scanner for CajaExtra, Transferencia and
                // OtraOperacion respectively.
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
                scanerQRDirect(OperationType.OtraOperacion);
            }
        });

        // Actualiza la visibilidad de los componentes al cambiar la pila de fragmentos
        try {
            // Listener registered through i on the fragment manager. On each change, the fragment
            // found in containerView via j0 decides whether the QR button shows.
            getSupportFragmentManager().i(() ->
            {
                Fragment fragment = getSupportFragmentManager().j0(R.id.containerView);
                updateComponentVisibility(fragment);
            });
        } catch (Exception ex) {
        }

        // Inicializar el estado del fab según el savedInstanceState

        if (savedInstanceState != null) {
            // On recreation the current isOpenFab value is applied to the three option containers,
            // so they match the flag.
            if (!isOpenFab) {
                isOpenFab = false;
                hideFabMenu(option1Container, option2Container, option3Container);
            } else {
                isOpenFab = true;
                showFabMenu(option1Container, option2Container, option3Container);
            }
        }
    }

    /**
     * Runtime permissions exist only from Android 6.0 (API 23) on; older versions grant them at
     * install.
     */
    private void checkAndroidVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }

    /**
     * Turns the launch intent into payment data for enviarDatos, from plain text shared with
     * ACTION_SEND or from a link's query parameters. Both paths may run for one intent.
     */
    private void checkIntentApp() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // Shared text is passed as is, with no parsing.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String paramsvalues;
                    paramsvalues = intent.getStringExtra(Intent.EXTRA_TEXT);
                    enviarDatos(paramsvalues);
                }
            }
            // This branch takes http and transfermovil links, so the transfermovil test in the
            // https branch below is never reached for that scheme. A link without a scheme throws
            // here and ends in the error toast.
            if (intent.getData() != null && (intent.getData().getScheme().equals("http") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri data = intent.getData();
                String tran_id = data.getQueryParameter("id_transaccion");
                String importe = data.getQueryParameter("importe");
                String moneda = data.getQueryParameter("moneda");
                String numero_proveedor = data.getQueryParameter("numero_proveedor");
                String descripcion = data.getQueryParameter("descripcion");

                JSONObject json = new JSONObject();
                // A missing importe parameter throws here and ends in the error toast. A decimal
                // comma becomes a dot, so "12,50" is stored as 12.5.
                importe = importe.replace(",", ".");

                try {
                    json.put("id_transaccion", tran_id);
                    // A non-numeric importe or numero_proveedor throws NumberFormatException,
                    // which the JSONException catch does not cover, so the outer catch shows the
                    // toast and no bank dialog appears.
                    json.put("importe", new Double(importe));
                    json.put("moneda", moneda);
                    // Example: numero_proveedor "123" is stored as the number 123.
                    json.put("numero_proveedor", new Integer(numero_proveedor));
                    json.put("version", "");
                    if (descripcion != null && descripcion.length() > 0)
                        json.put("descripcion", descripcion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The JSON string is the value the chosen bank fragment later receives under
                // APK_VALUE.
                enviarDatos(json.toString());

            } else if (intent.getData() != null && (intent.getData().getScheme().equals("https") || intent.getData().getScheme().equals("transfermovil"))) {
                // The https branch builds the same JSON as above from the same parameter names.
                Uri data = intent.getData();
                String tran_id = data.getQueryParameter("id_transaccion");
                String importe = data.getQueryParameter("importe");
                String moneda = data.getQueryParameter("moneda");
                String numero_proveedor = data.getQueryParameter("numero_proveedor");
                String descripcion = data.getQueryParameter("descripcion");

                JSONObject json = new JSONObject();
                importe = importe.replace(",", ".");

                try {
                    json.put("id_transaccion", tran_id);
                    json.put("importe", new Double(importe));
                    json.put("moneda", moneda);
                    json.put("numero_proveedor", new Integer(numero_proveedor));
                    json.put("version", "");
                    if (descripcion != null && descripcion.length() > 0)
                        json.put("descripcion", descripcion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                enviarDatos(json.toString());
            }
        } catch (Exception ex) {
            // Uses the application context, so the toast can show even though no dialog is
            // involved.
            Toast.makeText(context, "Ha ocurrido un error inesperado.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for CALL_PHONE and READ_SMS together, first showing an explanation when Android reports
     * that a rationale is due.
     */
    private void checkPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. One denial gives -1, and two give -2.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS))) {

                // The explanation dialog has only a Conceder button, and dismissing it requests
                // nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Por favor conceda los permisos necesarios para el uso de esta aplicación")
                        .setCancelable(true)
                        .setPositiveButton("Conceder", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS}, PERMISSIONS_MULTIPLE_REQUEST);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // No rationale due, on first ask or after the user chose never to ask again, means
                // the request goes straight to the system.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS}, PERMISSIONS_MULTIPLE_REQUEST);
            }
        }
    }

    /**
     * Registration happens on every resume and is undone in onPause, keeping the receiver count
     * balanced.
     */
    @Override
    public void onResume() {
        super.onResume();
        loalLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter i = new IntentFilter();
        // Only SMS_RECEIVED_ACTION is listened for, and only on the local broadcast bus, not
        // system broadcasts.
        i.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        loalLocalBroadcastManager.registerReceiver(br, i);
    }

    /**
     * Handles only the combined call and SMS request. Results for requests made with code 0, such
     * as contacts, storage and camera, fall outside the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_MULTIPLE_REQUEST:
                if (grantResults.length > 0) {
                    // The indexes follow the order of the request array: 0 is CALL_PHONE and 1 is
                    // READ_SMS.
                    boolean smsPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean callPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // If either permission is denied, the same explanation dialog is shown again
                    // and can request again.
                    if (smsPermission && callPermission) {

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Por favor conceda los permisos necesarios para el uso de esta aplicación")
                                .setCancelable(true)
                                .setPositiveButton("Conceder", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS}, PERMISSIONS_MULTIPLE_REQUEST);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
        }
    }

    /**
     * Opens the QR scanner for the given operation type once the camera permission is available.
     */
    private void scanerQRDirect(OperationType operationType) {
        // -1 is PERMISSION_DENIED. When the camera is denied, only the request is made and the
        // scanner does not open, so the user has to tap the option again after granting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == -1) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},0);
        }else {
            FragmentManager fm = getSupportFragmentManager();
            // The scanner reports back through a lambda that forwards to
            // onCommunicatorQRScannerResponse.
            Fragment fragment = new QrScannerFragment((b, s) -> onCommunicatorQRScannerResponse(b,s));

            Bundle bundle = new Bundle();
            // The operation type goes under the same zICVWt1tnC key that enviarDatos uses.
            bundle.putSerializable("zICVWt1tnC", operationType);

            fragment.setArguments(bundle);

            fm.n().p(R.id.containerView, fragment)
                    .f(null).h();
        }
    }

    /**
     * Clears check marks one level deep: the items of a submenu are unchecked, but an item that
     * has a submenu is left as it is.
     */
    private void uncheckAllMenuItems(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                Menu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subItem = subMenu.getItem(j);
                    subItem.setChecked(false);
                }
            } else {
                item.setChecked(false);
            }
        }
    }

    /**
     * Shows the QR button only while HomeFragment fills the container. The options are always
     * collapsed and the flag reset, so a screen change never leaves them expanded.
     */
    private  void updateComponentVisibility(Fragment fragment) {

        // hideFabMenu called with no views loops over an empty array and changes nothing; the call
        // after the if/else does the hiding.
        if (fragment instanceof HomeFragment) {
            // Mostrar los componentes que estás ocultando
            fabQr.setVisibility(View.VISIBLE);
            hideFabMenu();
        }else{
            fabQr.setVisibility(View.GONE);
        }
        isOpenFab = false;
        hideFabMenu(option1Container, option2Container, option3Container);
    }

    /**
     * Each view slides 100 px down and fades to transparent over 150 ms, and is set GONE only when
     * its animation ends, so it stays tappable while fading.
     */
    private void hideFabMenu(View... views) {
        for (View view : views) {
            ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", 0f, 100f);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateY, fadeOut);
            animatorSet.setDuration(150);
            animatorSet.start();

            // The listener is attached after start but before the animation can finish on the UI
            // thread, so onAnimationEnd still fires.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reverses hideFabMenu: each view moves from 100 px below its place to 0 and fades from 0 to 1
     * over 150 ms.
     */
    private void showFabMenu(View... views) {
        for (View view : views) {
            // The view is made visible before animating because hideFabMenu left it GONE, and a
            // GONE view would not show the animation.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateY, fadeIn);
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }

    /**
     * When o0 reports more than one, Back calls Y0 once and stays on this screen; otherwise the
     * quit confirmation decides.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.o0() > 1) {

            fm.Y0();
            return;
        }

        // Closing goes through a confirm dialog rather than straight to the default Back
        // behaviour.
        openQuitDialog();
    }

    /**
     * SI finishes the activity and NO only closes the dialog.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(
                MainActivity.this);
        quitDialog.setTitle(getString(R.string.confirm));
        quitDialog.setMessage(getString(R.string.confirm_close));
        quitDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        quitDialog.setNegativeButton("NO", null);
        quitDialog.create().show();
    }

    // BANCOS

    public void enviarDatos(final String apkValue) {
        // The order of these labels fixes the switch indexes below: 0 BPA, 1 BANDEC, 2
        // METROPOLITANO, 3 MITRANSFER.
        final CharSequence[] array = {"BPA", "BANDEC","METROPOLITANO" , "MITRANSFER"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Para ejecutar el pago debe seleccionar el banco:");
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {

                FragmentManager fm = getSupportFragmentManager();
                // This transaction is never used, because each case replaces ft with a new one
                // from n.
                FragmentTransaction ft = fm.n();
                Bundle parameters = new Bundle();
                parameters.putString("APK_VALUE", apkValue);
                // Every case passes the payment string under APK_VALUE, Transferencia under
                // zICVWt1tnC and the bank under qF01IRoEoA. Dismissing the list without a choice
                // does nothing.
                switch (index) {
                    case 0:
                        ft = getSupportFragmentManager().n();
                        parameters.putSerializable("zICVWt1tnC", OperationType.Transferencia);
                        parameters.putSerializable("qF01IRoEoA", BankType.BPA);
                        BankTransferFragment fragmentBPA = new BankTransferFragment();
                        fragmentBPA.setArguments(parameters);

                        ft.p(R.id.containerView,fragmentBPA)
                                .f(null).h();
                        break;
                    case 1:
                        ft = getSupportFragmentManager().n();
                        parameters.putSerializable("zICVWt1tnC", OperationType.Transferencia);
                        parameters.putSerializable("qF01IRoEoA", BankType.BANDEC);
                        BankTransferFragment fragmentBABDEC = new BankTransferFragment();
                        fragmentBABDEC.setArguments(parameters);
                        ft.p(R.id.containerView,fragmentBABDEC)
                                .f(null).h();
                        break;
                    case 2:
                        ft = getSupportFragmentManager().n();
                        parameters.putSerializable("zICVWt1tnC", OperationType.Transferencia);
                        parameters.putSerializable("qF01IRoEoA", BankType.Metropolitano);
                        BankTransferFragment fragmentMetropolitano = new BankTransferFragment();
                        fragmentMetropolitano.setArguments(parameters);
                        ft.p(R.id.containerView,fragmentMetropolitano)
                                .f(null).h();
                        break;
                    // Only MITRANSFER opens MiTransferFragment; the three banks share
                    // BankTransferFragment and differ only in the bank argument.
                    case 3:
                        ft = getSupportFragmentManager().n();
                        parameters.putSerializable("zICVWt1tnC", OperationType.Transferencia);
                        parameters.putSerializable("qF01IRoEoA", BankType.MiTransfer);
                        MiTransferFragment fragment4 = new MiTransferFragment();
                        fragment4.setArguments(parameters);
                        ft.p(R.id.containerView,fragment4)
                                .f(null).h();
                        break;
                }
            }
        });
        builder.create().show();
    }
}
