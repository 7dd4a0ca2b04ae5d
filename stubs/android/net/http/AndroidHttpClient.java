// Stand-in for android.net.http.AndroidHttpClient of Android's optional org.apache.http.legacy library.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * An Apache HTTP client that sends the given user agent.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

    /**
     * Only the user agent is set here; Android's newInstance also sets timeouts and turns off
     * redirects.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
