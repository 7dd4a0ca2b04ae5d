/*
 * Runnable that replaces the children of one parent content id using NewsDbStore. It updates the
 * header, deletes the rows tagged with the parent id, then inserts the new batch stamped with that
 * parent id and the header's idSeq.
 */
package com.cmcm.newssdk.onews.storage;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;

class NewsDbParentInsertTask implements Runnable {

	final NewsDbStore store;
	final NewsBatch news;
	final String parentCid;

	NewsDbParentInsertTask(NewsDbStore store, NewsBatch news, String parentCid) {
		super();
		this.store = store;
		this.news = news;
		this.parentCid = parentCid;
	}

	@Override
	public void run() {
		SQLiteDatabase db = store.getDatabase();
		// A null database, invalid header, or null or empty list makes the task do nothing.
		if (db != null && news.getHeader().isValid() && news.getNewsList() != null
				&& !news.getNewsList().isEmpty()) {
			String idSeq = String
					.valueOf(news.getHeader().getIdSeq());
			long rHeader = store.updateHeader(db, news.getHeader());
			if (Logger.DEBUG) {
				Logger.d("+ HEADER : " + rHeader);
			}
			if (rHeader >= 0) {
				// A failed delete (-1, logged by the store) inserts no new rows, so old children never
				// remain beside them.
				try {
					if (store.deleteByParentCid(news.getScenario(), parentCid) < 0) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				store.insertNewsWithIds(news, parentCid, idSeq);
			}
		}

	}

}
