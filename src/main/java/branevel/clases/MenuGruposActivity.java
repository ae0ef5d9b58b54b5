package branevel.clases;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Menu with two buttons, each opening one group screen. Every exit, including back, finishes this
 * menu first.
 */
public class MenuGruposActivity extends ParentActivity{

	/**
	 * Variables para los botones de la actividad
	 */
	Button botonCostaleros, botonBandas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_grupos);
		
		//Recuperamos los botones de la actividad
		botonCostaleros = (Button)findViewById(R.id.buttonCostaleros);
		botonBandas = (Button)findViewById(R.id.buttonBandas);
		
		//Agregamos listeners a los botones
		addListenersOnButtons();
	}
	
	/**
	 * Agregamos listeners a los botones de la actividad
	 */
	public void addListenersOnButtons(){
		
		// Finishing before starting the next screen keeps this menu out of the back stack. That
		// screen therefore cannot return here with back.
		botonCostaleros.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Creamos un intent para ir a la siguiente actividad
				Intent intent = new Intent(getBaseContext(), CostalerosActivity.class);
	
				finish();
				startActivity(intent);
			}
		});
		
		botonBandas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Creamos un intent para ir a la siguiente actividad
				Intent intent = new Intent(getBaseContext(), BandasActivity.class);
	
				finish();
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back returns to MenuActivity explicitly and finishes this menu, so it is not left behind
		// it.
		Intent intent = new Intent(getBaseContext(), MenuActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu_grupos, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Se destruye la imagen cargada
		super.unbindDrawables(findViewById(R.id.activityMenuGrupos));
		System.gc();	
	}
}
