/*
 * Uses the current system wallpaper as the lock-screen background source. It takes the wallpaper
 * drawable, or the bundled default when the system returns none, and writes its bitmap to the
 * fragment's shared wallpaper file. It then starts the crop with request code 17, whose result
 * WallpaperFragment saves as background type 1.
 */
package com.veldador.screenlocker.settings;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.veldador.screenlocker.R;

import java.io.IOException;

final class SystemWallpaperListener implements View.OnClickListener {
    final WallpaperFragment owner;

    SystemWallpaperListener(WallpaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Drawable drawable = WallpaperManager.getInstance(this.owner.getActivity()).peekDrawable();
        Bitmap bitmap;

        if(drawable == null) {
            Log.i("PassGoLockerWallpaperFragment", "wallpaperDrawable==null");
            drawable = this.owner.getResources().getDrawable(R.drawable.wallpaper_default);
            Log.i("PassGoLockerWallpaperFragment", "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // Both branches cast to BitmapDrawable, so the drawable must be bitmap-backed or the
            // cast throws ClassCastException.
            bitmap = ((BitmapDrawable)drawable).getBitmap();
            Log.i("PassGoLockerWallpaperFragment", "@@@@@@@@@@@@@@@@@@@@@@@@");
        } else {
            Log.i("PassGoLockerWallpaperFragment", "wallpaperDrawable!=null,using system one");
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }

        if (bitmap != null) {
            Log.i("PassGoLockerWallpaperFragment", "000000000000000000000000000000");
        }

        try {
            // If saving throws, the exception is printed and no crop is launched, so the
            // background stays unchanged.
            WallpaperFragment.saveBitmap(bitmap, this.owner.wallpaperUri.getPath());
            Log.i("PassGoLockerWallpaperFragment", "TTTWAllpaper");
            this.owner.launchCrop(this.owner.aspectX, this.owner.aspectY, this.owner.outputX, this.owner.outputY, 17);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
