/*
 * Shows team members' logos, one row per entry of the list given to setVolunteerDetailInfoList.
 * Each row is bound through MyTeamMemberViewHolder.setimg with that entry's CustomerLogo.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.adapter.viewholder.volunteer.MyTeamMemberViewHolder;

public class MyTeammemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<VolunteerIndexInfo.VolunteerDetailInfo> volunteerDetailInfoList;

    /**
     * Keeps the caller's list itself and redraws all rows; null yields no rows through
     * getItemCount.
     */
    public void setVolunteerDetailInfoList(List<VolunteerIndexInfo.VolunteerDetailInfo> customerImg) {
        this.volunteerDetailInfoList = customerImg;
        notifyDataSetChanged();
    }

    public MyTeammemberAdapter(Context context) {
        this.mContext = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.volunteer_myteammember_layout,null);
        return new MyTeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyTeamMemberViewHolder myTeamMemberViewHolder = (MyTeamMemberViewHolder) holder;
        // Only the logo is bound; the adapter's context is handed on along with it.
        myTeamMemberViewHolder.setimg(mContext,volunteerDetailInfoList.get(position).CustomerLogo);
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return volunteerDetailInfoList == null ? 0 :volunteerDetailInfoList.size();
    }
}
