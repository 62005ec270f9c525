/*
 * Turns a list of operations into legend entries and pie-chart values. A constructor calls
 * generarLeyenda, which keeps one legend entry per operation, or per operation and currency when
 * considerarMonedas is true. The chart methods walk every Beh4r46Pp7 value in declaration order
 * and total the operations of one currency. They colour each slice through getColor and return
 * null when no real value remains. getStringOperacionByEnum supplies the label text for legend
 * entries.
 */
package cu.fenmemex.cubacel.tr.tm.informes.grafico;

import android.graphics.Color;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Beh4r46Pp7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.a.a.f.o_2;

public class LeyendaOperaciones {


    /*Lista de operaciones a la cual se calcula un leyenda -- Parametrizada*/
    public List<MYCuoHY2wQ> operacionesPojos;
    public List<wylnldyJfs> leyenda;
    public List<Integer> listColor = new ArrayList<>();

    /**
     * Defaults considerarMonedas to true, so a single operation type gets one legend entry per
     * currency.
     */
    public LeyendaOperaciones(List<MYCuoHY2wQ> operacionesPojos) {
        this.generarLeyenda(operacionesPojos, true);
    }

    public LeyendaOperaciones(List<MYCuoHY2wQ> operacionesPojos, boolean considerarMonedas){
        this.generarLeyenda(operacionesPojos, considerarMonedas);
    }

    /**
     * The first operation of each operation/currency key sets the entry's colour from its own
     * getColor(), not from getColor(operation) below. With [Agua CUP, Agua USD, Gas CUP], passing
     * true yields 3 entries and passing false yields 2. When currencies count, the label gains a
     * space and the currency's string form.
     */
    private void generarLeyenda(List<MYCuoHY2wQ> operacionesPojos, boolean considerarMonedas){
        this.operacionesPojos = operacionesPojos;
        leyenda = new ArrayList<>();
        for (MYCuoHY2wQ operacionesPoj : this.operacionesPojos) {
            if(!operationExistInLeyenda(operacionesPoj, considerarMonedas)){
                wylnldyJfs item = new wylnldyJfs();
                item.setColor(operacionesPoj.getColor());
                String leyendaStr = getStringOperacionByEnum(operacionesPoj.getOperacion());
                if (considerarMonedas) {
                    leyendaStr += " " + operacionesPoj.getTipoMoneda();
                }
                item.setLeyenda(leyendaStr);
                item.setOperacion_literal(operacionesPoj.getTipo_operacion_string());
                item.setOperacion(operacionesPoj.getOperacion());
                item.setMoneda(operacionesPoj.getTipoMoneda());

                leyenda.add(item);
            }
        }
    }

    /**
     * Counts the operations of each type in the given currency. A type that occurs in any currency
     * gets an entry, and a zero count becomes 0.001 so the type keeps a slot. Example: Agua twice
     * in CUP and Gas once in USD, asked for CUP, gives [2, 0.001].
     */
    public List<o_2> getCantidadOperacionesPayMoneda(OB7fQrJDQx moneda){
        List<o_2> lista = new ArrayList<>();
        for (Beh4r46Pp7 operacion:Beh4r46Pp7.values()) {
            boolean x = false;
            float contador = 0.0f;
            for (MYCuoHY2wQ op: operacionesPojos) {
                if(op.getOperacion() == operacion) {
                    if (op.getTipoMoneda() == moneda) {
                        contador = contador + 1.0f;
                    }
                    x = true;
                }
            }
            if(x){
                // Considerar que en caso de ser cero debe asignarsele 0?, esto en funcion de que ? o cual sea el valor que se muestra en el grafico!!!
                int _color = getColor(operacion);
                contador = contador == 0.0f?0.001f:contador;
                lista.add(new o_2(contador, _color));
            }
        }
        // Si solo quedan los valores minimos no hay operaciones en esa moneda
        float total = 0.0f;
        for (o_2 o:lista) {
            total = total + o.getValue();
        }
        // Any real count is at least 1, so a total below 0.1 can only come from 0.001
        // placeholders. For the example above, asking for a currency with no operations gives
        // 0.002 and returns null.
        if (total < 0.1f) {
            return null;
        }
        return lista;
    }

