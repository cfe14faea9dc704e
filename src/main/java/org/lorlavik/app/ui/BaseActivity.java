/*
 * Gives each subclass one lazily built LoadingView that showLoading shows and hideLoading
 * dismisses; hideLoading does nothing before the first show.
 */
package org.lorlavik.app.ui;

import android.support.v7.app.AppCompatActivity;

import org.lorlavik.app.ui.widget.LoadingView;

public class BaseActivity extends AppCompatActivity {
    private LoadingView loadingView;

    public void showLoading(){
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        loadingView.show();
    }
    /**
     * The message only reaches the view if this call builds it; an existing view is shown again
     * unchanged.
     */
    public void showLoading(String msg){
        if (loadingView == null) {
            loadingView = new LoadingView(this,msg);
        }
        loadingView.show();
    }
    public void hideLoading(){
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }
}
