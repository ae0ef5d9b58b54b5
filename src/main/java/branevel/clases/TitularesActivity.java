/*
 * Shows the brotherhood's titular images one per page in a swipeable pager and lets the player act
 * on the page currently shown. The brotherhood object held in the application-wide properties is
 * the shared state: button handlers change its titulares in memory, write the same change through
 * the DAO, and for renames, retablo removal and sales restart an activity so pages are rebuilt
 * from the updated data. Each DAO write is wrapped in open/close around the call. A separate
 * spinner listener saves a titular's month of worship when the player picks a different month.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import database.CofradiaDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Random;

import model.Cofradia;
import model.Enser;
import model.Titular;

/**
 * Screen opened with an optional "indiceTitular" extra naming the page to show first; without it
 * the pager starts at page 0.
 */
public class TitularesActivity extends ParentActivity {
	GlobalProperties globalVariables;
	Cofradia cofradia;
	Titular titular;

	ViewPager myPager;

	/**
	 * Index of the titular being acted on; set from the intent at start and overwritten by each
	 * button handler from the pager's current page.
	 */
	int indice = 0;
	int position = 0;
	/**
	 * Day/month/year pattern used to print each titular's purchase date, e.g. 05/03/2013.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * DAO taken from the application properties; handlers open it before each write and close it
	 * after.
	 */
	CofradiaDAO cofradiaDao;

	/**
	 * Reads the starting index, pulls the brotherhood and DAO from the application context, then
	 * builds the pager; the brotherhood must already be set there or getTitulares() fails.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_titulares);
			
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			indice = extras.getInt("indiceTitular");            
		}
		
		globalVariables = ((GlobalProperties)getApplicationContext());
		cofradia = globalVariables.getCofradia();	
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		cofradiaDao = globalVariables.getCofradiaDAO();
		
        // The page count is fixed here from the current list size, so titulares added or removed
        // later only show after the activity is recreated.
        MyPagerAdapter adapter = new MyPagerAdapter(cofradia.getTitulares().size());
        myPager = (ViewPager) findViewById(R.id.viewPagerTitulares);
		myPager.setAdapter(adapter);
		// Jumps to the requested titular; the value must lie in 0..size-1 for that page to be
		// shown.
		myPager.setCurrentItem(indice);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_titulares, menu);
		return true;
	}

	/**
	 * Back leaves for the main menu rather than returning to whatever screen opened this one.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getBaseContext(),
				MenuActivity.class);
		finish();
		startActivity(i);
	}
	
	/**
	 * Releases the drawables of the root layout through the parent helper once the activity is
	 * torn down, then asks for a garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityTitulares));
        System.gc();
	}
	
	/**
	 * Builds each titular's page on demand; the pager calls instantiateItem as pages come near the
	 * screen and destroyItem as they move away.
	 */
	private class MyPagerAdapter extends PagerAdapter{

		/**
		 * Overwritten on every instantiateItem call, so after several pages are built it refers
		 * only to the most recently inflated page.
		 */
		ViewHolder holder;
		/**
		 * Page count captured at construction; getCount returns it unchanged.
		 */
		int size;
        public MyPagerAdapter(int size){
        	this.size = size;
        }
        
        @Override
        public int getCount() {
        	return size;
        }
 
