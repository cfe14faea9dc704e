/*
 * Declares empty View and Presenter marker interfaces; DonationRecordFragment implements View.
 */
package org.lorlavik.app.ui.mine.donationRecord.component;

public class DonationRecordContract {

    interface View {
    }

    interface Presenter {
    }
}
