// Stand-in for the library com.marvhong.videoeffect's Mp4Composer: a plain stand-in that doesn't
// rebuild the GL renderer. It runs the system's ffmpeg (found on PATH) off the main thread with the
// ffmpeg filter of the params' filter type (MagicFilterFactory.filterType2Ffmpeg), writing
// params.destPath with the audio kept, and reports progress, completion or the error to the listener.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.ComproserParams;
import com.marvhong.videoeffect.helper.MagicFilterFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final ComproserParams params;
    private Listener listener;
    private volatile boolean canceled;
    private volatile Process process;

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

    /** Stops ffmpeg; the partial output is deleted and no callback follows. */
    public void cancel() {
        canceled = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    private void compose() {
        String error;
        try {
            error = run();
        } catch (IOException | InterruptedException e) {
            error = String.valueOf(e.getMessage());
        }
        if (canceled) {
            new File(params.getDestPath()).delete();
        } else if (listener == null) {
            return;
        } else if (error == null) {
            listener.onCompleted();
        } else {
            listener.onFailed(new IOException(error));
        }
    }

    /** Runs ffmpeg; null when it exits with 0, else its last output line. */
    private String run() throws IOException, InterruptedException {
        process = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-i", params.getSrcPath(),
                "-vf", MagicFilterFactory.filterType2Ffmpeg(params.getFilter().getType()),
                "-pix_fmt", "yuv420p", params.getDestPath())
                .redirectErrorStream(true).start();
        if (canceled) {
            process.destroy();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        double duration = 0;
        String lastLine = "";
        String line;
        // ffmpeg ends its status lines with \r, which readLine also splits on.
        while ((line = reader.readLine()) != null) {
            Matcher matcher = DURATION.matcher(line);
            if (duration == 0 && matcher.find()) {
                duration = seconds(matcher);
            }
            matcher = TIME.matcher(line);
            if (matcher.find() && duration > 0 && listener != null && !canceled) {
                listener.onProgress(Math.min(1, seconds(matcher) / duration));
            }
            if (!line.trim().isEmpty()) {
                lastLine = line.trim();
            }
        }
        return process.waitFor() == 0 ? null : lastLine;
    }

    private static double seconds(Matcher matcher) {
        return Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
    }
}
