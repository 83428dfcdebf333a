/*
 * Records timing and counters for a repeated timed action and serializes them into a Buffer2. A
 * start stamp taken by beginSequence, restart or resetStart is turned into delayX by finish or
 * complete, which also advance turnCount and set active. A second stamp taken by markTime or
 * refreshTime is turned into lastTickX by finishState, applyPending or commitPending. Each
 * measurement is guarded by a check on its stamp and then sets the stamp back to its constructor
 * value. The write methods emit a long followed by fields divided by 10 and clamped to 0..65535,
 * then the counters.
 */
package unnamed;

public class MovementState
{
    /**
     * Elapsed time between the start stamp and the clock reading taken in finish or complete;
     * written divided by 10.
     */
    long delayX;

    /**
     * Second stamp, set by markTime and refreshTime and consumed by finishState, applyPending and
     * commitPending.
     */
    long timeStamp;

    /**
     * Start stamp read by finish and complete, and set back to its constructor value after each
     * measurement.
     */
    long startTime;

    /**
     * Cleared by reset, clearFlags and clearState; written as a short.
     */
    int stepCount;

    static boolean debugEnabled;

    /**
     * Elapsed time from timeStamp to the clock; writeState, writeStateOf, writeFields and
     * serializeAll put it first as a full long.
     */
    long lastTickX;

    long lastTickY;

    /**
     * Taken from the speed argument of beginSequence, restart or resetStart.
     */
    int speedX;

    /**
     * Advanced by the same step on every finish or complete call, including calls where no start
     * stamp was pending.
     */
    int turnCount;

    int pauseCount;

    /**
     * Set by finish and complete, cleared by reset, clearFlags and clearState.
     */
    public boolean active;

    /**
     * Clears only the active flag and the step count; stamps, turnCount and pauseCount keep their
     * values.
     */
    public void reset()
    {
        this.active = false;
        this.stepCount = 0;
    }

