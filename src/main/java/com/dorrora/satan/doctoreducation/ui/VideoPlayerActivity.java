/*
 * Plays one course video chosen by intent extras and, while a login token exists, reports the
 * viewer's watch time to the savePlayLog endpoint. An initial "play" log with zero time returns a
 * record id kept in the session. Every later upload sends that id with seconds converted from the
 * "time" string in the "test" preferences. A Timer fires every 30 seconds and hands off to the
 * main-thread handler, which posts a "play" upload. Pause, backgrounding and completion cancel the
 * timer and send "stop" or final "play" uploads, while the rePlay flag and isPlayOver decide when
 * the timer restarts and whether a stop upload is still due.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.event.SpeedEvent;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.dorrora.satan.doctoreducation.util.MyIJKMediaSystem;
import com.dorrora.satan.doctoreducation.util.video.MyJZVideoPlayerStandard;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.widget.listener.OnClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayerActivity extends BaseActivity {
	MyJZVideoPlayerStandard videoSurface;
	/**
	 * Video id from the "id" extra, sent as videoId in every upload.
	 */
	private String intentId = "";
	private Timer timer;
	private TimerTask task;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Set to 1 once the initial log has started the timer and reset to 0 after a stop upload
	 * succeeds; OnPlaying restarts the timer only at 0.
	 */
	int rePlay = 0;
	/**
	 * Set on completion so that leaving the screen afterwards sends no stop upload for a finished
	 * video; cleared again on replay.
	 */
	boolean isPlayOver = false;
	/**
	 * Single media engine instance, handed to JZVideoPlayer's static media interface here and
	 * again in onResume and onPause; speed changes are applied to it.
	 */
	MyIJKMediaSystem mIJKMediaSystem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		videoSurface = findViewById(R.id.video_surface);
		mIJKMediaSystem = new MyIJKMediaSystem();

		Intent intent = getIntent();
		intentId = intent.getStringExtra("id");


		// Play logging is skipped entirely without a token; the same check guards every callback
		// and upload below.
		if (!TextUtils.isEmpty(BaseSession.getToken())) {
			netFirstShow();
		}
		videoSurface.setUp("https://edu-video.example/videoFiles/" + intent.getStringExtra("file"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, intent.getStringExtra("title"));
		Log.i("Satan", "播放地址+https://edu-video.example/videoFiles/" + intent.getStringExtra("file") + "");
		if (!TextUtils.isEmpty("https://edu-video.example/videoFiles/" + intent.getStringExtra("file"))) {
			// The media interface is set before startVideo so playback starts on this engine.
			JZVideoPlayer.setMediaInterface(mIJKMediaSystem);
			videoSurface.startVideo();
		}

		// The thumbnail comes from the same base URL combined with the "pic" extra.
		Glide.with(this)
				.load("https://edu-video.example/videoFiles/" + intent.getStringExtra("pic"))
				.into(videoSurface.thumbImageView);

		videoSurface.backButton.setVisibility(View.VISIBLE);
		videoSurface.backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				VideoPlayerActivity.this.finish();
			}
		});

		// "time" holds the played position as a colon-separated string; toMiao turns it into
		// seconds for each upload.
		sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		Log.i("Satan", "播放页面" + sharedPreferences.getString("time", ""));
		videoSurface.setListener(new MyJZVideoPlayerStandard.onCompleteListener() {
			@Override
			public void OnListener() {
				if (!TextUtils.isEmpty(BaseSession.getToken())) {
					// On completion the timer is stopped first so no periodic upload follows the
					// final one; on success the record id is cleared and the stored time is reset
					// to "0" with a synchronous commit.
					isPlayOver = true;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Log.i("Satan", "播放完成发送播放时间");
					OkGo.<String>post("https://edu-video.example/mobile/app/savePlayLog").headers("token", BaseSession.getToken())
							.params("videoId", intentId)//视频id
							.params("playUserId", BaseSession.getUserId())//用户id
							.params("playLongTime", toMiao(sharedPreferences.getString("time", "").replace(":", "")))//用户播放时长
							.params("id", BaseSession.getChooseCityCode())
							.params("type", "play")//play播放  stop  暂停
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									BaseSession.setChooseCityCode("");
									editor.putString("time", "0");
									editor.commit();
								}
							});
				}
			}


			@Override
			public void OnReplay() {
				if (!TextUtils.isEmpty(BaseSession.getToken())) {
					// Replay drops the old timer and asks for a new record id, which restarts the
					// timer with rePlay at 1.
					isPlayOver = false;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Log.i("Satan", "点击重播了");
					netFirstShow();
				}
			}

			@Override
			public void OnPause() {
				if (!TextUtils.isEmpty(BaseSession.getToken())) {
					if (timer != null) {
						Log.i("Satan", "暂停视频，暂停定时器");
						timer.cancel();
						timer = null;
					}
					// The stop upload carries the current seconds; its success sets rePlay to 0 so
					// the next OnPlaying can restart the timer.
					OkGo.<String>post("https://edu-video.example/mobile/app/savePlayLog").headers("token", BaseSession.getToken())
							.params("videoId", intentId)//视频id
							.params("playUserId", BaseSession.getUserId())//用户id
							.params("playLongTime", toMiao(sharedPreferences.getString("time", "").replace(":", "")))//用户播放时长
							.params("id", BaseSession.getChooseCityCode())
							.params("type", "stop")//play播放  stop  暂停
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									Log.i("Satan", "视频播放暂停。停止定时器了");
									Log.i("Satan", toMiao(sharedPreferences.getString("time", "").replace(":", "")));
									rePlay = 0;
								}
							});
				}
			}

			@Override
			public void OnPlaying() {
				if (!TextUtils.isEmpty(BaseSession.getToken())) {
					// Resumes the periodic upload only after a stop upload has cleared rePlay.
					// startTimer replaces any timer that is still running.
					if (isRunning() && rePlay == 0) {
						startTimer();
						Log.i("Satan", "后台返回重播");
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when the player consumed the press, such as leaving fullscreen;
		// only otherwise does the activity handle it.
		if (!JZVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		JZVideoPlayer.setMediaInterface(mIJKMediaSystem);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with onStart and onStop, so speed events arrive only while the
		// activity is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	// Called when a SpeedEvent is posted; switches the playback speed
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEventPostSpeed(SpeedEvent event) {
		// The speed goes to the engine instance itself, and a long toast shows the requested
		// value.
		mIJKMediaSystem.setSpeeding(event.getSpeed());
		Toast.makeText(this, "正在切换倍速:" + event.getSpeed(), Toast.LENGTH_LONG).show();
	}

	/**
	 * True only when a process whose name equals this package reports foreground importance; a
	 * null process list counts as not foreground.
	 */
	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the activity releases every player and then re-applies the engine as the static
		// interface.
		JZVideoPlayer.releaseAllVideos();
		JZVideoPlayer.setMediaInterface(mIJKMediaSystem);
		if (!TextUtils.isEmpty(BaseSession.getToken())) {
			Log.i("Satan", "onPause");
			// When the process is reported as not foreground, only a log is written; when it is
			// still reported as foreground, the timer is stopped and, unless playback already
			// finished, a stop upload is posted.
			if (!isAppOnForeground()) {
				Log.i("Satan", "前台");
			} else {
				Log.i("Satan", "后台");
				if (timer != null) {
					Log.i("Satan", "退到后台定时器停止");
					timer.cancel();
					timer = null;
				}
				if (!isPlayOver) {
					OkGo.<String>post("https://edu-video.example/mobile/app/savePlayLog").headers("token", BaseSession.getToken())
							.params("videoId", intentId)//视频id
							.params("playUserId", BaseSession.getUserId())//用户id
							.params("playLongTime", toMiao(sharedPreferences.getString("time", "").replace(":", "")))//用户播放时长
							.params("id", BaseSession.getChooseCityCode())
							.params("type", "stop")//play播放  stop  暂停
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									Log.i("Satan", "视频播放暂停。停止定时器了");
									Log.i("Satan", toMiao(sharedPreferences.getString("time", "").replace(":", "")));
									rePlay = 0;
								}
							});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Satan", "销毁");
		// Cancelling here stops the timer thread from posting messages to the handler after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void netFirstShow() {
		Map<String, String> loginMap = new HashMap<>();
		loginMap.put("videoId", intentId);
		loginMap.put("playUserId", BaseSession.getUserId());
		// The first log always has zero time and an empty record id; the server's object field
		// becomes the id for later uploads.
		loginMap.put("playLongTime", "0");
		loginMap.put("id", "");
		loginMap.put("type", "play");
		HttpUtils.post("https://edu-video.example/mobile/app/savePlayLog", loginMap, this, new HttpUtils.HttpCallBack() {
			@Override
			public void onResponse(BaseBean response, int id) {
				// Only code "200" stores the id and starts the timer; on any other code or a
				// network error nothing is stored and no periodic uploads run.
				if ("200".equals(response.getCode())) {
					BaseSession.setChooseCityCode(response.getObject());
					rePlay = 1;
					startTimer();
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
	}

	/**
	 * Converts an "MM:SS", "H:MM:SS" or "HH:MM:SS" string to whole seconds by digit count after
	 * removing colons: "12:34" becomes "1234", length 4, so 12*60+34 = 754; "1:02:03" becomes
	 * "10203", length 5, so 1*3600+2*60+3 = 3723; length 6 splits into two-digit groups. Strings
	 * under three characters, including "", are returned unchanged.
	 */
	private String toMiao(String time) {
		time = time.replace(":", "");
		String h = "";
		String m = "";
		String s = "";
		if (time.length() < 3) {
			return time;
		} else if (time.length() > 4) {
			if (time.length() == 6) {
				h = time.substring(0, 2);
				m = time.substring(2, 4);
				s = time.substring(4);
			} else {
				h = time.substring(0, 1);
				m = time.substring(1, 3);
				s = time.substring(3);
			}

		} else {
			m = time.substring(0, 2);
			s = time.substring(2, 4);
		}
		if (TextUtils.isEmpty(h)) {
			return String.valueOf(Integer.parseInt(m) * 60 + Integer.parseInt(s));
		} else {
			return String.valueOf(Integer.parseInt(h) * 3600 + Integer.parseInt(m) * 60 + Integer.parseInt(s));
		}

	}


	private void startTimer() {
		if (!TextUtils.isEmpty(BaseSession.getToken())) {
			// An earlier timer is cancelled first, so only one timer ever posts uploads.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					try {
						// The task runs on the Timer's own thread, so it only posts message 1 and
						// leaves the network call to the handler.
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			// The first upload fires one second after start and then every 30 seconds.
			timer.schedule(task, 1000, 30000); // 1秒后启动任务，之后每30秒执行一次
		}
	}

	/**
	 * Created during construction on the main thread, so its messages are handled on the main
	 * looper.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Without a token the method returns before reaching the superclass handler;
					// other message codes fall through to it.
					if (!TextUtils.isEmpty(BaseSession.getToken())) {
						OkGo.<String>post("https://edu-video.example/mobile/app/savePlayLog").headers("token", BaseSession.getToken())
								.params("videoId", intentId)//视频id
								.params("playUserId", BaseSession.getUserId())//用户id
								.params("playLongTime", toMiao(sharedPreferences.getString("time", "").replace(":", "")))//用户播放时长
								.params("id", BaseSession.getChooseCityCode())
								.params("type", "play")//play播放  stop  暂停
								.execute(new StringCallback() {
									@Override
									public void onSuccess(Response<String> response) {
										Log.i("Satan", "每3秒调用一次啊++++++++++++++++++++++++++++++++++++");
										Log.i("Satan", toMiao(sharedPreferences.getString("time", "").replace(":", "")));
									}
								});
						break;
					}
					return;
			}
			super.handleMessage(msg);
		}
	};
}
