/*
 * Runs a dialog that records a voice clip of up to 15 seconds from the microphone into a 3GP/AAC
 * file, lets the user play it back, and hands the clip's length and path to a listener. A
 * RecordButton drives recording through startRecording, stopRecording and tooShort. A
 * once-a-second tick stream shows elapsed time while recording and remaining time while playing.
 * The recorder and player are static fields, so every instance shares them; each is nulled after
 * release, so a null field means none is active. The view switches between a record state and a
 * done state that shows the retry, done and play controls.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.mvp_base.util.TimeUtils;
import com.talmevia.cloud.mvp_base.widget.Recorder.RecordButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VoiceRecordDialogFragment extends BaseDialogFragment implements RecordButton.Recorderlistener {
    private RecordButton btnRecord;
    private Button btnPlay;
    private ImageView ivClose;
    private TextView tvDuration;
    private TextView tvTip;
    private TextView tvRetry;
    private TextView tvDone;

    /**
     * Emits 0, 1, 2 and so on once a second, starting at once. Ticks are produced off the main
     * thread but delivered on it, so subscribers may touch views. Nothing runs until something
     * subscribes.
     */
    private Observable<Long> timeObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    private Observable<Long> playObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    /**
     * Kept so that a new recording, a stop or destroy can end the recording ticks.
     */
    private Subscription sbRecord;
    private Subscription sbPlay;
    /**
     * The last recording tick seen, which is the elapsed whole seconds; stopRecording and the done
     * button read it.
     */
    private long mTime = 0;

    private VoiceRecordDialogFragmentListener mListener;

    /**
     * Static, so one recorder and one player are shared by all instances of this dialog.
     */
    private static MediaRecorder mMediaRecorder;
    private static MediaPlayer mPlayer;
    /**
     * The current clip's file, set when a recording starts and read by play and done.
     */
    private String path;

    /**
     * Puts the cancelable flag into the fragment arguments, which Android keeps when it re-creates
     * the fragment.
     */
    public static VoiceRecordDialogFragment newInstance(boolean cancelable) {
        VoiceRecordDialogFragment fragment = new VoiceRecordDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isRecording() {
        // Reports that a recorder object exists, not that it is capturing. After a stop under 1 s
        // the recorder is kept, so this stays true.
        return mMediaRecorder != null;
    }

    @Override
    public boolean startRecording() {
        // 检查权限
        ArrayList<String> permissionList = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() <= 0) {
            // Names the file after the current time, under the recordings folder.
            path = getRecordingsPath() + "/" + TimeUtils.getCurrentTime() + ".3gp";
            // A recorder left running by a stop under 1 s is released with its ticks first.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (sbRecord != null && !sbRecord.isUnsubscribed()) {
                sbRecord.unsubscribe();
            }
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
                // The setters run in the order MediaRecorder requires: source, then format, then
                // encoder and output file, all before prepare.
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setOutputFile(path);
            }
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();

                // Ticks 0 to 15 pass the filter and show elapsed time: tick 7 gives "00:07" and
                // tick 12 gives "00:12". At tick 16 the filter calls stopRecording with mTime 15
                // and drops the tick, which caps a clip at 15 s.
                sbRecord = timeObservable
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            if (aLong > 15) {
                                // 结束录音
                                stopRecording();
                            }
                            return aLong < 16;
                        }
                    })
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            Log.d("RecordButton", "mTime:" + aLong);
                            mTime = aLong;
                            tvDuration.setText("00:" + (aLong < 10 ? "0" + String.valueOf(aLong) : String.valueOf(aLong)));
                        }
                    });
            } catch (IOException e) {
                // When prepare or start fails, no ticks are subscribed and false goes back to the
                // button.
                e.printStackTrace();
                return false;
            }
            return true;
        }
        // With any permission missing, this asks for them under request code 101 and reports
        // failure; nothing here resumes recording after the grant.
        ActivityCompat.requestPermissions(getActivity(),
            permissionList.toArray(new String[permissionList.size()]), 101);
        return false;
    }

    @Override
    public boolean stopRecording() {
        if (mMediaRecorder == null) {
            return false;
        }
        // Refuses before the first full second, while mTime is still 0. The recorder and ticks
        // keep running, and the next startRecording releases them.
        if (mTime < 1) {
            return false;
        }
        // Nulling the field makes isRecording false, and a repeat call returns false at the first
        // check.
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        // A 1 s clip only warns and leaves the record controls showing. From 2 s on, the done
        // state appears: mTime 9 shows "00:09" and a tip with 9 s.
        if (mTime < 2) {
            Toast.makeText(getActivity(), "录制时长必须大于2s", Toast.LENGTH_SHORT).show();
        } else {
            tvDuration.setText("00:" + (mTime < 10 ? "0" + String.valueOf(mTime) : String.valueOf(mTime)));
            tvTip.setText("时长" + mTime + "s");
            btnRecord.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.VISIBLE);
        }
        // This also ends the ticks when the call comes from tick 16 inside the subscription
        // itself.
        if (sbRecord != null && !sbRecord.isUnsubscribed()) {
            sbRecord.unsubscribe();
        }
        return true;
    }

    @Override
    public void tooShort() {
        Toast.makeText(getActivity(), "录制时长必须大于2s", Toast.LENGTH_SHORT).show();
    }

    public interface VoiceRecordDialogFragmentListener extends BaseDialogListener {
        /**
         * Receives the clip length as "00:SS" and the file path when done is tapped.
         */
        void recordComplete(String time, String path);
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        // Keeps the listener only if it implements this interface; otherwise mListener stays
        // unset.
        if (dialogListener instanceof VoiceRecordDialogFragmentListener) {
            mListener = (VoiceRecordDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_voice_record, container, false);
        // Drops the title, pads the window 30 dp on each side, and makes it full-width, centered
        // and as tall as its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        btnRecord = (RecordButton) rootView.findViewById(R.id.btn_record);
        tvDuration = (TextView) rootView.findViewById(R.id.tv_duration);
        tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        tvRetry = (TextView) rootView.findViewById(R.id.tv_retry);
        tvDone = (TextView) rootView.findViewById(R.id.tv_done);
        btnPlay = (Button) rootView.findViewById(R.id.btn_play);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnRecord.setRecorderlistener(this);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the view to the initial record state and drops the last clip's player
                // and countdown, so play builds a player for the new clip.
                stopPlaying();
                if (sbPlay != null && !sbPlay.isUnsubscribed()) {
                    sbPlay.unsubscribe();
                }
                btnPlay.setBackgroundResource(R.mipmap.ic_voice_play);
                btnRecord.reset();
                tvDuration.setText("00:00");
                btnRecord.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.GONE);
                tvDone.setVisibility(View.INVISIBLE);
                btnPlay.setVisibility(View.INVISIBLE);
                tvTip.setText("最长15s");
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then hands over the length in the same "00:SS" form as the display,
                // together with the clip path; mTime 14 gives "00:14".
                dismiss();
                mListener.recordComplete("00:" + (mTime < 10 ? "0" + String.valueOf(mTime) : String.valueOf(mTime)), path);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap goes through startPlaying, which plays, pauses or resumes depending on
                // the player's state.
                startPlaying(Uri.parse(path));
            }
        });
        return rootView;
    }

    /**
     * Returns the external-storage path of the oo folder, or null when the folder can't be made or
     * exists as a file.
     */
    private String getRecordingsPath() {
        String path = null;
        if (makeDirectory()) {
            path = Environment.getExternalStorageDirectory().getPath() + "/oo";
        }
        return path;
    }

    // 创建目录
    private boolean makeDirectory() {
        boolean made;
        // mkdir creates only this last folder and returns false if it can't.
        File documentsDir = new File(Environment.getExternalStorageDirectory() + "/oo");
        if (documentsDir.exists()) {
            made = documentsDir.isDirectory();
        } else {
            made = documentsDir.mkdir();
        }
        return made;
    }

    private boolean isPlaying;

    private void startPlaying(Uri uri) {
        // Does nothing unless external storage is mounted for reading and writing.
        if (getExternalStorageAvailable()) {
            // There are three cases: a playing player pauses, an existing paused player resumes,
            // and with no player a new one is built for the clip.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                isPlaying = false;
                btnPlay.setBackgroundResource(R.mipmap.ic_voice_play);
            } else if (mPlayer != null) {
                mPlayer.start();
                btnPlay.setBackgroundResource(R.mipmap.ic_voice_pause);
                isPlaying = true;
            } else {
                mPlayer = new MediaPlayer();
                // The listeners are attached before prepare runs, so the prepared callback that
                // starts playback is already in place.
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        isPlaying = true;
                        btnPlay.setBackgroundResource(R.mipmap.ic_voice_pause);
                    }
                });
                // Passes ticks only while isPlaying is true and shows the whole seconds left. A
                // duration of 7400 ms at position 2100 ms gives 5300 / 1000 = 5, shown as "00:05".
                sbPlay = playObservable
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            return isPlaying;
                        }
                    })
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int time = (mPlayer.getDuration() - mPlayer.getCurrentPosition()) / 1000;
                            tvDuration.setText("00:" + (time < 10 ? "0" + String.valueOf(time) : String.valueOf(time)));
                            // aLong是第几秒
                            Log.d("RecordButton", "mTime:" + mPlayer.getCurrentPosition());
                        }
                    });
                // At the end this resets the icon, releases and nulls the player, and ends the
                // countdown, so the next tap builds a fresh player.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        btnPlay.setBackgroundResource(R.mipmap.ic_voice_play);
                        stopPlaying();
                        if (sbPlay != null && !sbPlay.isUnsubscribed()) {
                            sbPlay.unsubscribe();
                        }
                    }
                });
                // Ends the countdown; returning false lets MediaPlayer go on to call the
                // completion listener.
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (sbPlay != null && !sbPlay.isUnsubscribed()) {
                            sbPlay.unsubscribe();
                        }
                        return false;
                    }
                });
                try {
                    mPlayer.setDataSource(getActivity(), uri);
                    mPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A player that cannot be prepared is dropped with its countdown, so the next
                    // tap builds a new one.
                    sbPlay.unsubscribe();
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        }
    }

    private void stopPlaying() {
        // Does nothing when no player exists; otherwise it stops, releases and nulls the player so
        // later code sees none.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    // 外存可用性
    private boolean getExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; media mounted read-only returns false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any player and recorder and ends both tick subscriptions when the fragment is
        // destroyed.
        stopPlaying();
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (sbRecord != null && !sbRecord.isUnsubscribed()) {
            sbRecord.unsubscribe();
        }
        if (sbPlay != null && !sbPlay.isUnsubscribed()) {
            sbPlay.unsubscribe();
        }
    }
}
