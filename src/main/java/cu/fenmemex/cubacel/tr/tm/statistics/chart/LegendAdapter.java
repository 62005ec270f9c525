/*
 * Binds LegendItem entries to list rows, each with a colour swatch, a label and an optional value.
 * The value appears only when it is positive, with two decimals in amount mode and none when
 * showing counts. Each row reuses the recycled view passed in and inflates a new one only when
 * none is given.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class LegendAdapter extends ArrayAdapter<LegendItem> {
    private Currency monedaActual = Currency.CUP;
    private boolean esFormatoImporte = false;

    public LegendAdapter(Context context, List<LegendItem> objects) {
        super(context, 0, objects);
    }

    public void setMonedaActual(Currency moneda) {
        this.monedaActual = moneda;
        notifyDataSetChanged();
    }

    /**
     * Unlike setMonedaActual, this setter does not notify the list, so the new format appears only
     * when each row is next drawn.
     */
    public void setEsFormatoImporte(boolean esImporte) {
        this.esFormatoImporte = esImporte;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.h1ejkm6kwostm, parent, false);
        }

        View fondo = convertView.findViewById(R.id.colorLeyenda);
        TextView title = (TextView) convertView.findViewById(R.id.textLeyenda);
        TextView valor = (TextView) convertView.findViewById(R.id.textValor);

        // Obtener item a mostrar
        LegendItem legendItem = getItem(position);

        // Rellenar valores
        fondo.setBackgroundColor(legendItem.getColor());
        title.setText(legendItem.getLeyenda());

        // Mostrar valor si la cantidad es mayor a cero
        if (legendItem.getValor() > 0) {
            // String.format uses the default locale, so the decimal separator follows the device.
            // A value of 3.456 shows as "3.46" in amount mode and "3" as a count, and "%.0f"
            // rounds half up, so 2.5 shows as "3".
            String valorFormateado;

            // Para todas las monedas, si es importe se muestra con 2 decimales, si es cantidad sin decimales
            if (esFormatoImporte) {
                valorFormateado = String.format("%.2f", legendItem.getValor());
            } else {
                valorFormateado = String.format("%.0f", legendItem.getValor());
            }

            valor.setText(valorFormateado);
            valor.setVisibility(View.VISIBLE);
        } else {
            // Hiding with GONE matters because a recycled row may still hold the previous item's
            // value.
            valor.setVisibility(View.GONE);
        }
        return convertView;
    }

}
