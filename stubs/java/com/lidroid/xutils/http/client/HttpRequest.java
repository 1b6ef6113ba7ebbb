// Stand-in for xUtils 2 (com.lidroid.xutils), not served here.
package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils.http.client); only its method enum is used.
 */
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET("GET"), POST("POST");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
