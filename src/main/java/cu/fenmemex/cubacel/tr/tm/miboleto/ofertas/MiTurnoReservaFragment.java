/*
 * Drives a cascading reservation form in which each dropdown is refilled only after the one above
 * it is chosen. Choosing an entity clears the lower fields and reloads provinces. Choosing a
 * province either shows the municipio dropdown or loads branches, and choosing a branch may load
 * its services. Each load step builds a new ArrayAdapter from BranchDataLoader or DatabaseManager
 * data and attaches the listener for the next level, so entidad, provincia, municipio and sucursal
 * must be set before the load that reads them. saveData and putData copy those fields to and from
 * AppUtils around the QR scan action, while submitForm validates and hands off a joined session
 * string.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.qrscan.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.branchdata.BranchDataLoader;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reservation form for MiTurno: the user picks an entity, province, optionally a municipio, a
 * branch and, for entities 4 and above, a bank service, then enters a CI and an optional phone.
 * The collected values are sent as one '*'-joined string through UssdDialogs. The form
 * state is kept in the static AppUtils fields, so it survives a trip to the QR scanner.
 */
public class MiTurnoReservaFragment extends Fragment {

    // --------- Inicializacion de variables --------------------

    public View rootView;
    /**
     * Taken from the container in onCreateView and passed to the data loaders and most adapters,
     * so no listener or load method may run before the view has been created.
     */
    public Context context;
    /**
     * Filled in onAttach and used only by mensajeAyuda to post the help dialog onto the UI thread.
     */
    public Activity activity;
    /**
     * Passed to startActivityForResult in busk_contactos, and matched again in onActivityResult to
     * recognise the contact picker's answer.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // El código del requerimiento
    /**
     * getPhone fills this with the display name of the matched phone row, or leaves it empty.
     * renderContact shows it once and then clears it.
     */
    public String displayContact ;

    // --------- END Inicializacion de variables --------------------

    // --------- Objetos de la interfaz --------------------
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    /**
     * Rebuilt by loadSucursal whenever branches are found. spClickSucursal reads the chosen branch
     * from it by position, so it must match what spSucursal shows.
     */
    public ArrayAdapter<SucursalCadeca> reservasTicketArrayAdapter;
    public ArrayAdapter<Municipio> municipiosArrayAdapter;
    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;
    public Provincia provincia;
    public SucursalCadeca sucursal;
    public Municipio municipio;
    public List<Provincia> provinciaList;
    public List<Municipio> municipioList;
    public List<SucursalCadeca> sucursalTicketList;
    /**
     * Static, so one list is shared by every instance. It is replaced with the chosen branch's
     * services on each branch pick for entities 4 and above, and again in putData.
     */
    public static List<ServicioSucursal> serviciosMiTurnoList=new ArrayList<ServicioSucursal>();
    /**
     * Mirrors the phone checkbox. Only while it is true and the phone field is not blank does
     * submitForm send the phone instead of "0".
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Set to the 1-based position of the bag dropdown and copied into AppUtils.pmoneda by
     * saveData. submitForm assigns 2 just before building the session string.
     */
    private int tipoBolsa = 0;
    /**
     * Holds the 1-based entity position. Values 1, 2 and 3 each select their own data source, and
     * 4 and above select bank data. spClickServicio replaces it with the chosen service's numeric
     * code, and that code is what submitForm sends.
     */
    private int entidad = 0;
    /**
     * Sent as the first '*'-separated field of the session string.
     */
    private String agencyId = "4";
    // --------- END Objetos de la interfaz --------------
    private String qrdata="";

    //Para obtener los datos de acceso a los archivos JSON
    public BranchDataLoader jsonFilesManager;

    //Para establecer el uri de contacto
    private Uri contactUri;

    // --------- Layout's y campos de texto de la interfaz --------------
    private TextInputLayout lyPhoneConfirm, lyProvincia, lySucursal, lyCI, lyBolsas, lyEntidad,lyMunicipio;
    /**
     * Each dropdown gets its adapter and click listener from the load method for its level, except
     * spEntidad and spBolsas, which are filled from string arrays in onCreateView.
     */
    private HistoryDropDownView spProvincia,spSucursal,spBolsas,spEntidad,spMunicipio,spTipoServicioBanco;
    private TextInputLayout lyTipoServicioBanco;
    /**
     * Shown only while chConfirmPhone is checked.
     */
    public ConstraintLayout modalConfirmarPago;

