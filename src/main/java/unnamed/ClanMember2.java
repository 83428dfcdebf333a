/*
 * A clan channel member exposed through the ClanChannelMember interface. It reports its rank,
 * world and display name from stored fields, and it carries two static helpers: one that sends a
 * click while respecting the current selection, and one that converts a fixed-point value to a
 * double.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;

public class ClanMember2 implements ClanChannelMember {

  public static final int MAX_RANK = 4;
  public int world;
  public Token nameHolder;
  static final int MAX_LENGTH = 45;
  public byte rank;
  static final int FLAG_COUNT = 2;
  static final String DISABLE_BOUNCY_CASTLE_PROPERTY = "jagex.disableBouncyCastle";

  ClanMember2() {
  }

  @Override
  public ClanRank getRank()
  {
    // The stored rank byte is mapped through client.toClanRank.
    return (client.toClanRank(this.getRankValue()));
  }

  @Override
  public int getWorld() {
    return this.world * 1878330377;
  }

  @Override
  public String getName() {
    Token key = this.getNameHolder();
    if (key == null) {
      return null;
    } else {
      // Returns null when there is no name holder or when the holder has no label.
      String name = key.getLabel();
      // non-breaking spaces are shown as plain spaces
      return name == null ? null : name.replace('\u00a0', ' ');
    }
  }

  public Token getNameHolder() {
    return this.nameHolder;
  }

  @Override
  public String getPrevName()
  {
    // No previous name is tracked, so this always returns null.
    return null;
  }

  @Override
  public int compareTo(Object other)
  {
    // Ordering is by display name using String.compareTo, so it is case-sensitive.
    return getName().compareTo(((Nameable) other).getName());
  }

  /**
   * check must be below -1408527220, otherwise IllegalStateException is thrown on any path that
   * has a selection.
   */
  static void sendWalkRequest(int x, int y, int check) {
    try {
      if (Session.navigation != null) {
        if (check >= -1408527220) {
          throw new IllegalStateException();
        }

        // If the selection check fails, the click is queued only when the click queue is already
        // non-empty, and the method returns without calling handleClick.
        if (!client.checkSelection(ClientContext.instance, -1750158063 * Session.navigation.offset, Session.navigation.extra, -676770198)) {
          if (-930898849 * client.menu.entryCount > 0) {
            if (check >= -1408527220) {
              throw new IllegalStateException();
            }

            PlayerRenderer.queueClick(x, y, (short) 128);
          }

          return;
        }

        if (check >= -1408527220) {
          throw new IllegalStateException();
        }
      }

      // This is reached when there is no selection or the selection check passes.
      ClientContext.instance.handleClick(x, y, 2021900374);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hx.fm(" + ')');
    }
  }

  public byte getRankValue() {
    return this.rank;
  }

  public static double getFixedPointValue(int value, byte mode) {
    try {
      // 16.16 fixed point to double
      return Easing.evaluate(value, 353695891) / 65536.0D;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "hx.av(" + ')');
    }
  }

}
