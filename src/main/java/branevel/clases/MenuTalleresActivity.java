package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;

import model.Cofradia;
import model.Enser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Esta clase es el menu principal de talleres
 */
public class MenuTalleresActivity extends ParentActivity {

	/**
	 * Variable para recoger las variables globales de la aplicacion
	 */
	GlobalProperties globalVariables;
	
	/**
	 * Variables para los botones de la actividad
	 */
	Button botonGoToImagenesSecundarias,botonGoToOrfebre, botonGoToCarpinteria;
	Button botonGoToTitulares;
	
	/**
	 * Variable para recuperar los datos de la cofradia
	 */
	Cofradia cofradia;
	
	//Listado de enseres
	/**
	 * Lista de enseres de carpinteria- cristos
	 */
	ArrayList<Enser> listaCarpinteriaCristos;
	ArrayList<Enser> listaCarpinteriaPalios;
	ArrayList<Enser> listaCarpinteriaAltares;
	
	/**
	 * Lista de enseres de los Orfebres
	 */
	ArrayList<Enser> listaOrfebres;
	ArrayList<Enser> listaImagineros;
	ArrayList<Enser> listaOtros;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_talleres);
		
		//Recuperamos las variables globales de la aplicacion
		globalVariables = ((GlobalProperties) getApplicationContext());

		//Recuperamos los botones que nos llevaran a cada uno de los talleres
		botonGoToImagenesSecundarias = (Button) findViewById(R.id.buttonGoToImagineros);
		botonGoToOrfebre = (Button) findViewById(R.id.buttonGoToOrfebres);
		botonGoToCarpinteria = (Button) findViewById(R.id.buttonGoToCarpinteria);
		botonGoToTitulares = (Button) findViewById(R.id.buttonGoToTitulares);
		
		//Añadimos los listeners que nos llevaran a cada uno de los talleres
		addListenersOnButtons();
		
		//Obtenemos los datos de la cofradia
		cofradia = globalVariables.getCofradia();
		
		//Obtenemos los enseres desde el Xml
		ArrayList<Enser> enseres = obtenerEnseresDesdeXml();
		
		//Obtenemos el listado de enseres diferenciados
		this.listaCarpinteriaCristos = new ArrayList<Enser>();
		this.listaCarpinteriaPalios = new ArrayList<Enser>();
		this.listaCarpinteriaAltares = new ArrayList<Enser>();
		this.listaOrfebres = new ArrayList<Enser>();
		this.listaImagineros = new ArrayList<Enser>();
		this.listaOtros = new ArrayList<Enser>();
		
		// Each enser lands in exactly one list. Insignia goes to orfebres, Paso to palios or
		// cristos, Retablo to altares, Imagen to imagineros, and any other type to otros.
		// getTipo() must not be null.
		for (Enser enser: enseres){
			//Comprobamos si es insignia
			if (enser.getTipo().compareTo("Insignia") == 0){
				
				listaOrfebres.add(enser);
			}
			else if (enser.getTipo().compareTo("Paso") == 0){
				
				// A Paso whose name contains "Palio" (case-sensitive) counts as a palio. Every
				// other Paso counts as cristos. For example, "Paso de Palio" goes to palios and
				// "Paso de Misterio" goes to cristos.
				if (enser.getNombre().contains("Palio")){
					listaCarpinteriaPalios.add(enser);
				}
				else listaCarpinteriaCristos.add(enser);
			}
			else if (enser.getTipo().compareTo("Retablo") == 0){
				
				listaCarpinteriaAltares.add(enser);
			}
			else if (enser.getTipo().compareTo("Imagen") == 0){
				
				listaImagineros.add(enser);
			}
			else{
				//aqui iria las demás categorías
				listaOtros.add(enser);
			}
		}
			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu_talleres, menu);
		return true;
	}

	/**
	 * Agregamos los listener a los botones
	 */
	public void addListenersOnButtons() {
		
		//Cuando pulsamos en el taller de imagenes secundarias vamos al tienda del imaginero
		botonGoToImagenesSecundarias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {

				//Si no hay imagineros disponibles
				if (listaImagineros.size() == 0){
					
					AlertDialog alertDialog = new AlertDialog.Builder(MenuTalleresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "Aqui no hay nada compañero";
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
				else {
					//Creamos un intent para ir a la siguiente actividad
					Intent intent = new Intent(getBaseContext(), ListadoEnseresCompraActivity.class);
					intent.putExtra("enseresSeleccionados", listaImagineros);
						
					finish();
					startActivity(intent);
				}	
			}
		});
		
		//Cuando pulsamos en titulares vamos al taller del imaginero
		botonGoToTitulares.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(android.view.View v) {
		
				//Creamos un intent para ir a la siguiente actividad
				Intent intent = new Intent(getBaseContext(), ImagineroActivity.class);
				// Titulares skip the empty-list check and always open the workshop. Only the int
				// extra "tipo" is passed.
				intent.putExtra("tipo", 1);
					
				finish();
				startActivity(intent);
			}
		});
		
		//Cuando pulsamos en el taller de orfebre vamos a la tienda de orfebre
		botonGoToOrfebre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(android.view.View v) {
				
				//Si no hay orfebres disponibles
				if (listaOrfebres.size() == 0){
					
					AlertDialog alertDialog = new AlertDialog.Builder(MenuTalleresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "Aqui no hay nada compañero";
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
				else {
					//Creamos un intent para ir a la siguiente actividad
					Intent intent = new Intent(getBaseContext(), ListadoEnseresCompraActivity.class);
					intent.putExtra("enseresSeleccionados", listaOrfebres);
						
					finish();
					startActivity(intent);
				}	
			}
		});
		
		//Cuando pulsamos en el taller de carpinteria vamos al taller de carpinteria
		botonGoToCarpinteria.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(android.view.View v) {
		
				// Carpentry opens when any one of the three lists has items. The next activity
				// then receives all three, some possibly empty.
				if (listaCarpinteriaPalios.size() == 0 && listaCarpinteriaAltares.size() == 0 && listaCarpinteriaCristos.size() == 0){
					
					AlertDialog alertDialog = new AlertDialog.Builder(MenuTalleresActivity.this).create();
					//Mensaje
				    alertDialog.setTitle("Upss");
				    String mensaje = "Aqui no hay nada compañero";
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
				else{
					//Creamos un intent para ir a la siguiente actividad
					Intent intent = new Intent(getBaseContext(), CarpinteriaActivity.class);
					// The keys "misterios", "palios" and "altares" are how the carpentry screen
					// tells the three lists apart.
					intent.putExtra("misterios", listaCarpinteriaCristos);
					intent.putExtra("palios", listaCarpinteriaPalios);
					intent.putExtra("altares", listaCarpinteriaAltares);
						
					finish();
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Este metodo obtiene un arrayList de los enseres
	 * almacenados en nuestro archivo xml
	 * @return El ArrayList de enseres
	 */
	private ArrayList<Enser> obtenerEnseresDesdeXml(){
		
		XmlResourceParser parser = getResources().getXml(R.xml.enseres);
		
		int eventType = -1;
		
		//Declaramos el elemento que contendra el enser.
		Enser currentEnser = null;
		
		//Declaramos el array de los enseres
		ArrayList<Enser> enseres = null;
		
		try{
			eventType = parser.getEventType();
			// Pull loop: handle the current event, then advance with next() at the bottom until
			// END_DOCUMENT.
			while (eventType != XmlResourceParser.END_DOCUMENT){
				switch (eventType){
					//Comienza el documento
					case XmlPullParser.START_DOCUMENT:
						// START_DOCUMENT is the parser's first event. So the list exists before
						// any closing enser tag adds to it.
						enseres = new ArrayList<Enser>();
						break;
				
					//Comienza una etiqueta
					case XmlPullParser.START_TAG:
						String name = parser.getName();
					
						// Child tags are read only after an enser tag has been opened. Unknown tag
						// names are ignored.
						if (name.equals("enser")){
							currentEnser = new Enser();	
						}
						else if (currentEnser != null){
							if (name.equals("nombre")){
								// nextText() consumes the text and the matching end tag. END_TAG
								// below therefore never sees these child tags.
								currentEnser.setNombre(parser.nextText());
							}
							else if (name.equals("tipo")){
								currentEnser.setTipo(parser.nextText());
							}
							else if (name.equals("anho")){
								// anho, puntoslimite and puntos must hold integer text, and precio
								// decimal text such as "1500.50". Any other text throws
								// NumberFormatException.
								currentEnser.setAnhoFabricacion(Integer.parseInt(parser.nextText()));
							}
							else if (name.equals("puntoslimite")){
								currentEnser.setPuntosLimite(Integer.parseInt(parser.nextText()));
							}
							else if (name.equals("imagen")){
								currentEnser.setImagen(parser.nextText());
							}
							else if (name.equals("taller")){
								currentEnser.setTaller(parser.nextText());
							}
							else if (name.equals("precio")){
								currentEnser.setPrecio(Double.parseDouble(parser.nextText()));
							}
							else if (name.equals("puntos")){
								currentEnser.setPuntos(Integer.parseInt(parser.nextText()));
							}
						}
						break;
						//Finaliza una etiqueta
						case XmlPullParser.END_TAG:
							name = parser.getName();
					
							// An enser is added only when its closing tag is reached, after all
							// its children are set.
							if (name.equals("enser") && currentEnser != null){
								enseres.add(currentEnser);
							}
							break;	
				}
				eventType = parser.next();
			}	
		
		}
		catch(Exception ex){
			// Any parse, I/O or number error is rethrown unchecked. onCreate then fails instead of
			// showing a partial catalogue.
			throw new RuntimeException(ex);
		}
		finally{
			parser.close();
		}
		
		return enseres;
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
		//Se destruye la imagen cargada
		super.unbindDrawables(findViewById(R.id.activityMenuTalleres));
		System.gc();	
	}
}
