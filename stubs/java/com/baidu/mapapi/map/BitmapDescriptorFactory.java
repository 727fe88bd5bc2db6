// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory. Called from field initialisers, so it
// needs no Context and decodes nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
