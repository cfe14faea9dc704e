package org.lorlavik.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lorlavik.app.ui.widget.LoadingView;

/**
 * Base of the app's fragments. The view is inflated from getLayoutId(); subclasses look up their
 * views in onViewCreated. Like BaseActivity, each fragment has one LoadingView, created on first
 * show and reused; hideLoading does nothing before any show.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, set in onAttach, so it is null before the fragment is attached.
     */
    protected Activity mActivity;
    private LoadingView loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    public void showLoading(){
        if (loadingView == null) {
            loadingView = new LoadingView(mActivity);
        }
        loadingView.show();
    }

    /**
     * The message is used only when the LoadingView is created, so the first show decides it.
     */
    public void showLoading(String msg){
        if (loadingView == null) {
            loadingView = new LoadingView(mActivity,msg);
        }
        loadingView.show();
    }

    public void hideLoading(){
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }
}
