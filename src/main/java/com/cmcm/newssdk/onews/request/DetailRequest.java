/*
 * Collects the parameters of a detail fetch: a fixed scenario, a mutable list of content ids that
 * callers fill in, and two flags. Each flag can only be switched on, never off.
 */
package com.cmcm.newssdk.onews.request;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/** Asks for the full articles of some content ids (news/detail). */
public class DetailRequest {
	private final ONewsScenario scenario;
	private final List<String> contentIds = new ArrayList<String>();
	private boolean thirdParty;
	private boolean forceRefresh;

	public DetailRequest(ONewsScenario scenario) {
		this.scenario = scenario;
	}

	public ONewsScenario getScenario() {
		return scenario;
	}

	public List<String> getContentIds() {
		// Returns the live list, so callers add their ids to it directly; getIds returns this same
		// list.
		return contentIds;
	}

	public List<String> getIds() {
		return contentIds;
	}

	/** The article comes from a third-party source. */
	public void markThirdParty() {
		// Once set, the flag stays true for the life of this request.
		thirdParty = true;
	}

	public boolean isThirdParty() {
		return thirdParty;
	}

	/** Skip the stored body and fetch again. */
	public void setForceRefresh() {
		forceRefresh = true;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}
}
