// Stand-in for the Baidu location SDK (com.baidu.location); GPS is a device, fixes come from Android's LocationManager.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): hears each position fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
