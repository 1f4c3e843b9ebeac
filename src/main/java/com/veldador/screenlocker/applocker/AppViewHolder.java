/*
 * Caches one list row's icon, title and checkbox so that recycled rows skip findViewById.
 */
package com.veldador.screenlocker.applocker;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
	ImageView squareImage;
	TextView title;
	CheckBox checkBox;
}
