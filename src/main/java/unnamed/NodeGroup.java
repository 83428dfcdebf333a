/*
 * Decodes a group of typed records from a Buffer2 and applies them to a ClanSettingsImpl. Each
 * reader takes a long uid, an int hash, then a run of varint type tags ending at tag 0. Each tag
 * builds one StateSerializer child that reads its own payload and joins the children list. The
 * apply methods compare the scaled uid and hash with the settings' extraLong and firstHeaderValue,
 * have every child write into the settings in list order, then step firstHeaderValue. sumValues is
 * a separate helper that totals an int array into a long.
 */
package unnamed;

public class NodeGroup {
   /**
    * Type tags the readers compare with each varint from the buffer: CODE_1 builds a NameEntry,
    * CODE_2 a RegionEntry, CODE_5 a ShortEntry and CODE_9 a LongEntry.
    */
   static final int CODE_2 = 2;
   static final int CODE_1 = 1;
   static final int CODE_7 = 7;
   static final int CODE_5 = 5;
   static Sprite2[] cachedTypes = null;
   public static final int CODE_30 = 30;
   public static final int CODE_9 = 9;
   /**
    * Filled by the readers in wire order and walked in that order by the apply methods; the
    * constructor creates it before decoding, because every reader adds to it and none creates or
    * clears it.
    */
   ChildList children;
   /**
    * Holds the read long times a constant; the apply methods multiply it again before comparing it
    * with settings.extraLong, so reader and comparison constants must change together.
    */
   long uid;
   /**
    * Starts non-zero; each reader overwrites it with the read int times a constant before any
    * child is read.
    */
   public int hash = -1404100429;

   /**
    * Applies the group's children to the settings, but only when the group's uid matches the clan
    * id (extraLong) and its hash matches the update number (firstHeaderValue). A guard at or above
    * 1674941469 makes the call throw.
    */
   public static void validateAndApply(NodeGroup group, ClanSettingsImpl settings, int guard) {
      // a null group is dispatched to the instance method, which throws
      if (group == null) {
         group.apply(settings, guard);
         return;
      }
      // With guard 0, a matching uid and a matching hash, every child writes and the method
      // returns; any other combination ends in an exception.
      try {
         // Both sides are scaled by constants before they are compared. A change to the scaling of
         // uid, extraLong, hash or firstHeaderValue must be made on both sides, or no group will ever
         // match.
         if (1966566564862348583L * group.uid == 3509774569710105249L * settings.extraLong) {
            // The guard has no bearing on the data: with a matching uid, a guard of 1674941469 or
            // more throws before the hash is even tested.
            if (guard >= 1674941469) {
               throw new IllegalStateException();
            }

            if (-583569019 * group.hash == 335420205 * settings.firstHeaderValue) {
               for (StateSerializer child = (StateSerializer) group.children.first(); null != child; child = (StateSerializer) group.children.next()) {
                  if (guard >= 1674941469) {
                     throw new IllegalStateException();
                  }

                  // Children write in list order, the same order the reader took them from the
                  // buffer, so a later child can overwrite what an earlier one set.
                  child.writeIndexed(settings, 1136319698);
               }

               // The update number is only stepped after every child has written, so a mismatch leaves it
               // unchanged.
               settings.firstHeaderValue -= 1950880603;
               return;
            }

            if (guard >= 1674941469) {
               throw new IllegalStateException();
            }
         }

         // Reached when the uid differs, or when the uid matches but the hash does not; the
         // settings have not been touched in either case.
         throw new RuntimeException("");
      } catch (RuntimeException e) {
         // Every RuntimeException raised above, including IllegalStateException and the mismatch
         // exception, is rethrown through ErrorWrapper.wrap with this tag, so callers see the
         // wrapped result rather than the original type.
         throw ErrorWrapper.wrap(e, "ia.ag(" + ')');
      }
   }

