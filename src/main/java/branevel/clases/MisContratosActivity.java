package branevel.clases;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import arrayAdapter.ContratosBandaArrayAdapter;

import java.util.ArrayList;

import model.Banda;
import model.ContratoBanda;

public class MisContratosActivity extends ListActivity {
	
	Banda banda;
	ArrayList<ContratoBanda> contratos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null){
				banda = (Banda) extras.get("banda");
				// Both stay null when the intent has no extras. The adapter is then given a null
				// list.
				contratos = (ArrayList<ContratoBanda>) extras.get("contratos");
		}

		setListAdapter(new ContratosBandaArrayAdapter(this, contratos));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		//Se realiza el intent
		Intent intent = new Intent(getBaseContext(), DetallesContratoActivity.class);
		//Se pasa al siguiente activity con los datos
		intent.putExtra("banda", banda);
		// position indexes contratos directly, so the adapter rows must keep the list order. The
		// same entry is passed both through getContrato() and as the whole object.
		intent.putExtra("contrato", contratos.get(position).getContrato());
		intent.putExtra("actuar", true);
		intent.putExtra("contratobanda",contratos.get(position));
		
		//se destruye el activity
		this.finish();
		
		//se llama al intent para que se ejecute el activity
		startActivity(intent);
	}
	
	/**
	 * Back reopens the band details with the same banda and finishes this list.
	 */
	public void onBackPressed() {
		//Se realiza el intent
		Intent intent = new Intent(getBaseContext(), DetallesBandaActivity.class);
		//Se pasa al siguiente activity con los datos de la banda
		intent.putExtra("banda", banda);
		
		//se destruye el activity
		this.finish();
		
		//se llama al intent para que se ejecute el activity
		startActivity(intent);
	}

}
