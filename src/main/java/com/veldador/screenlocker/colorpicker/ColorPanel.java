package com.veldador.screenlocker.colorpicker;

/**
 * A colour panel: the style screen declares two fields of this type and never creates one; its
 * only setColor calls are on a branch it never takes.
 */
public class ColorPanel {

	public void setColor(int color) {
	}
}
