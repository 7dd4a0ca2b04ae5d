/*
 * Subclasses read a JSONObject into a ParseResult subtype; a JSONException thrown while reading
 * reaches the caller of parse.
 */
package us.renbenix.webview.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the JSON parameters of a JavaScript API call into its result object. */
public abstract class BaseParser {

    protected abstract ParseResult parse(JSONObject paramsJson) throws JSONException;
}
