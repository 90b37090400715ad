/*
 * Holds a single name and value pair, and NewPair builds one with both public fields set.
 */
package com.jalnero.NewAsynTask;

/**
 * One form field of a POST request sent by HttpHandler.makeServiceCallPost.
 */
public class PostPrams {

    public String name;
    public String value;

    public static PostPrams NewPair(String name, String value) {
        PostPrams pair = new PostPrams();
        pair.name = name;
        pair.value = value;
        return pair;
    }
}
