/*
 * Builds the rows of a donation ranking from the user's own entry and a list of entries that grows
 * as pages are added. getItemCount, getItemViewType and DonateViewHolder.setPos all use the same
 * offset, which depends on whether the user's entry is set, to map positions to rows. The user's
 * entry and the list both start unset, so no rows appear until setData has been called.
 */
package org.lorlavik.app.ui.home.donateRank;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.DonateRankInfo;
import org.lorlavik.app.util.ImageUtil;

/**
 * Shows a donation ranking. Position 0 is the current user's own entry, position 1 is a title row,
 * and from position 2 on come the ranked list entries. Without the user's entry the title is
 * position 0 and the entries start at 1.
 */
public class DonateAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate row layouts and to load the circular avatars.
     */
    private final Context mContext;

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TITLE = 2;
    /**
     * Holds entries from all pages loaded so far. The first setData keeps the page's list object
     * itself, and later calls append to that same list.
     */
    private List<DonateRankInfo.Love> mLoveList;
    private DonateRankInfo.Love mMyLove;

    public DonateAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets the ranking row layout.
        if (viewType == TYPE_TITLE) {
            View view =
                    LayoutInflater.from(mContext).inflate(R.layout.view_donate_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view =
                    LayoutInflater.from(mContext).inflate(R.layout.view_item_donate_rank, parent,
                            false);
            return new DonateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title holders have nothing to bind, so only ranking rows receive their position.
        if (holder instanceof DonateViewHolder) {
            ((DonateViewHolder) holder).setPos(position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the user's row first. The list adds its entries plus one title row, so the user's
        // entry and 10 entries give 12 rows. With no list the title is not counted.
        int num = mMyLove != null ? 1 : 0;
        return mLoveList != null ? num + mLoveList.size() + 1 : num;
    }

    /**
     * Replaces the user's entry, adds the page's entries below the earlier pages, then redraws
     * every row.
     */
    public void setData(DonateRankInfo.Data data) {
        // If a later page carries no user entry, every row shifts up by one position.
        // notifyDataSetChanged, rather than a range insert, covers that shift.
        mMyLove = data.myLove;
        if (mLoveList == null) {
            mLoveList = data.TDLoveListModel;
        } else {
            mLoveList.addAll(data.TDLoveListModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the title, position 1 or 0 without the user's entry, is not bound through
        // DonateViewHolder.
        if (position == (mMyLove != null ? 1 : 0)) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Binds either the user's entry or one list entry, chosen from the adapter position passed to
     * setPos.
     */
    class DonateViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvIndex;
        private final ImageView mIvImg;
        private final TextView mTvName;
        private final TextView mTvPlace;
        private final TextView mTvPrice;
        private int mPos;

        public DonateViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvIndex = itemView.findViewById(R.id.tv_index);
            mIvImg = itemView.findViewById(R.id.iv_img);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvPlace = itemView.findViewById(R.id.tv_place);
            mTvPrice = itemView.findViewById(R.id.tv_price);
        }

        public void setPos(int pos) {
            mPos = pos;
            // Without the user's entry, position 0 is the title and never reaches this holder, so
            // this branch runs only for the user's row.
            if (pos == 0 && mMyLove != null) {
                mTvIndex.setVisibility(View.GONE);
                if (mMyLove != null) {
                    mTvName.setText(mMyLove.CustomerName);
                    // The user's row puts its Rank in the place view, where list rows show Place.
                    mTvPlace.setText(mMyLove.Rank);
                    mTvPrice.setText(String.valueOf(mMyLove.Money));
                    ImageUtil.loadCircleImage(mContext, mMyLove.CustomerLogo, mIvImg);
                }
            } else {
                // Holders are recycled, so visibility and colour are set on every bind. Otherwise
                // a holder reused from the user's row would keep its index hidden.
                mTvIndex.setVisibility(View.VISIBLE);
                // List rows come after the user's row and the title, so position 2 (1 without the
                // user's row) maps to list index 0 and is shown as rank 1.
                int index = pos - (mMyLove != null ? 2 : 1);
                // The first three list entries each get their own colour, and the rest share a
                // dark one. With the user's entry present, position 4 gives index 2, the third
                // colour, and shows "3".
                if (index == 0) {
                    mTvIndex.setTextColor(Color.rgb(255,59,48));
                } else if (index == 1) {
                    mTvIndex.setTextColor(Color.rgb(255,133,71));
                } else if (index == 2) {
                    mTvIndex.setTextColor(Color.rgb(255,172,56));
                } else {
                    mTvIndex.setTextColor(Color.rgb(17,17,17));
                }
                mTvIndex.setText(String.valueOf(index+1));

                // index stays within the list because getItemCount counts exactly the list entries
                // after the user's row and the title.
                DonateRankInfo.Love love = mLoveList.get(index);
                mTvName.setText(love.CustomerName);
                mTvPlace.setText(love.Place);
                mTvPrice.setText(String.valueOf(love.Money));
                ImageUtil.loadCircleImage(mContext, love.CustomerLogo, mIvImg);
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
