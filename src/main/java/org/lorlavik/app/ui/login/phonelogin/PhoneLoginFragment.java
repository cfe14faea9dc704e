/*
 * Runs the phone-number login screen: it reads the phone, code and invite fields, checks them
 * locally, and hands requests to a PhoneLoginPresenter created in onCreate. Sending a code first
 * starts a 60-second TimerTask countdown on the send-code text, then asks the presenter to send.
 * The presenter reports back through the View callbacks on the main thread. Any failure callback,
 * from sending a code or from logging in, resets and cancels that countdown so the user can ask
 * again. The hosting activity must implement OnFragmentInteractionListener, which receives the
 * successful login result and the switch to the other login mode.
 */
package org.lorlavik.app.ui.login.phonelogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoginResult;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.login.OnFragmentInteractionListener;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginContract.View {
    private NavToolBar navToolBar;
    private EditText mEdtPhone;
    private EditText mEdtCode;
    private TextView mTvSendCode;
    private EditText mEdtInvite;
    private Button mBtnLogin;
    private TextView mTvChange;
    private OnFragmentInteractionListener mListener;

    private PhoneLoginPresenter mLoginPresenter;
    /**
     * Holds the countdown started by the latest send-code tap; it stays null until the first valid
     * send, which is why onLoginFail checks it.
     */
    private TimerTask timerTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginPresenter = new PhoneLoginPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navToolBar = (NavToolBar) view.findViewById(R.id.nav);
        mEdtPhone = (EditText)view.findViewById(R.id.edt_phone);
        mEdtCode = (EditText)view.findViewById(R.id.edt_code);
        mTvSendCode = (TextView)view.findViewById(R.id.tv_code);
        mEdtInvite = (EditText)view.findViewById(R.id.edt_invite);
        mBtnLogin = (Button)view.findViewById(R.id.btn_login);
        mTvChange = (TextView)view.findViewById(R.id.tv_switch);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(android.view.View v) {
                getActivity().finish();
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
                // The login button follows only whether the phone field has any text; the code
                // field is checked at click time instead.
                mBtnLogin.setEnabled(s.length() > 0);
            }
        });

        mTvChange.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener != null) {
                    mListener.onNormalLoginStart();
                }
            }
        });

        mTvSendCode.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String phone = mEdtPhone.getText().toString();

                // An invalid number only shows a tip: no countdown starts and no request is sent.
                if (!ValideUtil.isMobilePhone(phone)) {
                    ToastUtil.showToast(getString(R.string.phone_number_tip));
                } else {
                    // The countdown starts before the request, so the send-code text is disabled
                    // at once and repeat taps are blocked while the request is in flight.
                    timerTask = new TimerTask(60,mTvSendCode);
                    timerTask.start();
                    mLoginPresenter.getValideCode(phone);
                }
            }
        });

        mBtnLogin.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String phone = mEdtPhone.getText().toString();
                String code =mEdtCode.getText().toString();
                // Only emptiness is checked here; the code itself is judged by the server, and the
                // invite code may be left empty.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) ){
                    ToastUtil.showToast("请输入正确的号码或者验证码");
                } else {
                    String inviteCode = mEdtInvite.getText().toString().trim();
                    mLoginPresenter.PhoneLogin(phone,code,inviteCode);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so later listener calls never meet a host of the wrong type;
        // mListener is set only here.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        } else {
            mListener = (OnFragmentInteractionListener)context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter clears its view reference, so network results that arrive after
        // the fragment is destroyed are dropped instead of touching dead views.
        mLoginPresenter.onDetach();
    }

    public static PhoneLoginFragment getInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login_layout;
    }

    @Override
    public void showLoading() {
        super.showLoading("登陆中...");
    }

    @Override
    public void onValidCodeSend() {
        ToastUtil.showToast(getString(R.string.valide_code_tip));
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        ToastUtil.showToast(getString(R.string.login_success_tip));
        if (mListener != null) {
            mListener.onLoginSuccess(result);
        }
    }

    @Override
    public void onLoginFail(String message) {
        // onFinish is called directly to restore the enabled black label at once, and cancel stops
        // later ticks from overwriting it.
        if (timerTask != null) {
            timerTask.onFinish();
            timerTask.cancel();
        }
        ToastUtil.showToast(message);
    }
}
