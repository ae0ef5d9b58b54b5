/*
 * Shows one band received as the "banda" intent extra, with its instrument counts, name, type,
 * points and a star rating, and wires buttons that act on that band. Most buttons finish this
 * screen and start another, passing the band along. Renaming and dissolving change stored data
 * through the CofradiaDAO held by the GlobalProperties application object, which is opened before
 * each use and closed after. Dissolving also updates the shared Cofradia money and member count.
 * Back always returns to the band list.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Random;

import model.Banda;
import model.Cofradia;
import model.ContratoBanda;

public class DetallesBandaActivity extends ParentActivity {
	TextView pistones,cornetas,percusion,nombre,tipo,puntosBanda,pistonesText,cornetasText;
	Button comprarInstrumentos,cambiarNombre,disolverBanda,contratosDisponibles,misContratos,verUniforme;
	/**
	 * Set only when the launching intent carries a "banda" extra, and read by every button
	 * listener.
	 */
	Banda banda;
	GlobalProperties globalVariables;
	ImageView corneta;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detalles_banda);
		cornetasText=(TextView)findViewById(R.id.cornetasText);
		pistonesText=(TextView)findViewById(R.id.pistonesText);
		pistones=(TextView)findViewById(R.id.pistonesDetalles);
		cornetas=(TextView)findViewById(R.id.cornetasDetalles);
		percusion=(TextView)findViewById(R.id.percusionDetalles);
		nombre=(TextView)findViewById(R.id.nombreBandaDetalles);
		tipo=(TextView)findViewById(R.id.tipoBandaDetalles);
		puntosBanda=(TextView)findViewById(R.id.puntosBanda);
		comprarInstrumentos=(Button)findViewById(R.id.buttonComprarInstrumentos);
		cambiarNombre=(Button)findViewById(R.id.buttonCambiarNombreBanda);
		disolverBanda=(Button)findViewById(R.id.buttonDisolverBanda);
		contratosDisponibles=(Button)findViewById(R.id.buttonContratosDisponibles);
		misContratos=(Button)findViewById(R.id.buttonMisContratos);
		verUniforme=(Button)findViewById(R.id.buttonVerUniforme);
		// The application object is cast to GlobalProperties, which hands out the shared DAO and
		// the current Cofradia.
		globalVariables=(GlobalProperties)getApplicationContext();
		corneta=(ImageView)findViewById(R.id.corneta);
		Bundle extras = getIntent().getExtras();
	    if(extras !=null) {
	    	banda=(Banda)extras.get("banda");
	    	if(banda!=null){
		    	pistones.setText(Integer.toString(banda.getPistones()));
		    	cornetas.setText(Integer.toString(banda.getCornetas()));
		    	percusion.setText(Integer.toString(banda.getPercusion()));
		    	nombre.setText(banda.getNombre());
		    	tipo.setText(banda.getTipoBanda().toString());
		    	// Only for the BANDA type are the instrument image and the two section labels
		    	// swapped, so the counts read as woodwind and brass; other types keep the layout
		    	// defaults.
		    	if(banda.getTipoBanda()==Banda.TipoBanda.BANDA){
		    		corneta.setImageResource(R.drawable.clarinete);
		    		cornetasText.setText("Viento Madera");
		    		pistonesText.setText("Viento Metal");
		    	}
		    	puntosBanda.setText(banda.getPuntos()+" puntos");
		    	
		    	ImageView []estrellas={(ImageView)findViewById(R.id.estrellasBandaDetalles1),
		    			(ImageView)findViewById(R.id.estrellasBandaDetalles2),
		    			(ImageView)findViewById(R.id.estrellasBandaDetalles3),
		    			(ImageView)findViewById(R.id.estrellasBandaDetalles4),
		    			(ImageView)findViewById(R.id.estrellasBandaDetalles5)
		    	};
		    	
		    	// One lit star per full 1000 points, capped at five. For example 3450 points gives
		    	// 3 stars and 7200 gives 7, cut to 5. Anything under 1000 gives no stars, because
		    	// the loop body never runs.
		    	int valorEstrellas=banda.getPuntos()/1000;
		    	if(valorEstrellas>5){
		    		valorEstrellas=5;
		    	}
		    	for(int i=0;i<valorEstrellas;i++){
		    		estrellas[i].setImageResource(R.drawable.estrellasi);
		    	}
		    	
		    	
	    	}
	    	
	    }
	    // Listeners are attached even when no band arrived.
	    addListenersOnButtons();
	}

	
	private void addListenersOnButtons(){
		cambiarNombre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog= new Builder(DetallesBandaActivity.this).create();
				dialog.setTitle("Renombrar Banda");
				final EditText input=new EditText(DetallesBandaActivity.this);
				input.setText(banda.getNombre());
		        dialog.setMessage("Modifique el nombre de la banda");
		        dialog.setView(input);
		        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// The typed text is stored as is, with no trimming or empty check.
		            	banda.setNombre(input.getText().toString());
		            	CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
		            	cofradiaDao.open();
		            	cofradiaDao.updateBanda(banda);
		            	cofradiaDao.close();
		            	// This screen is reopened with the updated band so the new name is shown.
		            	// It is finished first so the back stack does not grow with each rename.
		            	Intent intent=new Intent(getBaseContext(),DetallesBandaActivity.class);
						intent.putExtra("banda", banda);
						finish();
						startActivity(intent);
		            } });
		        dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            } });
		        dialog.show();
			}
		});
		
		comprarInstrumentos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getBaseContext(),ComprarInstrumentosActivity.class);
				intent.putExtra("banda", banda);
				// The band travels in the intent. This screen is finished so it is not left
				// beneath the next one.
				finish();
				startActivity(intent);
			}
		});
		verUniforme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getBaseContext(),UniformeBandaActivity.class);
				intent.putExtra("banda", banda);
				finish();
				startActivity(intent);
			}
		});
		disolverBanda.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog dialog= new Builder(DetallesBandaActivity.this).create();
				dialog.setTitle("Disolver Banda");
		        dialog.setMessage("¡Atención! \nDisolver una banda provocará que algunos componentes descontentos abandonen la hermandad inmediatamente \n¿Desea continuar?");
		        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	CofradiaDAO cofradiaDao=globalVariables.getCofradiaDAO();
		            	cofradiaDao.open();
		            	GregorianCalendar d=new GregorianCalendar();
						// Seeded from the current time, so each dissolution draws a different
						// loss.
						Random random =new Random(d.getTimeInMillis());
						int hermanosAbandonan=0;
						Cofradia cofradia=globalVariables.getCofradia();
						// Random.nextInt needs a positive bound and throws on zero, so a band with
						// no instruments skips the member loss. Otherwise the loss lies in 0 to
						// total minus 1. For example, 5 + 3 + 2 = 10 instruments loses between 0
						// and 9 members.
						if(banda.getCornetas()+banda.getPercusion()+banda.getPistones()>0){
							hermanosAbandonan=random.nextInt(banda.getCornetas()+banda.getPercusion()+banda.getPistones());
							// The current count comes from the DAO's stored Cofradia, while the
							// result is written into the global Cofradia object and then
							// persisted.
							int hermanos=cofradiaDao.getCofradia().getHermanos()-hermanosAbandonan;
							cofradia.setHermanos(hermanos);
							cofradiaDao.updateHermanosCofradia(cofradia);
						}
						// Each instrument sells for 10, whether or not members were lost. For
						// example, 10 instruments add 100.0 to the money.
						double dineroGanado=(banda.getCornetas()+banda.getPercusion()+banda.getPistones())*10;
		            	double dinero=cofradia.getDinero()+dineroGanado;
		            	cofradia.setDinero(dinero);
		            	cofradiaDao.updateDineroCofradia(cofradia);
		            	// Keeps the application-wide Cofradia in step with what was just written.
		            	globalVariables.setCofradia(cofradia);
		            	// The band's contracts are deleted before the band itself, and a null list
		            	// is treated as none.
		            	ArrayList<ContratoBanda> contratos=cofradiaDao.getContratoBandasPorBanda(banda);
						if(contratos!=null){
							for (ContratoBanda conbanda : contratos) {
								cofradiaDao.deleteContratoBanda(conbanda);
							}
						}
		            	cofradiaDao.deleteBanda(banda);
		            	cofradiaDao.close();
		            	// The summary is shown only after all changes are saved and the DAO is
		            	// closed. Its button returns to the band list.
		            	AlertDialog dialog2= new Builder(DetallesBandaActivity.this).create();
						dialog2.setTitle("Banda disuelta");
				        dialog2.setMessage("Se ha ganado "+dineroGanado+" con la venta de instrumentos\n"+"Se han perdido "+hermanosAbandonan+" hermanos");
				        dialog2.setButton("Aceptar", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	Intent intent=new Intent(getBaseContext(),BandasActivity.class);
				        		intent.putExtra("banda", banda);
				            	finish();
				            	startActivity(intent);
				            } });
				        dialog2.show();
		            } });
		        dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            } });
		        dialog.show();
			}
		});
		
		contratosDisponibles.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getBaseContext(),MesContratosDisponiblesActivity.class);
				intent.putExtra("banda", banda);
				finish();
				startActivity(intent);
			}
		});
		misContratos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CofradiaDAO dao=globalVariables.getCofradiaDAO();
				dao.open();
				// The DAO is closed right after the query, before any dialog or navigation.
				ArrayList<ContratoBanda> contratos=dao.getContratoBandasPorBanda(banda);
				dao.close();
				// With no pending contracts, an information dialog is shown and this screen stays
				// open. Otherwise the band and its contract list are passed to the contracts
				// screen.
				if(contratos==null || contratos.size()==0){
					AlertDialog dialog= new Builder(DetallesBandaActivity.this).create();
					dialog.setTitle("Mis Contratos");
			        dialog.setMessage("No hay ninguna actuación pendiente para la banda");
			        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	dialog.dismiss();
			            } });
			        dialog.show();
				}else{
					Intent intent=new Intent(getBaseContext(),MisContratosActivity.class);
					intent.putExtra("banda",banda);
					intent.putExtra("contratos",contratos);
					finish();
					startActivity(intent);
				}
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: it opens the band list explicitly, with no band
		// extra, and closes this screen.
		Intent intent=new Intent(getBaseContext(),BandasActivity.class);	
		finish();
		startActivity(intent);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.activity_detalles_banda, menu);

		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The root view of this layout goes to the parent's unbindDrawables after the normal
		// teardown, and then the VM is asked for a garbage collection.
		super.unbindDrawables(findViewById(R.id.activityDetallesBanda));
		System.gc();
	}
	

}
