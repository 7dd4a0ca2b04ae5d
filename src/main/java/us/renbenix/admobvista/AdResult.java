/*
 * Groups MobVista campaigns with their ad type. The single-campaign constructor wraps it in a new
 * one-element list; the list constructor keeps the caller's own list, so later changes to it show
 * through.
 */
package us.renbenix.admobvista;

import com.mobvista.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组广告数据：一条或整组MobVista广告，及其广告类型
 */
public class AdResult {
    public final List<Campaign> campaigns;
    public final int type;

    public AdResult(Campaign campaign, int type) {
        this.campaigns = new ArrayList<Campaign>();
        this.campaigns.add(campaign);
        this.type = type;
    }

    public AdResult(List<Campaign> campaigns, int type) {
        this.campaigns = campaigns;
        this.type = type;
    }
}
