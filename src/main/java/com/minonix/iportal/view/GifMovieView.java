/*
 * A view that plays a GIF resource in a loop. setMovieResource decodes the resource, resets the
 * start time and asks for a new layout, so onMeasure sizes the view to the GIF's pixels. Each
 * onDraw picks the frame for the time since the first draw and calls invalidate, which schedules
 * the next frame. The movie and its start time are the only state shared between these calls.
 */
package com.minonix.iportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays a GIF resource with android.graphics.Movie; draws nothing when it can't be decoded. */
public class GifMovieView extends View {
    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // 0 marks the animation as not started, so the next onDraw takes its own time as frame
        // zero and a new GIF starts from its first frame.
        movieStart = 0;
        // The measured size depends on the movie, so a new layout pass is needed when it changes.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The measure specs are ignored here: the view always takes the GIF's own width and
            // height.
            setMeasuredDimension(movie.width(), movie.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The first draw after setMovieResource fixes the start time.
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0 would make the modulo divide by zero, so 1000 ms is used instead. For
        // example, 2500 ms after the start with a 1000 ms GIF, the time set is 2500 % 1000 = 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        // Redrawing right away keeps the animation running for as long as the view is drawn.
        invalidate();
    }
}