    /**
     * Same walk and null rule as getCantidadOperacionesPayMoneda, but each entry also carries its
     * Beh4r46Pp7 value alongside the count and colour.
     */
    public List<l1aeOL8lFq3> getCantidadOperacionesPayMonedaNEW(OB7fQrJDQx moneda){
        List<l1aeOL8lFq3> lista = new ArrayList<>();
        for (Beh4r46Pp7 operacion:Beh4r46Pp7.values()) {
            boolean x = false;
            float contador = 0.0f;
            for (MYCuoHY2wQ op: operacionesPojos) {
                if(op.getOperacion() == operacion) {
                    if (op.getTipoMoneda() == moneda) {
                        contador = contador + 1.0f;
                    }
                    x = true;
                }
            }
            if(x){
                // Considerar que en caso de ser cero debe asignarsele 0?, esto en funcion de que ? o cual sea el valor que se muestra en el grafico!!!
                int _color = getColor(operacion);
                contador = contador == 0.0f?0.001f:contador;
                lista.add(new l1aeOL8lFq3(contador, _color, operacion));
            }
        }
        // Si solo quedan los valores minimos no hay operaciones en esa moneda
        float total = 0.0f;
        for (l1aeOL8lFq3 o:lista) {
            total = total + o.getValue();
        }
        if (total < 0.1f) {
            return null;
        }
        return lista;
    }

    /**
     * Sums getImporte() per type in the given currency, with the same 0.001 placeholder for types
     * present only in other currencies. Here a real total below 0.1 also returns null, e.g.
     * amounts adding up to 0.05.
     */
    public List<o_2> getImporteOperacionesPayMoneda(OB7fQrJDQx moneda){
        List<o_2> lista = new ArrayList<>();
        for (Beh4r46Pp7 operacion:Beh4r46Pp7.values()) {
            boolean x = false;
            float importe = 0.0f;
            for (MYCuoHY2wQ op: operacionesPojos) {
                if(op.getOperacion() == operacion) {
                    if (op.getTipoMoneda() == moneda) {
                        importe = importe + op.getImporte();
                    }
                    x = true;
                }
            }
            if(x){
                int _color = getColor(operacion);
                importe = importe ==0.0f?0.001f:importe;
                lista.add(new o_2(importe, _color));
            }
        }
        float total = 0.0f;
        for (o_2 o:lista) {
            total = total + o.getValue();
        }
        if (total < 0.1f) {
            return null;
        }
        return lista;
    }

    /**
     * Looks up the colour by enum name. Names without a case keep the "#FFFFFF" value, and some
     * pairs share one value, such as Pago_Factura_Telefonica and Recarga_Propia.
     */
    public int getColor(Beh4r46Pp7 operation){
        int color = Color.parseColor("#FFFFFF");
        switch (operation.name()){
            case "Pago_Electricidad":
                color = Color.parseColor("#FF4444");
                break;
            case "Pago_Agua":
                color = Color.parseColor("#00796B");
                break;
            case "Pago_Telefono":
                color = Color.parseColor("#FFBB33");
                break;
            case "Pago_Factura_Telefonica":
                color = Color.parseColor("#33B5E5");
                break;
            case "Transferencia":
                color = Color.parseColor("#536DFE");
                break;
            case "Recarga_Propia":
                color = Color.parseColor("#33B5E5");
                break;
            case "Recarga_Movil":
                color = Color.parseColor("#AA66CC");
                break;
            case "Recarga_Movil_Banco":
                color = Color.parseColor("#AA66CC");
                break;
            case "Recarga_Nauta":
                color = Color.parseColor("#99CC00");
                break;
            case "Recarga_Nauta_Banco":
                color = Color.parseColor("#001489");
                break;
            case "Pago_Gas":
                color = Color.parseColor("#CC8B66");
                break;
            case "Pago_ONAT":
                color = Color.parseColor("#FFEB3B");
                break;
            case "Amortizacion":
                color = Color.parseColor("#E91E63");
                break;
            case "Giro":
                color = Color.parseColor("#CD5C5C");
                break;
            case "Ticket_Combustible_Gestion":
                color = Color.parseColor("#c78b00");
                break;
            case "FcAJJqpidY":
                color = Color.parseColor("#8FD500");
                break;
            case "JClub":
                color = Color.parseColor("#A8DADC");
                break;
            case "Aporte_Patrimonio":
                color = Color.parseColor("#4D727C");
                break;
            case "Recarga_Nauta_Hogar_Banco":
                color = Color.parseColor("#1D3557");
                break;
            case "CajaExtra":
                color = Color.parseColor("#00c73c");
                break;
            case "SelloTimbre":
                color = Color.parseColor("#d17c0a");
                break;
            default:{
                break;
            }
        }
        return color;
    }

