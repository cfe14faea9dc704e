/*
 * Puts a horizontally scrolling list of goods inside one row of an outer list. The constructor
 * finds the inner RecyclerView, gives it a horizontal LinearLayoutManager that is not reversed,
 * and attaches one MallFarmGoodsAdapter and one spacing decoration. setGoodsList then only hands a
 * new list to that adapter.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.MyApplication;
import org.lorlavik.app.R;
import org.lorlavik.app.bean.GoodsItem;
import org.lorlavik.app.ui.adapter.MallFarmGoodsAdapter;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.util.SizeUtil;

public class FarmGoodsViewHolder extends BaseViewHolder {

    private final RecyclerView mRecyclerView;
    private final MallFarmGoodsAdapter mFarmGoodsAdapter;

    public FarmGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mFarmGoodsAdapter = new MallFarmGoodsAdapter(itemView.getContext());
        mRecyclerView.setAdapter(mFarmGoodsAdapter);

        // The decoration is added once in the constructor, so rebinding the holder never stacks
        // extra spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The default implementation zeroes outRect, so every side except the right one
                // stays at 0.
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets an 8 dp gap to its right, including the last item in the list,
                // converted to pixels through SizeUtil with the application context.
                outRect.right = SizeUtil.dip2px(MyApplication.getAppContext(), 8);

            }
        });
    }

    public void setGoodsList(List<GoodsItem> list) {
        mFarmGoodsAdapter.setGoodsItemList(list);
    }
}
