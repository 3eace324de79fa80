// Stand-in for the AMap search server's data (com.amap.api.services; not a class of the SDK): the place list
// core/places.json, read from the classpath (or from the source tree), that Inputtips answers from.
package com.amap.api.services.core;


import com.amap.api.services.help.Tip;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {
    private static final String SOURCE_FILE = "stubs/com/amap/api/services/core/places.json";
    private static List<Place> sPlaces;

    public static class Place {
        public String id;
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public String adcode;
        public double lat;
        public double lng;

        public Tip toTip() {
            Tip tip = new Tip();
            tip.setID(id);
            tip.setName(name);
            tip.setAddress(address);
            tip.setDistrict(province + city + district);
            tip.setAdcode(adcode);
            tip.setPostion(new LatLonPoint(lat, lng));
            return tip;
        }
    }

    private static class Book {
        List<Place> places;
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            Book book = null;
            try (InputStream in = open()) {
                if (in != null) {
                    book = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Book.class);
                }
            } catch (IOException ignored) {
                // no list: every search finds nothing
            }
            sPlaces = book == null || book.places == null ? new ArrayList<Place>() : book.places;
        }
        return Collections.unmodifiableList(sPlaces);
    }

    private static InputStream open() throws IOException {
        InputStream in = StandInPlaces.class.getResourceAsStream("places.json");
        if (in != null) {
            return in;
        }
        File file = new File(SOURCE_FILE);
        return file.isFile() ? new FileInputStream(file) : null;
    }

    /** Places whose name, address or district contains keyword (any, when empty). */
    public static List<Place> find(String keyword) {
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            String text = (place.name + " " + place.address + " " + place.province + place.city + place.district)
                    .toLowerCase(Locale.ROOT);
            if (key.isEmpty() || text.contains(key)) {
                found.add(place);
            }
        }
        return found;
    }
}
