// Stand-in for the app's backend, for local runs and tests: activities and sign-ups (net/ActApi).
// Activity state as the app's screens use it: 1 = not ended, 2 = ended (0 = all).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves four activity endpoints from the shared Store, keyed "METHOD Path". list filters released
 * activities by state and pages them through the base class; detail counts a view on each call
 * and, for each role, reports 1 if the current user has signed up, 2 if the quota is reached, and
 * 0 otherwise. apply and volunteerApply both reject unknown or ended activities and add at most
 * one application per user and role. They check the role's quota only when adding one, so a repeat
 * sign-up succeeds even when the quota is full.
 */
class ActApiHandler extends Api {

    ActApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("POST ApplyActivity", this::apply);
        routes.put("POST VolunteerApplyActivity", this::volunteerApply);
        routes.put("GET MessageActivityList", this::list);
        routes.put("GET ActivityDetail", this::detail);
    }

    /** The activity tabs' list. */
    private Object list(Req r) {
        Page<Store.Activity> page = page(activities(r.number("activityState")), r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Activity a : page.items) {
            items.add(json("Id", a.id, "PictureUrl", r.img(a.picture), "Name", a.name,
                    "ActivityStartDate", store.date(a.start), "ActivityEndDate", store.date(a.end),
                    "ActivityState", activityState(a), "ActivityStateNumber", ended(a) ? 2 : 1));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDActivityListModel", items));
    }

    /** The activity as the current user sees it; each call counts a view. */
    private Object detail(Req r) {
        Store.Activity a = store.activity(r.number("activityId"));
        if (a == null) {
            return fail("活动不存在");
        }
        int me = store.user(r.number("customerId"));
        a.views++;
        int players = applicationCount(a.id, "player");
        int helpers = applicationCount(a.id, "volunteer");
        boolean isPlayer = application(a.id, me, "player") != null;
        boolean isHelper = application(a.id, me, "volunteer") != null;
        return ok(json("Name", a.name, "PictureUrl", r.img(a.picture), "Views", String.valueOf(a.views),
                "ShareUrl", r.share("activity", a.id), "Place", a.place, "PlaceLongitude", a.lon,
                "PlaceLatitude", a.lat, "ActivityStartDate", store.date(a.start), "ActivityEndDate", store.date(a.end),
                "ApplyStartDate", store.date(a.applyStart), "ApplyEndDate", store.date(a.applyEnd),
                "ApplyNumber", String.valueOf(players), "VoluteerNumber", String.valueOf(helpers),
                "PlayerReason", isPlayer ? 1 : players >= a.playerQuota ? 2 : 0,
                "VolunteerReason", isHelper ? 1 : helpers >= a.volunteerQuota ? 2 : 0,
                "Introduce", r.html(a.introduce), "IsSign", isPlayer || isHelper,
                "MoneyForDis", a.money > 0 ? moneyText(a.money) : "免费"));
    }

    private static String moneyText(double money) {
        return money == Math.floor(money) ? String.valueOf((long) money) : Store.money(money);
    }

    /**
     * A participant sign-up (idempotent per user). A paid activity gets an unpaid "A..." order and IsPay "true".
     * Failures carry data null.
     */
    private Object apply(Req r) {
        Store.Activity a = store.activity(r.number("activityId"));
        int me = store.user(r.number("customerId"));
        if (a == null || ended(a)) {
            return fail("活动不存在或已结束");
        }
        Store.Application existing = application(a.id, me, "player");
        if (existing == null) {
            if (applicationCount(a.id, "player") >= a.playerQuota) {
                return fail("报名人数已满");
            }
            existing = new Store.Application();
            existing.id = Store.nextId(store.applications, 1, x -> x.id);
            existing.activityId = a.id;
            existing.customerId = me;
            existing.role = "player";
            existing.name = r.text("name");
            existing.sex = r.number("sex");
            existing.idNumber = r.text("iDNumber");
            existing.phone = r.text("phone");
            existing.emergencyName = r.text("emergencyName");
            existing.emergencyPhone = r.text("emergencyPhone");
            existing.orderNo = a.money > 0 ? store.orderNo("A") : "";
            existing.at = store.now();
            store.applications.add(existing);
        }
        boolean toPay = a.money > 0 && !existing.paid;
        return ok("报名成功", json("OrderNo", existing.orderNo, "IsPay", toPay ? "true" : "false"));
    }

    /** A helper sign-up: only approved volunteers (idempotent per user). */
    private Object volunteerApply(Req r) {
        Store.Activity a = store.activity(r.number("activityId"));
        int me = store.user(r.number("customerId"));
        if (a == null || ended(a)) {
            return fail("活动不存在或已结束");
        }
        Store.Volunteer v = store.volunteerOf(me);
        if (v == null || v.state != 2) {
            return fail("请先申请成为志愿者");
        }
        if (application(a.id, me, "volunteer") == null) {
            if (applicationCount(a.id, "volunteer") >= a.volunteerQuota) {
                return fail("志愿者名额已满");
            }
            Store.Application app = new Store.Application();
            app.id = Store.nextId(store.applications, 1, x -> x.id);
            app.activityId = a.id;
            app.customerId = me;
            app.role = "volunteer";
            app.name = v.name;
            app.sex = v.sex;
            app.idNumber = v.idNumber;
            app.phone = v.phone;
            app.emergencyName = r.text("emergencyName");
            app.emergencyPhone = r.text("emergencyPhone");
            app.at = store.now();
            store.applications.add(app);
        }
        return ok("报名成功", null);
    }
}
