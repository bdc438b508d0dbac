/*
 * Collects names shared across the app: keys for saved preferences, language codes, module
 * identifiers, field names and action names for server calls, plus a default location and a
 * timeout. Preference keys are read and written through PreferencesUtils, as the welcome screen
 * does with OEMVendor and APP_Version. Most members hold no data themselves; their string value is
 * what other code stores under or sends.
 */
package com.selnolin.biotime.share;

import java.util.Arrays;
import java.util.List;

public class Params {

    /**
     * These strings are the key names under which the tokens and API root are stored, not the
     * values themselves.
     */
    public static final String APIAuthJWTToken = "APIAuthJWTToken";
    public static final String APIRoot = "APIRoot";

    public static final String APIAuthToken = "APIAuthToken";

    /**
     * Keys for the last known location: the address as text, then latitude and longitude.
     */
    public static final String L_Ads = "location_address";
    public static final String L_lat = "location_lat";
    public static final String L_lng = "location_lng";

    /**
     * Saved values live under these exact strings, so changing a string, even its spelling, loses
     * access to data already stored under the old one.
     */
    public static final String UserName = "UserNmae";
    public static final String UserToken = "Usertoken";
    public static final String UserPS = "UserPSWord";
    public static final String UserISJPush = "UserISJPush";
    public static final String UserISRember = "UserISRember";
    public static final String UserAgree = "UserAgree";

    public static final String APP_Version = "APP_Version";

    public static final String UserLevel = "UserLevel";

    public static final String UserRole = "UserRole";

    public static final String UserWrokNo = "UserWrokNo";

    public static final String USE_FACE_DETECT = "USE_FACE_DETECT";

    public static final String ISFirstLogin = "ISFirstLogin";
    public static final String ISWorkCOde = "ISWorkCOde";
    public static final String ISPhoto = "ISPhoto";
    public static final String ISFK = "ISFuncationKey";

    /**
     * HttpProtocol and OtherHttp hold the same text, as do HttpsProtocol and OtherHttpS, so either
     * name gives the same URL prefix.
     */
    public static final String HttpProtocol = "http://";
    public static final String HttpsProtocol = "https://";

    public static final String WEBTYPE = "WebType";

    public static final String IPAddress = "IPAddress";
    public static final String IPImgAddress = "IPImgAddress";
    public static final String OtherHttp = "http://";
    public static final String OtherHttpS = "https://";

    public static final String ServiceIP = "ServiceIP";
    public static final String ServicePort = "ServicePort";

    public static final String Profile = "profile";

    public static final String Language = "Language";
    /**
     * Of these short language codes, only "ar", the Language_AR value, appears in RTL_LANGUAGE
     * below. Arrays.asList gives that list a fixed size, so nothing can be added to it.
     */
    public static final String Language_CN = "cn";
    public static final String Language_EN = "en";
    public static final String Language_UK = "uk";
    public static final String Language_TW = "tw";
    public static final String Language_FR = "fr";
    public static final String Language_AR = "ar";
    public static final String Language_ES = "es";
    public static final String Language_TH = "th";
    public static final String Language_IT = "it";
    public static final String Language_RU = "ru";
    public static final String Language_TR = "tr";
    public static final String Language_ID = "id";

    // Languages written right to left
    public static final List<String> RTL_LANGUAGE = Arrays.asList(new String[]{"ar"});

    /**
     * Module identifiers, each one equal to its own field name.
     */
    public static final String BioTimeAppMyApplication = "BioTimeAppMyApplication";
    public static final String BioTimeAppAnnouncement = "BioTimeAppAnnouncement";
    public static final String BioTimeAppAttendance = "BioTimeAppAttendance";
    public static final String BioTimeAppClockIn = "BioTimeAppClockIn";
    public static final String BioTimeAppReport = "BioTimeAppReport";
    public static final String BioTimeAppDateTime = "BioTimeAppDateTime";
    public static final String BioTimeAppContact = "BioTimeAppContact";
    public static final String BioTimeAppDepartment = "BioTimeAppDepartment";
    public static final String BioTimeAppLeave = "BioTimeAppLeave";
    public static final String BioTimeAppLogin = "BioTimeAppLogin";
    public static final String BioTimeAppManualLog = "BioTimeAppManualLog";
    public static final String BioTimeAppNotification = "BioTimeAppNotification";
    public static final String BioTimeAppOverTime = "BioTimeAppOverTime";
    public static final String BioTimeAppProfile = "BioTimeAppProfile";
    public static final String BioTimeAppSchedule = "BioTimeAppSchedule";
    public static final String BioTimeAppSetting = "BioTimeAppSetting";
    public static final String BioTimeAppTraining = "BioTimeAppTraining";

