package com.vellatia.apphoarder;

import android.os.Handler;
import android.os.Looper;

class MainActivity$DecreaseFlaggedHoldListener$RepeatTask
implements Runnable {
    final MainActivity$DecreaseFlaggedHoldListener owner;

    MainActivity$DecreaseFlaggedHoldListener$RepeatTask(MainActivity$DecreaseFlaggedHoldListener listener) {
        this.owner = listener;
    }

    // Counts the hold time while the button is pressed and, once held long enough,
    // repeats the step on the main thread every other tick.
    @Override
    public void run() {
        while (true) {
            MainActivity$DecreaseFlaggedHoldListener listener = this.owner;
            // Under the listener's lock, which onTouch holds, so a release between the read and
            // the write is not overwritten.
            synchronized (listener) {
                int holdTime = listener.holdTime;
                // The touch-up handler sets holdTime to 0, and this check ends the loop, so a release
                // stops repeats within one 100 ms tick.
                if (holdTime == 0) {
                    return;
                }
                if (holdTime == 0) {
                    break;
                }
                holdTime += 100;
                listener.holdTime = holdTime;
            }
            MainActivity.log("button: " + this.owner.holdTime);
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                Thread.currentThread().interrupt();
            }
            MainActivity$DecreaseFlaggedHoldListener listener2 = this.owner;
            synchronized (listener2) {
                // Timing: touch-down sets 100 and the ticks reach 700 to arm, so the first repeat
                // posts at 800, about 700 ms after the press. Later repeats follow every 200 ms.
                if (listener2.triggered && listener2.holdTime % 200 == 0) {
                    MainActivity.log("button: trigger" + this.owner.holdTime);
                    new Handler(Looper.getMainLooper()).post(new MainActivity$DecreaseFlaggedHoldListener$RepeatTask$Step(this));
                }
                MainActivity$DecreaseFlaggedHoldListener listener3 = this.owner;
                if (listener3.holdTime >= 700) {
                    listener3.triggered = true;
                }
            }
        }
        MainActivity.log("button: stop");
    }
}
