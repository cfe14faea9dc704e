/*
 * Binds a phone number to the account. Tapping send-code checks the number, starts a 60-second
 * TimerTask on the send-code view and asks the presenter for a code. Saving checks the phone and
 * code and asks the presenter to bind them. Results come back through BindPhoneContract.View: on
 * success the screen finishes and posts an UpdateUserMessage carrying the phone, and on any
 * failure the timer is stopped and the message shown. onDestroy detaches the presenter so late
 * responses are ignored.
 */
package org.lorlavik.app.ui.mine.setting;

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
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

/**
 * @description: 绑定手机
 */

public class BindPhoneActivity extends BaseActivity implements BindPhoneContract.View {
    private NavToolBar navToolBar;
    private Button mBtn;
    private EditText mEdtPhone, mEdtCode;
    private TextView mTvSendCode;
    private BindPhonePresenter presenter;

    /**
     * Null until the first valid send; each valid send creates a new one, and onFail stops
     * whichever is current.
     */
    private TimerTask timerTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    private void initView() {
        navToolBar = findViewById(R.id.nav);
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSendCode = findViewById(R.id.tv_code);
        mBtn = findViewById(R.id.save_btn);

        presenter = new BindPhonePresenter(this);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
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
                // Only the phone field controls the button; an empty code is caught by the save
                // handler instead.
                mBtn.setEnabled(s.length() > 0);
            }
        });

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mEdtPhone.getText().toString();

                // An invalid number starts no timer and sends no request.
                if (!ValideUtil.isMobilePhone(phone)) {
                    ToastUtil.showToast(getString(R.string.phone_number_tip));
                } else {
                    // The timer starts before the request, so onFail has one to stop if sending
                    // fails.
                    timerTask = new TimerTask(60L, mTvSendCode);
                    timerTask.start();

                    //开始发送验证码
                    presenter.getValidCode(phone);

                }
            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed here, while the send-code handler uses the phone text
                // untrimmed.
                String phone = mEdtPhone.getText().toString().trim();
                String code = mEdtCode.getText().toString().trim();

                // Checks run in order (empty phone, phone format, empty code), and each failure
                // stops with its own toast before any request is made.
                if (phone.length() == 0) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }

                if (!ValideUtil.isMobilePhone(phone)) {
                    ToastUtil.showToast("手机号码有误");
                    return;
                }

                if (code.length() == 0) {
                    ToastUtil.showToast("验证不能为空");
                    return;
                }

                presenter.onBindPhone(phone, code);
            }
        });
    }

    @Override
    public void showLoading() {
        // Supplies the contract's showLoading with a fixed message; hideLoading is not defined
        // here, so it is the one inherited from BaseActivity.
        super.showLoading("请稍后...");
    }

    @Override
    public void onSendValidSuccess() {
        ToastUtil.showToast("验证码已发送,请注意查收!");

    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("绑定成功");

        // finish only schedules closing, so the phone field can still be read below for the
        // message.
        finish();

        UpdateUserMessage message = new UpdateUserMessage();
        message.phone = mEdtPhone.getText().toString().trim();
        RxBus.getInstance().post(message);
    }

    @Override
    public void onFail(String message) {
        // Both code-send and bind failures arrive here; the countdown is ended through onFinish
        // and then cancelled.
        if (timerTask != null) {
            timerTask.onFinish();
            timerTask.cancel();
        }
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter's pending callbacks skip this finished activity.
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
