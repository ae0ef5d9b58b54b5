/*
 * Routes the workshop's three buttons (altars, mystery floats, palio floats) to
 * ListadoEnseresCompraActivity. Each button sends one of three Enser lists that arrive as
 * serializable extras under "altares", "palios" and "misterios". An empty list shows a dialog and
 * stays on this screen. The listeners are attached before the extras are read, which works because
 * the lists are read only when a button is clicked.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;

import model.Cofradia;
import model.Enser;

public class CarpinteriaActivity extends ParentActivity {

	GlobalProperties globalVariables;

	/**
	 * Bound to buttonGoToMisterios and paired with listaMisterios.
	 */
	Button botonGoToPasosCristo;
	/**
	 * Bound to buttonGoToPalios and paired with listaPalios.
	 */
	Button botonGoToPasosPalio;
	Button botonGoToAltares;

	Cofradia cofradia;

	/**
	 * All three lists are filled only from the intent extras; they are never loaded here.
	 */
	ArrayList<Enser> listaAltares;
	ArrayList<Enser> listaMisterios;
	ArrayList<Enser> listaPalios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carpinteria);

		this.globalVariables = (GlobalProperties) getApplicationContext();

		botonGoToPasosCristo = (Button) findViewById(R.id.buttonGoToMisterios);
		botonGoToPasosPalio = (Button) findViewById(R.id.buttonGoToPalios);
		botonGoToAltares = (Button) findViewById(R.id.buttonGoToAltares);

		addListenersOnButtons();

		// Obtenemos la cofradia del menu actual
		cofradia = globalVariables.getCofradia();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getSerializable returns a Serializable, so this unchecked cast assumes the sender
			// put an ArrayList of Enser under each key.
			listaAltares = (ArrayList<Enser>) b.getSerializable("altares");
			listaPalios = (ArrayList<Enser>) b.getSerializable("palios");
			listaMisterios = (ArrayList<Enser>) b.getSerializable("misterios");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.carpinteria, menu);
		return true;
	}

	/**
	 * All three buttons follow the same pattern: an empty list shows a dialog, and anything else
	 * finishes this screen and opens the purchase list.
	 */
	public void addListenersOnButtons() {

		botonGoToAltares.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing the dialog only closes it; the user stays on the workshop screen.
				if (listaAltares.size() == 0) {
					// No tiene nada en la carpinteria, error
					AlertDialog alertDialog = new AlertDialog.Builder(
							CarpinteriaActivity.this).create();
					alertDialog.setTitle("Upss");
					String mensaje;
					mensaje = "Aqui no hay nada compañero";
					alertDialog.setMessage(mensaje);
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
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresCompraActivity.class);
					// All three buttons use the same extra key, so only the list's content differs
					// between them.
					intent.putExtra("enseresSeleccionados", listaAltares);
					// Finishing before starting keeps this screen out of the back stack; the list
					// screen is expected to provide its own way back.
					finish();
					startActivity(intent);
				}
			}
		});

		botonGoToPasosCristo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listaMisterios.size() == 0) {
					// No tiene nada en la carpinteria, error
					AlertDialog alertDialog = new AlertDialog.Builder(
							CarpinteriaActivity.this).create();
					alertDialog.setTitle("Upss");
					String mensaje;
					mensaje = "Aqui no hay nada compañero";
					alertDialog.setMessage(mensaje);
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
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresCompraActivity.class);
					intent.putExtra("enseresSeleccionados", listaMisterios);
					// Sends the mystery-float list, taken from the "misterios" extra.
					finish();
					startActivity(intent);
				}
			}
		});

		botonGoToPasosPalio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listaPalios.size() == 0) {
					// No tiene nada en la carpinteria, error
					AlertDialog alertDialog = new AlertDialog.Builder(
							CarpinteriaActivity.this).create();
					alertDialog.setTitle("Upss");
					String mensaje;
					mensaje = "Aqui no hay nada compañero";
					alertDialog.setMessage(mensaje);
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
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresCompraActivity.class);
					// Sends the palio-float list, taken from the "palios" extra.
					intent.putExtra("enseresSeleccionados", listaPalios);
					finish();
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back returns to the workshops menu instead of the previous screen, and finishes this
		// one.
		Intent intent = new Intent(getBaseContext(), MenuTalleresActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind all drawables
        super.unbindDrawables(findViewById(R.id.activityCarpinteria));
        System.gc();
    }

}
