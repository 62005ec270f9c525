/*
 * Builds the app's main screen: a navigation drawer whose entries swap fragments into one
 * container, a toolbar, and a floating QR button that opens three scan shortcuts. During onCreate
 * it asks for call and SMS permissions, reads the first AppConfig row to decide on the welcome
 * dialog, the survey, extra drawer items and a once-per-day promo screen, and resets the fragment
 * back stack to a single OperationsFragment entry. Navigation and onBackPressed both rely on that
 * one-entry baseline, and a back-stack listener shows or hides the QR button to match the fragment
 * currently in the container. Links and shared text that open the activity are turned into a JSON
 * or text payload, and the user picks a bank to pay with.
 */
package cu.fenmemex.cubacel.activation;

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
import android.view.SubMenu;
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

import cu.fenmemex.cubacel.tr.tm.statistics.StatisticsFragment;
import cu.fenmemex.cubacel.tr.tm.statistics.OperationDetailFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerCallback;
import cu.fenmemex.cubacel.tr.tm.intro.PromoIntroActivity;
import cu.fenmemex.cubacel.tr.tm.intro.PromoManager;
import cu.fenmemex.cubacel.tr.tm.fragments.MainTabsFragment;
import cu.fenmemex.cubacel.tr.tm.bolsa.BolsaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.ReducedTabsFragment;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.FullTabsFragment;
import cu.fenmemex.cubacel.tr.tm.bandec.servicios.CompanyTabsFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.tabs.NautaMenuFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.tabs.BalanceCallFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.services.sms.OffersFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.services.emergency.EmergencyMenuFragment;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.main.SmsReceiver;
import cu.fenmemex.cubacel.tr.tm.operations.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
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
 * Receives the QR scanner's result callback so the scanner fragment can report a message back to
 * this activity.
 */
public class MainActivity extends TransferMovilActivity implements QrScannerCallback {
    public DrawerLayout mDrawerLayout;
    public Toolbar toolbar;
    public Menu nav_Menu;
    public NavigationView mNavigationView;
    /**
     * Holds the application context, not the activity; it is used for intents, toasts and the
     * local broadcast manager.
     */
    public Activity activity;
    public Context context;
    /**
     * Settings object created during startup; onCreate reads the stored phone and the bank, agent
     * and MiBoleto codes from it.
     */
    public AppSettings msap;
    /**
     * Assigned only in onResume; it stays null until then, which is why onPause checks it before
     * unregistering.
     */
    private LocalBroadcastManager loalLocalBroadcastManager;
    /**
     * One receiver instance for the whole activity, so the object unregistered in onPause is the
     * same one registered in onResume.
     */
    private SmsReceiver broadcastReceiver = new SmsReceiver();
    private final static int PICK_PDF_FILE = 2;
    private final static int CREATE_FILE = 1;
    /**
     * Kept as a field so the welcome dialog's OK listener can read the checkbox after the dialog's
     * view has been inflated.
     */
    public CheckBox dontShowAgain;

    /**
     * Main QR button; it is visible only while the home OperationsFragment is in the container.
     */
    public FloatingActionButton fabQr;

    /**
     * Each container wraps one shortcut button and its label; clicks are handled on the container,
     * not on the inner button.
     */
    public LinearLayout option1Container;
    public LinearLayout option2Container;
    public LinearLayout option3Container;

    /**
     * True while the three shortcut options are expanded; every toggle of the QR button flips it,
     * and each back-stack change resets it to false.
     */
    public boolean isOpenFab = false;

    public FloatingActionButton fabOption1;
    public FloatingActionButton fabOption2;
    public FloatingActionButton fabOption3;