        /**
         * Inflates one page, fills it from the titular at this position and wires the spinner and
         * all six buttons before adding the view to the pager.
         */
        @Override
        public Object instantiateItem(View collection, final int position) {
        	
			// Used only to fill this page; the button handlers look up the titular again from the
			// pager's current item when clicked.
			Titular titular = cofradia.getTitulares().get(position);
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			View view = inflater.inflate(R.layout.titulareslista, null);
			holder.mainlayout = (LinearLayout) view.findViewById(R.id.mainLayoutTitulares);
			holder.innerlayout = (LinearLayout) holder.mainlayout.findViewById(R.id.innerLayoutTitulares);
			holder.imagen = (ImageView) holder.mainlayout.findViewById(R.id.PhotoTitular);
			holder.retablo = (ImageView) holder.mainlayout.findViewById(R.id.PhotoRetablo);
			holder.cultos = (ImageView) holder.mainlayout.findViewById(R.id.PhotoCultos);
			holder.imaginero = (TextView) holder.mainlayout.findViewById(R.id.imagineroTitular);
			holder.anho = (TextView) holder.mainlayout.findViewById(R.id.anhoTitular);
			holder.fecha = (TextView) holder.mainlayout.findViewById(R.id.fechaTitular);			
			holder.nombre = (TextView) holder.mainlayout.findViewById(R.id.nombreTitular);
			holder.cultosSiNo = (TextView) holder.mainlayout.findViewById(R.id.cultosSiNo);
			holder.spinnerMeses = (Spinner) holder.mainlayout.findViewById(R.id.spinnerMeses);

        	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        			TitularesActivity.this, R.array.meses, R.layout.myspinner);
        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	holder.spinnerMeses.setAdapter(adapter);
        	// Selection is set before the listener is attached, so the initial callback reports
        	// the stored month and the listener's equality check skips a write.
        	holder.spinnerMeses.setSelection(titular.getMesCultos());
        	TitularItemSelectedListener titularItemSelectedListener = new TitularItemSelectedListener(titular, cofradia, position);
        	holder.spinnerMeses.setOnItemSelectedListener(titularItemSelectedListener);			
			
			holder.botonRetablo = (Button) holder.mainlayout.findViewById(R.id.buttonRetablo);
			holder.botonRealizarCultos = (Button) holder.mainlayout.findViewById(R.id.buttonCultos);
			holder.botonRenombrar = (Button) holder.mainlayout.findViewById(R.id.buttonRenombrar);
			holder.botonPaso = (Button) holder.mainlayout.findViewById(R.id.buttonPaso);
			holder.botonDesasignarRetablo = (Button) holder.mainlayout.findViewById(R.id.buttonDesasignarRetablo);
			holder.botonVenderTitular = (Button) holder.mainlayout.findViewById(R.id.buttonVenderTitular);
			
			// set items into view
			int id = getResources().getIdentifier("drawable/" + titular.getImagen(),
					"drawable", getPackageName());
			// The titular's image name is turned into a drawable id at runtime with getIdentifier,
			// so the name must match a drawable resource.
			holder.imagen.setImageDrawable(getResources().getDrawable(id));
			
			// Without an assigned retablo the retablo image view keeps whatever the layout
			// defines.
			if(titular.getRetablo() != null) {
				int idR = getResources().getIdentifier(
						"drawable/" + titular.getRetablo().getImagen(),
						"drawable", getPackageName());
				holder.retablo.setImageDrawable(getResources().getDrawable(idR));
			}
			
			holder.anho.setText(""+titular.getAnhoCreacion());
			holder.imaginero.setText(titular.getImaginero());			
			holder.nombre.setText(titular.getNombre());
			holder.fecha.setText(dateFormat.format(titular.getFechaCompra().getTime()));
			// Shows "Si" when worship has been held for this titular and "No" otherwise.
			holder.cultosSiNo.setText((titular.isCultoRealizado() == true ? "Si" : "No"));
			
			// The worship altar image appears only when the chosen month equals the brotherhood's
			// current month and worship was held; e.g. month 3 with current month 3 and done true
			// shows it, month 2 does not.
			if(titular.getMesCultos() == cofradia.getMesActual() && titular.isCultoRealizado()) {
				int idC = getResources().getIdentifier("drawable/altarcultos1", "drawable", getPackageName());
				holder.cultos.setImageDrawable(getResources().getDrawable(idC));
			}
			
			holder.botonRealizarCultos.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Reads the visible page at click time, since a neighbouring page's buttons
					// may be built but the user acts on the page on screen.
					indice = myPager.getCurrentItem();
					Titular titular = cofradia.getTitulares().get(indice);
					String mensaje;

