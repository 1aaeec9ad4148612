// Stand-in for the photo library com.anlia.photofactory (camera, gallery, crop: a device): what
// the app is told when the host refuses the camera permission.
package com.anlia.photofactory.permission;

import android.content.Context;

import java.util.List;

public class PermissionAlwaysDenied {

    public interface Action {
        void onAction(Context context, List<String> deniedPermissions, Executor executor);
    }

    public interface Executor {
        void toSetting();
    }
}
