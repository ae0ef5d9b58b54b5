/*
 * Tests for the workshops: the first item each shop lists, buying an item and then seeing it among
 * the brotherhood's belongings, refusal when points or money fall short, and buying a second
 * titular from the image maker. Purchases are checked both in the saved brotherhood and in the one
 * held in memory by global().
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Cofradia;
import model.Enser;

@RunWith(RobolectricTestRunner.class)
public class TalleresTest {

	@Test
	public void cadaTallerListaSusEnseres() {
		Activity talleres = pulsar(fundar(), R.id.buttonTalleres, MenuTalleresActivity.class);
		// Each shop button opens the same listing activity, so the shops are told apart only by
		// the name on their first page.
		assertEquals("Cruz de guía", nombreEnPagina(pulsar(talleres, R.id.buttonGoToOrfebres, ListadoEnseresCompraActivity.class)));
		assertEquals("Sayón", nombreEnPagina(pulsar(talleres, R.id.buttonGoToImagineros, ListadoEnseresCompraActivity.class)));
		Activity carpinteria = pulsar(talleres, R.id.buttonGoToCarpinteria, CarpinteriaActivity.class);
		assertEquals("Paso de Misterio", nombreEnPagina(pulsar(carpinteria, R.id.buttonGoToMisterios, ListadoEnseresCompraActivity.class)));
		assertEquals("Paso de Palio", nombreEnPagina(pulsar(carpinteria, R.id.buttonGoToPalios, ListadoEnseresCompraActivity.class)));
		assertEquals("Retablo barroco", nombreEnPagina(pulsar(carpinteria, R.id.buttonGoToAltares, ListadoEnseresCompraActivity.class)));
	}

	private String nombreEnPagina(Activity tienda) {
		// Name shown on the first page of the shop's item pager.
		return paginas(tienda, R.id.viewPagerEnseres, R.id.nombre).get(0);
	}

	@Test
	public void comprarUnEnserLoCobraLoGuardaYLoMuestraEnEnseres() {
		MenuActivity menu = fundar();
		Activity talleres = pulsar(menu, R.id.buttonTalleres, MenuTalleresActivity.class);
		int puntos = global().getCofradia().getPuntosTotales();
		// Buys the item on page 1 of the goldsmith shop, after which the test expects to be back
		// on the workshops menu.
		Activity vuelta = comprar(talleres, 1, R.id.buttonGoToOrfebres);
		assertEquals(MenuTalleresActivity.class, vuelta.getClass());

		Cofradia cofradia = guardada();
		// The Estandarte takes 1200 from the starting 11000 and adds 90 points.
		assertEquals(11000 - 1200, cofradia.getDinero(), 0.001);
		assertEquals(puntos + 90, cofradia.getPuntosTotales());
		assertEquals(1, cofradia.getEnseres().size());
		Enser estandarte = cofradia.getEnseres().get(0);
		assertEquals("Estandarte", estandarte.getNombre());
		// The saved item must equal the in-memory one, so both copies record the purchase.
		assertEquals(estandarte, global().getCofradia().getEnseres().get(0));

		vuelta.onBackPressed();
		Activity enseres = pulsar(siguiente(vuelta, MenuActivity.class), R.id.buttonEnseres, MenuEnseresActivity.class);
		Activity listado = pulsar(enseres, R.id.buttonInsignias, ListadoEnseresActivity.class);
		// The insignia list shows only the item just bought.
		assertEquals("[Estandarte]", paginas(listado, R.id.viewPagerEnseres, R.id.nombreListaEnser).toString());
	}

	@Test
	public void sinDineroOSinPuntosNoSeCompraNada() {
		Activity talleres = pulsar(fundar(), R.id.buttonTalleres, MenuTalleresActivity.class);
		// El Senatus pide 3000 puntos.
		Activity tienda = comprar(talleres, 2, R.id.buttonGoToOrfebres);
		assertTrue(mensaje(), mensaje().contains("No dispone de suficientes puntos"));
		global().getCofradia().setDinero(100);
		pagina(tienda, R.id.viewPagerEnseres, 0);
		pulsar(tienda, R.id.buttonComprar);
		assertTrue(mensaje(), mensaje().contains("No dispone de suficiente dinero"));
		// Nothing is started or saved, and money is still 11000, because setDinero(100) changed
		// only the in-memory brotherhood.
		assertNull(shadowOf(tienda).getNextStartedActivity());
		assertTrue(guardada().getEnseres().isEmpty());
		assertEquals(11000, guardada().getDinero(), 0.001);
	}

	@Test
	public void elImagineroVendeUnSegundoTitular() {
		Activity talleres = pulsar(fundar(), R.id.buttonTalleres, MenuTalleresActivity.class);
		Activity imaginero = pulsar(talleres, R.id.buttonGoToTitulares, ImagineroActivity.class);
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Cristo de la Vera Cruz");
		// Reusing the existing titular's name is refused. A new name buys the titular, leaving
		// 2000 of the 11000.
		assertEquals("Error en el nombre: Ya existe un titular con este nombre", mensaje());
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Cristo del Perdón");
		Activity vuelta = siguiente(imaginero, MenuTalleresActivity.class);
		assertEquals(2, guardada().getTitulares().size());
		assertEquals(2000, guardada().getDinero(), 0.001);

		vuelta.onBackPressed();
		Activity titulares = pulsar(siguiente(vuelta, MenuActivity.class), R.id.buttonTitulares, TitularesActivity.class);
		pagina(titulares, R.id.viewPagerTitulares, 1);
		// The titulars pager then holds two pages.
		assertEquals(2, ((android.support.v4.view.ViewPager) titulares.findViewById(R.id.viewPagerTitulares)).getAdapter().getCount());

		// Otra compra de la misma página da un titular aparte: el anterior conserva su nombre.
		global().getCofradia().setDinero(10000);
		// Buys again from the image-maker screen that is still open, after restoring the money;
		// this must add a new titular rather than rename the one at index 1.
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Cristo de la Sangre");
		assertEquals("Cristo del Perdón", global().getCofradia().getTitulares().get(1).getNombre());
	}
}
