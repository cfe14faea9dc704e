// Stand-in for Android Paging (android.arch.paging): a RecyclerView adapter over the submitted
// PagedList. Showing an item lets the list fetch its next page; new pages appear as inserted
// rows; a newly submitted list is compared with the old one through the item callback.
package android.arch.paging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> list;

    private final PagedList.Callback pageCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(final PagedList<T> pagedList) {
        if (pagedList == list) {
            return;
        }
        final PagedList<T> old = list;
        if (old != null) {
            old.removeCallback(pageCallback);
        }
        list = pagedList;
        if (pagedList != null) {
            pagedList.addCallback(pageCallback);
        }
        // In this stub the first or a null list gives notifyDataSetChanged, where the library
        // reports inserted or removed ranges.
        if (old == null || pagedList == null) {
            notifyDataSetChanged();
            return;
        }
        // The diff runs here synchronously and applies before submitList returns; the library
        // computes it on a background thread and applies it later.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return pagedList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(old.get(oldPosition), pagedList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(old.get(oldPosition), pagedList.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Nullable
    public PagedList<T> getCurrentList() {
        return list;
    }

    @Nullable
    protected T getItem(int position) {
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
