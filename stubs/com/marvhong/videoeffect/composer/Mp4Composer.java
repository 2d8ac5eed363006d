// Stand-in for the library com.marvhong.videoeffect's Mp4Composer: a plain stand-in that doesn't
// rebuild the GL renderer. It writes params.destPath as a copy of the source off the main thread
// (the filter is not drawn) and reports progress, completion or the error to the listener.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.ComproserParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private final ComproserParams params;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(ComproserParams params) {
        this.params = params;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    /** Stops the copy; the partial output is deleted and no callback follows. */
    public void cancel() {
        canceled = true;
    }

    private void compose() {
        try {
            copy();
        } catch (Exception e) {
            if (!canceled && listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (canceled) {
            new File(params.getDestPath()).delete();
        } else if (listener != null) {
            listener.onCompleted();
        }
    }

    private void copy() throws Exception {
        File src = new File(params.getSrcPath());
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(params.getDestPath())) {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!canceled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done * 1.0 / total);
                }
            }
        }
    }
}
