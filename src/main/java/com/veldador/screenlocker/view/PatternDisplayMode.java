package com.veldador.screenlocker.view;

/**
 * Display modes of LockPatternView, numbered from 1 so that getValues()[mode - 1] == mode.
 */
public final class PatternDisplayMode {

	public static final int CORRECT = 1;
	public static final int ANIMATE = 2;
	/** The only mode that onDraw greys. */
	public static final int WRONG = 3;
	/** The normal mode. */
	public static final int DEFAULT = CORRECT;

	public static int[] getValues() {
		return new int[] {CORRECT, ANIMATE, WRONG};
	}

}
