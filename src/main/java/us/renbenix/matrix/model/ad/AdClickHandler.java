/*
 * A stateless singleton that opens uri from activity through InteractionHandler without forcing
 * the in-app browser, so web links go there only when no app handles them.
 */
package us.renbenix.matrix.model.ad;

import android.app.Activity;

import us.renbenix.interaction.InteractionHandler;

/** Carries out the click of an ad button: opens its click URI (store page, download or web page). */
public class AdClickHandler {

    private static final AdClickHandler INSTANCE = new AdClickHandler();

    public static AdClickHandler getInstance() {
        return INSTANCE;
    }

    public void handleClick(Activity activity, String uri) {
        new InteractionHandler(activity).prepare(uri, false).start();
    }
}
