// Stand-in for Android Paging (android.arch.paging): a data source whose pages are fetched by
// key. PagedList calls loadInitial once, then loadAfter with the key each page names as next.
package android.arch.paging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public abstract void loadInitial(@NonNull LoadInitialParams<Key> params,
                                     @NonNull LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(@NonNull LoadParams<Key> params,
                                    @NonNull LoadCallback<Key, Value> callback);

    public abstract void loadAfter(@NonNull LoadParams<Key> params,
                                   @NonNull LoadCallback<Key, Value> callback);

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;

        public LoadInitialParams(int requestedLoadSize) {
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    /** Takes the first page and the keys around it; a null key means no page that way. */
    public abstract static class LoadInitialCallback<Key, Value> {
        public abstract void onResult(@NonNull List<Value> data, @Nullable Key previousPageKey,
                                      @Nullable Key nextPageKey);
    }

    /** Takes a page and the key of the page after it (before it, for loadBefore), or null. */
    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(@NonNull List<Value> data, @Nullable Key adjacentPageKey);
    }
}
