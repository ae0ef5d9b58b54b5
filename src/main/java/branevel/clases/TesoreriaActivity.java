/*
 * Treasury screen that shows the brotherhood's money, dues and monthly income from the Cofradia
 * held in GlobalProperties. It offers two dialogs, one to change the dues and one to make a
 * donation. Each accepted dialog validates the typed number and modifies the shared Cofradia. It
 * then writes the changed values through the shared CofradiaDAO, opening and closing it around the
 * writes, and restarts the activity so the figures are redrawn.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import database.CofradiaDAO;

import java.text.DecimalFormat;

import model.Cofradia;

public class TesoreriaActivity extends ParentActivity {
	
	TextView tesoro;
	TextView cuotas;
	TextView ingresos;

	Cofradia cofradia;
	GlobalProperties globalVariables;
	
	Button cambiarCuotas;
	Button donacion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// "#.##" shows at most two decimals and drops trailing zeros. For example, 3.456 shows as
		// "3.46" and 10.0 as "10".
		DecimalFormat df = new DecimalFormat("#.##");
		
		setContentView(R.layout.activity_tesoreria);
		
		globalVariables = (GlobalProperties) getApplicationContext();
		
		// Recuperar Datos
		tesoro = (TextView) findViewById(R.id.tesoro);
		cuotas = (TextView) findViewById(R.id.cuotas);
		ingresos = (TextView) findViewById(R.id.ingresos);
		
		cofradia = globalVariables.getCofradia();
		tesoro.setText(df.format(cofradia.getDinero()));
		cuotas.setText(df.format(cofradia.getCuotas()));
		// Income is derived, not stored: members times dues, so 40 members at 2.5 show 100.
		ingresos.setText(df.format(cofradia.getHermanos()*cofradia.getCuotas()));

		addListenerOnButton();
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tesoreria, menu);
		return true;
	}
	
	/**
	 * Back always goes to MenuActivity, with this screen finished first, rather than to whatever
	 * lay below it on the stack.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), MenuActivity.class);
		finish();
		startActivity(intent);
	}
	
	/**
	 * Must run after setContentView, because it looks up the buttons in the inflated layout.
	 */
	public void addListenerOnButton() {
		 
		cambiarCuotas = (Button) findViewById(R.id.buttonCambiarCuota);
		donacion = (Button) findViewById(R.id.buttonDonacion);
		
		
		// Listener Botón Cuota ****************************************************************************************************
		cambiarCuotas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lanzar Alert para introducir nueva cuota ------------------------------------------------------------
				AlertDialog dialog = new AlertDialog.Builder(TesoreriaActivity.this).create();
				dialog.setTitle("¿Está seguro que desea cambiar la cuota?");
				dialog.setMessage("Una cuota demasiado alta puede repercutir negativamente en el número de hermanos. El máximo de cuota es de 10.0");
				// Create an Edit Text
				final EditText nuevaCuota = new EditText(TesoreriaActivity.this);
				// The decimal flag allows fractional dues. The field starts with the current value
				// so the user edits rather than retypes it.
				nuevaCuota.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				nuevaCuota.setText(Double.toString(cofradia.getCuotas()));
				dialog.setView(nuevaCuota);
				// Add a Button 
				dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
						
		    			// An empty or unparseable entry throws NumberFormatException, which the
		    			// empty catch swallows. The dialog then just closes with nothing changed.
		    			try {
		    				
		    				// Modificar Valor de Datos de Base de Datos 
		    				double cuota = Double.parseDouble(nuevaCuota.getText().toString());
		    				// Values from 0.0 to 10.0 inclusive are accepted. For example, 10.5 or
		    				// -1 only shows the warning and leaves the data untouched.
		    				if (cuota > 10.0 || cuota < 0.0) {
		    					// Lanzar Alert de Aviso
		    					AlertDialog dialog3 = new AlertDialog.Builder(TesoreriaActivity.this).create();
		    					dialog3.setTitle("Cuota no válida");
		    					dialog3.setMessage("El valor de las cuotas debe ser mayor que 0 y menor que 10.0");
		    					// Create a button
		    					dialog3.setButton("Aceptar", new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int which) {
		    							dialog.dismiss();
		    						}
		    					});
		    					dialog3.show(); 
		    				
		    				}
		    				else {
		    					
		    					// The Cofradia is fetched again from the application object, so
		    					// the change lands on the instance other screens share.
		    					cofradia = globalVariables.getCofradia();
		    					cofradia.setCuotas(cuota);
								CofradiaDAO dao = globalVariables.getCofradiaDAO();
								// The DAO is opened only for this write and closed straight after.
								dao.open();
								dao.updateCuotasCofradia(cofradia);
								dao.close();
								globalVariables.setCofradia(cofradia); 
								
								// Refrescar View
								Intent intent = new Intent(getBaseContext(), TesoreriaActivity.class);
								finish();
								startActivity(intent);
								
		    				}
		    				
		    			}
		    			catch (Exception e) {}

		    		}
		    	});
		    	dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    		}
		    	});
		    	dialog.show();
				
			}
		});	
		
		// Listener Botón Donación ****************************************************************************************************
		donacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lanzar Alert para introducir la donación ------------------------------------------------------------
				AlertDialog dialog = new AlertDialog.Builder(TesoreriaActivity.this).create();
				dialog.setTitle("Realizar donación");
				dialog.setMessage("Realizar donaciones y obras sociales mejora la puntuación de la hermandad. Inserte la cantidad que desea donar");
				// Create an Edit Text
				final EditText cuotaDonacion = new EditText(TesoreriaActivity.this);
				// Without the decimal flag, the keyboard offers whole amounts only.
				cuotaDonacion.setInputType(InputType.TYPE_CLASS_NUMBER);
				dialog.setView(cuotaDonacion);
				// Add a Button 
				dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
						
		    			try {
		    				
		    				// Modificar Valor de Datos de Base de Datos 
		    				double donacion = Double.parseDouble(cuotaDonacion.getText().toString());
		    				cofradia = globalVariables.getCofradia();			
		    				// A donation equal to the whole treasury is allowed and leaves the
		    				// money at 0.
		    				if (donacion > cofradia.getDinero()) { // No hay dinero suficiente para la donación
		    					// Lanzar Alert de Aviso
		    					AlertDialog dialog3 = new AlertDialog.Builder(TesoreriaActivity.this).create();
		    					dialog3.setTitle("Donación Imposible");
		    					dialog3.setMessage("No dispone de dinero suficiente");
		    					// Create a button
		    					dialog3.setButton("Aceptar", new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int which) {
		    							dialog.dismiss();
		    						}
		    					});
		    					dialog3.show(); 
		    				
		    				}
		    				else {
		    					
								// Actualizar dinero cofradia
								double dinero = cofradia.getDinero() - donacion;
								cofradia.setDinero(dinero);
								
								// Actualizar Puntos Del Mes
								int puntosMes = cofradia.getPuntosMes();
								// Points gained are half the donation, truncated by the int cast.
								// A donation of 25 adds 12 points, and a donation of 1 adds none.
								cofradia.setPuntosMes(((int)(donacion/2)) + puntosMes);
								
								// Guardar cambios
								globalVariables.setCofradia(cofradia);
								CofradiaDAO dao = globalVariables.getCofradiaDAO(); 
								dao.open();
								// Both updates run inside one open/close of the DAO.
								dao.updateDineroCofradia(cofradia);
								dao.updatePuntosMesCofradia(cofradia);
								dao.close();								
								
								// Refrescar View
								Intent intent = new Intent(getBaseContext(), TesoreriaActivity.class);
								finish();
								startActivity(intent);
		    				}
		    				
		    			}
		    			catch (Exception e) {}

		    		}
		    	});
		    	dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    		}
		    	});
		    	dialog.show();
				
			}
		});	
		
	}
  
	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   // The treasury layout's root view is passed to the parent's unbindDrawables as the activity
	   // is destroyed.
	   super.unbindDrawables(findViewById(R.id.activityTesoreria));
	   System.gc();
	}

}
