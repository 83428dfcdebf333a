/*
 * Tracks a pair of Component2 references, current and target, plus a pending node, flags and
 * several int counters kept in scaled form: each counter is written multiplied by one constant and
 * read multiplied by another, so these fields should be changed only through these methods. The
 * initialize family sets current, target, timeout and duration and zeroes tickCounter and
 * finished; tick then advances tickCounter. The match families test a node against current or
 * target by identity and, on a hit, record two values and set hasMatched or armed. resetState
 * clears the pending node and those match results, while clearCurrent drops current and target;
 * neither touches the other's fields.
 */
package unnamed;

public class ChannelState {
   /**
    * Stored as the holdTime argument of a current match times -1464483175 and read back times
    * -1926925911; resets store 1464483175, the scaled form of -1.
    */
   int holdTime;
   int timeout;
   int duration;
   /**
    * Starts at zero and is zeroed by each initialize variant; every tick call adds 1374788485 to
    * the stored form, and reads multiply it by -644733619.
    */
   int tickCounter;
   /**
    * Matched by reference in the matchCurrent family; cleared together with target by clearCurrent
    * and its copies.
    */
   Component2 current;
   /**
    * Matched by reference in the matchAck family, whose hits set armed.
    */
   Component2 target;
   /**
    * Set only by the setPending methods and nulled by resetState and resetCounters; no match
    * method looks at it.
    */
   Component2 pendingNode;
   int phase;
   int retries;
   int startStamp;
   /**
    * Set true only by markFinished and markDone; cleared by the constructor and each initialize
    * variant.
    */
   boolean finished;
   /**
    * Set by a hit on target and by nothing else; cleared, along with hasMatched, by resetState and
    * resetCounters.
    */
   boolean armed;
   boolean hasMatched;

   public Component2 getPendingNode() {
      return this.pendingNode;
   }

