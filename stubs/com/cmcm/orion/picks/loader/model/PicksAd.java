// Stand-in for the Orion ad server's ad model: a plain holder whose fields the loader fills.
package com.cmcm.orion.picks.loader.model;

import java.util.List;

public class PicksAd {

    public int source;
    public String sourceName;
    public String appId;
    public long loadTime;
    public String body;
    public AdMaterial material;
    public String iconUrl;
    public String coverUrl;
    public String adId;
    public boolean video;
    public String landingUrl;
    public int videoDuration;
    public int priority;
    public int stars;
    public String adInfo;
    public String coverImage;
    public String bannerUrl;
    public String buttonText;
    public String iconText;
    public String category;
    public List<String> imageUrls;
    public String packageVersion;
    public int rating;
    public String packageName;
    public String clickUrl;
    public String actionUrl;
    public String trackingUrl;
    public String developer;
    public double price;
    public boolean appDownload;
    public boolean deepLink;
    public boolean landingPage;

    public int getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAppId() {
        return appId;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getBody() {
        return body;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isVideo() {
        return video;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getPriority() {
        return priority;
    }

    public int getStars() {
        return stars;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconText() {
        return iconText;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public int getRating() {
        return rating;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public double getPrice() {
        return price;
    }

    public boolean isAppDownload() {
        return appDownload;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public boolean isLandingPage() {
        return landingPage;
    }
}
