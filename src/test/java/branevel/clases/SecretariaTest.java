/*
 * Tests for the secretary screens: the brotherhood's details, renaming it and changing its seat,
 * the title earned by points, random events, the coat of arms, the habit and the treasury. Each
 * test starts from a newly founded brotherhood and checks both the text on screen and the saved
 * state after each action. Events come from a roll seeded with the time, so conEvento keeps
 * reopening the secretary until an event dialog appears.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Anho;
import model.Cofradia;
import model.Escudo;
import model.Habito;

@RunWith(RobolectricTestRunner.class)
public class SecretariaTest {

	@Test
	public void muestraLaHermandadYGuardaNombreYTemplo() {
		MenuActivity menu = fundar();
		Activity secretaria = pulsar(menu, R.id.buttonSecretaria, SecretariaActivity.class);
		Cofradia cofradia = guardada();
		assertEquals(" Hermandad de Vera Cruz", leer(secretaria, R.id.nombreCofradia));
		assertEquals("10", leer(secretaria, R.id.hermanos));
		assertEquals("Parroquia de San Juan", leer(secretaria, R.id.templo));
		assertEquals("500", leer(secretaria, R.id.puntos));
		// Semana Santa is shown as a month name, looked up by the year's index in Anho.meses.
		assertEquals(Anho.meses[global().getAnho().getSemanaSanta()], leer(secretaria, R.id.semanaSanta));
		assertNotNull(((ImageView) secretaria.findViewById(R.id.PhotoTemplo2)).getDrawable());
		// Formatted as day/month/year so it matches the label text exactly.
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(cofradia.getFechaFundacion().getTime()),
				leer(secretaria, R.id.fechaFundacion));

		pulsar(secretaria, R.id.buttonRenombrarHdad);
		escribir("Santa Cruz");
		secretaria = siguiente(secretaria, SecretariaActivity.class);
		assertEquals("Santa Cruz", guardada().getNombre());

		Activity pueblo = pulsar(secretaria, R.id.buttonCambiarTemplo, PuebloActivity.class);
		View mapa = pueblo.findViewById(R.id.map);
		// The map is tapped twice at the same point, three quarters across and three quarters
		// down; only after the second tap does the test expect the temple detail screen.
		tocar(mapa, mapa.getWidth() * 3 / 4, mapa.getHeight() * 3 / 4);
		tocar(mapa, mapa.getWidth() * 3 / 4, mapa.getHeight() * 3 / 4);
		Activity templo = siguiente(pueblo, DetallesTemploActivity.class);
		assertEquals("Convento de San Francisco", leer(templo, R.id.nombreTemplo));
		pulsar(templo, R.id.buttonEstablecerse, MenuActivity.class);
		assertEquals("Convento de San Francisco", guardada().getSede().getNombre());
	}

	@Test
	public void tituloSegunLosPuntos() {
		MenuActivity menu = fundar();
		// Changes the in-memory brotherhood before the secretary opens; opening it then grants the
		// title and saves level 2.
		global().getCofradia().setPuntosTotales(3500);
		Activity secretaria = pulsar(menu, R.id.buttonSecretaria, SecretariaActivity.class);
		assertEquals("Título otorgado: Ha recibido el título de Real al superar los 3000 puntos", mensaje());
		// With the Real title the name gains "Real e Ilustre" in front, where the level-1 name in
		// the first test begins with a bare space.
		assertEquals("Real e Ilustre Hermandad de Vera Cruz", leer(secretaria, R.id.nombreCofradia));
		assertEquals(2, guardada().getNivel());
	}

	/**
	 * Abre la Secretaría tras una vuelta hasta que surge un evento. La tirada se siembra con la
	 * hora, y la primera tirada de Random sólo cambia cada pocos segundos, así que se espera entre
	 * intentos.
	 */
	private SecretariaActivity conEvento() {
		fundar();
		retrasarEntrada(12);
		MenuActivity menu = aceptarResumen(volver());
		// Up to 60 attempts, 250 ms apart, so roughly 15 seconds at most.
		for (int i = 0; i < 60; i++) {
			SecretariaActivity secretaria = pulsar(menu, R.id.buttonSecretaria, SecretariaActivity.class);
			if ("Evento recibido".equals(org.robolectric.Shadows.shadowOf(dialogo()).getTitle())) {
				return secretaria;
			}
			// Each attempt without an event is expected to have switched events off, so they are
			// turned back on before the next try.
			assertFalse(global().isActivarEventos());
			global().setActivarEventos(true);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}
		}
		fail("no surgió ningún evento");
		// Never reached, because fail throws; the return only satisfies the compiler.
		return null;
	}

	@Test
	public void aceptarUnEventoSumaPuntosYCobraSuCoste() {
		SecretariaActivity secretaria = conEvento();
		Cofradia antes = guardada();
		responder(AlertDialog.BUTTON_POSITIVE);
		Cofradia despues = guardada();
		// Expected values come from the event held by the activity, so the check holds for
		// whichever event was rolled: its positive points are added and its cost is charged.
		assertEquals(antes.getPuntosTotales() + secretaria.evento.getPuntosPositivos(), despues.getPuntosTotales());
		assertEquals(antes.getDinero() - secretaria.evento.getCoste(), despues.getDinero(), 0.001);
		assertTrue(mensaje(), mensaje().startsWith("Resultados Evento"));
	}

	@Test
	public void rechazarUnEventoRestaPuntos() {
		SecretariaActivity secretaria = conEvento();
		Cofradia antes = guardada();
		responder(AlertDialog.BUTTON_NEGATIVE);
		Cofradia despues = guardada();
		// Rejecting takes off the event's negative points and leaves the money unchanged.
		assertEquals(antes.getPuntosTotales() - secretaria.evento.getPuntosNegativos(), despues.getPuntosTotales());
		assertEquals(antes.getDinero(), despues.getDinero(), 0.001);
	}

	@Test
	public void elEscudoSeGuardaYSeDibujaEnLaSecretaria() {
		Activity secretaria = pulsar(fundar(), R.id.buttonSecretaria, SecretariaActivity.class);
		// No crown image is shown before any coat of arms has been set.
		assertNull(((ImageView) secretaria.findViewById(R.id.corona)).getDrawable());
		Activity escudos = pulsar(secretaria, R.id.buttonIrAEscudo, EscudosActivity.class);
		((Spinner) escudos.findViewById(R.id.spinnerCorona)).setSelection(2);
		((Spinner) escudos.findViewById(R.id.spinnerOvaloDer)).setSelection(1);
		// Lets the spinner selections run before the previews are checked; the centre, left at 0,
		// shows no image.
		idle();
		assertNotNull(((ImageView) escudos.findViewById(R.id.corona)).getDrawable());
		assertNull(((ImageView) escudos.findViewById(R.id.centro)).getDrawable());
		pulsar(escudos, R.id.buttonEstablecerEscudo);
		assertEquals("Escudo: El Escudo de su hermandad ha sido actualizado", mensaje());

		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		Escudo escudo = dao.getEscudo();
		dao.close();
		// The stored indexes are the spinner positions, and the untouched centre is saved as 0.
		assertEquals(2, escudo.getCorona());
		assertEquals(1, escudo.getOvaloder());
		assertEquals(0, escudo.getCentro());
		escudos.onBackPressed();
		// A new secretary screen opened after going back draws the saved crown and right oval.
		secretaria = pulsar(siguiente(escudos, MenuActivity.class), R.id.buttonSecretaria, SecretariaActivity.class);
		assertNotNull(((ImageView) secretaria.findViewById(R.id.corona)).getDrawable());
		assertNotNull(((ImageView) secretaria.findViewById(R.id.ovaloder)).getDrawable());
	}

	@Test
	public void elHabitoSeGuardaConSusCuatroPartes() {
		Activity habito = pulsar(fundar(), R.id.buttonHabito, HabitoActivity.class);
		((Spinner) habito.findViewById(R.id.spinnerCapirotes)).setSelection(2);
		((Spinner) habito.findViewById(R.id.spinnerTunicas)).setSelection(1);
		((Spinner) habito.findViewById(R.id.spinnerCinturones)).setSelection(3);
		((Spinner) habito.findViewById(R.id.spinnerCapas)).setSelection(7);
		idle();
		// Cape index 7 shows no image, while hood index 2 shows one.
		assertNull(((ImageView) habito.findViewById(R.id.capa)).getDrawable());
		assertNotNull(((ImageView) habito.findViewById(R.id.Capirote)).getDrawable());
		pulsar(habito, R.id.buttonEstablecerHabito);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		Habito guardado = dao.getHabito();
		dao.close();
		// All four parts are stored exactly as the positions chosen.
		assertEquals(2, guardado.getCapirote());
		assertEquals(1, guardado.getTunica());
		assertEquals(3, guardado.getCinturon());
		assertEquals(7, guardado.getCapa());
	}

	@Test
	public void tesoreriaCambiaLaCuotaYDona() {
		Activity tesoreria = pulsar(fundar(), R.id.buttonTesoreria, TesoreriaActivity.class);
		// The income of 25 equals the 10 members shown in the secretary times the 2.5 quota.
		assertEquals("11000", leer(tesoreria, R.id.tesoro));
		assertEquals("2.5", leer(tesoreria, R.id.cuotas));
		assertEquals("25", leer(tesoreria, R.id.ingresos));

		pulsar(tesoreria, R.id.buttonCambiarCuota);
		escribir("12");
		// A quota of 12 is refused with a dialog and the saved quota stays 2.5; 4 is then
		// accepted.
		assertEquals("Cuota no válida", org.robolectric.Shadows.shadowOf(dialogo()).getTitle());
		assertEquals(2.5, guardada().getCuotas(), 0.001);
		pulsar(tesoreria, R.id.buttonCambiarCuota);
		escribir("4");
		tesoreria = siguiente(tesoreria, TesoreriaActivity.class);
		assertEquals(4, guardada().getCuotas(), 0.001);

		pulsar(tesoreria, R.id.buttonDonacion);
		escribir("20000");
		// A donation of 20000 is more than the 11000 held and is refused. The 100 that follows is
		// taken from the money and is expected to give 50 monthly points.
		assertEquals("Donación Imposible", org.robolectric.Shadows.shadowOf(dialogo()).getTitle());
		pulsar(tesoreria, R.id.buttonDonacion);
		escribir("100");
		siguiente(tesoreria, TesoreriaActivity.class);
		assertEquals(10900, guardada().getDinero(), 0.001);
		assertEquals(50, guardada().getPuntosMes());
	}
}
