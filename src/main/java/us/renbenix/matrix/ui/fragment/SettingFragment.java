/*
 * Settings screen: it shows or hides the purchase-restore and rating rows, runs purchase recovery,
 * and opens the store page and the privacy page. Recovery results come back through
 * SettingFragmentIapListener. That listener records the outcome in recoverySuccess and posts code
 * 200 or 400 to handler, which shows the toast on the handler's thread.
 */
package us.renbenix.matrix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.interaction.InteractionHandler;
import us.renbenix.matrix.model.iap.IapManager;
import us.renbenix.matrix.model.util.ChannelUtils;
import us.renbenix.storm.R;

/**
 * 设置Fragment，主要完成恢复购买和"打分鼓励"功能
 */

public class SettingFragment extends PlainFragment {
    /**
     * Rows hidden by updateLayoutVisibility stay hidden for the life of this view, because nothing
     * here shows them again.
     */
    @BindView(R.id.tv_title)
    TextView mActionbarTitle;

    @BindView(R.id.recovery_purchase_layout)
    RelativeLayout mRecoveryPurchaseLayout;

    @BindView(R.id.encourage_latyout)
    RelativeLayout mEncourageLayout;

    private IapManager iapManager;

    /**
     * A bundled asset page, opened in WebViewActivity by toPrivacy.
     */
    private final String privacyUrl = "file:///android_asset/privacy.html";
    private final String googlePlayUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Set by SettingFragmentIapListener. Once true, a later tap only repeats the success toast
     * instead of starting another recovery.
     */
    Boolean recoverySuccess= false;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the toasts run
     * there whichever thread the purchase callback uses.
     */
    Handler handler = new SettingFragmentHandler(this);

    /**
     * The listener and the handler use the literals 200 and 400 rather than these fields, so
     * changing the fields alone has no effect.
     */
    private final int successMessageWhat = 200;

    private final int failureMessageWhat = 400;

    /**
     * Requires iapManager, so it runs after that is created in onCreateView.
     */
    private void updateLayoutVisibility() {
        if (!iapManager.hasPurchase()) {
            mRecoveryPurchaseLayout.setVisibility(View.GONE);
        }

        // The rating row stays only for the "GoogleMarket" channel; if reading the channel throws,
        // the row is left visible.
        try {
            if (!"GoogleMarket".equals(ChannelUtils.getChannel(getActivity()))) {
                mEncourageLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.recovery_purchase_button)
     public void buttonRecoveryClick() {
        // Recovery runs at most until the first success; later taps read the cached flag.
        if(recoverySuccess){
            Toast.makeText(getContext(),getResources().getString(R.string.iap_recovery_success), Toast.LENGTH_SHORT).show();
        }else {
            iapManager.recover(new SettingFragmentIapListener(SettingFragment.this));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        ButterKnife.bind(this, view);
        mActionbarTitle.setText(R.string.setting);
        // A new IapManager is made on each view creation, and it must exist before
        // updateLayoutVisibility queries hasPurchase.
        iapManager = new IapManager();
        updateLayoutVisibility();
        return view;
    }

    @OnClick(R.id.rl_google)
    public void toGooglePlay() {
        // The store URL is formed by appending this app's package name to the fixed prefix; it is
        // opened with forceInnerBrowser set to false.
        String url = googlePlayUrl + getActivity().getPackageName();
        new InteractionHandler(getContext()).prepare(url, false).start();
    }

    @OnClick(R.id.rl_privacy)
    public void toPrivacy() {
        // WebViewActivity reads the page to show from the "web_view_url" extra.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("web_view_url", privacyUrl);
        startActivity(intent);
    }
}
