/*
 * Row holder for an empty-state message: the tip TextView is looked up once at construction, and
 * setTipText writes the given text into it.
 */
package org.lorlavik.app.ui.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import org.lorlavik.app.R;

public class EmptyViewHolder extends BaseViewHolder {
    private TextView textView;

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_empty_tip);
    }

    public void setTipText(String text) {
        textView.setText(text);
    }
}
