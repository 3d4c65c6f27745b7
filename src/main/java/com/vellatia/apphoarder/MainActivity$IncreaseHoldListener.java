/*
 * Touch listener for a press-and-hold increase button that passes "1" and false to adjustValue. A
 * press adds 100 to holdTime and starts a RepeatTask in the background. That task adds 100 after
 * each 100 ms sleep, sets triggered once holdTime reaches 700, and then posts a Step to the main
 * thread at every multiple of 200. Release or cancel zeroes holdTime and clears triggered, and the
 * task returns when it next reads the 0.
 */
package com.vellatia.apphoarder;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

class MainActivity$IncreaseHoldListener
implements View.OnTouchListener {
    final MainActivity activity;
    final String code;
    final String label;
    final EditText startInput;
    final EditText endInput;
    final String startText;
    final String endText;
    final EditText startField;
    final EditText endField;
    final List items;
    final TextView output;
    /**
     * Set by RepeatTask at holdTime 700. The first posted repeat comes at 800, and another follows
     * every 200 after that; down gives 100, then each tick adds 100.
     */
    boolean triggered;
    /**
     * Hold length counted in steps of 100. Here 0 means idle, and a RepeatTask that reads 0
     * returns.
     */
    int holdTime;

    MainActivity$IncreaseHoldListener(MainActivity mainActivity, String code, String label, EditText startInput, EditText endInput, String startText, String endText, EditText startField, EditText endField, List items, TextView output) {
        this.activity = mainActivity;
        this.code = code;
        this.label = label;
        this.startInput = startInput;
        this.endInput = endInput;
        this.startText = startText;
        this.endText = endText;
        this.startField = startField;
        this.endField = endField;
        this.items = items;
        this.output = output;
        this.triggered = false;
        this.holdTime = 0;
    }

    // Synchronized: RepeatTask reads and writes holdTime and triggered under the same lock.
    @Override
    public synchronized boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.performClick();
            this.holdTime += 100;
            AsyncTask.execute(new MainActivity$IncreaseHoldListener$RepeatTask(this));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_UP without armed repeats applies exactly one step. Zeroing holdTime below
            // stops the task.
            // ACTION_CANCEL applies no step.
            if (!this.triggered && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                this.activity.adjustValue("1", this.code, this.label, false, this.startInput, this.endInput, this.startText, this.endText, this.startField, this.endField, this.items, this.output);
            }
            this.triggered = false;
            this.holdTime = 0;
        }
        // False leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
