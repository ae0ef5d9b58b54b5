/*
 * Shows a temple's description, construction year, chapel count, name and image, and lets the
 * player make it the brotherhood's seat. The "tipo" extra picks the flow. With 0, the founding
 * date, current month and year, and zero points and level are stamped on the global Cofradia, a
 * dialog asks for confirmation, and then the brotherhood and a new Anho are inserted. With 1, only
 * the stored temple is updated. Both flows open MenuActivity, and back returns to PuebloActivity
 * with the same tipo.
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
import android.widget.Toast;

import database.CofradiaDAO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.Anho;
import model.Cofradia;
import model.Templo;
import model.Titular;

public class DetallesTemploActivity extends ParentActivity{

	GlobalProperties globalVariables;	
	int tipo; //0 si es una cofradia nueva y 1 si estamos en la pantalla de pueblo y queremos cambiar de templo
	
	Templo templo;
	ArrayList <Titular> titulares;
	ImageView imagenTemplo;
	TextView descripcionTemplo,anhoTemplo,capillasTemplo,nombreTemplo;
	Button botonEstablecerse;
	
	Cofradia cofradia;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detallles_templo);
		globalVariables = (GlobalProperties) getApplicationContext();
		
		imagenTemplo = (ImageView)findViewById(R.id.PhotoTemplo);
        descripcionTemplo=(TextView)findViewById(R.id.descripcionTemplo);
		anhoTemplo=(TextView)findViewById(R.id.anhoTemplo);
		capillasTemplo=(TextView)findViewById(R.id.capillasTemplo);
		nombreTemplo=(TextView)findViewById(R.id.nombreTemplo);
		
		// Wired before the extras are read; that is fine because the click handler reads templo
		// and tipo only when it is clicked.
		addListenerOnButton();
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			templo = (Templo)extras.getSerializable("templo");
			tipo = extras.getInt("tipo");
			
			descripcionTemplo.setText(templo.getDescripción());
			anhoTemplo.setText(templo.getAnhoConstrucción()+"");
			capillasTemplo.setText(templo.getCapillas()+"");
			nombreTemplo.setText(templo.getNombre());
			// The image is found by drawable name; getIdentifier returns 0 when no drawable has
			// that name, so templo.getImagen() must match an existing resource.
			int id = getResources().getIdentifier ("drawable/" + templo.getImagen(),"drawable", getPackageName());
			imagenTemplo.setImageDrawable(getResources().getDrawable(id));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_detallles_templo, menu);
		return true;
	}
	
	@Override
	public void onBackPressed(){
		Intent i = new Intent(getBaseContext(),PuebloActivity.class);
		i.putExtra("tipo", tipo);
    	finish();
        startActivity(i);
	}
	
	public void addListenerOnButton() {		
		botonEstablecerse = (Button) findViewById(R.id.buttonEstablecerse);
		botonEstablecerse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				cofradia = globalVariables.getCofradia();
				// The seat is set on the shared global Cofradia object before either branch runs.
				cofradia.setSede(templo);
				
				if (tipo == 0){
					
					GregorianCalendar gc = new GregorianCalendar();
					cofradia.setFechaFundacion(gc);
					// GregorianCalendar.MONTH is zero-based, with January as 0, so mesActual
					// starts on that scale.
					cofradia.setMesActual(gc.get(GregorianCalendar.MONTH));
					cofradia.setAnhoActual(gc.get(GregorianCalendar.YEAR));
					cofradia.setPuntosMes(0);
					cofradia.setNivel(0);
					globalVariables.setCofradia(cofradia);
					
					AlertDialog alertDialog = new AlertDialog.Builder(DetallesTemploActivity.this).create();
					alertDialog.setTitle("Confirmación de datos");
					
					String mensaje="Nombre cofradía: Hermandad de "+cofradia.getNombre()+"\nCuotas: "+cofradia.getCuotas()+
							"\nTemplo: "+cofradia.getSede().getNombre();
					alertDialog.setMessage(mensaje);

					alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() { 
						public void onClick(final DialogInterface dialog, int which) {
							// The database write happens only on Aceptar. If any step throws,
							// an error is shown and the screen stays put.
							globalVariables.setCofradia(cofradia);
							final CofradiaDAO dao = new CofradiaDAO (getApplicationContext());
							try{
								dao.open();
								dao.insertarCofradia(cofradia);
								Anho anho=new Anho();
								// The Semana Santa month comes from Anho.getMesSemanaSanta, is
								// stored with the new year row, and becomes the global Anho only
								// after the insert.
								anho.setSemanaSanta(Anho.getMesSemanaSanta());
								dao.crearAnho(anho);															
								dao.close();
								globalVariables.setAnho(anho);
								Intent i = new Intent(getBaseContext(),MenuActivity.class);
								startActivity(i);
							}
							catch(Exception e){
								Toast.makeText(getBaseContext(), "No se ha podido guardar la cofradía", Toast.LENGTH_LONG).show();
							}
						}});
					
					alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					        return;
					    }});

					alertDialog.show();

				}else if (tipo == 1){
					
					globalVariables.setCofradia(cofradia);
					// With tipo 1 the temple change is written at once, with no confirmation
					// dialog; a failure only shows a toast and stays on this screen.
					final CofradiaDAO dao = new CofradiaDAO (getApplicationContext());
					try{
						dao.open();
						dao.updateTemploCofradia(cofradia);
						dao.close();
						Intent i = new Intent(getBaseContext(),MenuActivity.class);
						startActivity(i);
					}
					catch(Exception e){
						Toast.makeText(getBaseContext(), "No se ha podido cambiar el templo", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	@Override
	protected void onDestroy() {

	super.onDestroy();

	// Same teardown as the other detail screens: the root view is passed to unbindDrawables and
	// then a garbage collection is requested.
	super.unbindDrawables(findViewById(R.id.activityDetallesTemplo));

	System.gc();
	}
}
