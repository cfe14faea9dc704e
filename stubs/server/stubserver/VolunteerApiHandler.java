// Stand-in for the app's backend, for local runs and tests: volunteers and volunteer teams (net/VolunteerApi).
// Volunteer state as the app's screens use it: 0 none, 1 reviewing, 2 approved, 3 rejected. A member's Id is
// its team-membership id (= TeamAndVolunteerId); a membership is 0 pending or 1 approved.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class VolunteerApiHandler extends Api {

    VolunteerApiHandler(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, Route> routes) {
        routes.put("POST ApplyVolunteer", this::applyVolunteer);
        routes.put("GET VolunteerIndex", this::index);
        routes.put("GET VolunteerTeamDetail", this::teamDetail);
        routes.put("POST ApplyVolunteerTeam", this::createTeam);
        routes.put("POST DisbandTeam", this::disband);
        routes.put("GET CheckedVolunteer", this::checked);
        routes.put("POST RemoveVolunteer", this::remove);
        routes.put("GET TeamCHeckList", this::checkList);
        routes.put("POST AgreeJoinTeam", this::agree);
    }

    // ---- shapes ----

    /** The memberships of a team: approved ones (captain first), or all but the captain's (pending first). */
    private List<Store.Membership> members(int teamId, boolean approvedOnly) {
        List<Store.Membership> list = new ArrayList<>();
        for (Store.Membership m : store.memberships) {
            if (m.teamId == teamId && (approvedOnly ? m.state == 1 : !m.captain)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Store.Membership m) -> !m.captain)
                .thenComparingInt(m -> m.state)
                .thenComparingDouble(m -> m.at));
        return list;
    }

    private String memberName(int customerId) {
        Store.Volunteer v = store.volunteerOf(customerId);
        return v != null ? v.name : store.nickName(customerId);
    }

    private static String mask(String id) {
        if (id == null || id.length() <= 8) {
            return id == null ? "" : id;
        }
        return id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4);
    }

    private Object member(Store.Membership m, Store.Team t, Req r) {
        Store.Volunteer v = store.volunteerOf(m.customerId);
        return json("Id", m.id, "CustomerId", m.customerId, "TeamId", t.id, "TeamAndVolunteerId", m.id,
                "Name", memberName(m.customerId), "Sex", v == null ? 0 : v.sex, "Place", v == null ? "" : v.place,
                "IDNumber", v == null ? "" : mask(v.idNumber), "CustomerLogo", r.img(store.logo(m.customerId)),
                "EmergencyName", v == null ? "" : v.emergencyName, "TeamName", t.name,
                "EmergencyPhone", v == null ? "" : v.emergencyPhone, "Phone", v == null ? "" : v.phone, "Note", "",
                "CheckedState", m.state, "IsTeamCaptain", m.captain, "IsJoinTeam", m.state == 1,
                "CreateTime", store.time(m.at));
    }

    /** The team as the viewer sees it; with the given memberships as VolunteerList, or none when null. */
    private Map<String, Object> team(Store.Team t, int viewer, List<Store.Membership> list, Req r) {
        Store.Volunteer v = store.volunteerOf(viewer);
        boolean pendingHere = false;
        for (Store.Membership m : store.memberships) {
            pendingHere |= m.teamId == t.id && m.customerId == viewer && m.state == 0;
        }
        boolean canJoin = v != null && v.state == 2 && store.teamMembership(viewer) == null && !pendingHere;
        Map<String, Object> team = json("Id", t.id, "Name", t.name, "HeadImage", 0, "HeadImageUrl", r.img(t.head),
                "Slogan", t.slogan, "CheckedState", t.checkedState, "CreateTime", store.time(t.at),
                "CustomerId", t.captainId, "VolunteerNumber", members(t.id, true).size(), "Note", t.note,
                "IsCaptain", t.captainId == viewer, "IsCanJoinTeam", canJoin,
                "TeamCaptainName", memberName(t.captainId), "TeamCaptainHeadUrl", r.img(store.logo(t.captainId)));
        if (list != null) {
            List<Object> items = new ArrayList<>();
            for (Store.Membership m : list) {
                items.add(member(m, t, r));
            }
            team.put("VolunteerList", items);
        }
        return team;
    }

    // ---- endpoints ----

    private Object checked(Req r) {
        Store.Volunteer v = store.volunteerOf(store.user(r.number("customerId")));
        return ok(json("CheckedState", v == null ? 0 : v.state));
    }

    /** A volunteer application (state 1); allowed when there is none or it was rejected. */
    private Object applyVolunteer(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Volunteer v = store.volunteerOf(me);
        if (v != null && v.state == 1) {
            return fail("审核中");
        }
        if (v != null && v.state == 2) {
            return fail("您已经是志愿者");
        }
        if (v == null) {
            v = new Store.Volunteer();
            v.id = Store.nextId(store.volunteers, 8001, x -> x.id);
            v.customerId = me;
            store.volunteers.add(v);
        }
        v.name = r.text("name");
        v.sex = r.number("sex");
        v.idNumber = r.text("iDNumber");
        v.phone = r.text("phone");
        v.place = r.text("place");
        v.emergencyName = r.text("emergencyName");
        v.emergencyPhone = r.text("emergencyPhone");
        v.state = 1;
        v.at = store.now();
        return ok("提交成功", null);
    }

    /** The user's own team (MyTeam) and the approved teams whose name holds TeamName, biggest first. */
    private Object index(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Membership mine = store.teamMembership(me);
        Store.Team myTeam = mine == null ? null : store.team(mine.teamId);
        String name = r.text("TeamName").trim();
        List<Store.Team> list = new ArrayList<>();
        for (Store.Team t : store.teams) {
            if (t.checkedState == 1 && t.name.contains(name)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt((Store.Team t) -> members(t.id, true).size()).reversed());
        Page<Store.Team> page = page(list, r.number("pageSize"), r.number("pageIndex"));
        List<Object> teams = new ArrayList<>();
        for (Store.Team t : page.items) {
            teams.add(team(t, me, null, r));
        }
        Store.Volunteer v = store.volunteerOf(me);
        return ok(json("pageIndex", page.pageIndex, "totalPages", page.totalPages, "id", v == null ? 0 : v.id,
                "IsHasTeam", myTeam != null,
                "MyTeam", myTeam == null ? null : team(myTeam, me, members(myTeam.id, true), r),
                "TDTeamListModel", teams));
    }

    private Object teamDetail(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Team t = store.team(r.number("teamId"));
        return t == null ? fail("队伍不存在") : ok(team(t, me, members(t.id, true), r));
    }

    /** Multipart: customerId, name, slogan, uploadedFile, isAgree. The team is approved at once. */
    private Object createTeam(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Volunteer v = store.volunteerOf(me);
        if (v == null || v.state != 2) {
            return fail("请先成为志愿者");
        }
        if (store.teamMembership(me) != null) {
            return fail("您已加入队伍");
        }
        if (r.text("name").trim().isEmpty()) {
            return fail("队伍名称不能为空");
        }
        Store.Team t = new Store.Team();
        t.id = Store.nextId(store.teams, 1, x -> x.id);
        t.name = r.text("name").trim();
        t.slogan = r.text("slogan");
        String head = store.upload(r.files.get("uploadedFile"));
        t.head = head == null ? "" : head;
        t.captainId = me;
        t.at = store.now();
        store.teams.add(t);
        Store.Membership m = new Store.Membership();
        m.id = Store.nextId(store.memberships, 9001, x -> x.id);
        m.teamId = t.id;
        m.customerId = me;
        m.state = 1;
        m.captain = true;
        m.at = t.at;
        store.memberships.add(m);
        return ok("创建成功", null);
    }

    private Store.Team captainsTeam(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Team t = store.team(r.number("teamId"));
        return t != null && t.captainId == me ? t : null;
    }

    private Object disband(Req r) {
        Store.Team t = captainsTeam(r);
        if (t == null) {
            return fail("只有队长可以解散队伍");
        }
        store.teams.remove(t);
        store.memberships.removeIf(m -> m.teamId == t.id);
        return ok("队伍已解散", null);
    }

    /** teamAndVolunteerList: membership ids joined by ","; the captain's own is kept. */
    private Object remove(Req r) {
        Store.Team t = captainsTeam(r);
        if (t == null) {
            return fail("只有队长可以移除队员");
        }
        List<Integer> ids = ids(r.text("teamAndVolunteerList"));
        boolean removed = store.memberships.removeIf(m -> m.teamId == t.id && !m.captain && ids.contains(m.id));
        return removed ? ok("移除成功", null) : fail("队员不存在");
    }

    private Object checkList(Req r) {
        int me = store.user(r.number("customerId"));
        Store.Team t = store.team(r.number("teamId"));
        return t == null ? fail("队伍不存在") : ok(team(t, me, members(t.id, false), r));
    }

    /** The captain approves a pending membership of the team. */
    private Object agree(Req r) {
        Store.Team t = captainsTeam(r);
        Store.Membership m = Store.byId(store.memberships, r.number("teamAndVolunteerId"), x -> x.id);
        if (t == null || m == null || m.teamId != t.id || m.state != 0) {
            return fail("审核失败");
        }
        m.state = 1;
        return ok("已经加入", null);
    }
}