    public static final String CopyRight = "CopyRight";
    public static final String CopyRightAR = "CopyRightar";

    public static final String GPS_Required = "GPSRequired";

    public static final String Fields = "fields";
    public static final String Date = "date";

    /**
     * All five category fields hold the same string "category", so code comparing values cannot
     * tell them apart.
     */
    public static final String CategoryLeave = "category";
    public static final String CategoryOvertime = "category";
    public static final String CategoryTraining = "category";
    public static final String CategoryPunch = "category";
    public static final String CategoryManua = "category";

    public final static String Work_Time = "work_time";

    public static final String Work_Code = "work_code";
    public final static String ExchangeVersion = "ExchangeVersion";

    public final static String DateFormat = "DateFormat";
    public final static String Time_Format = "Time_Format";
    public final static String Time_Dis = "timedis";

    public final static String Product = "Product";
    /**
     * The welcome screen reads this key; an empty value makes it show the bundled logo instead of
     * the vendor one.
     */
    public final static String OEMVendor = "OEMVendor";

    public final static String GCM_TOKEN = "GCM_ID";

    /**
     * ApplyLeave, ApplyOvertime, ApplyTraining and ApplyPunche below all hold "apply", so they are
     * the same value under different names.
     */
    public final static String ApplyLeave = "apply";
    public final static String ApplyOvertime = "apply";
    public final static String ApplyTraining = "apply";
    public final static String ApplyListAll = "approval_list";
    public final static String ApproveAll = "approve";
    public final static String RevokeAll = "revoke";
    public final static String Cancel = "cancel";

    public final static String ApplyPunche = "apply";

    public final static String My_Application = "my_application";
    public final static String Location_Lat = "Location_Lat";
    public final static String Location_Lng = "Location_Lng";
    /**
     * The default coordinates are floats, which keep about seven significant digits, so these
     * values are held only approximately.
     */
    public final static float Location_D_Lat = 34.66304f;
    public final static float Location_D_Lng = 112.43447f;

    public final static String Pull_All_Transaction = "pull_all_transaction";

    /**
     * 1 * 60 * 1000 = 60000, which is one minute if a caller treats it as milliseconds.
     */
    public final static int TIMEOUT = 1 * 60 * 1000;

    public final static String Reset_Password="reset_password";

    /**
     * Action names are lower-case and usually underscore-separated, unlike the preference keys
     * above, which match their field names.
     */
    public final static String Login="login";
    public final static String Sign_out="sign_out";
    public final static String Pull_Shift="pull_shift";
    public final static String Pull_Attendance="pull_attendance";
    public final static String Pull_Schedule="pull_schedule";
    public final static String Pull_Setting="pull_setting";
    public final static String Upload_Setting="upload_setting";
    public final static String Upload_Transaction="upload_transaction";
    public final static String Pull_Transaction="pull_transaction";
    public final static String Pull_AnnounceMent="pull_announcement ";
    public final static String Pull_Notification="pull_notification";
    public final static String MTD="mtd";
    public final static String Separator="/%2b/";
    public final static String Upload_Announcement="upload_announcement  ";
    public final static String Pull_Exception_Summary="pull_exception_summary";
    /**
     * UPLOAD_TRANSACTION_TD breaks the naming pattern of its neighbours but holds a lower-case
     * action name like them.
     */
    public final static String UPLOAD_TRANSACTION_TD = "upload_transaction_td";
    public final static String Pull_Contact = "pull_contact";
    public final static String Pull_Department = "pull_department";
    public final static String Pull_Approve_Flow = "pull_approve_flow";

    /**
     * InvalidMenu keeps its field name as its value, while Display and Datetime2Stamp map to
     * lower-case strings.
     */
    public final static String InvalidMenu="InvalidMenu";
    public final static String Display="display";
    public final static String Datetime2Stamp="datetime2stamp";

}
