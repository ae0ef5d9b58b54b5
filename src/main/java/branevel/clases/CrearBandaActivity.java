/*
 * Lets the user build a band from a name, a type picked in a spinner and three member counts set
 * with seek bars, with a running cost shown as the bars move. The band comes from the launching
 * intent's "banda" extra, or is a blank AGRUPACION band when there is none, so values handed in by
 * another screen are kept. Confirming checks the cost against the brotherhood's money in
 * GlobalProperties. It then stores the band, subtracts the cost, adds the members as hermanos and
 * saves both changes through CofradiaDAO before returning to the band list.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import database.CofradiaDAO;

import model.Banda;
import model.Banda.TipoBanda;
import model.Cofradia;

public class CrearBandaActivity extends ParentActivity {

	/**
	 * Band being edited. Each seek bar writes its count here at once, while the name and type are
	 * copied in only when a button is pressed.
	 */
	Banda banda;
	
	SeekBar pistonesBar;
	SeekBar cornetasBar;
	SeekBar percusionBar;
	
	/**
	 * Total cost from the most recent bar change. It starts at 0 and is what the confirmation
	 * dialog shows and checks.
	 */
	int coste;
	
	Button Uniformes;
	Button CrearBanda;
	EditText NombreBanda;
	Spinner TiposBanda;
	ImageView corneta;
	
	/**
	 * Spinner position of the chosen type. It is used as an index into TipoBanda.values(), and the
	 * value 2 switches the bar labels to woodwind and brass.
	 */
	int tipoBanda=0;
	
	TextView pistonesText;
	TextView cornetasText;
	TextView percusionText;
	TextView costeTotal;
	
	GlobalProperties globalProperties;
	
	/**
	 * Releases each band sound once it has played.
	 */
	MediaPlayer.OnCompletionListener liberarSonido = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crear_banda);
		
		//Iniciamos variables
		globalProperties = (GlobalProperties) getApplicationContext();
		
		//Traemos banda si existe del intent
		Bundle extras = getIntent().getExtras();
	  	if(extras!=null){		
	 		banda = (Banda) extras.get("banda");//Esta será null si no había establecida una banda
			
			// A "banda" extra that is missing or null gives the same blank band as having no
			// extras at all: empty name, zero counts, AGRUPACION.
			if(banda==null){
				banda = new Banda();
				banda.setNombre("");
				banda.setCornetas(0);
				banda.setPercusion(0);
				banda.setPistones(0);
				banda.setTipoBanda(TipoBanda.AGRUPACION);
			}
	 	}	else{
	 		banda = new Banda();
			banda.setNombre("");
			banda.setCornetas(0);
			banda.setPercusion(0);
			banda.setPistones(0);
			banda.setTipoBanda(TipoBanda.AGRUPACION);
	 	}
		
		corneta = (ImageView)findViewById(R.id.corneta);
		
		//Creamos la página
		CrearBanda = (Button) findViewById(R.id.buttonCrearBanda);
		Uniformes = (Button) findViewById(R.id.buttonSeleccionarUniforme);
		NombreBanda = (EditText) findViewById(R.id.nombreBanda);
		TiposBanda = (Spinner) findViewById(R.id.spinnerTipo);
		NombreBanda.setText(banda.getNombre());
		//Creamos los iconos de los calculos de costes;
		cornetasText = (TextView)findViewById(R.id.cornetasText);
		pistonesText = (TextView)findViewById(R.id.pistonesText);
		percusionText = (TextView)findViewById(R.id.percusionText);
		costeTotal = (TextView)findViewById(R.id.costeTotal);
		pistonesBar = (SeekBar) findViewById(R.id.seekBarPistones);
		cornetasBar = (SeekBar) findViewById(R.id.seekBarCornetas);
		// Each bar listener updates its label, stores its count in banda and recomputes the whole
		// cost from all three counts, so the bars can be moved in any order.
		cornetasBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(tipoBanda!=2){
					cornetasText.setText("Cornetas: " + progress);
				}else{
					cornetasText.setText("Viento Madera: " + progress);
				}
				banda.setCornetas(progress);
				// Cornets and percussion cost 30 each and pistons 50 each. For example, 10
				// cornets, 5 pistons and 4 percussion give 300 + 250 + 120 = 670.
				coste = banda.getCornetas()*30 + banda.getPistones()*50 + banda.getPercusion()*30;
				costeTotal.setText("Coste total: "+coste);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {	}
		});
		// The listener is registered before setProgress, so a restored count goes through
		// onProgressChanged and fills in the label and cost.
		cornetasBar.setProgress(banda.getCornetas());
		pistonesBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {	}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(tipoBanda!=2){
					pistonesText.setText("Pistones: " + progress);
				}else{
					pistonesText.setText("Viento Metal: " + progress);
				}
				banda.setPistones(progress);
				coste = banda.getCornetas()*30 + banda.getPistones()*50 + banda.getPercusion()*30;
				costeTotal.setText("Coste total: "+coste);
			}
		});
		pistonesBar.setProgress(banda.getPistones());
		percusionBar = (SeekBar) findViewById(R.id.seekBarPercusion);
		percusionBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				percusionText.setText("Percusión: " + progress);
				banda.setPercusion(progress);
				coste = banda.getCornetas()*30 + banda.getPistones()*50 + banda.getPercusion()*30;
				costeTotal.setText("Coste total: "+coste);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		percusionBar.setProgress(banda.getPercusion());
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.tipos_banda, R.layout.myspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		TiposBanda.setAdapter(adapter);
		TiposBanda.setOnItemSelectedListener(new OnItemSelectedListener(){
		    public void onItemSelected(AdapterView<?> parent, View view,
		            int pos, long id) {
		    	// The type is stored before the switch so the bar listeners and both buttons see
		    	// the new choice.
		    	tipoBanda = pos;
		    	switch (pos) {
				case 0:
					corneta.setImageResource(R.drawable.corneta);
					cornetasText.setText("Cornetas");
					pistonesText.setText("Pistones");
					percusionBar.setMax(30);
					cornetasBar.setMax(60);
					pistonesBar.setMax(30);
					break;
				case 1:
					corneta.setImageResource(R.drawable.corneta);
					cornetasText.setText("Cornetas");
					pistonesText.setText("Pistones");
					percusionBar.setMax(30);
					cornetasBar.setMax(30);
					pistonesBar.setMax(60);
					break;
				case 2:
					// The third type swaps the cornet image for a clarinet, relabels the cornet
					// and piston bars and uses its own smaller maximums.
					corneta.setImageResource(R.drawable.clarinete);
					cornetasText.setText("Viento Madera");
					pistonesText.setText("Viento Metal");	
					percusionBar.setMax(20);
					cornetasBar.setMax(40);
					pistonesBar.setMax(60);
					break;
				default:
					break;
				}    
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    	//Nothing
		    }
		});
		// The spinner position is taken from the enum ordinal, so the entries in
		// R.array.tipos_banda must follow TipoBanda's declaration order for this and
		// TipoBanda.values()[tipoBanda] to agree.
		TiposBanda.setSelection(banda.getTipoBanda().ordinal());
		
	  	Uniformes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank name field leaves banda's current name as it is instead of clearing it.
				String nombre = NombreBanda.getText().toString();
				if(nombre!=null && !nombre.equals("")){
					banda.setNombre(nombre);
				}
				banda.setTipoBanda(TipoBanda.values()[tipoBanda]);
				// This activity finishes, so the band, including any typed name and the chosen
				// type, survives only through this extra.
				Intent intent = new Intent(getBaseContext(), UniformeBandaActivity.class);
				intent.putExtra("banda", banda);
				intent.putExtra("crearBanda", true);
				finish();
			    startActivity(intent);		
			}
		});
		
		CrearBanda.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nombre = NombreBanda.getText().toString();

				// An empty name stops creation with an error dialog. Points are reset to 0 only
				// for a band that passes this check.
				if(nombre!=null && !nombre.equals("")){
					banda.setNombre(nombre);
					banda.setPuntos(0);
					banda.setTipoBanda(TipoBanda.values()[tipoBanda]);
					
					try{
				  		// Only AGRUPACION and CCyTT play a sound, and any other type is silent. An
				  		// exception while creating or starting the player is printed and does not
				  		// stop the dialog from appearing.
				  		if(banda.getTipoBanda() == TipoBanda.AGRUPACION){
				  			  MediaPlayer reproSonido = MediaPlayer.create(CrearBandaActivity.this, R.raw.agrupa);
				  			  reproSonido.setOnCompletionListener(liberarSonido);
				  			  reproSonido.start();	
				  		}
				  		else if(banda.getTipoBanda() == TipoBanda.CCyTT){
				  			  MediaPlayer reproSonido = MediaPlayer.create(CrearBandaActivity.this, R.raw.ccytt);
				  			  reproSonido.setOnCompletionListener(liberarSonido);
				  			  reproSonido.start();	
				  		}
				  	 }catch (Exception e) {
				  		e.printStackTrace();
				 	 }
					
					// The dialog shows the cost from the last bar change. The money check waits
					// until Aceptar is pressed.
					AlertDialog dialog = new AlertDialog.Builder(CrearBandaActivity.this).create();
					dialog.setTitle("Creación de Banda");
					dialog.setMessage("Nombre: " + banda.getNombre() + "\nTipo: " + banda.getTipoBanda().toString() + "\nCoste total: " + coste);
					  
					dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
							  // A cost equal to the available money is accepted; only a strictly
							  // larger cost shows the error, and nothing is stored in that case.
							  if(coste>globalProperties.getCofradia().getDinero()){
								  alertErrorBanda("No dispone de dinero suficiente");
							  }else{								  
								  // The insert and both updates happen between a single open and
								  // close of the DAO, and the in-memory Cofradia is updated before
								  // being written. Example: with 20000 money and 10 hermanos, a
								  // 10+5+4 band costing 670 leaves 19330 money and 29 hermanos.
								  CofradiaDAO cofradiaDAO = globalProperties.getCofradiaDAO();
								  cofradiaDAO.open();
								  cofradiaDAO.insertarBanda(banda);
								  
								  Cofradia cofradia = globalProperties.getCofradia();
								  cofradia.setDinero(globalProperties.getCofradia().getDinero()-coste);
								  cofradia.setHermanos(globalProperties.getCofradia().getHermanos() + banda.getCornetas() + banda.getPistones() + banda.getPercusion());
								  globalProperties.setCofradia(cofradia);
								  cofradiaDAO.updateDineroCofradia(cofradia);
								  cofradiaDAO.updateHermanosCofradia(cofradia);
								  cofradiaDAO.close();
								  
								  Intent intent = new Intent(getBaseContext(), BandasActivity.class);
								  finish();
								  startActivity(intent);
							  }
						  } });
					  
					  dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
					        return;
					    } });
					  dialog.show();				
				}else{
					alertErrorBanda("Debe indicar un nombre");
				}
			}
		});
	}
	/**
	 * Shows a one-button error dialog with the given message while this screen stays open, so the
	 * user can correct the input.
	 */
	private void alertErrorBanda(String mensaje) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Error en la creación de Banda");
		dialog.setMessage(mensaje);
		
		dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		  }});
		
		dialog.show();
	}
	/**
	 * Back drops the band being edited without storing it and reopens the band list.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), BandasActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_crear_banda, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityCrearBanda));
		System.gc();
	}
}
