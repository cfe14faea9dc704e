/*
 * Binds a list of love funds into grid cells, each showing a picture, name, start time and named
 * person, and opens FundDetailActivity for the tapped fund. setData replaces the whole list with a
 * copy and redraws it. onBindViewHolder only passes the position on; the holder then reads its
 * entry from the adapter's list.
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
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.ui.loveDonation.fund.FundDetailActivity;
import org.lorlavik.app.util.ImageUtil;

public class LoveFundAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 before the first setData.
     */
    private List<LoveFundInfo.LoveFund> mFundList = new ArrayList<>();

    public LoveFundAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fund_view, parent, false);
        return new FundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FundViewHolder holder = (FundViewHolder) viewHolder;
        holder.setPos(position);
    }

    @Override
    public int getItemCount() {
        if (mFundList != null) {
            return mFundList.size();
        }
        return 0;
    }

    /**
     * A non-static inner class, so it can read the adapter's mFundList and mContext directly.
     */
    class FundViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvContent;
        private final TextView mTvName;
        private final TextView mTvTime;
        private final TextView mTvCompany;
        private int mPos;
        private LoveFundInfo.LoveFund mFundInfo;

        public FundViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvContent = itemView.findViewById(R.id.iv_content);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvCompany = itemView.findViewById(R.id.tv_company);
            // The listener is attached once per holder and reads mFundInfo at click time, so after
            // a holder is reused the tap opens the fund bound to it last. Before any bind,
            // mFundInfo is null and taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFundInfo != null) {
                        FundDetailActivity.startFundDetailActivity(mContext, mFundInfo.Id);
                    }
                }
            });
        }

        public void setPos(int pos) {
            mPos = pos;
            // A position at or past the list size leaves the views showing what they had before.
            if (mFundList != null && mFundList.size() > pos) {
                LoveFundInfo.LoveFund loveFund = mFundList.get(pos);
                mTvName.setText(loveFund.FundName);
                mFundInfo = mFundList.get(mPos);
                // Start time and named person are each shown after a fixed label prefix.
                mTvTime.setText("成立时间：" + loveFund.StartTimeDate);
                mTvCompany.setText("冠名人：" + loveFund.NamedPerson);
                ImageUtil.loadImg(mContext, loveFund.ThumbPictureUrl, mIvContent);
            }
        }
    }

    public void setData(List<LoveFundInfo.LoveFund> list) {
        // The list is copied, so later changes to the caller's list don't reach the adapter; a
        // null list makes the ArrayList constructor throw. All rows are then redrawn.
        mFundList = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
