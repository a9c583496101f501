package com.ogury.analytics;

import java.util.LinkedHashMap;

/**
 * Source of request headers. getHeaders returns a new map filled by addHeaders.
 */
public abstract class HeaderProvider {
    public abstract void addHeaders(LinkedHashMap<String, String> linkedHashMap);

    public LinkedHashMap<String, String> getHeaders() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        addHeaders(headers);
        return headers;
    }
}
