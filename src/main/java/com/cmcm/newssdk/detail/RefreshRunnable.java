package com.cmcm.newssdk.detail;

/**
 * Runs reloadNews on the owner, then re-delivers owner.news to onNewsUpdated, in that order.
 */
class RefreshRunnable implements Runnable {
    final NewsOnePageDetailFragment owner;

    RefreshRunnable(NewsOnePageDetailFragment newsOnePageDetailFragment) {
        this.owner = newsOnePageDetailFragment;
    }

    @Override
    public void run() {
        this.owner.reloadNews();
        this.owner.onNewsUpdated(this.owner.news);
    }
}
