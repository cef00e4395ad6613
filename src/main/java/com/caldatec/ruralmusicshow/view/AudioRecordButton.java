package com.caldatec.ruralmusicshow.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk button for voice comments. Pressing it starts recording (MediaRecorder, AMR) into
 * a new file; lifting the finger stops it and hands the length in seconds and the file's path to
 * the listener. Sliding the finger up off the button and lifting it there throws the recording
 * away, and so does a press shorter than a second's fraction.
 */
public class AudioRecordButton extends Button {
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;
	// Lifting the finger this far above the button cancels.
	private static final int DISTANCE_Y_CANCEL = 50;
	private static final float MIN_SECONDS = 0.6f;

	private int mCurrentState = STATE_NORMAL;
	private MediaRecorder mRecorder;
	private String mFilePath;
	private long mStartTime;
	private AudioFinishRecorderListener mListener;

	public AudioRecordButton(Context context) {
		super(context);
		setText("按住 说话");
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (startRecording()) {
				changeState(STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrentState != STATE_NORMAL) {
				changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrentState == STATE_RECORDING) {
				float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
				stopRecording();
				if (seconds < MIN_SECONDS) {
					Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
					deleteFile();
				} else if (mListener != null) {
					mListener.onFinished(seconds, mFilePath);
				}
			} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
				stopRecording();
				deleteFile();
			}
			changeState(STATE_NORMAL);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mCurrentState != STATE_NORMAL) {
				stopRecording();
				deleteFile();
			}
			changeState(STATE_NORMAL);
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean wantToCancel(int x, int y) {
		if (x < 0 || x > getWidth()) {
			return true;
		}
		return y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
	}

	private void changeState(int state) {
		if (mCurrentState == state) {
			return;
		}
		mCurrentState = state;
		switch (state) {
		case STATE_NORMAL:
			setText("按住 说话");
			break;
		case STATE_RECORDING:
			setText("松开 结束");
			break;
		case STATE_WANT_TO_CANCEL:
			setText("松开手指，取消发送");
			break;
		}
	}

	/** Starts recording into a new file of the app's cache; false when the recorder fails. */
	private boolean startRecording() {
		File dir = new File(getContext().getCacheDir(), "audio");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".amr");
		mFilePath = file.getAbsolutePath();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = System.currentTimeMillis();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
		Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
		return false;
	}

	private void stopRecording() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// Stopping right after starting fails when nothing was recorded yet.
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
	}

	private void deleteFile() {
		if (mFilePath != null) {
			new File(mFilePath).delete();
		}
	}

	/** Told the length in seconds and the path of each finished recording. */
	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);
	}
}
