package org.lorlavik.app.ui.login;

import org.lorlavik.app.bean.LoginResult;

/**
 * Implemented by the activity hosting the login fragments; PhoneLoginFragment refuses any other
 * host.
 */
public interface OnFragmentInteractionListener {
    /**
     * The user asks for the account and password form instead of the phone form.
     */
    void onNormalLoginStart();

    /**
     * Called after the user id is stored, so LoginUtil already reports a login.
     */
    void onLoginSuccess(LoginResult result);
}
