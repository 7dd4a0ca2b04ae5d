/*
 * Makes LoadOptions for the related news of one fixed scenario: always five items, starting from
 * offset 0.
 */
package com.cmcm.newssdk.onews.request;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Builds the related-news requests of a scenario. */
public class RelatedRequestFactory {
	private static final int RELATED_COUNT = 5;

	private final ONewsScenario scenario;

	public RelatedRequestFactory(ONewsScenario scenario) {
		this.scenario = scenario;
	}

	/** The related news of an article; the category travels in the scenario. */
	public LoadOptions createRequest(String contentId, int category) {
		// Because the content id is not null, the options report isRelated and insert behind the
		// stored items.
		return new LoadOptions(scenario, RELATED_COUNT, 0, contentId);
	}
}
