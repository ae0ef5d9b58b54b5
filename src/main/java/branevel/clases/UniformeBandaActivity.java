package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import database.CofradiaDAO;

import model.Banda;

/**
 * Uniforme de la banda recibida en "banda": un spinner y una imagen por parte, como el hábito
 * nazareno. Con "crearBanda" la banda vuelve a CrearBandaActivity, que la guarda al crearla; si no,
 * el botón la guarda y vuelve a DetallesBandaActivity. Atrás la devuelve sin cambios.
 */
public class UniformeBandaActivity extends ParentActivity {

	/**
	 * Prefijo del drawable de cada parte: guerrera, pantalón, gorra, cinturón, hombreras y
	 * detalles. La posición elegida completa el nombre, como en el hábito.
	 */
	static final String[] PARTES = {"guerrera", "pantalon", "gorra", "cinturonbanda", "hombreras", "detalles"};

	Banda banda;
	boolean crearBanda;
	GlobalProperties globalProperties;
	Spinner[] spinners;
	ImageView[] imagenes;
	int[] valores;
	Button establecerUniforme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_uniforme_banda);

		globalProperties = (GlobalProperties) getApplicationContext();
		Bundle extras = getIntent().getExtras();
		banda = (Banda) extras.get("banda");
		crearBanda = extras.getBoolean("crearBanda");

		// Los cambios se hacen sobre valores y sólo el botón los pasa a la banda.
		valores = new int[] {banda.getGuerrera(), banda.getPantalon(), banda.getGorra(),
				banda.getCinturon(), banda.getHombreras(), banda.getDetalles()};
		spinners = new Spinner[] {(Spinner) findViewById(R.id.spinnerGuerrera), (Spinner) findViewById(R.id.spinnerPantalon),
				(Spinner) findViewById(R.id.spinnerGorra), (Spinner) findViewById(R.id.spinnerCinturonBanda),
				(Spinner) findViewById(R.id.spinnerHombreras), (Spinner) findViewById(R.id.spinnerDetalles)};
		imagenes = new ImageView[] {(ImageView) findViewById(R.id.guerrera), (ImageView) findViewById(R.id.pantalon),
				(ImageView) findViewById(R.id.gorra), (ImageView) findViewById(R.id.cinturonBanda),
				(ImageView) findViewById(R.id.hombreras), (ImageView) findViewById(R.id.detalles)};
		int[] listas = {R.array.guerreras, R.array.pantalones, R.array.gorras,
				R.array.cinturonesBanda, R.array.hombreras, R.array.detalles};

		for (int i = 0; i < PARTES.length; i++) {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, listas[i], R.layout.myspinner);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinners[i].setAdapter(adapter);
			final int parte = i;
			spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					valores[parte] = pos;
					repintarUniforme();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			spinners[i].setSelection(valores[i]);
		}
		repintarUniforme();

		establecerUniforme = (Button) findViewById(R.id.buttonEstablecerUniforme);
		establecerUniforme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				banda.setGuerrera(valores[0]);
				banda.setPantalon(valores[1]);
				banda.setGorra(valores[2]);
				banda.setCinturon(valores[3]);
				banda.setHombreras(valores[4]);
				banda.setDetalles(valores[5]);
				if (crearBanda) {
					onBackPressed();
					return;
				}
				CofradiaDAO dao = globalProperties.getCofradiaDAO();
				dao.open();
				dao.updateBanda(banda);
				dao.close();
				AlertDialog dialog = new AlertDialog.Builder(UniformeBandaActivity.this).create();
				dialog.setTitle("Uniforme");
				dialog.setMessage("El uniforme de la banda ha sido actualizado");
				dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onBackPressed();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Cada parte muestra el drawable de su prefijo y su posición, por ejemplo gorra2.
	 */
	private void repintarUniforme() {
		for (int i = 0; i < PARTES.length; i++) {
			int identifier = getResources().getIdentifier("drawable/" + PARTES[i] + valores[i], "drawable", getPackageName());
			imagenes[i].setImageDrawable(getResources().getDrawable(identifier));
		}
	}

	/**
	 * Devuelve la banda a la pantalla de la que vino.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), crearBanda ? CrearBandaActivity.class : DetallesBandaActivity.class);
		intent.putExtra("banda", banda);
		finish();
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_uniforme_banda, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityUniformeBanda));
		System.gc();
	}
}
