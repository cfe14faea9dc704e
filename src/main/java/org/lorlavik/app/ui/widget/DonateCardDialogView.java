/*
 * Thank-you card dialog that names a donor and shows a message, a QR code and a close button.
 * Nickname and content are stored at construction and applied in onCreate, where all views are
 * looked up, so getCardView returns null and showClose does nothing until the dialog has been
 * shown. Long presses on the QR code go to an optional listener.
 */
package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorlavik.app.R;

public class DonateCardDialogView extends Dialog {

    private TextView headTv;
    private TextView bodyTv;
    private CardView cardView;
    private String nickname;
    private String content;
    private ImageView qrcodeV;
    private ImageView closeView;

    private OnLongQrcodeListener listener;

    private Context cxt;

    public DonateCardDialogView(Context cxt, String nickname, String content) {
        super(cxt, R.style.BottomDialog);
        this.cxt = cxt;
        this.nickname = nickname;
        this.content = content;
    }

    /**
     * Returns the card container, or null before onCreate.
     */
    public View getCardView(){
        return cardView;
    }

    public void showClose(boolean show){
        if (closeView != null) {
            closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donate_card_dialog);
        headTv = (TextView) findViewById(R.id.head);
        bodyTv = (TextView) findViewById(R.id.body);
        cardView = (CardView) findViewById(R.id.main);
        qrcodeV = (ImageView) findViewById(R.id.qrcode);
        closeView = (ImageView) findViewById(R.id.close);
        // Only the nickname is rendered red, by the font tag around it.
        Spanned spanned = Html.fromHtml("感谢 <font color='red'>" + nickname + "</font> 奉献爱心");
        headTv.setText(spanned);
        bodyTv.setText(content);
        setCancelable(true);
        // Back press cancels, but outside taps do not, so the card stays up until closed on
        // purpose.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(c -> dismiss());
        qrcodeV.setOnLongClickListener(v -> {
            if (listener != null){
                listener.onLongClick(v);
            }
            // Returning false leaves the long press unconsumed, so other handling of it still
            // proceeds.
            return false;
        });
    }

    public void setOnLongQrcodeListener(OnLongQrcodeListener listener){
        this.listener = listener;
    }

    public interface OnLongQrcodeListener{
        void onLongClick(View v);
    }
}
