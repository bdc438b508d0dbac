/*
 * Wraps the app's server endpoints. Each method builds a relative path, often using the signed-in
 * employee's id read from preferences under the key "emp". It hands that path, an optional map and
 * the caller's callback to the shared RESTClient. The client's get, post, authorizedGet,
 * authorizedPost or authorizedPatch performs the request. Every method returns void, so results
 * arrive only through the callback. getInstance caches one service and rebuilds it when given a
 * different Activity, and the client and Activity live in static fields shared by every instance.
 * Paged list calls add a fixed page size to the caller's map before sending.
 */
package com.selnolin.biotime.webservice.rest;

import android.app.Activity;

import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.webservice.rest.RESTClient.RESTCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;

public class RESTService<T> {
    /**
     * Cached instance returned by getInstance; null until the first call and replaced whenever a
     * different non-null Activity is passed.
     */
    private static RESTService restService;
    /**
     * JSON media type parsed once when the class loads and shared as a public constant.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json");
    public static final String API_VER = "1";
    /**
     * Client used by every request method; being static, each constructor call replaces it for all
     * existing instances too, not just the new one.
     */
    private static RESTClient restClient = null;
    /**
     * Activity the current client was built with; getInstance compares against it to decide
     * whether to rebuild.
     */
    public static Activity appContext = null;
    /**
     * Page size sent as page_size by the paged calls; 20 becomes the string "20" in the request
     * map or path.
     */
    private int pageSize = 20;

    /**
     * Writes both static fields, so constructing directly instead of through getInstance still
     * swaps the shared client while leaving the cached restService as it was.
     */
    public RESTService(Activity activity) {
        appContext = activity;
        restClient = new RESTClient(appContext);
    }

    /**
     * Returns the cached service, creating it on first use. A non-null Activity that is not equal
     * to the stored one builds and caches a new service and client. A null Activity returns the
     * existing one, except on the very first call, where the null goes into the constructor.
     * Example: calling with A and then A again returns the same object, and then calling with B
     * returns a new one bound to B.
     */
    public static RESTService getInstance (Activity activity) {
        if (restService == null) {
            restService = new RESTService(activity);
        }
        else {
            if (activity != null) {
                if (!activity.equals(appContext)) {
                    restService = new RESTService(activity);
                }
            }
        }

        return restService;
    }



    public void getExchangeVersion(RESTClient.RESTCallBack restCallBack) {
        // Stores an empty string under the token key before the plain get, so any later read of
        // that key sees an empty value until something stores a new one.
        PreferencesUtils.putString("APIAuthJWTToken", "");
        restClient.get("exchange_version/", restCallBack);
    }
    /**
     * Sends the credentials map through the unauthenticated post, with no keys added to it.
     */
    public void login2Server(HashMap<String, String> loginPayload, RESTClient.RESTCallBack restCallBack) {
        restClient.post("auth_token/", loginPayload, restCallBack);
    }
    
    public void resetPassword(HashMap<String, String> resetPasswordPayload, RESTCallBack restCallBack) {
        restClient.post("reset_password/", resetPasswordPayload, restCallBack);
    }
    