    /*Indica si la operacion ya esta en la leyenda; segun el parametro considerarMonedas
    * se compara tambien la moneda, para no repetir elementos.
    * */

    public boolean operationExistInLeyenda(MYCuoHY2wQ operacionesPoj, boolean considerarMonedas){
        // Scans the whole legend linearly and returns true at the first entry whose operation
        // matches, also requiring the same currency when considerarMonedas is true.
        if(leyenda.isEmpty()){
            return false;
        }else {
            for (wylnldyJfs leyen :leyenda) {
                if(considerarMonedas){
                    if(leyen.getOperacion() == operacionesPoj.getOperacion() && leyen.getMoneda() == operacionesPoj.getTipoMoneda()){
                        return true;
                    }
                }else {
                    if (leyen.getOperacion() == operacionesPoj.getOperacion()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<MYCuoHY2wQ> getOperacionesPojos() {
        return operacionesPojos;
    }

    public List<wylnldyJfs> getLeyenda() {
        return leyenda;
    }

    /**
     * The map is rebuilt on every call. HashMap.get returns null for a name with no entry, and a
     * null item throws on name(), which the catch turns into "error". Recarga_Movil and
     * Recarga_Movil_Banco share one label, as do Recarga_Nauta and Recarga_Nauta_Banco.
     */
    public String getStringOperacionByEnum(Beh4r46Pp7 item){
        String operacion;
        Map<String, String> mesesSpinner = new HashMap<>();
        mesesSpinner.put(Beh4r46Pp7.Pago_Electricidad.name(), "Pago Electricidad");
        mesesSpinner.put(Beh4r46Pp7.Pago_Telefono.name(), "Pago Teléfono");
        mesesSpinner.put(Beh4r46Pp7.Pago_Agua.name(), "Pago Agua");
        mesesSpinner.put(Beh4r46Pp7.Transferencia.name(), "Transferencia");
        mesesSpinner.put(Beh4r46Pp7.Pago_Factura_Telefonica.name(), "Factura Telefónica");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Movil.name(), "Recarga Móvil");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Nauta.name(), "Recarga Nauta");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Movil_Banco.name(), "Recarga Móvil");
        mesesSpinner.put(Beh4r46Pp7.Amortizacion.name(), "Amortización");
        mesesSpinner.put(Beh4r46Pp7.Pago_ONAT.name(), "Pago ONAT");
        mesesSpinner.put(Beh4r46Pp7.Pago_Gas.name(), "Pago Gas");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Nauta_Banco.name(), "Recarga Nauta");
        mesesSpinner.put(Beh4r46Pp7.Giro.name(), "Giro Postal");
        mesesSpinner.put(Beh4r46Pp7.FcAJJqpidY.name(), "Compra en linea");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Propia.name(), "Recarga Propia");
        mesesSpinner.put(Beh4r46Pp7.Recarga_Nauta_Hogar_Banco.name(), "Nauta Hogar");
        mesesSpinner.put(Beh4r46Pp7.JClub.name(), "Joven Club");
        mesesSpinner.put(Beh4r46Pp7.Aporte_Patrimonio.name(), "Aporte Patrimonio");
        mesesSpinner.put(Beh4r46Pp7.Ticket_Combustible_Gestion.name(), "Combustible");
        mesesSpinner.put(Beh4r46Pp7.CajaExtra.name(), "Caja Extra");
        mesesSpinner.put(Beh4r46Pp7.SelloTimbre.name(), "Sello de Timbre");
        try {
            operacion = mesesSpinner.get(item.name());
        }catch (Exception e){
            operacion = "error";
        }
        return operacion;
    }
}
