/*
 * Builds a tax payment form and sends it as a USSD request, in one of two modes chosen by the
 * PaymentMode argument. PagoRC05 takes an RC05 value plus a five-character RC04; PagoNIT takes an
 * NIT/CI, province, municipality, tributo and period. onCreateView binds the views, pre-fills them
 * from arguments or QR JSON, loads catalogs from DatabaseManager and a JSON loader, and wires
 * dropdown and dialog listeners that store the chosen Provincia, Municipio, Tributo and Empresa in
 * fields. submitForm reads those fields and the field texts, runs the validators in a fixed order,
 * and joins the values with '*' into one string for UssdDialogs or the inherited UssdSender. The
 * period is entered through a month picker, or through separate month and year dropdowns when
 * touch exploration is on.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.OnatCatalog;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Empresa;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.model.Tributo;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rootView, context, manager, monedaTarjeta, cuentaOrigen, isPartialUSSD, MAX_PARAMETERS_PQUETE,
 * validateSelectionAccounts and initComponentesCuentas are not declared here, so they come from
 * AccountSelectionFragment; submitForm depends on that inherited account state when it builds the
 * USSD string.
 */
public class OnatPaymentFragment extends AccountSelectionFragment {

  public Button btnAceptar;
  public ImageButton btSearchAccount;
  private HistoryDropDownView spProvincia;
  private HistoryDropDownView spMunicipio;
  private HistoryDropDownView spEntidad;
  private AutoCompleteTextView txNIT;
  private AutoCompleteTextView txRC04;
  private TextInputEditText txPeriodo;
  private TextInputEditText txImporte;
  private TextInputLayout lyNIT;
  private TextInputLayout lyRC04;
  private TextInputLayout lyMunicipio;
  private TextInputLayout lyProvincia;
  private TextInputLayout lyTributo;
  private TextInputLayout lyPeriodo;
  private TextInputLayout lyImporte;
  private TextInputLayout lyEntidad;
  private TextInputLayout lyDia;
  private TextInputLayout lyMes;
  private TextInputLayout lyAnno;

  private TextView toolbarTitle;
  public View zcomponentFechaView;
  public HistoryDropDownView spDia;
  public HistoryDropDownView spMes;
  public HistoryDropDownView spAnno;
  public DatePickerDialog datePicker;
  /**
   * The period as month/year, for example 03 and the year from the month picker. On the accessible
   * path validatePeriodo builds it from mes and anno. It stays null until one of those sets it,
   * and the picker path rejects null.
   */
  public String fecha;
  /**
   * mes and anno are written only by the accessible month and year dropdown listeners and are read
   * in validatePeriodo.
   */
  public String mes;
  public String anno;
  public EditText txTributo;

  /**
   * Present only when the arguments carry it. The partial USSD path maps it to a two-digit code,
   * and it is forwarded in the bundle given to the QR scanner.
   */
  public ProductCategory agencia;
  /**
   * Form mode, read in onCreate and again in onCreateView. It decides the options menu, which
   * fields are visible, which catalogs load, and which branch submitForm takes.
   */
  public PaymentMode tiposOnat;

  /**
   * These selections are written by the dropdown and dialog listeners and read by submitForm.
   * municipio is reset when the province changes, and empresa is reset when a tributo is picked.
   */
  public Municipio municipio;
  public Tributo tributo;
  public Provincia provincia;
  public Empresa empresa;

  public List<String> onatList;

  /**
   * Labels shown by spinnerDialog. Whichever builder runs for the current mode clears and refills
   * the list in the same order as lTributos or servLists, so a dialog position indexes that list
   * directly.
   */
  public ArrayList<String> items = new ArrayList<>();
  public ArrayList<String> itemsRC = new ArrayList<>();

  /**
   * Set while txTributo has focus, so a click on the still-focused field can reopen the dialog
   * even when the field is empty.
   */
  public boolean isOpenOnceOne = false;
  /**
   * True only after picking a tributo whose code contains 0730122. It shows the entidad field and
   * makes submitForm demand an Empresa, replace the period with the current month and insert the
   * entidad code into the string.
   */
  public boolean isSelloTimbrado;

  public List<Provincia> provinciaList;
  public ArrayAdapter<Provincia> provinciasArrayAdapter;
  public List<Municipio> municipiosList;
  public ArrayAdapter<Municipio> municipioArrayAdapter;

  /**
   * After loading, lTributos and tributosList refer to the same list; the tributo dialog listener
   * indexes lTributos.
   */
  public List<Tributo> lTributos;
  public List<Tributo> tributosList;
  public ArrayAdapter<Tributo> tributoArrayAdapter;

