package branevel.clases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.app.ListActivity;
import android.widget.ListView;

import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import database.CofradiaDAO;
import model.Cofradia;
import model.Usuario;

/**
 * Lleva el juego como un jugador, desde el lanzador: cada pantalla se abre con el intent que la
 * anterior lanzó, como lo haría Android.
 */
public class Juego {

	/** Abre StartActivity desde el lanzador y deja pasar la pantalla de inicio. */
	public static Activity arrancar() {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("branevel.clases", StartActivity.class.getName());
		Activity actual = Robolectric.buildActivity(StartActivity.class, lanzador).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// Sigue las pantallas que se abren y se cierran solas.
		do {
			actual = siguiente(actual);
		} while (actual.isFinishing() && shadowOf(actual).peekNextStartedActivity() != null);
		return actual;
	}

	/** La pantalla que la actividad acaba de lanzar. */
	public static Activity siguiente(Activity actividad) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertNotNull("no se abrió ninguna pantalla desde " + actividad.getClass().getSimpleName(), intent);
		Activity nueva = Robolectric.buildActivity(Arranque.claseDe(intent), intent).setup().get();
		idle();
		return nueva;
	}

	/** Comprueba que se abrió la pantalla indicada y la devuelve. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T siguiente(Activity actividad, Class<T> clase) {
		Activity nueva = siguiente(actividad);
		if (clase != Activity.class) {
			assertEquals(clase, nueva.getClass());
		}
		return (T) nueva;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T pulsar(Activity actividad, int id, Class<T> clase) {
		pulsar(actividad, id);
		return siguiente(actividad, clase);
	}

	public static void pulsar(Activity actividad, int id) {
		actividad.findViewById(id).performClick();
		idle();
	}

	public static AlertDialog dialogo() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static String mensaje() {
		return shadowOf(dialogo()).getTitle() + ": " + shadowOf(dialogo()).getMessage();
	}

	/** Pulsa un botón (AlertDialog.BUTTON_POSITIVE...) del último diálogo. */
	public static void responder(int boton) {
		dialogo().getButton(boton).performClick();
		idle();
	}

	/** Escribe en el cuadro de texto del último diálogo y acepta. */
	public static void escribir(String texto) {
		((EditText) shadowOf(dialogo()).getView()).setText(texto);
		responder(AlertDialog.BUTTON_POSITIVE);
	}

	public static void texto(Activity actividad, int id, String texto) {
		((EditText) actividad.findViewById(id)).setText(texto);
	}

	public static String leer(Activity actividad, int id) {
		return ((android.widget.TextView) actividad.findViewById(id)).getText().toString();
	}

	public static void pagina(Activity actividad, int idPager, int pagina) {
		((ViewPager) actividad.findViewById(idPager)).setCurrentItem(pagina, false);
		idle();
	}

	/**
	 * El texto de la vista indicada en cada página del paginador, en el orden de las páginas (las
	 * páginas se añaden al principio, así que van al revés que las hijas).
	 */
	public static java.util.List<String> paginas(Activity actividad, int idPager, int idTexto) {
		ViewPager pager = (ViewPager) actividad.findViewById(idPager);
		java.util.List<String> textos = new java.util.ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			textos.add(0, ((android.widget.TextView) pager.getChildAt(i).findViewById(idTexto)).getText().toString());
		}
		return textos;
	}

	public static void tocar(View vista, float x, float y) {
		long t = SystemClock.uptimeMillis();
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public static void elegir(ListActivity lista, int fila) {
		ListView l = lista.getListView();
		shadowOf(l).performItemClick(fila);
		idle();
	}

	/** Primer arranque: registra al jugador y devuelve CrearCofradiaActivity. */
	public static Activity registrar() {
		Activity usuario = arrancar();
		texto(usuario, R.id.userName, "Pepe");
		texto(usuario, R.id.password, "clave");
		return pulsar(usuario, R.id.button1, CrearCofradiaActivity.class);
	}

	/** Tras el registro, da nombre y cuota 2.5 a la cofradía y abre el imaginero. */
	public static ImagineroActivity alImaginero() {
		Activity cofradia = registrar();
		texto(cofradia, R.id.nombreCofradia, "Vera Cruz");
		texto(cofradia, R.id.cuota, "2.5");
		return pulsar(cofradia, R.id.buttonPaso1, ImagineroActivity.class);
	}

	/** Compra el primer titular del imaginero (Cristo de la Humildad, 9000) y abre el mapa. */
	public static PuebloActivity alPueblo() {
		ImagineroActivity imaginero = alImaginero();
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Cristo de la Vera Cruz");
		return siguiente(imaginero, PuebloActivity.class);
	}

	/**
	 * Funda la cofradía en el templo de la primera zona del mapa, tocándola y tocando su
	 * bocadillo, y devuelve el menú.
	 */
	public static MenuActivity fundar() {
		Activity pueblo = alPueblo();
		View mapa = pueblo.findViewById(R.id.map);
		tocar(mapa, mapa.getWidth() / 4, mapa.getHeight() / 4);
		tocar(mapa, mapa.getWidth() / 4, mapa.getHeight() / 4);
		Activity templo = siguiente(pueblo, DetallesTemploActivity.class);
		pulsar(templo, R.id.buttonEstablecerse);
		responder(AlertDialog.BUTTON_POSITIVE);
		return siguiente(templo, MenuActivity.class);
	}

	/**
	 * Compra en un taller: desde el menú de talleres pulsa los botones indicados (el taller y, en
	 * la carpintería, su sección), pasa a la página dada y compra. Devuelve la pantalla que se abre.
	 */
	public static Activity comprar(Activity talleres, int pagina, int... botones) {
		Activity actual = talleres;
		for (int boton : botones) {
			actual = pulsar(actual, boton, Activity.class);
		}
		pagina(actual, R.id.viewPagerEnseres, pagina);
		pulsar(actual, R.id.buttonComprar);
		return shadowOf(actual).peekNextStartedActivity() == null ? actual : siguiente(actual);
	}

	/**
	 * Compra en los talleres un retablo, un paso de misterio y cuatro imágenes secundarias, y
	 * vuelve al menú. Quedan 4500 de dinero.
	 */
	public static MenuActivity equipar(MenuActivity menu) {
		Activity talleres = pulsar(menu, R.id.buttonTalleres, MenuTalleresActivity.class);
		talleres = comprar(talleres, 0, R.id.buttonGoToCarpinteria, R.id.buttonGoToAltares);
		talleres = comprar(talleres, 0, R.id.buttonGoToCarpinteria, R.id.buttonGoToMisterios);
		for (int i = 0; i < 4; i++) {
			talleres = comprar(talleres, i, R.id.buttonGoToImagineros);
		}
		talleres.onBackPressed();
		return siguiente(talleres, MenuActivity.class);
	}

	/** Hace que el mes en curso sea el de Semana Santa. */
	public static void semanaSantaAhora() {
		CofradiaDAO dao = new CofradiaDAO(RuntimeEnvironment.getApplication());
		dao.open();
		model.Anho anho = dao.getAnho();
		anho.setSemanaSanta(global().getCofradia().getMesActual());
		dao.updateSemanaSantaAnho(anho);
		dao.close();
		global().getAnho().setSemanaSanta(anho.getSemanaSanta());
	}

	/** Vuelve a abrir el juego desde el lanzador, como otra visita. */
	public static Activity volver() {
		return arrancar();
	}

	/** Los mensajes de todos los diálogos mostrados, en orden. */
	public static String mensajes() {
		StringBuilder texto = new StringBuilder();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			texto.append(shadowOf((AlertDialog) d).getTitle()).append(": ").append(shadowOf((AlertDialog) d).getMessage()).append("\n");
		}
		return texto.toString();
	}

	/** Acepta el resumen de la visita, que deja paso al menú. */
	public static MenuActivity aceptarResumen(Activity index) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if ("Resumen altas/bajas".equals(shadowOf((AlertDialog) d).getTitle())) {
				((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
			}
		}
		return siguiente(index, MenuActivity.class);
	}

	/** Mueve la última entrada del jugador las horas indicadas hacia atrás. */
	public static void retrasarEntrada(int horas) {
		CofradiaDAO dao = new CofradiaDAO(RuntimeEnvironment.getApplication());
		dao.open();
		Usuario usuario = dao.getUsuario();
		GregorianCalendar fecha = new GregorianCalendar();
		fecha.add(GregorianCalendar.HOUR_OF_DAY, -horas);
		usuario.setUltimaEntrada(fecha);
		dao.updateUltimaEntradaUsuario(usuario);
		dao.close();
	}

	/** La cofradía tal como está guardada. */
	public static Cofradia guardada() {
		CofradiaDAO dao = new CofradiaDAO(RuntimeEnvironment.getApplication());
		dao.open();
		Cofradia cofradia = dao.getCofradia();
		dao.close();
		return cofradia;
	}

	public static GlobalProperties global() {
		return (GlobalProperties) RuntimeEnvironment.getApplication();
	}
}
