/*
 * Holds one set of display settings given at construction and applies them to every image it loads
 * through the shared ImageLoader singleton, always drawing with rounded corners. startReloadImage
 * builds fresh options from the stored fields on each call, and onDestroyImage empties the
 * singleton's memory cache when a page is torn down.
 */
package com.belvotra.riskmanager.utility.network;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class LoadingImageTool {
    /**
     * The singleton must have been set up with ImageLoader.init before startReloadImage runs, or
     * displayImage throws.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private int imageOnLoading ;
    private int imageForEmptyUri ;
    private int imageOnFail ;
    private boolean isInMemory ;
    private boolean isOnDisk ;
    private int imageRadius;
    /**
     * The three image arguments are drawable resource ids for the loading, empty-URI and failure
     * placeholders; imageRadius is the corner radius in pixels.
     */
    public LoadingImageTool(int imageOnLoading, int imageForEmptyUri, int imageOnFail, boolean isInMemory, boolean isOnDisk, int imageRadius) {
        this.imageOnLoading = imageOnLoading;
        this.imageForEmptyUri = imageForEmptyUri;
        this.imageOnFail = imageOnFail;
        this.isInMemory = isInMemory;
        this.isOnDisk = isOnDisk;
        this.imageRadius=imageRadius;
    }

    /**
     * 以圆角方式加载图片到视图
     * @param imageUri
     * @param imageView
     */
    public void startReloadImage(String imageUri,ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageOnLoading)
                .showImageForEmptyUri(imageForEmptyUri)
                .showImageOnFail(imageOnFail)
                .cacheInMemory(isInMemory)
                .cacheOnDisk(isOnDisk)
                .displayer(new RoundedBitmapDisplayer(imageRadius))
                .build();
        imageLoader.displayImage(imageUri,imageView,options );
    }
    /**
    * 页面销毁调用
    */
    public void onDestroyImage(){
        // The memory cache belongs to the singleton, so this also drops bitmaps cached for other
        // screens; the disk cache is left untouched.
        imageLoader.clearMemoryCache();
    }

}
