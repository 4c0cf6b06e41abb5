package com.obveren.raisedust.eneity;

import java.util.List;

/**
 * Districts with their station counts and positions, for the map.
 */
public class MapData {

    private int flag;
    /**
     * Each District carries its own stations for the markers.
     */
    private List<District> data;

    public int getFlag() {
        return flag;
    }

    public List<District> getData() {
        return data;
    }
}
