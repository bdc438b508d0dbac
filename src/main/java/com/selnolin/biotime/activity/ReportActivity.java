/*
 * Drives a report screen: on creation it fetches the report fields over SOAP ("fields") and by
 * default selects all of them. The user then picks a personal or project tab, a date range,
 * fields, a department and a keyword. These choices live in shared activity fields (str_field,
 * str_start, str_end, str_department, str_search). The time picker, field dialog, event handler
 * and search box write those fields, and GetReport reads them when it sends the "display" SOAP
 * call. A successful call returns an address, which is opened in BaseWebView. The keyword and
 * department are then cleared.
 */
package com.selnolin.biotime.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.QueryInfoM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.RequestM;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.tv_type_mr)
    TextView tvTypeMr;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.lay_type_mr)
    LinearLayout layTypeMr;
    @BindView(R.id.tv_time1_mr)
    TextView tvTime1Mr;
    @BindView(R.id.img_start_time)
    ImageView imgStartTime;
    @BindView(R.id.lay_time1_mr)
    LinearLayout layTime1Mr;
    @BindView(R.id.tv_time2_mr)
    TextView tvTime2Mr;
    @BindView(R.id.img_end_time)
    ImageView imgEndTime;
    @BindView(R.id.lay_time2_mr)
    LinearLayout layTime2Mr;
    @BindView(R.id.et_search_mr)
    EditText etSearchMr;
    @BindView(R.id.lay_mr)
    LinearLayout layMr;
    @BindView(R.id.tv_field_sr)
    TextView tvFieldSr;
    @BindView(R.id.lay_field_sr)
    LinearLayout layFieldSr;
    @BindView(R.id.tv_depart_sr)
    TextView tvDepartSr;
    @BindView(R.id.tv_time1_sr)
    TextView tvTime1Sr;
    @BindView(R.id.lay_time1_sr)
    LinearLayout layTime1Sr;
    @BindView(R.id.tv_time2_sr)
    TextView tvTime2Sr;
    @BindView(R.id.lay_time2_sr)
    LinearLayout layTime2Sr;
    @BindView(R.id.lay_sr)
    LinearLayout laySr;
    @BindView(R.id.bt_view_report)
    Button btViewReport;
    @BindView(R.id.rb_mr)
    RadioButton rbMr;
    @BindView(R.id.line_mr)
    LinearLayout lineMr;
    @BindView(R.id.rb_sr)
    RadioButton rbSr;
    @BindView(R.id.line_sr)
    LinearLayout lineSr;

    private TimePickerView pickView;//时间选择器

    /**
     * Decides which panel initSelect shows and which tab's date labels the picker's OK button
     * updates.
     */
    private int type = 1;//标识 1 个人  2  项目
    private List<QueryInfoM> list_select = new ArrayList<>();//选择字段数据集合
    private List<QueryInfoM> list_select_copy = new ArrayList<>();//选择字段数据集合 副本
    private Select_Adapter select_adapter;//选择字段适配器
    private String str_field_name = "";//查询字段 名称   个人报表 为类型， 项目报表为字段
    private String str_field = "";//查询字段   个人报表为 类型
    private String str_department = "";//部门 编号
    /**
     * Both bounds are Unix seconds, not milliseconds, and both tabs read and write the same pair.
     */
    private long str_start = 0;//开始时间
    private long str_end = 0;//结束时间
    private String str_search = "";//查询条件 关键字
    private SelectDialog selectDialogM;//选择字段弹出框
    private SimpleCustomPop customPop;//自定义弹出框  暂时未用

    List<RequestM> list = new ArrayList<>();
    String str_start_time = "";
    String str_end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Binding has to happen before initView, which writes default dates into the bound text
        // views.
        ButterKnife.bind(this);
        initView();
        // Starts the asynchronous field request; its callback later overwrites both field labels
        // once results arrive.
        getdata();

        for (int i = 0 ;  i < 10 ; i++){
            RequestM m = new RequestM();
            list.add(m);
        }

    }

    private void initView() {

        changeTitle(getResources().getString(R.string.mainMenu_item_report));
        InitBaseMenuView();

        //默认日期本月开始 -- 今天
        tvTime1Mr.setText(TimeUtils.getFirstDayOfMonth());
        tvTime2Mr.setText(TimeUtils.getNowTime(TimeUtils.getDateFormat()));
        tvTime1Sr.setText(TimeUtils.getFirstDayOfMonth());
        tvTime2Sr.setText(TimeUtils.getNowTime(TimeUtils.getDateFormat()));
        // These are the values actually sent. Because they are Unix seconds, milliseconds are
        // divided by 1000, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        str_start = TimeUtils.getFirstDayOfMonthL();
        str_end = System.currentTimeMillis() / 1000;

        //点击回车事件
        etSearchMr.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // request. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty or blank keyword shows the hint toast and sends nothing.
                    if (TextUtils.isEmpty(etSearchMr.getText().toString().trim())) {
                        LUtils.showToask(context, getResources().getString(R.string.contactPage_placeholder_employeeIDOrName));
                    } else {//隐藏键盘 发送请求
                        hideSoftInput(context, etSearchMr);
                        str_search = etSearchMr.getText().toString().trim();
                        GetReport();
                    }
                }
                return false;
            }
        });

    }

    private void getdata() {

        // The path is rebuilt from the stored server prefix on each call, so a changed IPAddress
        // preference takes effect on the next request.
        String path = PreferencesUtils.getString("IPAddress") + "BioTimeAppReport/soap";

        SoapUtil.getInstance(context).call(path, "fields", null, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String resourceName) throws Exception {

                // Clearing before addAll keeps a repeated call from duplicating fields. If the
                // dialog has already created the adapter, it shares this same list object.
                list_select.clear();

                //获得的数据 解析
                List<QueryInfoM> list = new Gson().fromJson(result.toString(), new TypeToken<List<QueryInfoM>>() {
                }.getType());
                list_select.addAll(list);
                if (select_adapter != null) {
                    select_adapter.notifyDataSetChanged();
                }

                // Every returned field is joined here regardless of its isSelect flag, so by
                // default the report covers all fields. Example: fields A and B named x and y give
                // "A,B," and "x,y,".
                StringBuffer sb_s = new StringBuffer();
                StringBuffer sb_n = new StringBuffer();

                for (int i = 0; i < list_select.size(); i++) {
                    sb_s.append(list_select.get(i).getField() + ",");
                    sb_n.append(list_select.get(i).getField_name() + ",");
                }

                str_field = sb_s.toString().trim();
                str_field_name = sb_n.toString().trim();

                // trim() does not remove the trailing comma, so the last character is cut: "x,y,"
                // becomes "x,y". An empty result leaves both strings empty.
                if(!TextUtils.isEmpty(str_field_name)&&str_field_name.length()>1){
                    str_field_name = str_field_name.substring(0,str_field_name.length()-1);
                }

                if(!TextUtils.isEmpty(str_field)&&str_field.length()>1){
                    str_field = str_field.substring(0,str_field.length()-1);
                }

                // Both tabs show the same field names, since they share one selection.
                tvTypeMr.setText(str_field_name);
                tvFieldSr.setText(str_field_name);

                LgU.d(list_select.size() + "");

            }

            @Override
            public void onFailure(Exception e, String resourceName) {
                // Failures are only logged; str_field then stays empty, and a later report request
                // sends an empty field value.
                e.printStackTrace();
            }

            @Override
            public void onFinish(String json, String resourceName) {
            }

        });


    }

    /**
     * Dispatches clicks by view id. The personal and project tabs reuse the same start/end
     * pickers, field dialog and query state; only the type flag and the visible panel differ.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_depart_sr://选择部门
                startActivity(new Intent(context, Department.class));
                break;

            case R.id.lay_time1_mr://开始时间
                showTimeSelect(1);
                break;
            case R.id.lay_time1_sr://开始时间
                showTimeSelect(1);
                break;

            case R.id.lay_time2_mr://结束时间
                showTimeSelect(2);
                break;
            case R.id.lay_time2_sr://结束时间
                showTimeSelect(2);
                break;

            case R.id.bt_view_report://报表视图
                // The button reads the keyword directly, so unlike the Enter path, an empty
                // keyword is still sent.
                str_search = etSearchMr.getText().toString().trim();
                GetReport();
                break;

            case R.id.rb_mr://个人报表
                type = 1;
                initSelect();
                break;

            case R.id.rb_sr://项目报表
                type = 2;
                initSelect();
                break;

            case R.id.lay_field_sr://选择字段 项目报表  弹出框
                // Created once and reused for both tabs, so a field choice made on one tab also
                // applies to the other.
                if (selectDialogM == null) {
                    selectDialogM = new SelectDialog(context);
                }
                selectDialogM.show();
                break;
            case R.id.lay_type_mr://选择类型 个人报表  弹出框
                if (selectDialogM == null) {
                    selectDialogM = new SelectDialog(context);
                }
                selectDialogM.show();
                break;

        }
    }

    /**
     * 获得报表
     */
    private void GetReport() {

        String path = PreferencesUtils.getString("IPAddress") + "BioTimeAppReport/soap";

        // All five values come from shared fields: start and end in Unix seconds from initView or
        // the picker, field as comma-joined codes, department from the event bus, and search from
        // the text box.
        SoapParams params = new SoapParams();
        params.put("start", str_start);
        params.put("end", str_end);
        params.put("search", str_search);
        params.put("field", str_field);
        params.put("department",str_department);

        SoapUtil.getInstance(context).call(path, "display", params, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String resourceName) throws Exception {

                LgU.d(result.toString());

                //地址解析成URL
                JSONObject orc = new JSONObject(result.toString());
                String addreess = orc.getString("address");

                if(!TextUtils.isEmpty(addreess)){
                    // The returned address is prefixed with the separately stored IPImgAddress
                    // preference, not with the SOAP IPAddress prefix.
                    String url = PreferencesUtils.getString("IPImgAddress") + addreess;
                    Intent intent = new Intent(context,BaseWebView.class);
                    intent.putExtra("WebType",2);
                    intent.putExtra("WebUrl",url);
                    startActivity(intent);
                }

                //清空数据
                etSearchMr.setText("");
                str_department = "";
            }

            @Override
            public void onFailure(Exception e, String resourceName) {
                e.printStackTrace();

            }

            @Override
            public void onFinish(String json, String resourceName) {
            }

        });
    }

    /**
     * 个人 项目 报表选择
     */
    private void initSelect() {
        // Only visibility changes here; the query state is left as it is when switching tabs.
        if (type == 1) {//个人
            layMr.setVisibility(View.VISIBLE);
            laySr.setVisibility(View.GONE);

            lineMr.setVisibility(View.VISIBLE);
            lineSr.setVisibility(View.INVISIBLE);

        } else {//项目
            layMr.setVisibility(View.GONE);
            laySr.setVisibility(View.VISIBLE);

            lineMr.setVisibility(View.INVISIBLE);
            lineSr.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 时间选择器弹出层
     *
     * @param flag 1 开始时间 2结束时间
     */
    private void showTimeSelect(final int flag) {

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months are zero-based, so month 0 is January. For current year Y, the
        // selectable range runs from January 1 of Y-5 to January 1 of Y+100.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //设置起始时间
        String str_time = TimeUtils.getNowTime("yyyy");
        startDate.set(Integer.parseInt(str_time) - 5, 0, 1);
        endDate.set(Integer.parseInt(str_time) + 100, 0, 1);

        //时间选择器 ，可自定义布局
        pickView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the timestamp and the label string are stored here; the visible label is
                // updated later in the OK handler.
                if (flag == 1) {//开始时间戳；
                    str_start = date.getTime() / 1000;
                    str_start_time = TimeUtils.getTimeOnlyDate(date);
                } else {//结束时间戳；
                    str_end = date.getTime() / 1000;
                    str_end_time = TimeUtils.getTimeOnlyDate(date);
                }
                LgU.d("--lfc", date.getTime() + "");
            }
        })
                .isDialog(false)//是否显示为对话框样式
                .setContentSize(17)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        LinearLayout lay_split = (LinearLayout) v.findViewById(R.id.lay_split);

                        FrameLayout lay_cancle_dialog = (FrameLayout) v.findViewById(R.id.lay_cancle_dialog);
                        TextView tv_title_dialog = (TextView) v.findViewById(R.id.tv_title_dialog);
                        FrameLayout lay_ok_dialog = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                        lay_split.setVisibility(View.GONE);

                        lay_cancle_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickView.dismiss();
                            }
                        });

                        lay_ok_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker report its current wheel value
                                // through onTimeSelect, which fills str_start_time or
                                // str_end_time. It therefore has to run before those strings are
                                // copied into the labels below.
                                pickView.returnData();
                                pickView.dismiss();

                                // Only the label on the currently shown tab is updated, although
                                // the timestamp it set is shared by both tabs.
                                if (type == 1) {
                                    if(flag == 1) {//个人
                                        tvTime1Mr.setText(str_start_time);
                                    }else {
                                        tvTime2Mr.setText(str_end_time);
                                    }
                                }else {//项目
                                    if(flag == 1) {
                                        tvTime1Sr.setText(str_start_time);
                                    }else {
                                        tvTime2Sr.setText(str_end_time);
                                    }
                                }



                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ECECEC"))
                .build();
        if (pickView != null) {
            pickView.show();
        }


    }

    /**
     * 添加背景变暗效果
     *
     * @param activity
     * @param alpha
     */
    public void backgroundAlpaha(Activity activity, float alpha) {

        // Writes the given alpha into the activity window's attributes and turns on dim-behind;
        // setAttributes is what applies the changed parameters to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent messageEvent) {
        String message = messageEvent.name;
        // Events without a name are ignored; only the "DM_ID" event is acted on.
        if (TextUtils.isEmpty(message)) return;
        LgU.d("收到 回调消息" + message);

        if (message.equals("DM_ID")) {
            // The assignment happens inside the log call: the event's password01 becomes the
            // department code sent by the next GetReport.
            LgU.d(str_department = messageEvent.password01);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 选择 字段 适配器
     */
    private class Select_Adapter extends CommonAdapter<QueryInfoM> {

        public Select_Adapter(Context context, int layoutId, List<QueryInfoM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final QueryInfoM item, final int position) {

            holder.setText(R.id.tv_name_itemsdr, item.getField_name());//显示名称

            ImageView img_tag_itemsdr = (ImageView) holder.getView(R.id.img_tag_itemsdr);
            // The check icon mirrors the item's isSelect flag, so it changes only after the list
            // is redrawn.
            if (item.isSelect()) {
                img_tag_itemsdr.setImageResource(R.mipmap.ic_action_04);//是
            } else {
                img_tag_itemsdr.setImageResource(R.mipmap.ic_action_05);//否
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the flag on the shared list_select entry, which the confirm button
                    // reads. Notifying the whole adapter redraws the icon.
                    list_select.get(position).setSelect(!item.isSelect());
                    select_adapter.notifyDataSetChanged();
                }
            });

        }

    }


    /**
     * 选择字段弹出框
     */
    public class SelectDialog extends BottomBaseDialog<SelectDialog> {

        private RecyclerView mRlvDialogR;
        private Button mBtnSb;

        public SelectDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            // The adapter is created here and stored in the outer select_adapter field, so that
            // field stays null until the dialog is first shown, which is why getdata checks it.
            View view = View.inflate(context, R.layout.popu_select_r, null);
            mRlvDialogR = (RecyclerView) view.findViewById(R.id.rlv_dialog_r);
            mBtnSb = (Button) view.findViewById(R.id.btn_sb);

            mRlvDialogR.setLayoutManager(new LinearLayoutManager(context));
            mRlvDialogR.setAdapter(select_adapter = new Select_Adapter(context, R.layout.item_select_r, list_select));
            select_adapter.notifyDataSetChanged();

            return view;
        }

        @Override
        public void setUiBeforShow() {
            LgU.d("SelectDialog  setUiBeforShow");
            // Refreshing before each show makes the list reflect fields that arrived after the
            // dialog was first created.
            select_adapter.notifyDataSetChanged();
            mBtnSb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    StringBuffer sb_s = new StringBuffer();
                    StringBuffer sb_n = new StringBuffer();

                    // Unlike getdata, this joins only entries whose flag is set. With none
                    // selected, both strings end up empty and the labels go blank.
                    for (QueryInfoM m : list_select) {
                        if (m.isSelect()) {
                            sb_s.append(m.getField() + ",");
                            sb_n.append(m.getField_name() + ",");
                        }
                    }

                    str_field = sb_s.toString().trim();
                    str_field_name = sb_n.toString().trim();

                    LgU.d("source  "+str_field);
                    if(!TextUtils.isEmpty(str_field)&&str_field.length()>1){
                        str_field = str_field.substring(0,str_field.length()-1);
                    }
                    if(!TextUtils.isEmpty(str_field_name)&&str_field_name.length()>1){
                        str_field_name = str_field_name.substring(0,str_field_name.length()-1);
                    }

                    tvTypeMr.setText(str_field_name);
                    tvFieldSr.setText(str_field_name);
                    // Dismissed only after the shared strings and labels are written, so the next
                    // GetReport uses the new selection.
                    dismiss();
                    LgU.d("use  "+str_field);
                }
            });

        }

    }


    /**
     * 自定义 弹出框
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        public SimpleCustomPop(Context context, List<RequestM> mlist) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(mContext, R.layout.popupwindow2, null);
            RecyclerView rv = (RecyclerView) inflate.findViewById(R.id.itemList);
            rv.setLayoutManager(new LinearLayoutManager(context));
            CommonAdapter adapter = new CommonAdapter<RequestM>(context, R.layout.item_report, list) {
                @Override
                protected void convert(ViewHolder holder, RequestM item, int position) {

                }
            };
            rv.setAdapter(adapter);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {

        }



    }



}
