/*
 * Holds copies of a project list and a category list that are supplied together through
 * setContent, and reports one row per project plus one more.
 */
package org.lorlavik.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.bean.LoveProjectInfo;

public class LoveProjectAdapter extends RecyclerView.Adapter {

    private List<LoveProjectInfo.LoveProjectItem> donateList = new ArrayList<>();
    private List<LoveProjectInfo.ProjectCategoryItem> categoryItemList = new ArrayList<>();

    @Override
    public int getItemCount() {
        // One row beyond the projects: three projects give four rows.
        return donateList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * A null project list leaves both stored lists as they were and skips the refresh. Otherwise
     * both lists are cleared and refilled from the arguments, so the category list must be
     * non-null.
     */
    public void setContent(List<LoveProjectInfo.ProjectCategoryItem> categoryItemList, List<LoveProjectInfo.LoveProjectItem> donateList) {
        if (donateList == null) {
            return;
        }
        this.donateList.clear();
        this.donateList.addAll(donateList);

        this.categoryItemList.clear();
        this.categoryItemList.addAll(categoryItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so no two rows share a type.
        return position;
    }
}
