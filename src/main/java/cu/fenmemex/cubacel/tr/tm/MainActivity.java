/*
 * Builds the app's main screen: a navigation drawer whose items show fragments in
 * R.id.containerView, plus start-up work driven by the first AppConfig record that gBvJ17CNUh
 * returns. onCreate registers an SMS receiver and may show a welcome dialog that leads into
 * ValidateVersion's dial. It then fills the drawer through UpdateMenu, decides which menu groups
 * are visible, and may open a survey and a promotions screen at most once per day, before wiring
 * the drawer listener and toolbar. Payment data in the launching intent, either shared text or a
 * URI with query parameters, becomes a string for enviarDatos, which asks for a bank before
 * opening mxAogUaoub. The public fields are filled during onCreate and read later by listeners and
 * dialogs.
 */
package cu.fenmemex.cubacel.tr.tm;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import cu.fenmemex.cubacel.tr.tm.pines.u4GNmocj4e0;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Beh4r46Pp7;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.utilidades.SKQjOCTVpA;
import cu.fenmemex.cubacel.tr.tm.KQOlr0B1sCd.muvu2gEQlA;
import cu.fenmemex.cubacel.tr.tm.KQOlr0B1sCd.ooaWmbpcXZ;
import cu.fenmemex.cubacel.tr.tm.Qx4RLjMCqJe.N3NDlbx4x1;
import cu.fenmemex.cubacel.tr.tm.aMx7yO2Da9E.LnqkPoBflH;
import cu.fenmemex.cubacel.tr.tm.aMx7yO2Da9E.j0C49L8lJr;
import cu.fenmemex.cubacel.tr.tm.ioIpg5HY9b0.TWaPmv0VPp;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Client;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Nauta;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.NdWkH6rcUQe.Pin;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.NdWkH6rcUQe.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.xMS62M58Do;
import cu.fenmemex.cubacel.tr.tm.vY4tap5ucez.E9MqOeIl3LR;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.L6LkW579knRq.ermsM2g5y5;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.UX9N596IjyG.qm2tHh1csw;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.i8ui00pK1VL7.mxAogUaoub;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.tDQMXV4d0VR.a5Z1TPHlR7s;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.k0jao7WeShN;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.oiuxmMUKys;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.u68aYu580y;
import cu.fenmemex.cubacel.tr.tm.xJZfs3Cyl5Q.UUcroHhsLs;
import cu.fenmemex.cubacel.tr.tm.xJZfs3Cyl5Q.ZLhg2hVsHh;
import cu.fenmemex.tm.ecommerce.KLhsu9YVkT;

import i.n.d.r_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens chosen from the drawer, from the hidden toolbar gesture and from enviarDatos all target
 * the same container id, R.id.containerView.
 */
public class MainActivity extends O5ZrUqooiZ {

