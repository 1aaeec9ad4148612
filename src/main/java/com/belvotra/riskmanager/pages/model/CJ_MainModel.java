/*
 * Plain holder of the three values for one home grid cell, with accessors only. mainTag and iconId
 * are bare ints, so their meaning rests entirely with the code that fills and reads them.
 */
package com.belvotra.riskmanager.pages.model;

/**
 * 首页宫格项：跳转标识、图标、名称
 */
public class CJ_MainModel {
    private int mainTag;
    private int iconId;
    private String iconName;

    public int getMainTag() {
        return mainTag;
    }

    public void setMainTag(int mainTag) {
        this.mainTag = mainTag;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
