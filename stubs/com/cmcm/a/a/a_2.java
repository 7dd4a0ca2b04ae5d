// Stand-in for the obfuscated ad SDK's native ad: it holds only what a test or a try gives it; a click on the
// view it is registered with reaches its click listener and the listener of the pool that served it.
package com.cmcm.a.a;

import android.view.View;

import com.cmcm.ads.core.AdInfo;
import com.cmcm.adsdk.c.g;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class a_2 extends AdInfo implements View.OnClickListener {
    /** The ad each view is bound to. */
    private static final Map<View, a_2> BOUND = new WeakHashMap<>();

    private final String typeName;
    private final CharSequence title;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final String landingUrl;
    private final boolean downloadable;
    private final List<String> imageUrls;
    private b_2 clickListener;
    private d viewListener;
    private View view;
    /** The listener of the pool that served this ad, told of its clicks. */
    public g poolListener;

    /**
     * typeName is the ad network's type ("ab" for AdMob formats); downloadable marks an app-install ad.
     */
    public a_2(String typeName, CharSequence title, String body, String callToAction, String advertiser,
               String landingUrl, boolean downloadable, String... imageUrls) {
        this.typeName = typeName;
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.landingUrl = landingUrl;
        this.downloadable = downloadable;
        this.imageUrls = Arrays.asList(imageUrls);
    }

    public String s() {
        return typeName;
    }

    public CharSequence l() {
        return title;
    }

    public String m() {
        return body;
    }

    public String n() {
        return callToAction;
    }

    /** Has an image. */
    public boolean i() {
        return !imageUrls.isEmpty();
    }

    /** Has a video: this stand-in serves none. */
    public boolean j() {
        return false;
    }

    /** Clickable once bound to a view. */
    public boolean k() {
        return view != null;
    }

    public String r() {
        return landingUrl;
    }

    public boolean q() {
        return downloadable;
    }

    public String a() {
        return advertiser;
    }

    public List<String> u() {
        return imageUrls;
    }

    public String p() {
        return body;
    }

    /** Lets go of the bound view, unless another ad has taken it since. */
    public void b() {
        if (view != null && BOUND.get(view) == this) {
            BOUND.remove(view);
            view.setOnClickListener(null);
        }
        view = null;
    }

    public void a(View v) {
        a(v, null);
    }

    /** Binds the ad to a view: a click on it is the ad's click. */
    public void a(View v, Map<String, String> params) {
        b();
        view = v;
        BOUND.put(v, this);
        v.setOnClickListener(this);
        if (viewListener != null) {
            viewListener.J();
        }
    }

    public void a(b_2 listener) {
        clickListener = listener;
    }

    public void a(d listener) {
        viewListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.c(this);
        }
        if (poolListener != null) {
            poolListener.a(this);
        }
    }
}
