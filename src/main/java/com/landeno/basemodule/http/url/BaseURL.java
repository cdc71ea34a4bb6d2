package com.landeno.basemodule.http.url;

/**
 * Where the server is.
 */
public class BaseURL {

    /**
     * System property that sets the server base URL.
     */
    private static final String BASE_URL_PROPERTY = "bucketdiagram.baseUrl";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

    /**
     * The server base URL: the system property bucketdiagram.baseUrl, or http://127.0.0.1:8765/
     * when it is not set. Retrofit takes it as its base URL, so it must end with '/'.
     */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
