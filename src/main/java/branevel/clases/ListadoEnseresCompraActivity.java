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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import database.CofradiaDAO;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.Cofradia;
import model.Enser;

/**
 * Tienda de un taller: pagina los enseres del catálogo recibidos en "enseresSeleccionados", con la
 * misma página que el imaginero (foto, nombre, año, taller y precio) y su botón de compra.
 */
public class ListadoEnseresCompraActivity extends ParentActivity {
	ArrayList<Enser> enseres;
	Cofradia cofradia;
	GlobalProperties globalVariables;

	ViewPager myPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listado_enseres);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			enseres = (ArrayList<Enser>) extras.getSerializable("enseresSeleccionados");
		}

		globalVariables = (GlobalProperties) getApplicationContext();
		cofradia = globalVariables.getCofradia();

		myPager = (ViewPager) findViewById(R.id.viewPagerEnseres);
		myPager.setAdapter(new MyPagerAdapter(enseres.size()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_listado_enseres, menu);
		return true;
	}

	/**
	 * Compra el enser de la página actual. Se rechaza si no hay dinero para su precio o si la
	 * cofradía no llega a sus puntos límite; si no, se guarda, se cobra y suma sus puntos.
	 */
	private void comprar() {
		Enser enser = enseres.get(myPager.getCurrentItem());

		String mensaje = null;
		if (cofradia.getDinero() < enser.getPrecio()) {
			mensaje = "No dispone de suficiente dinero\nPrecio: " + enser.getPrecio() + "\nPresupuesto: " + cofradia.getDinero();
		} else if (enser.getPuntosLimite() > cofradia.getPuntosTotales()) {
			mensaje = "No dispone de suficientes puntos\nPuntos necesarios: " + enser.getPuntosLimite() + "\nPuntos: " + cofradia.getPuntosTotales();
		}
		if (mensaje != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(ListadoEnseresCompraActivity.this).create();
			alertDialog.setTitle("Atención");
			alertDialog.setMessage(mensaje);
			alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
			return;
		}

		enser.setFechaCompra(new GregorianCalendar());
		CofradiaDAO cofradiaDao = globalVariables.getCofradiaDAO();
		cofradiaDao.open();
		enser.setId((int) cofradiaDao.insertarEnser(enser));
		// La primera compra crea la lista de enseres de la cofradía.
		if (cofradia.getEnseres() == null) {
			cofradia.setEnseres(new ArrayList<Enser>());
		}
		cofradia.getEnseres().add(enser);
		cofradia.restarDinero(enser.getPrecio());
		cofradia.setPuntosTotales(cofradia.getPuntosTotales() + enser.getPuntos());
		cofradiaDao.updateDineroCofradia(cofradia);
		cofradiaDao.updatePuntosTotalesCofradia(cofradia);
		cofradiaDao.close();
		globalVariables.setCofradia(cofradia);

		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), MenuTalleresActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityListadoEnseres));
		System.gc();
	}

	/**
	 * Una página por enser del catálogo.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		int size;

		public MyPagerAdapter(int size) {
			this.size = size;
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.imaginerolista, null);

			Enser e = enseres.get(position);
			int resId = getResources().getIdentifier("drawable/" + e.getImagen(), "drawable", getPackageName());
			((ImageView) view.findViewById(R.id.Photo)).setImageDrawable(getResources().getDrawable(resId));
			((TextView) view.findViewById(R.id.nombre)).setText(e.getNombre());
			((TextView) view.findViewById(R.id.anho)).setText("" + e.getAnhoFabricacion());
			((TextView) view.findViewById(R.id.imaginero)).setText(e.getTaller());
			((TextView) view.findViewById(R.id.precio)).setText("" + e.getPrecio());

			// El botón compra la página que se ve al pulsarlo.
			((Button) view.findViewById(R.id.buttonComprar)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comprar();
				}
			});

			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
