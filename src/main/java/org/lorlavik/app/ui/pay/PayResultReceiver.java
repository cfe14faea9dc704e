/*
 * Opens a result screen after payment based on the scene of the PayMessage held by PayMessageUtil,
 * not on the contents of the received intent. A donation or goods scene opens DonateResultActivity
 * with the order number, and an activity-signup scene opens ActPayResultActivity without extras.
 */
package org.lorlavik.app.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.lorlavik.app.pay.event.PayMessage;
import org.lorlavik.app.ui.activities.ActPayResultActivity;
import org.lorlavik.app.ui.result.DonateResultActivity;
import org.lorlavik.app.util.PayMessageUtil;

public class PayResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        PayMessage payMessage = PayMessageUtil.getPayMessage();
        if (payMessage.getPayScene() == PayMessage.PayScene.CAPITAL_DONATE_PAY){
            String orderNo = payMessage.getOrderNo();
            Intent AIntent = new Intent(context,DonateResultActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context given to a receiver may not be
            // an Activity.
            AIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AIntent.putExtra("orderNo",orderNo);
            context.startActivity(AIntent);
        }else if (payMessage.getPayScene() == PayMessage.PayScene.ACT_PAY){
            Intent AIntent = new Intent(context,ActPayResultActivity.class);
            AIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(AIntent);
        }
    }
}
