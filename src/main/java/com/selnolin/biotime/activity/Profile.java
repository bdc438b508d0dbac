/*
 * Shows a person's profile and a work-time dial, both fetched from a SOAP service at the address
 * stored under the IPAddress preference. onCreate binds the views, sets up the title bar and an
 * empty dial, then getData sends two requests. The profile response fills the photo and text
 * fields through ShowData. The work_time response fills list_worktime, rebuilds the dial labels
 * and selects the last entry, and each later sector selection calls setWorkTime. A ReData event
 * repeats both requests, and setWorkTime and the dial listener only work once a work_time response
 * has filled list_worktime.
 */
package com.selnolin.biotime.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.ProfileM;
import com.selnolin.biotime.bean.ProfileWorkTimeM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.CustomePie.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Profile extends BaseActivity {

    @BindView(R.id.img_head_pf)
    RoundedImageView imgHeadPf;
    @BindView(R.id.tv_name_pf)
    TextView tvNamePf;
    @BindView(R.id.tv_workno_pf)
    TextView tvWorknoPf;
    @BindView(R.id.tv_department_pf)
    TextView tvDepartmentPf;
    @BindView(R.id.tv_desig_pf)
    TextView tvDesigPf;
    @BindView(R.id.tv_ads_pf)
    TextView tvAdsPf;
    @BindView(R.id.tv_worktime_pf)
    TextView tvWorktimePf;
    @BindView(R.id.tv_remaining_pf)
    TextView tvRemainingPf;
    @BindView(R.id.tv_overtime_pf)
    TextView tvOvertimePf;
    @BindView(R.id.tv_htime_pf)
    TextView tvHtimePf;
    @BindView(R.id.tv_mtime_pf)
    TextView tvMtimePf;
    @BindView(R.id.layout_navigation)
    NavigationBar layoutNavigation;
    @BindView(R.id.iv_zhen)
    ImageView ivZhen;
    @BindView(R.id.frame)
    FrameLayout frame;
    /**
     * color0 is the selected colour for every dial sector and color1 to color7 are the unselected
     * ones; all are read in initView and reused when a work_time response rebuilds the dial.
     */
    int color0 = 0;
    int color1 = 0;
    int color2 = 0;
    int color3 = 0;
    int color4 = 0;
    int color5 = 0;
    int color6 = 0;
    int color7 = 0;

    /**
     * Entries of the last work_time response in response order; dial sector n (1-based) shows
     * entry n - 1.
     */
    private List<ProfileWorkTimeM.ItemsBean> list_worktime = new ArrayList<>();
    private List<String> list_strings = new ArrayList<>();
    private List<Integer> list_color_default = new ArrayList<>();
    private List<Integer> list_color_select = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_file);
        ButterKnife.bind(this);
        initView();
        getData(true);
    }

    /**
     * Wires the title bar buttons (back finishes, the settings icon opens SettingActivity) and
     * draws the dial before any data arrives; any exception from the dial setup is only printed.
     */
    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_profile));
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refresh.setVisibility(View.VISIBLE);
        refresh.setImageDrawable(getResources().getDrawable(R.mipmap.img_set));
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SettingActivity.class));
            }
        });

        color0 = getResources().getColor(R.color.main);
        color1 = getResources().getColor(R.color.bg_default01);
        color2 = getResources().getColor(R.color.bg_default02);
        color3 = getResources().getColor(R.color.bg_default03);
        color4 = getResources().getColor(R.color.bg_default04);
        color5 = getResources().getColor(R.color.bg_default05);
        color6 = getResources().getColor(R.color.bg_default06);
        color7 = getResources().getColor(R.color.bg_default07);
        // The first two sectors share color1. setPercent(7) equals the post-load formula for one
        // entry: (2*1 - 1) * 12.857142 / 180 * 100 is about 7.14, truncated to 7.
        try {
            layoutNavigation.setComponents(8, list_worktime.size(),
                    (String[]) list_strings.toArray(),
                    new int[]{color1, color1, color2, color3, color4, color5, color6, color7},
                    new int[]{color0, color0, color0, color0, color0, color0, color0, color0});
            layoutNavigation.setPercent(7);
            layoutNavigation.setChecked(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始旋转的动画方式
     *
     * @param realsize     真正的点中的大小，且是从1开始计数
     * @param reaylesieze1 上一个点中的大小
     */
    private void startAni(int realsize, int reaylesieze1) {
        //旋转如果是8个扇区的话，得到的圆心角为：们有圆周是180度的情况了。这样我们每扇区的角度就为 180/14 度，每个扇区的的中心角度，是由原点开始的 1*180/14， 3*180/14，5*180/14.....13*180/14
        //然后知道了每个角度的情况，知道了点中每个区间的大小，也知道上一个点中的大小，就即可按照角度旋转上面的指针了
        ivZhen.setPivotX(160);
        ivZhen.setPivotY(0);

        // Sector n centres at (2n - 1) * 12.857142 degrees (180/14), so moving from sector 1 to
        // sector 3 turns the pointer from 12.86 to 64.29 degrees over 1000 ms, around the pivot x
        // 160, y 0 set above.
        ObjectAnimator.ofFloat(ivZhen, "rotation", ((reaylesieze1 - 1) * 2 + 1) * 12.857142F, ((realsize - 1) * 2 + 1) * 12.857142F).setDuration(1000).start();
    }

    /**
     * isShow only reaches the profile request; the work-time request always passes false.
     */
    private void getData(boolean isShow) {
        GetPInfoData(isShow);
        GetWorkTimeData(false);
    }

    /**
     * Calls the profile method with no parameters, forwarding isShow to SoapUtil; on success the
     * result is cast to ProfileM for ShowData, and failures are only printed.
     */
    private void GetPInfoData(boolean isShow) {
        //获取 个人信息
        {
            String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppProfile/soap";
            SoapUtil.getInstance(context).call(url, "profile", null,
                    isShow, ProfileM.class,
                    new SoapClient.ISoapUtilCallback() {
                        @Override
                        public void onFinish(String soapName, String outputString) {
                        }

                        @Override
                        public void onSuccess(Object object, SoapSerializationEnvelope envelope, String soapName) throws Exception {
                            //接口返回的数据实体
                            LgU.d("" + object.toString());
                            ProfileM data = (ProfileM) object;
                            ShowData(data);
                        }

                        @Override
                        public void onFailure(Exception Error, String soapName) {
                            Error.printStackTrace();
                        }
                    });
        }

    }

    /**
     * The same drawable is shown while the photo loads and if it fails.
     */
    private void ShowData(ProfileM data) {
        Glide.with(context)
                .load(LUtils.getImgUrl(data.getPhoto()))
                .asBitmap()
                .placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37)
                .into(imgHeadPf);
        tvNamePf.setText(data.getName());
        tvWorknoPf.setText(data.getPin());
        tvDepartmentPf.setText(data.getDepartment());
        tvDesigPf.setText(data.getPosition());
        tvAdsPf.setText(data.getArea());
    }

    private void GetWorkTimeData(boolean isShow) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppProfile/soap";
        SoapParams params = new SoapParams();
        // current_day is the current time in whole seconds, e.g. 1000500 ms becomes 1000.
        params.put("current_day", System.currentTimeMillis() / 1000);
        SoapUtil.getInstance(context).call(url, "work_time", params,
                false, ProfileWorkTimeM.class,
                new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onFinish(String soapName, String outputString) {
                    }

                    @Override
                    public void onSuccess(Object object, SoapSerializationEnvelope envelope, String soapName) throws Exception {
                        //接口返回的数据实体
                        LgU.d("" + object.toString());
                        ProfileWorkTimeM data = (ProfileWorkTimeM) object;
                        // Clearing first makes a repeated request, such as one from a ReData
                        // event, replace the lists rather than append.
                        list_worktime.clear();
                        list_strings.clear();
                        // The last entry is shown first, so the response needs at least one item:
                        // with none, setWorkTime gets -1 and list_worktime.get throws out of
                        // onSuccess before the dial is rebuilt.
                        list_worktime.addAll(data.getItems());
                        //今天工作时间
                        setWorkTime(list_worktime.size() - 1);
                        String total_work_time = data.getTotal_work_time();
                        // total_work_time is read as hours:minutes, e.g. "37:45" puts 37 and 45 in
                        // the two fields; without a colon both keep their old text.
                        if (!TextUtils.isEmpty(total_work_time) && total_work_time.contains(":")) {
                            String[] split = total_work_time.split(":");
                            tvHtimePf.setText(split[0]);
                            tvMtimePf.setText(split[1]);
                        }
                        for (ProfileWorkTimeM.ItemsBean bean : list_worktime) {
                            list_strings.add(bean.getWork_time());
                        }
                        // The leading blank makes labels 1-based, so label n sits on sector n as
                        // setChecked and the listener expect.
                        if (list_strings.size() > 0) {
                            list_strings.add(0, " ");
                        }

                        int realsize = list_worktime.size();
                        // The loop appends 8 - realsize blanks: realsize 4 gives 5 labels plus 4
                        // blanks = 9, and toArray(new String[8]) returns a longer array whenever
                        // the list holds more than 8.
                        if (list_strings.size() < 8) {
                            for (int i = realsize; i < 8; i++) {
                                list_strings.add(" ");
                            }
                        }
                        try {
                            layoutNavigation.setComponents(8, realsize, list_strings.toArray(new String[8]),
                                    new int[]{color1, color1, color2, color3, color4, color5, color6, color7},
                                    new int[]{color0, color0, color0, color0, color0, color0, color0, color0});
                            // Centre of sector realsize as a share of 180 degrees, (2r - 1) / 14 *
                            // 100 truncated: r = 4 gives 89.99999 degrees, 0.4999999 of 180, so
                            // 49.
                            int percent = (int) ((realsize * 2 - 1) * 12.857142F / 180.0f * 100.0f);
                            LgU.d("百分比 ：" + percent + " reaylesieze:" + realsize);
                            layoutNavigation.setPercent(percent);
                            // Selects the same last entry that setWorkTime showed above.
                            layoutNavigation.setChecked(realsize);
                            // Sector i maps back to list_worktime index i - 1, so only sectors 1
                            // to realsize have an entry to show.
                            layoutNavigation.setOnCheckedChangeListener(new NavigationBar.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChange(int i, int i1, boolean b) {
                                    //拿出真正的点击次数
                                    int realv = i - 1;
                                    setWorkTime(realv);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            LgU.d(e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onFailure(Exception Error, String soapName) {
                        Error.printStackTrace();
                    }
                });
    }

    /**
     * position is 0-based and must lie within list_worktime.
     */
    public void setWorkTime(int position) {
        ProfileWorkTimeM.ItemsBean itemsBean = list_worktime.get(position);
        tvWorktimePf.setText(itemsBean.getWork_time());
        tvRemainingPf.setText(itemsBean.getRemaining_time());
        tvOvertimePf.setText(itemsBean.getOvertime());
    }

    /**
     * Runs on the main thread; ReData re-requests both profile and work time with isShow false,
     * and events with an empty or other name are ignored.
     */
    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String name = event.name;
        if (TextUtils.isEmpty(name)) return;

        LgU.d("收到 回调消息" + name);

        if (name.equals("ReData")) {
            getData(false);
        }
    }

}
