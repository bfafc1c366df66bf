/*
 * RecyclerView adapter over a list of Article. Each bind fills title, source and a date formatted
 * from the article's own pattern, and sets a click handler. The handler reports the holder's
 * current adapter position to an optional listener. The list is used as given, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.minonix.iportal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minonix.iportal.R;
import com.minonix.iportal.db.news.Article;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A row an article: title, source and publish date in the article's own date format. */
public class LuasDownloadCenterAdapter extends RecyclerView.Adapter<LuasDownloadCenterAdapter.ViewHolder> {
    private final Context context;
    private final List<Article> articles;
    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public LuasDownloadCenterAdapter(Context context, List<Article> articles, int siteId, int columnId) {
        this.context = context;
        this.articles = articles;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_center, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.title.setText(article.getTitle());
        holder.from.setText(article.getFrom());
        // A new formatter is built on each bind because every article may carry its own pattern.
        // publishTimestamp is read as milliseconds since the epoch and shown in the device's
        // default time zone. A null pattern throws NullPointerException and an invalid one throws
        // IllegalArgumentException.
        holder.date.setText(new SimpleDateFormat(article.getDateFormat(), Locale.getDefault())
                .format(new Date(article.getPublishTimestamp())));
        // The click handler is replaced on every bind, so a reused holder never keeps an old row's
        // handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than taken from the bind, so it
                    // stays right after items move; it is RecyclerView.NO_POSITION (-1) while the
                    // row is being removed.
                    onItemClickListener.onItemClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public interface OnItemClickListener {
        /**
         * Called with the clicked row's adapter position.
         */
        void onItemClickListener(int position);
    }

    /**
     * Looks up the three text views once per inflated row so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView from;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.article_title);
            from = (TextView) itemView.findViewById(R.id.article_from);
            date = (TextView) itemView.findViewById(R.id.article_date);
        }
    }
}
