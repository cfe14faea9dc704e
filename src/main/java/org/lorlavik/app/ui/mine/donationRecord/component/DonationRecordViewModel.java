/*
 * Keeps a record type fixed at construction and a public paged LiveData that the fragment assigns
 * after creating the model and then observes.
 */
package org.lorlavik.app.ui.mine.donationRecord.component;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;

import org.lorlavik.app.bean.PCBaseItem;
import org.lorlavik.app.ui.adapter.MineDonationRecordViewType;

public class DonationRecordViewModel extends ViewModel {
    private final MineDonationRecordViewType DONATION_RECORD_TYPE;
    public LiveData<PagedList<PCBaseItem>> liveData;

    public DonationRecordViewModel(MineDonationRecordViewType donationRecordType) {
        this.DONATION_RECORD_TYPE = donationRecordType;
    }

    public MineDonationRecordViewType getDonationRecordType() {
        return DONATION_RECORD_TYPE;
    }
}
