// Stand-in for the Baidu Map SDK's MapPoi (a point of interest tapped on the map): type only;
// the stand-in map has no points of interest.
package com.baidu.mapapi.map;

public class MapPoi {
}
