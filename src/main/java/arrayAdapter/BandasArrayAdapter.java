/*
 * Builds one list row per band, showing its name and up to five filled stars derived from its
 * points. Each call inflates a fresh row from the band-list layout.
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

import model.Banda;

import branevel.clases.R;

public class BandasArrayAdapter extends ArrayAdapter<Banda> {

    private final Context context;
    private ArrayList<Banda> values;


    public BandasArrayAdapter(Context context, ArrayList<Banda> values) {
        super(context, R.layout.activity_bandaslist, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_bandaslist, parent, false);

        TextView nombreBanda = (TextView) rowView.findViewById(R.id.nombreBandaList);
        // The five star images are kept in display order so that the first n can be filled by
        // index.
        ImageView[] arrayEstrellas={(ImageView) rowView.findViewById(R.id.estrellasBanda1),(ImageView) rowView.findViewById(R.id.estrellasBanda2),(ImageView) rowView.findViewById(R.id.estrellasBanda3),(ImageView) rowView.findViewById(R.id.estrellasBanda4),(ImageView) rowView.findViewById(R.id.estrellasBanda5)};

        Banda banda = values.get(position);
        nombreBanda.setText(banda.getNombre());
        // Each full 1000 points earns one star, so 999 gives 0 and 4500 gives 4. Anything from
        // 5000 up is capped at 5, which keeps the loop inside the five images.
        int valorEstrellas=banda.getPuntos()/1000;
        if (valorEstrellas >5){
            valorEstrellas=5;
        }

        // Only the earned stars get the filled image; the others keep whatever the layout defines.
        // Zero or negative points fill none.
        for (int i = 0; i < valorEstrellas; i++) {
            arrayEstrellas[i].setImageResource(R.drawable.estrellasi);
        }

        return rowView;
    }
}
