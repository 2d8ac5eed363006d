// Stand-in for the RxFFmpeg library (io.microshow.rxffmpeg): a plain stand-in that runs the
// system's ffmpeg binary (found on PATH) instead of the bundled native FFmpeg.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Whether ffmpeg's output is printed. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs ffmpeg with the command off the main thread. Progress (percent of the first input's
     * duration) and the end arrive on the main thread; cancelling kills the process.
     */
    public Flowable<Progress> runCommandRxJava(String[] command) {
        return Flowable.<Progress>create(emitter -> run(command, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] command, FlowableEmitter<Progress> emitter) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        args.addAll(Arrays.asList(command));
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            emitter.setCancellable(process::destroy);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long duration = 0;
            String line;
            String lastLine = "";
            // ffmpeg ends its status lines with \r, which readLine also splits on.
            while ((line = reader.readLine()) != null) {
                if (debug) {
                    System.out.println(line);
                }
                Matcher matcher = DURATION.matcher(line);
                if (duration == 0 && matcher.find()) {
                    duration = millis(matcher);
                }
                matcher = TIME.matcher(line);
                if (matcher.find()) {
                    long time = millis(matcher);
                    emitter.onNext(new Progress(duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0, time));
                }
                if (!line.trim().isEmpty()) {
                    lastLine = line.trim();
                }
            }
            int exit = process.waitFor();
            if (exit == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new IOException("ffmpeg exited with " + exit + ": " + lastLine));
            }
        } catch (IOException | InterruptedException e) {
            // After a cancel nobody listens any more; tryOnError drops the error then.
            emitter.tryOnError(e);
        }
    }

    private static long millis(Matcher matcher) {
        return (long) ((Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3))) * 1000);
    }

    /** One progress report: percent done and the time reached in the output, in ms. */
    public static final class Progress {
        public final int progress;
        public final long progressTime;

        Progress(int progress, long progressTime) {
            this.progress = progress;
            this.progressTime = progressTime;
        }
    }
}
