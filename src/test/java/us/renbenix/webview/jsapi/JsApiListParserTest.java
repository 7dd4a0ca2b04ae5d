/*
 * Checks that JsApiListParser turns an object's "jsApiList" array into a list of names, treats a
 * missing key as an empty list and rejects a value that is not an array.
 */
package us.renbenix.webview.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsApiListParserTest {

    private JsApiList parse(String json) throws JSONException {
        // parse returns a more general type, so the result is cast to JsApiList.
        return (JsApiList) new JsApiListParser().parse(new JSONObject(json));
    }

    // J32: the names of the "jsApiList" array, in order.
    @Test
    public void parsesList() throws JSONException {
        // Order and duplicates are kept: "share" appears twice.
        assertEquals(Arrays.asList("share", "openApp", "share"), parse("{\"jsApiList\":[\"share\",\"openApp\",\"share\"]}").jsApiList);
    }

    @Test
    public void missingListIsEmpty() throws JSONException {
        // A missing key gives an empty list, not null.
        assertTrue(parse("{\"debug\":true}").jsApiList.isEmpty());
    }

    @Test(expected = JSONException.class)
    public void nonArrayFails() throws JSONException {
        parse("{\"jsApiList\":\"share\"}");
    }
}
