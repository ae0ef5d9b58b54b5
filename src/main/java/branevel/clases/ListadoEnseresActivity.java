/*
 * Shows a list of Enser items, passed in the launching intent, as swipeable pages, one page per
 * item, with buttons that either assign the shown item to a slot of a Titular or sell it. The int
 * extra "tipo" picks the mode: when it is absent only selling is offered, 1 assigns a paso, 0
 * assigns a retablo, and 3 to 6 assign one of four image slots. Every action edits the Cofradia
 * held by the GlobalProperties application object in memory first. It then persists the change
 * through a CofradiaDAO that is opened just before the writes and closed after them, and finally
 * starts another activity. The back button also routes by "tipo" instead of simply closing the
 * screen.
 */
package branevel.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;

import model.Cofradia;
import model.Enser;
import model.Titular;

public class ListadoEnseresActivity extends ParentActivity {
    /**
     * Items shown by the pager; the click handlers index it by pager position, selling removes
     * from it, and it is handed on as the extra of the relaunched activity.
     */
    ArrayList<Enser> enseres;
    /**
     * Integer.MIN_VALUE marks "extra not supplied" for both values. indexTitular selects the entry
     * of cofradia.getTitulares() that an assignment writes to, and tipo decides which buttons stay
     * visible and which slot is written.
     */
    int indexTitular=Integer.MIN_VALUE, tipo = Integer.MIN_VALUE;
    /**
     * Working copy of the game state taken from the application object; handlers mutate it and
     * then store it back with setCofradia.
     */
    Cofradia cofradia;
    /**
     * The application context cast to GlobalProperties; it is the source of both the Cofradia and
     * the CofradiaDAO.
     */
    GlobalProperties globalVariables;

    /**
     * Kept as a field because every button handler asks it for getCurrentItem to know which item
     * the user is looking at.
     */
    ViewPager myPager;

    /**
     * Reads the extras, fetches shared state and attaches the adapter; enseres.size() needs the
     * "enseresSeleccionados" extra to be present.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listado_enseres);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            enseres = (ArrayList<Enser>) extras.getSerializable("enseresSeleccionados");
            indexTitular = extras.getInt("TitularIndex", Integer.MIN_VALUE);
            tipo = extras.getInt("tipo", Integer.MIN_VALUE);
        }

        // The cast only succeeds when the manifest's application class is GlobalProperties;
        // otherwise a ClassCastException is thrown here.
        globalVariables = (GlobalProperties)getApplicationContext();
        cofradia = globalVariables.getCofradia();

        // The page count is fixed to the list size at this point. Selling later shrinks the list,
        // so after a sale the activity is finished and started again with the shorter list rather
        // than updating this adapter.
        MyPagerAdapter adapter = new MyPagerAdapter(enseres.size());

        myPager = (ViewPager)findViewById(R.id.viewPagerEnseres);
        myPager.setAdapter(adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_listado_enseres, menu);
        return true;
    }

    /**
     * Builds one page per position; the count never changes after construction.
     */
    private class MyPagerAdapter extends PagerAdapter {
        int size;
        /**
         * Reassigned on every instantiateItem call, so it only ever refers to the page built most
         * recently. The listeners do not read it; they locate the item through the pager instead.
         */
        ViewHolder holder;

        public MyPagerAdapter(int size) {
            this.size = size;
        }
        @Override public int getCount() {
            return size;
        }

