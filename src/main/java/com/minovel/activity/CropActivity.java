/*
 * Shows an image whose file path arrives in the "imgpath" extra so the user can rotate and crop
 * it, then returns the path of the saved result. initView decodes the file at a reduced size
 * through getSmallBitmap, which calls calculateInSampleSize. It places the bitmap in a
 * TouchImageView and sets the tip margins from the screen height. onClick acts on the buttons;
 * saving writes the view's new bitmap through StreamUtil under ConstantConfig.saveImgPath and
 * finishes with RESULT_OK and the new path. The back button finishes without calling setResult.
 */
package com.minovel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovel.utils.ConstantConfig;
import com.minovel.utils.StreamUtil;
import com.minovel.view.TouchImageView;
import com.minovel.vinlibrary.R;

public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned in initView and used by onClick for rotation and for producing the saved bitmap, so
     * clicks rely on initView having run in onCreate.
     */
    private TouchImageView mImageView;
    /**
     * Kept as a field because onClick hides this tip when its close button is pressed.
     */
    private RelativeLayout vin_crop_tip_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        initView();
    }

    private void initView() {

        // getSmallBitmap receives width as reqWidth and height as reqHeight, and the tip margins
        // below scale with the display height.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // Decoding happens before the view is built, so TouchImageView receives the already
        // downsampled bitmap rather than the full-size file.
        Bitmap smallBitmap = getSmallBitmap(getIntent().getStringExtra("imgpath"), width, height);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.vin_crop_image);

        //添加触屏控件
        FrameLayout.LayoutParams cropLayoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The container and the image view both take the full display size in pixels, so the touch
        // area covers the whole screen.
        relativeLayout.setLayoutParams(cropLayoutParams);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mImageView = new TouchImageView(this, smallBitmap);
        relativeLayout.addView(mImageView, imageLayoutParams);

        ImageButton save = (ImageButton) findViewById(R.id.cri_crop_save);
        TextView left = (TextView) findViewById(R.id.vin_crop_left);
        TextView right = (TextView) findViewById(R.id.vin_crop_right);
        TextView vin_crop_tip_tv = (TextView) findViewById(R.id.vin_crop_tip_tv);
        RelativeLayout vin_crop_ration_layout = (RelativeLayout) findViewById(R.id.vin_crop_ration_layout);
        ImageButton vin_crop_title_ib_left = (ImageButton) findViewById(R.id.vin_crop_title_ib_left);
        ImageButton vin_crop_cancletip = (ImageButton) findViewById(R.id.vin_crop_cancletip);
        vin_crop_tip_layout = (RelativeLayout) findViewById(R.id.vin_crop_tip_layout);

        save.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        vin_crop_title_ib_left.setOnClickListener(this);
        vin_crop_cancletip.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vin_crop_tip_tv.getLayoutParams();
        // The tip text and the ratio layout both sit at 51% of the display height; for a
        // 1920-pixel-high screen that is (int) 979.2 = 979.
        layoutParams.topMargin = (int) (0.51 * height);
        vin_crop_tip_tv.setLayoutParams(layoutParams);
        vin_crop_tip_tv.setRotation(0);
        RelativeLayout.LayoutParams layoutParams_ration = (RelativeLayout.LayoutParams) vin_crop_ration_layout.getLayoutParams();
        layoutParams_ration.topMargin = (int) (0.51 * height);
        vin_crop_ration_layout.setLayoutParams(layoutParams_ration);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vin_crop_tip_layout.getLayoutParams();
        // The tip panel is offset by a tenth of the height, e.g. 192 pixels on a 1920-pixel
        // screen.
        lp.topMargin = (int) (0.1 * height);
        vin_crop_tip_layout.setLayoutParams(lp);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cri_crop_save) {
            StreamUtil streamUtil = new StreamUtil();
            Bitmap bitmap = mImageView.CreatNewPhoto();
            // The result goes back under the same "imgpath" key used for the input, so the caller
            // reads input and output with one key.
            String path = streamUtil.saveBitmapFile(bitmap, ConstantConfig.saveImgPath, "VIN_Y");
            Intent intent = new Intent();
            intent.putExtra("imgpath", path);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.vin_crop_left) {
            // The left button turns the image by -90 degrees and the right button by +90.
            mImageView.drawRotation(-90);
        } else if (id == R.id.vin_crop_right) {
            mImageView.drawRotation(90);
        } else if (id == R.id.vin_crop_title_ib_left) {
            finish();
        } else if (id == R.id.vin_crop_cancletip) {
            vin_crop_tip_layout.setVisibility(View.GONE);
        }
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // With a 3000x4000 source and a 1080x1920 target, widthRatio = round(2.78) = 3 and
        // heightRatio = round(2.08) = 2, so 2 is chosen. If neither side exceeds the target, the
        // value stays 1 and the file decodes at full size.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode allocates no pixels and its return value is discarded; only
        // outWidth and outHeight on options are used.
        BitmapFactory.decodeFile(filePath, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // ARGB_8888 stores four bytes per pixel, so the inSampleSize chosen above controls the
        // memory the bitmap takes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;

        // BitmapFactory returns null when the file cannot be decoded, and that null is passed on
        // to initView.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }
}
