package com.norreza.epwk_lib.model;

/**
 * One price choice of a manuscript: the server's type key (price_id) and its shown name.
 */
public class PriceData {
    private String price_id;
    private String price_name;

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }
}
