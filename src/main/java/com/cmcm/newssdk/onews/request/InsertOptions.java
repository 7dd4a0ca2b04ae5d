/*
 * Holds the scenario that a loaded list is stored under, and whether it goes in front of or behind
 * the stored items; LoadOptions works out that flag from its own fields.
 */
package com.cmcm.newssdk.onews.request;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Where a loaded list goes: its scenario, and before (front) or after (back) the stored news. */
public class InsertOptions {
	private final ONewsScenario scenario;
	private final boolean insertFront;

	public InsertOptions(ONewsScenario scenario, boolean insertFront) {
		this.scenario = scenario;
		this.insertFront = insertFront;
	}

	public ONewsScenario getScenario() {
		return scenario;
	}

	public boolean isInsertFront() {
		return insertFront;
	}
}
