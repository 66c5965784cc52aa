// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation), which Maven Central does not
// serve: one location fix.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getAddrStr() {
        return addrStr;
    }

    /** Sets the address parts; the full address joins those that are given. */
    public void setAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, district}) {
            if (part != null) builder.append(part);
        }
        this.addrStr = builder.length() == 0 ? null : builder.toString();
    }
}
