/*
 * Runs a report screen with two tabs. The self tab starts with a range from the first of the
 * current month to now and loads the report's field list from the server. It lets the user pick
 * both dates in a picker and choose fields in a bottom dialog, then opens ReportViewActivity with
 * the range, the stored employees value and the selected field keys as one JSON string. The team
 * tab loads team members page by page through pull-to-refresh, load-more and an Enter-key search;
 * tapping a member opens ReportActivity for that employee. The fields list and query_headers are
 * shared by the loader, the dialog and the report button, and teamPageNum decides whether a team
 * response replaces or extends the list.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.ReportField;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.view.CircleImageView;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TeamReportActivity extends BaseActivity {
    @BindView(R.id.selectedLine)
    LinearLayout selectedLine;

    @BindView(R.id.emp_search)
    LinearLayout teamMemberSearch;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.tv_fields)
    TextView tv_fields;

    @BindView(R.id.ll_view_btn)
    LinearLayout ll_view_btn;
    @BindView(R.id.lay_filter)
    LinearLayout ll_filter;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.rb_group)
    RadioGroup rb_group;
    @BindView(R.id.rb_self)
    RadioButton rbSelf;
    @BindView(R.id.rb_team_member)
    RadioButton rbTeam;
    @BindView(R.id.line_self)
    LinearLayout lineSelf;
    @BindView(R.id.line_team_member)
    LinearLayout lineTeam;

    @BindView(R.id.refresh_team)
    TwinklingRefreshLayout refreshTeamMember;
    @BindView(R.id.et_search_emp)
    EditText etSearchEmp;
    @BindView(R.id.lv_team_member)
    RecyclerView rlvTeamMember;


    /**
     * Backing list shared by reference with teamMemberAdapter. It is emptied when page 1 arrives
     * and appended to for later pages.
     */
    private List<EmployeeModel> employees = new ArrayList<>();
    private TeamMemberAdapter teamMemberAdapter;
    /**
     * One-based page number sent as "page". Refresh and search reset it to 1, and load-more
     * increments it.
     */
    private int teamPageNum = 1;

    private TimePickerView pickerView;
    private Date start;
    private Date end;
    /**
     * Every field returned by the server, hidden ones included. It is passed to FieldAdapter by
     * reference, so toggling a row changes these objects directly.
     */
    private List<ReportField> fields = new ArrayList<>();
    private FieldDialog fieldDialog;
    private FieldAdapter fieldAdapter;
    private String employee;
    /**
     * Keys of the fields whose isDisplay is true, joined with commas into the "fields" parameter
     * of the report request. It is rebuilt after loading and on each dialog confirm.
     */
    private List<String> query_headers = new ArrayList<>();
    /**
     * Tags passed to showDateWidget to say whether the picker edits start or end.
     */
    private int START_DATE_WIDGET = 1;
    private int END_DATE_WIDGET = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_report);
        // Binding must happen before initView, because initView reads the bound views.
        ButterKnife.bind(this);


        initView();
        loadingData();

    }

    public void initView() {
        InitBaseBackView();
        changeTitle(getResources().getString(R.string.mainMenu_item_report));

        initTeamView();

        // Setting only DAY_OF_MONTH keeps the year, month and time of day. For example, opened at
        // 14:30 on the 17th, end is the 17th at 14:30 and start is the 1st at 14:30.
        Calendar date = Calendar.getInstance();
        end = date.getTime();
        date.set(Calendar.DAY_OF_MONTH, 1);
        start = date.getTime();

        tv_start_date.setText(TimeUtils.getTimeOnlyDate(start));
        tv_end_date.setText(TimeUtils.getTimeOnlyDate(end));
    }

    public void loadingData() {
        // Builds one ReportField per entry in "results" from its "field" key and "title", and adds
        // it to fields. Displayable ones also go into query_headers and the label.
        RESTService.getInstance(context).getTotalTimeCardFields(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(final JSONObject response) throws Exception {

                // query_headers is cleared before refilling so its keys are not listed twice.
                query_headers.clear();
                List<String> field_names = new ArrayList<>();
                JSONArray array = response.getJSONArray("results");
                for (int i = 0; i < array.size(); i++) {
                    ReportField field = new ReportField();
                    field.setField(array.getJSONObject(i).getString("field"));
                    field.setField_name(array
                            .getJSONObject(i).getString("title"));
                    // getBoolean yields null when "hide" is absent; in that case setHide is
                    // skipped and the field keeps its default.
                    if (array.getJSONObject(i).getBoolean("hide") != null) {
                        field.setHide(array
                                .getJSONObject(i).getBoolean("hide"));
                    }
                    // Only displayable fields reach the label and query keys, while every field is
                    // kept in fields so the dialog can offer hidden ones too.
                    if (field.isDisplay()) {
                        field_names.add(field.getField_name());
                        query_headers.add(field.getField());
                    }

                    fields.add(field);
                }

                tv_fields.setText(TextUtils.join(",", field_names));

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onAuthFailure() {

            }
        });
    }


    /**
     * Each row shows a field's title and an icon chosen by isHide. A tap flips that flag and
     * redraws the list, but query_headers and the label change only when the dialog is confirmed.
     */
    private class FieldAdapter extends CommonAdapter<ReportField> {
        
        public FieldAdapter(Context context, int layoutId, List<ReportField> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ReportField item, final int position) {
            holder.setText(R.id.tv_name_itemsdr, item.getField_name());
            ImageView img = holder.getView(R.id.img_tag_itemsdr);
            if (item.isHide()) {
                img.setImageResource(R.mipmap.ic_action_05);
            } else {
                img.setImageResource(R.mipmap.ic_action_04);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's list is fields, so fields.get(position) is the same object as
                    // item.
                    fields.get(position).setHide(!item.isHide());
                    // fieldAdapter is the instance assigned when the dialog view was inflated.
                    fieldAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Bottom sheet listing the report fields. It is created once on first use and then reused, so
     * toggled flags persist between openings.
     */
    public class FieldDialog extends BottomBaseDialog<FieldDialog> {
        private RecyclerView fieldGrid;
        private Button btnConfirm;

        private FieldDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(context, R.layout.dialog_field_filter, null);
            fieldGrid = inflate.findViewById(R.id.rlv_dialog_r);
            btnConfirm = inflate.findViewById(R.id.btn_sb);
            fieldGrid.setLayoutManager(new LinearLayoutManager(context));
            // The adapter is created with the dialog's view; setUiBeforShow relies on it already
            // existing.
            fieldAdapter = new FieldAdapter(context, R.layout.item_select_r, fields);
            fieldGrid.setAdapter(fieldAdapter);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Redraws before showing, so rows reflect the current flags even if fields changed
            // since the dialog was built.
            fieldAdapter.notifyDataSetChanged();
            // Confirm rebuilds query_headers and the label from the current flags by the same rule
            // loadingData uses. Closing the sheet another way leaves both unchanged while any
            // toggled flags stay toggled.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> field_names = new ArrayList<>();
                    query_headers.clear();
                    for (ReportField field : fields) {
                        if (field.isDisplay()) {
                            field_names.add(field.getField_name());
                            query_headers.add(field.getField());
                        }
                    }

                    tv_fields.setText(TextUtils.join(",", field_names));
                    dismiss();
                }
            });
        }
    }


    @OnClick({R.id.lay_start_date, R.id.lay_end_date, R.id.lay_fields, R.id.bt_view_report, R.id.rb_self, R.id.rb_team_member})
    public void onViewClicked(View view) {

        // Dispatches on the clicked view's id: the two date rows open the picker, the field row
        // opens the dialog, the button opens the report, and the radio buttons switch tabs.
        switch (view.getId()) {
            case R.id.lay_start_date:
                showDateWidget(START_DATE_WIDGET);
                break;
            case R.id.lay_fields:

                // The dialog is built only on the first click and shown again on later clicks.
                if (fieldDialog == null) {
                    fieldDialog = new FieldDialog(context);
                }
                fieldDialog.show();
                break;
            case R.id.lay_end_date:
                showDateWidget(END_DATE_WIDGET);
                break;
            case R.id.bt_view_report:
                ViewReport();
                break;

            // Shows the self tab's date, field and button controls, hides the team list and
            // search, and swaps which underline is visible.
            case R.id.rb_self:
                selfPageItem(View.VISIBLE);
                teamPageItem(View.GONE);
                lineSelf.setVisibility(View.VISIBLE);
                lineTeam.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_team_member:
                teamPageItem(View.VISIBLE);
                selfPageItem(View.GONE);
                lineSelf.setVisibility(View.INVISIBLE);
                lineTeam.setVisibility(View.VISIBLE);
                // While the page is still 1, entering the team tab starts a refresh, and its
                // onRefresh callback loads the first page.
                if (teamPageNum == 1) {
                    refreshTeamMember.startRefresh();
                }
                refreshTeamMember.finishLoadmore();
                refreshTeamMember.finishRefreshing();
                break;
            default:

                break;
        }
    }


    /**
     * Sets up the team list with the shared employees list, the refresh callbacks and the search
     * key handler.
     */
    private void initTeamView() {
        teamMemberAdapter = new TeamMemberAdapter(context, R.layout.item_emplist, employees);



        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvTeamMember.setLayoutManager(layoutManager);
        rlvTeamMember.setItemAnimator(new DefaultItemAnimator());
        rlvTeamMember.setAdapter(teamMemberAdapter);

        // Refresh resets to page 1, so the response replaces the list; load-more moves to the next
        // page, so the response is appended.
        refreshTeamMember.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                teamPageNum = 1;
                loadingTeamMember();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                teamPageNum++;
                loadingTeamMember();
            }
        });

        etSearchEmp.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to the key-down of Enter makes one press trigger one search.
                // Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty or blank query only shows a hint toast. A non-empty one hides the
                    // keyboard and restarts from page 1 with the trimmed text.
                    if (TextUtils.isEmpty(etSearchEmp.getText().toString().trim())) {
                        LUtils.showToask(context, getResources().getString(R.string.contactPage_placeholder_employeeIDOrName));
                    } else {
                        hideSoftInput(context, etSearchEmp);
                        teamPageNum = 1;
                        loadingTeamMember();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends start and end as eight digits in yyyyMMdd form, so the first of a month ends in 01.
     * The employees value is read from preferences under "emp", and the field keys are joined with
     * commas.
     */
    public void ViewReport() {
        JSONObject params = new JSONObject();
        // A fixed locale keeps the formatted dates independent of the device's language settings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        params.put("start_date", formatter.format(start.getTime()));
        params.put("end_date", formatter.format(end.getTime()));
        params.put("employees", PreferencesUtils.getString("emp"));
        params.put("fields", TextUtils.join(",", query_headers));
        Intent intent = new Intent(context, ReportViewActivity.class);
        // The receiving activity gets all parameters as a single JSON string extra named "params".
        intent.putExtra("params", params.toJSONString());
        startActivity(intent);
    }

    /**
     * Each row shows the employee code, first name and photo. Glide shows the same fallback image
     * while loading and on failure.
     */
    private class TeamMemberAdapter extends CommonAdapter<EmployeeModel> {

        public TeamMemberAdapter(Context context, int layoutId, List<EmployeeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final EmployeeModel item, final int position) {

            holder.setText(R.id.tv_workno_iteme, item.getEmp_code());
            holder.setText(R.id.tv_name_iteme, item.getFirst_name());


            CircleImageView imgcHead = holder.getView(R.id.imgc_head_iteme);
            String photo = item.getPhoto();
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgcHead);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    // Passing the model itself as an extra compiles only because EmployeeModel is
                    // Parcelable or Serializable.
                    intent.putExtra("emp",item);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Applies one visibility value, such as View.GONE, to all self-tab controls at once.
     */
    private void selfPageItem(int b) {
        ll_view_btn.setVisibility(b);
        ll_filter.setVisibility(b);
        tv_start_date.setVisibility(b);
        tv_end_date.setVisibility(b);
        tv_fields.setVisibility(b);
    }

    private void teamPageItem(int b) {
        llScwu.setVisibility(b);
        teamMemberSearch.setVisibility(b);
        refreshTeamMember.setVisibility(b);
        rlvTeamMember.setVisibility(b);
    }

    /**
     * With no employees, the placeholder llScwu replaces the refresh layout and list; otherwise
     * the list is shown and the placeholder hidden.
     */
    private void teamPageSwitch() {
        if (employees.size() > 0) {
            refreshTeamMember.setVisibility(View.VISIBLE);
            rlvTeamMember.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshTeamMember.setVisibility(View.GONE);
            rlvTeamMember.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new picker on each call, limited to year, month and day with no cyclic scrolling.
     * The widget value decides which date it preselects and overwrites.
     */
    private void showDateWidget(final int widget) {
        //时间选择器-开始
        Calendar selectedDate = Calendar.getInstance();
        Calendar xstart = Calendar.getInstance();
        Calendar xend = Calendar.getInstance();

        // The current year is parsed as an integer so the range bounds can be computed from it.
        String nowTime = TimeUtils.getNowTime("yyyy");

        int startIndex = 5;
        int endIndex = 100;

        // selectable range: from five years back to a hundred years ahead
        xstart.set(Integer.parseInt(nowTime) - startIndex, 0, 1);
        // Calendar months are zero-based, so 0 here means January and both bounds fall on the
        // first of January.
        xend.set(Integer.parseInt(nowTime) + endIndex, 0, 1);

        // The picker opens on the date it will edit, or on today if that date is null.
        if (widget == START_DATE_WIDGET && start != null) {
            selectedDate.setTime(start);
        } else if (widget == END_DATE_WIDGET && end != null) {
            selectedDate.setTime(end);
        }


        // The listener only stores the chosen date into start or end. The label is updated by the
        // confirm button, not here.
        pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (widget == START_DATE_WIDGET) {
                    start = date;
                } else {
                    end = date;
                }
            }
        }).setContentSize(17).setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {

            @Override
            public void customLayout(View view) {

                FrameLayout tvCancle = view.findViewById(R.id.lay_cancle_dialog);
                FrameLayout tvConfim = view.findViewById(R.id.lay_ok_dialog);
                LinearLayout lay_split = view.findViewById(R.id.lay_split);
                lay_split.setVisibility(View.GONE);

                tvCancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });

                tvConfim.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // returnData fires the select listener, so it must run before start or end
                        // is read for the label; reversing the order would show the previous date.
                        pickerView.returnData();
                        if (widget == START_DATE_WIDGET) {
                            tv_start_date.setText(TimeUtils.getTimeOnlyDate(start));
                        } else {
                            tv_end_date.setText(TimeUtils.getTimeOnlyDate(end));
                        }
                        pickerView.dismiss();
                    }
                });

            }
        }).isDialog(false).setType(new boolean[]{true, true, true,  false, false, false}).
                setLabel("", "", "", "", "", "")
                .isCyclic(false).setDate(selectedDate).setRangDate(xstart, xend).
                        setDividerColor(Color.parseColor("#ECECEC")).build();


        if (pickerView != null) {
            pickerView.show();
        }
    }

    /**
     * Sends the page number, plus the trimmed search text as "employee" when it is not blank, and
     * fills employees from the response.
     */
    private void loadingTeamMember() {

        HashMap<String, String> params = new HashMap<>();

        params.put("page", Integer.toString(teamPageNum));

        if (!TextUtils.isEmpty(etSearchEmp.getText().toString().trim()))
            params.put("employee", etSearchEmp.getText().toString().trim());

        System.out.print(params);
        RESTService.getInstance(context).getTeamMember(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                JSONArray array = response.getJSONArray("results");
                // Page 1 replaces the list, and later pages extend it. For example, 10 rows from
                // page 1 and 6 from page 2 leave 16 rows.
                if (teamPageNum == 1) {
                    employees.clear();
                }
                for (int i = 0; i < array.size(); i++) {
                    EmployeeModel model = new EmployeeModel();
                    model.setId(array.getJSONObject(i).getInteger("id"));
                    model.setEmp_code(array
                            .getJSONObject(i).getString("emp_code"));
                    model.setFirst_name(array
                            .getJSONObject(i).getString("first_name"));
                    model.setEmail(array
                            .getJSONObject(i).getString("email"));
                    model.setPhoto(array
                            .getJSONObject(i).getString("photo"));

                    employees.add(model);
                }
                teamMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }

            // Switches between the list and the placeholder for the current employees, then stops
            // both refresh indicators. Any exception raised while doing so is printed instead of
            // propagating.
            @Override
            public void onFinish() {
                try {
                    teamPageSwitch();
                    refreshTeamMember.finishRefreshing();
                    refreshTeamMember.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
