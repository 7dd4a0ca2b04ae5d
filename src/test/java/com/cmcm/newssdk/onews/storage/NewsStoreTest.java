/*
 * Exercises NewsContentStore through ONewsProvider: ordered insertion of parsed batches, reset
 * handling, the stored header, sequence-numbered inserts on the task executor, read and show-count
 * marking, body-size queries, related items tied to a parent item, and clearing. batch builds a
 * server-style JSON reply in which an id starting with s is sticky and an optional part after a
 * colon becomes the body, then parses it with NewsBatch.parse. stored lists a scenario's ids in
 * store order. The insertNewsWithSeq calls return before their rows are written, so their results
 * are polled with waitFor.
 */
package com.cmcm.newssdk.onews.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.NewsBatch;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.request.InsertOptions;
import com.cmcm.newssdk.onews.task.TaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Storing, querying, marking and deleting news through ONewsProvider. */
@RunWith(RobolectricTestRunner.class)
public class NewsStoreTest {
	/**
	 * Every test stores into this one scenario; its related scenario holds the child items in the
	 * last test.
	 */
	private static final ONewsScenario TOP = ONewsScenario.fromCategory((byte) 50);
	private NewsContentStore store;

	@Before
	public void init() {
		Application app = RuntimeEnvironment.getApplication();
		NewsSdk.INSTANCE.setContext(app);
		// The provider is initialised with the app before getInstance is called, so the store's
		// queries have a provider to go through.
		ONewsProvider.init(app);
		store = NewsContentStore.getInstance();
	}

	/** A reply with the given items ("id" or "id:body"). */
	static NewsBatch batch(ONewsScenario scenario, boolean reset, String... items) throws Exception {
		StringBuilder data = new StringBuilder();
		for (String item : items) {
			// Only the first two colon-separated parts are used, so an id or a body containing a
			// colon would be split at it.
			String[] parts = item.split(":");
			data.append(data.length() == 0 ? "" : ",").append("{\"contentid\":\"").append(parts[0])
					.append("\",\"ctype\":\"0x01\",\"stick\":").append(parts[0].startsWith("s") ? 1 : 0)
					.append(parts.length > 1 ? ",\"body\":\"" + parts[1] + "\"" : "").append("}");
		}
		// idseq 9 and sourcetag tag are the values the header assertions read back; reset set to 1
		// makes the store drop the scenario's existing rows first.
		return NewsBatch.parse(scenario, "{\"ret\":0,\"idseq\":9,\"reset\":" + (reset ? 1 : 0)
				+ ",\"sourcetag\":\"tag\",\"city\":{\"id\":\"c1\",\"name\":\"Town\"},\"data\":[" + data + "]}");
	}

