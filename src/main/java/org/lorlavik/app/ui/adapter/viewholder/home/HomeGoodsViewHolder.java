/*
 * Wraps a row whose root view is itself a RecyclerView and turns it into a two-column goods grid
 * driven by HomeGoodsListAdapter. The click listener given at construction goes to that adapter,
 * and setData passes each new list through to it.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.HomeGoodsListAdapter;
import org.lorlavik.app.ui.adapter.OnHomeGoodsItemListener;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class HomeGoodsViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private HomeGoodsListAdapter adapter;

    public HomeGoodsViewHolder(@NonNull View itemView, OnHomeGoodsItemListener goodsItemListener) {
        super(itemView);
        // The cast requires the row's root view to be a RecyclerView; any other view type throws
        // ClassCastException here.
        this.recyclerView = (RecyclerView) itemView;
        this.recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        this.adapter = new HomeGoodsListAdapter(itemView.getContext(),goodsItemListener);
        this.recyclerView.setAdapter(adapter);
    }

    public void setData(List<GoodsItem> itemList) {

        adapter.setData(itemList);
    }
}
