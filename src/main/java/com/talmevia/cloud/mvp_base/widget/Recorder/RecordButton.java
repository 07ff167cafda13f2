/*
 * Turns a press-and-hold on a button into recording commands for a Recorderlistener. A long press
 * enters the recording state and asks the listener to start. While recording, dragging outside the
 * button's width, or more than 50 pixels above or below it, enters the cancel state, which stops
 * the listener's recording; dragging back in starts it again. Lifting or cancelling the touch
 * stops a recording in progress and then resets to the idle look. updateState is the one place
 * that reacts to state changes, and it does nothing when the state is unchanged.
 */
package com.talmevia.cloud.mvp_base.widget.Recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.talmevia.cloud.mvp_base.R;

public class RecordButton extends Button {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final int STATE_STOP = 4;
    private static final int STATE_TOO_SHORT = 5;

    private boolean mReady;

    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * Starts at -1 so the first updateState(STATE_NORMAL) from init counts as a change and applies
     * the idle background and text.
     */
    private int mCurrentState = -1;
    private Recorderlistener mListener;
    /**
     * Set only when the listener reports that recording started; move events are ignored until
     * then.
     */
    private boolean isRecording = false;

    private float mTime = 0;
    private boolean isPlaying = false;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRecorderlistener(Recorderlistener listener) {
        this.mListener = listener;
    }

    private void init() {
        updateState(STATE_NORMAL);
        // Recording begins only after a long press; returning false leaves the long press
        // unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                updateState(STATE_RECORDING);
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Each move re-checks the finger position, so leaving and re-entering the area
                    // switches between cancel and recording, and each switch calls the listener
                    // again.
                    if (wantToCancel(x, y)) {
                        updateState(STATE_WANT_TO_CANCEL);
                    } else {
                        updateState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A system cancel is handled like lifting the finger.
            case MotionEvent.ACTION_UP:
                if (mCurrentState == STATE_RECORDING) {
                    updateState(STATE_STOP);
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    updateState(STATE_WANT_TO_CANCEL);
                }
                // Reset runs on every up or cancel, so the next touch always starts from the idle
                // state with isRecording false.
                reset();
                break;
            default:
                break;
        }
        // Passing every event to the superclass keeps its press and long-press detection working,
        // which the long-click listener depends on.
        return super.onTouchEvent(event);
    }

    public void reset() {
        mTime = 0;
        isRecording = false;
        updateState(STATE_NORMAL);
    }

    private boolean wantToCancel(int x, int y) {
        // Compares raw touch coordinates in pixels; with a height of 100, y = 160 is past the 150
        // limit and cancels, while y = 140 does not.
        return (x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL);
    }

    private void updateState(int newState) {
        // Repeated requests for the current state are ignored, so listener callbacks fire only on
        // transitions.
        if (mCurrentState != newState) {
            mCurrentState = newState;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bg_voice_record);
                    setText("按住录制");
                    break;
                case STATE_RECORDING:
                    // The view switches to recording mode only when the listener returns true;
                    // otherwise the state changes but isRecording stays false.
                    if (mListener != null && mListener.startRecording()) {
                        setText("");
                        isRecording = true;
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    // Stops only when the listener reports an active recording.
                    if (mListener != null && mListener.isRecording()) {
                        mListener.stopRecording();
                    }
                    break;
                case STATE_TOO_SHORT:
                    if (mListener != null) {
                        mListener.tooShort();
                    }
                    break;
                case STATE_STOP:
                    if (mListener != null) {
                        mListener.stopRecording();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Callbacks the button drives; only the result of startRecording and isRecording changes what
     * the button does.
     */
    public interface Recorderlistener {
        boolean startRecording();

        boolean stopRecording();

        boolean isRecording();

        /**
         * 录制时间过短回调
         */
        void tooShort();
    }

}
