package com.veldador.screenlocker;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class CameraClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    CameraClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        // The camera writes the photo to cameraUri; request code 3 comes back in onActivityResult,
        // which crops it with code 51.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, main.cameraUri);
        main.startActivityForResult(intent, 3);
	}

}
