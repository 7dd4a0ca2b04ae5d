/*
 * A singleton that writes news and header rows straight into the provider's SQLite database,
 * without going through a ContentResolver. Each scenario's rows are ordered by an x_seq counter:
 * front inserts count down from below the current minimum, and back inserts count up from past the
 * maximum. Rows are keyed by the scenario's hex id, and replace-on-conflict lets a re-sent article
 * overwrite its earlier row.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

/**
 * Writes ONewsProvider's tables directly through SQLite, for the background insert tasks, and
 * answers per-scenario questions (the stored header, deleting one article).
 */
public class NewsDbStore {
	private static final NewsDbStore INSTANCE = new NewsDbStore();

	public static NewsDbStore getInstance() {
		return INSTANCE;
	}

	public SQLiteDatabase getDatabase() {
		// Goes through ONewsProvider.getDatabase with the SDK's application context, so this store
		// and the provider share the same static helper.
		return ONewsProvider.getDatabase(NewsSdk.INSTAMCE.getAppContext());
	}

	/** Writes the scenario's header row; returns its row id, or -1 on failure. */
	public long updateHeader(SQLiteDatabase db, NewsHeader header) {
		try {
			// The header table's primary key is scenario, so a second write for the same scenario
			// replaces the first.
			return db.insertWithOnConflict("header", null, header.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			// Errors are logged and returned as -1 rather than thrown.
			Logger.printStackTrace(e.getStackTrace());
			return -1;
		}
	}

	/** Deletes the news of the scenario and of its related scenario. */
	public void clearScenario(ONewsScenario scenario) {
		NewsContentStore.getInstance().clearScenario(scenario);
	}

	private int seq(SQLiteDatabase db, ONewsScenario scenario, String function) {
		// The function name is concatenated into the SQL text; the callers here pass only "min"
		// and "max".
		Cursor c = db.rawQuery("SELECT " + function + "(x_seq) FROM news WHERE scenario=?", new String[] { scenario.getScenarioId() });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Inserts the items, in order, before the lowest stored seq; read items keep their flag only if asked. */
	public void insertNewsFront(SQLiteDatabase db, ONewsScenario scenario, List<NewsItem> items, boolean keepRead) {
		// Example: with stored seqs 5 to 9 and 3 new items, counting starts at 5 - 3 = 2, so the
		// items get 2, 3 and 4 and sort ahead of the stored rows in the order given.
		int seq = seq(db, scenario, "min") - items.size();
		for (NewsItem item : items) {
			item.setSeq(seq++);
			insert(db, scenario, item, keepRead);
		}
	}

	/** Inserts the items, in order, after the highest stored seq. */
	public void insertNewsBack(SQLiteDatabase db, ONewsScenario scenario, List<NewsItem> items, boolean keepRead) {
		// With a stored maximum of 9, the items get 10, 11 and so on; the pre-increment below
		// stops the first item from reusing 9.
		int seq = seq(db, scenario, "max");
		for (NewsItem item : items) {
			item.setSeq(++seq);
			insert(db, scenario, item, keepRead);
		}
	}

	private void insert(SQLiteDatabase db, ONewsScenario scenario, NewsItem item, boolean keepRead) {
		ContentValues cv = item.toContentValues();
		// REPLACE deletes the old row before inserting, so leaving out isread means a re-sent
		// article does not carry over the stored read flag unless keepRead is set.
		if (!keepRead) {
			cv.remove("isread");
		}
		// Set after toContentValues, so the row is always keyed by the given scenario whatever the
		// item itself holds.
		cv.put("scenario", scenario.getScenarioId());
		db.insertWithOnConflict("news", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Stores related news under their parent article, with the id sequence of their reply. */
	public void insertNewsWithIds(NewsBatch batch, String parentCid, String idSeq) {
		// Each item is tagged with the parent content id and id sequence before it is inserted,
		// which lets deleteByParentCid remove exactly this set later.
		SQLiteDatabase db = getDatabase();
		ONewsScenario related = batch.getScenario();
		for (NewsItem item : batch.getNewsList()) {
			item.setParentCid(parentCid).setIdSeq(idSeq);
			insert(db, related, item, false);
		}
	}

	public int deleteByParentCid(ONewsScenario scenario, String parentCid) {
		// Returns the number of rows deleted.
		return getDatabase().delete("news", "scenario=? AND x_parent_cid=?",
				new String[] { scenario.getScenarioId(), parentCid });
	}

	/** Writes each item's values over its stored row. */
	public void updateNews(NewsBatch batch) {
		SQLiteDatabase db = getDatabase();
		for (NewsItem item : batch.getNewsList()) {
			// A row with this scenario and content id is overwritten; an item with no stored row
			// is not inserted.
			db.update("news", item.toContentValues(), "scenario=? AND contentid=?",
					new String[] { batch.getScenario().getScenarioId(), item.getContentId() });
		}
	}

	/** True when the article was stored in the scenario and is now deleted. */
	public boolean deleteNews(ONewsScenario scenario, NewsItem item) {
		return getDatabase().delete("news", "scenario=? AND contentid=?",
				new String[] { scenario.getScenarioId(), item.getContentId() }) > 0;
	}

	/** The scenario's stored header, or null. */
	public NewsHeader getScenarioInfo(ONewsScenario scenario) {
		Cursor c = getDatabase().query("header", null, "scenario=?", new String[] { scenario.getScenarioId() }, null, null, null);
		try {
			// Reads only the first row; because scenario is the header's primary key, there is at
			// most one.
			return c.moveToFirst() ? new NewsHeader().fromCursor(c) : null;
		} finally {
			c.close();
		}
	}
}
