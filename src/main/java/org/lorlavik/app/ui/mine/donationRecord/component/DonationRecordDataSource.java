/*
 * Loads donation records page by page for the paging library, fetching from PersonCenterApi on an
 * IO thread and delivering results on the main thread. Pages are keyed by a 1-based page number:
 * loadInitial asks for page 1 and names 2 as the next key, loadAfter advances the key by one, and
 * loadBefore steps it down until it would reach zero. getInfo picks one endpoint by the record
 * type given at construction, and the ALL type runs all four requests and joins their lists.
 * Factory makes a fresh source with the same type each time the paging library asks for one.
 */
package org.lorlavik.app.ui.mine.donationRecord.component;

import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.lorlavik.app.bean.PCBaseItem;
import org.lorlavik.app.bean.PCGoodsInfo;
import org.lorlavik.app.bean.PCNotSpecFundInfo;
import org.lorlavik.app.bean.PCPlaceInfo;
import org.lorlavik.app.bean.PCSpecFundInfo;
import org.lorlavik.app.net.PersonCenterApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.ui.adapter.MineDonationRecordViewType;
import org.lorlavik.app.util.ToastUtil;

public class DonationRecordDataSource extends PageKeyedDataSource<Integer, PCBaseItem> {
    /**
     * Fixed for the life of this instance and decides which endpoint getInfo calls.
     */
    MineDonationRecordViewType mMineDonationRecordViewType;

    private final PersonCenterApi mPersonCenterApi;

    public DonationRecordDataSource(MineDonationRecordViewType mineDonationRecordViewType) {
        this.mMineDonationRecordViewType = mineDonationRecordViewType;
        mPersonCenterApi = RetrofitManager.create(PersonCenterApi.class);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, PCBaseItem> callback) {
        // Requests page 1 at the size the paging library asked for, which comes from the
        // fragment's initial load size hint.
        getInfo(params.requestedLoadSize, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // The previous key is null, so nothing loads before page 1, and 2
                            // becomes the key of the first loadAfter.
                            callback.onResult(list, null, 2);
                        },
                        e -> {
                            Log.e("dchl", "", e);
                            // The list has no error state of its own, so the failure is told here.
                            ToastUtil.showToast("数据加载失败:" + e.getMessage());
                        }
                );
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PCBaseItem> callback) {
        getInfo(params.requestedLoadSize, params.key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // Example: key 3 loads page 3 and returns 2 as the previous key. Key 1
                            // gives 1 - 1 = 0, which maps to null, so no page before the first is
                            // requested. Failures on this path are only logged.
                            callback.onResult(list, params.key - 1 <= 0 ? null : params.key - 1);
                        },
                        e -> {
                            Log.e("dchl", "", e);
                        }
                );
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PCBaseItem> callback) {
        getInfo(params.requestedLoadSize, params.key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // Example: key 2 loads page 2 and returns 3 as the next key.
                            callback.onResult(list, params.key + 1);
                        },
                        e -> {
                            Log.e("dchl", "", e);
                            ToastUtil.showToast("数据加载失败:" + e.getMessage());
                        }
                );
    }

    /**
     * Any type other than the four specific ones, including ALL, takes the merged path.
     */
    private Observable<ArrayList<PCBaseItem>> getInfo(int pageSize, int page) {
        if (mMineDonationRecordViewType == MineDonationRecordViewType.DonationRecordSpecFund)
            return getSpecFundInfo(pageSize, page);
        else if (mMineDonationRecordViewType == MineDonationRecordViewType.DonationRecordNotSpecFund)
            return getNotSpecFundInfo(pageSize, page);
        else if (mMineDonationRecordViewType == MineDonationRecordViewType.DonationRecordGoods)
            return getPCGoodsInfo(pageSize, page);
        else if (mMineDonationRecordViewType == MineDonationRecordViewType.DonationRecordPlace)
            return getPCPlaceInfo(pageSize, page);
        else
            return getAllPCInfo(pageSize, page);
    }

    private Observable<ArrayList<PCBaseItem>> getSpecFundInfo(int pageSize, int page) {
        // Copies the response list into a new list of the base item type, so every path returns
        // the same element type.
        return mPersonCenterApi.getSpecFundInfo(pageSize, page)
                .map(pcSpecFundInfoBaseResponse -> new ArrayList<>(pcSpecFundInfoBaseResponse.data.TDFundDonatedListModel));
    }

    private Observable<ArrayList<PCBaseItem>> getNotSpecFundInfo(int pageSize, int page) {
        return mPersonCenterApi.getNotSpecFundInfo(pageSize, page)
                .map(pcNotSpecFundInfoBaseResponse -> new ArrayList<>(pcNotSpecFundInfoBaseResponse.data.TDFundDonatedListModel));
    }

    private Observable<ArrayList<PCBaseItem>> getPCGoodsInfo(int pageSize, int page) {
        return mPersonCenterApi.getPCGoodsInfo(pageSize, page)
                .map(pcGoodsInfoBaseResponse -> new ArrayList<>(pcGoodsInfoBaseResponse.data.TDGoodsDonatedListModel));
    }

    private Observable<ArrayList<PCBaseItem>> getPCPlaceInfo(int pageSize, int page) {
        return mPersonCenterApi.getPCPlaceInfo(pageSize, page)
                .map(pcPlaceInfoBaseResponse -> new ArrayList<>(pcPlaceInfoBaseResponse.data.TDPlaceDonatedListModel));
    }

    private Observable<ArrayList<PCBaseItem>> getAllPCInfo(int pageSize, int page) {
        // zip waits for one result from each of the four requests. If any one fails, the whole
        // merged page fails.
        return Observable.zip(
                getSpecFundInfo(pageSize, page),
                getNotSpecFundInfo(pageSize, page),
                getPCGoodsInfo(pageSize, page),
                getPCPlaceInfo(pageSize, page),
                (specFundInfo, notSpecFundInfo, goodsInfo, placeInfo) -> {
                    // Lists are joined by type, not interleaved: specific funds first, places
                    // last. If each request returns 10 items, the merged page holds 40.
                    ArrayList<PCBaseItem> personInfoList = new ArrayList<>();
                    personInfoList.addAll(specFundInfo);
                    personInfoList.addAll(notSpecFundInfo);
                    personInfoList.addAll(goodsInfo);
                    personInfoList.addAll(placeInfo);
                    return personInfoList;
                }
        );
    }

    /**
     * The paging library calls create whenever it needs a new source, such as after the last one
     * is invalidated, and each source gets the type stored here.
     */
    public static class Factory extends DataSource.Factory<Integer, PCBaseItem> {

        private MineDonationRecordViewType mMineDonationRecordViewType;

        public Factory(MineDonationRecordViewType mineDonationRecordViewType) {
            this.mMineDonationRecordViewType = mineDonationRecordViewType;
        }

        @Override
        public DataSource<Integer, PCBaseItem> create() {
            return new DonationRecordDataSource(mMineDonationRecordViewType);
        }
    }
}
