/*
 * Runs an Alipay payment off the UI thread. A progress dialog appears, the SDK's PayTask processes
 * the signed order string, and the returned status picks which toast is shown; success also sends
 * a broadcast to PayResultReceiver.
 */
package org.lorlavik.app.pay.ali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.ui.pay.PayResultReceiver;
import org.lorlavik.app.util.PayMessageUtil;

/**
 * 支付宝支付异步任务
 * 获取OrderSign后，调用该生成任务
 *
 */
public class AlipayTask extends AsyncTask<String, Void, Map<String, String>> {

    private static final String TAG = "AlipayTask";
    private Activity mContext;
    private String mPayData;
    private ProgressDialog dialog;

    /**
     * The PayMessage is stored through PayMessageUtil at construction, before execute is called,
     * so it is already in place when the payment result arrives.
     */
    public AlipayTask(Activity context, String payData, PayMessage payMessage) {
        mContext = context;
        mPayData = payData;
        PayMessageUtil.setPayMessage(payMessage);
    }


    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, "提示", "正在启动支付宝...");
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        // payV2 is synchronous and does not return until the Alipay flow ends, which is why it
        // runs here in the background and not on the UI thread.
        PayTask alipay = new PayTask(mContext);
        Map<String, String> result = alipay.payV2(mPayData, false);
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {

        if(dialog != null){
            dialog.dismiss();
        }

        String resultStatus = result.get("resultStatus");
        if (TextUtils.equals(resultStatus, "9000")) {//支付成功
            Toast.makeText(mContext, "支付宝支付成功", Toast.LENGTH_SHORT).show();

//            发送广播给支付结果接收器
            Intent intent = new Intent("pay");
            // The explicit component sends the broadcast directly to PayResultReceiver inside this
            // app, not to any receiver that listens for the pay action.
            ComponentName componentName = new ComponentName(mContext, PayResultReceiver.class);
            intent.setComponent(componentName);
            mContext.sendBroadcast(intent);

        } else if (TextUtils.equals(resultStatus, "8000")) {//支付结果确认中
            Toast.makeText(mContext, "支付宝支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {//支付失败
            Toast.makeText(mContext, "支付宝支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
