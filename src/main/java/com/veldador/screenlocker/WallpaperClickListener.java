/*
 * Writes the current system wallpaper, or a bundled default when there is none, as a bitmap to the
 * main screen's wallpaper file. It then starts a crop of that file using the main screen's aspect
 * ratio and output size.
 */
package com.veldador.screenlocker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.io.IOException;

final class WallpaperClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    WallpaperClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(main.context);
		// A null result from peekDrawable sends control to the branch that uses the bundled
		// default image.
		Drawable wallpaperDrawable = wallpaperManager.peekDrawable();
		Bitmap bitmap;
        Drawable defaultDrawable;
		if(wallpaperDrawable == null)
		{
			Log.i( "PassGoMain", "wallpaperDrawable==null");
		    defaultDrawable = main.getResources().getDrawable(R.drawable.wallpaper_default);
			Log.i( "PassGoMain", "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			// Both branches take the bitmap from a BitmapDrawable, so the drawable must be of that
			// type.
			bitmap = ((BitmapDrawable)defaultDrawable).getBitmap();
			Log.i( "PassGoMain", "@@@@@@@@@@@@@@@@@@@@@@@@");
		}
		else
		{
			Log.i( "PassGoMain", "wallpaperDrawable!=null,using system one");
		    bitmap = ((BitmapDrawable)wallpaperDrawable).getBitmap();
		}
		
		if(bitmap != null)
		Log.i( "PassGoMain", "000000000000000000000000000000");
		
		// If saving throws an IOException, the crop is not started and the error is only printed.
		try {
			PassGoMain.saveBitmap(bitmap, main.wallpaperUri.getPath());
			Log.i( "PassGoMain", "TTTWAllpaper");
			PassGoMain.startWallpaperCrop(main, main.aspectX, main.aspectY, main.outputX, main.outputY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
