/*
 * Recommendation page: binds a title and a JavaScript-enabled web view, exposes a JsInterfaceImp
 * to page scripts, and loads the URI of the highest-priority configured item for a fixed slot.
 * With no configured item the web view stays empty.
 */
package us.renbenix.matrix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.camera360family.webview.JsInterfaceImp;
import us.renbenix.storm.R;
import us.renbenix.webview.PGJsWebView;

public class RecommendFragment  extends PlainFragment  {

    @BindView(R.id.pg_webview)
    PGJsWebView mWebview;

    @BindView(R.id.tv_title)
    TextView mActionbarTitle;

    private JsInterfaceImp jsInterface;

    /**
     * Must run before loadUrl in onCreateView, so that JavaScript, the script bridge and the
     * client are in place for the first page.
     */
    private void setupWebView() {
        mActionbarTitle.setText(R.string.recommend);
        mWebview.getSettings().setJavaScriptEnabled(true);
        jsInterface = new JsInterfaceImp(getContext());
        // Page scripts reach jsInterface under the global name advFamilyJs; renaming it breaks any
        // page that calls that name.
        mWebview.addJavascriptInterface(jsInterface, "advFamilyJs");
        mWebview.setWebViewClient(new RecommendWebViewClient(this, mWebview));
     }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        ButterKnife.bind(this, view);

        setupWebView();

        // The same slot is preloaded by HomeFragment; when its config is absent, nothing is loaded
        // and the title is the only content.
        AdvItem advItem = AdvConfigManager.getInstance().getItemHightPrioritys("434cf99e0b44ed861980acf2cfcd7538");
        if (advItem != null) {
            mWebview.loadUrl(advItem.interactionUri);

        }
        return view;
    }


}
