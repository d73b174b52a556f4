/*
 * Fetches the text at the first URL passed to execute via Util.getUrlString off the UI thread,
 * then hands it to the UrlInterface given at construction.
 */
package com.jalvovia.metromandj.task;

import android.os.AsyncTask;

import com.jalvovia.common.Util;

public class UrlAsyncTask extends AsyncTask<String, Void, String> {
    private UrlInterface cbObj;

    public UrlAsyncTask(UrlInterface obj) {
        cbObj = obj;
    }

    @Override
    protected String doInBackground(String... params) {
        return Util.getUrlString(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        cbObj.callback(result);
    }
}
