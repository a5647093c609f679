package com.milavia.app.marathivideostatus.model;

import com.google.a.a.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class AdResponse implements Serializable {
    @c_2(a = "results")
    ArrayList<AdItem> results;

    public ArrayList<AdItem> getResults() {
        return results;
    }
}
