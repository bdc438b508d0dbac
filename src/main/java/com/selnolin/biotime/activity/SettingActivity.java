/*
 * Settings screen where a user picks a date format, a time format and a language, and sees app and
 * system version info. Users with role "2" also get a panel of three server-side switches.
 * onCreate binds views, then initView fills the static text and decides whether the panel is
 * visible. initData preselects each NiceSpinner2 from saved preferences and keeps later picks in
 * the str_ fields, and getData pulls the server flags into fields and preferences. Saving writes
 * the picks to PreferencesUtils, restarts from MyWelcome if the language changed, and uploads the
 * flags only while the panel is visible.
 */
package com.selnolin.biotime.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.SettingM;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.guide.MyWelcome;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.SystemUtil;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.SwitchButton;
import com.selnolin.biotime.widget.spinner.NiceSpinner2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.spn_date_set)
    Spinner spnDateSet;
    @BindView(R.id.spn_time_set)
    Spinner spnTimeSet;
    @BindView(R.id.spn_language_set)
    Spinner spnLanguageSet;
    @BindView(R.id.btn_save_set)
    Button btnSaveSet;
    @BindView(R.id.img_email_set)
    ImageView imgEmailSet;
    @BindView(R.id.img_web_set)
    ImageView imgWebSet;
    @BindView(R.id.tv_tel_set)
    TextView tvTelSet;
    @BindView(R.id.tv_version_set)
    TextView tvVersionSet;
    @BindView(R.id.tv_telversion_set)
    TextView tvTelversionSet;
    @BindView(R.id.tv_copyright_set)
    TextView tvCopyrightSet;
    /**
     * Its visibility, set in initView from UserRole, decides both whether the switch popup can be
     * opened by clicking it and whether SaveSetting uploads the flags.
     */
    @BindView(R.id.lay_seting_show)
    LinearLayout laySetingShow;
    @BindView(R.id.lay_root_set)
    LinearLayout layRootSet;

    @BindView(R.id.spn_date2_set)
    NiceSpinner2 spnDate2Set;
    @BindView(R.id.spn_time2_set)
    NiceSpinner2 spnTime2Set;
    @BindView(R.id.spn_language2_set)
    NiceSpinner2 spnLanguage2Set;
    /**
     * Website and contact are filled only by a successful pull_setting call; until then the web
     * and email buttons work with the empty string.
     */
    private String str_web = "";
    private String str_email = "";
    private List<String> list_date = new ArrayList<>();
    private List<String> list_date_Copy = new ArrayList<>();
    private List<String> list_time = new ArrayList<>();
    private List<String> list_language = new ArrayList<>();
    /**
     * Language codes that line up with list_language by index; the language listener turns a
     * spinner position into a code through this list.
     */
    private List<String> list_lng_code = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Server flags held as "1"/"0" strings: set by pull_setting, overwritten from the popup
     * switches on dismiss, and sent by upload_setting.
     */
    private String str_photo = "";
    private String str_workcode = "";
    private String str_funcation = "";
    /**
     * Language that was saved when the screen opened; SaveSetting compares str_select with it to
     * decide whether to restart the app.
     */
    private String str_current = "";
    private String str_select = "";
    /**
     * Pending date and time format codes, seeded from preferences in initData so a save without
     * touching a spinner writes the stored values back unchanged.
     */
    private String str_dateformat = "";
    private String str_timeformat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // initView runs first, so str_current and str_select are read from preferences before any
        // language listener can change str_select; getData(true) then fetches the server flags.
        initView();
        initData();
        getData(true);
    }

    private void initView() {

        changeTitle(getResources().getString(R.string.Settings));
        InitBaseBackView();
        String CopyRight = PreferencesUtils.getString("CopyRight");
        if (!TextUtils.isEmpty(CopyRight)) {
            tvCopyrightSet.setText(CopyRight);
        }
        String version = LUtils.getVersion(context);
        tvVersionSet.setText(version);
        LgU.d("--lfc", "local_language :" + getResources().getConfiguration().locale.getLanguage());
        String copyRight = PreferencesUtils.getString("CopyRight");
        tvCopyrightSet.setText(copyRight);
        tvTelversionSet.setText(SystemUtil.getSystemVersion());

        //判断是不是管理者
        String userRole = PreferencesUtils.getString("UserRole");
        // Only role "2" sees the panel; any other value, including a missing one, hides it, which
        // also makes SaveSetting skip the upload.
        if (!TextUtils.isEmpty(userRole) && userRole.equals("2")) {
            laySetingShow.setVisibility(View.VISIBLE);
        } else {
            laySetingShow.setVisibility(View.GONE);
        }
        // str_select starts equal to str_current, so saving without picking a language causes no
        // restart.
        str_current = PreferencesUtils.getString("Language");
        str_select = str_current;
    }

    private void initData() {
        // Each list comes from a resource array; list_date holds display labels and list_date_Copy
        // the stored format values at the same positions, so those two arrays must stay aligned.
        list_date = Arrays.asList(getResources().getStringArray(R.array.dateFormats));
        list_date_Copy = Arrays.asList(getResources().getStringArray(R.array.sysDateFormats));
        list_time = Arrays.asList(getResources().getStringArray(R.array.timeFormats));
        list_language = Arrays.asList(getResources().getStringArray(R.array.languages));
        list_lng_code = Arrays.asList(getResources().getStringArray(R.array.lngCodes));
        int c_date = 0;
        int c_time = 0;
        int c_language = 0;

        String strDateFormat = PreferencesUtils.getString("DateFormat");
        str_dateformat = strDateFormat;
        String strLanguage = PreferencesUtils.getString("Language");

        // Finds the position whose stored value equals the saved DateFormat; with no saved value
        // or no match c_date stays 0, the first entry, and if a value repeats the last match wins.
        for (int i = 0; i < list_date_Copy.size(); i++) {
            if (!TextUtils.isEmpty(strDateFormat)) {
                if (strDateFormat.equals(list_date_Copy.get(i))) {
                    c_date = i;
                }
            }
        }

        if (list_date.size() != 0) {
            spnDate2Set.attachDataSource(list_date);
            spnDate2Set.setSelectedIndex(c_date);
        }

        spnDate2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 map to fixed codes, e.g. picking position 2 stores "MDY"; any
                // further position falls back to the value read from preferences at startup.
                switch (position) {
                    case 0:
                        str_dateformat = "YMD";
                        break;

                    case 1:
                        str_dateformat = "DMY";
                        break;
                    case 2:
                        str_dateformat = "MDY";
                        break;
                    case 3:
                        str_dateformat = "YDM";
                        break;
                    default:
                        str_dateformat = strDateFormat;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LgU.d("666");
            }
        });

        String str_today = PreferencesUtils.getString("Time_Format");
        str_timeformat = str_today;
        c_time = 0;
        // Only "24" selects position 1; "12", an empty value or any other saved string leaves the
        // first entry selected.
        if (!TextUtils.isEmpty(str_today)) {
            switch (str_today) {
                case "12":
                    c_time = 0;
                    break;
                case "24":
                    c_time = 1;
                    break;
            }
        }

        if (list_time.size() != 0) {
            spnTime2Set.attachDataSource(list_time);
            spnTime2Set.setSelectedIndex(c_time);
        }

        spnTime2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position other than 0 or 1 leaves str_timeformat as it was.
                switch (position) {
                    case 0:
                        str_timeformat = "12";
                        break;

                    case 1:
                        str_timeformat = "24";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LgU.d("666");
            }
        });

        if (!TextUtils.isEmpty(strLanguage)) {
            // indexOf gives -1 for an unknown code, which Math.max lifts to 0; e.g. a saved code
            // absent from lngCodes preselects the first language.
            c_language = Math.max(list_lng_code.indexOf(strLanguage), 0);
        }

        if (list_language.size() != 0) {
            spnLanguage2Set.attachDataSource(list_language);
            spnLanguage2Set.setSelectedIndex(c_language);
        }

        spnLanguage2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes list_lng_code directly, so a languages array longer
                // than lngCodes would throw IndexOutOfBoundsException here.
                str_select = list_lng_code.get(position);
                LgU.d(str_select);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LgU.d("666");
            }
        });
    }

    private void getData(final boolean isShow) {
        // The service path is appended straight onto the saved IPAddress, so the stored address
        // must already end with the separator the path needs.
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppSetting/soap";
        SoapUtil soapUtil = SoapUtil.getInstance(context);
        // pull_setting is sent without parameters and its response is mapped onto SettingM.
        soapUtil.call(url, "pull_setting", null, isShow, SettingM.class,
                new SoapClient.ISoapUtilCallback() {

                    @Override
                    public void onSuccess(Object obj, SoapSerializationEnvelope envelope, String allData) throws Exception {
                        LgU.d(obj.toString());
                        // The flags go both into fields, for a later upload, and into preferences,
                        // where ShowPinfoPopuWindow reads them to preset its switches.
                        SettingM settingM = (SettingM) obj;
                        str_web = settingM.getWebsite();
                        str_email = settingM.getContact();
                        str_photo = settingM.getEnable_capture();
                        str_workcode = settingM.getEnable_workcode();
                        str_funcation = settingM.getEnable_funckey();
                        PreferencesUtils.putString("ISPhoto", str_photo);
                        PreferencesUtils.putString("ISWorkCOde", str_workcode);
                        PreferencesUtils.putString("ISFuncationKey", str_funcation);
                        PreferencesUtils.putBoolean("GPSRequired", settingM.getGps_required());
                    }

                    @Override
                    public void onFailure(Exception failure, String callString) {
                        // On failure the fields keep their empty defaults and preferences keep
                        // whatever earlier values they held.
                        failure.printStackTrace();
                    }

                    @Override
                    public void onFinish(String fbData, String callString) {
                    }
                });
    }


    @OnClick({R.id.btn_save_set, R.id.img_email_set, R.id.img_web_set, R.id.lay_seting_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save_set: //保存配置
                SaveSetting();
                break;
            case R.id.img_email_set: //邮箱
                // Copies the contact from pull_setting; before that call succeeds an empty string
                // is copied, yet the success toast still shows.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(str_email);
                LUtils.showToask(context, getResources().getString(R.string.copy_success));
                break;
            case R.id.img_web_set: //打开网页
                // BaseWebView receives WebType 1 and the website taken from pull_setting as
                // WebUrl.
                Intent intent = new Intent(context, BaseWebView.class);
                intent.putExtra("WebType", 1);
                intent.putExtra("WebUrl", str_web);
                startActivity(intent);
                break;
            case R.id.lay_seting_show:
                // The panel row takes clicks only while visible, so only role "2" users reach the
                // popup.
                ShowPinfoPopuWindow();
                break;
        }
    }

    //保存配置
    private void SaveSetting() {
        // The three preferences are written before any restart, so the relaunched screens read the
        // new values.
        PreferencesUtils.putString("DateFormat", str_dateformat);
        PreferencesUtils.putString("Time_Format", str_timeformat);
        PreferencesUtils.putString("Language", str_select);
        LgU.i("--ArvinLog", "Setting  语言————————" + PreferencesUtils.getString("Language"));

        // When the language changed, posts CL_SET, finishes every activity ActivityCollector
        // tracks and starts MyWelcome; the ReData event below is posted in both cases.
        if (!str_select.equals(str_current)) {
            EventBus.getDefault().post(new MessageEvent("CL_SET", 1));
            ActivityCollector.finishAll();
            startActivity(new Intent(context, MyWelcome.class));
        }
        EventBus.getDefault().post(new MessageEvent("ReData", 1));

        //保存 photo capture,workcode workcode funcation key
        if (laySetingShow.getVisibility() != View.VISIBLE) {
            return;
        }

        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppSetting/soap";
        SoapUtil soapUtil = SoapUtil.getInstance(context);
        SoapParams soapParams = new SoapParams();
        // Sends whatever the fields hold: the switch states from the last popup dismiss if there
        // was one, else the pull_setting values, else empty strings.
        soapParams.put("enable_capture", str_photo);
        soapParams.put("enable_workcode", str_workcode);
        soapParams.put("enable_funckey", str_funcation);
        soapUtil.call(url, "upload_setting", soapParams, true, null,
                new SoapClient.ISoapUtilCallback() {

                    @Override
                    public void onSuccess(Object obj, SoapSerializationEnvelope envelope, String allData) throws Exception {
                        LgU.d(obj.toString());
                        // The raw response text from the server is shown to the user as a toast.
                        LUtils.showToask(context, allData);

                    }

                    @Override
                    public void onFailure(Exception failure, String callString) {
                        failure.printStackTrace();
                    }

                    @Override
                    public void onFinish(String fbData, String callString) {
                    }
                });

    }

    /**
     * Builds a full-screen popup with three switches preset from preferences and dims the window
     * behind it. On dismiss it copies the switch states into the flag fields that SaveSetting
     * uploads. It returns early while a popup is already showing, so two cannot stack.
     */
    private void ShowPinfoPopuWindow() {

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        View PopupView = View.inflate(context, R.layout.lay_setting_show, null);
        LinearLayout layToastRoot = (LinearLayout) PopupView.findViewById(R.id.lay_toast_root);
        final SwitchButton mSwitchPhotoSet = (SwitchButton) PopupView.findViewById(R.id.switch_photo_set);
        final SwitchButton mSwitchWorkcodeSet = (SwitchButton) PopupView.findViewById(R.id.switch_workcode_set);
        final SwitchButton mSwitchFkSet = (SwitchButton) PopupView.findViewById(R.id.switch_fk_set);
        FrameLayout layCloseSet = (FrameLayout) PopupView.findViewById(R.id.lay_close_set);

        String strPhoto = PreferencesUtils.getString("ISPhoto");
        String strWorkCode = PreferencesUtils.getString("ISWorkCOde");
        String strFuncation = PreferencesUtils.getString("ISFuncationKey");

        // Only the exact string "1" turns a switch on; "0", an empty value or anything else leaves
        // it off.
        if (!TextUtils.isEmpty(strPhoto) && strPhoto.equals("1")) {
            mSwitchPhotoSet.setChecked(true);
        } else {
            mSwitchPhotoSet.setChecked(false);
        }

        if (!TextUtils.isEmpty(strWorkCode) && strWorkCode.equals("1")) {
            mSwitchWorkcodeSet.setChecked(true);
        } else {
            mSwitchWorkcodeSet.setChecked(false);
        }

        if (!TextUtils.isEmpty(strFuncation) && strFuncation.equals("1")) {
            mSwitchFkSet.setChecked(true);
        } else {
            mSwitchFkSet.setChecked(false);
        }

        layCloseSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here fires the dismiss listener below, the same path taken by a touch
                // outside the popup.
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });


        // Each open creates a new PopupWindow that replaces the reference to the previous, already
        // dismissed one.
        popupWindow = new PopupWindow(PopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置屏幕透明度
        setBackgroundAlpha(0.5f);
        //点击外面消失
        popupWindow.setOutsideTouchable(true);
        //设置位置
        popupWindow.showAtLocation(layRootSet, Gravity.CENTER, 0, 0);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //消失的监听
            @Override
            public void onDismiss() {
                // Switch states go back to the "1"/"0" encoding read from preferences, but only
                // into the fields; preferences stay as they were until the next pull_setting.
                str_photo = mSwitchPhotoSet.isChecked() ? "1" : "0";
                str_workcode = mSwitchWorkcodeSet.isChecked() ? "1" : "0";
                str_funcation = mSwitchFkSet.isChecked() ? "1" : "0";

                // 取消屏幕透明
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the popup shows and 1
     * restores it. The changed attributes take effect only once they are passed back through
     * setAttributes.
     */
    public void setBackgroundAlpha(float val) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = val;
        getWindow().setAttributes(lp);
    }

}
