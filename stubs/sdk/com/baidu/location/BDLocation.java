// Stand-in for the Baidu location SDK (BDLocation): one location result, filled by LocationClient
// from the platform's Geocoder address; the fields stay null when there is none.
package com.baidu.location;

public class BDLocation {
    String addrStr;
    String province;
    String city;
    String district;

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
