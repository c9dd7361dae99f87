/*
 * Computes the great-circle distance in metres between two longitude/latitude points in degrees.
 */
package com.talvazo.ktv.util;

public class LatLonUtil {

    private static double EARTH_RADIUS = 6378137.0;//赤道半径(单位m)

    //用给的经纬度计算两个地点之间的直线距离
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);

        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);

        // Haversine formula on the equatorial radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));

        s = s * EARTH_RADIUS;//地球半径
        // Rounds to four decimal places, for example 1234.56789 to 1234.5679 metres.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
