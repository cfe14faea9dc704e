// Stand-in for Android Paging (android.arch.paging): a list that grows page by page from a
// PageKeyedDataSource. Reading near its end (loadAround) fetches the next page; an empty page or
// a null next key ends it. Pages are added on the main thread and reported to its callbacks.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {
    private final Config config;
    private final PageKeyedDataSource<Object, T> source;
    private final List<T> items = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private Object nextKey;
    private boolean loading;
    private boolean ended;

    private PagedList(PageKeyedDataSource<Object, T> source, Config config) {
        this.source = source;
        this.config = config;
    }

    /** Starts the first load; onLoaded gets the list once the first page is in it. */
    @SuppressWarnings("unchecked")
    static <T> void create(DataSource<?, T> source, Config config, final Receiver<T> onLoaded) {
        final PagedList<T> list = new PagedList<>((PageKeyedDataSource<Object, T>) source, config);
        list.loading = true;
        list.source.loadInitial(
                new PageKeyedDataSource.LoadInitialParams<>(config.initialLoadSizeHint),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(final List<T> data, Object previousPageKey, final Object nextPageKey) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                list.append(data, nextPageKey);
                                onLoaded.onLoaded(list);
                            }
                        });
                    }
                });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Marks index as shown; within the prefetch distance of the end, the next page is asked for. */
    public void loadAround(int index) {
        if (loading || ended || index < items.size() - config.prefetchDistance) {
            return;
        }
        loading = true;
        // Asked for after the current pass (a bind or layout) is over.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.loadAfter(new PageKeyedDataSource.LoadParams<>(nextKey, config.pageSize),
                        new PageKeyedDataSource.LoadCallback<Object, T>() {
                            @Override
                            public void onResult(final List<T> data, final Object adjacentPageKey) {
                                onMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        append(data, adjacentPageKey);
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void append(List<T> page, Object next) {
        loading = false;
        nextKey = next;
        ended = page.isEmpty() || next == null;
        int start = items.size();
        items.addAll(page);
        if (!page.isEmpty()) {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onInserted(start, page.size());
            }
        }
    }

    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    interface Receiver<T> {
        void onLoaded(PagedList<T> list);
    }

    /** Told of the items a new page added. */
    interface Callback {
        void onInserted(int position, int count);
    }

    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;

        private Config(int pageSize, int prefetchDistance, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /** Unset, it is one page. */
            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            /** This list holds loaded items only, so it makes no placeholders either way. */
            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                return this;
            }

            /** Unset, it is three pages. */
            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                return new Config(pageSize,
                        prefetchDistance < 0 ? pageSize : prefetchDistance,
                        initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint);
            }
        }
    }
}
