/*
 * Wraps a VideoView that fills this frame. setSource loads an address and clears the started flag,
 * and the prepared listener then starts playback. The overridden start and pause turn each start
 * into a started or restarted report, and each pause of a playing video into a paused report. init
 * must run before setFullScreen, which changes the window of the activity it stores.
 */
package nz.co.mivizo.exposurevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video player view on Android's VideoView with the platform MediaController. It plays the source
 * as soon as it is prepared and reports started, paused, restarted (played again after a pause or
 * the end), buffering, finished, stopped and errors to its VideoListeners.
 */
public class ExposureVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private Activity activity;
    private VideoListeners listeners;
    // playback of the current source has begun once
    private boolean started;

    public ExposureVideoPlayer(Context context) {
        this(context, null);
    }

    public ExposureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // start and pause come from this player and from the controller's button alike
        videoView = new VideoView(context) {
            @Override
            public void start() {
                // Read before super.start. The first start after setSource or stop reports
                // OnVideoStarted; any later one, after a pause or after the end, reports
                // OnVideoRestart.
                boolean again = started;
                super.start();
                started = true;
                if (listeners != null) {
                    if (again) {
                        listeners.OnVideoRestart(ExposureVideoPlayer.this);
                    } else {
                        listeners.OnVideoStarted(ExposureVideoPlayer.this);
                    }
                }
            }

            @Override
            public void pause() {
                // Only pausing a video that is playing is reported; pausing one that is already
                // paused or stopped stays silent.
                boolean wasPlaying = isPlaying();
                super.pause();
                if (wasPlaying && listeners != null) {
                    listeners.OnVideoPaused(ExposureVideoPlayer.this);
                }
            }
        };
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as the source is ready, with no call needed from the
                // owner.
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listeners != null) {
                    // Only the start of buffering is reported, with the percentage buffered at
                    // that moment; the end of buffering is not reported.
                    listeners.OnVideoBuffering(ExposureVideoPlayer.this, videoView.getBufferPercentage());
                }
                // Returning false marks the info as not handled by this listener.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listeners != null) {
                    listeners.OnVideoFinished(ExposureVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listeners != null) {
                    listeners.OnVideoError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
                }
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog and the completion listener is not called for it.
                return true;
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Without init the VideoView has no controller, so no playback controls appear.
        videoView.setMediaController(new MediaController(activity));
    }

    public void setSource(String url) {
        // Cleared before the new address is set, so the first start of the new source counts as a
        // first start.
        started = false;
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setOnVideoListeners(VideoListeners listeners) {
        this.listeners = listeners;
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
        // Cleared after stopPlayback, so a later start reports OnVideoStarted rather than
        // OnVideoRestart.
        started = false;
        if (listeners != null) {
            listeners.OnVideoStopped(this);
        }
    }
}
