package com.veldador.screenlocker.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A panel filled with one colour.
 */
public class ColorPanel extends View {

	private int color;

	public ColorPanel(Context context) {
		this(context, null);
	}

	public ColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(color);
	}
}
