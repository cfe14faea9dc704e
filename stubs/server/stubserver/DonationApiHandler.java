// Stand-in for the app's backend, for local runs and tests: the donation tab's endpoints (net/DonationApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class DonationApiHandler extends Api {

    DonationApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET LoveProject", this::loveProject);
        routes.put("GET LoveFund", this::loveFund);
        routes.put("GET LoveProjectDetail", this::projectDetail);
        routes.put("GET ProjectLoveList", this::projectLoveList);
        routes.put("POST GoodDonation", r -> thingDonation(r, "goods", "G"));
        routes.put("POST PlaceDonation", r -> thingDonation(r, "place", "P"));
    }

    private Object loveProject(Req r) {
        int category = r.number("categoryId");
        List<Store.Project> list = new ArrayList<>();
        for (Store.Project p : store.projects) {
            if (p.released && (category <= 0 || p.categoryId == category)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Project p) -> p.start).reversed());
        Page<Store.Project> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Project p : page.items) {
            List<Store.Donation> paid = store.projectDonations(p.id);
            items.add(json("Id", p.id, "Name", p.name, "PictureUrl", r.img(p.pictures.get(0)), "CategoryId", p.categoryId,
                    "AlreadyAmount", Store.sum(paid), "DonationNumber", paid.size()));
        }
        List<Store.Category> categories = new ArrayList<>(store.projectCategories);
        categories.sort(Comparator.comparingInt(c -> c.order));
        List<Object> tabs = new ArrayList<>();
        for (Store.Category c : categories) {
            tabs.add(json("Id", c.id, "Name", c.name, "DsiplayOrder", c.order));
        }
        return ok(json("totalPages", page.totalPages, "TDProjectListModel", items, "TDProjectCategoryListModel", tabs));
    }

    private Object loveFund(Req r) {
        Page<Store.Fund> page = page(store.funds, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Fund f : page.items) {
            items.add(json("Id", f.id, "FundName", f.name, "ThumbPictureUrl", r.img(f.thumb),
                    "StartTimeDate", store.date(f.start), "NamedPerson", f.namedPerson));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDSpecialFundListModel", items));
    }

    private Object projectDetail(Req r) {
        Store.Project p = store.project(r.number("projectId"));
        if (p == null) {
            return fail("项目不存在");
        }
        List<Store.Donation> paid = store.projectDonations(p.id);
        double already = Store.sum(paid);
        double scale = p.allocate > 0 ? Math.min(1, already / p.allocate) : 0;
        List<Object> pictures = new ArrayList<>();
        for (int i = 0; i < p.pictures.size(); i++) {
            pictures.add(json("Id", p.id * 10 + i + 1, "PictureUrl", r.img(p.pictures.get(i))));
        }
        Store.Fund f = store.fund(p.fundId);
        Object fund = f == null ? null : json("Id", f.id, "FundName", f.name, "ThumbPictureUrl", r.img(f.thumb),
                "StartTimeDate", store.date(f.start), "NamedPerson", f.namedPerson, "Place", f.place, "Phone", f.phone);
        return ok(json("Name", p.name, "BriefIntroduction", p.brief, "Introduce", r.html(p.introduce),
                "ShareUrl", r.share("project", p.id), "AllocateMoney", p.allocate,
                "Scale", Math.round(scale * 10000) / 10000.0, "StartTimeDate", store.date(p.start),
                "EndTimeDate", store.date(p.end), "AlreadyAmount", already, "DonationNumber", paid.size(),
                "TDProjectPictureList", pictures, "IsHasFund", f != null, "SpecialFund", fund));
    }

    private Object projectLoveList(Req r) {
        List<Store.Donation> list = store.projectDonations(r.number("projectId"));
        list.sort(Comparator.comparingDouble((Store.Donation d) -> d.at).reversed());
        List<Object> items = new ArrayList<>();
        for (Store.Donation d : first(list, 50)) {
            items.add(donateItem(d));
        }
        return ok(items);
    }

    /** GoodDonation / PlaceDonation: an offer of goods or a place, recorded for the current user. */
    private Object thingDonation(Req r, String kind, String prefix) {
        String name = r.text("name");
        String phone = r.text("phone");
        String detail = r.text("detail");
        if (name.isEmpty() || phone.isEmpty() || detail.isEmpty()) {
            return fail("请填写完整的信息");
        }
        Store.ThingDonation t = new Store.ThingDonation();
        List<Store.ThingDonation> sameKind = new ArrayList<>();
        for (Store.ThingDonation x : store.thingDonations) {
            if (x.kind.equals(kind)) {
                sameKind.add(x);
            }
        }
        t.id = Store.nextId(sameKind, "goods".equals(kind) ? 20001 : 21001, x -> x.id);
        t.kind = kind;
        t.customerId = store.user(0);
        t.orderNo = store.orderNo(prefix);
        t.name = name;
        t.phone = phone;
        t.detail = detail;
        t.at = store.now();
        store.thingDonations.add(t);
        return ok("提交成功", null);
    }
}
