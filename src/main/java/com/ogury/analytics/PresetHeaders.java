/*
 * Wraps a header map parsed from a request. addHeaders copies every entry into the given map,
 * replacing the values of equal keys.
 */
package com.ogury.analytics;

import java.util.LinkedHashMap;

public class PresetHeaders extends HeaderProvider {
    public final LinkedHashMap<String, String> headers;

    public PresetHeaders(LinkedHashMap<String, String> linkedHashMap) {
        this.headers = linkedHashMap;
    }

    @Override
    public void addHeaders(LinkedHashMap<String, String> linkedHashMap) {
        linkedHashMap.putAll(this.headers);
    }
}
