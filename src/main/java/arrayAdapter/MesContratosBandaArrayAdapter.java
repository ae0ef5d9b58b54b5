/*
 * Shows an array of strings, one per row, each in the single text view of the simple list layout.
 * Each call inflates a new row.
 */
package arrayAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import branevel.clases.GlobalProperties;
import branevel.clases.R;

public class MesContratosBandaArrayAdapter extends ArrayAdapter<String> {

    private final Context context;
    private String[] values=null;
    private GlobalProperties globalProperties;

    public MesContratosBandaArrayAdapter(Context context, String[] values) {
        // The superclass receives the contracts-list layout, but getView below inflates
        // activity_simplelist, so rows always come from that layout.
        super(context, R.layout.activity_miscontratoslist, values);
        this.context = context;
        this.values = values;
        globalProperties=(GlobalProperties)context.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_simplelist, parent, false);

        TextView mes = (TextView) rowView.findViewById(R.id.mesContratosDisponibles);

        // position indexes the array directly, so it must be below values.length.
        mes.setText(values[position]);


        return rowView;
    }
}
