package com.veldador.screenlocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Preview on the pattern style screen: a flat 3 x 3 grid with a sample pattern, drawn in the
 * colours, thicknesses and options being chosen. It starts with the stored style and redraws
 * whenever one of them changes.
 */
public class LockPatternView_pallet extends View {

	// The sample pattern: one stroke through four cells and a stroke of a single cell, which
	// LockPatternView draws as a dot.
	private static final int[][] SAMPLE_LINE = { { 0, 0 }, { 1, 1 }, { 1, 2 }, { 2, 2 } };
	private static final int[] SAMPLE_DOT = { 2, 0 };

	private final int rows = 3, cols = 3;

	private int lineColor, dotColor, outlineColor, backgroundColor;
	private int lineThickness, dotThickness, gridLineThickness;
	private boolean hideLine, showCircle, showGridline;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView_pallet(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the same keys and fallbacks as the style screen
		lineColor = PreferenceHelper.getInt(context, "key_lock_screen_passgo_line_color", Color.RED);
		dotColor = PreferenceHelper.getInt(context, "key_lock_screen_passgo_dot_color", Color.RED);
		outlineColor = PreferenceHelper.getInt(context, "key_lock_screen_pattern_outline_color", Color.WHITE);
		backgroundColor = PreferenceHelper.getInt(context, "key_lock_screen_back_ground_color", Color.GRAY);
		lineThickness = PreferenceHelper.getInt(context, "key_lock_screen_pattern_line_thickness", 3);
		dotThickness = PreferenceHelper.getInt(context, "key_lock_screen_pattern_dot_thickness", 3);
		gridLineThickness = PreferenceHelper.getInt(context, "key_lock_screen_grid_line_thickness", 1);
		hideLine = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_hide_line", false);
		showCircle = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_show_circle", true);
		showGridline = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_show_gridline", true);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	/**
	 * Target 1 is the pattern line, 2 the dots, 3 the grid outline and 4 the background.
	 */
	public void setTargetColor(int target, int color) {
		switch (target) {
		case 1:
			lineColor = color;
			break;
		case 2:
			dotColor = color;
			break;
		case 3:
			outlineColor = color;
			break;
		case 4:
			backgroundColor = color;
			break;
		}
		invalidate();
	}

	/**
	 * Target 1 is the pattern line, 2 the dots and 3 the grid lines.
	 */
	public void setThickness(int target, int value) {
		switch (target) {
		case 1:
			lineThickness = value;
			break;
		case 2:
			dotThickness = value;
			break;
		case 3:
			gridLineThickness = value;
			break;
		}
		invalidate();
	}

	/**
	 * Option 1 hides the line, 2 shows the circles and 3 the grid lines.
	 */
	public void setOption(int option, boolean on) {
		switch (option) {
		case 1:
			hideLine = on;
			break;
		case 2:
			showCircle = on;
			break;
		case 3:
			showGridline = on;
			break;
		}
		invalidate();
	}

	// As in LockPatternView, thickness 3 is neutral: below it (t+1)/4, above it (t-3)/3+1.
	private static float thicknessFactor(int thickness) {
		if (thickness < 3) {
			return (thickness + 1) / 4f;
		}
		return (thickness - 3) / 3f + 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		float cell = Math.min(getWidth() / cols, getHeight() / rows);
		float left = (getWidth() - cell * cols) / 2;
		float top = (getHeight() - cell * rows) / 2;

		// the sizes LockPatternView uses for a grid whose largest axis is 3
		gridPaint.setColor(outlineColor);
		gridPaint.setStrokeWidth(gridLineThickness * 3);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				float x = left + cell * (j + 0.5f);
				float y = top + cell * (i + 0.5f);
				if (showCircle) {
					canvas.drawCircle(x, y, cell * 0.08f * 3 / 4, gridPaint);
				}
				if (showGridline && i + 1 < rows) {
					canvas.drawLine(x, y, x, y + cell, gridPaint);
				}
				if (showGridline && j + 1 < cols) {
					canvas.drawLine(x, y, x + cell, y, gridPaint);
				}
			}
		}

		// a hidden line hides the dots too
		if (hideLine) {
			return;
		}
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth((int) cell / 8 * thicknessFactor(lineThickness));
		for (int n = 1; n < SAMPLE_LINE.length; n++) {
			canvas.drawLine(left + cell * (SAMPLE_LINE[n - 1][1] + 0.5f), top + cell * (SAMPLE_LINE[n - 1][0] + 0.5f),
					left + cell * (SAMPLE_LINE[n][1] + 0.5f), top + cell * (SAMPLE_LINE[n][0] + 0.5f), linePaint);
		}
		dotPaint.setColor(dotColor);
		canvas.drawCircle(left + cell * (SAMPLE_DOT[1] + 0.5f), top + cell * (SAMPLE_DOT[0] + 0.5f),
				0.18f * cell * 3 / 4 * thicknessFactor(dotThickness), dotPaint);
	}
}
