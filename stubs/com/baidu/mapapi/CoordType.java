// Stand-in for the Baidu map SDK: the coordinate system the app selects.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
