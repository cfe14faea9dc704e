/*
 * Finds the iv_content image view once in the constructor and exposes it to callers through a
 * field.
 */
package org.lorlavik.app.ui.adapter.viewholder.news;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class NewsInfoPicViewHolder extends BaseViewHolder {

    /**
     * Public and non-final; the constructor sets it once.
     */
    public ImageView mImageView;

    public NewsInfoPicViewHolder(@NonNull View itemView) {
        super(itemView);

        mImageView = itemView.findViewById(R.id.iv_content);
    }
}
