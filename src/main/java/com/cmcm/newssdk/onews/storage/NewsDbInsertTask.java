/*
 * Runnable that writes a news batch through NewsDbStore's database: it updates the header, clears
 * the scenario when the header asks for a reset, then inserts the items at the front or back.
 */
package com.cmcm.newssdk.onews.storage;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;

class NewsDbInsertTask implements Runnable {

	final NewsDbStore store;
	final NewsBatch news;
	final boolean front;

	NewsDbInsertTask(NewsDbStore store, NewsBatch news, boolean front) {
		super();
		this.store = store;
		this.news = news;
		this.front = front;
	}

	@Override
	public void run() {
		long rHeader = store.updateHeader(store.getDatabase(), news.getHeader());
		// A negative header result stops the task, while 0 or more goes on to the clear and the
		// insert.
		if (rHeader < 0) {
			return;
		}

		SQLiteDatabase db = store.getDatabase();
		// The clear comes before the insert, so a reset batch replaces the scenario's old items
		// instead of joining them.
		if (news.getHeader().isNeedReset()) {
			if (Logger.DEBUG) {
				Logger.e("isNeedReset");
			}
			store.clearScenario(news.getScenario());
		}
		if (front) {
			store.insertNewsFront(db, news.getScenario(), news.getNewsList(), false);
		} else {
			store.insertNewsBack(db, news.getScenario(), news.getNewsList(), false);
		}
	}
}
