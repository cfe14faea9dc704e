/*
 * Shows love donation projects as a vertical list with an image, name, amount raised and donor
 * count; tapping a row opens DonateDetailActivity for it. The list has three states. A null list
 * shows no rows, an empty list shows a single empty-footer row, and a non-empty list shows one
 * project row per item. setData appends to the current list for paging, and clear resets it to
 * null so the next setData starts a fresh list.
 */
package org.lorlavik.app.ui.loveDonation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;
import org.lorlavik.app.ui.loveDonation.detail.DonateDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class LoveProjectAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<LoveProjectInfo.LoveProjectItem> mProjectItemList;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder to pick the
     * layout and holder.
     */
    private final int NORMAL = 1;
    private final int EMPTY = 2;

    public LoveProjectAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an empty but non-null list yields EMPTY; with a null list getItemCount is 0, so no
        // view type is ever asked for.
        if (mProjectItemList != null && mProjectItemList.size() == 0) {
            return EMPTY;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_love, parent, false);
            return new LoveViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_empty_footer, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty-footer holder has nothing to bind.
        if (holder instanceof LoveViewHolder) {
            LoveViewHolder viewHolder = (LoveViewHolder) holder;
            viewHolder.setPos(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, null gives 0 rows, an empty list gives 1 row (the empty footer), and 7
        // items give 7 rows.
        if (mProjectItemList == null) {
            return 0;
        } else if (mProjectItemList != null && mProjectItemList.size() > 0) {
            return mProjectItemList.size();
        }
        return 1;
    }

    public void setData(List<LoveProjectInfo.LoveProjectItem> list) {
        // The first call after construction or clear copies the list, and later calls append, so
        // setData with 10 items and then with 5 items shows 15 rows. The argument must not be null
        // on either path.
        if (mProjectItemList == null) {
            mProjectItemList = new ArrayList<>(list);
        } else {
            mProjectItemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mProjectItemList != null) {
            mProjectItemList.clear();
            mProjectItemList = null;
            notifyDataSetChanged();
        }
    }

    class LoveViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvImg;
        private final TextView mTvName;
        private final TextView mTvAmount;
        private final TextView mTvNumber;
        private int mPos;

        public LoveViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvImg = itemView.findViewById(R.id.iv_img);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time from the position bound last, so a
                    // reused holder opens the project it currently shows.
                    LoveProjectInfo.LoveProjectItem item = mProjectItemList.get(mPos);
                    DonateDetailActivity.startDetailActivity(mContext, item.Id);
                }
            });
        }

        public void setPos(int pos) {
            mPos = pos;
            LoveProjectInfo.LoveProjectItem item = mProjectItemList.get(pos);
            ImageUtil.loadImg(mContext, item.PictureUrl, mIvImg);
            mTvName.setText(item.Name);
            // Amount and donor count are each shown with a unit suffix appended.
            mTvAmount.setText(item.AlreadyAmount + "元");
            mTvNumber.setText(item.DonationNumber+"人");
        }
    }
}
