package com.jalnero.NewAsynTask;

/**
 * Both callbacks run on the main thread, so implementations may update views.
 */
public interface OnJsonResponse {
    // you can define any parameter as per your requirement
    void onSuccess(String response);
    void onFail();
}
