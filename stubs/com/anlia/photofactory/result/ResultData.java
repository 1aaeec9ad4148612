// Stand-in for the photo library com.anlia.photofactory (a device): the picture a camera, gallery
// or crop step handed back, scaled for real on request.
package com.anlia.photofactory.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ResultData {

    public interface OnExceptionListener {
        void onCatch(String error, Exception e);
    }

    private final Uri uri;
    private Bitmap bitmap;
    private OnExceptionListener exceptionListener;

    public ResultData(Uri uri, Bitmap bitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
    }

    public ResultData setExceptionListener(OnExceptionListener listener) {
        this.exceptionListener = listener;
        return this;
    }

    /** Scales the picture down, keeping its proportions, until it fits maxWidth x maxHeight. */
    public ResultData addScaleCompress(int maxWidth, int maxHeight) {
        Bitmap source = GetBitmap();
        if (source != null) {
            float scale = Math.min(1f, Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight()));
            bitmap = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        return this;
    }

    public Bitmap GetBitmap() {
        if (bitmap == null && uri != null) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (bitmap == null && exceptionListener != null) {
                exceptionListener.onCatch("图片读取失败", new IllegalStateException(uri.toString()));
            }
        }
        return bitmap;
    }

    public Uri GetUri() {
        if (uri == null && exceptionListener != null) {
            exceptionListener.onCatch("图片地址为空", new IllegalStateException("no uri"));
        }
        return uri;
    }
}
