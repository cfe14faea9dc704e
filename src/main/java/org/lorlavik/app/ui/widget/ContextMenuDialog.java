/*
 * Dialog listing plain text options in a vertical RecyclerView, with an optional title. Views are
 * inflated and bound only in onCreate, so setDialogTitle works only after the dialog has been
 * shown. Tapping a row dismisses the dialog first, then reports that row's adapter position to the
 * listener set through setOnContextMenuItemClickListener.
 */
package org.lorlavik.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import org.lorlavik.app.R;

public class ContextMenuDialog extends Dialog {

    private RecyclerView mRecyclerView;
    private TextView titleTv;
    /**
     * Held by reference and read at bind time; a null list gives an empty menu.
     */
    private List<String> titles;
    private Context cxt;
    private OnContextMenuItemClickListener listener;
    /**
     * Self-reference so the nested holder can dismiss the outer dialog.
     */
    private ContextMenuDialog dialog;

    public ContextMenuDialog(Context cxt, List<String> titles) {
        super(cxt);
        this.cxt = cxt;
        this.titles = titles;
        this.dialog = this;
    }

    /**
     * titleTv is only assigned in onCreate, so this must be called after show() has created the
     * dialog.
     */
    public void setDialogTitle(CharSequence charSequence){
        titleTv.setText(charSequence);
        // The title view becomes visible only through this call.
        titleTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(cxt).inflate(R.layout.context_menu_dialog, null);
        setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Full width and content height; gravity is left at the window default.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        titleTv = (TextView) view.findViewById(R.id.title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(cxt));
        mRecyclerView.setAdapter(new ContextMenuAdapter());
    }

    class ContextMenuAdapter extends RecyclerView.Adapter<ContextMenuAdapter.MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout params are not
            // applied.
            View view = LayoutInflater.from(cxt).inflate(R.layout.context_menu_item, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.tv.setText(titles.get(position));
        }

        @Override
        public int getItemCount() {
            // Null-safe count; onBindViewHolder is only called for positions below it.
            return titles == null ? 0 : titles.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{

            private TextView tv;

            MyHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.title);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback, so the listener runs with
                        // the menu already closing.
                        dialog.dismiss();
                        if (listener != null){
                            // getAdapterPosition gives the row's current index into titles,
                            // matching what onBindViewHolder showed.
                            listener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    public void setOnContextMenuItemClickListener(OnContextMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnContextMenuItemClickListener{
        void onItemClick(int position);
    }
}
