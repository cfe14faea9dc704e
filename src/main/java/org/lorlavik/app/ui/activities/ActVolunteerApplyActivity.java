/*
 * Collects an emergency contact name and phone for a volunteer sign-up to one activity and hands
 * them to ActVolunteerApplyPresenter. The presenter calls the server and reports back through the
 * View callbacks implemented here. The activity id comes from the launching intent, and the agree
 * box gates the submit button. The click handler checks both fields before submitting, and
 * onDestroy detaches the presenter so a late reply does not reach a finished screen.
 */
package org.lorlavik.app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.BaseInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class ActVolunteerApplyActivity extends BaseActivity implements ActVolunteerApplyContract.View {

    private ActVolunteerApplyPresenter applyPresenter;
    private EditText edit_emergencycontact;
    private EditText edit_emergencyphone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_apply);
        initView();
    }

    private void initView() {
        applyPresenter = new ActVolunteerApplyPresenter(this);

        edit_emergencycontact = findViewById(R.id.edt_emergencycontact);
        edit_emergencyphone = findViewById(R.id.edt_emergencyphone);
        CheckBox cb = findViewById(R.id.agree);
        final Button btn = findViewById(R.id.submit);
        final NavToolBar nav = findViewById(R.id.nav);
        nav.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // Read once when the view is built; if the "actId" extra is missing this yields 0, which
        // is then sent as is.
        final int actId = getIntent().getIntExtra("actId", 0);

        // The submit button follows the agree box: ticking enables it and unticking disables it
        // again.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn.setEnabled(isChecked);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contact = edit_emergencycontact.getText().toString().trim();
                String phone = edit_emergencyphone.getText().toString().trim();
                // Fields are checked in order after trimming, so input of only spaces counts as
                // empty. The first empty field gets focus and a toast, and nothing is sent.
                if (contact.length() == 0) {
                    edit_emergencycontact.requestFocus();
                    ToastUtil.showToast("紧急联系人不能为空");
                    return;
                }

                if (phone.length() == 0) {
                    edit_emergencyphone.requestFocus();
                    ToastUtil.showToast("紧急联系电话不能为空");
                    return;
                }

                // This screen sends the logged-in customer and a commit flag of true.
                applyPresenter.submit(actId, Integer.valueOf(LoginUtil.getInstance().getUserId()), contact, phone, true);
            }
        });
    }

    @Override
    public void showLoading() {
        // Shows the base loading indicator with a submitting message; the presenter calls this
        // before each request.
        super.showLoading("提交中..");
    }

    @Override
    public void onSuccess(BaseInfo baseInfo) {
        ToastUtil.showToast("报名成功");
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.showToast("报名失败:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view makes its callbacks skip the UI when a request finishes
        // after this screen is gone.
        applyPresenter.onDetach();
    }
}
