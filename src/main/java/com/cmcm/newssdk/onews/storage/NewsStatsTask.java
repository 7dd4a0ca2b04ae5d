/*
 * Runnable that calls NewsDbStore.updateNews with its batch when the executor runs it.
 */
package com.cmcm.newssdk.onews.storage;

import com.cmcm.newssdk.onews.model.NewsBatch;

class NewsStatsTask implements Runnable {

	final NewsDbStore storage;
	final NewsBatch news;

	NewsStatsTask(NewsDbStore storage, NewsBatch news) {
		super();
		this.storage = storage;
		this.news = news;
	}

	@Override
	public void run() {
		this.storage.updateNews(news);
	}

}
