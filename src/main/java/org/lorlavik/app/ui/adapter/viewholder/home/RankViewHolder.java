/*
 * Wraps a row whose item view must itself be a LoveRankView; the cast throws ClassCastException
 * for any other view type.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.widget.LoveRankView;

public class RankViewHolder extends BaseViewHolder {

    private final LoveRankView mRankView;

    public RankViewHolder(@NonNull View itemView) {
        super(itemView);
        mRankView = (LoveRankView) itemView;
    }
}
