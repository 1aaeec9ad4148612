// Stand-in for the photo library com.anlia.photofactory (camera, gallery, crop: a device). The
// camera and the gallery open CameraActivity, a screen of their own as on a device: it hands the
// listener the image file that the run names in the system property "photofactory.image" (onCancel
// with none set) and finishes. A crop is delivered later on the main looper. Scaling and cropping
// are done for real. A camera refused by the host goes to the permission-always-denied action.
package com.anlia.photofactory.factory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoFactory {

    public static final String IMAGE_PROPERTY = "photofactory.image";

    public interface OnResultListener {
        void onSuccess(ResultData resultData);

        void onError(String error);

        void onCancel();
    }

    private static PermissionAlwaysDenied.Action permissionAlwaysDeniedAction;

    /** The camera or gallery request that CameraActivity answers when it opens. */
    static Runnable pendingResult;

    private final Context context;
    private final File outputFile;

    public PhotoFactory(Context context, String saveDir, String fileName) {
        this.context = context;
        this.outputFile = new File(saveDir, fileName);
    }

    public static void setPermissionAlwaysDeniedAction(PermissionAlwaysDenied.Action action) {
        permissionAlwaysDeniedAction = action;
    }

    /** Turns permission names into words a user reads, in place, and returns the list. */
    public static List<String> transformPermissionText(Context context, List<String> permissions) {
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            if (Manifest.permission.CAMERA.equals(permission)) {
                permissions.set(i, "相机");
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                permissions.set(i, "存储");
            }
        }
        return permissions;
    }

    /** Writes the picture as a JPEG into the pictures folder and returns its path. */
    public static String saveBitmapFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, "photo" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public Request FromCamera() {
        return new Request(Request.CAMERA, null);
    }

    public Request FromGallery() {
        return new Request(Request.GALLERY, null);
    }

    public Request FromCrop(Uri uri) {
        return new Request(Request.CROP, uri);
    }

    public class Request {
        static final int CAMERA = 1;
        static final int GALLERY = 2;
        static final int CROP = 3;

        private final int source;
        private final Uri cropUri;
        private int aspectX;
        private int aspectY;

        Request(int source, Uri cropUri) {
            this.source = source;
            this.cropUri = cropUri;
        }

        /** The camera writes its picture to the output file given to the factory. */
        public Request AddOutPutExtra() {
            return this;
        }

        public Request AddAspectX(int x) {
            aspectX = x;
            return this;
        }

        public Request AddAspectY(int y) {
            aspectY = y;
            return this;
        }

        public void StartForResult(final OnResultListener listener) {
            if (source == CAMERA && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (permissionAlwaysDeniedAction != null) {
                    permissionAlwaysDeniedAction.onAction(context,
                            new ArrayList<>(Collections.singletonList(Manifest.permission.CAMERA)),
                            new PermissionAlwaysDenied.Executor() {
                                @Override
                                public void toSetting() {
                                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", context.getPackageName(), null)));
                                }
                            });
                }
                return;
            }
            Runnable result = new Runnable() {
                @Override
                public void run() {
                    deliver(listener);
                }
            };
            if (source == CROP) {
                new Handler(Looper.getMainLooper()).post(result);
            } else {
                pendingResult = result;
                context.startActivity(new Intent(context, CameraActivity.class));
            }
        }

        private void deliver(OnResultListener listener) {
            if (source == CROP) {
                Bitmap bitmap = cropUri == null ? null : BitmapFactory.decodeFile(cropUri.getPath());
                if (bitmap == null) {
                    listener.onError("裁剪失败");
                } else {
                    listener.onSuccess(new ResultData(cropUri, crop(bitmap)));
                }
                return;
            }
            String picture = System.getProperty(IMAGE_PROPERTY);
            if (picture == null || !new File(picture).isFile()) {
                listener.onCancel();
                return;
            }
            File result = new File(picture);
            if (source == CAMERA) {
                try {
                    copy(result, outputFile);
                } catch (IOException e) {
                    listener.onError("照片保存失败");
                    return;
                }
                result = outputFile;
            }
            listener.onSuccess(new ResultData(Uri.fromFile(result), null));
        }

        private Bitmap crop(Bitmap bitmap) {
            if (aspectX <= 0 || aspectY <= 0) {
                return bitmap;
            }
            int width = bitmap.getWidth();
            int height = Math.min(bitmap.getHeight(), width * aspectY / aspectX);
            width = height * aspectX / aspectY;
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
