/*
 * Main-thread runnable that applies one repeated decrease step for a held button. It reads every
 * argument from the listener that owns its RepeatTask and calls adjustValue with "-1" and true as
 * the fourth argument.
 */
package com.vellatia.apphoarder;

class MainActivity$DecreaseFlaggedHoldListener$RepeatTask$Step
implements Runnable {
    final MainActivity$DecreaseFlaggedHoldListener$RepeatTask owner;

    MainActivity$DecreaseFlaggedHoldListener$RepeatTask$Step(MainActivity$DecreaseFlaggedHoldListener$RepeatTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        MainActivity$DecreaseFlaggedHoldListener listener = this.owner.owner;
        MainActivity mainActivity = listener.activity;
        String code = listener.code;
        String label = listener.label;
        mainActivity.adjustValue("-1", code, label, true, listener.startInput, listener.endInput, listener.startText, listener.endText, listener.startField, listener.endField, listener.items, listener.output);
    }
}
