package branevel.clases;

import static branevel.clases.Juego.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.CofradiaDAO;
import model.Cofradia;

@RunWith(RobolectricTestRunner.class)
public class FundacionTest {

	@Test
	public void fundarLlevaAlMenuYLaSiguienteVisitaTambien() {
		fundar();
		Cofradia cofradia = guardada();
		assertEquals("Vera Cruz", cofradia.getNombre());
		assertEquals(11000, cofradia.getDinero(), 0.001);
		assertEquals("Parroquia de San Juan", cofradia.getSede().getNombre());
		assertEquals(1, cofradia.getTitulares().size());
		assertEquals("Cristo de la Vera Cruz", cofradia.getTitulares().get(0).getNombre());
		assertEquals(MenuActivity.class, volver().getClass());
	}
}
