package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;

import model.Cofradia;
import model.Enser;

/**
 * Menu of item categories. Each button filters the cofradia's enseres by one type, and opens the
 * listing only when that type has at least one item. Otherwise it shows an alert and stays here.
 */
public class MenuEnseresActivity extends ParentActivity {

	/**
	 * Variable que recoge los valores globales de la aplicacion
	 */
	GlobalProperties globalVariables;

	/**
	 * Variables para los botones de la actividad
	 */
	Button botonInsignias, botonImagenesSecundarias, botonPasos, botonRetablo;

	
	/**
	 * Variable que recoge los datos de la cofradia
	 */
	Cofradia cofradia;
	
	/**
	 * Variable que recoge los enseres seleccionados
	 */
	ArrayList<Enser> listaEnseres;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView. Android throws at runtime if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_enseres);
	
		//Recuperamos las variables globales de la aplicacion
		globalVariables = ((GlobalProperties) getApplicationContext());
				
		//Recuperamos el boton que nos llevara al listado de enseres
		botonInsignias = (Button) findViewById(R.id.buttonInsignias);
		botonImagenesSecundarias = (Button) findViewById(R.id.buttonImagenesSecundarias);
		botonPasos = (Button) findViewById(R.id.buttonPasos);
		botonRetablo = (Button) findViewById(R.id.buttonRetablos);
		
		//Obtenemos los datos de la cofradia
		cofradia = globalVariables.getCofradia();

		// The listeners read cofradia only when clicked, so cofradia must be set before the user
		// can tap. Here it is assigned above.
		addListenersOnButtons();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu_enseres, menu);
		return true;
	}

	/**
	 * Agregamos los listener para que cuando se use el boton del listado de
	 * enseres vaya a la siguiente actividad
	 */
	public void addListenersOnButtons() {
		
		//Obtenemos las insignias
		botonInsignias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// The type text must equal Enser.getTipo() exactly, including case. With
				// "insignia" nothing would match and the alert would show.
				listaEnseres = obtenerListadoEnseresPorTipo("Insignia");
				//Si hay enseres comprobando
				if (listaEnseres.size() > 0){

					//Guardamos los enseres que hay
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresActivity.class);
					// The key "enseresSeleccionados" is how the listing activity finds the list.
					// ArrayList is serializable, so every Enser in it must be serializable too
					// when the intent is delivered.
					intent.putExtra("enseresSeleccionados",
							listaEnseres);
		
					// finish() only marks this menu to close. The next activity still starts, and
					// this menu is dropped from the back stack.
					finish();
					startActivity(intent);
				}
				//No hay enseres
				else {
					AlertDialog alertDialog = new AlertDialog.Builder(MenuEnseresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "No hay enseres de este tipo en su hermandad";
				    alertDialog.setMessage(mensaje);
				    //Botones
				    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int which) {
				        	dialog.dismiss();
				        }
				    });
				    
				    //mensaje
				    alertDialog.show(); 
				}
			}
		});
		
		//Obtenemos las imagenes secundarias
		botonImagenesSecundarias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// Same flow as the insignia button, filtering by "Imagen".
				listaEnseres = obtenerListadoEnseresPorTipo("Imagen");
				//Si hay enseres comprobando
				if (listaEnseres.size() > 0){

					//Guardamos los enseres que hay
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresActivity.class);
					intent.putExtra("enseresSeleccionados",
							listaEnseres);
		
					finish();
					startActivity(intent);
				}
				//No hay enseres
				else {
					AlertDialog alertDialog = new AlertDialog.Builder(MenuEnseresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "No hay enseres de este tipo en su hermandad";
				    alertDialog.setMessage(mensaje);
				    //Botones
				    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int which) {
				        	dialog.dismiss();
				        }
				    });
				    
				    //mensaje
				    alertDialog.show(); 
				}
			}
		});
		
		//Obtenemos los pasos
		botonPasos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// Same flow, filtering by "Paso".
				listaEnseres = obtenerListadoEnseresPorTipo("Paso");
				//Si hay enseres comprobando
				if (listaEnseres.size() > 0){

					//Guardamos los enseres que hay
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresActivity.class);
					intent.putExtra("enseresSeleccionados",
							listaEnseres);
		
					finish();
					startActivity(intent);
				}
				//No hay enseres
				else {
					AlertDialog alertDialog = new AlertDialog.Builder(MenuEnseresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "No hay enseres de este tipo en su hermandad";
				    alertDialog.setMessage(mensaje);
				    //Botones
				    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int which) {
				        	dialog.dismiss();
				        }
				    });
				    
				    //mensaje
				    alertDialog.show(); 
				}
			}
		});

		
		//Obtenemos los retablos
		botonRetablo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// Same flow, filtering by "Retablo".
				listaEnseres = obtenerListadoEnseresPorTipo("Retablo");
				//Si hay enseres comprobando
				if (listaEnseres.size() > 0){

					//Guardamos los enseres que hay
					Intent intent = new Intent(getBaseContext(),
							ListadoEnseresActivity.class);
					intent.putExtra("enseresSeleccionados",
							listaEnseres);
		
					finish();
					startActivity(intent);
				}
				//No hay enseres
				else {
					AlertDialog alertDialog = new AlertDialog.Builder(MenuEnseresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "No hay enseres de este tipo en su hermandad";
				    alertDialog.setMessage(mensaje);
				    //Botones
				    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				        @Override
						public void onClick(DialogInterface dialog, int which) {
				        	dialog.dismiss();
				        }
				    });
				    
				    //mensaje
				    alertDialog.show(); 
				}
			}
		});

	}
	
	/**
	 * Este metodo obtiene el listado de enseres segun indiquemos el tipo.
	 * @param tipo - El tipo de enseres que queremos obtener.
	 * @return - El listado de enseres del tipo indicado.
	 */
	private ArrayList<Enser> obtenerListadoEnseresPorTipo(String tipo){
		// Always returns a new list, never null. It is empty when the cofradia has no enseres or
		// none of this type. The listeners' size() checks rely on that.
		ArrayList<Enser> enseres = new ArrayList<Enser>();
		
		if (cofradia.getEnseres() != null){
			for (Enser enser : cofradia.getEnseres()){
				// getTipo() must not be null for any enser, or compareTo throws
				// NullPointerException.
				if (enser.getTipo().compareTo(tipo) == 0){
					enseres.add(enser);
				}
			}
		}
		
		return enseres;
	}

	/**
	 * Back opens MenuActivity explicitly instead of running the default back action. This method
	 * does not call finish().
	 */
	public void onBackPressed() {

		Intent intent = new Intent(getBaseContext(), MenuActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Se destruye la imagen cargada
		super.unbindDrawables(findViewById(R.id.activityMenuEnseres));
		System.gc();	
	}
	
}
