/*
 * Sets background type 4, which setBackgroundType also saves to preferences, then opens the app's
 * main screen; WallpaperFragment attaches this to its pure-color option.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.PassGoMain;

final class MainReturnListener implements View.OnClickListener {
    final WallpaperFragment owner;

    MainReturnListener(WallpaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setBackgroundType(4);
        Intent intent = new Intent(this.owner.getActivity(), PassGoMain.class);
        this.owner.startActivity(intent);
    }
}
