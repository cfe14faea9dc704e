/*
 * Shows one volunteer team on the volunteer index: a head image loaded from a URL, the name, the
 * slogan and the member count. All four are read from the team model passed to setData, and the
 * views are looked up once in the constructor.
 */
package org.lorlavik.app.ui.adapter.viewholder.volunteer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.annotation.Nullable;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.util.ImageUtil;

public class VolunteerIndexTeamViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView tv_teamname,tv_teamtips,tv_membernum;
    private ImageView iv_img;
    public VolunteerIndexTeamViewHolder(@Nullable View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        tv_teamname = (TextView) itemView.findViewById(R.id.tv_teamname);
        tv_teamtips = (TextView) itemView.findViewById(R.id.tv_teamtips);
        tv_membernum = (TextView) itemView.findViewById(R.id.tv_membernum);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
    }

    public void setData(VolunteerIndexInfo.TDTeamListModelinfo teamListModelinfo){
        ImageUtil.loadImg(mContext,teamListModelinfo.HeadImageUrl,iv_img);
        tv_teamname.setText(teamListModelinfo.Name);
        tv_teamtips.setText(teamListModelinfo.Slogan);
        // Converted to a string first, because an int passed straight to setText is taken as a
        // string resource id rather than as text to show.
        tv_membernum.setText(String.valueOf(teamListModelinfo.VolunteerNumber));
    }
}
