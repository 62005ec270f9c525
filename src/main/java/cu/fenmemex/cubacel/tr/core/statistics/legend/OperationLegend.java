/*
 * Turns a list of OperationRecord into legend entries and per-currency chart values. Both
 * constructors run generarLeyenda, which stores the records and builds one LegendEntry per
 * distinct operation, or per distinct operation and currency pair when todas_las_monedas is true.
 * Three aggregators then walk OperationType.values(). For each type that appears anywhere in the
 * records, they count or sum the records in one CurrencyType and tag the result with getColor's
 * color, and they return null when the total is under 0.1. getStringOperacionByEnum supplies the
 * legend labels.
 */
package cu.fenmemex.cubacel.tr.core.statistics.legend;

import android.graphics.Color;

import cu.fenmemex.cubacel.tr.tm.model.OperationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.o_2;

public class OperationLegend {


    public List<Integer> listColor = new ArrayList<>();
    /**
     * Stored by generarLeyenda and read by all three aggregators; a null list makes generarLeyenda
     * throw NullPointerException in its loop.
     */
    public List<OperationRecord> operacionesPojos;

    /**
     * Entries appear in the order in which each key first occurs in the records.
     */
    public List<LegendEntry> leyenda;

    /**
     * Same as passing true: entries are keyed by both operation and currency.
     */
    public OperationLegend(List<OperationRecord> operacionesPojos) {
        generarLeyenda(operacionesPojos, true);
    }

    public OperationLegend(List<OperationRecord> operacionesPojos, boolean todas_las_monedas) {
        generarLeyenda(operacionesPojos, todas_las_monedas);
    }

    /**
     * Deduplicates by asking operationExistInLeyenda about each record, so the first record of
     * each key decides the entry's color, literal and currency. Example: Transferencia records in
     * two currencies give two entries with true, each label ending in the currency's string form,
     * and one entry labelled "Transferencia" with false.
     */
    private void generarLeyenda(List<OperationRecord> operacionesPojos, boolean todas_las_monedas) {
        this.operacionesPojos = operacionesPojos;
        // operationExistInLeyenda reads this list, so it must exist, empty, before the first
        // record is checked.
        leyenda = new ArrayList<>();

        for (OperationRecord operationRecord : this.operacionesPojos) {

            if (!operationExistInLeyenda(operationRecord, todas_las_monedas)) {
                LegendEntry legendEntry = new LegendEntry();
                // The color is the record's own, not the one getColor would give for the
                // operation.
                legendEntry.setColor(operationRecord.getColor());
                legendEntry.setLeyenda(todas_las_monedas
                        ? getStringOperacionByEnum(operationRecord.getOperacion()) + " " + operationRecord.getTipoMoneda()
                        : getStringOperacionByEnum(operationRecord.getOperacion()));
                legendEntry.setOperacion_literal(operationRecord.getTipo_operacion_string());
                legendEntry.setOperacion(operationRecord.getOperacion());
                legendEntry.setMoneda(operationRecord.getTipoMoneda());
                leyenda.add(legendEntry);
            }
        }
    }

    public List<OperationRecord> getOperacionesPojos() {
        return operacionesPojos;
    }

    /**
     * For each type, value counts only the records in currencyType, but existe turns true for a
     * record of that type in any currency. So a type present only in other currencies stays in the
     * result at 0.001 instead of being dropped. Example: two Pago_Agua records in the requested
     * currency and one Giro record in another give [2, 0.001], which sums to 2.001 and is
     * returned.
     */
    public List<o_2> getCantidadOperacionesPayMoneda(CurrencyType currencyType) {
        List<o_2> entries = new ArrayList<>();
        for (OperationType operationType : OperationType.values()) {
            boolean existe = false;
            float value = 0;
            for (OperationRecord operationRecord : operacionesPojos) {
                if (operationRecord.getOperacion() == operationType) {
                    if (operationRecord.getTipoMoneda() == currencyType) {
                        value++;
                    }
                    existe = true;
                }
            }
            if (existe) {//si existe esa categoria
                int color = getColor(operationType);
                // 0.001 keeps a type that has no records in this currency as a nonzero value.
                entries.add(new o_2(value == 0 ? 0.001f : value, color));
            }
        }
        float suma = 0;
        for (o_2 entry : entries) {
            suma += entry.getValue();
        }
        // Placeholders add only 0.001 each, so when no record matches the currency, fewer than 100
        // present types give a total below 0.1 and the method returns null; callers must handle
        // null.
        if (suma < 0.1f) {
            return null;
        }

        return entries;
    }


