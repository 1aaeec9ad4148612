/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key. destroyItem removes it again, and
 * isViewFromObject matches views to keys by identity.
 */
package com.belvotra.riskmanager.pages.controller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 *
 * MyPagerAdapetr
 *
 *负责加载视图进ViewPager的适配器
 */

public class MyPagerAdapetr extends PagerAdapter {

    /**
     * Views are reused across page creation and removal, so each must belong to no other parent
     * when added.
     */
    private ArrayList<View> viewLists;

    public MyPagerAdapetr() {
    }


    public MyPagerAdapetr(ArrayList<View> list) {
        this.viewLists = list;
    }

    @Override
    public int getCount() {
        return viewLists != null ? viewLists.size() : 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned key is the view itself, which is what the identity check below relies on.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list, not through the passed key.
        container.removeView(viewLists.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because each page's key is its own view.
        return arg0 == arg1;
    }
}
