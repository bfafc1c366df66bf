/*
 * Shows a user's head picture in an ImageView through Glide, loading either the server photo named
 * after the login name or the bundled default drawable. Each call to getInstance gives a new
 * helper that holds only the Context passed to Glide.
 */
package com.minonix.iportal.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minonix.iportal.R;
import com.minonix.iportal.db.user.User;

public class ShowHeadUtil {
    private final Context context;

    private ShowHeadUtil(Context context) {
        this.context = context;
    }

    /**
     * A fresh helper each call; no instance is shared.
     */
    public static ShowHeadUtil getInstance(Context context) {
        return new ShowHeadUtil(context);
    }

    /** The user's photo from the server when the user has one, else the default head. */
    public void showContactHead(User user, ImageView imageView) {
        if (user.isHasPhoto()) {
            // The address is USER_PHOTO_URL plus the login name plus ".png"; for login name "u7"
            // it ends in "/photo/u7.png". The default head shows as a placeholder until the photo
            // loads.
            Glide.with(context).load(Urls.USER_PHOTO_URL + user.getLoginName() + ".png")
                    .placeholder(R.drawable.default_user_mine).into(imageView);
        } else {
            Glide.with(context).load(R.drawable.default_user_mine).into(imageView);
        }
    }
}
