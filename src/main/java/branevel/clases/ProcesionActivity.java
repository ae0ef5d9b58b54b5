/*
 * Lists the bands described in the R.xml.otrasbandas resource and, when one is picked, charges its
 * price to the shared cofradía and awards its points. The list is parsed once in onCreate and
 * shown through OtrasBandasArrayAdapter. A tap shows the points in a dialog, and accepting it
 * updates puntosTotales and dinero in memory and saves both through CofradiaDAO between open and
 * close. It then finishes and reopens PasosActivity for the same titular with procesion set to
 * true.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import arrayAdapter.OtrasBandasArrayAdapter;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Cofradia;
import model.OtraBanda;

import org.xmlpull.v1.XmlPullParser;

public class ProcesionActivity extends ListActivity {
    ArrayList<OtraBanda> otrasBandas;
    GlobalProperties globalVariables;
    CofradiaDAO cofradiaDao;
    Cofradia cofradia;
    /**
     * Index of the titular sent from PasosActivity; it is only passed back there once a band has
     * been paid.
     */
    int indiceTitular;
    OtraBanda banda;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            indiceTitular= extras.getInt("indiceTitular");
        }
        otrasBandas = obtenerOtrasBandasDesdeXml();
        ArrayAdapter<OtraBanda> adapter = new OtrasBandasArrayAdapter(this, otrasBandas);
        setListAdapter(adapter);
        globalVariables = (GlobalProperties)getApplicationContext();
        cofradia=globalVariables.getCofradia();
        cofradiaDao=globalVariables.getCofradiaDAO();
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // banda is kept in a field so the dialog's listener reads the band that was tapped last.
        banda=otrasBandas.get(position);
        AlertDialog dialog = new AlertDialog.Builder(ProcesionActivity.this).create();
        dialog.setTitle("Acompañamiento Musical");
        dialog.setMessage("Por contratar a la banda "+banda.getNombre()+" ha conseguido "+banda.getPuntos()+" puntos adicionales");
        dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Points go up and money goes down by the band's values; for example, puntos 50
                // and precio 200 turn 350 points and 1000 money into 400 and 800.
                cofradia.setPuntosTotales(cofradia.getPuntosTotales()+banda.getPuntos());
                cofradia.setDinero(cofradia.getDinero()-banda.getPrecio());
                cofradiaDao.open();
                cofradiaDao.updatePuntosTotalesCofradia(cofradia);
                cofradiaDao.updateDineroCofradia(cofradia);
                cofradiaDao.close();
                Intent intent;
                intent=new Intent(getBaseContext(), PasosActivity.class);
                intent.putExtra("procesion", true);
                intent.putExtra("indiceTitular", indiceTitular);
                // finish() removes this list from the stack before PasosActivity is started with
                // the same titular index.
                finish();
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Pull-parses the XML: START_DOCUMENT creates the list, each otrabanda start tag begins a new
     * OtraBanda, the child tags nombre, nivel, precio, puntos and tipo fill it, and the closing
     * otrabanda tag adds it. Child tags seen before any otrabanda are skipped because banda is
     * still null. Any parse or number error is rethrown as a RuntimeException, and the finally
     * block closes the parser in every case.
     */
    private ArrayList<OtraBanda> obtenerOtrasBandasDesdeXml(){
        XmlResourceParser parser=getResources().getXml(R.xml.otrasbandas);
        ArrayList<OtraBanda> otrasBandas=null;
        try {
            int evento = parser.getEventType();
            OtraBanda banda=null;
            while (evento != XmlPullParser.END_DOCUMENT){
                switch (evento){
                    case XmlPullParser.START_DOCUMENT:
                        otrasBandas=new ArrayList<OtraBanda>();
                        break;
                    case XmlPullParser.START_TAG:
                        String etiqueta = parser.getName();
                        if (etiqueta.equals("otrabanda")){
                            banda = new OtraBanda();
                        }else if(banda!=null){
                            if (etiqueta.equals("nombre")) {
                                banda.setNombre(parser.nextText());
                            }else if (etiqueta.equals("nivel")) {
                                // nextText() reads the element's text and moves to its end tag;
                                // Integer.parseInt throws on non-numeric text, which ends the
                                // whole load.
                                banda.setNivel(Integer.parseInt(parser.nextText()));
                            }else if (etiqueta.equals("precio")) {
                                banda.setPrecio(Integer.parseInt(parser.nextText()));
                            }else if (etiqueta.equals("puntos")) {
                                banda.setPuntos(Integer.parseInt(parser.nextText()));
                            }else if (etiqueta.equals("tipo")) {
                                banda.setTipo(Integer.parseInt(parser.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = parser.getName();
                        // banda is not reset after being added, but the next otrabanda start tag
                        // replaces it before any child tag can change it.
                        if (tag.equals("otrabanda") && banda!=null){
                            otrasBandas.add(banda);
                        }
                        break;
                }
                evento = parser.next();
            }
        }catch (Exception e) {
            throw new RuntimeException(e);
        }finally {
            parser.close();
        }
        // Null only if START_DOCUMENT was never reported; otherwise a list that may be empty.
        return otrasBandas;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_procesion, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
