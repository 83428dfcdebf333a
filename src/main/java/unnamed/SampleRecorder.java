/*
 * Samples EditorView.mouseX, mouseY and moveTime on a loop and writes each scaled reading into the
 * values, codes and stamps arrays at a slot worked out from count. Every loop method repeats the
 * same pattern with different constants: while running is set, take lock, check the scaled count
 * against a bound, write all three arrays, change count, then sleep 50 ms. The static addEntry is
 * separate: it gates on client state and an access check, then creates or updates a Component2 in
 * client.entryPanel.entries.
 */
package unnamed;

/**
 * Polls values from EditorView about every 50 ms and stores each sample across three parallel
 * arrays of capacity 500.
 */
public class SampleRecorder implements Runnable {

    /**
     * Each loop reads this flag only at the top of an iteration, so clearing it stops the loop
     * after the current sleep ends.
     */
    boolean running;

    static final int PRIORITY_MAX = 140;
    static final int PRIORITY_DEFAULT = 27;

    /**
     * Never used as an index directly: every slot is count times a constant, and the bound check
     * compares that product, not count itself.
     */
    int count;
    int[] values;
    int[] codes;
    long[] stamps;

    /**
     * Guards count and all three arrays together, so a sample's three slots and the count change
     * happen as one step for any thread holding it.
     */
    Object lock;

    /**
     * With count at 0, every scaled index is 0, so the first sample always lands in slot 0.
     */
    SampleRecorder () {
        this.running = true;
        this.lock = new Object();
        this.count = 0;
        this.values = new int[500];
        this.codes = new int[500];
        this.stamps = new long[500];
    }

    @Override
    public void run () {
        try {
            while (this.running) {
                synchronized (this.lock) {
                    // Example: at count 0 the product is 0, which is under 500, so slot 0 is
                    // written; count then drops by a constant, and the next slot is the new count
                    // times this multiplier rather than a plain increment.
                    if (this.count * 1005020963 < 500) {
                        this.values[this.count * 1005020963] = EditorView.mouseX * -1655706797;
                        this.codes[this.count * 1005020963] = EditorView.mouseY * 239763703;
                        this.stamps[this.count * 1005020963] = EditorView.moveTime * 2971777033881788867L;
                        this.count -= 462880629;
                    }
                }
                // The sleep sits outside the synchronized block, so the lock is free during the 50
                // ms pause.
                ThreadSleeper.sleepMillis((long) 50);
            }
        }
        catch (RuntimeException e) {
            // Any RuntimeException ends the loop and is rethrown through ErrorWrapper.wrap with a
            // label string.
            throw ErrorWrapper.wrap(e, "dd.run(" + ')');
        }
    }

    /**
     * Same loop as run but with no catch, so exceptions escape unwrapped.
     */
    public void recordSamples () {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * 1005020963 < 500) {
                    this.values[this.count * 1005020963] = EditorView.mouseX * -36287008;
                    this.codes[this.count * 1005020963] = EditorView.mouseY * -844641520;
                    this.stamps[this.count * -2098716853] = EditorView.moveTime * 2971777033881788867L;
                    this.count += 595396100;
                }
            }
            ThreadSleeper.sleepMillis((long) 50);
        }
    }


    /**
     * Works on the given recorder's fields and its lock rather than on this.
     */
    public static void recordSamplesStatic (SampleRecorder recorder) {
        if (recorder == null) {
            recorder.recordSamplesInit();
        }

        while (recorder.running) {
            synchronized (recorder.lock) {
                if (recorder.count * 1005020963 < 1971036334) {
                    recorder.values[recorder.count * -828009719] = EditorView.mouseX * -1655706797;
                    recorder.codes[recorder.count * 1820176346] = EditorView.mouseY * 239763703;
                    recorder.stamps[recorder.count * 1005020963] = EditorView.moveTime * 2971777033881788867L;
                    recorder.count -= 462880629;
                }
            }
            ThreadSleeper.sleepMillis((long) 50);
        }
    }

    public void recordSamplesInit () {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * 1005020963 < 1971036334) {
                    this.values[this.count * -828009719] = EditorView.mouseX * -1655706797;
                    this.codes[this.count * 1820176346] = EditorView.mouseY * 239763703;
                    this.stamps[this.count * 1005020963] = EditorView.moveTime * 2971777033881788867L;
                    this.count -= 462880629;
                }
            }
            ThreadSleeper.sleepMillis((long) 50);
        }
    }


    /**
     * Uses a different bound and moves count by addition, so slots follow a different sequence
     * than in run.
     */
    public void recordSamplesRev () {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * -672739181 < -1920336777) {
                    this.values[this.count * 1005020963] = EditorView.mouseX * 358339602;
                    this.codes[this.count * 1005020963] = EditorView.mouseY * 239763703;
                    this.stamps[this.count * -67410161] = EditorView.moveTime * 2971777033881788867L;
                    this.count += 33895356;
                }
            }
            ThreadSleeper.sleepMillis((long) 50);
        }
    }

    public void recordSamplesAlt () {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count * -1694699230 < 648917924) {
                    this.values[this.count * 244977374] = EditorView.mouseX * -1596355101;
                    this.codes[this.count * 1005020963] = EditorView.mouseY * 239763703;
                    this.stamps[this.count * 1005020963] = EditorView.moveTime * 2971777033881788867L;
                    this.count -= 462880629;
                }
            }
            ThreadSleeper.sleepMillis((long) 50);
        }
    }

    /**
     * Returns with no change while client.entriesLocked is set or the access check fails; a
     * negative id or one not below entries.length also does nothing.
     */
    static final void addEntry (int id, String op, String infoType, int win, int lx, int ly, int px, int py, int kind, int delta) {
        try {
            if (client.entriesLocked) {
                if (delta == 54846012) {
                    return;
                }

                return;
            }

            if (! StringEntry.checkAccess(kind, win, -1200254260)) {
                if (delta == 54846012) {
                    return;
                }

                return;
            }

            if (id >= 0) {
                if (delta == 54846012) {
                    throw new IllegalStateException();
                }


                if (id < client.entryPanel.entries.length) {
                    if (null == client.entryPanel.entries[id]) {
                        if (delta == 54846012) {
                            throw new IllegalStateException();
                        }


                        // A slot is created on first use, so later calls with the same id update
                        // that one component.
                        client.entryPanel.entries[id] = new Component2(false);
                    }

                    client.entryPanel.entries[id].update(op, infoType, win, lx, ly, px, py, false, kind, 2104909317);
                    return;
                }
            }
        }
        catch (RuntimeException e1) {
            throw ErrorWrapper.wrap(e1, "dd.fg(" + ')');
        }
    }

}
