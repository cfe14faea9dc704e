/*
 * Renders a paged list of donation records and picks a row layout and view holder by each item's
 * runtime class. getItemViewType maps an item to a MineDonationRecordViewType value,
 * onCreateViewHolder turns that value back into the enum to inflate the matching layout, and
 * onBindViewHolder passes the item to the holder only when both classes agree. An empty list, or
 * an item of an unlisted class, falls back to an empty footer layout. The menu listener should be
 * set before holders are created, because each holder receives it at construction.
 */
package org.lorlavik.app.ui.mine.donationRecord.component;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCBaseItem;
import org.lorlavik.app.bean.PCGoodsInfo;
import org.lorlavik.app.bean.PCNotSpecFundInfo;
import org.lorlavik.app.bean.PCPlaceInfo;
import org.lorlavik.app.bean.PCSpecFundInfo;
import org.lorlavik.app.ui.adapter.MineDonationRecordViewType;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineGoodsViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineNotSpecFundViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MinePlaceViewHolder;
import org.lorlavik.app.ui.adapter.viewholder.mine.MineSpecFundViewHolder;

public class DonationRecordAdapter extends PagedListAdapter<PCBaseItem, RecyclerView.ViewHolder> {
    private static final String TAG = "DonationRecordAdapter";

    /**
     * Both checks return false, so on each submitList the differ treats every old and new item as
     * different, and rows are replaced rather than matched.
     */
    private static DiffUtil.ItemCallback<PCBaseItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<PCBaseItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull PCBaseItem oldItem, @NonNull PCBaseItem newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull PCBaseItem oldItem, @NonNull PCBaseItem newItem) {
            return false;
        }
    };

    /**
     * Copied into each holder when it is created. Holders made before setOnItemMenuClickListener
     * keep the value that was current then, which may be null.
     */
    private OnItemMenuClickListener listener;

    public DonationRecordAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the int is turned back into the enum, so both methods must
        // rely on the same getValue mapping.
        MineDonationRecordViewType mineDonationRecordViewType = MineDonationRecordViewType.valueOf(viewType);
        switch (mineDonationRecordViewType) {
            case DonationRecordSpecFund:
                View specFundView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mine_specfund_item, parent, false);
                return new MineSpecFundViewHolder(specFundView, listener);
            case DonationRecordNotSpecFund:
                View specNotFundView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mine_notspecfund_item, parent, false);
                return new MineNotSpecFundViewHolder(specNotFundView, listener);
            case DonationRecordGoods:
                View goodsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mine_goods_item, parent, false);
                return new MineGoodsViewHolder(goodsView, listener);
            case DonationRecordPlace:
                View placeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mine_place_item, parent, false);
                return new MinePlaceViewHolder(placeView, listener);
            // EMPTY, ALL or any other value ends here with a footer holder that onBindViewHolder
            // never fills.
            default:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_empty_footer, parent, false);
                return new EmptyViewHolder(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PCBaseItem item = getItem(position);
        // When the holder and item classes don't pair up, as with the empty footer, nothing is
        // bound and the holder shows whatever it already holds.
        if (holder instanceof MineSpecFundViewHolder && item instanceof PCSpecFundInfo.PCSpecFundItem) {
            ((MineSpecFundViewHolder) holder).setData((PCSpecFundInfo.PCSpecFundItem) item);
        } else if (holder instanceof MineNotSpecFundViewHolder && item instanceof PCNotSpecFundInfo.PCNotSpecFundItem) {
            ((MineNotSpecFundViewHolder) holder).setData((PCNotSpecFundInfo.PCNotSpecFundItem) item);
        } else if (holder instanceof MineGoodsViewHolder && item instanceof PCGoodsInfo.PCGoodsItem) {
            ((MineGoodsViewHolder) holder).setData((PCGoodsInfo.PCGoodsItem) item);
        } else if (holder instanceof MinePlaceViewHolder && item instanceof PCPlaceInfo.PCPlaceItem) {
            ((MinePlaceViewHolder) holder).setData((PCPlaceInfo.PCPlaceItem) item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no current list there is no item to read, so the empty type is returned. An item of
        // an unlisted class also falls through to EMPTY.
        if (getCurrentList() != null && getCurrentList().size() > 0) {
            PCBaseItem item = getItem(position);
            if (item instanceof PCSpecFundInfo.PCSpecFundItem) {
                return MineDonationRecordViewType.DonationRecordSpecFund.getValue();
            } else if (item instanceof PCNotSpecFundInfo.PCNotSpecFundItem) {
                return MineDonationRecordViewType.DonationRecordNotSpecFund.getValue();
            } else if (item instanceof PCGoodsInfo.PCGoodsItem) {
                return MineDonationRecordViewType.DonationRecordGoods.getValue();
            } else if (item instanceof PCPlaceInfo.PCPlaceItem) {
                return MineDonationRecordViewType.DonationRecordPlace.getValue();
            }
        }
        return MineDonationRecordViewType.EMPTY.getValue();
    }

    /**
     * Call this before rows are created, since the listener reaches a holder only through its
     * constructor.
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the fragment. onClickCard carries the record's order code and order type, and
     * onClickInvoice takes no arguments.
     */
    public interface OnItemMenuClickListener {
        void onClickCard(String orderCode, String orderType);

        void onClickInvoice();
    }

}
