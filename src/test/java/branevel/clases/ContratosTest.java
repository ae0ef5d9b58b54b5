/*
 * Robolectric tests that play the band-contract screens the way a player would, through the Juego
 * helpers, on a brotherhood whose current month has been set to December and saved. Every test
 * founds its own game. Each then reaches contracts from a band's detail screen: month list, then
 * contract list, then contract detail, with Holy Week adding a day list in between. Outcomes are
 * read from the title and message of the latest dialog or from the view state. The DAO, taken from
 * the global application and opened and closed around each query, confirms what was stored.
 */
package branevel.clases;

import static branevel.clases.BandasTest.detalles;
import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Banda;
import model.Cofradia;
import model.Contrato;
import model.ContratoBanda;

/**
 * Contratos de las bandas. La cofradía se pone en diciembre, así que el contrato de Navidad es el
 * del mes en curso y el de Reyes (enero) es del año siguiente.
 */
@RunWith(RobolectricTestRunner.class)
public class ContratosTest {

	private MenuActivity enDiciembre() {
		MenuActivity menu = fundar();
		Cofradia cofradia = global().getCofradia();
		// Months count from 0, so 11 is December. The DAO write keeps the stored row in step with
		// the in-memory cofradía, so later reads through guardada() or the DAO see December too.
		cofradia.setMesActual(11);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		dao.updateMesAnhoCofradia(cofradia);
		dao.close();
		return menu;
	}

	/** Desde los detalles de la banda abre el contrato de la fila dada del mes dado. */
	private DetallesContratoActivity contrato(Activity detalles, int mes, int fila) {
		// Each step opens the screen from the intent the previous one launched. Both the month and
		// the row are list positions, and the month is 0-based.
		ListActivity meses = pulsar(detalles, R.id.buttonContratosDisponibles, MesContratosDisponiblesActivity.class);
		elegir(meses, mes);
		ListActivity lista = siguiente(meses, ContratosDisponiblesActivity.class);
		elegir(lista, fila);
		return siguiente(lista, DetallesContratoActivity.class);
	}

	/**
	 * Returns "title: message" of whatever dialog the press produced, whether the contract was won
	 * or refused, so callers can match either text.
	 */
	private String optar(DetallesContratoActivity contrato) {
		pulsar(contrato, R.id.buttonObtenerContrato);
		return mensaje();
	}

	/**
	 * Reads the band contracts straight from the database, so the result reflects what the screens
	 * saved rather than any in-memory copy.
	 */
	private ArrayList<ContratoBanda> contratosGuardados() {
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		ArrayList<ContratoBanda> contratos = dao.getContratoBandas();
		dao.close();
		return contratos;
	}

