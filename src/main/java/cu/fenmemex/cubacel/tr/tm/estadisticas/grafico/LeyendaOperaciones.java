/*
 * Turns a list of OperacionPojo into chart legend entries and per-entry totals for a pie chart.
 * The constructor stores the list and builds one LeyendaItem for each distinct operation, or for
 * each distinct operation-and-currency pair when moneda is true, kept in order of first
 * appearance. The four getters walk that legend and return one bol per legend entry, in the same
 * order, carrying the entry's color and a float sum of amounts or a count. The per-currency
 * variants return null instead of a list when every total is zero. The legend is fixed at
 * construction, so every getter depends on the moneda flag used there.
 */
package cu.fenmemex.cubacel.tr.tm.estadisticas.grafico;

import android.graphics.Color;

import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.S2NsowvlZ02.ryLfuo6K0r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.bdl;
import unnamed.bol;

public class LeyendaOperaciones {
    List operacionesPojos;
    List listColor;
    List leyenda;

    /**
     * Defaults to grouping by operation and currency, as if moneda were true.
     */
    public LeyendaOperaciones(List operacionesPojos) {
        this.listColor = new ArrayList();
        generarLeyenda(operacionesPojos,true);
    }

    public LeyendaOperaciones(List operacionesPojos,boolean moneda) {
        this.listColor = new ArrayList();
        generarLeyenda(operacionesPojos,moneda);
    }

    /**
     * operacionesPojos must not be null, because its size() is read at once; an empty list gives
     * an empty legend and skips the color loop.
     */
    private void generarLeyenda(List operacionesPojos,boolean moneda)
    {
        this.operacionesPojos = operacionesPojos;

        // Genera colores aleatorios distintos, uno por operación
        while (listColor.size()<this.operacionesPojos.size())
        {
            int color = bdl.aQ();
            boolean esta= false;
            for (Iterator i = listColor.iterator(); i.hasNext();)
            {
                Integer integer = (Integer) i.next();
                if(integer.intValue() == color)
                    esta = true;
            }
            if(!esta)
                listColor.add(color);
        }

        this.leyenda = new ArrayList();
        Iterator i = this.operacionesPojos.iterator();
        int aux = 0;
        while(i.hasNext())
        {
            OperacionPojo o = (OperacionPojo) i.next();
            if(!operationExistInLeyenda(o,moneda))
            {
                LeyendaItem l = new LeyendaItem();
                // The entry color comes from the fixed per-operation table in getColor, so the
                // same operation shows the same color in both currencies.
                l.setColor(getColor(o.getOperacion()));
                // aux is incremented but never read.
                aux++;
                if(moneda)
                    l.setLeyenda(getStringOperacionByEnum(o.getOperacion())
                            +" "+o.getTipoMoneda());
                else
                    l.setLeyenda(getStringOperacionByEnum(o.getOperacion()));
                l.setOperacion_literal(o.getTipo_operacion_string());
                l.setOperacion(o.getOperacion());
                l.setMoneda(o.getTipoMoneda());
                leyenda.add(l);
            }
        }
    }

    /**
     * For each legend entry this sums the importe of the matching operations. With moneda false,
     * amounts of 10 and 5 for Transferencia in two currencies plus 3 for Recarga_Movil give 15 and
     * 3. The first overload call passes the color and the second the float total.
     */
    public List getImporteOperacionesPay(boolean moneda)
    {
        List lr = new ArrayList();
        for (Iterator iterator = leyenda.iterator(); iterator.hasNext();)
        {
            LeyendaItem leyendaItem = (LeyendaItem) iterator.next();
            bol r = new bol();
            r.iBu38aCLWSsRGhH(leyendaItem.getColor());
            float aux = 0;
            for (Iterator i = getOperacionesPojos().iterator(); i.hasNext();)
            {
                OperacionPojo o = (OperacionPojo) i.next();
                if(moneda)
                {
                    if(o.getOperacion() == leyendaItem.getOperacion() && o.getTipoMoneda() == leyendaItem.getMoneda())
                    aux = aux + o.getImporte();
                }else
                if(o.getOperacion() == leyendaItem.getOperacion())
                    aux = aux + o.getImporte();
            }

            r.iBu38aCLWSsRGhH(aux);

            lr.add(r);
        }

        return lr;
    }

    /**
     * Same walk as getImporteOperacionesPay, but each match adds 1; the example above gives counts
     * of 2 and 1.
     */
    public List getCantidadOperacionesPay(boolean moneda)
    {
        List lr = new ArrayList();
        for (Iterator iterator = leyenda.iterator(); iterator.hasNext();)
        {
            LeyendaItem leyendaItem = (LeyendaItem) iterator.next();
            bol r = new bol();
            r.iBu38aCLWSsRGhH(leyendaItem.getColor());
            float aux = 0;
            for (Iterator i = getOperacionesPojos().iterator(); i.hasNext();)
            {
                OperacionPojo o = (OperacionPojo) i.next();
                // The moneda flag here should match the one used to build the legend; with true
                // against a legend grouped by operation only, each entry counts just the currency
                // of its first occurrence.
                if(moneda)
                {
                    if(o.getOperacion() == leyendaItem.getOperacion() && o.getTipoMoneda() == leyendaItem.getMoneda())
                        aux = aux + 1;
                }else
                  if(o.getOperacion() == leyendaItem.getOperacion())
                    aux = aux + 1;
            }

            r.iBu38aCLWSsRGhH(aux);

            lr.add(r);
        }

        return lr;
    }

