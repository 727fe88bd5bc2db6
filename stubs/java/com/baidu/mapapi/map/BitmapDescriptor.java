// Stand-in for the Baidu Map SDK's BitmapDescriptor (a marker image; the stand-in map draws none).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
