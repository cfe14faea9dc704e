/*
 * Adds nothing to BaseViewHolder; the constructor only passes the row view to the superclass.
 */
package org.lorlavik.app.ui.adapter.viewholder.mine;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class MineHelperViewHolder extends BaseViewHolder {

    public MineHelperViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
