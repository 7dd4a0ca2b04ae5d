// Stand-in for the obfuscated ad SDK's per-position ad pool: it serves only the ads that a test or a try gives
// it through offer(); it reaches no ad service.
package com.cmcm.adsdk.c;

import android.content.Context;

import com.cmcm.a.a.a_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {
    private static final Map<String, ArrayDeque<a_2>> OFFERED = new HashMap<>();
    private static final List<c> POOLS = new ArrayList<>();

    private final String posId;
    private g listener;

    public c(Context context, String posId, int count) {
        this.posId = posId;
        POOLS.add(this);
    }

    /** Gives the pools of a position an ad; a pool with a listener is told that ads are ready. */
    public static synchronized void offer(String posId, a_2 ad) {
        queue(posId).add(ad);
        for (c pool : POOLS) {
            if (pool.posId.equals(posId) && pool.listener != null) {
                pool.listener.a();
            }
        }
    }

    private static ArrayDeque<a_2> queue(String posId) {
        ArrayDeque<a_2> q = OFFERED.get(posId);
        if (q == null) {
            q = new ArrayDeque<>();
            OFFERED.put(posId, q);
        }
        return q;
    }

    public void a(g l) {
        listener = l;
    }

    /** A pool option the list sets; this stand-in has nothing it changes. */
    public void c(boolean flag) {
    }

    /** Takes the next ad of this position, or null when there is none. */
    public a_2 a(boolean flag) {
        synchronized (c.class) {
            a_2 ad = queue(posId).poll();
            if (ad != null) {
                ad.poolListener = listener;
            }
            return ad;
        }
    }

    /** Loads ads: the ones already offered are reported as ready. */
    public void a() {
        synchronized (c.class) {
            if (queue(posId).isEmpty() || listener == null) {
                return;
            }
        }
        listener.a();
    }
}
