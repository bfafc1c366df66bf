// Stand-in for PictureSelector's layout manager (not served here): a plain support LinearLayoutManager.
package com.luck.picture.lib.decoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
