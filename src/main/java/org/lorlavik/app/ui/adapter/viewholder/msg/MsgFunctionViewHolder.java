/*
 * Adds no views or binding; the constructor only hands the item view to BaseViewHolder.
 */
package org.lorlavik.app.ui.adapter.viewholder.msg;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class MsgFunctionViewHolder extends BaseViewHolder {
    public MsgFunctionViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
