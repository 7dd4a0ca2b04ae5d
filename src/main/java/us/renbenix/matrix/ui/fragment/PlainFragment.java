package us.renbenix.matrix.ui.fragment;

import android.support.v4.app.Fragment;

/** Base of the main activity's top-level pages. */
public class PlainFragment extends Fragment {
}
