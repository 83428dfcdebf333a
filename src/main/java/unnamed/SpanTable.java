/*
 * Keeps a reusable list of Record entries, each holding a type, two ids, two slots and an amount,
 * and turns slot-and-amount changes into such entries before sending them out as events. The
 * addLink, addLinkAlt, merge and addLinkTo paths each sort one change into a case, then either
 * append a new entry or turn a matching earlier entry into a combined one. The reorder methods
 * then fold back-to-back opposite pairs, and the emit loops pass entries through EventFactory and
 * Sender. Records are pooled: resetting the count leaves them in the list for later appends to
 * overwrite, and the static startRow, sentinel, fillValue, stride and spare values supply the type
 * codes every path compares and stores. Stored ints are written and read through fixed
 * multipliers, so each field's write and read constants must change together. The class also holds
 * separate static helpers that read a bit field, load bytes and decode a Font.
 */
package unnamed;

import java.util.ArrayList;

public final class SpanTable {

   static final int TILE_SIZE = 72;
   static PixelBuffer[] tiles;
   static int startRow;
   static int stride;
   static int sentinel;
   static int fillValue;
   static int spare;
   /**
    * Pool of Record objects, which may hold more objects than size counts; only the first size
    * positions are live entries, and the rest wait to be reused.
    */
   ArrayList entries;
   /**
    * Live entry count in a scaled form: appends add a fixed step and readers multiply by a fixed
    * constant before comparing with list indexes, so the step and the multiplier must stay paired.
    * Zero means the table is empty.
    */
   int size;

   static {
      // Seeds the shared codes; each use multiplies one of them by a constant to get the value
      // compared with or stored into Record.type.
      startRow = 2087457283;
      sentinel = -139632562;
      fillValue = -464033777;
      stride = 1385596455;
      // With spare at 0, every type the fold methods derive from it is 0, and the type-filtered
      // emit loops skip entries whose type reads as 0.
      spare = 0;
   }

   SpanTable() {
      // Preallocates ten blank Records through ensureCapacity. The check value passed is not the
      // one that stops that loop early, so all ten are added and the first ten appends reuse
      // objects instead of allocating.
      entries = new ArrayList(10);
      this.size = 0;
      ensureCapacity(this, 10, -1556031456);
   }

   void emitEntry(int id, Record record) {
      // Argument order is id, then type, sourceId, targetId, sourceSlot, targetSlot and amount,
      // each read through its own multiplier, and the array is sent as event 18.
      Object[] args = new Object[]{Integer.valueOf(id), Integer.valueOf(353968883 * record.type), Integer.valueOf(-2030412351 * record.sourceId), Integer.valueOf(1121378625 * record.targetId), Integer.valueOf(record.sourceSlot * 1618225601), Integer.valueOf(504865667 * record.targetSlot), Integer.valueOf(record.amount * 1237466933)};
      Sender.send(EventFactory.create(18, (byte) -73).withArgs(args, 1146017072).build(-1524253707), 2030348168);
   }

   void flushEntries(int id) {
      // Walks only the live prefix of entries and sends each one whose type reads as nonzero, so
      // entries zeroed by a fold are never sent.
      for(int index = 0; index < this.size * -1296622523; ++index) {
         Record record = (Record)this.entries.get(index);
         if(record.type * 353968883 != 0) {
            this.emit(id, record, -655476664);
         }
      }

   }

   void flushTo(int id) {
      // Same scan and filter as flushEntries; only the check value handed to emit differs, and
      // emit does not read it.
      for(int index = 0; index < this.size * -1296622523; ++index) {
         Record record = (Record)this.entries.get(index);
         if(record.type * 353968883 != 0) {
            this.emit(id, record, 946968736);
         }
      }

   }

   void flushRows(int id) {
      // Bounds the scan with a different size multiplier than the append paths use, and filters on
      // targetId reading as nonzero instead of on type.
      for(int index = 0; index < this.size * -149900789; ++index) {
         Record record = (Record)this.entries.get(index);
         if(record.targetId * 1543770027 != 0) {
            this.emit(id, record, 1854778859);
         }
      }

   }

