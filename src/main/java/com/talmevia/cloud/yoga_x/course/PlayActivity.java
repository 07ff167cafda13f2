/*
 * Plays the video whose URL comes from the "url" intent extra and counts roughly how many seconds
 * it has played. A Timer started when playback starts or restarts adds one to duration every
 * second after a one-second delay; pause, stop, finish and error cancel it. When the activity
 * stops, a duration over 30 is sent on RxBus as event 13, which CourseActivity records. The screen
 * is kept on once playback starts and released again in onPause.
 */
package com.talmevia.cloud.yoga_x.course;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.event.RxBus;

import java.util.Timer;
import java.util.TimerTask;

import nz.co.mivizo.exposurevideoplayer.ExposureVideoPlayer;
import nz.co.mivizo.exposurevideoplayer.VideoListeners;

public class PlayActivity extends BaseActivity implements VideoListeners {


    @BindView(R.id.evp)
    ExposureVideoPlayer evp;
    private Timer timer;
    /**
     * Starts at 1, so after 40 ticks it holds 41.
     */
    private int duration = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        evp.init(this);
        evp.setSource(getIntent().getStringExtra("url"));
        evp.setFullScreen(false);
        evp.setOnVideoListeners(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Pause player playback
        if (evp != null) {
            evp.pause();
        }
    }

    @Override
    public void OnVideoStarted(ExposureVideoPlayer player) {
        timer = new Timer();
        // First tick one second after start, then one every second, on the Timer's own thread.
        timer.schedule(new MyTask(), 1000, 1000);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void OnVideoPaused(ExposureVideoPlayer player) {
        stopCount();
    }

    @Override
    public void OnVideoStopped(ExposureVideoPlayer player) {
        stopCount();
    }

    @Override
    public void OnVideoFinished(ExposureVideoPlayer player) {
        stopCount();
    }

    @Override
    public void OnVideoBuffering(ExposureVideoPlayer player, int percent) {

    }

    @Override
    public void OnVideoError(Exception err) {
        stopCount();
    }

    @Override
    public void OnVideoRestart(ExposureVideoPlayer player) {

        // A fresh Timer is created because a cancelled Timer cannot schedule further tasks.
        timer = new Timer();
        timer.schedule(new MyTask(), 1000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (evp != null) {
                    // A full stop rather than a pause before the activity finishes.
                    evp.stop();//This will make the player stop and not just pause the playback
                    finish();
                }
                break;
            default:

                break;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After 29 ticks duration is 30 and nothing is sent; after 30 ticks it is 31, which is
        // sent.
        if (duration>30){
            RxBus.getInstance().send(13,duration);
        }

    }

    private void stopCount() {
        // timer stays null until playback first starts, so calls before then do nothing.
        if (timer != null)
            timer.cancel();
    }

     class MyTask extends TimerTask {
        @Override
        public void run() {
            Log.d("MyTask","duration:"+duration);
            // Runs on the Timer thread, not the UI thread.
            duration++;
        }
    }
}
