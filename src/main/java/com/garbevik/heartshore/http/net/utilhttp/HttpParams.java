package com.garbevik.heartshore.http.net.utilhttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parameters (strings and files) of a multipart upload sent by {@link HttpUtils}; toString()
 * gives the URL it was made with.
 */
public class HttpParams {

    private final String url;
    /** Parts in the order added; a name may repeat. Values are String or File. */
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public HttpParams(String url) {
        this.url = url;
    }

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    @Override
    public String toString() {
        return url;
    }
}
