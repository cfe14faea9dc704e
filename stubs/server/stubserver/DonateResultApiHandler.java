// Stand-in for the app's backend, for local runs and tests: the thank-you page after a payment
// (net/DonateResultApi); the number is a donation (D...) or a shop order (S...).
package stubserver;

import java.util.Map;

class DonateResultApiHandler extends Api {

    DonateResultApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET GetDonationContent", this::result);
    }

    private Object result(Req r) {
        String orderNo = r.text("orderNo");
        for (Store.Donation d : store.donations) {
            if (d.orderNo.equals(orderNo)) {
                boolean anonymous = d.customerId == 0 || d.anonymous;
                Store.Project p = store.project(d.projectId);
                Store.Fund f = store.fund(d.fundId);
                String target = p != null ? "「" + p.name + "」" : f != null ? "「" + f.name + "」" : "公益事业";
                return ok(json("Money", Store.money(d.money), "Integral", String.valueOf((int) Math.floor(d.money)),
                        "CustomerLogo", anonymous ? "" : r.img(store.logo(d.customerId)),
                        "CustomerName", store.donorName(d, "爱心人士"),
                        "ThankContent", "感谢您对" + target + "的爱心捐赠，您的善举将帮助更多需要帮助的人！"));
            }
        }
        for (Store.Order o : store.orders) {
            if (o.orderNo.equals(orderNo)) {
                return ok(json("Money", totalPrice(o), "Integral", "0", "CustomerLogo", r.img(store.logo(o.customerId)),
                        "CustomerName", store.nickName(o.customerId),
                        "ThankContent", "感谢您购买扶贫善品，您的每一份购买都在帮助贫困农户增收！"));
            }
        }
        return fail("订单不存在", json("Money", "", "Integral", "", "CustomerLogo", "", "CustomerName", "", "ThankContent", ""));
    }
}