    /**
     * Filters on the given currency instead of each entry's own, so entries whose operation never
     * occurs in that currency still appear with a total of 0.
     */
    public List getImporteOperacionesPayMoneda(TipoMoneda tipo_moneda)
    {
        List lr = new ArrayList();
        for (Iterator iterator = leyenda.iterator(); iterator.hasNext();)
        {
            LeyendaItem leyendaItem = (LeyendaItem) iterator.next();
            bol r = new bol();
            r.iBu38aCLWSsRGhH(leyendaItem.getColor());
            float aux = 0;
            for (Iterator i = getOperacionesPojos().iterator(); i.hasNext();)
            {
                OperacionPojo o = (OperacionPojo) i.next();
                aux = o.getOperacion() == leyendaItem.getOperacion() && o.getTipoMoneda() == tipo_moneda ? aux + o.getImporte() : aux;
            }

            r.iBu38aCLWSsRGhH(aux);

            lr.add(r);
        }

        float statis = 0;
        for (Iterator iterator1 = lr.iterator(); iterator1.hasNext();)
        {
            bol bol = (bol) iterator1.next();
            statis = (float)bol.b() + statis;
        }

        // A list whose totals are all zero, including an empty legend, is returned as null, so
        // callers must check for null before charting.
        if(statis == 0) return null;

        return lr;
    }

    public List getCantidadOperacionesPayMoneda(TipoMoneda tipo_moneda)
    {
        List lr = new ArrayList();
        for (Iterator iterator = leyenda.iterator(); iterator.hasNext();)
        {
            LeyendaItem leyendaItem = (LeyendaItem) iterator.next();
            bol r = new bol();
            r.iBu38aCLWSsRGhH(leyendaItem.getColor());
            float aux = 0;
            for (Iterator i = getOperacionesPojos().iterator(); i.hasNext();)
            {
                OperacionPojo o = (OperacionPojo) i.next();
                // A conditional expression adds 1 only when both the operation and the given
                // currency match.
                aux = o.getOperacion() == leyendaItem.getOperacion() && o.getTipoMoneda() == tipo_moneda ? aux + 1 : aux;
            }
            r.iBu38aCLWSsRGhH(aux);
            lr.add(r);
        }

        float statis = 0;
        for (Iterator iterator1 = lr.iterator(); iterator1.hasNext();)
        {
            bol bol = (bol) iterator1.next();
            statis = (float)bol.b() + statis;
        }

        if(statis == 0) return null;

        return lr;
    }

    /**
     * The switch works on the enum constant's name() string; any operation not listed gets the
     * fallback color below.
     */
    public int getColor(ryLfuo6K0r ptp)
    {

        switch(ptp.name())
        {
            case "Pago_Electricidad": return Color.parseColor("#FF4444");

            case "Pago_Telefono": return Color.parseColor("#FFBB33");

            case "Pago_Agua": return Color.parseColor("#00796B");

            case "Transferencia": return Color.parseColor("#536DFE");

            case "Pago_Factura_Telefonica": return Color.parseColor("#33B5E5");

            case "Recarga_Movil": return Color.parseColor("#AA66CC");

            case "Recarga_Nauta": return Color.parseColor("#99CC00");

            case "Pago_ONAT": return Color.parseColor("#FFEB3B");

        }

        return Color.parseColor("#CDDC39");
    }

    /**
     * A linear scan of the legend for each pojo, so building the legend takes time quadratic in
     * the number of operations.
     */
    boolean operationExistInLeyenda(OperacionPojo o,boolean tipo_moneda)
    {
        if(!this.leyenda.isEmpty()){
            for (Iterator i = leyenda.iterator(); i.hasNext();)
            {
                LeyendaItem l = (LeyendaItem) i.next();
                if(tipo_moneda)
                {
                    if(
                            l.getOperacion() == o.getOperacion() &&
                                    l.getMoneda() == o.getTipoMoneda()
                            )
                        return true;
                }
                else
                  if(
                        l.getOperacion() == o.getOperacion()
                        )
                    return true;
            }
        }
        return false;
    }

    String getStringOperacionByEnum(ryLfuo6K0r o)
    {
        // The map is rebuilt on every call. A constant with no entry makes get return null, which
        // the caller's string concatenation shows as "null"; "error" is kept only when name()
        // throws, as it does for a null operation.
        Map mapper  = new HashMap();

        mapper.put(ryLfuo6K0r.Pago_Electricidad.name(),"Pago Electricidad");
        mapper.put(ryLfuo6K0r.Pago_Telefono.name(),"Pago Teléfono");
        mapper.put(ryLfuo6K0r.Pago_Agua.name(),"Pago Agua");
        mapper.put(ryLfuo6K0r.Transferencia.name(),"Transferencia");
        mapper.put(ryLfuo6K0r.Pago_Factura_Telefonica.name(),"Factura Telefónica");
        mapper.put(ryLfuo6K0r.Recarga_Movil.name(),"Recarga Móvil");
        mapper.put(ryLfuo6K0r.Recarga_Nauta.name(),"Recarga Nauta");
        mapper.put(ryLfuo6K0r.Pago_ONAT.name(),"Pago ONAT");
        String aux = "error";
        try
        {
            aux = (String) mapper.get(o.name());
        }catch (Exception e){}
        return aux;
    }

    /**
     * Returns the internal list itself, so changes made by a caller also change the entries that
     * the total getters walk.
     */
    public List getLeyenda()
    {
        return this.leyenda;
    }

    public List getOperacionesPojos()
    {
        return this.operacionesPojos;
    }


}
