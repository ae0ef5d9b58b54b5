/*
 * Drives the procession through the Robolectric screens: a shared helper mounts the float, makes
 * the current month Semana Santa and starts the procession, checking the +100 points. Each test
 * then answers the music dialog in a different way: silence, a hired band from the list, or the
 * brotherhood's own band. Every test compares later totals against the points captured just before
 * the procession.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Banda;

/**
 * La procesión de Semana Santa desde el paso del titular: +100 puntos y después la música.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcesionTest {

	/**
	 * Set by salir just before the procession button is pressed, so the tests can only use it
	 * after salir has returned.
	 */
	private int puntos;

	/** Monta el paso de misterio, hace de este mes el de Semana Santa y sale en procesión. */
	private PasosActivity salir(MenuActivity menu) {
		Activity titulares = pulsar(equipar(menu), R.id.buttonTitulares, TitularesActivity.class);
		Activity pasos = pulsar(titulares, R.id.buttonPaso, PasosActivity.class);
		Activity lista = pulsar(pasos, R.id.buttonCambiarPaso, ListadoEnseresActivity.class);
		// Called after the float list is opened and before returning to PasosActivity, so the
		// procession button is enabled when the next assertion checks it.
		semanaSantaAhora();
		PasosActivity paso = pulsar(lista, R.id.buttonCambiarPaso, PasosActivity.class);
		assertTrue(paso.findViewById(R.id.buttonProcesion).isEnabled());
		puntos = guardada().getPuntosTotales();
		pulsar(paso, R.id.buttonProcesion);
		assertTrue(mensaje(), mensaje().contains("(+100 puntos)"));
		assertEquals(puntos + 100, guardada().getPuntosTotales());
		// Accepting the points dialog brings up the musical accompaniment question, which each
		// test answers in its own way.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertTrue(mensaje(), mensaje().startsWith("Acompañamiento Musical"));
		return paso;
	}

	@Test
	public void enSilencioSumaCienPuntosUnaSolaVez() {
		PasosActivity paso = salir(fundar());
		responder(AlertDialog.BUTTON_NEUTRAL);
		paso = siguiente(paso, PasosActivity.class);
		assertEquals(puntos + 100, guardada().getPuntosTotales());
		// A second press must not add points again: the total stays at puntos + 100 and the
		// message says the float has already gone out.
		pulsar(paso, R.id.buttonProcesion);
		assertTrue(mensaje(), mensaje().contains("ya ha salido en procesión"));
		assertEquals(puntos + 100, guardada().getPuntosTotales());
	}

	@Test
	public void unaBandaAjenaSumaSusPuntosYCobraSuPrecio() {
		PasosActivity paso = salir(fundar());
		responder(AlertDialog.BUTTON_NEGATIVE);
		ListActivity bandas = siguiente(paso, ProcesionActivity.class);
		// Four hired bands are listed. Choosing index 2 is expected to add 60 points and charge
		// 900 out of the 4500 held at this point.
		assertEquals(4, bandas.getListAdapter().getCount());
		elegir(bandas, 2);
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(bandas, PasosActivity.class);
		assertEquals(puntos + 100 + 60, guardada().getPuntosTotales());
		assertEquals(4500 - 900, guardada().getDinero(), 0.001);
	}

	@Test
	public void laBandaPropiaSumaSusPuntosEntreCien() {
		MenuActivity menu = fundar();
		Banda banda = new Banda();
		banda.setNombre("Banda del Cristo");
		banda.setTipoBanda(Banda.TipoBanda.CCyTT);
		// Own band with 250 points: the expected bonus is 250 / 100 = 2, so the total grows by 100
		// + 2.
		banda.setPuntos(250);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		dao.insertarBanda(banda);
		dao.close();
		PasosActivity paso = salir(menu);
		// Here the positive answer opens the own-band list (BandasActivity), while the negative
		// answer in the other test opens the hired-band list.
		responder(AlertDialog.BUTTON_POSITIVE);
		ListActivity bandas = siguiente(paso, BandasActivity.class);
		elegir(bandas, 0);
		assertEquals("Acompañamiento Musical: Ha conseguido 2 puntos adicionales", mensaje());
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(bandas, PasosActivity.class);
		assertEquals(puntos + 100 + 2, guardada().getPuntosTotales());
	}
}
