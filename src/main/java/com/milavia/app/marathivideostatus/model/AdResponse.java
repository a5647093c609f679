/*
 * Holds the parsed ad lookup reply. Gson fills results from the JSON results array and leaves it
 * null when that key is absent.
 */
package com.milavia.app.marathivideostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdResponse implements Serializable {
    @SerializedName("results")
    ArrayList<AdItem> results;

    public ArrayList<AdItem> getResults() {
        return results;
    }
}
