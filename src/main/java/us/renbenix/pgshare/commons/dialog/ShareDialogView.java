/*
 * Builds and shows a list dialog with the host's share sites first and then every installed
 * activity that accepts an image send intent, and passes a tap to the ShareItemAction.
 * setAnchorView and setShareItemAction must both be called before show: show reads the anchor's
 * context for the package manager and the dialog, and the click handler calls the action. The
 * dialog made by show is kept in a field so that dismiss can close it later.
 */
package us.renbenix.pgshare.commons.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.pgshare.commons.ShareHost;
import us.renbenix.pgshare.commons.ShareItemAction;
import us.renbenix.pgshare.commons.ShareSheet;
import us.renbenix.share.core.ShareSite;

/**
 * The share sheet: the host's sites, then the apps that take a shared picture; a choice goes to
 * the action.
 */
public class ShareDialogView implements ShareSheet {
    private final ShareHost host;
    private View anchorView;
    private ShareItemAction action;
    private AlertDialog dialog;

    public ShareDialogView(ShareHost host) {
        this.host = host;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setShareItemAction(ShareItemAction action) {
        this.action = action;
    }

    public void show() {
        final ShareSite[] sites = host.getShareSites();
        PackageManager pm = anchorView.getContext().getPackageManager();
        // Flags 0 asks for every matching activity with no filtering; the order of this list is
        // the order of the labels and of the click index below.
        final List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/*"), 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ShareSite site : sites) {
            labels.add(site.name());
        }
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm));
        }
        dialog = new AlertDialog.Builder(anchorView.getContext())
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Labels are the sites followed by the apps, so an index below
                        // sites.length is a site; for example, with 3 sites, which = 4 selects
                        // apps.get(1).
                        if (which < sites.length) {
                            action.onSiteSelected(ShareDialogView.this, sites[which]);
                        } else {
                            action.onResolveInfoSelected(ShareDialogView.this, apps.get(which - sites.length));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Before show has run, dialog is still null, so dismiss then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
