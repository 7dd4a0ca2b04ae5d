/*
 * Runnable queued by updateNewsBodyAsync that runs updateNewsBody on the executor thread, dropping
 * its result.
 */
package com.cmcm.newssdk.onews.storage;

import com.cmcm.newssdk.onews.model.NewsBatch;

class NewsUpdateTask implements Runnable {

	final NewsContentStore storage;
	final NewsBatch news;

	NewsUpdateTask(NewsContentStore storage, NewsBatch news) {
		super();
		this.storage = storage;
		this.news = news;
	}

	@Override
	public void run() {
		this.storage.updateNewsBody(news);
	}

}