    /**
     * Same counting and 0.001 placeholder as getCantidadOperacionesPayMoneda, but each
     * OperationAmount also carries its OperationType.
     */
    public List<OperationAmount> getCantidadOperacionesPayMonedaNEW(CurrencyType currencyType) {
        List<OperationAmount> entries = new ArrayList<>();
        for (OperationType operationType : OperationType.values()) {
            boolean existe = false;
            float value = 0;
            for (OperationRecord operationRecord : operacionesPojos) {
                if (operationRecord.getOperacion() == operationType) {
                    if (operationRecord.getTipoMoneda() == currencyType) {
                        value++;
                    }
                    existe = true;
                }
            }
            if (existe) {//si existe esa categoria
                int color = getColor(operationType);
                entries.add(new OperationAmount(value == 0 ? 0.001f : value, color, operationType));
            }
        }
        float suma = 0;
        for (OperationAmount entry : entries) {
            suma += entry.getValue();
        }
        if (suma < 0.1f) {
            return null;
        }

        return entries;
    }

    /**
     * Sums getImporte instead of counting. A type whose amounts in this currency add to exactly
     * zero also becomes 0.001.
     */
    public List<o_2> getImporteOperacionesPayMoneda(CurrencyType currencyType) {
        List<o_2> entries = new ArrayList<>();
        for (OperationType operationType : OperationType.values()) {
            boolean existe = false;
            float value = 0;
            for (OperationRecord operationRecord : operacionesPojos) {
                if (operationRecord.getOperacion() == operationType) {
                    if (operationRecord.getTipoMoneda() == currencyType) {
                        value += operationRecord.getImporte();
                    }
                    existe = true;
                }
            }
            if (existe) {//si existe esa categoria
                int color = getColor(operationType);
                entries.add(new o_2(value == 0 ? 0.001f : value, color));
            }
        }
        float suma = 0;
        for (o_2 entry : entries) {
            suma += entry.getValue();
        }

        // Here the 0.1 threshold applies to money totals, so a total such as 0.05 returns null as
        // well.
        if (suma < 0.1f) {
            return null;
        }
        return entries;
    }

