/*
 * An app wall listener that adds no behaviour of its own to the interface.
 */
package us.renbenix.matrix.ui.fragment;

import us.renbenix.admobvista.listener.AppWallAdListener;

/**
 * The home page's registration with the MobVista app wall (AdManager.addAppWallListener).
 */
class AppWallAdCallback implements AppWallAdListener {
    AppWallAdCallback(HomeFragment homeFragment) {
    }
}
