/*
 * Lists saved addresses in a RecyclerView and tracks which ones the user has ticked while edit
 * mode shows the check boxes. The ticked set lives in checkMap, keyed by address Id. It is changed
 * by the row boxes, by checkAll and by the pruning in update, and each box change reports the
 * whole map to CheckBoxCheckedListener. A null list shows no rows, an empty list shows one
 * placeholder row, and row clicks report the adapter position.
 */
package org.lorlavik.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.AddressInfo;
import org.lorlavik.app.ui.adapter.viewholder.EmptyViewHolder;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int NORMAL = 1;
    private final int EMPTY = 2;
    private List<AddressInfo.Address> list;
    /**
     * Whether rows show their check box; set by edit, which then rebinds every row.
     */
    private boolean isEdit;
    private OnItemClickListener onItemClickListener;
    private CheckBoxCheckedListener listener;
    /**
     * Used as a set of ticked address Ids; each value repeats its key.
     */
    private Map<Integer, Integer> checkMap = new HashMap<>();
    private LayoutInflater inflater;
    private boolean isCheckAll;

    public AddressListAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    public void edit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference. Only the checked ids that the new list still holds stay in
     * checkMap, and the listener hears the map as it is then.
     */
    public void update(List<AddressInfo.Address> list) {
        this.list = list;
        Set<Integer> ids = new HashSet<>();
        if (list != null)
            for (AddressInfo.Address address : list)
                ids.add(address.Id);
        // Example: ticked {3, 7} and a new list with Ids {3, 5} leave {3}; a null list leaves the
        // map empty.
        checkMap.keySet().retainAll(ids);
        if (listener != null)
            listener.onResult(checkMap);
        notifyDataSetChanged();
    }

    /**
     * True adds every current Id to checkMap and false empties it; the rebind then sets each box
     * from the map. Calling it with true needs a list already set through update.
     */
    public void checkAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        if (this.isCheckAll) {
            for (AddressInfo.Address address : list) {
                checkMap.put(address.Id, address.Id);
            }
        }else {
            checkMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so later ticks show up in what the caller holds.
     */
    public Map<Integer, Integer> getCheckMap(){
        return checkMap;
    }

    @Override
    public int getItemViewType(int position) {
        if(this.list != null && list.size() == 0)
            return EMPTY;
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == NORMAL) {
            View view = inflater.inflate(R.layout.address_list_item, viewGroup, false);
            return new MyHolder(view);
        }else {
            View view = inflater.inflate(R.layout.list_empty_footer, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyHolder) {
            MyHolder myHolder = ((MyHolder)holder);
            // Fills the row only when addresses are present.
            if (list != null && list.size() > 0) {
                myHolder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                // Each bound box shows whether its id is in checkMap, which check-all fills or
                // clears, so a rebind keeps single ticks too.
                AddressInfo.Address address = list.get(position);
                myHolder.checkBox.setChecked(checkMap.containsKey(address.Id));
                myHolder.nameTv.setText(address.Name);
                myHolder.phoneTv.setText(address.Phone);
                myHolder.tagTv.setVisibility(address.IsDefault ? View.VISIBLE : View.GONE);
                myHolder.detailTv.setText(address.Detail);
            }
        }

        if(holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setTipText("暂无地址!");
        }
    }

    @Override
    public int getItemCount() {
        if(list == null)
            return 0;

        // Null gives no rows at all, while an empty list gives 1 so the placeholder is drawn.
        return list.size() == 0 ? 1 : list.size();
    }

    public void setCheckBoxCheckedListener(CheckBoxCheckedListener listener){
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView tagTv;
        private TextView detailTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameTv = itemView.findViewById(R.id.name);
            phoneTv = itemView.findViewById(R.id.phone);
            tagTv = itemView.findViewById(R.id.tag);
            detailTv = itemView.findViewById(R.id.detail);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Keys by the row's address Id, so a tick stays tied to that address when
                    // update swaps in a new list.
                    int id = list.get(getAdapterPosition()).Id;
                    if (checked)
                        checkMap.put(id, id);
                    else
                        checkMap.remove(id);

                    // The listener gets the live map after every change, not just the Id that
                    // changed.
                    if (listener != null)
                        listener.onResult(checkMap);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position rather than the address; the caller looks the entry up
                    // in its own list.
                    if(onItemClickListener != null)
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }

    public interface CheckBoxCheckedListener{
        void onResult(Map<Integer, Integer> checkedMap);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int postion);
    }
}
