/*
 * Shows a bottom-anchored dialog with a close button, a tip text and a live clock. The constructor
 * inflates the layout and wires the views at once, so setTipText works before show, and onCreate
 * only attaches that view and sizes the window. A Handler tick rewrites the clock every second
 * from construction until dismiss removes the pending tick.
 */
package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.lorlavik.app.R;

public class ActSignedViewDialog extends Dialog {

    private View view;
    private TextView timeTv;
    private TextView tipTv;

    public ActSignedViewDialog(Context cxt) {
        super(cxt, R.style.BottomDialog);
        // Inflating here, not in onCreate, means the text views already exist before the dialog is
        // first shown.
        view = View.inflate(cxt, R.layout.act_signed_dialog, null);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // The window spans the full width, wraps its height and is pinned to the bottom edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        timeTv = (TextView) view.findViewById(R.id.time);
        tipTv = (TextView) view.findViewById(R.id.tip);
        // Sets the time at once so the first second is not blank.
        timeTv.setText(getDateTime());

        // refresh the clock once a second
        runnable = new Runnable() {
            @Override
            public void run() {
                timeTv.setText(getDateTime());
                // Reposting itself keeps the loop going; each run schedules the next one 1000 ms
                // later.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Field initializers run before the constructor body, so this Handler exists when initView
     * posts to it; it is bound to the looper of the constructing thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    private String getDateTime() {
        // 24-hour clock in the default time zone, e.g. 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public void setTipText(CharSequence tipText) {
        tipTv.setText(tipText);
    }

    @Override
    public void dismiss() {
        // Removing the pending tick ends the self-reposting loop along with the dialog.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.dismiss();
    }
}
