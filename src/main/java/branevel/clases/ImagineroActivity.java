package branevel.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.Cofradia;
import model.Titular;

import org.xmlpull.v1.XmlPullParser;

/**
 * Esta clase representa la activid del imaginero dentro del juego, esta activdad tiene dos mostrar dos usos diferentes:
 * Mostrar la lista de imganeros en la crearcion de la cofradia.
 * Mostrar la lista de imaneros en los encargos que se pueden hacer de titulares
 */ 
public class ImagineroActivity extends ParentActivity {

	ViewPager myPager;
	GlobalProperties globalVariables;
	Cofradia cofradia;
	int tipo;
	ArrayList<Titular> titulares;
	Titular titular;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imaginero);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			tipo = extras.getInt("tipo");
		}
		
		globalVariables = (GlobalProperties)getApplicationContext();
		cofradia = globalVariables.getCofradia();
		
		titulares = obtenerTitularesDesdeXml();
		
		// tipo stays 0 when the intent carries no extras. 0 means the cofradia-creation flow, and
		// any other value means the workshop flow.
		if (tipo == 0){
			
			AlertDialog alertDialog = new AlertDialog.Builder(ImagineroActivity.this).create();
			alertDialog.setTitle("Segundo paso: elección de titular");
			String mensaje ="Visite a los imagineros y encargue el primer titular para su hermandad";
			mensaje+="\nDispone de un presupuesto de: " + cofradia.getDinero();
			alertDialog.setMessage(mensaje);
			alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}); 	
	
			alertDialog.show();
		}
		
		// The page count is fixed at the number of titulares read from the XML when the activity
		// was created.
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(titulares.size());
		myPager = (ViewPager) findViewById(R.id.viewPagerImaginero);
		myPager.setAdapter(pagerAdapter);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_imaginero, menu);
		return true;
	}
	
	/** 
	 * Recuperación de la pulsación del botón de ir atrás, se redirecciona a la actividad adecuada
	 * en función de si se presentó esta actividad desde la creación de la cofradía o desde el Taller 
	 */
	@Override 
	public void onBackPressed() {
	    // finish runs before startActivity, so this activity is not kept on the back stack in
	    // either flow.
	    if (tipo == 0){
	    	Intent intent = new Intent(getBaseContext(),CrearCofradiaActivity.class);
			finish();
			startActivity(intent);
	    }else{
	    	Intent intent = new Intent(getBaseContext(),MenuTalleresActivity.class);
			finish();
			startActivity(intent);
	    }
	}
	
	/**
	 * Obtencion de los titulares disponibles para ser comprados
	 */
	private ArrayList<Titular> obtenerTitularesDesdeXml() {
		
		ArrayList<Titular> titulares = null;
		Titular currentTitular = null;
		XmlResourceParser parser = getResources().getXml(R.xml.titulares); 
		
		try{
			int eventType = parser.getEventType();
			// START_DOCUMENT creates the list. Child tags are read only once a titular tag has
			// been opened. Unknown tags are ignored, and each titular is added when its closing
			// tag is reached.
			while (eventType!= XmlPullParser.END_DOCUMENT) 
			{
				switch(eventType){ 
				case XmlPullParser.START_DOCUMENT:
					titulares = new ArrayList<Titular>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if(name.equals("titular")){ 
						currentTitular = new Titular(); 
					} else if (currentTitular != null){
						if (name.equals("nombre")){
							currentTitular.setNombre(parser.nextText());
						} else if (name.equals("imaginero")){ 
							currentTitular.setImaginero(parser.nextText());
						} else if (name.equals("anho")){ 
							// anho and puntos must be integers and precio a decimal number. A bad
							// value throws here and is rethrown below, so onCreate fails.
							currentTitular.setAnhoCreacion(Integer.parseInt(parser.nextText()));
						} else if (name.equals("precio")){ 
							currentTitular.setPrecio(Double.parseDouble(parser.nextText()));
						} else if (name.equals("tipo")){ 
							currentTitular.setTipo(parser.nextText());
						} else if (name.equals("imagen")){ 
							currentTitular.setImagen(parser.nextText());
						} else if (name.equals("puntos")){ 
							currentTitular.setPuntos(Integer.parseInt(parser.nextText()));
						}
					}
					break;
				case XmlPullParser.END_TAG: 
					 name = parser.getName();
					if (name.equals("titular") && currentTitular != null){
						titulares.add(currentTitular);
					}
			}
			eventType = parser.next(); 
		}
		}catch(Exception e){   
			// Any parse or read error is rethrown unchecked instead of returning a partial list.
			throw new RuntimeException(e);
		}finally{
			parser.close();
		}
			
		return titulares;	

	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityImaginero));
		System.gc();
	}

	/**
	 * Esta clase define el comportamiento del paginador que muestra la infromacion de los imageros 
	 */
	private class MyPagerAdapter extends PagerAdapter{  

	    int size;  
	    ViewHolder holder;
	    public MyPagerAdapter(int size){  
	        this.size=size;  
	}  

	    @Override  
	    public int getCount() {  
	        return size;  
	    }  

	    @Override  
	    public Object instantiateItem(View collection, int position) {  
	    	LayoutInflater inflater = (LayoutInflater) collection.getContext()  
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        
	        // The holder field is overwritten for every page built, so it is only meaningful
	        // inside this call.
	        holder=new ViewHolder();   
	        View view = inflater.inflate(R.layout.imaginerolista, null);
	        
	        holder.mainlayout=(LinearLayout) view.findViewById(R.id.mainLayoutImaginero);
	        holder.innerlayout= (LinearLayout) holder.mainlayout.findViewById(R.id.innerLayoutImaginero);        
	        holder.imagen=(ImageView) holder.innerlayout.findViewById(R.id.Photo); 
	        holder.imaginero=(TextView) holder.innerlayout.findViewById(R.id.imaginero);
	        holder.anho=(TextView) holder.innerlayout.findViewById(R.id.anho);
	        holder.precio=(TextView) holder.innerlayout.findViewById(R.id.precio);
	        holder.nombre=(TextView) holder.innerlayout.findViewById(R.id.nombre);
	        holder.botonComprar=(Button) holder.innerlayout.findViewById(R.id.buttonComprar);
	        
	        //Obtenemos el titular seleccionado y escribimos sus datos en al vista para que el usuario lo pueda e visualizarlos
	        final Titular titularSeleccionado = titulares.get(position);
	        // The imagen value from the XML must name an existing drawable. Otherwise
	        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
	        int resID = getResources().getIdentifier("drawable/"+titularSeleccionado.getImagen(), "drawable", getPackageName());
	        holder.imagen.setImageDrawable(getResources().getDrawable(resID));
	        holder.anho.setText(titularSeleccionado.getAnhoCreacion()+"");
	        holder.imaginero.setText(titularSeleccionado.getImaginero());
	        holder.nombre.setText(titularSeleccionado.getNombre());
	        holder.precio.setText(titularSeleccionado.getPrecio()+"");
	        
	        /**
	         * Definimos el botón de compra:
	         * Si no hay dinero suficiente se avisa al usuario.
	         * En otro caso:
	         * 		1-Pedir el nombre de la imagen
	         * 		2-Quedarse con ella y actualizar la información
	         * 		3-Actualizar en la BD la información de su hermandad
	         * 		4-En el caso de Crear Cofradía redirecionar a la siguiente actividad: Puebo de Camas
	         * 		  En caso de estar entrando desde el Taller guardar la imagen y redirigir a este último
	         */
	        holder.botonComprar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The titular bought is the one on the pager's current page, read when the
					// button is pressed, not the position this page was built for.
					int currentIndexItem = myPager.getCurrentItem();
					final Titular titularComprar = titulares.get(currentIndexItem);
					
					// The check is strictly less than, so a budget equal to the price is enough.
					// For example, dinero 500.0 and precio 500.0 leaves 0.0 after the purchase.
					if (cofradia.getDinero() < titularComprar.getPrecio()){
						
						AlertDialog alertDialogDinero = new AlertDialog.Builder(ImagineroActivity.this).create();
						alertDialogDinero.setTitle("Atención");
						String mensaje = "No dispone de suficiente dinero";
						mensaje+="\nPrecio: " + titularComprar.getPrecio() + "\nPresupuesto: " + cofradia.getDinero();
						alertDialogDinero.setMessage(mensaje);
						alertDialogDinero.setButton2("Cancelar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialogDinero.show();
						
					}else{
						
						/**
						 * Este es el diálogo que permitirá al usuario añadir el nombre para su Titular
						 */
						AlertDialog alertDialog = new AlertDialog.Builder(ImagineroActivity.this).create();
						alertDialog.setTitle("Compra de la Imagen");
						final EditText input = new EditText(ImagineroActivity.this);
						alertDialog.setMessage("Introduzca el nombre para su titular");
						alertDialog.setView(input);
						alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								int error = 0;
								input.getText().toString();
								
								// An empty name gives error 2. A name equal to an existing
								// titular's name gives error 1; the comparison is exact and
								// case-sensitive. When the cofradia has no titulares list yet, any
								// non-empty name is accepted.
								if (input.getText().toString() != null && input.getText().toString().compareTo("")!=0) {
									if (cofradia.getTitulares() !=null){
										for (Titular titularErrorName : cofradia.getTitulares()){
											if (titularErrorName.getNombre().compareTo(input.getText().toString())==0){
												error = 1;
											}
										}
									}
								}else{
									error = 2;
								}
								
								if (error != 0){

									AlertDialog alertDialog = new AlertDialog.Builder(ImagineroActivity.this).create();
									alertDialog.setTitle("Error en el nombre");
									String mensaje = "";
									if (error == 1){
										mensaje = "Ya existe un titular con este nombre";
									}else if (error == 2){
										mensaje = "Debe introducir un nombre";
									}
									alertDialog.setMessage(mensaje);
									alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}); 	
									alertDialog.show();
									
								} else { 
									
									//si se ha definido un nombre bien, pasaremos a comprar la imagen actualizando 
									//  título en las listas y el precio y los puntos
									
									int currentIndexItem = myPager.getCurrentItem();
									// A fresh Titular is read from the catalogue for each purchase,
									// so buying the same page twice gives two separate titulares.
									Titular titularComprar = obtenerTitularesDesdeXml().get(currentIndexItem);
									cofradia.restarDinero(titularComprar.getPrecio());
									//insertamos la fecha de compra dle titular
									titularComprar.setFechaCompra(new GregorianCalendar());
									//sin retablo y sin paso
									titularComprar.setRetablo(null);
									titularComprar.setPaso(null);
									titularComprar.setCultoRealizado(false);
									titularComprar.setNombre(input.getText().toString());
									// On the first purchase the cofradia may have no list yet, so
									// one is created holding just this titular.
									if (cofradia.getTitulares() == null){
										ArrayList<Titular> tmp = new ArrayList<Titular>();
										tmp.add(titularComprar);
										cofradia.setTitulares(tmp);
									}else{
										cofradia.getTitulares().add(titularComprar);
									}
									cofradia.setPuntosTotales(cofradia.getPuntosTotales() + titularComprar.getPuntos());
									
									// Only the money and total points are written here. The
									// titular row itself is inserted only in the branch where tipo
									// is not 0.
									CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
									cofradiaDao.open();
									cofradiaDao.updateDineroCofradia(cofradia);
									cofradiaDao.updatePuntosTotalesCofradia(cofradia);
									cofradiaDao.close();
									globalVariables.setCofradia(cofradia);
									
									// In the creation flow the next step is PuebloActivity with
									// tipo 0. Otherwise control returns to MenuTalleresActivity.
									if (tipo == 0){
										
										Intent intent = new Intent(getBaseContext(),PuebloActivity.class);
										intent.putExtra("tipo", 0);
										startActivity(intent);
				
									}else{
									
										//guardamos asociada la nueva imagen a la cofradía
										cofradiaDao.open();
										cofradiaDao.insertarTitular(titularComprar);
										cofradiaDao.close();
										
										Intent intent = new Intent(getBaseContext(),MenuTalleresActivity.class);
										startActivity(intent);
									}
								}
							}
						});
						alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();  
							}
						});
						
						alertDialog.show();  
					}
				}
			});
	        
			((ViewPager) collection).addView(view, 0);  
	        return view;
	    }  

	    @Override  
	    public void destroyItem(View arg0, int arg1, Object arg2) {  
	        ((ViewPager) arg0).removeView((View) arg2);  
	    }  

	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {  
	        // instantiateItem returns the page view itself as the key object, so identity
	        // comparison is enough.
	        return arg0 == (View) arg1;  
	    }  

	    @Override  
	    public Parcelable saveState() {  
	        // No adapter state is saved, and pages are rebuilt from titulares.
	        return null;  
	    }  
	} 
	
	/**
	 * Contenedor de las vistas de cada página del paginador de imagineros
	 */
	public class ViewHolder{
		LinearLayout mainlayout,innerlayout;	 
	    ImageView imagen;
	    TextView imaginero;
	    TextView anho;
	    TextView precio;
	    TextView nombre;
	    Button botonComprar;
	}
}