	@Test
	public void losMesesListanSusContratosYSemanaSantaPideElDia() {
		DetallesBandaActivity detalles = detalles(enDiciembre(), Banda.TipoBanda.CCyTT, 20, 0);
		ListActivity meses = pulsar(detalles, R.id.buttonContratosDisponibles, MesContratosDisponiblesActivity.class);
		// The list has thirteen rows: the twelve months plus a Holy Week entry, which row 12 opens
		// below.
		assertEquals(13, meses.getListAdapter().getCount());
		elegir(meses, 3);
		siguiente(meses, ContratosDisponiblesActivity.class);
		// April (index 3) has no contract in the loaded catalogue, so the contract list answers
		// with this dialog.
		assertEquals("Mes sin contratos: No hay ningún contrato disponible este mes", mensaje());

		// Un contrato de 7000 puntos se lista y marca las cinco estrellas, no más.
		Contrato alto = new Contrato();
		alto.setContratante("Hermandad de la Soledad");
		alto.setMes(3);
		alto.setActuacion("Procesión");
		alto.setDescripcion("Tras el Cristo");
		alto.setDia("1");
		alto.setPuntosrequeridos(7000);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		dao.insertarContrato(alto);
		dao.close();
		// The inserted April contract is the only one that month, so it is row 0. Its fifth star
		// view having a drawable is what shows the 7000-point level.
		assertNotNull(((ImageView) contrato(detalles, 3, 0).findViewById(R.id.estrellasContratoDetalles5)).getDrawable());

		// Index 2 is March, as the month label confirms. Its first contract shows one star and
		// leaves the second one empty.
		DetallesContratoActivity contrato = contrato(detalles, 2, 0);
		assertEquals("Cofradía del Santo Crucifijo", leer(contrato, R.id.contratanteDetalles));
		assertEquals("Marzo", leer(contrato, R.id.contratoMes));
		assertNotNull(((ImageView) contrato.findViewById(R.id.estrellasContratoDetalles1)).getDrawable());
		assertNull(((ImageView) contrato.findViewById(R.id.estrellasContratoDetalles2)).getDrawable());

		meses = pulsar(detalles, R.id.buttonContratosDisponibles, MesContratosDisponiblesActivity.class);
		elegir(meses, 12);
		ListActivity dias = siguiente(meses, ContratosSemanaSantaActivity.class);
		// Row 4 of the Holy Week day list is Jueves Santo, which has exactly one contract.
		elegir(dias, 4);
		ListActivity lista = siguiente(dias, ContratosDisponiblesActivity.class);
		assertEquals(1, lista.getListAdapter().getCount());
		elegir(lista, 0);
		contrato = siguiente(lista, DetallesContratoActivity.class);
		assertEquals("Hermandad de la Esperanza", leer(contrato, R.id.contratanteDetalles));
		assertEquals("Jueves Santo", leer(contrato, R.id.contratoDia));
	}

	@Test
	public void lasReglasParaOptarAUnContrato() {
		MenuActivity menu = enDiciembre();
		DetallesBandaActivity musica = detalles(menu, Banda.TipoBanda.BANDA, 50, 0);
		// The refusal prefix is stripped so that only the reason is compared in full.
		assertEquals("Este contrato no es para una Banda de Música. Necesita ser Agrupación Musical o Cornetas y Tambores",
				optar(contrato(musica, 0, 0)).replace("Contrato no conseguido: ", ""));
		// January (index 1 being February here) is skipped; February's first contract accepts a
		// music band.
		assertTrue(optar(contrato(musica, 1, 0)).contains("ha obtenido el contrato"));

		DetallesBandaActivity cornetas = detalles(menu, Banda.TipoBanda.CCyTT, 15, 600);
		// Rule checks are run in turn against the same band: band type, level (months 2 and 5),
		// current month, then a clash on a day already taken.
		assertTrue(optar(contrato(cornetas, 7, 0)).contains("Este contrato es sólo para Bandas de Música"));
		assertTrue(optar(contrato(cornetas, 2, 0)).contains("no tiene suficiente nivel para este contrato"));
		assertTrue(optar(contrato(cornetas, 5, 0)).contains("no tiene suficiente nivel para este contrato"));
		assertTrue(optar(contrato(cornetas, 4, 0)).contains("ha obtenido el contrato"));
		// December is the month in course, so its contract is refused even though the band
		// otherwise qualifies.
		assertTrue(optar(contrato(cornetas, 11, 0)).contains("No puedes optar a un contrato para el mes en curso"));
		assertTrue(optar(contrato(cornetas, 0, 0)).contains("ha obtenido el contrato"));
		// The same January contract applied for twice: the second attempt clashes with the day the
		// first one booked.
		assertTrue(optar(contrato(cornetas, 0, 0)).contains("ya tiene un contrato ese día"));

		DetallesBandaActivity pocos = detalles(menu, Banda.TipoBanda.AGRUPACION, 5, 0);
		assertTrue(optar(contrato(pocos, 4, 0)).contains("no tiene suficientes componentes para este contrato"));
		// Three contracts were won: the music band's February one, and the cornetas' May and
		// January ones. Every refusal stored nothing.
		assertEquals(3, contratosGuardados().size());
		ContratoBanda primero = contratosGuardados().get(0);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		// Looking a contract up by its band and contract must return the same contract as the full
		// listing.
		assertEquals(primero.getContrato(), dao.getContratoBanda(primero.getBanda(), primero.getContrato()).getContrato());
		dao.close();
	}

