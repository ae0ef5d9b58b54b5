/*
 * Launches the app under Robolectric and follows each activity that the previous one starts,
 * printing every screen's visible text and any dialog still showing. claseDe turns each started
 * intent into the class to build, mostrar prints one screen, and imprimir walks its views
 * recursively. Nothing is asserted; the output is only for reading.
 */
package branevel.clases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Arranque de la aplicación en Robolectric, como lo haría Android: abre StartActivity desde el
 * lanzador, deja pasar la pantalla de inicio e imprime lo que muestra la pantalla que se abre.
 * Se ejecuta con: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("branevel.clases", StartActivity.class.getName());
		Activity inicio = Robolectric.buildActivity(StartActivity.class, lanzador).setup().get();
		mostrar(inicio);
		// Advancing the main looper's clock runs messages posted there with a delay, so a start
		// screen that waits before opening the next activity gets to do so.
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		Activity actual = inicio;
		Intent siguiente;
		// Sigue la cadena de pantallas que se abren solas (StartActivity, IndexActivity...).
		while ((siguiente = shadowOf(actual).getNextStartedActivity()) != null) {
			// getNextStartedActivity hands over each started intent only once, so the loop ends
			// when the newest activity starts nothing; setup() takes it through create, start and
			// resume.
			actual = Robolectric.buildActivity(claseDe(siguiente), siguiente).setup().get();
			// An activity that called finish() during its own setup is not printed.
			if (!actual.isFinishing()) {
				mostrar(actual);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> claseDe(Intent intent) {
		try {
			// The class is read from the intent's component, so only intents with an explicit
			// component can be followed.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static void mostrar(Activity actividad) {
		System.out.println("== " + actividad.getClass().getSimpleName());
		imprimir(actividad.getWindow().getDecorView());
		// The latest dialog may belong to an earlier screen, which is why it is printed only while
		// it is still showing.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		if (dialogo != null && dialogo.isShowing()) {
			System.out.println("[diálogo] " + shadowOf(dialogo).getTitle() + ": " + shadowOf(dialogo).getMessage());
		}
	}

	static void imprimir(View vista) {
		if (vista.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextView subclasses, so they print too, with their hint in
		// parentheses.
		if (vista instanceof TextView) {
			TextView texto = (TextView) vista;
			String hint = texto.getHint() == null ? "" : " (" + texto.getHint() + ")";
			System.out.println(vista.getClass().getSimpleName() + ": " + texto.getText() + hint);
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				imprimir(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
