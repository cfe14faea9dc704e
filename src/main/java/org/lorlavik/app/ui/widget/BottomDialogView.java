/*
 * Bottom-sheet donation dialog that collects an amount, a pay method and an anonymity flag, then
 * reports them through OnBottomDialogListener.onDone. The amount lives in the shared total field,
 * which three inputs overwrite: a preset radio, the random button, or focusing the free-text box,
 * which empties it. On done, a positive number typed in the box overrides total, and an empty
 * total blocks submission with a toast. The done button's enabled state follows the agreement
 * checkbox, and no button acts unless a listener is set.
 */
package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Random;

import org.lorlavik.app.R;
import org.lorlavik.app.util.ToastUtil;

public class BottomDialogView extends Dialog {

    /**
     * Candidate amounts for the random button; one is picked uniformly by index.
     */
    private static final double RANDOMS[] = new double[]{
            0.66, 6.6, 6.66,
            66.6, 66.66, 666.6,
            0.99, 9.9, 9.99,
            99.9, 99.99, 999.9,
            0.88, 8.8, 8.88,
            88.8, 88.88, 888.8,
            1.68, 16.8, 168.0,
            1.78, 17.8, 178.0,
            1.88, 18.8, 188.0,
            20.99, 21.88, 29.98,
            29.99, 20.09, 1001.0,
            100.1, 13.14, 131.4,
            15.88, 158.8, 1.66,
            16.6, 16.66, 166.0,
            166.6, 1.99, 19.99,
            199.9, 1999.0
    };

    private View view;
    private OnBottomDialogListener listener;
    private EditText editText;
    private RadioGroup radioGroup;
    /**
     * Amount as text without the currency sign; null until one of the inputs sets it.
     */
    private String total;
    private boolean isAnonymous;
    /**
     * Stays ALIPAY until the pay group reports another choice.
     */
    private BottomDialogPayMethod method = BottomDialogPayMethod.ALIPAY;

    public BottomDialogView(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        // Inflated in the constructor so init can wire every control before the dialog is shown.
        view = View.inflate(context, R.layout.bottom_dialog, null);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void init() {
        editText = (EditText) view.findViewById(R.id.mEditText);
        final Button btn = (Button) view.findViewById(R.id.btn_done);
        view.findViewById(R.id.btn_other).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOther();
                dismiss();
            }
        });
        radioGroup = (RadioGroup) view.findViewById(R.id.mRadioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // clearCheck fires this listener with -1, which is skipped so that clearing leaves
            // total alone.
            if (checkedId != -1) {
                RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                // Clearing and unfocusing the box makes the preset win at submit time, since an
                // empty box is not parsed, and lets the next tap on the box fire the focus handler
                // again.
                editText.setText(null);
                editText.clearFocus();
                // Example: a button labelled "50元" gives total "50".
                total = radioButton.getText().toString()
                        .replace("元", "");
            }
        });
        view.findViewById(R.id.btn_random).setOnClickListener(v -> {
            clearCheckBox();
            Random random = new Random();
            int index = random.nextInt(RANDOMS.length);
            // The double is turned into text, so 168.0 shows as "168.0" and 13.14 as "13.14"; the
            // same text goes into total.
            editText.setText(RANDOMS[index] + "");
            total = RANDOMS[index] + "";
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the box drops any preset, leaving typed text as the only source of the
            // amount until submit.
            if (hasFocus) {
                clearCheckBox();
                total = "";
            }
        });
        // This local shadows the amount group field, so clearCheckBox still clears only the
        // amounts and never the pay method.
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.payGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.alipay:
                    method = BottomDialogPayMethod.ALIPAY;
                    break;
                case R.id.wxpay:
                    method = BottomDialogPayMethod.WXPAY;
                    break;
                // Any other id, including -1 from a cleared group, keeps the last method.
                default:
                    break;
            }
        });
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.agree);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> btn.setEnabled(isChecked));
        view.findViewById(R.id.agreement).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgreement();
                dismiss();
            }
        });
        CheckBox anonymousCheckBox = (CheckBox) view.findViewById(R.id.anonymous);
        anonymousCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> isAnonymous = isChecked);

        btn.setOnClickListener(v -> {
            if (listener != null) {
                //自定义输入
                String input = editText.getText().toString().trim();
                // Example: "12.5" parses and becomes total; "0" or "-3" parse but leave total as
                // it was; "abc" shows a toast and returns with the dialog still open.
                if (input != null && input.length() > 0) {
                    try {
                        float value = Float.parseFloat(input);
                        if (value > 0) {
                            total = input;
                        }
                    } catch (Exception e){
                        ToastUtil.showToast("输入有误!");
                        return;
                    }
                }
                // Reached with an empty box and no preset or random pick, or after focusing the
                // box without typing a positive number.
                if (total == null || total.length() == 0) {
                    ToastUtil.showToast("捐赠金额必须大于0");
                    return;
                }
                listener.onDone(total, isAnonymous, method);
                // Dismisses only after onDone has run; the error paths keep the dialog open.
                dismiss();
            }
        });
    }

    /**
     * GONE removes the button and the space it took.
     */
    public void hideOther() {
        view.findViewById(R.id.btn_other).setVisibility(View.GONE);
    }

    private void clearCheckBox() {
        radioGroup.clearCheck();
    }

    public void setOnBottomDialogListener(@NonNull OnBottomDialogListener listener) {
        this.listener = listener;
    }

    public interface OnBottomDialogListener {

        void onDone(String total, boolean isAnonymous, BottomDialogPayMethod payMethod);

        void onAgreement();

        /**
         * Default no-op, so implementers need only onDone and onAgreement.
         */
        default void onOther(){}
    }

    public enum BottomDialogPayMethod {
        ALIPAY, WXPAY
    }
}