    /**
     * Created in onCreate; its stored phone number decides whether the SMS database update runs,
     * and its bank code decides whether the commerce menu group is shown.
     */
    public xMS62M58Do msap;
    public NavigationView mNavigationView;
    public Menu nav_Menu;
    public DrawerLayout mDrawerLayout;
    public Toolbar toolbar;
    /**
     * Application context, set inside the second try of onCreate; it stays null if that block
     * fails before the assignment, and it is used to build intents and the toast in
     * checkIntentApp.
     */
    public Context context;
    public Activity activity;
    /**
     * Assigned in mensajeBienvendida from the welcome dialog's layout and read only when that
     * dialog's OK button is pressed.
     */
    public CheckBox dontShowAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j5gcxflqqslnoj);
        // Se crea el recibidor de mensajes
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Registered before any of the guarded steps below, so the receiver is in place even if
        // later initialisation fails.
        this.registerReceiver(mReceivedSMSReceiver, filter);

        // Si falla la inicializacion se muestra el error y se omite el resto de la carga
        cargaInicial:
        {
            try {
                //Verificar si se debe mostrar el mensaje de bienvenida.
                gBvJ17CNUh.init(this);
                // A fresh install with no config rows always sees the welcome dialog; otherwise it
                // appears while the first row from getAllAppConfigLists still has isMensajeInicio
                // set.
                if(gBvJ17CNUh.getInstance().getAppConfigLists().size()==0 || (gBvJ17CNUh.getInstance().getAllAppConfigLists().get(0).isMensajeInicio()))
                    mensajeBienvendida();

            } catch (Exception ex) {
                // A failure in the welcome step is only logged and loading continues; the toast
                // and the early exit from the labeled block happen only when logging itself
                // throws.
                try {
                    Log.e("ERROR_TM", ex.getMessage());
                }catch (Exception exx) {
                    Toast.makeText(getBaseContext(), R.string.err_open_app,Toast.LENGTH_SHORT).show();
                    System.runFinalization();
                    break cargaInicial;
                }
            }

            try{

                msap = new xMS62M58Do();


                //Crear la lista deplegable (opciones de la aplicacion)
                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

                mNavigationView = (NavigationView) findViewById(R.id.navigationdrawermenu);
                nav_Menu = mNavigationView.getMenu();

                // Both are kept in fields so the anonymous listeners and the survey call further
                // down can reach them.
                activity=(Activity)this;
                context=getApplicationContext();

                // UpdateMenu reads mNavigationView and nav_Menu, so it has to come after the two
                // lookups above.
                UpdateMenu();


                SKQjOCTVpA readSMS = new SKQjOCTVpA(getContentResolver());
                readSMS.execute();


                // An absent or empty stored phone number triggers sms_actualizar_bd_datos_app with
                // the content resolver; a number already on record skips it.
                if (msap.getPhone(getBaseContext()) == null || msap.getPhone(getBaseContext()).isEmpty()) {
                    sms_actualizar_bd_datos_app(getContentResolver());
                }


            /*Verificar si el usuario es agente bancario
            * Si son agentes mostrar las opciones del menu de Comercio
            * */
                if ((!msap.getCodigoBanco().contains("-1")
                        || msap.getCodigoBanco().isEmpty())
                        && (msap.getCodigoBanco().length() > 3)
                        ) {
                    // Reached only when the bank code does not contain -1 (or is empty) and is
                    // longer than three characters; an empty code passes the first test but fails
                    // the length test. For example, 12345 shows the group, while -1, 999 and the
                    // empty string leave it hidden.
                    nav_Menu.findItem(R.id.group_comercio).setVisible(true);
                }

                // The banks and statistics groups are made visible on every load that gets this
                // far, whatever the bank code is.
                nav_Menu.findItem(R.id.group_bancos_menu).setVisible(true);
                nav_Menu.findItem(R.id.group_estadisticas).setVisible(true);

                gBvJ17CNUh.init(this.getBaseContext());


                // Only a fresh start resets the stack to the home fragment; when the activity is
                // recreated, the fragments restored by the framework are left in place.
                if (savedInstanceState == null) {
                    LimpiarFragmentManager();
                }

                //Acceso oculto: mantener pulsada la barra mas de 3 segundos
                Toolbar tebar = (Toolbar) findViewById(R.id.toolbar);
                // Hidden screen: the press time is kept in the listener's own millis field, and on
                // release the held duration is compared with 3000 ms.
                tebar.setOnTouchListener(new View.OnTouchListener() {
                    long millis = 0L;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Returning false on the press leaves it to the toolbar's normal
                            // handling; only a qualifying release returns true.
                            millis = System.currentTimeMillis();
                            return false;
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The test is strictly greater than: a 3500 ms hold opens TWaPmv0VPp
                            // and returns true, while a hold of exactly 3000 ms returns false and
                            // opens nothing.
                            if (System.currentTimeMillis() - millis > 3000) {
                                FragmentManager fm = getSupportFragmentManager();
                                r_2 ft = fm.m();
                                ft.p(R.id.containerView, new TWaPmv0VPp());
                                ft.h();
                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
                });

                // Mostrar cuadro de dialogo para recoger experiencia
                if(!gBvJ17CNUh.getInstance().getAppConfigLists().isEmpty() &&
                        !gBvJ17CNUh.getInstance().getAppConfigLists().get(0).isNoMostrarEncuesta() &&
                        QGlJk8Vy8M.validateExperienciaUsuario())
                    QGlJk8Vy8M.encuestaUsuarios(activity,context);



            }catch(Exception ex){
                // Any failure in the steps above shows the open-error toast and skips the
                // promotions check; the drawer listener, toolbar and intent handling after the
                // labeled block still run.
                Toast.makeText(getBaseContext(), R.string.err_open_app,Toast.LENGTH_SHORT).show();
                System.runFinalization();
                break cargaInicial;
            }

            try {
                DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
                Date dateActual= new Date();
                Date dateUltPromo=null;
                // A missing config row or a missing stored date leaves dateUltPromo null, and the
                // check below treats that as promotions never shown.
                try{
                    dateUltPromo=gBvJ17CNUh.getInstance().getAppConfigLists().get(0).getFechaUltimasPromos();
                }catch(Exception e){

                }
                try {
                    // Formatting and reparsing as dd/MM/yyyy drops the time of day, so before()
                    // compares whole days. A last showing on day D at 10:00 and a start on day D+1
                    // at 09:00 become midnight D and midnight D+1, so promotions are checked. Two
                    // times on the same day compare equal and are skipped.
                    dateActual = formatDate.parse(formatDate.format(dateActual));
                    if(dateUltPromo!=null)
                        dateUltPromo = formatDate.parse(formatDate.format(dateUltPromo));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //Realizar comprobación para mostrar las promociones una vez al dia
                if ((dateUltPromo == null) || dateUltPromo.before(dateActual)) {
                    // The promotions screen opens only if getPromosDia returns a non-null,
                    // non-empty list, and the stored date is updated first, so another start on
                    // the same day skips it.
                    ooaWmbpcXZ bd = new ooaWmbpcXZ();
                    List<PromoSMS> promos = bd.getPromosDia();
                    if((promos != null) && (promos.size() >0)){
                        //actualizar fecha
                        try {
                            // If saving the date fails, the error is swallowed and the promotions
                            // screen still opens.
                            AppConfig datos = gBvJ17CNUh.getInstance().getAllAppConfigLists().get(0);
                            datos.setFechaUltimasPromos(new Date());
                            gBvJ17CNUh.getInstance().updateAppConfig(datos);
                        }catch (Exception exa){}
                        //mostrar promociones
                        final Intent myIntent = new Intent(context, muvu2gEQlA.class);
                        startActivity(myIntent);
                    }
                }
            }catch(Exception ex){}
        }

        // Registered outside the labeled block, so it is set even when that block was left early.
        // Each selection first clears every checked item and resets the fragment stack to the home
        // fragment, then matches the item id. A matching branch marks its item checked, except
        // inicio and bulevar, and runs a transaction with a new instance of that item's fragment.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.c() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public boolean a(MenuItem menuItem) {
                mDrawerLayout.h();
                uncheckAllMenuItems(mNavigationView);
                LimpiarFragmentManager();

                // Inicio does not mark its item checked, so after the reset above no drawer item
                // stays checked.
                if (menuItem.getItemId() == R.id.inicio) {
                    FragmentManager fm = getSupportFragmentManager();
                    r_2 ft = fm.m();
                    ft.p(R.id.containerView, new E9MqOeIl3LR());
                    ft.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.agentes) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new ermsM2g5y5());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.generales) {
                    // validar permisos Para 6.0 y siguientes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // requestPermissions returns at once without waiting for the user's
                        // answer, so the fragment below opens whether or not READ_CONTACTS is
                        // granted; both permission requests in this listener use request code 0.
                        if ((getBaseContext().checkSelfPermission(Manifest.permission.READ_CONTACTS)) == PackageManager.PERMISSION_DENIED)
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    }
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new qm2tHh1csw());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.gestion) {
                    // validar permisos Para 6.0 y siguientes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Same pattern as generales, for READ_EXTERNAL_STORAGE before u4GNmocj4e0
                        // opens.
                        int result = getBaseContext()
                                .checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if ((result) == PackageManager.PERMISSION_DENIED)
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new u4GNmocj4e0());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.resumidas) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    // UUcroHhsLs receives one argument, the key newEstaditica with the string
                    // value 1.
                    Bundle datos = new Bundle();
                    datos.putString("newEstaditica", "1");
                    UUcroHhsLs InfoAPP = new UUcroHhsLs();
                    InfoAPP.setArguments(datos);
                    fragmentTransaction.p(R.id.containerView, InfoAPP);
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.detalladas) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new ZLhg2hVsHh());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.setting) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new LnqkPoBflH());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.help) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.r("sss");
                    fragmentTransaction.p(R.id.containerView, new N3NDlbx4x1());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.bpa) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new oiuxmMUKys());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.metro) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new u68aYu580y());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }
                if (menuItem.getItemId() == R.id.bandec) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new k0jao7WeShN());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if (menuItem.getItemId() == R.id.cuentas) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new j0C49L8lJr());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                    return true;
                }

                if(menuItem.getItemId() == R.id.bulevar){
                    // Opens KLhsu9YVkT as a separate activity rather than a fragment, and leaves
                    // the item unchecked.
                    final Intent myIntent =new Intent(context, KLhsu9YVkT.class);
                    startActivity(myIntent);
                    return true;
                }

                // This branch has no return of its own and falls through to the final return true.
                if (menuItem.getItemId() == R.id.bolsa_fenmemex) {
                    menuItem.setChecked(true);
                    FragmentManager frgmnt = getSupportFragmentManager();
                    r_2 fragmentTransaction = frgmnt.m();
                    fragmentTransaction.p(R.id.containerView, new a5Z1TPHlR7s());
                    fragmentTransaction.f(null);
                    fragmentTransaction.h();
                }

                // Ids that match none of the branches also return true, after the drawer state has
                // already been reset.
                return true;

            }
        });

        // Initializing Toolbar and setting it as the actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Runs after the labeled block, so the toolbar is set as the action bar on every start,
        // including ones where initialisation failed.
        setSupportActionBar(toolbar);

        i.b.k.a mDrawerToggle = new i.b.k.a(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        // Setting the actionbarToggle to drawer layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // calling sync state is necessary or else your hamburger icon wont show up
        mDrawerToggle.i();

        //Procesar los datos de pago recibidos en el intent
        checkIntentApp();

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called on a fresh start and at the beginning of every drawer selection; after the loop it
     * always runs a transaction with a new E9MqOeIl3LR on R.id.containerView, so every reset ends
     * on the same home fragment.
     */
    private void LimpiarFragmentManager(){
        //Eliminar los backStack
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.n0(); ++i) {
            fm.X0();
        }
        //colocar incio por defecto
        r_2 frt=fm.m();
        frt.p(R.id.containerView,new E9MqOeIl3LR());
        frt.f(null);
        frt.h();
    }

    /**
     * Only SI finishes the activity; NO has a null listener and just dismisses the dialog.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(getString(R.string.confirm));
        quitDialog.setMessage(getString(R.string.confirm_close));
        quitDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        quitDialog.setNegativeButton("NO", null);
        quitDialog.create().show();
    }


    /**
     * Walks one level of nesting only: for an item with a submenu, the submenu's items are
     * unchecked but the item itself is not, and submenus inside submenus are not visited.
     */
    private void uncheckAllMenuItems(NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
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

    /**
     * Adds up the sizes of seven lists from gBvJ17CNUh, counting a null list as zero, and shows
     * the total as a coloured badge on the gestion item's title.
     */
    public void UpdateMenu(){
        gBvJ17CNUh.init(this);

        List<Pin> pins = gBvJ17CNUh.getInstance().getPinListsWithoutDesc();
        List<Client> clientes = gBvJ17CNUh.getInstance().getClientListsWithoutName();
        List<TelfFijo> fijos = gBvJ17CNUh.getInstance().getFijosListsWithoutName();
        List<TeflMovil> moviles = gBvJ17CNUh.getInstance().getMovilListsWithoutName();
        List<Nauta> nauta = gBvJ17CNUh.getInstance().getNautaListsWithoutName();
        List<Factura> facturas = gBvJ17CNUh.getInstance().getFacturasListsWithoutName();
        List<ServicioPublico> servicioPublico = gBvJ17CNUh.getInstance().getServiciosPublicosListsWithoutName();

        int total=0;
        total+=(clientes!=null?clientes.size():0);
        total+=(pins!=null?pins.size():0);
        total+=(fijos!=null?fijos.size():0);
        total+=(moviles!=null?moviles.size():0);
        total+=(nauta!=null?nauta.size():0);
        total+=(facturas!=null?facturas.size():0);
        total+=(servicioPublico!=null?servicioPublico.size():0);
        MenuItem gestion=mNavigationView.getMenu().findItem(R.id.gestion);
        // The label ends with three spaces, the number and one space, and both spans cover the
        // last three characters. A total of 7 colours " 7 " white on red, and a total of 12
        // colours "12 ".
        if(total>0){

            String strNumber = Integer.toString(total);
            String txtLabel = getString(R.string.gestion)+"   "+strNumber+" ";
            SpannableString sText = new SpannableString(txtLabel);
            sText.setSpan(new BackgroundColorSpan(Color.RED), txtLabel.length()-3, txtLabel.length(), 0);
            sText.setSpan(new ForegroundColorSpan(Color.WHITE), txtLabel.length()-3, txtLabel.length(), 0);
            gestion.setTitle(sText);
        }
        else{
            // With no records the plain title is set, which also removes a badge left by an
            // earlier call.
            gestion.setTitle(getString(R.string.gestion));
        }
        // nav_Menu is passed here, so UpdateMenu must not run before onCreate has assigned it.
        QGlJk8Vy8M.menuControlBanks(nav_Menu);
    }


    /**
     * Asks which bank should run the payment and opens mxAogUaoub with the raw payment text under
     * APK_VALUE, Transferencia under Beh4r46Pp7 and the chosen bank under J7YYl2cwTyB; closing the
     * dialog without choosing opens nothing.
     */
    public void enviarDatos(final String datos){

        final CharSequence[] array = { "BPA", "BANDEC", "METROPOLITANO" };
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(MainActivity.this);
        alertDialog2.setTitle("Para ejecutar el pago debe seleccionar el banco:");
        alertDialog2.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentManager frgmnt59 = getSupportFragmentManager();
                frgmnt59.m();
                mxAogUaoub mFragment;
                r_2 fragmentTransaction;
                Bundle datos3=new Bundle();
                datos3.putString("APK_VALUE", datos);
                // Positions follow the array order: 0 is BPA, 1 is BANDEC and 2 is Metropolitano,
                // so reordering the array also requires reordering these cases.
                switch (which) {
                    case 0:
                        fragmentTransaction = getSupportFragmentManager().m();
                        datos3.putSerializable("Beh4r46Pp7", Beh4r46Pp7.Transferencia);
                        datos3.putSerializable("J7YYl2cwTyB", J7YYl2cwTyB.BPA);
                        mFragment = new mxAogUaoub();
                        mFragment.setArguments(datos3);
                        fragmentTransaction.p(R.id.containerView, mFragment);
                        fragmentTransaction.f(null);
                        fragmentTransaction.h();
                        break;
                    case 1:
                        fragmentTransaction = getSupportFragmentManager().m();
                        datos3.putSerializable("Beh4r46Pp7", Beh4r46Pp7.Transferencia);
                        datos3.putSerializable("J7YYl2cwTyB", J7YYl2cwTyB.BANDEC);
                        mFragment = new mxAogUaoub();
                        mFragment.setArguments(datos3);
                        fragmentTransaction.p(R.id.containerView, mFragment);
                        fragmentTransaction.f(null);
                        fragmentTransaction.h();
                        break;
                    case 2:
                        fragmentTransaction = getSupportFragmentManager().m();
                        datos3.putSerializable("Beh4r46Pp7", Beh4r46Pp7.Transferencia);
                        datos3.putSerializable("J7YYl2cwTyB", J7YYl2cwTyB.Metropolitano);
                        mFragment = new mxAogUaoub();
                        mFragment.setArguments(datos3);
                        fragmentTransaction.p(R.id.containerView, mFragment);
                        fragmentTransaction.f(null);
                        fragmentTransaction.h();
                        break;
                }
            }
        });
        alertDialog2.create().show();
    }

    /**
     * Both OK and cancel run ValidateVersion. Only OK with the box ticked stores mensajeInicio as
     * false in the first row of getAllAppConfigLists, the same row onCreate reads when deciding
     * whether to show this dialog.
     */
    private void mensajeBienvendida() {
        AlertDialog.Builder alert;
        try{
            alert = new AlertDialog.Builder(this);
            View checkBoxView = View.inflate(this, R.layout.gcsr4eczcep0a, null);
            dontShowAgain = (CheckBox)checkBoxView.findViewById(R.id.skip);
            alert.setView(checkBoxView);
            alert.setTitle(getString(R.string.title_bienvenido_tm));
            alert.setMessage(getString(R.string.sub_bienvenido));
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs before the checkbox is read, so on a first install addAppConfig has
                    // already created a row by the time get(0) is called below.
                    ValidateVersion();
                    if(dontShowAgain.isChecked()) {
                        AppConfig datos=gBvJ17CNUh.getInstance().getAllAppConfigLists().get(0);
                        datos.setMensajeInicio(false);
                        gBvJ17CNUh.getInstance().updateAppConfig(datos);
                    }
                }
            });

            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                        ValidateVersion();
                }
            });
            alert.show();
        }catch (Exception ex){
            Log.e("Excetion",ex.getMessage());
        }
    }

    /**
     * Dials a code built from the first config row. On the first run it creates that row from
     * string resources with activada false; later it dials again only while the row's Imei
     * contains new_version.
     */
    private void ValidateVersion(){
        gBvJ17CNUh.init(this);
        List<AppConfig> app=gBvJ17CNUh.getInstance().getAppConfigLists();
        //primera instalación
        if(app.size()==0){
            AppConfig vesionapp = new AppConfig();
            vesionapp.setCodigo(getString(R.string.codigoAcceso));
            vesionapp.setNumber(getString(R.string.version_transfermovil));
            vesionapp.setActivada(false);
            gBvJ17CNUh.getInstance().addAppConfig(vesionapp);
            // The number has the form tel:*<codigo>*100*<number># with the # encoded as %23;
            // ACTION_CALL places the call directly, and any failure to start it is ignored.
            Uri number = Uri.parse("tel:"+"*"+vesionapp.getCodigo()+"*"+"100*"+vesionapp.getNumber()+Uri.encode("#"));
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            try {
                startActivity(callIntent);
            } catch (Exception e) {

            }
        }
        else{
             if(app.get(0).getImei()!=null && app.get(0).getImei().contains("new_version")){
                 Uri number = Uri.parse("tel:"+"*"+app.get(0).getCodigo()+"*"+"100*"+app.get(0).getNumber()+Uri.encode("#"));
                 AppConfig appUpd=app.get(0);
                 // The marker is cleared and saved before dialing, so each marker leads to one
                 // call attempt even if starting the call fails.
                 appUpd.setImei("");
                 gBvJ17CNUh.getInstance().updateAppConfig(appUpd);
                 Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                 try {
                     startActivity(callIntent);
                 } catch (Exception e) {

                 }
             }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is taken before deciding: with more than one counted entry X0 is called,
        // otherwise the quit dialog asks before finishing.
        int count=fm.n0();

        // The instanceof check below only writes a debug log and does not change which path is
        // taken.
        Fragment current=fm.t0().get(0);
        if(current instanceof E9MqOeIl3LR){
            Log.d("a","a");
        }
        if(count>1){
            fm.X0();
        }else{
            openQuitDialog();
        }
    }

    /**
     * Reads the launching intent once, from onCreate. Shared plain text goes to enviarDatos
     * unchanged. A URI with scheme http or transfermovil, or else https, has its query parameters
     * packed into JSON first. Any exception shows a generic toast.
     */
    private void checkIntentApp(){
        try{
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            String textApk;
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    textApk=intent.getStringExtra(Intent.EXTRA_TEXT);
                    enviarDatos(textApk);
                }
            }
            // Example: id_transaccion=T1, importe=12,50, moneda=M, numero_proveedor=42 gives
            // importe 12.5 once the comma becomes a dot, numero_proveedor 42, and version set to
            // an empty string.
            if (intent != null && intent.getData() != null && (intent.getData().getScheme().equals("http") || intent.getData().getScheme().equals("transfermovil"))) {
                Uri url = intent.getData();
                String queryId = url.getQueryParameter("id_transaccion");
                String queryImporte = url.getQueryParameter("importe");
                String queryMoneda = url.getQueryParameter("moneda");
                String queryNroProveedor = url.getQueryParameter("numero_proveedor");
                JSONObject jsonObject=new JSONObject();
                // A missing importe makes replace throw, and a non-numeric importe or
                // numero_proveedor makes the Double or Integer constructor throw. These are not
                // JSONException, so the outer catch shows the toast and enviarDatos is not called.
                String importeDouble = queryImporte.replace(",", ".");
                try {
                    jsonObject.put("id_transaccion", queryId);
                    jsonObject.put("importe", new Double(importeDouble));
                    jsonObject.put("moneda", queryMoneda);
                    jsonObject.put("numero_proveedor", new Integer(queryNroProveedor));
                    jsonObject.put("version", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                textApk = jsonObject.toString();
                enviarDatos(textApk);
            } else if (intent != null && intent.getData() != null && (intent.getData().getScheme().equals("https") || intent.getData().getScheme().equals("transfermovil"))) {
                    // Same JSON conversion as the branch above, for https links.
                    Uri url = intent.getData();
                    String queryId = url.getQueryParameter("id_transaccion");
                    String queryImporte = url.getQueryParameter("importe");
                    String queryMoneda = url.getQueryParameter("moneda");
                    String queryNroProveedor = url.getQueryParameter("numero_proveedor");
                    String importeDouble = queryImporte.replace(",", ".");
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("id_transaccion", queryId);
                        jsonObject.put("importe", new Double(importeDouble));
                        jsonObject.put("moneda", queryMoneda);
                        jsonObject.put("numero_proveedor", new Integer(queryNroProveedor));
                        jsonObject.put("version", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    textApk = jsonObject.toString();
                    enviarDatos(textApk);

                }
        }
        catch (Exception ex){
            // Uses the application context assigned in onCreate rather than the activity itself.
            Toast.makeText(context, "Ha ocurrido un error inesperado.", Toast.LENGTH_LONG).show();
        }

    }

}
