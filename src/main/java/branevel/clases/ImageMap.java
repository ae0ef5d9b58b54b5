package branevel.clases;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Mapa del pueblo: la imagen con una zona por templo, leídas de res/xml/map (id, nombre y el
 * rectángulo en tanto por ciento del ancho y del alto). Pulsar una zona avisa con
 * onImageMapClicked; showBubble muestra su nombre en un bocadillo, y pulsar el bocadillo avisa con
 * onBubbleClicked.
 */
public class ImageMap extends ImageView {

	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id);

		void onBubbleClicked(int id);
	}

	/**
	 * Zona del mapa con su id, su nombre y su rectángulo en tanto por ciento.
	 */
	static class Area {
		int id;
		String nombre;
		RectF rect;
	}

	ArrayList<Area> areas = new ArrayList<Area>();
	ArrayList<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
	Area bocadillo;
	RectF rectBocadillo;
	Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		pincel.setTextSize(16 * getResources().getDisplayMetrics().density);
		XmlResourceParser parser = getResources().getXml(R.xml.map);
		try {
			int evento = parser.getEventType();
			while (evento != XmlPullParser.END_DOCUMENT) {
				if (evento == XmlPullParser.START_TAG && parser.getName().equals("area")) {
					Area area = new Area();
					area.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
					area.nombre = parser.getAttributeValue(null, "name");
					area.rect = new RectF(Float.parseFloat(parser.getAttributeValue(null, "left")), Float.parseFloat(parser.getAttributeValue(null, "top")),
							Float.parseFloat(parser.getAttributeValue(null, "right")), Float.parseFloat(parser.getAttributeValue(null, "bottom")));
					areas.add(area);
				}
				evento = parser.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			parser.close();
		}
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler handler) {
		handlers.add(handler);
	}

	public String getName(int id) {
		Area area = getArea(id);
		return area == null ? null : area.nombre;
	}

	/**
	 * Muestra el nombre de la zona en un bocadillo sobre su centro.
	 */
	public void showBubble(int id) {
		bocadillo = getArea(id);
		if (bocadillo != null) {
			float x = bocadillo.rect.centerX() * getWidth() / 100;
			float y = bocadillo.rect.centerY() * getHeight() / 100;
			float ancho = pincel.measureText(bocadillo.nombre) / 2 + 10;
			float alto = pincel.getTextSize();
			rectBocadillo = new RectF(x - ancho, y - alto, x + ancho, y + alto);
		}
		invalidate();
	}

	private Area getArea(int id) {
		for (Area area : areas) {
			if (area.id == id) {
				return area;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (bocadillo != null && rectBocadillo.contains(event.getX(), event.getY())) {
			for (OnImageMapClickedHandler handler : handlers) {
				handler.onBubbleClicked(bocadillo.id);
			}
			return true;
		}
		float x = event.getX() * 100 / getWidth();
		float y = event.getY() * 100 / getHeight();
		for (Area area : areas) {
			if (area.rect.contains(x, y)) {
				for (OnImageMapClickedHandler handler : handlers) {
					handler.onImageMapClicked(area.id);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bocadillo != null) {
			pincel.setColor(Color.WHITE);
			canvas.drawRoundRect(rectBocadillo, 8, 8, pincel);
			pincel.setColor(Color.BLACK);
			canvas.drawText(bocadillo.nombre, rectBocadillo.left + 10, rectBocadillo.centerY() + pincel.getTextSize() / 3, pincel);
		}
	}
}
