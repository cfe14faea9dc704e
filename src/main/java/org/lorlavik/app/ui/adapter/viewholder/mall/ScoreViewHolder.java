package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

/**
 * Row showing the customer's points (农户积分); MallAdapter sets mTvScore when binding.
 */
public class ScoreViewHolder extends BaseViewHolder {
    public TextView mTvScore;

    public ScoreViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
    }
}