   void clear(short check) {
      try {
         // Only the count resets; the Record objects stay in entries and are overwritten by set on
         // the next appends.
         this.size = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ag(" + ')');
      }

   }

   void clearCount() {
      // Same reset as clear, without the exception wrapping.
      this.size = 0;
   }

   void emit(int id, Record record, int check) {
      try {
         // Same field order and multipliers as emitEntry, but the event is built with different
         // byte and check arguments.
         Object[] args = new Object[]{Integer.valueOf(id), Integer.valueOf(353968883 * record.type), Integer.valueOf(-2030412351 * record.sourceId), Integer.valueOf(1121378625 * record.targetId), Integer.valueOf(record.sourceSlot * 1618225601), Integer.valueOf(504865667 * record.targetSlot), Integer.valueOf(record.amount * 1237466933)};
         Sender.send(EventFactory.create(18, (byte) 70).withArgs(args, 1849801422).build(25737810), 1700864241);
      } catch (RuntimeException e) {
         // Any runtime failure while building or sending is rethrown through ErrorWrapper with a
         // fixed label, so callers see the wrapped exception, not the original.
         throw ErrorWrapper.wrap(e, "dv.aw(" + ')');
      }

   }

   // Folds two opposite transfer pairs into a single combined entry, repeating until none are left.
   void reorder(byte mode) {
      // mode must be below 14: a value of 14 or more throws IllegalStateException at the first
      // check reached, which the catch below then wraps. Each pass stops at its first fold, and
      // the do-while repeats passes until one finds nothing to fold.
      try {
         boolean reorderable = false;

         do {
            // startA is only tested against -1, as a flag that a first pair has been seen. endA
            // holds that pair's index, and startB and endB hold its two source slots.
            int startA = -1;
            int endA = -1;
            int startB = -1;
            int endB = -1;
            reorderable = false;

            // Starting at 1 keeps prev as the entry just before curr. With fewer than two live
            // entries the pass finds nothing and the outer loop ends.
            for(int index = 1; index < this.size * -1296622523; ++index) {
               if (mode >= 14) {
                  throw new IllegalStateException();
               }

               Record curr = (Record)this.entries.get(index);
               Record prev = (Record)this.entries.get(index - 1);
               // Until a first pair is found, look for an entry of the sentinel type followed
               // directly by one of the startRow type with the same sourceId. Only the earliest
               // such pair in a pass is remembered.
               if(-1 == startA) {
                  if (mode >= 14) {
                     throw new IllegalStateException();
                  }

                  if(353968883 * prev.type == 656916375 * sentinel) {
                     if (mode >= 14) {
                        throw new IllegalStateException();
                     }

                     if(startRow * 1454024875 == 353968883 * curr.type && -2030412351 * prev.sourceId == -2030412351 * curr.sourceId) {
                        if (mode >= 14) {
                           throw new IllegalStateException();
                        }

                        startA = curr.sourceId * -2030412351;
                        endA = index;
                        startB = 1618225601 * prev.sourceSlot;
                        endB = 1618225601 * curr.sourceSlot;
                        // continue stops the pair just recorded from also being tested as its own
                        // matching second pair.
                        continue;
                     }
                  }
               }

               // A later pair matches when it has the same two types in the same order, shares one
               // sourceId within itself, and carries the first pair's slots swapped. For example,
               // a first pair with slots 4 then 9 is matched by a later pair with slots 9 then 4.
               if(-1 != startA) {
                  if (mode >= 14) {
                     throw new IllegalStateException();
                  }

                  if(353968883 * prev.type == sentinel * 656916375 && 353968883 * curr.type == startRow * 1454024875 && prev.sourceId * -2030412351 == -2030412351 * curr.sourceId) {
                     if (mode >= 14) {
                        throw new IllegalStateException();
                     }

                     if(1618225601 * prev.sourceSlot == endB) {
                        if (mode >= 14) {
                           throw new IllegalStateException();
                        }

                        if(1618225601 * curr.sourceSlot == startB) {
                           if (mode >= 14) {
                              throw new IllegalStateException();
                           }

                           // Zeroes the types of the first pair and the later curr, then rewrites
                           // the later prev as one fillValue entry. That entry takes its targetId
                           // and targetSlot from the first pair's prev, so the read from pairPrev
                           // must come before anything else overwrites it.
                           Record pairCurr = (Record)this.entries.get(endA);
                           Record pairPrev = (Record)this.entries.get(endA - 1);
                           pairPrev.type = 406516685 * spare;
                           pairCurr.type = spare * 406516685;
                           curr.type = 406516685 * spare;
                           prev.type = fillValue * 1595463999;
                           prev.targetId = -1738548095 * pairPrev.sourceId;
                           prev.targetSlot = 52381291 * pairPrev.sourceSlot;
                           prev.amount = -1145789213;
                           reorderable = true;
                           // break ends the pass after one fold, so the next pass rescans from the
                           // start with the changed types and a fresh startA.
                           break;
                        }
                     }
                  }
               }
            }
         } while(reorderable);

         if (mode >= 14) {
            throw new IllegalStateException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ae(" + ')');
      }
   }

   void appendRaw(int type, int sourceId, int targetId, int sourceSlot, int targetSlot, int amount) {
      // Adds a Record only when every pooled object is in use. Otherwise the object at the current
      // count is reused and overwritten in place by set.
      if(this.size * -1296622523 >= this.entries.size()) {
         this.entries.add(new Record());
      }

      ((Record)this.entries.get(-1296622523 * this.size)).set(type, sourceId, targetId, sourceSlot, targetSlot, amount, (byte) -54);
      // Advances the scaled count by the same step every append method uses, so the readers'
      // multiplier stays consistent.
      this.size += 772904589;
   }

   /**
    * Same pooled append as appendRaw, plus a guard: when the pool must grow and check is 686797371
    * or more, it throws. The calls in addLink, addLinkAlt, addLinkTo and merge all pass smaller
    * values.
    */
   void append(int type, int sourceId, int targetId, int sourceSlot, int targetSlot, int amount, int check) {
      try {
         if(this.size * -1296622523 >= this.entries.size()) {
            if (check >= 686797371) {
               throw new IllegalStateException();
            }

            this.entries.add(new Record());
         }

         ((Record)this.entries.get(-1296622523 * this.size)).set(type, sourceId, targetId, sourceSlot, targetSlot, amount, (byte) -52);
         this.size += 772904589;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.az(" + ')');
      }
   }

   /**
    * Follows reorderPairs step for step, but the first-pair test, the later type test, the slot
    * comparisons and two of the stored types use other multipliers, so which pairs it folds and
    * what it stores depend on those products.
    */
   void reorderWide() {
      boolean reorderable = false;

      do {
         int startA = -1;
         int endA = -1;
         int startB = -1;
         int endB = -1;
         reorderable = false;

         for(int index = 1; index < this.size * -1296622523; ++index) {
            Record curr = (Record)this.entries.get(index);
            Record prev = (Record)this.entries.get(index - 1);
            if(-1 == startA) {
               if(1533753626 * prev.type == 1886793720 * sentinel && startRow * 1454024875 == 353968883 * curr.type && 2034592885 * prev.sourceId == -1369544166 * curr.sourceId) {
                  startA = curr.sourceId * 1192138528;
                  endA = index;
                  startB = 1046803960 * prev.sourceSlot;
                  endB = -1647502265 * curr.sourceSlot;
                  continue;
               }
            }

            if(-1 != startA && 353968883 * prev.type == sentinel * 656916375 && 1159491857 * curr.type == startRow * -1085215583 && prev.sourceId * -2030412351 == -2030412351 * curr.sourceId && 1412928388 * prev.sourceSlot == endB && 2047717039 * curr.sourceSlot == startB) {
               Record pairCurr = (Record)this.entries.get(endA);
               Record pairPrev = (Record)this.entries.get(endA - 1);
               pairPrev.type = 406516685 * spare;
               pairCurr.type = spare * 1556480029;
               curr.type = 406516685 * spare;
               prev.type = fillValue * 320925992;
               prev.targetId = -1738548095 * pairPrev.sourceId;
               prev.targetSlot = 52381291 * pairPrev.sourceSlot;
               prev.amount = -1145789213;
               reorderable = true;
               break;
            }
         }
      } while(reorderable);

   }

   void resetSize() {
      this.size = 0;
   }

   /**
    * Turns one slot change into entries, where -1 means no slot. The change runs from fromSlot
    * holding fromAmount to toSlot holding toAmount, and it is treated as an amount change in one
    * slot, an arrival, a departure, or a move between two slots. Input matching none of these,
    * such as both slots -1, an unchanged amount in one slot, or a non-positive arrival or
    * departure amount, adds nothing.
    */
   void addLink(int id, int fromSlot, int fromAmount, int toSlot, int toAmount) {
      boolean found;
      int index;
      Record record;
      // Same slot with a new amount records the signed difference: going from 5 to 8 stores 3, and
      // going from 8 to 5 stores -3.
      if(fromSlot == toSlot && -1 != fromSlot && toAmount != fromAmount) {
         this.append(-1148801037 * stride, id, -1, fromSlot, -1, toAmount - fromAmount, -987312717);
      } else if(-1 == fromSlot && -1 != toSlot && toAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= this.size * -1296622523) {
               break;
            }

            record = (Record)this.entries.get(index);
            if(sentinel * 656916375 == 353968883 * record.type && 1618225601 * record.sourceSlot == toSlot && 1237466933 * record.amount == toAmount) {
               // The matched departure becomes the fillValue type and gains this id as target,
               // with fixed targetSlot and amount values. Its sourceId and sourceSlot are kept.
               record.type = 1595463999 * fillValue;
               record.targetId = id * 258387649;
               record.targetSlot = -350159659;
               record.amount = -1145789213;
               found = true;
               break;
            }

            ++index;
         }

         // No departure matched, so the arrival is recorded as a startRow-type entry with targetId
         // and targetSlot of -1.
         if(!found) {
            this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, -502949557);
         }
      } else if(-1 != fromSlot && -1 == toSlot && fromAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= this.size * -1296622523) {
               break;
            }

            record = (Record)this.entries.get(index);
            if(353968883 * record.type == startRow * 1454024875 && fromSlot == 1618225601 * record.sourceSlot && fromAmount == 1237466933 * record.amount) {
               record.type = fillValue * 1595463999;
               record.targetId = id * 258387649;
               // The arrival's slot is copied into targetSlot before sourceSlot is overwritten on
               // the next line; swapping these two lines would lose it.
               record.targetSlot = 52381291 * record.sourceSlot;
               record.sourceSlot = 1736513983;
               record.amount = -1145789213;
               found = true;
               break;
            }

            ++index;
         }

         if(!found) {
            this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -80799227);
         }
      } else if(-1 != fromSlot && -1 != toSlot && fromSlot != toSlot) {
         this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -2041107592);
         this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, 356825446);
      }

   }

   void resetCount() {
      this.size = 0;
   }

   /**
    * Adds count blank Records to the pool without changing size, so they only serve later appends;
    * a count of zero or less adds nothing.
    */
   void addEmpty(int count) {
      for(int index = 0; index < count; ++index) {
         this.entries.add(new Record());
      }

   }

   public static void addEmptyTo(SpanTable table, int count) {
      if (table == null) {
         table.flushRows(count);
      }

      // Same pool growth as addEmpty, applied to the given table.
      for(int index = 0; index < count; ++index) {
         table.entries.add(new Record());
      }

   }

   /**
    * Same fold as reorder, without the mode guard and without exception wrapping.
    */
   void reorderPairs() {
      boolean reorderable = false;

      do {
         int startA = -1;
         int endA = -1;
         int startB = -1;
         int endB = -1;
         reorderable = false;

         for(int index = 1; index < this.size * -1296622523; ++index) {
            Record curr = (Record)this.entries.get(index);
            Record prev = (Record)this.entries.get(index - 1);
            if(-1 == startA) {
               if(353968883 * prev.type == 656916375 * sentinel && startRow * 1454024875 == 353968883 * curr.type && -2030412351 * prev.sourceId == -2030412351 * curr.sourceId) {
                  startA = curr.sourceId * -2030412351;
                  endA = index;
                  startB = 1618225601 * prev.sourceSlot;
                  endB = 1618225601 * curr.sourceSlot;
                  continue;
               }
            }

            if(-1 != startA && 353968883 * prev.type == sentinel * 656916375 && 353968883 * curr.type == startRow * 1454024875 && prev.sourceId * -2030412351 == -2030412351 * curr.sourceId && 1618225601 * prev.sourceSlot == endB && 1618225601 * curr.sourceSlot == startB) {
               Record pairCurr = (Record)this.entries.get(endA);
               Record pairPrev = (Record)this.entries.get(endA - 1);
               pairPrev.type = 406516685 * spare;
               pairCurr.type = spare * 406516685;
               curr.type = 406516685 * spare;
               prev.type = fillValue * 1595463999;
               prev.targetId = -1738548095 * pairPrev.sourceId;
               prev.targetSlot = 52381291 * pairPrev.sourceSlot;
               prev.amount = -1145789213;
               reorderable = true;
               break;
            }
         }
      } while(reorderable);

   }

   public static void addLinkTo(SpanTable table, int id, int fromSlot, int fromAmount, int toSlot, int toAmount) {
      if (table == null) {
         table.flushTo(id);
      }

      boolean found;
      int index;
      Record record;
      // From here the four cases match addLink exactly, applied to table.
      if(fromSlot == toSlot && -1 != fromSlot && toAmount != fromAmount) {
         table.append(-1148801037 * stride, id, -1, fromSlot, -1, toAmount - fromAmount, -755147169);
      } else if(-1 == fromSlot && -1 != toSlot && toAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= table.size * -1296622523) {
               break;
            }

            record = (Record)table.entries.get(index);
            if(sentinel * 656916375 == 353968883 * record.type && 1618225601 * record.sourceSlot == toSlot && 1237466933 * record.amount == toAmount) {
               record.type = 1595463999 * fillValue;
               record.targetId = id * 258387649;
               record.targetSlot = -350159659;
               record.amount = -1145789213;
               found = true;
               break;
            }

            ++index;
         }

         if(!found) {
            table.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, -1578885664);
         }
      } else if(-1 != fromSlot && -1 == toSlot && fromAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= table.size * -1296622523) {
               break;
            }

            record = (Record)table.entries.get(index);
            if(353968883 * record.type == startRow * 1454024875 && fromSlot == 1618225601 * record.sourceSlot && fromAmount == 1237466933 * record.amount) {
               record.type = fillValue * 1595463999;
               record.targetId = id * 258387649;
               record.targetSlot = 52381291 * record.sourceSlot;
               record.sourceSlot = 1736513983;
               record.amount = -1145789213;
               found = true;
               break;
            }

            ++index;
         }

         if(!found) {
            table.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -1435067103);
         }
      } else if(-1 != fromSlot && -1 != toSlot && fromSlot != toSlot) {
         table.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -165128923);
         table.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, 678177101);
      }

   }

   public static void ensureCapacity(SpanTable table, int count, int check) {
      if (table == null) {
         table.growList(count, count);
         return;
      }

      try {
         // Adds up to count blank Records, but returns before adding any when check equals
         // 1901211938; the constructor's value differs, so all ten are added.
         for(int index = 0; index < count; ++index) {
            if (check == 1901211938) {
               return;
            }

            table.entries.add(new Record());
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ak(" + ')');
      }
   }

   /**
    * Has the same four cases as addLink. Its arrival search bound, the sentinel comparison, the
    * departure search bound and several stored values use different multipliers, so its matches
    * and stored fields can differ from addLink's.
    */
   void addLinkAlt(int id, int fromSlot, int fromAmount, int toSlot, int toAmount) {
      boolean found;
      int index;
      Record record;
      if(fromSlot == toSlot && -1 != fromSlot && toAmount != fromAmount) {
         this.append(-570284105 * stride, id, -1, fromSlot, -1, toAmount - fromAmount, -866914202);
      } else if(-1 == fromSlot && -1 != toSlot && toAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= this.size * 1744111420) {
               break;
            }

            record = (Record)this.entries.get(index);
            if(sentinel * 193723621 == -2128770244 * record.type && 1618225601 * record.sourceSlot == toSlot && 1237466933 * record.amount == toAmount) {
               record.type = 1595463999 * fillValue;
               record.targetId = id * 258387649;
               record.targetSlot = -350159659;
               record.amount = -974694899;
               found = true;
               break;
            }

            ++index;
         }

         if(!found) {
            this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, -474899707);
         }
      } else if(-1 != fromSlot && -1 == toSlot && fromAmount > 0) {
         found = false;
         index = 0;

         while(true) {
            if(index >= this.size * -209607725) {
               break;
            }

            record = (Record)this.entries.get(index);
            if(353968883 * record.type == startRow * 1454024875 && fromSlot == 1618225601 * record.sourceSlot && fromAmount == 1237466933 * record.amount) {
               record.type = fillValue * -2065577420;
               record.targetId = id * -2036040376;
               record.targetSlot = 52381291 * record.sourceSlot;
               record.sourceSlot = -1453312772;
               record.amount = -1145789213;
               found = true;
               break;
            }

            ++index;
         }

         if(!found) {
            this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, 651233343);
         }
      } else if(-1 != fromSlot && -1 != toSlot && fromSlot != toSlot) {
         this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -216074084);
         this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, 355668164);
      }

   }

   void emitAllFrom(int id, int check) {
      try {
         // check is tested inside the loop, so a value at or below -210468569 throws only when at
         // least one live entry exists; an empty table sends nothing and never throws.
         for(int index = 0; index < this.size * -1296622523; ++index) {
            if (check <= -210468569) {
               throw new IllegalStateException();
            }

            Record record = (Record)this.entries.get(index);
            if(record.type * 353968883 != 0) {
               this.emit(id, record, -1611033092);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ah(" + ')');
      }
   }

   public static void emitAllTo(SpanTable table, int id) {
      if (table == null) {
         table.append(id, id, id, id, id, id, id);
         return;
      }

      // Uses the same bound multiplier as flushRows, but filters on type read through a multiplier
      // of its own.
      for(int index = 0; index < table.size * -149900789; ++index) {
         Record record = (Record)table.entries.get(index);
         if(record.type * 1543770027 != 0) {
            table.emit(id, record, 1854778859);
         }
      }

   }

   /**
    * Same pooled append as appendRaw; only the byte passed to set differs.
    */
   void appendSpan(int type, int sourceId, int targetId, int sourceSlot, int targetSlot, int amount) {
      if(this.size * -1296622523 >= this.entries.size()) {
         this.entries.add(new Record());
      }

      ((Record)this.entries.get(-1296622523 * this.size)).set(type, sourceId, targetId, sourceSlot, targetSlot, amount, (byte) -98);
      this.size += 772904589;
   }

   void emitEntryRaw(int id, Record record) {
      // After id, the arguments come from targetSlot, type, sourceSlot, sourceId, targetSlot and
      // type, each through its own multiplier, so the layout sent differs from emit's.
      Object[] args = new Object[]{Integer.valueOf(id), Integer.valueOf(-810672784 * record.targetSlot), Integer.valueOf(-2030412351 * record.type), Integer.valueOf(-868160242 * record.sourceSlot), Integer.valueOf(record.sourceId * 1618225601), Integer.valueOf(504865667 * record.targetSlot), Integer.valueOf(record.type * 1237466933)};
      Sender.send(EventFactory.create(18, (byte) -60).withArgs(args, 1163360723).build(1234504384), 1268805182);
   }

   void growList(int count, int check) {
      try {
         // Instance form of ensureCapacity's loop: it stops before adding anything when check is
         // 1901211938.
         for(int index = 0; index < count; ++index) {
            if (check == 1901211938) {
               return;
            }

            this.entries.add(new Record());
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ak(" + ')');
      }
   }

   public static void emitEntryTo(SpanTable table, int id, Record record) {
      if (table == null) {
         table.emitEntryRaw(id, record);
         return;
      }

      // Sends the fields in emit's order, but type and targetId are read through multipliers that
      // differ from emit's.
      Object[] args = new Object[]{Integer.valueOf(id), Integer.valueOf(-810672784 * record.type), Integer.valueOf(-2030412351 * record.sourceId), Integer.valueOf(-868160242 * record.targetId), Integer.valueOf(record.sourceSlot * 1618225601), Integer.valueOf(504865667 * record.targetSlot), Integer.valueOf(record.amount * 1237466933)};
      Sender.send(EventFactory.create(18, (byte) -60).withArgs(args, 1163360723).build(1234504384), 1268805182);
   }

   public static int readBits(int id, byte check) {
      try {
         // The cursor for id names a position in SortableEntry.variableValues and a bit range from
         // lowBit to highBit within that value.
         Cursor cursor = Component2.get(id, 1425659899);
         int index = cursor.index * 2041933517;
         int lowBit = cursor.lowBit * 316985927;
         int highBit = cursor.highBit * -384013537;
         // The mask is chosen by the range width. If highBit were below lowBit the index would be
         // negative and the lookup would throw, which the catch then wraps.
         int mask = Masks.bitMasks[highBit - lowBit];
         // The shift binds tighter than the AND, so the value is first shifted down by lowBit and
         // then masked. For a value of 0b110100 and lowBit 2, the shift yields 0b1101, which is
         // then ANDed with the mask.
         return SortableEntry.variableValues[index] >> lowBit & mask;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ag(" + ')');
      }
   }

   public static void emitAll(SpanTable table, int id, int check) {
      if (table == null) {
         table.emitAllFrom(id, id);
         return;
      }

      try {
         // Static counterpart of emitAllFrom, with the same check rule and the same type filter.
         for(int index = 0; index < table.size * -1296622523; ++index) {
            if (check <= -210468569) {
               throw new IllegalStateException();
            }

            Record record = (Record)table.entries.get(index);
            if(record.type * 353968883 != 0) {
               table.emit(id, record, -1611033092);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ah(" + ')');
      }
   }

   public static byte[] loadBytes(int id, int check) {
      try {
         // Returns whatever ClanMemberRemoval.acquireBuffer yields for id with its flag set to
         // false; check is not read.
         return ClanMemberRemoval.acquireBuffer(id, false, -1632983877);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ag(" + ')');
      }
   }

   /**
    * Covers the same four cases as addLink, but each step requires check to be 255. Any other
    * value either throws IllegalStateException or returns early without changing the table,
    * depending on which test it reaches first.
    */
   void merge(int id, int fromSlot, int fromAmount, int toSlot, int toAmount, short check) {
      try {
         // When the slot is -1 or the amounts are equal, control falls through to the later tests,
         // and those inputs reach no append.
         if(fromSlot == toSlot) {
            if(check != 255) {
               throw new IllegalStateException();
            }

            if(-1 != fromSlot && toAmount != fromAmount) {
               if(check != 255) {
                  throw new IllegalStateException();
               }

               this.append(-1148801037 * stride, id, -1, fromSlot, -1, toAmount - fromAmount, 233993873);
               return;
            }
         }

         if(-1 == fromSlot) {
            if(check != 255) {
               throw new IllegalStateException();
            }

            if(-1 != toSlot) {
               if(check != 255) {
                  return;
               }

               if(toAmount > 0) {
                  if(check != 255) {
                     return;
                  }

                  boolean found = false;

                  for(int index = 0; index < this.size * -1296622523; ++index) {
                     if(check != 255) {
                        throw new IllegalStateException();
                     }

                     Record record = (Record)this.entries.get(index);
                     if(sentinel * 656916375 == 353968883 * record.type) {
                        if(check != 255) {
                           throw new IllegalStateException();
                        }

                        if(1618225601 * record.sourceSlot == toSlot) {
                           if(check != 255) {
                              return;
                           }

                           if(1237466933 * record.amount == toAmount) {
                              if(check != 255) {
                                 throw new IllegalStateException();
                              }

                              record.type = 1595463999 * fillValue;
                              record.targetId = id * 258387649;
                              record.targetSlot = -350159659;
                              record.amount = -1145789213;
                              found = true;
                              break;
                           }
                        }
                     }
                  }

                  if(!found) {
                     if(check != 255) {
                        throw new IllegalStateException();
                     }

                     this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, -1848276011);
                  }

                  return;
               }
            }
         }

         if(-1 != fromSlot) {
            if(check != 255) {
               throw new IllegalStateException();
            }

            if(-1 == toSlot) {
               if(check != 255) {
                  throw new IllegalStateException();
               }

               if(fromAmount > 0) {
                  if(check != 255) {
                     throw new IllegalStateException();
                  }

                  boolean found = false;

                  for(int index = 0; index < this.size * -1296622523; ++index) {
                     if(check != 255) {
                        return;
                     }

                     Record record = (Record)this.entries.get(index);
                     if(record.type * 353968883 == startRow * 1454024875) {
                        if(check != 255) {
                           return;
                        }

                        // Both the slot and the amount must match before the earlier arrival is
                        // reused; a matching slot with a different amount keeps scanning.
                        if(fromSlot == record.sourceSlot * 1618225601 && fromAmount == 1237466933 * record.amount) {
                           if(check != 255) {
                              throw new IllegalStateException();
                           }

                           record.type = fillValue * 1595463999;
                           record.targetId = id * 258387649;
                           // targetSlot must take the old sourceSlot before the next line
                           // overwrites it, as in addLink.
                           record.targetSlot = 52381291 * record.sourceSlot;
                           record.sourceSlot = 1736513983;
                           record.amount = -1145789213;
                           found = true;
                           break;
                        }
                     }
                  }

                  if(!found) {
                     if(check != 255) {
                        return;
                     }

                     this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, -1961382540);
                  }

                  return;
               }
            }
         }

         if(-1 != fromSlot) {
            if(check != 255) {
               throw new IllegalStateException();
            }

            if(-1 != toSlot) {
               if(check != 255) {
                  throw new IllegalStateException();
               }

               if(fromSlot != toSlot) {
                  if(check != 255) {
                     throw new IllegalStateException();
                  }

                  this.append(656916375 * sentinel, id, -1, fromSlot, -1, fromAmount, 342543508);
                  this.append(startRow * 1454024875, id, -1, toSlot, -1, toAmount, -553421982);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.av(" + ')');
      }
   }

   public static Font loadFont(Archive archive, Archive source, int group, int file, int check) {
      try {
         // Returns null without reading source when the check on archive for this group and file
         // fails.
         if(!TerrainLoader.loadArchive(archive, group, file, (byte) -109)) {
            return null;
         }

         // The bytes are read from source, which can be a different Archive from the one checked
         // above.
         byte[] data = source.getFile(group, file, 584982574);
         Font sprite;
         if(null == data) {
            // Missing data throws when check is at most 16711935, and otherwise yields null.
            if(check <= 16711935) {
               throw new IllegalStateException();
            }

            sprite = null;
         } else {
            // Along with the file bytes, the Font receives the static frame offsets, frame sizes
            // and palette held in SpriteLoader2, plus ObjectDefinition.blocks.
            Font decoded = new Font(data, SpriteLoader2.frameX, SpriteLoader2.frameY, SpriteLoader2.frameWidths, SpriteLoader2.frameHeights, SpriteLoader2.palette, ObjectDefinition.blocks);
            // The cache is cleared only after the Sprite has been built from the shared
            // SpriteLoader2 and ObjectDefinition.blocks arrays.
            DecoderCache.clear((byte) -68);
            sprite = decoded;
         }

         return sprite;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dv.ae(" + ')');
      }
   }

}
