package branevel.clases;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Actividad base de las pantallas del juego. Desde onDestroy liberan con unbindDrawables las
 * imágenes de su vista raíz.
 */
public class ParentActivity extends Activity {

	/**
	 * Suelta los fondos e imágenes de la vista y de todas sus hijas, quitando antes sus callbacks.
	 */
	protected void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			((ImageView) view).getDrawable().setCallback(null);
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
