/*
 * RecyclerView adapter that shows LuasLineItem rows. Text goes straight into the views, and the
 * icon URL is loaded with Glide. The list is kept in a static field, so every instance reads
 * whichever list the latest constructor stored.
 */
package com.minonix.iportal.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minonix.iportal.R;

import java.util.List;

/** A row a line: icon, title and content. */
public class LuasLineListAdapter extends RecyclerView.Adapter<LuasLineListAdapter.ViewHolder> {
    /** The list the adapter shows: the one last given to the constructor. */
    public static List<LuasLineItem> lists;
    /**
     * Used both to inflate rows and as the Glide request owner.
     */
    private final Context context;

    public LuasLineListAdapter(Context context, List<LuasLineItem> lists) {
        this.context = context;
        // Because the field is static, building a second adapter also changes what earlier
        // adapters show and count.
        LuasLineListAdapter.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_luas_line, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LuasLineItem item = lists.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        // Glide loads the image asynchronously and ties the request to this context's lifecycle,
        // so the icon can appear after the text.
        Glide.with(context).load(item.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so this matches whatever list was stored last.
        return lists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.line_icon);
            title = (TextView) itemView.findViewById(R.id.line_title);
            content = (TextView) itemView.findViewById(R.id.line_content);
        }
    }
}
