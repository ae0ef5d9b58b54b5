/*
 * Shows the cofradia's status screen from the shared GlobalProperties state: members, titulares
 * with cultos this month, founding date, seat temple and its photo, points, the Semana Santa
 * month, the titled name and a six-layer shield. When the global activarEventos flag is set, there
 * is a one-in-two chance of drawing a random event from the eventos XML. Accepting or cancelling
 * that event changes the points (and money on accept), writes the change through CofradiaDAO, and
 * restarts this activity so every label is read again. In each onCreate, the level can rise by at
 * most one points band, and the new level is saved. The buttons lead to the temple map, the shield
 * editor, or a rename dialog.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Random;

import model.Anho;
import model.Cofradia;
import model.Escudo;
import model.Evento;
import model.Titular;

public class SecretariaActivity extends ParentActivity {
	
	ImageView fotoTemplo;
	ImageView imagenAlrededor;
	ImageView imagenCorona;
	ImageView imagenCentro;
	ImageView imagenCentrochico;
	ImageView imagenOvaloIzq;
	ImageView imagenOvaloDer;
	GlobalProperties globalVariables;
	TextView hermanos;
	Cofradia cofradia;
	Button cambiarTemplo;
	Button  botonRenombrar;
	Button  botonEscudo;
	TextView fundacion;
	TextView templo;
	TextView mensajes;
	TextView semanaSanta;
	TextView puntos;
	TextView nombreCofradia;
	/**
	 * Holds one index per shield layer. A value of 0 means the layer is empty, and n picks the
	 * drawable named after the layer followed by n.
	 */
	Escudo escudo;
	/**
	 * Stored in a field so the event dialog's listeners, which run after onCreate returns, can
	 * read the event that was drawn.
	 */
	Evento evento;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_secretaria);

		// Obtener efectivos globales
		globalVariables = (GlobalProperties) getApplicationContext();

		// Obtener objetos
		hermanos 		= 	(TextView) findViewById(R.id.hermanos);
		cofradia 		=	globalVariables.getCofradia();
		mensajes 		= 	(TextView) findViewById(R.id.mensajes);
		puntos			=	(TextView) findViewById(R.id.puntos);
		nombreCofradia 	= 	(TextView) findViewById(R.id.nombreCofradia);
		cambiarTemplo 	= 	(Button) 	findViewById(R.id.buttonCambiarTemplo);
		botonRenombrar	=	(Button)	findViewById(R.id.buttonRenombrarHdad);
		botonEscudo		=	(Button)	findViewById(R.id.buttonIrAEscudo);
		templo 			= 	(TextView) findViewById(R.id.templo);
		semanaSanta 	= 	(TextView) findViewById(R.id.semanaSanta);
		fundacion 		= 	(TextView) findViewById(R.id.fechaFundacion);
		fotoTemplo 		= 	(ImageView) findViewById(R.id.PhotoTemplo2);

		//Obtener imagenes del escudo
		imagenAlrededor		=	(ImageView)	findViewById(R.id.alrededor);
		imagenCorona		=	(ImageView)	findViewById(R.id.corona);
		imagenCentro		=	(ImageView)	findViewById(R.id.centro);
		imagenCentrochico	=	(ImageView)	findViewById(R.id.centrochico);
		imagenOvaloIzq		=	(ImageView)	findViewById(R.id.ovaloizq);
		imagenOvaloDer		=	(ImageView)	findViewById(R.id.ovaloder);

		//Comprobamos si tiene escudo y si no le asignamos el escudo por defecto
		CofradiaDAO dao = globalVariables.getCofradiaDAO();
		// Every DAO use in this class follows the same pattern: open, run one or two calls, then
		// close.
		dao.open();
		escudo = dao.getEscudo();
		dao.close();

		// A cofradia with no saved shield gets all six layers set to 0, so repintarEscudo clears
		// every layer image.
		if(escudo == null)
		{
			escudo = new Escudo();
			escudo.setAlrededor(0);
			escudo.setCentro(0);
			escudo.setCentrochico(0);
			escudo.setCorona(0);
			escudo.setOvaloizq(0);
			escudo.setOvaloder(0);
		}

		repintarEscudo();

		// Funcion de listeners
		addListenerOnButton();

		// Si ha activado eventos
		if(globalVariables.isActivarEventos()){

			// The flag is cleared before the event is drawn. That way, the restarts triggered from
			// the result dialogs do not fire another event.
			globalVariables.setActivarEventos(false);

			// Lanzar evento aleatorio
			GregorianCalendar d = new GregorianCalendar();
			// The generator is seeded with the current time in milliseconds. nextInt(2) returns 0
			// or 1, and only 1 triggers an event.
			Random random = new Random(d.getTimeInMillis());
			// Probabilidad de evento = 1/2
			if(random.nextInt(2)==1) {
				ArrayList<Evento> eventos;

				eventos = obtenerEventosDesdeXml();

				// Obtencion de un evento aleatorio del XML
				int indiceEvento = random.nextInt(eventos.size());

				evento = eventos.get(indiceEvento);

				// Mostramos dialogo
					AlertDialog fdDialog = new AlertDialog.Builder(this).create();
					fdDialog.setTitle("Evento recibido");
					fdDialog.setMessage(evento.getDescripcion());
					fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Actualizar puntuaciones hermandad
							cofradia.setPuntosTotales(cofradia.getPuntosTotales() + evento.getPuntosPositivos());
							cofradia.setDinero(cofradia.getDinero()-evento.getCoste());
							// Guardamos en BD puntuacion nueva
							CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
							cofradiaDao.open();
							cofradiaDao.updatePuntosTotalesCofradia(cofradia);
							cofradiaDao.updateDineroCofradia(cofradia);
							cofradiaDao.close();
							// Mostrar mensaje
							AlertDialog fdDialog = new AlertDialog.Builder(SecretariaActivity.this).create();
							fdDialog.setTitle("Resultados Evento");
							String mensaje;
							if(evento.getCoste()>=0)
								mensaje = "Ha ganado: " + evento.getPuntosPositivos() + " puntos" + "\n" + "El coste ha sido de " +
							evento.getCoste() + " monedas";
							else
								mensaje = "Ha recibido " + (0-evento.getCoste()) + " monedas";
							fdDialog.setMessage(mensaje);
							fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Recargamos la secretaria
									Intent myIntent = new Intent(getBaseContext(), SecretariaActivity.class);
									finish();
									startActivity(myIntent);
									return;
								} });
							fdDialog.show();
							return;
						} });
					fdDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// On cancel, only puntosnegativos are subtracted; dinero stays the
							// same.
							cofradia.setPuntosTotales(cofradia.getPuntosTotales()-evento.getPuntosNegativos());
							// Guardamos en BD puntuacion nueva
							CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
							cofradiaDao.open();
							cofradiaDao.updatePuntosTotalesCofradia(cofradia);
							cofradiaDao.close();
							
							AlertDialog fdDialog = new AlertDialog.Builder(SecretariaActivity.this).create();
							fdDialog.setTitle("Resultados Evento");
							fdDialog.setMessage("Ha perdido: " + evento.getPuntosNegativos());
							fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Recargamos la secretaria
									Intent myIntent = new Intent(getBaseContext(), SecretariaActivity.class);
									finish();
									startActivity(myIntent);
									return;
								} });
							fdDialog.show();
							return;
						} });
					fdDialog.show();
			}
		}

		// Comprobamos numero de hermanos
		hermanos.setText("" + cofradia.getHermanos());

		// Titulares con cultos en el mes actual
		String mensaje = "";
		// Adds the name of every titular whose mesCultos equals the cofradia's current month, one
		// per line. If none match, the label is left empty.
		for(Titular t : cofradia.getTitulares())
		{
			if(cofradia.getMesActual()==t.getMesCultos())
				mensaje+=t.getNombre()+"\n";
		}
		mensajes.setText(mensaje);
		// Formats the founding date as day/month/four-digit year, with two-digit day and month.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String fecha = sdf.format(cofradia.getFechaFundacion().getTime());
		fundacion.setText(fecha);
		templo.setText(cofradia.getSede().getNombre());
		
		puntos.setText(cofradia.getPuntosTotales()+"");

		// Mes de semana santa
		semanaSanta.setText(Anho.meses[globalVariables.getAnho().getSemanaSanta()]);

		// Title levels only go up. Each band also requires a lower current nivel, and only the
		// first matching band runs per onCreate. Bands are checked on points alone, so nivel 0
		// with 4500 points goes straight to nivel 3; exactly 3000 is still nivel 1, and anything
		// over 9000 is nivel 6.
		CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();

		// Nivel hermandad
		if(cofradia.getNivel()<1 && cofradia.getPuntosTotales()>2000 && cofradia.getPuntosTotales()<=3000){
			// The level is saved as soon as it is raised, so the same band does not grant the
			// title again on the next visit. This alert can appear alongside the event dialog
			// opened above.
			cofradia.setNivel(1);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();

			crearAlertTitulo("Ha recibido el título de Ilustre al superar los 2000 puntos");

		} else if(cofradia.getNivel()<2 && cofradia.getPuntosTotales()>3000 && cofradia.getPuntosTotales()<=4000){
			cofradia.setNivel(2);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();
			crearAlertTitulo("Ha recibido el título de Real al superar los 3000 puntos");

		} else if(cofradia.getNivel()<3 && cofradia.getPuntosTotales()>4000 && cofradia.getPuntosTotales()<=5000){
			cofradia.setNivel(3);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();
			crearAlertTitulo("Ha recibido el título de Antigua al superar los 4000 puntos");

		} else if(cofradia.getNivel()<4 && cofradia.getPuntosTotales()>5000 && cofradia.getPuntosTotales()<=7000){
			cofradia.setNivel(4);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();
			crearAlertTitulo("Ha recibido el título de Muy Antigua al superar los 5000 puntos");

		} else if(cofradia.getNivel()<5 && cofradia.getPuntosTotales()>7000 && cofradia.getPuntosTotales()<=9000){
			cofradia.setNivel(5);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();
			crearAlertTitulo("Ha recibido el título de Venerable al superar los 7000 puntos");

		} else if(cofradia.getNivel()<6 && cofradia.getPuntosTotales()>9000){
			cofradia.setNivel(6);

			cofradiaDao.open();
			cofradiaDao.updateNivelCofradia(cofradia);
			cofradiaDao.close();
			crearAlertTitulo("Ha recibido el título de Primitiva al superar los 9000 puntos");

		}

		// titulos is indexed by nivel, which ranges from 0 to 6 here, so it needs seven entries.
		// For example, nivel 2 with nombre X displays titulos[2] followed by " Hermandad de X".
		String prefijo		=	Cofradia.titulos[cofradia.getNivel()];
		prefijo				=	prefijo + " Hermandad de ";
		nombreCofradia.setText(prefijo + cofradia.getNombre());

		// Foto templo
		int resID = getResources().getIdentifier(
				"drawable/"+cofradia.getSede().getImagen(), 
				"drawable", 
				getPackageName()
				);
		fotoTemplo .setImageDrawable(getResources().getDrawable(resID));
	}
	
	/**
	 * Redraws all six layers from escudo. A non-zero index n loads the drawable built from the
	 * layer name plus n (for example, corona 3 loads drawable corona3), and 0 clears that
	 * ImageView.
	 */
	private void repintarEscudo() {
		//Comprobamos todas las imagenes
		if(escudo.getCorona() != 0)
		{
			int resID = getResources().getIdentifier(
					"drawable/corona"+escudo.getCorona(), 
					"drawable", 
					getPackageName()
					);
			imagenCorona.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenCorona.setImageDrawable(null);
		if(escudo.getAlrededor() != 0)
		{

			int resID = getResources().getIdentifier(
					"drawable/alrededor"+escudo.getAlrededor(), 
					"drawable", 
					getPackageName()
					);
			imagenAlrededor.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenAlrededor.setImageDrawable(null);

		if(escudo.getCentro() != 0)
		{
			int resID = getResources().getIdentifier(
					"drawable/centro"+escudo.getCentro(), 
					"drawable", 
					getPackageName()
					);
			imagenCentro.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenCentro.setImageDrawable(null);
		
		if(escudo.getCentrochico() != 0)
		{
			int resID = getResources().getIdentifier(
					"drawable/centrochico"+escudo.getCentrochico(), 
					"drawable", 
					getPackageName()
					);
			imagenCentrochico.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenCentrochico.setImageDrawable(null);
		
		if(escudo.getOvaloizq() != 0)
		{
			int resID = getResources().getIdentifier(
					"drawable/ovaloizq"+escudo.getOvaloizq(), 
					"drawable", 
					getPackageName()
					);

			imagenOvaloIzq.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenOvaloIzq.setImageDrawable(null);
		
		if(escudo.getOvaloder() != 0)
		{
			int resID = getResources().getIdentifier(
					"drawable/ovaloder"+escudo.getOvaloder(), 
					"drawable", 
					getPackageName()
					);

			imagenOvaloDer.setImageDrawable(getResources().getDrawable(resID));
		}
		else
			imagenOvaloDer.setImageDrawable(null);
	}

	/**
	 * Shows the title message in a dialog with a single button that just dismisses it.
	 */
	public void crearAlertTitulo(String mensaje)
	{
		AlertDialog fdDialog = new AlertDialog.Builder(this).create();
		fdDialog.setTitle("Título otorgado");
		fdDialog.setMessage(mensaje);
		fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			} });
		fdDialog.show();
	}

	/**
	 * Attaches the three button actions. They read the cofradia field, so they must be set up
	 * after that field is assigned in onCreate.
	 */
	public void addListenerOnButton(){
		cambiarTemplo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(getBaseContext(), PuebloActivity.class);
				// Sending tipo 1 skips the map's instructions dialog, and makes back on the map
				// return to a new SecretariaActivity.
				myIntent.putExtra("tipo", 1);
				startActivity(myIntent);
			}
		});

		botonEscudo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(getBaseContext(), EscudosActivity.class);
				startActivity(myIntent);
			}
		});
		
		botonRenombrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Mostrar dialogo
				AlertDialog fdDialog = new AlertDialog.Builder(SecretariaActivity.this).create();
				fdDialog.setTitle("Modificar Nombre Hermandad");
				// Set an EditText view to get user input 
				final EditText input = new EditText(SecretariaActivity.this);
				input.setText(cofradia.getNombre());
				fdDialog.setMessage("Modifique el nombre de su hermandad");
				
				//Creamos el edit text
				fdDialog.setView(input);
				
				//Botones de dialogo
				fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		               	//Obtenemos el texto introducido por el usuario
		            	cofradia.setNombre(input.getText().toString());
		            	
		            	CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
		        		cofradiaDao.open();
		        		cofradiaDao.updateNombreCofradia(cofradia);
		        		cofradiaDao.close();
		        		
		        		// The global state is updated before the restart, because the new instance
		        		// reads the cofradia from GlobalProperties.
		        		globalVariables.setCofradia(cofradia);
		        		
		        		Intent myIntent = new Intent(getBaseContext(), SecretariaActivity.class);
						finish();
						startActivity(myIntent);
		            } 
		        });
				
				fdDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		               	dialog.dismiss();
		            } 
		        });
				
				fdDialog.show();
			}
		});
	}

	/**
	 * Parses the eventos XML using the same steps as the temple parser: an evento start tag
	 * creates the object, its child tags fill it in, and its end tag adds it to the list. coste is
	 * parsed as a double, while the point values are ints, and any parse failure is rethrown as a
	 * RuntimeException.
	 */
	private ArrayList<Evento> obtenerEventosDesdeXml()
	{
		XmlResourceParser xpp = getResources().getXml(R.xml.eventos);
		ArrayList<Evento> eventos = null;
		try {
			int eventXml = xpp.getEventType();

			Evento evento = null;

			while (eventXml != XmlPullParser.END_DOCUMENT) {
				switch (eventXml) {
				case XmlPullParser.START_DOCUMENT:
					eventos = new ArrayList<Evento>();
					break;

				case XmlPullParser.START_TAG:
					String etiqueta = xpp.getName();
					if (etiqueta.equals("evento")) {
						evento = new Evento();
						break;
					}
					if (evento == null)
						break;
					if (etiqueta.equals("descripcion"))
						evento.setDescripcion(xpp.nextText());
					else if (etiqueta.equals("puntospositivos"))
						evento.setPuntosPositivos(Integer.parseInt(xpp
								.nextText()));
					else if (etiqueta.equals("puntosnegativos"))
						evento.setPuntosNegativos(Integer.parseInt(xpp
								.nextText()));
					else if (etiqueta.equals("coste"))
						evento.setCoste(Double.parseDouble(xpp.nextText()));
					break;

				case XmlPullParser.END_TAG:
					if (xpp.getName().equals("evento") && evento != null) {
						eventos.add(evento);
					}
					break;
				}
				eventXml = xpp.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			xpp.close();
		}
		return eventos;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_secretaria, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Opens MenuActivity without calling finish, so this screen stays in the back stack
		// underneath it.
		Intent myIntent = new Intent(getBaseContext(), MenuActivity.class);
		startActivity(myIntent);
	}
	
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();

	    //Desreferenciamos todos los drawables
	    super.unbindDrawables(findViewById(R.id.activitySecretaria));
	    System.gc();
	 
	  }
}
