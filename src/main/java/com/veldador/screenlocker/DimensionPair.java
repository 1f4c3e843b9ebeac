package com.veldador.screenlocker;

/**
 * Holds two mutable ints alongside a PassGoMain reference.
 */
final class DimensionPair {

	final PassGoMain main;
    
    public DimensionPair(PassGoMain passgomainreference, int val1, int val2) {
		main = passgomainreference;
		firstValue = val1;
		secondValue = val2;
	}

	int firstValue;
	int secondValue;

}
