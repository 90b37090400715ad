/*
 * Fetches a url through HttpHandler and parses the body as one JSON object.
 */
package com.jalnero.json;

import com.jalnero.NewAsynTask.HttpHandler;

import org.json.JSONObject;

/**
 * Blocking GET of a JSON object; call it off the main thread.
 */
public class JSONParser {

    /**
     * Spaces in the url are encoded as GetJsonResponse does. Returns null when the request or
     * the parsing fails.
     */
    public JSONObject sendData(String url) {
        // Only spaces are escaped. A failed request yields the text "error", which is not valid
        // JSON, so it also ends in null.
        String body = new HttpHandler().makeServiceCall(url.replaceAll(" ", "%20")).trim();
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
