/*
 * Keeps the locked apps as rows of package names in the applock table: add inserts one row, remove
 * deletes every row with that name, and getLockedApps reads them all back. Each call opens its own
 * database from the helper and closes it before returning, so calls need no set-up order.
 */
package com.veldador.screenlocker.applocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The locked-app list, kept in AppLockDbHelper's table applock (column packname).
 */
public final class AppLockDao
{
	private AppLockDbHelper dbHelper;

	public AppLockDao(Context context)
	{
		dbHelper = new AppLockDbHelper(context);
	}

	public final void add(String packname)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("packname", packname);
		db.insert("applock", null, values);
		db.close();
	}

	public final void remove(String packname)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The ? placeholder takes packname as a bound argument, and every row holding that name is
		// deleted.
		db.delete("applock", "packname=?", new String[] {packname});
		db.close();
	}

	/**
	 * The package names of all locked apps.
	 */
	public final List getLockedApps()
	{
		List<String> packnames = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("applock", new String[] {"packname"}, null, null, null, null, null);
		// An empty table returns an empty list, never null.
		while (cursor.moveToNext())
		{
			packnames.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return packnames;
	}
}
