// Stand-in for the promotion service's app wall: it has no wall to show; calls are only counted.
package us.renbenix.matrix.model.promotion;

public class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    public int showRequests;
    public int clicks;

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        showRequests++;
    }

    public void click() {
        clicks++;
    }
}