    /**
     * guard is unused; each call overwrites any start stamp still pending.
     */
    public void beginSequence(int speed, int guard)
    {
        try {
            this.startTime = ClockUtil.nextTime((short)134) * 2064498456969692845L;
            this.speedX = speed * -228946773;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.av(" + ')');
        }
    }

    /**
     * A guard of 1282323069 or less throws IllegalStateException, but only when the start stamp
     * check passes; every wrapper below passes a larger constant, so through them finish never
     * throws.
     */
    public void finish(int guard)
    {
        try {
            if(this.startTime * -8575027818403066587L != -1L) {
                if(guard <= 1282323069) {
                    throw new IllegalStateException();
                }

                this.delayX = 2222554583287855459L * (ClockUtil.nextTime((short)134) - this.startTime * -8575027818403066587L);
                this.startTime = -2064498456969692845L;
            }

            // Runs whether or not a measurement happened, so turnCount is advanced on every call.
            this.turnCount += 1038634759;
            this.active = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ae(" + ')');
        }
    }

    public void markTime(int guard)
    {
        try {
            this.timeStamp = -5440310270008829263L * ClockUtil.nextTime((short)134);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ag(" + ')');
        }
    }

    /**
     * Converts a pending timeStamp into lastTickX; when the check passes, any guard other than
     * 1761845536 throws IllegalStateException.
     */
    public static void finishState(MovementState state, int guard)
    {
        if (state == null) {
            state.completeWrapped(guard);
            return;
        }
        try {
            if(state.timeStamp * 9026076030962052689L != -1L) {
                if(guard != 1761845536) {
                    throw new IllegalStateException();
                }

                state.lastTickX = -4895804554884092225L * (ClockUtil.nextTime((short)134) - 9026076030962052689L * state.timeStamp);
                state.timeStamp = 5440310270008829263L;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.az(" + ')');
        }
    }

    public void clearFlags(byte guard)
    {
        try {
            this.active = false;
            this.stepCount = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ah(" + ')');
        }
    }

    // Writes value / 10, clamped to the unsigned 16-bit range.
    static void writeClamped(Buffer2 buffer, long value) {
        long val2 = value / 10L;
        if (val2 < 0L) {
            val2 = 0L;
        } else if (val2 > 65535L) {
            val2 = 65535L;
        }

        buffer.writeShort((int) val2, -511804747);
    }

    public void refreshTime() {
        this.timeStamp = ClockUtil.nextTime((short) 134) * -5440310270008829263L;
    }

    /**
     * Same layout as writeState; guard 557893028 throws IllegalStateException when delayX/10
     * exceeds 65535 or lastTickY/10 falls outside 0..65535.
     */
    public static void serializeAll(MovementState state, Buffer2 buffer, int guard) {
        if(state == null) {
            state.writeStateFull(buffer, guard);
        }
        try {
            ByteUtil2.writeLongBytes(buffer, 1288670881276854591L * state.lastTickX);
            // Divide by 10, then clamp into 0..65535: 700000 gives 70000 and then 65535, -30 gives
            // -3 and then 0, 1234 gives 123.
            long clampedDelay = 1759021013247938635L * state.delayX / 10L;
            if(clampedDelay < 0L) {
                clampedDelay = 0L;
            } else if(clampedDelay > 65535L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedDelay = 65535L;
            }

            buffer.writeShort((int)clampedDelay, -981100029);
            long clampedTick = 645258989969664211L * state.lastTickY / 10L;
            if(clampedTick < 0L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedTick = 0L;
            } else if(clampedTick > 65535L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedTick = 65535L;
            }

            buffer.writeShort((int)clampedTick, 862997686);
            buffer.writeShort(state.speedX * 297602563, 1240623939);
            buffer.writeShort(-1072646233 * state.stepCount, 1076857582);
            buffer.writeShort(state.turnCount * -904794441, 935547786);
            buffer.writeShort(state.pauseCount * -490521747, -1230221200);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ay(" + ')');
        }
    }

    /**
     * Same effect as beginSequence, without its unused guard; resetStart below is identical.
     */
    public void restart(int speed)
    {
        this.startTime = ClockUtil.nextTime((short)134) * 2064498456969692845L;
        this.speedX = speed * -228946773;
    }

    public void resetStart(int speed)
    {
        this.startTime = ClockUtil.nextTime((short)134) * 2064498456969692845L;
        this.speedX = speed * -228946773;
    }

    public MovementState()
    {
        // Both stamps start at the same constants they are reset to after a measurement; all
        // counters start at zero.
        timeStamp = 5440310270008829263L;
        startTime = -2064498456969692845L;
        delayX = 0L;
        lastTickX = 0L;
        lastTickY = 0L;
        speedX = 0;
        stepCount = 0;
        turnCount = 0;
        pauseCount = 0;
        active = false;
    }

    public void complete()
    {
        if(this.startTime * -8575027818403066587L != -1L) {
            this.delayX = 2222554583287855459L * (ClockUtil.nextTime((short)134) - this.startTime * -8575027818403066587L);
            this.startTime = -2064498456969692845L;
        }

        this.turnCount += 1038634759;
        this.active = true;
    }

    /**
     * Passes 1945239349, above finish's 1282323069 limit, so finish's guard never throws here;
     * this method's own guard is ignored.
     */
    public void completeSafe(int guard)
    {
        try {
            this.finish(1945239349);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.aw(" + ')');
        }
    }

    /**
     * Passes 1864764526, above finish's limit; finishQuick, finishLate and finishNow do the same
     * with 1545052764, 1796003726 and 1739717095.
     */
    public void completeDefault()
    {
        this.finish(1864764526);
    }

    /**
     * Layout: 8 bytes of lastTickX, clamped delayX/10 and lastTickY/10, then speedX, stepCount,
     * turnCount and pauseCount as shorts, each scaled by its own multiplier.
     */
    public void writeState(Buffer2 buffer)
    {
        ByteUtil2.writeLongBytes(buffer, 1288670881276854591L * this.lastTickX);
        long clampedDelay = 1759021013247938635L * this.delayX / 10L;
        if(clampedDelay < 0L) {
            clampedDelay = 0L;
        } else if(clampedDelay > 65535L) {
            clampedDelay = 65535L;
        }

        buffer.writeShort((int)clampedDelay, 2082387917);
        long clampedTick = 645258989969664211L * this.lastTickY / 10L;
        if(clampedTick < 0L) {
            clampedTick = 0L;
        } else if(clampedTick > 65535L) {
            clampedTick = 65535L;
        }

        buffer.writeShort((int)clampedTick, 993792389);
        buffer.writeShort(this.speedX * 297602563, 1795269481);
        buffer.writeShort(-1072646233 * this.stepCount, 333054399);
        buffer.writeShort(this.turnCount * -904794441, 1068823172);
        buffer.writeShort(this.pauseCount * -490521747, 2128028961);
    }

    /**
     * Static form of writeState's layout for a given state, with the same clamping of the two
     * divided fields.
     */
    public static void writeStateOf(MovementState state, Buffer2 buffer)
    {
        ByteUtil2.writeLongBytes(buffer, 1288670881276854591L * state.lastTickX);
        long clampedDelay = 1759021013247938635L * state.delayX / 10L;
        if(clampedDelay < 0L) {
            clampedDelay = 0L;
        } else if(clampedDelay > 65535L) {
            clampedDelay = 65535L;
        }

        buffer.writeShort((int)clampedDelay, 1174920583);
        long clampedTick = 645258989969664211L * state.lastTickY / 10L;
        if(clampedTick < 0L) {
            clampedTick = 0L;
        } else if(clampedTick > 65535L) {
            clampedTick = 65535L;
        }

        buffer.writeShort((int)clampedTick, 547964803);
        buffer.writeShort(state.speedX * 297602563, 371251801);
        buffer.writeShort(1994229541 * state.stepCount, 216541078);
        buffer.writeShort(state.turnCount * -904794441, 964596927);
        buffer.writeShort(state.pauseCount * -490521747, -7587907);
    }

    public void finishQuick()
    {
        this.finish(1545052764);
    }

    public void clearState()
    {
        this.active = false;
        this.stepCount = 0;
    }

    public void finishLate()
    {
        this.finish(1796003726);
    }

    /**
     * Same field order and clamping as writeState, with other multipliers applied to the four
     * counters.
     */
    public void writeFields(Buffer2 buffer)
    {
        ByteUtil2.writeLongBytes(buffer, 1288670881276854591L * this.lastTickX);
        long clampedDelay = 1759021013247938635L * this.delayX / 10L;
        if(clampedDelay < 0L) {
            clampedDelay = 0L;
        } else if(clampedDelay > 65535L) {
            clampedDelay = 65535L;
        }

        buffer.writeShort((int)clampedDelay, -481524440);
        long clampedTick = 645258989969664211L * this.lastTickY / 10L;
        if(clampedTick < 0L) {
            clampedTick = 0L;
        } else if(clampedTick > 65535L) {
            clampedTick = 65535L;
        }

        buffer.writeShort((int)clampedTick, 1842238531);
        buffer.writeShort(this.speedX * 249296401, 1692267013);
        buffer.writeShort(169196067 * this.stepCount, 196195122);
        buffer.writeShort(this.turnCount * 636650768, -1268920975);
        buffer.writeShort(this.pauseCount * -1900895635, -658325412);
    }

    /**
     * The measurement from finishState without its guard or exception wrapping; commitPending
     * below is identical.
     */
    public static void applyPending(MovementState state)
    {
        if(state.timeStamp * 9026076030962052689L != -1L) {
            state.lastTickX = -4895804554884092225L * (ClockUtil.nextTime((short)134) - 9026076030962052689L * state.timeStamp);
            state.timeStamp = 5440310270008829263L;
        }

    }

    public static void commitPending(MovementState state)
    {
        if(state.timeStamp * 9026076030962052689L != -1L) {
            state.lastTickX = -4895804554884092225L * (ClockUtil.nextTime((short)134) - 9026076030962052689L * state.timeStamp);
            state.timeStamp = 5440310270008829263L;
        }

    }

    public void finishNow()
    {
        this.finish(1739717095);
    }

    /**
     * Replaces ReflectionTableCodec.pendingChecks with a new LinkedQueue on every call.
     */
    public static void initHandler(byte guard)
    {
        try {
            ReflectionTableCodec.pendingChecks = new LinkedQueue();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ak(" + ')');
        }
    }

    /**
     * Reverses the low bitCount bits: value 13 (1101) with bitCount 4 gives 11 (1011); higher bits
     * are ignored, bitCount of 0 or less returns 0, and a guard other than 1 throws
     * IllegalStateException once a bit is processed.
     */
    public static int reverseBits(int value, int bitCount, byte guard)
    {
        try {
            int result;
            for(result = 0; bitCount > 0; --bitCount) {
                if(guard != 1) {
                    throw new IllegalStateException();
                }

                // Shift the result left and append value's lowest bit, then drop that bit from
                // value.
                result = result << 1 | value & 1;
                value >>>= 1;
            }

            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ar(" + ')');
        }
    }

    /**
     * Same as completeSafe: the fixed 1945239349 keeps finish's guard from throwing.
     */
    public void completeWrapped(int guard)
    {
        try {
            this.finish(1945239349);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.aw(" + ')');
        }
    }

    /**
     * Writes lastTickY as a long, clamped startTime/10 with writeShortA, clamped delayX/10 with
     * writeShortB, then pauseCount and stepCount with writeIntA, stepCount with writeIntB and
     * speedX with writeShortB. Guard 557893028 throws on the same clamp branches as serializeAll.
     */
    public void writeStateFull(Buffer2 buffer, int guard)
    {
        try {
            ByteUtil2.writeLongBytes(buffer, 1288670881276854591L * this.lastTickY);
            long clampedStart = 1759021013247938635L * this.startTime / 10L;
            if(clampedStart < 0L) {
                clampedStart = 0L;
            } else if(clampedStart > 65535L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedStart = 65535L;
            }

            buffer.writeShortA((int)clampedStart, -981100029);
            long clampedDelay = 645258989969664211L * this.delayX / 10L;
            if(clampedDelay < 0L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedDelay = 0L;
            } else if(clampedDelay > 65535L) {
                if(guard == 557893028) {
                    throw new IllegalStateException();
                }

                clampedDelay = 65535L;
            }

            buffer.writeShortB((int)clampedDelay, 862997686);
            buffer.writeIntA(this.pauseCount * 297602563, 1240623939);
            buffer.writeIntA(-1072646233 * this.stepCount, 1076857582);
            buffer.writeIntB(this.stepCount * -904794441, 935547786);
            buffer.writeShortB(this.speedX * -490521747, -1230221200);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lj.ay(" + ')');
        }
    }
}
