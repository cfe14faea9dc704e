/*
 * Keeps the signed-in user's state in a private SharedPreferences file, reached through a lazily
 * created singleton. Every getter reads the preferences directly, so values survive process
 * restarts. Setters go through one type-dispatching writer that commits synchronously, and logout
 * removes the four stored keys. A stored user id other than "0" counts as logged in.
 */
package org.lorlavik.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.lorlavik.app.MyApplication;

public class LoginUtil {
    private boolean mIsLogin;
    private String  mUserId;
    private final String USER_DATA = "userData";
    private final String USER_ID   = "userId";
    private final String USER_PHONE   = "userPhone";
    private final String USER_SETPWD   = "userSetPassword";
    private final String USER_BINDPHONE   = "userBindPhone";

    private SharedPreferences shared;

    private LoginUtil() {
        mIsLogin = false;
        mUserId = "5772";

        // The constructor reads the application context, so MyApplication must be initialised
        // before the first getInstance call.
        shared = MyApplication.getAppContext().getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    public static LoginUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder delays construction until getInstance first touches it, and class initialisation
     * makes that creation happen once, even across threads.
     */
    private static class Holder {

        public static LoginUtil INSTANCE = new LoginUtil();
    }


    public boolean isLogin() {

        // A missing id reads as "0", so both a fresh install and a logged-out user report false.
        return !"0".equals(shared.getString(USER_ID, "0"));
    }

    public void setLoginStatus(boolean isLogin) {
        mIsLogin = isLogin;
    }


    public String getUserId() {
        return shared.getString(USER_ID, "0");
    }

    public void setUserId(String userId) {

        set(USER_ID, userId);
        mUserId = userId;
    }


    public void setUserPhone(String phone) {
        set(USER_PHONE, phone);
    }

    public String getUserPhone() {
        return shared.getString(USER_PHONE, "未绑定");
    }

    public void isSetPassword(boolean isSet) {
        set(USER_SETPWD, isSet);
    }

    public boolean isSetPassword() {
        return shared.getBoolean(USER_SETPWD, false);
    }

    /**
     * Picks the typed putter by the value's runtime class. A null name or value returns before any
     * edit is made. Any other type, such as Double, puts nothing but still commits an empty edit.
     * commit blocks until the write is done.
     */
    private void set(String name, Object value) {
        if (name == null || value == null) {
            return;
        }
        SharedPreferences.Editor edit = shared.edit();

        if (value instanceof Integer) {
            edit.putInt(name, (Integer) value);
        } else if (value instanceof String) {
            edit.putString(name, (String) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(name, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(name, (Long) value);
        }

        edit.commit();
    }

    public void isBindPhone(boolean isBind) {
        set(USER_BINDPHONE, isBind);
    }

    public boolean isBindPhone() {
        return shared.getBoolean(USER_BINDPHONE, false);
    }


    public void logout() {

        // Keys are removed rather than reset, so every getter falls back to its default and
        // isLogin turns false.
        SharedPreferences.Editor edit = shared.edit().remove(USER_ID);
        edit.remove(USER_PHONE);
        edit.remove(USER_SETPWD);
        edit.remove(USER_BINDPHONE);
        edit.commit();
    }
}
