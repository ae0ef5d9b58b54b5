/*
 * Tests the items menu on a brotherhood equipped with an altar, a float and four secondary images
 * bought in the workshops, leaving 4500 money. They cover listing items by type, with an empty
 * type answered by a dialog, and selling from the paged list. They also check that selling an
 * image placed on the float clears its slot, both in the database and in the in-memory cofradía.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Cofradia;

@RunWith(RobolectricTestRunner.class)
public class EnseresTest {

	@Test
	public void listaPorTipoYVenderDevuelveLaMitad() {
		Activity enseres = pulsar(equipar(fundar()), R.id.buttonEnseres, MenuEnseresActivity.class);
		pulsar(enseres, R.id.buttonInsignias);
		// The brotherhood owns no insignia, so the button shows this dialog and opens no screen.
		assertEquals("Upss: No hay enseres de este tipo en su hermandad", mensaje());
		Activity listado = pulsar(enseres, R.id.buttonImagenesSecundarias, ListadoEnseresActivity.class);
		// Only two pages are listed; paginas reads the pager's built child views, in page order.
		assertEquals("[Sayón, Soldado romano]", paginas(listado, R.id.viewPagerEnseres, R.id.nombreListaEnser).toString());

		int puntos = guardada().getPuntosTotales();
		pulsar(listado, R.id.buttonVender);
		responder(AlertDialog.BUTTON_POSITIVE);
		listado = siguiente(listado, ListadoEnseresActivity.class);
		Cofradia cofradia = guardada();
		// Selling the first image adds 250 to the 4500 left after equipping and takes 40 from the
		// total points. Six items drop to five, and the list reopens without the sold one.
		assertEquals(4500 + 250, cofradia.getDinero(), 0.001);
		assertEquals(puntos - 40, cofradia.getPuntosTotales());
		assertEquals(5, cofradia.getEnseres().size());
		assertEquals("[Soldado romano, Judío]", paginas(listado, R.id.viewPagerEnseres, R.id.nombreListaEnser).toString());
	}

	@Test
	public void venderUnaImagenDelPasoLaQuitaDeSuHueco() {
		Activity titulares = pulsar(equipar(fundar()), R.id.buttonTitulares, TitularesActivity.class);
		Activity pasos = pulsar(titulares, R.id.buttonPaso, PasosActivity.class);
		// Picking an image from the front-left slot's list and adding it returns to the float
		// screen with the Sayón placed there.
		Activity lista = pulsar(pasos, R.id.buttonAddIzqDel, ListadoEnseresActivity.class);
		pasos = pulsar(lista, R.id.buttonAddImagen, PasosActivity.class);
		assertEquals("Sayón", guardada().getTitulares().get(0).getSayonIzquierdoDelante().getNombre());

		pasos.onBackPressed();
		titulares = siguiente(pasos, TitularesActivity.class);
		titulares.onBackPressed();
		Activity enseres = pulsar(siguiente(titulares, MenuActivity.class), R.id.buttonEnseres, MenuEnseresActivity.class);
		Activity listado = pulsar(enseres, R.id.buttonImagenesSecundarias, ListadoEnseresActivity.class);
		pulsar(listado, R.id.buttonVender);
		responder(AlertDialog.BUTTON_POSITIVE);
		// Selling the Sayón must empty its slot in the stored data and in the application's copy
		// alike.
		assertNull(guardada().getTitulares().get(0).getSayonIzquierdoDelante());
		assertNull(global().getCofradia().getTitulares().get(0).getSayonIzquierdoDelante());
	}
}
