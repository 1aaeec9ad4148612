/*
 * Checks that BannerView rebuilds its page-indicator dots each time it gets a new list of pages,
 * instead of keeping the dots from the earlier list.
 */
package com.belvotra.riskmanager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prisatro.basefoundation.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void newViewsReplaceTheIndicatorDots() {
        Context app = RuntimeEnvironment.getApplication();
        BannerView banner = new BannerView(app, Robolectric.buildAttributeSet().build());
        // Three pages are set first so that stale dots would still be there; the assert expects
        // two, one for each page in the second list.
        banner.setmBannerViewArr(Arrays.asList(new View(app), new View(app), new View(app)));
        banner.setmBannerViewArr(Arrays.asList(new View(app), new View(app)));
        assertEquals(2, ((LinearLayout) banner.findViewById(R.id.bannerView_pageControl)).getChildCount());
    }
}
