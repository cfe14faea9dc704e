/*
 * Shows the volunteer home list, with the user's own team and the other teams both drawn by one
 * VolunteerIndexAdapter. Once the view exists it asks a VolunteerPresenter for the first page, and
 * the presenter calls back setMyTeam and setTeamList, which hand the data to the adapter.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.VolunteerIndexAdapter;
import org.lorlavik.app.util.LoginUtil;

/**
 * @description : 志愿者主界面
 */
public class VolunteerIndexFragment extends BaseFragment implements VolunteerContract.viewVolunteerIndex {
    private RecyclerView recyclerView;
    private VolunteerPresenter volunteerPresenter;
    private VolunteerIndexAdapter volunteerIndexAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volunteer_index_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its callback; it has to exist before the request at
        // the end of this method.
        volunteerPresenter = new VolunteerPresenter(this);
        volunteerIndexAdapter = new VolunteerIndexAdapter(mActivity);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        // One column, vertical and not reversed, gives a plain top-to-bottom list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1,GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(volunteerIndexAdapter);
        // Asks for page 0 with 9 items and an empty keyword; no later pages are requested here.
        volunteerPresenter.getVolunteerIndex(Integer.valueOf(LoginUtil.getInstance().getUserId()), 0,9,"");
    }

    @Override
    public void setMyTeam(VolunteerIndexInfo.MyTeamInfo myTeamInfo, boolean hasTeam) {
        volunteerIndexAdapter.setMyTeamInfo(myTeamInfo, hasTeam);
    }

    @Override
    public void setTeamList(List<VolunteerIndexInfo.TDTeamListModelinfo> list) {
        volunteerIndexAdapter.setTeamListModel(list);
    }
}
