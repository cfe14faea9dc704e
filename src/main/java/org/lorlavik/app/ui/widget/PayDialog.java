/*
 * A dialog offering two payment choices from the pay_dialog layout, stretched to the full screen
 * width. Picking either choice closes the dialog and then reports it to the listener as ALI_PAY or
 * WX_PAY. Back or a touch outside closes it without any report. The listener can be set before or
 * after the dialog is shown, since the click handlers read it only when clicked.
 */
package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.lorlavik.app.R;

public class PayDialog extends Dialog {
  public enum PayMethod{
    ALI_PAY,
    WX_PAY
  }

  public interface OnPayClickListener{
    void onPay(PayMethod method);
  }

  public PayDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.pay_dialog);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = window.getWindowManager();
    wm.getDefaultDisplay().getMetrics(dm);
    // Width comes from the default display's pixel width, so the dialog spans the screen; its
    // height follows the content.
    params.width = dm.widthPixels;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);


    findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismiss is requested before the listener is called; with no listener set, a choice only
        // closes the dialog.
        PayDialog.this.dismiss();
        if (listener != null) listener.onPay(PayMethod.ALI_PAY);
      }
    });

    findViewById(R.id.wechat_pay).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PayDialog.this.dismiss();
        if (listener != null) listener.onPay(PayMethod.WX_PAY);
      }
    });
  }

  private OnPayClickListener listener;
  public void setOnPayClickListener(OnPayClickListener listener){
    this.listener = listener;
  }
}
