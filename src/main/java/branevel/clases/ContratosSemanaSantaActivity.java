/*
 * Shows the contract days from a string-array resource as a list for the band and month passed in
 * as extras. Tapping a day sends the band, month and day to the available-contracts screen. Both a
 * tap and Back finish this screen before starting the next one.
 */
package branevel.clases;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import arrayAdapter.MesContratosBandaArrayAdapter;

import java.util.ArrayList;

import model.Banda;
import model.Contrato;

public class ContratosSemanaSantaActivity extends ListActivity{
	Banda banda;
	int posMes;
	String[] dias;
	ArrayList<Contrato> contratos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();
 		globalVariables.getCofradiaDAO();
 		
 		Bundle extras = getIntent().getExtras();
 		// Without extras, banda stays null and posMes stays 0, and a tap forwards those defaults
 		// unchanged.
 		if (extras != null) {		
			banda = (Banda) extras.get("banda");	
			posMes = extras.getInt("mes");
 		}
 		
 		dias = getResources().getStringArray(R.array.diasContratos);
 		
 		MesContratosBandaArrayAdapter adapter = new MesContratosBandaArrayAdapter(this,dias);
        setListAdapter(adapter);	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter is given this same array, so the clicked position indexes straight into it.
		String dia = dias[position];
		
		Intent intent = new Intent(getBaseContext(), ContratosDisponiblesActivity.class);
		intent.putExtra("banda", banda);
		intent.putExtra("mes", posMes);
		intent.putExtra("dia", dia);
		finish();
		startActivity(intent);
		
	}
	
	@Override
	public void onBackPressed() {
		// Back returns to the month list with only the band; the month is not passed along.
		Intent intent = new Intent(getBaseContext(), MesContratosDisponiblesActivity.class);
		intent.putExtra("banda", banda);
		finish();
		startActivity(intent);
	}
}
