// Stand-in for the Baidu location SDK's BDLocationListener: the location callbacks.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
