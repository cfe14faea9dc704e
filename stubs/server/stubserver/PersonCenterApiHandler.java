// Stand-in for the app's backend, for local runs and tests: the "Mine" tab, donation records and account
// settings (net/PersonCenterApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class PersonCenterApiHandler extends Api {

    PersonCenterApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET PersonCenterIndex", this::index);
        routes.put("POST PCCertification", this::certification);
        routes.put("POST WantToHelp", this::wantToHelp);
        routes.put("GET PCSpecFundList", r -> moneyRecords(r, true));
        routes.put("GET PCNotSpecFundList", r -> moneyRecords(r, false));
        routes.put("GET PCGoodsList", r -> thingRecords(r, "goods", "TDGoodsDonatedListModel"));
        routes.put("GET PCPlaceList", r -> thingRecords(r, "place", "TDPlaceDonatedListModel"));
        routes.put("POST ChangeNickName", this::changeNickName);
        routes.put("POST UploadCustomerPhoneStep1", this::phoneStep1);
        routes.put("POST UploadCustomerPhoneStep2", this::phoneStep2);
        routes.put("POST UploadCustomerPhoneStep3", this::phoneStep3);
        routes.put("POST UploadCustomerPhoneStep4", this::phoneStep4);
        routes.put("POST ChangePasswordStepOne", this::passwordStep1);
        routes.put("POST ChangePasswordStepTwo", this::passwordStep2);
    }

    private Store.Customer me(int id) {
        Store.Customer c = store.customer(store.user(id));
        return c != null ? c : store.customer(1);
    }

    private List<Store.Donation> paidDonations(int customerId) {
        List<Store.Donation> list = new ArrayList<>();
        for (Store.Donation d : store.donations) {
            if (d.paid && d.customerId == customerId) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Donation d) -> d.at).reversed());
        return list;
    }

    private Object index(Req r) {
        Store.Customer c = me(0);
        List<Store.Donation> paid = paidDonations(c.id);
        String phone = c.phone == null ? "" : c.phone;
        String masked = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        return ok(json("Id", c.id, "CustomerName", c.nickName, "CustomerLogo", r.img(c.logo), "Integral", c.integral,
                "CustomerPhone", phone, "CustomerPhoneForDis", masked, "IsSetPhone", !phone.isEmpty(),
                "DonationCount", paid.size(), "DonationMoney", Store.sum(paid),
                "CertificationState", c.certificationState));
    }

    /** Multipart: customerId, name, iDNumber, and both pictures or none. */
    private Object certification(Req r) {
        Store.Customer c = me(r.number("customerId"));
        if (c.certificationState == 1) {
            return fail("审核中");
        }
        if (c.certificationState == 3) {
            return fail("已认证");
        }
        Store.Certification cert = new Store.Certification();
        cert.customerId = c.id;
        cert.name = r.text("name");
        cert.idNumber = r.text("iDNumber");
        cert.firstPic = store.upload(r.files.get("firstPic"));
        cert.secondPic = store.upload(r.files.get("secondPic"));
        cert.at = store.now();
        store.certifications.add(cert);
        c.certificationState = 1;
        return ok("提交成功", null);
    }

    private Object wantToHelp(Req r) {
        Store.HelpRequest h = new Store.HelpRequest();
        h.id = Store.nextId(store.helpRequests, 1, x -> x.id);
        h.customerId = store.user(r.number("customerId"));
        h.name = r.text("name");
        h.phone = r.text("phone");
        h.detail = r.text("detail");
        h.at = store.now();
        store.helpRequests.add(h);
        return ok("提交成功", null);
    }

    /** Paid money donations of the current user: directed (fund or project) or undirected. */
    private Object moneyRecords(Req r, boolean directed) {
        Store.Customer c = me(0);
        List<Store.Donation> list = new ArrayList<>();
        for (Store.Donation d : paidDonations(c.id)) {
            if ((d.fundId > 0 || d.projectId > 0) == directed) {
                list.add(d);
            }
        }
        Page<Store.Donation> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Donation d : page.items) {
            Map<String, Object> item = json("Id", d.id, "OrderNo", d.orderNo, "DonateTimeDate", store.date(d.at));
            if (directed) {
                Store.Fund f = store.fund(d.fundId);
                Store.Project p = store.project(d.projectId);
                item.put("FundName", f != null ? f.name : p.name);
                item.put("FundImageUrl", r.img(f != null ? f.logo : p.pictures.get(0)));
            }
            item.put("Money", d.money);
            item.put("CustomerName", c.nickName);
            item.put("ThanksContent", Store.THANKS);
            item.put("IsInvoice", false);
            items.add(item);
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, "TDFundDonatedListModel", items));
    }

    /** Goods or place offers of the current user, newest first. */
    private Object thingRecords(Req r, String kind, String listName) {
        int me = me(0).id;
        List<Store.ThingDonation> list = new ArrayList<>();
        for (Store.ThingDonation t : store.thingDonations) {
            if (t.customerId == me && t.kind.equals(kind)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingDouble((Store.ThingDonation t) -> t.at).reversed());
        Page<Store.ThingDonation> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.ThingDonation t : page.items) {
            items.add(json("Id", t.id, "Detail", t.detail, "CreateTimeDate", store.date(t.at), "OrderNo", t.orderNo,
                    "CustomerName", t.name, "ThanksContent", t.thanks));
        }
        return ok(json("totalPages", page.totalPages, "pageIndex", page.pageIndex, listName, items));
    }

    private Object changeNickName(Req r) {
        Store.Customer c = me(r.number("customerId"));
        String name = r.text("nickName").trim();
        if (name.isEmpty() || name.length() > 20) {
            return fail("昵称需为1-20个字符");
        }
        c.nickName = name;
        return ok("修改成功", null);
    }

    /** Change phone, step 1: a code to the user's present phone. */
    private Object phoneStep1(Req r) {
        Store.Customer c = me(0);
        String phone = r.text("userOldPhone").trim();
        if (c.phone == null || c.phone.isEmpty() || !c.phone.equals(phone)) {
            return fail("手机号码不一致");
        }
        return sent(store.sendCode(phone, "change_old"));
    }

    /** Step 2: the old phone's code; marks the user as verified for 15 minutes. */
    private Object phoneStep2(Req r) {
        Store.Customer c = me(0);
        String phone = r.text("userOldPhone").trim();
        if (!phone.equals(c.phone) || !store.checkCode(phone, "change_old", r.text("validCode").trim())) {
            return fail("验证码错误或已过期");
        }
        c.phoneVerifiedUntil = store.now() + 15 / (24 * 60d);
        return ok("验证成功", null);
    }

    /** Step 3 (also the whole bind flow for a user without a phone): a code to the new phone. */
    private Object phoneStep3(Req r) {
        Store.Customer c = me(0);
        String phone = r.text("userNewPhone").trim();
        if (!Store.isMobile(phone)) {
            return fail("手机号码格式错误");
        }
        Store.Customer owner = store.customerByPhone(phone);
        if (owner != null && owner != c) {
            return fail("该手机号已被绑定");
        }
        return sent(store.sendCode(phone, "bind_new"));
    }

    /** Step 4: binds the new phone (after step 2 when the user had a phone). */
    private Object phoneStep4(Req r) {
        Store.Customer c = me(0);
        String phone = r.text("userNewPhone").trim();
        boolean hadPhone = c.phone != null && !c.phone.isEmpty();
        if (hadPhone && c.phoneVerifiedUntil < store.now()) {
            return fail("请先验证原手机号");
        }
        Store.Customer owner = store.customerByPhone(phone);
        if (owner != null && owner != c) {
            return fail("该手机号已被绑定");
        }
        if (!store.checkCode(phone, "bind_new", r.text("validCode").trim())) {
            return fail("验证码错误或已过期");
        }
        c.phone = phone;
        c.phoneVerifiedUntil = 0;
        return ok("绑定成功", null);
    }

    /** Set password, step 1: a code to the user's bound phone. */
    private Object passwordStep1(Req r) {
        Store.Customer c = me(store.user(r.text("customerId")));
        String phone = r.text("userPhone").trim();
        if (c.phone == null || c.phone.isEmpty() || !c.phone.equals(phone)) {
            return fail("请输入绑定的手机号");
        }
        return sent(store.sendCode(phone, "set_pwd"));
    }

    private Object passwordStep2(Req r) {
        Store.Customer c = me(store.user(r.text("customerId")));
        String phone = r.text("userPhone").trim();
        String password = r.text("password").trim();
        if (password.length() < 6) {
            return fail("密码至少6位");
        }
        if (!phone.equals(c.phone) || !store.checkCode(phone, "set_pwd", r.text("validCode").trim())) {
            return fail("验证码错误或已过期");
        }
        c.passwordHash = Store.hash(password);
        return ok("设置成功", null);
    }

    private static Object sent(String code) {
        return code == null ? fail("请60秒后再试") : ok("验证码已发送", null);
    }
}
