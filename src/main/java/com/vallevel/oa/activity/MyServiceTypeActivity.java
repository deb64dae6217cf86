/*
 * Shows the repair categories and their fault types as one flat list and ticks the fault types the
 * worker already has. The ids from the "type" extra are read once in onCreate, and the list is
 * filled only when selectRepairLists answers with r equal to "0".
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallevel.oa.R;
import com.vallevel.oa.adapter.TypeAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.ServiceType;
import com.vallevel.oa.utils.OkHttpJsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 师傅的服务类型:报修大类为灰色标题行,其下的故障类型中,extra "type"(师傅已有的故障类型 id)里有的打勾。
 */
public class MyServiceTypeActivity extends AppCompatActivity {
    /**
     * Flat list shared with TypeAdapter: each category row is directly followed by its own fault
     * types.
     */
    private final ArrayList<ServiceType> mTypes = new ArrayList<>();
    private TypeAdapter mAdapter;
    private ArrayList<String> mOwnIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_service_type);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // May be null, in which case no fault type is ticked.
        mOwnIds = getIntent().getStringArrayListExtra("type");
        ListView listView = findViewById(R.id.lv_type);
        mAdapter = new TypeAdapter(mTypes, this);
        listView.setAdapter(mAdapter);
        ApiClient.selectRepairLists(this, 1, 1, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request, Response response) {
                // A null reply or any other r leaves the list empty.
                if (jsonObject != null && "0".equals(jsonObject.optString("r"))) {
                    parseData(jsonObject.optJSONArray("data"));
                }
            }
        });
    }

    private void parseData(JSONArray array) {
        // Clearing first makes a repeated response replace the list rather than append to it.
        mTypes.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            ServiceType type = ServiceType.parse(array.optJSONObject(i));
            if (type == null) {
                continue;
            }
            mTypes.add(type);
            // Only fault types get their selection set here; category rows keep whatever
            // ServiceType.parse gave them.
            if (type.getFaultTypeDtoList() != null) {
                for (ServiceType sub : type.getFaultTypeDtoList()) {
                    if (sub == null) {
                        continue;
                    }
                    // Example: with ids ["7"], only a fault type whose id equals "7" is ticked and
                    // every other one is cleared.
                    sub.setIsSelect(mOwnIds != null && mOwnIds.contains(sub.getId()));
                    mTypes.add(sub);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
