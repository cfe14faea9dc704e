// Stand-in for the app's backend, for local runs and tests: the current user's addresses (net/AddressApi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the addresses of the user given by store.user(0) in the shared store.addresses list, and
 * list, edit and delete act only on that user's entries. add and edit need non-blank name, phone,
 * detail, province and city. When an address is saved as default, fill first clears the flag on
 * all the user's other addresses, and a user's first address always becomes the default.
 */
class AddressApiHandler extends Api {

    AddressApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("GET ShopAddressList", this::list);
        routes.put("POST ShopAddAddress", this::add);
        routes.put("POST ShopEditAddress", this::edit);
        routes.put("POST ShopDeleteAddressByBatch", this::delete);
    }

    private List<Store.Address> mine(int me) {
        List<Store.Address> list = new ArrayList<>();
        for (Store.Address a : store.addresses) {
            if (a.customerId == me) {
                list.add(a);
            }
        }
        return list;
    }

    /** Default first, then newest first. */
    private Object list(Req r) {
        List<Store.Address> list = mine(store.user(0));
        list.sort(Comparator.comparing((Store.Address a) -> !a.isDefault)
                .thenComparing(Comparator.comparingDouble((Store.Address a) -> a.at).reversed()));
        List<Object> items = new ArrayList<>();
        for (Store.Address a : list) {
            items.add(address(a));
        }
        return ok(items);
    }

    private Object add(Req r) {
        int me = store.user(0);
        if (!complete(r)) {
            return fail("请填写完整的地址信息");
        }
        Store.Address a = new Store.Address();
        a.id = Store.nextId(store.addresses, 201, x -> x.id);
        a.customerId = me;
        boolean first = mine(me).isEmpty();
        store.addresses.add(a);
        fill(a, r, me, r.flag("isDefault") || first);
        return ok("添加成功", null);
    }

    private Object edit(Req r) {
        int me = store.user(0);
        Store.Address a = Store.byId(store.addresses, r.number("addressId"), x -> x.id);
        if (a == null || a.customerId != me) {
            return fail("地址不存在");
        }
        if (!complete(r)) {
            return fail("请填写完整的地址信息");
        }
        fill(a, r, me, r.flag("isDefault"));
        return ok("修改成功", null);
    }

    private static boolean complete(Req r) {
        for (String k : new String[]{"name", "phone", "detail", "province", "city"}) {
            if (r.text(k).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Sets the fields; a default address makes all the user's other addresses non-default. */
    private void fill(Store.Address a, Req r, int me, boolean isDefault) {
        a.name = r.text("name");
        a.phone = r.text("phone");
        a.detail = r.text("detail");
        a.province = r.text("province");
        a.city = r.text("city");
        a.county = r.text("county");
        a.at = store.now();
        if (isDefault) {
            for (Store.Address other : mine(me)) {
                other.isDefault = false;
            }
        }
        a.isDefault = isDefault;
    }

    /** addressList: ids with a trailing comma. */
    private Object delete(Req r) {
        int me = store.user(0);
        List<Integer> ids = ids(r.text("addressList"));
        boolean removed = store.addresses.removeIf(a -> a.customerId == me && ids.contains(a.id));
        return removed ? ok("删除成功", null) : fail("地址不存在");
    }
}