    public void logout(RESTClient.RESTCallBack restCallBack) {
        // The employee id comes from the preference key "emp". The same lookup builds the path of
        // most employee-scoped calls below, so they act on whoever that key names at the moment of
        // the call.
        String url = String.format("employees/%s/logout/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    public void getInitialData(RESTCallBack restCallBack) {
        restClient.authorizedGet("configurations/app_settings/", restCallBack);
    }

    public void getTimePeriod(RESTCallBack restCallBack) {
        restClient.authorizedGet("configurations/time_periods/", restCallBack);
    }

    public void getTodayRecent3Transaction(RESTCallBack restCallBack) {
        // Formats today's date as eight digits (year, month, day) with a fixed locale, so the
        // digits don't follow the device locale. It asks for page 1 with page size 3, so at most
        // three of today's transactions come back; the 3 is literal, not pageSize.
        String url = String.format("employees/%s/transactions/?page=1&page_size=3&date=%s", PreferencesUtils.getString("emp"), new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
        restClient.authorizedGet(url, restCallBack);
    }

    public void getEmployeeTransactions(String employeeId, int pageNum, RESTCallBack restCallBack) {
        // Unlike most calls, the employee id is a parameter rather than read from preferences.
        // Both numbers go through %s; for example, id "7", page 2 and pageSize 20 give
        // "employees/7/transactions/?page=2&page_size=20".
        String url = String.format("employees/%s/transactions/?page=%s&page_size=%s", employeeId, pageNum, pageSize);
        restClient.authorizedGet(url, restCallBack);
    }

    /**
     * Team Attendance
     */

    public void getTeamMember(HashMap search, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/team_members/", PreferencesUtils.getString("emp"));
        // Adds page_size to the caller's own map, so the caller sees the change and any earlier
        // page_size entry is overwritten.
        search.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, search, restCallBack);
    }

    /**
     * Attendance Statement
     */

    public void getWeeklyAttendanceSummary(RESTCallBack restCallBack) {
        // Weekly and monthly summaries differ only in the path segment; neither takes a filter
        // map.
        String url = String.format("employees/%s/weekly_summary/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    public void getMonthlyAttendanceSummary(RESTCallBack restCallBack) {
        String url = String.format("employees/%s/monthly_summary/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    /**
     * Punch
     */

    public void getPunchRule(RESTCallBack restCallBack) {
        // Reads the same path that patchAttPolicy later patches.
        String url = String.format("employees/%s/att_policy/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    public void getWorkCode(RESTCallBack restCallBack) {
        String workCode = PreferencesUtils.getString("empCode");
        // The path has no employee id, and String.format with no arguments and no % returns the
        // text unchanged.
        String url = String.format("work_codes/");
        restClient.authorizedGet(url, restCallBack);
    }

    public void getPunchState(RESTCallBack restCallBack) {
        String workCode = PreferencesUtils.getString("empCode");
        String url = String.format("configurations/punch_states/");
        restClient.authorizedGet(url, restCallBack);
    }

    public void clockIn(Map clockInPayload, RESTCallBack restCallBack) {
        // Posts the punch payload to the shared transactions path, without adding any keys to the
        // map.
        String url = String.format("transactions/");
        restClient.authorizedPost(url, clockInPayload, restCallBack);
    }

    /**
     * My HR
     */

    public void getEmployeeProfile(RESTCallBack restCallBack) {
        String url = String.format("employees/%s/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    public void getEmployeeWorkTime(RESTCallBack restCallBack) {
        String url = String.format("employees/%s/work_time/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, restCallBack);
    }

    public void patchAttPolicy(Map attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/att_policy/", PreferencesUtils.getString("emp"));
        // The only authorizedPatch call in this class, aimed at the path getPunchRule reads.
        restClient.authorizedPatch(url, attPolicyPayload, restCallBack);
    }

    public void getEmployeePunchPairings(HashMap search, RESTCallBack restCallBack) {
        // The employee in the path comes from the map's "employee" entry rather than preferences.
        // If the entry is absent, the path contains the text null, as in
        // "employees/null/punch_pairings/". The entry stays in the map and is passed along with
        // page_size.
        String url = String.format("employees/%s/punch_pairings/", search.get("employee"));
        search.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, search, restCallBack);
    }

    /**
     * Application
     * FKWF -> ManualLog
     */

    public void addManualLog(Map attPolicyPayload, RESTCallBack restCallBack) {
        // The same set of calls (add, list, approval list, flow, approve, reject, revoke) repeats
        // below for leaves, overtimes, trainings and schedule changes, with only the path segment
        // changing.
        String url = String.format("employees/%s/manual_logs/", PreferencesUtils.getString("emp"));
        restClient.authorizedPost(url, attPolicyPayload, restCallBack);
    }

    public void getManualLog(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/manual_logs/", PreferencesUtils.getString("emp"));
        // Mutates the caller's map with page_size before the get, like the other paged list calls.
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getManualLogApproval(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/manual_log_approvals/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getManualLogApprovalFlow(int fkwfId, RESTClient.RESTCallBack restCallBack) {
        // The id is formatted straight from the int; 42 gives "manual_logs/42/node_instances/".
        String url = String.format("manual_logs/%s/node_instances/", fkwfId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void approveManualLog(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        // Integer.toString yields the same text %s would, so the approve and reject paths match
        // the flow path for the same id.
        String url = String.format("manual_logs/%s/approve/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void rejectManualLog(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("manual_logs/%s/reject/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void revokeManualLog(HashMap fkwfPayload, RESTCallBack restCallBack) {
        // The id comes from the payload's "id" entry, not a parameter, and the whole payload, id
        // included, is also handed to authorizedPost. A missing entry yields
        // "manual_logs/null/revoke/".
        String url = String.format("manual_logs/%s/revoke/", fkwfPayload.get("id"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Application
     * FKWF -> Leave
     */

    public void getLeaveType(RESTCallBack restCallBack) {
        // Leave, overtime and training types come from the same pay_codes path and differ only in
        // the code_type value: 3 here, 2 for overtime and 5 for training.
        String url = String.format("pay_codes/?code_type=3");
        restClient.authorizedGet(url, restCallBack);
    }

    public void addLeave(Map attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/leaves/", PreferencesUtils.getString("emp"));
        restClient.authorizedPost(url, attPolicyPayload, restCallBack);
    }

    public void getLeave(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/leaves/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getLeaveApproval(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/leave_approvals/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getLeaveApprovalFlow(int fkwfId, RESTClient.RESTCallBack restCallBack) {
        String url = String.format("leaves/%s/node_instances/", fkwfId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void approveLeave(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        // For example, fkwfId 9 gives "leaves/9/approve/", matching "leaves/9/node_instances/"
        // from the flow call.
        String url = String.format("leaves/%s/approve/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void rejectLeave(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("leaves/%s/reject/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void revokeLeave(HashMap fkwfPayload, RESTCallBack restCallBack) {
        // Same id-from-payload rule as revokeManualLog; an absent "id" gives
        // "leaves/null/revoke/".
        String url = String.format("leaves/%s/revoke/", fkwfPayload.get("id"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Application
     * FKWF -> Overtime
     */

    public void getOvertimeType(RESTCallBack restCallBack) {
        String url = String.format("pay_codes/?code_type=2");
        restClient.authorizedGet(url, restCallBack);
    }

    public void addOvertime(Map attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/overtimes/", PreferencesUtils.getString("emp"));
        restClient.authorizedPost(url, attPolicyPayload, restCallBack);
    }

    public void getOvertime(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/overtimes/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getOvertimeApproval(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/overtime_approvals/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getOvertimeApprovalFlow(int fkwfId, RESTClient.RESTCallBack restCallBack) {
        String url = String.format("overtimes/%s/node_instances/", fkwfId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void approveOvertime(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("overtimes/%s/approve/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void rejectOvertime(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("overtimes/%s/reject/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void revokeOvertime(HashMap fkwfPayload, RESTCallBack restCallBack) {
        // Same id-from-payload rule as the other revoke calls, giving "overtimes/null/revoke/"
        // when "id" is absent.
        String url = String.format("overtimes/%s/revoke/", fkwfPayload.get("id"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Application
     * FKWF -> Training
     */

    public void getTrainingType(RESTCallBack restCallBack) {
        String url = String.format("pay_codes/?code_type=5");
        restClient.authorizedGet(url, restCallBack);
    }

    public void addTraining(Map attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/trainings/", PreferencesUtils.getString("emp"));
        restClient.authorizedPost(url, attPolicyPayload, restCallBack);
    }

    public void getTraining(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/trainings/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getTrainingApproval(HashMap attPolicyPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/training_approvals/", PreferencesUtils.getString("emp"));
        attPolicyPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, attPolicyPayload, restCallBack);
    }

    public void getTrainingApprovalFlow(int fkwfId, RESTClient.RESTCallBack restCallBack) {
        String url = String.format("trainings/%s/node_instances/", fkwfId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void approveTraining(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("trainings/%s/approve/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void rejectTraining(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("trainings/%s/reject/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void revokeTraining(HashMap fkwfPayload, RESTCallBack restCallBack) {
        // The id is taken from the payload's "id" entry, and the same map is then passed as the
        // post payload.
        String url = String.format("trainings/%s/revoke/", fkwfPayload.get("id"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Communication
     */

    public void getContact(HashMap<String, String> search, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        search.put("page_size", Integer.toString(pageSize));
        // Lists employees under the plain employees path with no id segment; filters come only
        // from the caller's map, to which page_size is added.
        String url = String.format("employees/");
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void getUnreadNotification(RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        // The only call in the Communication group without a map, so no page_size is sent.
        String url = String.format("employees/%s/unread_notifications/", employeeId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void getNotification(HashMap search, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        search.put("page_size", Integer.toString(pageSize));
        String url = String.format("employees/%s/notifications/", employeeId);
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void getPublicANNC(HashMap<String, String> search, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        search.put("page_size", Integer.toString(pageSize));
        // Public and private announcement reads share one path and differ in category, 1 here and
        // 2 for private. The private read also sets receiver to the stored employee id.
        search.put("category", Integer.toString(1));
        String url = String.format("employees/%s/anncs/", employeeId);
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void addPublicANNC(HashMap<String, String> fkwfPayload, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        // Forces category in the caller's payload to 1, overwriting any value it already held.
        fkwfPayload.put("category", Integer.toString(1));
        String url = String.format("employees/%s/anncs/", employeeId);
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void getPrivateANNC(HashMap<String, String> search, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        search.put("page_size", Integer.toString(pageSize));
        search.put("category", Integer.toString(2));
        search.put("receiver", employeeId);
        String url = String.format("employees/%s/anncs/", employeeId);
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void addPrivateANNC(HashMap<String, String> fkwfPayload, RESTCallBack restCallBack) {
        String employeeId = PreferencesUtils.getString("emp");
        // Adds page_size and category 2 to the payload before posting, and both overwrite existing
        // entries of the same name.
        fkwfPayload.put("page_size", Integer.toString(pageSize));
        fkwfPayload.put("category", Integer.toString(2));
        String url = String.format("employees/%s/anncs/", employeeId);
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Schedule
     * FKWF -> Change Schedule
     */

    public void getMonthlySchedule(HashMap<String, String> search, RESTCallBack restCallBack) {
        // Schedules and timetables pass the caller's map unchanged, with no page_size added.
        String url = String.format("employees/%s/schedules/", PreferencesUtils.getString("emp"));
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void getTimetable(HashMap<String, String> search, RESTCallBack restCallBack) {
        String url = String.format("timetables/");
        restClient.authorizedGet(url, search, restCallBack);
    }

    public void changeSchedule(HashMap<String, String> fkwfPayload, RESTCallBack restCallBack) {
        // Creates a schedule change request; the list, approval, flow and revoke calls below
        // follow the manual log set with the change_schedules segment.
        String url = String.format("employees/%s/change_schedules/", PreferencesUtils.getString("emp"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void getChangeSchedule(HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/change_schedules/", PreferencesUtils.getString("emp"));
        fkwfPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, fkwfPayload, restCallBack);
    }

    public void getChangeScheduleApproval(HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("employees/%s/change_schedule_approvals/", PreferencesUtils.getString("emp"));
        fkwfPayload.put("page_size", Integer.toString(pageSize));
        restClient.authorizedGet(url, fkwfPayload, restCallBack);
    }

    public void getChangeScheduleApprovalFlow(int fkwfId, RESTClient.RESTCallBack restCallBack) {
        // Same flow path shape as the other approval flows; id 5 gives
        // "change_schedules/5/node_instances/".
        String url = String.format("change_schedules/%s/node_instances/", fkwfId);
        restClient.authorizedGet(url, restCallBack);
    }

    public void approveChangeSchedule(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("change_schedules/%s/approve/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void rejectChangeSchedule(int fkwfId, HashMap fkwfPayload, RESTCallBack restCallBack) {
        String url = String.format("change_schedules/%s/reject/", Integer.toString(fkwfId));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    public void revokeChangeSchedule(HashMap fkwfPayload, RESTCallBack restCallBack) {
        // The id again comes from the payload's "id" entry, giving "change_schedules/null/revoke/"
        // when it is missing.
        String url = String.format("change_schedules/%s/revoke/", fkwfPayload.get("id"));
        restClient.authorizedPost(url, fkwfPayload, restCallBack);
    }

    /**
     * Total Time Card
     */

    public void getTotalTimeCardFields(RESTCallBack restCallBack) {
        // Fetches the field list for the total time card report and takes no filters.
        String url = String.format("total_time_cards/report_fields/");
        restClient.authorizedGet(url, restCallBack);
    }

    public void viewTotalTimeCardReport(HashMap search, RESTCallBack restCallBack) {
        // Sends the report criteria with authorizedPost rather than a get, passing the caller's
        // map unchanged and adding no page_size.
        String url = String.format("total_time_card/");
        restClient.authorizedPost(url, search, restCallBack);
    }
}
