/*
 * Lets the user request a shift change for one attendance day. The day's timestamp, current shift
 * name and an ID arrive as intent extras and the screen shows them, while a SOAP call to
 * "pull_shift" fills a single-column picker with shift types. Picking an entry stores its code and
 * name, and submit is refused until a code is set. Submit then calls "apply" with the date, old
 * shift name, new code and trimmed reason, toasts the server's message and closes. The picker is
 * built in initView before the fetch starts so the fetch callback can load names into it, and
 * list_type and list_c_name are kept index-aligned so a wheel position maps back to a shift type.
 */
package com.selnolin.biotime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.ScheduleTypeM;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 调班申请
 */
public class ApplySchedule extends BaseActivity {

    @BindView(R.id.tv_date_ar)
    TextView tvDateAr;
    @BindView(R.id.tv_type_ar)
    TextView tvTypeAr;
    @BindView(R.id.tv_select_ar)
    TextView tvSelectAr;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.lay_select_ar)
    LinearLayout laySelectAr;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Built once in initSingleSelect; the fetch callback and the click handler both null-check it
     * before use.
     */
    private OptionsPickerView pvCustomOptions;

    /**
     * Display names shown on the wheel; entry i is the name of list_type entry i.
     */
    private List<String> list_c_name = new ArrayList<>();
    /**
     * Shift types received from pull_shift; onOptionsSelect indexes into it with the wheel
     * position.
     */
    private List<ScheduleTypeM> list_type = new ArrayList<>();
    /**
     * Attendance day from the TAG_Time extra; formatted for display and sent unchanged as
     * att_date.
     */
    private long tag_time = 0;
    /**
     * Current shift name from TAG_Name; shown on screen and sent as previous_shift.
     */
    private String str_tag_type = "";
    private String str_tag_ID = "";

    // -100 marks that no shift has been selected yet
    private int adjust_shift = -100;

    /**
     * Name of the chosen shift, set together with adjust_shift and shown in tvSelectAr.
     */
    private String adjust_shiftname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_schedule);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The extras must be read before initView, which formats tag_time and shows str_tag_type.
        if (intent != null) {
            tag_time = intent.getExtras().getLong("TAG_Time");
            str_tag_type = intent.getExtras().getString("TAG_Name");
            str_tag_ID = intent.getExtras().getString("TAG_ID");
        }
        initView();
        // Runs after initView so the picker already exists when the fetched names arrive; true is
        // passed to SoapUtil as the show flag.
        getdata(true);
    }

    private void initView() {
        InitBaseBackView();
        changeTitle(getString(R.string.changeSchedulePage_title));
        initSingleSelect();
        tvDateAr.setText(TimeUtils.timedate2(tag_time, 3));
        tvTypeAr.setText(str_tag_type);
    }

    private void getdata(boolean isShow) {
        // The service URL is the stored IPAddress preference with the path appended directly, with
        // no separator inserted.
        String namespace = PreferencesUtils.getString("IPAddress")
                + "BioTimeAppSchedule/soap";
        SoapClient.ISoapUtilCallback callback = new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object o, SoapSerializationEnvelope soapsope, String tag) throws Exception {
                LgU.d("--lfc", o.toString());
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ScheduleTypeM>>() {
                }.getType();
                // The response text is parsed as a JSON array of ScheduleTypeM.
                List<ScheduleTypeM> list = gson.fromJson(o.toString(), listType);
                // Appends rather than replaces, then rebuilds every name from the whole list so
                // indices stay aligned with list_type.
                list_type.addAll(list);
                list_c_name.clear();
                for (ScheduleTypeM m : list_type) {
                    list_c_name.add(m.getName());
                }
                if (pvCustomOptions != null) {
                    // Refreshes the wheel, which was built with an empty list before the response
                    // arrived.
                    pvCustomOptions.setPicker(list_c_name);
                }
                LgU.d(list_type.size() + "");
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                // A failure is only logged; the picker stays empty and confirming it then stores
                // nothing.
                e.printStackTrace();
            }

            @Override
            public void onFinish(String tag, String strMsg) {

            }
        };
        SoapUtil.getInstance(context)
                .call(namespace, "pull_shift", null, isShow, null, callback);
    }

    @OnClick({R.id.lay_select_ar, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_select_ar:
                if (pvCustomOptions != null) {
                    pvCustomOptions.show();
                }
                break;
            case R.id.btn_submit:
                // Submit stays blocked until a wheel selection has replaced the -100 value.
                if (adjust_shift == -100) {
                    LUtils.showToask(context, getResources().getString(R.string.changeSchedulePage_alert_typeRequired));
                } else {
                    Apply();
                }
                break;
        }
    }

    private void initSingleSelect() {
        //条件选择器
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= list_type.size()) {
                    // Guards against confirming before data arrives: with an empty list_type,
                    // position 0 fails the 0 >= 0 size check and nothing is stored.
                    return;
                }
                // The code is what the server receives as adjust_shift; the name is only for
                // display.
                adjust_shift = list_type.get(options1).getCode();
                adjust_shiftname = list_type.get(options1).getName();
                tvSelectAr.setText(adjust_shiftname);
            }
        }).setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                final WheelView options1 = (WheelView) v.findViewById(R.id.options1);
                // The wheel shows nine rows at once.
                options1.setItemsVisible(9);


                final FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);
                final LinearLayout layTotalCItySelect = (LinearLayout) v.findViewById(R.id.lay_total_cityselect_dialog);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                TextView Title = (TextView) v.findViewById(R.id.tv_title_dialog);
                TextView tvOk = (TextView) v.findViewById(R.id.tv_ok_dialog);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without calling returnData, so any earlier selection is
                        // kept.
                        pvCustomOptions.dismiss();
                    }
                });

                layOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the wheel's current position to onOptionsSelect
                        // above; dismiss comes after it, so the picker closes only once the
                        // selection is stored.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .isDialog(false)
                .build();
        //设置选项数据
        if (list_c_name.size() == 0) {
            // Called from initView before getdata starts, so list_type is still empty here and the
            // wheel starts empty until the fetch callback fills it.
            for (ScheduleTypeM m : list_type) {
                list_c_name.add(m.getName());
            }
        }

        pvCustomOptions.setPicker(list_c_name);
    }

    private void Apply() {
        String namespace = PreferencesUtils.getString("IPAddress")
                + "BioTimeAppSchedule/soap";
        SoapParams params = new SoapParams();
        // Sent as the same long received in the intent, not the formatted text shown on screen.
        params.put("att_date", tag_time);
        // The previous shift is sent as its display name, while the new one is sent as a code.
        params.put("previous_shift", str_tag_type);
        params.put("adjust_shift", adjust_shift);
        params.put("remark", etReason.getText().toString().trim());
        SoapClient.ISoapUtilCallback callback = new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object o, SoapSerializationEnvelope soapsope, String tag) throws Exception {
                LgU.d(o.toString());
                // The success reply must be a JSON object with a "message" string; getString
                // throws if the key is missing.
                JSONObject obj = new JSONObject(o.toString());
                String mes = obj.getString("message");
                LUtils.showExitToask(context, mes);
                // The activity closes only on success; a failure leaves the form filled for
                // another try.
                finish();
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                e.printStackTrace();
            }

            @Override
            public void onFinish(String tag, String strMsg) {

            }
        };
        SoapUtil.getInstance(context)
                .call(namespace, "apply", params, true, null, callback);
    }
}
