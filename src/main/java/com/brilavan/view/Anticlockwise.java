package com.brilavan.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Countdown: shows the seconds left (initTime) as HH:mm:ss, counts down once a second after
 * start() and tells the listener when it reaches zero.
 */
public class Anticlockwise extends Chronometer {

    /**
     * The end time is measured on elapsedRealtime, so changing the wall clock does not shift the
     * countdown.
     */
    private long mEndTime;
    private OnTimeCompleteListener mListener;

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The check runs on each once-a-second tick. The listener fires once when the time
                // left reaches 0, and ticking stops.
                if (showTime() == 0) {
                    stop();
                    if (mListener != null) {
                        mListener.onTimeComplete();
                    }
                }
            }
        });
    }

    /**
     * @param seconds seconds left from now; a time already past counts as zero
     */
    public void initTime(long seconds) {
        // A negative value is clamped to 0, so the next tick completes at once.
        mEndTime = SystemClock.elapsedRealtime() + Math.max(seconds, 0) * 1000;
        showTime();
    }

    private long showTime() {
        // Adding 999 rounds up. For example, 1500 ms left shows 2, 1 ms shows 1, and only 0 or
        // less shows 0.
        long left = Math.max(mEndTime - SystemClock.elapsedRealtime() + 999, 0) / 1000;
        // For example, 3725 seconds shows 01:02:05. Hours are not wrapped, so 100 hours shows
        // 100:00:00.
        setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        return left;
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        mListener = listener;
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }
}
