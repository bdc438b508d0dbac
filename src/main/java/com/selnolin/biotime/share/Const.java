/*
 * Holds shared constants: role codes, key names for profile and settings values, approval status
 * codes, HTTP status codes, data-source codes and policy page locations. Most of them are plain
 * strings or ints fixed when the class is compiled. FilePath and ISDebug are the exceptions, as
 * noted at each one.
 */
package com.selnolin.biotime.share;

import android.os.Environment;

public class Const {

    /**
     * This path is built once, when the class loads, from the external storage path at that
     * moment. It names a file called jx_crop.png at that directory's root.
     */
    public final static String FilePath = Environment.getExternalStorageDirectory().getPath() + "/jx_crop.png";

    public static final String SERVER_NAME = "BioTime";

    /*------------------- 人员角色标识 -------------------*/

    public static final String APP_ROLE_EMPLOYEE = "1";
    /**
     * Role codes are strings, not ints, so they must be compared as text; "2" and 2 never match.
     */
    public static final String APP_ROLE_ADMIN = "2";
    public static final String APP_ROLE_APPROVER = "3";

    // app role
    public static final String APP_ROLE = "appRole";
    // employee department dept
    public static final String EMPLOYEE_DEPARTMENT = "empDepartment";
    // employee code
    public static final String EMPLOYEE_CODE = "empCode";

    /*---------------------------------------------------*/

    /*------------------- 公司版本信息 -------------------*/

    public static final String  COPYRIGHT = "copyright";

    public static final String WEBSITE = "website";

    public static final String TECHNICAL_SUPPORT_EMAIL = "tsEmail";

    /*------------------- 参数配置信息 -------------------*/

    public static final String REQUIRE_CAPTURE = "requireCapture";

    public static final String REQUIRE_WORK_CODE = "requireWorkCode";

    public static final String REQUIRE_PUNCH_STATE = "requirePunchState";

    /*------------------- 请假类型标识 -------------------*/

    public static final  String PERIODS = "periods";

    public static final String EMPLOYEE  = "emp";

    /*------------------- 审批状态标识 -------------------*/

    /*请假状态-待处理 离职状态-待审批*/
    public final static int APPROVAL_STATUS_PROCESSED = 0;
    /*请假状态-待核准 离职状态-已审批*/
    public final static int APPROVAL_STATUS_PENDING = 1;
    /*请假状态-已审核*/
    public final static int APPROVAL_STATUS_APPROVED = 2;

    public final static int APPROVAL_STATUS_REJECTED = 3;
    /*撤销*/
    public final static int APPROVAL_STATUS_REVOKE = 4;

    /**
     * The status codes run 0 to 4 and then jump to 7, so no constant here stands for 5 or 6.
     */
    public final static int APPROVAL_STATUS_CLOSED = 7;

    /*------------------- HTTP码标识 -------------------*/

    /*请求错误*/
    public final static Integer HTTP_400_BAD_REQUEST = 400;

    /*登录或者验证失败*/
    public final static Integer HTTP_401_UNAUTHORIZED = 401;

    /*HTTP_403_FORBIDDEN*/
    public final static Integer HTTP_403_FORBIDDEN = 403;

    /*HTTP_201_CREATED*/
    public final static Integer HTTP_201_CREATED = 201;

    /*------------------- 数据来源-请假、加班 -------------------*/
    public final static int FROM_DEVICE = 1;
    /**
     * The three data sources are numbered 1 to 3, and none of them uses 0.
     */
    public final static int FROM_MANUAL_LOG = 2;
    public final static int FROM_APP = 3;

    public static final String PRIVACY_POLICY_URI = "https://www.vendor.example/en/notices/Personal_Information_Protection_and_Privacy_Policy";
    public static final String USER_AGREEMENT_URI = "https://www.vendor.example/en/notices/END_USER_LICENSE_AGREEMENT_FOR_THIS_SOFTWARE";

    /**
     * ISDebug is the only non-final field, so any code can change it at run time, and every later
     * reader sees the new value.
     */
    public static boolean ISDebug=false;
}
