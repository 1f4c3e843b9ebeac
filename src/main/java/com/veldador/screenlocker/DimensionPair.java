/*
 * Holds a mutable width and height, along with the main screen that created them.
 */
package com.veldador.screenlocker;

final class DimensionPair {

	final PassGoMain main;
    
    public DimensionPair(PassGoMain passgomainreference, int width, int height) {
		main = passgomainreference;
		this.width = width;
		this.height = height;
	}

	int width;
	int height;

}
