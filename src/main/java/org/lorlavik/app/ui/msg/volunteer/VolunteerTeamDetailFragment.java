/*
 * Shows one volunteer team, with its name, slogan, member count and member list, and lets the user
 * remove members or disband the team. setData fills the screen and keeps the member list and team
 * id that the later actions use. The edit label switches between a normal mode and a remove mode,
 * and in remove mode the adapter is put into checking via setCheck(true). isoperation decides what
 * the shared confirmation dialog does: disband when true, removal of the checked members when
 * false. The presenter reports back through success and error, and a successful disband is
 * announced on RxBus.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.VolunteerTeamDetail;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.VolunteerTeamItemAdapter;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

public class VolunteerTeamDetailFragment extends BaseFragment implements VolunteerContract.viewVolunteerRescult {
    /**
     * Team id taken from setData, and 0 until then. It is sent with the disband, remove and review
     * events.
     */
    private int teamid = 0;
    private VolunteerPresenter volunteerPresenter;
    /**
     * Decides the dialog's action: it is set true by an exit item in the popup and false on
     * entering remove mode.
     */
    private boolean isoperation = false;
    private PopupWindow popupWindow;
    private Context mContext;
    private RecyclerView recyclerView;
    private VolunteerTeamItemAdapter volunteerTeamItemAdapter;
    private TextView tv_teamname, tv_teamsign, tv_teammember, tv_edit;
    /**
     * The list from setData, which is also handed to the adapter. Confirmed removals shorten it
     * before the server answers, and success then shows its new size.
     */
    private List<VolunteerTeamDetail.VolunteerMemberInfo> memberInfoList;
    private NavToolBar navToolBar;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volunteer_myteamdetail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        navToolBar = (NavToolBar) view.findViewById(R.id.nav);
        tv_teamname = (TextView) view.findViewById(R.id.tv_teamname);
        tv_teamsign = (TextView) view.findViewById(R.id.tv_teamsign);
        tv_teammember = (TextView) view.findViewById(R.id.tv_teammember);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        volunteerPresenter = new VolunteerPresenter(this);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(View v) {
                showPopupWindow(v);
            }
        });

        // While the label holds the text that setEdit writes, a tap enters remove mode. Once
        // setRemove has changed the label, a tap asks the user to confirm the deletion instead.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().equals("编辑")) {
                    setRemove();
                } else {
                    showNormalDialog("确定是否需要删除?");
                }
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().equals("编辑")) {
                    setRemove();
                } else {
                    showNormalDialog("确定是否需要删除?");
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // 设置适配器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        // A grid with a span count of 1 lays the members out as a single column.
        recyclerView.setLayoutManager(gridLayoutManager);
        volunteerTeamItemAdapter = new VolunteerTeamItemAdapter(mContext);
        recyclerView.setAdapter(volunteerTeamItemAdapter);

        // The header stays blank until setData supplies the team.
        tv_teamname.setText("");
        tv_teamsign.setText("");
        tv_teammember.setText("");
    }

    /**
     * One dialog serves both disband and removal. The positive button reads isoperation when it is
     * pressed, so the value set just before the dialog was shown decides which request is sent.
     */
    private void showNormalDialog(String content) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setMessage(content);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isoperation) {
                            volunteerPresenter.disbandTeam(Integer.valueOf(LoginUtil.getInstance().getUserId()), teamid);
                        } else {
                            List<VolunteerTeamDetail.VolunteerMemberInfo> checkmemberInfoList =
                                    volunteerTeamItemAdapter.getCheckmemberInfoList();
                            // With nothing checked, confirming sends no request and the label
                            // stays in remove mode.
                            if (checkmemberInfoList.size() > 0) {
                                String ids = "";
                                for (int i = 0; i < checkmemberInfoList.size(); i++) {
                                    // Builds the comma-joined id string while dropping each
                                    // checked member from memberInfoList. For checked ids 3 and 8
                                    // the loop gives "3,8," and the trim below leaves "3,8".
                                    ids = ids + checkmemberInfoList.get(i).Id + ",";
                                    memberInfoList.remove(checkmemberInfoList.get(i));
                                }
                                // strip the trailing comma
                                if (ids.length() > 1) {
                                    ids = ids.substring(0, ids.length() - 1);
                                }
                                // The screen is redrawn only in success(), and by then
                                // memberInfoList has already been shortened above.
                                volunteerPresenter.removeVolunteer(Integer.valueOf(LoginUtil.getInstance().getUserId()), teamid, ids);

                            }
                        }
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel returns the label, its icon and the adapter to normal mode,
                        // whether the dialog was for a removal or a disband.
                        setEdit();
                    }
                });
        normalDialog.show();
    }

    private void setRemove() {
        // memberInfoList is null until setData() has run, and a tap before then does nothing. A
        // team with one member cannot enter remove mode.
        if (memberInfoList == null) {
            return;
        }
        if (memberInfoList.size() <= 1) {
            ToastUtil.showToast("只有一个成员不能移除，请解散");
        } else {
            // Marks the next confirmation as a removal, then switches the label to its red remove
            // state and turns on checking in the adapter.
            isoperation = false;
            tv_edit.setCompoundDrawables(getResources().getDrawable(R.drawable.ic_remove), null, null, null);
            tv_edit.setText("删除");
            tv_edit.setTextColor(0xffff0000);
            volunteerTeamItemAdapter.setCheck(true);
        }

    }

    /**
     * Restores the normal label with black text and turns checking off in the adapter. It is
     * called only from the dialog's cancel button.
     */
    private void setEdit() {
        tv_edit.setCompoundDrawables(getResources().getDrawable(R.drawable.ic_edit), null, null, null);
        tv_edit.setText("编辑");
        tv_edit.setTextColor(0xff000000);
        volunteerTeamItemAdapter.setCheck(false);
    }

    /**
     * Inflates a fresh menu each time it opens. Both review items, the icon and the text, post
     * operation 4 with the team id and close the menu. Both exit items mark the next confirmation
     * as a disband and open the dialog.
     */
    private void showPopupWindow(View parent) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.volunteeraddlayout, null);
        inflate.findViewById(R.id.iv_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolunteerEvent event1 = new VolunteerEvent();
                event1.setId(teamid);
                event1.setOperation(4);
                RxBus.getInstance().post(event1);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.tv_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolunteerEvent event1 = new VolunteerEvent();
                event1.setId(teamid);
                event1.setOperation(4);
                RxBus.getInstance().post(event1);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isoperation = true;
                showNormalDialog("确定是否需要解散本群?");
            }
        });
        inflate.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isoperation = true;
                showNormalDialog("确定是否需要解散本群?");
            }
        });

        // The last argument makes the window focusable. The touch interceptor returns false, so it
        // consumes no touches and they are handled as usual.
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Must run before the edit label or any removal can work, because memberInfoList stays null
     * and teamid stays 0 until it does. For a team of 5, the member label ends with (5).
     */
    public void setData(VolunteerTeamDetail.Data data) {
        memberInfoList = data.VolunteerList;
        teamid = data.Id;
        tv_teamname.setText(data.Name);
        tv_teamsign.setText(data.Slogan);
        tv_teammember.setText("团队成员(" + data.VolunteerList.size() + ")");
        volunteerTeamItemAdapter.setList(data.VolunteerList);
    }

    /**
     * After a disband, operation 1 is posted on RxBus. After a removal, the count and the adapter
     * get the list already shortened in the confirm handler.
     */
    @Override
    public void success() {
        if (isoperation) {
            VolunteerEvent event1 = new VolunteerEvent();
            event1.setOperation(1);
            RxBus.getInstance().post(event1);
        } else {
            // Uses the size left after the local removals; for example, 5 members with 2 confirmed
            // for removal shows (3).
            tv_teammember.setText("团队成员(" + memberInfoList.size() + ")");
            volunteerTeamItemAdapter.setList(memberInfoList);
        }
    }

    @Override
    public void error(int code, String msg) {
        // Shows whatever message the presenter passed, which is either the server's Message or the
        // exception's message.
        ToastUtil.showToast(msg);
    }
}
