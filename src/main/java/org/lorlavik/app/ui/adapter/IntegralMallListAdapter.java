/*
 * Shows a product list under one fixed header row, so adapter position p shows list index p - 1.
 * setData appends rather than replaces, and clear empties the list; both refresh the whole view.
 * The header binds nothing, and a click on an item reports that product's Id to the listener, not
 * its position.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.IntegralMallListInfo;
import org.lorlavik.app.util.ImageUtil;

//积分商城列表的适配器
public class IntegralMallListAdapter extends RecyclerView.Adapter<IntegralMallListAdapter.MyHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    private OnItemClickListener listener;

    /**
     * Created here and only appended to or cleared, so it is never null and the null checks below
     * always pass.
     */
    private List<IntegralMallListInfo.Model.Product> list = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    public IntegralMallListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

   /**
     * 填充数据
     * @param data
     */
    public void setData(List<IntegralMallListInfo.Model.Product> data){
        // Appends, so passing the same page twice shows it twice; call clear() first to replace
        // the list. A null argument makes addAll throw NullPointerException.
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return isHeader(position)?ITEM_VIEW_TYPE_HEADER:ITEM_VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed in where a position is expected. This works only because the header
        // type is 0 and isHeader(0) is true: viewType 0 gives the header layout and viewType 1 the
        // item layout.
        if(getItemViewType(viewType)==ITEM_VIEW_TYPE_HEADER){
            View view = inflater.inflate(R.layout.integral_mall_list_header, parent, false);
            return new MyHolder(view);
        }else {
            View view = inflater.inflate(R.layout.integral_mall_list_item, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if(isHeader(position)){
            return;
        }

        List<IntegralMallListInfo.Model.Product> list = this.list;
        if(list!=null&&list.size()>0){
            // Skips the header, for example adapter position 1 shows list index 0.
            IntegralMallListInfo.Model.Product item = list.get(position - 1);
            ImageUtil.loadImg(context,item.ThumbPictureUrl,holder.imageView);
            holder.titleTv.setText(item.Name);
            // Builds the price from three fields: NowPrice 10 with NeedScore 200 reads
            // "¥10+200积分".
            holder.nowPriceTv.setText("¥"+item.NowPrice+"+"+item.NeedScore+"积分");
            holder.oldPriceTv.setText("¥"+item.OldPrice);
            // setFlags replaces every paint flag with strike-through alone, clearing
            // anti-aliasing, which is why the next line turns it back on.
            holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPriceTv.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public int getItemCount() {

        List<IntegralMallListInfo.Model.Product> list = this.list;
        // 加入+1
        return list != null ? 1+list.size() : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 是否是header
     * @param position
     * @return
     */
    public boolean isHeader(int position){
        return position==0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleTv;
        private TextView nowPriceTv;
        private TextView oldPriceTv;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleTv = itemView.findViewById(R.id.title);
            nowPriceTv = itemView.findViewById(R.id.now_price);
            oldPriceTv = itemView.findViewById(R.id.old_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A position above 0 excludes the header and also RecyclerView.NO_POSITION
                    // (-1), which can occur while the layout is changing. The listener is read at
                    // click time.
                    if(listener!=null && getAdapterPosition() > 0){
                        int id = list.get(getAdapterPosition()-1).Id;

                        listener.onItemClick(view,id);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int id);
    }
}
