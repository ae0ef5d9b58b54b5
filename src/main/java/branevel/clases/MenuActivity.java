package branevel.clases;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Menu principal del juego, con un botón para cada sección. Como MenuGruposActivity, se cierra
 * antes de abrir la siguiente pantalla, y cada sección vuelve aquí con su botón atrás.
 */
public class MenuActivity extends ParentActivity {

	/**
	 * Variables para los botones de la actividad
	 */
	Button botonSecretaria, botonTesoreria, botonTitulares, botonEnseres, botonTalleres,
			botonGrupos, botonHabito, botonAyuda;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		//Recuperamos los botones de la actividad
		botonSecretaria = (Button) findViewById(R.id.buttonSecretaria);
		botonTesoreria = (Button) findViewById(R.id.buttonTesoreria);
		botonTitulares = (Button) findViewById(R.id.buttonTitulares);
		botonEnseres = (Button) findViewById(R.id.buttonEnseres);
		botonTalleres = (Button) findViewById(R.id.buttonTalleres);
		botonGrupos = (Button) findViewById(R.id.buttonGrupos);
		botonHabito = (Button) findViewById(R.id.buttonHabito);
		botonAyuda = (Button) findViewById(R.id.buttonAyuda);

		//Agregamos listeners a los botones
		addListenersOnButtons();
	}

	/**
	 * Agregamos listeners a los botones de la actividad
	 */
	public void addListenersOnButtons() {
		irA(botonSecretaria, SecretariaActivity.class);
		irA(botonTesoreria, TesoreriaActivity.class);
		irA(botonTitulares, TitularesActivity.class);
		irA(botonEnseres, MenuEnseresActivity.class);
		irA(botonTalleres, MenuTalleresActivity.class);
		irA(botonGrupos, MenuGruposActivity.class);
		irA(botonHabito, HabitoActivity.class);
		irA(botonAyuda, AyudaActivity.class);
	}

	/**
	 * El botón cierra el menú y abre la actividad indicada.
	 */
	private void irA(Button boton, final Class<?> actividad) {
		boton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Creamos un intent para ir a la siguiente actividad
				Intent intent = new Intent(getBaseContext(), actividad);

				finish();
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Se destruye la imagen cargada
		super.unbindDrawables(findViewById(R.id.activityMenu));
		System.gc();
	}
}
