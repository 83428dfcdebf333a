/*
 * A fixed set of opcode/argument pairs that can be looked up by opcode through BY_OPCODE, plus
 * static helpers that build packets and queue them on client.connection. The constructor stores
 * both values multiplied by constants. The static block then registers the eight constants into
 * BY_OPCODE at the index obtained by multiplying each stored opcode by another constant.
 */
package unnamed;

public class OpcodeTable implements Indexed {

   public static final int CODE_13 = 13;
   public static final OpcodeTable OPCODE_15;
   public static final OpcodeTable OPCODE_16;
   public static final OpcodeTable OPCODE_14 = new OpcodeTable(14, 0);
   public static final OpcodeTable OPCODE_32;
   public static final OpcodeTable OPCODE_21;
   static final OpcodeTable OPCODE_27;
   public static final OpcodeTable OPCODE_19;
   static final OpcodeTable[] BY_OPCODE;
   public final int opcode;
   public final int argument;
   public static final int CODE_55 = 55;
   static long timestamp;
   public static final OpcodeTable OPCODE_18;
   static final int CODE_52 = 52;

   static {
      OPCODE_15 = new OpcodeTable(15, 20);
      OPCODE_16 = new OpcodeTable(16, -2);
      OPCODE_18 = new OpcodeTable(18, -2);
      OPCODE_19 = new OpcodeTable(19, -2);
      OPCODE_21 = new OpcodeTable(21, 37);
      OPCODE_27 = new OpcodeTable(27, 0);
      OPCODE_32 = new OpcodeTable(32, 66);
      // Every slot not filled by the loop below stays null, so a lookup of an unregistered opcode
      // gives null.
      BY_OPCODE = new OpcodeTable[33];
      OpcodeTable[] values = new OpcodeTable[] { OPCODE_19, OPCODE_16, OPCODE_27, OPCODE_21, OPCODE_32, OPCODE_14, OPCODE_18, OPCODE_15 };

      for(int i = 0; i < values.length; ++i) {
         BY_OPCODE[values[i].opcode * -453446773] = values[i];
      }

   }

   OpcodeTable(int opcode, int argument) {
      this.opcode = 845847587 * opcode;
      this.argument = 685833355 * argument;
   }

   /**
    * Returns 2 whatever the arguments.
    */
   static int constantTwo(int value, ScriptContext context, boolean flag, int guard) {
      try {
         return 2;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jg.cs(" + ')');
      }
   }

   /**
    * The packet body is the first id as an int followed by the second id as a short, queued on the
    * client connection.
    */
   static void sendPair(int firstId, int secondId, byte guard) {
      try {
         BufferNode packet = ModelLoader.createPacket(ObjectIds.SEND_PAIR, client.connection.cipher, (byte) -124);
         Buffer2.putInt(packet.buffer, firstId, -1055522981);
         Buffer2.putShort(packet.buffer, secondId, 1042674760);
         client.connection.addNode(packet, -2053034105);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jg.fk(" + ')');
      }
   }

   /**
    * Sends a member action only when every check passes, otherwise it does nothing. A nonnegative
    * playerIndex picks client.clanChannels[playerIndex] and a negative one picks the active
    * channel. The channel must exist, index must be within its member count, and the member's rank
    * must be -1.
    */
   static final void sendItemAction(int playerIndex, int index, byte guard) {
      try {
         ClanChannelModel members = null;
         if (playerIndex >= 0) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            members = client.clanChannels[playerIndex];
         } else {
            members = ModelAttributes.activeChannel;
         }

         ClanChannelModel clan = members;
         if (clan != null) {
            if (guard != 1) {
               return;
            }

            if (index >= 0) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               if (index < clan.getMemberCountFor(-1091125853)) {
                  ClanMember2 member = (ClanMember2)clan.members.get(index);
                  if (member.rank != -1) {
                     if (guard != 1) {
                        throw new IllegalStateException();
                     }

                     return;
                  }

                  String name = member.nameHolder.getNameAt(-915963285);
                  BufferNode node = ModelLoader.createPacket(ObjectIds.ITEM_ACTION, client.connection.cipher, (byte) -104);
                  // The leading byte gives the size of what follows: 3 covers the one-byte
                  // playerIndex and the two-byte index, and the name adds its text length. For
                  // example, a text length of 6 writes 9.
                  Buffer2.putByte(node.buffer, 3 + RegionEntry.textLength(name, (byte) 12), 24569486);
                  Buffer2.putByte(node.buffer, playerIndex, -1693341576);
                  node.buffer.writeShort(index, -297415080);
                  node.buffer.writeString(name, 1317478836);
                  client.connection.addNode(node, -2082242959);
                  return;
               }

               if (guard != 1) {
                  throw new IllegalStateException();
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jg.gb(" + ')');
      }
   }

   /**
    * Sets pendingFlag to true only when the scaled client state is 1 and threshold is below the
    * constant shown. Otherwise nothing changes.
    */
   static void clearPendingFlag(int threshold) {
      try {
         if (client.state * -31225565 == 1) {
            if (threshold >= -1293157093) {
               return;
            }

            client.pendingFlag = true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jg.hi(" + ')');
      }
   }

   /**
    * Always returns the same literal string, whatever the index. The lookup is called for its
    * effects only and its result is discarded.
    */
   public static String getFixedId(IdSource entity, int index, int guard) {
      if (entity != null) {
         entity.lookup(index, index);
      }

      return "12345678-0000-0000-0000-123456789012";
   }
}
