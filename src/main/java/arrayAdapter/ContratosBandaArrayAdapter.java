/*
 * Lists a band's signed contracts, one row each, showing the month of the next performance, its
 * day and year, and the years left. To decide which rows are due, it reads the current month, the
 * current year and the Holy Week month from the application-wide GlobalProperties. The constructor
 * obtains that object by casting the application context. Each call inflates a fresh row.
 */
package arrayAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.Anho;
import model.ContratoBanda;

import branevel.clases.GlobalProperties;
import branevel.clases.R;

public class ContratosBandaArrayAdapter extends ArrayAdapter<ContratoBanda> {

    private final Context context;
    private ArrayList<ContratoBanda> values=null;
    private GlobalProperties globalProperties;

    public ContratosBandaArrayAdapter(Context context, ArrayList<ContratoBanda> values) {
        super(context, R.layout.activity_miscontratoslist, values);
        this.context = context;
        this.values = values;
        // Throws ClassCastException if the app's Application class is not GlobalProperties.
        globalProperties=(GlobalProperties)context.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_miscontratoslist, parent, false);

        TextView mes = (TextView) rowView.findViewById(R.id.mesContrato);
        TextView dia = (TextView) rowView.findViewById(R.id.diaContrato);
        TextView anhos = (TextView) rowView.findViewById(R.id.anhosRestantesContrato);

        ContratoBanda contrato=values.get(position);
        // Month -1 stands for Holy Week and is shown by name. Any other month indexes Anho.meses,
        // so it must lie within that array.
        mes.setText(contrato.getContrato().getMes()==-1?"Semana Santa":Anho.meses[contrato.getContrato().getMes()]);

        boolean mesActual = globalProperties.getCofradia().getMesActual()==contrato.getContrato().getMes();
        // A Holy Week contract counts as this month's when the current month equals the value
        // getSemanaSanta() returns; for example, both equal 3.
        boolean mesSemanaSanta = contrato.getContrato().getMes()==-1 && globalProperties.getCofradia().getMesActual()==globalProperties.getAnho().getSemanaSanta();
        // The year check keeps a contract for the same month of a later year from being
        // highlighted.
        boolean anhoActual = contrato.getAnhoProximaActuacion()==globalProperties.getCofradia().getAnhoActual();

        // Contracts due this month (or in Holy Week, if this is its month) of the current year are highlighted
        if ((mesActual || mesSemanaSanta) && anhoActual) {
            mes.setTextColor(Color.RED);
        }else{
            mes.setTextColor(Color.BLACK);
        }

        // Shows the day text, a space and the year of the next performance; day "12" and year 3
        // give "12 3".
        dia.setText(contrato.getContrato().getDia()+" "+contrato.getAnhoProximaActuacion());

        anhos.setText(Integer.toString(contrato.getAnhos()));

        return rowView;
    }
}
