package com.jallatro.order.module.device.model;

import java.io.Serializable;

/**
 * Passed whole through fragment arguments, which is why it is Serializable.
 */
public class DeviceInfo implements Serializable {
    public String equipmentDtInstId;

    public String equipmentInstId;//设备实例id
    public String code;//条形码
    public String typeName;//类型名称
    public String name;//设备名称
    /**
     * The detail fragments pick a status image for 1–4 only, and 4 also hides the bottom buttons.
     */
    public int equipmentInstStatus;//状态（预览用）
    public int checkType;//设备巡检方式 1.蓝牙 2.二维码 3.密保 4.NFC 5.NFC转蓝牙
    public int checkFlag;
    public String checkTime;
    public String organName;//部门
    public String address;//地址
    public String equipmentTypeCode;//设备类型
    public String modelId;//设备型号
    public String equipmentFactory;//供应商
    public String factoryDate;//出产日期
    public String remark;//备注

    public String minor;//二级蓝牙
    public String major;//uuid
    public String mac;

    public String orderId;//关联的工单

    public String crtTime;//创建时间
    public String supplierName;//供应商
    public String price;//设备原价
    public String brandName;//品牌
    public int photoFlag;//图片

    public String upEquipmentInstId;//上级设备实例id
    public int floor;//楼层
    /**
     * On the device screen only "1000", "2000" or "3000" show the meter-reading button. An empty
     * value leaves the button unchanged.
     */
    public String innerEquipmentId;//设备机种Id
    public int buildId;//楼栋id
    public int unitId;//单元id
    public int houseId;//房屋id
    public String dealTime;//操作时间

    public String planDetailId;
    public int batchFlag;
    public int detailDelFlag;//单设备完成

    /**
     * The detail fragments treat any non-zero value as present.
     */
    public int dtType1000;//是否有 1000巡检项
    public int dtType2000;//是否有 2000保养项
    public int dtType3000;//是否有 3000抄表项


    public boolean hasChoosed;//临时使用

    public int isFailUpload;//本次保养上传失败


    /**
     * Cases mix QuickCheckType constants and literals to cover 0–5. Value 0 (MIXING) and anything
     * outside 0–5, including NO (-1), return "无".
     */
    public String getCheckType() {
        String type = "";
        switch (this.checkType) {
            case QuickCheckType.MIXING:
                type = "无";
                break;
            case 1:
                type = "蓝牙";
                break;
            case QuickCheckType.QRCODE:
                type = "二维码";
                break;
            case 3:
                type = "密保";
                break;
            case QuickCheckType.NFC:
                type = "NFC";
                break;
            case 5:
                type = "NFC转蓝牙";
                break;
            default:
                type = "无";
                break;
        }
        return type;
    }

}
