/*
 * Builds one card per agency, each with two pie charts of that agency's recorded operations for a
 * month: one by number of operations and one by amount, in a chosen currency. On construction the
 * adapter either reuses the summary list cached in the static FileLogger.itemsOperacionList or
 * builds it. To build it, it reads each agency's records for the month of that agency's latest
 * record, maps each record's service and currency strings to enum values and a color, and writes
 * the result back into that cache. Binding hands each AgencySummary to StatsViewHolder, which
 * builds the chart data, legend, logo and month labels and registers click handlers. Tapping the
 * month or year opens a month-year picker; a successful pick reloads that agency through the
 * overloaded cargarDatos, swaps its summary into the shared list and cache, and rebinds all rows.
 * The two currency labels switch both charts between CUP and USD figures without reloading
 * anything.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.statistics.model.Currency;
import cu.fenmemex.cubacel.tr.tm.statistics.model.LegendItem;
import cu.fenmemex.cubacel.tr.tm.statistics.model.LegendAdapter;
import cu.fenmemex.cubacel.tr.tm.statistics.model.OperationStat;
import cu.fenmemex.cubacel.tr.tm.statistics.model.StatisticsList;
import cu.fenmemex.cubacel.tr.tm.stats.enums.Agency;
import cu.fenmemex.cubacel.tr.tm.stats.enums.OperationType;
import cu.fenmemex.cubacel.tr.tm.stats.FileLogger;
import cu.fenmemex.cubacel.tr.tm.stats.ui.dialogs.picker.MonthYearPickerDialog;

import ja.h_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import ma.l_2;
import ma.o_2;

import pa.b_2;

/**
 * Each row is one AgencySummary from itemList. The currency shown and the chart data for a row
 * live in its StatsViewHolder, not in the adapter.
 */
public class AgencyStatsAdapter extends RecyclerView.Adapter<AgencyStatsAdapter.StatsViewHolder> {

    /**
     * After either cargarDatos runs, this is the same list object as
     * FileLogger.itemsOperacionList, so an edit through either reference is seen through both.
     */
    private List<AgencySummary> itemList;
    private Context context;
    /**
     * Host activity, needed to show the month-year picker dialog from a card.
     */
    public FragmentActivity activity;

    /**
     * Receives the whole card view and the holder's position when a card click is forwarded.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional callback. The holder's onClick and btn_pagar_On_Click call it only when it is
     * non-null.
     */
    public OnItemClickListener mItemClickListener;
    /**
     * Month (1 to 12) and year of the last successful pick. During construction they only seed
     * each agency's month and year, which the latest-record date then replaces.
     */
    public int mes;
    public int anno;

    /**
     * Loads data right away. itemList is assigned only as the last step of loading, so an
     * exception thrown before that is logged, itemList stays null and getItemCount reports 0.
     */
    public AgencyStatsAdapter(Context context, FragmentActivity activity,int mes,int anno) {
        try{
            this.context = context;
            this.activity = activity;
            this.mes = mes;
            this.anno = anno;
            cargarDatos();
        }catch (Exception ex){
            Log.i("EXCEPTION PAYADAPTER",ex.getMessage());
        }

    }

