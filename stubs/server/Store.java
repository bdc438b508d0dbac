// Stand-in for the BioTime server's database and business rules: seeded master data plus the live data REST and SOAP share.
package server;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all master data, sessions, punches, requests and notices in memory, seeded by the
 * constructor with fixed departments, shifts, four employees and two weeks of generated punches
 * counted back from the current date. Requests go through submit, which builds one approval node
 * per level of the applicant's approver chain (up to ten) and approves at once when that chain is
 * empty. approve, reject, revoke and revokeDecision then move the nodes on and call finish, which
 * turns an approved manual log into a punch and an approved schedule change into a per-day
 * override that shiftOf reads. Attendance is computed on demand by day from the first and last
 * punch of each date, and an approved leave clears late, early and absent for that date. Ids for
 * punches, requests, nodes, announcements and notices all come from one shared counter, and
 * nothing here is synchronized or persisted.
 */
public class Store {

    // Approval states (share/Const APPROVAL_STATUS_*); WAITING = a node not reached yet.
    public static final int WAITING = 0, PENDING = 1, APPROVED = 2, REJECTED = 3, REVOKED = 4, CLOSED = 7;
    public static final int ROLE_EMPLOYEE = 1, ROLE_ADMIN = 2, ROLE_APPROVER = 3;
    public static final int SRC_DEVICE = 1, SRC_MANUAL_LOG = 2, SRC_APP = 3;
    // Request kinds and their notification categories; 6 announcement, 7 attendance.
    public static final List<String> KINDS = Arrays.asList("leave", "overtime", "manual_log", "training", "change_schedule");
    public static final String[] CATEGORY_LABELS = {"", "Leave", "Overtime", "Manual Log", "Training", "Schedule", "Announcement", "Attendance"};
    public static final int CAT_ANNC = 6, CAT_ATTENDANCE = 7, SUB_PUBLIC = 61, SUB_PRIVATE = 62, SUB_LATE_IN = 71, SUB_EARLY_OUT = 72;

    public static class Employee {
        public int id, dept, position, approver, role, shift = 1;
        public String code, username, password, firstName, lastName, email, mobile, area, photo = "";
        public boolean requireCapture, requirePunchState = true, requireWorkCode;
    }

    // Departments (parent = tree), positions, punch states, work codes, pay codes (type 2 overtime, 3 leave, 5 training).
    public static class Item {
        public int id, parent, type;
        public String code, name;

        Item(int id, String code, String name, int parent, int type) {
            this.id = id; this.code = code; this.name = name; this.parent = parent; this.type = type;
        }
    }

    public static class Timetable {
        public int id, in, out; // minutes of the day
        public String alias;

        Timetable(int id, String alias, int in, int out) {
            this.id = id; this.alias = alias; this.in = in; this.out = out;
        }
    }

    public static class Punch {
        public int id, emp, source;
        public long time; // epoch seconds
        public String state, workCode = "", gps = "", capture = "", terminal = "";
        public double longitude, latitude;
    }

    public static class Node {
        public int id, priority, status, approver;
        public List<Integer> approvers = new ArrayList<>();
        public long time;
        public String remark = "";
    }

    // One class for the five kinds of request; the fields a kind does not use stay empty.
    public static class Request {
        public int id, emp, payCode, curTimetable, status = PENDING;
        public String kind, reason = "", remark = "", punchState = "", workCode = "", preTimetable = "";
        public long start, end, applyTime, approvalTime, punchTime, attDate;
        public List<Node> nodes = new ArrayList<>();

        public Node current() {
            for (Node n : nodes) if (n.status == PENDING) return n;
            return null;
        }
    }

    public static class Annc {
        public int id, category, sender, receiver; // sender 0 = the system administrator
        public String subject, content;
        public long time;
    }

    public static class Notice {
        public int id, emp, category, sub, sender, ref; // ref: request or announcement id
        public String subject = "", content = "";
        public long time;
        public boolean read;
    }

    public static class Period {
        public int code;
        public String alias;
        public boolean userDefined;

        Period(int code, String alias, boolean userDefined) {
            this.code = code; this.alias = alias; this.userDefined = userDefined;
        }
    }

    public static class Day {
        public LocalDate date;
        public Timetable shift;
        public Long in, out;
        public int late, early, absent, leave, overtime; // minutes, except absent / leave (0 or 1)
        public long worked; // seconds
    }

