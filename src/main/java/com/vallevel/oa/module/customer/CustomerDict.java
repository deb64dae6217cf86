/*
 * Holds one shared cache of customer lookup dictionaries, each a type code with its list of
 * code/text items, and answers lookups and picker dialogs from it. Callers start a batch request
 * through init, or through a lookup made while the cache is empty. The asynchronous callback fills
 * mDicts. getTypeDictList reads that list, and getDict, getDictText and showDictListDialog all
 * build on it. Until a response has been stored, every lookup yields null, an empty string or a
 * null selection.
 */
package com.vallevel.oa.module.customer;

import android.app.Activity;
import android.content.DialogInterface;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.module.customer.data.Dict;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDict {


    /**
     * Lazily created by getInstance and cleared by detach; the next getInstance after detach
     * builds a fresh instance with an empty cache.
     */
    private static CustomerDict mInstance;
    /**
     * Replaced as a whole by each successful response; stays null until the first one arrives.
     */
    private ArrayList<Dict> mDicts;

    public static final String CUSTOMER_ATTRIBUTE = "customer_attribute";
    public static final String CUSTOMER_LEVEL = "customer_level";
    public static final String CUSTOMER_COMMUNITY = "community_participation";
    public static final String CUSTOMER_CARD = "idCardType";
    public static final String CUSTOMER_MARITAL = "maritalStatus";
    public static final String CUSTOMER_NATION = "ethnicity";
    public static final String CUSTOMER_OCCUPATION = "industry";
    public static final String CUSTOMER_GENDER = "sex";

    /**
     * The type codes sent in every batch query, and the only keys getTypeDictList will answer; any
     * other key gives null and never starts a request.
     */
    public static final String[] CUSTOMER_KEY = new String[]{
            CUSTOMER_ATTRIBUTE,
            CUSTOMER_LEVEL,
            CUSTOMER_COMMUNITY,
            CUSTOMER_CARD,
            CUSTOMER_MARITAL,
            CUSTOMER_NATION,
            CUSTOMER_OCCUPATION,
            CUSTOMER_GENDER
    };


    private CustomerDict() {

    }

    public static CustomerDict getInstance() {
        if (mInstance == null) {
            synchronized (CustomerDict.class) {
                if (mInstance == null) {
                    mInstance = new CustomerDict();
                    return mInstance;
                }

            }
        }
        return mInstance;
    }


    public void init() {
        queryDict();
    }

    /**
     * Returns the items for one dictionary type by scanning the cached Dict list for a matching
     * type code.
     */
    public List<Dict.DictItem> getTypeDictList(String key) {
        boolean needRequest = false;
        for (String k : CUSTOMER_KEY) {
            if (k.equals(key)) {
                needRequest = true;
                break;
            }
        }

        if (needRequest) {
            // An empty cache starts a fetch but still returns null, so a lookup made before the
            // response lands comes back empty. A loaded cache with no matching type also returns
            // null, without refetching.
            if (mDicts != null && mDicts.size() != 0) {
                for (Dict dict : mDicts) {
                    if (dict.getDictTypeCode().equals(key)) {
                        return dict.getDictViewList();
                    }
                }
            } else {
                queryDict();
            }
        }
        return null;
    }

    /**
     * Picks one item for the given type: a single item is chosen at once without a dialog, several
     * open a menu, and none passes null to the listener.
     */
    public void showDictListDialog(Activity activity, String key, OnSelectedListener l) {
        List<Dict.DictItem> dictList = getInstance().getTypeDictList(key);
        if (dictList != null && dictList.size() > 0) {
            if (dictList.size() == 1) {
                if (l != null) {
                    l.selected(dictList.get(0));
                }
            } else {
                // The menu labels keep the order of dictList, so the clicked index which selects
                // the matching item; for example, choosing the second label passes
                // dictList.get(1).
                List<String> itemList = Stream.of(dictList).map(Dict.DictItem::getText).collect(Collectors.toList());
                MenuDialogUtil.showDialog(activity,
                        itemList.toArray(new String[itemList.size()]),
                        (DialogInterface dialog, int which) -> {
                            if (l != null) {
                                l.selected(dictList.get(which));
                            }
                        });
            }
        } else {
            if (l != null) l.selected(null);
        }
    }

    /**
     * Returns "" instead of null when the type is unknown, the cache is still empty, or no item
     * has this code.
     */
    public String getDictText(String key, String code) {
        Dict.DictItem dictItem = getDict(key, code);
        if (dictItem != null) {
            return dictItem.getText();
        }
        return "";
    }


    /**
     * Linear scan of the type's items for an exact code match; the first match wins if codes
     * repeat.
     */
    public Dict.DictItem getDict(String key, String code) {

        List<Dict.DictItem> dictList = getTypeDictList(key);
        if (dictList != null) {
            for (Dict.DictItem d : dictList) {
                // The comparison is made on the item's code, so a null code argument only yields
                // no match, but an item whose own code is null would throw here.
                if (d.getCode().equals(code)) {
                    return d;
                }
            }
        }
        return null;

    }

    /**
     * Posts a JSON body of the form {"typeCode": [all CUSTOMER_KEY values]} so that every
     * dictionary type is loaded in one call.
     */
    private void queryDict() {
        String url = "https://m.app.example/hw/soi/api/v1/sysDict/find/dict/batch/query";
        JSONObject jsonParams = new JSONObject();

        JSONArray array = new JSONArray();
        for (int i = 0; i < CUSTOMER_KEY.length; i++)
            array.put(CUSTOMER_KEY[i]);

        try {
        jsonParams.put("typeCode", array);
        }catch (Exception e){
            e.printStackTrace();
        }


        OkHttpUtils
                .post(url)
                .tag(AppContext.getAppContext())
                .postJson(jsonParams.toString())
                .execute(new OkHttpJsonCallback() {


                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response) {

                        // Only a response whose stateCode equals this exact value updates the
                        // cache; any other response, and any error in onJsonError, leaves mDicts
                        // as it was.
                        if (json.optString("stateCode").equals("jb_000000")) {

                            try {
                                JSONArray dataArray = json.getJSONArray("data");


                                // Gson maps the "data" array straight into Dict objects, so the
                                // JSON field names must line up with Dict's fields.
                                mDicts = new Gson().fromJson(dataArray.toString(), new TypeToken<List<Dict>>() {
                                }.getType());

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {

                    }


                });

    }



    public interface OnSelectedListener {
        void selected(Dict.DictItem item);
    }

	/**
	 * Drops only the static reference; callers already holding the old instance keep using its
	 * cache.
	 */
	public void detach(){
    	mInstance=null;
	}

}
