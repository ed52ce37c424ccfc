/*
 * Carries the parts of one request from the page that builds it to RequestSender.send. send reads
 * the context, route, message, params, header params and callback from it. Each setter returns
 * this, so a request is set up in one chained expression. Any field that is never set stays null.
 */
package com.jaldeza.genericapp.models;

import android.app.Activity;
import android.content.Context;

import com.jaldeza.genericapp.network.RequestSender;

import java.util.HashMap;

/**
 * One request to the shop: its route, parameters and callback, for RequestSender.
 */
public class NetworkModel {

    /**
     * Used to read the base URL setting. The constructor sets it, and setContext replaces it.
     */
    private Context context;
    private Activity activity;
    /**
     * The route is appended to the base URL setting as it stands, e.g.
     * "index.php?route=api/login".
     */
    private String url; // the shop's route, relative to the base URL setting
    private String message; // what the request is for, logged when it fails
    /**
     * Null means Volley's default headers are sent.
     */
    private HashMap<String, String> headerParams;
    /**
     * Volley form-encodes this map as the POST body.
     */
    private HashMap<String, String> params;
    /**
     * Must be set before send, which calls it on both the reply and the error path.
     */
    private RequestSender.ResponseCallback volleyCallback;

    public NetworkModel(Context context) {
        this.context = context;
    }

    public NetworkModel setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public NetworkModel setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getURL() {
        return url;
    }

    public NetworkModel setURL(String url) {
        this.url = url;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public NetworkModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public NetworkModel setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public NetworkModel setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestSender.ResponseCallback getVolleyCallback() {
        return volleyCallback;
    }

    public NetworkModel setVolleyCallback(RequestSender.ResponseCallback volleyCallback) {
        this.volleyCallback = volleyCallback;
        return this;
    }
}
