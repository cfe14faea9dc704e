// Stand-in for Banner 1.4 (com.youth.banner): the page animations Banner.setBannerAnimation
// takes. Only Default, a plain slide, is used by the app.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** Leaves each page as the pager places it, so pages simply slide. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
