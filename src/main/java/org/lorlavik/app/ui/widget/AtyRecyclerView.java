/*
 * Horizontal list of public activity items. All three constructors funnel into init, which
 * installs the layout manager, a PublicActivityAdapter and a spacing decoration. Because of that,
 * setDataList can be called right after construction, and it simply hands the list to that
 * adapter.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.lorlavik.app.bean.PublicAtyInfo;
import org.lorlavik.app.ui.adapter.PublicActivityAdapter;
import org.lorlavik.app.util.SizeUtil;

/**
 * 公共活动列表
 */
public class AtyRecyclerView extends RecyclerView {
    private final Context mContext;
    private PublicActivityAdapter publicActivityAdapter;

    public AtyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AtyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        // false keeps the items laid out from left to right.
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        publicActivityAdapter = new PublicActivityAdapter(mContext);
        setAdapter(publicActivityAdapter);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a 5 dp gap on its right, converted to pixels for the current
                // density; no left gap is added, so the last item also ends with the gap.
                outRect.right = SizeUtil.dip2px(mContext, 5);
            }
        });
    }

    /**
     * Passes the list straight through; how null or empty input is handled is up to the adapter.
     */
    public void setDataList(List<PublicAtyInfo.PublicAtyItem> dataList) {
        publicActivityAdapter.setDataList(dataList);
    }
}