    /**
     * Builds the screen in two parts. The labelled block holds startup work that may fail, and the
     * drawer, toolbar and FAB wiring after it runs in every case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.amd18p3esfh9a);
        activity = this;
        context = getApplicationContext();
        // Si falla la inicialización se omiten las promociones, pero se sigue montando la interfaz
        startup:
        {
            // An exception anywhere in this try logs, shows a short error toast and breaks out of
            // the labelled block, so the promo check is skipped but the drawer and FAB wiring
            // still run.
            try {
                // On API 23+ this asks for CALL_PHONE and READ_SMS. The request is asynchronous,
                // so onCreate keeps running without waiting for the user's answer.
                checkAndroidVersion();
                try {
                    // init must run before any getInstance call below.
                    DatabaseManager.init(this);
                    List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

                    // No config rows means a first run, so the welcome dialog is shown; otherwise
                    // it is shown only while the stored mensajeInicio flag is still true, which
                    // the dialog's checkbox can clear.
                    if (appConfigList.size() == 0) {
                        mensajeBienvendida();
                    } else {
                        if (DatabaseManager.getInstance().getAllAppConfigLists().get(0).isMensajeInicio() == true) {
                            mensajeBienvendida();
                        }
                    }
                } catch (Exception ex) {
                    // A failure while reading the config is only logged, and the rest of the
                    // startup in the outer try still runs.
                    Log.e("ERROR_TM", ex.getMessage());
                }
                msap = new AppSettings();
                this.mDrawerLayout = this.findViewById(R.id.drawerLayout);
                this.mNavigationView = this.findViewById(R.id.navigationdrawermenu);

                // When no phone is stored, whether null or empty, sms_actualizar_bd_datos_app is
                // called with the content resolver.
                if (msap.getPhone(getBaseContext()) == null || msap.getPhone(getBaseContext()).isEmpty()) {
                    sms_actualizar_bd_datos_app(getContentResolver());
                }

                msap.getPhone(getBaseContext());

                // The drawer menu is kept in nav_Menu so later code, including UpdateMenu, can
                // toggle items without fetching it again.
                nav_Menu = this.mNavigationView.getMenu();
                UssdDialogs.menuControlBanks(nav_Menu);


                SmsSyncTask syncTask = new SmsSyncTask(getContentResolver());
                syncTask.execute();

                // The commerce group is shown only when the bank code has no "-1" and is longer
                // than three characters. Example: "-1" keeps it hidden, and "12345" shows it.
                if ((!msap.getCodigoBanco().contains("-1") || msap.getCodigoBanco().isEmpty()) && msap.getCodigoBanco().length() > 3) {
                    this.nav_Menu.findItem(R.id.group_comercio).setVisible(true);
                }
                // The banks and statistics groups are always made visible here, whatever the
                // stored codes hold.
                this.nav_Menu.findItem(R.id.group_bancos_menu).setVisible(true);
                this.nav_Menu.findItem(R.id.group_estadisticas).setVisible(true);

                if (!msap.getCodigoAgente().contains("-1") && !msap.getCodigoAgente().isEmpty()) {
                }

                // Despite its name, enabled_miboleto is true when the code is unset, meaning it
                // contains "-1" or is empty. The seller item is considered only when it is false.
                boolean enabled_miboleto = (msap.getCodigoMiBoleto().contains("-1") || msap.getCodigoMiBoleto().isEmpty());


                if (enabled_miboleto == false) {
                    try {
                        // The item shows only if the config's module flag is also on. An empty
                        // list makes get(0) throw, and the catch then hides the item.
                        List<AppConfig> appCfgList = DatabaseManager.getInstance().getAppConfigLists();
                        boolean modulo_estado = appCfgList.get(0).isActivarmodulomiboleto();
                        if (modulo_estado) {
                            this.nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(true);
                        }
                    } catch (Exception ex) {
                        this.nav_Menu.findItem(R.id.vendedor_miboleto).setVisible(false);
                    }

                }

                FragmentManager mFragmentManager = this.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                // The stack is cleared only on a fresh start. After recreation the FragmentManager
                // restores its own stack, and clearing it would discard the user's screen.
                if (savedInstanceState == null) {
                    this.LimpiarFragmentManager();
                }

                List<AppConfig> appCfgList = DatabaseManager.getInstance().getAppConfigLists();
                if (appCfgList.size() != 0) {
                    // A rating is kept when it is -1 (none yet) or from 1 to 5. Any other value,
                    // such as 0 or 7, is reset to -1 and the experience date is set to now before
                    // saving.
                    if (appCfgList.get(0).getEvaluacion() != -1 && (!(appCfgList.get(0).getEvaluacion() > 0 && appCfgList.get(0).getEvaluacion() <= 5))) {
                        // Una evaluación fuera de rango se reinicia
                        AppConfig app_data = appCfgList.get(0);
                        app_data.setFechaUltimasExperiencias(new Date());
                        app_data.setEvaluacion(-1);
                        DatabaseManager.getInstance().updateAppConfig(app_data);
                    }
                    // The survey is offered only when the user has not opted out and
                    // UssdDialogs.validateExperienciaUsuario returns true.
                    if (!appCfgList.get(0).isNoMostrarEncuesta()) {
                        boolean persona_evaluo = UssdDialogs.validateExperienciaUsuario();
                        if (persona_evaluo) {
                            UssdDialogs.encuestaUsuarios(activity, context);
                        }
                    }
                }

                this.toolbar = this.findViewById(R.id.toolbar);
                // A press held longer than three seconds on the toolbar opens ActivationFragment.
                // Example: down at 1000 ms and up at 4500 ms gives 3500 > 3000, so the fragment
                // replaces the container and the event is consumed.
                this.toolbar.setOnTouchListener(new View.OnTouchListener() {
                                // Stores the ACTION_DOWN time. It is a field of the listener so
                                // the matching ACTION_UP can compute the hold duration.
                                Long then = 0L;
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        then = System.currentTimeMillis();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        Long now = System.currentTimeMillis();
                                        long duration = now - then; // 3s = 3000 milis
                                        if (duration > 3000) {
                                            FragmentTransaction xfragmentTransaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                                            xfragmentTransaction.replace(R.id.containerView, new ActivationFragment()).commit();
                                            return true;
                                        }
                                    }
                                    // Returning false for short presses and other actions leaves
                                    // the event to the toolbar's normal handling.
                                    return false;
                                }
                            }
                );
            } catch (Exception ex) {
                Log.i("TRANSFEREXP", "OnLdCz6d63: " + ex.getMessage());
                Toast alerta = Toast.makeText(this.getBaseContext(), R.string.err_open_app, Toast.LENGTH_SHORT);
                alerta.show();
                System.runFinalization();
                // Leaves only the labelled block; the promo check is skipped, and execution
                // resumes at the navigation listener setup.
                break startup;
            }


            // Promo check: PromoIntroActivity opens at most once per calendar day, and only when
            // PromoManager has promos for today. Any failure here is swallowed, so it never blocks
            // the screen.
            try {
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date Hoy = new Date();
                Date UltimaPromo = null;
                try {
                    List<AppConfig> appCfgList = DatabaseManager.getInstance().getAppConfigLists();
                    UltimaPromo = appCfgList.get(0).getFechaUltimasPromos();
                } catch (Exception e) {

                }

                try {
                    // Formatting to dd/MM/yyyy and parsing back drops the time of day. Example: a
                    // last promo of yesterday 23:00 becomes yesterday 00:00, which is before today
                    // 00:00, so promos are shown; an earlier run today gives equal dates, and
                    // nothing is shown.
                    Hoy = formatter.parse(formatter.format(Hoy));
                    if (UltimaPromo != null) {
                        UltimaPromo = formatter.parse(formatter.format(UltimaPromo));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A null last date (never shown, or an unreadable config) counts as due.
                if (UltimaPromo == null || UltimaPromo.before(Hoy)) {
                    PromoManager promoManagement = new PromoManager();
                    List<PromoSMS> dataPromo = promoManagement.getPromosDia();
                    if ((dataPromo != null) && (dataPromo.size() > 0)) {
                        try {
                            // The date is saved before the promo screen starts, so a later
                            // onCreate on the same day skips it even if saving the date and
                            // launching the screen happen close together.
                            List<AppConfig> appCfgList = DatabaseManager.getInstance().getAllAppConfigLists();
                            AppConfig config = appCfgList.get(0);
                            config.setFechaUltimasPromos(new Date());
                            DatabaseManager.getInstance().updateAppConfig(config);
                        } catch (Exception ex) {
                        }
                        final Intent intent = new Intent(context, PromoIntroActivity.class);
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {

            }
        }

        // Every drawer selection closes the drawer, clears all check marks and resets the back
        // stack before showing its own screen.
        this.mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();

                uncheckAllMenuItems(mNavigationView);


                // After this reset the stack holds one OperationsFragment entry. The branches
                // below add their fragment as a second entry, so Back returns to the home screen.
                LimpiarFragmentManager();

                FragmentTransaction xfragmentTransaction;
                // Home replaces without adding to the back stack, so the stack keeps its single
                // baseline entry and the next Back press opens the quit dialog.
                if (menuItem.getItemId() == R.id.inicio) {
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new OperationsFragment()).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.llamadas) {
                    // The contacts permission request does not block; the fragment opens either
                    // way. Request code 0 is not handled in onRequestPermissionsResult, so the
                    // result is not acted on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 00);
                        }
                    }

                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new BalanceCallFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.operaciones) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // This is the accounts.tabs OperationsFragment, a different class from the
                    // imported home OperationsFragment, so the QR button stays hidden here.
                    xfragmentTransaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.accounts.tabs.OperationsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.servicios) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new OffersFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.resumidas) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // OperationDetailFragment receives "newEstaditica" set to "1" as its only
                    // argument.
                    Bundle b = new Bundle();
                    b.putString("newEstaditica", "1");
                    OperationDetailFragment pay = new OperationDetailFragment();
                    pay.setArguments(b);
                    xfragmentTransaction.replace(R.id.containerView, pay).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.detalladas) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new StatisticsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.tel_utiles) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new EmergencyMenuFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.setting) {
                    menuItem.setChecked(true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, new ConfigMenuFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.nauta) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new NautaMenuFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bpa) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Uses CompanyTabsFragment from the ui.tabs package; the bfi branch below uses
                    // the one from bandec.servicios.
                    xfragmentTransaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.ui.tabs.CompanyTabsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.metro) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new ReducedTabsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bandec) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new FullTabsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bfi) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new CompanyTabsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.gestion) {
                    // The storage permission request is made without waiting, and the management
                    // tabs open regardless of the answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getBaseContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 00);
                        }
                    }

                    menuItem.setChecked(true);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    MainTabsFragment gestionFragment = new MainTabsFragment();
                    fragmentTransaction.replace(R.id.containerView, gestionFragment).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.cuentas) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new AccountsFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.bulevar) {
                    // Starts a separate activity instead of swapping a fragment, although the back
                    // stack was already reset above.
                    final Intent i = new Intent(context, StartupActivity.class);
                    startActivity(i);
                    return true;
                } else if (menuItem.getItemId() == R.id.bolsa_fenmemex) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    xfragmentTransaction.replace(R.id.containerView, new BolsaFragment()).addToBackStack(null).commit();
                    return true;
                } else if (menuItem.getItemId() == R.id.vendedor_miboleto) {
                    menuItem.setChecked(true);
                    xfragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Uses the QrScannerFragment from account.pin.bolsa, not the imported scanner
                    // used by the floating shortcuts.
                    xfragmentTransaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.QrScannerFragment()).addToBackStack(null).commit();
                    return true;
                }
                // An id with no branch is still reported as handled, but it leaves the container
                // on the OperationsFragment the reset just committed.
                return true;
            }
        });

        // The toolbar is looked up again so it is set even when the startup block stopped before
        // its first lookup.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        // The toggle must be built after setSupportActionBar, and syncState draws the drawer icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Handles a launch by a share intent or a link; it runs after the drawer is set up so its
        // payment fragment replaces the home screen.
        checkIntentApp();

        fabQr = findViewById(R.id.fabQr);

        option1Container = findViewById(R.id.option1_container);
        option2Container = findViewById(R.id.option2_container);
        option3Container = findViewById(R.id.option3_container);

        TextView labelOption1 = findViewById(R.id.label_option1);
        TextView labelOption2 = findViewById(R.id.label_option2);
        TextView labelOption3 = findViewById(R.id.label_option3);

        fabOption1 = findViewById(R.id.fab_option1);
        fabOption2 = findViewById(R.id.fab_option2);
        fabOption3 = findViewById(R.id.fab_option3);

        // Configurar los elementos del menú flotante para que no muestren sombra
        fabOption1.setCompatElevation(0f);
        // The shadow is removed from the small option buttons only; the main QR button keeps its
        // elevation.
        fabOption2.setCompatElevation(0f);
        fabOption3.setCompatElevation(0f);


      // Toggles the shortcut options, flipping isOpenFab before it animates so the flag always
      // matches the requested state.
      fabQr.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if (!isOpenFab){
                 isOpenFab = true;
                 showFabMenu(option1Container, option2Container, option3Container);
             }else {
                 isOpenFab = false;
                 hideFabMenu(option1Container, option2Container, option3Container);
             }
         }
      });



        // Each option opens the scanner for a fixed operation type: option 1 CajaExtra, option 2
        // Transferencia, option 3 OtraOperacion.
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
                scanerQRDirect(OperationType.OtraOperacion);
            }
        });

        try {
            // Runs after every back-stack change, including the pops from LimpiarFragmentManager
            // and Back, so the QR button follows the fragment in the container.
            getSupportFragmentManager().addOnBackStackChangedListener(
                    () -> {
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                        updateComponentVisibility(currentFragment);
                    }
            );
        } catch (Exception ex) {
        }


        // Recuperar el estado del menú flotante
        if (savedInstanceState != null) {
            // isOpenFab is not written to the bundle, so on a new instance it is false here and
            // the options start hidden.
            if (!isOpenFab){
                isOpenFab = false;
                hideFabMenu(option1Container, option2Container, option3Container);
            }else {
                isOpenFab = true;
                showFabMenu(option1Container, option2Container, option3Container);
            }
        }

    }

    /**
     * Registers the SMS receiver for the visible period only. LocalBroadcastManager delivers only
     * intents broadcast through it inside this process.
     */
    @Override
    public void onResume() {
        super.onResume();
        loalLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        loalLocalBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Pairs with onResume; skipping it would leave the receiver registered while the activity is
     * in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loalLocalBroadcastManager != null) {
            loalLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Empties the back stack and commits OperationsFragment as its single entry. Navigation and
     * onBackPressed both rely on this one-entry baseline.
     */
    private void LimpiarFragmentManager() {
        FragmentManager fm = this.getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop while the loop runs. Example:
        // with 3 entries the loop queues 3 pops, and all of them run before the replace below.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        FragmentTransaction fmx = fm.beginTransaction();
        // The home fragment is added to the back stack so the count becomes 1, the level at which
        // onBackPressed switches from popping to asking to quit.
        fmx.replace(R.id.containerView, new OperationsFragment()).addToBackStack(null).commit();
    }

    /**
     * Clears check marks one submenu level deep; an item that owns a submenu is not itself
     * unchecked, only its children.
     */
    private void uncheckAllMenuItems(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.setChecked(false);
                }
            } else {
                item.setChecked(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With the one-entry baseline, a count above 1 means a screen is open over home. Example: home
     * plus Balance gives 2, so Back pops to home; at 1 it asks to quit.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            this.openQuitDialog();
        }


    }

