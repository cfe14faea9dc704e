/*
 * Donation result screen: it loads the result for the order number in its intent through
 * DonateResultPresenter and fills in the donor's avatar, name, thank-you text, points and amount.
 * The loaded info enables a donation card dialog, and a long press on its QR code opens a share or
 * save menu. Sharing and saving both need permission to write external storage. When that
 * permission is missing, a request is made with a code, and onAuth later runs the matching action.
 * onDestroy detaches the presenter and releases ShareUtil.
 */
package org.lorlavik.app.ui.result;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.DonateResultInfo;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.widget.ContextMenuDialog;
import org.lorlavik.app.ui.widget.DonateCardDialogView;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.BitmapUtil;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

/**
 * 捐赠结果页
 */
public class DonateResultActivity extends PermissionActivity implements DonateResultContract.View , PermissionManager.OnPermissionListener {

    private DonateResultPresenter presenter;

    private NavToolBar navToolBar;

    private TextView contentTv;
    private TextView moneyTv;
    private TextView integralTv;
    private ImageView headImgView;
    private TextView nicknameTv;

    /**
     * The on-screen card, which is captured for sharing when no dialog card has been opened yet.
     */
    private View mCardView;

    /**
     * Set only when the card dialog is opened. share() uses it to decide which view to capture,
     * and saveCard() relies on it being set.
     */
    private DonateCardDialogView dialogView;

    private String orderNo;

    private DonateResultInfo info;

    /**
     * Permission request codes: onAuth maps SDCARD_CODE to saving and SHARE_SDCARD_CODE to
     * sharing.
     */
    private final int SDCARD_CODE = 1000;
    private final int SHARE_SDCARD_CODE = 1100;

    /**
     * Menu order matters, because position 0 shares and position 1 saves in the click switch
     * below.
     */
    private List<String> menus = Arrays.asList("分享","保存");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_result);


        initView();
    }

    private void initView(){
        orderNo = getIntent().getStringExtra("orderNo");

        presenter = new DonateResultPresenter(this);
        navToolBar = findViewById(R.id.mToolbar);
        contentTv = findViewById(R.id.content);
        moneyTv = findViewById(R.id.money);
        integralTv = findViewById(R.id.integral);
        nicknameTv = findViewById(R.id.nickname);
        headImgView = findViewById(R.id.headImgView);
        mCardView = findViewById(R.id.mCardView);

        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // Without write permission a request is made, and sharing waits until onAuth
                // receives SHARE_SDCARD_CODE.
                if (!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    PermissionManager.requestPermissions(DonateResultActivity.this,SHARE_SDCARD_CODE , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                share();
            }
        });


        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // info is null until setDonateInfo runs, so a tap before the result loads does
                // nothing.
                if (info != null){
                    // Each tap builds a new dialog and replaces dialogView, so later sharing and
                    // saving act on the latest card.
                    dialogView = new DonateCardDialogView(DonateResultActivity.this,info.data.CustomerName
                            ,info.data.ThankContent);
                    dialogView.show();
                    dialogView.setOnLongQrcodeListener(new DonateCardDialogView.OnLongQrcodeListener() {
                        @Override
                        public void onLongClick(View view) {
                            ContextMenuDialog contextMenuDialog = new ContextMenuDialog(DonateResultActivity.this,menus);
                            contextMenuDialog.show();
                            contextMenuDialog.setOnContextMenuItemClickListener(new ContextMenuDialog.OnContextMenuItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    switch (position){
                                        case 0:

                                            // The dialog is dismissed before sharing, but share()
                                            // still captures its card view because dialogView
                                            // stays set.
                                            dialogView.dismiss();


                                            if (!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                                PermissionManager.requestPermissions(DonateResultActivity.this,SHARE_SDCARD_CODE , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            }else {
                                                share();
                                            }

                                            break;
                                        case 1:
                                            if (!PermissionManager.hasPermissions(DonateResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                                PermissionManager.requestPermissions(DonateResultActivity.this,SDCARD_CODE , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            }else {
                                                saveCard();
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        // Loading starts only after all listeners are set, and the result arrives later through
        // setDonateInfo.
        presenter.getDonateInfo(orderNo);
    }

    /**
     * 保存捐赠卡片
     */
    private void saveCard(){
        // The close control is hidden only during the capture, so the saved bitmap shows the card
        // without it, and the control is then restored.
        dialogView.showClose(false);
        Bitmap bitmap = BitmapUtil.viewToBitmap(dialogView.getCardView());
        dialogView.showClose(true);
        BitmapUtil.saveBitmap(bitmap);
    }

    /**
     * 分享
     */
    private void share() {
        Bitmap bitmap = null;
        if (dialogView != null){//如果已生成卡片
            dialogView.showClose(false);
            bitmap = BitmapUtil.viewToBitmap(dialogView.getCardView());
            dialogView.showClose(true);
        }else {//如果未生成卡片
            // A white background is set during the capture so the shared image is not transparent,
            // and the background is then set back to transparent.
            mCardView.setBackgroundColor(Color.WHITE);
            bitmap = BitmapUtil.viewToBitmap(mCardView);
            mCardView.setBackgroundColor(Color.TRANSPARENT);
        }

        // A null bitmap from either branch ends in an error toast instead of a share.
        if (bitmap == null){
            ToastUtil.showToast("分享出错!");
            return;
        }
        ShareUtil.share(this,ShareUtil.createShareInage(bitmap));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to ShareUtil, whatever its request code.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetechView();
        ShareUtil.onDestroy(this);
    }

    /**
     * Keeps info for the card dialog and fills the header views. Integral and Money are set
     * directly as text.
     */
    @Override
    public void setDonateInfo(DonateResultInfo info) {
        this.info = info;
        ImageUtil.loadCircleImage(getBaseContext(),info.data.CustomerLogo,headImgView);
        nicknameTv.setText(info.data.CustomerName);
        contentTv.setText(info.data.ThankContent);
        integralTv.setText(info.data.Integral);
        moneyTv.setText(info.data.Money);
    }

    /**
     * Receives the code passed to requestPermissions and resumes the action that asked for
     * permission; any other code is ignored.
     */
    @Override
    public void onAuth(int requestCode) {
        if (requestCode == SDCARD_CODE){
            saveCard();
        }else if (requestCode == SHARE_SDCARD_CODE){

            share();
        }
    }
}
