/*
 * Carries no fields or binding; the constructor just forwards the row view to BaseViewHolder.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class MineUserViewHolder extends BaseViewHolder {

    public MineUserViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
