/*
 * Builds one row per other band, showing its name, a type label, its price and a star level. The
 * level comes directly from the band rather than from points, and each call inflates a fresh row
 * from its own layout.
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

import model.OtraBanda;

import branevel.clases.R;

public class OtrasBandasArrayAdapter extends ArrayAdapter<OtraBanda> {

    private final Context context;
    private ArrayList<OtraBanda> values;


    public OtrasBandasArrayAdapter(Context context, ArrayList<OtraBanda> values) {
        super(context, R.layout.activity_otrasbandaslist, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_otrasbandaslist, parent, false);

        TextView nombreBanda = (TextView) rowView.findViewById(R.id.nombreOtraBandaList);
        TextView precioBanda = (TextView) rowView.findViewById(R.id.precioOtraBandaList);
        TextView tipoBanda = (TextView) rowView.findViewById(R.id.tipoOtraBandaList);
        // The five star images use this layout's own ids and are kept in display order for filling
        // by index.
        ImageView[] arrayEstrellas={(ImageView) rowView.findViewById(R.id.estrellasOtrasBanda1),(ImageView) rowView.findViewById(R.id.estrellasOtrasBanda2),(ImageView) rowView.findViewById(R.id.estrellasOtrasBanda3),(ImageView) rowView.findViewById(R.id.estrellasOtrasBanda4),(ImageView) rowView.findViewById(R.id.estrellasOtrasBanda5)};

        OtraBanda banda = values.get(position);
        nombreBanda.setText(banda.getNombre());
        // getTipo() indexes OtraBanda.TipoBanda, so it must be within that array's bounds.
        tipoBanda.setText(OtraBanda.TipoBanda[banda.getTipo()]);
        // Concatenating with an empty string turns the price into its decimal text.
        precioBanda.setText(banda.getPrecio() + "");

        // Unlike the other adapters, the level is used as the star count as is, with no division
        // or cap. It must be between 0 and 5 for the loop to stay within the five images.
        int valorNivel=banda.getNivel();

        for (int i = 0; i < valorNivel; i++) {
            arrayEstrellas[i].setImageResource(R.drawable.estrellasi);
        }

        return rowView;
    }
}