  public List<ServicioPublico> servLists;

  public ConstraintLayout controlFechaAccesible;
  /**
   * One dialog shared by both modes: PagoNIT builds it for tributos and PagoRC05 builds it for
   * saved RC05 entries, and only one of the builders runs for a given mode.
   */
  public SpinnerDialog spinnerDialog;

  public SpinnerDialog spinnerRCDialog;

  public AccessibilityManager accessibilityManager;

  /**
   * Filled in the same order as empresaArrayAdapter, so the entidad listener can index this list
   * with the adapter position.
   */
  public List<Empresa> empresaList;
  public ArrayAdapter<Empresa> empresaArrayAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The mode has to be known here, not only in onCreateView, because setHasOptionsMenu decides
    // whether onPrepareOptionsMenu and onOptionsItemSelected are called at all.
    if (getArguments() != null) {
      Bundle arg = getArguments();
      if (arg.containsKey("SoG0QRIJ2E")) {
        tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");
      }
    }
    // Only the RC05 mode gets an options menu; if the argument is missing, tiposOnat stays null
    // and the menu is off.
    if (tiposOnat == PaymentMode.PagoRC05){
      setHasOptionsMenu(true);
    }else{
      setHasOptionsMenu(false);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // inflate is given attachToRoot false because the fragment framework attaches the returned
    // view itself.
    rootView = inflater.inflate(R.layout.euc1o13n7zio0, container, false);
    context = container.getContext();
    manager = new UssdSender(context, this);

    lyNIT = (TextInputLayout) rootView.findViewById(R.id.lyNIT);
    txNIT = (AutoCompleteTextView) rootView.findViewById(R.id.txNIT);

    lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
    spProvincia = (HistoryDropDownView) rootView.findViewById(R.id.spProvincia);

    lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
    spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);

    lyTributo = (TextInputLayout) rootView.findViewById(R.id.lyTributo);
    txTributo = (EditText) rootView.findViewById(R.id.txTributo);

    lyPeriodo = (TextInputLayout) rootView.findViewById(R.id.lyPeriodo);
    txPeriodo = (TextInputEditText) rootView.findViewById(R.id.txPeriodo);

    txImporte = (TextInputEditText) rootView.findViewById(R.id.txImporte);
    lyImporte = (TextInputLayout) rootView.findViewById(R.id.lyImporte);

    lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
    spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);

    btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

    lyRC04 = (TextInputLayout) rootView.findViewById(R.id.lyRC04);
    txRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.txRC04);

    toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

    zcomponentFechaView = (View) rootView.findViewById(R.id.zcomponent_fecha);
    lyDia = (TextInputLayout) rootView.findViewById(R.id.lyDia);
    lyMes = (TextInputLayout) rootView.findViewById(R.id.lyMes);
    lyAnno = (TextInputLayout) rootView.findViewById(R.id.lyAnno);
    spDia = (HistoryDropDownView) rootView.findViewById(R.id.spDia);
    spMes = (HistoryDropDownView) rootView.findViewById(R.id.spMes);
    spAnno = (HistoryDropDownView) rootView.findViewById(R.id.spAnno);

    // QR data is applied only when no agencia argument is present; a bundle that carries both
    // skips the QR pre-fill.
    if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
      agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
      initComponentesCuentas(rootView, agencia);

    } else {
      Bundle arg = getArguments();
      if (arg != null && arg.containsKey("QRData")) {
        String qrdata = arg.getString("QRData");
        JSONCompleteFields(qrdata);
      }
    }

    if (getArguments() != null) {
      Bundle arg = getArguments();
      if (arg.containsKey("SoG0QRIJ2E")) {
        tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");

        // A saved service value pre-fills txNIT only outside PagoNIT; in PagoNIT mode that field
        // holds the NIT/CI instead.
        if (tiposOnat != PaymentMode.PagoNIT) {
          if (arg.containsKey("servicio")) {
            String servicio = arg.getString("servicio");
            txNIT.setText(servicio);
          }
        }
      }
    }

    // The PagoNIT branch loads provinces and tributos and chooses between the picker and the
    // accessible dropdowns. The other branch loads saved RC05 entries and hides every field that
    // only PagoNIT uses.
    if (tiposOnat == PaymentMode.PagoNIT) {
      toolbarTitle.setText(context.getString(R.string.tx_onat_nit_ci));
      txNIT.setHint(R.string.hint_nit);
      lyRC04.setVisibility(View.GONE);
      lyTributo.setVisibility(View.VISIBLE);

      // loadTributos also builds spinnerDialog, which the tributo field listeners set up in
      // loadComponentesAccesibilidad open.
      loadProvincias();
      loadTributos();

      loadComponentesAccesibilidad();

      txPeriodo.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              initMonthPicker();
            }
          });
    } else {
      toolbarTitle.setText(context.getString(R.string.tx_onat_nit_rc04));
      txNIT.setHint(R.string.hint_rc05);
      loadRC05();

      lyMunicipio.setVisibility(View.GONE);
      lyProvincia.setVisibility(View.GONE);
      lyPeriodo.setVisibility(View.GONE);
      zcomponentFechaView.setVisibility(View.GONE);
      lyRC04.setVisibility(View.VISIBLE);
      lyTributo.setVisibility(View.GONE);
      // btSearchAccount is looked up inside loadRC05, so that call has to come before this line.
      btSearchAccount.setVisibility(View.VISIBLE);
    }

    btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
    btnAceptar.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View view) {
            submitForm();
          }
        });

    // Reset before loadEntidades hides the entidad field, so every new view starts with the plain,
    // non-entidad string until a matching tributo is picked.
    isSelloTimbrado = false;
    loadEntidades();

    return rootView;
  }

  /**
   * Binds the month and year dropdowns to OnatCatalog arrays. When touch exploration is enabled it
   * shows those dropdowns instead of the month picker field and changes how txTributo opens the
   * tributo dialog.
   */
  private void loadComponentesAccesibilidad() {
    ArrayAdapter<String> adapterDias =
        new ArrayAdapter<>(
            context, android.R.layout.simple_spinner_item, OnatCatalog.getIsntance().diasDelMes);

    // Especificar el diseño a utilizar cuando aparece la lista de opciones
    adapterDias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Aplicamos el adaptador al spinner
    spDia.setAdapter(adapterDias);

    ArrayAdapter<String> adapterMeses =
        new ArrayAdapter<>(
            context, android.R.layout.simple_spinner_item, OnatCatalog.getIsntance().meses);

    // Especificar el diseño a utilizar cuando aparece la lista de opciones
    adapterMeses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // Aplicamos el adaptador al spinner
    spMes.setAdapter(adapterMeses);
    spMes.setOnItemClickListener(
        new HistoryDropDownView.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // The adapter shows OnatCatalog.meses, but the stored value comes from mesesNumeros at
            // the same position, so the two arrays must stay aligned.
            mes = OnatCatalog.getIsntance().mesesNumeros[position];
          }
        });

    ArrayAdapter<String> adapterAnnos =
        new ArrayAdapter<>(
            context, android.R.layout.simple_spinner_item, OnatCatalog.getIsntance().arrayAnios);

    // Especificar el diseño a utilizar cuando aparece la lista de opciones
    adapterAnnos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Aplicamos el adaptador al spinner
    spAnno.setAdapter(adapterAnnos);
    spAnno.setOnItemClickListener(
        new HistoryDropDownView.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            anno = OnatCatalog.getIsntance().arrayAnios[position];
          }
        });

    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

    // Touch exploration is checked here and again in validatePeriodo; both checks have to agree on
    // which period input is visible.
    if (accessibilityManager.isTouchExplorationEnabled()) {
      zcomponentFechaView.setVisibility(View.VISIBLE);
      lyPeriodo.setVisibility(View.GONE);
    } else {
      zcomponentFechaView.setVisibility(View.GONE);
      lyPeriodo.setVisibility(View.VISIBLE);
    }

    // With touch exploration a single click opens the dialog. Otherwise gaining focus opens it,
    // and a later click reopens it only if the field has text or still holds focus through
    // isOpenOnceOne.
    if (accessibilityManager.isTouchExplorationEnabled()) {
      txTributo.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              lyTributo.setErrorEnabled(false);
              spinnerDialog.showSpinerDialog();
            }
          });
    } else {
      txTributo.setOnFocusChangeListener(
          new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

              if (hasFocus) {
                lyTributo.setErrorEnabled(false);
                isOpenOnceOne = true;
                spinnerDialog.showSpinerDialog();

              } else {
                isOpenOnceOne = false;
              }
            }
          });

      txTributo.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (txTributo.getText().toString().length() > 0 || isOpenOnceOne) {
                lyTributo.setErrorEnabled(false);
                spinnerDialog.showSpinerDialog();
              }
            }
          });
    }
  }

  /**
   * Used for the RC05 mode. It loads the saved public-service entries of type 0, offers their
   * values as autocomplete suggestions on txNIT, and wires the search button to the same entries
   * in a dialog.
   */
  private void loadRC05() {
    try {
      // init has to run before getInstance is used. Other methods call getInstance without init,
      // so they rely on this call or an earlier one made elsewhere.
      DatabaseManager.init(context);
      servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);

      onatList = new ArrayList<>();

      for (ServicioPublico servicioPublico : servLists) {
        onatList.add(servicioPublico.getValor());
      }

      // The adapter and the click-to-show-dropdown listener are attached only when at least one
      // saved value exists.
      if (onatList.size() > 0) {
        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(
                context, android.R.layout.simple_dropdown_item_1line, onatList);
        txNIT.setAdapter(adapter);
        txNIT.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                txNIT.showDropDown();
              }
            });
      }

      btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
      btSearchAccount.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // An empty list gives a toast instead of an empty dialog; in this mode spinnerDialog
              // is the one built by loadSearchSpinner.
              if (servLists != null && servLists.size() > 0) {
                spinnerDialog.showSpinerDialog();
              } else {
                Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
              }
            }
          });

      loadSearchSpinner();
    } catch (Exception ex) {
    }
  }

  /**
   * Fills items from every Tributo in the database and builds the shared spinnerDialog. If the
   * list is null or empty, the dialog opens with no entries.
   */
  private void loadSearchSpinnerTributos() {
    items.clear();
    lTributos = DatabaseManager.getInstance().getAllTributosLists();

    if (lTributos != null && lTributos.size() > 0) {
      tributosList = lTributos;

      for (Tributo item : tributosList) {
        items.add(item.toString());
      }
    }
    spinnerDialog =
        new SpinnerDialog(
            getActivity(),
            items,
            "Seleccione el tributo a pagar",
            R.style.DialogAnimations_SmileWindow,
            "Cerrar");
    spinnerDialog.setCancellable(true);
    spinnerDialog.setShowKeyboard(false);

    /*SPINNER DIALOG*/
    spinnerDialog.bindOnSpinerListener(
        new OnSpinerItemClick() {
          @Override
          public void onClick(String item, int position) {
            txTributo.setText(item);
            // position indexes lTributos directly, because items was filled from the same list in
            // the same order.
            tributo = lTributos.get(position);
            // Picking a tributo clears the previous Empresa, so validateEmpresa fails until an
            // entidad is chosen again for the new tributo.
            empresa = null;

            // Matching uses contains, so any code that includes this substring shows the entidad
            // field and switches on the entidad handling.
            if (tributo.getCod_tributo().contains("0730122")) {
              isSelloTimbrado = true;
              lyEntidad.setVisibility(View.VISIBLE);
            } else {
              isSelloTimbrado = false;
              lyEntidad.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * Each validator returns false after putting an error on its field, and submitForm then stops at
   * that point. The order is the mode-specific checks, then the amount, then the inherited account
   * check, then the entidad.
   */
  @Override
  public void submitForm() {
    super.submitForm();
    // Every segment starts as 0000, so slots a mode does not fill still hold a value. In RC05 mode
    // dpa and periodo stay 0000.
    String formaPago = "0000";
    String dpa = "0000";
    String rc04Tributo = "0000";
    String periodo = "0000";
    String entidad = "0000";

    switch (tiposOnat) {
      case PagoRC05:
        formaPago = "1";
        if (!validateVectorFiscal()) {
          return;
        }
        // Runs before the amount and account checks, so a valid RC05 value is stored even when a
        // later check stops this submission.
        nuevoDatos();
        rc04Tributo = txRC04.getText().toString().trim();
        break;
      case PagoNIT:
        formaPago = "2";
        if (!validateNITCI()) {
          return;
        }
        if (!validateProvincia()) {
          return;
        }
        if (!validateMunicipio()) {
          return;
        }
        if (!validateTributo()) {
          return;
        }
        if (!validatePeriodo()) {
          return;
        }

        // The province code and the municipality code are joined with no separator, so a province
        // code A and a municipality code B give the segment AB.
        dpa = provincia.getCod_provincia() + municipio.getCod_municipio();
        rc04Tributo = tributo.getCod_tributo();
        // fecha is set by the month picker, or by validatePeriodo on the accessible path, which
        // has just run.
        periodo = fecha;
        break;
    }

    if (!validateMonto()) {
      return;
    }

    if (!validateSelectionAccounts()) {
      return;
    }

    // The extra Empresa check also changes the period: the chosen one is replaced by the current
    // month from getFechaSellos.
    if (isSelloTimbrado) {
      if (!validateEmpresa()) {
        return;
      }

      entidad = empresa.getCode();
      periodo = getFechaSellos();
    }

    String rc05Nit = txNIT.getText().toString().trim();
    String importe = txImporte.getText().toString().trim();
    // Segments in order: forma de pago, dpa, RC05 or NIT, RC04 or tributo code, period, amount,
    // currency, account. For example, RC05 mode gives
    // 1*0000*<RC05>*<RC04>*0000*<importe>*<moneda>*<cuenta>.
    String cadena =
        formaPago
            + "*"
            + dpa
            + "*"
            + rc05Nit
            + "*"
            + rc04Tributo
            + "*"
            + periodo
            + "*"
            + importe
            + "*"
            + monedaTarjeta
            + "*"
            + cuentaOrigen;

    // Same layout with the entidad code inserted between the amount and the currency, for nine
    // segments instead of eight.
    if (isSelloTimbrado) {
      cadena =
          formaPago
              + "*"
              + dpa
              + "*"
              + rc05Nit
              + "*"
              + rc04Tributo
              + "*"
              + periodo
              + "*"
              + importe
              + "*"
              + entidad
              + "*"
              + monedaTarjeta
              + "*"
              + cuentaOrigen;
    }

    String msg = "¿ Desea realizar el pago del impuesto ? ";
    final ViewGroup group = rootView.findViewById(R.id.frmOnat);

    // The non-partial path gives the string to UssdDialogs together with the confirmation message.
    // The partial path also passes an agency code and a parameter limit to the inherited
    // UssdSender.
    if (!isPartialUSSD) {
      UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());
    } else {
      String agencyL = "";
      // BPA, BANDEC and Metropolitano map to 01, 02 and 03; any other value leaves agencyL empty.
      switch (agencia) {
        case BPA:
          agencyL = "01";
          break;
        case BANDEC:
          agencyL = "02";
          break;
        case Metropolitano:
          agencyL = "03";
          break;
      }
      manager.principalEnviarUSSD(
          context, "110", "43", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }
  }

  /**
   * Fills the province dropdown from the database and attaches spClickProvincias. It returns false
   * on an empty list or an exception; the caller ignores the result.
   */
  private boolean loadProvincias() {
    try {
      List<Provincia> list = DatabaseManager.getInstance().getAllProvinciasLists();

      if (list != null && list.size() > 0) {
        provinciaList = list;

        provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        for(Provincia item: list){
          provinciasArrayAdapter.add(item);
        }

        // Especificar el diseño a utilizar cuando aparece la lista de opciones
        provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Aplicamos el adaptador al spinner
        spProvincia.setAdapter(provinciasArrayAdapter);
        spProvincia.setOnItemClickListener(spClickProvincias);
        return true;
      } else {
        return false;
      }
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Called each time a province is picked. It builds a new adapter with the municipalities for the
   * given province code and replaces the previous one; on an empty result the old adapter stays in
   * place.
   */
  private boolean loadMunicipio(String codigo) {
    try {
      List<Municipio> list = DatabaseManager.getInstance().getAllMunipiosLists(codigo);

      if (list != null && list.size() > 0) {
        municipiosList = list;
        municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

        for(Municipio item: list){
          municipioArrayAdapter.add(item);
        }
        // Especificar el diseño a utilizar cuando aparece la lista de opciones
        municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMunicipio.setAdapter(municipioArrayAdapter);
        spMunicipio.setOnItemClickListener(spClickMunicipio);

        municipioArrayAdapter.notifyDataSetChanged();
        return true;
      } else {
        return false;
      }
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Hides the entidad field first, so it stays hidden until a matching tributo shows it. It then
   * loads the Empresa catalog from the JSON loader into both the adapter and empresaList.
   */
  private boolean loadEntidades() {
    lyEntidad.setVisibility(View.GONE);
    try {
      empresaList = new ArrayList<>();
      JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
      List<Empresa> list = jsonFilesManager.loadDataEmpresas(context);

      if (list != null && list.size() > 0) {
        empresaArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

        for(Empresa item: list){
          empresaArrayAdapter.add(item);
          empresaList.add(item);
        }
        // Especificar el diseño a utilizar cuando aparece la lista de opciones
        empresaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Aplicamos el adaptador al spinner
        spEntidad.setAdapter(empresaArrayAdapter);
        spEntidad.setOnItemClickListener(spEmpresaOnClickListener);
        return true;
      } else {
        return false;
      }
    } catch (Exception ex) {
      return false;
    }
  }

  private boolean loadTributos() {
    loadSearchSpinnerTributos();
    return true;
  }

  /**
   * Rejects an empty amount, text that Float.valueOf cannot parse, and a value equal to zero; any
   * other parseable value, such as 12.5, passes.
   */
  private boolean validateMonto() {
    lyImporte.setErrorEnabled(false);

    if (txImporte.getText().toString().trim().isEmpty()) {
      lyImporte.setError(getString(R.string.err_msg_empty_monto));
      requestFocus(txImporte);
      return false;
    }

    Float val;
    try {
      // The parsed value is only checked here; submitForm sends the trimmed text as typed, not
      // this number.
      val = Float.valueOf(txImporte.getText().toString().trim());
    } catch (NumberFormatException ex) {
      lyImporte.setError("Indique un monto válido");
      requestFocus(txImporte);
      return false;
    }

    if (val.floatValue() == 0.0f) {
      lyImporte.setError("Indique un monto superior a cero");
      requestFocus(txImporte);
      return false;
    }

    return true;
  }

  /**
   * Stores the typed RC05 value as a new type-0 service entry only when no entry with the same
   * value exists, so repeated payments do not create duplicates. It then refreshes the host
   * activity's menu.
   */
  @Override
  public void nuevoDatos() {
    String edit_onat = txNIT.getText().toString();

    List<ServicioPublico> c_list =
        DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);

    if (c_list.size() == 0) {
      ServicioPublico s = new ServicioPublico();
      s.setTipo_servicio(0);
      s.setCod_servicio("RC05");
      s.setValor(edit_onat);

      DatabaseManager.getInstance().addServicioPublico(s);
    }

    // Only these two host activity types have a menu that gets refreshed; under any other activity
    // the entry is saved without a refresh.
    if (getActivity() instanceof MainActivity2) {
      ((MainActivity2) getActivity()).UpdateMenu();
    } else if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).UpdateMenu();
    }
  }

  /**
   * Lets the user pick a month and year from six years back to twenty years ahead of the current
   * year, starting on the current month, and writes the result to both txPeriodo and fecha.
   */
  public void initMonthPicker() {
    Calendar today = Calendar.getInstance();
    final int annoMenos = today.get(Calendar.YEAR) - 6;
    final int annoMax = today.get(Calendar.YEAR) + 20;

    MonthPickerDialog.Builder builder =
        new MonthPickerDialog.Builder(
            context,
            new MonthPickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(int selectedMonth, int selectedYear) {

                // The picker reports months from 0, so 2 becomes 3 and is padded to 03, while 10
                // becomes 11 and is kept as is.
                String mes = "0";
                if (String.valueOf((selectedMonth + 1)).length() > 1) {
                  mes = String.valueOf((selectedMonth + 1));
                } else {
                  mes += String.valueOf((selectedMonth + 1));
                }

                txPeriodo.setText(mes + "/" + selectedYear);
                fecha = mes + "/" + selectedYear;
              }
            },
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH));

    builder
        .setActivatedMonth(today.get(Calendar.MONTH))
        .setMinYear(annoMenos)
        .setActivatedYear(today.get(Calendar.YEAR))
        .setMaxYear(annoMax)
        .setTitle("Seleccione el período")
        .setOnMonthChangedListener(
            new MonthPickerDialog.OnMonthChangedListener() {
              @Override
              public void onMonthChanged(int selectedMonth) {}
            })
        .setOnYearChangedListener(
            new MonthPickerDialog.OnYearChangedListener() {
              @Override
              public void onYearChanged(int selectedYear) {}
            })
        .build()
        .show();
  }

  /**
   * Returns the current month and year as month/year. The month is not zero-padded here, so the
   * fourth month gives 4 followed by a slash and the year, unlike the picker's 04.
   */
  public String getFechaSellos() {
    try {
      Calendar today = Calendar.getInstance();
      int mes = today.get(Calendar.MONTH) + 1;
      int anno = today.get(Calendar.YEAR);

      return mes + "/" + anno;
    } catch (Exception ex) {
      return "01/2023";
    }
  }

  /**
   * Checks the RC05 mode fields: txNIT must be 11 or 16 characters after trimming, and txRC04 must
   * be exactly 5.
   */
  private boolean validateVectorFiscal() {
    lyNIT.setErrorEnabled(false);
    lyRC04.setErrorEnabled(false);

    if (txNIT.getText().toString().trim().isEmpty()) {
      lyNIT.setError(getString(R.string.err_msg_empty_rc05));
      requestFocus(txNIT);
      return false;
    } else {
      if (txNIT.getText().toString().trim().length() != 11
          && txNIT.getText().toString().trim().length() != 16) {
        lyNIT.setError(getString(R.string.tx_alert_longitud_rc05));
        requestFocus(txNIT);
        return false;
      }
    }

    // An empty RC04 also fails here, because its length 0 is not 5.
    if (txRC04.getText().toString().trim().length() != 5) {
      lyRC04.setError(getString(R.string.tx_alert_longitud_rc04));
      requestFocus(txRC04);
      return false;
    }

    lyNIT.setErrorEnabled(false);
    lyRC04.setErrorEnabled(false);
    return true;
  }

  /**
   * Applies the same 11-or-16 length rule as the RC05 check, but with NIT/CI messages; the content
   * itself is not checked.
   */
  private boolean validateNITCI() {
    lyNIT.setErrorEnabled(false);

    if (txNIT.getText().toString().trim().isEmpty()) {
      lyNIT.setError(getString(R.string.err_msg_empty_nit_ci));
      requestFocus(txNIT);
      return false;
    } else {

      if (txNIT.getText().toString().trim().length() != 11
          && txNIT.getText().toString().trim().length() != 16) {
        lyNIT.setError("NIT ó Carnet de identidad inválido");
        requestFocus(txNIT);
        return false;
      }
    }

    lyNIT.setErrorEnabled(false);
    return true;
  }

  /**
   * Only the dropdown text is checked, not the provincia field; submitForm then reads provincia
   * and municipio directly.
   */
  private boolean validateProvincia() {
    lyProvincia.setErrorEnabled(false);

    if (spProvincia.getText().toString().trim().isEmpty()) {
      lyProvincia.setError("Seleccione el provincia");
      requestFocus(spProvincia);
      return false;
    }

    lyProvincia.setErrorEnabled(false);
    return true;
  }

  private boolean validateMunicipio() {
    lyMunicipio.setErrorEnabled(false);

    if (spMunicipio.getText().toString().trim().isEmpty()) {
      lyMunicipio.setError("Seleccione el municipio");
      requestFocus(spMunicipio);
      return false;
    }

    lyMunicipio.setErrorEnabled(false);
    return true;
  }

  private boolean validateTributo() {
    lyTributo.setErrorEnabled(false);

    if (txTributo.getText().toString().trim().isEmpty()) {
      lyTributo.setError("Seleccione el tributo a pagar");
      requestFocus(txTributo);
      return false;
    }

    lyTributo.setErrorEnabled(false);
    return true;
  }

  /**
   * With touch exploration it requires the month and year dropdowns and builds fecha from them.
   * Otherwise it requires both the period text and a fecha set by the month picker.
   */
  private boolean validatePeriodo() {
    if (accessibilityManager.isTouchExplorationEnabled()) {
      lyMes.setErrorEnabled(false);
      lyAnno.setErrorEnabled(false);

      if (spMes.getText().toString().trim().isEmpty()) {
        lyMes.setError("Seleccione el mes");
        requestFocus(spMes);
        return false;
      }

      if (spAnno.getText().toString().trim().isEmpty()) {
        lyAnno.setError("Seleccione el a\u00f1o");
        requestFocus(spAnno);
        return false;
      }

      // mes and anno hold whatever the dropdown listeners stored last.
      fecha = mes + "/" + anno;
      return true;
    } else {
      lyPeriodo.setErrorEnabled(false);
      if (txPeriodo.getText().toString().trim().isEmpty()) {
        lyPeriodo.setError("Seleccione el período");
        requestFocus(txPeriodo);
        return false;
      }

      if (fecha == null) {
        lyPeriodo.setError("Seleccione el período");
        requestFocus(txPeriodo);
        return false;
      }
    }

    lyPeriodo.setErrorEnabled(false);
    return true;
  }

  private boolean validateEmpresa() {
    lyEntidad.setErrorEnabled(false);

    // Both the text and the selected object are required, because a tributo change sets empresa to
    // null while the old entidad text stays on screen.
    if (spEntidad.getText().toString().trim().isEmpty() || empresa == null) {
      lyEntidad.setError("Seleccione la entidad");
      requestFocus(spEntidad);
      return false;
    }

    lyEntidad.setErrorEnabled(false);
    return true;
  }

  /** Listeners * */
  public HistoryDropDownView.OnItemClickListener spClickProvincias =
      new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          try {

            // Changing the province clears the chosen municipality and its text before loading the
            // new list, so a municipality from another province cannot be submitted.
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;
            spMunicipio.setText("");
            loadMunicipio(provincia.getCod_provincia());
          } catch (Exception e) {
          }
        }
      };

  public HistoryDropDownView.OnItemClickListener spClickMunicipio =
      new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          municipio = municipioArrayAdapter.getItem(position);
        }
      };

  public HistoryDropDownView.OnItemClickListener spEmpresaOnClickListener =
      new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // Indexes empresaList, which was filled in the same order as the dropdown adapter.
          empresa = empresaList.get(position);
        }
      };

  /**
   * Builds the RC05 search dialog from servLists. An entry linked to a client is labelled with the
   * client name before the value, and the label falls back to the bare value if the client lookup
   * throws.
   */
  private void loadSearchSpinner() {
    try {
      items.clear();
      if (servLists != null && servLists.size() > 0) {
        for (ServicioPublico item : servLists) {
          String facura = item.getValor();

          try {
            if (item.getId_client() > 0) {
              Client client = DatabaseManager.getInstance().getClientListWithId(item.getId_client());
              facura = client.getName() + " " + item.getValor();
            }
          } catch (Exception ex) {
            facura = item.getValor();
          }

          items.add(facura);
        }
      }
      spinnerDialog =
          new SpinnerDialog(
              getActivity(),
              items,
              "Seleccione",
              R.style.DialogAnimations_SmileWindow,
              "Cerrar");
      spinnerDialog.setCancellable(true);
      spinnerDialog.setShowKeyboard(false);

      /*SPINNER DIALOG*/
      spinnerDialog.bindOnSpinerListener(
          new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
              // Only the stored value is copied into txNIT, not the label with the client name.
              ServicioPublico cuenta = servLists.get(position);
              txNIT.setText(cuenta.getValor());
            }
          });
    } catch (Exception e) {
    }
  }

  /**
   * Replaces whatever menu the activity supplied with menu_qr, then hides its four items.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Clear the items defined in xml file
    menu.clear();
    // Inflate the custom menu layout file
    getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
    MenuItem itemSgen = menu.findItem(R.id.qrsgen);
    itemSgen.setVisible(false);
    MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
    itemCargarLink.setVisible(false);
    MenuItem itemShare = menu.findItem(R.id.qrshare);
    itemShare.setVisible(false);
    MenuItem itemScan = menu.findItem(R.id.qrscan);
    itemScan.setVisible(false);
  }



  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    FragmentActivity activity = getActivity();
    item.toString();
    // The bundle carries the operation type, agencia and mode, so the scanner fragment receives
    // the same context as this form.
    Bundle arg = new Bundle();
    arg.putSerializable("LyqBiLRvPp", OperationType.Pago_ONAT);
    arg.putSerializable("DRsF1DGxtW", agencia);
    arg.putSerializable("SoG0QRIJ2E", tiposOnat);
    switch (item.getItemId()) {
      case R.id.qrscan:
        // Mostrar la interfaz del scan
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // No tiene permiso para la camara! Solicitar permiso
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            return true;
          }
        }
        // Ya tiene el permiso
        QrScannerFragment2  qr = new QrScannerFragment2();
        qr.setArguments(arg);
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerView, qr)
                .addToBackStack(null)
                .commit();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Pre-fills RC05, amount and RC04 from QR JSON whose keys are RC05, importe and RC04A. Keys that
   * are missing leave their fields unchanged.
   */
  private void JSONCompleteFields(String qrdata) {
    // isJSONValid also accepts a JSON array. new JSONObject then throws for it, and that exception
    // is only printed.
    if (isJSONValid(qrdata)) {
      try {

        JSONObject jsonObj = new JSONObject(qrdata);
        if (jsonObj.has("RC05")) {

          String RC05 = String.valueOf(jsonObj.get("RC05"));
          txNIT.setText(RC05);
        }
        if (jsonObj.has("importe")) {

          // The amount goes through double, so a value of 150 is shown as 150.0. A non-numeric
          // value lands in the generic catch, shows the toast, and keeps the RC05 already set.
          double importe = Double.parseDouble(String.valueOf(jsonObj.get("importe")));
          txImporte.setText(String.valueOf(importe));
        }
        if (jsonObj.has("RC04A")) {

          String RC04 = String.valueOf(jsonObj.get("RC04A"));
          txRC04.setText(RC04);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (Exception ex) {
        ex.printStackTrace();
        Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Returns true if the text parses as either a JSON object or a JSON array.
   */
  public boolean isJSONValid(String json) {
    try {
      new JSONObject(json);
    } catch (JSONException e) {
      try {
        new JSONArray(json);
      } catch (JSONException e1) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onUssdResponseReceived(String text) {

  }

  /**
   * Pops the activity's back stack and falls back to onBackPressed if that throws; if both fail,
   * nothing happens.
   */
  @Override
  public void onCloseAndBack(){
    try{

      FragmentManager fm = getActivity().getSupportFragmentManager();
      fm.popBackStack();
    }catch (Exception ex){
      try{
        getActivity().onBackPressed();
      }catch (Exception ez){
      }
    }
  }

}
