package branevel.clases;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import arrayAdapter.MesContratosBandaArrayAdapter;

import model.Banda;

/**
 * Lists the month entries from R.array.mesesContratos. Row 12, the thirteenth, opens the Semana
 * Santa contracts instead of a month.
 */
public class MesContratosDisponiblesActivity extends ListActivity {
	
	Banda banda;
	String[] meses;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Obtenemos las variables globales de nuestra aplicacion
		GlobalProperties globalVariables = 	((GlobalProperties) getApplicationContext());
		
		//Obtenemos el objeto DAO
		globalVariables.getCofradiaDAO();
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null){
			// banda stays null when the intent has no extras. It is then passed on as null.
			banda = (Banda) extras.get("banda");
		}
		
		//Obtenemos del strings el listado de los meses segun se necesite
		meses = getResources().getStringArray(R.array.mesesContratos);
		
		setListAdapter(new MesContratosBandaArrayAdapter(this, meses));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
		Intent intent;
		int posMes = position;
		
		//Si el valor es menor que doce se desea comprobar los contratos disponibles
		//para saber solo los meses hasta doce. En caso contrario, se indica que sea la sección
		//de Semana Santa la que se muestre.
		if (posMes == 12){
			// Row 12 is sent as mes -1. Rows 0 to 11 are sent unchanged, so the third row gives
			// mes 2.
			posMes = -1;
			intent = new Intent(getBaseContext(), ContratosSemanaSantaActivity.class);
		}
		else {
			intent = new Intent(getBaseContext(), ContratosDisponiblesActivity.class);
		}
		
		//Se pasa al siguiente activity con los datos
		intent.putExtra("banda", banda);
		intent.putExtra("mes", posMes);

		//se destruye el activity
		this.finish();
		
		//se llama al intent para que se ejecute el activity
		startActivity(intent);
		
	}
	
	//manejo de los botones del dispositivo
	public void onBackPressed() {
		
		// Back returns to the band details screen, carrying the same banda it arrived with.
		Intent intent = new Intent(getBaseContext(), DetallesBandaActivity.class);
		intent.putExtra("banda", banda);
		//se destruye el activity
		this.finish();
		
		//se llama al intent para que se ejecute el activity
		startActivity(intent);
	}

}
