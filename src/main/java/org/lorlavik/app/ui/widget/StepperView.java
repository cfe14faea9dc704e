/*
 * Shows a quantity field between minus and plus buttons and keeps the value between 1 and an
 * optional maximum set through setMaxNumber. Both buttons read the current value through
 * getStepperNumber, write the new value back into the field and then notify the registered
 * listener. initStepNumber and typing in the field do not notify it.
 */
package org.lorlavik.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.lorlavik.app.R;
import org.lorlavik.app.util.ToastUtil;

public class StepperView extends LinearLayout {

    private EditText editNumber;
    private OnStepperValueChangeListener listener;
    /**
     * This is the upper limit for the plus button; with the default, increments are bounded only
     * by the int range.
     */
    private int mMaxNumber = Integer.MAX_VALUE;

    public StepperView(Context context) {
        super(context);
        initView();
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.stepper_view, null);
        addView(inflate);
        editNumber = (EditText) inflate.findViewById(R.id.edit_number);
        inflate.findViewById(R.id.reduce).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer stepperNumber = getStepperNumber();
                // Decrements stop at 1, so this button never takes the value to 0 or below.
                if (stepperNumber > 1) {
                    stepperNumber--;
                    editNumber.setText(stepperNumber.toString());
                    if (listener != null) {
                        listener.onChange(stepperNumber);
                    }
                }
            }
        });
        inflate.findViewById(R.id.add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer stepperNumber = getStepperNumber();

                // A limit of 0 or below blocks every increment and shows the stock toast. With a
                // limit of 5 and a value of 5, the toast also appears.
                if (stepperNumber < mMaxNumber && mMaxNumber > 0) {
                    stepperNumber++;
                    editNumber.setText(stepperNumber.toString());
                    if (listener != null) {
                        listener.onChange(stepperNumber);
                    }
                } else {
                    ToastUtil.showToast("不能超过库存量");
                }

            }
        });
    }

    public int getStepperNumber() {
        String trim = editNumber.getText().toString().trim();
        // Empty input or exactly "0" is reset to 1, both in the returned value and in the field
        // itself, so reading the value can change what is displayed.
        if (trim.length() == 0 || trim.equals("0")) {
            trim = "1";
            editNumber.setText("1");
        }
        return Integer.valueOf(trim);
    }

    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void initStepNumber(int num) {
        editNumber.setText(String.valueOf(num));
    }

    public void setOnStepperValueChangeListener(OnStepperValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStepperValueChangeListener {
        void onChange(int value);
    }
}
