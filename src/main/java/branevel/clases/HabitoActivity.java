/*
 * Lets the user pick the four parts of the nazareno habit and save them. onCreate loads the stored
 * Habito through the shared CofradiaDAO, inserting an all-zero one when none exists, and then
 * binds one spinner per part. Each spinner's listener writes the chosen position into habito and
 * redraws. repintarHabito turns each index into a drawable named after its part. The button
 * persists the whole object with updateHabito, and each DAO call is wrapped in open and close.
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

import model.Habito;

public class HabitoActivity extends ParentActivity {
	
	Spinner capa;
	Spinner capirote;
	Spinner cinturon;
	Spinner tunica;
	/**
	 * The one Habito instance changed by all four listeners and saved by the button.
	 */
	Habito habito;
	ImageView imagenCapa;
	ImageView imagenCapirote;
	ImageView imagenCinturon;
	ImageView imagenTunica;
	CofradiaDAO dao;
	GlobalProperties globalProperties;
	
	Button establecerHabito;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_habito);
			
			globalProperties = (GlobalProperties) getApplicationContext();						

			// Taken from the application object and used at once, so it must already be set in
			// GlobalProperties.
			dao = globalProperties.getCofradiaDAO();
			dao.open();
			habito = dao.getHabito();
			dao.close();
			
			// With no stored habit, every part starts at index 0 and the row is inserted
			// immediately, before the user saves anything.
			if(habito == null){
				habito = new Habito();
				habito.setCapa(0);
				habito.setCapirote(0);
				habito.setCinturon(0);
				habito.setTunica(0);
				dao.open();
				dao.insertarHabito(habito);
				dao.close();
			}
			
			imagenCapa = (ImageView) findViewById(R.id.capa);
			imagenCapirote = (ImageView) findViewById(R.id.Capirote);
			imagenTunica = (ImageView) findViewById(R.id.tunica);
			imagenCinturon = (ImageView) findViewById(R.id.cinturon);
			
			capa = (Spinner) findViewById(R.id.spinnerCapas);
			capirote = (Spinner) findViewById(R.id.spinnerCapirotes);
			tunica = (Spinner) findViewById(R.id.spinnerTunicas);
			cinturon = (Spinner) findViewById(R.id.spinnerCinturones);

			establecerHabito = (Button) findViewById(R.id.buttonEstablecerHabito);
			
			// Capirote and tunica share the colores array, so a given position means the same
			// colour entry in both lists; capa and cinturon each have their own list.
			ArrayAdapter<CharSequence> adapterCinturon = ArrayAdapter.createFromResource(
			        this,
			        R.array.cinturones, R.layout.myspinner);

			ArrayAdapter<CharSequence> adapterCapa = ArrayAdapter.createFromResource(this,
			        R.array.colores_capa, R.layout.myspinner);
			
			ArrayAdapter<CharSequence> adapterCapirote = ArrayAdapter.createFromResource(this,
			        R.array.colores, R.layout.myspinner);
			ArrayAdapter<CharSequence> adapterTunica = ArrayAdapter.createFromResource(this,
			        R.array.colores, R.layout.myspinner);
			
			configurarSpinnerCinturon(adapterCinturon);
			configurarSpinnerCapa(adapterCapa);
			configurarSpinnerCapirote(adapterCapirote);
			configurarSpinnerTunica(adapterTunica);
			
			// Listeners are already attached, so any callback raised by these selections only
			// stores the same saved value back.
			capa.setSelection(habito.getCapa());
			capirote.setSelection(habito.getCapirote());
			tunica.setSelection(habito.getTunica());
			cinturon.setSelection(habito.getCinturon());
			// Draws the initial habit directly, without waiting for listener callbacks.
			repintarHabito();
			
			establecerHabito.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// Writes all four parts from the in-memory habito; spinner changes are not
    				// stored before this button is pressed.
    				dao.open();
    				dao.updateHabito(habito);
    				dao.close();
    				AlertDialog dialog = new AlertDialog.Builder(HabitoActivity.this).create();
    				dialog.setTitle("Hábito nazareno");
    				dialog.setMessage("El hábito nazareno de su hermandad ha sido actualizado");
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
	 * Unlike the shield, index 0 is a real image here. Capirote, tunica and cinturon always
	 * resolve a drawable; tunica 0, for example, loads "drawable/tunica0". Only capa has an index
	 * that leaves its view empty.
	 */
	private void repintarHabito() {
		// La capa 7 se muestra sin imagen
		if (habito.getCapa() != 7){
			int identifierCapa = getResources().getIdentifier("drawable/capa"+habito.getCapa(), "drawable", getPackageName());
			imagenCapa.setImageDrawable(getResources().getDrawable(identifierCapa));
		} else {
			imagenCapa.setImageDrawable(null);
		}
		
		int identifierCapirote = getResources().getIdentifier("drawable/capirote"+habito.getCapirote(), "drawable", getPackageName());
		imagenCapirote.setImageDrawable(getResources().getDrawable(identifierCapirote));
		
		int identifierTunica = getResources().getIdentifier("drawable/tunica"+habito.getTunica(), "drawable", getPackageName());
		imagenTunica.setImageDrawable(getResources().getDrawable(identifierTunica));
		
		int identifierCinturon = getResources().getIdentifier("drawable/cinturon"+habito.getCinturon(), "drawable", getPackageName());
		imagenCinturon.setImageDrawable(getResources().getDrawable(identifierCinturon));
	}

	/**
	 * Each configurarSpinner method sets the dropdown row layout, attaches the adapter, and copies
	 * the selected position into its habito field before redrawing all four parts.
	 */
	private void configurarSpinnerCapa(ArrayAdapter<CharSequence> adapterCapa) {
		
		adapterCapa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		capa.setAdapter(adapterCapa);
		capa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				habito.setCapa(pos);
				repintarHabito();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    
	
	
	}
		
	private void configurarSpinnerCapirote(ArrayAdapter<CharSequence> adapterCapirote) {
		
		adapterCapirote.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		capirote.setAdapter(adapterCapirote);
		capirote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				habito.setCapirote(pos);
				repintarHabito();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    
	}
	
	private void configurarSpinnerTunica(ArrayAdapter<CharSequence> adapterTunica) {
	    
		adapterTunica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tunica.setAdapter(adapterTunica);
		tunica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				habito.setTunica(pos);
				repintarHabito();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    
	}
	
	private void configurarSpinnerCinturon(ArrayAdapter<CharSequence> adapterCinturon) {
        
		adapterCinturon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cinturon.setAdapter(adapterCinturon);
		cinturon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
				
				habito.setCinturon(pos);
				repintarHabito();


			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_habito, menu);
		return true;
	}
	/**
	 * finish() closes this screen before MenuActivity starts, so it is not left on the back stack
	 * under the menu.
	 */
	@Override
	public void onBackPressed() {
		Intent intent=new Intent(getBaseContext(),MenuActivity.class);
	    finish();
	    startActivity(intent);
	}
	
	/**
	 * After teardown, frees the drawables under the root layout through ParentActivity; System.gc
	 * only requests a collection.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityHabito));
		System.gc();
	}

}
