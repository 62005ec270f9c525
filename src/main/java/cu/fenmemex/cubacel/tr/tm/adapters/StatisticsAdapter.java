/*
 * Builds a RecyclerView of monthly statistics cards, one per payment agent, each with two
 * hellocharts pie charts (operation counts and amounts) and a legend under each chart. Stored SMS
 * records are read through DatabaseManager and turned into OperationRecord objects by service name
 * and currency string. They are grouped per agent into MonthlyAgencyStats and cached in the static
 * AppUtils.itemsOperacionList, which other code can also read. On each bind the holder builds
 * chart data with ChartDataBuilder, fills separate legend copies and wires the currency toggles
 * and a year-month picker. Picking a month reloads that agent's records, replaces its entry in the
 * shared list and calls notifyDataSetChanged so the cards are bound again.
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

import cu.fenmemex.cubacel.tr.tm.statistics.chart.ChartDataBuilder;
import cu.fenmemex.cubacel.tr.tm.statistics.chart.OperationRecord;
import cu.fenmemex.cubacel.tr.tm.statistics.chart.LegendAdapter;
import cu.fenmemex.cubacel.tr.tm.statistics.chart.LegendItem;
import cu.fenmemex.cubacel.tr.tm.statistics.chart.Currency;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.ui.dialogs.picker.YearMonthPickerDialog;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.PieChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimplePieChartValueFormatter;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Each list item is a MonthlyAgencyStats. When the four-argument constructor is used, itemList is
 * the same list object as AppUtils.itemsOperacionList, so entries that cargarDatos(PaymentAgent,
 * int, int) replaces in itemList also change the static cache.
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatsViewHolder> {
    private Context context;
    private List<MonthlyAgencyStats> itemList;

    /**
     * Host activity for YearMonthPickerDialog; the picker is built from this activity, not from
     * context.
     */
    public FragmentActivity activity;

    /**
     * mes is a month from 1 to 12 and anno a full year. cargarDatos() starts each agent from these
     * values, but replaces them with the month of that agent's latest record before querying. The
     * picker updates both fields after a successful reload.
     */
    public int mes;
    public int anno;

    /**
     * Uses the given list directly, without querying the database or touching the AppUtils cache.
     */
    public StatisticsAdapter(Context contexts, List<MonthlyAgencyStats> itemList, FragmentActivity fragmentManager, int mesData, int annoData) {
        this.context = contexts;
        this.itemList = itemList;
        this.activity = fragmentManager;
        this.mes = mesData;
        this.anno = annoData;
    }

    /**
     * Loads the data through cargarDatos(), or reuses the cache. If anything throws, the message
     * is logged and itemList keeps whatever it holds at that point, possibly null. getItemCount
     * then reports zero items.
     */
    public StatisticsAdapter(Context contexts, FragmentActivity fragmentManager, int mesData, int annoData) {
        try {
            this.context = contexts;
            this.activity = fragmentManager;
            this.mes = mesData;
            this.anno = annoData;

            cargarDatos();
        } catch (Exception ex) {
            Log.i("EXCEPTION PAYADAPTER", ex.getMessage());
        }
    }

    /**
     * Holder for one card. The chart data, legend copies and legend adapters are per-holder state
     * that generateDataCharts rebuilds on each bind. The click handlers in eventosOnClick read
     * this state when they fire, so they always act on the item bound most recently.
     */
    public class StatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Legend adapters: adapterLeyenda2 serves the count chart and adapterLeyenda3 the amount
         * chart. Both are recreated on every bind and reused by the currency toggles and the
         * picker.
         */
        public LegendAdapter adapterLeyenda2;
        public LegendAdapter adapterLeyenda3;
        public CardView cv;
        private PieChartView chart1;
        private PieChartView chart2;
        private PieChartData data1;
        private PieChartData data2;

        /**
         * Display flags applied to both PieChartData objects in generateDataCharts. With these
         * defaults, slices have no labels, the center circle is drawn and no slice spacing is
         * added.
         */
        private boolean hasLabels = false;
        private boolean hasLabelsOutside = false;
        private boolean hasCenterCircle = true;

        private boolean hasCenterText1 = true;
        private boolean hasCenterText2 = false;
        private boolean isExploded = false;
        private boolean hasLabelForSelected = false;

        public ListView listVLeyenda2;
        public ListView listVLeyenda3;
        /**
         * Set in onBindViewHolder together with agencia. agencia is the agent whose records are
         * reloaded when the user picks another month.
         */
        public List<OperationRecord> operacionesEstaditicas;
        public PaymentAgent agencia;

        private ImageButton agencyImage;

        /**
         * The two currency toggles. The active one gets circular_textview and the other
         * circular_textview3out. monedaCUC switches the charts to USD values, not CUC.
         */
        private TextView  monedaCUP;
        private TextView  monedaCUC;
        public RelativeLayout placeHolder;

        // datos seleccionados por el usuario

        public String monedaSeleccionada = "CUP";
        public PaymentAgent agenciaSeleccionada = null;

        private TextView textAnno;
        private TextView textMes;

        /**
         * mesItem is a 1-based month and annoItem a full year, both copied from the bound item;
         * mostrarCalendario uses them to open the picker on the displayed month. Both stay 0 until
         * the first bind.
         */
        public int mesItem = 0;
        public int annoItem = 0;

        // logica para la leyenda

        private List<LegendItem> itemsLeyendaCantidades;
        /**
         * Two independent copies of the builder's legend. Writing amounts into one copy leaves the
         * counts shown by the other unchanged.
         */
        private List<LegendItem> itemsLeyendaImportes;

        public LegendAdapter adapterLeyenda;
        /**
         * Built from the bound item's operations. The toggles ask it for per-currency slice lists,
         * and a null list is treated as having no operations in that currency.
         */
        public ChartDataBuilder estadisticasListItemsSinMoneda;

        /**
         * Looks up the card's views once per holder. Each chart gets its own ValueTouchListener
         * instance.
         */
        public StatsViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);

            chart1 = (PieChartView) view.findViewById(R.id.chartPie);
            chart1.setOnValueTouchListener(new ValueTouchListener());

            chart2 = (PieChartView) view.findViewById(R.id.chartPie2);
            chart2.setOnValueTouchListener(new ValueTouchListener());

            listVLeyenda2 = (ListView) view.findViewById(R.id.leyenda_list2);
            listVLeyenda3 = (ListView) view.findViewById(R.id.leyenda_list3);

            agencyImage = (ImageButton) view.findViewById(R.id.agenciaBtn);

            monedaCUP = (TextView) view.findViewById(R.id.txtmonedaCUP);
            monedaCUC = (TextView) view.findViewById(R.id.txtmonedaCUC);

            placeHolder = view.findViewById(R.id.mainHolder);

            textAnno = (TextView) view.findViewById(R.id.textAnno);
            textMes = (TextView) view.findViewById(R.id.textMes);
        }

        /**
         * Copies the six LegendItem properties into new objects, so later setValor calls on the
         * copy leave the builder's list untouched. Size and order match the input, and an empty
         * input gives an empty list.
         */
        private List<LegendItem> clonarListaLeyenda(List<LegendItem> original) {
            List<LegendItem> copia = new ArrayList<>();
            for (LegendItem item : original) {
                LegendItem nuevoItem = new LegendItem();
                nuevoItem.setColor(item.getColor());
                nuevoItem.setLeyenda(item.getLeyenda());
                nuevoItem.setOperacion(item.getOperacion());
                nuevoItem.setMoneda(item.getMoneda());
                nuevoItem.setOperacion_literal(item.getOperacion_literal());
                nuevoItem.setValor(item.getValor());
                copia.add(nuevoItem);
            }
            return copia;
        }

        /**
         * Writes slice values into legend items by index, so it relies on the legend and the slice
         * list having the same order. Only the first min(legend size, slice count) items change:
         * with 5 legend items and 3 slices, items 0 to 2 are updated and items 3 and 4 keep their
         * old values. A null adapter or legend list makes the call do nothing.
         */
        private void actualizarValoresLeyendaConDatos(List<SliceValue> valores, LegendAdapter adapter,
                                                      ListView listView, List<LegendItem> itemsList,
                                                      boolean esImporte) {
            if (adapter == null || itemsList == null) return;

            for (int i = 0; i < itemsList.size() && i < valores.size(); i++) {
                LegendItem itemOriginal = itemsList.get(i);
                float nuevoValor = valores.get(i).getValue();
                itemOriginal.setValor(nuevoValor);
            }

            // Establecer el parámetro de moneda correcto basado en monedaSeleccionada
            Currency monedaLocal = monedaSeleccionada.equals("CUP") ? Currency.CUP : Currency.USD;
            // The ternary above maps every monedaSeleccionada other than "CUP" to USD. The adapter
            // uses that currency, together with esImporte, to format amount rows.
            adapter.setMonedaActual(monedaLocal);
            adapter.setEsFormatoImporte(esImporte);
            adapter.notifyDataSetChanged();
            // Resized after the data change so that the list height matches the refreshed rows.
            listLeyendaAlturaDinamica(listView, adapter, itemsList);
        }

        /**
         * Rebuilds both charts and legends for one month of one agent. Every bind replaces the
         * chart data and the legend adapters, so nothing carries over from a recycled holder.
         */
        public void generateDataCharts(MonthlyAgencyStats itemPay, PaymentAgent item) {
            // Kept so that the month picker opens on this item's month and year.
            annoItem = itemPay.getAnno();
            mesItem = itemPay.getMes();

            List<OperationRecord> pojoList = itemPay.getOperacionesEstaditicas();
            agenciaSeleccionada = item;

            estadisticasListItemsSinMoneda = new ChartDataBuilder(pojoList, false);

            List<LegendItem> leyendaOriginal = estadisticasListItemsSinMoneda.getLeyenda();
            // Both copies come from the same source list, so index i refers to the same operation
            // in each legend.
            this.itemsLeyendaCantidades = clonarListaLeyenda(leyendaOriginal);
            this.itemsLeyendaImportes = clonarListaLeyenda(leyendaOriginal);

            // The count chart shows CUP counts when the builder has any, and falls back to USD
            // otherwise.
            List<SliceValue> lstValues = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
            if (lstValues == null) {
                lstValues = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.USD);
            }
            data1 = new PieChartData(lstValues);
            data1.setHasLabels(hasLabels);
            data1.setHasLabelsOnlyForSelected(hasLabelForSelected);
            data1.setHasLabelsOutside(hasLabelsOutside);
            data1.setHasCenterCircle(hasCenterCircle);
            data1.setCenterText1("Cantidad");

            // The amount chart follows the same CUP-then-USD rule. This branch also decides which
            // toggle is highlighted and sets monedaSeleccionada, which the legend formatting reads
            // a few lines below.
            lstValues = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);
            if (lstValues == null) {
                lstValues = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD);

                monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                monedaCUC.setBackgroundResource(R.drawable.circular_textview);
                monedaSeleccionada = "USD";
            } else {
                monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);
                monedaSeleccionada = "CUP";
            }

            data2 = new PieChartData(lstValues);
            data2.setHasLabels(hasLabels);
            data2.setHasLabelsOnlyForSelected(hasLabelForSelected);
            data2.setHasLabelsOutside(hasLabelsOutside);
            data2.setHasCenterCircle(hasCenterCircle);
            // SimplePieChartValueFormatter(1) formats amount values with one decimal digit.
            PieChartValueFormatter chartValueFormatter = new SimplePieChartValueFormatter(1);
            data2.setFormatter(chartValueFormatter);
            data2.setCenterText1("Importe");

            // The dimension resource is read in pixels, truncated to an int and converted to sp
            // with the display's scaledDensity, because center text sizes are given in sp.
            data1.setCenterText1FontSize(ChartUtils.px2sp(StatisticsAdapter.this.context.getResources()
                    .getDisplayMetrics().scaledDensity, (int) StatisticsAdapter.this.context.getResources()
                    .getDimension(R.dimen.pie_chart_text1_size)));

            data2.setCenterText1FontSize(ChartUtils.px2sp(StatisticsAdapter.this.context.getResources()
                    .getDisplayMetrics().scaledDensity, (int) StatisticsAdapter.this.context.getResources()
                    .getDimension(R.dimen.pie_chart_text1_size)));

            // Slice spacing is applied only when isExploded is true, and it is false here.
            if (isExploded) {
                data1.setSlicesSpacing(24);
                data2.setSlicesSpacing(24);
            }

            chart1.setPieChartData(data1);
            chart2.setPieChartData(data2);

            // New adapters on every bind, so a recycled holder never shows legend rows left over
            // from a previous item.
            adapterLeyenda2 = new LegendAdapter(StatisticsAdapter.this.context, itemsLeyendaCantidades);
            adapterLeyenda3 = new LegendAdapter(StatisticsAdapter.this.context, itemsLeyendaImportes);

            listVLeyenda2.setAdapter(adapterLeyenda2);
            listVLeyenda3.setAdapter(adapterLeyenda3);

            // The legends are filled from the chart values right after binding. false formats rows
            // as counts; true formats them as amounts in the currency chosen above.
            actualizarValoresLeyendaConDatos(data1.getValues(), adapterLeyenda2, listVLeyenda2,
                    itemsLeyendaCantidades, false);
            actualizarValoresLeyendaConDatos(data2.getValues(), adapterLeyenda3, listVLeyenda3,
                    itemsLeyendaImportes, true);

            // Picks the agent's logo for the button. An agent with no case here keeps the
            // background the button already had.
            switch (item) {
                case BancoBANDEC:
                    agencyImage.setBackgroundResource(R.drawable.logo_bandec_color);
                    break;
                case BancoMetro:
                    agencyImage.setBackgroundResource(R.drawable.banco_metro_ico_gris);
                    break;
                case BancoBPA:
                    agencyImage.setBackgroundResource(R.drawable.banco_bpa_ico);
                    break;
                case Agentes:
                    agencyImage.setBackgroundResource(R.drawable.fenmemex_logo);
                    break;
                case BolsaFenmemex:
                    agencyImage.setBackgroundResource(R.drawable.mitransfer_head_1);
                    break;
            }

            textAnno.setText(String.valueOf(itemPay.getAnno()));

            String mesString = "";

            // Month numbers 1 to 12 become Spanish month names. Any other value leaves the label
            // empty.
            switch (itemPay.getMes()) {
                case 1:
                    mesString = "Enero";
                    break;
                case 2:
                    mesString = "Febrero";
                    break;
                case 3:
                    mesString = "Marzo";
                    break;
                case 4:
                    mesString = "Abril";
                    break;
                case 5:
                    mesString = "Mayo";
                    break;
                case 6:
                    mesString = "Junio";
                    break;
                case 7:
                    mesString = "Julio";
                    break;
                case 8:
                    mesString = "Agosto";
                    break;
                case 9:
                    mesString = "Septiembre";
                    break;
                case 10:
                    mesString = "Octubre";
                    break;
                case 11:
                    mesString = "Noviembre";
                    break;
                case 12:
                    mesString = "Diciembre";
                    break;
            }

            textMes.setText(mesString);
        }

        /**
         * Called on every bind. Each setOnClickListener call replaces the view's previous
         * listener, so handlers do not pile up on a recycled holder.
         */
        public void eventosOnClick() {
            // Tapping the year label or the month label opens the same picker. Errors thrown while
            // opening it are only logged.
            textAnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mostrarCalendario();
                    } catch (Exception ex) {
                        Log.i("Calendario", ex.getMessage());
                    }
                }
            });

            textMes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mostrarCalendario();
                    } catch (Exception ex) {
                        Log.i("Calendario", ex.getMessage());
                    }
                }
            });

            monedaCUP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null CUP count list leads to the toast in the else branch, and the charts
                    // stay as they are.
                    List<SliceValue> lstValues = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
                    if (lstValues != null) {
                        int contador = 0;
                        // Gives each existing slice a target, by index, taken from the CUP counts,
                        // so the chart animates from the value shown now. The CUP list must have
                        // at least as many entries as data1 has slices; for example, 4 slices read
                        // entries 0 to 3.
                        for (SliceValue value : data1.getValues()) {
                            value.setTarget(lstValues.get(contador).getValue());
                            contador++;
                        }

                        contador = 0;

                        // The amount chart is retargeted the same way, using the CUP amount list
                        // on data2.
                        lstValues = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.CUP);
                        for (SliceValue value : data2.getValues()) {
                            value.setTarget(lstValues.get(contador).getValue());
                            contador++;
                        }

                        monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);

                        // Reloads size_big and restarts it on the tapped toggle as visual
                        // feedback.
                        Animation animacion = AnimationUtils.loadAnimation(StatisticsAdapter.this.context,
                                R.anim.size_big);
                        animacion.reset();
                        monedaCUP.clearAnimation();
                        monedaCUP.startAnimation(animacion);

                        monedaSeleccionada = "CUP";

                        // setTarget only moves a slice's value while the data animation runs, so
                        // the legends read the slice values 500 ms later instead of at once.
                        chart1.startDataAnimation();
                        chart2.startDataAnimation();
                        chart1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                actualizarValoresLeyendaConDatos(data1.getValues(), adapterLeyenda2,
                                        listVLeyenda2, itemsLeyendaCantidades, false);
                                actualizarValoresLeyendaConDatos(data2.getValues(), adapterLeyenda3,
                                        listVLeyenda3, itemsLeyendaImportes, true);
                            }
                        }, 500);
                    } else {
                        Toast.makeText(StatisticsAdapter.this.context, R.string.err_msg_no_oper_by_moneda,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            monedaCUC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the CUP toggle, but takes counts and amounts for USD and marks USD
                    // as the selected currency.
                    List<SliceValue> lstValues = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.USD);
                    if (lstValues != null) {
                        int contador = 0;
                        for (SliceValue value : data1.getValues()) {
                            value.setTarget(lstValues.get(contador).getValue());
                            contador++;
                        }
                        chart1.startDataAnimation();

                        // Errors while fetching or indexing the USD amounts are swallowed. The
                        // amount chart then animates with whatever targets were set before the
                        // error.
                        try {
                            contador = 0;
                            lstValues = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD);
                            for (SliceValue value : data2.getValues()) {
                                value.setTarget(lstValues.get(contador).getValue());
                                contador++;
                            }
                        } catch (Exception ex) {
                        }

                        chart2.startDataAnimation();

                        monedaCUP.setBackgroundResource(R.drawable.circular_textview3out);
                        monedaCUC.setBackgroundResource(R.drawable.circular_textview);

                        Animation animacion = AnimationUtils.loadAnimation(StatisticsAdapter.this.context,
                                R.anim.size_big);
                        animacion.reset();
                        monedaCUC.clearAnimation();
                        monedaCUC.startAnimation(animacion);

                        monedaSeleccionada = "USD";

                        chart1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                actualizarValoresLeyendaConDatos(data1.getValues(), adapterLeyenda2,
                                        listVLeyenda2, itemsLeyendaCantidades, false);
                                actualizarValoresLeyendaConDatos(data2.getValues(), adapterLeyenda3,
                                        listVLeyenda3, itemsLeyendaImportes, true);
                            }
                        }, 500);
                    } else {
                        Toast.makeText(StatisticsAdapter.this.context, R.string.err_msg_no_oper_by_moneda,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Opens YearMonthPickerDialog on the displayed month. Calendar months start at 0, so
         * mesItem 3 sets MONTH to 2, which is March.
         */
        private void mostrarCalendario() {
            Calendar currentDate = Calendar.getInstance();
            currentDate.set(Calendar.YEAR, annoItem);
            currentDate.set(Calendar.MONTH, mesItem - 1);

            YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(StatisticsAdapter.this.activity, currentDate,
                    new YearMonthPickerDialog.OnDateSetListener() {
                        @Override
                        public void onYearMonthSet(int year, int month) {
                            // The listener treats month as 0-based, like Calendar.MONTH. month + 1
                            // gives the 1-to-12 value that cargarDatos expects, so 0 becomes 1.
                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(Calendar.YEAR, year);
                            selectedCalendar.set(Calendar.MONTH, month);

                            // "MMMM yyyy" takes the month name from the device's default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");

                            boolean cargado;
                            try {
                                // Replaces this agent's entry in the shared list. A database
                                // failure returns false inside cargarDatos, and an amount parse
                                // error thrown from it is caught here; both lead to the toast.
                                cargado = StatisticsAdapter.this.cargarDatos(agencia, month + 1, year);
                            } catch (Exception ex) {
                                Log.d("Error", ex.toString());
                                cargado = false;
                            }
                            if (cargado) {
                                // The adapter remembers the new month and year only after a
                                // successful load.
                                StatisticsAdapter.this.anno = year;
                                StatisticsAdapter.this.mes = month + 1;

                                // This is the adapter's notifyDataSetChanged. The rebind it
                                // triggers runs on a later layout pass and calls
                                // generateDataCharts again, which replaces data1 and data2 and
                                // sets textMes to the Spanish month name.
                                notifyDataSetChanged();

                                chart1.startDataAnimation();
                                chart2.startDataAnimation();

                                textMes.setText(sdf.format(selectedCalendar.getTime()));

                                // The toggle highlight and monedaSeleccionada are reset to CUP
                                // here.
                                monedaCUP.setBackgroundResource(R.drawable.circular_textview);
                                monedaCUC.setBackgroundResource(R.drawable.circular_textview3out);

                                Animation animacion = AnimationUtils.loadAnimation(StatisticsAdapter.this.context,
                                        R.anim.size_big);
                                animacion.reset();
                                monedaCUP.clearAnimation();
                                monedaCUP.startAnimation(animacion);

                                monedaSeleccionada = "CUP";

                                // The delayed refresh reads data1, data2 and the legend adapters
                                // when it runs, so it uses whatever the holder holds at that
                                // moment.
                                chart1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        actualizarValoresLeyendaConDatos(data1.getValues(), adapterLeyenda2,
                                                listVLeyenda2, itemsLeyendaCantidades, false);
                                        actualizarValoresLeyendaConDatos(data2.getValues(), adapterLeyenda3,
                                                listVLeyenda3, itemsLeyendaImportes, true);
                                    }
                                }, 500);
                            } else {
                                Toast.makeText(StatisticsAdapter.this.context,
                                        "No existen registros la fecha seleccionada", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });

            yearMonthPickerDialog.show();
        }

        /**
         * Sets the ListView to a fixed height equal to the sum of its rows, so every legend row
         * shows without the list scrolling. Each row is built with getView and measured with an
         * unspecified height. For example, 3 rows of 40 px, a 2 px divider and padding of 8 and 8
         * give 120 + 4 + 16 = 140 px.
         */
        private void listLeyendaAlturaDinamica(ListView listView, LegendAdapter adapter,
                                               List<LegendItem> items) {
            if (listView == null || adapter == null) return;

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            // There are count minus 1 gaps between rows. With zero rows, this term becomes minus
            // one divider height.
            int dividerHeight = listView.getDividerHeight() * (adapter.getCount() - 1);

            // The list's existing layout params are changed in place and set again, and
            // requestLayout makes the new height take effect.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + dividerHeight + listView.getPaddingTop() + listView.getPaddingBottom();
            listView.setLayoutParams(params);
            listView.requestLayout();
        }

        @Override
        public void onClick(View v) {
            // Compares the tapped view's id with the toggle ids. The CUP id retargets the count
            // chart to CUP counts and animates it. The USD id retargets the amount chart to USD
            // amounts without starting an animation. Every tap then goes to mItemClickListener, if
            // one is set, with this holder's position.
            if (v.getId() == monedaCUP.getId()) {
                List<SliceValue> lstValues = estadisticasListItemsSinMoneda.getCantidadOperacionesPayMoneda(Currency.CUP);
                int contador = 0;
                for (SliceValue value : data1.getValues()) {
                    value.setTarget(lstValues.get(contador).getValue());
                    contador++;
                }
                chart1.startDataAnimation();
            }

            if (v.getId() == monedaCUC.getId()) {
                int contador = 0;
                List<SliceValue> lstValues = estadisticasListItemsSinMoneda.getImporteOperacionesPayMoneda(Currency.USD);
                for (SliceValue value : data2.getValues()) {
                    value.setTarget(lstValues.get(contador).getValue());
                    contador++;
                }
            }

            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }

        public class ValueTouchListener implements PieChartOnValueSelectListener {
            private ValueTouchListener() {
            }

            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
                if (adapterLeyenda2 != null) {
                    adapterLeyenda2.getCount();
                }

                if (adapterLeyenda3 != null) {
                    adapterLeyenda3.getCount();
                }
            }

            @Override
            public void onValueDeselected() {

            }
        }

        /**
         * Forwards a tap to the adapter-level listener, if one is set, with this holder's
         * position.
         */
        public void btn_pagar_On_Click(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * While AppUtils.itemsOperacionList is null, builds one entry per PaymentAgent in the enum's
     * declaration order. For each agent it reads the date of the latest record, loads that month's
     * records and maps them into a MonthlyAgencyStats. Once the cache is set, later calls reuse it
     * without querying. Each agent gets its own month, so different cards can show different
     * months.
     */
    private void cargarDatos() {

        if (AppUtils.itemsOperacionList == null) {

            List<MonthlyAgencyStats> itemsConsulta = new ArrayList<>();

            for (PaymentAgent modulo : PaymentAgent.values()) {
                int _anno = anno;
                int _mes = mes;

                List<RecordSMS> recordSMS = null;
                try {
                    // Calendar.MONTH is 0-based, hence the +1: a latest record in January gives
                    // _mes 1.
                    Date ultima = DatabaseManager.getInstance().getMaxDateRecordLists(modulo);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(ultima);
                    _anno = calendar.get(Calendar.YEAR);
                    _mes = calendar.get(Calendar.MONTH) + 1;

                    recordSMS = DatabaseManager.getInstance().getRecordSMSBetweenDates(modulo, _mes, _anno);

                } catch (Exception ex) {
                    Log.d("Error", ex.toString());
                }

                // An agent with no records in its latest month produces no card.
                if (recordSMS != null && recordSMS.size() > 0) {
                    // The flag starts true, is set to true after each record that is added and to
                    // false after each record that throws, so only the last of these events
                    // decides. Records [ok, bad] drop the agent; [bad, ok] keep it with one
                    // operation. An agent whose records all have unlisted services is kept with an
                    // empty list.
                    boolean isOkOpertionForEntity = true;
                    List<OperationRecord> operacionPojoList = new ArrayList<OperationRecord>();

                    for (RecordSMS sms : recordSMS) {

                        try {
                            OperationRecord operacion = new OperationRecord();

                            // A currency string other than the four listed leaves moneda null, and
                            // the record can still be added with a null currency.
                            Currency moneda = null;
                            switch (sms.getMoneda()) {
                                case "CUP":
                                    moneda = Currency.CUP;
                                    break;
                                case "CUC":
                                    moneda = Currency.CUC;
                                    break;
                                case "USD":
                                    moneda = Currency.USD;
                                    break;
                                case "MLC":
                                    moneda = Currency.MLC;
                                    break;
                            }

                            // Float.parseFloat throws on an amount that is not a number. The catch
                            // below then logs it and clears the flag.
                            operacion.setImporte(Float.parseFloat(sms.getMonto()));
                            operacion.setTipoMoneda(moneda);
                            operacion.setDiaOperacion(sms.getFecha());

                            // Maps the service text to an OperationType and a slice color; several
                            // spellings map to the same type. A service not listed leaves
                            // getOperacion() null, and that record is dropped below.
                            switch (sms.getServicio()) {
                                case "Recarga Movil":
                                case "Recarga Móvil":
                                    operacion.setOperacion(OperationType.Recarga_Movil);
                                    operacion.setColor(Color.parseColor("#AA66CC"));
                                    break;
                                case "Recarga Propia":
                                    operacion.setOperacion(OperationType.Recarga_Propia);
                                    operacion.setColor(Color.parseColor("#33B5E5"));
                                    break;
                                case "Recarga Nauta":
                                    operacion.setOperacion(OperationType.Recarga_Nauta);
                                    operacion.setColor(Color.parseColor("#99CC00"));
                                    break;
                                case "Pago Telefono":
                                case "Pago Teléfono(P)":
                                case "Pago Teléfono(T)":
                                    operacion.setOperacion(OperationType.Pago_Telefono);
                                    operacion.setColor(Color.parseColor("#FFBB33"));
                                    break;
                                case "Pago Factura":
                                    operacion.setOperacion(OperationType.Pago_Factura_Telefonica);
                                    operacion.setColor(Color.parseColor("#33B5E5"));
                                    break;
                                case "Pago Electricidad":
                                    operacion.setOperacion(OperationType.Pago_Electricidad);
                                    operacion.setColor(Color.parseColor("#FF4444"));
                                    break;
                                case "Pago Agua":
                                    operacion.setOperacion(OperationType.Pago_Agua);
                                    operacion.setColor(Color.parseColor("#00796B"));
                                    break;
                                case "Pago ONAT":
                                    operacion.setOperacion(OperationType.Pago_ONAT);
                                    operacion.setColor(Color.parseColor("#FFEB3B"));
                                    break;
                                case "Transferencia":
                                    operacion.setOperacion(OperationType.Transferencia);
                                    operacion.setColor(Color.parseColor("#536DFE"));
                                    break;
                                case "Recarga de Saldo Móvil":
                                    operacion.setOperacion(OperationType.Recarga_Movil_Banco);
                                    operacion.setColor(Color.parseColor("#AA66CC"));
                                    break;
                                case "Amortizacion":
                                    operacion.setOperacion(OperationType.Amortizacion);
                                    operacion.setColor(Color.parseColor("#E91E63"));
                                    break;
                                case "Pago Gas":
                                    operacion.setOperacion(OperationType.Pago_Gas);
                                    operacion.setColor(Color.parseColor("#CC8B66"));
                                    break;
                                case "Giro postal":
                                    operacion.setOperacion(OperationType.Giro);
                                    operacion.setColor(Color.parseColor("#CD5C5C"));
                                    break;
                                case "Compra en linea":
                                    operacion.setOperacion(OperationType.Compra_En_Linea);
                                    operacion.setColor(Color.parseColor("#8FD500"));
                                    break;
                                case "Recarga nauta banco":
                                    operacion.setOperacion(OperationType.Recarga_Nauta_Banco);
                                    operacion.setColor(Color.parseColor("#001489"));
                                    break;
                                case "Nauta Hogar":
                                    operacion.setOperacion(OperationType.Recarga_Nauta_Hogar_Banco);
                                    operacion.setColor(Color.parseColor("#1D3557"));
                                    break;
                                case "Joven Club":
                                    operacion.setOperacion(OperationType.JClub);
                                    operacion.setColor(Color.parseColor("#A8DADC"));
                                    break;
                                case "Aporte Patrimonio":
                                    operacion.setOperacion(OperationType.Aporte_Patrimonio);
                                    operacion.setColor(Color.parseColor("#4D727C"));
                                    break;
                                case "Combustible":
                                    operacion.setOperacion(OperationType.Ticket_Combustible_Gestion);
                                    operacion.setColor(Color.parseColor("#c78b00"));
                                    break;
                                case "MiBoleto":
                                    operacion.setOperacion(OperationType.Ticket_MiBoleto_Gestion);
                                    operacion.setColor(Color.parseColor("#c78b00"));
                                    break;
                                case "Caja Extra":
                                    operacion.setOperacion(OperationType.CajaExtra);
                                    operacion.setColor(Color.parseColor("#00c73c"));
                                    break;
                                case "Sello de Timbre":
                                    operacion.setOperacion(OperationType.SelloTimbre);
                                    operacion.setColor(Color.parseColor("#d17c0a"));
                                    break;
                                case "Recarga CUP Monedero":
                                case "Recarga CUP Bolsa":
                                    operacion.setOperacion(OperationType.RecargaCUPBolsa);
                                    operacion.setColor(Color.parseColor("#d23918"));
                                    break;
                                case "Paquete MLC":
                                    operacion.setOperacion(OperationType.PaqueteMLC);
                                    operacion.setColor(Color.parseColor("#d0dd2a"));
                                    break;
                                case "Recarga Nauta MLC":
                                    operacion.setOperacion(OperationType.RecargaNautaMLC);
                                    operacion.setColor(Color.parseColor("#1ad910"));
                                    break;
                                case "Recarga Nauta Hogar 4G":
                                    operacion.setOperacion(OperationType.RecargaNautaHogar4G);
                                    operacion.setColor(Color.parseColor("#3B4BE8"));
                                    break;
                                case "Gigas Nauta Hogar 4G":
                                    operacion.setOperacion(OperationType.GigasNautaHogare4G);
                                    operacion.setColor(Color.parseColor("#1F1368"));
                                    break;
                                case "Visitas-Recorridos":
                                    operacion.setOperacion(OperationType.VisitaRecorridos);
                                    operacion.setColor(Color.parseColor("#eab676"));
                                    break;
                                case "Mi Turno":
                                    operacion.setOperacion(OperationType.ReservasTicket);
                                    operacion.setColor(Color.parseColor("#591ed9"));
                                    break;

                            }

                            // Only records with a recognized service are kept, and each one also
                            // stores the raw service text.
                            if (operacion.getOperacion() != null) {
                                operacion.setTipo_operacion_string(sms.getServicio());
                                operacionPojoList.add(operacion);
                                isOkOpertionForEntity = true;
                            }
                        } catch (Exception ex) {
                            isOkOpertionForEntity = false;
                            Log.d("Error", ex.toString());
                        }
                    }

                    if (isOkOpertionForEntity) {
                        MonthlyAgencyStats operacionItem = new MonthlyAgencyStats();
                        operacionItem.setAgencia(modulo);
                        operacionItem.setOperacionesEstaditicas(operacionPojoList);
                        operacionItem.setMes(_mes);
                        operacionItem.setAnno(_anno);

                        itemsConsulta.add(operacionItem);
                    }

                }
            }

            // Stored in the static cache so that later adapters reuse it; cargarDatos() queries
            // the database only while this field is null.
            AppUtils.itemsOperacionList = itemsConsulta;

            this.itemList = AppUtils.itemsOperacionList;
        } else {
            this.itemList = AppUtils.itemsOperacionList;
        }
    }

    /**
     * Reloads one agent for a month from 1 to 12 and a year, and swaps its entry in itemList.
     * Returns false, with the list untouched, when the query throws or finds no records. Unlike
     * cargarDatos(), it does not catch a bad amount here; that error reaches the caller.
     */
    private boolean cargarDatos(PaymentAgent modulo, int mes, int anno) {

        List<RecordSMS> recordSMS = new ArrayList<RecordSMS>();
        List<OperationRecord> operacionPojoList = null;
        try {
            recordSMS = DatabaseManager.getInstance().getRecordSMSBetweenDates(modulo, mes, anno);
        } catch (Exception ex) {
            return false;
        }

        if (recordSMS != null && recordSMS.size() > 0) {
            operacionPojoList = new ArrayList<OperationRecord>();

            for (RecordSMS sms : recordSMS) {
                OperationRecord operacion = new OperationRecord();

                Currency moneda = null;
                // Same currency mapping as in cargarDatos(); unknown strings give a null currency.
                switch (sms.getMoneda()) {
                    case "CUP":
                        moneda = Currency.CUP;
                        break;
                    case "CUC":
                        moneda = Currency.CUC;
                        break;
                    case "USD":
                        moneda = Currency.USD;
                        break;
                    case "MLC":
                        moneda = Currency.MLC;
                        break;
                }

                operacion.setImporte(Float.parseFloat(sms.getMonto()));
                operacion.setTipoMoneda(moneda);
                operacion.setDiaOperacion(sms.getFecha());

                // Same service-to-type table as in cargarDatos(). Records with a service not
                // listed keep a null operation and are dropped below.
                switch (sms.getServicio()) {
                    case "Recarga Movil":
                    case "Recarga Móvil":
                        operacion.setOperacion(OperationType.Recarga_Movil);
                        operacion.setColor(Color.parseColor("#AA66CC"));
                        break;
                    case "Recarga Propia":
                        operacion.setOperacion(OperationType.Recarga_Propia);
                        operacion.setColor(Color.parseColor("#33B5E5"));
                        break;
                    case "Nauta Hogar":
                        operacion.setOperacion(OperationType.Recarga_Nauta_Hogar_Banco);
                        operacion.setColor(Color.parseColor("#1D3557"));
                        break;
                    case "Recarga Nauta":
                        operacion.setOperacion(OperationType.Recarga_Nauta);
                        operacion.setColor(Color.parseColor("#99CC00"));
                        break;
                    case "Pago Telefono":
                    case "Pago Teléfono(P)":
                    case "Pago Teléfono(T)":
                        operacion.setOperacion(OperationType.Pago_Telefono);
                        operacion.setColor(Color.parseColor("#FFBB33"));
                        break;
                    case "Pago Factura":
                        operacion.setOperacion(OperationType.Pago_Factura_Telefonica);
                        operacion.setColor(Color.parseColor("#33B5E5"));
                        break;
                    case "Pago Electricidad":
                        operacion.setOperacion(OperationType.Pago_Electricidad);
                        operacion.setColor(Color.parseColor("#FF4444"));
                        break;
                    case "Pago Agua":
                        operacion.setOperacion(OperationType.Pago_Agua);
                        operacion.setColor(Color.parseColor("#00796B"));
                        break;
                    case "Pago ONAT":
                        operacion.setOperacion(OperationType.Pago_ONAT);
                        operacion.setColor(Color.parseColor("#FFEB3B"));
                        break;
                    case "Transferencia":
                        operacion.setOperacion(OperationType.Transferencia);
                        operacion.setColor(Color.parseColor("#536DFE"));
                        break;
                    case "Recarga de Saldo Móvil":
                        operacion.setOperacion(OperationType.Recarga_Movil_Banco);
                        operacion.setColor(Color.parseColor("#AA66CC"));
                        break;
                    case "Amortizacion":
                        operacion.setOperacion(OperationType.Amortizacion);
                        operacion.setColor(Color.parseColor("#E91E63"));
                        break;
                    case "Pago Gas":
                        operacion.setOperacion(OperationType.Pago_Gas);
                        operacion.setColor(Color.parseColor("#CC8B66"));
                        break;
                    case "Giro postal":
                        operacion.setOperacion(OperationType.Giro);
                        operacion.setColor(Color.parseColor("#CD5C5C"));
                        break;
                    case "Compra en linea":
                        operacion.setOperacion(OperationType.Compra_En_Linea);
                        operacion.setColor(Color.parseColor("#8FD500"));
                        break;
                    case "Recarga nauta banco":
                        operacion.setOperacion(OperationType.Recarga_Nauta_Banco);
                        operacion.setColor(Color.parseColor("#001489"));
                        break;
                    case "Joven Club":
                        operacion.setOperacion(OperationType.JClub);
                        operacion.setColor(Color.parseColor("#A8DADC"));
                        break;
                    case "Aporte Patrimonio":
                        operacion.setOperacion(OperationType.Aporte_Patrimonio);
                        operacion.setColor(Color.parseColor("#4D727C"));
                        break;
                    case "Combustible":
                        operacion.setOperacion(OperationType.Ticket_Combustible_Gestion);
                        operacion.setColor(Color.parseColor("#c78b00"));
                        break;
                    case "MiBoleto":
                        operacion.setOperacion(OperationType.Ticket_MiBoleto_Gestion);
                        operacion.setColor(Color.parseColor("#c78b00"));
                        break;
                    case "Caja Extra":
                        operacion.setOperacion(OperationType.CajaExtra);
                        operacion.setColor(Color.parseColor("#00c73c"));
                        break;
                    case "Sello de Timbre":
                        operacion.setOperacion(OperationType.SelloTimbre);
                        operacion.setColor(Color.parseColor("#d17c0a"));
                        break;
                    case "Recarga CUP Monedero":
                    case "Recarga CUP Bolsa":
                        operacion.setOperacion(OperationType.RecargaCUPBolsa);
                        operacion.setColor(Color.parseColor("#d23918"));
                        break;
                    case "Paquete MLC":
                        operacion.setOperacion(OperationType.PaqueteMLC);
                        operacion.setColor(Color.parseColor("#d0dd2a"));
                        break;
                    case "Recarga Nauta MLC":
                        operacion.setOperacion(OperationType.RecargaNautaMLC);
                        operacion.setColor(Color.parseColor("#1ad910"));
                        break;
                    case "Recarga Nauta Hogar 4G":
                        operacion.setOperacion(OperationType.RecargaNautaHogar4G);
                        operacion.setColor(Color.parseColor("#3B4BE8"));
                        break;
                    case "Gigas Nauta Hogar 4G":
                        operacion.setOperacion(OperationType.GigasNautaHogare4G);
                        operacion.setColor(Color.parseColor("#1F1368"));
                        break;
                    case "Visitas-Recorridos":
                        operacion.setOperacion(OperationType.VisitaRecorridos);
                        operacion.setColor(Color.parseColor("#eab676"));
                        break;
                    case "Mi Turno":
                        operacion.setOperacion(OperationType.ReservasTicket);
                        operacion.setColor(Color.parseColor("#591ed9"));
                        break;

                }

                if (operacion.getOperacion() != null) {
                    operacion.setTipo_operacion_string(sms.getServicio());
                    operacionPojoList.add(operacion);
                }
            }

            MonthlyAgencyStats operacionItem = new MonthlyAgencyStats();
            // The adapter's own list, not a copy, so the replacement below changes itemList and,
            // when they are the same object, the AppUtils cache too.
            List<MonthlyAgencyStats> itemsOperacionList = this.itemList;
            operacionItem.setAgencia(modulo);
            operacionItem.setOperacionesEstaditicas(operacionPojoList);
            operacionItem.setMes(mes);
            operacionItem.setAnno(anno);

            // Remove followed by add at the same index keeps the card in its position. If no entry
            // has this agent, nothing is inserted, yet the method still returns true.
            for (int i = 0; i < itemsOperacionList.size(); i++) {
                if (itemsOperacionList.get(i).getAgencia() == modulo) {
                    itemsOperacionList.remove(i);
                    itemsOperacionList.add(i, operacionItem);
                }
            }

            AppUtils.itemsOperacionList = itemsOperacionList;
            this.itemList = AppUtils.itemsOperacionList;

            return true;
        } else return false;
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.lsuoywikeotcz, viewGroup, false);

        return new StatsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StatsViewHolder customViewHolder, final int i) {

        // agencia must be set before the picker is used, because mostrarCalendario reloads data
        // for this agent.
        customViewHolder.operacionesEstaditicas = this.itemList.get(i).getOperacionesEstaditicas();
        customViewHolder.agencia = this.itemList.get(i).getAgencia();
        // generateDataCharts must run before any handler from eventosOnClick fires, since those
        // handlers read data1, data2 and the legend adapters it creates.
        customViewHolder.generateDataCharts(this.itemList.get(i), this.itemList.get(i).getAgencia());

        customViewHolder.eventosOnClick();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list, for example after a failed load in the constructor, shows no items.
        return (this.itemList != null) ? this.itemList.size() : 0;
    }

    /**
     * Click callback shared by all holders and set through setOnItemClickListener. While it is
     * null, taps are not forwarded.
     */
    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
