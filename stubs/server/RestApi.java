// Stand-in for the BioTime server's mobile REST API (<APIRoot>/mobile/api/v1.0/...): every answer computed from the Store.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RestApi {

    // An error answer: {"detail": message} with this HTTP status.
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final List<String> PLURALS = Arrays.asList("leaves", "overtimes", "manual_logs", "trainings", "change_schedules");
    private static final int[] PAY_CODE_TYPES = {3, 2, 0, 5, 0};
    private final Store store;
    private int status;

    public RestApi(Store store) {
        this.store = store;
    }

    // path: what follows /mobile/api/v1.0/; auth: the Authorization header ("<token>", or "JWT <token>").
    public BioTimeServer.Reply handle(String method, String path, Map<String, String> q, String auth, String body) {
        status = 200;
        try {
            JSONObject b = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            String[] p = path.replaceAll("^/+|/+$", "").split("/");
            Object answer;
            if (p[0].equals("exchange_version")) answer = exchangeVersion();
            else if (p[0].equals("auth_token") && method.equals("POST")) answer = login(b);
            else if (p[0].equals("reset_password") && method.equals("POST")) answer = resetPassword(b);
            else answer = route(method, p, q, b, user(auth), auth);
            return BioTimeServer.json(status, answer);
        } catch (Fail f) {
            return BioTimeServer.json(f.status, detail(f.getMessage()));
        }
    }

    private static JSONObject detail(String message) {
        JSONObject o = new JSONObject();
        o.put("detail", message);
        return o;
    }

    private static String token(String auth) {
        return auth == null ? "" : auth.trim().substring(auth.trim().lastIndexOf(' ') + 1);
    }

    private Store.Employee user(String auth) {
        if (token(auth).isEmpty()) throw new Fail(401, "Authentication credentials were not provided.");
        Integer id = store.restTokens.get(token(auth));
        if (id == null) throw new Fail(401, "Invalid token, please log in again.");
        return store.employees.get(id);
    }

    private Object exchangeVersion() {
        JSONObject o = new JSONObject(true);
        o.putAll(store.settings);
        o.put("api_version", "v1.0");
        return o;
    }

    private Object login(JSONObject b) {
        String username = b.getString("username"), password = b.getString("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty())
            throw new Fail(400, "Username and password are required.");
        Store.Employee e = store.login(username, password);
        if (e == null) throw new Fail(400, "Unable to log in with provided credentials.");
        JSONObject o = new JSONObject(true);
        o.put("token", store.restLogin(e));
        o.put("emp", e.id);
        o.put("emp_code", e.code);
        o.put("app_role", Integer.toString(e.role));
        o.put("department", e.dept);
        o.put("department_name", Store.find(store.departments, e.dept).name);
        o.put("mtd", !"0".equals(store.settings.get("mtd")));
        o.put("employee", emp(e));
        return o;
    }

    private Object resetPassword(JSONObject b) {
        String user = b.getString("username") != null ? b.getString("username") : b.getString("emp_code");
        String mail = store.resetPassword(user == null ? "" : user, b.getString("email"));
        if (mail == null) throw new Fail(400, "No employee matches this user name and e-mail.");
        return detail("A new password has been sent to " + mail.replaceAll("(?<=^.).*(?=@)", "***") + ".");
    }

    private Object route(String m, String[] p, Map<String, String> q, JSONObject b, Store.Employee me, String auth) {
        String root = p[0], sub = p.length > 1 ? p[1] : "";
        if (root.equals("transactions") && m.equals("POST")) return clockIn(me, b);
        if (root.equals("configurations") && sub.equals("app_settings")) return exchangeVersion();
        if (root.equals("configurations") && sub.equals("time_periods")) return periods();
        if (root.equals("configurations") && sub.equals("punch_states")) return items(store.punchStates, -1);
        if (root.equals("work_codes")) return items(store.workCodes, -1);
        if (root.equals("pay_codes")) return items(store.payCodes, q.containsKey("code_type") ? num(q.get("code_type"), 0) : -1);
        if (root.equals("timetables")) return timetables();
        if (root.equals("total_time_cards") && sub.equals("report_fields")) return reportFields();
        if (root.equals("total_time_card") && m.equals("POST")) return report(me, b);
        int kind = PLURALS.indexOf(root);
        if (kind >= 0 && p.length == 3) return flow(me, Store.KINDS.get(kind), num(sub, 0), p[2], b);
        if (!root.equals("employees")) throw new Fail(404, "Not found.");
        if (p.length == 1) return page(emps(store.employees.values(), q.get("employee")), q);
        Store.Employee t = store.employees.get(num(sub, 0));
        if (t == null) throw new Fail(404, "Not found.");
        if (!store.canSee(me, t)) throw new Fail(403, "You do not have permission to perform this action.");
        String what = p.length > 2 ? p[2] : "";
        if (m.equals("POST") && t.id != me.id) throw new Fail(403, "You can only do this for yourself.");
        switch (what) {
            case "": return emp(t);
            case "logout":
                store.restTokens.remove(token(auth));
                return detail("Logged out.");
            case "transactions": return transactions(t, q);
            case "team_members": return page(emps(store.team(t), q.get("employee")), q);
            case "weekly_summary":
            case "monthly_summary": return summary(t, what.startsWith("weekly") ? 1 : 3);
            case "punch_pairings": return pairings(t, q);
            case "schedules": return schedules(t, q);
            case "work_time": return workTime(t);
            case "att_policy": return attPolicy(t, m.equals("PATCH") ? b : null);
            case "anncs":
                if (m.equals("POST")) return addAnnc(me, b);
                return anncs(t, q);
            case "notifications": return notifications(t, q);
            case "unread_notifications": return unread(t);
        }
        for (int k = 0; k < PLURALS.size(); k++) {
            String kindName = Store.KINDS.get(k);
            if (what.equals(PLURALS.get(k)) && m.equals("POST")) return apply(me, kindName, b);
            if (what.equals(PLURALS.get(k))) return requests(t, kindName, q);
            if (what.equals(kindName + "_approvals")) return approvals(t, kindName, q);
        }
        throw new Fail(404, "Not found.");
    }

    // ---- helpers ----
    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static long lnum(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(JSONObject b, String key) {
        return b.getString(key) == null ? "" : b.getString(key);
    }

    private static Long stampOrNull(long t) {
        return t == 0 ? null : t;
    }

    // The paged list answer: {count, next, previous, results}.
    private static JSONObject page(List<?> all, Map<String, String> q) {
        int page = Math.max(1, num(q.get("page"), 1)), size = Math.max(1, num(q.get("page_size"), 20));
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        JSONObject o = new JSONObject(true);
        o.put("count", all.size());
        o.put("next", to < all.size() ? String.format("?page=%d&page_size=%d", page + 1, size) : null);
        o.put("previous", page > 1 ? String.format("?page=%d&page_size=%d", page - 1, size) : null);
        o.put("results", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        return o;
    }

    private static JSONObject all(List<?> all) {
        return page(all, Collections.singletonMap("page_size", Integer.toString(Math.max(1, all.size()))));
    }

    JSONObject emp(Store.Employee e) {
        JSONObject o = new JSONObject(true);
        o.put("id", e.id);
        o.put("emp_code", e.code);
        o.put("first_name", e.firstName);
        o.put("last_name", e.lastName);
        o.put("photo", e.photo);
        o.put("email", e.email);
        o.put("mobile", e.mobile);
        o.put("department", e.dept);
        o.put("department_name", Store.find(store.departments, e.dept).name);
        o.put("position", e.position);
        o.put("position_name", Store.find(store.positions, e.position).name);
        o.put("area", e.area);
        o.put("app_role", Integer.toString(e.role));
        return o;
    }

    private JSONObject sender(int id) {
        return id == 0 ? null : emp(store.employees.get(id));
    }

    private JSONObject admin(int id) {
        if (id != 0) return null;
        JSONObject o = new JSONObject(true);
        o.put("username", store.admin[0]);
        o.put("first_name", store.admin[1]);
        o.put("photo", store.admin[2]);
        return o;
    }

    private List<JSONObject> emps(Iterable<Store.Employee> list, String search) {
        String s = search == null ? "" : search.trim().toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (Store.Employee e : list)
            if ((e.code + " " + e.firstName + " " + e.lastName).toLowerCase().contains(s)) out.add(emp(e));
        return out;
    }

    // ---- configuration ----
    private Object items(List<Store.Item> list, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Item i : list) {
            if (type >= 0 && i.type != type) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", i.id);
            o.put("code", i.code);
            o.put("name", i.name);
            o.put("alias", i.name);
            if (i.type != 0) o.put("code_type", i.type);
            out.add(o);
        }
        return all(out);
    }

    private Object timetables() {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Timetable t : store.timetables) {
            JSONObject o = new JSONObject(true);
            o.put("id", t.id);
            o.put("alias", t.alias);
            o.put("in_time", Store.hhmm(t.in * 60L));
            o.put("out_time", Store.hhmm(t.out * 60L));
            out.add(o);
        }
        return all(out);
    }

    private Object periods() {
        JSONArray a = new JSONArray();
        for (Store.Period p : store.periods) {
            JSONObject o = new JSONObject(true);
            o.put("code", p.code);
            o.put("alias", p.alias);
            o.put("user_defined", p.userDefined);
            a.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("periods", a);
        return o;
    }

    private Object attPolicy(Store.Employee e, JSONObject patch) {
        if (patch != null) {
            if (patch.containsKey("require_capture")) e.requireCapture = patch.getBooleanValue("require_capture");
            if (patch.containsKey("require_punch_state")) e.requirePunchState = patch.getBooleanValue("require_punch_state");
            if (patch.containsKey("require_work_code")) e.requireWorkCode = patch.getBooleanValue("require_work_code");
        }
        JSONObject o = new JSONObject(true);
        o.put("require_capture", e.requireCapture);
        o.put("require_punch_state", e.requirePunchState);
        o.put("require_work_code", e.requireWorkCode);
        return o;
    }

    // ---- punches and attendance ----
    Object clockIn(Store.Employee me, JSONObject b) {
        long t = Store.seconds(b.containsKey("punch_stamp") ? b.getLongValue("punch_stamp") : b.getLongValue("punch_time"));
        if (t == 0) t = Store.now();
        String state = str(b, "punch_state"), code = str(b, "work_code");
        if (state.isEmpty() && me.requirePunchState) throw new Fail(400, "Punch state is required.");
        if (code.isEmpty() && me.requireWorkCode) throw new Fail(400, "Work code is required.");
        if (str(b, "capture").isEmpty() && me.requireCapture) throw new Fail(400, "A photo is required.");
        if (state.isEmpty()) state = store.punches(me.id, Store.stamp(Store.date(t)), t).isEmpty() ? "0" : "1";
        if (Store.findCode(store.punchStates, state) == null) throw new Fail(400, "Unknown punch state " + state + ".");
        if (!code.isEmpty() && Store.findCode(store.workCodes, code) == null) throw new Fail(400, "Unknown work code " + code + ".");
        Store.Punch p = store.addPunch(me, t, state, code, b.containsKey("source") ? b.getIntValue("source") : Store.SRC_APP);
        p.gps = str(b, "gps_location");
        p.capture = str(b, "capture");
        p.longitude = b.getDoubleValue("longitude");
        p.latitude = b.getDoubleValue("latitude");
        status = 201;
        return punch(p);
    }

    JSONObject punch(Store.Punch p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("emp", p.emp);
        o.put("emp_code", store.employees.get(p.emp).code);
        o.put("punch_time", p.time);
        o.put("punch_date", Store.stamp(Store.date(p.time)));
        o.put("punch_state", Store.findCode(store.punchStates, p.state).name);
        o.put("punch_state_code", p.state);
        o.put("work_code", p.workCode);
        o.put("source", p.source);
        o.put("description", !p.gps.isEmpty() ? p.gps : !p.terminal.isEmpty() ? p.terminal
                : p.source == Store.SRC_MANUAL_LOG ? "Manual Log" : "Mobile App");
        o.put("gps_location", p.gps);
        o.put("longitude", p.longitude);
        o.put("latitude", p.latitude);
        return o;
    }

    private Object transactions(Store.Employee e, Map<String, String> q) {
        List<Store.Punch> list = store.punches(e.id, Long.MIN_VALUE, Long.MAX_VALUE);
        String date = q.get("date");
        List<JSONObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Store.Punch p = list.get(i);
            if (date == null || date.isEmpty() || Store.date(p.time).format(DateTimeFormatter.BASIC_ISO_DATE).equals(date)) out.add(punch(p));
        }
        return page(out, q);
    }

    // mode 1: this week, 3: this month (the period codes).
    private Object summary(Store.Employee e, int mode) {
        LocalDate[] range = store.period(mode, 0, 0);
        int[] c = store.summary(e, range[0], range[1]);
        JSONObject o = new JSONObject(true);
        o.put("start_date", range[0].toString());
        o.put("end_date", range[1].toString());
        o.put("late", c[0]);
        o.put("early_out", c[1]);
        o.put("absent", c[2]);
        o.put("leave", c[3]);
        o.put("overtime", c[4]);
        return o;
    }

    private Object pairings(Store.Employee e, Map<String, String> q) {
        LocalDate[] range = store.period(num(q.get("period"), 1), lnum(q.get("start_date")), lnum(q.get("end_date")));
        List<Store.Day> days = store.days(e, range[0], range[1]);
        List<JSONObject> out = new ArrayList<>();
        for (int i = days.size() - 1; i >= 0; i--) {
            Store.Day d = days.get(i);
            if (d.in == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("att_date", d.date.toString());
            o.put("att_date_stamp", Store.stamp(d.date));
            o.put("weekday", d.date.getDayOfWeek().getValue());
            o.put("weekday_desc", d.date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            o.put("clock_in_stamp", d.in);
            o.put("clock_out_stamp", d.out);
            o.put("duration", d.worked);
            o.put("duration_formatted", Store.hhmm(d.worked));
            out.add(o);
        }
        return page(out, q);
    }

    // Every day of the range that has a shift or punches, future days included.
    private Object schedules(Store.Employee e, Map<String, String> q) {
        LocalDate today = LocalDate.now(Store.zone());
        LocalDate from = q.containsKey("start_date") ? Store.date(Store.seconds(lnum(q.get("start_date")))) : today.withDayOfMonth(1);
        LocalDate to = q.containsKey("end_date") ? Store.date(Store.seconds(lnum(q.get("end_date")))) : from.plusMonths(1).minusDays(1);
        List<JSONObject> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && out.size() < 400; d = d.plusDays(1)) {
            Store.Day day = store.day(e, d);
            if (day.shift == null && day.in == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("att_date", d.toString());
            o.put("att_date_stamp", Store.stamp(d));
            o.put("time_table", day.shift == null ? null : day.shift.id);
            o.put("time_table_alias", day.shift == null ? null : day.shift.alias);
            o.put("clock_in_stamp", day.in);
            o.put("clock_out_stamp", day.out);
            o.put("late_in", day.late);
            o.put("early_out", day.early);
            o.put("absent", day.absent);
            o.put("leave", day.leave);
            o.put("overtime", day.overtime);
            out.add(o);
        }
        return all(out);
    }

    private Object workTime(Store.Employee e) {
        LocalDate today = LocalDate.now(Store.zone()), monday = store.period(1, 0, 0)[0];
        JSONArray a = new JSONArray();
        long total = 0;
        for (int i = 0; i < 7; i++) {
            Store.Day d = store.day(e, monday.plusDays(i));
            long duty = d.shift == null ? 0 : (d.shift.out - d.shift.in) * 60L;
            total += d.worked;
            JSONObject o = new JSONObject(true);
            o.put("att_date", d.date.toString());
            o.put("weekday", d.date.getDayOfWeek().getValue());
            o.put("worked_hrs", d.worked);
            o.put("worked_hrs_formatted", Store.hhmm(d.worked));
            o.put("remaining_formatted", Store.hhmm(Math.max(0, duty - d.worked)));
            o.put("overtime_formatted", Store.hhmm(Math.max(0, d.worked - duty)));
            o.put("selected", d.date.equals(today));
            a.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("total_worked_hrs", Store.hhmm(total));
        o.put("results", a);
        return o;
    }

    // ---- reports ----
    private Object reportFields() {
        List<JSONObject> out = new ArrayList<>();
        for (String[] f : store.reportFields) {
            JSONObject o = new JSONObject(true);
            o.put("field", f[0]);
            o.put("title", f[1]);
            o.put("hide", f[2].equals("1"));
            out.add(o);
        }
        return all(out);
    }

    // body: start_date / end_date yyyyMMdd, employees "id,id", fields "field,field" (empty: the shown ones).
    Object report(Store.Employee me, JSONObject b) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(str(b, "start_date"), DateTimeFormatter.BASIC_ISO_DATE);
            to = LocalDate.parse(str(b, "end_date"), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception ex) {
            throw new Fail(400, "start_date and end_date (yyyyMMdd) are required.");
        }
        List<String> fields = new ArrayList<>();
        for (String f : str(b, "fields").split(",")) if (!f.trim().isEmpty()) fields.add(f.trim());
        JSONArray heads = new JSONArray();
        for (String[] f : store.reportFields) {
            if (fields.isEmpty() ? f[2].equals("1") : !fields.contains(f[0])) continue;
            JSONObject h = new JSONObject(true);
            h.put("field", f[0]);
            h.put("title", f[1]);
            heads.add(h);
        }
        List<JSONObject> rows = new ArrayList<>();
        String ids = str(b, "employees").isEmpty() ? Integer.toString(me.id) : str(b, "employees");
        for (String id : ids.split(",")) {
            Store.Employee e = store.employees.get(num(id, 0));
            if (!store.canSee(me, e)) continue;
            int duty = 0, worked = 0, late = 0, lateMin = 0, early = 0, earlyMin = 0, absent = 0, leave = 0, ot = 0;
            long hours = 0;
            for (Store.Day d : store.days(e, from, to)) {
                if (d.shift != null) duty++;
                if (d.in != null) worked++;
                if (d.late > 0) late++;
                if (d.early > 0) early++;
                lateMin += d.late; earlyMin += d.early; absent += d.absent; leave += d.leave; ot += d.overtime;
                hours += d.worked;
            }
            JSONObject v = new JSONObject();
            v.put("emp_code", e.code);
            v.put("first_name", e.firstName);
            v.put("department", Store.find(store.departments, e.dept).name);
            v.put("position", Store.find(store.positions, e.position).name);
            v.put("duty_days", duty);
            v.put("worked_days", worked);
            v.put("late_times", late);
            v.put("late_minutes", lateMin);
            v.put("early_times", early);
            v.put("early_minutes", earlyMin);
            v.put("absent_days", absent);
            v.put("leave_days", leave);
            v.put("overtime_hrs", Store.hhmm(ot * 60L));
            v.put("worked_hrs", Store.hhmm(hours));
            JSONObject row = new JSONObject(true);
            for (Object h : heads) row.put(((JSONObject) h).getString("field"), v.get(((JSONObject) h).getString("field")));
            rows.add(row);
        }
        JSONObject o = all(rows);
        o.put("start_date", from.toString());
        o.put("end_date", to.toString());
        o.put("fields", heads);
        return o;
    }

    // ---- requests ----
    Object apply(Store.Employee me, String kind, JSONObject b) {
        Store.Request r = new Store.Request();
        r.kind = kind;
        r.emp = me.id;
        r.reason = str(b, "apply_reason");
        int k = Store.KINDS.indexOf(kind);
        if (PAY_CODE_TYPES[k] != 0) {
            Store.Item pc = Store.find(store.payCodes, b.getIntValue("pay_code"));
            if (pc == null || pc.type != PAY_CODE_TYPES[k]) throw new Fail(400, "Please choose a valid type.");
            r.payCode = pc.id;
            r.start = Store.seconds(b.getLongValue("start_stamp"));
            r.end = Store.seconds(b.getLongValue("end_stamp"));
            if (r.start == 0 || r.end <= r.start) throw new Fail(400, "The end time must be later than the start time.");
            for (Store.Request o : store.requests)
                if (o.emp == me.id && o.kind.equals(kind) && (o.status == Store.PENDING || o.status == Store.APPROVED)
                        && o.start < r.end && o.end > r.start) throw new Fail(400, "This period overlaps request " + o.id + ".");
        } else if (kind.equals("manual_log")) {
            r.punchTime = Store.seconds(b.containsKey("punch_stamp") ? b.getLongValue("punch_stamp") : b.getLongValue("punch_time"));
            r.punchState = str(b, "punch_state").isEmpty() ? "0" : str(b, "punch_state");
            r.workCode = str(b, "work_code");
            if (r.punchTime == 0) throw new Fail(400, "Punch time is required.");
            if (Store.findCode(store.punchStates, r.punchState) == null) throw new Fail(400, "Unknown punch state.");
        } else {
            r.attDate = Store.stamp(Store.date(Store.seconds(b.getLongValue("att_date_stamp"))));
            Store.Timetable cur = store.timetable(b.getIntValue("cur_timetable"));
            if (b.getLongValue("att_date_stamp") == 0 || cur == null) throw new Fail(400, "Please choose a date and a new shift.");
            Store.Timetable pre = store.shiftOf(me, Store.date(r.attDate));
            r.preTimetable = pre == null ? "None" : pre.alias;
            r.curTimetable = cur.id;
        }
        store.submit(r, Store.now());
        status = 201;
        return req(r, null);
    }

    // A request as the lists show it; with a node, the approval fields are that approver's.
    JSONObject req(Store.Request r, Store.Node n) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.id);
        o.put("employee", emp(store.employees.get(r.emp)));
        o.put("apply_stamp", r.applyTime);
        o.put("apply_reason", r.reason);
        int st = n == null ? r.status : n.status;
        o.put("approval_status", st);
        o.put("approval_desc", store.statusDesc(st));
        o.put("approval_stamp", stampOrNull(n == null ? r.approvalTime : n.time));
        o.put("approval_remark", n == null ? r.remark : n.remark);
        if (r.payCode != 0) {
            o.put("pay_code", r.payCode);
            o.put("pay_code_desc", Store.find(store.payCodes, r.payCode).name);
            o.put("start_stamp", r.start);
            o.put("end_stamp", r.end);
        }
        if (r.kind.equals("manual_log")) {
            o.put("punch_stamp", r.punchTime);
            o.put("punch_state", r.punchState);
            o.put("punch_desc", Store.findCode(store.punchStates, r.punchState).name);
            o.put("work_code", r.workCode);
        }
        if (r.kind.equals("change_schedule")) {
            o.put("att_date_stamp", r.attDate);
            o.put("pre_timetable", r.preTimetable);
            o.put("cur_timetable", store.timetable(r.curTimetable).alias);
            o.put("cur_timetable_id", r.curTimetable);
        }
        return o;
    }

    // approved=1: decided ones; approval_status=n: that state.
    private static boolean matches(int st, Map<String, String> q) {
        if ("1".equals(q.get("approved"))) return st != Store.PENDING;
        return !q.containsKey("approval_status") || st == num(q.get("approval_status"), -1);
    }

    private Object requests(Store.Employee e, String kind, Map<String, String> q) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = store.requests.size() - 1; i >= 0; i--) {
            Store.Request r = store.requests.get(i);
            if (r.emp == e.id && r.kind.equals(kind) && matches(r.status, q)) out.add(req(r, null));
        }
        return page(out, q);
    }

    private Object approvals(Store.Employee e, String kind, Map<String, String> q) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = store.requests.size() - 1; i >= 0; i--) {
            Store.Request r = store.requests.get(i);
            Store.Node n = r.kind.equals(kind) ? store.nodeOf(r, e.id) : null;
            if (n != null && matches(n.status, q)) out.add(req(r, n));
        }
        return page(out, q);
    }

    private Object flow(Store.Employee me, String kind, int id, String action, JSONObject b) {
        Store.Request r = store.request(kind, id);
        if (r == null) throw new Fail(404, "Not found.");
        if (!store.canSee(me, store.employees.get(r.emp))) throw new Fail(403, "You do not have permission to perform this action.");
        String error = null;
        switch (action) {
            case "node_instances":
                List<JSONObject> out = new ArrayList<>();
                for (Store.Node n : r.nodes) out.add(node(n));
                return all(out);
            case "approve": error = store.approve(me, r, b.getString("remark")); break;
            case "reject": error = store.reject(me, r, b.getString("remark")); break;
            case "revoke": error = store.revoke(me, r); break;
            default: throw new Fail(404, "Not found.");
        }
        if (error != null) throw new Fail(400, error);
        return req(r, null);
    }

    private JSONObject node(Store.Node n) {
        JSONObject o = new JSONObject(true);
        o.put("id", n.id);
        o.put("priority", n.priority);
        o.put("approval_status", n.status);
        o.put("approval_desc", store.statusDesc(n.status));
        o.put("approval_stamp", stampOrNull(n.time));
        o.put("approval_remark", n.remark);
        o.put("approver_employee", n.approver == 0 ? null : emp(store.employees.get(n.approver)));
        JSONArray a = new JSONArray();
        for (int id : n.approvers) a.add(emp(store.employees.get(id)));
        o.put("approvers", a);
        return o;
    }

    // ---- announcements and notifications ----
    private JSONObject annc(Store.Annc a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("category", a.category);
        o.put("category_display", a.category == 1 ? "Public" : "Private");
        o.put("subject", a.subject);
        o.put("content", a.content);
        o.put("create_stamp", a.time);
        o.put("sender", sender(a.sender));
        o.put("admin", admin(a.sender));
        o.put("receiver", a.receiver == 0 ? null : emp(store.employees.get(a.receiver)));
        return o;
    }

    // category 1: public ones; 2: the private ones sent to this employee.
    private Object anncs(Store.Employee e, Map<String, String> q) {
        int category = num(q.get("category"), 1);
        List<JSONObject> out = new ArrayList<>();
        for (int i = store.anncs.size() - 1; i >= 0; i--) {
            Store.Annc a = store.anncs.get(i);
            if (a.category == category && (category == 1 || a.receiver == e.id)) out.add(annc(a));
        }
        return page(out, q);
    }

    private Object addAnnc(Store.Employee me, JSONObject b) {
        int category = b.getIntValue("category") == 2 ? 2 : 1;
        if (str(b, "subject").trim().isEmpty() || str(b, "content").trim().isEmpty())
            throw new Fail(400, "Subject and content are required.");
        int receiver = category == 2 ? b.getIntValue("receiver") : 0;
        if (category == 2 && store.employees.get(receiver) == null) throw new Fail(400, "Please choose a receiver.");
        status = 201;
        return annc(store.addAnnc(me.id, category, receiver, str(b, "subject").trim(), str(b, "content").trim()));
    }

    private Object notifications(Store.Employee e, Map<String, String> q) {
        int category = num(q.get("category"), 0);
        List<Store.Notice> mine = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Store.Notice n = store.notices.get(i);
            if (n.emp == e.id && (category == 0 || n.category == category)) mine.add(n);
        }
        JSONObject o = page(mine, q);
        JSONArray shown = new JSONArray();
        for (Object x : o.getJSONArray("results")) {
            Store.Notice n = (Store.Notice) x;
            JSONObject j = new JSONObject(true);
            j.put("id", n.id);
            j.put("category", n.category);
            j.put("category_desc", Store.CATEGORY_LABELS[n.category]);
            j.put("sub_category", n.sub);
            j.put("sub_category_desc", store.subDesc(n.sub));
            j.put("payload", payload(n));
            j.put("sender", sender(n.sender));
            j.put("admin", admin(n.sender));
            j.put("notify_stamp", n.time);
            j.put("read", n.read);
            n.read = true;
            shown.add(j);
        }
        o.put("results", shown);
        return o;
    }

    private Object payload(Store.Notice n) {
        if (n.category <= Store.KINDS.size()) return req(store.request(Store.KINDS.get(n.category - 1), n.ref), null);
        JSONObject o = new JSONObject(true);
        o.put("subject", n.subject);
        o.put("content", n.content);
        return o;
    }

    private Object unread(Store.Employee e) {
        JSONArray a = new JSONArray();
        int total = 0;
        for (int c = 1; c < Store.CATEGORY_LABELS.length; c++) {
            int count = 0;
            for (Store.Notice n : store.notices) if (n.emp == e.id && n.category == c && !n.read) count++;
            JSONObject o = new JSONObject(true);
            o.put("category", c);
            o.put("label", Store.CATEGORY_LABELS[c]);
            o.put("alias", Store.CATEGORY_LABELS[c].toLowerCase().replace(' ', '_'));
            o.put("unread", count);
            a.add(o);
            total += count;
        }
        JSONObject o = new JSONObject(true);
        o.put("count", total);
        o.put("results", a);
        return o;
    }
}
