/*
 * Collects a brotherhood's name and monthly fee, first showing a guidance dialog. When Next is
 * pressed with a valid fee, it builds a Cofradia with fixed starting values, places it in
 * GlobalProperties and opens the image-maker screen with tipo 0. Nothing is written to the
 * database here, so the new brotherhood exists only in GlobalProperties when the next screen
 * starts.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import database.CofradiaDAO;

import java.util.GregorianCalendar;

import model.Cofradia;
import model.Usuario;

public class CrearCofradiaActivity extends ParentActivity {
	EditText nombreEditText;
	EditText cuotaEditText;
	Button siguiente;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crear_cofradia);
		
		nombreEditText = (EditText) findViewById(R.id.nombreCofradia);
		
		cuotaEditText = (EditText) findViewById(R.id.cuota);
		
		addListenerOnButton();
		
		// The guidance dialog opens every time this activity is created, after the button listener
		// has been attached.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Primer Paso: Nombre y Cuota");

		String mensaje = "Introduzca el nombre para la hermandad y la cuota mensual para los hermanos\n" +
						"Se recomienda una inicial menor de 3.0, la cuota máxima recomendada es de 6.0 al mes\n" +
						"Atención: No introduzca en el nombre ningún título (como Real o Ilustre)";
		
		dialog.setMessage(mensaje);
		  
		dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		  }});
		
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_crear_cofradia, menu);
		return true;
	}
	
	public void addListenerOnButton() {
		siguiente = (Button) findViewById(R.id.buttonPaso1);
		
		siguiente.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();
			 		
				Usuario user = globalVariables.getUsuario();
						
				try{
					// An empty or non-numeric fee makes parseDouble throw, and the catch shows the
					// same invalid-fee dialog as a fee out of range. The accepted range is 0 to 10
					// inclusive, so 10 passes and 10.01 fails.
					double cuota =  Double.parseDouble(cuotaEditText.getText().toString());
					if(cuota>10d || cuota<0d){
						alertCuotaNoValida();
					}else{
						new CofradiaDAO(getApplicationContext());			
						Cofradia cofradia = new Cofradia();
						cofradia.setNombre(nombreEditText.getText().toString());
						// Every new brotherhood starts with 20000 money, 10 hermanos and the
						// current date as its founding date, and its name is taken exactly as
						// typed.
						cofradia.setDinero(20000d);
						cofradia.setFechaFundacion(new GregorianCalendar());
						cofradia.setHermanos(10);			
						cofradia.setUsuario(user);
						cofradia.setCuotas(cuota);
						
						globalVariables.setCofradia(cofradia);
						
						Intent intent = new Intent(getBaseContext(), ImagineroActivity.class);
						intent.putExtra("tipo", 0); //0 si es para crear cofradia
				     	// This activity is not finished here, so it stays on the back stack under
				     	// the next screen.
				     	startActivity(intent);
					}
				}catch (Exception e) {
					alertCuotaNoValida();
				}
			}

		});
	}
	
	private void alertCuotaNoValida(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("Cuota no válida");
		String mensaje = "El valor de las cuotas debe ser mayor que 0 y menor que 10.0";	
		dialog.setMessage(mensaje);	  
		dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		  }});	
		dialog.show();
	}
	
	/**
	 * Back finishes this screen and opens IndexActivity instead of returning to the screen that
	 * launched it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), IndexActivity.class);
		finish();
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityCrearCofradia));
		System.gc();
	}
}
