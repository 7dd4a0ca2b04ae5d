/*
 * Holds the batch and the insert direction, fixed when insertNewsWithSeq queues this task. When
 * the executor runs it, it works through NewsContentStore's header update, clear and value
 * conversion, then bulk-inserts through the scenario's front or back URI.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;

/**
 * Background half of insertNewsWithSeq. The item seqs were already set by the task it queued just
 * before this one, so this only writes the header, optionally clears, then bulk inserts.
 */
class NewsInsertTask implements Runnable {

	final NewsContentStore storage;
	final NewsBatch news;
	final boolean front;

	NewsInsertTask(NewsContentStore storage, NewsBatch news,
			boolean front) {
		super();
		this.storage = storage;
		this.news = news;
		this.front = front;
	}


	@Override
	public void run() {
		long rHeader = storage.updateHeader(news.getHeader());
		if (Logger.DEBUG) {
			Logger.log("+ HEADER : " + rHeader);
		}
		// A result of 0 (no header row matched, or the update threw) still lets the insert go
		// ahead; only a negative value skips it.
		if (rHeader >= 0) {
			if (news.getHeader().isNeedReset()) {
				if (Logger.DEBUG) {
					Logger.log("isNeedReset");
				}
				// Clearing before the insert makes a reset batch the scenario's whole content.
				storage.clearScenario(news.getScenario());
			}
			if (front) {
				// A null or empty list gives null values, so no bulkInsert is issued.
				ContentValues[] cvs = storage.toContentValues(news);
				if (cvs != null && cvs.length > 0) {
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.bulkInsert(
									news.getScenario().getInsertFrontUri(),
									cvs);
				}
			} else {
				ContentValues[] cvs = storage.toContentValues(news);
				if (cvs != null && cvs.length > 0) {
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.bulkInsert(
									news.getScenario().getInsertBackUri(),
									cvs);
				}
			}
		}
		// Both counts in this log line are the literal 0.
		if (Logger.DEBUG) {
			Logger.log(new StringBuilder().append("+ NEWS : ").append(0)
					.append(" ANCHOR=").append(0).append(" ")
					.append(front ? "前插" : "后插").toString());
		}

	}

}
