/*
 * Main-thread runnable that applies one repeated increase step for a held button. It reads every
 * argument from the listener behind its RepeatTask and calls adjustValue with "1" and false as the
 * fourth argument.
 */
package com.vellatia.apphoarder;

class MainActivity$IncreaseHoldListener$RepeatTask$Step
implements Runnable {
    final MainActivity$IncreaseHoldListener$RepeatTask owner;

    MainActivity$IncreaseHoldListener$RepeatTask$Step(MainActivity$IncreaseHoldListener$RepeatTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        MainActivity$IncreaseHoldListener listener = this.owner.owner;
        MainActivity mainActivity = listener.activity;
        String code = listener.code;
        String label = listener.label;
        mainActivity.adjustValue("1", code, label, false, listener.startInput, listener.endInput, listener.startText, listener.endText, listener.startField, listener.endField, listener.items, listener.output);
    }
}
