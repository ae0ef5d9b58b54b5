/*
 * Tests for the titulars screen: its details, the worship month and renaming, a retablo that may
 * belong to only one of two titulars, selling the only titular, and mounting a float with four
 * different figures. Every change is checked against the saved brotherhood, where indexes into
 * getTitulares match the pager pages.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Cofradia;
import model.Titular;

@RunWith(RobolectricTestRunner.class)
public class TitularesTest {

	@Test
	public void muestraElTitularYGuardaCultosYNombre() {
		Activity titulares = pulsar(fundar(), R.id.buttonTitulares, TitularesActivity.class);
		assertEquals("Cristo de la Vera Cruz", leer(titulares, R.id.nombreTitular));
		assertEquals("Juan de Mesa", leer(titulares, R.id.imagineroTitular));
		assertEquals("1620", leer(titulares, R.id.anhoTitular));
		// A newly founded titular has had no worship yet.
		assertEquals("No", leer(titulares, R.id.cultosSiNo));

		((Spinner) titulares.findViewById(R.id.spinnerMeses)).setSelection(5);
		// Lets the spinner selection run, which saves month 5 without any button being pressed.
		idle();
		assertEquals(5, guardada().getTitulares().get(0).getMesCultos());

		pulsar(titulares, R.id.buttonCultos);
		assertEquals("Cultos: Se han realizado los cultos para el titular: Cristo de la Vera Cruz", mensaje());
		assertTrue(guardada().getTitulares().get(0).isCultoRealizado());
		pulsar(titulares, R.id.buttonCultos);
		// A second worship press is refused with a message.
		assertTrue(mensaje(), mensaje().contains("ya han sido realizados"));

		pulsar(titulares, R.id.buttonRenombrar);
		escribir("Cristo de la Sangre");
		siguiente(titulares, TitularesActivity.class);
		assertEquals("Cristo de la Sangre", guardada().getTitulares().get(0).getNombre());
	}

	@Test
	public void unRetabloSeAsignaAUnSoloTitularYSeQuita() {
		Activity talleres = pulsar(fundar(), R.id.buttonTalleres, MenuTalleresActivity.class);
		// Buys the first altar item, then a second titular from the image maker, so the titulars
		// screen has two pages.
		talleres = comprar(talleres, 0, R.id.buttonGoToCarpinteria, R.id.buttonGoToAltares);
		Activity imaginero = pulsar(talleres, R.id.buttonGoToTitulares, ImagineroActivity.class);
		pulsar(imaginero, R.id.buttonComprar);
		escribir("Virgen de la Paz");
		talleres = siguiente(imaginero, MenuTalleresActivity.class);
		talleres.onBackPressed();
		Activity titulares = pulsar(siguiente(talleres, MenuActivity.class), R.id.buttonTitulares, TitularesActivity.class);

		Activity retablos = pulsar(titulares, R.id.buttonRetablo, ListadoEnseresActivity.class);
		// Assigned from the first page, so the retablo goes to titular 0.
		titulares = pulsar(retablos, R.id.buttonCambiar, TitularesActivity.class);
		assertEquals("Retablo barroco", guardada().getTitulares().get(0).getRetablo().getNombre());

		pagina(titulares, R.id.viewPagerTitulares, 1);
		retablos = pulsar(titulares, R.id.buttonRetablo, ListadoEnseresActivity.class);
		pulsar(retablos, R.id.buttonCambiar);
		// The same retablo cannot go to titular 1 as well, and titular 1 keeps no retablo.
		assertEquals("Asignación incorrecta: Este retablo ya ha sido asignado a otro titular", mensaje());
		assertNull(guardada().getTitulares().get(1).getRetablo());
		pulsar(titulares, R.id.buttonRenombrar);
		escribir("Virgen de la Esperanza");
		titulares = siguiente(titulares, TitularesActivity.class);
		// After the rename, the reopened screen stays on page 1, the page being edited, rather
		// than the first page.
		assertEquals(1, ((ViewPager) titulares.findViewById(R.id.viewPagerTitulares)).getCurrentItem());

		pagina(titulares, R.id.viewPagerTitulares, 0);
		// Unassigning from page 0 clears titular 0's retablo.
		titulares = pulsar(titulares, R.id.buttonDesasignarRetablo, TitularesActivity.class);
		assertNull(guardada().getTitulares().get(0).getRetablo());
	}

	@Test
	public void venderUnTitularDevuelveLaMitadYLoQuita() {
		Activity titulares = pulsar(fundar(), R.id.buttonTitulares, TitularesActivity.class);
		pulsar(titulares, R.id.buttonVenderTitular);
		responder(AlertDialog.BUTTON_POSITIVE);
		// Selling credits 4500 on top of the starting 11000 and leaves no titulars and 0 points.
		assertTrue(mensaje(), mensaje().contains("ha ganado 4500.0 monedas"));
		Cofradia cofradia = guardada();
		assertEquals(0, cofradia.getTitulares().size());
		assertEquals(11000 + 4500, cofradia.getDinero(), 0.001);
		assertEquals(0, cofradia.getPuntosTotales());
		// A second dialog follows, and confirming it leads back to the menu.
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(titulares, MenuActivity.class);
	}

	@Test
	public void elPasoSeMontaConCuatroImagenesDistintasYSeDesmonta() {
		Activity titulares = pulsar(equipar(fundar()), R.id.buttonTitulares, TitularesActivity.class);
		Activity pasos = pulsar(titulares, R.id.buttonPaso, PasosActivity.class);
		// With no float mounted, the procession button starts disabled.
		assertFalse(pasos.findViewById(R.id.buttonProcesion).isEnabled());
		Activity lista = pulsar(pasos, R.id.buttonCambiarPaso, ListadoEnseresActivity.class);
		pasos = pulsar(lista, R.id.buttonCambiarPaso, PasosActivity.class);
		assertEquals("Carpintería Guzmán", leer(pasos, R.id.tallerPaso));

		int[] huecos = {R.id.buttonAddDer, R.id.buttonAddIzq, R.id.buttonAddDerDel, R.id.buttonAddIzqDel};
		// The four slots are filled in order, each with page i of the image list, so every slot
		// gets a different figure.
		for (int i = 0; i < 4; i++) {
			lista = pulsar(pasos, huecos[i], ListadoEnseresActivity.class);
			pagina(lista, R.id.viewPagerEnseres, i);
			pasos = pulsar(lista, R.id.buttonAddImagen, PasosActivity.class);
		}
		Titular titular = guardada().getTitulares().get(0);
		assertEquals("Paso de Misterio", titular.getPaso().getNombre());
		assertEquals("Sayón", titular.getSayonDerechoDetras().getNombre());
		assertEquals("Soldado romano", titular.getSayonIzquierdoDetras().getNombre());
		assertEquals("Judío", titular.getSayonDerechoDelante().getNombre());
		assertEquals("Apóstol", titular.getSayonIzquierdoDelante().getNombre());

		lista = pulsar(pasos, R.id.buttonAddDer, ListadoEnseresActivity.class);
		// Page 3 already fills the front-left slot, so putting it in the right slot is refused.
		pagina(lista, R.id.viewPagerEnseres, 3);
		pulsar(lista, R.id.buttonAddImagen);
		assertEquals("Asignación incorrecta: Esta imagen ya ha sido asignada a otro paso", mensaje());

		// Dismantling clears the float and the front figures, which the checks below confirm.
		pulsar(pasos, R.id.buttonDesmontar);
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(pasos, PasosActivity.class);
		titular = guardada().getTitulares().get(0);
		assertNull(titular.getPaso());
		assertNull(titular.getSayonDerechoDelante());
		assertNull(titular.getSayonIzquierdoDelante());
	}
}
