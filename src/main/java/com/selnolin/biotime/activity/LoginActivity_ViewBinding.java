/*
 * Looks up the login screen's views under a root view, stores them in fields on a LoginActivity,
 * and sends clicks on six of those views to the activity's handler methods. The base class binds
 * its own views first. Each clickable view is also kept here, so that unbind can detach its
 * listener. unbind must run once, after which the activity's view fields are null.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity, held until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * The click-wired views are kept in their own fields because unbind needs them to remove the
   * listeners after the activity's fields are nulled.
   */
  private View viewUserAgree;

  private View viewLogin;

  private View viewPrivacyPolicy;

  private View viewForgotPassword;

  private View viewServer;

  private View viewUserAgreement;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found; the content view must already be set or the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding runs first, so base-class views are bound before this class's views.
    super(target, source);

    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup serves both the field and the click handler; the description string only feeds
    // the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.chx_user_agree, "field 'chxUserAgree' and method 'userAgreeButtonClick'");
    target.chxUserAgree = Utils.castView(view, R.id.chx_user_agree, "field 'chxUserAgree'", CheckBox.class);
    viewUserAgree = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // userAgreeButtonClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreeButtonClick(p0);
      }
    });
    // The remember-password checkbox gets a field but no click handler; the activity has to read
    // its state itself.
    target.chx_rememberPassword = Utils.findRequiredViewAsType(source, R.id.chx_rememberPassword, "field 'chx_rememberPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_forgotPassword, "field 'txt_forgotPassword' and method 'forgotPasswordOnClick'");
    target.txt_forgotPassword = Utils.castView(view, R.id.txt_forgotPassword, "field 'txt_forgotPassword'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'loginBtnOnClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "field 'tvServer' and method 'serverConfigOnClick'");
    target.tvServer = Utils.castView(view, R.id.tv_server, "field 'tvServer'", TextView.class);
    viewServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serverConfigOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'userAgreementClick'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreementClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'privacyPolicyClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyClick(p0);
      }
    });
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    target.layLogginEdit = Utils.findRequiredViewAsType(source, R.id.lay_loggin_edit, "field 'layLogginEdit'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails fast here instead of nulling fields on an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.chxUserAgree = null;
    target.chx_rememberPassword = null;
    target.txt_forgotPassword = null;
    target.btn_login = null;
    target.tvServer = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.activityLogin = null;
    target.layLogginEdit = null;
    target.logo = null;

    // Removing the listeners stops the views from keeping the anonymous handlers, and through them
    // the activity, reachable after unbind.
    viewUserAgree.setOnClickListener(null);
    viewUserAgree = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewServer.setOnClickListener(null);
    viewServer = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;

    // The base bindings are cleared last, mirroring the constructor's order.
    super.unbind();
  }
}
