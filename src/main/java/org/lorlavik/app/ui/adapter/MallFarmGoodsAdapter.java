/*
 * Lists goods items as one row each, using the farmer goods layout, and reads them from a list
 * that the caller hands over by reference.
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
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.viewholder.mall.GoodsItemViewHolder;

public class MallFarmGoodsAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<GoodsItem> mGoodsItemList;

    public MallFarmGoodsAdapter(Context context) {
        mContext = context;
    }

    public void setGoodsItemList(List<GoodsItem> goodsItemList) {
        // The list is stored, not copied, so changes made to it elsewhere show at the next bind;
        // the refresh makes a new list visible at once.
        this.mGoodsItemList = goodsItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View goodsView = LayoutInflater.from(mContext).inflate(R.layout.view_mall_farmer_goods, parent, false);
        return new GoodsItemViewHolder(goodsView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsItemViewHolder goodsItemViewHolder = (GoodsItemViewHolder) holder;
        // The holder gets its position before its data.
        goodsItemViewHolder.setPosition(position);
        goodsItemViewHolder.setData(mGoodsItemList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, whether before any setter call or after null is passed in, gives zero rows,
        // so onBindViewHolder never indexes it.
        if (mGoodsItemList != null) {
            return mGoodsItemList.size();
        }
        return 0;
    }
}
