/*
 * Holds the charge data of a paid-service form attribute: a paid flag, lists of service and
 * material items, and a stored total fee. amountTotalPrice recomputes totalFee from the lists, and
 * toJsonStr and showTotalPrice read that stored value, so the total must be recomputed after the
 * lists change. toJsonStr turns the lists into JSON. The show methods build display strings in 元
 * by dividing summed useCount times price by 100. The Parcel constructor and writeToParcel move
 * all four fields in one fixed order.
 */
package com.framework.template.model.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueM implements AttrValue, ShowValueG, Parcelable {
    /**
     * Only the value 1 counts as paid; any other value makes toJsonStr emit empty item arrays and
     * the show methods return empty strings.
     */
    public int isPaidService;
    public ArrayList<ServiceItemV2> serviceItemV2s;         // 收费服务
    public ArrayList<MaterielItemV2> partsItemV2s;          // 用户物料
    /**
     * Sum of useCount times price in the items' own price units, not yet divided by 100; set by
     * amountTotalPrice and cleared by reset.
     */
    public double totalFee;                                 // 总费用

    public AttrValueM() {

    }

    // 转换为字符串
    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            JSONArray otherArray = new JSONArray();
            JSONArray serviceArray = new JSONArray();
            JSONArray partsArray = new JSONArray();

            /*
       服务项目
       */
            if (1 == isPaidService) {
                // Items with dataType 0 become full entries in serviceItem; any other dataType
                // becomes a type "1" entry in the shared other array, carrying only its name and
                // price.
                if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                    for (ServiceItemV2 s : serviceItemV2s) {
                        JSONObject tJsonObject = new JSONObject();

                        if (s.dataType == 0) {
                            tJsonObject.put("servicePaidId", s.servicePaidId);
                            tJsonObject.put("serviceName", s.serviceName);
                            tJsonObject.put("price", Long.toString(s.price));
                            tJsonObject.put("useCount", Float.toString(s.useCount));
                            tJsonObject.put("model", s.model);
                            tJsonObject.put("unit", s.unit);
                            tJsonObject.put("acctItemTypeId", s.acctItemTypeId);
                            tJsonObject.put("feeItemTypeId", s.feeItemTypeId);
                            tJsonObject.put("serviceNameDetail", s.serviceNameDetail);
                            serviceArray.put(tJsonObject);
                        } else {
                            tJsonObject.put("type", "1");
                            tJsonObject.put("msg", s.serviceName);
                            tJsonObject.put("price", Long.toString(s.price));
                            otherArray.put(tJsonObject);
                        }
                    }
                }

                /*
                用户物料
                 */
                if (partsItemV2s != null && partsItemV2s.size() > 0) {
                    for (MaterielItemV2 p : partsItemV2s) {
                        JSONObject tJsonObject = new JSONObject();

                        if (p.dataType == 0) {
                            tJsonObject.put("ugRelId", p.ugRelId);
                            tJsonObject.put("sgRelId", p.sgRelId);
                            tJsonObject.put("goodsName", p.goodsName);
                            tJsonObject.put("goodsBrand", p.goodsBrand);
                            tJsonObject.put("goodsModel", p.goodsModel);
                            tJsonObject.put("useCount", Float.toString(p.useCount));
                            tJsonObject.put("price", Long.toString(p.price));

                            // An empty or null unit falls back to 件, so every standard material
                            // entry carries a unit.
                            String unit = TextUtils.isEmpty(p.unit) ? "件" : p.unit;
                            tJsonObject.put("unit", unit);

                            // Only type 2 materials send their own verificationType; every other
                            // type is sent as "2".
                            if (2 == p.type) {
                                tJsonObject.put("verificationType", Integer.toString(p.verificationType));
                            } else {
                                tJsonObject.put("verificationType", "2");
                            }

                            tJsonObject.put("acctItemTypeId", p.acctItemTypeId);
                            tJsonObject.put("feeItemTypeId", p.feeItemTypeId);
                            tJsonObject.put("type", Integer.toString(p.type));

                            tJsonObject.put("goodsNameDetail", p.goodsNameDetail);

                            partsArray.put(tJsonObject);
                        } else {
                            // Non-standard materials share the other array with non-standard
                            // services, told apart by type "2" versus "1".
                            tJsonObject.put("type", "2");
                            tJsonObject.put("msg", p.goodsName);
                            tJsonObject.put("price", Long.toString(p.price));
                            otherArray.put(tJsonObject);
                        }
                    }
                }
            }

            // All three arrays are always present; they are empty when the service is not paid or
            // the lists are null.
            object.put("serviceItem", serviceArray);
            object.put("partsItem", partsArray);
            object.put("other", otherArray);

            // Sends the stored totalFee without the division by 100 used for display, or an empty
            // string when the flag is 0; call amountTotalPrice first so it matches the lists.
            object.put("totalFee", 0 == isPaidService ? "" : NumberOperUtils.formatDoubleNumber(totalFee));
            object.put("isPaidService", Long.toString(isPaidService));

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a put throws JSONException, so callers must handle null.
        return null;
    }

    // 显示服务内容
    @Override
    public String showContent() {
        // 1 有偿服务，0 免费服务
        if (1 == isPaidService) {
            // Sums useCount times price over every service whatever its dataType, then divides by
            // 100: items 2 x 150 and 1 x 50 give 350, so 3.5 is formatted and followed by 元.
            if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                double amountFee = 0; // 总金额
                for (int i = 0; i < serviceItemV2s.size(); i++) {
                    ServiceItemV2 serviceItem = serviceItemV2s.get(i);
                    amountFee += NumberOperUtils.mul(serviceItem.useCount, serviceItem.price);
                }

                double totalFee = amountFee / 100;

                return NumberOperUtils.formatDoubleNumber(totalFee) + "元";
            }
        }

        return "";
    }

    // 显示物料内容
    @Override
    public String showMaterielContent() {
        // 1 有偿服务，0 免费服务
        if (1 == isPaidService) {
            if (partsItemV2s != null && partsItemV2s.size() > 0) {
                double amountFee = 0; // 总金额
                for (int i = 0; i < partsItemV2s.size(); i++) {
                    MaterielItemV2 partsItem = partsItemV2s.get(i);
                    // Materials with verificationType 1 are left out, matching amountTotalPrice.
                    if (partsItem.verificationType != 1) {
                        amountFee += NumberOperUtils.mul(partsItem.useCount, partsItem.price);
                    }
                }

                double totalFee = amountFee / 100;

                return NumberOperUtils.formatDoubleNumber(totalFee) + "元";
            }
        }

        return "";
    }

    // 显示总费用
    @Override
    public String showTotalPrice() {
        if (1 == isPaidService) {
            // Reads the stored totalFee, so it is stale unless amountTotalPrice ran after the
            // lists last changed.
            return NumberOperUtils.formatDoubleNumber(totalFee / 100) + "元";
        }

        return "";
    }

    // 统计总费用
    public void amountTotalPrice() {
        // Zeroing first keeps repeated calls from accumulating; when the service is unpaid the
        // total stays 0.
        totalFee = 0;

        // With a service 2 x 150 and a material 1 x 50 of verificationType 1, totalFee becomes 300
        // because the material is skipped.
        if (1 == isPaidService) {
            // 计算服务费用支出
            if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                for (ServiceItemV2 item : serviceItemV2s) {
                    totalFee += NumberOperUtils.mul(item.useCount, item.price);
                }
            }

            // 计算物料费用支出，校验类物料除外
            if (partsItemV2s != null && partsItemV2s.size() > 0) {
                for (MaterielItemV2 item : partsItemV2s) {
                    if (item.verificationType != 1) {
                        totalFee += NumberOperUtils.mul(item.useCount, item.price);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the lists, not at isPaidService, so a paid value with no items counts as empty
     * and an unpaid value with items does not.
     */
    public boolean isEmpty() {
        if (serviceItemV2s != null && serviceItemV2s.size() > 0
                || partsItemV2s != null && partsItemV2s.size() > 0) {
            return false;
        }

        return true;
    }

    public void reset() {
        isPaidService = 0;
        if (serviceItemV2s != null) {
            // Clearing before dropping the reference also empties the list for any other holder of
            // the same ArrayList.
            serviceItemV2s.clear();
            serviceItemV2s = null;
        }
        if (partsItemV2s != null) {
            partsItemV2s.clear();
            partsItemV2s = null;
        }
        totalFee = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misreads every later field.
     */
    protected AttrValueM(Parcel in) {
        isPaidService = in.readInt();
        serviceItemV2s = in.createTypedArrayList(ServiceItemV2.CREATOR);
        partsItemV2s = in.createTypedArrayList(MaterielItemV2.CREATOR);
        totalFee = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isPaidService);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // lists survive the round trip.
        dest.writeTypedList(serviceItemV2s);
        dest.writeTypedList(partsItemV2s);
        dest.writeDouble(totalFee);
    }

    public static final Parcelable.Creator<AttrValueM> CREATOR = new Creator<AttrValueM>() {
        @Override
        public AttrValueM createFromParcel(Parcel in) {
            return new AttrValueM(in);
        }

        @Override
        public AttrValueM[] newArray(int size) {
            return new AttrValueM[size];
        }
    };
}
