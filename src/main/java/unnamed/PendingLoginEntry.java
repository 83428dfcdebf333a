/*
 * Holds one pending login: a username token, a world number and a login time, taken from ClockUtil
 * when the object is built and then changed by initTimestamp. getName returns the token's label.
 * The same class also carries static helpers with other jobs: one zeroes an AnimationState's frame
 * fields, one sets a preference and refreshes ClientContext, and one queues a RegionCollisionMap
 * built from an archive group and adds to the client's queued size.
 */
package unnamed;

import net.runelite.api.PendingLogin;

public class PendingLoginEntry extends LinkedNode2 implements PendingLogin {

   public Token username;
   public short world;
   public int loginTime = (int) (ClockUtil.nextTime((short) 134) / 1000L) * -359719729;

   public Token getUsername() {
      return this.username;
   }

   @Override
   public String getName() {
      return this.getUsername().getLabel();
   }

   public void initTimestamp(Token token, int worldId) {
      this.loginTime = (this.loginTime * 1618242095 + 5) * -359719729;
   }

   @Override
   public short getWorld() {
      return this.world;
   }

   public static void resetState(AnimationState state) {
      if (state == null) {
         state.resetAnimation();
      }

      state.frameGroup = 0;
      state.frame = 0;
      state.frameCycle = 0;
   }

   public static void setFlag(UserPreferences instance, boolean value) {
      if (instance == null) {
         instance.getRememberedUsername();
      }

      instance.chatEnabled = value;
      ClientContext.refresh((byte) 22);
   }

   PendingLoginEntry(Token username, int world) {
      this.username = username;
      // The cast keeps only the low 16 bits, so a world above 32767 is stored as a negative short.
      this.world = (short) world;
      this.initTimestamp(username, world);
   }

   static void addToPendingQueue(Archive group, String name, int flag) {
      try {
         RegionCollisionMap entry = new RegionCollisionMap(group, name);
         client.pendingQueue.add(entry);
         client.pendingQueueSize += entry.regionSize * 2120076891;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rd.al(" + ')');
      }
   }
}
