/*
 * Mall home response: the customer's points balance and the carousel banners, reusing
 * BannerInfo.BannerItem.
 */
package org.lorlavik.app.bean;

import java.util.List;

/**
 * 商城首页数据
 */
public class MallHomeInfo extends BaseInfo {
    public Data data;

    public static class Data{
        public int CustomerIntegral;
        public List<BannerInfo.BannerItem> TDShopLbListModel;
    }
}