					// Worship can be held once; a second press only shows a message and changes
					// nothing.
					if (titular.isCultoRealizado()) {
						mensaje = "Los cultos para el titular "
								+ titular.getNombre()
								+ " ya han sido realizados este año";
					} else {
						// Marks the local reference and the list entry; both point at the list
						// element, so the change lands in the shared brotherhood before the DAO
						// saves it.
						titular.setCultoRealizado(true);
						cofradia.getTitulares().get(indice).setCultoRealizado(true);
						cofradiaDao.open();
						cofradiaDao.updateCultoRealizadoEnTitular(titular);
						cofradiaDao.close();
						mensaje = "Se han realizado los cultos para el titular: " + titular.getNombre();
					}
					AlertDialog alertDialog = new AlertDialog.Builder(
							TitularesActivity.this).create();
					alertDialog.setTitle("Cultos");
					alertDialog.setMessage(mensaje);
					alertDialog.setButton("Aceptar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			});

			// Collects every item whose type is exactly "Retablo" and either reports there are
			// none or opens the item list to choose one for this titular.
			holder.botonRetablo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					indice = myPager.getCurrentItem();             
					// Stays empty when the brotherhood has no items list, which leads to the "no
					// retablos" dialog.
					ArrayList<Enser> retablos = new ArrayList<Enser>();
					if(cofradia.getEnseres() != null) {
						for(Enser enser : cofradia.getEnseres()) {
							if(enser.getTipo().compareTo("Retablo") == 0) {
								retablos.add(enser);
							}
						}
					}
					if(retablos.size() == 0) {
						AlertDialog alertDialog = new AlertDialog.Builder(TitularesActivity.this).create();
						alertDialog.setTitle("Upss");
						String mensaje = "La hermandad no dispone de retablos";
						alertDialog.setMessage(mensaje);
						alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.show();
					} else {
						// Hands the filtered retablos, the titular index and type code 0 to the
						// item list screen; this activity stays open underneath.
						Intent i = new Intent(getBaseContext(), ListadoEnseresActivity.class);
						i.putExtra("enseresSeleccionados", retablos);
						i.putExtra("TitularIndex", indice);
						i.putExtra("tipo", 0);
						
						startActivity(i);
					}

				}
			});

			// Clears the retablo in memory, saves that, then restarts this screen on the same page
			// so the page is rebuilt without the retablo image.
			holder.botonDesasignarRetablo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					indice = myPager.getCurrentItem();
					cofradia.getTitulares().get(indice).setRetablo(null);
					cofradiaDao.open();
					cofradiaDao.updateRetabloEnTitular(cofradia.getTitulares().get(indice));
					cofradiaDao.close();
					Intent i = new Intent(getBaseContext(), TitularesActivity.class);
					i.putExtra("indiceTitular", indice);
					finish();
					startActivity(i);
				}
			});

			// Opens a dialog with a text field prefilled with the current name; accepting saves
			// the new name and restarts the screen on the same page.
			holder.botonRenombrar.setOnClickListener(new View.OnClickListener() {
    			
        		public void onClick(View v) {
        			indice = myPager.getCurrentItem();
        			   		
        		    AlertDialog alertDialog = new AlertDialog.Builder(TitularesActivity.this).create();
        		 
        		    // Titulo de la ventana
        		    alertDialog.setTitle("Modificar advocación");
        	        final EditText input = new EditText(TitularesActivity.this); 
        	        input.setText(cofradia.getTitulares().get(indice).getNombre()); 
        	        
        		    // Añadimos el mensaje
        		    alertDialog.setMessage("Modifique el nombre de su titular");
        		    alertDialog.setView(input);
        		    
        		    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
        		        public void onClick(DialogInterface dialog, int which) {
        		        	// Takes the page again when Accept is pressed, since the dialog may
        		        	// outlive the index read when it opened.
        		        	int currentIndexItem = myPager.getCurrentItem();
        		        	Titular titular = cofradia.getTitulares().get(currentIndexItem);
        		        	String viejoNombre = titular.getNombre();
        		        	// Any text is accepted as the new name, including an empty string.
        		        	titular.setNombre(input.getText().toString());
        		        	CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
        		        	
        		    		cofradiaDao.open();
        		        	// The previous name is passed along with the titular that already
        		        	// holds the new one.
        		        	cofradiaDao.updateNombreEnTitular(titular, viejoNombre);
        		        	cofradiaDao.close();
        		        	
        		    		// Stores the same brotherhood object back into the application
        		    		// properties after the rename.
        		    		globalVariables.setCofradia(cofradia);
        		    		
        		    		Intent i = new Intent(getBaseContext(), TitularesActivity.class);
        		    		i.putExtra("indiceTitular", indice);
        		    		finish();
        		    		startActivity(i);
        		        }
        		    });
        	        alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
    			        public void onClick(DialogInterface dialog, int which) {
    			          dialog.dismiss();
    			        }
        		    });
        		    alertDialog.show();
        		}
        	});

			// Opens the paso screen for the titular currently shown, passing its index under the
			// same extra name this screen reads.
			holder.botonPaso.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(), PasosActivity.class);
					finish();
					
					// Obtenemos el indice de la vista actual
					int indice = myPager.getCurrentItem();
					i.putExtra("indiceTitular", indice);

					startActivity(i);
				}
			});
			
			// Asks for confirmation, then sells the titular: removes its points, adds half its
			// price in money, deletes it, drops a random number of members and reports the result
			// before going to the menu.
			holder.botonVenderTitular.setOnClickListener(new View.OnClickListener() {
    			
        		public void onClick(View v) {
        			indice = myPager.getCurrentItem();
        			
        		    AlertDialog alertDialog = new AlertDialog.Builder(TitularesActivity.this).create();
        		 
        		    // Titulo de la ventana
        		    alertDialog.setTitle("Vender Titular");
        		 
        		    // Añadimos el mensaje
        		    String mensaje = "Vender un titular para comprar una nueva imagen " +
        		    		"puede provocar el enfado de muchos hermanos devotos de la " +
        		    		"antigua imagen aunque desee sustituirla por una de mayor valor " +
        		    		"artístico. ¿Seguro que desea continuar?";
        		    alertDialog.setMessage(mensaje);
        		    
        		    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
        		        public void onClick(DialogInterface dialog, int which) {
        		        	
        		        	// Uses the index stored when the dialog was opened, not the page at
        		        	// the moment Accept is pressed.
        		        	Titular titular = cofradia.getTitulares().get(indice);
        		        	CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
        		        	
        		        	// Subtracts the titular's points from the brotherhood total before the
        		        	// record is deleted.
        		        	cofradia.setPuntosTotales(cofradia.getPuntosTotales() - titular.getPuntos());
        		        	// Sale returns half the price; a price of 300 gives 150.0 coins.
        		        	double dineroGanado = titular.getPrecio() / 2.0;
        		        	cofradia.setDinero(cofradia.getDinero() + dineroGanado);
        		        	cofradiaDao.open();
        		        	cofradiaDao.updatePuntosTotalesCofradia(cofradia);
        		        	cofradiaDao.updateDineroCofradia(cofradia);
        		        	cofradiaDao.deleteTitular(titular);
        		        	cofradiaDao.close();
        		        	
        		        	/** BAJA HERMANOS (Cálculo aleatoria de bajas) **/        		    
                			GregorianCalendar calendar = new GregorianCalendar();
                			// Seeded with the current time in milliseconds.
                			Random random = new Random(calendar.getTimeInMillis());
                			int bajaHermanos;
                			// Upper bound is a fifth of the members with integer division; with 23
                			// members the bound is 4 and nextInt gives 0 to 3 leaving.
                			int maximoBajasHermanos = cofradia.getHermanos() / 5;
                			// With fewer than 5 members the bound is 0 and every member leaves;
                			// e.g. 4 members drops to 0.
                			if(maximoBajasHermanos > 0)
                				bajaHermanos = random.nextInt(maximoBajasHermanos);
                			else
                				bajaHermanos = cofradia.getHermanos();
                				
                    		cofradiaDao.open();
                			// The members count is lowered in memory before the update so the DAO
                			// saves the new value.
                			cofradia.setHermanos(cofradia.getHermanos() - bajaHermanos);
                			cofradiaDao.updateHermanosCofradia(cofradia);
                    		// Replaces the shared brotherhood with one reloaded through the DAO
                    		// while it is still open, so the menu sees the sold titular gone.
                    		globalVariables.setCofradia(cofradiaDao.getCofradia());

                    		cofradiaDao.close();
                    		
            		        AlertDialog alertDialog = new AlertDialog.Builder(TitularesActivity.this).create();
            		        
            		        // Titulo de la ventana
            		        alertDialog.setTitle("Resultados");
            		     
            		        // Añadimos el mensaje
            		        String mensaje = "Se han dado de baja " + bajaHermanos +" hermanos y ha ganado " + dineroGanado + " monedas";
            		        alertDialog.setMessage(mensaje);
            		
            		        // Alert dialog button
            		        alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                		        // Pressing Accept on the results ends this screen and opens the
                		        // main menu.
                		        public void onClick(DialogInterface dialog, int which) {
                		        	Intent i = new Intent(getBaseContext(), MenuActivity.class);
                		    		finish();
                		    		startActivity(i);
                		        }
            		        });
            		        alertDialog.show();
        		        }
        		    });
        	        // Cancel closes only the confirmation dialog, leaving every value unchanged.
        	        alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
    			        public void onClick(DialogInterface dialog, int which) {
    			          dialog.dismiss();
    			        }
        		    });
        		    alertDialog.show();
        		}
        	});
			
			
			
            ((ViewPager) collection).addView(view, 0);
			// The inflated view itself is the key object the pager later hands to destroyItem and
			// isViewFromObject.
			return view;
        }
 
        /**
         * Removes the page view the pager is discarding; the same view was returned as its key.
         */
        @Override
        public void destroyItem(View collection, int position, Object view) {
        	((ViewPager) collection).removeView((View)view);
        }
 
        /**
         * A page matches its key only when both are the same view instance.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View)object);
        }
 
        /**
         * The adapter keeps no state of its own to restore.
         */
        @Override
        public Parcelable saveState() {
                return null;
        }
	}

	/**
	 * Saves a titular's month of worship when its spinner selection changes; holds the titular,
	 * brotherhood and page index captured when the page was built.
	 */
	public class TitularItemSelectedListener implements AdapterView.OnItemSelectedListener {
    	private Titular _titular;
    	private Cofradia _cofradia;
    	private int _indice;
    	
    	public TitularItemSelectedListener(Titular titular, Cofradia cofradia, int indice) {
    		_titular = titular;
    		_cofradia = cofradia;
    		_indice = indice;
    	}
    	
    	/**
    	 * Writes only when the chosen position differs from the stored month, so the callback
    	 * fired for the initial selection causes no write; picking position 5 over a stored 2
    	 * updates both references and saves.
    	 */
    	public void onItemSelected (AdapterView<?> parent, View view, int pos, long id) {
    		// Actualizamos el mes de culto.
    		if(pos != _titular.getMesCultos()) {
    			_titular.setMesCultos(pos);
    			_cofradia.getTitulares().get(_indice).setMesCultos(pos);
        		cofradiaDao.open();
        		cofradiaDao.updateCultosEnTitular(_titular);
        		cofradiaDao.close();	
    		}
    	}
    	
    	/**
    	 * Clearing the selection leaves the stored month as it is.
    	 */
    	public void onNothingSelected(AdapterView<?> parent) {
    		
    	}
    }
	
	/**
	 * Groups the views found on one inflated page so instantiateItem can fill and wire them.
	 */
	public class ViewHolder {
		LinearLayout mainlayout;
		LinearLayout innerlayout;
		ImageView imagen;
		ImageView retablo;
		ImageView cultos;
		TextView imaginero;
		TextView anho;
		TextView fecha;	
		TextView nombre;
		TextView cultosSiNo;
        Spinner spinnerMeses;
		Button botonRetablo, botonRealizarCultos, botonRenombrar, botonPaso,
			botonDesasignarRetablo, botonVenderTitular;
	}
}
