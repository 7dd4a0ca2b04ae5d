// Stand-in for the ad-configuration SDK's item bean (one configured ad of an ad position, "guid").
package us.renbenix.advconfigdata.database;

public class AdvItem {
    public String advId;
    public String guid;
    public String advType;
    public int advProvider;
    public int guidType;
    /** Display time in seconds. */
    public double duration;
    public String imageUrl;
    public String downloadedFilePath;
    public String downloadedIconPath;
    public String interactionUri;
    public boolean forceInnerBrowser;
    public String content;
    public String btnclickUri;
    public String btnText;
    public String desc;
}
