/*
 * Hosts a nested RecyclerView that shows either love projects or love funds. The constructor sets
 * it up as a vertical list backed by a LoveProjectAdapter. The two-list setContent feeds that
 * project adapter. The one-list setContent swaps in a two-column grid and a new LoveFundAdapter.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoveFundInfo;
import org.lorlavik.app.bean.LoveProjectInfo;
import org.lorlavik.app.ui.adapter.LoveFundAdapter;
import org.lorlavik.app.ui.adapter.LoveProjectAdapter;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class DonationContentViewHolder extends BaseViewHolder {

    private Context context;
   private RecyclerView donation_content_view;

    public DonationContentViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initView(itemView);
    }

    /**
     * Runs once from the constructor, so the project adapter exists before either setContent
     * overload is called.
     */
    private void initView(View view) {
        donation_content_view = view.findViewById(R.id.donation_content_view);
        donation_content_view.setLayoutManager(new LinearLayoutManager(context));
        loveProjectAdapter = new LoveProjectAdapter();
        donation_content_view.setAdapter(loveProjectAdapter);

    }

    private LoveProjectAdapter loveProjectAdapter;
    private LoveFundAdapter loveFundAdapter;


    /**
     * Passes category and project items straight to the project adapter built in initView.
     */
    public void setContent(List<LoveProjectInfo.ProjectCategoryItem> categoryItemList, List<LoveProjectInfo.LoveProjectItem> loveProjectItems) {
        loveProjectAdapter.setContent(categoryItemList, loveProjectItems);
    }

    public void setContent(List<LoveFundInfo.LoveFund> loveFunds) {
        // Each call builds a new two-column grid and fund adapter and installs them, replacing the
        // vertical project list set up in initView.
        donation_content_view.setLayoutManager(new GridLayoutManager(context, 2));
        loveFundAdapter = new LoveFundAdapter();
        donation_content_view.setAdapter(loveFundAdapter);
        loveFundAdapter.setContent(loveFunds);
    }
}
