/*
 * Fetches notice data for two kinds of screen: loadNotice asks for a page of the list and passes
 * its items to the list view, and loadDetailNotice fetches one notice for the detail view. Each
 * constructor fills only one of the two views, so the other view stays null unless setDetailView
 * supplies the detail view. Requests run on an io thread, replies are delivered on the main
 * thread, and failures are only logged.
 */
package org.lorlavik.app.ui.msg.notice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.NoticeDetailInfo;
import org.lorlavik.app.bean.NoticeList;
import org.lorlavik.app.net.NoticeApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class NoticePresenter implements NoticeContract.Presenter {
    private static final String TAG = "NoticePresenter";
    private NoticeContract.View mView;
    private NoticeContract.DetailView detailView;
    /**
     * The number of items per page sent with every list request; it is static, so all instances
     * share it.
     */
    private static volatile int FIX_PAGE = 9;   //每页条数
    /**
     * The total page count, which NoticeFragment reads to decide whether to load another page.
     */
    private int totalpage = 0;  //资讯总页数


    private NoticeApi mNoticeApi;


    public NoticePresenter(NoticeContract.View view) {
        mView = view;
        mNoticeApi = RetrofitManager.create(NoticeApi.class);
    }

    public void setDetailView(NoticeContract.DetailView detailView) {
        this.detailView = detailView;
    }

    public NoticePresenter(NoticeContract.DetailView detailView) {
        this.detailView = detailView;
        mNoticeApi = RetrofitManager.create(NoticeApi.class);
    }

    public int getTotalpage() {
        return totalpage;
    }

    @Override
    public void loadNotice(int pageindex) {
        mNoticeApi.getNoticeList(FIX_PAGE, pageindex).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<NoticeList>() {
                    @Override
                    public void accept(NoticeList noticeList) throws Exception {
                        // Only the first reply sets the total; later replies leave it unchanged.
                        if (totalpage == 0) {
                            totalpage = noticeList.data.totalPages;
                        }
                        mView.setNoticeList(noticeList.data.TDNoticeListModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page leaves the list as it was and gives the user no message.
                        LogUtil.e(TAG, "getHotNews", throwable);
                    }
                });
    }

    @Override
    public void loadDetailNotice(int id) {
        mNoticeApi.getMessageNoticeDetail(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<NoticeDetailInfo>() {
                    @Override
                    public void accept(NoticeDetailInfo noticeDetailInfo) throws Exception {
                        // The reply goes to the detail view, which must have been given through
                        // the constructor or setDetailView.
                        detailView.setNoticeDetailInfo(noticeDetailInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "loadDetailNotice", throwable);
                    }
                });
    }
}
