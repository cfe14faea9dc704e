/*
 * Home-page wrapper around a Banner carousel. The constructor creates the Banner, sets Glide-based
 * image loading, auto-play and a default transformer, and adds it at full width and 160 dp height.
 * Callers feed it either plain image addresses through setImages or banner items through
 * setBannerItemList, which extracts each item's PictureUrl. Both paths end in start(), so the
 * carousel restarts with each new list.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.util.SizeUtil;

/**
 * 首页广告banner
 */
public class BannerView extends RelativeLayout {
    private final Context mContext;
    private Banner mBanner;
    private List<BannerInfo.BannerItem> mBannerItemList;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mBanner = new Banner(mContext);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImgLoader());
        //设置banner样式
        mBanner.setBannerStyle(2);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(1500);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);

        //设置height
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtil.dip2px(mContext, 160));
        // Added with its own params, so setHeight can later read and change them.
        addView(mBanner, lp);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    /**
     * Height is in pixels, not dp, and replaces the 160 dp set in initView.
     */
    public void setHeight(int height){
        ViewGroup.LayoutParams lp = mBanner.getLayoutParams();
        lp.height = height;
        mBanner.setLayoutParams(lp);
    }

    /**
     * start() follows every setImages so the new list is shown and played.
     */
    public void setImages(List<String> imgUrlList) {
        mBanner.setImages(imgUrlList);
        mBanner.start();
    }

    /**
     * 模拟数据
     */
    private List<String> getImageList() {
        // Builds a new list of four fixed image address strings on each call.
        List<String> imgList = new ArrayList<>();
        imgList.add("http://img15.3lian.com/2015/f2/57/d/93.jpg");
        imgList.add("http://img5.imgtn.bdimg.com/it/u=3943723512,1898909937&fm=26&gp=0.jpg");
        imgList.add("http://pic34.photophoto.cn/20150314/0034034877183417_b.jpg");
        imgList.add("http://pic5.photophoto.cn/20071027/0034034409450565_b.jpg");
        return imgList;
    }

    public void setBannerItemList(List<BannerInfo.BannerItem> bannerList) {
        // A null list is ignored and leaves the current images in place; an empty list still
        // reaches setImages.
        if (bannerList == null){
            return;
        }
        // The items are kept in the same order as the images, so banner position i matches item i.
        mBannerItemList = bannerList;
        List<String> imgUrlList = new ArrayList<>();
        for (BannerInfo.BannerItem item : bannerList){
            // One address per item, in list order; an item with a null PictureUrl still takes a
            // slot.
            imgUrlList.add(item.PictureUrl);
        }
        setImages(imgUrlList);
    }
}
