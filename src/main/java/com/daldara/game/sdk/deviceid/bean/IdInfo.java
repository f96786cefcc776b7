/*
 * Carries the device ids the lookup filled in. Only requested and OAID can be read back; the other
 * ids appear only in toString.
 */
package com.daldara.game.sdk.deviceid.bean;

/**
 * The device ids that IDHelper collects, and whether the lookup has run.
 */
public class IdInfo {
    /**
     * False until setRequested(true); ids still null then were simply never set.
     */
    private boolean requested;
    private String OAID;
    private String AAID;
    private String VAID;
    private String ADID;
    private String IMEI;
    private String GUID;
    private String DRMID;
    private String FAKID;

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public void setADID(String ADID) {
        this.ADID = ADID;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public void setDRMID(String DRMID) {
        this.DRMID = DRMID;
    }

    public void setFAKID(String FAKID) {
        this.FAKID = FAKID;
    }

    @Override
    public String toString() {
        // Prints every field, with null shown as "null". A fresh instance gives
        // "IdInfo{requested=false, OAID=null, …}".
        return "IdInfo{requested=" + requested + ", OAID=" + OAID + ", AAID=" + AAID + ", VAID=" + VAID
                + ", ADID=" + ADID + ", IMEI=" + IMEI + ", GUID=" + GUID + ", DRMID=" + DRMID + ", FAKID=" + FAKID + "}";
    }
}
