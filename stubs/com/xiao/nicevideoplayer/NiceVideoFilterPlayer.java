// Stand-in for NiceVideoPlayer's filter player view (com.xiao.nicevideoplayer): a plain stand-in
// that plays through the platform MediaPlayer on a TextureView. The GL renderer is not rebuilt, so
// the filter it is given is kept for the export and not drawn.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.marvhong.videoeffect.ComproserParams;
import com.marvhong.videoeffect.filter.GlFilter;

import java.io.IOException;

public class NiceVideoFilterPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    /** Reported to the controller once the video size is known; not kept as a state. */
    public static final int STATE_VIDEO_SIZE = 8;

    private final AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private NoneVideoPlayerController mController;
    private Surface mSurface;
    private String mPath;
    private GlFilter mFilter;
    private int mState = STATE_IDLE;

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(NoneVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the video and starts playing it once it is prepared. */
    public void setUpStart(String path) {
        releasePlayer();
        mPath = path;
        start();
    }

    public void start() {
        if (mMediaPlayer != null || mPath == null) {
            return;
        }
        // Unlike NiceVideoPlayer, this stub asks for no audio focus before playing.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyState(STATE_VIDEO_SIZE));
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(mState == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(mState == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
            }
            return true;
        });
        try {
            mMediaPlayer.setDataSource(mPath);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /** Resumes after a pause or the end; an idle or failed player is opened again. */
    public void restart() {
        if (mState == STATE_PAUSED || mState == STATE_COMPLETED || mState == STATE_PREPARED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mState == STATE_ERROR || mState == STATE_IDLE) {
            releasePlayer();
            start();
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING || mState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(mState == STATE_PLAYING ? STATE_PAUSED : STATE_BUFFERING_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return mState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mState == STATE_BUFFERING_PAUSED;
    }

    private boolean isPrepared() {
        return mMediaPlayer != null && mState >= STATE_PREPARED;
    }

    public void seekTo(long pos) {
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    /** The device's media volume. */
    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setFilter(GlFilter filter) {
        mFilter = filter;
    }

    public ComproserParams getComproserParams() {
        return new ComproserParams(mPath, mFilter);
    }

    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
    }

    public void release() {
        releasePlayer();
        if (mController != null) {
            mController.cancelUpdateProgressTimer();
        }
    }

    private void setState(int state) {
        mState = state;
        notifyState(state);
    }

    private void notifyState(int state) {
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
