/*
 * Serializable resource entry whose identity is its json string, with icon holding a file path.
 */
package us.renbenix.image.b;

import android.text.TextUtils;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
    public String icon;
    public String title;
    public String json;
    public String pkgKey;

    public ResourceInfo(String icon, String title, String json, String pkgKey) {
        this.icon = icon;
        this.title = title;
        this.json = json;
        this.pkgKey = pkgKey;
    }

    public String getIconUri() {
        return "file://" + icon;
    }

    /**
     * Equal only for the same class with the same non-empty json; title, icon and pkgKey are
     * ignored, and an instance with empty json equals nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass() == this.getClass()) {
            ResourceInfo info = (ResourceInfo) o;
            return !TextUtils.isEmpty(json) && json.equals(info.json);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return json == null ? 0 : json.hashCode();
    }

    /**
     * Fields are joined without separators, e.g. "title=Aicon=b...".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("title=")
                .append(title)
                .append("icon=")
                .append(icon)
                .append("json=")
                .append(json)
                .append("pkgKey=")
                .append(pkgKey);

        return builder.toString();
    }
}
