package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A recently chosen city, stored through LitePal (one column per field).
 */
public class HistoryCity extends DataSupport {
    private int cityId;
    private String name;

    public HistoryCity(int cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
