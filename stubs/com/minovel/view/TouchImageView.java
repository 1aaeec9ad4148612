// Stand-in for the VIN recognition SDK's image view: shows a picture, turns it by whole degrees
// and hands back what it shows.
package com.minovel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private Bitmap bitmap;

    public TouchImageView(Context context, Bitmap bitmap) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        show(bitmap);
    }

    public void drawRotation(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap CreatNewPhoto() {
        return bitmap;
    }

    private void show(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }
}
