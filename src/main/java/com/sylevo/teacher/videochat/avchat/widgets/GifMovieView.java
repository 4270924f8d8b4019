package com.sylevo.teacher.videochat.avchat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource (the "pa" gift of the call screen), scaled to fit the view and
 * centred, over and over while the view is shown. setMovieTime sets how often (ms) the next frame
 * is drawn.
 */
public class GifMovieView extends View {

    private static final int DEFAULT_FRAME_TIME = 50;

    private Movie movie;
    private long movieStart;
    private int frameTime = DEFAULT_FRAME_TIME;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Time between two drawn frames, in ms. */
    public void setMovieTime(int time) {
        frameTime = time > 0 ? time : DEFAULT_FRAME_TIME;
    }

    /** Starts playing the GIF resId from its first frame; a resource that is no GIF shows nothing. */
    public void setMovieResource(int resId) {
        movie = null;
        movieStart = 0;
        if (resId != 0) {
            InputStream in = null;
            try {
                in = getResources().openRawResource(resId);
                movie = Movie.decodeStream(in);
            } catch (Throwable e) {
                movie = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        float scale = Math.min(getWidth() * 1f / movie.width(), getHeight() * 1f / movie.height());
        if (scale <= 0) {
            return;
        }
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(frameTime);
        }
    }
}
