// Stand-in for Banner 1.4 (com.youth.banner): click listener for a banner page; position is the
// index in the list given to Banner.setImages.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
