/*
 * Buys instruments for one band, passed in as the "banda" extra. Three counters each have plus and
 * minus buttons, and every change recomputes the total cost. The buy button shows a confirmation
 * dialog. On accept, the code checks the cofradia's money, adds the counts to the band, saves the
 * band and the reduced money through the DAO, and reopens DetallesBandaActivity with the updated
 * band.
 */
package branevel.clases;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import model.Banda;

public class ComprarInstrumentosActivity extends Activity {

	Button cornetasMas;
	Button cornetasMenos;
	Button pistonesMas;
	Button pistonesMenos;
	Button percusionMas;
	Button percusionMenos;
	Button comprar;

	TextView cornetas;
	TextView pistones;
	TextView percusion;
	TextView costeTotalText;
	TextView comprarCornetas;
	TextView comprarPistones;

	ImageView corneta;

	GlobalProperties globalVariables;

	/**
	 * Cached total; only refrescarCosteTotal changes it, and it starts at 0 before any click.
	 */
	int costeTotal;
	/**
	 * The three counts start at 0, and the minus listeners keep them from going below 0.
	 */
	int cornetasCompra;
	int pistonesCompra;
	int percusionCompra;

	Banda banda;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comprar_instrumentos);

		globalVariables = (GlobalProperties) getApplicationContext();

		cornetasMas = (Button) findViewById(R.id.buttonCornetasMas);
		cornetasMenos = (Button) findViewById(R.id.buttonCornetasMenos);
		cornetas = (TextView) findViewById(R.id.cornetasCompra);

		pistonesMas = (Button) findViewById(R.id.buttonPistonesMas);
		pistonesMenos = (Button) findViewById(R.id.buttonPistonesMenos);
		pistones = (TextView) findViewById(R.id.pistonesCompra);
		
		percusionMas = (Button) findViewById(R.id.buttonPercusionMas);
		percusionMenos = (Button) findViewById(R.id.buttonPercusionMenos);
		percusion = (TextView) findViewById(R.id.percusionCompra);
		
		costeTotalText = (TextView) findViewById(R.id.costeTotalCompra);
		comprar = (Button) findViewById(R.id.buttonComprarInstrumentosCompra);
		
		corneta = (ImageView) findViewById(R.id.corneta);
		comprarCornetas = (TextView) findViewById(R.id.comprarCornetas);
		comprarPistones = (TextView) findViewById(R.id.comprarPistones);
		

		// Recibimos los datos necesarios basicos para el correcto funcionamiento
		Bundle b = getIntent().getExtras();
		if (b != null) {
			banda = (Banda) b.get("banda");
			// For the BANDA type only, the first two rows are relabelled and the first icon is
			// swapped; the counters, prices and band fields they update stay the same.
			if (banda.getTipoBanda() == Banda.TipoBanda.BANDA) {
				comprarCornetas.setText("Viento Madera");
				corneta.setImageResource(R.drawable.clarinete);
				comprarPistones.setText("Viento Metal");
			}
		}

		// Añadimos los listener correspondientes a los botones de la escena
		addListenersOnButtons();
	}

	private void refrescarCosteTotal() {
		// Unit prices are 30, 50 and 30. For example, 2 cornetas, 1 pistón and 3 percusión give 60
		// + 50 + 90 = 200.
		costeTotal = cornetasCompra * 30 + pistonesCompra * 50 + percusionCompra * 30;
		costeTotalText.setText("Coste total: " + costeTotal);
	}

	private void addListenersOnButtons() {
		// Listener boton comprar cornetas
		cornetasMas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cornetasCompra++;
				cornetas.setText(Integer.toString(cornetasCompra));
				refrescarCosteTotal();
			}
		});

		// Listener boton devolver cornetas
		cornetasMenos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard stops the count at zero, and the cost is refreshed only when something
				// actually changed.
				if (cornetasCompra > 0) {
					cornetasCompra--;
					cornetas.setText(Integer.toString(cornetasCompra));
					refrescarCosteTotal();
				}
			}
		});

		// Listener boton comprar pistones
		pistonesMas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pistonesCompra++;
				pistones.setText(Integer.toString(pistonesCompra));
				refrescarCosteTotal();
			}
		});

		// Listener boton devolver pistones
		pistonesMenos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pistonesCompra > 0) {
					pistonesCompra--;
					pistones.setText(Integer.toString(pistonesCompra));
					refrescarCosteTotal();
				}
			}
		});
		
		// Listener boton comprar percusion
		percusionMas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				percusionCompra++;
				percusion.setText(Integer.toString(percusionCompra));
				refrescarCosteTotal();
			}
		});

		// Listener boton devolver percusion
		percusionMenos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (percusionCompra > 0) {
					percusionCompra--;
					percusion.setText(Integer.toString(percusionCompra));
					refrescarCosteTotal();
				}
			}
		});

		// Listener boton comprar
		comprar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Create an alert dialog
				AlertDialog alertDialog = new AlertDialog.Builder(
						ComprarInstrumentosActivity.this).create();
				alertDialog.setTitle("Compra de instrumentos");
				// The message shows the cost last computed by refrescarCosteTotal, which is the
				// same value checked and charged below.
				alertDialog.setMessage("Va a comprar \nCornetas: " + cornetasCompra
						+ "\nPercusión: " + percusionCompra
						+ "\nPistones: " + pistonesCompra + "\n"
						+ "Para la banda: " + banda.getNombre() + "\n"
						+ "Coste total: " + costeTotal);
				alertDialog.setButton("Aceptar",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Comprobamos si tiene suficiente dinero
								if (costeTotal > globalVariables.getCofradia().getDinero()) {
									AlertDialog alertDialog = new AlertDialog.Builder(
											ComprarInstrumentosActivity.this).create();
									alertDialog.setTitle("Compra de instrumentos");
									// Nothing is changed on this path; the user stays on the
									// screen with the counts intact.
									alertDialog.setMessage("No dispone de suficiente dinero");
									alertDialog.setButton("Aceptar",
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													
													
													dialog.dismiss();
												}
											});
								    alertDialog.show();
								} else {
									// The bought amounts are added to what the band already has.
									// Confirming with all counts at 0 still saves and navigates,
									// with a cost of 0.
									banda.setCornetas(banda.getCornetas() + cornetasCompra);
									banda.setPercusion(banda.getPercusion() + percusionCompra);
									banda.setPistones(banda.getPistones() + pistonesCompra);
									// One open/close pair covers both updates. The in-memory
									// cofradia's money is reduced before updateDineroCofradia is
									// called, so the saved value is the new one.
									CofradiaDAO dao = globalVariables.getCofradiaDAO();
									dao.open();
									dao.updateBanda(banda);
									globalVariables.getCofradia().setDinero(globalVariables.getCofradia().getDinero() - costeTotal);
									dao.updateDineroCofradia(globalVariables.getCofradia());
									dao.close();

									

									Intent intent = new Intent(
											getBaseContext(),
											DetallesBandaActivity.class);
									// The updated band is passed on, so the detail screen shows
									// the new instrument counts.
									intent.putExtra("banda", banda);
									finish();
									startActivity(intent);
								}

							}
						});
				// The second button only closes the confirmation, so the counts and the cost are
				// kept.
				alertDialog.setButton2("Cancelar",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				
				alertDialog.show();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(),
				DetallesBandaActivity.class);
		finish();
		// Adding the extra after finish is fine because the intent has not been started yet; the
		// band sent back has no purchase applied.
		intent.putExtra("banda", banda);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_comprar_instrumentos, menu);
		return true;
	}

}
