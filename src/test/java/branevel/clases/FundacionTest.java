/*
 * Tests the founding path, from registration through the fee form, the image maker, the town map
 * and the temple, ending on the menu. It also checks that a later launch goes straight to that
 * menu. Fee validation and purchase refusals are checked by the dialog shown and by no next screen
 * having been started. Declining to settle in the temple leaves nothing saved.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Cofradia;

@RunWith(RobolectricTestRunner.class)
public class FundacionTest {

	@Test
	public void fundarLlevaAlMenuYLaSiguienteVisitaTambien() {
		fundar();
		Cofradia cofradia = guardada();
		assertEquals("Vera Cruz", cofradia.getNombre());
		assertEquals(2.5, cofradia.getCuotas(), 0.001);
		// The 20000 budget less the 9000 first image leaves 11000.
		assertEquals(11000, cofradia.getDinero(), 0.001);
		assertEquals("Parroquia de San Juan", cofradia.getSede().getNombre());
		assertEquals(1, cofradia.getTitulares().size());
		assertEquals("Cristo de la Vera Cruz", cofradia.getTitulares().get(0).getNombre());
		assertNotNull(global().getCofradiaDAO());
		// Once founded, launching again lands directly on the menu.
		assertEquals(MenuActivity.class, volver().getClass());
	}

	@Test
	public void laCuotaDebeSerUnNumeroDeCeroADiez() {
		Activity cofradia = registrar();
		texto(cofradia, R.id.nombreCofradia, "Vera Cruz");
		// A non-numeric fee and one above ten are both refused with a dialog and no next screen.
		for (String cuota : new String[] {"abc", "12"}) {
			texto(cofradia, R.id.cuota, cuota);
			pulsar(cofradia, R.id.buttonPaso1);
			assertEquals("Cuota no válida", org.robolectric.Shadows.shadowOf(dialogo()).getTitle());
			assertNull(org.robolectric.Shadows.shadowOf(cofradia).getNextStartedActivity());
		}
		// Ten is accepted, so the upper bound is inclusive.
		texto(cofradia, R.id.cuota, "10");
		pulsar(cofradia, R.id.buttonPaso1, ImagineroActivity.class);
	}

	@Test
	public void elPrimerTitularNecesitaNombreYDinero() {
		Activity imaginero = alImaginero();
		assertTrue(mensaje(), mensaje().contains("Dispone de un presupuesto de: 20000.0"));
		pulsar(imaginero, R.id.buttonComprar);
		// An empty name is refused before any money is spent.
		escribir("");
		assertEquals("Error en el nombre: Debe introducir un nombre", mensaje());

		// The image on page 3 costs more than the budget, so buying it is refused.
		pagina(imaginero, R.id.viewPagerImaginero, 3);
		pulsar(imaginero, R.id.buttonComprar);
		assertTrue(mensaje(), mensaje().contains("No dispone de suficiente dinero"));
		assertNull(org.robolectric.Shadows.shadowOf(imaginero).getNextStartedActivity());

		pagina(imaginero, R.id.viewPagerImaginero, 1);
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Virgen de la Amargura");
		siguiente(imaginero, PuebloActivity.class);
		// Page 1 costs 12000: 20000 minus 12000 leaves 8000, and the entered name becomes the
		// titular's.
		assertEquals(8000, global().getCofradia().getDinero(), 0.001);
		assertEquals("Virgen de la Amargura", global().getCofradia().getTitulares().get(0).getNombre());
	}

	@Test
	public void elMapaMuestraElNombreYElBocadilloAbreElTemplo() {
		PuebloActivity pueblo = alPueblo();
		View mapa = pueblo.findViewById(R.id.map);
		// Tocar una zona no abre nada: sólo muestra su bocadillo.
		tocar(mapa, mapa.getWidth() * 3 / 4 + 20, mapa.getHeight() / 4 + 20);
		assertNull(org.robolectric.Shadows.shadowOf(pueblo).getNextStartedActivity());
		assertEquals("Iglesia de Santa María", pueblo.mImageMap.bocadillo.nombre);
		tocar(mapa, mapa.getWidth() * 3 / 4, mapa.getHeight() / 4);
		Activity templo = siguiente(pueblo, DetallesTemploActivity.class);
		assertEquals("Iglesia de Santa María", ((TextView) templo.findViewById(R.id.nombreTemplo)).getText().toString());
		assertEquals("6", ((TextView) templo.findViewById(R.id.capillasTemplo)).getText().toString());

		pulsar(templo, R.id.buttonEstablecerse);
		// Declining leaves no cofradía saved at all.
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertNull(guardada());
		pulsar(templo, R.id.buttonEstablecerse);
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(templo, MenuActivity.class);
		assertEquals("Iglesia de Santa María", guardada().getSede().getNombre());
		// The Holy Week month stored at founding must match the application's year data.
		assertEquals(global().getAnho().getSemanaSanta(), guardadoAnho());
	}

	/**
	 * Reads the stored Holy Week month and requires it to be 2 or 3, March or April counted from
	 * 0.
	 */
	private int guardadoAnho() {
		database.CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		int mes = dao.getAnho().getSemanaSanta();
		dao.close();
		assertTrue(mes == 2 || mes == 3);
		return mes;
	}
}
