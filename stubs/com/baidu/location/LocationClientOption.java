// Stand-in for the Baidu location SDK (a device): the options a LocationClient is given. The
// host's location service decides how a fix is made, so the options change nothing here.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }
}
