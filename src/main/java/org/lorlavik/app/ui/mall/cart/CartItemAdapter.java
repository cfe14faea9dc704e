package org.lorlavik.app.ui.mall.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.goods.CartInfo;
import org.lorlavik.app.ui.widget.StepperView;
import org.lorlavik.app.util.ImageUtil;

/**
 * Keeps the list passed to setCartList by reference. removeList changes that same list. Each row
 * shows whether its item is in mCheckedList.
 */
public class CartItemAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<CartInfo.Data> mCartInfoList;
    /**
     * The last select-all state.
     */
    private boolean mIsChecked = false;
    /**
     * The ticked items, so a row that is bound again shows its own tick.
     */
    private final List<CartInfo.Data> mCheckedList = new ArrayList<>();
    private OnSelectLisenter mOnSelectListener;

    public CartItemAdapter(Context context) {
        mContext = context;
    }

    /***
     * 设置购物车数据
     *
     * @param list
     */
    public void setCartList(List<CartInfo.Data> list) {
        mCartInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Requires setCartList to have supplied a non-null list. Items are matched with equals.
     */
    public void removeList(List<CartInfo.Data> list) {
        for (CartInfo.Data data : list) {
            mCartInfoList.remove(data);
            mCheckedList.remove(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_view, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CartViewHolder viewHolder = (CartViewHolder) holder;
        viewHolder.setPos(position);

    }

    @Override
    public int getItemCount() {
        if (mCartInfoList != null) {
            return mCartInfoList.size();
        }
        return 0;
    }

    /***
     * 全选或全不选, rows off the screen included
     *
     * @param isChecked
     */
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        for (int i = 0; mCartInfoList != null && i < mCartInfoList.size(); i++) {
            select(mCartInfoList.get(i), isChecked);
        }
        notifyDataSetChanged();
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatCheckBox mCheckBox;
        private final ImageView mIvContent;
        private final TextView mTvGoodsName;
        private final TextView mTvAttribute;
        private final TextView mTvPrice;
        private final StepperView mStepView;
        private int mPos;
        private CartInfo.Data mCartData;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.checkbox_cart);
            // New rows start in the current select-all state.
            mCheckBox.setChecked(mIsChecked);
            mIvContent = itemView.findViewById(R.id.iv_content);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvAttribute = itemView.findViewById(R.id.tv_attribute);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mStepView = itemView.findViewById(R.id.stepview);
            // Quantity is display-only in the cart.
            mStepView.setEnabled(false);
            // Reports a tap on the item last bound to this holder. A bind only shows the item's own
            // tick, so it reports nothing.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    select(mCartData, isChecked);
                }
            });
        }

        public void setPos(int pos) {
            mPos = pos;
            // For a position outside the list, the row keeps its previous content.
            if (mCartInfoList == null || mCartInfoList.size() <= pos) return;
            CartInfo.Data cartData = mCartInfoList.get(pos);
            // Remembered before the tick is set so the checkbox callback sees this row's item.
            mCartData = cartData;
            mCheckBox.setChecked(mCheckedList.contains(cartData));
            ImageUtil.loadImg(mContext, cartData.ThumbPictureUrl, mIvContent);
            mTvGoodsName.setText(cartData.Name);
            mTvAttribute.setText(cartData.ProductAttribute);
            mStepView.initStepNumber(cartData.Number);
            // No upper limit on the displayed quantity.
            mStepView.setMaxNumber(Integer.MAX_VALUE);
            mTvPrice.setText("￥" + String.valueOf(cartData.ActivePrice));
        }
    }

    /**
     * Ticks or unticks one item and reports it, unless it is already in that state.
     */
    private void select(CartInfo.Data cartData, boolean isChecked) {
        if (isChecked == mCheckedList.contains(cartData)) return;
        if (isChecked) {
            mCheckedList.add(cartData);
        } else {
            mCheckedList.remove(cartData);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(cartData, isChecked);
        }
    }

    /***
     * 选中监听
     */
    public interface OnSelectLisenter {
        void onSelect(CartInfo.Data cartData, boolean isChecked);
    }

    public void setOnSelectListener(OnSelectLisenter listener) {
        mOnSelectListener = listener;
    }

}
