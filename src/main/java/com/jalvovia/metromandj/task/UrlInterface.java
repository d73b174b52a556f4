package com.jalvovia.metromandj.task;

/**
 * Callback that UrlAsyncTask invokes with the fetched string once the background fetch finishes.
 */
public interface UrlInterface {
    void callback(String result);
}
