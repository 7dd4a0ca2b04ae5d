/*
 * Plain Serializable data with public fields, so ApiCallback can fill its String and int fields
 * from JSON by name.
 */
package us.renbenix.matrix.model.databean;

import java.io.Serializable;

/**
 * An update notice: its text, its kind, the page it opens (forceInner 1: in the app's browser).
 */
public class CheckVersionBean implements Serializable {
    public String note;
    public String type;
    public String jumpUrl;
    public int forceInner;
}
