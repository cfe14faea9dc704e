/*
 * Shows home-screen goods in a grid, one inflated item view per product. Each item view is given
 * its product and the listener passed in at construction. The first product takes two spans and
 * the rest one, and the attached RecyclerView must use a GridLayoutManager.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.viewholder.home.HomeGoodsItemViewHolder;

public class HomeGoodsListAdapter extends RecyclerView.Adapter<HomeGoodsItemViewHolder> {
    private LayoutInflater inflater;
    private List<GoodsItem> mGoodsItemList;
    private OnHomeGoodsItemListener goodsItemListener;

    public HomeGoodsListAdapter(Context context, OnHomeGoodsItemListener goodsItemListener) {
        this.inflater = LayoutInflater.from(context);
        this.goodsItemListener = goodsItemListener;
    }

    /**
     * Keeps the passed list itself, not a copy, and refreshes everything. A null list gives zero
     * items.
     */
    public void setData(List<GoodsItem> goodsItemList) {
        mGoodsItemList = goodsItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeGoodsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_goods_home_item, parent, false);
        return new HomeGoodsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeGoodsItemViewHolder holder, int position) {
        if (mGoodsItemList != null && mGoodsItemList.size() > 0) {
            // get(position) relies on positions staying below the size that getItemCount reported.
            holder.setData(mGoodsItemList.get(position), goodsItemListener);
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsItemList == null ? 0 : mGoodsItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Precondition: the layout manager must be a GridLayoutManager, or the cast throws.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes two spans and every later product one; with two columns, the
                // first product fills a row and the rest sit in pairs.
                if (position == 0) return 2;
                return 1;
            }
        });
    }
}
