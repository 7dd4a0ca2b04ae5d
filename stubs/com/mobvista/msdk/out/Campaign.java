// Stand-in for the MobVista SDK's Campaign: one native ad as the SDK hands it over.
package com.mobvista.msdk.out;

public class Campaign {
    private final int type;
    private final String appName;
    private final String appDesc;
    private final String imageUrl;
    private final String iconUrl;
    private final String adCall;

    public Campaign(int type, String appName, String appDesc, String imageUrl, String iconUrl, String adCall) {
        this.type = type;
        this.appName = appName;
        this.appDesc = appDesc;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.adCall = adCall;
    }

    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }
}
