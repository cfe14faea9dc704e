/*
 * Shows the volunteer application screen for the check state that the activity passes in the
 * "rescult" argument. State 0 shows a tappable prompt that reveals the application form, and any
 * other state shows that state's text from VolunteerCheckStatusType. Submitting runs the form
 * through a chain of checks, then hands the fields to a VolunteerPresenter created with this
 * fragment as its callback. The presenter answers through success, which hides the form and shows
 * a waiting message, or through error, which toasts the server message.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.adapter.VolunteerCheckStatusType;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class ApplyVolunteerFragment extends BaseFragment implements VolunteerContract.viewVolunteerRescult{

    private static final String TAG = "ApplyVolunteerFragment";
    private TextView textView;
    private RelativeLayout layout_info;
    /**
     * Container of the application form; it and layout_info, which holds the tip text, are shown
     * one at a time.
     */
    private View addvoluntee;
    private VolunteerPresenter volunteerPresenter;

    //申请志愿者信息
    private EditText edt_name, edt_cardid,edt_address,edt_addressinfo,edt_emergencycontact,edt_emergencyphone,edt_phone;
    private CheckBox ch_agree;
    private RadioGroup rg_sex;
    private Button btn_commit;
    /**
     * 1 for the man button and 2 for the woman button; it starts at 1, so an untouched radio group
     * submits as 1.
     */
    private  int sex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_applyvolunteer_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from building the presenter or reading the argument, including an absent
        // arguments bundle, is only printed, so the view stays as inflated with no listeners.
        try {
            volunteerPresenter = new VolunteerPresenter(this);
            // VolunteerActivity puts the server's CheckedState here, and only for states other
            // than 2, which it sends to the index screen instead.
            init(this.getArguments().getInt("rescult"), view);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void init(int rescult, View view)
    {
        layout_info = view.findViewById(R.id.layout_info);
        addvoluntee = view.findViewById(R.id.addvoluntee);

        textView = (TextView)view.findViewById(R.id.tv_tips);
        if(rescult == 0) {
            SpannableStringBuilder messagebuilder = new SpannableStringBuilder("现在还不是志愿者，申请成为志愿者");
            // The text is 16 characters: indices 0 to 7 (end 8) are the "not a volunteer yet"
            // clause in black, index 8 is the comma left uncoloured, and 9 to 15 (end 16) are the
            // "apply" prompt in red.
            messagebuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messagebuilder.setSpan(new ForegroundColorSpan(Color.RED), 9, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(messagebuilder);

            // Tapping the tip swaps the tip layout for the form; success() removes this listener
            // so the form can't be reopened.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_info.setVisibility(View.GONE);
                    addvoluntee.setVisibility(View.VISIBLE);
                }
            });

            // The form fields are looked up only in state 0; in other states they stay null and
            // the commit button gets no listener.
            edt_name = (EditText) view.findViewById(R.id.edt_name);
            edt_cardid = (EditText) view.findViewById(R.id.edt_cardid);
            edt_address = (EditText)view.findViewById(R.id.edt_address);
            edt_addressinfo = (EditText) view.findViewById(R.id.edt_addressinfo);
            edt_emergencycontact = (EditText)view.findViewById(R.id.edt_emergencycontact);
            edt_emergencyphone = (EditText) view.findViewById(R.id.edt_emergencyphone);
            ch_agree = view.findViewById(R.id.ch_agree);
            edt_phone = (EditText)view.findViewById(R.id.edt_phone);
            rg_sex = (RadioGroup) view.findViewById(R.id.rg_sex);
            rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id leaves sex unchanged.
                    if (checkedId==R.id.tbn_man) {
                        sex = 1;
                    }else if (checkedId == R.id.tbn_woman) {
                        sex = 2;
                    }
                }
            });


            btn_commit = (Button)view.findViewById(R.id.btn_commit);
            btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addvolunteer();
                }
            });
        }else{
            // No click listener is set here, so in these states the form cannot be opened.
            textView.setText(VolunteerCheckStatusType.getTypeStr(rescult));
        }

        // The form starts hidden in every state and appears only through the tip's click listener.
        addvoluntee.setVisibility(View.GONE);
    }

    private void addvolunteer()
    {

        // Checks run in this order and the first failure toasts and returns, so each tap shows at
        // most one message.
        if(!ch_agree.isChecked())
        {
            ToastUtil.showToast("安全协议必须要勾选");
            return;
        }
        if(TextUtils.isEmpty(edt_name.getText().toString()))
        {
            ToastUtil.showToast("姓名不能为空");
            return;
        }
        if(TextUtils.isEmpty(edt_phone.getText().toString()))
        {
            ToastUtil.showToast("电话号码不能为空");
            return;
        }

        if(TextUtils.isEmpty(edt_cardid.getText().toString()))
        {
            ToastUtil.showToast("身份证号不能为空");
            return;
        }

        if(TextUtils.isEmpty(edt_address.getText().toString()))
        {
            ToastUtil.showToast("地址区域不能为空");
            return;
        }

        if(TextUtils.isEmpty(edt_addressinfo.getText().toString()))
        {
            ToastUtil.showToast("详细地址不能为空");
            return;
        }


        if(TextUtils.isEmpty(edt_emergencycontact.getText().toString()))
        {
            ToastUtil.showToast("紧急联系人不能为空");
            return;
        }

        if(TextUtils.isEmpty(edt_emergencyphone.getText().toString()))
        {
            ToastUtil.showToast("紧急联系人电话号码不能为空");
            return;
        }

        // The user id string from LoginUtil is parsed here, so a non-numeric id throws
        // NumberFormatException. Region and detail are joined with no separator, e.g. "A区" and
        // "1号" become "A区1号", and true is passed as isSubmit.
        volunteerPresenter.AddVolunteer(Integer.parseInt(LoginUtil.getInstance().getUserId()),edt_name.getText().toString(),sex,edt_cardid.getText().toString(), edt_phone.getText().toString(),edt_address.getText().toString()+""+edt_addressinfo.getText().toString(),edt_emergencycontact.getText().toString(),edt_emergencyphone.getText().toString(),true);

    }

    @Override
    public void success() {
        // Shows the tip again with the review-in-progress message and drops its click listener,
        // leaving the form hidden.
        layout_info.setVisibility(View.VISIBLE);
        addvoluntee.setVisibility(View.GONE);
        textView.setText("工作人员正在审核，请耐心等待");
        textView.setOnClickListener(null);
    }

    @Override
    public void error(int Code, String messgae) {
        // The code is ignored; the message follows the "提交失败," prefix.
        ToastUtil.showToast("提交失败,"+messgae);
    }
}