	@Test
	public void actuarEnElMesDelContratoYCancelar() {
		MenuActivity menu = enDiciembre();
		DetallesBandaActivity detalles = detalles(menu, Banda.TipoBanda.CCyTT, 12, 0);
		optar(contrato(detalles, 0, 0));
		int anho = global().getCofradia().getAnhoActual();
		// Applying in December for January schedules the first performance in the following year.
		assertEquals(anho + 1, contratosGuardados().get(0).getAnhoProximaActuacion());

		// Pasa un mes: enero del año siguiente.
		retrasarEntrada(12);
		// A new launch after twelve hours advances the game by one month, to January, and warns
		// that bands have contracts due.
		Activity index = volver();
		assertTrue(mensajes(), mensajes().contains("Sus bandas tienen contratos este mes"));
		assertEquals(0, guardada().getMesActual());

		Activity grupos = pulsar(aceptarResumen(index), R.id.buttonGrupos, MenuGruposActivity.class);
		ListActivity bandas = pulsar(grupos, R.id.buttonBandas, BandasActivity.class);
		elegir(bandas, 0);
		detalles = siguiente(bandas, DetallesBandaActivity.class);
		ListActivity mis = pulsar(detalles, R.id.buttonMisContratos, MisContratosActivity.class);
		assertEquals(1, mis.getListAdapter().getCount());
		elegir(mis, 0);
		DetallesContratoActivity contrato = siguiente(mis, DetallesContratoActivity.class);
		// Performing is only allowed in the contract's own month, so the button is enabled now.
		assertTrue(contrato.findViewById(R.id.buttonActuar).isEnabled());
		double dinero = guardada().getDinero();
		pulsar(contrato, R.id.buttonActuar);
		responder(AlertDialog.BUTTON_POSITIVE);
		detalles = siguiente(contrato, DetallesBandaActivity.class);
		// Performing pays 800, gives the band 150 points, counts one year, and moves the next
		// performance on by one more year.
		assertEquals(dinero + 800, guardada().getDinero(), 0.001);
		ContratoBanda guardado = contratosGuardados().get(0);
		assertEquals(150, guardado.getBanda().getPuntos());
		assertEquals(1, guardado.getAnhos());
		assertEquals(anho + 2, guardado.getAnhoProximaActuacion());

		mis = pulsar(detalles, R.id.buttonMisContratos, MisContratosActivity.class);
		elegir(mis, 0);
		contrato = siguiente(mis, DetallesContratoActivity.class);
		// Once performed this year, the button is disabled until the next performance year.
		assertFalse(contrato.findViewById(R.id.buttonActuar).isEnabled());
		pulsar(contrato, R.id.buttonCancelarContrato);
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(contrato, DetallesBandaActivity.class);
		// Cancelling removes the stored contract entirely.
		assertEquals(0, contratosGuardados().size());
	}

	@Test
	public void unContratoSinActuarSePierde() {
		MenuActivity menu = enDiciembre();
		DetallesBandaActivity detalles = detalles(menu, Banda.TipoBanda.CCyTT, 12, 100);
		optar(contrato(detalles, 0, 0));
		// Pasan tres meses: marzo del año siguiente, y el contrato de enero queda sin actuar.
		retrasarEntrada(36);
		volver();
		assertTrue(mensajes(), mensajes().contains("Ha perdido el contrato con Ayuntamiento por no realizar la actuación"));
		assertEquals(0, contratosGuardados().size());
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		// Losing the contract costs the band 150 points, taking 100 down to -50. Points are
		// allowed to go negative.
		assertEquals(100 - 150, dao.getBandas().get(0).getPuntos());
		dao.close();
	}
}
