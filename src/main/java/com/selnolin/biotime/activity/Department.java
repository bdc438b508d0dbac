/*
 * Fetches the department tree from the BioTimeAppDepartment SOAP endpoint, turns the JSON reply
 * into nested DepartMentM objects, flattens them into tree Nodes and shows them in a multi-level
 * checkable list. onCreate builds the view first, so getData's callback can refill mDatas and
 * rebuild the adapter. In that callback, getJsonData fills list_Father, getlistdatas walks it into
 * mDatas, and resetadapter redraws. Clicks can check every node or toggle a child-follow mode. The
 * confirm button posts the ids of the checked nodes as a DM_ID event and then closes the screen.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeRecyclerAdapter;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.DepartMentM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.treeView.SimpleTreeRecyclerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 首页 ： 汇报 ： 选择部门(树形很层级布局）
 */

public class Department extends BaseActivity {

    ImageView imgAllDm;
    LinearLayout layAllDm;
    LinearLayout laySdDm;
    RecyclerView rlvSd;
    ImageView imgSdDm;
    LinearLayout layOkSd;
    private Select_Adapter select_adapter;
    /**
     * State of the select-all toggle; each click flips it and writes the new value to every node.
     */
    private boolean isall = false;
    private boolean isChild = false; //是否选择子类
    /**
     * Backing list for Select_Adapter, whose click handler flips the isselect flag of the item at
     * the clicked position.
     */
    private List<DepartMentM> list_dm = new ArrayList<>();

    private TreeRecyclerAdapter mAdapter;
    /**
     * Flat list of tree nodes built from list_Father, depth-first with each parent before its
     * subdepartments; every adapter here is built over this list, and select-all writes into it.
     */
    protected List<Node> mDatas = new ArrayList<>();

