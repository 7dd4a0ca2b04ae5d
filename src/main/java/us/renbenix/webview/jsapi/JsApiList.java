/*
 * A ParseResult subtype whose only content is a public list of API name strings.
 */
package us.renbenix.webview.jsapi;

import java.util.List;

/** The names of the JavaScript APIs that a page asks for. */
public class JsApiList extends ParseResult {
    public List<String> jsApiList;
}
