/*
 * Fetches the four fund pages' data through the Retrofit fund API and pushes each result to the
 * view that asked for it. Each constructor takes one view interface and stores it in its own
 * field, leaving the other three null, and every fetch checks its field before delivering.
 * Requests run on the io scheduler and results are observed on the Android main thread, so views
 * may touch widgets directly. Failures are logged under this class's simple name.
 */
package org.lorlavik.app.ui.fund;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.lorlavik.app.bean.BaseIntroduce;
import org.lorlavik.app.bean.BaseOrganizationInfo;
import org.lorlavik.app.bean.BasePartnerInfo;
import org.lorlavik.app.bean.BaseQualificationInfo;
import org.lorlavik.app.net.IFundApi;
import org.lorlavik.app.net.RetrofitManager;
import org.lorlavik.app.util.LogUtil;

public class FundPresenter implements IFundContract.IPresenter {
    private static final String TAG = FundPresenter.class.getSimpleName();

    private IFundContract.IBaseIntroduce mBaseIntroduce;

    /**
     * The overload is picked by the view's static type. Only mBaseIntroduce is set here, so only
     * getBaseIntroduce reaches a view.
     */
    public FundPresenter(IFundContract.IBaseIntroduce baseIntroduce) {
        mBaseIntroduce = baseIntroduce;
        mIFundApi = RetrofitManager.create(IFundApi.class);
    }

    private IFundContract.IBaseQualification mIBaseQualification;

    public FundPresenter(IFundContract.IBaseQualification baseQualification) {
        mIBaseQualification = baseQualification;
        mIFundApi = RetrofitManager.create(IFundApi.class);
    }

    private IFundContract.IBaseOrganization mIBaseOrganization;

    public FundPresenter(IFundContract.IBaseOrganization baseOrganization) {
        mIBaseOrganization = baseOrganization;
        mIFundApi = RetrofitManager.create(IFundApi.class);
    }

    private IFundContract.IBasePartner miBasePartner;

    public FundPresenter(IFundContract.IBasePartner basePartner) {
        miBasePartner = basePartner;
        mIFundApi = RetrofitManager.create(IFundApi.class);
    }

    /**
     * Set by every constructor, since each fetch method dereferences it.
     */
    private IFundApi mIFundApi;

    @Override
    public void getBaseIntroduce() {
        mIFundApi.getBaseIntroduce()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseIntroduce>() {
                    @Override
                    public void accept(BaseIntroduce baseIntroduce) throws Exception {
                        // With a presenter built for another view this field is null, so the
                        // request still goes out but its result is dropped. For example,
                        // getBasePartner on a presenter made for the introduction page fetches
                        // partners and shows nothing.
                        if (mBaseIntroduce != null) {
                            // If this call throws, RxJava routes the exception to the error
                            // consumer below, so it is logged instead of crashing.
                            mBaseIntroduce.setBaseIntroduce(baseIntroduce.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged, and the page stays empty.
                        LogUtil.e(TAG, "getBaseIntroduce", throwable);
                    }
                });
    }

    @Override
    public void getBaseQualification() {
        mIFundApi.getBaseQualification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseQualificationInfo>() {
                    @Override
                    public void accept(BaseQualificationInfo baseQualificationInfo) throws Exception {
                        // Same null guard as getBaseIntroduce; only a presenter built from
                        // IBaseQualification delivers here.
                        if (mIBaseQualification != null) {
                            // The data list is handed to the view, whose fragment passes it to its
                            // grid adapter.
                            mIBaseQualification.setBaseQualification(baseQualificationInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the method name as the log message, so the log tells which of the
                        // four requests failed.
                        LogUtil.e(TAG, "getBaseQualification", throwable);
                    }
                });
    }

    @Override
    public void getBaseOrganization() {
        mIFundApi.getBaseOrganization()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseOrganizationInfo>() {
                    @Override
                    public void accept(BaseOrganizationInfo baseOrganizationInfo) throws Exception {
                        // Non-null only when the presenter was built from IBaseOrganization.
                        if (mIBaseOrganization != null) {
                            mIBaseOrganization.setBaseOrganization(baseOrganizationInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getBaseOrganization", throwable);
                    }
                });
    }

    @Override
    public void getBasePartner() {
        mIFundApi.getBasePartner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePartnerInfo>() {
                    @Override
                    public void accept(BasePartnerInfo basePartnerInfo) throws Exception {
                        // Non-null only for a presenter built from IBasePartner.
                        if (miBasePartner != null) {
                            miBasePartner.setBasePartner(basePartnerInfo.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(TAG, "getBasePartner", throwable);
                    }
                });
    }

}
