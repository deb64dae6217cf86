/*
 * Plain holder for one iBeacon advertisement, with public mutable fields and a multi-line toString
 * for logging.
 */
package com.jallatro.base.thridparty.ble.model;

/**
 * 保存IBeacon信息
 *
 */
public class IBeaconInfo {
    public String name = null;
    public String mac = null;
    public String uuid = null;
    /**
     * Major and minor are Java shorts, so a 16-bit ID above 32767 cannot be held as a positive
     * value.
     */
    public short majorID = 0;
    public short minorID = 0;
    public int rssi = 0;
    public int txPower = 0;

    public IBeaconInfo(){}

    public IBeaconInfo(String name, String mac, String uuid, short majorID, short minorID, int rssi, int txPower) {
        this.name = name;
        this.mac = mac;
        this.uuid = uuid;
        this.majorID = majorID;
        this.minorID = minorID;
        this.rssi = rssi;
        this.txPower = txPower;
    }

    @Override
    public String toString(){
        String infoStr=
                "\nName    = " + this.name +
                        "\nMAC     = " + this.mac +
                        "\nUUID    = " + this.uuid +
                        "\nMajorID = " + this.majorID +
                        "\nMinorID = " + this.minorID +
                        "\nRSSI    = " + this.rssi +
                        "\nTxPower = " + this.txPower;
        return infoStr;
    }
}
