/*
 * Records the microphone into filePath in a mode fixed at construction. In compressed mode
 * MediaRecorder writes the file itself. Otherwise a writer thread reads PCM from AudioRecord and
 * builds a WAV file. The recording flag is shared with that thread: stop clears it, stops the
 * AudioRecord and joins the thread, so the header is in place before stop returns. If prepare
 * fails it releases both recorders, leaving them null.
 */
package com.solnetra.gooddoctor.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音：不压缩时用 AudioRecord 录成 WAV（44.1kHz、单声道、16 位，之后由 Tran 转成 MP3），压缩时用 MediaRecorder 录成 AMR。
 * 用法：getInstanse → setOutputFile → prepare → start → stop → release；准备失败时 start、stop 什么也不做。
 */
public class ExtAudioRecorder {

	private static final String TAG = "ExtAudioRecorder";
	private static final int SAMPLE_RATE = 44100;
	private static final int HEADER_SIZE = 44;

	private final boolean compressed;
	private String filePath;
	private MediaRecorder mediaRecorder;
	private AudioRecord audioRecord;
	private Thread writer;
	/**
	 * Volatile, so the writer thread sees the false written by stop and leaves its loop.
	 */
	private volatile boolean recording;

	private ExtAudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * recordingCompressed 为 true 时录 AMR，否则录 WAV
	 */
	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
		return new ExtAudioRecorder(recordingCompressed);
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	public void prepare() {
		try {
			if (compressed) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(filePath);
				mediaRecorder.prepare();
			} else {
				// The buffer is at least 4096 bytes and never smaller than the platform minimum
				// for 44.1 kHz mono 16-bit.
				int size = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			}
		} catch (Exception e) {
			Log.e(TAG, "prepare", e);
			release();
		}
	}

	public void start() {
		if (mediaRecorder != null) {
			mediaRecorder.start();
		} else if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			// The flag is set before the thread starts, so the write loop does not exit at once.
			recording = true;
			audioRecord.startRecording();
			writer = new Thread() {
				@Override
				public void run() {
					writeWav();
				}
			};
			writer.start();
		}
	}

	/**
	 * 把录到的声音写进 filePath：先空出文件头，录完再按数据长度写上 WAV 头
	 */
	private void writeWav() {
		byte[] buffer = new byte[4096];
		try {
			RandomAccessFile out = new RandomAccessFile(filePath, "rw");
			try {
				// Truncating first keeps bytes from an older, longer file from trailing the new
				// data.
				out.setLength(0);
				// Reserves 44 zero bytes that are overwritten by the real header after recording.
				out.write(new byte[HEADER_SIZE]);
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						out.write(buffer, 0, read);
					}
				}
				// The audio data length is the file size minus the header; the int cast limits it
				// to 2 GB.
				int dataSize = (int) out.length() - HEADER_SIZE;
				ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
				// These are little-endian fields: RIFF size (36 plus data), a 16-byte fmt chunk,
				// PCM format 1, one channel, the sample rate, a byte rate of 44100×2=88200, block
				// align 2, 16 bits, then the data length.
				header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
						.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
						.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
						.put("data".getBytes()).putInt(dataSize);
				// Seeks back to overwrite the placeholder bytes with the header.
				out.seek(0);
				out.write(header.array());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "write " + filePath, e);
		}
	}

	public void stop() {
		if (mediaRecorder != null) {
			mediaRecorder.stop();
		} else if (writer != null) {
			recording = false;
			audioRecord.stop();
			try {
				// Waits until the writer has finished the header. If interrupted, the thread's
				// interrupt flag is restored.
				writer.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Clearing the writer makes a second stop do nothing.
			writer = null;
		}
	}

	/**
	 * Each recorder is set to null after release, so later start, stop or release calls skip it.
	 */
	public void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