    public final Map<Integer, Employee> employees = new LinkedHashMap<>();
    public final List<Item> departments = new ArrayList<>(), positions = new ArrayList<>(), punchStates = new ArrayList<>(),
            workCodes = new ArrayList<>(), payCodes = new ArrayList<>();
    public final List<Timetable> timetables = new ArrayList<>();
    public final List<Period> periods = new ArrayList<>();
    public final List<String[]> reportFields = new ArrayList<>(); // field, title, hidden ("1")
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final String[] admin = {"system", "System Administrator", ""}; // username, first name, photo

    public final Map<String, Integer> restTokens = new HashMap<>(), soapTokens = new HashMap<>();
    public final Map<Integer, String> soapTokenOf = new HashMap<>();
    public final Map<String, Integer> scheduleChanges = new HashMap<>(); // "emp/yyyy-MM-dd" -> timetable id
    public final List<Punch> punches = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();
    public final List<Annc> anncs = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<String> outbox = new ArrayList<>(); // mails the server sent: "to|subject|text"
    private int seq = 100;
    private final SecureRandom random = new SecureRandom();

    public Store() {
        item(departments, 1, "HQ", "Head Office", 0, 0);
        item(departments, 2, "HR", "Human Resources", 1, 0);
        item(departments, 3, "RD", "Research & Development", 1, 0);
        item(departments, 4, "SL", "Sales", 1, 0);
        item(positions, 1, "MGR", "Manager", 0, 0);
        item(positions, 2, "ENG", "Engineer", 0, 0);
        item(positions, 3, "HRS", "HR Specialist", 0, 0);
        item(positions, 4, "REP", "Sales Representative", 0, 0);
        String[] states = {"Check In", "Check Out", "Break Out", "Break In", "Overtime In", "Overtime Out"};
        for (int i = 0; i < states.length; i++) item(punchStates, i + 1, Integer.toString(i), states[i], 0, 0);
        item(workCodes, 1, "01", "Office", 0, 0);
        item(workCodes, 2, "02", "Field Work", 0, 0);
        item(workCodes, 3, "03", "Customer Site", 0, 0);
        item(payCodes, 1, "AL", "Annual Leave", 0, 3);
        item(payCodes, 2, "SL", "Sick Leave", 0, 3);
        item(payCodes, 3, "PL", "Personal Leave", 0, 3);
        item(payCodes, 4, "OT1", "Normal Overtime", 0, 2);
        item(payCodes, 5, "OT2", "Weekend Overtime", 0, 2);
        item(payCodes, 6, "TR1", "Internal Training", 0, 5);
        item(payCodes, 7, "TR2", "External Training", 0, 5);
        timetables.add(new Timetable(1, "Day 09:00-18:00", 9 * 60, 18 * 60));
        timetables.add(new Timetable(2, "Morning 07:00-15:00", 7 * 60, 15 * 60));
        timetables.add(new Timetable(3, "Evening 14:00-22:00", 14 * 60, 22 * 60));
        periods.add(new Period(1, "This Week", false));
        periods.add(new Period(2, "Last Week", false));
        periods.add(new Period(3, "This Month", false));
        periods.add(new Period(4, "Last Month", false));
        periods.add(new Period(5, "User Defined", true));
        String[][] fields = {{"emp_code", "Employee ID", ""}, {"first_name", "First Name", ""}, {"department", "Department", ""},
                {"position", "Position", "1"}, {"duty_days", "Scheduled Days", ""}, {"worked_days", "Worked Days", ""},
                {"late_times", "Late Times", ""}, {"late_minutes", "Late Minutes", "1"}, {"early_times", "Early Leave Times", ""},
                {"early_minutes", "Early Leave Minutes", "1"}, {"absent_days", "Absent Days", ""}, {"leave_days", "Leave Days", ""},
                {"overtime_hrs", "Overtime", ""}, {"worked_hrs", "Worked Hours", ""}};
        reportFields.addAll(Arrays.asList(fields));
        String[][] s = {{"company", "BioTime"}, {"product", "BioTime"}, {"version", "8.0"}, {"exchange_version", "2"},
                {"copyright", "Copyright (c) 2024 BioTime. All rights reserved."}, {"website", "https://www.vendor.example"},
                {"ts_email", "support@vendor.example"}, {"oem_vendor", ""}, {"invalid_menu", ""}, {"language", "en"},
                {"date_format", "yyyy-MM-dd"}, {"time_format", "HH:mm"}, {"gps_required", "0"}, {"enable_funckey", "1"}, {"mtd", "0"}};
        for (String[] kv : s) settings.put(kv[0], kv[1]);

        employee(1, "1000", "admin", "admin123", "Adam", "Smith", 1, 1, 0, ROLE_ADMIN, 1);
        employee(2, "1001", "1001", "123456", "Alice", "Brown", 3, 2, 1, ROLE_EMPLOYEE, 1);
        employee(3, "1002", "1002", "123456", "Bob", "Chen", 4, 4, 4, ROLE_EMPLOYEE, 2);
        employee(4, "1003", "1003", "123456", "Carol", "Diaz", 2, 3, 1, ROLE_APPROVER, 1);
        seedHistory();
    }

