/*
 * Turns a list of operation records into pie-chart data: a legend of distinct operation entries
 * and, per currency, slices sized by record count or by summed amount. Both constructors run
 * generarLeyenda, which keeps the record list and fills leyenda in the order each operation, or
 * each operation and currency pair, first appears. The slice methods then walk that legend, skip
 * operation types already handled, and scan all records for a matching type and currency. Each
 * slice takes its colour from getColor, so slices match the legend swatches. Either slice method
 * returns null when no record matches the currency.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.chart;

import android.graphics.Color;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.SliceValue;

public class ChartDataBuilder {
    /**
     * Holds the record list from the last generarLeyenda call, kept as passed in; the slice
     * methods rescan it on every call.
     */
    public List<OperationRecord> operacionesPojos;
    public List<LegendItem> leyenda;
    public List<Integer> listColor = new ArrayList<>();
    /**
     * Holds distinct operation types in the order they first appear in the records; each
     * generarLeyenda call clears and refills it.
     */
    private List<OperationType> ordenOperaciones = new ArrayList<>();

    /**
     * The one-argument form splits the legend by currency, the same as passing true.
     */
    public ChartDataBuilder(List<OperationRecord> operaciones) {
        generarLeyenda(operaciones, true);
    }

    public ChartDataBuilder(List<OperationRecord> operaciones, boolean desgloceMoneda) {
        generarLeyenda(operaciones, desgloceMoneda);
    }

    /**
     * Maps an operation type to its display label through a map that is rebuilt on every call. Two
     * pairs share a label: Recarga_Movil and Recarga_Movil_Banco both give "Recarga Móvil", and
     * the two Nauta recharge types both give "Recarga Nauta". A type with no entry gives null, and
     * a null argument throws on name() inside the try, so the method returns "error".
     */
    public String getStringOperacionByEnum(OperationType operationEntity) {
        Map<String, String> map = new HashMap<>();
        map.put(OperationType.Pago_Electricidad.name(), "Pago Electricidad");
        map.put(OperationType.Pago_Telefono.name(), "Pago Teléfono");
        map.put(OperationType.Pago_Agua.name(), "Pago Agua");
        map.put(OperationType.Transferencia.name(), "Transferencia");
        map.put(OperationType.Pago_Factura_Telefonica.name(), "Factura Telefónica");
        map.put(OperationType.Recarga_Movil.name(), "Recarga Móvil");
        map.put(OperationType.Recarga_Nauta.name(), "Recarga Nauta");
        map.put(OperationType.Recarga_Movil_Banco.name(), "Recarga Móvil");
        map.put(OperationType.Amortizacion.name(), "Amortización");
        map.put(OperationType.Pago_ONAT.name(), "Pago ONAT");
        map.put(OperationType.Pago_Gas.name(), "Pago Gas");
        map.put(OperationType.Recarga_Nauta_Banco.name(), "Recarga Nauta");
        map.put(OperationType.Giro.name(), "Giro Postal");
        map.put(OperationType.Compra_En_Linea.name(), "Compra en linea");
        map.put(OperationType.Recarga_Propia.name(), "Recarga Propia");
        map.put(OperationType.Recarga_Nauta_Hogar_Banco.name(), "Nauta Hogar");
        map.put(OperationType.JClub.name(), "Joven Club");
        map.put(OperationType.Aporte_Patrimonio.name(), "Aporte Patrimonio");
        map.put(OperationType.Ticket_Combustible_Gestion.name(), "Combustible");
        map.put(OperationType.Ticket_MiBoleto_Gestion.name(), "MiBoleto");
        map.put(OperationType.CajaExtra.name(), "Caja Extra");
        map.put(OperationType.SelloTimbre.name(), "Sello de Timbre");
        map.put(OperationType.RecargaCUPBolsa.name(), "Recarga CUP Bolsa");
        map.put(OperationType.PaqueteMLC.name(), "Paquete MLC");
        map.put(OperationType.RecargaNautaMLC.name(), "Recarga Nauta MLC");
        map.put(OperationType.RecargaNautaHogar4G.name(), "Recarga Nauta Hogar 4G");
        map.put(OperationType.GigasNautaHogare4G.name(), "Gigas Nauta Hogar 4G");
        map.put(OperationType.VisitaRecorridos.name(), "Visitas-Recorridos");
        map.put(OperationType.ReservasTicket.name(), "Mi Turno");


        try {
            return map.get(operationEntity.name());
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Fills leyenda with one LegendItem per distinct operation, or per distinct operation and
     * currency when conMoneda is true, in first-appearance order. With conMoneda true, records
     * Transferencia CUP, Transferencia MLC and Transferencia CUP give two entries, "Transferencia
     * CUP" and "Transferencia MLC"; with false they give one, "Transferencia". Each call replaces
     * the legend rather than adding to it, and an empty list gives an empty legend.
     */
    private void generarLeyenda(List<OperationRecord> operaciones, boolean conMoneda) {

        this.operacionesPojos = operaciones;
        leyenda = new ArrayList<>();
        this.ordenOperaciones.clear();
        // Agrupar operaciones por tipo
        Map<OperationType, List<OperationRecord>> operacionesPorTipo = new HashMap<>();
        for (OperationRecord operacion : operacionesPojos) {
            OperationType key = operacion.getOperacion();
            if (!operacionesPorTipo.containsKey(key)) {
                operacionesPorTipo.put(key, new ArrayList<>());
            }
            operacionesPorTipo.get(key).add(operacion);
        }

        // Procesar operaciones y generar leyenda
        for (OperationRecord operacion : operacionesPojos) {
            OperationType key = operacion.getOperacion();


            // The check scans the legend built so far. Later duplicates are dropped, so an entry's
            // literal text and currency come from the first matching record.
            if (!operationExistInLeyenda(operacion, conMoneda)) {
                LegendItem itemLeyenda = new LegendItem();
                itemLeyenda.setColor(this.getColor(operacion.getOperacion()));

                if (conMoneda) {
                    // The currency is appended through the enum's name, giving labels such as
                    // "Pago Agua MLC".
                    itemLeyenda.setLeyenda(this.getStringOperacionByEnum(operacion.getOperacion()) + " " + operacion.getTipoMoneda());
                } else {
                    itemLeyenda.setLeyenda(this.getStringOperacionByEnum(operacion.getOperacion()));
                }

                itemLeyenda.setOperacion_literal(operacion.getTipo_operacion_string());
                itemLeyenda.setOperacion(operacion.getOperacion());
                itemLeyenda.setMoneda(operacion.getTipoMoneda());
                leyenda.add(itemLeyenda);

                // Guardar el orden original de las operaciones
                if (!ordenOperaciones.contains(operacion.getOperacion())) {
                    // When the legend is split by currency, one type can add several entries, so
                    // the contains check keeps each type only once in the order list.
                    ordenOperaciones.add(operacion.getOperacion());
                }
            }
        }
    }

    /**
     * Reports whether the legend already holds the record's operation, and also its currency when
     * conMoneda is true. Enum constants compared with == behave the same as equals. An empty
     * legend returns false at once.
     */
    public boolean operationExistInLeyenda(OperationRecord operacion, boolean conMoneda) {
        if (leyenda.isEmpty())
            return false;

        for (LegendItem legendItem : leyenda) {
            if (conMoneda) {
                if (legendItem.getOperacion() == operacion.getOperacion() && legendItem.getMoneda() == operacion.getTipoMoneda()) {
                    return true;
                }
            } else {
                if (legendItem.getOperacion() == operacion.getOperacion()) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<OperationRecord> getOperacionesPojos() {
        return operacionesPojos;
    }

    public List<LegendItem> getLeyenda() {
        return leyenda;
    }

    /**
     * Returns a fixed colour per operation type name, and white for any type without a case. Some
     * types share a colour, such as Recarga_Movil and Recarga_Movil_Banco, or
     * Pago_Factura_Telefonica and Recarga_Propia, so their slices look alike. A null type throws
     * on name().
     */
    public int getColor(OperationType operationEntity) {
        switch (operationEntity.name()) {
            case "Pago_Factura_Telefonica":
                return Color.parseColor("#33B5E5");
            case "Recarga_Movil":
                return Color.parseColor("#AA66CC");
            case "Recarga_Nauta":
                return Color.parseColor("#99CC00");
            case "Pago_Telefono":
                return Color.parseColor("#FFBB33");
            case "Pago_Electricidad":
                return Color.parseColor("#FF4444");
            case "Pago_Agua":
                return Color.parseColor("#00796B");
            case "Transferencia":
                return Color.parseColor("#536DFE");
            case "Pago_ONAT":
                return Color.parseColor("#FFEB3B");
            case "Amortizacion":
                return Color.parseColor("#E91E63");
            case "Recarga_Movil_Banco":
                return Color.parseColor("#AA66CC");
            case "Pago_Gas":
                return Color.parseColor("#CC8B66");
            case "Recarga_Nauta_Banco":
                return Color.parseColor("#001489");
            case "Giro":
                return Color.parseColor("#CD5C5C");
            case "Compra_En_Linea":
                return Color.parseColor("#8FD500");
            case "Recarga_Propia":
                return Color.parseColor("#33B5E5");
            case "Recarga_Nauta_Hogar_Banco":
                return Color.parseColor("#1D3557");
            case "JClub":
                return Color.parseColor("#A8DADC");
            case "Aporte_Patrimonio":
                return Color.parseColor("#4D727C");
            case "Ticket_Combustible_Gestion":
                return Color.parseColor("#c78b00");
            case "CajaExtra":
                return Color.parseColor("#00c73c");
            case "SelloTimbre":
                return Color.parseColor("#d17c0a");
            case "RecargaCUPBolsa":
                return Color.parseColor("#d23918");
            case "PaqueteMLC":
                return Color.parseColor("#d0dd2a");
            case "RecargaNautaMLC":
                return Color.parseColor("#1ad910");
            case "RecargaNautaHogar4G":
                return Color.parseColor("#3B4BE8");
            case "GigasNautaHogare4G":
                return Color.parseColor("#1F1368");
            case "VisitaRecorridos":
                return Color.parseColor("#eab676");
            case "ReservasTicket":
                return Color.parseColor("#591ed9");
            default:
                return Color.parseColor("#FFFFFF");
        }
    }

    /**
     * Gives one slice per operation in the legend, counting the records of that operation in the
     * given currency. Three CUP Transferencia records give a slice of 3. Entries with no match are
     * left out.
     */
    public List<SliceValue> getCantidadOperacionesPayMoneda(Currency monedaEntity) {
        List<SliceValue> list = new ArrayList<>();
        List<OperationType> vistas = new ArrayList<>();
        for (LegendItem legendItem : this.leyenda) {
            OperationType e = legendItem.getOperacion();
            // A currency-split legend can list one type several times; skipping types already seen
            // prevents duplicate slices, both here and in the amount method.
            if (vistas.contains(e)) continue;
            vistas.add(e);
            float contador = 0;
            for (OperationRecord operacion : this.operacionesPojos) {
                if (operacion.getOperacion() == e) {
                    if (operacion.getTipoMoneda() == monedaEntity) {
                        contador++;
                    }
                }
            }
            int color = this.getColor(e);
            if (contador > 0) {
                SliceValue sl = new SliceValue(contador, color);
                list.add(sl);
            }
        }
        // Only positive counts become slices, so the total is zero only when the list is empty.
        // The method then returns null rather than an empty list, so callers must check for null
        // before charting.
        float valor = 0;
        for (SliceValue l : list) {
            valor += l.getValue();
        }
        if (valor == 0) {
            return null;
        }

        return list;
    }

    /**
     * Follows the same walk as the count method, but each slice's value is the sum of getImporte
     * over the matching records. For example, Pago Agua records of 10.5 CUP, 4.5 CUP and 7 MLC
     * give a CUP slice of 15 for that type. A type whose sum is zero or negative gets no slice,
     * and the method returns null when no slice remains.
     */
    public List<SliceValue> getImporteOperacionesPayMoneda(Currency monedaEntity) {
        List<SliceValue> list = new ArrayList<>();
        List<OperationType> vistas = new ArrayList<>();
        for (LegendItem legendItem : this.leyenda) {
            OperationType e = legendItem.getOperacion();
            if (vistas.contains(e)) continue;
            vistas.add(e);
            float importe = 0;
            for (OperationRecord operacion : this.operacionesPojos) {
                if (operacion.getOperacion() == e) {
                    if (operacion.getTipoMoneda() == monedaEntity) {
                        importe += operacion.getImporte();
                    }
                }
            }
            int color = this.getColor(e);
            if (importe > 0) {
                SliceValue sl = new SliceValue(importe, color);
                list.add(sl);
            }
        }
        float valor = 0;
        for (SliceValue l : list) {
            valor += l.getValue();
        }
        if (valor == 0) {
            return null;
        }

        return list;
    }
}
