/*
 * Tests what the first and later launches do to stored data. The first launch loads a catalogue of
 * twelve contracts and registers the player. A second launch neither duplicates the catalogue nor
 * leaves the registration step. A contract changed in the database is put back to its catalogue
 * price on the next launch.
 */
package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Contrato;
import model.Usuario;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	private int contratosGuardados() {
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		int n = dao.getContratos().size();
		dao.close();
		return n;
	}

	@Test
	public void elPrimerArranqueCargaContratosYRegistraAlJugador() {
		Activity usuario = arrancar();
		assertEquals(CrearUsuarioActivity.class, usuario.getClass());
		// Twelve contracts are loaded before the player has even registered.
		assertEquals(12, contratosGuardados());

		texto(usuario, R.id.userName, "Pepe");
		texto(usuario, R.id.password, "clave");
		pulsar(usuario, R.id.button1, CrearCofradiaActivity.class);
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		Usuario guardado = dao.getUsuario();
		dao.close();
		assertEquals("Pepe", guardado.getNombre());
		assertEquals("clave", guardado.getPassword());

		// La segunda visita reconoce los contratos ya guardados y sigue en la fundación.
		assertEquals(CrearCofradiaActivity.class, arrancar().getClass());
		// The count stays at twelve, so relaunching does not insert the catalogue again.
		assertEquals(12, contratosGuardados());
	}

	@Test
	public void unContratoCambiadoEnElCatalogoSeActualiza() {
		arrancar();
		CofradiaDAO dao = global().getCofradiaDAO();
		dao.open();
		Contrato contrato = dao.getContratos().get(0);
		contrato.setPrecio(1);
		dao.updateContrato(contrato);
		dao.close();
		arrancar();
		dao.open();
		// Setting the price to 1 and relaunching brings the same id back to 800.
		assertEquals(800, dao.getContrato(contrato.getId()).getPrecio(), 0.001);
		dao.close();
	}
}
