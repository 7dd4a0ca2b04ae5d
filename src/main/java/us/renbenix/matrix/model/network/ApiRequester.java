/*
 * A lazily created singleton: the first request builds one Volley queue on the application
 * context, and every request is a POST of params whose success body or error goes to the
 * ApiCallback.
 */
package us.renbenix.matrix.model.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import us.renbenix.matrix.model.application.MyApplication;

/**
 * Posts form parameters to the app's API and hands the JSON reply to an ApiCallback on the main
 * thread. The setting "storm.api.host" (a system property, host[:port]) sends every request to
 * that host instead of the one in the URL.
 */
public class ApiRequester {
    public static final String HOST_SETTING = "storm.api.host";

    private static ApiRequester instance;
    private RequestQueue queue;

    public static synchronized ApiRequester getInstance() {
        if (instance == null) {
            instance = new ApiRequester();
        }
        return instance;
    }

    static String resolve(String url) {
        // Read on every call, so setting the property takes effect on the next request.
        String host = System.getProperty(HOST_SETTING);
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        // Only the authority is replaced, keeping scheme, path and query; with the setting
        // dev:8080, a url's host and port both become dev:8080, and encodedAuthority keeps the
        // value as given, unescaped.
        return Uri.parse(url).buildUpon().encodedAuthority(host).build().toString();
    }

    public <T> void request(String url, final Map<String, String> params, final ApiCallback<T> callback) {
        // Built on the first request rather than in getInstance, so MyApplication.getContext()
        // must be set by then.
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getContext());
        }
        StringRequest request = new StringRequest(StringRequest.Method.POST, resolve(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // -1 when no HTTP response arrived, as with a timeout or no connection; otherwise
                // the server's status.
                int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
                callback.onError(code, String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // a report is never answered from the cache nor held back behind an equal request
        request.setShouldCache(false);
        queue.add(request);
    }
}