        /**
         * Inflates a page, fills it from enseres.get(position), hides the buttons that do not
         * apply to tipo, wires the four handlers, and adds the view to the pager.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder=new ViewHolder();
            // Inflating with a null parent means the root element's layout parameters are ignored;
            // addView below gives the page the pager's default parameters.
            View myView = inflater.inflate(R.layout.ensereslista,null);

            holder.mainlayout = (LinearLayout) myView.findViewById(R.id.mainLayoutEnseres);
            holder.innerlayout = (LinearLayout) holder.mainlayout.findViewById(R.id.innerLayoutEnseres);

            holder.imagenEnser = (ImageView) myView.findViewById(R.id.PhotoListaEnser);

            // Any drawable already set by the layout is released before it is replaced; the cast
            // assumes that drawable is a BitmapDrawable.
            Drawable d = holder.imagenEnser.getDrawable();
            if (d != null)
                ((BitmapDrawable) holder.imagenEnser.getDrawable()).getBitmap().recycle();

            holder.nombre = (TextView) myView.findViewById(R.id.nombreListaEnser);
            holder.anho = (TextView) myView.findViewById(R.id.anhoListaEnser);
            holder.taller = (TextView) myView.findViewById(R.id.tallerListaEnser);
            holder.precio = (TextView) myView.findViewById(R.id.precioListaEnser);

            holder.botonCambiar = (Button) holder.innerlayout.findViewById(R.id.buttonCambiar);
            holder.botonVender = (Button) holder.innerlayout.findViewById(R.id.buttonVender);
            holder.botonCambiarPaso = (Button) holder.innerlayout.findViewById(R.id.buttonCambiarPaso);
            holder.botonAddImagen = (Button) holder.innerlayout.findViewById(R.id.buttonAddImagen);

            Enser e = enseres.get(position);

            // The image field is a resource name looked up at run time as "drawable/<name>".
            // getIdentifier returns 0 when no resource by that name exists, and getDrawable(0)
            // then throws Resources.NotFoundException.
            int resId = getResources().getIdentifier("drawable/" + e.getImagen(), "drawable", getPackageName());
            holder.imagenEnser.setImageDrawable(getResources().getDrawable(resId));

            // The numbers are concatenated with "" so the String overload of setText is used;
            // passing an int directly would be read as a string resource id.
            holder.anho.setText(""+e.getAnhoFabricacion());
            holder.taller.setText(e.getTaller());
            holder.nombre.setText(e.getNombre());
            holder.precio.setText("" + e.getPrecio());

            // Visibility table: MIN_VALUE leaves only Vender, 1 leaves only CambiarPaso, 0 leaves
            // only Cambiar, and 3 to 6 leave only AddImagen. For example, tipo 4 shows just the
            // add-image button.
            if (tipo == Integer.MIN_VALUE) {
                holder.botonCambiar.setVisibility(View.GONE);
                holder.botonCambiarPaso.setVisibility(View.GONE);
                holder.botonAddImagen.setVisibility(View.GONE);
            }
            else if (tipo == 1) {   //Tipo = Paso
                holder.botonVender.setVisibility(View.GONE);
                holder.botonCambiar.setVisibility(View.GONE);
                holder.botonAddImagen.setVisibility(View.GONE);
            }
            else if (tipo == 0) { //Retablo
                holder.botonVender.setVisibility(View.GONE);
                holder.botonCambiarPaso.setVisibility(View.GONE);
                holder.botonAddImagen.setVisibility(View.GONE);
            }
            else if (tipo >= 3 && tipo <= 6) {  //Imagenes de los pasos
                holder.botonVender.setVisibility(View.GONE);
                holder.botonCambiarPaso.setVisibility(View.GONE);
                holder.botonCambiar.setVisibility(View.GONE);
            }

            // Assigns the shown item as the retablo of titular indexTitular, unless some titular
            // already holds an item with the same id.
            holder.botonCambiar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentIndexItem = myPager.getCurrentItem();
                    Enser e = enseres.get(currentIndexItem);
                    boolean asignado = false;

                    // Every titular is checked, including the one being edited, so re-selecting
                    // that titular's current retablo also produces the warning dialog.
                    for (Titular t : cofradia.getTitulares()) {
                        if (t.getRetablo() != null) {
                            if (t.getRetablo().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                    }

                    if (asignado) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(ListadoEnseresActivity.this).create();
                        alertDialog.setTitle("Asignación incorrecta");
                        alertDialog.setMessage("Este retablo ya ha sido asignado a otro titular");
                        alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                        alertDialog.show();
                    } else {
                        // indexTitular must be a valid list index here; the MIN_VALUE default
                        // would make get throw.
                        cofradia.getTitulares().get(indexTitular).setRetablo(e);

                        // The in-memory model is updated before the database write, and the DAO is
                        // opened only around the single update it needs.
                        globalVariables.setCofradia(cofradia);
                        CofradiaDAO cofradiaDAO = globalVariables.getCofradiaDAO();
                        cofradiaDAO.open();
                        cofradiaDAO.updateRetabloEnTitular(cofradia.getTitulares().get(indexTitular));
                        cofradiaDAO.close();

                        // Navigates to the titulares screen without extras; this activity is not
                        // finished.
                        Intent i = new Intent(getBaseContext(), TitularesActivity.class);
                        startActivity(i);
                    }
                }
            });

            // Same flow as Cambiar, but for the paso slot, checking every titular's paso by id
            // before assigning.
            holder.botonCambiarPaso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int currentIndexItem = myPager.getCurrentItem();
                    Enser e = enseres.get(currentIndexItem);
                    boolean asignado = false;
                    String mensaje = "Este paso ya ha sido asignado a otro titular";

                    for (Titular t : cofradia.getTitulares()) {
                        if (t.getPaso() != null) {
                            if (t.getPaso().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                    }

                    if (asignado) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(ListadoEnseresActivity.this).create();
                        alertDialog.setTitle("Asignación incorrecta");
                        alertDialog.setMessage(mensaje);
                        alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                        alertDialog.show();
                    } else {
                        cofradia.getTitulares().get(indexTitular).setPaso(e);

                        globalVariables.setCofradia(cofradia);
                        CofradiaDAO cofradiaDAO = globalVariables.getCofradiaDAO();
                        cofradiaDAO.open();
                        cofradiaDAO.updatePasoEnTitular(cofradia.getTitulares().get(indexTitular));
                        cofradiaDAO.close();

                        // PasosActivity is told which titular to show through the "indiceTitular"
                        // extra.
                        Intent i = new Intent(getBaseContext(), PasosActivity.class);
                        i.putExtra("indiceTitular", indexTitular);
                        startActivity(i);
                    }
                }
            });

            // An image may occupy only one slot in the whole cofradia, so all four slots of every
            // titular are compared by id before assigning.
            holder.botonAddImagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentIndexItem = myPager.getCurrentItem();
                    Enser e = enseres.get(currentIndexItem);
                    boolean asignado = false;
                    String yaasignado = "Esta imagen ya ha sido asignada a otro paso";

                    for (Titular t : cofradia.getTitulares()) {
                        if (t.getSayonDerechoDetras() != null) {
                            if (t.getSayonDerechoDetras().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                        if (t.getSayonIzquierdoDetras() != null) {
                            if (t.getSayonIzquierdoDetras().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                        if (t.getSayonDerechoDelante() != null) {
                            if (t.getSayonDerechoDelante().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                        if (t.getSayonIzquierdoDelante() != null) {
                            if (t.getSayonIzquierdoDelante().getId() == e.getId()) {
                                asignado = true;
                            }
                        }
                    }

                    if (asignado) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(ListadoEnseresActivity.this).create();
                        alertDialog.setTitle("Asignación incorrecta");
                        alertDialog.setMessage(yaasignado);
                        alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                        alertDialog.show();
                    } else {
                        // The DAO is opened before the branch because each tipo writes through its
                        // own DAO method. The mapping is 3 to
                        // setSayonDerechoDetras/updateImagenDerEnTitular, 4 to
                        // setSayonIzquierdoDetras/updateImagenIzqEnTitular, 5 to
                        // setSayonDerechoDelante/updateImagenDerDelanteEnTitular, and 6 to
                        // setSayonIzquierdoDelante/updateImagenIzqDelanteEnTitular.
                        CofradiaDAO cofradiaDAO = globalVariables.getCofradiaDAO();
                        cofradiaDAO.open();
                        if (tipo == 3) {
                            cofradia.getTitulares().get(indexTitular).setSayonDerechoDetras(e);
                            cofradiaDAO.updateImagenDerEnTitular(cofradia.getTitulares().get(indexTitular));
                        } else if (tipo == 4) {
                            cofradia.getTitulares().get(indexTitular).setSayonIzquierdoDetras(e);
                            cofradiaDAO.updateImagenIzqEnTitular(cofradia.getTitulares().get(indexTitular));
                        } else if (tipo == 5) {
                            cofradia.getTitulares().get(indexTitular).setSayonDerechoDelante(e);
                            cofradiaDAO.updateImagenDerDelanteEnTitular(cofradia.getTitulares().get(indexTitular));
                        } else if (tipo == 6) {
                            cofradia.getTitulares().get(indexTitular).setSayonIzquierdoDelante(e);
                            cofradiaDAO.updateImagenIzqDelanteEnTitular(cofradia.getTitulares().get(indexTitular));
                        }

                        globalVariables.setCofradia(cofradia);

                        cofradiaDAO.close();

                        Intent i = new Intent(getBaseContext(), PasosActivity.class);
                        i.putExtra("indiceTitular", indexTitular);
                        startActivity(i);
                    }
                }
            });

            // Asks for confirmation, showing half the price as income and the item's points as
            // loss. For example, precio 300 and puntos 10 display "Obtendrá 150.0" and "Perderá 10
            // puntos".
            holder.botonVender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentIndexItem = myPager.getCurrentItem();
                    final Enser e = enseres.get(currentIndexItem);

                    final AlertDialog alertDialog = new AlertDialog.Builder(ListadoEnseresActivity.this).create();
                    alertDialog.setTitle("Vender Enseres");
                    alertDialog.setMessage("¿Está seguro de que desea vender?\n" +
                            "Obtendrá " + (e.getPrecio() / 2.0) + "\n" +
                            "Perderá " + (e.getPuntos()) + " puntos");

                    // The single-argument setButton adds the positive button; the item is read
                    // again from the pager's current position when it is pressed.
                    alertDialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            int currentIndexItem = myPager.getCurrentItem();
                            Enser e = enseres.get(currentIndexItem);

                            // The item is removed from the local list first, so pages after it
                            // shift down by one in the list handed to the relaunched activity.
                            enseres.remove(currentIndexItem);

                            // Money rises by half the price and total points drop by the item's
                            // points. For example, dinero 1000 and precio 300 give 1150.0; puntos
                            // 50 minus 10 gives 40.
                            double dinero = cofradia.getDinero() + e.getPrecio() / 2.0;
                            cofradia.setDinero(dinero);
                            int puntos = cofradia.getPuntosTotales() - e.getPuntos();
                            cofradia.setPuntosTotales(puntos);

                            // indexOf relies on Enser.equals. When the item is not found (-1)
                            // nothing is removed, and removal goes by int index rather than by
                            // object.
                            int indice = cofradia.getEnseres().indexOf(e);
                            if (indice != -1)
                                cofradia.getEnseres().remove(indice);

                            CofradiaDAO cofradiaDAO = globalVariables.getCofradiaDAO();
                            cofradiaDAO.open();

                            // The item's type string decides which slots are cleared. compareTo ==
                            // 0 means an exact match, so any other type clears no slot, and every
                            // matching slot in every titular is set to null and persisted.
                            if (e.getTipo().compareTo("Retablo") == 0) {
                                for (int i = 0; i < cofradia.getTitulares().size(); i++) {
                                    if (cofradia.getTitulares().get(i).getRetablo() != null) {
                                        if (cofradia.getTitulares().get(i).getRetablo().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setRetablo(null);
                                            cofradiaDAO.updateRetabloEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                }
                            } else if (e.getTipo().compareTo("Paso") == 0) {
                                for (int i = 0; i < cofradia.getTitulares().size(); i++) {
                                    if (cofradia.getTitulares().get(i).getPaso() != null) {
                                        if (cofradia.getTitulares().get(i).getPaso().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setPaso(null);
                                            cofradiaDAO.updatePasoEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                }
                            } else if (e.getTipo().compareTo("Imagen") == 0) {
                                for (int i = 0; i < cofradia.getTitulares().size(); i++) {
                                    if (cofradia.getTitulares().get(i).getSayonDerechoDetras() != null) {
                                        if (cofradia.getTitulares().get(i).getSayonDerechoDetras().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setSayonDerechoDetras(null);
                                            cofradiaDAO.updateImagenDerEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                    if (cofradia.getTitulares().get(i).getSayonIzquierdoDetras() != null) {
                                        if (cofradia.getTitulares().get(i).getSayonIzquierdoDetras().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setSayonIzquierdoDetras(null);
                                            cofradiaDAO.updateImagenIzqEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                    if (cofradia.getTitulares().get(i).getSayonDerechoDelante() != null) {
                                        if (cofradia.getTitulares().get(i).getSayonDerechoDelante().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setSayonDerechoDelante(null);
                                            cofradiaDAO.updateImagenDerDelanteEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                    if (cofradia.getTitulares().get(i).getSayonIzquierdoDelante() != null) {
                                        if (cofradia.getTitulares().get(i).getSayonIzquierdoDelante().getId() == e.getId()) {
                                            cofradia.getTitulares().get(i).setSayonIzquierdoDelante(null);
                                            cofradiaDAO.updateImagenIzqDelanteEnTitular(cofradia.getTitulares().get(i));
                                        }
                                    }
                                }
                            }

                            // The deletion and the new money and points totals are written while
                            // the DAO is still open, before it is closed.
                            cofradiaDAO.deleteEnser(e);
                            cofradiaDAO.updateDineroCofradia(cofradia);
                            cofradiaDAO.updatePuntosTotalesCofradia(cofradia);
                            cofradiaDAO.close();

                            globalVariables.setCofradia(cofradia);

                            // Any remaining items are shown again. Only the list is passed, not
                            // "tipo" or "TitularIndex", so the new instance opens in sell mode; an
                            // empty list returns to the enseres menu instead.
                            Intent i;
                            if (enseres.size() > 0) {
                                i = new Intent(getBaseContext(), ListadoEnseresActivity.class);
                                i.putExtra("enseresSeleccionados", enseres);
                            } else {
                                i = new Intent(getBaseContext(), MenuEnseresActivity.class);
                            }
                            // finish() removes this instance so the relaunched list replaces it
                            // instead of stacking on top of it.
                            finish();
                            startActivity(i);
                        }
                    });
                    // setButton2 is the negative button; it only closes the dialog, leaving all
                    // state unchanged.
                    alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                    alertDialog.show();
                }
            });

            ((ViewPager) container).addView(myView, 0);
            // The page view itself serves as the page key, which is why isViewFromObject compares
            // by identity.
            return myView;
        }

        /**
         * Drops the page view from the pager when the pager discards that position.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the view it added.
            return arg0 == ((View) arg1);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

    }
    /**
     * super is not called, so the default finish does not happen; a new screen is started instead.
     * Any tipo of 1 or more (paso and image modes) goes to PasosActivity, 0 goes to
     * TitularesActivity, and MIN_VALUE goes to the enseres menu.
     */
    @Override
    public void onBackPressed() {

        if (tipo >= 1) {
            Intent i = new Intent(getBaseContext(), PasosActivity.class);
            i.putExtra("indiceTitular", indexTitular);
            startActivity(i);
        } else if (tipo == 0) {
            Intent i = new Intent(getBaseContext(), TitularesActivity.class);
            i.putExtra("indiceTitular", indexTitular);
            startActivity(i);
        } else {
            Intent i = new Intent(getBaseContext(), MenuEnseresActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables under the layout's root view after the activity is destroyed;
        // System.gc() only requests a collection.
        super.unbindDrawables(findViewById(R.id.activityListadoEnseres));
        System.gc();
    }

    /**
     * Holds references to the views of one inflated page so they are looked up once while that
     * page is filled and wired.
     */
    public class ViewHolder {
        LinearLayout mainlayout;
        LinearLayout innerlayout;

        TextView nombre;
        TextView taller;
        TextView anho;
        TextView precio;
        ImageView imagenEnser ;

        Button botonCambiar;
        Button botonVender;
        Button botonCambiarPaso;
        Button botonAddImagen;

        int indice = 0;
    }
}
