/*
 * Collects a sign-up form for one activity, checks that five text fields are not empty, and sends
 * them through ActApplyPresenter. The activity is the presenter's view, so the reply comes back
 * through onSuccess or onFail. The intent extras actId and money are read once in initView. money
 * is shown on screen and later passed to the payment page. After a successful sign-up, IsPay
 * decides whether the user goes to PayActivity with the returned order number or straight to the
 * result screen.
 */
package org.lorlavik.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ActSignUpInfo;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.pay.PayActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;

public class ActApplyActivity extends BaseActivity implements ActApplyContract.View {
    private NavToolBar navToolBar;
    private EditText editName,editIdCard,editPhone,editEmergencyPhone,editEmergencyContact;
    private CheckBox agree;
    private TextView moneyTv;
    private RadioGroup radioGroup;
    private String money,title;//报名费用 标题
    /**
     * Trimmed copies of the inputs, refreshed on every submit click before validation.
     */
    private String name,idCard,phone,emergencyPhone,emergencyContact;
    /**
     * Starts at 1, so a form submitted without touching the radio group sends 1 as the sex value.
     */
    private int gander=1;
    private ActApplyPresenter signUpPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_apply);
        initView();
    }

    private void initView() {
        // Created with this activity as its view, so replies call back onSuccess and onFail here.
        signUpPresenter=new ActApplyPresenter(this);
        navToolBar=findViewById(R.id.nav);
        editName=findViewById(R.id.edt_name);
        editIdCard=findViewById(R.id.edt_cardid);
        editEmergencyContact=findViewById(R.id.edt_emergencycontact);
        editPhone=findViewById(R.id.edt_phone);
        editEmergencyPhone=findViewById(R.id.edt_emergencyphone);
        agree=findViewById(R.id.agree);
        moneyTv=findViewById(R.id.money);
        radioGroup=findViewById(R.id.group);

        Button btn=findViewById(R.id.submit);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View rightBtn) {

            }
        });
        // Only changes to the checkbox update the submit button; before the first change it keeps
        // the enabled state set in the layout.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isAngree) {
                btn.setEnabled(isAngree);
            }
        });
        Intent intent=getIntent();
        // actId falls back to 0 when the extra is missing. money is shown as the fee and forwarded
        // to PayActivity.
        int actId=intent.getIntExtra("actId",0);
        money=intent.getStringExtra("money");
        title=intent.getStringExtra("title");
        moneyTv.setText(money);

        // R.id.man sets 1 and R.id.men sets 2; any other checked id leaves gander unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.man:     gander=1;    break;
                    case R.id.men:     gander=2;    break;
                }
            }
        });

        // Checks name, ID card, phone, emergency phone and emergency contact in that order. The
        // first empty one gets focus and a toast, and the click stops there. Input is trimmed
        // first, so "   " counts as empty.
        btn.setOnClickListener(v -> {

                        name=editName.getText().toString().trim();
                        idCard=editIdCard.getText().toString().trim();
                        phone=editPhone.getText().toString().trim();
                        emergencyPhone=editEmergencyPhone.getText().toString().trim();
                        emergencyContact=editEmergencyContact.getText().toString().trim();
                        if(name.length()==0){
                            editName.requestFocus();
                            ToastUtil.showToast("姓名不能为空");
                            return;
                        }
                        if(idCard.length()==0){
                            editIdCard.requestFocus();
                            ToastUtil.showToast("身份证不能为空");
                            return;
                        }
                        if(phone.length()==0){
                            editPhone.requestFocus();
                            ToastUtil.showToast("手机号码不能为空");
                            return;
                        }
                        if(emergencyPhone.length()==0){
                            editEmergencyPhone.requestFocus();
                            ToastUtil.showToast("紧急联系电话不能为空");
                            return;
                        }
                        if(emergencyContact.length()==0){
                            editEmergencyContact.requestFocus();
                            ToastUtil.showToast("紧急联系人不能为空");
                            return;
                        }

        // The second argument is the logged-in customer; the last is always true.
        signUpPresenter.submit(actId,Integer.valueOf(LoginUtil.getInstance().getUserId()),name,gander, idCard, phone, emergencyContact, emergencyPhone, true);
    });
}

    /**
     * The presenter calls this only for replies that report success. IsPay must equal the exact
     * string "true" to open payment. Any other value, such as "false" or "True", opens
     * ActPayResultActivity. Neither path finishes this screen.
     */
    @Override
    public void onSuccess(ActSignUpInfo signUpInfo) {
        if(signUpInfo.data.IsPay.equals("true")){
            PayActivity.startPayPage(this, money, signUpInfo.data.OrderNo, PayActivity.PayType.ACT_PAY);
        }else{
            startActivity(new Intent(this, ActPayResultActivity.class));
        }

    }

    /**
     * msg is either the server's Message from an unsuccessful reply or the message of a request
     * error, shown after a fixed prefix.
     */
    @Override
    public void onFail(String msg) {
        ToastUtil.showToast("报名失败:" + msg);
    }
}
