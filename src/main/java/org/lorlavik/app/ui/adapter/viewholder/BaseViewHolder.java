/*
 * Common base for the app's row holders, adding a position value that subclasses read as mPosition
 * once setPosition has been called.
 */
package org.lorlavik.app.ui.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays 0 until setPosition is called; nothing in this class updates it when the holder is
     * rebound.
     */
    protected int mPosition;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
