/*
 * Stores and reads news items and per-scenario header rows through the app's ContentResolver,
 * using URIs taken from ONewsProvider and ONewsScenario. Writes come either as direct calls
 * (insertNewsBatch, updateNewsBody, insertWithParent) or as async wrappers that queue task
 * Runnables on TaskExecutor, and those tasks call back into this store. Items are ordered by the
 * x_seq column: front inserts take seqs below the current minimum, back inserts take seqs above
 * the maximum, and reads sort by x_seq. Most public methods call checkContext first, so NewsSdk's
 * app context must be set before use. Many failures are logged and turned into 0, -1, null or an
 * empty list rather than thrown.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.task.TaskExecutor;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsHeader;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class NewsContentStore {

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static NewsContentStore instance = null;

	/**
	 * ONewsProvider.init runs only while its authority is still empty, so the provider is set up
	 * before this store issues its first query.
	 */
	private NewsContentStore() {
		if (TextUtils.isEmpty(ONewsProvider.authority)) {
			ONewsProvider.init(NewsSdk.INSTAMCE.getAppContext());
		}
	}

	/**
	 * Queues a NewsInsertTask and returns 0 at once, so the result says nothing about whether the
	 * insert worked.
	 */
	private int scheduleInsertTask(NewsBatch news, boolean front) {
		TaskExecutor.execute(new NewsInsertTask(this, news, front));
		return 0;
	}

	/**
	 * Reads the single aggregate column named "sum(bodysize)" from the first row. A null or empty
	 * cursor gives 0, and so does an exception. The cursor is closed in every case, so the caller
	 * must not use it afterwards.
	 */
	private long readSumBodySize(Cursor cursor) {
		long size = 0;
		try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				size = cursor.getLong(cursor.getColumnIndex(("sum(" + "bodysize" + ")")));
				return size;
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return size;
	}

	/**
	 * Returns the number of header rows matched by scenario id. It gives 0 when none match or the
	 * update throws. Callers test for >= 0, so a 0 still lets their insert go ahead.
	 */
	long updateHeader(NewsHeader header) {
		checkContext();
		long retVal = 0;

		try {
			retVal = NewsSdk.INSTAMCE.getAppContext()
					.getContentResolver()
					.update(ONewsProvider.HEADER_URI, header.toContentValues(), "scenario=? ",
							new String[] { header.getScenario().getScenarioId() });
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}

		return retVal;
	}

	/**
	 * Double-checked locking, so the lock is only taken while no instance exists yet.
	 */
	public static NewsContentStore getInstance() {
		if (instance == null) {
			synchronized (NewsContentStore.class) {
				if (instance == null) {
					instance = new NewsContentStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null rather than an empty array when the list is null or empty, which is why callers
	 * check both null and length before bulkInsert.
	 */
	ContentValues[] toContentValues(NewsBatch news) {
		ContentValues[] values = null;

		if (news.getNewsList() != null && !news.getNewsList().isEmpty()) {
			values = new ContentValues[news.getNewsList().size()];

			int size = news.getNewsList().size();
			for (int i = 0; i < size; ++i) {
				NewsItem item = news.getNewsList().get(i);
				values[i] = item.toContentValues();
			}
		}

		return values;
	}

	/**
	 * Loads every row of the scenario sorted by x_seq descending, just to read the top seq. An
	 * empty scenario gives 0.
	 */
	private int getMaxSeq(ONewsScenario scenario) {
		List<NewsItem> list = queryNewsList(scenario, null, null, null, null,
				null, "x_seq DESC", null);
		if (list != null && !list.isEmpty()) {
			return list.get(0).getSeq();
		}
		return 0;
	}

	/**
	 * Same as getMaxSeq but sorted ascending, so the first row holds the lowest seq. An empty
	 * scenario gives 0.
	 */
	private int getMinSeq(ONewsScenario scenario) {
		List<NewsItem> list = queryNewsList(scenario, null, null, null, null,
				null, "x_seq ASC", null);
		if (list != null && !list.isEmpty()) {
			return list.get(0).getSeq();
		}
		return 0;
	}

	/**
	 * Each delete has its own try, so a failure clearing the scenario's own rows still lets the
	 * related scenario's rows be cleared.
	 */
	final void clearScenario(ONewsScenario scenario) {
		checkContext();
		try {
			NewsSdk.INSTAMCE.getAppContext().getContentResolver()
					.delete(scenario.getNewsUri(), null, null);
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}

		try {
			NewsSdk.INSTAMCE.getAppContext().getContentResolver()
					.delete(scenario.getRelatedScenario().getNewsUri(), null, null);
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
	}

	/**
	 * 插入数据时，指定插前或者插后
	 *
	 * @param batch
	 *            待插入的数据
	 * @param insertOptions
	 *            插入参数{@link InsertOptions}
	 * @return 头信息无效时直接返回0，否则异步插入进入队列并返回0
	 */
	public int insertNewsWithSeq(final NewsBatch batch, final InsertOptions insertOptions) {
		// Seqs are assigned on the task thread just before the insert task runs, so a batch queued
		// behind others counts from the rows they stored. Front: minSeq 10 with 3 items gives 7,
		// 8, 9, keeping batch order below the existing rows. With an empty store they become -3,
		// -2, -1. Back: maxSeq 10 gives 11, 12, 13.
		checkContext();
		// An invalid header returns before anything is queued, so neither the seq task nor the
		// insert task runs.
		if (!batch.getHeader().isValid()) {
			return 0;
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (insertOptions.isInsertFront()) {
					int minSeq = getMinSeq(batch.getScenario());
					int count = batch.getNewsList().size();
					for (NewsItem li : batch.getNewsList()) {
						li.setSeq(minSeq - count);
						count--;
					}
				} else {
					int maxSeq = getMaxSeq(batch.getScenario());
					for (NewsItem li : batch.getNewsList()) {
						li.setSeq(++maxSeq);
					}
				}
			}
		});
		// The insert task reads the seqs set by the Runnable above, so this depends on
		// TaskExecutor running tasks in the order they are queued.
		scheduleInsertTask(batch, insertOptions.isInsertFront());
		return 0;
	}

	/**
	 * Returns the summed bodysize that the scenario's URI for this type reports, or 0 for a null
	 * cursor.
	 */
	public long getBodySizeSum(int type, ONewsScenario scenario) {
		checkContext();
		Cursor cursor = NewsSdk.INSTAMCE
				.getAppContext()
				.getContentResolver()
				.query(scenario.getBodySizeUri(type), null, null, null,
						null);
		if (cursor == null) {
			return 0;
		}
		return readSumBodySize(cursor);
	}

	/**
	 * Builds one placeholder per item, so 3 items give "contentid=? OR contentid=? OR
	 * contentid=?". Only the contentid column is returned. The result is null for a null or empty
	 * list or a failed query; otherwise the caller owns the cursor and must close it.
	 */
	public Cursor queryByContentIds(ONewsScenario scenario, List<NewsItem> items) {
		Cursor cursor = null;
		if (items != null && items.size() > 0) {
			checkContext();
			ContentValues values = new ContentValues();
			values.put("isread", Integer.valueOf(1));
			StringBuilder selection = new StringBuilder();
			selection.append("contentid").append("=?");
			String[] selectionArgs = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				if (i > 0) {
					selection.append(" OR ").append("contentid").append("=?");
				}
				selectionArgs[i] = items.get(i).getContentId();
			}
			try {
				String[] projection=new String[1];
				projection[0]="contentid";
				cursor = NewsSdk.INSTAMCE.getAppContext().getContentResolver()
						.query(scenario.getNewsUri(), projection
								, selection.toString(), selectionArgs,
								null);
			} catch (Exception e) {
				Logger.printStackTrace(e.getStackTrace());
			}
		}
		return cursor;
	}

	/**
	 * A fresh NewsHeader comes back when scenario is null, the cursor is null, or no row matches.
	 * Only the first matching row is read.
	 */
	public NewsHeader getHeader(ONewsScenario scenario) {
		checkContext();
		NewsHeader retVal = new NewsHeader();
		if (scenario == null) {
			return retVal;
		}
		Cursor cursor = null;
		try {
			cursor = NewsSdk.INSTAMCE
					.getAppContext()
					.getContentResolver()
					.query(ONewsProvider.HEADER_URI,
							null, "scenario=? ",
							new String[] { scenario.getScenarioId() }, null);
			if (cursor == null) {
				return retVal;
			}

			if (cursor.moveToFirst()) {
				retVal = retVal.fromCursor(cursor);
				if (Logger.DEBUG) {
					Logger.log(" HEADER QUERY : " + retVal.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return retVal;
	}

    /**
     * A negative limit passes no limit. The result holds the rows with x_seq strictly greater than
     * seq, in ascending order, so the highest seq already shown can be passed to page forward.
     */
    public List<NewsItem> queryNewsAfter(ONewsScenario scenario, int seq, int limit) {

        String limitStr = null;
		Logger.log("START---> " + seq);
		if (limit >= 0) {
			limitStr = String.valueOf(limit);
		}
        return queryNewsList(scenario, null, "x_seq>"+seq, null,
                null, null, "x_seq ASC", limitStr);

    }

	/** 查询正文为空的新闻，并限制数目 */
	public List<NewsItem> queryBodyLimit(ONewsScenario scenario, int limit) {
		// The LIMIT string is "offset,count": limit 20 gives "0,20", the first 20 rows by
		// ascending seq whose body equals the empty string.
		String limitStr = "" + 0 + "," + limit;
		return queryNewsList(scenario, null, "body=?",
				new String[] { "" }, null, null,
				"x_seq ASC", limitStr);
	}

	/** 查询 contentId 为指定值的新闻 */
	public List<NewsItem> queryByContentId(ONewsScenario scenario,
			String contentId) {
		return queryNewsList(scenario, null,
				"contentid=?",
				new String[] { contentId }, null, null, null, null);
	}

    /**
     * A null cursor or any read failure ends in the catch, and the items read up to that point are
     * returned. The cursor is always closed, so the returned items are copies made by fromCursor.
     */
    protected List<NewsItem> queryNewsList(ONewsScenario scenario, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        List<NewsItem> list = new ArrayList<NewsItem>();
        Cursor c = null;
        try {
            c = queryScenario(scenario, selection, selectionArgs, groupBy,
					having, orderBy, limit);
            c.moveToFirst();
            while (true) {
                if (c.isAfterLast()) {
                    return list;
                }
                NewsItem item = new NewsItem().fromCursor(c);
                list.add(item);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * groupBy, having, orderBy and limit travel inside the URI built by the scenario, which is why
     * the resolver's own sort argument is null.
     */
    private Cursor queryScenario(ONewsScenario scenario, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String orderBy, String limit) {
        checkContext();
        return NewsSdk.INSTAMCE.getAppContext().getContentResolver().query(
                scenario.getQueryUri(groupBy, having, orderBy, limit), null,
                selection, selectionArgs, null);
    }

	/**
	 * 异步更新新闻正文等字段，不阻塞调用线程。
	 *
	 * @param news
	 *            待更新数据
	 */
	@WorkerThread
	public void updateNewsBodyAsync(NewsBatch news) {
		// NewsUpdateTask runs updateNewsBody on the executor thread, and its return value is
		// dropped.
		TaskExecutor.execute(new NewsUpdateTask(this, news));
	}

	/**
	 * Queues NewsParentUpdateTask, which runs insertWithParent on the executor thread.
	 */
	public void insertWithParentAsync(NewsBatch news, String parentcid) {
		TaskExecutor.execute(new NewsParentUpdateTask(this, news,
				parentcid));
	}

	/**
	 * Stamps each item with the parent id and idSeq before converting, so every inserted row
	 * carries both. An empty list makes toContentValues return null, and nothing is inserted.
	 */
	public void insertNewsWithIds(NewsBatch news, String parentcid,
			String idSeq) {
		for (NewsItem li : news.getNewsList()) {
			li.setParentCid(parentcid).setIdSeq(idSeq);
		}
		try {
			ContentValues[] cvs = toContentValues(news);
			if (cvs != null && cvs.length > 0) {
				NewsSdk.INSTAMCE
						.getAppContext()
						.getContentResolver()
						.bulkInsert(news.getScenario().getRelatedNewsUri(), cvs);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
	}

	/**
	 * Returns the count of deleted rows under NEWS_URI, or -1 if the delete threw.
	 */
	public int deleteAllNews() {
		checkContext();
		int retVal = -1;
		try {
			retVal = NewsSdk.INSTAMCE.getAppContext().getContentResolver()
					.delete(ONewsProvider.NEWS_URI, null, null);
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
		return retVal;
	}

	/**
	 * Sends one update per item, keyed by contentid. Body and the like and dislike counts are
	 * always written. The other fields are written only when non-empty, so the stored values stay
	 * otherwise. The first exception stops the remaining items and returns -1, and updates already
	 * made stay in place.
	 */
	public int updateNewsBody(NewsBatch news) {
		checkContext();
		if (!news.getHeader().isValid()) {
			return 0;
		}
		try {
			for (NewsItem li : news.getNewsList()) {
				ContentValues cv = new ContentValues();
				cv.put("body", li.getBody());
				cv.put("likecount", li.getLikeCount());
				cv.put("dislikecount", li.getDislikeCount());
				if (!TextUtils.isEmpty(li.getHeadImage())) {
					cv.put("image", li.getHeadImage());
				}
				if (!TextUtils.isEmpty(li.getOriginalUrl())) {
					cv.put("originalurl", li.getOriginalUrl());
				}
				if (!TextUtils.isEmpty(li.getUrl())) {
					cv.put("url", li.getUrl());
				}
				if (!TextUtils.isEmpty(li.getBodyImages())) {
					cv.put("bodyimages", li.getBodyImages());
				}
				if (!TextUtils.isEmpty(li.getCpId())) {
					cv.put("cpid", li.getCpId());
				}
				NewsSdk.INSTAMCE
						.getAppContext()
						.getContentResolver()
						.update(news.getScenario().getNewsUri(), cv,
								"contentid" + "=?",
								new String[] { li.getContentId() });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Does in the calling thread what insertNewsWithSeq and NewsInsertTask do between them: header
	 * update, optional reset, seq assignment, then bulk insert. It returns 0 in every case.
	 */
	public int insertNewsBatch(NewsBatch batch, InsertOptions options) {
		checkContext();
		if (!batch.getHeader().isValid()) {
			return 0;
		}

		long rHeader = updateHeader(batch.getHeader());
		if (Logger.DEBUG) {
			Logger.log("+ HEADER : " + rHeader);
		}
		if (rHeader >= 0) {
			// The clear runs before min or max seq is read, so after a reset a back insert of 3
			// items in an empty store gets seqs 1, 2, 3.
			if (batch.getHeader().isNeedReset()) {
				if (Logger.DEBUG) {
					Logger.log("isNeedReset");
				}
				clearScenario(batch.getScenario());
			}
			if (options.isInsertFront()) {
				int minSeq = getMinSeq(batch.getScenario());
				int count = batch.getNewsList().size();
				for (NewsItem li : batch.getNewsList()) {
					li.setSeq(minSeq - count);
					count--;
				}
				ContentValues[] cvs = toContentValues(batch);
				if (cvs != null && cvs.length > 0) {
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.bulkInsert(
									batch.getScenario().getInsertFrontUri(),
									cvs);
				}
			} else {
				int maxSeq = getMaxSeq(batch.getScenario());
				for (NewsItem li : batch.getNewsList()) {
					li.setSeq(++maxSeq);
				}
				ContentValues[] cvs = toContentValues(batch);
				if (cvs != null && cvs.length > 0) {
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.bulkInsert(
									batch.getScenario().getInsertBackUri(),
									cvs);
				}
			}
		}
		// The counts in this log line are the literal 0, not values taken from the insert.
		if (Logger.DEBUG) {
			Logger.log(new StringBuilder().append("+ NEWS : ").append(0)
					.append(" ANCHOR=").append(0).append(" ")
					.append(options.isInsertFront() ? "前插" : "后插").toString());
		}
		return 0;

	}

	public List<NewsItem> queryStickyNews(ONewsScenario scenario) {
		return queryNewsList(scenario, null, "stick"
				+ "=?", new String[] { "1" }, null, null,
				"x_seq ASC", null);
	}

	public List<NewsItem> queryByParentCid(ONewsScenario scenario,
			String parentCid) {
		return queryNewsList(scenario, null,
				"x_parent_cid=?",
				new String[] { parentCid }, null, null,
				"x_seq ASC", null);
	}

	/**
	 * Scenario types 3 and 5 are skipped. Each cid gets an update that puts 1 in x_stimes. The
	 * first failure stops the cids that follow.
	 */
	public void incrementShowTimes(ONewsScenario scenario, List<String> cids) {
		checkContext();
		if (cids != null && !cids.isEmpty() && scenario != null) {
			if (3 == scenario.getType() || 5 == scenario.getType()) {
				return;
			}
			try {
				for (String cid : cids) {
					ContentValues values = new ContentValues();
					values.put("x_stimes", Integer.valueOf(1));
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.update(scenario.getNewsUri(), values,
									"contentid=?",
									new String[] { cid });
				}
			} catch (Exception e) {
				Logger.printStackTrace(e.getStackTrace());
			}
		}
	}

	/**
	 * Old children of parentcid are deleted only after the header update succeeds, and the new
	 * batch is then inserted, unless the delete failed. Does nothing for an invalid header or an
	 * empty list.
	 */
	public void insertWithParent(NewsBatch news, String parentcid) {
		checkContext();
		if (news.getHeader().isValid() && news.getNewsList() != null && !news.getNewsList().isEmpty()) {
			String idSeq = String.valueOf(news.getHeader().getIdSeq());
			long rHeader = updateHeader(news.getHeader());
			if (Logger.DEBUG) {
				Logger.d("+ HEADER : " + rHeader);
			}
			// The && short-circuits, so old children are deleted only after the header update
			// returned >= 0.
			if (rHeader >= 0 && deleteByParentCid(news.getScenario(), parentcid) >= 0) {
				insertNewsWithIds(news, parentcid, idSeq);
			}
		}
	}

	/**
	 * Returns the number of deleted rows, or -1 if the delete threw.
	 */
	public int deleteByParentCid(ONewsScenario scenario, String parentCid) {
		int ret = -1;
		try {
			ret = NewsSdk.INSTAMCE
					.getAppContext()
					.getContentResolver()
					.delete(scenario.getRelatedNewsUri(), "x_parent_cid=?", new String[] { parentCid });
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
		return ret;
	}

	/**
	 * Loads the whole scenario in ascending seq order to take the first item. It returns null when
	 * the scenario is empty.
	 */
	public NewsItem getFirstNews(ONewsScenario scenario) {
		List<NewsItem> list = queryNewsList(scenario, null, null, null, null,
				null, "x_seq ASC", null);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Fails fast with a NullPointerException when the SDK context is not set, before any
	 * ContentResolver call.
	 */
	public void checkContext() {
		if (NewsSdk.INSTAMCE.getAppContext() == null) {
			throw new NullPointerException(
					"NewsUISdk Context is null,you must init NewsUISdk");
		}
	}

	/**
	 * Same as incrementShowTimes but puts 1 in x_ctimes. Types 3 and 5 are skipped.
	 */
	public void incrementClickTimes(ONewsScenario scenario, List<String> cids) {
		checkContext();
		if (cids != null && !cids.isEmpty() && scenario != null) {
			if (3 == scenario.getType() || 5 == scenario.getType()) {
				return;
			}
			try {
				for (String cid : cids) {
					ContentValues values = new ContentValues();
					values.put("x_ctimes", Integer.valueOf(1));
					NewsSdk.INSTAMCE
							.getAppContext()
							.getContentResolver()
							.update(scenario.getNewsUri(), values, "contentid=?",
									new String[] { cid });
				}
			} catch (Exception e) {
				Logger.printStackTrace(e.getStackTrace());
			}
		}
	}

	/**
	 * Returns the sum(bodysize) value from the scenario's total-body-size URI, read by
	 * readSumBodySize. A null cursor gives 0.
	 */
	public long getCount(ONewsScenario scenario) {
		checkContext();
		Cursor cursor = NewsSdk.INSTAMCE
				.getAppContext()
				.getContentResolver()
				.query(scenario.getTotalBodySizeUri(), null, null, null, null);
		if (cursor == null) {
			return 0;
		}
		return readSumBodySize(cursor);
	}

	public void markAsRead(ONewsScenario scenario, String contentId) {
		checkContext();
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		try {
			NewsSdk.INSTAMCE
					.getAppContext()
					.getContentResolver()
					.update(scenario.getNewsUri(), values, "contentid=?",
							new String[] { contentId });
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
	}

	public void clearNews(ONewsScenario scenario) {
		checkContext();
		try {
			NewsSdk.INSTAMCE.getAppContext().getContentResolver()
					.delete(scenario.getClearUri(), null, null);
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
	}

	/**
	 * Clears through getClearUri first, then deletes through getClearAllUri; a failure in either
	 * is only logged.
	 */
	public void clearAll(ONewsScenario scenario) {
		clearNews(scenario);
		try {
			NewsSdk.INSTAMCE
					.getAppContext()
					.getContentResolver()
					.delete(scenario.getClearAllUri(),
							null, null);
		} catch (Exception e) {
			Logger.printStackTrace(e.getStackTrace());
		}
	}

}
