/*
 * Bare list holder that only wraps its item view; it finds no child views and binds no data.
 */
package org.lorlavik.app.ui.adapter.viewholder.volunteer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyTeamViewHolder extends RecyclerView.ViewHolder {
    public MyTeamViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
