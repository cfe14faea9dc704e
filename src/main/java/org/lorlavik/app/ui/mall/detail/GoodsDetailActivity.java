/*
 * Shows one product's detail page. onCreate wires every view and click handler, then reads the
 * product id from the launching intent and asks a GoodsDetailPresenter to load it; the result
 * returns through setDetailView, which fills the banner, prices, stock and HTML description. The
 * add-to-cart, select and buy controls check login first, then open a shared GoodsProvityDialog
 * whose selection either goes back to the presenter as a cart call or is stored in
 * GoodsDataManager before BuyActivity starts. Share and the customer-service call ask for a
 * permission first, and onAuth reruns the action once it is granted.
 */
package org.lorlavik.app.ui.mall.detail;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.OrderProductInfo;
import org.lorlavik.app.bean.goods.ShopProduceDetail;
import org.lorlavik.app.bean.goods.ShopProduceDetail.TDProductAttribute;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.login.LoginActivity;
import org.lorlavik.app.ui.mall.GoodsDataManager;
import org.lorlavik.app.ui.mall.cart.CartActivity;
import org.lorlavik.app.ui.widget.BannerView;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.SizeUtil;
import org.lorlavik.app.util.ToastUtil;

public class GoodsDetailActivity extends PermissionActivity implements GoodsDetailContract.View {

  /**
   * Extra written by startGoodsDetailPage and read in fetchData; if the extra is missing, the id
   * read is 0.
   */
  private static final String KEY_PRODUCT_ID = "key_product_id";
  private BannerView mBanner;
  private ImageView mIvBack;
  private ImageView mIvShare;
  private LinearLayout mLayoutInfo;
  private TextView mTvTitle;
  private TextView mTvPrice;
  private TextView mTvOldPrice;
  private TextView mTvFreight;
  private TextView mTvLeft;
  private TextView mTvSales;
  private RelativeLayout mLayoutSelect;
  private WebView mTvGoodsCotent;
  private ViewGroup mLayoutCart;
  private Button mBtnAddCart;
  private int mProductId;
  /**
   * Null until setDetailView gets a non-null detail; share and the buy path both check it before
   * use.
   */
  private ShopProduceDetail.Data data;
  private GoodsDetailPresenter mGoodsPresenter;

