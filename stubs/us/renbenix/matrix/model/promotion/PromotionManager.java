// Stand-in for the promotion configuration service: there is no server, a refresh is only counted.
package us.renbenix.matrix.model.promotion;

public class PromotionManager {

    private static final PromotionManager INSTANCE = new PromotionManager();

    public int refreshes;

    public static PromotionManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        refreshes++;
    }
}
