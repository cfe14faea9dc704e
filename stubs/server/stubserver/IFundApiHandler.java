// Stand-in for the app's backend, for local runs and tests: the foundation's texts, qualifications and
// partners (net/IFundApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class IFundApiHandler extends Api {

    IFundApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET BaseIntroduce", r -> ok(foundation(r)));
        routes.put("GET BaseOrganization", r -> ok(foundation(r)));
        routes.put("GET BaseQualification", this::qualifications);
        routes.put("GET BasePartner", this::partners);
    }

    private Object foundation(Req r) {
        Store.Foundation f = store.foundation;
        return json("Id", f.id, "Introduce", r.html(f.introduce), "Organization", r.html(f.organization),
                "SecurityAgreement", f.securityAgreement, "DonationAgreement", f.donationAgreement,
                "UserAgreement", f.userAgreement, "DonationAccount", f.donationAccount, "Copyright", f.copyright,
                "Note", f.note, "CreateTime", store.time(f.at));
    }

    private Object qualifications(Req r) {
        List<Store.Qualification> list = new ArrayList<>();
        for (Store.Qualification q : store.qualifications) {
            if (q.released && !q.down) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingInt(q -> q.order));
        List<Object> items = new ArrayList<>();
        for (Store.Qualification q : list) {
            items.add(json("Id", q.id, "TextCategoryId", q.textCategoryId, "Title", q.title, "Note", q.note,
                    "PictureUrl", r.img(q.picture), "TxtUrl", q.txtUrl, "TxtId", q.txtId, "IsRelease", q.released,
                    "IsDown", q.down, "CreateTime", store.time(q.at), "DsiplayOrder", q.order));
        }
        return ok(items);
    }

    private Object partners(Req r) {
        List<Store.Partner> list = new ArrayList<>(store.partners);
        list.sort(Comparator.comparingInt(p -> p.order));
        List<Object> items = new ArrayList<>();
        for (Store.Partner p : list) {
            items.add(json("Id", p.id, "LogoPicture", p.logoPicture, "LogoPictureUrl", r.img(p.logo), "Name", p.name,
                    "Note", p.note, "Introduce", p.introduce, "CreateTime", store.time(p.at), "DsiplayOrder", p.order));
        }
        return ok(items);
    }
}
