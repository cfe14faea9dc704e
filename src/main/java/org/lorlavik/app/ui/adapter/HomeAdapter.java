/*
 * Lays out a home screen as a fixed run of twelve rows in a RecyclerView that must use a
 * GridLayoutManager. getItemViewType picks each row's kind from its position alone,
 * onCreateViewHolder builds the matching custom widget, and onBindViewHolder hands that widget the
 * list stored for it. Data comes in through the set... methods, which replace a list only when the
 * new one is non-empty and never refresh on their own. getItemCount is zero until show() sets the
 * count to 12 and refreshes, so lists set before show() appear with it, and lists set afterwards
 * need another show().
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.lorlavik.app.bean.BannerInfo;
import org.lorlavik.app.bean.DonateInfo;
import org.lorlavik.app.bean.GoodsInfo;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.bean.NewsInfo;
import org.lorlavik.app.bean.NoticeInfo;
import org.lorlavik.app.bean.PublicAtyInfo;
import org.lorlavik.app.ui.activities.ActActivity;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.BannerViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.FunctionViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.HomeGoodsViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NewsViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.NoticeViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.PublicAtyListViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.RankViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.SearchViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.home.TitleViewHolder;
import org.lorlavik.app.ui.msg.news.NewsActivity;
import org.lorlavik.app.ui.widget.AtyRecyclerView;
import org.lorlavik.app.ui.widget.BannerView;
import org.lorlavik.app.ui.widget.EmptyView;
import org.lorlavik.app.ui.widget.FunctionView;
import org.lorlavik.app.ui.widget.LoveRankView;
import org.lorlavik.app.ui.widget.NoticeView;
import org.lorlavik.app.ui.widget.SearchView;
import org.lorlavik.app.ui.widget.TitleView;
import org.lorlavik.app.util.RxBus;

/**
 * 主页适配器
 */

