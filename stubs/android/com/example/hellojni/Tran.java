/* Stand-in for the app's JNI WAV-to-MP3 converter (com.example.hellojni.Tran, a native LAME build not in the project):
 * there is no native encoder here, so it writes an MP3 of silent frames as long as the WAV's sound, as the mp3recorder
 * stand-in does for a recording. */
package com.example.hellojni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Tran {
    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: 417-byte frames of 1152 samples (about 26 ms). */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int FRAME_LENGTH = 417;
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;

    /**
     * Converts the WAV file wavPath (PCM with the usual 44-byte header) into the MP3 file mp3Path. A missing or
     * unreadable WAV leaves no MP3.
     */
    public void testConvert(String wavPath, String mp3Path) {
        try {
            long millis = durationMillis(new File(wavPath));
            int frames = (int) Math.ceil(millis / FRAME_MILLIS);
            byte[] frame = new byte[FRAME_LENGTH];
            System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
            FileOutputStream out = new FileOutputStream(mp3Path);
            try {
                for (int i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The sound's length: the data after the header divided by the byte rate stored at offset 28. */
    private static long durationMillis(File wav) throws IOException {
        RandomAccessFile file = new RandomAccessFile(wav, "r");
        try {
            if (file.length() < 44) {
                return 0;
            }
            file.seek(28);
            int byteRate = Integer.reverseBytes(file.readInt());
            return byteRate <= 0 ? 0 : (file.length() - 44) * 1000 / byteRate;
        } finally {
            file.close();
        }
    }
}
