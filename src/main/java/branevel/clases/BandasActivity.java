/*
 * Lists every band read from the DAO, with the DAO opened and closed around one query. The
 * intent's "procesion" extra picks the mode. When browsing, a tap opens the band's details. In
 * procession mode, a tap awards the band's points divided by 100 to the global cofradia, saves
 * that total and returns to PasosActivity, carrying the same indiceTitular.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import arrayAdapter.BandasArrayAdapter;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Banda;

public class BandasActivity extends ListActivity {

	Button fundarBanda;

	CofradiaDAO dao;

	ArrayList<Banda> bandas;

	Banda banda;

	GlobalProperties globalProperties;

	/**
	 * This is only passed back to PasosActivity after a procession award; it stays 0 when there
	 * are no extras.
	 */
	int indiceTitular;
	
	/**
	 * Stays false when the intent has no extras, so the screen then opens in browsing mode.
	 */
	boolean procesion = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bandas);
		
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			indiceTitular = b.getInt("indiceTitular");
			procesion = b.getBoolean("procesion");
		}

		fundarBanda = (Button) findViewById(R.id.buttonFundarBanda);

		globalProperties = (GlobalProperties) getApplicationContext();
		dao = globalProperties.getCofradiaDAO();
		dao.open();
		bandas = dao.getBandas();
		dao.close();

		setListAdapter(new BandasArrayAdapter(BandasActivity.this, bandas));

		// Botones funcionales

		fundarBanda.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						CrearBandaActivity.class);
				// Finishing first removes this list from the back stack, so leaving the creation
				// screen does not return here.
				finish();
				startActivity(intent);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_bandas, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Kept in a field because the dialog listener reads it later, after this method has
		// returned.
		banda = bandas.get(position);
		if (!procesion) {
			Intent intent = new Intent(getBaseContext(),
					DetallesBandaActivity.class);
			intent.putExtra("banda", bandas.get(position));
			finish();
			startActivity(intent);
		} else {					
			// Create an alert dialog
			AlertDialog alertDialog = new AlertDialog.Builder(BandasActivity.this)
					.create();
			alertDialog.setTitle("Acompañamiento Musical");
			// Integer division drops the remainder, e.g. a band with 250 points gives 2 extra
			// points and 99 gives 0.
			alertDialog.setMessage("Ha conseguido " + banda.getPuntos() / 100
					+ " puntos adicionales");
			alertDialog.setButton("Aceptar",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Uses the same division as the message, so the points added match the
							// figure shown; the in-memory cofradia is updated first and then
							// persisted.
							globalProperties.getCofradia().setPuntosTotales(globalProperties.getCofradia().getPuntosTotales()+ banda.getPuntos() / 100);
							dao.open();
							dao.updatePuntosTotalesCofradia(globalProperties
									.getCofradia());
							dao.close();
							Intent intent = new Intent(getBaseContext(),
									PasosActivity.class);
							// Sends procession mode back on, so PasosActivity continues the same
							// procession for the same titular index.
							intent.putExtra("procesion", true);
							intent.putExtra("indiceTitular", indiceTitular);
							finish();
							startActivity(intent);
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), MenuActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
