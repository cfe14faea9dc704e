// Stand-in for the app's backend, for local runs and tests: the fund detail screen's endpoints (net/FundApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FundApiHandler extends Api {

    FundApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET LoveFundDetal", this::fundDetail);
        routes.put("GET LoveFundProject", this::fundProjects);
        routes.put("GET LoveFundDonationList", this::fundDonations);
        routes.put("GET LoveFundDynamic", this::fundDynamic);
    }

    private List<Store.Project> projectsOf(int fundId) {
        List<Store.Project> list = new ArrayList<>();
        for (Store.Project p : store.projects) {
            if (p.released && p.fundId == fundId) {
                list.add(p);
            }
        }
        return list;
    }

    private Object fundDetail(Req r) {
        Store.Fund f = store.fund(r.number("fundId"));
        if (f == null) {
            return fail("基金不存在");
        }
        List<Store.Donation> paid = store.fundDonations(f.id);
        return ok(json("FundLogoUrl", r.img(f.logo), "FundName", f.name, "StartTimeDate", store.date(f.start),
                "Introduce", r.html(f.introduce), "NamedPerson", f.namedPerson, "Phone", f.phone, "Place", f.place,
                "ProjectNumber", projectsOf(f.id).size(), "DonationNumber", paid.size(), "Slogan", f.slogan,
                "AlreadyAmount", Store.sum(paid), "ShareUrl", r.share("fund", f.id)));
    }

    private Object fundProjects(Req r) {
        List<Object> items = new ArrayList<>();
        for (Store.Project p : projectsOf(r.number("fundId"))) {
            List<Store.Donation> paid = store.projectDonations(p.id);
            double already = Store.sum(paid);
            double scale = p.allocate > 0 ? Math.min(1, already / p.allocate) : 0;
            items.add(json("Id", p.id, "DonationNumber", paid.size(), "Name", p.name, "PictureUrl", r.img(p.pictures.get(0)),
                    "Scale", Math.round(scale * 10000) / 10000.0, "AlreadyAmount", already));
        }
        return ok(json("pageIndex", 1, "totalPages", 1, "TDProjectListModel", items));
    }

    private Object fundDonations(Req r) {
        List<Store.Donation> list = store.fundDonations(r.number("fundId"));
        list.sort(Comparator.comparingDouble((Store.Donation d) -> d.at).reversed());
        Page<Store.Donation> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Donation d : page.items) {
            String name = store.donorName(d, "爱心人士");
            Store.Project p = store.project(d.projectId);
            String text = p == null ? name + " 捐赠了 " + Store.money(d.money) + " 元"
                    : name + " 通过项目「" + p.name + "」捐赠了 " + Store.money(d.money) + " 元";
            items.add(json("Id", d.id, "CustomerLogo", d.anonymous ? "" : r.img(store.logo(d.customerId)),
                    "CustomerName", name, "Instructions", text, "DonateTimeDate", store.date(d.at), "Money", d.money));
        }
        return ok(json("pageIndex", page.pageIndex, "totalPages", page.totalPages, "TDFundDonatedListModel", items));
    }

    private Object fundDynamic(Req r) {
        int fundId = r.number("fundId");
        List<Store.FundEvent> list = new ArrayList<>();
        for (Store.FundEvent e : store.fundEvents) {
            if (e.fundId == fundId) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingDouble((Store.FundEvent e) -> e.at).reversed());
        List<Object> items = new ArrayList<>();
        for (Store.FundEvent e : list) {
            items.add(json("Title", e.title, "CreateTimeDate", store.date(e.at)));
        }
        return ok(items);
    }
}
