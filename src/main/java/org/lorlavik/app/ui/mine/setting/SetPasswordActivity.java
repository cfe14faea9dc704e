/*
 * Screen where the logged-in user sets a password: they enter a phone number, request a
 * verification code, then type the code and the new password twice and save. The send-code and
 * save taps both pass the user id from LoginUtil to a SetPasswordPresenter, which calls back into
 * the SetPasswordContract.View methods implemented here. A successful save records the flag in
 * LoginUtil, posts it on RxBus and finishes the screen. Any failure shows its message and stops
 * the code timer. The presenter is detached in onDestroy so responses that arrive later leave this
 * screen alone.
 */
package org.lorlavik.app.ui.mine.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.login.phonelogin.TimerTask;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

public class SetPasswordActivity extends BaseActivity implements SetPasswordContract.View {

    private NavToolBar navToolBar;
    private EditText mEdtPhone;
    private EditText mEdtCode;
    private EditText passwordEdit1;
    private EditText passwordEdit2;
    private TextView mTvSendCode;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private Button saveBtn;
    /**
     * Created anew on each valid send-code tap and null until then, which onFail checks before
     * stopping it.
     */
    private TimerTask timerTask;
    private SetPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    private void initView(){
        // Created before the views are looked up; it holds this activity as its view until
        // onDetach.
        presenter = new SetPasswordPresenter(this);
        navToolBar = findViewById(R.id.nav);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSendCode = findViewById(R.id.tv_code);
        passwordEdit1 = findViewById(R.id.edt_pwd);
        passwordEdit2 = findViewById(R.id.edt_pwd2);
        checkBox1 = findViewById(R.id.iv_eye);
        checkBox2 = findViewById(R.id.iv_eye2);
        saveBtn = findViewById(R.id.save_btn);

        navToolBar.setOnNavToolBarItemClickListener( new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getText().toString();
                // A number that fails ValideUtil.isMobilePhone only shows a toast: no timer starts
                // and no request is sent.
                if(!ValideUtil.isMobilePhone(phone)){
                    ToastUtil.showToast(getString(R.string.phone_number_tip));
                }else{
                    // The timer is started with 60 and the send-code TextView before the request
                    // goes out, and a failure reported through onFail stops it again.
                    timerTask = new TimerTask(60,mTvSendCode);
                    timerTask.start();
                    presenter.onSendValidCode(LoginUtil.getInstance().getUserId(),phone);
                }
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
                // Save is enabled only while the phone field holds at least one character; the
                // full checks run on the save tap.
                saveBtn.setEnabled(s.length() > 0);
            }
        });

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks the text with PasswordTransformationMethod; unchecked shows it as
                // plain text.
                if(isChecked){
                    passwordEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    passwordEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit1.postInvalidate();
                // Puts the cursor back at the end of the text after the switch, e.g. after the 8th
                // character of an 8-character password.
                CharSequence text = passwordEdit1.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
            }
        });
        // Same show/hide toggle as checkBox1, applied to the confirmation field.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    passwordEdit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    passwordEdit2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit2.postInvalidate();
                CharSequence text = passwordEdit2.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are trimmed, so outer spaces never count toward length or the
                // match check; " abc123 " becomes "abc123", six characters.
                String phone = mEdtPhone.getText().toString().trim();
                String code = mEdtCode.getText().toString().trim();
                String pwd1 = passwordEdit1.getText().toString().trim();
                String pwd2 = passwordEdit2.getText().toString().trim();
                // Checks run in order and stop at the first failure with a toast: empty phone,
                // phone rejected by ValideUtil, empty code, first password under six characters,
                // passwords not equal.
                if(phone.length() == 0){
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if(!ValideUtil.isMobilePhone(phone)){
                    ToastUtil.showToast("手机号码有误");
                    return;
                }
                if(code.length() == 0){
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                // "abc12" has length 5 and is rejected here; "abc123" passes.
                if(pwd1.length() < 6){
                    ToastUtil.showToast("密码位(6-16位)");
                    return;
                }
                if(pwd2.length() <  0){
                    ToastUtil.showToast("密码位(6-16位)");
                    return;
                }
                if(!pwd2.equals(pwd1)){
                    ToastUtil.showToast("两次密码不一致");
                    return;
                }
                // pwd2 is sent, which at this point equals pwd1.
                presenter.onSetPassword(LoginUtil.getInstance().getUserId(),phone,code,pwd2);

            }
        });
    }

    @Override
    public void showLoading() {
        // Delegates to the message-taking showLoading overload inherited from BaseActivity.
        showLoading("提交中...");
    }

    @Override
    public void onValidSuccess() {
        ToastUtil.showToast("验证码已发送,请注意查收!");
    }

    /**
     * Stores the flag in LoginUtil and posts an UpdateUserMessage with isSetPassword set, so RxBus
     * subscribers can react, then closes the screen.
     */
    @Override
    public void onSuccess() {
        ToastUtil.showToast("密码设置成功");
        LoginUtil.getInstance().isSetPassword(true);
        UpdateUserMessage updateUserMessage = new UpdateUserMessage();
        updateUserMessage.isSetPassword = true;
        RxBus.getInstance().post(updateUserMessage);
        finish();
    }

    @Override
    public void onFail(String message) {
        // Handles failures from both the code request and the save request. The timer exists only
        // after a valid send-code tap, so a save failure with no prior code request skips this
        // block.
        if(timerTask != null){
            timerTask.onFinish();
            timerTask.cancel();
        }
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's view reference; its callbacks check for null, so results that
        // arrive after this are ignored.
        super.onDestroy();
        if(presenter!=null){
            presenter.onDetach();
        }
    }
}
