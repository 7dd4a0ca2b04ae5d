package com.cmcm.newssdk.detail;

/**
 * The web view is attached before ArticleRenderer is built from getWebView() and detailHandler.
 */
class ViewSetupRunnable implements Runnable {
    final NewsOnePageDetailFragment owner;

    ViewSetupRunnable(NewsOnePageDetailFragment onePageDetailFragment) {
        owner = onePageDetailFragment;
    }

    @Override
    public void run() {
        owner.attachWebView();
        owner.detailHelper = new ArticleRenderer(owner.getActivity(), owner.getWebView(), owner.detailHandler);

        owner.headImage.setOnClickListener(owner.headClickListener);
    }
}
