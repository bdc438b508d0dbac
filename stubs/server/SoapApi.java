// Stand-in for the BioTime server's SOAP 1.1 services (<IPAddress>BioTimeApp<Name>/soap): each method answers
// <methodResponse><methodResult>{"code","message","describe","data"}</methodResult></methodResponse>, read by utils/soap/SoapClient.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapApi {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String CODE_SUCCESS = "1", CODE_LOGIN_BY_OTHER = "-1", CODE_SHOW_MSG = "-10001";

    // A method of a service: me is the caller (null for the open ones), p its parameters by name.
    public interface Method {
        Object call(Store.Employee me, Map<String, String> p);
    }

    // Ends a call with this code and message instead of data.
    public static class Fault extends RuntimeException {
        final String code;

        public Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String REPORT_PATH = "/BioTimeAppReport/report/"; // GET REPORT_PATH<id>: a page made by Report display
    // Request services in Store.KINDS order; the pay code type of their "category" list (0: none).
    private static final List<String> SERVICES = Arrays.asList("Leave", "OverTime", "ManualLog", "Training", "Schedule");
    private static final int[] PAY_CODE_TYPES = {3, 2, 0, 5, 0};
    private static final int PAGE = 20;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final RestApi rest; // its rules for clock-in, requests and the report
    private final Map<String, Method> methods = new HashMap<>(); // "Service.method" (Service = the part after BioTimeApp)
    private final Set<String> open = new HashSet<>(); // methods that need no token
    private final Map<String, String> pages = new HashMap<>(); // report pages by id

    public SoapApi(Store store) {
        this.store = store;
        this.rest = new RestApi(store);
        // ---- the dispatch table: add(service, method, needsToken, body) ----
        add("Login", "login", false, this::login);
        add("Login", "reset_password", false, this::resetPassword);
        add("Login", "sign_out", true, this::signOut);
        add("ClockIn", "upload_transaction", true, this::clockIn);
        add("ClockIn", "pull_transaction", true, (me, p) -> {
            LocalDate d = day(p, "current_day");
            List<Store.Punch> list = store.punches(me.id, Store.stamp(d), Store.stamp(d.plusDays(1)));
            Collections.reverse(list);
            return page(punchItems(list), p);
        });
        add("ClockIn", "pull_exception_summary", true, (me, p) -> {
            LocalDate d = day(p, "current_day");
            boolean week = num(param(p, "period"), 2) == 2;
            LocalDate from = week ? d.minusDays(d.getDayOfWeek().getValue() - 1) : d.withDayOfMonth(1);
            int[] c = store.summary(me, from, week ? from.plusDays(6) : from.plusMonths(1).minusDays(1));
            return obj("current_day", week ? d.getDayOfWeek().getValue() : d.getDayOfMonth(), "late_count", c[0],
                    "early_leave_count", c[1], "absent_count", c[2], "leave_count", c[3], "overtime_count", c[4]);
        });
        add("ClockIn", "pull_all_transaction", true, this::allTransactions);
        add("Setting", "pull_setting", true, (me, p) -> obj("enable_capture", flag(me.requireCapture),
                "enable_workcode", flag(me.requireWorkCode), "enable_funckey", flag(me.requirePunchState),
                "website", store.settings.get("website"), "contact", store.settings.get("ts_email"), "face_liveness", "0",
                "gps_required", "1".equals(store.settings.get("gps_required"))));
        add("Setting", "upload_setting", true, this::uploadSetting);
        add("ManualLog", "work_code", true, (me, p) -> codes(store.workCodes, 0));
        add("ManualLog", "category", true, (me, p) -> codes(store.punchStates, 0));
        for (int k = 0; k < SERVICES.size(); k++) {
            String kind = Store.KINDS.get(k);
            int type = PAY_CODE_TYPES[k];
            if (type != 0) add(SERVICES.get(k), "category", true, (me, p) -> codes(store.payCodes, type));
            add(SERVICES.get(k), "apply", true, (me, p) -> apply(me, kind, p));
            add(SERVICES.get(k), "approval_list", true, (me, p) -> approvals(me, kind, p));
            add(SERVICES.get(k), "approve", true, (me, p) -> "3".equals(param(p, "approve_status"))
                    ? done(store.reject(me, request(kind, p), param(p, "remark")), "The request has been rejected.")
                    : done(store.approve(me, request(kind, p), param(p, "remark")), "The request has been approved."));
            add(SERVICES.get(k), "revoke", true, (me, p) -> done(store.revokeDecision(me, request(kind, p)), "Your decision has been revoked."));
        }
        add("Schedule", "pull_shift", true, (me, p) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Store.Timetable t : store.timetables) out.add(obj("code", t.id, "name", t.alias));
            return out;
        });
        add("Schedule", "pull_schedule", true, this::schedule);
        add("MyApplication", "my_application", true, (me, p) -> {
            String kind = kindOf(p);
            List<JSONObject> out = new ArrayList<>();
            for (int i = store.requests.size() - 1; i >= 0; i--) {
                Store.Request r = store.requests.get(i);
                if (r.emp == me.id && r.kind.equals(kind) && matches(r.status, p)) out.add(item(r, null));
            }
            return obj("items", page(out, p));
        });
        add("MyApplication", "cancel", true, (me, p) -> done(store.revoke(me, request(kindOf(p), p)), "Your request has been cancelled."));
        add("Notification", "pull_notification", true, this::notifications);
        add("Notification", "pull_approve_flow", true, (me, p) -> {
            Store.Request r = request(kindOf(p), p);
            visible(me, store.employees.get(r.emp).code);
            List<JSONObject> out = new ArrayList<>();
            for (Store.Node n : r.nodes) {
                Store.Employee who = store.employees.get(n.approver != 0 ? n.approver : n.approvers.get(0));
                out.add(obj("name", name(who), "photo", who.photo, "approve_status", n.status, "approve_describe",
                        store.statusDesc(n.status), "action_time", n.time, "remark", n.remark));
            }
            return obj("items", out);
        });
        add("Attendance", "date", true, (me, p) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Store.Period x : store.periods) out.add(obj("code", x.userDefined ? 1 : x.code + 1, "name", x.alias));
            return out;
        });
        add("Attendance", "pull_attendance", true, this::attendance);
        add("Report", "fields", true, (me, p) -> {
            List<JSONObject> out = new ArrayList<>();
            for (String[] f : store.reportFields) out.add(obj("field", f[0], "field_name", f[1]));
            return out;
        });
        add("Report", "display", true, this::report);
        add("Contact", "pull_contact", true, (me, p) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Store.Employee e : store.employees.values())
                if (found(e, param(p, "search_item"))) out.add(obj("code", e.id, "name", name(e), "photo", e.photo,
                        "mobile", e.mobile, "email", e.email, "position", Store.find(store.positions, e.position).name));
            return page(out, p);
        });
        add("Department", "pull_department", true, (me, p) -> departments(0));
        add("Profile", "profile", true, (me, p) -> obj("pin", me.code, "name", name(me), "photo", me.photo,
                "department", Store.find(store.departments, me.dept).name, "position", Store.find(store.positions, me.position).name,
                "area", me.area));
        add("Profile", "work_time", true, this::workTime);
        add("Announcement", "pull_announcement", true, (me, p) -> {
            int c = num(param(p, "category"), 1) == 2 ? 2 : 1;
            List<JSONObject> out = new ArrayList<>();
            for (int i = store.anncs.size() - 1; i >= 0; i--) {
                Store.Annc a = store.anncs.get(i);
                if (a.category == c && (c == 1 || a.receiver == me.id)) out.add(obj("notification_time", a.time,
                        "name", sender(a.sender)[0], "category", c == 1 ? "Public" : "Private", "subject", a.subject, "content", a.content));
            }
            return page(out, p);
        });
        add("Announcement", "upload_announcement", true, (me, p) -> {
            int c = num(param(p, "category"), 1) == 2 ? 2 : 1, receiver = c == 2 ? num(param(p, "user"), 0) : 0;
            if (param(p, "subject").isEmpty()) throw new Fault(CODE_SHOW_MSG, "Please enter a subject.");
            if (c == 2 && store.employees.get(receiver) == null) throw new Fault(CODE_SHOW_MSG, "Please choose a receiver.");
            store.addAnnc(me.id, c, receiver, param(p, "subject"), param(p, "content"));
            return message("The announcement has been published.");
        });
    }

    public void add(String service, String method, boolean needsToken, Method body) {
        methods.put(service + "." + method, body);
        if (!needsToken) open.add(service + "." + method);
    }

    // service: the <Name> of /BioTimeApp<Name>/soap; token: the Authorization header (the "token" parameter wins).
    public BioTimeServer.Reply handle(String service, String xml, String token) {
        String method;
        Map<String, String> p = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element call = firstElement(env.getElementsByTagNameNS(ENV, "Body").item(0));
            method = call.getLocalName().trim();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
        } catch (Exception e) {
            return fault("soap:Client", "Bad SOAP request: " + e.getMessage());
        }
        Method m = methods.get(service + "." + method);
        if (m == null) return fault("soap:Client", "No method " + method + " in BioTimeApp" + service);
        JSONObject result = new JSONObject(true);
        try {
            Store.Employee me = null;
            if (!open.contains(service + "." + method)) {
                String t = p.containsKey("token") ? p.get("token") : token;
                Integer id = t == null ? null : store.soapTokens.get(t);
                if (id == null) throw new Fault(CODE_LOGIN_BY_OTHER, "Your account has logged in elsewhere, please log in again.");
                me = store.employees.get(id);
            }
            Object data = m.call(me, p);
            String message = data instanceof JSONObject ? ((JSONObject) data).getString("message") : null;
            result.put("code", CODE_SUCCESS);
            result.put("message", message == null ? "" : message);
            result.put("describe", "success");
            result.put("data", data == null ? "" : data);
        } catch (Fault f) {
            result.put("code", f.code);
            result.put("message", f.getMessage());
            result.put("describe", f.getMessage());
            result.put("data", "");
        }
        String body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + escape(result.toJSONString()) + "</" + method + "Result></" + method + "Response>";
        return envelope(200, body);
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static BioTimeServer.Reply envelope(int status, String body) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
        return new BioTimeServer.Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static BioTimeServer.Reply fault(String code, String text) {
        return envelope(500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>");
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    // ---- BioTimeAppLogin ----
    // data (bean/Login_M): token, role (1 employee, 2 admin, 3 approver), pin (the employee code), app_title,
    // copyright / copyright_en / copyright_ar, invalid_menu (menu codes), mtd; plus emp (id) and first_name.
    private Object login(Store.Employee none, Map<String, String> p) {
        if (param(p, "username").isEmpty() || param(p, "password").isEmpty())
            throw new Fault(CODE_SHOW_MSG, "Username and password are required.");
        Store.Employee e = store.login(param(p, "username"), param(p, "password"));
        if (e == null) throw new Fault(CODE_SHOW_MSG, "Incorrect username or password.");
        JSONObject o = new JSONObject(true);
        o.put("token", store.soapLogin(e));
        o.put("role", e.role);
        o.put("pin", e.code);
        o.put("emp", e.id);
        o.put("first_name", e.firstName);
        o.put("app_title", store.settings.get("product"));
        o.put("copyright", store.settings.get("copyright"));
        o.put("copyright_en", store.settings.get("copyright"));
        o.put("copyright_ar", store.settings.get("copyright"));
        JSONArray menus = new JSONArray();
        for (String s : store.settings.get("invalid_menu").split(",")) if (!s.trim().isEmpty()) menus.add(s.trim());
        o.put("invalid_menu", menus);
        o.put("mtd", Integer.parseInt(store.settings.get("mtd")));
        return o;
    }

    private Object resetPassword(Store.Employee none, Map<String, String> p) {
        String mail = store.resetPassword(param(p, "username"), param(p, "email"));
        if (mail == null) throw new Fault(CODE_SHOW_MSG, "No employee matches this user name and e-mail.");
        return "A new password has been sent to " + mail + ".";
    }

    private Object signOut(Store.Employee me, Map<String, String> p) {
        store.soapLogout(me);
        return "";
    }

    // ---- shared helpers ----
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // The answer of a call that only reports: its message also becomes the result's message.
    private static JSONObject message(String text) {
        return obj("message", text);
    }

    // A Store rule's answer: its error message, or null when done.
    private static JSONObject done(String error, String text) {
        if (error != null) throw new Fault(CODE_SHOW_MSG, error);
        return message(text);
    }

    // Runs a RestApi rule; its error becomes a message to show.
    private static Object rest(Supplier<Object> rule) {
        try {
            return rule.get();
        } catch (RestApi.Fail f) {
            throw new Fault(CODE_SHOW_MSG, f.getMessage());
        }
    }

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

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // page_num (from 1) of a list.
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.min((Math.max(1, num(param(p, "page_num"), 1)) - 1) * PAGE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    // The day of a stamp parameter (seconds or milliseconds); today when missing.
    private static LocalDate day(Map<String, String> p, String name) {
        long t = lnum(param(p, name));
        return t == 0 ? LocalDate.now(Store.zone()) : Store.date(Store.seconds(t));
    }

    private static String clock(Long t) {
        return t == null ? "" : Store.hhmm(t - Store.stamp(Store.date(t)));
    }

    private static String name(Store.Employee e) {
        return e.firstName + " " + e.lastName;
    }

    private static boolean found(Store.Employee e, String search) {
        return (e.code + " " + name(e)).toLowerCase().contains(search.toLowerCase());
    }

    private static JSONObject person(Store.Employee e) {
        return obj("pin", e.code, "name", name(e), "photo", e.photo);
    }

    // name and photo of a sender (0: the system administrator).
    private String[] sender(int id) {
        Store.Employee e = store.employees.get(id);
        return e == null ? new String[]{store.admin[1], store.admin[2]} : new String[]{name(e), e.photo};
    }

    private Store.Employee visible(Store.Employee me, String pin) {
        Store.Employee e = store.byCode(pin);
        if (!store.canSee(me, e)) throw new Fault(CODE_SHOW_MSG, "You do not have permission to see this employee.");
        return e;
    }

    // Code lists: work codes and punch states by code, pay codes of a type by id.
    private List<JSONObject> codes(List<Store.Item> list, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Item i : list) if (i.type == type) out.add(obj("code", type == 0 ? i.code : i.id, "name", i.name));
        return out;
    }

    // The app sends a work code as listed ("01"), as a number (1), or 0 for none.
    private String workCode(String s) {
        for (Store.Item i : store.workCodes) if (i.code.equals(s) || num(i.code, -1) == num(s, -2)) return i.code;
        return "0".equals(s) ? "" : s;
    }

    // ---- BioTimeAppClockIn ----
    private Object clockIn(Store.Employee me, Map<String, String> p) {
        JSONObject b = obj("punch_time", param(p, "punch_time"), "punch_state", param(p, "punch_type"),
                "work_code", workCode(param(p, "work_code")), "capture", param(p, "capture"), "gps_location", address(param(p, "location")),
                "longitude", param(p, "longitude"), "latitude", param(p, "latitude"));
        JSONObject punch = (JSONObject) rest(() -> rest.clockIn(me, b));
        return obj("location", punch.getString("gps_location"), "punch_time", punch.get("punch_time"), "punch_type", punch.get("punch_state"));
    }

    // The app sends its Geocoder address list as JSON ([{"mAddressLines":{"0":line},"mCountryCode":..}]): the first line is the place.
    private static String address(String location) {
        try {
            return JSONArray.parseArray(location).getJSONObject(0).getJSONObject("mAddressLines").getString("0");
        } catch (Exception e) {
            return location;
        }
    }

    private List<JSONObject> punchItems(List<Store.Punch> list) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Punch x : list) {
            JSONObject j = rest.punch(x);
            out.add(obj("source", x.source, "describe", j.getString("description"), "punch_type", j.getString("punch_state"),
                    "punch_time", DATE_TIME.format(Instant.ofEpochSecond(x.time).atZone(Store.zone())), "temperature", "", "abnormal", false));
        }
        return out;
    }

    // pin: that employee's punches by day, newest first; no pin: the caller's team.
    private Object allTransactions(Store.Employee me, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        if (param(p, "pin").isEmpty()) {
            for (Store.Employee e : store.team(me)) out.add(person(e));
            return page(out, p);
        }
        Map<LocalDate, List<Store.Punch>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Store.Punch x : store.punches(visible(me, param(p, "pin")).id, Long.MIN_VALUE, Long.MAX_VALUE))
            days.computeIfAbsent(Store.date(x.time), d -> new ArrayList<>()).add(x);
        for (Map.Entry<LocalDate, List<Store.Punch>> d : days.entrySet())
            out.add(obj("category", d.getKey() + " " + d.getKey().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "items", punchItems(d.getValue())));
        return page(out, p);
    }

    // ---- BioTimeAppSetting: the clock-in policy (the same flags REST's att_policy shows) ----
    private Object uploadSetting(Store.Employee me, Map<String, String> p) {
        if (me.role != Store.ROLE_ADMIN) throw new Fault(CODE_SHOW_MSG, "Only an administrator can change these settings.");
        for (Store.Employee e : store.employees.values()) {
            e.requireCapture = "1".equals(param(p, "enable_capture"));
            e.requireWorkCode = "1".equals(param(p, "enable_workcode"));
            e.requirePunchState = "1".equals(param(p, "enable_funckey"));
        }
        store.settings.put("enable_funckey", flag("1".equals(param(p, "enable_funckey"))));
        return message("The settings have been saved.");
    }

    // ---- requests (Leave, OverTime, ManualLog, Training, Schedule) and MyApplication ----
    private String kindOf(Map<String, String> p) {
        int c = num(param(p, "category"), 0);
        if (c < 1 || c > Store.KINDS.size()) throw new Fault(CODE_SHOW_MSG, "Unknown request category.");
        return Store.KINDS.get(c - 1);
    }

    private Store.Request request(String kind, Map<String, String> p) {
        Store.Request r = store.request(kind, num(param(p, "code"), 0));
        if (r == null) throw new Fault(CODE_SHOW_MSG, "This request does not exist.");
        return r;
    }

    // approve_status 0: the decided ones; else that state.
    private static boolean matches(int status, Map<String, String> p) {
        int want = num(param(p, "approve_status"), 0);
        return want == 0 ? status != Store.PENDING : status == want;
    }

    private Object apply(Store.Employee me, String kind, Map<String, String> p) {
        JSONObject b = obj("pay_code", param(p, kind + "_type"), "start_stamp", param(p, "start"), "end_stamp", param(p, "end"),
                "punch_time", param(p, "punch_time"), "punch_state", param(p, "punch_type"), "work_code", workCode(param(p, "work_code")),
                "att_date_stamp", param(p, "att_date"), "cur_timetable", param(p, "adjust_shift"), "apply_reason", param(p, "remark"));
        rest(() -> rest.apply(me, kind, b));
        return message("Your request has been submitted.");
    }

    // order_by 1: by the time asked for, 2: by apply time; newest first.
    private Object approvals(Store.Employee me, String kind, Map<String, String> p) {
        List<Store.Request> list = new ArrayList<>();
        for (Store.Request r : store.requests) {
            Store.Node n = r.kind.equals(kind) ? store.nodeOf(r, me.id) : null;
            if (n != null && matches(n.status, p)) list.add(r);
        }
        boolean byApply = num(param(p, "order_by"), 1) == 2;
        list.sort(Comparator.comparingLong((Store.Request r) -> byApply ? r.applyTime : r.start + r.punchTime + r.attDate).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (Store.Request r : page(list, p)) out.add(item(r, store.nodeOf(r, me.id)));
        return out;
    }

    // A request as the lists show it; with a node, the state is that approver's.
    private JSONObject item(Store.Request r, Store.Node n) {
        Store.Employee e = store.employees.get(r.emp);
        int st = n == null ? r.status : n.status;
        String category = r.payCode != 0 ? Store.find(store.payCodes, r.payCode).name
                : r.kind.equals("manual_log") ? Store.findCode(store.punchStates, r.punchState).name : Store.date(r.attDate).toString();
        return obj("code", r.id, "pin", e.code, "name", name(e), "photo", e.photo, "category", category, "apply_time", r.applyTime,
                "start", r.start, "end", r.end, "punch_time", r.punchTime, "previous_shift", r.preTimetable,
                "currently_shift", r.curTimetable == 0 ? "" : store.timetable(r.curTimetable).alias,
                "approve_status", st, "approve_describe", store.statusDesc(st), "remark", r.reason);
    }

    // ---- BioTimeAppSchedule pull_schedule: the days of start..end with a shift or punches ----
    private Object schedule(Store.Employee me, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (LocalDate d = day(p, "start"); !d.isAfter(day(p, "end")) && out.size() < 400; d = d.plusDays(1)) {
            Store.Day x = store.day(me, d);
            if (x.shift == null && x.in == null) continue;
            String leave = "";
            for (Store.Request r : store.requests)
                if (x.leave > 0 && r.emp == me.id && r.kind.equals("leave") && r.status == Store.APPROVED
                        && r.start < Store.stamp(d.plusDays(1)) && r.end > Store.stamp(d)) leave = Store.find(store.payCodes, r.payCode).name;
            out.add(obj("date", d.toString(), "shift", x.shift == null ? "" : x.shift.alias,
                    "check_in", x.in == null ? "--:--" : clock(x.in), "check_out", x.out == null ? "--:--" : clock(x.out),
                    "set_in", x.shift == null ? "" : Store.hhmm(x.shift.in * 60L), "set_out", x.shift == null ? "" : Store.hhmm(x.shift.out * 60L),
                    "leave", leave, "late", x.late > 0 ? Store.hhmm(x.late * 60L) : "", "early_leave", x.early > 0 ? Store.hhmm(x.early * 60L) : "",
                    "overtime", x.overtime > 0 ? Store.hhmm(x.overtime * 60L) : "",
                    "absent", x.absent > 0 ? Store.hhmm((x.shift.out - x.shift.in) * 60L) : ""));
        }
        return out;
    }

    // ---- BioTimeAppNotification pull_notification: category 0 the unread counts, else that category's notices ----
    private Object notifications(Store.Employee me, Map<String, String> p) {
        int c = num(param(p, "category"), 0);
        List<Object> out = new ArrayList<>();
        if (c == 0) {
            for (int k = 1; k < Store.CATEGORY_LABELS.length; k++) {
                int unread = 0;
                for (Store.Notice n : store.notices) if (n.emp == me.id && n.category == k && !n.read) unread++;
                out.add(obj("category", k, "category_label", Store.CATEGORY_LABELS[k],
                        "category_name", Store.CATEGORY_LABELS[k].toLowerCase().replace(' ', '_'), "unread", unread));
            }
            return out;
        }
        List<Store.Notice> mine = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--)
            if (store.notices.get(i).emp == me.id && store.notices.get(i).category == c) mine.add(store.notices.get(i));
        for (Store.Notice n : page(mine, p)) {
            Store.Request r = c <= Store.KINDS.size() ? store.request(Store.KINDS.get(c - 1), n.ref) : null;
            JSONObject o = r != null ? item(r, null)
                    : obj("code", n.ref, "name", sender(n.sender)[0], "photo", sender(n.sender)[1], "category", store.subDesc(n.sub));
            o.put("notification_time", n.time);
            o.put("subject", n.subject);
            o.put("content", n.content);
            o.put("category_val", n.sub == Store.SUB_LATE_IN ? 2 : n.sub == Store.SUB_EARLY_OUT ? 3 : 1);
            n.read = true;
            out.add(o);
        }
        return obj("items", out);
    }

    // ---- BioTimeAppAttendance pull_attendance: pin: that employee's days; no pin: the employees of the departments ----
    // date: 1 user defined (start / end), 2.. the Store periods 1.. (this week, last week, this month, last month).
    private Object attendance(Store.Employee me, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        if (param(p, "pin").isEmpty()) {
            List<String> depts = Arrays.asList(param(p, "department").split(","));
            for (Store.Employee e : store.employees.values())
                if (store.canSee(me, e) && found(e, param(p, "search_item"))
                        && (param(p, "department").isEmpty() || depts.contains(Store.find(store.departments, e.dept).code))) out.add(person(e));
            return page(out, p);
        }
        Store.Employee e = visible(me, param(p, "pin"));
        int code = num(param(p, "date"), 2);
        long start = lnum(param(p, "start"));
        LocalDate[] range = store.period(code != 1 ? code - 1 : start != 0 ? 5 : 1, start, lnum(param(p, "end")));
        List<Store.Day> days = store.days(e, range[0], range[1]);
        Collections.reverse(days);
        for (Store.Day d : page(days, p)) {
            String describe = d.shift == null ? "Rest" : d.leave > 0 ? "Leave" : d.absent > 0 ? "Absent" : "Attendance";
            out.add(obj("date", d.date.toString(), "weekday", d.date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "data_type", d.shift == null ? 1 : d.leave > 0 ? 4 : d.absent > 0 ? 3 : 2, "describe", describe,
                    "clock_in", clock(d.in), "in_describe", d.late > 0 ? "Late " + Store.hhmm(d.late * 60L) : d.in == null ? describe : "",
                    "clock_out", clock(d.out), "out_describe", d.early > 0 ? "Early " + Store.hhmm(d.early * 60L) : "",
                    "total_describe", "Total", "total", Store.hhmm(d.worked)));
        }
        return out;
    }

    // ---- BioTimeAppReport display: REST's total time card as a web page; answers its address ----
    // The caller alone, or the visible employees matching search (ID or name) and department (codes).
    private Object report(Store.Employee me, Map<String, String> p) {
        StringBuilder ids = new StringBuilder();
        List<String> depts = Arrays.asList(param(p, "department").split(","));
        boolean all = param(p, "search").isEmpty() && param(p, "department").isEmpty();
        for (Store.Employee e : store.employees.values())
            if (all ? e.id == me.id : store.canSee(me, e) && found(e, param(p, "search"))
                    && (param(p, "department").isEmpty() || depts.contains(Store.find(store.departments, e.dept).code))) ids.append(e.id).append(',');
        if (ids.length() == 0) throw new Fault(CODE_SHOW_MSG, "No employee matches.");
        JSONObject b = obj("start_date", day(p, "start").format(DateTimeFormatter.BASIC_ISO_DATE),
                "end_date", day(p, "end").format(DateTimeFormatter.BASIC_ISO_DATE), "employees", ids.toString(), "fields", param(p, "field"));
        JSONObject r = (JSONObject) rest(() -> rest.report(me, b));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html("Report " + r.getString("start_date") + " - " + r.getString("end_date"))).append("</title></head><body><table border=\"1\"><tr>");
        for (Object f : r.getJSONArray("fields")) h.append("<th>").append(html(((JSONObject) f).getString("title"))).append("</th>");
        h.append("</tr>");
        for (Object row : r.getJSONArray("results")) {
            h.append("<tr>");
            for (Object v : ((JSONObject) row).values()) h.append("<td>").append(html(String.valueOf(v))).append("</td>");
            h.append("</tr>");
        }
        String id = store.newToken();
        pages.put(id, h.append("</table></body></html>").toString());
        return obj("address", REPORT_PATH + id);
    }

    private static String html(String s) {
        return escape(s).replace("\"", "&quot;");
    }

    // The page of REPORT_PATH<id>.
    public BioTimeServer.Reply page(String id) {
        String h = pages.get(id);
        return h == null ? BioTimeServer.json(404, message("Not found."))
                : new BioTimeServer.Reply(200, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
    }

    // ---- BioTimeAppDepartment / BioTimeAppProfile ----
    private List<JSONObject> departments(int parent) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Item d : store.departments)
            if (d.parent == parent) out.add(obj("code", d.code, "parent_id", parent == 0 ? "" : Store.find(store.departments, parent).code,
                    "name", d.name, "subs", departments(d.id)));
        return out;
    }

    // This week, Monday to current_day: worked, remaining and overtime of each day.
    private Object workTime(Store.Employee me, Map<String, String> p) {
        LocalDate d = day(p, "current_day"), monday = d.minusDays(d.getDayOfWeek().getValue() - 1);
        List<JSONObject> out = new ArrayList<>();
        long total = 0;
        for (LocalDate x = monday; !x.isAfter(d); x = x.plusDays(1)) {
            Store.Day day = store.day(me, x);
            long duty = day.shift == null ? 0 : (day.shift.out - day.shift.in) * 60L;
            total += day.worked;
            out.add(obj("date", x.getDayOfWeek().getValue(), "work_time", Store.hhmm(day.worked),
                    "remaining_time", Store.hhmm(Math.max(0, duty - day.worked)), "overtime", Store.hhmm(Math.max(0, day.worked - duty))));
        }
        return obj("total_work_time", Store.hhmm(total), "current_day", d.getDayOfWeek().getValue(), "items", out);
    }
}
