/*
 * Lays out the points-mall page as ten fixed rows followed by one row per guess-like item, in a
 * StaggeredGridLayoutManager. The fixed rows are a banner, a score, section titles, three goods
 * lists and pictures. The setters only store data; show() turns rows on and refreshes, so data set
 * before show() is what first appears. getItemCount and getItemViewType share one test: when all
 * four goods lists are non-null and empty, the page becomes a single empty-tip row. MallItemType
 * converts between row kinds and the int view types.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.bean.GuessLikeGoodsInfo;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.CenterTitleViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.FarmGoodsViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.GuessLikeViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.HeaderViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.MallBigPicViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.MallTitleViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mall.ScoreViewHolder;

public class MallAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Number of fixed rows, positions 0 to 9, that come before the guess-like items; getItemCount
     * adds the guess-like count to it.
     */
    private static final int FIXED_SIZE = 10;

    /**
     * Stays false until show(); while it is false, getItemCount reports no rows at all.
     */
    private boolean isShow = false;
    private final Context mContext;
    private List<GoodsItem> mFarmGoodsList; //农副产品
    private List<GoodsItem> mConsumerGoodsList; //快消品
    private List<GoodsItem> mIntegralGoodsList; //以货易货
    private List<GoodsItem> mGuessLikeGoodsList; //猜你喜欢
    private int mCustomerGrade; //农户等级 也就是积分
    private List<BannerInfo.BannerItem> mBannerList; //轮播

    public MallAdapter(Context context) {
        this.mContext = context;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int type from getItemViewType is turned back into a MallItemType; EMPTY and any
        // unknown value fall to the default branch and use the empty footer layout.
        MallItemType itemType = MallItemType.getItemType(viewType);
        switch (itemType) {
            case TITLE:
                View titleView = LayoutInflater.from(mContext).inflate(R.layout.view_title_mall_layout, parent, false);
                return new MallTitleViewHolder(titleView);
            case SCORE:
                View scoreView = LayoutInflater.from(mContext).inflate(R.layout.view_mall_score, parent, false);
                return new ScoreViewHolder(scoreView);
            case HEADER:
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_search_banner, parent, false);
                return new HeaderViewHolder(headerView);
            case FARMER_GOODS:
                View farmGoodsView = LayoutInflater.from(mContext).inflate(R.layout.layout_recyclerview, parent, false);
                return new FarmGoodsViewHolder(farmGoodsView);
            case GUESS_LIKE:
                View guessView = LayoutInflater.from(mContext).inflate(R.layout.view_mall_guess_like, parent, false);
                return new GuessLikeViewHolder(guessView);
            case BIG_PIC:
                View imgBigView = LayoutInflater.from(mContext).inflate(R.layout.view_mall_big_item, parent, false);
                return new MallBigPicViewHolder(imgBigView);
            case CENTER_TITLE:
                View titleCenterView = LayoutInflater.from(mContext).inflate(R.layout.view_center_title, parent, false);
                return new CenterTitleViewHolder(titleCenterView);
            default:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_empty_footer, parent, false);
                return new EmptyViewHolder(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setPosition(position);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Positions 0 to 9 are the fixed rows, or the single empty row, and take the full width;
        // later guess-like items share the grid's columns. The cast above needs a
        // StaggeredGridLayoutManager, and null params are skipped.
        if (position <= 9) {
            if (layoutParams != null) {
                layoutParams.setFullSpan(true); //前面占满一行
            }
        } else {
            if (layoutParams != null) {
                layoutParams.setFullSpan(false);
            }
        }

        // Each holder type reads its own field. Guess-like rows index their list with position
        // minus 10, so position 12 shows item 2.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mBannerView.setBannerItemList(mBannerList);
        } else if (holder instanceof ScoreViewHolder) {
            ((ScoreViewHolder) holder).mTvScore.setText(String.valueOf(mCustomerGrade));
        } else if (holder instanceof FarmGoodsViewHolder) {
            FarmGoodsViewHolder farmGoodsViewHolder = (FarmGoodsViewHolder) holder;
            // Three rows share this holder type, so the list is chosen by position: 3 gets farm
            // goods, 6 consumer goods and 8 the barter goods.
            if (position == 3) {
                farmGoodsViewHolder.setGoodsList(mFarmGoodsList);
            } else if (position == 6) {
                farmGoodsViewHolder.setGoodsList(mConsumerGoodsList);
            } else if (position == 8) {
                farmGoodsViewHolder.setGoodsList(mIntegralGoodsList);
            }

        } else if (holder instanceof GuessLikeViewHolder) {
            ((GuessLikeViewHolder) holder).setData(mGuessLikeGoodsList.get(position - 10));
        }

        // Only the single row made when every list is empty uses this holder, since
        // getItemViewType returns EMPTY only in that case.
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).setTipText("好奇怪,超市关门了!");
        }
    }

    @Override
    public int getItemCount() {
        if (!isShow) {
            return 0;
        }
        // A single empty row is shown only when all four goods lists are non-null and empty; if
        // any of them is null, this test fails and the full layout is used.
        if (mIntegralGoodsList != null && mIntegralGoodsList.size() == 0
                && mFarmGoodsList != null && mFarmGoodsList.size() == 0
                && mConsumerGoodsList != null && mConsumerGoodsList.size() == 0
                && mGuessLikeGoodsList != null && mGuessLikeGoodsList.size() == 0) {
            return 1;
        }
        // Otherwise the count is the fixed rows plus one row per guess-like item: four items give
        // 14 rows, and a null guess-like list gives just the 10 fixed rows.
        int size = 0;
        if (mGuessLikeGoodsList != null) {
            size = mGuessLikeGoodsList.size();
        }
        return FIXED_SIZE + size;
    }

    @Override
    public int getItemViewType(int position) {
        //如果积分超市没有商品,三种推荐商品也没有显示,显示一个提示页面
        if (mIntegralGoodsList != null && mIntegralGoodsList.size() == 0
                && mFarmGoodsList != null && mFarmGoodsList.size() == 0
                && mConsumerGoodsList != null && mConsumerGoodsList.size() == 0
                && mGuessLikeGoodsList != null && mGuessLikeGoodsList.size() == 0) {
            return MallItemType.EMPTY.getValue();
        }

        // Fixed order of the first ten rows: banner, score, title, farm goods, title, big picture,
        // consumer goods, big picture, barter goods, center title. Every later position is a
        // guess-like item.
        if (position == 0) {
            return MallItemType.HEADER.getValue();
        } else if (position == 1) {
            return MallItemType.SCORE.getValue();
        } else if (position == 2) {
            return MallItemType.TITLE.getValue();
        } else if (position == 3) {
            return MallItemType.FARMER_GOODS.getValue();
        } else if (position == 4) {
            return MallItemType.TITLE.getValue();
        } else if (position == 5) {
            return MallItemType.BIG_PIC.getValue();
        } else if (position == 6) {
            return MallItemType.FARMER_GOODS.getValue();
        } else if (position == 7) {
            return MallItemType.BIG_PIC.getValue();
        } else if (position == 8) {
            return MallItemType.FARMER_GOODS.getValue();
        } else if (position == 9) {
            return MallItemType.CENTER_TITLE.getValue();
        } else {
            return MallItemType.GUESS_LIKE.getValue();
        }
    }

    //绑定积分超市轮播数据
    public void setBannerList(List<BannerInfo.BannerItem> list) {
        // These setters store values without refreshing; the values take effect when show() or
        // another refresh binds the rows.
        this.mBannerList = list;
    }

    //绑定农户等级
    public void setIntegralGrade(int customerGrade) {
        this.mCustomerGrade = customerGrade;
    }

    //绑定农产品
    public void setFarmGoodsList(List<GoodsItem> farmGoodsList) {
        this.mFarmGoodsList = farmGoodsList;
    }

    //绑定快消品
    public void setConsumerGoods(List<GoodsItem> consumerGoodsList) {
        this.mConsumerGoodsList = consumerGoodsList;
    }

    //绑定以货易货
    public void setIntegralGoods(List<GoodsItem> integralGoodsList) {
        this.mIntegralGoodsList = integralGoodsList;
    }

    //绑定猜你喜欢
    public void setGuessLikeGoods(GuessLikeGoodsInfo.Data guesslikeGoodsInfo) {
        // A null argument keeps the previous list; otherwise the list is taken by reference from
        // TDProductListModel and may itself be null.
        if (guesslikeGoodsInfo == null) {
            return;
        }
        mGuessLikeGoodsList = guesslikeGoodsInfo.TDProductListModel;
    }


    public void show() {
        // Turns rows on and rebinds everything, so it should come after the data setters.
        this.isShow = true;
        notifyDataSetChanged();
    }
}
