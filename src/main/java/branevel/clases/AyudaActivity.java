/*
 * Shows a help screen that hides the title bar, inflates the help layout and fills seven text
 * views from string resources, one per help section. Back starts MenuActivity. On destroy, the
 * root view is passed to the parent class's unbindDrawables, and then a garbage collection is
 * requested.
 */
package branevel.clases;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

public class AyudaActivity extends ParentActivity {
	
	TextView ayudaText;
	TextView ayudaSecretaria;
	TextView ayudaTesoreria;
	TextView ayudaTitulares;
	TextView ayudaEnseres;
	TextView ayudaTalleres;
	TextView ayudaBandas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ayuda);

		// Add here custom tutorial descriptions
		ayudaText = (TextView) findViewById(R.id.ayudaInicial);
		ayudaText.setText(R.string.ayudaIntroduccion);
		ayudaSecretaria = (TextView) findViewById(R.id.ayudaSecretaria);
		ayudaSecretaria.setText(R.string.ayudaSecretaria);
		ayudaTesoreria = (TextView) findViewById(R.id.ayudaTesoreria);
		ayudaTesoreria.setText(R.string.ayudaTesoreria);
		ayudaTitulares = (TextView) findViewById(R.id.ayudaTitulares);
		ayudaTitulares.setText(R.string.ayudaTitulares);
		ayudaEnseres = (TextView) findViewById(R.id.ayudaEnseres);
		ayudaEnseres.setText(R.string.ayudaEnseres);
		ayudaTalleres = (TextView) findViewById(R.id.ayudaTalleres);
		ayudaTalleres.setText(R.string.ayudaTalleres);
		ayudaBandas = (TextView) findViewById(R.id.ayudaBandas);
		ayudaBandas.setText(R.string.ayudaBandas);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ayuda, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so this activity is not finished here; a new
		// MenuActivity is started on top of it.
		Intent intent = new Intent(this.getBaseContext(), MenuActivity.class);	
		startActivity(intent);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind all drawables
        super.unbindDrawables(findViewById(R.id.activityAyuda));
        System.gc();
    }

}
