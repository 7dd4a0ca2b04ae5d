// Stand-in for the Orion ad network's context wrapper.
package com.cmcm.orion.picks.loader;

import android.content.Context;
import android.content.ContextWrapper;

public class AdContext extends ContextWrapper {

    public AdContext(Context base) {
        super(base);
    }
}