    /**
     * Confirms before finish() so a Back press on the home screen does not close the app by
     * accident.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(getString(R.string.confirm));
        quitDialog.setMessage(getString(R.string.confirm_close));
        quitDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                finish();
            }

        });
        // A null listener on NO just dismisses the dialog and leaves the activity open.
        quitDialog.setNegativeButton("NO", null);
        AlertDialog alert = quitDialog.create();
        alert.show();
    }

    private void datos() {
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(getString(R.string.confirm));
        quitDialog.setMessage("imei: " + appConfigList.get(0).getImei() + " version:" + appConfigList.get(0).getNumber() + " activada: " + appConfigList.get(0).getPhone());
        quitDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                finish();
            }

        });
        quitDialog.setNegativeButton("NO", null);
        AlertDialog alert = quitDialog.create();
        alert.show();
    }

    /**
     * Shows a red badge on the management drawer item with the number of invoices plus public
     * services that have no name, then refreshes the bank items.
     */
    public void UpdateMenu() {
        DatabaseManager.init(this);
        List<Factura> facturaList = DatabaseManager.getInstance().getFacturasListsWithoutName();
        List<ServicioPublico> servicioPublicoList = DatabaseManager.getInstance().getServiciosPublicosListsWithoutName();


        // A null list counts as zero, so a missing table gives no badge instead of an exception.
        int countFactura = (facturaList != null) ? facturaList.size() : 0;
        int countServicios = (servicioPublicoList != null) ? servicioPublicoList.size() : 0;

        int count = countFactura + countServicios;

        MenuItem element = mNavigationView.getMenu().findItem(R.id.gestion);
        if (count > 0) {
            String counter = Integer.toString(count);
            String s = getString(R.string.gestion) + "   " + counter + " ";
            final SpannableString sColored = new SpannableString(s);
            // The badge covers the last three characters. Example: count 7 gives "...   7 " and
            // marks " 7 "; count 12 marks "12 ", so the padding space is not highlighted for two
            // digits.
            sColored.setSpan(new BackgroundColorSpan(Color.RED), s.length() - 3, s.length(), 0);
            sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 3, s.length(), 0);
            element.setTitle(sColored);
        }else{
            // At zero the plain title is restored, which removes a badge left over from an earlier
            // call.
            element.setTitle(getString(R.string.gestion));
        }
        UssdDialogs.menuControlBanks(nav_Menu);
    }

    /**
     * Called from the welcome dialog. It dials a USSD string built from the stored access code and
     * version, either on the first run or when the stored imei field holds the marker
     * "new_version".
     */
    private void ValidateVersion() {
        DatabaseManager.init(this);
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();
        // First run: it creates the config row, marked as not activated, from string resources
        // before dialing, so later lookups of index 0 find a row.
        if (appConfigList.size() == 0) {
            AppConfig app = new AppConfig();
            app.setCodigo(getString(R.string.codigoAcceso));
            app.setNumber(getString(R.string.version_transfermovil));
            app.setActivada(false);
            DatabaseManager.getInstance().addAppConfig(app);
            // The string is "tel:*<code>*100*<number>" followed by "#". The # is passed through
            // Uri.encode, because a raw # would be parsed as a URI fragment and dropped from the
            // number.
            String cadena =  "tel:*" + app.getCodigo() + "*100*" + app.getNumber() + Uri.encode("#");
            Uri number = Uri.parse(cadena);
            try {
                // ACTION_CALL places the call directly and needs CALL_PHONE; if the permission is
                // missing or no dialer is found, the exception is swallowed and nothing happens.
                Intent dial = new Intent(Intent.ACTION_CALL, number);
                startActivity(dial);
             } catch (Exception cuota) {
            }
        } else {
            if (appConfigList.get(0).getImei() != null) {
                // The marker is cleared and saved before dialing, so the version dial runs once
                // per marker even if the call fails.
                if (appConfigList.get(0).getImei().contains("new_version")) {
                    String cadena =  "tel:*" + appConfigList.get(0).getCodigo() + "*100*" + appConfigList.get(0).getNumber() + Uri.encode("#");
                    Uri number = Uri.parse(cadena);
                    AppConfig app_data = appConfigList.get(0);
                    app_data.setImei("");
                    DatabaseManager.getInstance().updateAppConfig(app_data);
                    try {
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                    } catch (Exception cuota) {
                    }
                }
            }
        }
    }

    private void checkAndroidVersion() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum differs from 0 when either
     * permission is missing. Example: granted plus denied gives -1, and a request follows.
     */
    private void checkPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS))
                != PackageManager.PERMISSION_GRANTED) {
// Do something, when permissions not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_SMS)) {
// If we should give explanation of requested permissions
// Show an alert dialog here with request explanation
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The rationale dialog is shown when Android reports that the user already
                // declined once; its button sends the same request.
                builder.setMessage("Por favor conceda los permisos necesarios para el uso de esta aplicación")
                        .setCancelable(true).setPositiveButton("Conceder",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE,
                                        Manifest.permission.READ_SMS,
                                }, PERMISSIONS_MULTIPLE_REQUEST);
                            }

                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_SMS
                }, PERMISSIONS_MULTIPLE_REQUEST);
            }
        }
    }

    /**
     * Request code shared by checkPermission, the re-prompt dialogs and the matching case in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_MULTIPLE_REQUEST:
                if (grantResults.length > 0) {
                    // The results follow the request order, so index 0 is CALL_PHONE and index 1
                    // is READ_SMS, whatever the local names say.
                    boolean call = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // If either permission is refused, the user gets the explanation dialog again,
                    // and from it they can request once more.
                    if (!(call && storage)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Por favor conceda los permisos necesarios para el uso de esta aplicación")
                                .setCancelable(true).setPositiveButton("Conceder",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE,
                                                Manifest.permission.READ_SMS
                                        }, PERMISSIONS_MULTIPLE_REQUEST);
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
     * Two entry paths: shared plain text is passed on as is, and a link's query parameters are
     * packed into JSON. Both end in the bank chooser in enviarDatos, and any exception shows a
     * generic toast.
     */
    private void checkIntentApp() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // Only ACTION_SEND with type text/plain is handled; other shared types are ignored.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    enviarDatos(sharedText);
                }
            }
            // Matches http and transfermovil links. Because transfermovil is caught here, the else
            // branch below is reached only for https.
            if (intent.getData() != null && (intent.getData().getScheme().equals("http") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri data = intent.getData();
                String id_transaccion = data.getQueryParameter("id_transaccion");
                String importe = data.getQueryParameter("importe");
                String moneda = data.getQueryParameter("moneda");
                String numero_proveedor = data.getQueryParameter("numero_proveedor");
                String descripcion = data.getQueryParameter("descripcion");
                JSONObject obj = new JSONObject();
                // The amount may use a decimal comma. Example: "12,50" becomes "12.50", which the
                // Double below stores as 12.5.
                importe = importe.replace(",", ".");
                try {
                    obj.put("id_transaccion", id_transaccion);
                    // A missing or non-numeric importe or numero_proveedor throws here. That is
                    // not a JSONException, so it reaches the outer catch, and the toast is shown
                    // without calling enviarDatos.
                    obj.put("importe", new Double(importe));
                    obj.put("moneda", moneda);
                    obj.put("numero_proveedor", new Integer(numero_proveedor));
                    obj.put("version", "");
                    // The description is added only when present and non-empty; version is always
                    // an empty string.
                    if (descripcion != null) {
                        if (descripcion.length() > 0) {
                            obj.put("descripcion", descripcion);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                enviarDatos(obj.toString());
            } else if (intent.getData() != null && (intent.getData().getScheme().equals("https") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri data = intent.getData();
                String id_transaccion = data.getQueryParameter("id_transaccion");
                String importe = data.getQueryParameter("importe");
                String moneda = data.getQueryParameter("moneda");
                String numero_proveedor = data.getQueryParameter("numero_proveedor");
                String descripcion = data.getQueryParameter("descripcion");
                JSONObject obj = new JSONObject();
                importe = importe.replace(",", ".");
                try {
                    obj.put("id_transaccion", id_transaccion);
                    obj.put("importe", new Double(importe));
                    obj.put("moneda", moneda);
                    obj.put("numero_proveedor", new Integer(numero_proveedor));
                    obj.put("version", "");
                    if (descripcion != null) {
                        if (descripcion.length() > 0) {
                            obj.put("descripcion", descripcion);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                enviarDatos(obj.toString());
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Ha ocurrido un error inesperado.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks which bank to pay with, then opens a payment fragment with the raw payload under
     * "APK_VALUE", Transferencia under "LyqBiLRvPp" and the bank's ProductCategory under
     * "DRsF1DGxtW".
     */
    public void enviarDatos(final String valor_enviar) {
        final String valor = valor_enviar;
        // The order of the list fixes the switch indexes: 0 BPA, 1 BANDEC, 2 Metropolitano, 3
        // MiTransfer.
        CharSequence[] items = {"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Para ejecutar el pago debe seleccionar el banco:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg;
                FragmentManager mFragmentManager = getSupportFragmentManager();
                mFragmentManager.beginTransaction();
                arg = new Bundle();
                arg.putString("APK_VALUE", valor);
                FragmentTransaction mFragmentTransaction;
                switch (i) {
                    case 0:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                        QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                        pagoFragment.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                        QrPaymentFragment2 pagoFragment2 = new QrPaymentFragment2();
                        pagoFragment2.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment2).addToBackStack(null).commit();
                        break;
                    case 2:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        QrPaymentFragment2 pagoFragment3 = new QrPaymentFragment2();
                        pagoFragment3.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment3).addToBackStack(null).commit();
                        break;
                    case 3:
                        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                        // Only MiTransfer uses the QrPaymentFragment2 from the qrpayment package;
                        // the other three use the imported qrpayment2 class.
                        cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2 pagoFragment4 = new cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2();
                        pagoFragment4.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment4).addToBackStack(null).commit();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Welcome dialog with a skip checkbox; closing it by OK or by cancelling always goes on to
     * ValidateVersion.
     */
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
                public void onClick(DialogInterface dialog, int which) {
                    ValidateVersion();
                    // Checking the box clears mensajeInicio, which is the flag onCreate tests
                    // before showing this dialog again.
                    if (dontShowAgain.isChecked()) {
                        AppConfig ap = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                        ap.setMensajeInicio(false);
                        DatabaseManager.getInstance().updateAppConfig(ap);
                    }
                }
            });
            // A cancel, such as Back or a tap outside, still runs the version dial, so skipping
            // the dialog does not skip that step.
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ValidateVersion();
                }
            });


            adb.show();
        } catch (Exception ex) {
            Log.e("Excetion", ex.getMessage());
        }
    }



    /**
     * Makes each view visible first, because the animation alone would leave a GONE view
     * invisible. Each one then slides up 100 px into place and fades in over 150 ms.
     */
    private void showFabMenu(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);

            // Apply animation
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, alpha);
            animatorSet.setDuration(150);
            animatorSet.start();
        }


    }

    /**
     * The reverse of showFabMenu. Visibility is set to GONE only when the animation ends, so the
     * fade is seen and the hidden options then stop taking clicks.
     */
    private void hideFabMenu(View... views) {
        for (View view : views) {


            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 100f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationY, alpha);
            animatorSet.setDuration(150);
            animatorSet.start();
            // The listener still fires after start(), because the end of the animation is
            // delivered later on the same thread.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });


        }
    }

    /**
     * Opens the QR scanner for the given operation type, passing this activity's callback and the
     * type under "LyqBiLRvPp".
     */
    private void scanerQRDirect(OperationType operationEntity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the camera permission is missing, it only requests it and returns, so the user
            // has to tap the option again after granting.
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 00);
            }else{
                QrScannerFragment qr = new  QrScannerFragment(this::onCommunicatorQRScannerResponse);
                Bundle arg = new Bundle();
                arg.putSerializable("LyqBiLRvPp", operationEntity);
                qr.setArguments(arg);
                getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
            }
        }else {
            // Below API 23, permissions are granted at install time, so the scanner opens
            // directly.
            QrScannerFragment qr = new  QrScannerFragment(this::onCommunicatorQRScannerResponse);
            Bundle arg = new Bundle();
            arg.putSerializable("LyqBiLRvPp", operationEntity);
            qr.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
        }


    }
    /**
     * The QR button is shown only when the container holds the imported home OperationsFragment.
     * Every change closes the options and resets the flag, so the options never stay open across
     * screens.
     */
    private void updateComponentVisibility(Fragment fragment) {

        if (fragment instanceof OperationsFragment){
            fabQr.setVisibility(View.VISIBLE);
            hideFabMenu();

        }else {
            fabQr.setVisibility(View.GONE);
        }
        isOpenFab = false;
        hideFabMenu(option1Container, option2Container, option3Container);
    }

    /**
     * Called by the scanner fragment; a dialog titled "Alerta" is shown only when showMessage is
     * true.
     */
    @Override
    public void onCommunicatorQRScannerResponse(boolean showMessage,String message) {
        if (showMessage)ShowMessageADialog("Alerta",message);
    }
}
