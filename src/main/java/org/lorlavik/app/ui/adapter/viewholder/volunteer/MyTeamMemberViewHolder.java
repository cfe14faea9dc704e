/*
 * Holds one team-member avatar in a list row and loads its image from a URL through ImageUtil.
 */
package org.lorlavik.app.ui.adapter.viewholder.volunteer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.msg.volunteer.CircleImageView;
import org.lorlavik.app.util.ImageUtil;

public class MyTeamMemberViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private CircleImageView circleImageView;

    /**
     * Exposes the avatar view so callers can act on it directly.
     */
    public CircleImageView getCircleImageView() {
        return circleImageView;
    }

    public MyTeamMemberViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        circleImageView = (CircleImageView) itemView.findViewById(R.id.iv_img);
    }

    /**
     * The image loads with the context captured from the item view at construction, not with the
     * context argument.
     */
    public void setimg(Context context, String imgUrl){
        ImageUtil.loadImg(mContext,imgUrl,circleImageView);
    }
}
