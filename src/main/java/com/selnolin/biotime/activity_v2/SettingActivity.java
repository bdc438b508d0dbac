package com.selnolin.biotime.activity_v2;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.BaseWebView;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.guide.MyWelcome;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.SystemUtil;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.selnolin.biotime.widget.SwitchButton;
import com.selnolin.biotime.widget.spinner.NiceSpinner2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    Spinner spnDateSet;
    Spinner spnTimeSet;
    Spinner spnLanguageSet;
    ImageView imgEmail;
    ImageView imgWebBrowser;
    TextView tvTelephone;
    TextView tvAPPVersion;
    TextView tvOSVersion;
    TextView tvCopyright;
    LinearLayout layPolicySetting;
    LinearLayout layRootSet;
    NiceSpinner2 spnDate2Set;
    NiceSpinner2 spnTime2Set;
    NiceSpinner2 spnLanguage2Set;

    /**
     * At most one popup is live at a time: AttPolicyDialog returns early while this one is still
     * showing.
     */
    private PopupWindow popupWindow;
    /**
     * These hold stored codes ("12"/"24", "YMD" and so on), not the labels shown in the spinners.
     */
    private String usedTimeFormat;
    private String usedDateFormat;
    private String language;
    List<String> dateFormats = new ArrayList<>();
    List<String> timeFormats = new ArrayList<>();
    List<String> languages = new ArrayList<>();
    List<String> sysLanguages = new ArrayList<>();

    /**
     * These are filled first from preferences by initAttPolicy and then overwritten by loadingData
     * when the server answers; the dialog and the click handlers read whatever is current.
     */
    private String ts_email, website, copyright;
    private Boolean require_capture, require_work_code, require_punch_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initView();


    }

    /**
     * Language code captured when the screen opens; picking a different one triggers the restart
     * in initLanguageSelect.
     */
    private String preLanguage;
    private void initView() {
        // 修改 title文字
        changeTitle(getResources().getString(R.string.Settings));

        InitBaseBackView();
        // The selectors and cached policy values are set up before loadingData, so the screen
        // shows stored values until the network reply replaces them.
        initDateSelect();
        initTimeSelect();
        initLanguageSelect();
        initAttPolicy();

        String version = LUtils.getVersion(context);
        tvAPPVersion.setText(version);
        tvOSVersion.setText(SystemUtil.getSystemVersion());
        loadingData();

        // Only admins see the policy row, and that row is the only way into AttPolicyDialog.
        if (PreferencesUtils.isAdmin()) {
            layPolicySetting.setVisibility(View.VISIBLE);
        } else {
            layPolicySetting.setVisibility(View.GONE);
        }

        preLanguage = PreferencesUtils.getString("Language");
    }

    private void initDateSelect() {
        usedDateFormat = PreferencesUtils.getString("DateFormat");
        // Codes must be in the same order as R.array.dateFormats, because a spinner position
        // indexes both lists; for example a stored "DMY" selects position 1, and picking position
        // 3 stores "YDM".
        List<String> sysDateFormats = new ArrayList<>(Arrays.asList("YMD", "DMY", "MDY", "YDM"));
        dateFormats = Arrays.asList(getResources().getStringArray(R.array.dateFormats));
        int index = 0;
        if (!TextUtils.isEmpty(usedDateFormat)) {
            index = sysDateFormats.indexOf(usedDateFormat);
        }

        spnDate2Set.attachDataSource(dateFormats);
        spnDate2Set.setSelectedIndex(index);
        spnDate2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is persisted on every selection, with no separate save step.
                usedDateFormat = sysDateFormats.get(position);
                PreferencesUtils.putString("DateFormat", usedDateFormat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LgU.d("666");
            }
        });
    }

    private void initTimeSelect() {
        usedTimeFormat = PreferencesUtils.getString("Time_Format");
        // Same position mapping as the date list: a stored "24" selects position 1 of
        // R.array.timeFormats.
        List<String> sysTimeFormats = new ArrayList<>(Arrays.asList("12", "24"));
        timeFormats = Arrays.asList(getResources().getStringArray(R.array.timeFormats));
        int index = 0;
        if (!TextUtils.isEmpty(usedTimeFormat)) {
            index = sysTimeFormats.indexOf(usedTimeFormat);
        }

        spnTime2Set.attachDataSource(timeFormats);
        spnTime2Set.setSelectedIndex(index);
        spnTime2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                usedTimeFormat = sysTimeFormats.get(position);
                PreferencesUtils.putString("Time_Format", usedTimeFormat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LgU.d("666");
            }
        });
    }

    private void initLanguageSelect() {
        language = PreferencesUtils.getString("Language");
        languages = Arrays.asList(getResources().getStringArray(R.array.languages));
        sysLanguages = Arrays.asList(getResources().getStringArray(R.array.lngCodes));
        int index = 0;
        if (!TextUtils.isEmpty(language)) {
            // Math.max turns an unknown code (indexOf gives -1) into 0, so the first language is
            // shown instead.
            index = Math.max(sysLanguages.indexOf(language), 0);
        }

        spnLanguage2Set.attachDataSource(languages);
        spnLanguage2Set.setSelectedIndex(index);
        spnLanguage2Set.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                language = sysLanguages.get(position);
                PreferencesUtils.putString("Language", language);

                // Comparing against the language at screen entry means reselecting the current
                // language does nothing. A real change posts "CL_SET", finishes every activity and
                // starts MyWelcome.
                if (!preLanguage.equals(language)) {
                    EventBus.getDefault().post(new MessageEvent("CL_SET", 1));
                    ActivityCollector.finishAll();
                    startActivity(new Intent(context, MyWelcome.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initAttPolicy() {
        // These cached flags become the initial switch states in AttPolicyDialog.
        require_capture = PreferencesUtils.getBoolean("requireCapture");
        require_work_code = PreferencesUtils.getBoolean("requireWorkCode");
        require_punch_state = PreferencesUtils.getBoolean("requirePunchState");
        ts_email = PreferencesUtils.getString("tsEmail");
        website = PreferencesUtils.getString("website");
        copyright = PreferencesUtils.getString("copyright");

        tvCopyright.setText(copyright);
    }

    private void loadingData() {
        // On success the three values are both cached and applied; on failure or an auth failure
        // nothing changes, so the values cached earlier stay on screen.
        RESTService.getInstance(context).getInitialData(new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                ts_email = json.getString("ts_email");
                website = json.getString("website");

                copyright = json.getString("copyright");

                PreferencesUtils.putString("tsEmail", ts_email);
                PreferencesUtils.putString("website", website);
                PreferencesUtils.putString("copyright", copyright);

                tvCopyright.setText(copyright);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 改变背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha on the window attributes dims the whole activity window, not a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void AttPolicyDialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        View view_pw = View.inflate(context, R.layout.dialog_policy_setting, null);
        SwitchButton sBtnCapture = view_pw.findViewById(R.id.switch_photo_set);
        SwitchButton sBtnWorkCode = view_pw.findViewById(R.id.switch_workcode_set);
        SwitchButton sBtnPunchState = view_pw.findViewById(R.id.switch_fk_set);
        FrameLayout layClose = view_pw.findViewById(R.id.lay_close_set);
        Button btnSave = view_pw.findViewById(R.id.btn_policy_save);

        // The switches start from the last values confirmed by the server or cached locally, not
        // from any unsaved edits.
        sBtnCapture.setChecked(require_capture);
        sBtnWorkCode.setChecked(require_work_code);
        sBtnPunchState.setChecked(require_punch_state);

        layClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses snake_case keys, while the local cache uses the camelCase keys
                // written below.
                HashMap<String, Object> params = new HashMap<>();
                params.put("require_capture", sBtnCapture.isChecked());
                params.put("require_punch_state", sBtnPunchState.isChecked());
                params.put("require_work_code", sBtnWorkCode.isChecked());

                RESTService.getInstance(context).patchAttPolicy(params, new RESTClient.RESTCallBack() {
                    @Override
                    public void onSuccess(JSONObject json) throws Exception {
                        // The fields take the server's reply, not the switch states, so the cache
                        // holds what the server accepted.
                        require_capture = json.getBoolean("require_capture");
                        require_work_code = json.getBoolean("require_work_code");
                        require_punch_state = json.getBoolean("require_punch_state");

                        PreferencesUtils.putBoolean("requireCapture", require_capture);
                        PreferencesUtils.putBoolean("requireWorkCode", require_work_code);
                        PreferencesUtils.putBoolean("requirePunchState", require_punch_state);

                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                        LUtils.showToask(context, getString(R.string.serverConfigurationPage_alert_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure() {
                        // On failure the popup stays open, so the user can retry with the same
                        // switch states.
                        LUtils.showToask(context, getString(R.string.error_requestFailed), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAuthFailure() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });

        popupWindow = new PopupWindow(view_pw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that setOutsideTouchable lets a tap outside the popup
        // dismiss it on platform versions that need one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); //设置动画

        // The window is dimmed to half opacity here, and the dismiss listener below restores it to
        // 1 however the popup closes.
        setBackgroundAlpha(0.5f);  //设置屏幕透明度
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(layRootSet, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //DisMiss 回调隐藏背景
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * Single entry point for the three bound click targets, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_email_set:
                // The support email (cached or fetched) is copied to the clipboard and also shown
                // in a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(ts_email);

                LUtils.showToask(context, ts_email);
                break;

            case R.id.img_web_set:
                Intent intent = new Intent(context, BaseWebView.class);
                // BaseWebView receives WebType 1 and the current website value as WebUrl.
                intent.putExtra("WebType", 1);
                intent.putExtra("WebUrl", website);
                startActivity(intent);
                break;

            case R.id.lay_seting_show:
                AttPolicyDialog();
                break;

        }
    }
}
