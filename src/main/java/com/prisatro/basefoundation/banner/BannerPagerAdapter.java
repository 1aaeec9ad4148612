/*
 * Pager adapter that shows a caller-supplied list of Views, one page per element. The pages are
 * the Views themselves: instantiateItem adds the View at the position to the container and returns
 * it as the page key, isViewFromObject matches by identity, and destroyItem removes it again. A
 * null list gives zero pages.
 */
package com.prisatro.basefoundation.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context            mContext;
    List<View> mBannerImgArr;

    public BannerPagerAdapter() {
    }

    public BannerPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setmBannerImgArr(List<View> mBannerImgArr) {
        this.mBannerImgArr = mBannerImgArr;
    }

    @Override
    public int getCount() {
        if (mBannerImgArr != null) return mBannerImgArr.size();
        else return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View        mView     = mBannerImgArr.get(position);
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
