/*
 * Account-and-password login form that passes the typed values to NormalLoginPresenter and
 * forwards the outcome. onAttach checks the host and runs before onCreate, so mListener is set
 * before the presenter exists and before any result can arrive. The presenter is made in onCreate,
 * before the view exists, and loses its view in onDestroy. A successful login shows a toast and
 * then hands the result to the host, whose onLoginSuccess closes the login screen.
 */
package org.lorlavik.app.ui.login.normallogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoginResult;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.ui.login.OnFragmentInteractionListener;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ToastUtil;

/**
 * Screen for logging in with a phone number and a password. LoginActivity puts it on the back
 * stack over the phone form, so the toolbar's back button returns there.
 */
public class NormalLoginFragment extends BaseFragment implements NormalLoginContract.View {
    private EditText mEdtPhone;
    private EditText mEdtPassword;
    private OnFragmentInteractionListener mListener;

    private NormalLoginPresenter mLoginPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginPresenter = new NormalLoginPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavToolBar navToolBar = (NavToolBar) view.findViewById(R.id.nav);
        mEdtPhone = (EditText) view.findViewById(R.id.edt_phone);
        mEdtPassword = (EditText) view.findViewById(R.id.edt_password);
        Button btnLogin = (Button) view.findViewById(R.id.btn_login);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Pops the entry that onNormalLoginStart pushed, which brings the phone form back.
                getFragmentManager().popBackStack();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is trimmed; the password goes as typed, so leading or
                // trailing spaces in it are kept.
                mLoginPresenter.login(mEdtPhone.getText().toString().trim(), mEdtPassword.getText().toString());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            // A host that cannot take results fails here at attach time, not later at the first
            // successful login.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the presenter holds no view, so a response that arrives late reaches no
        // destroyed fragment.
        mLoginPresenter.onDetach();
    }

    public static NormalLoginFragment getInstance() {
        // Each call makes a fresh fragment with no arguments, so each onNormalLoginStart shows an
        // empty form.
        return new NormalLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_login_layout;
    }

    @Override
    public void showLoading() {
        // Sends the presenter's plain showLoading to the message variant, so this screen's dialog
        // reads 登陆中... and not the default text.
        super.showLoading("登陆中...");
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        ToastUtil.showToast(getString(R.string.login_success_tip));
        mListener.onLoginSuccess(result);
    }

    @Override
    public void onLoginFail(String message) {
        ToastUtil.showToast(message);
    }
}
