/*
 * Hosts every volunteer screen in one fragment container and switches between them. On create it
 * asks the presenter for the user's volunteer state, after a login round trip if needed, and
 * listens on RxBus for VolunteerEvent, whose operation code picks a screen or a presenter request.
 * Presenter results come back through the VolunteerContract.view methods, which replace the
 * container's fragment. Approving a member spans two calls: operation 5 stores the member id in
 * teamcoumterid before the request, and setAgreeJoinTeam later reads it to update the checklist
 * fragment.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.CheckedVolunteerInfo;
import org.lorlavik.app.bean.VolunteerIndexInfo;
import org.lorlavik.app.bean.VolunteerTeamDetail;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

/**
 * @description : 志愿者界面
 */
public class VolunteerActivity extends BaseActivity implements VolunteerContract.view {

    private FrameLayout frameLayout;
    private VolunteerPresenter volunteerPresenter;

    private FragmentManager fragmentManager;

    private VolunteerIndexFragment volunteerIndexFragment;
    private ApplyVolunteerFragment applyVolunteerFragment;
    private VolunteerTeamDetailFragment volunteerTeamDetailFragment;
    private VolunteerCreateTeamFragment volunteerCreateTeamFragment;
    private VolunteerSuccessFragment volunteerSuccessFragment;
    private TeamCHeckListFragment teamCHeckListFragment;
    /**
     * Member id from the latest operation 5 event, read by setAgreeJoinTeam when the approval
     * result arrives.
     */
    private int teamcoumterid = 0;
    private Disposable volunteerEventDisposable;
    /**
     * Set only when init has to wait for a login.
     */
    private Disposable loginDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer);
        fragmentManager = this.getSupportFragmentManager();
        // Made before init, which uses it straight away.
        volunteerPresenter = new VolunteerPresenter(this);
        init();
        // Operation codes: 0 asks for a team's detail, 1 shows the index, 2 the success screen, 3
        // the team-creation form, 4 asks for a team's checklist, and 5 approves a member; other
        // codes are ignored.
        volunteerEventDisposable = RxBus.getInstance().toObservable(VolunteerEvent.class).subscribe(new Consumer<VolunteerEvent>() {
            @Override
            public void accept(VolunteerEvent volunteerEvent) throws Exception {
                if(volunteerEvent.getOperation() == 0)
                {
                    // The user id string is parsed to an int; the reply arrives in
                    // setVolunteerTeamDetail.
                    volunteerPresenter.getVolunteerTeamDetail(Integer.valueOf(LoginUtil.getInstance().getUserId()),volunteerEvent.getId());
                }else if(volunteerEvent.getOperation() == 1)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    volunteerIndexFragment = new VolunteerIndexFragment();
                    fragmentTransaction.replace(R.id.fragment, volunteerIndexFragment);
                    // commitAllowingStateLoss lets the swap go ahead even after the activity has
                    // saved its state, in which case the swap is not kept in that saved state.
                    fragmentTransaction.commitAllowingStateLoss();
                }else if(volunteerEvent.getOperation() == 2)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    volunteerSuccessFragment = new VolunteerSuccessFragment();
                    fragmentTransaction.replace(R.id.fragment, volunteerSuccessFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }else if(volunteerEvent.getOperation() == 3)
                {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    volunteerCreateTeamFragment = new VolunteerCreateTeamFragment();
                    fragmentTransaction.replace(R.id.fragment, volunteerCreateTeamFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }else if(volunteerEvent.getOperation() == 4)
                {
                    // The reply arrives in setVolunteerTeamChecklst.
                    volunteerPresenter.getTeamCHeckList(Integer.valueOf(LoginUtil.getInstance().getUserId()),volunteerEvent.getId());
                }else if(volunteerEvent.getOperation() == 5){
                    // Stored before the request so that setAgreeJoinTeam can find the member when
                    // the reply comes back.
                    teamcoumterid = volunteerEvent.getId();
                    // The event object's text, parsed as an int, is passed as the team id, so a
                    // non-numeric object throws NumberFormatException here.
                    volunteerPresenter.getAgreeJoinTeam(Integer.valueOf(LoginUtil.getInstance().getUserId()),Integer.parseInt(volunteerEvent.getObject().toString()), volunteerEvent.getId());
                }
            }
        });

    }

    /**
     * When not logged in, this opens the login page, and the screen loads once that login
     * succeeds.
     */
    private void init() {

        if(LoginUtil.getInstance().isLogin())
        {
            // The reply arrives in CheckedVolunteerRescult, which picks the first screen.
            volunteerPresenter.CheckedVolunteer(Integer.valueOf(LoginUtil.getInstance().getUserId()));
        }else {
            // One-shot wait: the first UpdateUserMessage disposes of this subscription and reruns
            // init, which subscribes and opens the login page again if the user is still logged
            // out.
            loginDisposable = RxBus.getInstance().toObservable(UpdateUserMessage.class).subscribe(new Consumer<UpdateUserMessage>() {
                @Override
                public void accept(UpdateUserMessage updateUserMessage) throws Exception {
                    loginDisposable.dispose();
                    init();
                }
            });
            LoginActivity.startLoginPage(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen must not act on later events.
        volunteerEventDisposable.dispose();
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }

    @Override
    public void CheckedVolunteerRescult(CheckedVolunteerInfo.VolunteerStatus volunteerStatus) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // CheckedState 2 opens the index; any other value goes to ApplyVolunteerFragment as its
        // "rescult" argument.
        if(volunteerStatus.CheckedState == 2) {
            volunteerIndexFragment = new VolunteerIndexFragment();
            fragmentTransaction.replace(R.id.fragment, volunteerIndexFragment);
        }else{
            applyVolunteerFragment = new ApplyVolunteerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("rescult", volunteerStatus.CheckedState);
            applyVolunteerFragment.setArguments(bundle);
            // Replaces, so a recreated screen does not keep its restored form under the new one.
            fragmentTransaction.replace(R.id.fragment, applyVolunteerFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setVolunteerTeamDetail(VolunteerTeamDetail.Data data) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        volunteerTeamDetailFragment = new VolunteerTeamDetailFragment();
        fragmentTransaction.replace(R.id.fragment, volunteerTeamDetailFragment);
        // commitNow runs the transaction synchronously, so the fragment has been added before
        // setData, which writes to its views, is called.
        fragmentTransaction.commitNowAllowingStateLoss();
        volunteerTeamDetailFragment.setData(data);
    }

    @Override
    public void setVolunteerTeamChecklst(VolunteerIndexInfo.MyTeamInfo myTeamInfo) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        teamCHeckListFragment = new TeamCHeckListFragment();
        fragmentTransaction.replace(R.id.fragment, teamCHeckListFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
        // Same order as above: the checklist's views must exist before setData fills them.
        teamCHeckListFragment.setData(myTeamInfo);
    }

    @Override
    public void setAgreeJoinTeam(int rescult) {
        // 0 counts as success; teamCHeckListFragment must have been set by an earlier
        // setVolunteerTeamChecklst.
        if(rescult == 0)
        {
            teamCHeckListFragment.setCheckResult(teamcoumterid,true);
            ToastUtil.showToast("已经加入");
        }else{
            ToastUtil.showToast("审核失败");
        }
    }
}