    public CheckBox chConfirmPhone;
    private AutoCompleteTextView txCI, txPhoneConfirm;
    private TextView txContacto;
    private Button btnAceptar;
    private ImageButton btnContacts;
    public AppCompatImageView btHelp;
    // --------- END Layout's y campos de texto de la interfaz --------------

    //---- Metodos onClick de la activity ------------

    private  View.OnClickListener btnContactsOnClick= new View.OnClickListener(){

        // On API 23 and above without READ_CONTACTS, this tap only asks for the permission with
        // request code 0 and does not open the picker. Otherwise the picker opens straight away.
        @Override
        public void onClick(View view) {
            // Any exception here is dropped, so a failure leaves the form unchanged and shows
            // nothing to the user.
            try {

                // Verificar versión Android
                if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ) {

                    requestPermissions( new String[]{ Manifest.permission.READ_CONTACTS }, 0 );

                } else {
                    busk_contactos(view);
                }

            }catch (Exception e) {

            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            // Dropdown positions start at 0, so the first bag entry gives 1.
            tipoBolsa= position + 1;
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {

        // Turns the picked row into entidad and resets everything that depends on the entity
        // before reloading provinces.
        @Override
        public void onItemClick(View view, int position) {

            //Rellena la lista provincias con la información mostrada en el Spinner
            entidad= position + 1;
            //Se limpian los campos cuando se cambia de entidad
            spProvincia.setText("");
            spMunicipio.setText("");
            spSucursal.setText("");
            spTipoServicioBanco.setText("");
            // Removing the adapter, and not just the text, keeps services of a branch from the
            // previous entity from being offered again.
            spTipoServicioBanco.setAdapter(null);
            // The municipio step is shown again only by spClickProvincias, for entity 3 with one
            // of its four listed province codes.
            lyMunicipio.setVisibility(View.GONE);

            // Every entity except the first uses the owner's CI hint. The first entity keeps the
            // CI-or-passport hint set in onCreateView.
            if(position>0)
                txCI.setHint(R.string.hint_ci_propietario);
            else
                txCI.setHint(R.string.hint_ci_pasaporte);

            // Also toggles the service layout, since loadProvincias shows it only for entities 4
            // and above.
            loadProvincias();
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            //Recuperado de layout
            sucursal= reservasTicketArrayAdapter.getItem(position);
            // Entities below 4 have no service step, so any leftover service choice is cleared. A
            // null branch is handled the same way.
            if (sucursal == null || entidad<4) {
                if (spTipoServicioBanco != null) {
                    spTipoServicioBanco.setAdapter(null);
                    spTipoServicioBanco.setText("");
                }
            }
            else{
                //Cargar los servicios de la sucursal
                String dpa = sucursal.getDpa();
                // All services are loaded first, and then only those matching this branch's DPA
                // are taken.
                jsonFilesManager.loadAllServiciosSucursal(context);
                serviciosMiTurnoList=jsonFilesManager.getServiciosBancosDPA(dpa,context);

                // The adapter is built from the clicked view's context, whereas the other load
                // steps use the fragment's context field.
                serviciosArrayAdapter=new ArrayAdapter<ServicioSucursal>(view.getContext(),android.R.layout.simple_dropdown_item_1line);
                //Rellenando el adaptador de servicios de la sucursal
                for (ServicioSucursal item : serviciosMiTurnoList)
                {
                    serviciosArrayAdapter.add(item);
                }
                serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Attaching spClickServicio here lets a service pick rewrite entidad before
                // submission.
                spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                serviciosArrayAdapter.notifyDataSetChanged();

            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickServicio =new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Guards against a click that arrives before any service adapter exists.
            if(serviciosArrayAdapter!=null && position>=0) {
                ServicioSucursal servicio = serviciosArrayAdapter.getItem(position);
                if(servicio!=null) {
                    // The service code replaces the entity number outright, so the code must be a
                    // decimal integer string for parseInt to accept it. For example, a code of "7"
                    // makes entidad 7 and sends 7 in the session string.
                    entidad = Integer.parseInt(servicio.getCodServicio());
                }
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Toggles the phone panel and keeps isEnviarAuxDat in step with the checkbox. Any
            // exception is dropped.
            try {
                if (isChecked) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                }

                else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }

            } catch (Exception e) {

            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            //Recuperado de layout
            provincia= provinciasArrayAdapter.getItem(position);

            // For entity 3, these four province codes need a municipio before any branch can be
            // loaded. Every other combination goes straight to branches.
            if (entidad==3 && (provincia.getCod_provincia().equals("34")
                    || provincia.getCod_provincia().equals("21")
                    || provincia.getCod_provincia().equals("30")
                    || provincia.getCod_provincia().equals("31"))) {
                spMunicipio.setText("");
                // The province code filters the municipios offered. If none are found, the
                // previous municipio adapter stays attached.
                loadMunicipios(provincia.getCod_provincia());

                lyMunicipio.setVisibility(View.VISIBLE);
                spMunicipio.setHint(R.string.hint_municipio_casa_comercial);
                //Reseteando las sucursales
                if(sucursalTicketList!=null) {
                    // sucursalTicketList is set only together with reservasTicketArrayAdapter in
                    // loadSucursal, so a non-null list means the adapter exists and can be
                    // cleared. Old branches then stay hidden until a municipio is picked.
                    reservasTicketArrayAdapter.clear();
                }

            } else {
                lyMunicipio.setVisibility(View.GONE);
                spMunicipio.setHint(R.string.hint_municipio);
                // A fresh loader replaces the shared one, and the branch data source for the
                // current entity is loaded into it before loadSucursal queries it.
                jsonFilesManager = new BranchDataLoader();
                if (entidad == 1) {
                    jsonFilesManager.loadSucursalCadeca(context);
                }
                else if (entidad == 2) {
                    jsonFilesManager.loadSucursalGas(context);
                }
                else if(entidad>=4)
                {
                    jsonFilesManager.loadSucursalServiciosbancos(context);
                }
                else
                    jsonFilesManager.loadSucursalGasBalita(context);

                // Clears the branch text, because the branches now belong to a different province.
                spSucursal.setText("");
                if (entidad!=3
                        || (provincia.getCod_provincia().equals("34")==false
                        && provincia.getCod_provincia().equals("34")==false
                        && provincia.getCod_provincia().equals("34")==false
                        && provincia.getCod_provincia().equals("31")==false
                ))
                    loadSucursal();
            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMunicipio= new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            //Recuperado de layout
            municipio= municipiosArrayAdapter.getItem(position);

            // The municipio path always loads the municipio-level gas balita branch data.
            // loadSucursal then queries it with both the province and municipio codes.
            jsonFilesManager = new BranchDataLoader();
            jsonFilesManager.loadSucursalGasBalitaHab(context);
            spSucursal.setText("");
            loadSucursal();
        }
    };

//-------- END Metodos onClick de la activity --------

    //---- Métodos de la Activity -----------------
    // ---------- Carga de datos --------

    // Obtiene el número móvil y el nombre del contacto seleccionado
    private String getPhone(Uri contactUri) {

        // Resolves the picked contact in two queries. The first reads the contact _ID from the
        // picked URI, and the second finds that contact's phone rows whose TYPE is 2, which is
        // Phone.TYPE_MOBILE. Only the first matching row is used. With no mobile number the method
        // returns null and displayContact stays empty.
        String id = null;
        // Reset first so that a contact without a mobile number never shows the name of a previous
        // contact.
        displayContact = "";
        Cursor c =  context.getContentResolver().query(contactUri, new String[] { ContactsContract.Contacts._ID}, null, null, null);
        if (c.moveToFirst()) {
            id = c.getString(0);
        }
        c.close();
        // The selection uses the contact id as a bound argument and the mobile type as a literal.
        // The query returns the number in column 0 and the display name in column 1.
        c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE +"= 2", new String[]{id}, null);
        String  phone=null;
        if (c.moveToFirst()) {
            phone = c.getString(0);
            displayContact = c.getString(1);
        }
        c.close();
        return phone;
    }

    /**
     * Opens the system contact list. The chosen entry arrives in onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View view) {

        // Definimos un Intent con el requerimiento (tipo de información)
        // Intent.ACTION_PICK es util para elegir un item de una fuente de datos (como una lista de contactos)
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        // Empezamos la actividad con el Intent que definimos en la linea anterior y le pasamos un código para conocer la respuesta
        startActivityForResult(i, PICK_CONTACT_REQUEST);

    }
    // Carga los municipios en dependencia de la provincia
    private boolean loadMunicipios(String  codProvincia) {

        // Returns true only when at least one municipio is found. Then the adapter is rebuilt and
        // spClickMunicipio attached. An empty result or any exception returns false and leaves the
        // current adapter in place, and exceptions also print a stack trace.
        try {
            List<Municipio> municipios=jsonFilesManager.loadMunicipiosLaHabana(context,codProvincia);
            if (municipios!=null && municipios.size()>0) {
                //Asignando la lista a la clase
                municipioList=municipios;

                municipiosArrayAdapter=new ArrayAdapter<Municipio>(context,android.R.layout.simple_dropdown_item_1line);
                //Rellenando el array adaptador para municipios
                for (Municipio item : municipios)
                {
                    municipiosArrayAdapter.add(item);
                }
                municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spMunicipio.setAdapter(municipiosArrayAdapter);

                spMunicipio.setOnItemClickListener(spClickMunicipio);
                return true;
            }

            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    // Carga las provincias de  la entidad actual seleccionada

    private boolean loadProvincias() {

        // Returns true only when provinces are found. A null or empty list, or any exception,
        // returns false without touching the current province adapter or the service layout's
        // visibility.
        try {
            List<Provincia> provincias=null;
            // Entity 1 takes its provinces from DatabaseManager and the other entities from the
            // branch data files. The groupings are the same ones used in spClickProvincias and
            // loadSucursal.
            if(entidad==1) {

                provincias = DatabaseManager.getInstance().getAllProvinciasLists();
            }
            else if(entidad==2)
                provincias=jsonFilesManager.loadProvinciasMiTurnoGas(context);
            else if (entidad >=4)
                provincias=jsonFilesManager.loadProvinciasMiTurnoServiciosBanco(context);
            else
                provincias=jsonFilesManager.loadProvinciasMiTurnoGasBalita(context);

            // Only when provinces are found are provinciaList, the adapter and the service
            // layout's visibility updated.
            if (provincias!=null && provincias.size()>0) {
                provinciaList=provincias;

                provinciasArrayAdapter=new ArrayAdapter<Provincia>(context,android.R.layout.simple_dropdown_item_1line);
                //Rellenando el array adaptador para provincias
                for (Provincia item : provincias)
                {
                    provinciasArrayAdapter.add(item);
                }
                // The bank service dropdown is shown only for entities 4 and above, which matches
                // the service validation in submitForm.
                if(entidad>=4)
                    lyTipoServicioBanco.setVisibility(View.VISIBLE);
                else
                    lyTipoServicioBanco.setVisibility(View.GONE);
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spProvincia.setAdapter(provinciasArrayAdapter);
                // Re-attached on every load, so a province pick always goes through
                // spClickProvincias.
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            }

            return false;
        }catch (Exception e){

        }
        return false;
    }


    // Carga las sucursales en dependencia de la provincia seleccionada

    private boolean loadSucursal() {

        // Requires provincia to be set. For entity 3 with one of the four listed province codes it
        // also requires municipio, since that branch query reads the municipio code. For example,
        // entity 2 with a chosen province calls getSucursalGasDPA with that province's code.
        List<SucursalCadeca> reservasTicket=null;

        if (entidad==1)
            reservasTicket=jsonFilesManager.getSucursalxCadecaDPA(provincia.getCod_provincia(),context);
        else if (entidad==2)
            reservasTicket=jsonFilesManager.getSucursalGasDPA(provincia.getCod_provincia(),context);
        else if (entidad==3 && (provincia.getCod_provincia().equals("34")
                || provincia.getCod_provincia().equals("30")
                || provincia.getCod_provincia().equals("21")
                || provincia.getCod_provincia().equals("31")))
            reservasTicket=jsonFilesManager.getSucursalGasBalitaDPAHab(provincia.getCod_provincia(),municipio.getCod_municipio(),context);
        else if (entidad>=4)
            reservasTicket=jsonFilesManager.getSucursalBancosDPA(provincia.getCod_provincia(), context);
        else
            reservasTicket=jsonFilesManager.getSucursalGasBalitaDPA(provincia.getCod_provincia(),context);

        // On success the branch list and adapter are replaced together and spClickSucursal is
        // attached. The method returns true.
        if (reservasTicket!=null && reservasTicket.size()>0) {

            sucursalTicketList=reservasTicket;

            reservasTicketArrayAdapter=new ArrayAdapter<SucursalCadeca>(context,android.R.layout.simple_dropdown_item_1line);
            //Rellenando el array adaptador para sucursales
            for (SucursalCadeca item : reservasTicket)
            {
                reservasTicketArrayAdapter.add(item);
            }
            reservasTicketArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSucursal.setAdapter(reservasTicketArrayAdapter);
            spSucursal.setOnItemClickListener(spClickSucursal);
            reservasTicketArrayAdapter.notifyDataSetChanged();

            return true;
        }
        else {

            //Reseteando las sucursales

            if (reservasTicketArrayAdapter != null)
                reservasTicketArrayAdapter.clear();
            // The adapter is re-attached after clearing, even when it is still null, so the
            // dropdown offers nothing from the previous province.
            spSucursal.setAdapter(reservasTicketArrayAdapter);

            return false;
        }
    }

    /**
     * Restores the form from AppUtils, for example after returning from the QR scanner. Runs
     * only when a saved entity name exists.
     */
    private void putData() {

        try {
            // Nothing but the phone fields is restored when no entity name was saved, for example
            // after submitForm has cleared AppUtils.
            if (!AppUtils.pEntidad.equals("")) {

                spEntidad.setText(AppUtils.pEntidad);
                // saveData stored entidad here, so after a service pick this holds the service
                // code and not the dropdown position.
                entidad = AppUtils.ptipoServicio;
                // The province adapter is rebuilt so that later picks still work, even though the
                // province text is then set directly.
                loadProvincias();
                Provincia pprovincia = AppUtils.pProvincia;

                if (pprovincia != null) {
                    provincia = pprovincia;
                    // Setting the text does not fire spClickProvincias, so branches are loaded
                    // explicitly with the restored province.
                    spProvincia.setText(provincia.toString());
                    loadSucursal();
                    String psucursal = AppUtils.pSucursal;
                    if (psucursal != "") {

                        // The saved branch text and object are restored side by side, since
                        // spClickSucursal would not run for text set from code.
                        spSucursal.setText(psucursal);
                        sucursal = AppUtils.pSucursalCadeca;
                        // Repeats spClickSucursal's service loading so the service dropdown works
                        // for a restored bank branch.
                        if (entidad>=4 && sucursal!=null)
                        {
                            String dpa = sucursal.getDpa();
                            jsonFilesManager.loadAllServiciosSucursal(context);
                            serviciosMiTurnoList=jsonFilesManager.getServiciosBancosDPA(dpa,context);

                            serviciosArrayAdapter=new ArrayAdapter<ServicioSucursal>(context,android.R.layout.simple_dropdown_item_1line);
                            //Rellenando el adaptador de servicios de la sucursal
                            for (ServicioSucursal item : serviciosMiTurnoList)
                            {
                                serviciosArrayAdapter.add(item);
                            }
                            serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                            spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                            serviciosArrayAdapter.notifyDataSetChanged();
                            // The saved service label is shown only when one was stored.
                            if(AppUtils.ptipoServicioBanco!=null && !AppUtils.ptipoServicioBanco.isEmpty())
                                spTipoServicioBanco.setText(AppUtils.ptipoServicioBanco);

                        }
                    }
                }
            }

            // Runs even when no entity was saved, so the checkbox, phone field and flag always
            // mirror AppUtils.
            chConfirmPhone.setChecked(AppUtils.pIsEnviar);
            txPhoneConfirm.setText(AppUtils.pdata);
            isEnviarAuxDat = AppUtils.pIsEnviar;

        }catch (Exception e){}
    }

    private void renderContact(Uri contactUri) {

        try {

            // Normalises the number into a local one. For example, "+53 5 1234567" loses its
            // spaces to give "+5351234567" and then its first character to give "5351234567".
            // Because it is 10 digits starting with "535", the leading two digits are then
            // dropped, leaving "51234567", which has the 8 digits validateCell accepts.
            String contactPhone = getPhone(contactUri).replace(" ", "").trim();

            if (contactPhone.contains("+")) {
                // Removes only the first character, on the assumption that the '+' is in front.
                contactPhone = contactPhone.substring(1);
            }


            if (contactPhone.charAt(0) == '0') {
                contactPhone = contactPhone.substring(1);
            }

            // Only 10-digit numbers that start with 535 or 536 lose their first two digits, and
            // any other length is left as it is.
            if ((contactPhone.substring(0, 3).toString().contains("535")
                    || contactPhone.substring(0, 3).toString().contains("536"))
                    && contactPhone.length() == 10) {
                contactPhone = contactPhone.substring(2);
            }

            // A null from getPhone, or a number too short for charAt or substring, ends in the
            // catch block before this line, so the phone field keeps its previous value.
            txPhoneConfirm.setText(contactPhone);

            // The name is shown once and then cleared, so the next pick starts empty.
            if (this.displayContact != null && this.displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(this.displayContact);
                this.displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            this.displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stores the current selections in AppUtils so putData can rebuild the form when this
     * fragment is recreated.
     */
    private void saveData() {

        // Called from onOptionsItemSelected before any menu action, so the form can be rebuilt by
        // putData when the user comes back from the QR scanner.
        AppUtils.pmoneda = tipoBolsa;
        AppUtils.pEntidad = spEntidad.getText().toString();

        AppUtils.pProvincia = provincia;
        AppUtils.pMunicipio = municipio;
        AppUtils.pSucursal = spSucursal.getText().toString();
        AppUtils.pSucursalCadeca = sucursal;
        AppUtils.pdata = txPhoneConfirm.getText().toString();
        AppUtils.pIsEnviar = isEnviarAuxDat;
        AppUtils.ptipoServicio = entidad;
        // The service text is saved so putData can restore it for bank branches.
        if(spTipoServicioBanco!=null)
            AppUtils.ptipoServicioBanco=spTipoServicioBanco.getText().toString();

    }

    /**
     * Validates the fields top to bottom and stops at the first failure, which shows its error and
     * takes focus. Only a fully valid form clears AppUtils and opens the USSD confirmation.
     */
    private void submitForm() {

        if (!validateSpEntidad()) {
            return;
        }
        if (!validateSpProvincia()) {
            return;
        }
        // This is the same entity 3 and four-code test that shows the municipio dropdown in
        // spClickProvincias. validateSpMunicipio also skips its check when that layout is hidden.
        if (entidad==3 && (provincia.getCod_provincia().equals("34")
                || provincia.getCod_provincia().equals("21")
                || provincia.getCod_provincia().equals("30")
                || provincia.getCod_provincia().equals("31"))) {
            if (!validateSpMunicipio()) {
                return;
            }
        }


        if (!validateSpSucursal()) {
            return;
        }
        // Only entities 4 and above have the bank service step, matching the visibility set in
        // loadProvincias.
        if(entidad>=4)
        {
            if (!validateSpTipoServicioBanco()) {
                return;
            }
        }

        if (!validateCI()) {
            return;
        }

        if (!validateCell()) {
            return;
        }

        // The bag field must not be empty, even though the value sent next is fixed.
        if (!validateSpBolsa()) {
            return;
        }

        tipoBolsa=2;
        // Sends "0" instead of a phone number when the checkbox is off or the phone field is
        // blank.
        String data=(isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length()>0) ? txPhoneConfirm.getText().toString():"0";
        // For example, agency 4, entity 2, a branch DPA D, CI C and no phone give "4*2*D*C*0*2".
        String sessionData=agencyId + "*"
                + String.valueOf(entidad)
                + "*" + sucursal.getDpa()
                + "*" + txCI.getText().toString()
                + "*" + data
                + "*" +  tipoBolsa;

        String msg = "Desea realizar la reserva al beneficiario con CI: " +txCI.getText().toString() +"? Esta operación realiza un cobro de comisión a la cuenta seleccionada";
        // The form's root group is handed to the dialog helper together with the message and
        // session data.
        ViewGroup viewGroup = rootView.findViewById(R.id.frmTicket);
        // AppUtils is reset before the dialog so that coming back to this screen starts with an
        // empty form.
        AppUtils.pmoneda = 0;
        AppUtils.pEntidad = "";
        AppUtils.pProvincia = new Provincia();
        AppUtils.pSucursal = "";
        AppUtils.pSucursalCadeca = new SucursalCadeca();
        AppUtils.ptipoServicio = 0;
        AppUtils.pdata = "";
        AppUtils.pIsEnviar = false;
        AppUtils.pTextoSpMisCuentas = "";
        AppUtils.pcuenta = "";

        // The dialog shows msg and carries sessionData together with the fragment manager.
        // Confirming and sending are handled inside UssdDialogs.
        UssdDialogs.actionCallUSSDBack(
                context, "102", sessionData, msg,viewGroup, getFragmentManager());


    }

    /**
     * An empty phone is accepted because the phone is optional. A non-empty one must be exactly 8
     * characters after trimming, so "51234567" passes and "5351234567" fails.
     */
    private boolean validateCell() {
        txPhoneConfirm.getText().toString().trim().length();
        if (txPhoneConfirm.getText().toString().trim().length()>0 && txPhoneConfirm.getText().toString().trim().length() != 8) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }

        return true;
    }

    // ------- END Métodos de validación ----------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Builds the scanner's arguments with the operation type and product category under fixed
        // keys, saves the form, and then acts on the tapped item.
        FragmentActivity act = getActivity();
        item.toString();
        // Inicialización del Fragment
        Fragment fragment = null;

        /**  Creacion de las variables que seran pasadas al activity o Fragment*/
        Bundle args = new Bundle();

        args.putSerializable("Nl0yptXmjQ", OperationType.ReservasTicket);

        args.putSerializable("R1sDOSqZ2z", ProductCategory.MiTransfer);

        // Runs before the switch, so the form is saved even for items that fall through to the
        // superclass.
        saveData();
        switch (item.getItemId()) {

            // When the camera permission is missing on API 23 and above, the method only asks for
            // it, no fragment is created, and the user stays on this screen.
            case R.id.qrscan:
                // Verificar versión Android
                if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                        context.checkSelfPermission( Manifest.permission.CAMERA ) == PackageManager.PERMISSION_DENIED ) {

                    requestPermissions( new String[]{ Manifest.permission.CAMERA }, 0 );

                } else {
                    fragment = new QrScanFragment();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);

        }

        // Replacing the container and adding to the back stack lets Back return here. The view is
        // then created again and putData restores the saved selections.
        if (fragment != null) {

            // Pasando los parametros al Fragment
            fragment.setArguments(args);
            // Obteniendo el Manejador de Fragment
            FragmentManager fragmentManager = act.getSupportFragmentManager();
            // Poniendo el nuevo Fragment
            fragmentManager.beginTransaction()
                    .replace(R.id.containerView, fragment)
                    .addToBackStack(null)
                    .commit();

            return true;
        }

        return true;
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the menu from menu_qr every time and hides the generate, load-link and share
        // entries, so the scan entry stays available.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        FragmentActivity act = getActivity();
        act.getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem item = menu.findItem(R.id.qrsgen);
        item.setVisible(false);
        item = menu.findItem(R.id.itemCargarLink);
        item.setVisible(false);
        item = menu.findItem(R.id.qrshare);
        item.setVisible(false);
    }

    //------- Métodos de validación ----------
    public boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateSpEntidad() {
        if (spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The municipio check applies only while its layout is visible, so a hidden municipio field
     * never blocks submission.
     */
    public boolean validateSpMunicipio() {
        if(lyMunicipio.getVisibility()==View.VISIBLE) {
            if (spMunicipio.getText().toString().trim().isEmpty()) {
                lyMunicipio.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(spMunicipio);
                return false;
            } else {
                lyMunicipio.setErrorEnabled(false);
            }
        }

        return true;
    }

    public boolean validateSpProvincia() {
        if (spProvincia.getText().toString().trim().isEmpty()) {
            lyProvincia.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spProvincia);
            return false;
        } else {
            lyProvincia.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateSpSucursal() {
        if (spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateSpTipoServicioBanco() {
        if (spTipoServicioBanco.getText().toString().trim().isEmpty()) {
            lyTipoServicioBanco.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spTipoServicioBanco);
            return false;
        } else {
            lyTipoServicioBanco.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Shows a one-button help dialog. The message is wrapped in a SpannableString so that links in
     * it can respond to taps.
     */
    public void mensajeAyuda(String title,String msg){

            final SpannableString textSpan = new SpannableString( msg );

            // Uses the activity stored in onAttach, so the fragment must be attached when the help
            // button is tapped.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog dialogo =
                            new AlertDialog.Builder(MiTurnoReservaFragment.this.getContext())
                                    .setTitle(title)
                                    .setMessage(textSpan)
                                    .setPositiveButton("OK",null)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    })
                                    .create();

                    dialogo.show();
                    // Hacemos que el link sea clickeable
                    TextView textView = (TextView) dialogo.findViewById(android.R.id.message);
                    // The message TextView exists only after show(), which is why the movement
                    // method is set afterwards.
                    if (textView != null)
                    {
                        final LinkMovementMethod method = (LinkMovementMethod) LinkMovementMethod.getInstance();
                        textView.setMovementMethod( method );
                    }

                }
            });

    }

    /**
     * Handles only the contact pick. renderContact runs only when the result Intent is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case (PICK_CONTACT_REQUEST):
            {
                if (data!= null)
                {
                    contactUri = data.getData();

                    renderContact(contactUri);
                }

                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the hosting activity for mensajeAyuda.
        activity=getActivity();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        // The container must be non-null, because the context used by every later step is taken
        // from it.
        rootView = inflater.inflate(R.layout.fragment_mi_turno_reserva, container, false);

        context = container.getContext();

        // initialización del manejador de archivos json
        jsonFilesManager=new BranchDataLoader();

        // Recuperamos los elementos de la interfaz
        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        lyTipoServicioBanco=(TextInputLayout) rootView.findViewById(R.id.lyTipoServicioBanco);

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        //Cambiando el hint del CI
        txCI.setHint(R.string.hint_ci_pasaporte);

        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);

        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);

        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);

        spProvincia=(HistoryDropDownView)rootView.findViewById(R.id.spProvincia);
        spSucursal=(HistoryDropDownView)rootView.findViewById(R.id.spSucursal);
        spMunicipio=(HistoryDropDownView)rootView.findViewById(R.id.spMunicipio);
        spTipoServicioBanco=(HistoryDropDownView)rootView.findViewById(R.id.spTipoServicioBanco);

        //Relleno del spinner de entidad
        ArrayAdapter<CharSequence> reservaTicketAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_entidad_ticket_metro,
                android.R.layout.simple_list_item_1);

        // Specify the layout to use when the list of choices appears
        reservaTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spEntidad=(HistoryDropDownView)rootView.findViewById(R.id.spEntidad);

        spEntidad.setAdapter(reservaTicketAdapter);
        spEntidad.setOnItemClickListener(spClickEntidad);

        //Relleno del spinner  tipo de bolsa
        spBolsas = (HistoryDropDownView)rootView.findViewById(R.id.spBolsas);

        // The bag dropdown's entries come from a string array resource.
        ArrayAdapter<CharSequence> bolsaTicketAdapter = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup,
                android.R.layout.simple_list_item_1);

        // Specify the layout to use when the list of choices appears
        bolsaTicketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner

        spBolsas.setAdapter(bolsaTicketAdapter);
        spBolsas.setOnItemClickListener(spClickBolsa);

        //------ Preparando el adaptador de Municipios -----------
        municipioList=new ArrayList<Municipio>();
        municipiosArrayAdapter = new ArrayAdapter<Municipio>(
                context,
                android.R.layout.simple_list_item_1,
                municipioList
        );
        // Specify the layout to use when the list of choices appears
        municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner

        spMunicipio.setAdapter(municipiosArrayAdapter);
        spMunicipio.setOnItemClickListener(spClickMunicipio);


        //------ Fin Preparando el adaptador de Municipios -----------
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);

        // Pressing Accept runs submitForm, which handles validation and hand-off.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        //Establece el on click listener para el boton help
        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda( "Ayuda",
                        "La opción MiTurno permite realizar reservas en diferentes " +
                                "servicios. Será notificado un día antes, vía SMS, para presentarse " +
                                "en la oficina seleccionada. Puede utilizar el lector de QR para " +
                                "escanear su carnet de identidad");
            }
        });

        // putData touches the dropdowns, checkbox and phone field, so it must run after all of
        // them have been found and wired.
        putData();

        Bundle args = getArguments();
        // Takes the CI from scanner text as the part after the first "CI:" and before "FV",
        // trimmed. For example, "N:X CI:123 FV:9" gives "123". Text with no "CI:" makes the index
        // throw, and the catch then empties the CI field. Text with no "FV" keeps everything after
        // "CI:".
        if (args != null && args.containsKey("QRData")) {
            qrdata = args.getString("QRData");
            try {
                // Extrae el CI del texto leído del QR
                String tagAmount="CI:";
                String monto = qrdata.split(tagAmount)[1];
                monto=monto.split("FV")[0].trim();
                txCI.setText(monto);

            } catch (Exception e) {
                txCI.setText(""); }
        }

        return rootView;

    }

}
