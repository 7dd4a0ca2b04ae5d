// Stand-in for the app-wall ad network: it has no wall to load, so nothing is ever loaded or shown.
package us.renbenix.matrix.model.appwall;

public class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    public int loadRequests;
    public int showRequests;

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return false;
    }

    public void load() {
        loadRequests++;
    }

    public void show() {
        showRequests++;
    }
}