    private static void item(List<Item> list, int id, String code, String name, int parent, int type) {
        list.add(new Item(id, code, name, parent, type));
    }

    private void employee(int id, String code, String user, String pw, String first, String last, int dept, int pos,
                          int approver, int role, int shift) {
        Employee e = new Employee();
        e.id = id; e.code = code; e.username = user; e.password = pw; e.firstName = first; e.lastName = last;
        e.dept = dept; e.position = pos; e.approver = approver; e.role = role; e.shift = shift;
        e.email = first.toLowerCase() + "." + last.toLowerCase() + "@example.com";
        e.mobile = "+1-555-01" + code.substring(2);
        e.area = find(departments, dept).name;
        employees.put(id, e);
    }

    // Two weeks of device punches (some late, some early, one day missing), an approved leave, a pending one, a notice.
    private void seedHistory() {
        LocalDate today = LocalDate.now(zone());
        for (Employee e : employees.values()) {
            for (int d = 14; d >= 1; d--) {
                LocalDate day = today.minusDays(d);
                Timetable t = shiftOf(e, day);
                if (t == null || (d + e.id) % 9 == 0) continue;
                int lateBy = (d * 7 + e.id * 5) % 25 - 12, earlyBy = (d * 3 + e.id) % 20 - 4;
                punch(e.id, stamp(day) + (t.in + lateBy) * 60L, "0", SRC_DEVICE, "Main Gate");
                punch(e.id, stamp(day) + (t.out - earlyBy) * 60L, "1", SRC_DEVICE, "Main Gate");
            }
        }
        Request leave = new Request();
        leave.kind = "leave"; leave.emp = 2; leave.payCode = 1; leave.reason = "Family visit";
        LocalDate day = today.minusDays(3);
        leave.start = stamp(day) + 9 * 3600; leave.end = stamp(day) + 18 * 3600;
        submit(leave, stamp(today.minusDays(6)) + 10 * 3600);
        approve(employees.get(1), leave, "Enjoy your day");
        Request sick = new Request();
        sick.kind = "leave"; sick.emp = 3; sick.payCode = 2; sick.reason = "Doctor appointment";
        sick.start = stamp(today.plusDays(2)) + 7 * 3600; sick.end = stamp(today.plusDays(2)) + 15 * 3600;
        submit(sick, now());
        addAnnc(0, 1, 0, "Welcome to BioTime", "Clock in and out with the mobile app, and send your requests from it.");
    }

    // ---- time ----
    public static ZoneId zone() { return ZoneId.systemDefault(); }

    public static long now() { return System.currentTimeMillis() / 1000; }

    public static long stamp(LocalDate d) { return d.atStartOfDay(zone()).toEpochSecond(); }

    public static LocalDate date(long sec) { return Instant.ofEpochSecond(sec).atZone(zone()).toLocalDate(); }

    // The app sends seconds, and milliseconds in a few places.
    public static long seconds(long t) { return t > 100000000000L ? t / 1000 : t; }

