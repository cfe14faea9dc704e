/*
 * Shows one LoveFundHolder row per fund from a list the adapter owns; setContent replaces that
 * list in full and then refreshes.
 */
package org.lorlavik.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.ui.adapter.viewholder.home.LoveFundHolder;

public class LoveFundAdapter extends RecyclerView.Adapter {

    private List<LoveFundInfo.LoveFund> fundList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return fundList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default type, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_love_fund_item, viewGroup, false);
        return new LoveFundHolder(view);
    }

    /**
     * Rows are bound by index straight into the adapter's own list, which always has getItemCount
     * entries.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((LoveFundHolder) viewHolder).bind(fundList.get(position));
    }

    /**
     * Clears the adapter's own list and then copies the given items into it, so later changes to
     * the caller's list are not seen until setContent runs again.
     */
    public void setContent(List<LoveFundInfo.LoveFund> list) {
        fundList.clear();
        fundList.addAll(list);
        notifyDataSetChanged();
    }
}
