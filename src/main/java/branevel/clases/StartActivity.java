/*
 * Splash screen that prepares shared state and loads the contract catalogue from the contratos XML
 * resource into the database. It stores a new CofradiaDAO in the application-wide GlobalProperties
 * and turns events off. The XML is parsed first. The DAO is then opened once for the whole
 * update-or-insert loop and closed afterwards. A delayed task later replaces this screen with
 * IndexActivity.
 */
package branevel.clases;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Contrato;

import org.xmlpull.v1.XmlPullParser;

public class StartActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Cargamos la vista
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		// The DAO is kept in the application object so later screens, such as the treasury, take
		// this same instance from GlobalProperties.
		GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();
		CofradiaDAO dao = new CofradiaDAO(this);		
		globalVariables.setCofradiaDAO(dao);				
		globalVariables.setActivarEventos(false);
		
		// Insertamos o actualizamos en la bd los contratos definidos en el XML
		ArrayList<Contrato> contratos = obtenerContratosDesdeXml();
		dao.open();
		ArrayList<Contrato> contratosBD = dao.getContratos(); 
		for (Contrato c : contratos){
			// Matching goes through Contrato's equals, via contains and indexOf. A parsed contract
			// that matches a stored one takes the stored id, so the update targets the existing
			// row instead of inserting a second copy. If getContratos returns null, every parsed
			// contract is inserted.
			if (contratosBD != null && contratosBD.contains(c)){ // Si existe el contrato en la bd, agregamos su id
				Contrato viejoContrato = contratosBD.get(contratosBD.indexOf(c));
				c.setId(viejoContrato.getId());
				dao.updateContrato(c);
			}else{ // Si no existe, lo insertamos
				dao.insertarContrato(c);
			}
			
		}
		dao.close();
		
		// The Handler is created on the UI thread, so the runnable runs there after 4000 ms.
		// Finishing this activity keeps Back from returning to the splash.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				Intent mainIntent = new Intent(StartActivity.this, IndexActivity.class);
				StartActivity.this.startActivity(mainIntent);
				StartActivity.this.finish();
			}
		}, 4000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_start, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   // The root view of this layout is handed to the parent's unbindDrawables.
	   super.unbindDrawables(findViewById(R.id.activityStart));
	   System.gc();
	}

	/**
	 * Walks the pull-parser events. A contrato start tag creates a new object, each known child
	 * tag fills one field through nextText, and the contrato end tag appends the object to the
	 * list. Child tags are read only once a contrato has started.
	 */
	private ArrayList<Contrato> obtenerContratosDesdeXml(){
		
		XmlResourceParser xmlParser = this.getResources().getXml(R.xml.contratos);
		ArrayList<Contrato> contratos = null;
		
		try{
			int event = xmlParser.getEventType();
			Contrato contrato = null;
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event){
					case XmlPullParser.START_DOCUMENT:
						// A freshly opened parser reports START_DOCUMENT as its first event, so
						// the list exists before any contract is added.
						contratos = new ArrayList<Contrato>();
						break;
					case XmlPullParser.START_TAG:
						String etiqueta = xmlParser.getName();
						if (etiqueta.equals("contrato")){
							contrato = new Contrato();
							// This break leaves the switch, so the contrato tag itself is never
							// compared against the field names.
							break;
						}
						if (contrato != null) {
							if (etiqueta.equals("contratante")){
								contrato.setContratante(xmlParser.nextText());
							}
							else if (etiqueta.equals("mes")){
								// A malformed number here throws NumberFormatException. The catch
								// below rethrows it wrapped, so bad XML stops the activity from
								// starting.
								contrato.setMes(Integer.parseInt(xmlParser.nextText()));
							}
							else if (etiqueta.equals("actuacion")) {
								contrato.setActuacion(xmlParser.nextText());
							}
							else if (etiqueta.equals("descripcion")) {
								contrato.setDescripcion(xmlParser.nextText());
							}
							else if (etiqueta.equals("precio")) {
								contrato.setPrecio(Double.parseDouble(xmlParser.nextText()));
							}
							else if (etiqueta.equals("anhos")) {
								contrato.setAnhos(Integer.parseInt(xmlParser.nextText()));
							}
							else if (etiqueta.equals("experiencia")) {
								contrato.setExperiencia(Integer.parseInt(xmlParser.nextText()));
							}
							else if (etiqueta.equals("puntosrequeridos")) {
								contrato.setPuntosrequeridos(Integer.parseInt(xmlParser.nextText()));
							}
							else if (etiqueta.equals("dia")) {
								contrato.setDia(xmlParser.nextText());
							}
							else if (etiqueta.equals("componentes")) {
							contrato.setComponentes(Integer.parseInt(xmlParser.nextText()));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						etiqueta = xmlParser.getName();
		                if (etiqueta.equals("contrato") && contrato != null){
		                	contratos.add(contrato);
		                }
		                break;
				}
				
				// nextText leaves the parser on the field's END_TAG. That tag is then seen by the
				// END_TAG case and ignored, because it is not contrato.
				event = xmlParser.next();
			}
		}catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			// Closing in finally releases the resource parser even when parsing fails.
			xmlParser.close();
		}
		
		return contratos;
	}
	
}
