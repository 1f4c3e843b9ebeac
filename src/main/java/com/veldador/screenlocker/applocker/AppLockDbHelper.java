/*
 * Opens the applock.db SQLite database at schema version 1; on first creation it makes the applock
 * table with an autoincrement id and a packname column, and an upgrade leaves the schema
 * unchanged.
 */
package com.veldador.screenlocker.applocker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppLockDbHelper extends SQLiteOpenHelper
{
	public AppLockDbHelper(Context context)
	{
		super(context, "applock.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase)
	{
		sqlitedatabase.execSQL("create table applock (_id integer primary key autoincrement, packname varchar(20))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
