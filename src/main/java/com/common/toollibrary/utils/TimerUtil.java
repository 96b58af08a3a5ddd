/*
 * Counts down whole seconds with an Android CountDownTimer and passes each tick, as whole seconds,
 * and the finish to an optional TimerListener, which is read fresh on each callback.
 */
package com.common.toollibrary.utils;

import android.os.CountDownTimer;

public class TimerUtil {
    private CountDownTimer countDownTimer;
    private TimerListener listener;

    public interface TimerListener {
        void onTimTick(long second);
        void onTimeFinish();
    }

    public TimerUtil(int time, int gap) {
        // The interval is 10 ms short of gap seconds; for example, (60, 1) runs for 60000 ms with
        // ticks about every 990 ms.
        countDownTimer = new CountDownTimer(time * 1000, gap * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before dividing rounds values just under a second boundary up: 2990
                // ms gives 3, not 2.
                long second = (millisUntilFinished + 15L) / 1000;
                if (listener != null) {
                    listener.onTimTick(second);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimeFinish();
                }
            }
        };
    }

    public void start() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }


    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setOnFinishListener(TimerListener listener) {
        this.listener = listener;
    }


}
