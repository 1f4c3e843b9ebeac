/*
 * Tests PatternPasswordStore on a LockPatternView. savePassword keeps an encoded pattern string in
 * a slot chosen by its boolean. checkPattern returns 1 for a match, 0 for a mismatch, and -1 for a
 * different length or when only the other slot was saved. checkPartialPattern returns 0 for a
 * prefix and 1 otherwise. encodePattern and decodePattern are checked to round-trip cells on a
 * grid whose size is read from preferences.
 */
package com.veldador.screenlocker.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternPasswordStoreTest {

	/**
	 * Five six-character groups; the tests change one group at a time with replace.
	 */
	private static final String STORED = "010101" + "880020" + "020202" + "880003" + "000000";

	private PatternPasswordStore store() {
		Application app = RuntimeEnvironment.getApplication();
		PatternPasswordStore store = new PatternPasswordStore(app, new LockPatternView(app));
		store.savePassword(STORED, true);
		return store;
	}

	@Test
	public void checkPatternMatchesCellsExactlyAndTickCountsWithinTolerance() {
		PatternPasswordStore store = store();
		assertEquals(1, store.checkPattern(STORED, true));
		// 23 ticks against 20 stored: off by 3, accepted
		assertEquals(1, store.checkPattern(STORED.replace("880020", "880023"), true));
		// 30 against 20: off by a half and by more than 3, refused
		assertEquals(0, store.checkPattern(STORED.replace("880020", "880030"), true));
		// A single changed cell group is a plain mismatch and returns 0, while the extra length
		// below returns -1.
		assertEquals(0, store.checkPattern(STORED.replace("020202", "020201"), true));
		assertEquals(-1, store.checkPattern(STORED + "010101", true));
	}

	@Test
	public void checkPartialPatternAcceptsOnlyPrefixesOfTheStoredPattern() {
		PatternPasswordStore store = store();
		assertEquals(0, store.checkPartialPattern("010101880020", true));
		assertEquals(1, store.checkPartialPattern("020202", true));
		// Input longer than the stored pattern is not a prefix, so it returns 1 like any other
		// non-prefix.
		assertEquals(1, store.checkPartialPattern(STORED + "010101", true));
	}

	@Test
	public void officialAndUnofficialPatternsAreStoredApart() {
		Application app = RuntimeEnvironment.getApplication();
		PatternPasswordStore store = new PatternPasswordStore(app, new LockPatternView(app));
		store.savePassword(STORED, false);
		assertEquals(1, store.checkPattern(STORED, false));
		assertEquals(-1, store.checkPattern(STORED, true));
	}

	@Test
	public void encodedCellsDecodeBackOnANonSquareGridAndFromThePaletteStore() {
		Application app = RuntimeEnvironment.getApplication();
		// Written before the store is built, so the encoding below runs on a 12 by 19 grid.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("key_official_pattern_num_row", 12).putInt("key_official_pattern_num_col", 19).commit();
		PatternPasswordStore store = new PatternPasswordStore(app, new LockPatternView(app));
		// (10, 5) is cell 195, above 127
		List<CellPosition> cells = Arrays.asList(new CellPosition(1, 0), new CellPosition(0, 18), new CellPosition(10, 5));
		assertEquals(cells.toString(), store.decodePattern(store.encodePattern(cells)).toString());

		// The palette view, built with no attributes, goes through the same encoding.
		PatternPasswordStore palette = new PatternPasswordStore(app, new LockPatternView_pallet(app, null));
		assertEquals("[(row=2,clmn=1)]", palette.decodePattern(palette.encodePattern(Arrays.asList(new CellPosition(2, 1)))).toString());
	}
}
