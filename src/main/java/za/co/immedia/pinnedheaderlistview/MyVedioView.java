/*
 * A video player view that inflates its own layout, with a VideoView, a play button, a seek bar
 * and time labels, and keeps them in step. The runnable run, posted on the shared handler, polls
 * the VideoView every 100 ms to update position, buffer and time text. start, the play button and
 * releasing the seek bar post it, while pause, Destory, the play button and touching the seek bar
 * remove it. The seek bar is treated as a percentage of the duration.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.runtianlife.common.LoadingDialog;
import com.example.sudu.R;

public class MyVedioView extends FrameLayout {

	public VideoView videoView;
	public Button button;
	public Button bigBtn;
	public SeekBar seekBar;
	public TextView nowTime;
	public TextView allTime;
	public Handler handler = new Handler();
	public LinearLayout endshow;
	public ImageView imgzhuanqian;
	public ImageView imgreset;
	public MyVedioView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and binds the fields. After the one-argument
	 * constructor, every view field is null, so the other methods need this one.
	 */
	public MyVedioView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_myvideoview, this,
				true);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		endshow = (LinearLayout) findViewById(R.id.endshow);
		videoView = (VideoView) findViewById(R.id.videoview);
		button = (Button) findViewById(R.id.play);
		bigBtn = (Button) findViewById(R.id.bigBtn);
		nowTime = (TextView) findViewById(R.id.nowTime);
		allTime = (TextView) findViewById(R.id.allTime);
		imgzhuanqian=(ImageView)findViewById(R.id.imghzuan);
		imgreset=(ImageView)findViewById(R.id.reset);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int time = seekBar.getProgress();
				int all = videoView.getDuration();
				// Progress maps to milliseconds as a share of the duration. For example, progress
				// 30 of a 200000 ms video seeks to 60000 ms.
				int newtime = time * all / 100;
				int bufferpected = videoView.getBufferPercentage();
				// When the buffered percentage has not passed the chosen point, a loading dialog
				// is shown. Otherwise, one shown by an earlier seek is dismissed.
				if (bufferpected <= time) {
					loadingDialog = new LoadingDialog(context, R.style.dialog,
							"正在加载...", false);
					loadingDialog.show();
				} else {
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				videoView.seekTo(newtime);
				videoView.start();
				handler.post(run);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Stopping the refresh keeps run from calling setProgress and moving the thumb
				// while the user drags it.
				videoView.pause();
				handler.removeCallbacks(run);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (videoView.isPlaying()) {
						videoView.pause();
						v.setBackgroundResource(R.drawable.play_p);
						handler.removeCallbacks(run);
					} else {
						// Playback resumes from the seek bar's position rather than the player's
						// own, so a drag made while paused takes effect.
						int time = seekBar.getProgress();
						int all = videoView.getDuration();
						int newtime = time * all / 100;
						videoView.seekTo(newtime);
						videoView.start();
						v.setBackgroundResource(R.drawable.pause_p);
						handler.post(run);
						endshow.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	LoadingDialog loadingDialog;
	int duration;
	int currentPosition;
	int buffer;
	int sec;

    public void resetTime(){
    	nowTime.setText("00:00");
    }
	// 每100毫秒刷新一次播放进度、缓冲进度和时间显示
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			setNowTime();
			int buffervalue = videoView.getBufferPercentage();
			seekBar.setSecondaryProgress(buffervalue);
			// The runnable reposts itself, so it keeps running until removeCallbacks is called.
			handler.postDelayed(run, 100);
		}

		public void setNowTime() {
			currentPosition = videoView.getCurrentPosition();
			duration = videoView.getDuration();
			// A zero duration yields 0 instead of dividing by zero. For example, 75000 ms of
			// 300000 ms gives p = 25.
			int p = duration > 0 ? (currentPosition * 100) / duration : 0;
			// Minutes are not capped at 60. For example, 300000 ms shows 05:00, and 3723000 ms
			// shows 62:03.
			int m = duration / 1000 / 60;
			int s = duration / 1000 % 60;
			String ms;
			if (m < 10)
				ms = "0" + m;
			else
				 ms=""+m;
			String ss;
			if (s < 10)
				ss = "0" + s;
			else
				ss = ""+ s;
			allTime.setText(ms + ":" + ss);
			int nm = currentPosition / 1000 / 60;
			int ns = currentPosition / 1000 % 60;
			String nms;
			String nss;
			if (nm < 10)
				nms = "0" + nm;
			else
				nms =""+ nm;
			if (ns < 10)
				nss = "0" + ns;
			else
				nss =""+ ns;
			nowTime.setText(nms + ":" + nss);
			seekBar.setProgress(p);
		}
	};

	public void setVideoPath(String path) {
		videoView.setVideoPath(path);

	}
	public void start(){
		videoView.start();
		button.setBackgroundResource(R.drawable.pause_p);
		handler.post(run);
	}
	
	/**
	 * Call this when the view is discarded, because the self-reposting run otherwise keeps polling
	 * the VideoView.
	 */
	public void Destory(){
		handler.removeCallbacks(run);
	}
	public void pause(){
		videoView.pause();
		button.setBackgroundResource(R.drawable.play_p);
		handler.removeCallbacks(run);
	}
}
