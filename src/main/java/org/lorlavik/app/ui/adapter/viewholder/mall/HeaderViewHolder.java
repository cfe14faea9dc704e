/*
 * Holds the banner of a header row; the field is public so that the owning adapter can configure
 * the BannerView directly.
 */
package org.lorlavik.app.ui.adapter.viewholder.mall;

import android.support.annotation.NonNull;
import android.view.View;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;
import org.lorlavik.app.ui.widget.BannerView;

public class HeaderViewHolder extends BaseViewHolder {
    public final BannerView mBannerView;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        mBannerView = (BannerView) itemView.findViewById(R.id.banner_view);
    }
}
