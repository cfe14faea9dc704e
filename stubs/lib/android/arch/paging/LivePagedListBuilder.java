// Stand-in for Android Paging (android.arch.paging): builds a LiveData that, once observed,
// makes a data source from the factory, loads its first page and then holds the PagedList.
package android.arch.paging;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

public class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;

    public LivePagedListBuilder(@NonNull DataSource.Factory<Key, Value> dataSourceFactory,
                                @NonNull PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    @NonNull
    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (started) {
                    return;
                }
                started = true;
                PagedList.create(dataSourceFactory.create(), config, new PagedList.Receiver<Value>() {
                    @Override
                    public void onLoaded(PagedList<Value> list) {
                        setValue(list);
                    }
                });
            }
        };
    }
}
