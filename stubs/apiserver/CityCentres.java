/*
 * Part of the API server stand-in (see ApiServer): the centre of each city the shops and services are in, where
 * BrowseArea places them. The map SDK stand-in's GeoCoder, standing for the map service's geocoding, finds a city
 * at the same centre.
 */
package apiserver;

import java.util.HashMap;
import java.util.Map;

public final class CityCentres {
    /** Latitude, longitude and the city's id in the app's address.db, by its name. */
    private static final Map<String, double[]> CITIES = new HashMap<>();

    static {
        CITIES.put("深圳市", new double[]{22.543, 114.058, 18});
        CITIES.put("上海市", new double[]{31.230, 121.474, 9});
        CITIES.put("北京市", new double[]{39.904, 116.407, 3});
        CITIES.put("杭州市", new double[]{30.274, 120.155, 23});
    }

    private CityCentres() {
    }

    /** The city's latitude, longitude and id, or null for a city none of them is in. */
    public static double[] of(String city) {
        return CITIES.get(city);
    }
}
