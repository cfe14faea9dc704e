// Stand-in for the app's backend, for local runs and tests: password login and SMS-code login (net/LoginApi).
// No SMS gateway: codes are made up here and written to the server's log (see Store.sendCode).
package stubserver;

import java.util.Map;

class LoginApiHandler extends Api {

    LoginApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("POST AppLogin", this::login);
        routes.put("POST AppLgByPhoneStepOne", this::sendCode);
        routes.put("POST AppLgByPhoneStepTwo", this::loginByCode);
    }

    private Object login(Req r) {
        Store.Customer c = store.customerByPhone(r.text("phone").trim());
        if (c == null || c.passwordHash == null || !c.passwordHash.equals(Store.hash(r.text("password").trim()))) {
            return fail("账号或密码错误");
        }
        return loggedIn(c);
    }

    private Object sendCode(Req r) {
        String phone = r.text("userPhone").trim();
        if (!Store.isMobile(phone)) {
            return fail("手机号码格式错误");
        }
        return store.sendCode(phone, "login") == null ? fail("请60秒后再试") : ok("验证码已发送", null);
    }

    /** Checks the code, then logs the phone's customer in, registering a new one for an unknown phone. */
    private Object loginByCode(Req r) {
        String phone = r.text("userPhone").trim();
        if (!Store.isMobile(phone) || !store.checkCode(phone, "login", r.text("validCode").trim())) {
            return fail("验证码错误或已过期");
        }
        Store.Customer c = store.customerByPhone(phone);
        if (c == null) {
            c = new Store.Customer();
            c.id = Store.nextId(store.customers, 1, x -> x.id);
            c.phone = phone;
            c.nickName = "用户" + phone.substring(phone.length() - 4);
            c.inviteCode = r.text("inviteCode").trim();
            store.customers.add(c);
        }
        return loggedIn(c);
    }

    private Object loggedIn(Store.Customer c) {
        store.lastUser = c.id;
        return ok("登录成功", json("Id", c.id, "IsSetPassword", c.passwordHash != null));
    }
}