    public static String hhmm(long seconds) { return String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60); }

    // ---- look-ups ----
    public static Item find(List<Item> list, int id) {
        for (Item i : list) if (i.id == id) return i;
        return null;
    }

    public static Item findCode(List<Item> list, String code) {
        for (Item i : list) if (i.code.equals(code)) return i;
        return null;
    }

    public Employee byCode(String code) {
        for (Employee e : employees.values()) if (e.code.equals(code)) return e;
        return null;
    }

    public Timetable timetable(int id) {
        for (Timetable t : timetables) if (t.id == id) return t;
        return null;
    }

    public Request request(String kind, int id) {
        for (Request r : requests) if (r.id == id && r.kind.equals(kind)) return r;
        return null;
    }

    public String statusDesc(int status) {
        switch (status) {
            case WAITING: return "Waiting";
            case PENDING: return "Pending";
            case APPROVED: return "Approved";
            case REJECTED: return "Rejected";
            case REVOKED: return "Revoked";
            default: return "Closed";
        }
    }

    public static int category(String kind) { return KINDS.indexOf(kind) + 1; }

    // ---- accounts and sessions ----
    public Employee login(String username, String password) {
        for (Employee e : employees.values())
            if ((e.username.equals(username) || e.code.equals(username)) && e.password.equals(password)) return e;
        return null;
    }

    public String newToken() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    public String restLogin(Employee e) {
        String token = newToken();
        restTokens.put(token, e.id);
        return token;
    }

    // One SOAP session per user: a new login takes the session over and the old token stops working.
    public String soapLogin(Employee e) {
        String old = soapTokenOf.remove(e.id);
        if (old != null) soapTokens.remove(old);
        String token = newToken();
        soapTokens.put(token, e.id);
        soapTokenOf.put(e.id, token);
        return token;
    }

    public void soapLogout(Employee e) {
        String token = soapTokenOf.remove(e.id);
        if (token != null) soapTokens.remove(token);
    }

    // Sets a new password and mails it; returns the address it went to, or null when user/e-mail don't match.
    public String resetPassword(String username, String email) {
        for (Employee e : employees.values()) {
            if (!e.username.equals(username) && !e.code.equals(username)) continue;
            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(e.email)) return null;
            e.password = Integer.toString(100000 + random.nextInt(900000));
            outbox.add(e.email + "|Password reset|Your new BioTime password is " + e.password);
            return e.email;
        }
        return null;
    }

    // Whether e is below approver in the approval chain.
    public boolean reportsTo(Employee e, int approver) {
        for (int i = 0; e != null && e.approver != 0 && i < 10; i++) {
            if (e.approver == approver) return true;
            e = employees.get(e.approver);
        }
        return false;
    }

    public List<Employee> team(Employee me) {
        List<Employee> list = new ArrayList<>();
        for (Employee e : employees.values())
            if (e.id != me.id && (me.role == ROLE_ADMIN || reportsTo(e, me.id))) list.add(e);
        return list;
    }

    public boolean canSee(Employee me, Employee other) {
        return other != null && (me.id == other.id || me.role == ROLE_ADMIN || reportsTo(other, me.id));
    }

    // ---- punches and attendance ----
    private Punch punch(int emp, long time, String state, int source, String terminal) {
        Punch p = new Punch();
        p.id = ++seq; p.emp = emp; p.time = time; p.state = state; p.source = source; p.terminal = terminal;
        punches.add(p);
        return p;
    }

    // A punch from the app or an approved manual log; tells the employee when it is late or early for the shift.
    public Punch addPunch(Employee e, long time, String state, String workCode, int source) {
        LocalDate d = date(time);
        boolean first = punches(e.id, stamp(d), stamp(d.plusDays(1))).isEmpty();
        Punch p = punch(e.id, time, state, source, "");
        p.workCode = workCode == null ? "" : workCode;
        Timetable t = shiftOf(e, d);
        if (t != null) {
            long on = stamp(d) + t.in * 60L, off = stamp(d) + t.out * 60L;
            if (first && time - on >= 60)
                notify(e.id, CAT_ATTENDANCE, SUB_LATE_IN, 0, p.id, "Late In",
                        String.format("You clocked in %d minutes late on %s (%s).", (time - on) / 60, d, t.alias));
            if (!first && "1".equals(state) && off - time >= 60)
                notify(e.id, CAT_ATTENDANCE, SUB_EARLY_OUT, 0, p.id, "Early Out",
                        String.format("You clocked out %d minutes early on %s (%s).", (off - time) / 60, d, t.alias));
        }
        return p;
    }

    public List<Punch> punches(int emp, long from, long to) {
        List<Punch> list = new ArrayList<>();
        for (Punch p : punches) if (p.emp == emp && p.time >= from && p.time < to) list.add(p);
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    // The shift of a day: an approved schedule change wins, else the employee's shift on weekdays.
    public Timetable shiftOf(Employee e, LocalDate d) {
        Integer changed = scheduleChanges.get(e.id + "/" + d);
        if (changed != null) return timetable(changed);
        boolean weekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
        return weekend ? null : timetable(e.shift);
    }

    public Day day(Employee e, LocalDate d) {
        Day r = new Day();
        r.date = d;
        r.shift = shiftOf(e, d);
        long s = stamp(d), t = stamp(d.plusDays(1));
        List<Punch> ps = punches(e.id, s, t);
        if (!ps.isEmpty()) {
            r.in = ps.get(0).time;
            if (ps.size() > 1) {
                r.out = ps.get(ps.size() - 1).time;
                r.worked = r.out - r.in;
            }
        }
        for (Request q : requests) {
            if (q.emp != e.id || q.status != APPROVED || q.start >= t || q.end <= s) continue;
            if (q.kind.equals("leave")) r.leave = 1;
            if (q.kind.equals("overtime")) r.overtime += (int) ((Math.min(q.end, t) - Math.max(q.start, s)) / 60);
        }
        if (r.shift != null && r.leave == 0) {
            long on = s + r.shift.in * 60L, off = s + r.shift.out * 60L;
            if (r.in != null && r.in > on) r.late = (int) ((r.in - on) / 60);
            if (r.out != null && r.out < off) r.early = (int) ((off - r.out) / 60);
            if (r.in == null && now() > off) r.absent = 1;
        }
        return r;
    }

    // Days from..to (inclusive), never past today.
    public List<Day> days(Employee e, LocalDate from, LocalDate to) {
        List<Day> list = new ArrayList<>();
        LocalDate today = LocalDate.now(zone());
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) list.add(day(e, d));
        return list;
    }

    // {late, early_out, absent, leave, overtime}: the number of days with each.
    public int[] summary(Employee e, LocalDate from, LocalDate to) {
        int[] c = new int[5];
        for (Day d : days(e, from, to)) {
            if (d.late > 0) c[0]++;
            if (d.early > 0) c[1]++;
            c[2] += d.absent;
            c[3] += d.leave;
            if (d.overtime > 0) c[4]++;
        }
        return c;
    }

    // The dates of a time period; a user-defined one takes start / end (epoch seconds or milliseconds).
    public LocalDate[] period(int code, long start, long end) {
        LocalDate today = LocalDate.now(zone()), monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        switch (code) {
            case 2: return new LocalDate[]{monday.minusDays(7), monday.minusDays(1)};
            case 3: return new LocalDate[]{today.withDayOfMonth(1), today};
            case 4: return new LocalDate[]{today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1).minusDays(1)};
            case 5: return new LocalDate[]{date(seconds(start)), date(seconds(end))};
            default: return new LocalDate[]{monday, monday.plusDays(6)};
        }
    }

    // ---- requests: one flow for the five kinds ----
    // Files the request with one approval node per level of the applier's approval chain; no chain approves at once.
    public void submit(Request r, long applyTime) {
        r.id = ++seq;
        r.applyTime = applyTime;
        Employee e = employees.get(r.emp);
        for (int i = 0; e != null && e.approver != 0 && i < 10; i++) {
            Node n = new Node();
            n.id = ++seq; n.priority = i + 1; n.status = i == 0 ? PENDING : WAITING;
            n.approvers.add(e.approver);
            r.nodes.add(n);
            e = employees.get(e.approver);
        }
        requests.add(r);
        if (r.nodes.isEmpty()) finish(r, APPROVED, "", applyTime);
        else tellApprovers(r, r.emp);
    }

    private void tellApprovers(Request r, int sender) {
        Node n = r.current();
        if (n != null) for (int a : n.approvers) notify(a, category(r.kind), category(r.kind) * 10 + PENDING, sender, r.id, "", "");
    }

    private void finish(Request r, int status, String remark, long time) {
        r.status = status;
        r.approvalTime = time;
        r.remark = remark == null ? "" : remark;
        for (Node n : r.nodes) if (n.status == PENDING || n.status == WAITING) n.status = CLOSED;
        if (status != APPROVED) return;
        Employee e = employees.get(r.emp);
        if (r.kind.equals("manual_log")) addPunch(e, r.punchTime, r.punchState, r.workCode, SRC_MANUAL_LOG);
        if (r.kind.equals("change_schedule")) scheduleChanges.put(r.emp + "/" + date(r.attDate), r.curTimetable);
    }

    // Returns an error message, or null when done.
    public String approve(Employee me, Request r, String remark) {
        Node n = r.current();
        if (r.status != PENDING || n == null || !n.approvers.contains(me.id)) return "This request is not waiting for your approval.";
        n.status = APPROVED; n.approver = me.id; n.time = now(); n.remark = remark == null ? "" : remark;
        int next = r.nodes.indexOf(n) + 1;
        if (next < r.nodes.size()) {
            r.nodes.get(next).status = PENDING;
            tellApprovers(r, me.id);
        } else {
            finish(r, APPROVED, n.remark, n.time);
            notify(r.emp, category(r.kind), category(r.kind) * 10 + APPROVED, me.id, r.id, "", "");
        }
        return null;
    }

    public String reject(Employee me, Request r, String remark) {
        Node n = r.current();
        if (r.status != PENDING || n == null || !n.approvers.contains(me.id)) return "This request is not waiting for your approval.";
        n.status = REJECTED; n.approver = me.id; n.time = now(); n.remark = remark == null ? "" : remark;
        finish(r, REJECTED, n.remark, n.time);
        notify(r.emp, category(r.kind), category(r.kind) * 10 + REJECTED, me.id, r.id, "", "");
        return null;
    }

    public String revoke(Employee me, Request r) {
        if (r.emp != me.id) return "Only the applicant can revoke this request.";
        if (r.status != PENDING) return "Only a pending request can be revoked.";
        Node n = r.current();
        finish(r, REVOKED, "", now());
        if (n != null) for (int a : n.approvers) notify(a, category(r.kind), category(r.kind) * 10 + REVOKED, me.id, r.id, "", "");
        return null;
    }

    // An approver takes back the approval or rejection given on a node: the request ends revoked, an approved one's effect undone.
    public String revokeDecision(Employee me, Request r) {
        Node n = nodeOf(r, me.id);
        if (n == null || n.approver != me.id || (n.status != APPROVED && n.status != REJECTED) || r.status == REVOKED)
            return "There is no decision of yours to revoke on this request.";
        if (r.status == APPROVED && r.kind.equals("manual_log"))
            punches.removeIf(p -> p.emp == r.emp && p.source == SRC_MANUAL_LOG && p.time == r.punchTime);
        if (r.status == APPROVED && r.kind.equals("change_schedule")) scheduleChanges.remove(r.emp + "/" + date(r.attDate));
        n.status = REVOKED; n.time = now();
        finish(r, REVOKED, "", n.time);
        notify(r.emp, category(r.kind), category(r.kind) * 10 + REVOKED, me.id, r.id, "", "");
        return null;
    }

    // The node this approver acted on or has to act on now.
    public Node nodeOf(Request r, int approver) {
        for (Node n : r.nodes) if (n.approvers.contains(approver) && n.status != WAITING && n.status != CLOSED) return n;
        return null;
    }

    // ---- announcements and notifications ----
    // category 1 public (to everybody else), 2 private (to receiver only).
    public Annc addAnnc(int sender, int category, int receiver, String subject, String content) {
        Annc a = new Annc();
        a.id = ++seq; a.sender = sender; a.category = category; a.receiver = receiver;
        a.subject = subject; a.content = content; a.time = now();
        anncs.add(a);
        for (Employee e : employees.values())
            if (category == 1 ? e.id != sender : e.id == receiver)
                notify(e.id, CAT_ANNC, category == 1 ? SUB_PUBLIC : SUB_PRIVATE, sender, a.id, subject, content);
        return a;
    }

    public Notice notify(int emp, int category, int sub, int sender, int ref, String subject, String content) {
        Notice n = new Notice();
        n.id = ++seq; n.emp = emp; n.category = category; n.sub = sub; n.sender = sender; n.ref = ref;
        n.subject = subject; n.content = content; n.time = now();
        notices.add(n);
        return n;
    }

    public String subDesc(int sub) {
        switch (sub) {
            case SUB_PUBLIC: return "Public";
            case SUB_PRIVATE: return "Private";
            case SUB_LATE_IN: return "Late In";
            case SUB_EARLY_OUT: return "Early Out";
            default: return statusDesc(sub % 10);
        }
    }
}
