/*
 * Lists group activities as cards showing a picture, label, title, applicant count and start date,
 * and opens an activity's detail page when its card is tapped. setDataList swaps in the list and
 * redraws everything; getItemCount reports 0 until a list is set. onBindViewHolder hands only the
 * position to the holder. The holder reads the item from the adapter's shared list itself and
 * keeps it, so the card's click can pass its Id to ActDetailActivity.showActDetail.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PublicAtyInfo;
import org.lorlavik.app.ui.activities.ActDetailActivity;
import org.lorlavik.app.util.ImageUtil;

/**
 * 描述：集体活动列表
 */
public class PublicActivityAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List<PublicAtyInfo.PublicAtyItem> mPublicAtyList;


    public PublicActivityAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_aty_view, parent, false);
        return new PublicAtyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PublicAtyViewHolder viewHolder = (PublicAtyViewHolder) holder;
        viewHolder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        // A null list means nothing to show, so the RecyclerView asks for no rows before
        // setDataList is called.
        if (mPublicAtyList == null) return 0;
        else return mPublicAtyList.size();
    }


    public void setDataList(List<PublicAtyInfo.PublicAtyItem> publicAtyList) {
        mPublicAtyList = publicAtyList;
        notifyDataSetChanged();
    }


    class PublicAtyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvContent;
        private final TextView mTvMark;
        private final TextView mTvTitle;
        private final TextView mTvPeople;
        private final TextView mTvDate;
        private final TextView mTvJoin;
        /**
         * Item last bound to this holder; the click handler reads it, so a recycled holder opens
         * whatever item it now shows.
         */
        private PublicAtyInfo.PublicAtyItem mPublicActItem;
        private int mPosition;

        public PublicAtyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvContent = itemView.findViewById(R.id.iv_img);
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPeople = itemView.findViewById(R.id.tv_people);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvJoin = itemView.findViewById(R.id.tv_join);

            mTvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null only before the first successful bind, when there is no item to open.
                    if (mPublicActItem != null) {
                        ActDetailActivity.showActDetail(mContext, mPublicActItem.Id);
                    }
                }
            });

        }

        public void setPosition(int position) {
            mPosition = position;
            // Guards against a position past the end of the current list; in that case the views
            // and mPublicActItem keep what they held before.
            if (position < mPublicAtyList.size()) {
                PublicAtyInfo.PublicAtyItem item = mPublicAtyList.get(position);
                mPublicActItem = item;
                ImageUtil.loadImg(mContext, item.PictureUrl, mIvContent);
                mTvTitle.setText(item.Name);
                mTvMark.setText(item.Label);
                // The applicant count is passed as the format argument of the aty_number string
                // resource, so the wording comes from resources and only the number comes from the
                // item.
                mTvPeople.setText(mContext.getString(R.string.aty_number, item.ApplyNumber));
                mTvDate.setText(item.ActivityStart);
            }

        }

    }


}
