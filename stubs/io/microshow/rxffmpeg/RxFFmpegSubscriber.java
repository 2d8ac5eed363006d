// Stand-in for RxFFmpeg's subscriber (io.microshow.rxffmpeg): turns the stream of an ffmpeg run
// into its callbacks; dispose stops the run.
package io.microshow.rxffmpeg;

import org.reactivestreams.Subscription;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegInvoke.Progress>, Disposable {

    private Subscription subscription;
    private boolean done;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(RxFFmpegInvoke.Progress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        done = true;
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        done = true;
        onError(String.valueOf(t.getMessage()));
    }

    /** Kills a run still going and reports onCancel; does nothing once the run has ended. */
    @Override
    public void dispose() {
        if (!done) {
            done = true;
            if (subscription != null) {
                subscription.cancel();
            }
            onCancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return done;
    }
}
