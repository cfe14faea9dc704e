/*
 * Bare list holder that wraps its item view without looking up children or binding any data.
 */
package org.lorlavik.app.ui.adapter.viewholder.volunteer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import javax.annotation.Nullable;

public class TeamListViewHolder extends RecyclerView.ViewHolder {
    public TeamListViewHolder(@Nullable View itemView) {
        super(itemView);
    }
}
