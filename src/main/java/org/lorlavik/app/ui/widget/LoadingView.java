package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.lorlavik.app.R;

/**
 * Modal progress spinner with a message ("加载中..." unless one is given). Back cancels it so that a
 * request that hangs cannot trap the user; a touch outside does not.
 */
public class LoadingView extends Dialog {

    private String mMsg;

    public LoadingView(Context context) {
        this(context, "加载中...");
    }

    public LoadingView(Context context, String msg) {
        super(context, R.style.BottomDialog);
        mMsg = msg;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(mMsg);
    }
}
