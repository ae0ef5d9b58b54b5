/*
 * Walks the band screens under Robolectric as a player would. Each test starts from fundar() and
 * moves between activities by pressing buttons, then checks both the on-screen text and what
 * CofradiaDAO has stored. A change to either the screens or the stored rows therefore shows up
 * here.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Banda;
import model.Contrato;
import model.ContratoBanda;

@RunWith(RobolectricTestRunner.class)
public class BandasTest {

	private Banda guardadaBanda() {
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		ArrayList<Banda> bandas = dao.getBandas();
		dao.close();
		// Returns null when no band is stored, which lets a test assert that a refused creation
		// wrote nothing.
		return bandas.isEmpty() ? null : bandas.get(0);
	}

	@Test
	public void gruposAbreCostalerosYBandas() {
		MenuActivity menu = fundar();
		Activity grupos = pulsar(menu, R.id.buttonGrupos, MenuGruposActivity.class);
		pulsar(grupos, R.id.buttonCostaleros, CostalerosActivity.class);
		pulsar(grupos, R.id.buttonBandas, BandasActivity.class);
	}

	@Test
	public void fundarUnaBandaConSuUniforme() {
		Activity grupos = pulsar(fundar(), R.id.buttonGrupos, MenuGruposActivity.class);
		Activity bandas = pulsar(grupos, R.id.buttonBandas, BandasActivity.class);
		Activity crear = pulsar(bandas, R.id.buttonFundarBanda, CrearBandaActivity.class);
		pulsar(crear, R.id.buttonCrearBanda);
		// With the name still empty, pressing create yields only the missing-name error.
		assertEquals("Error en la creación de Banda: Debe indicar un nombre", mensaje());

		texto(crear, R.id.nombreBanda, "Cornetas y Tambores de la Vera Cruz");
		((Spinner) crear.findViewById(R.id.spinnerTipo)).setSelection(2);
		// The spinner reports its selection through the main looper, so the test idles before
		// reading labels that depend on the type.
		idle();
		((SeekBar) crear.findViewById(R.id.seekBarPistones)).setProgress(12);
		// With type index 2, the pistones bar is labelled "Viento Metal". It is then reset to zero
		// and the type to index 0, so the cost checks below start with no pistones.
		assertEquals("Viento Metal: 12", leer(crear, R.id.pistonesText));
		((SeekBar) crear.findViewById(R.id.seekBarPistones)).setProgress(0);
		((Spinner) crear.findViewById(R.id.spinnerTipo)).setSelection(0);
		idle();
		((SeekBar) crear.findViewById(R.id.seekBarCornetas)).setProgress(10);
		// The three totals fix the unit prices. Ten cornetas give 300 (30 each). Adding 5 pistones
		// gives 550 (50 each). Adding 4 percussion gives 670 (30 each).
		assertEquals("Coste total: 300", leer(crear, R.id.costeTotal));
		((SeekBar) crear.findViewById(R.id.seekBarPistones)).setProgress(5);
		assertEquals("Coste total: 550", leer(crear, R.id.costeTotal));
		((SeekBar) crear.findViewById(R.id.seekBarPercusion)).setProgress(4);
		assertEquals("Coste total: 670", leer(crear, R.id.costeTotal));

		Activity uniforme = pulsar(crear, R.id.buttonSeleccionarUniforme, UniformeBandaActivity.class);
		((Spinner) uniforme.findViewById(R.id.spinnerGorra)).setSelection(2);
		((Spinner) uniforme.findViewById(R.id.spinnerGuerrera)).setSelection(1);
		idle();
		assertNotNull(((ImageView) uniforme.findViewById(R.id.gorra)).getDrawable());
		// While creating, the uniform button returns to CrearBandaActivity with the band as an
		// extra, so the typed name and the 670 total must survive the round trip.
		crear = pulsar(uniforme, R.id.buttonEstablecerUniforme, CrearBandaActivity.class);
		assertEquals("Cornetas y Tambores de la Vera Cruz", leer(crear, R.id.nombreBanda));
		assertEquals("Coste total: 670", leer(crear, R.id.costeTotal));

		// 600 is below the 670 total, so after confirming, creation fails with the money error and
		// no band row is written.
		global().getCofradia().setDinero(600);
		pulsar(crear, R.id.buttonCrearBanda);
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error en la creación de Banda: No dispone de dinero suficiente", mensaje());
		assertNull(guardadaBanda());

		global().getCofradia().setDinero(11000);
		pulsar(crear, R.id.buttonCrearBanda);
		// The confirmation states the total. Accepting it stores the band, charges 670 and opens a
		// list with one band.
		assertTrue(mensaje(), mensaje().contains("Coste total: 670"));
		responder(AlertDialog.BUTTON_POSITIVE);
		ListActivity lista = siguiente(crear, BandasActivity.class);
		assertEquals(1, lista.getListAdapter().getCount());
		Banda banda = guardadaBanda();
		assertEquals(Banda.TipoBanda.CCyTT, banda.getTipoBanda());
		assertEquals(10, banda.getCornetas());
		assertEquals(2, banda.getGorra());
		assertEquals(1, banda.getGuerrera());
		assertEquals(11000 - 670, guardada().getDinero(), 0.001);
		assertEquals(10 + 19, guardada().getHermanos());
	}

	/** Guarda una banda y abre sus detalles desde la lista de bandas. */
	static DetallesBandaActivity detalles(MenuActivity menu, Banda.TipoBanda tipo, int componentes, int puntos) {
		Banda banda = new Banda();
		banda.setNombre("Banda " + tipo);
		banda.setTipoBanda(tipo);
		banda.setCornetas(componentes);
		banda.setPuntos(puntos);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		dao.insertarBanda(banda);
		// The new band is taken to be the last row from getBandas, and that row is the one chosen
		// in the list.
		int fila = dao.getBandas().size() - 1;
		dao.close();
		Activity grupos = pulsar(menu, R.id.buttonGrupos, MenuGruposActivity.class);
		ListActivity bandas = pulsar(grupos, R.id.buttonBandas, BandasActivity.class);
		elegir(bandas, fila);
		return siguiente(bandas, DetallesBandaActivity.class);
	}

	@Test
	public void losDetallesMuestranLaBandaYGuardanSusCambios() {
		DetallesBandaActivity detalles = detalles(fundar(), Banda.TipoBanda.BANDA, 12, 2500);
		assertEquals("Banda BANDA", leer(detalles, R.id.nombreBandaDetalles));
		assertEquals("12", leer(detalles, R.id.cornetasDetalles));
		assertEquals("Viento Madera", leer(detalles, R.id.cornetasText));
		assertEquals("2500 puntos", leer(detalles, R.id.puntosBanda));
		// With 2500 points, the second star image is set and the third is left empty.
		assertNotNull(((ImageView) detalles.findViewById(R.id.estrellasBandaDetalles2)).getDrawable());
		assertNull(((ImageView) detalles.findViewById(R.id.estrellasBandaDetalles3)).getDrawable());

		pulsar(detalles, R.id.buttonCambiarNombreBanda);
		escribir("Banda Municipal");
		detalles = siguiente(detalles, DetallesBandaActivity.class);
		assertEquals("Banda Municipal", guardadaBanda().getNombre());

		Activity compra = pulsar(detalles, R.id.buttonComprarInstrumentos, ComprarInstrumentosActivity.class);
		pulsar(compra, R.id.buttonCornetasMas);
		pulsar(compra, R.id.buttonCornetasMas);
		pulsar(compra, R.id.buttonPistonesMas);
		pulsar(compra, R.id.buttonPercusionMas);
		// Percussion goes up once and down twice, yet the total is 110, so it never counts below
		// zero. Two cornetas at 30 plus one piston at 50 give 110, and the cornetas go from 12 to
		// 14.
		pulsar(compra, R.id.buttonPercusionMenos);
		pulsar(compra, R.id.buttonPercusionMenos);
		assertEquals("Coste total: 110", leer(compra, R.id.costeTotalCompra));
		pulsar(compra, R.id.buttonComprarInstrumentosCompra);
		responder(AlertDialog.BUTTON_POSITIVE);
		detalles = siguiente(compra, DetallesBandaActivity.class);
		assertEquals(14, guardadaBanda().getCornetas());
		assertEquals(1, guardadaBanda().getPistones());
		// The check assumes fundar() leaves 11000, since only the purchase is subtracted.
		assertEquals(11000 - 110, guardada().getDinero(), 0.001);

		Activity uniforme = pulsar(detalles, R.id.buttonVerUniforme, UniformeBandaActivity.class);
		((Spinner) uniforme.findViewById(R.id.spinnerHombreras)).setSelection(2);
		idle();
		// Leaving with back discards the spinner change, so hombreras stays 0. Only the
		// set-uniform button saves it, once its dialog is accepted.
		uniforme.onBackPressed();
		detalles = siguiente(uniforme, DetallesBandaActivity.class);
		assertEquals(0, guardadaBanda().getHombreras());
		uniforme = pulsar(detalles, R.id.buttonVerUniforme, UniformeBandaActivity.class);
		((Spinner) uniforme.findViewById(R.id.spinnerHombreras)).setSelection(2);
		idle();
		pulsar(uniforme, R.id.buttonEstablecerUniforme);
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(uniforme, DetallesBandaActivity.class);
		assertEquals(2, guardadaBanda().getHombreras());
	}

	@Test
	public void disolverVendeLosInstrumentosYBorraBandaYContratos() {
		DetallesBandaActivity detalles = detalles(fundar(), Banda.TipoBanda.CCyTT, 12, 0);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		// Links the band to the first catalogue contract, so the test can check that dissolving
		// removes contract links too.
		ContratoBanda contrato = new ContratoBanda();
		contrato.setBanda(dao.getBandas().get(0));
		contrato.setContrato(dao.getContratos().get(0));
		dao.crearContratoBanda(contrato);
		global().getCofradia().setHermanos(30);
		dao.updateHermanosCofradia(global().getCofradia());
		dao.close();

		pulsar(detalles, R.id.buttonDisolverBanda);
		responder(AlertDialog.BUTTON_POSITIVE);
		assertTrue(mensaje(), mensaje().startsWith("Banda disuelta: Se ha ganado 120.0 con la venta de instrumentos"));
		// (?s) lets .* cross the message's line breaks, and the replacement keeps only the digits
		// before "hermanos", the count of brothers lost.
		int perdidos = Integer.parseInt(mensaje().replaceAll("(?s).*Se han perdido (\\d+) hermanos", "$1"));
		assertEquals(30 - perdidos, guardada().getHermanos());
		assertEquals(11000 + 120, guardada().getDinero(), 0.001);
		assertNull(guardadaBanda());
		dao.open();
		assertEquals(0, dao.getContratoBandas().size());
		dao.close();
		// The second answer closes the result dialog, after which the band list opens.
		responder(AlertDialog.BUTTON_POSITIVE);
		siguiente(detalles, BandasActivity.class);
	}
}
