package unnamed;

class SlotBuffer {
   public Bone pendingBuffer = new Bone();
   public boolean changedFlag;
   public Bone secondaryBuffer;
   public boolean dirtyFlag;
   public Bone primaryBuffer;

   public SlotBuffer() {
      this.primaryBuffer = new Bone();
      this.secondaryBuffer = new Bone();
   }

   /**
    * Sets a deadline only when shell is the active shell and no retry is pending.
    */
   public static void scheduleRetry(ClientShell shell) {
      // dereferences a null shell on purpose so that it fails right here
      if (shell == null) {
         shell.ensureInitialized();
      }

      if (ClientShell.activeShell == shell && !ClientShell.retryPending) {
         ClientShell.retryDeadline = (ClockUtil.nextTime((short)134) + 4000L) * -8551541295085722617L;
      }

   }

   public static int getCount(AccountAppealClient client) {
      return client.count * -1312044201;
   }

   /**
    * Stores value in muted, then notifies the client context of the change.
    */
   public static void setActive(UserPreferences preferences, boolean value) {
      // dereferences null preferences on purpose so that it fails right here
      if (preferences == null) {
         preferences.encodeSettingsCompact();
      }

      preferences.muted = value;
      ClientContext.notifyChanged((byte)88);
   }

   public static ScriptEvent pollNext(EntityList list) {
      return (ScriptEvent)list.activeEntities.next();
   }
}
