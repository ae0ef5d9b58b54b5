/*
 * Shows one contract's details for a band and lets the player take it, perform it or cancel it,
 * saving each outcome through the CofradiaDAO held by the application object. onCreate reads the
 * band, the contract, the "actuar" flag and an optional "dia" from the intent extras, fills the
 * text fields and star images, and decides which buttons are visible and enabled.
 * addListenerOnButton then wires the three buttons. When actuar is false only the obtain button is
 * shown; when true the ContratoBanda extra is read and the perform and cancel buttons take over.
 * Each action finishes this screen and reopens a band or month screen with the band.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;
import java.util.Iterator;

import model.Anho;
import model.Banda;
import model.Cofradia;
import model.Contrato;
import model.ContratoBanda;

public class DetallesContratoActivity extends ParentActivity {
	
	TextView contratante,actuacion,descripcion,anhos,dinero,mes,dia,componentes;
	GlobalProperties globalVariables;
	Button optarContrato, botonActuar,botonCancelarContrato;
	Contrato contrato;
	Banda banda;
	/**
	 * Holds the "dia" extra; only whether it is null is used, in onBackPressed, to choose the
	 * Semana Santa list over the month list.
	 */
	String diaSS;
	/**
	 * Assigned only when actuar is true; the cancel and perform handlers read it, and those
	 * buttons are hidden and disabled otherwise.
	 */
	ContratoBanda contratoBanda;
	/**
	 * True when the band already holds this contract, false when it is browsing contracts it could
	 * take.
	 */
	boolean actuar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_detalles_contrato);
		
		globalVariables = (GlobalProperties) getApplicationContext();
		
		// When extras is null, banda and contrato stay null, and contrato is dereferenced just
		// below, so callers must pass these extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			banda = (Banda)extras.get("banda");
            contrato = (Contrato)extras.get("contrato");
            actuar=extras.getBoolean("actuar");
            diaSS=extras.getString("dia");
        }
		
		ImageView estrellas[]= {(ImageView)findViewById(R.id.estrellasContratoDetalles1),(ImageView)findViewById(R.id.estrellasContratoDetalles2),(ImageView)findViewById(R.id.estrellasContratoDetalles3),
        		(ImageView)findViewById(R.id.estrellasContratoDetalles4),(ImageView)findViewById(R.id.estrellasContratoDetalles5),};
        // Integer division gives one filled star per full thousand required points, capped at five,
        // so 3500 points fills 3 stars, 7200 fills 5 and anything under 1000 fills none.
        int valorEstrellas=contrato.getPuntosrequeridos()/1000;
        if(valorEstrellas>5){
        	valorEstrellas=5;
        }
        for(int i=0;i<valorEstrellas;i++){        	
        	estrellas[i].setImageResource(R.drawable.estrellasi);
        }
        
		contratante=(TextView) findViewById(R.id.contratanteDetalles);
		actuacion=(TextView) findViewById(R.id.actuacionDetalles);
		descripcion=(TextView) findViewById(R.id.descripcionDetalles);
		anhos=(TextView) findViewById(R.id.contratoAnhos);
		dinero=(TextView) findViewById(R.id.contratoDinero);
		mes=(TextView) findViewById(R.id.contratoMes);
		dia=(TextView) findViewById(R.id.contratoDia);
		componentes=(TextView) findViewById(R.id.contratoComponentes);
		optarContrato=(Button) findViewById(R.id.buttonObtenerContrato);
		botonActuar=(Button) findViewById(R.id.buttonActuar);
		botonCancelarContrato=(Button) findViewById(R.id.buttonCancelarContrato);
		
		contratante.setText(contrato.getContratante());
		actuacion.setText(contrato.getActuacion());
		descripcion.setText(contrato.getDescripcion());
		anhos.setText(Integer.toString(contrato.getAnhos()));
		dinero.setText(Double.toString(contrato.getPrecio()));
		// Month -1 marks a Semana Santa contract; any other value indexes Anho.meses and must fall
		// within that array.
		mes.setText(contrato.getMes()==-1?"Semana Santa":Anho.meses[contrato.getMes()]);
		dia.setText(contrato.getDia());
		componentes.setText(Integer.toString(contrato.getComponentes()));
		addListenerOnButton();
		if(actuar==false){
			botonActuar.setVisibility(Button.GONE);
			botonActuar.setEnabled(false);
			botonCancelarContrato.setVisibility(Button.GONE);
			botonCancelarContrato.setEnabled(false);
		}
		else{
			// In held-contract mode the obtain button is removed and the perform or cancel button
			// is chosen by month and by the year of the next performance.
			contratoBanda=(ContratoBanda)extras.get("contratobanda");
			optarContrato.setVisibility(Button.GONE);
			optarContrato.setEnabled(false);
			// Because && binds tighter than ||, this reads as "the contract is for the current
			// month, or the current month is the Semana Santa month and the contract is a Semana
			// Santa one".
			if(	globalVariables.getCofradia().getMesActual()==contrato.getMes() ||
					globalVariables.getAnho().getSemanaSanta()==globalVariables.getCofradia().getMesActual() && contrato.getMes()==-1){
				//muestras boton actuación
				botonCancelarContrato.setEnabled(false);
				// After a performance the next-performance year becomes the current year plus one,
				// so this mismatch keeps perform off and lets the band cancel until the year
				// advances.
				if(contratoBanda.getAnhoProximaActuacion()!=globalVariables.getCofradia().getAnhoActual()){
					botonActuar.setEnabled(false);   // EL CONTRATO ES DEL MES PERO YA SE HA ACTUADO ESTE AÑO
					botonCancelarContrato.setEnabled(true);
			}}
			else{
				botonActuar.setEnabled(false); // EL CONTRATO NO ES DEL MES EN CURSO
				botonCancelarContrato.setEnabled(true);
		}}
	}
	
	/**
	 * Must run after the button fields are assigned; the listeners read banda, contrato and
	 * contratoBanda when they are clicked, not when they are wired.
	 */
	public void addListenerOnButton() {
			botonCancelarContrato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog alertDialog = new AlertDialog.Builder(DetallesContratoActivity.this).create();
				alertDialog.setTitle("Cancelación de contrato");
		    	alertDialog.setMessage("La cancelación de contrato no supone perder puntos");
				alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The held contract is deleted only on Aceptar, and then the band
							// details screen is reopened with the band.
							CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
							cofradiaDao.open();
							cofradiaDao.deleteContratoBanda(contratoBanda);
							cofradiaDao.close();
							Intent i = new Intent(getBaseContext(),DetallesBandaActivity.class);
							i.putExtra("banda",banda);
	                    	finish();
		                    startActivity(i);
						}});
				alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				        return;
				    }});
				alertDialog.show();
			}
		});
		
		optarContrato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The message starts with the band name so that later failure texts complete a
				// sentence; the type, current-month and already-taken failures replace it instead.
				String mensaje="La banda "+banda.getNombre();
				boolean obtenido=true;
				
				// A description containing "Palio" or "Virgen" reserves the contract for the BANDA
				// type; these two checks exclude each other, so at most one fires.
				if(banda.getTipoBanda()==Banda.TipoBanda.BANDA && !contrato.getDescripcion().contains("Palio") &&
						!contrato.getDescripcion().contains("Virgen")){
					mensaje="Este contrato no es para una Banda de Música. Necesita ser Agrupación Musical o Cornetas y Tambores";
					obtenido=false;
				}
				if(banda.getTipoBanda()!=Banda.TipoBanda.BANDA &&(contrato.getDescripcion().contains("Palio") ||
						contrato.getDescripcion().contains("Virgen"))){
					mensaje="Este contrato es sólo para Bandas de Música";
					obtenido=false;
				}
				// A contract requiring 0 points skips the level check. A type mismatch skips the
				// rest, and only one of level, components or month is reported, because each later
				// check sits in the previous one's else.
				if(obtenido && contrato.getPuntosrequeridos()>0 && banda.getPuntos()<contrato.getPuntosrequeridos()){
					obtenido=false;mensaje=mensaje+" no tiene suficiente nivel para este contrato";
				}
				else if(obtenido){
					// Percussion, cornets and pistons are summed: for example 10 + 8 + 6 = 24
					// fails a contract that needs 25 components.
					if(banda.getPercusion()+banda.getCornetas()+banda.getPistones()<contrato.getComponentes()){
						obtenido=false;mensaje=mensaje+" no tiene suficientes componentes para este contrato";
					}
					else{
					 	// Same grouping as in onCreate; a contract for the month in progress can't
					 	// be taken.
					 	if(contrato.getMes()==globalVariables.getCofradia().getMesActual()||
							 contrato.getMes()==-1 && globalVariables.getCofradia().getMesActual()==globalVariables.getAnho().getSemanaSanta()){
							obtenido=false;
							mensaje="No puedes optar a un contrato para el mes en curso";
						}
						else{
							CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
							cofradiaDao.open();
							// A clash with the band's own contracts needs both the same month and
							// an equal day string.
							ArrayList <ContratoBanda> contratosConseguidos=cofradiaDao.getContratoBandasPorBanda(banda);
							cofradiaDao.close();
							Iterator <ContratoBanda> it=contratosConseguidos.iterator();
							while(it.hasNext()){
								ContratoBanda c=it.next();
								if(c.getContrato().getMes()==contrato.getMes() && c.getContrato().getDia().compareTo(contrato.getDia())==0){
									obtenido=false;mensaje=mensaje+" ya tiene un contrato ese día";
								}
							}
							if(obtenido){
								cofradiaDao.open();
								// Then every band's contracts are scanned, and a matching contract
								// id means it is already taken; this message replaces the
								// accumulated one.
								ArrayList <ContratoBanda> todosContratosConseguidos=cofradiaDao.getContratoBandas();
								cofradiaDao.close();
								Iterator <ContratoBanda> it2=todosContratosConseguidos.iterator();
								while(it2.hasNext()){
									ContratoBanda c=it2.next();
									if(c.getContrato().getId()==contrato.getId()){
										obtenido=false;mensaje="Este contrato ha sido obtenido ya por la banda "+c.getBanda().getNombre();
									}
								}
							}
						}
					}
				}
				if(obtenido){
					mensaje=mensaje+" ha obtenido el contrato";
					ContratoBanda c= new ContratoBanda();
					c.setBanda(banda);
					c.setContrato(contrato);
					// The contract's year count is copied so that each performance can count it
					// down.
					c.setAnhos(contrato.getAnhos());
					int anho=globalVariables.getCofradia().getAnhoActual();		
					// The first performance falls next year when the contract's month has already
					// passed: for example, current month 5 and contract month 3 gives the current
					// year plus one. A Semana Santa contract rolls over once the current month is
					// past the Semana Santa month.
					if((contrato.getMes()==-1&&globalVariables.getCofradia().getMesActual()>globalVariables.getAnho().getSemanaSanta()) ||
							(contrato.getMes()!=-1 && contrato.getMes() < globalVariables.getCofradia().getMesActual()) ){
							anho=anho+1; 
					}					
					c.setAnhoProximaActuacion(anho);
					CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
					cofradiaDao.open();
					cofradiaDao.crearContratoBanda(c);
					cofradiaDao.close();
					AlertDialog alertDialog = new AlertDialog.Builder(DetallesContratoActivity.this).create();
					alertDialog.setTitle("Contrato conseguido");
			    	alertDialog.setMessage(mensaje);
					alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Success always returns to the month list, even when the screen
								// was reached from the Semana Santa list.
								Intent i = new Intent(getBaseContext(),MesContratosDisponiblesActivity.class);
								i.putExtra("banda",banda);
		                    	finish();
		                    	startActivity(i);
							}});
					alertDialog.show();
				}
				else{
					AlertDialog alertDialog = new AlertDialog.Builder(DetallesContratoActivity.this).create();
					alertDialog.setTitle("Contrato no conseguido");
			    	alertDialog.setMessage(mensaje);
			    	alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
				        return;
				    }});
			    	alertDialog.show();
				}
			
		}});
		botonActuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog alertDialog = new AlertDialog.Builder(DetallesContratoActivity.this).create();
				alertDialog.setTitle("Actuación finalizada");
		    	alertDialog.setMessage("La banda "+banda.getNombre()+" ha realizado su actuación y ha conseguido "+
		    			contrato.getExperiencia()+" puntos de experiencia adicionales \nLa hermandad ha ingresado "+contrato.getPrecio()+" monedas");
				alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
							cofradiaDao.open();
							Cofradia cofradia=globalVariables.getCofradia();
							// The contract price is added to the brotherhood's money, written to
							// the global object and the database, and the band gains the
							// contract's experience points.
							double dinero=cofradia.getDinero();
							cofradia.setDinero(dinero+contrato.getPrecio());
							globalVariables.setCofradia(cofradia);
							cofradiaDao.updateDineroCofradia(cofradia);
							banda.setPuntos(banda.getPuntos()+contrato.getExperiencia());
							cofradiaDao.updateBanda(banda);
							// The remaining years drop by one; at zero the row is deleted, so a
							// one-year contract goes after its only performance. Otherwise the
							// next performance moves to the following year.
							int numAnhos=contratoBanda.getAnhos();
							numAnhos=numAnhos-1;
							if(numAnhos==0){
								cofradiaDao.deleteContratoBanda(contratoBanda);
							}
							else{
								contratoBanda.setAnhos(numAnhos);
								contratoBanda.setAnhoProximaActuacion(globalVariables.getCofradia().getAnhoActual()+1);
								cofradiaDao.updateContratoBanda(contratoBanda);
							}
							cofradiaDao.close();
							Intent i = new Intent(getBaseContext(),DetallesBandaActivity.class);
							i.putExtra("banda",banda);
	                    	finish();
		                    startActivity(i);
						}});
		    	alertDialog.show();
		    }
	});		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detalles_contrato, menu);
		return true;
	}

	@Override
	public void onBackPressed(){
		// A held contract returns to band details; browsing returns to the month list, or to the
		// Semana Santa list with mes -1 when a "dia" extra was passed.
		if(actuar==true){
			Intent i = new Intent(getBaseContext(),DetallesBandaActivity.class);
			i.putExtra("banda",banda);
	    	finish();
	        startActivity(i);
		}else{
			if(diaSS==null){
				Intent i = new Intent(getBaseContext(),MesContratosDisponiblesActivity.class);
				i.putExtra("banda",banda);
		    	finish();
		        startActivity(i);
			}
			else{
				Intent i = new Intent(getBaseContext(),ContratosSemanaSantaActivity.class);
				i.putExtra("banda",banda);
				i.putExtra("mes",-1);
		    	finish();
		        startActivity(i);
		    }
		}
	}
	@Override
	protected void onDestroy() {

	super.onDestroy();

	// The root layout view is passed to the inherited unbindDrawables after the superclass
	// teardown, and then a garbage collection is requested.
	super.unbindDrawables(findViewById(R.id.activityDetallesContrato));

	System.gc();
	}

}