   /**
    * Same checks as validateAndApply with no guard and no wrapping, so a mismatch surfaces as a
    * plain RuntimeException with an empty message, and a null group fails on the first field
    * access.
    */
   public static void applyChanges(NodeGroup group, ClanSettingsImpl settings) {
      // Both tests must pass before any child runs; with a matching uid but a different hash,
      // nothing is written and the update number is unchanged.
      if (1966566564862348583L * group.uid == 3509774569710105249L * settings.extraLong && group.hash * -583569019 == settings.firstHeaderValue * 335420205) {
         for (StateSerializer child = (StateSerializer) group.children.first(); null != child; child = (StateSerializer) group.children.next()) {
            child.writeIndexed(settings, -56092734);
         }

         // Stepped once after the whole walk, so the next group must carry the stepped hash to
         // match.
         settings.firstHeaderValue -= 1950880603;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Totals the first size ints of the array into a long; the guard only matters inside the loop.
    */
   public static long sumValues(TypedArray array, int guard) {
      try {
         // Readies the array as INT before getIntArray and getSize are read.
         BufferIo.prepare(array, Config3.INT, false, (byte) 0);
         int[] values = array.getIntArray(-2069220084);
         int size = array.getSize(1521987014);
         // A long sum avoids int overflow: two entries of 2,000,000,000 give 4,000,000,000, beyond
         // the int maximum.
         long total = 0L;

         // With size 0 the loop never runs and 0 is returned, even when guard equals -455174001;
         // with size 1 or more that guard throws on the first pass.
         for (int i = 0; i < size; ++i) {
            if (guard == -455174001) {
               throw new IllegalStateException();
            }

            // If the int array holds fewer than size entries, the index fails with a
            // RuntimeException that the catch below wraps.
            total += (long) values[i];
         }

         return total;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.an(" + ')');
      }
   }

   public static void decodeNode(NodeGroup group, Buffer2 buf, int guard) {
      // a null group is dispatched to the instance method, which throws
      if (group == null) {
         group.decode(buf, guard);
      }
      try {
         // The uid is read first, then the hash, then the tags, and readers must keep that order
         // to stay in step with the buffer.
         group.uid = buf.readLong(844731269) * 4429065240478798487L;
         group.hash = Buffer2.readInt(buf, (byte) -93) * 1404100429;

         // The next tag is read from the same buffer right after a child's payload, so each
         // child's readFrom must consume exactly its own bytes or the following tag is misread. A
         // tag of 0 right away leaves the list unchanged.
         for (int type = Buffer2.readVarIntLoop(buf, (byte) -52); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) -49)) {
            StateSerializer child;
            // With a guard at or below -1402835320 this throws on the first non-zero tag, so the
            // checks inside the branches below are not reached with such a guard.
            if (guard <= -1402835320) {
               throw new IllegalStateException();
            }

            if (type == 3) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new LabelRecord(group);
            } else if (CODE_1 == type) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new NameEntry(group);
            } else if (13 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new SessionRecord(group);
            } else if (type == 4) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new FlagsSerializer(group);
            } else if (type == 6) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new IntEntry(group);
            } else if (CODE_5 == type) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new ShortEntry(group);
            } else if (CODE_2 == type) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new RegionEntry(group);
            } else if (type == 7) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new StateRecord(group);
            } else if (14 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new BoolEntry(group);
            } else if (type == 8) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new PairRecord(group);
            } else if (CODE_9 == type) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new LongEntry(group);
            } else if (type == 10) {
               if (guard <= -1402835320) {
                  return;
               }

               child = new IntStringEntry(group);
            } else if (type == 11) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new PositionData(group);
            } else if (12 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new StringEntry(group);
            } else {
               // Tags 1 to 15 each have a branch; any other non-zero value, such as 16 or a
               // negative number, ends decoding with an empty-message exception.
               if (15 != type) {
                  throw new RuntimeException("");
               }

               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }

               child = new NodeType15(group);
            }

            // The child reads before it is appended, so one whose read throws is left out;
            // children appended earlier stay in the list, and uid and hash keep their new values.
            child.readFrom(buf, -300954499);
            group.children.append(child);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.ak(" + ')');
      }
   }

   /**
    * Same layout and tag table as decodeNode, without a guard or wrapping, so decoding errors
    * propagate unwrapped to the caller.
    */
   void readBody(Buffer2 buf) {
      this.uid = buf.readLong(1174823850) * 4429065240478798487L;
      this.hash = Buffer2.readInt(buf, (byte) -14) * 1404100429;

      // Unlike a fresh decode, this appends to whatever the list already holds, so calling it
      // twice on one group keeps the first set of children.
      for (int type = Buffer2.readVarIntLoop(buf, (byte) 8); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) -13)) {
         StateSerializer child;
         if (type == 3) {
            child = new LabelRecord(this);
         } else if (CODE_1 == type) {
            child = new NameEntry(this);
         } else if (13 == type) {
            child = new SessionRecord(this);
         } else if (type == 4) {
            child = new FlagsSerializer(this);
         } else if (type == 6) {
            child = new IntEntry(this);
         } else if (CODE_5 == type) {
            child = new ShortEntry(this);
         } else if (CODE_2 == type) {
            child = new RegionEntry(this);
         } else if (type == 7) {
            child = new StateRecord(this);
         } else if (14 == type) {
            child = new BoolEntry(this);
         } else if (type == 8) {
            child = new PairRecord(this);
         } else if (CODE_9 == type) {
            child = new LongEntry(this);
         } else if (type == 10) {
            child = new IntStringEntry(this);
         } else if (type == 11) {
            child = new PositionData(this);
         } else if (12 == type) {
            child = new StringEntry(this);
         } else {
            if (15 != type) {
               throw new RuntimeException("");
            }

            child = new NodeType15(this);
         }

         // Payload is read before append, for the same partial-failure reason as in decodeNode.
         child.readFrom(buf, -193612900);
         this.children.append(child);
      }
   }

   /**
    * Static counterpart of readBody for a given group; the group's existing children list receives
    * the new entries.
    */
   public static void readNode(NodeGroup group, Buffer2 buf) {
      // a null group is dispatched to the instance method, which throws
      if (group == null) {
         group.readBody(buf);
         return;
      }
      group.uid = buf.readLong(-1517548190) * 4429065240478798487L;
      group.hash = Buffer2.readInt(buf, (byte) -29) * 1404100429;

      // Tag 0 stops the loop; each non-zero tag must be in the table or an exception with an empty
      // message ends the read.
      for (int type = Buffer2.readVarIntLoop(buf, (byte) 7); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) 14)) {
         StateSerializer child;
         if (type == 3) {
            child = new LabelRecord(group);
         } else if (CODE_1 == type) {
            child = new NameEntry(group);
         } else if (13 == type) {
            child = new SessionRecord(group);
         } else if (type == 4) {
            child = new FlagsSerializer(group);
         } else if (type == 6) {
            child = new IntEntry(group);
         } else if (CODE_5 == type) {
            child = new ShortEntry(group);
         } else if (CODE_2 == type) {
            child = new RegionEntry(group);
         } else if (type == 7) {
            child = new StateRecord(group);
         } else if (14 == type) {
            child = new BoolEntry(group);
         } else if (type == 8) {
            child = new PairRecord(group);
         } else if (CODE_9 == type) {
            child = new LongEntry(group);
         } else if (type == 10) {
            child = new IntStringEntry(group);
         } else if (type == 11) {
            child = new PositionData(group);
         } else if (12 == type) {
            child = new StringEntry(group);
         } else {
            if (15 != type) {
               throw new RuntimeException("");
            }

            child = new NodeType15(group);
         }

         child.readFrom(buf, -1722809779);
         group.children.append(child);
      }
   }

   /**
    * Same layout and tag table as readBody; only the int and byte arguments passed to the buffer
    * and child calls differ.
    */
   void readBodyLegacy(Buffer2 buf) {
      this.uid = buf.readLong(6661307) * 4429065240478798487L;
      this.hash = Buffer2.readInt(buf, (byte) -108) * 1404100429;

      // The loop reads tags until 0, so a buffer lacking the terminating 0 tag keeps reading until
      // the buffer call itself fails.
      for (int type = Buffer2.readVarIntLoop(buf, (byte) 26); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) -70)) {
         StateSerializer child;
         if (type == 3) {
            child = new LabelRecord(this);
         } else if (CODE_1 == type) {
            child = new NameEntry(this);
         } else if (13 == type) {
            child = new SessionRecord(this);
         } else if (type == 4) {
            child = new FlagsSerializer(this);
         } else if (type == 6) {
            child = new IntEntry(this);
         } else if (CODE_5 == type) {
            child = new ShortEntry(this);
         } else if (CODE_2 == type) {
            child = new RegionEntry(this);
         } else if (type == 7) {
            child = new StateRecord(this);
         } else if (14 == type) {
            child = new BoolEntry(this);
         } else if (type == 8) {
            child = new PairRecord(this);
         } else if (CODE_9 == type) {
            child = new LongEntry(this);
         } else if (type == 10) {
            child = new IntStringEntry(this);
         } else if (type == 11) {
            child = new PositionData(this);
         } else if (12 == type) {
            child = new StringEntry(this);
         } else {
            if (15 != type) {
               throw new RuntimeException("");
            }

            child = new NodeType15(this);
         }

         child.readFrom(buf, 429083393);
         this.children.append(child);
      }
   }

   /**
    * Same layout and tag table as readBody; only the arguments passed to the buffer and child
    * calls differ.
    */
   void readBodyV2(Buffer2 buf) {
      this.uid = buf.readLong(1091527213) * 4429065240478798487L;
      this.hash = Buffer2.readInt(buf, (byte) -7) * 1404100429;

      // As in the other readers, new children are appended after any already present.
      for (int type = Buffer2.readVarIntLoop(buf, (byte) -64); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) -97)) {
         StateSerializer child;
         if (type == 3) {
            child = new LabelRecord(this);
         } else if (CODE_1 == type) {
            child = new NameEntry(this);
         } else if (13 == type) {
            child = new SessionRecord(this);
         } else if (type == 4) {
            child = new FlagsSerializer(this);
         } else if (type == 6) {
            child = new IntEntry(this);
         } else if (CODE_5 == type) {
            child = new ShortEntry(this);
         } else if (CODE_2 == type) {
            child = new RegionEntry(this);
         } else if (type == 7) {
            child = new StateRecord(this);
         } else if (14 == type) {
            child = new BoolEntry(this);
         } else if (type == 8) {
            child = new PairRecord(this);
         } else if (CODE_9 == type) {
            child = new LongEntry(this);
         } else if (type == 10) {
            child = new IntStringEntry(this);
         } else if (type == 11) {
            child = new PositionData(this);
         } else if (12 == type) {
            child = new StringEntry(this);
         } else {
            if (15 != type) {
               throw new RuntimeException("");
            }

            child = new NodeType15(this);
         }

         child.readFrom(buf, 1721219377);
         this.children.append(child);
      }
   }

   /**
    * Same layout as readBody. The hash here is scaled by the same constant as the other
    * readers.
    */
   void readBodyV3(Buffer2 buf) {
      this.uid = buf.readLong(212299371) * 4429065240478798487L;
      this.hash = Buffer2.readInt(buf, (byte) -50) * 1404100429;

      for (int type = Buffer2.readVarIntLoop(buf, (byte) 41); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) 47)) {
         StateSerializer child;
         if (type == 3) {
            child = new LabelRecord(this);
         } else if (CODE_1 == type) {
            child = new NameEntry(this);
         } else if (13 == type) {
            child = new SessionRecord(this);
         } else if (type == 4) {
            child = new FlagsSerializer(this);
         } else if (type == 6) {
            child = new IntEntry(this);
         } else if (CODE_5 == type) {
            child = new ShortEntry(this);
         } else if (CODE_2 == type) {
            child = new RegionEntry(this);
         } else if (type == 7) {
            child = new StateRecord(this);
         } else if (14 == type) {
            child = new BoolEntry(this);
         } else if (type == 8) {
            child = new PairRecord(this);
         } else if (CODE_9 == type) {
            child = new LongEntry(this);
         } else if (type == 10) {
            child = new IntStringEntry(this);
         } else if (type == 11) {
            child = new PositionData(this);
         } else if (12 == type) {
            child = new StringEntry(this);
         } else {
            if (15 != type) {
               throw new RuntimeException("");
            }

            child = new NodeType15(this);
         }

         // Each child reads its payload before it is appended, so a failed read leaves only the
         // earlier children in the list.
         child.readFrom(buf, -1972609725);
         this.children.append(child);
      }
   }

   /**
    * Reads the whole group from the buffer at construction; a decoding error leaves the
    * constructor as the exception wrapped by decodeNode.
    */
   public NodeGroup(Buffer2 buf) {
      // Must come before decodeNode, which adds each child to this list.
      this.children = new ChildList();
      // This guard is above -1402835320, so none of the guard branches in decodeNode fire.
      decodeNode(this, buf, -230228195);
   }

   /**
    * Applies the children only if uid and hash match the settings; otherwise it throws a
    * RuntimeException with an empty message. After a match, the update number is stepped once per call,
    * not once per child.
    */
   public void applyTo(ClanSettingsImpl settings) {
      // Unlike validateAndApply, there is no guard, no wrapping and no separate uid step: both
      // tests are made in one condition.
      if (1966566564862348583L * this.uid == 3509774569710105249L * settings.extraLong && settings.firstHeaderValue * 335420205 == -583569019 * this.hash) {
         // Each child writes into the settings in the order it was read.
         for (StateSerializer child = (StateSerializer) this.children.first(); null != child; child = (StateSerializer) this.children.next()) {
            child.writeIndexed(settings, -1220058839);
         }

         settings.firstHeaderValue -= 1950880603;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Like validateAndApply; here the update number is set to the next one rather than stepped.
    * Children are walked from head().
    */
   public void apply(ClanSettingsImpl settings, int guard) {
      try {
         // Only a matching uid leads to the hash test; a differing uid goes straight to the
         // empty-message exception at the end.
         if (1966566564862348583L * this.uid == 3509774569710105249L * settings.extraLong) {
            if (guard >= 1674941469) {
               throw new IllegalStateException();
            }

            if (-583569019 * this.hash == 335420205 * settings.firstHeaderValue) {
               // The walk starts from head() instead of first(), then continues with next() like
               // the other walks.
               for (StateSerializer child = (StateSerializer) this.children.head(); null != child; child = (StateSerializer) this.children.next()) {
                  if (guard >= 1674941469) {
                     throw new IllegalStateException();
                  }

                  // Each child writes before the update number changes, so every child sees the
                  // value the hash was matched against.
                  child.writeIndexed(settings, 1136319698);
               }

               // The update number is set from its own value plus one, the same result as a
               // step.
               settings.firstHeaderValue = settings.firstHeaderValue - 1950880603;
            } else {
               if (guard >= 1674941469) {
                  throw new IllegalStateException();
               }

               // A matching uid with a differing hash ends here, with the settings untouched.
               throw new RuntimeException("");
            }
         } else {
            throw new RuntimeException("");
         }
      } catch (RuntimeException e) {
         // Uses the same tag as validateAndApply, so a wrapped failure from either path carries
         // the same label.
         throw ErrorWrapper.wrap(e, "ia.ag(" + ')');
      }
   }

   /**
    * Instance form of decodeNode with the same guard rule and tag table; children are added with
    * add rather than append.
    */
   void decode(Buffer2 buf, int guard) {
      try {
         uid = buf.readLong(844731269) * 4429065240478798487L;
         hash = Buffer2.readInt(buf, (byte) -93) * 1404100429;
         // Tag 0 ends the group; uid and hash are already overwritten by then, even if the list
         // stays empty.
         for (int type = Buffer2.readVarIntLoop(buf, (byte) -52); 0 != type; type = Buffer2.readVarIntLoop(buf, (byte) -49)) {
            StateSerializer child;
            // With a guard at or below -1402835320, the first non-zero tag throws here before any
            // branch check runs.
            if (guard <= -1402835320) {
               throw new IllegalStateException();
            }
            if (type == 3) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new LabelRecord(this);
            } else if (CODE_1 == type) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new NameEntry(this);
            } else if (13 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new SessionRecord(this);
            } else if (type == 4) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new FlagsSerializer(this);
            } else if (type == 6) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new IntEntry(this);
            } else if (CODE_5 == type) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new ShortEntry(this);
            } else if (CODE_2 == type) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new RegionEntry(this);
            } else if (type == 7) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new StateRecord(this);
            } else if (14 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new BoolEntry(this);
            } else if (type == 8) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new PairRecord(this);
            } else if (CODE_9 == type) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new LongEntry(this);
            } else if (type == 10) {
               if (guard <= -1402835320) {
                  return;
               }
               child = new IntStringEntry(this);
            } else if (type == 11) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new PositionData(this);
            } else if (12 == type) {
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new StringEntry(this);
            } else {
               if (15 != type) {
                  // Any tag outside 1 to 15 throws; the catch below wraps it.
                  throw new RuntimeException("");
               }
               if (guard <= -1402835320) {
                  throw new IllegalStateException();
               }
               child = new NodeType15(this);
            }
            // The payload is read before the child is added, so a failing child never enters the
            // list.
            child.readFrom(buf, -300954499);
            // Uses add where the other readers use append on the same ChildList.
            children.add(child);
         }
      } catch (RuntimeException e) {
         // Shares its tag with decodeNode, so failures from either entry point are labelled the
         // same.
         throw ErrorWrapper.wrap(e, "ia.ak(" + ')');
      }
   }
}
