/*
 * Lists the members of the user's own team so that join requests can be reviewed.
 * VolunteerActivity creates it, commits it at once and then calls setData, which fills the header
 * and copies each member into this fragment's list, which feeds a VolunteerTeamItemAdapter made
 * for the team. When the activity learns that an approval went through, it calls setCheckResult,
 * which marks that member as joined and hands the list to the adapter again. setData writes to
 * views found in onViewCreated, so it can only run once the view exists.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.bean.VolunteerTeamDetail;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.VolunteerTeamItemAdapter;
import org.lorlavik.app.ui.widget.NavToolBar;

public class TeamCHeckListFragment extends BaseFragment {

    private NavToolBar navToolBar;
    private TextView tv_teamname, tv_teamsign;
    private RecyclerView recyclerView;
    private VolunteerTeamItemAdapter volunteerTeamItemAdapter;
    /**
     * Id of the team on show, taken in setData; it is 0 until then.
     */
    private int teamid = 0;
    /**
     * setData appends to this list without clearing it; the activity makes a new fragment each
     * time it shows a checklist.
     */
    private List<VolunteerTeamDetail.VolunteerMemberInfo> list = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_teamchecklist_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navToolBar = (NavToolBar) view.findViewById(R.id.nav);
        tv_teamname = (TextView) view.findViewById(R.id.tv_teamname);
        tv_teamsign = (TextView) view.findViewById(R.id.tv_teamsign);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // A span count of 1 lays the members out as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The left toolbar button closes the whole activity, not just this screen.
                getActivity().finish();
            }
        });
    }

    public void setData(VolunteerIndexInfo.MyTeamInfo myTeamInfo)
    {
        tv_teamname.setText(myTeamInfo.Name);
        tv_teamsign.setText(myTeamInfo.Slogan);
        teamid = myTeamInfo.Id;
        // A new adapter is made on every setData call, bound to this team's id.
        volunteerTeamItemAdapter = new VolunteerTeamItemAdapter(mActivity, true,teamid);
        recyclerView.setAdapter(volunteerTeamItemAdapter);
        // Copies Id, CustomerLogo, IsJoinTeam and Name from each index-info member into the member
        // type the adapter takes.
        for (int i = 0; i< myTeamInfo.VolunteerList.size();i++)
        {
            VolunteerTeamDetail.VolunteerMemberInfo volunteerMemberInfo = new VolunteerTeamDetail.VolunteerMemberInfo();
            volunteerMemberInfo.Id = myTeamInfo.VolunteerList.get(i).Id;
            volunteerMemberInfo.CustomerLogo = myTeamInfo.VolunteerList.get(i).CustomerLogo;
            volunteerMemberInfo.IsJoinTeam =myTeamInfo.VolunteerList.get(i).IsJoinTeam;
            volunteerMemberInfo.Name =myTeamInfo.VolunteerList.get(i).Name;
            list.add(volunteerMemberInfo);
        }
        volunteerTeamItemAdapter.setList(list);
    }

    public void setCheckResult(int Id, boolean istrue)
    {
        // Linear search by member Id; the first match is marked joined and the loop stops, and
        // with no match the list is unchanged but still handed to the adapter.
        for (int i = 0; i<list.size();i++)
        {
            if(list.get(i).Id == Id) {
                list.get(i).IsJoinTeam = true;
                break;
            }
        }

        volunteerTeamItemAdapter.setList(list);
    }
}
