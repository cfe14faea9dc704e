// Stand-in for the app's backend, for local runs and tests: the in-memory store behind the stub server,
// seeded from seed.json beside this file. Times are kept as days relative to the server's start (T0).
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public class Store {

    static final double DAY = 86_400_000d;
    static final long CODE_LIFE = 5 * 60_000L;
    static final long CODE_RESEND = 60_000L;
    static final String THANKS = "感谢您的爱心善举，您的帮助将送到最需要的人手中！";

    public static class Customer {
        public int id;
        public String phone = "";
        public String password;          // seed only: plain text, hashed into passwordHash on load
        public String passwordHash;
        public String nickName = "";
        public String logo = "";
        public int integral;
        public String place = "";
        public String inviteCode = "";
        public int certificationState = -1;
        public double phoneVerifiedUntil;  // the change-phone step-2 mark
    }

    public static class Banner {
        public int id;
        public String position;
        public String picture;
        public String link = "";
        public int sort;
    }

    public static class Foundation {
        public int id;
        public String introduce, organization, securityAgreement, donationAgreement, userAgreement;
        public String donationAccount, copyright, note;
        public double at;
    }

    public static class Qualification {
        public int id, textCategoryId, txtId, order;
        public String title, note = "", picture, txtUrl = "";
        public boolean released, down;
        public double at;
    }

    public static class Partner {
        public int id, logoPicture, order;
        public String name, note = "", introduce = "", logo;
        public double at;
    }

    public static class Category {
        public int id, order;
        public String name;
    }

    public static class Fund {
        public int id;
        public String name, logo, thumb, namedPerson, place, phone, slogan, introduce;
        public double start;
    }

    public static class FundEvent {
        public int fundId;
        public String title;
        public double at;
    }

    public static class Project {
        public int id, categoryId, fundId;
        public String name, brief, introduce;
        public List<String> pictures = new ArrayList<>();
        public double allocate, start, end;
        public boolean released;
    }

    public static class Donation {
        public int id, customerId, projectId, fundId, payMethod;
        public String orderNo;
        public double money;
        public boolean anonymous, paid;
        public double at;
    }

    /** A goods or place donation offered through GoodDonation / PlaceDonation. */
    public static class ThingDonation {
        public int id, customerId;
        public String kind;              // "goods" or "place"
        public String orderNo, name, phone, detail, thanks = THANKS;
        public double at;
    }

    public static class Notice {
        public int id;
        public String title, note = "", detail, author;
        public boolean released;
        public double at;
    }

    public static class News {
        public int id, categoryId, views;
        public String title, note = "", author, detail;
        public List<String> pictures = new ArrayList<>();
        public boolean released;
        public double at;
    }

    public static class Activity {
        public int id, playerQuota, volunteerQuota, views;
        public String name, picture, label, place, introduce;
        public double lon, lat, start, end, applyStart, applyEnd, money;
        public boolean released;
    }

    /** A sign-up for an activity, as participant ("player") or helper ("volunteer"). */
    public static class Application {
        public int id, activityId, customerId, sex;
        public String role, name = "", idNumber = "", phone = "", emergencyName, emergencyPhone;
        public String orderNo = "";
        public boolean paid;
        public double at;
    }

    public static class Volunteer {
        public int id, customerId, sex, state;   // state: 1 reviewing, 2 approved, 3 rejected
        public String name, idNumber, phone, place, emergencyName, emergencyPhone;
        public double at;
    }

    public static class Team {
        public int id, captainId, checkedState = 1;
        public String name, slogan, head, note = "";
        public double at;
    }

    public static class Membership {
        public int id, teamId, customerId, state;  // state: 0 pending, 1 approved
        public boolean captain;
        public double at;
    }

    public static class Attribute {
        public int id, needScore, inventory;
        public String name, picture;
        public double price;
    }

    public static class Product {
        public int id, sort, saleCount;
        public String name, thumb, label, detail;
        public List<String> pictures = new ArrayList<>();
        public List<String> zones = new ArrayList<>();
        public List<Attribute> attributes = new ArrayList<>();
        public double oldPrice;
        public boolean home, onSale;
        public double at;
    }

    public static class CartLine {
        public int id, customerId, productId, attributeId, number;
        public double at;
    }

    public static class Address {
        public int id, customerId;
        public String name, phone, province, city, county = "", detail;
        public boolean isDefault;
        public double at;
    }

    public static class OrderLine {
        public int productId, attributeId, number, needScore;
        public String name, attribute, thumb;
        public double price;
    }

    public static class Order {
        public int id, customerId, state;   // 1 unpaid, 2 paid, 3 shipped, 4 cancelled
        public String orderNo, name, phone, province, city, county, detail, message = "";
        public List<OrderLine> lines = new ArrayList<>();
        public double at;
        public Double payAt, completeAt;
    }

    public static class Certification {
        public int customerId;
        public String name, idNumber, firstPic, secondPic;
        public double at;
    }

    public static class HelpRequest {
        public int id, customerId;
        public String name, phone, detail, state = "待处理";
        public double at;
    }

    public static class Payment {
        public String orderNo, status = "UNPAID";
        public int payMethod;
        public double amount, at;
    }

    public static class SmsCode {
        public String phone, purpose, code;
        public long issuedAt;
        public int attempts;
    }

    public static class Release {
        public int appVersion;
        public String updateContent;
    }

    public static class Upload {
        public String contentType;
        public byte[] bytes;
    }

    // The seeded and live records; public so that tests can read the store's state.
    public List<Customer> customers = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Foundation foundation;
    public List<Qualification> qualifications = new ArrayList<>();
    public List<Partner> partners = new ArrayList<>();
    public List<Category> projectCategories = new ArrayList<>();
    public List<Fund> funds = new ArrayList<>();
    public List<FundEvent> fundEvents = new ArrayList<>();
    public List<Project> projects = new ArrayList<>();
    public List<Donation> donations = new ArrayList<>();
    public List<ThingDonation> thingDonations = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Category> newsCategories = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Activity> activities = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Volunteer> volunteers = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<Membership> memberships = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<CartLine> cart = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Certification> certifications = new ArrayList<>();
    public List<HelpRequest> helpRequests = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<SmsCode> smsCodes = new ArrayList<>();
    public Release release;
    public Map<Integer, Upload> uploads = new HashMap<>();

    /** The customer of the latest login or of the latest request that carried a real id. */
    public int lastUser = 1;

    private transient long t0;
    private transient int orderSeq;
    private transient final SecureRandom random = new SecureRandom();

    static Store load() {
        Store s;
        try (Reader in = open()) {
            s = new Gson().fromJson(in, Store.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.t0 = System.currentTimeMillis();
        for (Customer c : s.customers) {
            if (c.password != null) {
                c.passwordHash = hash(c.password);
                c.password = null;
            }
        }
        return s;
    }

    private static Reader open() throws java.io.IOException {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            Path p = Paths.get("stubs/server/stubserver/seed.json");
            if (!Files.exists(p)) {
                p = Paths.get("stubserver/seed.json");
            }
            in = Files.newInputStream(p);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    // ---- SMS codes ----

    /** The latest code sent to that phone (any purpose), or null: what the person would read on the phone. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode last = null;
        for (SmsCode c : smsCodes) {
            if (c.phone.equals(phone) && (last == null || c.issuedAt >= last.issuedAt)) {
                last = c;
            }
        }
        return last == null ? null : last.code;
    }

    /** Issues a code for (phone, purpose) and logs it; returns null if one was sent less than 60 s ago. */
    String sendCode(String phone, String purpose) {
        long now = System.currentTimeMillis();
        SmsCode old = code(phone, purpose);
        if (old != null && now - old.issuedAt < CODE_RESEND) {
            return null;
        }
        smsCodes.remove(old);
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.purpose = purpose;
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.issuedAt = now;
        smsCodes.add(c);
        System.out.println("[SMS] " + phone + " " + purpose + " " + c.code);
        return c.code;
    }

    /** Checks a code: it must match, be under 5 minutes old and have had fewer than 5 failed tries. Single use. */
    boolean checkCode(String phone, String purpose, String code) {
        SmsCode c = code(phone, purpose);
        if (c == null || c.attempts >= 5 || System.currentTimeMillis() - c.issuedAt > CODE_LIFE) {
            return false;
        }
        if (!c.code.equals(code)) {
            c.attempts++;
            return false;
        }
        smsCodes.remove(c);
        return true;
    }

    private SmsCode code(String phone, String purpose) {
        for (SmsCode c : smsCodes) {
            if (c.phone.equals(phone) && c.purpose.equals(purpose)) {
                return c;
            }
        }
        return null;
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----

    /** The user a call means: the id it sends when > 0 (remembered), else the last known user. */
    int user(int id) {
        if (id > 0) {
            lastUser = id;
            return id;
        }
        return customer(lastUser) != null ? lastUser : 1;
    }

    int user(String id) {
        try {
            return user(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return user(0);
        }
    }

    Customer customer(int id) {
        for (Customer c : customers) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Customer customerByPhone(String phone) {
        for (Customer c : customers) {
            if (c.phone != null && !c.phone.isEmpty() && c.phone.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    String nickName(int customerId) {
        Customer c = customer(customerId);
        return c == null ? "" : c.nickName;
    }

    String logo(int customerId) {
        Customer c = customer(customerId);
        return c == null ? "" : c.logo;
    }

    // ---- lookups ----

    static <T> T byId(List<T> list, int id, ToIntFunction<T> idOf) {
        for (T t : list) {
            if (idOf.applyAsInt(t) == id) {
                return t;
            }
        }
        return null;
    }

    static <T> int nextId(List<T> list, int first, ToIntFunction<T> idOf) {
        int max = first - 1;
        for (T t : list) {
            max = Math.max(max, idOf.applyAsInt(t));
        }
        return max + 1;
    }

    Project project(int id) { return byId(projects, id, p -> p.id); }
    Fund fund(int id) { return byId(funds, id, f -> f.id); }
    Activity activity(int id) { return byId(activities, id, a -> a.id); }
    Product product(int id) { return byId(products, id, p -> p.id); }
    Team team(int id) { return byId(teams, id, t -> t.id); }
    News newsItem(int id) { return byId(news, id, n -> n.id); }
    Notice notice(int id) { return byId(notices, id, n -> n.id); }

    Attribute attribute(int id) {
        for (Product p : products) {
            for (Attribute a : p.attributes) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    Volunteer volunteerOf(int customerId) {
        for (Volunteer v : volunteers) {
            if (v.customerId == customerId) {
                return v;
            }
        }
        return null;
    }

    /** The approved membership of a customer, if any (a customer is in at most one team). */
    Membership teamMembership(int customerId) {
        for (Membership m : memberships) {
            if (m.customerId == customerId && m.state == 1) {
                return m;
            }
        }
        return null;
    }

    /** Paid donations that count for a fund: to the fund itself or to one of its projects. */
    List<Donation> fundDonations(int fundId) {
        List<Donation> list = new ArrayList<>();
        for (Donation d : donations) {
            Project p = project(d.projectId);
            if (d.paid && (d.fundId == fundId || (p != null && p.fundId == fundId))) {
                list.add(d);
            }
        }
        return list;
    }

    List<Donation> projectDonations(int projectId) {
        List<Donation> list = new ArrayList<>();
        for (Donation d : donations) {
            if (d.paid && d.projectId == projectId) {
                list.add(d);
            }
        }
        return list;
    }

    static double sum(List<Donation> list) {
        double s = 0;
        for (Donation d : list) {
            s += d.money;
        }
        return round2(s);
    }

    /** The name a donation shows: the donor's nickname, or the anonymous label. */
    String donorName(Donation d, String anonymous) {
        return d.customerId == 0 || d.anonymous ? anonymous : nickName(d.customerId);
    }

    // ---- uploads ----

    /** Keeps an uploaded file; returns its picture ref ("upload/N"), or null when there is none. */
    String upload(byte[] b) {
        if (b == null) {
            return null;
        }
        Upload u = new Upload();
        u.bytes = b;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            u.contentType = "image/png";
        } else if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            u.contentType = "image/jpeg";
        } else {
            u.contentType = "application/octet-stream";
        }
        int id = uploads.size() + 1;
        uploads.put(id, u);
        return "upload/" + id;
    }

    // ---- time and numbers ----

    /** Now, in days since the server started. */
    double now() {
        return (System.currentTimeMillis() - t0) / DAY;
    }

    private String fmt(String pattern, double at) {
        return new SimpleDateFormat(pattern).format(new Date(t0 + (long) (at * DAY)));
    }

    String date(double at) { return fmt("yyyy-MM-dd", at); }
    String minute(double at) { return fmt("yyyy-MM-dd HH:mm", at); }
    String time(double at) { return fmt("yyyy-MM-dd HH:mm:ss", at); }
    int year(double at) { return Integer.parseInt(fmt("yyyy", at)); }
    int month(double at) { return Integer.parseInt(fmt("MM", at)); }

    /** Relative text such as 刚刚, 5分钟前, 3小时前, 2天前. */
    String ago(double at) {
        long minutes = (long) ((now() - at) * 24 * 60);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** A new order number: prefix + yyyyMMddHHmmss + a 4-digit sequence. */
    String orderNo(String prefix) {
        orderSeq = (orderSeq + 1) % 10000;
        return prefix + fmt("yyyyMMddHHmmss", now()) + String.format("%04d", orderSeq);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
