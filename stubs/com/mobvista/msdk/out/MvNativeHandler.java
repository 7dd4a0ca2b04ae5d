// Stand-in for the MobVista SDK's native ad handler. There is no ad server: load() serves only campaigns
// that a caller's own offerCampaigns put in (a test or a try), one offer per load, and reports a load error
// when none is waiting. Listeners are called on the main thread.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private static final LinkedList<Offer> OFFERS = new LinkedList<Offer>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private NativeAdListener adListener;
    private NativeTrackingListener trackingListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", placementId);
        return properties;
    }

    /** Gives the stand-in campaigns to serve: the next load() of any handler delivers them with this type. */
    public static void offerCampaigns(List<Campaign> campaigns, int type) {
        synchronized (OFFERS) {
            OFFERS.add(new Offer(campaigns, type));
        }
    }

    public void addTemplate(Template template) {
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    public void setTrackingListener(NativeTrackingListener listener) {
        trackingListener = listener;
    }

    public void load() {
        final Offer offer;
        synchronized (OFFERS) {
            offer = OFFERS.poll();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (offer == null) {
                    listener.onAdLoadError("no fill for unit " + properties.get("unit_id"));
                } else {
                    listener.onAdLoaded(offer.campaigns, offer.type);
                }
            }
        });
    }

    /** A click on the view reports the campaign, then the redirect, which fails: there is no ad server. */
    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
                final NativeTrackingListener tracking = trackingListener;
                if (tracking != null) {
                    tracking.onStartRedirection(campaign, null);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tracking.onRedirectionFailed(campaign, null);
                        }
                    });
                }
            }
        });
    }

    public void release() {
        adListener = null;
        trackingListener = null;
    }

    private static class Offer {
        final List<Campaign> campaigns;
        final int type;

        Offer(List<Campaign> campaigns, int type) {
            this.campaigns = campaigns;
            this.type = type;
        }
    }

    public static class Template {
        public Template(int type, int num) {
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int type);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }

    public interface NativeTrackingListener {
        void onStartRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);
    }
}
