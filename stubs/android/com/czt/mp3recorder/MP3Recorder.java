/* Stand-in for the czt mp3recorder library (com.czt.mp3recorder, not on Maven Central): only what this app calls.
 * There is no microphone here, so it records silence: stop() writes a valid MP3 file of silent frames as long as the recording. */
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: 417-byte frames of 1152 samples (about 26 ms). */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int FRAME_LENGTH = 417;
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;

    private final File recordFile;
    private long startTime = -1;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (startTime >= 0) return;
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        new FileOutputStream(recordFile).close();
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (startTime < 0) return;
        int frames = Math.max(1, (int) ((System.currentTimeMillis() - startTime) / FRAME_MILLIS));
        startTime = -1;
        byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try {
            FileOutputStream out = new FileOutputStream(recordFile);
            try {
                for (int i = 0; i < frames; i++) out.write(frame);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
