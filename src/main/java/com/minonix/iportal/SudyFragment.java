/*
 * Base fragment that keeps its host as an Activity, so subclasses can use it without casting.
 */
package com.minonix.iportal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class SudyFragment extends Fragment {
    /** The host activity, set on attach. */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
    }
}
