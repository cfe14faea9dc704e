/*
 * Binds a team-member row made of an avatar, a name, an optional marker text, a check box and an
 * action button. setData fills the avatar and name and toggles the marker. setBtnData also styles
 * the button as joined or not joined. setCheck shows or hides the check box. The button and check
 * box are public fields, so callers reach them directly.
 */
package org.lorlavik.app.ui.adapter.viewholder.volunteer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import javax.annotation.Nullable;

import org.lorlavik.app.R;
import org.lorlavik.app.util.ImageUtil;

public class TeamItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tv_membername;
        private TextView tv_hear;
        private Context mContext;
        public Button button;
        public CheckBox radioButton;
        public TeamItemViewHolder(@Nullable View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_hear = (TextView) itemView.findViewById(R.id.tv_teamquern);
            tv_membername = (TextView) itemView.findViewById(R.id.tv_membername);
            radioButton = (CheckBox) itemView.findViewById(R.id.cb_check);
            button = (Button) itemView.findViewById(R.id.btn_commit);
        }

        /**
         * Always shows the button. When is is true (already joined), the button is relabelled
         * and greyed, otherwise it shows the red 同意 of the layout. The tv_teamquern marker is
         * always hidden, because setData gets false.
         */
        public void setBtnData(String imgUrl,String name,boolean is){
            button.setVisibility(View.VISIBLE);
            if(is){
                button.setText("已同意");
                button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
            }else {
                button.setText("同意");
                button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f21414));
            }
            setData(imgUrl,name,false);
        }

        /**
         * Leaves the button and check box alone, so on a recycled holder they keep whatever the
         * last setBtnData or setCheck call on it set.
         */
        public void setData(String imgUrl,String name,boolean is){
            ImageUtil.loadImg(mContext,imgUrl,imageView);
            tv_membername.setText(name);
            // A true value shows the tv_teamquern marker; false uses GONE, so the row reclaims the
            // marker's space.
            if (is){
                tv_hear.setVisibility(View.VISIBLE);
            }else {
                tv_hear.setVisibility(View.GONE);
            }
        }

        public void setCheck(boolean isShow){
            // GONE, not INVISIBLE, so a hidden check box takes no room in the row.
            if (isShow){
                radioButton.setVisibility(View.VISIBLE);
            }else {
                radioButton.setVisibility(View.GONE);
            }
        }
    }
