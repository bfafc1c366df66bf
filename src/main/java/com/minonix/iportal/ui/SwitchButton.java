/*
 * Switch that remembers its listener, so its state can be changed from code without firing the
 * callback.
 */
package com.minonix.iportal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    /**
     * Kept here because the listener cannot be read back from the Switch, and setCheckedNoEvent
     * needs it to reattach.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Changes the state without calling the listener. */
    public void setCheckedNoEvent(boolean checked) {
        // Detach, set, reattach must run in this order; if the listener is removed after
        // setChecked, the change would still reach it.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
