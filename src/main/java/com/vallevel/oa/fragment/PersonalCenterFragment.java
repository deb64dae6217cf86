/*
 * Shows the signed-in user's profile page. On every resume, and whenever the fragment is unhidden,
 * it posts the session's user id to a remote endpoint. A reply with code "0" fills in the name,
 * avatar, a 0–5 star rating, an authentication icon, and the counts of service types and areas.
 * The reply code also sets isClick, which gates three of the four menu rows: until such a reply
 * arrives, the account, service-type and service-area rows ignore taps. The id lists read from the
 * reply are passed to the type and area screens as intent extras.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.MyAccountActivity;
import com.vallevel.oa.activity.MyServiceAreaActivity;
import com.vallevel.oa.activity.MyServiceTypeActivity;
import com.vallevel.oa.activity.jwx.RepairOperationActivity;
import com.vallevel.oa.net.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment {

    private ImageView iv_header;
    private TextView tv_name;
    private ImageView iv_authen;
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    /**
     * Ids from the reply's "ownFaultTypes" array, kept as strings. Null until a reply carries a
     * non-empty array. Each later non-empty reply replaces it, while a missing or empty array
     * leaves the previous list in place.
     */
    private ArrayList<String> ownFaultTypesIds;
    /**
     * Ids from "ownProjects", filled under the same rules as ownFaultTypesIds.
     */
    private ArrayList<String> ownProjectsIds;
    private TextView tv_type;
    private TextView tv_area;
    /**
     * True only while the most recent reply had r equal to "0". Every other reply code sets it
     * back to false, so the gated rows stop responding.
     */
    private boolean isClick = false;

    @Override
    public void initContentView(View root) {
        RelativeLayout titleLayout = (RelativeLayout) root.findViewById(R.id.title_bar);
        TextView title  = (TextView) titleLayout.findViewById(R.id.title);
        title.setText("个人中心");

        this.iv_header = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_header);
        this.tv_name = (TextView) root.findViewById(com.vallevel.oa.R.id.tv_name);
        // Shows the session's name at once so the header is not blank while the request runs.
        // parseData later overwrites it with the server's name.
        tv_name.setText(Session.getInstance().getUserName());
        this.iv_authen = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_authen);
        this.tv_area = (TextView) root.findViewById(com.vallevel.oa.R.id.tv_area);
        this.tv_type = (TextView) root.findViewById(com.vallevel.oa.R.id.tv_type);
        this.iv_star1 = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_star1);
        this.iv_star2 = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_star2);
        this.iv_star3 = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_star3);
        this.iv_star4 = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_star4);
        this.iv_star5 = (ImageView) root.findViewById(com.vallevel.oa.R.id.iv_star5);

        LinearLayout ll_account = (LinearLayout) root.findViewById(com.vallevel.oa.R.id.ll_account);
        LinearLayout ll_service_type = (LinearLayout) root.findViewById(com.vallevel.oa.R.id.ll_service_type);
        LinearLayout ll_service_area = (LinearLayout) root.findViewById(com.vallevel.oa.R.id.ll_service_area);

        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClick){
                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClick){
                    Intent intent = new Intent(getActivity(), MyServiceTypeActivity.class);
                    // Sends whatever list the last non-empty reply stored, under the key "type".
                    intent.putStringArrayListExtra("type",ownFaultTypesIds);
                    startActivity(intent);
                }
            }
        });

        ll_service_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClick){
                    Intent intent = new Intent(getActivity(), MyServiceAreaActivity.class);
                    // Sends the project id list under the key "area", built the same way as the
                    // type list.
                    intent.putStringArrayListExtra("area",ownProjectsIds);
                    startActivity(intent);
                }

            }
        });
        // This row is not gated by isClick, so it opens even before profile data has loaded.
        root.findViewById(com.vallevel.oa.R.id.ll_operation).setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), RepairOperationActivity.class);
            startActivity(intent);
        });
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void initData() {
        super.initData();
    }

    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Builds a body of the form {"userId": <session id>} and posts it. The callback then branches
     * on the reply's "r" field and shows the reply's "m" text as a toast on any non-zero code.
     */
    private void getUserInfo() {
        JSONObject params = new JSONObject();
        Session mSession = Session.getInstance();
        try {
            // put can throw JSONException. If it does, the catch below logs it and no request is
            // sent.
            params.put("userId", mSession.getUserId());
            NetworkUtils.httpPost(getActivity(), "https://service.example/api/jwx/master/retrieveMaster",
                    params, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject json) {
                            String r = json.optString("r");
                            String m = json.optString("m");
                            // "0" means success. "3" and every other code are handled the same
                            // way: rows disabled and the message toasted.
                            if ("0".equals(r)) {
                                isClick = true;
                                parseData(json);
                            } else if ("3".equals(r)) {
                                isClick = false;
                                Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
                            } else {
                                isClick = false;
                                Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }

    }

    /**
     * Reads the reply's "data" object and updates the header, stars, authentication icon and the
     * two id lists. Fields other than name, headPortrait, grade, isAuth and the two arrays are
     * read but not shown.
     */
    private void parseData(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        String name = data.optString("name");
        this.tv_name.setText(name);
        String image = data.optString("headPortrait");
        NetworkUtils.loadImage(getActivity(), iv_header, image);
        String phone = data.optString("phone");
        String grade = data.optString("grade");
        // The grade is read as a double, defaulting to 0, and floored. For example 4.7 becomes 4
        // stars, and a missing grade becomes 0 with all stars hidden.
        changeUI((int)Math.floor(data.optDouble("grade", 0)));
        String isWork = data.optString("isWork");
        String origin = data.optString("origin");
        String userId = data.optString("userId");
        String isAuth = data.optString("isAuth");
        // Only the exact string "1" shows the authenticated icon; any other value or a missing
        // field shows the other icon.
        if("1".equals(isAuth)){
            iv_authen.setImageResource(com.vallevel.oa.R.drawable.jwx_ico_authen);
        }else{
            iv_authen.setImageResource(com.vallevel.oa.R.drawable.jwx_ico_authenno);
        }
        JSONArray ownFaultTypes = data.optJSONArray("ownFaultTypes");
        JSONArray ownProjects = data.optJSONArray("ownProjects");
        // The count shown is the array length, inserted into a format string. If the array is
        // missing or empty, both the text and the stored list keep their earlier values.
        if(ownFaultTypes!=null && ownFaultTypes.length()!=0){
            this.tv_type.setText(getActivity().getString(com.vallevel.oa.R.string.select_type,ownFaultTypes.length()));
            ownFaultTypesIds = new ArrayList<>();
            for(int i = 0;i<ownFaultTypes.length();i++){
                try {
                    // Each element is turned into a string through toString, so a numeric id such
                    // as 12 is stored as "12".
                    String code = ownFaultTypes.get(i).toString();
                    ownFaultTypesIds.add(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ownProjects!=null && ownProjects.length()!=0){
            this.tv_area.setText(getActivity().getString(com.vallevel.oa.R.string.select_area,ownProjects.length()));
            ownProjectsIds = new ArrayList<>();
            for(int i = 0;i<ownProjects.length();i++){
                try {
                    String code = ownProjects.get(i).toString();
                    ownProjectsIds.add(code);
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the first grade stars and hides the rest with GONE. Any value outside 1–5, such as 0,
     * -1 or 6, hides all five.
     */
    private void changeUI(int grade) {
        if(grade==5){
            this.iv_star1.setVisibility(View.VISIBLE);
            this.iv_star2.setVisibility(View.VISIBLE);
            this.iv_star3.setVisibility(View.VISIBLE);
            this.iv_star4.setVisibility(View.VISIBLE);
            this.iv_star5.setVisibility(View.VISIBLE);
        }else if(grade == 4){
            this.iv_star1.setVisibility(View.VISIBLE);
            this.iv_star2.setVisibility(View.VISIBLE);
            this.iv_star3.setVisibility(View.VISIBLE);
            this.iv_star4.setVisibility(View.VISIBLE);
            this.iv_star5.setVisibility(View.GONE);
        }else if(grade == 3){
            this.iv_star1.setVisibility(View.VISIBLE);
            this.iv_star2.setVisibility(View.VISIBLE);
            this.iv_star3.setVisibility(View.VISIBLE);
            this.iv_star4.setVisibility(View.GONE);
            this.iv_star5.setVisibility(View.GONE);
        }else if(grade == 2){
            this.iv_star1.setVisibility(View.VISIBLE);
            this.iv_star2.setVisibility(View.VISIBLE);
            this.iv_star3.setVisibility(View.GONE);
            this.iv_star4.setVisibility(View.GONE);
            this.iv_star5.setVisibility(View.GONE);
        }else if(grade == 1){
            this.iv_star1.setVisibility(View.VISIBLE);
            this.iv_star2.setVisibility(View.GONE);
            this.iv_star3.setVisibility(View.GONE);
            this.iv_star4.setVisibility(View.GONE);
            this.iv_star5.setVisibility(View.GONE);
        }else{
            this.iv_star1.setVisibility(View.GONE);
            this.iv_star2.setVisibility(View.GONE);
            this.iv_star3.setVisibility(View.GONE);
            this.iv_star4.setVisibility(View.GONE);
            this.iv_star5.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentView() {
        return com.vallevel.oa.R.layout.activity_personal_center;
    }
}
