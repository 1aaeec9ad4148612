/*
 * Image carousel built as a LinearLayout that inflates a ViewPager and a row of indicator dots,
 * and can advance pages on a timer. The constructor reads the interval, auto-scroll flag and dot
 * colours from XML attributes, then builds the pager and an AutoBannerTimer. setmBannerViewArr
 * supplies the pages and dots and must come before startBannerScrollAction, because the timer
 * callback and onPageSelected read that list. mProgressTag holds the current page, and both the
 * timer callback and onPageSelected keep it in step, so automatic advancing resumes from wherever
 * the user swiped.
 */
package com.prisatro.basefoundation.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisatro.basefoundation.R;
import com.prisatro.basefoundation.tools.DensityUtil;

import java.util.List;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 该控件上下文
     */
    private Context            mContext;
    /**
     * 轮播的间隔时间
     */
    private int                mTimeSpace;
    /**
     * viewpager
     */
    private ViewPager          bannerViewPagger;
    /**
     * 分页器
     */
    private LinearLayout       pageControlView;
    /**
     * 自动轮询
     */
    private boolean            mAutoScroll;
    /**
     * 轮播器
     */
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * 自定义定时器
     */
    private AutoBannerTimer  mCustomTimer;

    /**
     * 分页器未选中颜色
     */
    private int               mUnSelectColor;
    /**
     * 分页器被选中的颜色
     */
    private int               mSelectColor;

    /**
     * 手动滚动标识(防止滚动中间快速左右滑动)
     */
    private boolean           isScrolled;
    /**
     * 滚动的进度标识
     */
    private int               mProgressTag;

    /**
     * 展示图数组
     */
    private List<View> mBannerViewArr;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray mTypeArr = mContext.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Defaults are 3 seconds between pages with auto-scroll off, and while autoScroll is false
        // the start and stop methods do nothing.
        this.mTimeSpace = mTypeArr.getInt(R.styleable.BannerView_interval, 3);
        this.mAutoScroll = mTypeArr.getBoolean(R.styleable.BannerView_autoScroll, false);
        this.mUnSelectColor = mTypeArr.getColor(R.styleable.BannerView_unSelectColor, Color.parseColor("#ffffff"));
        this.mSelectColor = mTypeArr.getColor(R.styleable.BannerView_selectColor, Color.parseColor("#2E8CF9"));
        mTypeArr.recycle();
        mProgressTag = 0;
        setUpBannerView();
        setUpCustomTimer();
    }

    /**
     * 初始化viewPager
     */
    private void setUpBannerView() {
        View               view               = LayoutInflater.from(mContext).inflate(R.layout.ly_bannerview, null);
        this.addView(view);
        this.bannerViewPagger = view.findViewById(R.id.bannerView_viewPager);
        bannerViewPagger.addOnPageChangeListener(this);
        pageControlView = view.findViewById(R.id.bannerView_pageControl);
        // 设置轮播器
        mBannerPagerAdapter = new BannerPagerAdapter(mContext);
        bannerViewPagger.setAdapter(mBannerPagerAdapter);
        bannerViewPagger.setCurrentItem(0);
    }

    /**
     * 初始化滚动定时器
     */
    private void setUpCustomTimer() {
        mCustomTimer = new AutoBannerTimer(mTimeSpace);
        mCustomTimer.setmAutoBannerTimerListener(new AutoBannerTimer.AutoBannerTimerListener() {
            @Override
            public void startAutoBannerTimerAction() {
                // Advances one page with animation until the last, then jumps to page 0 without
                // animation, so with 3 pages the tag goes 0, 1, 2, 0. The page change reaches
                // onPageSelected, which clears and reposts the timer, so only one post stays
                // pending.
                if(mProgressTag < mBannerViewArr.size() - 1){
                    mProgressTag++;
                    bannerViewPagger.setCurrentItem(mProgressTag);
                }else{
                    mProgressTag = 0;
                    bannerViewPagger.setCurrentItem(mProgressTag,false);
                }
            }
        });
    }


    /**
     * 设置banner展示图片
     */
    public void setmBannerViewArr(List<View> mBannerViewArr) {
        this.mBannerViewArr = mBannerViewArr;
        mBannerPagerAdapter.setmBannerImgArr(mBannerViewArr);
        mBannerPagerAdapter.notifyDataSetChanged();
        // The old indicator dots are removed first, so a second call shows one dot per new view.
        pageControlView.removeAllViews();
        // Dots are 5 dp squares with a 5 dp right gap, and their ids start at 100 so
        // onPageSelected can find dot i by id 100 + i. The first dot starts selected to match page
        // 0.
        for (int i = 0; i < mBannerViewArr.size(); i++) {
            TextView mTextView = new TextView(mContext);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(5), DensityUtil
                .dip2px(5)));
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            mLayoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 0);
            mTextView.setLayoutParams(mLayoutParams);
            mTextView.setId(100 + i);
            mTextView.setGravity(Gravity.CENTER);
            if (i == 0) {
                mTextView.setBackgroundColor(mSelectColor);
            } else {
                mTextView.setBackgroundColor(mUnSelectColor);
            }
            pageControlView.addView(mTextView);

        }
    }

    /**
     * 开启定时器
     */
    public void startBannerScrollAction() {
        if (mAutoScroll) {
            mCustomTimer.startCustomTimerAction();
        }
    }

    /**
     * 关闭定时器
     */
    public void stopBannerScrollAction(){
        if (mAutoScroll) {
        mCustomTimer.removeAutoBannerRunnableCallBack();
    }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recording the shown page here means a manual swipe also moves the point the timer
        // advances from.
        mProgressTag = position;
        // Every dot is recoloured, so the old selection needs no separate tracking, but the dot
        // count must match the page list.
        for (int i = 0; i < mBannerViewArr.size(); i++) {
            if (i == mProgressTag) {
                ((TextView) pageControlView.findViewById(100 + i)).setBackgroundColor(mSelectColor);
            } else {
                ((TextView) pageControlView.findViewById(100 + i)).setBackgroundColor(mUnSelectColor);
            }
        }
        if (mAutoScroll) {
            // Clearing before starting keeps a single pending post and restarts the full interval
            // from this selection, so a page reached just before a timer tick is not skipped past
            // at once.
            mCustomTimer.removeAutoBannerRunnableCallBack();
            mCustomTimer.startCustomTimerAction();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The cases are ViewPager's scroll states: 1 is dragging, 2 is settling and 0 is idle.
        switch (state) {
            // 手势滑动中
            case 1:
                isScrolled = false;
                break;
            case 2:
                isScrolled = true;
                break;
            case 0:
                // Reaching idle with isScrolled still false means a drag ended without settling.
                // On the last page, for example dragging further left on page 2 of 3, that wraps
                // to page 0 without animation.
                if (bannerViewPagger.getCurrentItem() == bannerViewPagger.getAdapter().getCount() - 1 && !isScrolled)
                {
                    mProgressTag = 0;
                    bannerViewPagger.setCurrentItem(0, false);
                }
                bannerViewPagger.getCurrentItem();
                // Reset so that a later idle state without a new drag does not wrap.
                isScrolled = true;
                break;
        }
    }
}