  public static void startGoodsDetailPage(Context context, int productId) {
    // A null context makes the call do nothing instead of throwing.
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, GoodsDetailActivity.class);
    intent.putExtra(KEY_PRODUCT_ID, productId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_detail);
    // initView runs first so every view field is set before the presenter can call back into this
    // view.
    initView();
    fetchData();
  }

  private void fetchData() {
    // A missing extra yields id 0, which is still passed on to the presenter.
    mProductId = getIntent().getIntExtra(KEY_PRODUCT_ID, 0);
    mGoodsPresenter = new GoodsDetailPresenter(this);
    mGoodsPresenter.loadProductDetail(mProductId);
  }

  private void initView() {
    mIvBack = findViewById(R.id.iv_back);
    mBanner = findViewById(R.id.bannerview_goods);
    mIvShare = findViewById(R.id.iv_share);
    // Fixes the banner height at 377dp, converted to pixels for this screen.
    mBanner.setHeight(SizeUtil.dip2px(this, 377));
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    mIvShare.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!PermissionManager.hasPermissions(getBaseContext(), WRITE_EXTERNAL_STORAGE)) {
          // The request code is matched in onAuth, which calls share once the permission is
          // granted.
          PermissionManager.requestPermissions(GoodsDetailActivity.this, REQUEST_SDCADRD_CODE, WRITE_EXTERNAL_STORAGE);
        } else {
          share();
        }
      }
    });

    mLayoutInfo = findViewById(R.id.layout_info);
    mTvTitle = findViewById(R.id.tv_title);
    mTvPrice = findViewById(R.id.tv_price);
    mTvOldPrice = findViewById(R.id.tv_old_price);
    mTvFreight = findViewById(R.id.tv_freight);
    mTvLeft = findViewById(R.id.tv_left);
    mTvSales = findViewById(R.id.tv_sales);

    mLayoutSelect = findViewById(R.id.layout_select);
    mTvGoodsCotent = findViewById(R.id.tv_goods_content);
    WebSettings settings = mTvGoodsCotent.getSettings();
    // JavaScript is on for the product's HTML description, and zoom is off.
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(false);

    // Both a finished page and a failed load clear the loading state, so the spinner cannot stay
    // up in either case.
    mTvGoodsCotent.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideLoading();
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        hideLoading();
      }
    });

    mLayoutCart = findViewById(R.id.layout_cart);
    mBtnAddCart = findViewById(R.id.btn_add_cart);
    mBtnAddCart.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        if(LoginUtil.getInstance().isLogin()){
          // Type 1 labels the dialog's button for adding to the cart and routes its selection to
          // addToCart; type 2, used by the select row and the buy button, leads to BuyActivity.
          showAttributePage(1);
        } else {
          LoginActivity.startLoginPage(GoodsDetailActivity.this);
        }
      }
    });
    mLayoutCart.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        if(LoginUtil.getInstance().isLogin()){
          CartActivity.showCartPage(GoodsDetailActivity.this);
        } else {
          LoginActivity.startLoginPage(GoodsDetailActivity.this);
        }
      }
    });
    mLayoutSelect.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(LoginUtil.getInstance().isLogin()){
          showAttributePage(2);
        } else {
          LoginActivity.startLoginPage(GoodsDetailActivity.this);
        }
      }
    });
    findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(LoginUtil.getInstance().isLogin()){
          showAttributePage(2);
        } else {
          LoginActivity.startLoginPage(GoodsDetailActivity.this);
        }
      }
    });
    findViewById(R.id.kf).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // ACTION_CALL dials without further confirmation from the phone app, so CALL_PHONE must be
        // held before callPhone runs.
        if (!PermissionManager.hasPermissions(getBaseContext(),CALL_PHONE)) {
          PermissionManager.requestPermissions(GoodsDetailActivity.this, REQUEST_CALLPHONE_CODE, CALL_PHONE);
        } else {
          callPhone();
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is also passed to ShareUtil so it can finish a share started here.
    ShareUtil.onActivityResult(this, requestCode, resultCode, data);
  }

  private void share() {

    if (data == null) {
      // Before the detail has loaded there is no URL or name to share, so only a toast is shown.
      ToastUtil.showToast("内容不能分享");
      return;
    }
    ShareUtil.share(this,
        ShareUtil.createShareWeb(data.ShareUrl, data.Name, "示例慈善机构", data.ThumbPictureUrl));
  }

  /**
   * Request code for the phone permission; onAuth compares against it and against
   * REQUEST_SDCADRD_CODE below.
   */
  private final int REQUEST_CALLPHONE_CODE = 3;

  public void callPhone() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("温馨提示");
    builder.setMessage("确定联系客服吗?");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number to dial comes from the R.string.kf resource.
        Uri data = Uri.parse(getResources().getString(R.string.kf));
        intent.setData(data);
        startActivity(intent);
      }
    });
    builder.setNegativeButton("取消", null);
    builder.show();
  }
  private final int REQUEST_SDCADRD_CODE = 5;

  private GoodsProvityDialog mGoodsProvityDialog;
  private List<TDProductAttribute> mAttributeList;
  /**
   * Last selection from the dialog; the cart branch resets both to 0 once the request is sent.
   */
  private int mAttributeId;
  private int mBuyNumber;

  /**
   * The dialog is built once and reused. It keeps the attribute list it was built with, so
   * setDetailView drops it to have the loaded list reach the next one.
   */
  private void showAttributePage(int type) {

    if (mGoodsProvityDialog == null) {
      mGoodsProvityDialog = new GoodsProvityDialog(GoodsDetailActivity.this, mAttributeList);

      mGoodsProvityDialog.setOnSelectListener(new GoodsProvityDialog.OnSelectListener() {
        @Override public void onSelect(TDProductAttribute attribute, int buyNumber, int selectType) {
          mAttributeId = attribute.Id;
          mBuyNumber = buyNumber;
          // selectType is whatever type the dialog held when its button was pressed, set by
          // setType in showAttributePage.
          if (selectType == 1) {
            mGoodsPresenter.addToCart(mAttributeId, mBuyNumber, mProductId);
            mAttributeId = 0;
            mBuyNumber = 0;
          } else if (selectType == 2) {
            if (data == null) {
              // Without a loaded detail there is no product name or id, so nothing is ordered.
              return;
            }
            OrderProductInfo info = new OrderProductInfo();
            info.Name = data.Name;
            info.ThumbPictureUrl = attribute.PictureUrl;
            info.Number = mBuyNumber;
            // Unit price text. For example, Price 29.9 with NeedScore 5 gives "¥29.9+5积分", and
            // with NeedScore 0 gives "¥29.9".
            info.ActivePrice = String.format("¥%s", attribute.Price) + (attribute.NeedScore > 0
                ? String.format("+%s积分", attribute.NeedScore) : "");
            info.ProductAttribute = attribute.Name;
            info.AttributeId = attribute.Id;
            info.ProductId = data.Id;
            // Cleared first so the order page sees only this one item.
            GoodsDataManager.getDefault().clear();

            GoodsDataManager.getDefault().add(info);
            // Totals scale with the quantity. For example, NeedScore 5 with 3 items gives 15,
            // shown as "+15积分". Score text appears only when it is above 0. The price is
            // multiplied as a decimal, so 3 × 29.9 gives "¥89.7".
            BigDecimal price = BigDecimal.valueOf(attribute.Price).multiply(BigDecimal.valueOf(mBuyNumber));
            int score = attribute.NeedScore * mBuyNumber;
            GoodsDataManager.getDefault()
                .setTotal(String.format("¥%s", price) + (score > 0 ? String.format("+%s积分", score) : ""));
            // The order travels through GoodsDataManager, not through intent extras.
            startActivity(new Intent(GoodsDetailActivity.this, BuyActivity.class));
          }
        }
      });
    }
    // show runs before setType because the first show triggers the dialog's onCreate, which
    // creates the button; set earlier on a new dialog, the type would be stored but the label left
    // unchanged.
    mGoodsProvityDialog.show();
    mGoodsProvityDialog.setType(type);
  }

  @Override public void setDetailView(ShopProduceDetail shopProduceDetail) {
    // A null response, or one without data, leaves the page as it was.
    if (shopProduceDetail == null || shopProduceDetail.data == null) {
      return;
    }
    mAttributeList = shopProduceDetail.data.TDProductAttributeList;
    // A dialog opened before the detail arrived has no options; the next tap builds one with them.
    mGoodsProvityDialog = null;
    data = shopProduceDetail.data;
    mBanner.setImages(shopProduceDetail.getImgList());
    mTvTitle.setText(data.Name);
    // For example, NowPrice 50 with NeedScore 10 shows "￥50+10积分"; with NeedScore 0 it shows
    // "￥50".
    String price = String.format("￥%s", data.NowPrice) + (data.NeedScore > 0 ? String.format("+%s积分", data.NeedScore) : "");
    mTvPrice.setText(price);
    mTvOldPrice.setText("￥" + data.OldPrice);
    mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    // setFlags replaces all paint flags, so anti-aliasing is turned back on after the
    // strike-through is set.
    mTvOldPrice.getPaint().setAntiAlias(true);

    mTvLeft.setText("库存：" + data.Inventory);
    mTvSales.setText("销量：" + data.SaleCount);

    // Handed over as base64, so a "%" or "#" in the HTML is not read as URL encoding.
    mTvGoodsCotent.loadData(Base64.encodeToString(data.Detail.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
        "text/html;charset=utf8", "base64");
  }

  @Override public void onAuth(int code) {
    // Codes match those passed to requestPermissions: 3 reruns the call and 5 reruns the share.
    if (code == REQUEST_CALLPHONE_CODE) {
      callPhone();
    } else if (code == REQUEST_SDCADRD_CODE) {
      share();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Lets ShareUtil release what it holds for this activity.
    ShareUtil.onDestroy(this);
  }
}
