package us.renbenix.webview.jsapi;

/** Base type of what a {@link BaseParser} returns. */
public class ParseResult {
}
