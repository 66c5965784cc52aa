package com.norreza.employer.android.city;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norreza.employer.android.listener.OnCompleteListener;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Alphabetical list of all cities (the cities of every province in the city database), grouped by
 * the first letter of their pinyin. loadCities reads the database off the main thread and then
 * calls every registered OnCompleteListener on the main thread; the getters return the last load.
 * getPositions holds the start index of each letter in getCities, in the order of getSections, and
 * getIndexer maps each letter to that index.
 */
public class CityListManager {

    private static CityListManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    private ExecutorService executor;

    private List<City> cities = new ArrayList<>();
    private List<String> sections = new ArrayList<>();
    private Map<String, List<City>> cityMap = new HashMap<>();
    private List<Integer> positions = new ArrayList<>();
    private Map<String, Integer> indexer = new HashMap<>();

    private CityListManager() {
    }

    public static synchronized CityListManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityListManager();
        }
        return instance;
    }

    public void addListener(OnCompleteListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnCompleteListener listener) {
        listeners.remove(listener);
    }

    public void loadCities() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<City> all = new ArrayList<>();
                try {
                    CityDB cityDB = BaseApplication.getInstance().getCityDB();
                    cityDB.getProvince(1);
                    for (ArrayList<City> provinceCities : cityDB.getAllcity()) {
                        all.addAll(provinceCities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                group(all);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnCompleteListener listener : new ArrayList<>(listeners)) {
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }

    private synchronized void group(List<City> all) {
        Collections.sort(all, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return letterOf(a).equals(letterOf(b))
                        ? nonNull(a.getPinyin()).compareToIgnoreCase(nonNull(b.getPinyin()))
                        : letterOf(a).compareTo(letterOf(b));
            }
        });
        Map<String, List<City>> groups = new LinkedHashMap<>();
        for (City city : all) {
            String letter = letterOf(city);
            List<City> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(city);
        }
        List<City> sorted = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        Map<String, Integer> index = new HashMap<>();
        for (Map.Entry<String, List<City>> entry : groups.entrySet()) {
            keys.add(entry.getKey());
            starts.add(sorted.size());
            index.put(entry.getKey(), sorted.size());
            sorted.addAll(entry.getValue());
        }
        cities = sorted;
        sections = keys;
        cityMap = groups;
        positions = starts;
        indexer = index;
    }

    /** Upper-case first letter of the city's pinyin initials, "#" when there is none. */
    private static String letterOf(City city) {
        String letter = nonNull(city.getFristPY());
        if (letter.isEmpty()) {
            letter = nonNull(city.getPinyin());
        }
        return letter.isEmpty() ? "#" : letter.substring(0, 1).toUpperCase();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public synchronized List<City> getCities() {
        return cities;
    }

    public synchronized List<String> getSections() {
        return sections;
    }

    public synchronized Map<String, List<City>> getCityMap() {
        return cityMap;
    }

    public synchronized List<Integer> getPositions() {
        return positions;
    }

    public synchronized Map<String, Integer> getIndexer() {
        return indexer;
    }
}