public class HomeAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HomeAdapter";

    /**
     * Row count returned by getItemCount: 0 until show() makes it 12, so the RecyclerView shows
     * nothing before then. The span lookup also uses it as its threshold.
     */
    private int FIX_SIZE = 0; //固定内容大小

    private final Context mContext;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    private List<BannerInfo.BannerItem> mBannerItemList;
    private List<NoticeInfo.NoticeItem> mNoticeList;
    private List<DonateInfo.DonateItem> mDonateList;
    private List<PublicAtyInfo.PublicAtyItem> mPublicAtyList;
    private List<NewsInfo.NewsItem> mNewsList;
    private List<GoodsItem> mGoodsItemList;

    private IFunctionItemClickListener mIFunctionClickListener;
    private INewsItemClickListener newsItemClickListener;
    private OnHomeGoodsItemListener goodsItemListener;

    public void setFunctionClickListener(IFunctionItemClickListener iFunctionClickListener) {
        mIFunctionClickListener = iFunctionClickListener;
    }

    public void setOnHomeGoodsItemListener(OnHomeGoodsItemListener goodsItemListener) {
        this.goodsItemListener = goodsItemListener;
    }

    public void setINewsItemClickListener(INewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // valueOf maps any unknown int to EMPTY, and EMPTY has no case here, so it falls through
        // to the EmptyView holder at the end.
        switch (ItemViewType.valueOf(viewType)) {
            case SEARCH:
                SearchView searchView = new SearchView(mContext);
                return new SearchViewHolder(searchView);
            case BANNER:
                return new BannerViewHolder(new BannerView(mContext));
            case NOTICE:
                return new NoticeViewHolder(new NoticeView(mContext));
            case FUNLIST:
                return new FunctionViewHolder(new FunctionView(mContext));
            case TITLE:
                return new TitleViewHolder(new TitleView(mContext));
            case RANK:
                return new RankViewHolder(new LoveRankView(mContext));
            case ATYLIST:
                return new PublicAtyListViewHolder(new AtyRecyclerView(mContext));
            case NEWS:
                // NEWS and GOODS rows get a bare RecyclerView. The click listener is passed by
                // value when the holder is created, so a listener set after this row exists does
                // not reach the holder.
                RecyclerView v = new RecyclerView(mContext);
                return new NewsViewHolder(v, newsItemClickListener);
            case GOODS:
                RecyclerView rv = new RecyclerView(mContext);
                return new HomeGoodsViewHolder(rv, goodsItemListener);
        }
        return new BaseViewHolder(new EmptyView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any BaseViewHolder first gets its adapter position; the branches below then bind data by
        // holder class.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setPosition(position);
        }

        // A stored list is still null if its setter was never given a non-empty list. It is passed
        // on as is, except goods, which is skipped when null.
        if (holder instanceof BannerViewHolder) {
            ((BannerView) ((BannerViewHolder) holder).itemView).setBannerItemList(mBannerItemList);
        } else if (holder instanceof NoticeViewHolder) {
            ((NoticeView) ((NoticeViewHolder) holder).itemView).setNoticeList(mNoticeList);
        } else if (holder instanceof RankViewHolder) {
            ((LoveRankView) ((RankViewHolder) holder).itemView).setItemList(mDonateList);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Section titles are bound by fixed position: 4 is donations, 6 activities, 8 news and
            // 10 goods.
            if (position == 4) {
                // This title gets false and a null listener, while the other three titles get true
                // and a click action.
                viewHolder.setContentInfo("爱心榜", false, null);
            } else if (position == 6) {
                viewHolder.setContentInfo("公益活动", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActActivity.startActivity(mContext);
                    }
                });
            } else if (position == 8) {
                viewHolder.setContentInfo("新闻资讯", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsActivity.startNewsActivity(mContext);
                    }
                });
            } else if (position == 10) {
                viewHolder.setContentInfo("商城", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other titles, this one starts no activity; it posts the
                        // integer 3 on the shared RxBus, where subscribers decide what to do with
                        // it.
                        RxBus.getInstance().post(3);
                    }
                });
            }
        } else if (holder instanceof PublicAtyListViewHolder) {
            ((AtyRecyclerView) ((PublicAtyListViewHolder) holder).itemView).setDataList(mPublicAtyList);
        } else if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).setData(mNewsList);
        } else if (holder instanceof HomeGoodsViewHolder) {
            HomeGoodsViewHolder viewHolder = (HomeGoodsViewHolder) holder;
            if (mGoodsItemList != null) {
                viewHolder.setData(mGoodsItemList);
            }
        } else if (holder instanceof FunctionViewHolder) {
            // The function row is walked three levels deep: the root, its children, then their
            // LinearLayout children, whose own children are the clickable cells. Both inner levels
            // are cast to LinearLayout, so any other view type there throws ClassCastException.
            // Only j and k are reported; the outer index i is not.
            ViewGroup rootLayout = (ViewGroup) ((FunctionViewHolder) holder).itemView;
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                LinearLayout childRootView = (LinearLayout) rootLayout.getChildAt(i);
                for (int j = 0; j < childRootView.getChildCount(); j++) {
                    LinearLayout linearlayout = (LinearLayout) childRootView.getChildAt(j);
                    for (int k = 0; k < linearlayout.getChildCount(); k++) {
                        // Final copies of the loop indices, because the anonymous listener can
                        // only capture final locals. For example, the third cell of the second
                        // inner layout reports (1, 2).
                        final int p1 = j;
                        final int p2 = k;
                        linearlayout.getChildAt(k).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener field is read at click time, so setting it after
                                // binding still takes effect.
                                if (mIFunctionClickListener != null) {
                                    mIFunctionClickListener.OnItemClickListener(v, p1, p2);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return FIX_SIZE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Precondition: the RecyclerView must already have a GridLayoutManager. Any other manager
        // throws ClassCastException, and none at all throws NullPointerException.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // getItemCount is at most 12, so positions run 0 to 11 and are always <=
                        // FIX_SIZE. Every row therefore takes two spans, for example position 11
                        // <= 12 returns 2. The news-list branch only matters for positions beyond
                        // FIX_SIZE.
                        if (position <= FIX_SIZE) {
                            return 2;
                        } else {
                            if (mNewsList != null && position - FIX_SIZE < mNewsList.size()) {
                                return 2;
                            } else {
                                return 0;
                            }
                        }
                    }
                }
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Each position from 0 to 11 has one fixed kind. Rows that depend on data return EMPTY
        // when their list is null or empty: with no notices, position 2 becomes an EmptyView.
        // Positions 0, 1, 3, 9 and 11 do not check data, so the banner, news and goods rows exist
        // even when their lists are null.
        if (position == 0) {
            return ItemViewType.SEARCH.getValue();
        }
        if (position == 1) {
            return ItemViewType.BANNER.getValue();
        }
        if (position == 2 && mNoticeList != null && mNoticeList.size() > 0) {
            return ItemViewType.NOTICE.getValue();
        }
        if (position == 3) {
            return ItemViewType.FUNLIST.getValue();
        }
        // Positions 4 and 5 both test the donate list, so the donation title and ranking appear or
        // vanish together; positions 6 and 7 do the same for activities.
        if (position == 4 && mDonateList != null && mDonateList.size() > 0) {
            return ItemViewType.TITLE.getValue();
        }
        if (position == 5 && mDonateList != null && mDonateList.size() > 0) {
            return ItemViewType.RANK.getValue();
        }
        if (position == 6 && mPublicAtyList != null && mPublicAtyList.size() > 0) {
            return ItemViewType.TITLE.getValue();
        }
        if (position == 7 && mPublicAtyList != null && mPublicAtyList.size() > 0) {
            return ItemViewType.ATYLIST.getValue();
        }
        if (position == 8 && mNewsList != null && mNewsList.size() > 0) {
            return ItemViewType.TITLE.getValue();
        }
        if (position == 9) {
            return ItemViewType.NEWS.getValue();
        }
        if (position == 10 && mGoodsItemList != null && mGoodsItemList.size() > 0) {
            return ItemViewType.TITLE.getValue();
        }
        // The goods list is the last row; a section left out above gets an empty row.
        if (position == 11) {
            return ItemViewType.GOODS.getValue();
        }
        return ItemViewType.EMPTY.getValue();
    }

    /**
     * Like every setter below, this keeps the passed list object itself and ignores null or empty
     * input. A list once set cannot be cleared this way. No refresh is triggered, so the change
     * shows only at the next show() or rebind.
     */
    public void setBannItemList(List<BannerInfo.BannerItem> bannerItemlist) {
        if (bannerItemlist != null && bannerItemlist.size() > 0) {
            mBannerItemList = bannerItemlist;
        }
    }

    public void setNoticeItemList(List<NoticeInfo.NoticeItem> noticeList) {
        if (noticeList != null && noticeList.size() > 0) {
            mNoticeList = noticeList;
        }
    }

    public void setDonateList(List<DonateInfo.DonateItem> donateList) {
        if (donateList != null && donateList.size() > 0) {
            mDonateList = donateList;
        }
    }

    public void setPublicAtyList(List<PublicAtyInfo.PublicAtyItem> atyList) {
        if (atyList != null && atyList.size() > 0) {
            mPublicAtyList = atyList;
        }
    }

    public void setNewsList(List<NewsInfo.NewsItem> newsList) {
        if (newsList != null && newsList.size() > 0) {
            mNewsList = newsList;
        }
    }

    public void setGoodsData(GoodsInfo.Data data) {
        if (data != null) {
            // Goods are replaced only when the response carries at least one product; an empty
            // product list keeps the previous goods.
            if (data.TDProductListModel.size() > 0) {
                mGoodsItemList = data.TDProductListModel;
            }
        }
    }

    public void show() {
        // Switches on all twelve rows. Calling it again re-binds every row with the lists current
        // at that moment.
        FIX_SIZE = 12;
        notifyDataSetChanged();
    }
}
