/*
 * Lets the current user choose which service areas they take orders in, with an optional list of
 * already chosen ids passed in the "area" extra. After the layout loads, it fetches the full area
 * list, marks any pre-chosen ids as selected and shows the list with checkboxes. Row taps flip
 * each area's isSelect flag. The commit button posts the selected ids and closes the screen when
 * the reply's "r" is "0".
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.adapter.AreaAdapter;
import com.vallevel.oa.bean.ServiceArea;
import com.vallevel.oa.net.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceAreaActivity extends BaseActivity {
    /**
     * Ids chosen earlier, read from the starting Intent. May be null if the extra is absent.
     */
    private ArrayList<String> ids;
    private ListView listView;
    private ArrayList<ServiceArea> listServiceArea;
    private AreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_area);
        ids = getIntent().getStringArrayListExtra("area");
        initView();
        getServiceArea();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        RelativeLayout rlTitleBar = (RelativeLayout) this
                .findViewById(com.framework.form.R.id.title_bar);
        TextView title = (TextView) rlTitleBar.findViewById(R.id.btn_title);
        TextView tvCommit = (TextView) rlTitleBar.findViewById(R.id.tv_commit);
        tvCommit.setVisibility(View.VISIBLE);
        title.setText("选择接单区域");
        // Collects selected ids in list order from the model flags, not from the list view's
        // checked-item state.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray selectIds = new JSONArray();
                for (int i = 0; i < listServiceArea.size(); i++) {
                    if (listServiceArea.get(i).getIsSelect()) {
                        selectIds.put(listServiceArea.get(i).getId());
                    }
                }
                submitSelectArea(selectIds);
            }
        });
        listView = findViewById(R.id.lv_area);
        listServiceArea = new ArrayList<>();
        adapter = new AreaAdapter(listServiceArea, this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Toggles the row's checkbox and copies the result into the model, so commit reads the
        // choice and it survives row recycling.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceArea serviceArea =(ServiceArea) parent.getAdapter().getItem(position);
                AreaAdapter.Holder holder = (AreaAdapter.Holder) view.getTag();
                holder.cb_select.toggle();
                serviceArea.setIsSelect(holder.cb_select.isChecked());
            }
        });
    }

    /**
     * 获取区域
     */
    private void getServiceArea() {
        JSONObject jo = new JSONObject();
        Session user = Session.getInstance();
        try {
            jo.put("userId", user.getUserId());
            NetworkUtils.httpPost(this, "https://jcp.company.example/api/jwx/project/retrieveProjectes", jo, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject tweet) {
                    // "0" parses and shows the areas, and "1" shows the server message. Any other
                    // value does nothing.
                    String r = tweet.optString("r");
                    String m = tweet.optString("m");
                    if ("0".equals(r)) {
                        parseData(tweet);
                    } else if ("1".equals(r)) {
                        toast(m, Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }
    /**
     * 提交区域
     */
    private void submitSelectArea(JSONArray selectIds){
        JSONObject jo = new JSONObject();
        Session user = Session.getInstance();
        try {
            jo.put("userId", user.getUserId());
            // An empty array is still sent when nothing is selected.
            jo.putOpt("serviceProjectIds",selectIds);

            NetworkUtils.httpPost(this, "https://jcp.company.example/api/jwx/master/setMasterArea", jo, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject tweet) {
                    String r = tweet.optString("r");
                    String m = tweet.optString("m");

                    // The server message is shown for every reply, but only "r" equal to "0"
                    // closes the screen.
                    toast(m, Toast.LENGTH_SHORT);
                    if ("0".equals(r)) {
                        finish();
                    } else if ("1".equals(r)) {

                    }
                }
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Appends areas to the adapter's list. A missing or empty "data" array returns before any
     * refresh, leaving the list empty.
     */
    private void parseData(JSONObject data) {
        JSONArray array = data.optJSONArray("data");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            ServiceArea area = ServiceArea.parse(jo);
            listServiceArea.add(area);
        }
        setSelectState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only sets flags to true and never clears them. Ids with no matching area, or given twice,
     * have no further effect.
     */
    private void setSelectState() {
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                for (int j = 0; j < listServiceArea.size(); j++) {
                    ServiceArea area = listServiceArea.get(j);
                    if(id.equals(area.getId())){
                        area.setIsSelect(true);
                    }
                }
            }
        }
    }
}
