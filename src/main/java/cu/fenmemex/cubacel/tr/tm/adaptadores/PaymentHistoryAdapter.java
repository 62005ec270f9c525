/*
 * Builds per-agency monthly payment statistics and shows them in a RecyclerView, one card per
 * agency. Each card has a pie chart of operation counts, a pie chart of amounts, a legend and
 * month/year labels. Without a supplied list, records are read through FacturaManager for each
 * Agency value at that agency's latest record month. Each record becomes a PaymentOperation by its
 * currency and service name, and the rows are cached in the static
 * PaymentContext.itemsOperacionList so later adapters reuse them instead of reloading. Binding
 * hands a row to the view holder, which draws the charts and wires currency buttons that re-target
 * the slices. Tapping the date labels opens a picker that reloads just that agency, replaces its
 * row in the shared list and rebinds all cards.
 */
package cu.fenmemex.cubacel.tr.tm.adaptadores;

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
import cu.fenmemex.cubacel.tr.tm.orm.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.app.PaymentContext;
import cu.fenmemex.cubacel.tr.tm.app.ui.widget.picker.MonthYearPickerDialog;
import cu.fenmemex.cubacel.tr.tm.app.enums.Agency;
import cu.fenmemex.cubacel.tr.tm.app.enums.BankAccountType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.statistics.model.Currency;
import cu.fenmemex.cubacel.tr.tm.statistics.model.PaymentStatistics;
import cu.fenmemex.cubacel.tr.tm.statistics.model.PaymentOperation;
import cu.fenmemex.cubacel.tr.tm.statistics.model.LegendAdapter;
import cu.fenmemex.cubacel.tr.tm.statistics.model.LegendItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimplePieChartValueFormatter;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentViewHolder> {
    /**
     * Used to inflate legend rows, load animations, show toasts and read resources in the holders;
     * row layouts are inflated with the parent's context instead.
     */
    private Context context;
    /**
     * One row per agency. After either path of the loading constructor, this is the very list
     * object stored in PaymentContext.itemsOperacionList, so the single-agency reload edits the
     * cache too. It stays null when the loading constructor throws before assigning it.
     */
    private List<AgencyOperations> itemList;
    /**
     * Host activity passed to MonthYearPickerDialog when a card's month or year label is tapped.
     */
    FragmentActivity activity;
    /**
     * 1-based month and year given by the caller; a successful pick overwrites them with the
     * chosen month and year.
     */
    int mes, anno;

    //Listener and implementation of ItemClickListener
    OnItemClickListener mItemClickListener;
    /**
     * Replaces any previous listener; passing null turns the callback off.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * Receives the card's root view and the holder's position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Uses the given list as is, with no loading and no write to PaymentContext, so a later
     * single-agency reload edits this caller's list.
     */
    public PaymentHistoryAdapter(Context context, List<AgencyOperations>  itemList, FragmentActivity activity, int mes, int anno) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;
        this.mes = mes; this.anno = anno;
    }
    /**
     * Loads the rows itself, from the shared cache when it is present.
     */
    public PaymentHistoryAdapter(Context context, FragmentActivity activity, int mes, int anno) {
        try {
            this.context = context;
            this.activity = activity;
            this.mes = mes; this.anno = anno;
            cargarDatos();
        } catch (Exception ex) {
            // Any exception is only logged. itemList may then stay null, which getItemCount
            // reports as zero rows.
            Log.i("EXCEPTION PAYADAPTER",ex.getMessage());
        }
    }

    private void cargarDatos() {
        // The static cache wins: once it is set, every later adapter built with the loading
        // constructor shows the cached rows and ignores its own mes and anno.
        if (PaymentContext.itemsOperacionList == null) {
            List<RecordSMS> RegistrosSms = null;
            List<PaymentOperation> estadisticasListItems;
            List<AgencyOperations> registros = new ArrayList<>();
            int anno;
            int mes;

            // A row is made for an agency only when records are found and the flag below stays
            // true, so an agency with no records gets no card.
            for(Agency agencia : Agency.values())
            {
                // Reset to the constructor values before each agency, then overwritten from that
                // agency's latest record date.
                anno = this.anno;
                mes  = this.mes;

                try {
                    // Any exception from these calls lands in the catch, which leaves RegistrosSms
                    // null, so this agency gets no row.
                    Date maxDateRecordList = FacturaManager.getInstance().getMaxDateRecordLists(agencia);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(maxDateRecordList);
                    anno = cal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so a latest record in March gives 2 here and
                    // mes becomes 3. That 1-based month is what getRecordSMSBetweenDates and the
                    // row receive.
                    mes = cal.get(Calendar.MONTH) + 1;
                    RegistrosSms = FacturaManager.getInstance().getRecordSMSBetweenDates(agencia, mes, anno);

                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    RegistrosSms = null;
                }

                // flag ends false when some record threw and no later record was mapped to an
                // operation, and then the whole agency is left out. For example, a good record
                // followed by a bad amount drops the row, while a bad amount followed by a good
                // record keeps it. A record whose service matches no case leaves the flag
                // unchanged.
                boolean flag = true;
                if (RegistrosSms != null && RegistrosSms.size() > 0) {
                    estadisticasListItems = new ArrayList<>();

                    for (int i = 0; i < RegistrosSms.size(); i++) {
                        try {
                            PaymentOperation opItem = new PaymentOperation();
                            Currency moneda = null;

                            // A currency code other than these four leaves moneda null, and the
                            // record is still kept with no currency. A null code makes the string
                            // switch throw, which the catch counts as a failed record.
                            switch (RegistrosSms.get(i).getMoneda()) {
                                case "CUC":
                                    moneda = Currency.CUC;
                                    break;
                                case "CUP":
                                    moneda = Currency.CUP;
                                    break;
                                case "USD":
                                    moneda = Currency.USD;
                                    break;
                                case "MLC":
                                    moneda = Currency.MLC;
                                    break;
                            }
                            // Float.parseFloat throws on a null or non-numeric amount, so such a
                            // record is counted as failed by the catch below.
                            float importe = Float.parseFloat(RegistrosSms.get(i).getMonto());
                            opItem.setImporte(importe);
                            opItem.setTipoMoneda(moneda);
                            opItem.setDiaOperacion(RegistrosSms.get(i).getFecha());
                            int res_color;
                            // Maps the service name to an operation type and a slice color.
                            // Matching is exact and case-sensitive, so accented and unaccented
                            // spellings need separate cases. Several names share a type or color:
                            // the three telephone spellings all become Pago_Telefono with #FFBB33,
                            // and Recarga Propia reuses the #33B5E5 of Pago Factura. A null
                            // service throws and counts as a failed record.
                            switch (RegistrosSms.get(i).getServicio()) {
                                case "Recarga Móvil":
                                    opItem.setOperacion(BankAccountType.Recarga_Movil);
                                    res_color = Color.parseColor("#AA66CC");
                                    opItem.setColor(res_color);
                                    break;
                                case "Recarga Movil":
                                    opItem.setOperacion(BankAccountType.Recarga_Movil);
                                    res_color = Color.parseColor("#AA66CC");
                                    opItem.setColor(res_color);
                                    break;
                                case "Recarga Nauta":
                                    opItem.setOperacion(BankAccountType.Recarga_Nauta);
                                    res_color = Color.parseColor("#99CC00");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Factura":
                                    opItem.setOperacion(BankAccountType.Pago_Factura_Telefonica);
                                    res_color = Color.parseColor("#33B5E5");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Electricidad":
                                    opItem.setOperacion(BankAccountType.Pago_Electricidad);
                                    res_color = Color.parseColor("#FF4444");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Teléfono(P)":
                                    opItem.setOperacion(BankAccountType.Pago_Telefono);
                                    res_color = Color.parseColor("#FFBB33");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Teléfono(T)":
                                    opItem.setOperacion(BankAccountType.Pago_Telefono);
                                    res_color = Color.parseColor("#FFBB33");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Telefono":
                                    opItem.setOperacion(BankAccountType.Pago_Telefono);
                                    res_color = Color.parseColor("#FFBB33");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Agua":
                                    opItem.setOperacion(BankAccountType.Pago_Agua);
                                    res_color = Color.parseColor("#00796B");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago ONAT":
                                    opItem.setOperacion(BankAccountType.Pago_ONAT);
                                    res_color = Color.parseColor("#FFEB3B");
                                    opItem.setColor(res_color);
                                    break;
                                case "Transferencia":
                                    opItem.setOperacion(BankAccountType.Transferencia);
                                    res_color = Color.parseColor("#536DFE");
                                    opItem.setColor(res_color);
                                    break;
                                case "Recarga de Saldo Móvil":
                                    opItem.setOperacion(BankAccountType.Recarga_Movil_Banco);
                                    res_color = Color.parseColor("#AA66CC");
                                    opItem.setColor(res_color);
                                    break;
                                case "Amortizacion":
                                    opItem.setOperacion(BankAccountType.Amortizacion);
                                    res_color = Color.parseColor("#E91E63");
                                    opItem.setColor(res_color);
                                    break;
                                case "Pago Gas":
                                    opItem.setOperacion(BankAccountType.Pago_Gas);
                                    res_color = Color.parseColor("#CC8B66");
                                    opItem.setColor(res_color);
                                    break;
                                case "Giro postal":
                                    opItem.setOperacion(BankAccountType.Giro);
                                    res_color = Color.parseColor("#CD5C5C");
                                    opItem.setColor(res_color);
                                    break;
                                case "Compra en linea":
                                    opItem.setOperacion(BankAccountType.Compra_En_Linea);
                                    res_color = Color.parseColor("#8FD500");
                                    opItem.setColor(res_color);
                                    break;
                                case "Recarga nauta banco":
                                    opItem.setOperacion(BankAccountType.Recarga_Nauta_Banco);
                                    res_color = Color.parseColor("#001489");
                                    opItem.setColor(res_color);
                                    break;
                                case "Recarga Propia":
                                    opItem.setOperacion(BankAccountType.Recarga_Propia);
                                    res_color = Color.parseColor("#33B5E5");
                                    opItem.setColor(res_color);
                                    break;
                                case "Nauta Hogar":
                                    opItem.setOperacion(BankAccountType.Recarga_Nauta_Hogar_Banco);
                                    res_color = Color.parseColor("#1D3557");
                                    opItem.setColor(res_color);
                                    break;
                                case "Joven Club":
                                    opItem.setOperacion(BankAccountType.JClub);
                                    res_color = Color.parseColor("#A8DADC");
                                    opItem.setColor(res_color);
                                    break;
                            }

                            // The service switch is the only place that sets an operation, so this
                            // check skips records whose service matched no case. The raw service
                            // name is stored alongside the enum.
                            if (opItem.getOperacion() != null) {
                                opItem.setTipo_operacion_string(RegistrosSms.get(i).getServicio());
                                estadisticasListItems.add(opItem);
                                flag = true;
                            }
                        } catch (Exception ex) {
                            // Marks the failure under the flag rule described above; the loop
                            // still goes on to the next record.
                            flag = false;
                            Log.d("Error",ex.toString());
                        }

                    }
                    // With no exceptions the row is added even when no record mapped, which gives
                    // a card with an empty operation list.
                    if (flag) {
                        AgencyOperations ao = new AgencyOperations();
                        ao.setAgencia(agencia);
                        ao.setOperacionesEstaditicas(estadisticasListItems);
                        ao.setMes(mes);
                        ao.setAnno(anno);
                        registros.add(ao);
                    }
                }

            }
            // Written even when registros is empty, so an empty result is cached too and later
            // adapters do not reload.
            PaymentContext.itemsOperacionList = registros;
            itemList = registros;
        }
        else
            itemList = PaymentContext.itemsOperacionList;
    }

    /**
     * Reloads one agency for the given 1-based month and year, replacing that agency's row in
     * place. It returns false, with nothing changed, when loading fails or yields no records.
     * As in the bulk load, a record with a bad amount or a null service is skipped.
     */
    private boolean cargarDatos(Agency agencia, int mes, int anno) {
        // Unlike the bulk load, the month comes from the caller (the picker) rather than from the
        // agency's latest record date.
        List<RecordSMS> RegistrosSms = new ArrayList<>();

        try {
            RegistrosSms = FacturaManager.getInstance().getRecordSMSBetweenDates(agencia,mes, anno);
        } catch (Exception ex) {
            // A failed query reports false, so the picker shows its message and the card stays as
            // it was.
            return false;
        }

        List<PaymentOperation> estadisticasListItems;
        // Once records exist, the method returns true even if every one was skipped, and the
        // agency's row is then replaced with an empty operation list.
        if (RegistrosSms != null && RegistrosSms.size() > 0) {
            estadisticasListItems = new ArrayList<>();

            for (RecordSMS rsms : RegistrosSms) {
              // Each record is handled on its own, so one bad amount or null service does not stop
              // the rest.
              try {
                PaymentOperation opItem = new PaymentOperation();
                Currency moneda = null;

                // Same currency mapping as the bulk load; an unknown code leaves the currency
                // null.
                switch (rsms.getMoneda()) {
                    case "CUC":
                        moneda = Currency.CUC;
                        break;
                    case "CUP":
                        moneda = Currency.CUP;
                        break;
                    case "USD":
                        moneda = Currency.USD;
                        break;
                    case "MLC":
                        moneda = Currency.MLC;
                        break;
                }
                float importe = Float.parseFloat(rsms.getMonto());
                opItem.setImporte(importe);
                opItem.setTipoMoneda(moneda);
                opItem.setDiaOperacion(rsms.getFecha());
                int res_color;
                // Same service table as the bulk load, with the two mobile top-up spellings
                // sharing one case. Keep both tables in step when adding a service, or a record
                // will show on first load but not after a reload, or the reverse.
                switch (rsms.getServicio()) {
                    case "Recarga Móvil":
                    case "Recarga Movil":
                        opItem.setOperacion(BankAccountType.Recarga_Movil);
                        res_color = Color.parseColor("#AA66CC");
                        opItem.setColor(res_color);
                        break;
                    case "Recarga Nauta":
                        opItem.setOperacion(BankAccountType.Recarga_Nauta);
                        res_color = Color.parseColor("#99CC00");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Factura":
                        opItem.setOperacion(BankAccountType.Pago_Factura_Telefonica);
                        res_color = Color.parseColor("#33B5E5");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Electricidad":
                        opItem.setOperacion(BankAccountType.Pago_Electricidad);
                        res_color = Color.parseColor("#FF4444");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Teléfono(P)":
                        opItem.setOperacion(BankAccountType.Pago_Telefono);
                        res_color = Color.parseColor("#FFBB33");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Teléfono(T)":
                        opItem.setOperacion(BankAccountType.Pago_Telefono);
                        res_color = Color.parseColor("#FFBB33");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Telefono":
                        opItem.setOperacion(BankAccountType.Pago_Telefono);
                        res_color = Color.parseColor("#FFBB33");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Agua":
                        opItem.setOperacion(BankAccountType.Pago_Agua);
                        res_color = Color.parseColor("#00796B");
                        opItem.setColor(res_color);
                        break;
                    case "Pago ONAT":
                        opItem.setOperacion(BankAccountType.Pago_ONAT);
                        res_color = Color.parseColor("#FFEB3B");
                        opItem.setColor(res_color);
                        break;
                    case "Transferencia":
                        opItem.setOperacion(BankAccountType.Transferencia);
                        res_color = Color.parseColor("#536DFE");
                        opItem.setColor(res_color);
                        break;
                    case "Recarga de Saldo Móvil":
                        opItem.setOperacion(BankAccountType.Recarga_Movil_Banco);
                        res_color = Color.parseColor("#AA66CC");
                        opItem.setColor(res_color);
                        break;
                    case "Amortizacion":
                        opItem.setOperacion(BankAccountType.Amortizacion);
                        res_color = Color.parseColor("#E91E63");
                        opItem.setColor(res_color);
                        break;
                    case "Pago Gas":
                        opItem.setOperacion(BankAccountType.Pago_Gas);
                        res_color = Color.parseColor("#CC8B66");
                        opItem.setColor(res_color);
                        break;
                    case "Giro postal":
                        opItem.setOperacion(BankAccountType.Giro);
                        res_color = Color.parseColor("#CD5C5C");
                        opItem.setColor(res_color);
                        break;
                    case "Compra en linea":
                        opItem.setOperacion(BankAccountType.Compra_En_Linea);
                        res_color = Color.parseColor("#8FD500");
                        opItem.setColor(res_color);
                        break;
                    case "Recarga nauta banco":
                        opItem.setOperacion(BankAccountType.Recarga_Nauta_Banco);
                        opItem.setColor(Color.parseColor("#001489"));
                        break;
                    case "Recarga Propia":
                        opItem.setOperacion(BankAccountType.Recarga_Propia);
                        opItem.setColor(Color.parseColor("#33B5E5"));
                        break;
                    case "Nauta Hogar":
                        opItem.setOperacion(BankAccountType.Recarga_Nauta_Hogar_Banco);
                        res_color = Color.parseColor("#1D3557");
                        opItem.setColor(res_color);
                        break;
                    case "Joven Club":
                        opItem.setOperacion(BankAccountType.JClub);
                        res_color = Color.parseColor("#A8DADC");
                        opItem.setColor(res_color);
                        break;
                }

                if (opItem.getOperacion() != null) {
                    opItem.setTipo_operacion_string(rsms.getServicio());
                    estadisticasListItems.add(opItem);
                }
              } catch (Exception ex) {
                Log.d("Error",ex.toString());
              }
            }
            // The new row carries the requested month and year, which generateDataCharts shows and
            // mostrarCalendario later opens on.
            AgencyOperations ao = new AgencyOperations();
            // registros is itemList itself, not a copy, so the replacement below also changes the
            // list held in PaymentContext when itemList came from it.
            List<AgencyOperations> registros = itemList;
            ao.setAgencia(agencia);
            ao.setOperacionesEstaditicas(estadisticasListItems);
            ao.setMes(mes);
            ao.setAnno(anno);

            // Removing and re-adding at the same index keeps the size, so indices stay valid and
            // rows keep their order. If no row has this agency, nothing is replaced, yet the
            // method still returns true.
            for(int i=0; i<registros.size(); i++) {
                if (registros.get(i).getAgencia() == agencia) {
                    registros.remove(i);
                    registros.add(i,ao);
                }
            }
            // The picker callback then calls notifyDataSetChanged to redraw from this updated
            // list.
            PaymentContext.itemsOperacionList = registros;
            itemList = registros;
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {

        // itemList is null when the loading constructor failed before assigning it; no rows are
        // reported then.
        return (itemList != null) ? itemList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, final int position) {
        // The holder keeps the agency so that a month picked on this card reloads that agency.
        // Listeners are re-set on every bind, replacing those left by the holder's previous row.
        holder.operacionesEstaditicas = itemList.get(position).getOperacionesEstaditicas();
        holder.agencia = itemList.get(position).getAgencia();
        holder.generateDataCharts(itemList.get(position),itemList.get(position).getAgencia());
        holder.eventosOnClick();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself. The layout must
        // provide every id the holder looks up.
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.p11tjroevgbvgr, parent, false);
        return new PaymentViewHolder(itemView);
    }

    /**
     * Holds one agency card: a count chart (chart1), an amount chart (chart2), the legend list,
     * the agency logo, CUP and CUC buttons and month/year labels. generateDataCharts must run
     * before the click handlers, because they read data1, data2 and
     * estadisticasListItemsSinMoneda, which it sets.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private PieChartView chart1;
        private PieChartView chart2;
        ListView listVLeyenda2;
        private PieChartData data1;
        private PieChartData data2;
        /**
         * Display switches applied to both charts in generateDataCharts; with these values both
         * charts show labels inside the slices and a center circle.
         */
        private boolean hasLabels = true;
        private boolean hasLabelsOutside = false;
        private boolean hasCenterCircle = true;
        private boolean hasCenterText1 = true;
        private boolean hasCenterText2 = false;
        private boolean isExploded = false;
        private boolean hasLabelForSelected = false;
        LegendAdapter adapterLeyenda, adapterLeyenda2;
        private ImageButton agencyImage;
        public RelativeLayout placeHolder;
        /**
         * Currency whose button is highlighted, "CUP" or "CUC"; set by generateDataCharts and by
         * the button and picker handlers.
         */
        String monedaSeleccionada="CUP";
        private TextView monedaCUP,monedaCUC,textAnno, textMes;
        Agency agenciaSeleccionada = null;
        public List<PaymentOperation> operacionesEstaditicas;
        public Agency agencia;
        /**
         * Statistics over the current card's operations, and the source of both the slice values
         * per currency and the legend.
         */
        PaymentStatistics estadisticasListItemsSinMoneda;
        /**
         * Year and 1-based month of the row last bound here, used to open the picker on that
         * month.
         */
        int mesItem = 0, annoItem = 0;
        CardView cv;

        public PaymentViewHolder(final View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            chart1 = (PieChartView) itemView.findViewById(R.id.chartPie);
            // Both charts get a listener whose callbacks are empty.
            chart1.setOnValueTouchListener(new ChartValueTouchListener());
            chart2 = (PieChartView) itemView.findViewById(R.id.chartPie2);
            chart2.setOnValueTouchListener(new ChartValueTouchListener());
            listVLeyenda2 = (ListView) itemView.findViewById(R.id.leyenda_list2);
            agencyImage = (ImageButton) itemView.findViewById(R.id.agenciaBtn);
            monedaCUP = (TextView) itemView.findViewById(R.id.txtmonedaCUP);
            monedaCUC = (TextView) itemView.findViewById(R.id.txtmonedaCUC);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);
            textAnno = itemView.findViewById(R.id.textAnno);
            textMes = itemView.findViewById(R.id.textMes);
        }

        /**
         * Sizes the legend ListView to the summed height of its rows so it shows every entry
         * without scrolling inside the card. dt must be 1 or 2; any other value leaves laux null
         * and getCount throws. Either adapter is measured against listVLeyenda2.
         */
        private void listLeyendaAlturaDinamica(int dt, List<LegendItem> leyendaListAdapter) //1=adapterLeyenda, 2=adapterLeyenda2
        {
            LegendAdapter laux = null;

            switch(dt) {
                case 1: laux = this.adapterLeyenda; break;
                case 2: laux = this.adapterLeyenda2; break;
            }

            int totalHeight = 0;
            for (int i = 0; i < laux.getCount(); i++) {
                View listItem = laux.getView(i, null, listVLeyenda2);
                // measure(0, 0) passes an unspecified spec in both directions, so each row reports
                // its natural height. For example, three rows of 48 pixels set the list to 144
                // pixels.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listVLeyenda2.getLayoutParams();
            params.height = totalHeight;
            listVLeyenda2.setLayoutParams(params);
            listVLeyenda2.requestLayout();
        }

        /**
         * Forwards to the item click listener with this holder's position, as onClick does.
         */
        public void btn_pagar_On_Click(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition()); // CLick handled by user
            }
        }

        /**
         * Draws both charts for one row and records its month, year and agency. Each chart prefers
         * CUP and falls back to CUC when the CUP query returns null, which the handlers treat as
         * no operations in that currency.
         */
        public void generateDataCharts(AgencyOperations dataAgencyOperations,Agency agency_par) {
            annoItem = dataAgencyOperations.getAnno();
            mesItem = dataAgencyOperations.getMes();
            List<PaymentOperation> param = dataAgencyOperations.getOperacionesEstaditicas();
            agenciaSeleccionada = agency_par;
            estadisticasListItemsSinMoneda = new PaymentStatistics(param, false);
            List<SliceValue> values1 = new ArrayList<>();
            values1 = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);

            List<SliceValue> values2 = new ArrayList<>();
            // With no CUP counts, values2 takes the CUC counts; otherwise it is the CUP list
            // itself.
            if (values1 == null) {
                values2 = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUC);
            }
            else values2=values1;
            data1 = new PieChartData(values2);
            data1.setHasLabels(hasLabels);
            data1.setHasLabelsOnlyForSelected(hasLabelForSelected);
            data1.setHasLabelsOutside(hasLabelsOutside);
            data1.setHasCenterCircle(hasCenterCircle);
            data1.setCenterText1("Cantidad");

            values1 = new ArrayList<>();
            values1 = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);
            // Only this fallback moves the highlight to CUC; when CUP data exists, the button
            // backgrounds are not changed here.
            if (values1 == null) {
                values1 = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUC);
                monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                monedaCUC.setBackgroundResource(R.drawable.circular_textview);
                monedaSeleccionada="CUC";
            }

            data2 = new PieChartData(values1);
            data2.setHasLabels(hasLabels);
            data2.setHasLabelsOnlyForSelected(hasLabelForSelected);
            data2.setHasLabelsOutside(hasLabelsOutside);
            data2.setHasCenterCircle(hasCenterCircle);

            // Amount labels show one decimal digit; the count chart keeps the library's default
            // formatter.
            SimplePieChartValueFormatter axisY2 = new SimplePieChartValueFormatter(1);
            data2.setFormatter(axisY2);
            data2.setCenterText1("Importe");

            // The dimension resource comes back in pixels, and px2sp converts it to the sp size
            // the chart expects.
            data1.setCenterText1FontSize(ChartUtils.px2sp(context.getResources().getDisplayMetrics().scaledDensity, (int)context.getResources().getDimension(R.dimen.pie_chart_text1_size)));
            data2.setCenterText1FontSize(ChartUtils.px2sp(context.getResources().getDisplayMetrics().scaledDensity, (int)context.getResources().getDimension(R.dimen.pie_chart_text1_size)));

            // isExploded is false as declared, so the slices stay joined unless that field is
            // changed.
            if (isExploded) {
                data1.setSlicesSpacing(24);
                data2.setSlicesSpacing(24);
            }

            chart1.setPieChartData(data1);
            chart2.setPieChartData(data2);

            // Both adapters are built from the same legend data. listVLeyenda2 shows
            // adapterLeyenda2 and is then sized to fit it.
            adapterLeyenda = new LegendAdapter(context, estadisticasListItemsSinMoneda.getLeyenda());
            adapterLeyenda2 = new LegendAdapter(context, estadisticasListItemsSinMoneda.getLeyenda());
            listVLeyenda2.setAdapter(adapterLeyenda2);
            listLeyendaAlturaDinamica(2, estadisticasListItemsSinMoneda.getLeyenda());
            // Picks the logo by enum constant name. An agency not listed keeps whatever background
            // the recycled view already had.
            switch(agency_par.name()) {
                case "BancoBPA":
                    agencyImage.setBackgroundResource(R.drawable.banco_bpa_ico);
                    break;
                case "BancoBANDEC":
                    agencyImage.setBackgroundResource(R.drawable.logo_bandec_color);
                    break;
                case "BancoMetro":
                    agencyImage.setBackgroundResource(R.drawable.banco_metro_ico_gris);
                    break;
                case "Agentes":
                    agencyImage.setBackgroundResource(R.drawable.fenmemex_logo);
                    break;
            }
            this.textAnno.setText(String.valueOf(dataAgencyOperations.getAnno()));
            String nombreMes = "";
            // getMes is 1-based, so 3 shows Marzo; a value outside 1 to 12 leaves the label empty.
            switch (dataAgencyOperations.getMes()) {
                case 1:
                    nombreMes = "Enero";
                    break;
                case 2:
                    nombreMes = "Febrero";
                    break;
                case 3:
                    nombreMes = "Marzo";
                    break;
                case 4:
                    nombreMes = "Abril";
                    break;
                case 5:
                    nombreMes = "Mayo";
                    break;
                case 6:
                    nombreMes = "Junio";
                    break;
                case 7:
                    nombreMes = "Julio";
                    break;
                case 8:
                    nombreMes = "Agosto";
                    break;
                case 9:
                    nombreMes = "Septiembre";
                    break;
                case 10:
                    nombreMes = "Octubre";
                    break;
                case 11:
                    nombreMes = "Noviembre";
                    break;
                case 12:
                    nombreMes = "Diciembre";
                    break;
            }
            textMes.setText(nombreMes);
        }

        @Override
        public void onClick(View v) {
            // Runs only for views that have this holder as their click listener. A CUP click
            // animates the count chart to CUP counts. A CUC click retargets the amount chart to
            // CUC amounts without starting its animation.
            int id = v.getId();
            if (id == monedaCUP.getId())
            {
                List<SliceValue> values1 = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
                int i = 0;
                // Targets are set slice by slice by index, so the new list must have at least as
                // many entries as the chart has slices, in the same order. A null or shorter list
                // throws.
                for (SliceValue value : data1.getValues()) {
                    value.setTarget(values1.get(i).getValue()); i++;
                }
                chart1.startDataAnimation();
            }

            if (v.getId() == monedaCUC.getId()) {
                List<SliceValue> values1 = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUC);
                int i = 0;
                for (SliceValue value : data2.getValues()) {
                    value.setTarget(values1.get(i).getValue());
                    i++;
                }
            }

            // Reached after either currency branch, and also for any other view that uses this
            // listener.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition()); // CLick handled by user
            }
        }

        /**
         * Called on every bind; setOnClickListener replaces the previous handler, so listeners do
         * not pile up on recycled views.
         */
        public void eventosOnClick() {
            // Either date label opens the picker, and an exception there is logged instead of
            // escaping the click.
            this.textAnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mostrarCalendario();
                    } catch(Exception ex) {
                        Log.i("Calendario", ex.getMessage());
                    }
                }
            });

            this.textMes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mostrarCalendario();
                    } catch(Exception ex) {
                        Log.i("Calendario", ex.getMessage());
                    }
                }
            });

            // Switches both charts to CUP by moving each existing slice toward its CUP value, then
            // animates them. Only the count query is null-checked: if it is null, a toast appears
            // and nothing changes. The amount list is then expected to have as many entries as
            // data2 has slices.
            this.monedaCUP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<SliceValue> values1 = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
                    if (values1 != null) {
                        int i = 0;
                        for (SliceValue value : data1.getValues()) {
                            value.setTarget(values1.get(i).getValue()); i++;
                        }

                        List<SliceValue> values2 = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);
                        i=0;
                        for (SliceValue value : data2.getValues()) {
                            value.setTarget(values2.get(i).getValue()); i++;
                        }

                        monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);
                        // The animation is reset and the button's previous animation cleared, so a
                        // repeated tap restarts it.
                        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.size_big);
                        myAnim.reset();
                        monedaCUP.clearAnimation();
                        monedaCUP.startAnimation(myAnim);
                        monedaSeleccionada = "CUP";
                        chart1.startDataAnimation();chart2.startDataAnimation();
                    } else {
                        Toast.makeText(context, R.string.err_msg_no_oper_by_moneda, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Mirror of the CUP handler for CUC, except that each chart starts animating right
            // after its own targets are set.
            this.monedaCUC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<SliceValue> values1 = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUC);
                    if (values1 != null) {
                        int i = 0;
                        for (SliceValue value : data1.getValues()) {
                            value.setTarget(values1.get(i).getValue()); i++;
                        }
                        chart1.startDataAnimation();

                        List<SliceValue> values2 = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUC);
                        i=0;
                        for (SliceValue value : data2.getValues()) {
                            value.setTarget(values2.get(i).getValue()); i++;
                        }
                        chart2.startDataAnimation();

                        monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview);
                        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.size_big);
                        myAnim.reset();
                        monedaCUC.clearAnimation();
                        monedaCUC.startAnimation(myAnim);
                        monedaSeleccionada="CUC";
                    } else {
                        Toast.makeText(context, R.string.err_msg_no_oper_by_moneda, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Opens the month/year picker on this card's month. Calendar.MONTH is 0-based, so mesItem
         * 3 (March) is set as 2.
         */
        private void mostrarCalendario() {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, annoItem);
            cal.set(Calendar.MONTH, mesItem - 1);

            MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog(activity, cal, new MonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onYearMonthSet(int year, int month) {
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.set(Calendar.YEAR, year);
                    calendar2.set(Calendar.MONTH, month);
                    SimpleDateFormat s2 = new SimpleDateFormat("MMMM yyyy");
                    // Reloads only this holder's agency, so the other cards keep their own month.
                    boolean dataLoaded = cargarDatos(agencia, month + 1, year);
                    if (dataLoaded) {
                        PaymentHistoryAdapter.this.anno = year;
                        PaymentHistoryAdapter.this.mes = month + 1;
                        // Rebinding every row redraws all cards from itemList. The lines below
                        // then animate this card and mark CUP as selected.
                        PaymentHistoryAdapter.this.notifyDataSetChanged();
                        chart1.startDataAnimation();
                        chart2.startDataAnimation();
                        // Shows the month as "MMMM yyyy" in the default locale, unlike the Spanish
                        // names that generateDataCharts writes.
                        textMes.setText(s2.format(calendar2.getTime()));
                        monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);
                        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.size_big);
                        myAnim.reset();
                        monedaCUP.clearAnimation();
                        monedaCUP.startAnimation(myAnim);
                        monedaSeleccionada = "CUP";
                    } else {
                        // When nothing is loaded, the card, the adapter's month and year and the
                        // cached rows stay unchanged.
                        Toast.makeText(context, "No existen registros la fecha seleccionada", Toast.LENGTH_LONG).show();
                    }
                }
            });

            monthYearPickerDialog.show();
        }

        /**
         * Both callbacks are empty, so selecting or deselecting a slice triggers no action from
         * this adapter.
         */
        private class ChartValueTouchListener implements PieChartOnValueSelectListener {

            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
            }

            @Override
            public void onValueDeselected() {
            }

        }
    }



}
