/*
 * Row holder showing one line of text and an image. setData fills only the text, while the image
 * view is public so that the code owning the holder can load or change the picture directly.
 */
package org.lorlavik.app.ui.adapter.viewholder.fund;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.adapter.viewholder.BaseViewHolder;

public class FundBaseQualifyViewHolder extends BaseViewHolder {
    /**
     * Public so callers can set the picture; setData never touches it.
     */
    public ImageView imageView;
    private TextView tvtile;

    public FundBaseQualifyViewHolder(@NonNull View itemView) {
        super(itemView);
        tvtile=itemView.findViewById(R.id.tv_content);
       imageView=itemView.findViewById(R.id.iv_img);
    }

    public void setData(String str){
       tvtile.setText(str);
    }
}
