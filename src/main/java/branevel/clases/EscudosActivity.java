/*
 * Lets the user compose the brotherhood's shield from six layered image parts and save it.
 * onCreate loads the stored Escudo through the application-wide CofradiaDAO. If none is stored, it
 * creates an all-zero one and inserts it, then binds one spinner per part. Each spinner's listener
 * writes its position into the shared escudo field and calls repintarEscudo, which maps every part
 * index to a drawable named after that part. Changes stay in memory until the button writes the
 * whole object back with updateEscudo, and the DAO is opened and closed around each single call.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import database.CofradiaDAO;

import model.Escudo;

public class EscudosActivity extends ParentActivity {

	/**
	 * One spinner per shield part; the item position chosen in each is stored as that part's index
	 * in escudo, so list order and drawable numbering must match.
	 */
	Spinner corona;
	Spinner alrededor;
	Spinner centro;
	Spinner centrochico;
	Spinner ovaloDer;
	Spinner ovaloIzq;
	CofradiaDAO dao;
	/**
	 * The single model instance read and changed by every spinner listener, by repintarEscudo and
	 * by the save button.
	 */
	Escudo escudo;
	ImageView imagenAlrededor;
	ImageView imagenCentrochico;
	ImageView imagenCentro;
	ImageView imagenCorona;
	ImageView imagenOvaloIzq;
	ImageView imagenOvaloDer;
	GlobalProperties globalProperties;
	Button establecerEscudo;
	
	// LLamar al método padre
			// Recibir el objeto Escudo que trae la base de datos si existe
			// Si no hay escudo, lo instanciamos e insertamos en la base de datos
			// Instanciar las imágenes y los spinner de todas las partes del escudo
			// Repintar el escudo inicial recibido
			// Poner en escuchadores en los spinner
				// Cada vez que detecte un cambio, modifique el objeto escudo
				// Repinte el escudo
			// Poner escuchadores en el botón establecer escudo
				// Modificar el objeto escudo en la base de datos
				
				@Override
		    	protected void onCreate(Bundle savedInstanceState) {
		    		super.onCreate(savedInstanceState);
		    		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		setContentView(R.layout.activity_escudos);
		    		
		    		imagenAlrededor = (ImageView) findViewById(R.id.alrededor);
					imagenCorona = (ImageView) findViewById(R.id.corona);
					imagenCentro = (ImageView) findViewById(R.id.centro);
					imagenCentrochico = (ImageView) findViewById(R.id.centrochico);
					imagenOvaloIzq = (ImageView) findViewById(R.id.ovaloizq);
					imagenOvaloDer = (ImageView) findViewById(R.id.ovaloder);
					
					corona = (Spinner) findViewById(R.id.spinnerCorona);
					alrededor = (Spinner) findViewById(R.id.spinnerAlrededor);
					centro = (Spinner) findViewById(R.id.spinnerCentro);
					centrochico = (Spinner) findViewById(R.id.spinnerCentrochico);
					ovaloIzq = (Spinner) findViewById(R.id.spinnerOvaloIzq);
					ovaloDer = (Spinner) findViewById(R.id.spinnerOvaloDer);
					establecerEscudo = (Button) findViewById(R.id.buttonEstablecerEscudo);
					
					// The application object is this app's GlobalProperties, so the cast gives the
					// DAO shared across screens; it must have been set there before this screen
					// starts, as it is used directly.
					globalProperties = (GlobalProperties) getApplicationContext();
					
					dao = globalProperties.getCofradiaDAO();
					// Opened only for this read and closed right after; every DAO access in this
					// class follows the same open, call, close pattern.
					dao.open();
					
					// 1 - Obtenemos el objeto escudo de la base de datos
					escudo = dao.getEscudo();					
					dao.close();
					
					//2 - Si no existe escudo se instancia y se inserta en la base de datos
					if(escudo == null){
						escudo = new Escudo();
						escudo.setAlrededor(0);
						escudo.setCentro(0);
						escudo.setCentrochico(0);
						escudo.setCorona(0);
						escudo.setOvaloizq(0);
						escudo.setOvaloder(0);
						
						dao.open();
						dao.crearEscudo(escudo);
						dao.close();
					}
					
					// Each part's choices come from a string-array resource and are shown with the
					// custom myspinner row layout; only the list position is kept, never the text.
					ArrayAdapter<CharSequence> adapterCorona = ArrayAdapter.createFromResource(
					        this,
					        R.array.corona, R.layout.myspinner);

					ArrayAdapter<CharSequence> adapterAlrededor = ArrayAdapter.createFromResource(this,
					        R.array.alrededor, R.layout.myspinner);
					
					ArrayAdapter<CharSequence> adapterCentro = ArrayAdapter.createFromResource(this,
					        R.array.centro, R.layout.myspinner);
					ArrayAdapter<CharSequence> adapterCentroChico = ArrayAdapter.createFromResource(this,
					        R.array.centrochico, R.layout.myspinner);
					ArrayAdapter<CharSequence> adapterOvaloIzq = ArrayAdapter.createFromResource(this,
					        R.array.ovaloizq, R.layout.myspinner);
					ArrayAdapter<CharSequence> adapterOvaloDer = ArrayAdapter.createFromResource(this,
					        R.array.ovaloizq, R.layout.myspinner);
					
					// Adapters and listeners are attached before the selections below, because
					// setSelection needs a populated adapter to move to the stored index.
					configurarSpinnerCorona(adapterCorona);
					configurarSpinnerAlrededor(adapterAlrededor);
					configurarSpinnerCentro(adapterCentro);
					configurarSpinnerCentroChico(adapterCentroChico);
					configurarSpinnerOvaloIzq(adapterOvaloIzq);
					configurarSpinnerOvaloDer(adapterOvaloDer);
					
					// Restores the saved indices. If a listener fires for these selections, it
					// writes the same value back, so escudo does not change.
					corona.setSelection(escudo.getCorona());
					alrededor.setSelection(escudo.getAlrededor());
					centro.setSelection(escudo.getCentro());
					centrochico.setSelection(escudo.getCentrochico());
					ovaloIzq.setSelection(escudo.getOvaloizq());
					ovaloDer.setSelection(escudo.getOvaloder());
					// Draws the initial shield directly rather than relying on listener callbacks
					// to do it.
					repintarEscudo();
					
					establecerEscudo.setOnClickListener(new View.OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    				// Persists all six parts at once from the in-memory escudo; spinner
		    				// changes are not written to the database before this button is
		    				// pressed.
		    				dao.open();
		    				dao.updateEscudo(escudo);
		    				dao.close();
		    				// A confirmation only; its button just dismisses it and takes no
		    				// further action.
		    				AlertDialog dialog = new AlertDialog.Builder(EscudosActivity.this).create();
		    				dialog.setTitle("Escudo");
		    				dialog.setMessage("El Escudo de su hermandad ha sido actualizado");
		    				dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int which) {
		    						dialog.dismiss();
		    					}
		    				});
		    				dialog.show();
		    			}
		    		});
				}
				
				/**
				 * Redraws all six layers from escudo on every call, not just the part that
				 * changed. Index 0 clears the view. Any other index n is resolved by name: corona
				 * 3, for example, builds "drawable/corona3", which getIdentifier turns into a
				 * resource id that getDrawable loads.
				 */
				private void repintarEscudo() {
					if(escudo.getCorona() != 0){
						int identifierCorona = getResources().getIdentifier("drawable/corona"+escudo.getCorona(), "drawable", getPackageName());
						imagenCorona.setImageDrawable(getResources().getDrawable(identifierCorona));
					} else {
						imagenCorona.setImageDrawable(null);
					}
					if(escudo.getAlrededor() != 0){
						int identifierAlrededor = getResources().getIdentifier("drawable/alrededor"+escudo.getAlrededor(), "drawable", getPackageName());
						imagenAlrededor.setImageDrawable(getResources().getDrawable(identifierAlrededor));
					} else {
						imagenAlrededor.setImageDrawable(null);
					}
					if(escudo.getCentro() != 0){
						int identifierCentro = getResources().getIdentifier("drawable/centro"+escudo.getCentro(), "drawable", getPackageName());
						imagenCentro.setImageDrawable(getResources().getDrawable(identifierCentro));
					} else {
						imagenCentro.setImageDrawable(null);
					}
					if(escudo.getCentrochico() != 0){
						int identifierCentrochico = getResources().getIdentifier("drawable/centrochico"+escudo.getCentrochico(), "drawable", getPackageName());
						imagenCentrochico.setImageDrawable(getResources().getDrawable(identifierCentrochico));
					} else {
						imagenCentrochico.setImageDrawable(null);
					}
					if(escudo.getOvaloizq() != 0){
						int identifierOvaloIzq = getResources().getIdentifier("drawable/ovaloizq"+escudo.getOvaloizq(), "drawable", getPackageName());
						imagenOvaloIzq.setImageDrawable(getResources().getDrawable(identifierOvaloIzq));
					} else {
						imagenOvaloIzq.setImageDrawable(null);
					}
					if(escudo.getOvaloder() != 0){
						int identifierOvaloDer = getResources().getIdentifier("drawable/ovaloder"+escudo.getOvaloder(), "drawable", getPackageName());
						imagenOvaloDer.setImageDrawable(getResources().getDrawable(identifierOvaloDer));
					} else {
						imagenOvaloDer.setImageDrawable(null);
					}
				}

				/**
				 * Sets the dropdown row layout and attaches the adapter, then copies each newly
				 * selected position into ovaloizq and redraws the whole shield.
				 */
				private void configurarSpinnerOvaloIzq(
						ArrayAdapter<CharSequence> adapterOvaloIzq) {
					adapterOvaloIzq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ovaloIzq.setAdapter(adapterOvaloIzq);
					ovaloIzq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setOvaloizq(pos);
							repintarEscudo();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}

				/**
				 * Same pattern for the right oval: the selected position becomes ovaloder,
				 * followed by a full redraw.
				 */
				private void configurarSpinnerOvaloDer(
						ArrayAdapter<CharSequence> adapterOvaloDer) {
					adapterOvaloDer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ovaloDer.setAdapter(adapterOvaloDer);
					ovaloDer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setOvaloder(pos);
							repintarEscudo();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}

				/**
				 * Same pattern for the small centre part, stored in centrochico.
				 */
				private void configurarSpinnerCentroChico(
						ArrayAdapter<CharSequence> adapterCentroChico) {
					adapterCentroChico.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					centrochico.setAdapter(adapterCentroChico);
					centrochico.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setCentrochico(pos);
							repintarEscudo();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}

				/**
				 * Same pattern for the centre part, stored in centro.
				 */
				private void configurarSpinnerCentro(
						ArrayAdapter<CharSequence> adapterCentro) {
					adapterCentro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					centro.setAdapter(adapterCentro);
					centro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setCentro(pos);
							repintarEscudo();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}

				/**
				 * Same pattern for the surrounding part, stored in alrededor.
				 */
				private void configurarSpinnerAlrededor(
						ArrayAdapter<CharSequence> adapterAlrededor) {
					adapterAlrededor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					alrededor.setAdapter(adapterAlrededor);
					alrededor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setAlrededor(pos);
							repintarEscudo();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}

				/**
				 * Same pattern for the crown, stored in corona; a position of 0 leaves the crown
				 * layer empty.
				 */
				private void configurarSpinnerCorona(
						ArrayAdapter<CharSequence> adapterCorona) {
					adapterCorona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					corona.setAdapter(adapterCorona);
					corona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
							escudo.setCorona(pos);
							repintarEscudo();
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}

		    	@Override
		    	public boolean onCreateOptionsMenu(Menu menu) {
		    		// Inflate the menu; this adds items to the action bar if it is present.
		    		getMenuInflater().inflate(R.menu.escudos, menu);
		    		return true;
		    	}
		    	
		    	/**
		    	 * After teardown, releases the drawables held under the root layout through
		    	 * ParentActivity's unbindDrawables; System.gc only asks the VM for a collection.
		    	 */
		    	@Override
		    	protected void onDestroy(){
		    		super.onDestroy();
		    		super.unbindDrawables(findViewById(R.id.activityEscudos));
		    		System.gc();
		    	}
		    	
		    	
		    	/**
		    	 * Back starts MenuActivity instead of using the default back navigation.
		    	 */
		    	@Override
		    	public void onBackPressed() {
		    		Intent intent=new Intent(getBaseContext(),MenuActivity.class);
		    		startActivity(intent);
		    	}
}