   /**
    * The check argument is unused; any RuntimeException is rethrown through ErrorWrapper.wrap with
    * a tag string, the pattern every try block in this class follows.
    */
   public int getHoldTime(byte check) {
      try {
         return -1926925911 * this.holdTime;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.an(" + ')');
      }
   }

   public Component2 getCurrent() {
      return this.current;
   }

   /**
    * Leaves pendingNode, armed, hasMatched, phase, retries, startStamp and holdTime as they were,
    * so a caller wanting a fresh cycle also calls resetState; check is ignored.
    */
   void initialize(Component2 current, Component2 target, int timeout, int duration, int check) {
      try {
         this.current = current;
         this.target = target;
         this.timeout = -514459253 * timeout;
         this.duration = duration * 1231636853;
         // Zeroing the counter lets resetIfIdle and advanceIfIdle treat the channel as idle until
         // tick is called.
         this.tickCounter = 0;
         this.finished = false;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.ak(" + ')');
      }
   }

   /**
    * A nonzero check throws only when current is set; the throw is caught and rewrapped, so
    * callers see the ErrorWrapper.wrap result.
    */
   public boolean hasCurrent(byte check) {
      try {
         if(null != this.current) {
            if(check != 0) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ay(" + ')');
      }
   }

   public Component2 readPendingNode(short check) {
      try {
         return this.pendingNode;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.af(" + ')');
      }
   }

   public int getRetries() {
      return -209707919 * this.retries;
   }

   /**
    * Reads the same scaled duration as getDuration; a null state throws NullPointerException.
    */
   public static int spanOf(ChannelState state) {
      return state.duration * -475758883;
   }

   public Component2 peekPendingNode() {
      return this.pendingNode;
   }

   public int getTimeout(int check) {
      try {
         return this.timeout * 44361251;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.al(" + ')');
      }
   }

   public int getDuration(byte check) {
      try {
         return -475758883 * this.duration;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.au(" + ')');
      }
   }

   /**
    * Static read of the scaled tick count; right after initialize it is 0, since 0 times any
    * constant is 0.
    */
   public static int tickOf(ChannelState state) {
      return state.tickCounter * -644733619;
   }

   public int getStartStamp(byte check) {
      try {
         return -1758852969 * this.startStamp;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ax(" + ')');
      }
   }

   /**
    * Sets the same fields as initialize, but with no check argument.
    */
   void resetWith(Component2 current, Component2 target, int timeout, int duration) {
      this.current = current;
      this.target = target;
      this.timeout = -514459253 * timeout;
      this.duration = duration * 1231636853;
      this.tickCounter = 0;
      this.finished = false;
   }

   public int getPhase(int check) {
      try {
         return 1130404125 * this.phase;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.aa(" + ')');
      }
   }

   /**
    * Adds a fixed step to the stored form with no bound; int overflow wraps silently.
    */
   public void tick(int check) {
      try {
         this.tickCounter += 1374788485;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.aw(" + ')');
      }
   }

   /**
    * Drops both node references but keeps pendingNode, counters and flags; check is ignored.
    */
   public void clearCurrent(int check) {
      try {
         this.current = null;
         this.target = null;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.ag(" + ')');
      }
   }

   public boolean hasMatched() {
      return this.hasMatched;
   }

   public boolean isArmed() {
      return this.armed;
   }

   public boolean isArmedChecked(int check) {
      try {
         return this.armed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ap(" + ')');
      }
   }

   public void markFinished(int check) {
      try {
         this.finished = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ad(" + ')');
      }
   }

   void resetLocal(Component2 current, Component2 target, int timeout, int duration) {
      this.current = current;
      this.target = target;
      this.timeout = -514459253 * timeout;
      this.duration = duration * 1231636853;
      this.tickCounter = 0;
      this.finished = false;
   }

   /**
    * Same body as clearCurrent without the exception wrapper, as are releaseNodes and
    * clearAllNodes.
    */
   public void clearNodes() {
      this.current = null;
      this.target = null;
   }

   public void releaseNodes() {
      this.current = null;
      this.target = null;
   }

   public void clearAllNodes() {
      this.current = null;
      this.target = null;
   }

   public void setPendingNode(Component2 node) {
      this.pendingNode = node;
   }

   /**
    * Comparison is by reference, so a null node matches a null current and records a match. On a
    * hit startStamp and holdTime are stored scaled and hasMatched is set; on a miss nothing
    * changes.
    */
   public boolean matchCurrent(Component2 node, int startStamp, int holdTime) {
      if(this.current == node) {
         this.hasMatched = true;
         this.startStamp = 1795815207 * startStamp;
         this.holdTime = -1464483175 * holdTime;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Clears current and target only when tickCounter reads zero, as right after initialize and
    * before any tick; only in that case does a nonzero check throw, and the throw is rewrapped.
    */
   public static void advanceIfIdle(ChannelState state, byte check) {
      if(state == null) {
         state.advanceIfIdleAlt(check);
      } else {
         try {
            if(state.tickCounter * -644733619 == 0) {
               if(check != 0) {
                  throw new IllegalStateException();
               }

               // The fixed argument goes to clearCurrent, which ignores it.
               state.clearCurrent(-740879993);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uk.am(" + ')');
         }
      }
   }

   public int readHoldTime() {
      return -1926925911 * this.holdTime;
   }

   public int readRetries() {
      return -209707919 * this.retries;
   }

   /**
    * Compares by reference against target, so a null node matches a null target. A hit sets armed
    * and stores phase and retries scaled; matchEvent and matchTarget repeat this body.
    */
   public boolean matchAck(Component2 node, int phase, int retries) {
      if(node == this.target) {
         this.armed = true;
         this.phase = phase * 361558325;
         this.retries = 259007633 * retries;
         return true;
      } else {
         return false;
      }
   }

   public void setPending(Component2 node) {
      this.pendingNode = node;
   }

   public int getTickCounter(int check) {
      try {
         return this.tickCounter * -644733619;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.aq(" + ')');
      }
   }

   /**
    * Restores the constructor's values for the pending node and match fields without touching
    * current, target, timeout, duration, tickCounter or finished.
    */
   public void resetState(int check) {
      try {
         this.pendingNode = null;
         this.armed = false;
         // -361558325 is what matchAck stores for a phase of -1 (-1 × 361558325); the retries,
         // startStamp and holdTime constants below are likewise each field's scaled -1.
         this.phase = -361558325;
         this.retries = -259007633;
         this.hasMatched = false;
         this.startStamp = -1795815207;
         this.holdTime = 1464483175;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.az(" + ')');
      }
   }

   public boolean hasCurrentNode() {
      return null != this.current;
   }

   public boolean isCurrentSet() {
      return null != this.current;
   }

   /**
    * Same as matchAck.
    */
   public boolean matchEvent(Component2 node, int phase, int retries) {
      if(node == this.target) {
         this.armed = true;
         this.phase = phase * 361558325;
         this.retries = 259007633 * retries;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Because 1337669217 is odd, the product is zero modulo 2^32 exactly when tickCounter is zero,
    * so the nodes are cleared only while the counter is untouched.
    */
   public void resetIfIdle() {
      if(this.tickCounter * 1337669217 == 0) {
         this.clearCurrent(-251229250);
      }

   }

   public Component2 getCurrentNode() {
      return this.current;
   }

   public Component2 getTargetNode() {
      return this.target;
   }

   /**
    * Static form of matchAck with a check gate: a miss returns false before check is looked at,
    * and on a hit a check of 1491917959 or above throws before any field is set.
    */
   public static boolean matchAndStamp(ChannelState state, Component2 node, int phase, int retries, int check) {
      if(state == null) {
         state.matchWithHold(node, phase, phase, phase);
      }

      try {
         if(node != state.target) {
            return false;
         } else if(check >= 1491917959) {
            throw new IllegalStateException();
         } else {
            state.armed = true;
            state.phase = phase * 361558325;
            state.retries = 259007633 * retries;
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ae(" + ')');
      }
   }

   public Component2 peekTargetNode() {
      return this.target;
   }

   public Component2 getTargetNodeAlt() {
      return this.target;
   }

   public Component2 getTargetNodeRaw() {
      return this.target;
   }

   public Component2 getPendingNodeRaw() {
      return this.pendingNode;
   }

   public int readHold() {
      return -1926925911 * this.holdTime;
   }

   public int readDurationTicks() {
      return -475758883 * this.duration;
   }

   public int readDuration() {
      return -475758883 * this.duration;
   }

   public int readSpan() {
      return -475758883 * this.duration;
   }

   public int readSpanTicks() {
      return -475758883 * this.duration;
   }

   public int readStartStamp() {
      return -1758852969 * this.startStamp;
   }

   public boolean matchTarget(Component2 node, int phase, int retries) {
      if(node == this.target) {
         this.armed = true;
         this.phase = phase * 361558325;
         this.retries = 259007633 * retries;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Static copy of matchCurrent with no wrapper; a null state throws NullPointerException.
    */
   public static boolean matchCurrentStatic(ChannelState state, Component2 node, int startStamp, int holdTime) {
      if(state.current == node) {
         state.hasMatched = true;
         state.startStamp = 1795815207 * startStamp;
         state.holdTime = -1464483175 * holdTime;
         return true;
      } else {
         return false;
      }
   }

   public int readPhaseValue() {
      return 1130404125 * this.phase;
   }

   public int readHoldTicks() {
      return -1926925911 * this.holdTime;
   }

   public int readPhaseAlt() {
      return 1130404125 * this.phase;
   }

   public void resetCounters() {
      this.pendingNode = null;
      this.armed = false;
      this.phase = -361558325;
      this.retries = -259007633;
      this.hasMatched = false;
      this.startStamp = -1795815207;
      this.holdTime = 1464483175;
   }

   public int readPhase() {
      return 1130404125 * this.phase;
   }

   public void setPendingStamped(Component2 node, int check) {
      try {
         this.pendingNode = node;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ah(" + ')');
      }
   }

   public int readTickValue() {
      return this.tickCounter * -644733619;
   }

   /**
    * Returns hasMatched, not finished, wrapping any runtime exception.
    */
   public static boolean isFinishedStatic(ChannelState state, short check) {
      if(state == null) {
         return state.isMatchedChecked(check);
      } else {
         try {
            return state.hasMatched;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uk.ab(" + ')');
         }
      }
   }

   public int readTicks() {
      return this.tickCounter * -644733619;
   }

   public void markDone() {
      this.finished = true;
   }

   /**
    * Clears current and target when tickCounter times -272955476 is zero, which includes a zero
    * counter right after initialize.
    */
   public void resetIfTicked() {
      if(this.tickCounter * -272955476 == 0) {
         this.clearCurrent(-1474319843);
      }

   }

   public boolean hasNode() {
      return null != this.current;
   }

    /**
     * Timeout and duration start at zero, whose scaled form is also zero; the match fields get the
     * same scaled -1 values resetState uses, and tickCounter keeps Java's default zero.
     */
    ChannelState() {
      this.current = null;
      this.target = null;
      this.timeout = 0;
      this.duration = 0;
      this.finished = false;
      this.pendingNode = null;
      this.armed = false;
      this.phase = -361558325;
      this.retries = -259007633;
      this.hasMatched = false;
      this.startStamp = -1795815207;
      this.holdTime = 1464483175;
   }

   static ArchiveEntry[] statePool;

   public Component2 getTarget(int check) {
      try {
         return this.target;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ar(" + ')');
      }
   }

   public boolean isFinished() {
      return this.finished;
   }

   public boolean isFinishedFlag() {
      return this.finished;
   }

   public boolean isMatched() {
      return this.hasMatched;
   }

   public boolean isFinishedChecked(int check) {
      try {
         return this.finished;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ao(" + ')');
      }
   }

   public boolean isMatchedFlag() {
      return this.hasMatched;
   }

   /**
    * Reads retries scaled back; on the non-null path the check argument is not used.
    */
   public static int readRetriesStatic(ChannelState state, int check) {
      if(state == null) {
         state.getTicksChecked(check);
      }

      try {
         return -209707919 * state.retries;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ai(" + ')');
      }
   }

   public Component2 getCurrentOf(byte check) {
      try {
         return this.current;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.as(" + ')');
      }
   }

   /**
    * Like matchCurrent, but after a hit the check must equal -2080528890, otherwise the call
    * throws and is rewrapped before any field changes.
    */
   public static boolean matchStatic(ChannelState state, Component2 node, int startStamp, int holdTime, int check) {
      if(state == null) {
         return state.matchWithSpan(node, startStamp, startStamp, startStamp);
      } else {
         try {
            if(state.current != node) {
               return false;
            } else if(check != -2080528890) {
               throw new IllegalStateException();
            } else {
               state.hasMatched = true;
               state.startStamp = 1795815207 * startStamp;
               state.holdTime = -1464483175 * holdTime;
               return true;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uk.av(" + ')');
         }
      }
   }

   public boolean isArmedFlag() {
      return this.armed;
   }

   public boolean isArmedSet() {
      return this.armed;
   }

   public boolean isMatchedSet() {
      return this.hasMatched;
   }

   /**
    * Despite the parameter names, phase is stored as startStamp and retries as holdTime, and the
    * node is compared with current, not target; matchWithHold has the same body. A check of
    * 1491917959 or more throws only on a hit.
    */
   public boolean matchWithSpan(Component2 node, int phase, int retries, int check) {
      try {
         if(node != this.current) {
            return false;
         } else if(check >= 1491917959) {
            throw new IllegalStateException();
         } else {
            this.hasMatched = true;
            this.startStamp = 1795815207 * phase;
            this.holdTime = -1464483175 * retries;
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ae(" + ')');
      }
   }

   public boolean matchWithHold(Component2 node, int phase, int retries, int check) {
      try {
         if(node != this.current) {
            return false;
         } else if(check >= 1491917959) {
            throw new IllegalStateException();
         } else {
            this.hasMatched = true;
            this.startStamp = 1795815207 * phase;
            this.holdTime = -1464483175 * retries;
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.ae(" + ')');
      }
   }

   public int getTicksChecked(int check) {
      try {
         return this.tickCounter * -644733619;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.aa(" + ')');
      }
   }

   /**
    * Instance form of advanceIfIdle, with the same zero-tick test and check rule.
    */
   public void advanceIfIdleAlt(byte check) {
      try {
         if(this.tickCounter * -644733619 == 0) {
            if(check != 0) {
               throw new IllegalStateException();
            }

            this.clearCurrent(-740879993);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uk.am(" + ')');
      }
   }

   public boolean isMatchedChecked(short check) {
      try {
         return this.hasMatched;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "uk.ab(" + ')');
      }
   }

   /**
    * 148711961 is odd, so this fires exactly when the stored duration is zero, as after
    * construction or after initialize with a duration of 0 (0 × 1231636853 = 0); it resets match
    * state rather than clearing nodes.
    */
   public void resetIfSpan() {
      if(this.duration * 148711961 == 0) {
         this.resetState(-1902761009);
      }

   }

   public boolean hasTarget() {
      return null != this.target;
   }
}
