/*
 * Shows a fixed heading: the item view must be a TextView, and its text is set once here and never
 * changed afterwards.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class CenterTitleViewHolder extends BaseViewHolder {
    public CenterTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        ((TextView) itemView).setText("猜你喜欢");

    }
}
