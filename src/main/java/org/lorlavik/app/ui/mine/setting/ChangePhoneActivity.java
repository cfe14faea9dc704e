/*
 * Checks the logged-in user's stored phone number with a verification code, then moves on to
 * BindPhoneActivity. Tapping the send label starts a TimerTask built with 60 and that label, and
 * asks the presenter for a code. Submitting sends the number together with the typed code. On
 * success this screen closes and BindPhoneActivity opens. Both requests use the number held by
 * LoginUtil; the phone field only shows a formatted copy and gates the button.
 */
package org.lorlavik.app.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.login.phonelogin.TimerTask;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneContract.View {
    private NavToolBar navToolBar;
    private EditText mEdtPhone;
    private EditText mEdtCode;
    private TextView mTvSendCode;
    private Button mBtn;

    private ChangePhonePresenter presenter;

    private TimerTask timerTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        initView();
    }

    private void initView() {
        navToolBar=findViewById(R.id.nav);
        mEdtPhone=findViewById(R.id.edt_phone);
        mEdtCode=findViewById(R.id.edt_code);
        mTvSendCode=findViewById(R.id.tv_code);
        mBtn=findViewById(R.id.save_btn);
        presenter=new ChangePhonePresenter(this);

        // The handlers below never read this field back, so editing it changes nothing that is
        // sent.
        mEdtPhone.setText(ValideUtil.formatPhone(LoginUtil.getInstance().getUserPhone()));


        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field is not watched, so an empty code is caught only by the click
                // handler.
                mBtn.setEnabled(s.length()>0);
            }
        });

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=LoginUtil.getInstance().getUserPhone();
                if(!ValideUtil.isMobilePhone(phone)){
                    ToastUtil.showToast(getString(R.string.phone_number_tip));
                }
                else{
                    // The countdown starts before the request, without waiting for its response,
                    // and each tap replaces the stored TimerTask reference.
                    timerTask = new TimerTask(60, mTvSendCode);
                    timerTask.start();
                    presenter.getValidCode(phone);
                }
            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=LoginUtil.getInstance().getUserPhone();
                String code=mEdtCode.getText().toString().trim();
                // The stored number is checked for emptiness and format again, since it does not
                // come from the field. After that the trimmed code must be non-empty.
                if(phone.length()==0){
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if(!ValideUtil.isMobilePhone(phone)){
                    ToastUtil.showToast("手机号码有误");
                    return;
                }
                if(code.length()==0){
                    ToastUtil.showToast("验证不能为空");
                    return;
                }
                presenter.onValid(phone,code);
            }
        });
    }



    @Override
    public void showLoading() {
        super.showLoading("请稍后...");
    }

    @Override
    public void onSendValidSuccess() {
        ToastUtil.showToast("验证码已发送,请注意查收!");
    }

    @Override
    public void onSuccess() {
        // This screen is finished as the binding screen opens, so going back from
        // BindPhoneActivity does not return here.
        finish();
        Intent intent=new Intent(this,BindPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFail(String message) {
        // A failure from either request, sending the code or checking it, ends and cancels the
        // countdown if one was started, before the message is shown.
        if(timerTask!=null) {
            timerTask.onFinish();
            timerTask.cancel();
        }
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.onDetach();
        }
    }
}
