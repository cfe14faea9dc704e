/*
 * Counts down whole seconds on a TextView, disabling and greying it at construction, writing the
 * remaining seconds on each one-second tick, and re-enabling it with the default label when
 * finished.
 */
package org.lorlavik.app.ui.login.phonelogin;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import org.lorlavik.app.R;

public class TimerTask extends CountDownTimer {
    private static final int TIME_TASK = 1000;
    private TextView tv;

    public TimerTask(long second,TextView tv){
        // The length is given in seconds and converted to milliseconds, so 60 becomes 60000 ms
        // with a tick every 1000 ms.
        super(second * 1000,TIME_TASK);
        this.tv = tv;
        this.tv.setEnabled(false);
        this.tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.color_D6D6D6));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows as 59.
        long second = millisUntilFinished/1000;
        tv.setText("("+second+")秒后获取");
    }

    @Override
    public void onFinish() {
        tv.setEnabled(true);
        tv.setTextColor(Color.BLACK);
        tv.setText("获取验证码");
    }

}
