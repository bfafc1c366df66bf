/*
 * Pager adapter that builds one ImageView per page. Each view is made fresh in instantiateItem and
 * removed in destroyItem, and the view itself is the page key.
 */
package com.minonix.iportal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** One full-page image a page; each id is a drawable resource id in decimal. */
public class GuideViewPageAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> ids;

    public GuideViewPageAdapter(Context context, List<String> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so the key and the view are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The id string must be a plain decimal integer, such as "123" giving 123; anything else
        // throws NumberFormatException.
        imageView.setImageResource(Integer.parseInt(ids.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
