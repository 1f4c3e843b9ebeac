package com.veldador.screenlocker.view;

/**
 * Grid position (row, column, depth) that lies outside the drawn cells.
 */
final class OffscreenCell {

	final int row;
	final int column;
	final int depth;

	OffscreenCell(int row, int column, int depth) {
		this.row = row;
		this.column = column;
		this.depth = depth;
	}

}
