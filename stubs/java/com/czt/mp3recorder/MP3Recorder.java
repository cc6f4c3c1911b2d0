/*
 * Stands for the MP3 recording library, which is not served: start records the microphone with
 * AudioRecord on a thread of its own, encoding it to MP3 with jump3r as it goes; stop ends the
 * recording and waits for the thread, which hands the MP3 bytes to RecorderManager.StopCallBack. A
 * stop with nothing recorded hands on null.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.teldevia.zssanguo.managers.RecorderManager;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;

    private static MP3Recorder instance;

    private volatile boolean recording = false;
    private Thread thread;

    public static MP3Recorder getInstance() {
        if (instance == null) {
            instance = new MP3Recorder();
        }
        return instance;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("the microphone can't be opened");
        }
        record.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode(record);
            }
        }, "MP3Recorder");
        thread.start();
    }

    public void stop() {
        if (!recording) {
            RecorderManager.getInstance().StopCallBack(null);
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void encode(AudioRecord record) {
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean heard = false;
        // What the microphone took in since start is read at least once, however soon stop came.
        do {
            int read = record.read(pcm, 0, pcm.length);
            if (read > 0) {
                heard = true;
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
            }
        } while (recording);
        record.stop();
        record.release();
        if (heard) {
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        }
        encoder.close();
        RecorderManager.getInstance().StopCallBack(heard ? out : null);
    }
}
