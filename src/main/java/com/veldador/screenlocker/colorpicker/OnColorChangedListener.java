package com.veldador.screenlocker.colorpicker;

/**
 * Receives the colour picked on a {@code ColorPickerView}.
 */
public interface OnColorChangedListener {

	public void onColorChanged(int color);

}
