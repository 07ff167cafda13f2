/*
 * Receives countdown callbacks: ticks carrying remaining milliseconds, then a finish signal.
 */
package com.talmevia.cloud.yoga_x.utils.downtime;

public interface DownTimerListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
