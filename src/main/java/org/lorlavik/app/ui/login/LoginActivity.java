package org.lorlavik.app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.LoginResult;
import org.lorlavik.app.ui.BaseActivity;
import org.lorlavik.app.ui.login.normallogin.NormalLoginFragment;
import org.lorlavik.app.ui.login.phonelogin.PhoneLoginFragment;
import org.lorlavik.app.ui.message.UpdateUserMessage;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;

/**
 * Login screen. It starts on the phone login form in R.id.fragment; the fragments report back
 * through OnFragmentInteractionListener.
 */
public class LoginActivity extends BaseActivity implements OnFragmentInteractionListener {

    public static void startLoginPage(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After a restore the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment, PhoneLoginFragment.getInstance());
            transaction.commit();
        }
    }

    /**
     * Puts the account and password form over the phone form; Back returns to the phone form.
     */
    @Override
    public void onNormalLoginStart() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, NormalLoginFragment.getInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Stores whether the user has a password, tells the screens showing the user to reload, and
     * closes the login screen.
     */
    @Override
    public void onLoginSuccess(LoginResult result) {
        // The presenter calls this only with a result whose data holds a valid user id.
        LoginUtil.getInstance().isSetPassword(result.data.IsSetPassword);
        RxBus.getInstance().post(new UpdateUserMessage());
        finish();
    }
}
