/*
 * Runnable queued by insertWithParentAsync. It runs insertWithParent on the executor thread, so
 * the header update, the delete of old children and the insert all happen off the caller's thread.
 */
package com.cmcm.newssdk.onews.storage;

import com.cmcm.newssdk.onews.model.NewsBatch;

class NewsParentUpdateTask implements Runnable {

	final NewsContentStore storage;
	final NewsBatch news;
	final String parentCid;

	NewsParentUpdateTask(NewsContentStore storage, NewsBatch news,
			String parentCid) {
		super();
		this.storage = storage;
		this.news = news;
		this.parentCid = parentCid;
	}

	@Override
	public void run() {
        storage.insertWithParent(news, parentCid);
	}

}
