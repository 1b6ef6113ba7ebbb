// Stand-in for the Baidu location SDK (com.baidu.location); GPS is a device, fixes come from Android's LocationManager.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix delivered by
 * {@link LocationClient}. GPS is a device; the fix comes from Android's LocationManager.
 */
public class BDLocation {

    /** Fix from GPS (the real SDK's TypeGpsLocation). */
    public static final int TypeGpsLocation = 61;
    /** No fix could be made (the real SDK's TypeCriteriaException). */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network (the real SDK's TypeNetWorkLocation). */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String addrStr;

    BDLocation(int locType, String addrStr) {
        this.locType = locType;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    /** The address of the fix (from Android's Geocoder, else "latitude,longitude"); null without a fix. */
    public String getAddrStr() {
        return addrStr;
    }
}
