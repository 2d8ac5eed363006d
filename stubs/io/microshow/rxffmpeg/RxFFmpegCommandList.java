// Stand-in for RxFFmpeg's command builder (io.microshow.rxffmpeg): the arguments of one ffmpeg run.
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

public class RxFFmpegCommandList {

    /**
     * Starts empty here; RxFFmpeg's own list begins with ffmpeg and -y.
     */
    private final List<String> commands = new ArrayList<>();

    public RxFFmpegCommandList append(String command) {
        commands.add(command);
        return this;
    }

    public String[] build() {
        return commands.toArray(new String[0]);
    }
}
