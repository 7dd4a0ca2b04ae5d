package us.renbenix.admobvista.listener;

/**
 * MobVista广告墙的监听，由AdManager.addAppWallListener登记
 */
public interface AppWallAdListener {
}
