/*
 * Shows a clickable town map whose regions are temples, taken from the templos XML resource, and
 * opens a temple's details when its name bubble is pressed. The list of temples is parsed once in
 * onCreate and then kept in the templos field for name lookups. The tipo extra is passed on to
 * DetallesTemploActivity and decides two things: whether an instructions dialog appears, and which
 * screen the back button returns to. When the activity is destroyed, its root view is handed to
 * ParentActivity for drawable cleanup.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import model.Templo;

public class PuebloActivity extends ParentActivity {

	ImageMap mImageMap;
	ArrayList<Templo> templos;
	/**
	 * Takes the "tipo" extra. It stays 0 when the Intent has no extras, so the first-pick
	 * instructions flow is the default; SecretariaActivity's temple-change button passes 1.
	 */
	int tipo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_pueblo);
		mImageMap = (ImageMap) findViewById(R.id.map);
		
		// The XML is parsed before the click handler is set up, because onBubbleClicked searches
		// this list by name.
		templos		=	obtenerTemplosDesdeXml();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			tipo 		= 	extras.getInt("tipo");
		}

		mImageMap.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {

			public void onImageMapClicked(int id) {
				// The first tap on a region only shows its name bubble; a second tap on the bubble
				// opens the details screen.
				mImageMap.showBubble(id);
			}

			public void onBubbleClicked(int id) {
				String nombreTemplo = mImageMap.getName(id);
				// The map region's name must exactly match a temple's nombre in the XML; if
				// nothing matches, the tap is ignored.
				Templo templo = getTemploByName(nombreTemplo,templos);
				if(templo!=null)
				{
					Intent myIntent = new Intent(getBaseContext(), DetallesTemploActivity.class);
					myIntent.putExtra("templo", templo);
					myIntent.putExtra("tipo",tipo);
					startActivity(myIntent);
				}
			}
		});
		
		if(tipo == 0)
		{
			AlertDialog fdDialog = new AlertDialog.Builder(this).create();
			fdDialog.setTitle("Tercer paso: Elección de Templo");
			String mensaje = "Pulse sobre las iglesias del mapa para conocer su nombre" +
					"\n" + "Pulse de nuevo sobre el nombre para obtener más información";
			
			fdDialog.setMessage(mensaje);
			fdDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			      dialog.dismiss();
			   } });
			fdDialog.show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_pueblo, menu);
		return true;
	}

	/**
	 * A linear search that stops at the first exact match. It returns null if no temple matches or
	 * if the list is null.
	 */
	private Templo getTemploByName(String name, ArrayList<Templo> templos) {
		boolean found = false;
		int i = 0;
		Templo templo = null;

		if(templos != null){
			while(i<templos.size() && !found)
			{
				Templo temp = templos.get(i);
				if(temp.getNombre().compareTo(name)==0)
				{
					found  = true;
					templo = temp;
				}
				i++;
			}
		}
		return templo;
	}
	
	@Override
	public void onBackPressed() {

		// When tipo is 0, back goes to ImagineroActivity and passes tipo on; any other value goes
		// to a new SecretariaActivity.
		if(tipo == 0) {
			Intent myIntent = new Intent(getBaseContext(), ImagineroActivity.class);
			myIntent.putExtra("tipo", tipo);
			finish();
			startActivity(myIntent);
		} else {
			Intent myIntent = new Intent(getBaseContext(), SecretariaActivity.class);
			finish();
			startActivity(myIntent);
		}
	}
	
	/**
	 * Pull-parses the templos XML into Templo objects. A templo start tag creates a new object,
	 * its child tags fill in its fields, and the templo end tag adds it to the list. Child tags
	 * seen before the first templo are skipped. A non-numeric anho or capillas value makes
	 * parseInt throw, and that error is rethrown as a RuntimeException.
	 */
	private ArrayList<Templo> obtenerTemplosDesdeXml()
	{
		XmlResourceParser xpp = getResources().getXml(R.xml.templos);
		ArrayList<Templo> templos = null;
		try {
			int eventXml = xpp.getEventType();
			Templo templo = null;

			while (eventXml != XmlPullParser.END_DOCUMENT) {
				switch (eventXml) {
				case XmlPullParser.START_DOCUMENT:
					// The list is only created on START_DOCUMENT, so the method returns null if
					// that event never occurs.
					templos = new ArrayList<Templo>();
					break;

				case XmlPullParser.START_TAG:
					String etiqueta = xpp.getName();
					if(etiqueta.equals("templo")){
						templo = new Templo();
						break;
					}
					else if(templo == null)
						break;
					else if(etiqueta.equals("nombre"))
						templo.setNombre(xpp.nextText());
					else if(etiqueta.equals("descripcion"))
						templo.setDescripción(xpp.nextText());
					else if(etiqueta.equals("anho"))
						templo.setAnhoConstrucción(Integer.parseInt(xpp.nextText()));
					else if(etiqueta.equals("capillas"))
						templo.setCapillas(Integer.parseInt(xpp.nextText()));
					else if(etiqueta.equals("imagen"))
						templo.setImagen(xpp.nextText());
					break;

				case XmlPullParser.END_TAG:
					if (xpp.getName().equals("templo") && templo != null)
					{
						templos.add(templo);
					}
					break;
				}
				eventXml = xpp.next();
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Closes the parser on every path, including when a parse error is rethrown.
			xpp.close();
		}
		return templos;
	}
	
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();

	    //Desreferenciamos todos los drawables
	    super.unbindDrawables(findViewById(R.id.activityPueblo));
	    System.gc();
	 
	  }
}
