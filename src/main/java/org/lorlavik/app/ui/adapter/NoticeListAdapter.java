/*
 * Shows notices in NoticeViewHolder rows and reports each tap with the tapped position and notice.
 * New batches go to the top. The first batch becomes the adapter's list, later ones are inserted
 * at its front, and only the inserted range is announced.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.NoticeList;
import org.lorlavik.app.ui.adapter.viewholder.notice.NoticeViewHolder;

public class NoticeListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<NoticeList.NoticeDetailInfo> mNoticeListList;
    private INoticeItemOnClickListener iNoticeItemOnClickListener;

    public void setiNoticeItemOnClickListener(INoticeItemOnClickListener iNoticeItemOnClickListener) {
        this.iNoticeItemOnClickListener = iNoticeItemOnClickListener;
    }

    public NoticeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Example: with 5 notices held, a batch of 3 makes the list 8 long with the new ones at 0–2,
     * and notifyItemRangeInserted(0, 3) shifts the old rows down without rebinding them. The first
     * batch is kept by reference, so later inserts also grow the caller's list.
     */
    public void setmNoticeListList(List<NoticeList.NoticeDetailInfo> noticeListList) {
        if (mNoticeListList != null) {

            //已有集合时，将新数据添加到原有集合数据的最前面
            mNoticeListList.addAll(0, noticeListList);

        } else {
            this.mNoticeListList = noticeListList;
        }
        notifyItemRangeInserted(0, noticeListList.size());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_list_item_layout, null);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int postion) {
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        noticeViewHolder.setData(mNoticeListList.get(postion));
        // The listener reports the row's current position, since a pull inserts rows above it.
        noticeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or not yet laid out against the
                // current data, so the tap is dropped.
                if (iNoticeItemOnClickListener != null && postion != RecyclerView.NO_POSITION) {
                    iNoticeItemOnClickListener.NoticeItemOnClickListener(postion, mNoticeListList.get(postion));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero until the first batch arrives.
        return mNoticeListList == null ? 0 : mNoticeListList.size();
    }
}
