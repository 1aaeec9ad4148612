/*
 * One photo cell of a vehicle check, holding either local image bytes or a remote URL together
 * with a title and a type. photoTag says which source applies. There are only accessors.
 */
package com.belvotra.riskmanager.pages.model;

/**
 * 车辆核查拍照格：标识（1 待拍照，2 本地照片，3、4 网络照片）、照片数据、标题与照片类型
 */
public class CJ_PhotoModel {
    private int photoTag;
    /**
     * The getter and setter hand out the same array reference, so a caller that changes the array
     * changes this model too.
     */
    private byte[] photoBytes;
    private String photoUrlStr;
    private String photoTitle;
    private String photoType;

    public int getPhotoTag() {
        return photoTag;
    }

    public void setPhotoTag(int photoTag) {
        this.photoTag = photoTag;
    }

    public byte[] getPhotoBytes() {
        return photoBytes;
    }

    public void setPhotoBytes(byte[] photoBytes) {
        this.photoBytes = photoBytes;
    }

    public String getPhotoUrlStr() {
        return photoUrlStr;
    }

    public void setPhotoUrlStr(String photoUrlStr) {
        this.photoUrlStr = photoUrlStr;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }
}
