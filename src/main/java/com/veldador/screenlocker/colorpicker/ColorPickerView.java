package com.veldador.screenlocker.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: the hue runs from left to right, the top edge is white and the bottom edge
 * black, with the full hue across the middle. A touch picks the colour under it and tells the
 * listener.
 */
public class ColorPickerView extends View {

	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnColorChangedListener listener;
	private int color = Color.WHITE;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the given colour as the current one; the listener is not told.
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * The colour at x, y of a field w by h: in the upper half the saturation rises from 0 to 1, in
	 * the lower half the value falls from 1 to 0.
	 */
	static int colorAt(float x, float y, int w, int h) {
		float fx = Math.max(0, Math.min(1, x / w));
		float fy = Math.max(0, Math.min(1, y / h));
		float[] hsv = { fx * 360f % 360f, 1f, 1f };
		if (fy < 0.5f) {
			hsv[1] = fy * 2;
		} else {
			hsv[2] = (1 - fy) * 2;
		}
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		shadePaint.setShader(new LinearGradient(0, 0, 0, h,
				new int[] { Color.WHITE, Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, huePaint);
		canvas.drawRect(0, 0, w, h, shadePaint);

		// a ring where the current colour lies in the field
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		float y = hsv[2] < 1f ? h * (1 - hsv[2] / 2) : h * hsv[1] / 2;
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(w * hsv[0] / 360f, y, 10, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			color = colorAt(event.getX(), event.getY(), getWidth(), getHeight());
			invalidate();
			if (listener != null) {
				listener.onColorChanged(color);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
