package eu.janmuller.android.simplecropimage;

import android.graphics.BitmapFactory;

/**
 * The decode state of one thread, with the options of the decode it runs (if any), so that
 * cancelling can stop that decode.
 */
final class CropThreadState {
    DecodeState state = DecodeState.ALLOW;
    BitmapFactory.Options decoder;
}
