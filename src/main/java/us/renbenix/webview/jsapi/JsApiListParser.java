/*
 * Copies the optional "jsApiList" array from a JSON params object into a list of strings, returned
 * as a JsApiList result.
 */
package us.renbenix.webview.jsapi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsApiListParser extends BaseParser {

    @Override
    protected ParseResult parse(JSONObject paramsJson) throws JSONException{
       return parseJsApiList(paramsJson);
    }

    /**
     * If the key is missing, the result holds an empty list rather than null. If the key holds a
     * value that is not an array, getJSONArray throws JSONException.
     */
    protected JsApiList parseJsApiList(JSONObject paramsJson) throws JSONException{
        List<String> apiNames = new ArrayList<String>();
          if (paramsJson.has("jsApiList")) {
              JSONArray jsonArray = paramsJson.getJSONArray("jsApiList");
              // Element order is kept, so the names come out in array order.
              for(int i = 0; i < jsonArray.length(); i++) {
                  apiNames.add(jsonArray.getString(i));
              }
          }

        JsApiList jsApiList = new JsApiList();
        jsApiList.jsApiList = apiNames;

        return jsApiList;
    }
}
