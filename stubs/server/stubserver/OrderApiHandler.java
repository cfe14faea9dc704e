// Stand-in for the app's backend, for local runs and tests: the user's shop orders (net/OrderApi).
// Order states as the app's screens use them: 1 unpaid, 2 paid awaiting shipment, 3 shipped; 4 cancelled.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class OrderApiHandler extends Api {

    static final String[] STATE_TEXT = {"", "待付款", "待发货", "已发货", "已取消"};

    OrderApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET ShopOrderList", this::list);
        routes.put("POST ShopQuitOrder", this::cancel);
        routes.put("GET ShopOrderDetail", this::detail);
    }

    /** orderState 0 = all of 1/2/3, else that state; newest first. */
    private Object list(Req r) {
        int me = store.user(0);
        int state = r.number("orderState");
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.customerId == me && o.state >= 1 && o.state <= 3 && (state == 0 || o.state == state)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Order o) -> o.at).reversed());
        Page<Store.Order> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> items = new ArrayList<>();
        for (Store.Order o : page.items) {
            items.add(json("Id", o.id, "OrderNo", o.orderNo, "State", o.state, "StateStr", STATE_TEXT[o.state],
                    "TotalPrice", totalPrice(o), "TDOrderProductList", orderProducts(o, r)));
        }
        return ok(json("totalPages", page.totalPages, "TDOrderListModel", items));
    }

    /** Only the owner, and only an unpaid order; the specs get their stock back. */
    private Object cancel(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Order o = Store.byId(store.orders, r.number("orderId"), x -> x.id);
        if (o == null || o.customerId != me || o.state != 1) {
            return fail("订单状态不允许取消");
        }
        o.state = 4;
        for (Store.OrderLine l : o.lines) {
            Store.Attribute a = store.attribute(l.attributeId);
            if (a != null) {
                a.inventory += l.number;
            }
        }
        return ok("订单已取消", null);
    }

    private Object detail(Req r) {
        int me = store.user(0);
        Store.Order o = Store.byId(store.orders, r.number("orderId"), x -> x.id);
        if (o == null || o.customerId != me) {
            return fail("订单不存在");
        }
        return ok(json("Id", o.id, "OrderNo", o.orderNo, "TotalPrice", totalPrice(o), "OutTimeDate", store.minute(o.at + 1),
                "TotalScore", totalScore(o), "State", o.state, "CreateTimeDate", store.minute(o.at),
                "PayTimeDate", o.payAt == null ? "" : store.minute(o.payAt),
                "CompleteTimeDate", o.completeAt == null ? "" : store.minute(o.completeAt),
                "Name", o.name, "Phone", o.phone, "Province", o.province, "City", o.city, "County", o.county,
                "Message", o.message, "TDOrderProductList", orderProducts(o, r)));
    }
}
