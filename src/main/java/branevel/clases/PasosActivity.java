/*
 * Shows one titular of the shared cofradía, chosen by the "indiceTitular" extra, with its paso,
 * workshop, year and up to four secondary images, and lets the user change the paso, add secondary
 * images, dismantle the set or start the procession. All state comes from the application-wide
 * GlobalProperties: the Cofradia object, its CofradiaDAO and the Anho object. Each change is first
 * made on the in-memory Cofradia and then saved by opening the DAO, calling the matching update
 * methods and closing it. Choosing a paso or an image sends the filtered enseres and a numeric
 * tipo code to ListadoEnseresActivity. The procession button leads through a confirmation to
 * mensajesBandas, and from there to BandasActivity or ProcesionActivity.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Anho;
import model.Banda;
import model.Cofradia;
import model.Enser;
import model.Titular;

public class PasosActivity extends ParentActivity {
    /**
     * Position of the shown titular in cofradia.getTitulares(); every later lookup and every
     * intent sent from this screen uses it.
     */
    int indice;
    /**
     * Copied from the "procesion" extra; ProcesionActivity sets it to true when it reopens this
     * screen after a band has been paid.
     */
    boolean procesion=false;
    GlobalProperties globalVariables;
    CofradiaDAO cofradiaDao;
    Cofradia cofradia;
    Titular titular;
    Anho anhoObject;
    ImageView imagen,imagenPaso,imagenPueblo,imagenSayonDerechaAtras,imagenSayonIzquierdaAtras,imagenSayonDerechaDelante,imagenSayonIzquierdaDelante;
    TextView nombreTitular, nombreTallerPaso,anho;
    Button botonAddIzqDetras,botonAddDerDetras,botonAddIzqDelante,botonAddDerDelante,botonDesmontar,botonCambiarPaso,botonProcesion;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pasos);

        // Without extras, or without these keys, indice stays 0 and procesion stays false, so the
        // first titular is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            indice = extras.getInt("indiceTitular");
            procesion= extras.getBoolean("procesion");
        }

        // The application object is cast to GlobalProperties, so this screen edits the same
        // Cofradia instance the other screens read, without reloading it.
        globalVariables = (GlobalProperties)getApplicationContext();
        cofradia=globalVariables.getCofradia();
        cofradiaDao=globalVariables.getCofradiaDAO();
        anhoObject=globalVariables.getAnho();

        imagen=(ImageView)findViewById(R.id.PhotoTitularPaso);
        imagenPaso=(ImageView)findViewById(R.id.PhotoPaso);
        imagenPueblo=(ImageView)findViewById(R.id.Pueblo);
        imagenSayonDerechaAtras=(ImageView)findViewById(R.id.PhotoSayonDerecha);
        imagenSayonIzquierdaAtras=(ImageView)findViewById(R.id.PhotoSayonIzquierda);
        imagenSayonDerechaDelante=(ImageView)findViewById(R.id.PhotoSayonDerechaDelante);
        imagenSayonIzquierdaDelante=(ImageView)findViewById(R.id.PhotoSayonIzquierdaDelante);

        nombreTitular=(TextView)findViewById(R.id.nombreTitularPaso);
        nombreTallerPaso=(TextView)findViewById(R.id.tallerPaso);
        anho=(TextView)findViewById(R.id.anhoPaso);

        botonCambiarPaso=(Button)findViewById(R.id.buttonCambiarPaso);
        botonAddIzqDetras=(Button)findViewById(R.id.buttonAddIzq);
        botonAddDerDetras=(Button)findViewById(R.id.buttonAddDer);
        botonAddIzqDelante=(Button)findViewById(R.id.buttonAddIzqDel);
        botonAddDerDelante=(Button)findViewById(R.id.buttonAddDerDel);
        botonDesmontar=(Button)findViewById(R.id.buttonDesmontar);
        botonProcesion=(Button)findViewById(R.id.buttonProcesion);

        // indice must be a valid position in the titulares list; the titular fetched here fills
        // every view below.
        titular=cofradia.getTitulares().get(indice);
        nombreTitular.setText(titular.getNombre());

        // Image names stored on the model are turned into drawable ids by name at run time; for
        // example, an image value "x" looks up R.drawable.x in this package.
        int resId = getResources().getIdentifier("drawable/"+titular.getImagen(), "drawable", getPackageName());
        imagen.setImageDrawable(this.getResources().getDrawable(resId));

        // Paso details and the street background are set only when a paso is mounted; with no paso
        // these views keep what the layout defines.
        if(titular.getPaso()!=null){
            int resIdPaso = getResources().getIdentifier("drawable/"+titular.getPaso().getImagen(), "drawable", getPackageName());
            imagenPaso.setImageDrawable(this.getResources().getDrawable(resIdPaso));
            anho.setText(titular.getPaso().getAnhoFabricacion()+"");
            nombreTallerPaso.setText(titular.getPaso().getTaller());
            // The street picture replaces the town background only when this titular has already
            // processed and the cofradía's current month equals the Holy Week month held in Anho.
            if(titular.isProcesionRealizada() && cofradia.getMesActual()==anhoObject.getSemanaSanta()){
                imagenPueblo.setImageResource(R.drawable.calle);
            }
        }
        // Each of the four sayón slots is filled on its own; an empty slot leaves its ImageView as
        // the layout defines it.
        if(titular.getSayonDerechoDetras()!=null){
            int resIdSayonDerechoDetras = getResources().getIdentifier("drawable/"+titular.getSayonDerechoDetras().getImagen(), "drawable", getPackageName());
            imagenSayonDerechaAtras.setImageDrawable(this.getResources().getDrawable(resIdSayonDerechoDetras));
        }
        if(titular.getSayonIzquierdoDetras()!=null){
            int resIdSayonIzquierdoDetras = getResources().getIdentifier("drawable/"+titular.getSayonIzquierdoDetras().getImagen(), "drawable", getPackageName());
            imagenSayonIzquierdaAtras.setImageDrawable(this.getResources().getDrawable(resIdSayonIzquierdoDetras));
        }
        if(titular.getSayonDerechoDelante()!=null){
            int resIdSayonDerechoDelante = getResources().getIdentifier("drawable/"+titular.getSayonDerechoDelante().getImagen(), "drawable", getPackageName());
            imagenSayonDerechaDelante.setImageDrawable(this.getResources().getDrawable(resIdSayonDerechoDelante));
        }
        if(titular.getSayonIzquierdoDelante()!=null){
            int resIdSayonIzquierdoDelante = getResources().getIdentifier("drawable/"+titular.getSayonIzquierdoDelante().getImagen(), "drawable", getPackageName());
            imagenSayonIzquierdaDelante.setImageDrawable(this.getResources().getDrawable(resIdSayonIzquierdoDelante));
        }
        // The procession can start only in the Holy Week month and with a paso mounted; for
        // example, mesActual 3 against semanaSanta 4 disables the button even when a paso is
        // present.
        if(cofradia.getMesActual()!=anhoObject.getSemanaSanta() || (titular.getPaso()==null)){
            botonProcesion.setEnabled(false);
        }
        botonCambiarPaso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects each enser whose tipo is exactly "Paso" (compareTo is case-sensitive);
                // a null enseres list gives an empty selection and so the alert below.
                ArrayList<Enser> pasos= new ArrayList<Enser>();
                if(cofradia.getEnseres()!=null){
                    for(Enser enser:cofradia.getEnseres()){
                        if(enser.getTipo().compareTo("Paso")==0){
                            pasos.add(enser);
                        }
                    }
                }
                if(pasos.size()==0){
                    AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
                    dialog.setTitle("Upss");
                    String mensaje="La hermandad no dispone de ningún paso";
                    dialog.setMessage(mensaje);
                    dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    // tipo 1 marks this request as the paso choice, kept apart from the codes 3 to
                    // 6 that insertarSecundaria sends for the four secondary positions.
                    Intent intent=new Intent(getBaseContext(),ListadoEnseresActivity.class);
                    intent.putExtra("enseresSeleccionados",pasos);
                    intent.putExtra("TitularIndex",indice);
                    intent.putExtra("tipo",1);
                    startActivity(intent);
                }
            }
        });

        // Slot codes sent to insertarSecundaria: 3 rear right, 4 rear left, 5 front right, 6 front
        // left, matching the buttons they are attached to.
        botonAddDerDetras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertarSecundaria(3);
            }
        });
        botonAddIzqDetras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertarSecundaria(4);
            }
        });
        botonAddDerDelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertarSecundaria(5);
            }
        });
        botonAddIzqDelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertarSecundaria(6);
            }
        });

        botonProcesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again from the shared cofradía, so the check sees the current state and not
                // only the titular captured in onCreate.
                titular=cofradia.getTitulares().get(indice);
                String mensaje;
                // A titular can process only once; a second press just shows a message and awards
                // nothing.
                if(titular.isProcesionRealizada()){
                    mensaje="El titular "+titular.getNombre()+" ya ha salido en procesión";
                    mensajeSimple(mensaje);
                }else{
                    titular.setProcesionRealizada(true);
                    cofradia.getTitulares().get(indice).setProcesionRealizada(true);
                    // Each procession adds 100 to puntosTotales; for example, 250 becomes 350.
                    cofradia.setPuntosTotales(cofradia.getPuntosTotales()+100);
                    //Escribo el cambio en la BD
                    cofradiaDao.open();
                    // The titular's flag and the cofradía's points are both written between open()
                    // and close(), after the in-memory change, so the database matches what the
                    // screen shows.
                    cofradiaDao.updateProcesionRealizadaEnTitular(titular);
                    cofradiaDao.updatePuntosTotalesCofradia(cofradia);
                    cofradiaDao.close();

                    mensaje="El titular "+titular.getNombre()+" va a salir en procesión este año (+100 puntos)";
                    AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
                    dialog.setTitle("Semana Santa");
                    dialog.setMessage(mensaje);
                    dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The musical accompaniment choice appears only after the user accepts
                            // this confirmation.
                            mensajesBandas();
                        }
                    });
                    dialog.show();
                }
            }
        });

        botonDesmontar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismantling asks for confirmation first; only Aceptar clears anything, and
                // Cancelar just closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
                dialog.setTitle("Atención");
                String mensaje="¿Está seguro de que desea desmontar el paso y liberar las imágenes?";
                dialog.setMessage(mensaje);
                dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the paso and all four sayón slots in memory, then writes each
                        // slot to the database with its own update call.
                        cofradia.getTitulares().get(indice).setPaso(null);
                        cofradia.getTitulares().get(indice).setSayonDerechoDetras(null);
                        cofradia.getTitulares().get(indice).setSayonIzquierdoDetras(null);
                        cofradia.getTitulares().get(indice).setSayonDerechoDelante(null);
                        cofradia.getTitulares().get(indice).setSayonIzquierdoDelante(null);
                        cofradiaDao.open();
                        cofradiaDao.updatePasoEnTitular(cofradia.getTitulares().get(indice));
                        cofradiaDao.updateImagenDerEnTitular(cofradia.getTitulares().get(indice));
                        cofradiaDao.updateImagenIzqEnTitular(cofradia.getTitulares().get(indice));
                        cofradiaDao.updateImagenDerDelanteEnTitular(cofradia.getTitulares().get(indice));
                        cofradiaDao.updateImagenIzqDelanteEnTitular(cofradia.getTitulares().get(indice));
                        cofradiaDao.close();
                        // Restarts this activity for the same titular so onCreate redraws the
                        // emptied views, and finish() drops the current instance. The procesion
                        // extra is not passed, so the new instance reads false.
                        Intent i= new Intent(getBaseContext(),PasosActivity.class);
                        finish();
                        i.putExtra("indiceTitular", indice);
                        startActivity(i);
                    }
                });
                dialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    /**
     * Shows a dismissible message under the "Semana Santa" title; the procession button uses it
     * when the titular has already processed.
     */
    private void mensajeSimple(String mensaje){
        AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
        dialog.setTitle("Semana Santa");
        dialog.setMessage(mensaje);
        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks how the procession is accompanied. "Banda propia" opens BandasActivity in procession
     * mode, "Banda ajena" opens ProcesionActivity, and "Silencio" reopens this screen. The 100
     * points of the procession itself are added by the procession button.
     */
    private void mensajesBandas(){
        AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
        dialog.setTitle("Acompañamiento Musical");
        dialog.setMessage("¿Desea acompañamiento musical?");
        // Bands are read from the database each time this dialog is built; the "Banda propia"
        // button is added only when at least one band exists.
        cofradiaDao.open();
        ArrayList<Banda> bandas=cofradiaDao.getBandas();
        cofradiaDao.close();
        if(bandas!=null && bandas.size()>0){
            dialog.setButton("Banda propia", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    intent=new Intent(getBaseContext(), BandasActivity.class);
                    intent.putExtra("procesion",true);
                    intent.putExtra("indiceTitular", indice);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        // The other two choices are always added, so the dialog can still be answered when the
        // cofradía has no bands of its own.
        dialog.setButton2("Banda ajena", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                intent=new Intent(getBaseContext(), ProcesionActivity.class);
                intent.putExtra("indiceTitular", indice);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setButton3("Silencio", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                intent=new Intent(getBaseContext(), PasosActivity.class);
                intent.putExtra("indiceTitular", indice);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * numeroSecundaria is the slot code, 3 to 6, passed on as tipo. Only enseres whose tipo is
     * exactly "Imagen" are offered, and a null or empty result shows an alert instead of opening
     * the list.
     */
    private void insertarSecundaria(int numeroSecundaria){
        ArrayList<Enser> imagenes=new ArrayList<Enser>();
        if(cofradia.getEnseres()!=null){
            for(Enser enser:cofradia.getEnseres()){
                if(enser.getTipo().compareTo("Imagen")==0){
                    imagenes.add(enser);
                }
            }
        }
        if(imagenes.size()==0){
            crearAlerta("La hermandad no dispone de ninguna imagen secundaria");
        }else{
            Intent intent=new Intent(getBaseContext(),ListadoEnseresActivity.class);
            intent.putExtra("enseresSeleccionados",imagenes);
            intent.putExtra("TitularIndex",indice);
            intent.putExtra("tipo",numeroSecundaria);
            startActivity(intent);
        }
    }

    /**
     * The same kind of dismissible dialog as mensajeSimple, but titled "Upss"; insertarSecundaria
     * uses it when no item is available.
     */
    private void crearAlerta(String mensaje){
        AlertDialog dialog = new AlertDialog.Builder(PasosActivity.this).create();
        dialog.setTitle("Upss");
        dialog.setMessage(mensaje);
        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_pasos, menu);

        return true;
    }
    @Override
    public void onBackPressed() {
        // Back always goes to TitularesActivity and finishes this screen, instead of returning to
        // whatever activity sits below it on the stack.
        Intent intent=new Intent(getBaseContext(),TitularesActivity.class);
        finish();
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the root layout is passed to the inherited unbindDrawables, and
        // then System.gc() requests a collection.
        super.unbindDrawables(findViewById(R.id.activityPasos));
        System.gc();
    }

}
