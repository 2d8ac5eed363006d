// Stand-in for NiceVideoPlayer's controller base class (com.xiao.nicevideoplayer): a controller
// without its own controls; subclasses react to play states and refresh the progress.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NoneVideoPlayerController extends FrameLayout {

    protected NiceVideoFilterPlayer mNiceVideoPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoFilterPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** Gets the player's states: see the STATE_ constants of NiceVideoFilterPlayer. */
    protected abstract void onPlayStateChanged(int playState);

    protected abstract void updateProgress();

    /** Calls updateProgress now and then once a second until cancelled. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressTick.run();
    }

    protected void cancelUpdateProgressTimer() {
        mHandler.removeCallbacks(mProgressTick);
    }
}
