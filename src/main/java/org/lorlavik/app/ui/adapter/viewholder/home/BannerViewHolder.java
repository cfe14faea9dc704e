/*
 * Holder that only wraps its row view; it looks up no child views and binds no data beyond the
 * base position field.
 */
package org.lorlavik.app.ui.adapter.viewholder.home;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class BannerViewHolder extends BaseViewHolder {
    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
