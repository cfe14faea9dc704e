package org.lorlavik.app.donation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.time.Duration;

import org.lorlavik.app.R;
import org.lorlavik.app.TestSupport;
import org.lorlavik.app.ui.HomeActivity;
import org.lorlavik.app.ui.loveDonation.LoveDonationFragment;

import stubserver.Store;

/** Helpers for the Donation tab tests: reaching the tab, finding rows by their text, and test-only store records. */
final class DonationScreens {
    private DonationScreens() {
    }

    static Store store() {
        return TestSupport.server().store();
    }

    /** Starts the app and switches to the 捐赠 tab once its first project page is shown. */
    static LoveDonationFragment donationTab(HomeActivity home) {
        ((RadioGroup) home.findViewById(R.id.mRadioGroup)).check(R.id.donation);
        TestSupport.waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("donation");
            return f instanceof LoveDonationFragment && f.getView() != null && projects(f).getAdapter() != null
                    && projects(f).getAdapter().getItemCount() > 0;
        });
        return (LoveDonationFragment) home.getSupportFragmentManager().findFragmentByTag("donation");
    }

    static RecyclerView projects(Fragment tab) {
        return tab.getView().findViewById(R.id.layout_container).findViewById(R.id.recyclerview);
    }

    /** Lets simulated time pass on the main looper (the refresh layout animates). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Scrolls the list until a row shows the text, and returns that row. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            pass(10);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && TestSupport.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits until Glide has put a loaded picture (not its placeholder) into the view. */
    static void pictureShown(ImageView view) {
        Drawable.ConstantState placeholder = view.getContext().getDrawable(R.drawable.placeholder).getConstantState();
        TestSupport.waitFor(() -> view.getDrawable() != null && view.getDrawable().getConstantState() != placeholder);
    }

    /** Clicks the view that handles clicks for the text shown under root. */
    static void clickText(View root, String text) {
        View view = TestSupport.find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    /** Seven more released projects, older than the seeded ones, so that the project list has a second page. */
    static void secondProjectPage() {
        if (store().projects.stream().anyMatch(p -> p.id == 9101)) {
            return;
        }
        for (int i = 1; i <= 7; i++) {
            Store.Project p = new Store.Project();
            p.id = 9100 + i;
            p.categoryId = 3;
            p.name = "翻页测试" + i + "号";
            p.brief = p.name;
            p.introduce = "<p>" + p.name + "</p>";
            p.pictures.add("project-303-1");
            p.allocate = 1000;
            p.start = -100 - i;
            p.end = 30;
            p.released = true;
            store().projects.add(p);
        }
    }

    /** A released project of fund 401, the oldest of all, with 290 of its 1000 given: a scale of 0.29. */
    static void progressProject() {
        if (store().projects.stream().anyMatch(p -> p.id == 9201)) {
            return;
        }
        Store.Project p = new Store.Project();
        p.id = 9201;
        p.categoryId = 3;
        p.fundId = 401;
        p.name = "进度测试项目";
        p.brief = p.name;
        p.introduce = "<p>" + p.name + "</p>";
        p.pictures.add("project-303-1");
        p.allocate = 1000;
        p.start = -300;
        p.end = 30;
        p.released = true;
        store().projects.add(p);
        Store.Donation d = new Store.Donation();
        d.id = 19201;
        d.orderNo = "D2024PROGRESS";
        d.money = 290;
        d.projectId = 9201;
        d.payMethod = 1;
        d.anonymous = true;
        d.paid = true;
        d.at = -30;
        store().donations.add(d);
    }

    /** Four more paid anonymous donations to fund 401, older than the seeded ones: a second page of its records. */
    static void secondFundDonationPage() {
        if (store().donations.stream().anyMatch(d -> d.id == 19101)) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            Store.Donation d = new Store.Donation();
            d.id = 19100 + i;
            d.orderNo = "D2024FUNDPAGE" + i;
            d.money = 10 * i;
            d.fundId = 401;
            d.payMethod = 1;
            d.anonymous = true;
            d.paid = true;
            d.at = -30 - i;
            store().donations.add(d);
        }
    }
}
