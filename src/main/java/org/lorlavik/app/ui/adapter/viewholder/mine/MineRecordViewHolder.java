/*
 * Adds no fields, view lookups or binding to BaseViewHolder; the constructor only passes the item
 * view upward.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

/**
 * 捐赠纪录viewholder
 */
public class MineRecordViewHolder extends BaseViewHolder {
    public MineRecordViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
