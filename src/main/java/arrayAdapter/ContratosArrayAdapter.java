/*
 * Builds one row per contract, showing the contracting party and a star level derived from the
 * points the contract requires. Stars are filled the same way as in the band list, and each call
 * inflates a new row from the contract-list layout.
 */
package arrayAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.Contrato;

import branevel.clases.R;

public class ContratosArrayAdapter extends ArrayAdapter<Contrato> {

    private final Context context;
    private ArrayList<Contrato> values;


    public ContratosArrayAdapter(Context context, ArrayList<Contrato> values) {
        super(context, R.layout.activity_contratoslist, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_contratoslist, parent, false);

        TextView nombreContratante = (TextView) rowView.findViewById(R.id.nombreContratante);
        // Collected in order so the first valorNivel images can be filled by index.
        ImageView[] arrayEstrellas={(ImageView) rowView.findViewById(R.id.estrellasBanda1),(ImageView) rowView.findViewById(R.id.estrellasBanda2),(ImageView) rowView.findViewById(R.id.estrellasBanda3),(ImageView) rowView.findViewById(R.id.estrellasBanda4),(ImageView) rowView.findViewById(R.id.estrellasBanda5)};

        Contrato contrato = values.get(position);
        // Integer division drops the remainder, capped at five: 2999 required points give 2 stars,
        // 3000 give 3 and 7200 give 5.
        int valorNivel=contrato.getPuntosrequeridos()/1000;
        // The cap keeps the loop below within the five images. Requirements under 1000 points give
        // level 0, and no star is filled.
        if (valorNivel >5){
            valorNivel=5;
        }

        for (int i = 0; i < valorNivel; i++) {
            arrayEstrellas[i].setImageResource(R.drawable.estrellasi);
        }

        // The contracting party's name goes into the row's only text view.
        nombreContratante.setText(contrato.getContratante());

        return rowView;
    }
}
