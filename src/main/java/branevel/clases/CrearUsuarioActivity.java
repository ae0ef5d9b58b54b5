/*
 * Creates a user from the typed name and password, with the current time as last entry. It saves
 * the user through a new CofradiaDAO that is opened and closed around the insert, records it in
 * GlobalProperties and moves on to brotherhood creation.
 */
package branevel.clases;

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

import model.Usuario;

public class CrearUsuarioActivity extends ParentActivity {
	EditText userNameEditText;
	EditText passwordEditText;
	Button button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crear_usuario);
		
		userNameEditText = (EditText) findViewById(R.id.userName);
		
		passwordEditText = (EditText) findViewById(R.id.password);
		
		addListenerOnButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_crear_usuario, menu);
		return true;
	}
	
	public void addListenerOnButton() {
		button = (Button) findViewById(R.id.button1);
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();
				
				CofradiaDAO cofradiaDAO = new CofradiaDAO(getApplicationContext());			
				
				Usuario user = new Usuario();
				user.setNombre(userNameEditText.getText().toString());
				user.setPassword(passwordEditText.getText().toString());
				user.setUltimaEntrada(new GregorianCalendar());
				
				// The DAO is opened before the insert and closed after it, the same open, call,
				// close order used for the band writes.
				cofradiaDAO.open();
				cofradiaDAO.insertarUsuario(user);
				cofradiaDAO.close();
				
				// The user becomes global only after the insert returns, so an exception there
				// leaves GlobalProperties unchanged and the screen does not advance.
				globalVariables.setUser(user);
				
				Intent intent = new Intent(getBaseContext(), CrearCofradiaActivity.class);
		     	// This screen is not finished, so it stays beneath the brotherhood screen on the
		     	// back stack.
		     	startActivity(intent);
			}

		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityCrearUsuario));
		System.gc();
	}
}
