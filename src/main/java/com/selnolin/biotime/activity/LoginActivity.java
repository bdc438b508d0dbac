/*
 * Signs the user in against a server address they enter. It first detects whether that server
 * answers the REST API or the SOAP one, then uses the matching login or password-reset call.
 * saveServer normalizes the address once and stores it under several preference keys, so both
 * clients build their URLs from it. Each login or reset passes local checks, then checkServer
 * probes the exchange-version endpoint: a successful answer runs the REST action, and a probe that
 * finishes without success falls back to SOAP. A successful login stores the session values, saves
 * the account and replaces this screen with the main screen for that protocol.
 */
package com.selnolin.biotime.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity_v2.BrowserActivity;
import com.selnolin.biotime.activity_v2.ClockInActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.Login_M;
import com.selnolin.biotime.share.Const;
import com.selnolin.biotime.share.Params;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;

import java.util.HashMap;

import org.ksoap2.serialization.SoapSerializationEnvelope;

//登录页：服务器地址、账号密码、用户协议。服务器回应 exchange_version/ 就是 REST 服务器，否则按 SOAP 服务器登录
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.chx_user_agree)
    CheckBox chxUserAgree;
    @BindView(R.id.chx_rememberPassword)
    CheckBox chx_rememberPassword;
    @BindView(R.id.txt_forgotPassword)
    TextView txt_forgotPassword;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.lay_loggin_edit)
    LinearLayout layLogginEdit;
    @BindView(R.id.img_logo)
    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Restores the last saved server, agreement tick and username. The password is filled only
        // when remember-password was on, because saveAccount stores an empty one otherwise.
        String server = PreferencesUtils.getString(Params.APIRoot);
        if (!TextUtils.isEmpty(server)) {
            tvServer.setText(server);
        }
        chxUserAgree.setChecked(PreferencesUtils.getBoolean(Params.UserAgree));
        etUsername.setText(PreferencesUtils.getString(Params.UserName));
        if (PreferencesUtils.getBoolean(Params.UserISRember)) {
            chx_rememberPassword.setChecked(true);
            etPassword.setText(PreferencesUtils.getString(Params.UserPS));
        }
    }

    @OnClick(R.id.tv_server)
    public void serverConfigOnClick(View view) {
        // Prefills the dialog with the current server, so the user can edit it rather than retype
        // it.
        inputDialog(getString(R.string.serverConfigurationPage_title), getString(R.string.serverConfigurationPage_placeholder_address),
                PreferencesUtils.getString(Params.APIRoot), new InputListener() {
                    @Override
                    public void onInput(String address) {
                        saveServer(address);
                    }
                });
    }

    /**
     * 一个地址（如 http://127.0.0.1:8080）同时给 REST（APIRoot/mobile/api/...）和 SOAP（IPAddress + BioTimeAppXxx/soap）用
     */
    private void saveServer(String address) {
        if (TextUtils.isEmpty(address)) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_serverRequired));
            return;
        }
        // Adds Params.HttpProtocol when neither scheme prefix is present, then strips every
        // trailing slash. For example, an entry ending ":8080//" ends ":8080".
        if (!address.startsWith(Params.HttpProtocol) && !address.startsWith(Params.HttpsProtocol)) {
            address = Params.HttpProtocol + address;
        }
        while (address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        Uri uri = Uri.parse(address);
        // Falls back to a default port when the address gives none: 443 if it starts with
        // Params.HttpsProtocol, otherwise 80. An explicit ":8080" stays 8080.
        int port = uri.getPort() != -1 ? uri.getPort() : (address.startsWith(Params.HttpsProtocol) ? 443 : 80);

        // APIRoot keeps no trailing slash while IPAddress gets exactly one, so SOAP URLs can
        // append the service name directly.
        PreferencesUtils.putString(Params.APIRoot, address);
        PreferencesUtils.putString(Params.IPAddress, address + "/");
        PreferencesUtils.putString(Params.IPImgAddress, address);
        PreferencesUtils.putString(Params.ServiceIP, uri.getHost());
        PreferencesUtils.putString(Params.ServicePort, String.valueOf(port));
        tvServer.setText(address);
        LUtils.showToask(context, getString(R.string.serverConfigurationPage_alert_success));
    }

    @OnClick(R.id.chx_user_agree)
    public void userAgreeButtonClick(View view) {
        // The tick is saved immediately, so it survives restarts even if no login is attempted.
        PreferencesUtils.putBoolean(Params.UserAgree, chxUserAgree.isChecked());
    }

    @OnClick(R.id.user_agreement)
    public void userAgreementClick(View view) {
        openBrowser(Const.USER_AGREEMENT_URI);
    }

    @OnClick(R.id.privacy_policy)
    public void privacyPolicyClick(View view) {
        openBrowser(Const.PRIVACY_POLICY_URI);
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void loginBtnOnClick(View view) {
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Checks run in this order and stop at the first failure, each with its own toast:
        // username, password, agreement, then a saved server.
        if (TextUtils.isEmpty(username)) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_usernameRequired));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_passwordRequired));
            return;
        }
        if (!chxUserAgree.isChecked()) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_agreementRequired));
            return;
        }
        if (!serverReady()) {
            return;
        }
        // The server probe decides which of these two actions runs.
        checkServer(new Runnable() {
            @Override
            public void run() {
                restLogin(username, password);
            }
        }, new Runnable() {
            @Override
            public void run() {
                soapLogin(username, password);
            }
        });
    }

    @OnClick(R.id.txt_forgotPassword)
    public void forgotPasswordOnClick(View view) {
        // Only the username is checked before asking for the email. The agreement is not required
        // for a reset.
        final String username = etUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_usernameRequired));
            return;
        }
        if (!serverReady()) {
            return;
        }
        inputDialog(getString(R.string.loginPage_title_resetPassword), getString(R.string.loginPage_placeholder_email), "", new InputListener() {
            @Override
            public void onInput(final String email) {
                if (TextUtils.isEmpty(email)) {
                    LUtils.showToask(context, getString(R.string.loginPage_alert_emailRequired));
                    return;
                }
                // The server type is probed again for this request rather than reused from an
                // earlier login attempt.
                checkServer(new Runnable() {
                    @Override
                    public void run() {
                        restResetPassword(username, email);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        soapResetPassword(username, email);
                    }
                });
            }
        });
    }

    private boolean serverReady() {
        // The server counts as ready once APIRoot holds any non-empty value.
        if (TextUtils.isEmpty(PreferencesUtils.getString(Params.APIRoot))) {
            LUtils.showToask(context, getString(R.string.loginPage_alert_serverRequired));
            return false;
        }
        return true;
    }

    /**
     * exchange_version/ 有回应的是 REST 服务器，没有（如 404）就是 SOAP 服务器
     */
    private void checkServer(final Runnable rest, final Runnable soap) {
        RESTService.getInstance(context).getExchangeVersion(new RESTClient.RESTCallBack() {
            // Per-request flag, set in onSuccess and read in onFinish. The SOAP fallback runs only
            // when this probe did not succeed, which includes auth failures and errors.
            private boolean isRest = false;

            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                // Set before the REST action runs, so a later onFinish does not also start the
                // SOAP path.
                isRest = true;
                // Server details from the probe are stored for later screens. invalid_menu is one
                // of them; the SOAP login fills that key from its own result instead.
                PreferencesUtils.putString(Const.SERVER_NAME, obj.getString("company"));
                PreferencesUtils.putString(Params.ExchangeVersion, obj.getString("exchange_version"));
                PreferencesUtils.putString(Params.OEMVendor, obj.getString("oem_vendor"));
                PreferencesUtils.putString(Params.InvalidMenu, obj.getString("invalid_menu"));
                rest.run();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
                if (!isRest) {
                    soap.run();
                }
            }
        });
    }

    private void restLogin(final String username, final String password) {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("username", username);
        payload.put("password", password);
        RESTService.getInstance(context).login2Server(payload, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                // The token is stored with "JWT " already in front of it.
                PreferencesUtils.putString(Params.APIAuthJWTToken, "JWT " + obj.getString("token"));
                PreferencesUtils.putString(Const.EMPLOYEE, obj.getString("emp"));
                PreferencesUtils.putString(Const.EMPLOYEE_CODE, obj.getString("emp_code"));
                PreferencesUtils.putString(Const.APP_ROLE, obj.getString("app_role"));
                PreferencesUtils.putString(Const.EMPLOYEE_DEPARTMENT, obj.getString("department"));
                // getBooleanValue yields false when mtd is absent.
                PreferencesUtils.putBoolean(Params.MTD, obj.getBooleanValue("mtd"));
                // The account is saved only after a successful login, so a failed attempt leaves
                // the remembered credentials unchanged.
                saveAccount(username, password);
                // REST sessions go to ClockInActivity. finish removes the login screen from the
                // back stack.
                StartActivity(ClockInActivity.class);
                finish();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void soapLogin(final String username, final String password) {
        String url = PreferencesUtils.getString(Params.IPAddress) + Params.BioTimeAppLogin + "/soap";
        SoapParams params = new SoapParams();
        params.put("username", username);
        params.put("password", password);
        // Passing Login_M.class makes the result arrive already mapped to that type, which is why
        // it can be cast directly.
        SoapUtil.getInstance(context).call(url, Params.Login, params, true, Login_M.class, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String msg) throws Exception {
                Login_M login = (Login_M) result;
                PreferencesUtils.putString(Params.UserToken, login.getToken());
                // The role is stored as its decimal text.
                PreferencesUtils.putString(Params.UserRole, String.valueOf(login.getRole()));
                PreferencesUtils.putString(Params.UserWrokNo, login.getPin());
                PreferencesUtils.putString(Params.CopyRight, login.getCopyright());
                PreferencesUtils.putString(Params.Product, login.getApp_title());
                // A null menu list is stored as an empty string; otherwise the entries are joined
                // with commas, so [a, b] becomes "a,b".
                PreferencesUtils.putString(Params.InvalidMenu, login.getInvalid_menu() == null ? "" : TextUtils.join(",", login.getInvalid_menu()));
                PreferencesUtils.putBoolean(Params.MTD, login.isMTD());
                saveAccount(username, password);
                // SOAP sessions go to MainActivity instead of ClockInActivity.
                StartActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(Exception e, String code) {
            }

            @Override
            public void onFinish(String code, String msg) {
            }
        });
    }

    private void restResetPassword(String username, String email) {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("username", username);
        payload.put("email", email);
        RESTService.getInstance(context).resetPassword(payload, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                LUtils.showToask(context, getString(R.string.loginPage_alert_passwordReset));
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void soapResetPassword(String username, String email) {
        String url = PreferencesUtils.getString(Params.IPAddress) + Params.BioTimeAppLogin + "/soap";
        SoapParams params = new SoapParams();
        params.put("username", username);
        params.put("email", email);
        SoapUtil.getInstance(context).call(url, Params.Reset_Password, params, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String msg) throws Exception {
                LUtils.showToask(context, getString(R.string.loginPage_alert_passwordReset));
            }

            @Override
            public void onFailure(Exception e, String code) {
            }

            @Override
            public void onFinish(String code, String msg) {
            }
        });
    }

    private void saveAccount(String username, String password) {
        // The username is always saved. The password is stored only when remember is checked;
        // otherwise it is overwritten with an empty string.
        boolean remember = chx_rememberPassword.isChecked();
        PreferencesUtils.putString(Params.UserName, username);
        PreferencesUtils.putString(Params.UserPS, remember ? password : "");
        PreferencesUtils.putBoolean(Params.UserISRember, remember);
    }

    private interface InputListener {
        void onInput(String text);
    }

    /**
     * Shared single-line input for both the server address and the reset email, using a URI input
     * type.
     */
    private void inputDialog(String title, String hint, String text, final InputListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setHint(hint);
        input.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed before it reaches the listener. Cancel closes the
                        // dialog without calling the listener.
                        listener.onInput(input.getText().toString().trim());
                    }
                })
                .show();
    }
}
