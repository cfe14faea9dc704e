/*
 * Shows a system-notice list that always holds exactly one row. getItemCount returns 1.
 * isShowEmpty starts true and is assigned nowhere else in the class, so that row is the empty
 * footer with its no-messages tip. The NORMAL path inflates sys_notice_list_item into a MyHolder
 * that binds nothing.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;

public class SysNoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int NORMAL = 1;
    private final int EMPTY = 2;

    private LayoutInflater inflater;
    /**
     * Sets the view type of every position at once; when false, the single row becomes a plain
     * notice item with no bound data.
     */
    private boolean isShowEmpty = true;

    public SysNoticeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemViewType(int position) {
        if (isShowEmpty) {
            return EMPTY;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = inflater.inflate(R.layout.sys_notice_list_item, parent, false);
            return new MyHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_empty_footer, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the empty row gets text; a MyHolder is left exactly as inflated.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder holder_ = (EmptyViewHolder) holder;
            holder_.setTipText("暂无消息!");
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
