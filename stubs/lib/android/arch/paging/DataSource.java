// Stand-in for Android Paging (android.arch.paging): the base of the data sources a
// LivePagedListBuilder pages from, and the factory that makes one per paged list.
package android.arch.paging;

public abstract class DataSource<Key, Value> {

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
