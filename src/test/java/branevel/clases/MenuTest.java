/*
 * Tests the main menu and the time that passes between visits. Every button must open its screen,
 * and back must return to a fresh menu. A launch after 36 hours reports three months passed, with
 * the money change matching the income shown. A last entry set in the future draws a cheating
 * warning instead.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Cofradia;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void cadaBotonAbreSuPantallaYAtrasVuelveAlMenu() {
		Activity menu = fundar();
		int[] botones = {R.id.buttonSecretaria, R.id.buttonTesoreria, R.id.buttonTitulares, R.id.buttonEnseres,
				R.id.buttonTalleres, R.id.buttonGrupos, R.id.buttonHabito, R.id.buttonAyuda};
		Class<?>[] pantallas = {SecretariaActivity.class, TesoreriaActivity.class, TitularesActivity.class,
				MenuEnseresActivity.class, MenuTalleresActivity.class, MenuGruposActivity.class, HabitoActivity.class,
				AyudaActivity.class};
		// Each pass replaces menu with the newly launched menu, since back finishes the screen and
		// starts the menu again.
		for (int i = 0; i < botones.length; i++) {
			Activity pantalla = pulsar(menu, botones[i], Activity.class);
			assertEquals(pantallas[i], pantalla.getClass());
			pantalla.onBackPressed();
			menu = siguiente(pantalla, MenuActivity.class);
		}
	}

	@Test
	public void laAyudaMuestraSusTextos() {
		Activity ayuda = pulsar(fundar(), R.id.buttonAyuda, AyudaActivity.class);
		assertEquals(ayuda.getString(R.string.ayudaTesoreria), ((TextView) ayuda.findViewById(R.id.ayudaTesoreria)).getText().toString());
		assertTrue(((TextView) ayuda.findViewById(R.id.ayudaBandas)).getText().length() > 0);
	}

	@Test
	public void laVueltaTrasTreintaYSeisHorasPasaTresMeses() {
		fundar();
		Cofradia antes = guardada();
		retrasarEntrada(36);
		Activity index = volver();
		assertEquals(IndexActivity.class, index.getClass());
		String mensaje = mensaje();
		assertTrue(mensaje, mensaje.contains("Han pasado 3 meses desde su última visita"));
		Cofradia despues = guardada();
		// Months wrap modulo 12; for example, a current month of 11 becomes 2.
		assertEquals((antes.getMesActual() + 3) % 12, despues.getMesActual());
		// The income may be negative or use a comma decimal, which is swapped for a dot before
		// parsing. It must match the stored money change within 0.01.
		Matcher ingresos = Pattern.compile("Ingresos obtenidos: (-?[0-9.,]+)").matcher(mensaje);
		assertTrue(mensaje, ingresos.find());
		assertEquals(Double.parseDouble(ingresos.group(1).replace(',', '.')), despues.getDinero() - antes.getDinero(), 0.01);
		assertTrue(global().isActivarEventos());
		aceptarResumen(index);

		// A negative delay puts the last entry 24 hours in the future, which the next launch
		// treats as cheating.
		retrasarEntrada(-24);
		volver();
		assertTrue(mensaje(), mensaje().contains("¡¡¡No hagas mas trampas!!!\nHermanos dados de baja: 0 \n"));
	}

}
