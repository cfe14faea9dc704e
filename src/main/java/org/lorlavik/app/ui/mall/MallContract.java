/*
 * Pairs the mall home presenter, which issues five independent loads, with the view that receives
 * each section's data and the completion and failure callbacks.
 */
package org.lorlavik.app.ui.mall;

import java.util.List;

import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.bean.GuessLikeGoodsInfo;
import org.lorlavik.app.bean.MallHomeInfo;

public interface MallContract {
    interface Presenter {
        void loadMallHeadData();

        void loadFarmerGoods();

        void loadConsumerGoods();

        void loadIntegralGoods();

        void loadGussLikeGoods(int pageSize, int pageIndex);
    }

    interface View {
        void hideLoading();

        void onFail(String msg);

        void setMallHeadData(MallHomeInfo.Data data);

        void showFarmerGoods(List<GoodsItem> goodsList);

        void showConsumerGoods(List<GoodsItem> goodsList);

        void showIntegralGoods(List<GoodsItem> goodsList);

        void showGuessLikeGoods(GuessLikeGoodsInfo.Data data);

        /**
         * Called once per successful load so the view can tell when all sections have arrived.
         */
        void onFinished();
    }
}