	private List<String> stored(ONewsScenario scenario) {
		List<String> ids = new ArrayList<>();
		// Integer.MIN_VALUE as the lower bound takes every seq, and -1 as the last argument
		// returns every row, as the four-item assertion shows.
		for (NewsItem item : store.queryNewsAfter(scenario, Integer.MIN_VALUE, -1)) {
			ids.add(item.getContentId());
		}
		return ids;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 polls 10 ms apart, about 3 s; no looper idling is needed because the store's
		// work runs on the executor's thread.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	@Test
	public void batchesGoInFrontOrBehindAndResetClears() throws Exception {
		// Front inserts go ahead of existing rows and back inserts behind them: b, c first, then d
		// behind, then a in front gives a, b, c, d.
		store.insertNewsBatch(batch(TOP, false, "b", "c"), new InsertOptions(TOP, true));
		store.insertNewsBatch(batch(TOP, false, "d"), new InsertOptions(TOP, false));
		store.insertNewsBatch(batch(TOP, false, "a"), new InsertOptions(TOP, true));
		assertEquals(Arrays.asList("a", "b", "c", "d"), stored(TOP));
		assertEquals("tag", store.getHeader(TOP).getSourceTag());
		assertEquals(9, store.getHeader(TOP).getIdSeq());
		// A reset batch replaces all rows, leaving only e.
		store.insertNewsBatch(batch(TOP, true, "e"), new InsertOptions(TOP, true));
		assertEquals(Arrays.asList("e"), stored(TOP));
		// The seq insert is queued, so the test polls until there are two rows; f, added behind,
		// ends after e.
		store.insertNewsWithSeq(batch(TOP, false, "f"), new InsertOptions(TOP, false));
		waitFor(() -> stored(TOP).size() == 2);
		assertEquals(Arrays.asList("e", "f"), stored(TOP));
	}

	@Test
	public void batchesQueuedTogetherTakeSeqsInTurn() throws Exception {
		store.insertNewsBatch(batch(TOP, true, "c"), new InsertOptions(TOP, true));
		CountDownLatch queued = new CountDownLatch(1);
		// Occupies the executor with a task blocked on the latch, so both seq inserts queue behind
		// it and run back to back, each counting from the row the other left.
		TaskExecutor.execute(() -> {
			try {
				queued.await();
			} catch (InterruptedException e) {
			}
		});
		store.insertNewsWithSeq(batch(TOP, false, "b"), new InsertOptions(TOP, true));
		store.insertNewsWithSeq(batch(TOP, false, "a"), new InsertOptions(TOP, true));
		// Releasing the latch lets the two queued inserts run in the order they were submitted.
		queued.countDown();
		waitFor(() -> stored(TOP).size() == 3);
		assertEquals(Arrays.asList("a", "b", "c"), stored(TOP));
		// c -1, b -2, a -3: a counts from b's row
		assertEquals(-3, store.queryByContentId(TOP, "a").get(0).getSeq());
	}

	@Test
	public void rowsAreMarkedCountedAndQueried() throws Exception {
		// The bodies xx and yyyy are 2 and 4 characters long, and the later assertions expect 6
		// from both getCount and getBodySizeSum with 1; s1 is the sticky item.
		store.insertNewsBatch(batch(TOP, true, "a:xx", "s1:yyyy", "c"), new InsertOptions(TOP, false));
		store.markAsRead(TOP, "a");
		store.incrementShowTimes(TOP, Arrays.asList("a", "c"));
		assertTrue(store.queryByContentId(TOP, "a").get(0).isRead());
		assertFalse(store.queryByContentId(TOP, "c").get(0).isRead());
		assertEquals(6, store.getCount(TOP));
		assertEquals(6, store.getBodySizeSum(1, TOP));
		assertEquals(0, store.getBodySizeSum(2, TOP));
		assertEquals("c", store.queryBodyLimit(TOP, 5).get(0).getContentId());
		assertEquals("s1", store.queryStickyNews(TOP).get(0).getContentId());
		// The query limited to 2 yields two items, and their ids select exactly two cursor rows.
		Cursor cursor = store.queryByContentIds(TOP, store.queryNewsAfter(TOP, Integer.MIN_VALUE, 2));
		assertEquals(2, cursor.getCount());
		// The cursor belongs to the caller and has to be closed there.
		cursor.close();
		NewsBatch update = batch(TOP, false, "c:new body");
		// The update returns 0 here, yet the stored body of c becomes the batch's body.
		assertEquals(0, store.updateNewsBody(update));
		assertEquals("new body", store.queryByContentId(TOP, "c").get(0).getBody());
	}

	@Test
	public void relatedNewsReplaceTheirParentsChildrenAndClearAllRemovesThem() throws Exception {
		ONewsScenario related = TOP.getRelatedScenario();
		store.insertNewsBatch(batch(TOP, true, "a"), new InsertOptions(TOP, true));
		store.insertWithParent(batch(related, false, "r1", "r2"), "a");
		// A second insert with the same parent replaces the children the first one added, so only
		// r3 remains.
		store.insertWithParent(batch(related, false, "r3"), "a");
		assertEquals(1, store.queryByParentCid(related, "a").size());
		assertEquals("r3", store.queryByParentCid(related, "a").get(0).getContentId());
		// Clearing the scenario also removes the children whose parent was in it and leaves the
		// stored header invalid.
		store.clearAll(TOP);
		assertTrue(stored(TOP).isEmpty());
		assertTrue(store.queryByParentCid(related, "a").isEmpty());
		assertFalse(store.getHeader(TOP).isValid());
	}
}