    /**
     * Linear scan of leyenda. With true a match needs both operation and currency to be equal;
     * with false the operation alone is enough.
     */
    public boolean operationExistInLeyenda(OperationRecord op, boolean todas_las_monedas) {
        if (leyenda.isEmpty()) {
            return false;
        }

        for (LegendEntry entry : leyenda) {
            if (todas_las_monedas) {
                if (entry.getOperacion() == op.getOperacion() && entry.getMoneda() == op.getTipoMoneda()) {
                    return true;
                }
            } else {
                if (entry.getOperacion() == op.getOperacion()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Switches on name(), so the cases compare strings. Recarga_Movil and Recarga_Movil_Banco
     * share one color, and so do Pago_Factura_Telefonica and Recarga_Propia.
     */
    public int getColor(OperationType operationType) {
        switch (operationType.name()) {
            case "Pago_Electricidad":
                return Color.parseColor("#FF4444");
            case "Pago_Telefono":
                return Color.parseColor("#FFBB33");
            case "Pago_Factura_Telefonica":
                return Color.parseColor("#33B5E5");
            case "Recarga_Movil_Banco":
                return Color.parseColor("#AA66CC");
            case "Pago_Agua":
                return Color.parseColor("#00796B");
            case "Transferencia":
                return Color.parseColor("#536DFE");
            case "Recarga_Movil":
                return Color.parseColor("#AA66CC");
            case "Pago_Gas":
                return Color.parseColor("#CC8B66");
            case "Recarga_Nauta_Banco":
                return Color.parseColor("#001489");
            case "Recarga_Nauta":
                return Color.parseColor("#99CC00");
            case "Amortizacion":
                return Color.parseColor("#E91E63");
            case "Pago_ONAT":
                return Color.parseColor("#FFEB3B");
            case "Giro":
                return Color.parseColor("#CD5C5C");
            case "TVoeRHaRZ2":
                return Color.parseColor("#8FD500");
            case "Recarga_Propia":
                return Color.parseColor("#33B5E5");
            case "Recarga_Nauta_Hogar_Banco":
                return Color.parseColor("#1D3557");
            case "JClub":
                return Color.parseColor("#A8DADC");
            case "RecargaCUPBolsa":
                return Color.parseColor("#d23918");
            case "Aporte_Patrimonio":
                return Color.parseColor("#4D727C");
            case "Ticket_Combustible_Gestion":
                return Color.parseColor("#c78b00");
            case "CajaExtra":
                return Color.parseColor("#00c73c");
            case "SelloTimbre":
                return Color.parseColor("#d17c0a");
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


        }
        // Reached by any name without a case, such as Ticket_MiBoleto_Gestion, even though that
        // type does have a label in getStringOperacionByEnum.
        return Color.parseColor("#FFFFFF");
    }

    /**
     * Builds a new HashMap on every call and looks the type up by name(). A type missing from the
     * map gives null, which the label concatenation in generarLeyenda turns into the text "null".
     * A null operationType throws inside the try, and the method returns "error".
     */
    public String getStringOperacionByEnum(OperationType operationType) {
        try {

            Map<String, String> IDtoNombreOperacionMap = new HashMap<>();
            IDtoNombreOperacionMap.put(OperationType.Pago_Electricidad.name(), "Pago Electricidad");
            IDtoNombreOperacionMap.put(OperationType.Pago_Telefono.name(), "Pago Tel\u00e9fono");
            IDtoNombreOperacionMap.put(OperationType.Pago_Agua.name(), "Pago Agua");
            IDtoNombreOperacionMap.put(OperationType.Transferencia.name(), "Transferencia");
            IDtoNombreOperacionMap.put(OperationType.Pago_Factura_Telefonica.name(), "Factura Telef\u00f3nica");
            IDtoNombreOperacionMap.put(OperationType.Recarga_Movil.name(), "Recarga M\u00f3vil");
            IDtoNombreOperacionMap.put(OperationType.Recarga_Nauta.name(), "Recarga Nauta");
            // Shares its label with Recarga_Movil. Legend deduplication compares enum values, not
            // labels, so the two still form separate entries.
            IDtoNombreOperacionMap.put(OperationType.Recarga_Movil_Banco.name(), "Recarga M\u00f3vil");
            IDtoNombreOperacionMap.put(OperationType.Amortizacion.name(), "Amortizaci\u00f3n");
            IDtoNombreOperacionMap.put(OperationType.Pago_ONAT.name(), "Pago ONAT");
            IDtoNombreOperacionMap.put(OperationType.Pago_Gas.name(), "Pago Gas");
            IDtoNombreOperacionMap.put(OperationType.Recarga_Nauta_Banco.name(), "Recarga Nauta");

            IDtoNombreOperacionMap.put(OperationType.Giro.name(), "Giro Postal");
            IDtoNombreOperacionMap.put(OperationType.TVoeRHaRZ2.name(), "Compra en linea");

            IDtoNombreOperacionMap.put(OperationType.Recarga_Propia.name(), "Recarga Propia");
            IDtoNombreOperacionMap.put(OperationType.Recarga_Nauta_Hogar_Banco.name(), "Nauta Hogar");


            IDtoNombreOperacionMap.put(OperationType.JClub.name(), "Joven Club");
            IDtoNombreOperacionMap.put(OperationType.Aporte_Patrimonio.name(), "Aporte Patrimonio");
            IDtoNombreOperacionMap.put(OperationType.Ticket_Combustible_Gestion.name(), "Combustible");
            IDtoNombreOperacionMap.put(OperationType.Ticket_MiBoleto_Gestion.name(), "MiBoleto");
            IDtoNombreOperacionMap.put(OperationType.CajaExtra.name(), "Caja Extra");
            IDtoNombreOperacionMap.put(OperationType.SelloTimbre.name(), "Sello de Timbre");

            IDtoNombreOperacionMap.put(OperationType.RecargaCUPBolsa.name(), "Recarga CUP Bolsa");
            // This put replaces the previous one for the same key, so RecargaCUPBolsa is labelled
            // "Recarga CUP Monedero".
            IDtoNombreOperacionMap.put(OperationType.RecargaCUPBolsa.name(), "Recarga CUP Monedero");
            IDtoNombreOperacionMap.put(OperationType.PaqueteMLC.name(), "Paquete MLC");
            IDtoNombreOperacionMap.put(OperationType.RecargaNautaMLC.name(), "Recarga Nauta MLC");
            IDtoNombreOperacionMap.put(OperationType.RecargaNautaHogar4G.name(), "Recarga Nauta Hogar 4G");
            IDtoNombreOperacionMap.put(OperationType.GigasNautaHogare4G.name(), "Gigas Nauta Hogar 4G");
            IDtoNombreOperacionMap.put(OperationType.VisitaRecorridos.name(), "Visitas-Recorridos");
            IDtoNombreOperacionMap.put(OperationType.ReservasTicket.name(), "Mi Turno");


            return IDtoNombreOperacionMap.get(operationType.name());
        } catch (Exception e) {

            return "error";

        }

    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object's legend.
     */
    public List<LegendEntry> getLeyenda() {
        return leyenda;
    }
}
