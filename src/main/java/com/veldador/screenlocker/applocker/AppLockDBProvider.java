/*
 * Content provider that lets other components add or remove locked package names through two URI
 * paths. Each change is written through AppLockDao, and observers of that URI are then notified;
 * query, update and getType do nothing and return null or 0.
 */
package com.veldador.screenlocker.applocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class AppLockDBProvider extends ContentProvider {
	private static UriMatcher uriMatcher;
	private AppLockDao lockDao;

	static { // add two URI
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 marks an insert of one package name and code 2 a delete; any other URI gives
		// NO_MATCH, and both write methods then skip their work.
		uriMatcher.addURI("com.veldador.screenlocker", "ADD", 1);
		uriMatcher.addURI("com.veldador.screenlocker", "DELETE", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == 2) {
			// The package name must arrive as the first selection argument; the selection string
			// itself is not read.
			String packname = selectionArgs[0];
			lockDao.remove(packname);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		
		// Returns 0 even after a removal, so callers cannot learn a row count from it.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) == 1) {
			// The package name is read from the "packname" key of the supplied values.
			String packname = values.getAsString("packname");
			lockDao.add(packname);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// onCreate runs before insert or delete are called, so lockDao is already set when they
		// use it.
		lockDao = new AppLockDao(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
