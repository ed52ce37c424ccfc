/*
 * Keeps one instance for the process, created lazily by the synchronized getInstance. Its queue is
 * built on the application context, so it outlives whichever activity first asked for it. send
 * builds each URL afresh from the base URL setting, so a changed base_url applies to the next
 * request. Failures are logged with the model's message before the callback runs.
 */
package com.jaldeza.genericapp.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.models.NetworkModel;

import java.util.Map;

/**
 * Sends the app's requests to the shop through one Volley queue: a POST of the params (and header
 * params, when given) to the base URL + the route. Replies and errors reach the callback on the
 * main thread.
 */
public class RequestSender {

    public interface ResponseCallback {
        void onError(VolleyError error);

        void onResponse(String response);
    }

    private static RequestSender instance;
    private final RequestQueue requestQueue;

    private RequestSender(Context context) {
        // The application context keeps the shared queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Calls after the first ignore their context; the first caller's application context is kept.
     */
    public static synchronized RequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new RequestSender(context);
        }
        return instance;
    }

    public void send(final NetworkModel networkModel) {
        final ResponseCallback callback = networkModel.getVolleyCallback();
        // Plain concatenation: a base ending in '/' plus "index.php?route=api/login" gives the
        // full address, so the base URL needs its trailing slash.
        String url = AppSettings.getBaseUrl(networkModel.getContext()) + networkModel.getURL();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged under the tag "RequestSender", with the model's message naming the page
                // and purpose.
                Log.e("RequestSender", networkModel.getMessage(), error);
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return networkModel.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Custom headers replace Volley's defaults rather than adding to them.
                return networkModel.getHeaderParams() != null ? networkModel.getHeaderParams() : super.getHeaders();
            }
        };
        // The queue sends the request in the background. Volley delivers both listeners on the
        // main thread.
        requestQueue.add(request);
    }
}
