/*
 * Bottom-sheet dialog that lists a product's attributes as selectable chips and shows the chosen
 * one's picture, price and stock, capping a quantity stepper at that stock. onCreate builds the
 * views and chips and then picks the first chip if it can. The confirm button passes the selected
 * attribute, the stepper count and the current type to the OnSelectListener, then closes the
 * dialog. The type only changes the button label and is handed back with the selection. Views
 * exist only after the first show, so setType and setMaxStepNumber leave views untouched until
 * then.
 */
package org.lorlavik.app.ui.mall.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.goods.ShopProduceDetail.TDProductAttribute;
import org.lorlavik.app.ui.widget.StepperView;
import org.lorlavik.app.util.HandlerUtil;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.SizeUtil;

public class GoodsProvityDialog extends Dialog {

  private Button mBtnBuy;
  private FlexboxLayout mFlexLayout;
  private RecyclerView mRecyclerView;
  private final Context mContext;
  /**
   * Fixed at construction; the dialog keeps this list for its whole life.
   */
  private List<TDProductAttribute> mAttributeList;
  /**
   * The chip currently marked selected, so the next click can unmark it.
   */
  private View mTvSelected;
  private OnSelectListener mOnSelectListener;
  /**
   * Null until a chip is clicked; without it the confirm button reports nothing.
   */
  private TDProductAttribute mAttributeSelected;

  public static interface OnSelectListener {

    void onSelect(TDProductAttribute tPropertyValue, int number, int type);
  }

  private ImageView mIvContent;
  private TextView mTvPrice;
  private TextView mTvLeft;
  private TextView mTvSelect;
  private StepperView mStepperView;

  public GoodsProvityDialog(Context context,
      List<TDProductAttribute> tPropertyValueList) {
    super(context, R.style.BottomDialog);
    mContext = context;
    this.mAttributeList = tPropertyValueList;
  }

  /**
   * Stays 0 until setType is called, and 0 gets the buy label, the same as 2.
   */
  private int type;

  public void setType(int type) {
    this.type = type;
    if (mBtnBuy != null) {
      // 1 gives the add-to-cart label; any other value gives the buy label.
      mBtnBuy.setText(type == 1 ? "加入爱心篮" : "我要帮扶");
    }
  }

  public void setMaxStepNumber(int maxNumber) {
    if (mStepperView != null) {
      mStepperView.setMaxNumber(maxNumber);
    }
  }

  public void setOnSelectListener(OnSelectListener onSelectListener) {
    this.mOnSelectListener = onSelectListener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflated without a parent, so the window attributes set below decide the size.
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_select, null);
    setContentView(view);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    Window window = this.getWindow();
    // Pinned to the bottom of the screen at full width, with height following the content.
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    mStepperView = view.findViewById(R.id.stepper);
    mIvContent = view.findViewById(R.id.iv_content);
    mTvPrice = view.findViewById(R.id.tv_new_price);
    mTvLeft = view.findViewById(R.id.tv_left);
    mFlexLayout = view.findViewById(R.id.flexbox_layout);
    mTvSelect = view.findViewById(R.id.tv_has_select);
    mBtnBuy = view.findViewById(R.id.btn_buy);
    mBtnBuy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        if (mOnSelectListener != null) {
          // With no selection the listener is skipped, but the dialog still closes.
          if (mAttributeSelected != null) {
            mOnSelectListener.onSelect(mAttributeSelected, mStepperView.getStepperNumber(), type);
          }
        }
        dismiss();
      }
    });
    initAttributeList();

    // Posted so the first option is picked by default after onCreate returns. With an empty list,
    // or a first option out of stock (disabled), none is picked, and the button reports nothing.
    HandlerUtil.getHandler().post(new Runnable() {
      @Override
      public void run() {
        if (mFlexLayout.getChildAt(0) != null && mFlexLayout.getChildAt(0).isEnabled()) {
          mFlexLayout.getChildAt(0).performClick();
        }
      }
    });
  }

  private void initAttributeList() {
    // A null list leaves the chip area empty, so nothing can be selected.
    if (mAttributeList == null) {
      return;
    }

    for (TDProductAttribute data : mAttributeList) {
      TextView textView = new TextView(mContext);
      textView.setText(data.Name);
      textView.setBackgroundResource(R.drawable.select_attri_btn);
      textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));

      textView.setPadding(SizeUtil.dip2px(mContext, 12), SizeUtil.dip2px(mContext, 8),
          SizeUtil.dip2px(mContext, 12), SizeUtil.dip2px(mContext, 8));
      textView.setGravity(Gravity.CENTER);
      textView.setFocusable(true);

      textView.setTag(data);
      // A chip with inventory 0 or below is disabled, so it cannot be clicked or picked by
      // default.
      if (data.Inventory <= 0) {
        textView.setEnabled(false);
      } else {
        textView.setEnabled(true);
      }
      FlexboxLayout.LayoutParams layoutParams =
          new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, 0, SizeUtil.dip2px(mContext, 16), 0);
      textView.setLayoutParams(layoutParams);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Only one chip is selected at a time: the previous one is unmarked first.
          if (mTvSelected != null) {
            mTvSelected.setSelected(false);
          }
          v.setSelected(true);
          mTvSelected = v;
          mAttributeSelected = (TDProductAttribute) v.getTag();
          if (mAttributeSelected != null) {
            ImageUtil.loadImg(mContext, mAttributeSelected.PictureUrl, mIvContent);
            mTvPrice.setText(
                "￥" + mAttributeSelected.Price + (mAttributeSelected.NeedScore > 0
                    ? String.format("+%s积分", mAttributeSelected.NeedScore) : ""));
            mTvLeft.setText("剩余" + mAttributeSelected.Inventory + "件");
            mTvSelect.setText("已选：\"" + mAttributeSelected.Name + "\"");
            // The stepper cannot go above the remaining stock; with 3 left, the count stops at 3.
            mStepperView.setMaxNumber(mAttributeSelected.Inventory);
          }
        }
      });
      // Index -1 appends, so chips keep the order of the attribute list.
      mFlexLayout.addView(textView, -1);
    }
  }
}
