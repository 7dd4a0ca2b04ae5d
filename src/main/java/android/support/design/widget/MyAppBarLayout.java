package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AppBarLayout whose expand/collapse animation length can be set.
 */
public class MyAppBarLayout extends AppBarLayout {
    private int behaviorAnimatorDuration;

    public MyAppBarLayout(Context context) {
        super(context);
    }

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener(listener);
    }

    public void a(boolean expanded, boolean animate) {
        setExpanded(expanded, animate);
    }

    public void setBehaviorAnimatorDuration(int duration) {
        behaviorAnimatorDuration = duration;
    }
}
