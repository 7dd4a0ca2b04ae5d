// Stand-in for the MobVista SDK's app-wall screen; with no ad server the wall it shows stays empty.
package com.mobvista.msdk.shell;

import android.app.Activity;

public class MVActivity extends Activity {
}
