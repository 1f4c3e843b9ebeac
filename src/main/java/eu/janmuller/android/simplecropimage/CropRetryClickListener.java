package eu.janmuller.android.simplecropimage;

import android.view.View;

final class CropRetryClickListener implements View.OnClickListener {

    final CropImage cropImage;

    CropRetryClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from onSaveClicked closes the crop screen instead of propagating.
        try {
            cropImage.onSaveClicked();
        } catch (Exception e) {
            cropImage.finish();
            return;
        }
    }
}
