// Stand-in for the camera and gallery screen of the photo library com.anlia.photofactory (a
// device): opened by PhotoFactory's StartForResult, it hands the pending request's listener the
// picture named by the "photofactory.image" setting (a cancel with none set) and finishes, so the
// app's screen is paused under it and resumed after it, as on a device.
package com.anlia.photofactory.factory;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable result = PhotoFactory.pendingResult;
        PhotoFactory.pendingResult = null;
        if (result != null) {
            result.run();
        }
        finish();
    }
}
