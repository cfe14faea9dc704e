/*
 * Defines the two sides of the home screen: the presenter starts each request, and the view
 * receives the results. The view has one setter per data set, plus completion and failure
 * callbacks. Payment starts with getPay and reports back through setPay or onDonateFail, never
 * through onFinished.
 */
package org.lorlavik.app.ui.home;

import java.util.List;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.DonateInfo;
import org.lorlavik.app.bean.GoodsInfo;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.bean.PayForAppInfo;
import org.lorlavik.app.bean.PublicAtyInfo;

public interface HomeContract {
    interface Presenter {
        void getBannerList();
        void getNotice();
        void getLoveRank();
        void getPublicAty();
        void getHotNews();
        void getGoods();
        void getPay(int userID, float money, int payWay, boolean isHiden);
    }

    interface View {
        void setBanneList(List<BannerInfo.BannerItem> list);
        void setNotice(List<NoticeInfo.NoticeItem> list);
        void setDonateList(List<DonateInfo.DonateItem> list);
        void setPublicAtyList(List<PublicAtyInfo.PublicAtyItem> list);
        void setNewsList(List<NewsInfo.NewsItem> list);
        void setGoodsInfo(GoodsInfo.Data data);
        void setPay(PayForAppInfo info, int payWay);
        void onDonateFail(String msg);
        /**
         * Called once for each successful home data request, so the view can count arrivals and
         * tell when all sections have loaded.
         */
        void onFinished();
        void onFail(String msg);
        void hideLoading();
    }
}