    /**
     * Read from preferences in initView and passed to every SimpleTreeRecyclerAdapter built in
     * this class.
     */
    String str_language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depart_ment);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        changeTitle(getString(R.string.reportsPage_title_selectDepartment));
        rlvSd.setLayoutManager(new LinearLayoutManager(context));
        str_language = PreferencesUtils.getString("Language");
        // The first adapter is built over the still-empty mDatas; the tree appears only after
        // getData's callback calls resetadapter.
        mAdapter = new SimpleTreeRecyclerAdapter(rlvSd, context, mDatas, 0, R.mipmap.tree_ec,
                R.mipmap.tree_ex, str_language);
        rlvSd.setAdapter(mAdapter);
    }

    private void getData() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppDepartment/soap";
        SoapClient.ISoapUtilCallback callback = new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope soapEnvelope, String tag) throws Exception {
                LgU.d(result.toString());
                // An empty reply returns early and leaves the current tree as it is.
                if (TextUtils.isEmpty(result.toString())) {
                    return;
                }
                getJsonData(result.toString());
                // mDatas is cleared only after parsing, so flattening starts from an empty list; a
                // new adapter is then built over it.
                mDatas.clear();
                getlistdatas(list_Father);
                resetadapter();

            }

            @Override
            public void onFailure(Exception e, String TAG) {
                e.printStackTrace();
            }

            @Override
            public void onFinish(String response, String TAG) {
            }
        };

        // pull_department takes no parameters, so null is passed in their place.
        SoapUtil.getInstance(context).call(url, "pull_department", null, true, null, callback);


    }


    //-------------------- 递归转换为Node并添加到mDatas，供树形列表显示---------------------------
    private void getlistdatas(List<DepartMentM> list) {
        // Pre-order recursion: for a root R with subs S1 and S2, nodes come out as R, then S1 with
        // its own subs, then S2. Each Node takes code as its id, parent_id as its parent and name
        // as its label.
        for (int i = 0; i < list.size(); i++) {
            mDatas.add(new Node(list.get(i).getCode(), list.get(i).getParent_id(), list.get(i).getName()));
            List<DepartMentM> sub = list.get(i).getSubs();
            if (sub != null && sub.size() >= 0) {
                getlistdatas(sub);
            }
        }
    }

    //--------------- 解析请求到的string，得到顶层部门列表 ------
    private List<DepartMentM> list_Father = new ArrayList<>();

    private void getJsonData(String result) {
        //  创建解析对象
        try {
            // Throws JSONException when the reply is not a JSON array; it is caught below, and
            // list_Father keeps whatever it already held.
            JSONArray jsonarray = new JSONArray(result);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject obj = jsonarray.getJSONObject(i);
                if (obj != null) {
                    // Each top-level object becomes one DepartMentM, appended to the entries
                    // already in list_Father.
                    list_Father.add(getOnionData(obj));
                }
            }
            LgU.d("mother fuck code ==> " + list_Father.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 根据解析 json 数据转换成 目录 javabean 数据对象 并且递归
    private DepartMentM getOnionData(JSONObject obj) {
        DepartMentM departMentM = new DepartMentM();
        try {
            // Missing keys fall back to empty strings, so a department without parent_id gets an
            // empty parent in its Node.
            String str_parentId = obj.has("parent_id") ? obj.getString("parent_id") : "";
            String str_code = obj.has("code") ? obj.getString("code") : "";
            String str_name = obj.has("name") ? obj.getString("name") : "";
            departMentM.setParent_id(str_parentId);
            departMentM.setCode(str_code);
            departMentM.setName(str_name);

            if (obj.has("subs")) {
                JSONArray subJson = obj.getJSONArray("subs");// 嵌套解析对象数组
                List<DepartMentM> flowlist = new ArrayList<>();
                // Gson maps the subs array straight into DepartMentM objects, and those objects
                // are what getlistdatas later walks.
                flowlist = new Gson().fromJson(subJson.toString(), new TypeToken<List<DepartMentM>>() {
                }.getType());
                departMentM.setSubs(flowlist);
                for (int i = 0; i < subJson.length(); i++) {
                    JSONObject selObj = subJson.getJSONObject(i);
                    if (selObj != null) getOnionData(selObj);
                }
            }
        } catch (Exception e) {
            // Any parse failure is printed and swallowed, and the object is returned with whatever
            // fields were set before it.
            e.printStackTrace();
        }
        return departMentM;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_all_dm:
                // Select-all flips the shared flag, swaps the icon and writes the flag to each
                // node; a new adapter then shows the change.
                isall = !isall;
                imgAllDm.setImageResource(isall ? R.mipmap.ic_action_04 : R.mipmap.ic_action_05);
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setChecked(isall);
                }
                resetadapter();
                break;
            case R.id.lay_sd_dm:
                // Child-follow mode is applied through setChildFollow on a freshly built adapter,
                // which replaces the current one.
                isChild = !isChild;
                imgSdDm.setImageResource(isChild ? R.mipmap.ic_action_04 : R.mipmap.ic_action_05);
                mAdapter = new SimpleTreeRecyclerAdapter(rlvSd, context, mDatas, 0, R.mipmap.tree_ec,
                        R.mipmap.tree_ex, str_language);
                mAdapter.setChildFollow(isChild);
                rlvSd.setAdapter(mAdapter);
                break;
            case R.id.lay_ok_sd:
                StringBuilder stringBuilder = new StringBuilder();
                // The ids are read from the current adapter's nodes and joined with commas. For
                // checked ids 12 and 15 the builder holds "12,15," and the trailing comma is cut
                // to give "12,15".
                List<Node> listnodes = mAdapter.getAllNodes();
                for (int i = 0; i < listnodes.size(); i++) {
                    if (listnodes.get(i).isChecked()) {
                        stringBuilder.append(listnodes.get(i).getId() + ",");
                    }
                }
                String str_select = stringBuilder.toString();
                // With nothing checked, the string stays empty and is posted as it is, since
                // substring would fail on an empty string.
                if (!TextUtils.isEmpty(str_select)) {
                    str_select = str_select.substring(0, str_select.length() - 1);
                }
                EventBus.getDefault().post(new MessageEvent("DM_ID", str_select));
                finish();
                break;
        }
    }

    private void resetadapter() {
        // Every call builds a new adapter over mDatas and attaches it, rather than notifying the
        // existing one.
        mAdapter = new SimpleTreeRecyclerAdapter(rlvSd, context, mDatas, 0, R.mipmap.tree_ec,
                R.mipmap.tree_ex, str_language);
        rlvSd.setAdapter(mAdapter);
    }

    private class Select_Adapter extends CommonAdapter<DepartMentM> {

        public Select_Adapter(Context context, int layoutId, List<DepartMentM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final DepartMentM departMentM, final int position) {
            holder.setText(R.id.tv_name_itemsdr, departMentM.getName());
            ImageView img_tag = (ImageView) holder.getView(R.id.img_tag_itemsdr);
            if (departMentM.isselect()) {
                img_tag.setImageResource(R.mipmap.ic_action_04);
            } else {
                img_tag.setImageResource(R.mipmap.ic_action_05);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the item at this position in list_dm using the bound item's current
                    // flag, then redraws the whole list.
                    list_dm.get(position).setIsselect(!departMentM.isselect());
                    select_adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent messageEvent) {
    }
}
