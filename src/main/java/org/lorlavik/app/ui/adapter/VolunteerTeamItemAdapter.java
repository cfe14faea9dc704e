/*
 * Shows team members in a RecyclerView in one of two modes and tracks which members the user has
 * ticked. The three-argument constructor selects button mode, where each row's button posts a
 * VolunteerEvent with operation 5, the member Id and the team id on RxBus; otherwise rows show
 * logo, name and captain flag. setList supplies the members and setCheck toggles the tick control.
 * Ticked members gather in checkmemberInfoList, which callers read through getCheckmemberInfoList.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerTeamDetail;
import org.lorlavik.app.ui.adapter.viewholder.volunteer.TeamItemViewHolder;
import org.lorlavik.app.ui.msg.volunteer.VolunteerEvent;
import org.lorlavik.app.util.RxBus;

public class VolunteerTeamItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<VolunteerTeamDetail.VolunteerMemberInfo> memberInfoList;
    /**
     * Whether rows show the tick control; changed only through setCheck and applied to every row
     * on rebind.
     */
    private boolean isshowcheckout = false;
    /**
     * Chooses button mode in onBindViewHolder; only the three-argument constructor sets it to
     * true.
     */
    private boolean isIsshowcheckout = false;

    /**
     * Members ticked through the radio buttons, matched by object equality via contains and
     * remove; setList leaves it unchanged.
     */
    private List<VolunteerTeamDetail.VolunteerMemberInfo> checkmemberInfoList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so the caller also sees ticks made after this
     * call.
     */
    public List<VolunteerTeamDetail.VolunteerMemberInfo> getCheckmemberInfoList() {
        return checkmemberInfoList;
    }

    /**
     * Sent as the event object in button mode; stays 0 when the one-argument constructor is used.
     */
    private int teamid;

    public VolunteerTeamItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Whatever isArrangetime holds, this constructor selects button mode and records the team id
     * for the events it posts.
     */
    public VolunteerTeamItemAdapter(Context context, boolean isArrangetime, int teamid) {
        this.mContext = context;
        this.teamid = teamid;
        this.isIsshowcheckout = true;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.volunteer_team_item_layout, null);
        return new TeamItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int postion) {
        TeamItemViewHolder teamItemViewHolder = (TeamItemViewHolder) viewHolder;
        // Plain mode shows the captain flag; button mode shows the IsJoinTeam state on the button
        // instead.
        if (!isIsshowcheckout) {
            teamItemViewHolder.setData(memberInfoList.get(postion).CustomerLogo, memberInfoList.get(postion).Name, memberInfoList.get(postion).IsTeamCaptain);
        } else {
            teamItemViewHolder.setBtnData(memberInfoList.get(postion).CustomerLogo, memberInfoList.get(postion).Name, memberInfoList.get(postion).IsJoinTeam);
            // A fresh listener is set on every bind so the click posts the Id of the member now
            // bound to this reused row.
            teamItemViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VolunteerEvent volunteerEvent = new VolunteerEvent();
                    volunteerEvent.setOperation(5);
                    volunteerEvent.setId(memberInfoList.get(postion).Id);
                    volunteerEvent.setObject(teamid);
                    RxBus.getInstance().post(volunteerEvent);
                }
            });
        }
        // Visibility of the tick control follows the adapter-wide flag, not the individual member.
        teamItemViewHolder.setCheck(isshowcheckout);
        // A reused row shows whether its own member is checked, without telling the last
        // member's listener.
        teamItemViewHolder.radioButton.setOnCheckedChangeListener(null);
        teamItemViewHolder.radioButton.setChecked(checkmemberInfoList.contains(memberInfoList.get(postion)));
        teamItemViewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    // Because the listener was detached while the check state was restored, a
                    // rebind cannot add the same member a second time.
                    checkmemberInfoList.add(memberInfoList.get(postion));
                } else {
                    checkmemberInfoList.remove(memberInfoList.get(postion));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberInfoList == null ? 0 : memberInfoList.size();
    }

    /**
     * Ticked members stay in checkmemberInfoList while the control is hidden and reappear ticked
     * when it is shown again.
     */
    public void setCheck(boolean showCheck) {
        this.isshowcheckout = showCheck;
        notifyDataSetChanged();
    }

    /**
     * Kept by reference; passing null makes getItemCount return 0.
     */
    public void setList(List<VolunteerTeamDetail.VolunteerMemberInfo> list) {
        this.memberInfoList = list;
        notifyDataSetChanged();
    }
}