    /**
     * Uses the caller's list as given: nothing is loaded or cached here, and a later picker reload
     * edits this same list in place.
     */
    public AgencyStatsAdapter(Context context, List<AgencySummary> itemList, FragmentActivity activity,int mes,int anno) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;
        this.mes = mes;
        this.anno = anno;
    }

    /**
     * Builds or reuses the list of agency summaries. When the cache is non-null it is reused and
     * the mes and anno fields play no part. Otherwise every Agency value is visited, and an agency
     * with no records, or whose lookups throw, gets no entry, so the list can hold fewer cards
     * than there are agencies.
     */
    private void cargarDatos(){

        // Static cache shared by every adapter instance. Any non-null value, even an empty list,
        // skips all loading.
        List<AgencySummary> itemsOperacionList = FileLogger.itemsOperacionList;

        if(itemsOperacionList==null)
        {
            List<AgencySummary>lista_summary = new ArrayList<>();
            //Enumeración de Agencias
            Agency[] agencies = Agency.values();

            //Recorriendo agencias
            for (Agency agencia: agencies ) {

                List<RecordSMS> records = null;
                List<OperationStat> estadisticasOperacion;
                boolean out;
                // Start from the adapter's month and year; both are replaced once the
                // latest-record date is found.
                int mesItem=this.mes;
                int annoItem=this.anno;

                try {

                    // Each agency is shown for the month of its own latest record, not the month
                    // passed to the constructor, so two cards can show different months.
                    Date fechaMax = FacturaManager.getInstance().getMaxDateRecordLists(agencia);

                    Calendar c = Calendar.getInstance();
                    c.setTime(fechaMax);
                    annoItem = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so a date in March gives 2 and mesItem becomes
                    // 3. That 1 to 12 form is what is passed to getRecordSMSBetweenDates and
                    // stored in the summary.
                    mesItem = c.get(Calendar.MONTH)+1;

                    records  = FacturaManager.getInstance().getRecordSMSBetweenDates(agencia, mesItem, annoItem);

                } catch (Exception e) {
                    // A failed lookup is only logged: records stays null and the agency is skipped
                    // below. If only the record fetch failed, mesItem and annoItem already hold
                    // the latest date, but they are not used.
                    Log.d("Error", e.toString());
                }

                // out decides whether this agency's summary is added. It is set true after each
                // recognised record and false after any record that throws, while unrecognised
                // records leave it as it is. So the last record that either threw or was
                // recognised decides the outcome.
                out = true;

                // A null or empty record list adds nothing for this agency.
                if (records != null && records.size() > 0) {
                    //Lista de estadísticas por agencia
                    estadisticasOperacion = new ArrayList<>();

                    // One summary per agency, filled in only after all its records have been read.
                    AgencySummary agencySummary = new AgencySummary();
                    for (RecordSMS record: records) {
                        try {
                            OperationStat estadisticasOperaciones = new OperationStat();

                            //Moneda
                            Currency currency = null;
                            // A currency code outside the four cases leaves currency null, and the
                            // stat is still kept with a null currency. A null code makes the
                            // switch throw NullPointerException, and a non-numeric amount makes
                            // Float.parseFloat throw NumberFormatException; the catch below
                            // handles both.
                            switch (record.getMoneda()){
                                case "CUP":
                                    currency = Currency.CUP;
                                    break;
                                case "USD":
                                    currency = Currency.USD;
                                    break;
                                case "MLC":
                                    currency = Currency.MLC;
                                    break;
                                case "CUC":
                                    currency = Currency.CUC;
                                    break;
                            }
                            //Importe
                            estadisticasOperaciones.setImporte(Float.parseFloat(record.getMonto()));
                            //Moneda
                            estadisticasOperaciones.setTipoMoneda(currency);
                            //Día de operación
                            estadisticasOperaciones.setDiaOperacion(record.getFecha());
                            //Operación
                            OperationType tipoOperacion = null;
                            // Several spellings map to one type: accented and unaccented mobile
                            // recharge, three phone-payment forms, and both CUP Bolsa and CUP
                            // Monedero. A service name with no case leaves tipoOperacion null, and
                            // the record is dropped.
                            switch (record.getServicio()){
                                case "Recarga Movil":
                                case "Recarga M\u00f3vil":
                                    tipoOperacion = OperationType.Recarga_Movil;
                                    break;
                                case "Pago Factura":
                                    tipoOperacion = OperationType.Pago_Factura_Telefonica;
                                    break;
                                case "Amortizacion":
                                    tipoOperacion = OperationType.Amortizacion;
                                    break;
                                case "Recarga Nauta":
                                    tipoOperacion = OperationType.Recarga_Nauta;
                                    break;
                                case "Pago Telefono":
                                case "Pago Tel\u00e9fono(P)":
                                case "Pago Tel\u00e9fono(T)":
                                    tipoOperacion = OperationType.Pago_Telefono;
                                    break;
                                case "Pago Electricidad":
                                    tipoOperacion = OperationType.Pago_Electricidad;
                                    break;
                                case "Pago Agua":
                                    tipoOperacion = OperationType.Pago_Agua;
                                    break;
                                case "Pago ONAT":
                                    tipoOperacion=OperationType.Pago_ONAT;
                                    break;
                                case "Transferencia":
                                    tipoOperacion=OperationType.Transferencia;
                                    break;
                                case "Recarga de Saldo M\u00f3vil":
                                    tipoOperacion=OperationType.Recarga_Movil_Banco;
                                    break;
                                case "Pago Gas":
                                    tipoOperacion=OperationType.Pago_Gas;
                                    break;
                                case "Giro postal":
                                    tipoOperacion =OperationType.Giro;
                                    break;
                                case "Compra en linea":
                                    tipoOperacion = OperationType.Compra_En_Linea;
                                    break;
                                case "Recarga nauta banco":
                                    tipoOperacion=OperationType.Recarga_Nauta_Banco;
                                    break;
                                case "Recarga Propia":
                                    tipoOperacion=OperationType.Recarga_Propia;
                                    break;
                                case "Nauta Hogar":
                                    tipoOperacion=OperationType.Recarga_Nauta_Hogar_Banco;
                                    break;
                                case "Joven Club":
                                    tipoOperacion=OperationType.JClub;
                                    break;
                                case "Aporte Patrimonio":
                                    tipoOperacion = OperationType.Aporte_Patrimonio;
                                    break;
                                case "Combustible":
                                    tipoOperacion = OperationType.Ticket_Combustible_Gestion;
                                    break;
                                case "Caja Extra":
                                    tipoOperacion=OperationType.CajaExtra;
                                    break;
                                case "Sello de Timbre":
                                    tipoOperacion=OperationType.SelloTimbre;
                                    break;
                                case "MiBoleto":
                                    tipoOperacion=OperationType.Ticket_MiBoleto_Gestion;
                                    break;
                                case "Recarga CUP Bolsa":
                                    tipoOperacion=OperationType.RecargaCUPBolsa;
                                    break;
                                case "Paquete MLC":
                                    tipoOperacion=OperationType.PaqueteMLC;
                                    break;
                                case "Recarga Nauta MLC":
                                    tipoOperacion=OperationType.RecargaNautaMLC;
                                    break;
                                case "Recarga Nauta Hogar 4G":
                                    tipoOperacion=OperationType.RecargaNautaHogar4G;
                                    break;
                                case "Gigas Nauta Hogar 4G":
                                    tipoOperacion=OperationType.GigasNautaHogare4G;
                                    break;
                                case "Recarga CUP Monedero":
                                    tipoOperacion=OperationType.RecargaCUPBolsa;
                                    break;
                                case "Visitas-Recorridos":
                                    tipoOperacion=OperationType.VisitaRecorridos;
                                    break;
                                case "Mi Turno":
                                    tipoOperacion=OperationType.ReservasTicket;
                                    break;
                            }

                            //Solo se agregan las operaciones reconocidas
                            if(null != tipoOperacion){
                                //Operación
                                estadisticasOperaciones.setOperacion(tipoOperacion);
                                //Color
                                int colorOperacion = 0;
                                // Comparing enum names as strings matches exactly the same
                                // constants as comparing the values. Color.parseColor turns each
                                // hex string into an int. Types with no branch keep color 0, and
                                // some types share a hex value, for example Recarga_Movil and
                                // Recarga_Movil_Banco.
                                if(tipoOperacion.name().equals(OperationType.Recarga_Movil.name()))
                                    colorOperacion = Color.parseColor("#AA66CC");
                                else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta.name()))
                                    colorOperacion = Color.parseColor("#99CC00");
                                else if(tipoOperacion.name().equals(OperationType.Pago_Factura_Telefonica.name()))
                                    colorOperacion = Color.parseColor("#33B5E5");
                                else if(tipoOperacion.name().equals(OperationType.Pago_Electricidad.name()))
                                    colorOperacion = Color.parseColor("#FF4444");
                                else if(tipoOperacion.name().equals(OperationType.Pago_Telefono.name()))
                                    colorOperacion = Color.parseColor("#FFBB33");
                                else if(tipoOperacion.name().equals(OperationType.Pago_Agua.name()))
                                    colorOperacion = Color.parseColor("#00796B");
                                else if(tipoOperacion.name().equals(OperationType.Pago_ONAT.name()))
                                    colorOperacion=Color.parseColor("#FFEB3B");
                                else if(tipoOperacion.name().equals(OperationType.Transferencia.name()))
                                    colorOperacion=Color.parseColor("#536DFE");
                                else if(tipoOperacion.name().equals(OperationType.Recarga_Movil_Banco.name()))
                                    colorOperacion=Color.parseColor("#AA66CC");
                                else if(tipoOperacion.name().equals(OperationType.Amortizacion.name()))
                                    colorOperacion=Color.parseColor("#E91E63");
                                else if(tipoOperacion.name().equals(OperationType.Pago_Gas.name()))
                                    colorOperacion=Color.parseColor("#CC8B66");
                                else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta_Banco.name()))
                                    colorOperacion= Color.parseColor("#001489");
                                else if(tipoOperacion.name().equals(OperationType.Compra_En_Linea.name()))
                                    colorOperacion= Color.parseColor("#8FD500");
                                else if(tipoOperacion.name().equals(OperationType.Giro.name()))
                                    colorOperacion =Color.parseColor("#CD5C5C");
                                else if(tipoOperacion.name().equals(OperationType.Recarga_Propia.name()))
                                    colorOperacion = Color.parseColor("#33B5E5");
                                else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta_Hogar_Banco.name()))
                                    colorOperacion=Color.parseColor("#1D3557");
                                else if(tipoOperacion.name().equals(OperationType.JClub.name()))
                                    colorOperacion=Color.parseColor("#A8DADC");
                                else if(tipoOperacion.name().equals(OperationType.Aporte_Patrimonio.name()))
                                    colorOperacion = Color.parseColor("#4D727C");
                                else if(tipoOperacion.name().equals(OperationType.Ticket_Combustible_Gestion.name()))
                                    colorOperacion = Color.parseColor("#c78b00");
                                else if(tipoOperacion.name().equals(OperationType.CajaExtra.name()))
                                    colorOperacion=Color.parseColor("#00c73c");
                                else if(tipoOperacion.name().equals(OperationType.Ticket_MiBoleto_Gestion.name()))
                                    colorOperacion = Color.parseColor("#c78b00");
                                else if(tipoOperacion.name().equals(OperationType.SelloTimbre.name()))
                                    colorOperacion=Color.parseColor("#d17c0a");
                                else if(tipoOperacion.name().equals(OperationType.RecargaCUPBolsa.name()))
                                    colorOperacion=Color.parseColor("#d23918");
                                else if(tipoOperacion.name().equals(OperationType.PaqueteMLC.name()))
                                    colorOperacion=Color.parseColor("#d0dd2a");
                                else if(tipoOperacion.name().equals(OperationType.RecargaNautaMLC.name()))
                                    colorOperacion=Color.parseColor("#1ad910");
                                else if(tipoOperacion.name().equals(OperationType.RecargaNautaHogar4G.name()))
                                    colorOperacion=Color.parseColor("#3B4BE8");
                                else if(tipoOperacion.name().equals(OperationType.GigasNautaHogare4G.name()))
                                    colorOperacion=Color.parseColor("#1F1368");
                                else if(tipoOperacion.name().equals(OperationType.VisitaRecorridos.name()))
                                    colorOperacion=Color.parseColor("#eab676");
                                else if(tipoOperacion.name().equals(OperationType.ReservasTicket.name()))
                                    colorOperacion=Color.parseColor("#591ed9");
                                //Seteo del color de operación
                                estadisticasOperaciones.setColor(colorOperacion);

                                //Nombre de la operación
                                estadisticasOperaciones.setTipo_operacion_string(record.getServicio());
                                // Only recognised records reach the list, in the order
                                // FacturaManager returned them.
                                estadisticasOperacion.add(estadisticasOperaciones);
                                out = true;
                            }
                        } catch (Exception ex) {
                            // A bad record is logged and left out; the loop continues with the
                            // next one.
                            Log.d("Error", ex.toString());
                            out = false;
                        }
                    }
                    // When out is false the summary is dropped even if estadisticasOperacion holds
                    // entries. When it is true the summary is added even if every record was
                    // unrecognised and the list is empty.
                    if(out){
                        agencySummary.setAgencia(agencia);
                        agencySummary.setOperacionesEstaditicas(estadisticasOperacion);
                        agencySummary.setMes(mesItem);
                        agencySummary.setAnno(annoItem);
                        lista_summary.add(agencySummary);
                    }

                }
            }
            // The list is cached before it becomes itemList, so every later adapter built with the
            // first constructor reuses it instead of querying FacturaManager.
            FileLogger.itemsOperacionList=lista_summary;
            itemList = lista_summary;
        }
        else {
            // The cached list is used as the same object, not as a copy.
            itemList = itemsOperacionList;
        }

    }

    /**
     * Reloads one agency for a picked month and year and swaps its summary into the shared list.
     * It returns true only when the fetch succeeded and returned at least one record; otherwise
     * itemList and the cache are left alone. Record parsing has no try here, so a bad amount or a
     * null string throws out of the method, and the picker handler counts that as not loaded.
     */
    private boolean cargarDatos(Agency agency,int mesItem,int annoItem){
        boolean out = true;

        List<RecordSMS> records = null;
        // Starts empty, so a summary whose records are all unrecognised still gets a non-null,
        // empty list.
        List<OperationStat> estadisticasOperacion = new ArrayList<>();

        try {
            // A failed fetch sets out to false. records stays null, so the else branch below also
            // returns false.
            records  = FacturaManager.getInstance().getRecordSMSBetweenDates(agency, mesItem, annoItem);
        } catch (Exception e) {
            out = false;
        }

        if (records != null && records.size() > 0) {
            //Lista de estadísticas por operación
            AgencySummary agencySummary = new AgencySummary();
            for (RecordSMS record: records) {
                OperationStat estadisticasOperaciones = new OperationStat();

                //Moneda
                Currency currency = null;
                // Same currency mapping as the loader: codes outside the four cases leave currency
                // null.
                switch (record.getMoneda()){
                    case "CUP":
                        currency = Currency.CUP;
                        break;
                    case "USD":
                        currency = Currency.USD;
                        break;
                    case "MLC":
                        currency = Currency.MLC;
                        break;
                    case "CUC":
                        currency = Currency.CUC;
                        break;
                }
                //Importe
                estadisticasOperaciones.setImporte(Float.parseFloat(record.getMonto()));
                //Moneda
                estadisticasOperaciones.setTipoMoneda(currency);
                //Día de operación
                estadisticasOperaciones.setDiaOperacion(record.getFecha());
                //Operación
                OperationType tipoOperacion = null;
                // A service name with no case leaves tipoOperacion null, and that record is left
                // out of the stats.
                switch (record.getServicio()){
                    case "Recarga M\u00f3vil":
                        tipoOperacion = OperationType.Recarga_Movil;
                        break;
                    case "Pago Factura":
                        tipoOperacion = OperationType.Pago_Factura_Telefonica;
                        break;
                    case "Amortizacion":
                        tipoOperacion = OperationType.Amortizacion;
                        break;
                    case "Recarga Nauta":
                        tipoOperacion = OperationType.Recarga_Nauta;
                        break;
                    case "Pago Telefono":
                    case "Pago Tel\u00e9fono(P)":
                    case "Pago Tel\u00e9fono(T)":
                        tipoOperacion = OperationType.Pago_Telefono;
                        break;
                    case "Pago Electricidad":
                        tipoOperacion = OperationType.Pago_Electricidad;
                        break;
                    case "Pago Agua":
                        tipoOperacion = OperationType.Pago_Agua;
                        break;
                    case "Pago ONAT":
                        tipoOperacion=OperationType.Pago_ONAT;
                        break;
                    case "Transferencia":
                        tipoOperacion=OperationType.Transferencia;
                        break;
                    case "Recarga de Saldo M\u00f3vil":
                        tipoOperacion=OperationType.Recarga_Movil_Banco;
                        break;
                    case "Pago Gas":
                        tipoOperacion=OperationType.Pago_Gas;
                        break;
                    case "Giro postal":
                        tipoOperacion =OperationType.Giro;
                        break;
                    case "Compra en linea":
                        tipoOperacion = OperationType.Compra_En_Linea;
                        break;
                    case "Recarga nauta banco":
                        tipoOperacion=OperationType.Recarga_Nauta_Banco;
                        break;
                    case "Recarga Propia":
                        tipoOperacion=OperationType.Recarga_Propia;
                        break;
                    case "Nauta Hogar":
                        tipoOperacion=OperationType.Recarga_Nauta_Hogar_Banco;
                        break;
                    case "Joven Club":
                        tipoOperacion=OperationType.JClub;
                        break;
                    case "Aporte Patrimonio":
                        tipoOperacion = OperationType.Aporte_Patrimonio;
                        break;
                    case "Combustible":
                        tipoOperacion = OperationType.Ticket_Combustible_Gestion;
                        break;
                    case "Caja Extra":
                        tipoOperacion=OperationType.CajaExtra;
                        break;
                    case "Sello de Timbre":
                        tipoOperacion=OperationType.SelloTimbre;
                        break;
                    case "MiBoleto":
                        tipoOperacion=OperationType.Ticket_MiBoleto_Gestion;
                        break;
                    case "Recarga CUP Bolsa":
                    case "Recarga CUP Monedero":
                        tipoOperacion=OperationType.RecargaCUPBolsa;
                        break;
                    case "Paquete MLC":
                        tipoOperacion=OperationType.PaqueteMLC;
                        break;
                    case "Recarga Nauta MLC":
                        tipoOperacion=OperationType.RecargaNautaMLC;
                        break;
                    case "Recarga Nauta Hogar 4G":
                        tipoOperacion=OperationType.RecargaNautaHogar4G;
                        break;
                    case "Gigas Nauta Hogar 4G":
                        tipoOperacion=OperationType.GigasNautaHogare4G;
                        break;
                    case "Visitas-Recorridos":
                        tipoOperacion=OperationType.VisitaRecorridos;
                        break;
                    case "Mi Turno":
                        tipoOperacion=OperationType.ReservasTicket;
                        break;
                }

                //Solo se agregan las operaciones reconocidas
                if(tipoOperacion!=null){
                    //Operación
                    estadisticasOperaciones.setOperacion(tipoOperacion);
                    //Color
                    int colorOperacion = 0;
                    // The loader uses the same color chain, so a type added to one chain needs a
                    // matching branch in the other to get the same color after a reload.
                    if(tipoOperacion.name().equals(OperationType.Recarga_Movil.name()))
                        colorOperacion = Color.parseColor("#AA66CC");
                    else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta.name()))
                        colorOperacion = Color.parseColor("#99CC00");
                    else if(tipoOperacion.name().equals(OperationType.Pago_Factura_Telefonica.name()))
                        colorOperacion = Color.parseColor("#33B5E5");
                    else if(tipoOperacion.name().equals(OperationType.Pago_Electricidad.name()))
                        colorOperacion = Color.parseColor("#FF4444");
                    else if(tipoOperacion.name().equals(OperationType.Pago_Telefono.name()))
                        colorOperacion = Color.parseColor("#FFBB33");
                    else if(tipoOperacion.name().equals(OperationType.Pago_Agua.name()))
                        colorOperacion = Color.parseColor("#00796B");
                    else if(tipoOperacion.name().equals(OperationType.Pago_ONAT.name()))
                        colorOperacion=Color.parseColor("#FFEB3B");
                    else if(tipoOperacion.name().equals(OperationType.Transferencia.name()))
                        colorOperacion=Color.parseColor("#536DFE");
                    else if(tipoOperacion.name().equals(OperationType.Recarga_Movil_Banco.name()))
                        colorOperacion=Color.parseColor("#AA66CC");
                    else if(tipoOperacion.name().equals(OperationType.Amortizacion.name()))
                        colorOperacion=Color.parseColor("#E91E63");
                    else if(tipoOperacion.name().equals(OperationType.Pago_Gas.name()))
                        colorOperacion=Color.parseColor("#CC8B66");
                    else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta_Banco.name()))
                        colorOperacion= Color.parseColor("#001489");
                    else if(tipoOperacion.name().equals(OperationType.Compra_En_Linea.name()))
                        colorOperacion= Color.parseColor("#8FD500");
                    else if(tipoOperacion.name().equals(OperationType.Giro.name()))
                        colorOperacion =Color.parseColor("#CD5C5C");
                    else if(tipoOperacion.name().equals(OperationType.Recarga_Propia.name()))
                        colorOperacion = Color.parseColor("#33B5E5");
                    else if(tipoOperacion.name().equals(OperationType.Recarga_Nauta_Hogar_Banco.name()))
                        colorOperacion=Color.parseColor("#1D3557");
                    else if(tipoOperacion.name().equals(OperationType.JClub.name()))
                        colorOperacion=Color.parseColor("#A8DADC");
                    else if(tipoOperacion.name().equals(OperationType.Aporte_Patrimonio.name()))
                        colorOperacion = Color.parseColor("#4D727C");
                    else if(tipoOperacion.name().equals(OperationType.Ticket_Combustible_Gestion.name()))
                        colorOperacion = Color.parseColor("#c78b00");
                    else if(tipoOperacion.name().equals(OperationType.CajaExtra.name()))
                        colorOperacion=Color.parseColor("#00c73c");
                    else if(tipoOperacion.name().equals(OperationType.Ticket_MiBoleto_Gestion.name()))
                        colorOperacion = Color.parseColor("#c78b00");
                    else if(tipoOperacion.name().equals(OperationType.SelloTimbre.name()))
                        colorOperacion=Color.parseColor("#d17c0a");
                    else if(tipoOperacion.name().equals(OperationType.RecargaCUPBolsa.name()))
                        colorOperacion=Color.parseColor("#d23918");
                    else if(tipoOperacion.name().equals(OperationType.PaqueteMLC.name()))
                        colorOperacion=Color.parseColor("#d0dd2a");
                    else if(tipoOperacion.name().equals(OperationType.RecargaNautaMLC.name()))
                        colorOperacion=Color.parseColor("#1ad910");
                    else if(tipoOperacion.name().equals(OperationType.RecargaNautaHogar4G.name()))
                        colorOperacion=Color.parseColor("#3B4BE8");
                    else if(tipoOperacion.name().equals(OperationType.GigasNautaHogare4G.name()))
                        colorOperacion=Color.parseColor("#1F1368");
                    else if(tipoOperacion.name().equals(OperationType.VisitaRecorridos.name()))
                        colorOperacion=Color.parseColor("#eab676");
                    else if(tipoOperacion.name().equals(OperationType.ReservasTicket.name()))
                        colorOperacion=Color.parseColor("#591ed9");

                    //Seteo del color de operación
                    estadisticasOperaciones.setColor(colorOperacion);
                    //Nombre de la operación
                    estadisticasOperaciones.setTipo_operacion_string(record.getServicio());
                    //Adición a la lista de estadísticas por operación
                    estadisticasOperacion.add(estadisticasOperaciones);
                }
            }
            // The summary is built whenever the fetch returned records, even if none were
            // recognised; such a card then gets charts with no entries.
            agencySummary.setAgencia(agency);
            agencySummary.setOperacionesEstaditicas(estadisticasOperacion);
            agencySummary.setMes(mesItem);
            agencySummary.setAnno(annoItem);

            //Reemplazo del resumen de la agencia en la lista
            List<AgencySummary> itemsActualizados = itemList;
            // itemsActualizados is the same object as itemList, so the swap edits the list in
            // place and keeps the card at its position. If no entry has this agency, nothing is
            // replaced, yet the method still returns true.
            for (int i =0;i <itemsActualizados.size();i++) {
                if(itemsActualizados.get(i).getAgencia()==agency ){
                    itemsActualizados.remove(i);
                    itemsActualizados.add(i,agencySummary);
                }
            }

            // The cache then points to the edited list, so an adapter created later shows the
            // picked month for this agency.
            FileLogger.itemsOperacionList=itemsActualizados;

            itemList=itemsActualizados;
        }else{
            out = false;
        }
        return out;
    }

    /**
     * A null itemList counts as zero rows.
     */
    @Override
    public int getItemCount() {
        int x = 0;
        if(itemList!=null)
            x = itemList.size();

        return x;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Each bind rebuilds the charts and then registers the click handlers again. The new handlers
     * replace those left by whatever summary the recycled holder showed before, and they read the
     * data just built.
     */
    @Override
    public void onBindViewHolder(StatsViewHolder holder, final int position) {
        //Asigna los datos de la agencia al holder y genera sus gráficos
        holder.operacionesEstaditicas = itemList.get(position).getOperacionesEstaditicas();
        // agencia is the agency the picker reloads, so it must be set before the user can open the
        // picker.
        holder.agencia=itemList.get(position).getAgencia();

        // The summary and its agency are passed separately; the logo and agenciaSeleccionada come
        // from the second argument.
        holder.generateDataCharts(itemList.get(position),itemList.get(position).getAgencia());

        holder.eventosOnClick();
    }

    /**
     * The card is inflated without attaching it to the parent, because RecyclerView attaches item
     * views itself.
     */
    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Crea una nueva vista con el layout parent
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_agency_stats, viewGroup, false);
        return new StatsViewHolder(v);
    }

    /**
     * Passing null removes the callback, so clicks are no longer forwarded.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Holds one card's views and the chart data built for its current summary. The currency labels
     * and the picker work on these fields, so the fields are valid only after generateDataCharts
     * has run for the bound item.
     */
    public class StatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Display flags handed to both pie data objects in generateDataCharts.
         */
        private boolean hasLabels = true;
        private boolean hasLabelsOutside = false;
        private boolean hasCenterCircle = true;
        private boolean hasCenterText1 = true;
        private boolean hasCenterText2 = false;
        private boolean isExploded = false;
        private boolean hasLabelForSelected = false;

        public List<OperationStat> operacionesEstaditicas;
        /**
         * Currency the charts currently show, "CUP" or "USD". It is written by generateDataCharts,
         * by the two currency labels and by a successful pick.
         */
        public String monedaSeleccionada = "CUP";
        public Agency agenciaSeleccionada = null;
        //Tarjeta
        public CardView cv;
        //Agencia
        private PieChartView chart1;
        private PieChartView chart2;
        private TextView monedaCUP, monedaCUC;
        //Leyenda
        public ListView listVLeyenda2;
        /**
         * Both adapters are built from the same legend items, but only adapterLeyenda2 is attached
         * to a list and measured.
         */
        public LegendAdapter adapterLeyenda,adapterLeyenda2;
        //Botón de la agencia
        private ImageButton agencyImage;
        public Agency agencia;

        public  RelativeLayout placeHolder;
        /**
         * Per-currency counts and amounts for the bound summary. It is rebuilt on every bind and
         * read by the currency labels.
         */
        public StatisticsList estadisticasListItemsSinMoneda;


        /**
         * Chart data for counts (data1) and amounts (data2). The currency handlers walk their
         * value lists by index.
         */
        private l_2 data1,data2;
        private TextView textMes, textAnno;
        /**
         * Month (1 to 12) and year of the bound summary, used to open the picker on that month.
         */
        public int mesItem=0,annoItem=0;

        /**
         * Views are looked up once here; each bind only changes their content.
         */
        public StatsViewHolder(View v) {
            super(v);

            cv = (CardView) v.findViewById(R.id.cv);

            chart1 = (PieChartView) v.findViewById(R.id.chartPie);
            chart1.setOnValueTouchListener(new AgencyStatsAdapter.StatsViewHolder.PieTouchListener());

            chart2 = (PieChartView) v.findViewById(R.id.chartPie2);
            chart2.setOnValueTouchListener(new AgencyStatsAdapter.StatsViewHolder.PieTouchListener());

            listVLeyenda2 = (ListView) v.findViewById(R.id.leyenda_list2);

            agencyImage = (ImageButton) v.findViewById(R.id.agenciaBtn);
            monedaCUP = (TextView) v.findViewById(R.id.txtmonedaCUP);
            monedaCUC =  (TextView) v.findViewById(R.id.txtmonedaCUC);
            placeHolder = v.findViewById(R.id.mainHolder);
            textAnno = (TextView) v.findViewById(R.id.textAnno);
            textMes = (TextView) v.findViewById(R.id.textMes);
        }

        /**
         * The month and year labels both open the picker; an exception while building it is logged
         * instead of being thrown.
         */
        public void eventosOnClick(){
            textAnno.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try{
                        mostrarCalendario();
                    }catch (Exception ex){
                        Log.i("Calendario",ex.getMessage());
                    }
                }
            });

            textMes.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try{
                        mostrarCalendario();
                    }catch (Exception ex){
                        Log.i("Calendario",ex.getMessage());
                    }
                }
            });

            monedaCUP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each slice of both charts takes the value at the same index from the CUP
                    // lists. Those lists therefore need at least as many entries as each chart has
                    // slices, or get throws.
                    int i = 0;
                    List<o_2> cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);

                    // A null count list means there is no CUP data: a toast is shown and the
                    // charts keep their current values.
                    if (cantidadOperacionesPayMoneda != null) {
                        for (o_2 value : data1.B()) {
                            value.setTarget(cantidadOperacionesPayMoneda.get(i).getValue());
                            i++;
                        }

                        i = 0;
                        List<o_2> importeOperacionesPayMoneda = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);

                        for (o_2 value : data2.B()) {
                            value.setTarget(importeOperacionesPayMoneda.get(i).getValue());
                            i++;
                        }

                        monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);

                        // The animation is reset and any running one cleared, so repeated taps
                        // restart it from the beginning.
                        Animation anim=AnimationUtils.loadAnimation(context, R.anim.size_big);
                        anim.reset();
                        monedaCUP.clearAnimation();
                        monedaCUP.startAnimation(anim);

                        monedaSeleccionada = "CUP";
                        chart1.g();
                        chart2.g();

                    } else {
                        Toast.makeText(context, R.string.err_msg_no_oper_by_moneda, Toast.LENGTH_LONG).show();
                    }
                }
            });
            monedaCUC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = 0;
                    // The CUC label selects the Currency.USD figures and records "USD" as the
                    // shown currency.
                    List<o_2> cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.USD);

                    if (cantidadOperacionesPayMoneda != null) {
                        for (o_2 value : data1.B()) {
                            value.setTarget(cantidadOperacionesPayMoneda.get(i).getValue());
                            i++;
                        }
                        chart1.g();

                        i = 0;
                       // Any failure while updating the amount chart, such as a null USD amount
                       // list, is ignored. The count chart, the label backgrounds and
                       // monedaSeleccionada still switch to USD.
                       try
                        {
                            List<o_2> importeOperacionesPayMoneda = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD);

                            for (o_2 value : data2.B()) {
                                value.setTarget(importeOperacionesPayMoneda.get(i).getValue());
                                i++;
                            }

                        }
                       catch (Exception e){

                       }

                        chart2.g();

                        // The backgrounds swap to mark USD as the selected currency.
                        monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview);

                        Animation anim=AnimationUtils.loadAnimation(context, R.anim.size_big);
                        anim.reset();
                        monedaCUC.clearAnimation();
                        monedaCUC.startAnimation(anim);

                        monedaSeleccionada = "USD";
                    } else {
                        Toast.makeText(context, R.string.err_msg_no_oper_by_moneda, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Forwards the whole card view and this holder's position, not the view that was tapped.
         */
        public void btn_pagar_On_Click(View view){
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(itemView, getPosition());
        }

        /**
         * Turns one summary into the two charts, the legend, the logo and the month and year
         * labels. Counts and amounts each fall back to USD lists when the CUP list is null. The
         * toggle follows only the amount lookup, so a summary with CUP counts but no CUP amounts
         * shows CUP counts beside USD amounts, with USD marked.
         */
        public void generateDataCharts(AgencySummary agSum,Agency agency) {

            // Stored so that the picker opens on the month of the summary being shown.
            annoItem=agSum.getAnno();
            mesItem=agSum.getMes();

            List<OperationStat> estadisticasOperacion = agSum.getOperacionesEstaditicas();

            this.agenciaSeleccionada = agency;
            //Completar la lista
            estadisticasListItemsSinMoneda = new StatisticsList(estadisticasOperacion, false);
            List<o_2> values = new ArrayList<>();

            //Valores en CUP, o en USD si no hay operaciones en CUP
            List<o_2> cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);

            values =  cantidadOperacionesPayMoneda == null ? estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.USD):cantidadOperacionesPayMoneda;

            // chart1's data is built from the count values, in CUP or, failing that, USD.
            data1 = new l_2(values);
            data1.K(hasLabels);
            data1.L(hasLabelForSelected);
            data1.M(hasLabelsOutside);
            data1.J(hasCenterCircle);
            data1.G("Cantidad");

            /*Formato de la dimensión del grafico*/
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            // getDimension returns pixels and the cast drops any fraction; the value then goes to
            // b_2.c together with the font scale.
            int dimension = (int)context.getResources().getDimension(R.dimen.pie_chart_text1_size);
            data1.H(b_2.c(scale, dimension));
            /*Formato de la dimensión del grafico*/

            /*Formato de la explosion del grafico*/
            if (isExploded) {
                data1.N(24);
            }
            /*Formato de la explosion del grafico*/

            /*Datos del grafico 2: importes*/
            values = new ArrayList<>();
            // From here the variable holds the CUP amounts, not counts, and its null check decides
            // the USD fallback for chart2.
            cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);
            values = cantidadOperacionesPayMoneda == null ? estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD):cantidadOperacionesPayMoneda;

            // The toggle is switched to USD here only when there are no CUP amounts. Otherwise
            // it is set back to CUP, so a recycled holder matches the charts.
            if(cantidadOperacionesPayMoneda==null){
                monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                monedaCUC.setBackgroundResource(R.drawable.circular_textview);
                monedaSeleccionada = "USD";
            }else{
                monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);
                monedaSeleccionada = "CUP";
            }


            data2 = new l_2(values);
            data2.K(hasLabels);
            data2.L(hasLabelForSelected);
            data2.M(hasLabelsOutside);
            data2.J(hasCenterCircle);
            data2.I(new h_2(1));
            data2.G("Importe");


            float scale2 = context.getResources().getDisplayMetrics().scaledDensity;
            int dimension2 = (int)context.getResources().getDimension(R.dimen.pie_chart_text1_size);
            // Same scale and dimension as chart1, so both charts get the same text setting.
            data2.H(b_2.c(scale2, dimension2));

            if (isExploded) {
                data2.N(24);
            }
            /*Datos del grafico 2: importes*/

            /*Render gráfico*/
            chart1.setPieChartData(data1);
            chart2.setPieChartData(data2);
            /*Render gráfico */

            /*Generar los items de la leyenda*/
            adapterLeyenda = new LegendAdapter(context
                    , estadisticasListItemsSinMoneda.getLeyenda());
            // The legend list shows adapterLeyenda2's rows.
            adapterLeyenda2 = new LegendAdapter(context
                    , estadisticasListItemsSinMoneda.getLeyenda());
            listVLeyenda2.setAdapter(adapterLeyenda2);
            // Must run after adapterLeyenda2 is assigned, because the height is measured from that
            // adapter's rows.
            listLeyendaAlturaDinamica(2,estadisticasListItemsSinMoneda.getLeyenda());
            /*Generar los items de la leyenda*/

            /*logo de la agencia*/
            switch (agency.name()) {
                // An agency with no case here gets no call, so the button keeps whatever
                // background the layout or a previous binding left on it.
                case ("BolsaFenmemex"):
                    agencyImage.setBackgroundResource(R.drawable.mitransfer_head_1);
                    break;

                case ("BancoBANDEC"):
                    agencyImage.setBackgroundResource(R.drawable.logo_bandec_color);
                    break;

                case ("Agentes"):
                    agencyImage.setBackgroundResource(R.drawable.fenmemex_logo);
                    break;

                case  ("BancoMetro"):
                    agencyImage.setBackgroundResource(R.drawable.banco_metro_ico_gris);
                    break;

                case ("BancoBPA"):
                    agencyImage.setBackgroundResource(R.drawable.banco_bpa_ico);
                    break;
            }
            /*logo de la agencia*/

            textAnno.setText(String.valueOf(agSum.getAnno()));

            // A month outside 1 to 12 leaves the label empty. This label always uses the Spanish
            // month name, while a successful pick writes the month with the device's locale.
            String nombreMes = "";
            switch (agSum.getMes()){
                case 1:
                    nombreMes= "Enero";
                    break;
                case 2:
                    nombreMes= "Febrero";
                    break;
                case 3:
                    nombreMes= "Marzo";
                    break;
                case 4:
                    nombreMes= "Abril";
                    break;
                case 5:
                    nombreMes= "Mayo";
                    break;
                case 6:
                    nombreMes= "Junio";
                    break;
                case 7:
                    nombreMes= "Julio";
                    break;
                case 8:
                    nombreMes= "Agosto";
                    break;
                case 9:
                    nombreMes= "Septiembre";
                    break;
                case 10:
                    nombreMes= "Octubre";
                    break;
                case 11:
                    nombreMes= "Noviembre";
                    break;
                case 12:
                    nombreMes= "Diciembre";
                    break;
            }
            textMes.setText(nombreMes);

        }

        /**
         * When this holder receives clicks as an OnClickListener, the CUP label updates chart1's
         * counts and the CUC label updates chart2 with USD amounts. After that, every click goes
         * to mItemClickListener with the card view and position, whichever view was clicked.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == monedaCUP.getId()) {
                int i = 0;
                List<o_2> cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
                for (o_2 value : data1.B()) {
                    value.setTarget(cantidadOperacionesPayMoneda.get(i).getValue());
                    i++;
                }
                chart1.g();
            }


            if (v.getId() == monedaCUC.getId()) {
                int i = 0;
                List<o_2> cantidadOperacionesPayMoneda = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD);
                for (o_2 value : data2.B()) {
                    value.setTarget(cantidadOperacionesPayMoneda.get(i).getValue());
                    i++;
                }
            }

            if (mItemClickListener != null)
                mItemClickListener.onItemClick(itemView, getPosition());
        }

        //Listener de selección de porciones del gráfico, sin acción
        public class PieTouchListener implements la.l_2 {
            @Override
            public void f(int arcIndex, o_2 value) {
            }

            @Override
            public void e() {
            }
        }

        /**
         * Sums the measured height of every legend row and makes the ListView that tall, so all
         * rows show inside the card without the list scrolling. measure(0, 0) passes UNSPECIFIED
         * specs, so each row reports its natural size; three rows of 40 px each give 120 px. tipo
         * 1 picks adapterLeyenda and 2 picks adapterLeyenda2; any other value leaves adapter null.
         */
        private void listLeyendaAlturaDinamica(int tipo,List<LegendItem> legendList) {
            int totalHeight = 0;

            LegendAdapter adapter=null;
            switch (tipo){
                case 1:
                    adapter=adapterLeyenda;
                    break;
                case 2:
                    adapter=adapterLeyenda2;
                    break;
            }


            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listVLeyenda2);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // New layout params plus requestLayout make the list take the summed height on the
            // next layout pass.
            ViewGroup.LayoutParams params = listVLeyenda2.getLayoutParams();
            params.height = totalHeight;
            listVLeyenda2.setLayoutParams(params);
            listVLeyenda2.requestLayout();
        }

        /**
         * Opens the picker on the bound month. mesItem is 1 to 12 while Calendar.MONTH counts from
         * 0, so mesItem 3 sets MONTH to 2, which is March.
         */
        private void mostrarCalendario(){

            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, annoItem);
            myCalendar.set(Calendar.MONTH, mesItem-1);

            // activity hosts the dialog, and the callback below runs when the user confirms a
            // month and year.
            MonthYearPickerDialog mpd = new MonthYearPickerDialog(activity, myCalendar,new MonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {
                    // The picker's month is treated as 0-based: it goes straight into
                    // Calendar.MONTH, and month+1 goes to cargarDatos. Picking March gives month 2
                    // and a reload for month 3.
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, month);
                    // Uses the default locale and gives the full month name followed by the
                    // four-digit year.
                    DateFormat dateF = new SimpleDateFormat("MMMM yyyy");


                    // A reload that throws counts as not loaded, and the list and cache stay as
                    // they were.
                    boolean cargado;
                    try {
                        cargado = cargarDatos(agencia,month+1,year);
                    } catch (Exception ex) {
                        Log.d("Error", ex.toString());
                        cargado = false;
                    }
                    if( cargado){
                        // mes and anno change only on success, so a failed pick keeps the previous
                        // month.
                        anno=year;
                        mes=month+1;
                        // notifyDataSetChanged makes RecyclerView rebind the visible cards, so
                        // this card is redrawn from the summary that cargarDatos swapped in.
                        notifyDataSetChanged();

                        chart1.g();
                        chart2.g();

                        textMes.setText(dateF.format(myCalendar.getTime()));

                        // Marks CUP as the selected currency, the same as a tap on the CUP label.
                        monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);

                        Animation anim=AnimationUtils.loadAnimation(context, R.anim.size_big);
                        anim.reset();
                        monedaCUP.clearAnimation();
                        monedaCUP.startAnimation(anim);

                        monedaSeleccionada = "CUP";
                    }else {
                        // Shown both when the picked month has no records and when the reload
                        // threw.
                        Toast.makeText(context, "No existen registros la fecha seleccionada", Toast.LENGTH_LONG).show();
                    }


                }
            });
            mpd.show();
        }
    }
}
