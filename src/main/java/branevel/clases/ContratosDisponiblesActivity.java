/*
 * Lists the contracts for one month, taken from the "mes" extra and read from the DAO. When a
 * "dia" extra is present, the list is narrowed to contracts whose day string matches it exactly. A
 * month with no contracts shows a dialog that returns to MesContratosDisponiblesActivity. A tap
 * opens DetallesContratoActivity with the band, the day, the chosen contract and actuar set to
 * false.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import arrayAdapter.ContratosArrayAdapter;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Banda;
import model.Contrato;

public class ContratosDisponiblesActivity extends ListActivity {
	
	ArrayList<Contrato> contratos;
	Banda banda;
	/**
	 * Stays 0 when the intent has no extras.
	 */
	int posMes;
	/**
	 * A null value means no day filter, so the whole month is listed.
	 */
	String dia;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No setContentView call follows; ListActivity supplies its default list layout when none
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();	
		CofradiaDAO dao = globalVariables.getCofradiaDAO();	
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			banda = (Banda) b.get("banda");
			posMes = b.getInt("mes");
			dia = b.getString("dia"); 
		}
		
		dao.open();
		contratos = dao.getContratosPorMes(posMes);
		dao.close();
		
		// Only a null or empty month result triggers the dialog; a day filter that matches nothing
		// still sets an adapter, and the list is then empty.
		if (contratos != null && contratos.size() != 0) {
			if (dia != null) {
				// View especifica para el dia
				ArrayList<Contrato> contratosdia = new ArrayList<Contrato>();
				for (Contrato contrato : contratos) {
					// compareTo equal to 0 means the two day strings are identical, so "5" and
					// "05" do not match.
					if (contrato.getDia().compareTo(dia) == 0) {
						contratosdia.add(contrato);
					}
				}
				
				// Replacing the field matters because onListItemClick indexes this list by the
				// tapped position, which must refer to the filtered list shown.
				contratos = contratosdia;
				setListAdapter(new ContratosArrayAdapter(ContratosDisponiblesActivity.this, contratos));
				
			} else {
				// Listdo de contratos generales
				setListAdapter(new ContratosArrayAdapter(ContratosDisponiblesActivity.this, contratos));
			}
			
		} else {
			//No existe ningun contrato para este mes
			// Create an alert dialog
			AlertDialog alertDialog = new AlertDialog.Builder(
					ContratosDisponiblesActivity.this).create();
			alertDialog.setTitle("Mes sin contratos");
			alertDialog.setMessage("No hay ningún contrato disponible este mes");
			alertDialog.setButton("Aceptar",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Accepting finishes this empty screen and returns to the month
							// chooser with the same band.
							Intent intent = new Intent(
									getBaseContext(),
									MesContratosDisponiblesActivity.class);
							intent.putExtra("banda", banda);
							finish();
							startActivity(intent);
						}
					});
			alertDialog.show();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v,
			int position, long id) {
		
		Intent intent = new Intent(getBaseContext(),
				DetallesContratoActivity.class);
		intent.putExtra("banda", banda);
		intent.putExtra("dia", dia);
		intent.putExtra("contrato", contratos.get(position));
		// Opens the contract details with actuar set to false; the selected day is passed on even
		// when it is null.
		intent.putExtra("actuar", false);
		finish();
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(),
				MesContratosDisponiblesActivity.class);
		intent.putExtra("banda", banda);
		finish();
		startActivity(intent);
	}

}
