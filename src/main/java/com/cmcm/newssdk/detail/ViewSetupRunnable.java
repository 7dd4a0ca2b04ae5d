package com.cmcm.newssdk.detail;

/**
 * The web view is attached before ArticleRenderer is built from getWebView2() and handler2.
 */
class ViewSetupRunnable implements Runnable {
    final NewsOnePageDetailFragment owner;

    ViewSetupRunnable(NewsOnePageDetailFragment onePageDetailFragment) {
        owner = onePageDetailFragment;
    }

    @Override
    public void run() {
        owner.attachWebView();
        owner.detailHelper = new ArticleRenderer(owner.getActivity(), owner.getWebView2(), owner.handler2);

        owner.headImage.setOnClickListener(owner.headClickListener);
    }
}
