package com.adsmogo.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置列表, in the order they were added
 */
public class AdsMogoConfigDataList {
    /**
     * Every method locks this object, so adds and reads from different threads don't interleave.
     */
    private final List<AdsMogoConfigData> list = new ArrayList<>();

    public synchronized void add(AdsMogoConfigData adsMogoConfigData) {
        list.add(adsMogoConfigData);
    }

    /** Replaces all that the list holds with the given config. */
    public synchronized void update(AdsMogoConfigData adsMogoConfigData) {
        // Both steps run under one lock, so no reader sees the list empty in between.
        list.clear();
        list.add(adsMogoConfigData);
    }

    public synchronized int size() {
        return list.size();
    }

    /** The first config, or null when the list is empty; remove takes it off the list. */
    public synchronized AdsMogoConfigData get(boolean remove) {
        if (list.isEmpty()) {
            return null;
        }
        // remove(0) shifts the rest forward; calling get(true) until it gives null drains the list
        // in added order.
        return remove ? list.remove(0) : list.get(0);
    }
}
