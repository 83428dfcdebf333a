/*
 * Decodes one byte buffer into per-slot tables of 128 entries: ids, packed shorts, rotations,
 * overlay shades, brightness levels and shared VoiceTone objects with envelopes. The constructor
 * must consume the stream in the exact order written, because several fields are present only when
 * earlier values allow them. After construction, one of the sprite loaders turns each nonzero id
 * in the selected slots into a Sprite, clearing the id once assigned, so repeated calls retry only
 * unresolved slots. The release methods drop tileIds, after which no loader may be called. The
 * class also carries static helpers for registering component handlers from script stacks,
 * stepping a turning orientation and reading an archive entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Every per-slot array is indexed by slot number 0 to 127, and the decode loops hardcode that
 * count.
 */
public class TerrainLoader extends LinkedNode2 {

   public static final int TILE_SIZE = 32;
   /**
    * A nonzero entry marks a slot whose sprite is still unresolved; the loaders set it to 0 once
    * sprites[t] is assigned.
    */
   int[] tileIds;
   Sprite[] sprites;
   /**
    * Packed per slot: low byte and high byte come from two running sums, and the top bit from the
    * run values.
    */
   short[] shorts;
   byte[] brightness;
   /**
    * Holds (byte + 16) << 2 per slot, then clamped to 0..128 when overlay keys are present; read
    * back with & 255.
    */
   byte[] overlays;
   /**
    * Slots share VoiceTone objects by run, so one shape may be referenced by many slots; zero-id
    * slots stay null.
    */
   VoiceTone[] tones;
   byte[] rotations;
   /**
    * Each loader appends every freshly loaded sprite whose isLoaded check returned false.
    */
   ArrayList pendingSprites = new ArrayList(8);
   static final int MAX_SHADE = 97;
   static final int MIN_SHADE = 79;
   static final int MAX_LEVEL = 8;
   static byte[][] terrainFiles;
   int sizeFactor;
   public static final int FLAG_NONE = 0;
   static int targetMask;


   /**
    * Reads every section from one Buffer2 in a fixed order; moving or removing any read shifts all
    * reads after it and corrupts the result.
    */
   TerrainLoader(byte[] data) {
      // All seven arrays get 128 entries to match the 128-iteration loops below.
      this.sprites = new Sprite['\u0080'];
      this.shorts = new short['\u0080'];
      this.brightness = new byte['\u0080'];
      this.overlays = new byte['\u0080'];
      this.tones = new VoiceTone['\u0080'];
      this.rotations = new byte['\u0080'];
      this.tileIds = new int['\u0080'];
      Buffer2 reader = new Buffer2(data);

      int len1;
      // Counts bytes from the read position up to the first zero; they become run lengths, so
      // every entry of table1 is nonzero.
      for(len1 = 0; reader.data[len1 + reader.offset * -661977895] != 0; ++len1) {
         ;
      }

      byte[] table1 = new byte[len1];

      for(int k = 0; k < len1; ++k) {
         table1[k] = reader.readByteKeyed(412704007);
      }

      reader.offset += 228932457;
      ++len1;
      // cursor1 remembers where a byte block starts; the offset then jumps ahead in step with
      // len1, and the rotation pass reads that block straight from reader.data through cursor1
      // without moving the reader.
      int cursor1 = reader.offset * -661977895;
      reader.offset += 228932457 * len1;

      int len2;
      for(len2 = 0; 0 != reader.data[reader.offset * -661977895 + len2]; ++len2) {
         ;
      }

      byte[] table2 = new byte[len2];

      for(int k2 = 0; k2 < len2; ++k2) {
         table2[k2] = reader.readByteKeyed(-69874312);
      }

      reader.offset += 228932457;
      ++len2;
      // cursor2 works like cursor1, giving the raw bytes the overlay pass consumes later.
      int cursor2 = -661977895 * reader.offset;
      reader.offset += 228932457 * len2;

      int len3;
      for(len3 = 0; reader.data[len3 + reader.offset * -661977895] != 0; ++len3) {
         ;
      }

      byte[] table3 = new byte[len3];

      for(int k3 = 0; k3 < len3; ++k3) {
         table3[k3] = reader.readByteKeyed(-1750691241);
      }

      reader.offset += 228932457;
      ++len3;
      // groupIndex has one entry per run of table3 plus one for the open-ended final run, so it is
      // one longer than table3; entry 0 stays 0.
      byte[] groupIndex = new byte[len3];
      int mapCount;
      // Since len3 is at least 1 after the increment, the else branch means table3 was empty: a
      // single run, one shape and groupIndex[0] = 0.
      if(len3 > 1) {
         groupIndex[1] = 1;
         int lastGroup = 1;
         mapCount = 2;

         for(int g = 2; g < len3; ++g) {
            // zero allocates a new shape index, any other value refers to an existing one
            int value = Buffer2.readSmart(reader, (byte)-72);
            if(value == 0) {
               lastGroup = mapCount++;
            } else {
               // A nonzero value never maps back to lastGroup itself: values at or below it drop
               // by one. Example with lastGroup 2: value 1 gives index 0, value 2 gives 1, value 3
               // gives 3.
               if(value <= lastGroup) {
                  --value;
               }

               lastGroup = value;
            }

            groupIndex[g] = (byte)lastGroup;
         }
      } else {
         mapCount = len3;
      }

      // mapCount counts the indices handed out, so every index stored in groupIndex has a
      // VoiceTone here.
      VoiceTone[] shapes = new VoiceTone[mapCount];

      for(int k5 = 0; k5 < shapes.length; ++k5) {
         VoiceTone shape = shapes[k5] = new VoiceTone();
         // volumeEnvelope holds (position, value) pairs. Odd slots are filled by keyed bytes and even
         // slots by delta-coded positions further down.
         int countA = Buffer2.readSmart(reader, (byte)1);
         // An envelope is created only for a positive count; a null envelope skips all of its
         // later value, position and rate reads.
         if(countA > 0) {
            shape.volumeEnvelope = new byte[countA * 2];
         }

         int countB = Buffer2.readSmart(reader, (byte)2);
         if(countB > 0) {
            // pitchEnvelope has one extra pair. Slot 0 stays 0, slot 1 is fixed at 64, and the last
            // value slot is never filled, so it stays 0.
            shape.pitchEnvelope = new byte[2 + 2 * countB];
            shape.pitchEnvelope[1] = 64;
         }
      }

      // Both key arrays hold (key, value) pairs; a zero count leaves them null and the stream then
      // carries no key data for them.
      int countC = Buffer2.readSmart(reader, (byte)-19);
      byte[] brightnessKeys = countC > 0?new byte[countC * 2]:null;
      int countD = Buffer2.readSmart(reader, (byte)42);
      byte[] overlayKeys = countD > 0?new byte[countD * 2]:null;

      int len7;
      for(len7 = 0; 0 != reader.data[-661977895 * reader.offset + len7]; ++len7) {
         ;
      }

      // runTable gives the run lengths for both the tileIds pass and the brightness pass, so the
      // runs of both line up slot for slot.
      byte[] runTable = new byte[len7];

      for(int k7 = 0; k7 < len7; ++k7) {
         runTable[k7] = reader.readByteKeyed(561637319);
      }

      reader.offset += 228932457;
      ++len7;
      int acc = 0;

      // Low byte of shorts is a running sum of deltas. Example: deltas 3 and 2 give 3 and 5.
      // The second pass adds a second running sum shifted into the high byte.
      for(int t = 0; t < 128; ++t) {
         acc += Buffer2.readSmart(reader, (byte)43);
         this.shorts[t] = (short)acc;
      }

      int acc2 = 0;

      for(int t2 = 0; t2 < 128; ++t2) {
         acc2 += Buffer2.readSmart(reader, (byte)9);
         this.shorts[t2] += acc2 << 8;
      }

      int runLeft = 0;
      int runIdx = 0;
      int runValue = 0;

      // Run-length decode: when a run ends the next length comes from the table; once it is used
      // up runLeft becomes -1 and never counts back to 0, so the last value fills the rest.
      // Example table {3, 2}: v0 fills slots 0–2, v1 fills 3–4, v2 fills 5–127, so table length
      // plus one values are read.
      for(int t3 = 0; t3 < 128; ++t3) {
         if(0 == runLeft) {
            if(runIdx < runTable.length) {
               runLeft = runTable[runIdx++];
            } else {
               runLeft = -1;
            }

            runValue = reader.readFlagBits((short)5600);
         }

         // (runValue - 1) & 2 is 0 or 2, so this adds 0 or 32768, setting the short's top bit.
         // Example: runValue 3 gives 2 and sets it; runValue 2 gives 1 & 2 = 0 and leaves it
         // clear.
         this.shorts[t3] += (runValue - 1 & 2) << 14;
         this.tileIds[t3] = runValue;
         --runLeft;
      }

      int leftB = 0;
      int idxB = 0;
      int rotValue = 0;

      // Rotation runs count only slots with a nonzero id, and values are raw bytes minus one from
      // the cursor1 block, not keyed reads; zero-id slots keep rotation 0.
      for(int t4 = 0; t4 < 128; ++t4) {
         if(this.tileIds[t4] != 0) {
            if(0 == leftB) {
               if(idxB < table1.length) {
                  leftB = table1[idxB++];
               } else {
                  leftB = -1;
               }

               rotValue = reader.data[cursor1++] - 1;
            }

            this.rotations[t4] = (byte)rotValue;
            --leftB;
         }
      }

      int leftC = 0;
      int idxC = 0;
      int overlayValue = 0;

      for(int t5 = 0; t5 < 128; ++t5) {
         if(0 != this.tileIds[t5]) {
            if(leftC == 0) {
               if(idxC < table2.length) {
                  leftC = table2[idxC++];
               } else {
                  leftC = -1;
               }

               // Precedence makes this (byte + 16) << 2. Example: 0 gives 64, -16 gives 0, 16
               // gives 128, which stores as byte -128 and is read back as 128 through & 255.
               overlayValue = reader.data[cursor2++] + 16 << 2;
            }

            this.overlays[t5] = (byte)overlayValue;
            --leftC;
         }
      }

      int leftD = 0;
      int idxD = 0;
      VoiceTone currentShape = null;

      for(int t6 = 0; t6 < 128; ++t6) {
         if(0 != this.tileIds[t6]) {
            if(0 == leftD) {
               // The shape is picked before idxD advances, so the open-ended final run still finds
               // groupIndex[table3.length], the extra entry.
               currentShape = shapes[groupIndex[idxD]];
               if(idxD < table3.length) {
                  leftD = table3[idxD++];
               } else {
                  leftD = -1;
               }
            }

            this.tones[t6] = currentShape;
            --leftD;
         }
      }

      int leftE = 0;
      int idxE = 0;
      int brightValue = 0;

      // Brightness reuses the runTable runs; a new value is read only when the run's first slot
      // has a positive id, otherwise the previous value, starting at 0, carries on.
      for(int t7 = 0; t7 < 128; ++t7) {
         if(0 == leftE) {
            if(idxE < runTable.length) {
               leftE = runTable[idxE++];
            } else {
               leftE = -1;
            }

            if(this.tileIds[t7] > 0) {
               brightValue = Buffer2.readSmart(reader, (byte)-23) + 1;
            }
         }

         this.brightness[t7] = (byte)brightValue;
         --leftE;
      }

      // One more smart value, plus one, stored through the field's scaling.
      this.sizeFactor = (Buffer2.readSmart(reader, (byte)31) + 1) * -840615431;

      int s;
      int j;
      VoiceTone sh;
      // All envelope value bytes, shape by shape with volume before pitch, come before any
      // positions, matching the stream order.
      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         if(sh.volumeEnvelope != null) {
            for(j = 1; j < sh.volumeEnvelope.length; j += 2) {
               sh.volumeEnvelope[j] = reader.readByteKeyed(-545746081);
            }
         }

         if(sh.pitchEnvelope != null) {
            for(j = 3; j < sh.pitchEnvelope.length - 2; j += 2) {
               sh.pitchEnvelope[j] = reader.readByteKeyed(631402217);
            }
         }
      }

      if(brightnessKeys != null) {
         for(s = 1; s < brightnessKeys.length; s += 2) {
            brightnessKeys[s] = reader.readByteKeyed(-130876328);
         }
      }

      if(null != overlayKeys) {
         for(s = 1; s < overlayKeys.length; s += 2) {
            overlayKeys[s] = reader.readByteKeyed(-1132714457);
         }
      }

      int acc3;
      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         if(sh.pitchEnvelope != null) {
            acc3 = 0;

            // Pitch positions fill even slots from 2 as running sums of one plus each delta; slot
            // 0 keeps 0. Example deltas 0 and 4 give positions 1 and 6.
            for(int j2 = 2; j2 < sh.pitchEnvelope.length; j2 += 2) {
               acc3 = acc3 + 1 + Buffer2.readSmart(reader, (byte)2);
               sh.pitchEnvelope[j2] = (byte)acc3;
            }
         }
      }

      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         if(sh.volumeEnvelope != null) {
            acc3 = 0;

            // Volume positions use the same running sum, starting at slot 2, so slot 0 also stays
            // 0.
            for(int j3 = 2; j3 < sh.volumeEnvelope.length; j3 += 2) {
               acc3 = acc3 + 1 + Buffer2.readSmart(reader, (byte)-39);
               sh.volumeEnvelope[j3] = (byte)acc3;
            }
         }
      }

      int keyAcc;
      if(brightnessKeys != null) {
         // The first key is taken as read and may be 0; later keys add one plus a delta, as the
         // envelope positions do.
         keyAcc = Buffer2.readSmart(reader, (byte)-16);
         brightnessKeys[0] = (byte)keyAcc;

         for(s = 2; s < brightnessKeys.length; s += 2) {
            keyAcc = keyAcc + 1 + Buffer2.readSmart(reader, (byte)-16);
            brightnessKeys[s] = (byte)keyAcc;
         }

         byte startKey = brightnessKeys[0];
         byte startScale = brightnessKeys[1];

         // Slots before the first key are scaled by the first value as a rounded b * scale / 64.
         // Example b 100, scale 32: (32 + 3200) >> 6 gives 50.
         for(int k = 0; k < startKey; ++k) {
            this.brightness[k] = (byte)(32 + this.brightness[k] * startScale >> 6);
         }

         for(int p = 2; p < brightnessKeys.length; p += 2) {
            byte endKey = brightnessKeys[p];
            byte endScale = brightnessKeys[p + 1];
            // span starts at width * startScale + width / 2 and grows by endScale - startScale per
            // slot, so span / width is the linearly interpolated scale, rounded. Example keys 0
            // and 4 with scales 64 and 0: span 258, 194, 130, 66 gives 64, 48, 32, 16.
            int span = (endKey - startKey) * startScale + (endKey - startKey) / 2;

            for(int pos = startKey; pos < endKey; ++pos) {
               int width = endKey - startKey;
               // floor division of the interpolated scale
               int sign = span >>> 31;
               // Example span -5, width 4: sign is 1, (-5 + 1) / 4 - 1 gives -2, the floor of
               // -1.25, where plain Java division would give -1.
               int quotient = (span + sign) / width - sign;
               this.brightness[pos] = (byte)(this.brightness[pos] * quotient + 32 >> 6);
               span += endScale - startScale;
            }

            startKey = endKey;
            startScale = endScale;
         }

         // Slots from the last key through 127 use the last key's scale.
         for(int p = startKey; p < 128; ++p) {
            this.brightness[p] = (byte)(this.brightness[p] * startScale + 32 >> 6);
         }

         Object released = null;
      }

      if(null != overlayKeys) {
         keyAcc = Buffer2.readSmart(reader, (byte)39);
         overlayKeys[0] = (byte)keyAcc;

         for(s = 2; s < overlayKeys.length; s += 2) {
            keyAcc = keyAcc + 1 + Buffer2.readSmart(reader, (byte)11);
            overlayKeys[s] = (byte)keyAcc;
         }

         byte startKey = overlayKeys[0];
         // Overlay offsets are the key value doubled and added, not multiplied, to the unsigned
         // shade, then clamped to 0..128. Example shade 64, value 10 gives 84; shade 120, value 10
         // gives 140, clamped to 128.
         int startOffset = overlayKeys[1] << 1;

         for(int k = 0; k < startKey; ++k) {
            int shade = startOffset + (this.overlays[k] & 255);
            if(shade < 0) {
               shade = 0;
            }

            if(shade > 128) {
               shade = 128;
            }

            this.overlays[k] = (byte)shade;
         }

         for(int p = 2; p < overlayKeys.length; p += 2) {
            byte endKey = overlayKeys[p];
            int endOffset = overlayKeys[p + 1] << 1;
            // Same rounded interpolation as the brightness keys, applied to the offset before
            // clamping.
            int span = (endKey - startKey) * startOffset + (endKey - startKey) / 2;

            for(int pos = startKey; pos < endKey; ++pos) {
               int width = endKey - startKey;
               int sign2 = span >>> 31;
               int quotient2 = (span + sign2) / width - sign2;
               int shade = (this.overlays[pos] & 255) + quotient2;
               if(shade < 0) {
                  shade = 0;
               }

               if(shade > 128) {
                  shade = 128;
               }

               this.overlays[pos] = (byte)shade;
               span += endOffset - startOffset;
            }

            startKey = endKey;
            startOffset = endOffset;
         }

         for(int p = startKey; p < 128; ++p) {
            int shade = (this.overlays[p] & 255) + startOffset;
            if(shade < 0) {
               shade = 0;
            }

            if(shade > 128) {
               shade = 128;
            }

            this.overlays[p] = (byte)shade;
         }

         Object released = null;
      }

      for(s = 0; s < mapCount; ++s) {
         // Every shape reads this value, and later gates below depend on it.
         shapes[s].tremoloDepth = Buffer2.readSmart(reader, (byte)61) * 1801427509;
      }

      // Each of these fields exists in the stream only for shapes that meet its condition, so
      // reordering these loops or their tests misaligns every read that follows.
      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         if(sh.volumeEnvelope != null) {
            sh.envelopeRate = Buffer2.readSmart(reader, (byte)-13) * -1944401091;
         }

         if(sh.pitchEnvelope != null) {
            sh.filterDepth = Buffer2.readSmart(reader, (byte)13) * 953011147;
         }

         // pitchDepth is read only when the tremolo value tested here is positive.
         if(1647208477 * sh.tremoloDepth > 0) {
            sh.pitchDepth = Buffer2.readSmart(reader, (byte)-38) * 882171611;
         }
      }

      for(s = 0; s < mapCount; ++s) {
         shapes[s].vibratoDepth = Buffer2.readSmart(reader, (byte)45) * 466865201;
      }

      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         // lfoAmplitude is read only for shapes whose vibrato value tested here is positive.
         if(sh.vibratoDepth * 365169873 > 0) {
            sh.lfoAmplitude = Buffer2.readSmart(reader, (byte)-83) * 304823245;
         }
      }

      for(s = 0; s < mapCount; ++s) {
         sh = shapes[s];
         // lfoRate depends on lfoAmplitude, so vibrato, amplitude and rate form a chain across
         // three loops.
         if(1323575557 * sh.lfoAmplitude > 0) {
            sh.lfoRate = Buffer2.readSmart(reader, (byte)-79) * -501942129;
         }
      }

   }

   /**
    * Resolves ids to sprites for the slots set in the BitSet, returning false when any load's
    * isLoaded check returned true; those slots keep their id for a later retry. Each guard check
    * throws IllegalStateException at or above 257346150, and any RuntimeException is rethrown
    * through ErrorWrapper.
    */
   boolean loadSprites(Archive archive, BitSet set, int guard) {
      try {
         boolean ok = true;
         int lastKey = 0;
         Sprite sprite = new Sprite();

         int nextClearBit;
         // nextSetBit and nextClearBit walk each maximal range of set bits, so set.get(t) is
         // always true inside it; the set must hold only bits below 128, since they index the slot
         // arrays.
         for(int nextSetBit = set.nextSetBit(0); nextSetBit != -1; nextSetBit = set.nextSetBit(nextClearBit)) {
            if(guard >= 257346150) {
               throw new IllegalStateException();
            }

            nextClearBit = set.nextClearBit(nextSetBit);

            for(int t = nextSetBit; t < nextClearBit; ++t) {
               if(guard >= 257346150) {
                  throw new IllegalStateException();
               }

               if(set.get(t)) {
                  if(guard >= 257346150) {
                     throw new IllegalStateException();
                  }

                  int key = this.tileIds[t];
                  if(key != 0) {
                     // lastKey lives across ranges, so consecutive slots with the same id share
                     // one Sprite and one load; an id repeated after a different one is loaded
                     // again.
                     if(key != lastKey) {
                        if(guard >= 257346150) {
                           throw new IllegalStateException();
                        }

                        lastKey = key;
                        // After subtracting 1, bit 0 picks raw data or the sprite loader and key
                        // >> 2 is the archive id. Example: id 9 gives key 8, so loadRaw(2); id 10
                        // gives key 9, so loadEncoded(2).
                        --key;
                        if((key & 1) == 0) {
                           if(guard >= 257346150) {
                              throw new IllegalStateException();
                           }

                           sprite = Sprite.loadRaw(archive, key >> 2);
                        } else {
                           sprite = Sprite.loadEncoded(archive, key >> 2);
                        }

                        // A true result makes the method return false and keeps the sprite out of
                        // pendingSprites; a false result queues it.
                        if(sprite.isLoaded(-730535525)) {
                           if(guard >= 257346150) {
                              throw new IllegalStateException();
                           }

                           ok = false;
                        } else {
                           this.pendingSprites.add(this.pendingSprites.size(), sprite);
                        }
                     }

                     // Only when isLoaded is false is the slot assigned and its id zeroed; other
                     // slots keep their id so a later call tries them again.
                     if(!sprite.isLoaded(-880622484)) {
                        if(guard >= 257346150) {
                           throw new IllegalStateException();
                        }

                        this.sprites[t] = sprite;
                        this.tileIds[t] = 0;
                     }
                  }
               }
            }
         }

         return ok;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ms.ak(" + ')');
      }
   }

   /**
    * Drops tileIds; any loader called afterwards throws NullPointerException on tileIds. The guard
    * argument is not read.
    */
   void releaseTiles(int guard) {
      try {
         this.tileIds = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ms.ag(" + ')');
      }
   }

   public static void setWidgetValue(Coordinate coord, int value) {
      if(coord == null) {
         coord.getChunkXScaled();
      }

      // Stores value, scaled, into coord.y.
      coord.y = value * 940449625;
   }

   /**
    * Registers a script handler on a component: it takes the argument list and optional trigger
    * ids from the shared stacks and stores them in the field chosen by the opcode. Returns 1 when
    * handled and 2 for an opcode it does not handle; a wrong guard value throws
    * IllegalStateException.
    */
   static int executeScript(int opcode, ScriptContext context, boolean flag, int guard) {
      try {
         Component2 component;
         // Opcodes from 2000 move down by 1000 onto the same handler range and take the target
         // component id from the int stack; lower opcodes use the primary or secondary component
         // chosen by flag.
         if(opcode >= 2000) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            opcode -= 1000;
            component = ComponentUtils.controller.lookupComponent(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], (byte) -79);
         } else {
            Component2 defaultComponent;
            if(flag) {
               if(guard != 1234262441) {
                  throw new IllegalStateException();
               }

               defaultComponent = ScriptGlobals.primaryComponent;
            } else {
               defaultComponent = IntStack.secondaryComponent;
            }

            component = defaultComponent;
         }

         String signature = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
         int[] intArgs = null;
         // A trailing 'Y' means a count follows, then that many ints as the trigger list; the 'Y'
         // is removed even when the count is not positive and intArgs stays null.
         if(!signature.isEmpty() && signature.charAt(signature.length() - 1) == 89) {
            int count = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
            if(count > 0) {
               if(guard != 1234262441) {
                  throw new IllegalStateException();
               }

               intArgs = new int[count];

               // Filled from the last index down, so intArgs[0] receives the value taken last.
               while(count-- > 0) {
                  if(guard != 1234262441) {
                     throw new IllegalStateException();
                  }

                  intArgs[count] = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               }
            }

            signature = signature.substring(0, signature.length() - 1);
         }

         Object[] objArgs = new Object[signature.length() + 1];

         // Arguments are filled from last to first, pairing the top of each stack with the last
         // signature char: 'W', 'X' and 's' take from the object stack, character code 207 from
         // the long stack, anything else from the int stack. Example signature "is": slot 2 comes
         // from the object stack, then slot 1 from the int stack.
         for(int j = objArgs.length - 1; j >= 1; --j) {
            switch(signature.charAt(j - 1)) {
               case 87:
               case 88:
               case 115:
                  objArgs[j] = IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                  break;
               case 207:
                  objArgs[j] = new Long(IntStack.longStack[(Counter3.longSp -= 432101741) * 867932261]);
                  break;
               default:
                  objArgs[j] = new Integer(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127]);
            }
         }

         // The value taken last becomes slot 0; -1 stores null in the handler field instead of an
         // argument array.
         int first = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
         if(first != -1) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            objArgs[0] = new Integer(first);
         } else {
            objArgs = null;
         }

         // Each opcode writes objArgs to one handler field; 1407, 1414 and 1415 also store intArgs
         // as their trigger list.
         if(opcode == 1400) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onLoad = objArgs;
         } else if(opcode == 1401) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onClick = objArgs;
         } else if(1402 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onHold = objArgs;
         } else if(1403 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onDrag = objArgs;
         } else if(1404 == opcode) {
            component.onDragComplete = objArgs;
         } else if(1405 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onMouseOver = objArgs;
         } else if(1406 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onMouseLeave = objArgs;
         } else if(1407 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onVarTransmit = objArgs;
            component.varTransmitTriggers = intArgs;
         } else if(1408 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onVarTransmitArgs = objArgs;
         } else if(opcode == 1409) {
            component.onTimer = objArgs;
         } else if(1410 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onInventoryArgs = objArgs;
         } else if(1411 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onStatArgs = objArgs;
         } else if(1412 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onChatTransmit = objArgs;
         } else if(opcode == 1414) {
            component.onInvTransmit = objArgs;
            component.invTransmitTriggers = intArgs;
         } else if(1415 == opcode) {
            component.onStatTransmit = objArgs;
            component.statTransmitTriggers = intArgs;
         } else if(1416 == opcode) {
            component.onResize = objArgs;
         } else if(1417 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onFriendTransmit = objArgs;
         } else if(opcode == 1418) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onIgnoreArgs = objArgs;
         } else if(opcode == 1419) {
            component.onClanTransmit = objArgs;
         } else if(opcode == 1420) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onPlayerArgs = objArgs;
         } else if(1421 == opcode) {
            component.onNpcArgs = objArgs;
         } else if(opcode == 1422) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onLocArgs = objArgs;
         } else if(opcode == 1423) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onObjArgs = objArgs;
         } else if(opcode == 1424) {
            component.onAnimArgs = objArgs;
         } else if(1425 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onSoundArgs = objArgs;
         } else if(1426 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onMusicArgs = objArgs;
         } else if(opcode == 1427) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onGraphicArgs = objArgs;
         } else if(1428 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onVarArgs = objArgs;
         } else if(opcode == 1429) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onSkillArgs = objArgs;
         } else if(1430 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onRunArgs = objArgs;
         } else if(1431 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onEnergyArgs = objArgs;
         } else if(1434 == opcode) {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onMenuArgs = objArgs;
         } else if(opcode != 1435) {
            if(opcode < 1436) {
               return 2;
            }

            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            if(opcode > 1439) {
               return 2;
            }

            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            // Opcodes 1436 to 1439 write to the sub-component; when there is none nothing is
            // stored, yet the component is still marked dirty and 1 is returned.
            SubComponent sub = component.getSubComponent((byte) - 115);
            if(null != sub) {
               if(opcode == 1436) {
                  if(guard != 1234262441) {
                     throw new IllegalStateException();
                  }

                  sub.payload = objArgs;
               } else if(1437 == opcode) {
                  sub.fallbackPayload = objArgs;
               } else if(opcode == 1438) {
                  if(guard != 1234262441) {
                     throw new IllegalStateException();
                  }

                  sub.payloadB = objArgs;
               } else if(opcode == 1439) {
                  if(guard != 1234262441) {
                     throw new IllegalStateException();
                  }

                  sub.dataD = objArgs;
               }
            }
         } else {
            if(guard != 1234262441) {
               throw new IllegalStateException();
            }

            component.onOpArgs = objArgs;
         }

         // Every handled opcode, including 1435 through the else branch, ends here.
         component.dirty = true;
         return 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ms.am(" + ')');
      }
   }

   /**
    * Same walk, caching and retry rules as loadSprites, with no guard checks or exception
    * wrapping.
    */
   boolean loadSpritesFast(Archive archive, BitSet set) {
      boolean ok = true;
      int lastKey = 0;
      Sprite sprite = new Sprite();

      int nextClearBit;
      for(int nextSetBit = set.nextSetBit(0); nextSetBit != -1; nextSetBit = set.nextSetBit(nextClearBit)) {
         nextClearBit = set.nextClearBit(nextSetBit);

         for(int t = nextSetBit; t < nextClearBit; ++t) {
            if(set.get(t)) {
               int key = this.tileIds[t];
               if(key != 0) {
                  if(key != lastKey) {
                     lastKey = key;
                     --key;
                     if((key & 1) == 0) {
                        sprite = Sprite.loadRaw(archive, key >> 2);
                     } else {
                        sprite = Sprite.loadEncoded(archive, key >> 2);
                     }

                     if(sprite.isLoaded(-1141726011)) {
                        ok = false;
                     } else {
                        this.pendingSprites.add(this.pendingSprites.size(), sprite);
                     }
                  }

                  if(!sprite.isLoaded(1499943810)) {
                     this.sprites[t] = sprite;
                     this.tileIds[t] = 0;
                  }
               }
            }
         }
      }

      return ok;
   }

   /**
    * Identical logic to loadSpritesFast, differing only in the arguments passed to isLoaded.
    */
   boolean loadSpritesSlow(Archive archive, BitSet set) {
      boolean ok = true;
      int lastKey = 0;
      Sprite sprite = new Sprite();

      int nextClearBit;
      for(int nextSetBit = set.nextSetBit(0); nextSetBit != -1; nextSetBit = set.nextSetBit(nextClearBit)) {
         nextClearBit = set.nextClearBit(nextSetBit);

         for(int t = nextSetBit; t < nextClearBit; ++t) {
            if(set.get(t)) {
               int key = this.tileIds[t];
               if(key != 0) {
                  if(key != lastKey) {
                     lastKey = key;
                     --key;
                     if((key & 1) == 0) {
                        sprite = Sprite.loadRaw(archive, key >> 2);
                     } else {
                        sprite = Sprite.loadEncoded(archive, key >> 2);
                     }

                     if(sprite.isLoaded(556856982)) {
                        ok = false;
                     } else {
                        this.pendingSprites.add(this.pendingSprites.size(), sprite);
                     }
                  }

                  if(!sprite.isLoaded(317106548)) {
                     this.sprites[t] = sprite;
                     this.tileIds[t] = 0;
                  }
               }
            }
         }
      }

      return ok;
   }

   /**
    * Like releaseTiles, leaves the loaders unusable until tileIds is set again.
    */
   void resetTiles() {
      this.tileIds = null;
   }

   void discardTiles() {
      this.tileIds = null;
   }

   /**
    * Static form of the same loader, reading and updating the given loader's tileIds, sprites and
    * pendingSprites.
    */
   public static boolean loadSpritesStatic(TerrainLoader loader, Archive archive, BitSet set) {
      if(loader == null) {
         loader.discardTiles();
      }

      boolean ok = true;
      int lastKey = 0;
      Sprite sprite = new Sprite();

      int nextClearBit;
      for(int nextSetBit = set.nextSetBit(0); nextSetBit != -1; nextSetBit = set.nextSetBit(nextClearBit)) {
         nextClearBit = set.nextClearBit(nextSetBit);

         for(int t = nextSetBit; t < nextClearBit; ++t) {
            if(set.get(t)) {
               int key = loader.tileIds[t];
               if(key != 0) {
                  if(key != lastKey) {
                     lastKey = key;
                     --key;
                     if((key & 1) == 0) {
                        sprite = Sprite.loadRaw(archive, key >> 2);
                     } else {
                        sprite = Sprite.loadEncoded(archive, key >> 2);
                     }

                     if(sprite.isLoaded(-1024065988)) {
                        ok = false;
                     } else {
                        loader.pendingSprites.add(loader.pendingSprites.size(), sprite);
                     }
                  }

                  if(!sprite.isLoaded(2042051489)) {
                     loader.sprites[t] = sprite;
                     loader.tileIds[t] = 0;
                  }
               }
            }
         }
      }

      return ok;
   }

   /**
    * Steps an orientation toward its destination on a 2048-unit circle, choosing the facing
    * direction while turning, and clears the path and idle count once no turn remains. A wrong
    * guard value either throws or returns early, depending on the check.
    */
   static final void updateMovement(Scene scene, ClientState client, int guard) {
      try {
         // The masked difference between destination and orientation, from 0 to 2047: the turn
         // still left.
         int delta = client.destination * 2119824673 - 1559125397 * client.orientation & 2047;
         if(delta != 0) {
            if(guard != 1764677584) {
               throw new IllegalStateException();
            }

            int pendingDir = -1;
            int spinFlag = 1;
            client.idleTicks -= 106376315;
            int sign;
            // More than half a circle (1024) means turning the negative way. Example delta 1500:
            // sign -1, a 548-unit turn the other way.
            if(delta > 1024) {
               if(guard != 1764677584) {
                  throw new IllegalStateException();
               }

               sign = -1;
            } else {
               sign = 1;
            }

            int stepDir = sign;
            client.orientation += client.stepSize * 1581158923 * stepDir * -450034243;
            boolean canMove = true;
            // snap to the destination when the remaining turn is within one step
            if(delta >= client.stepSize * 1581158923) {
               if(delta > 2048 - client.stepSize * 1581158923) {
                  if(guard != 1764677584) {
                     throw new IllegalStateException();
                  }

                  client.orientation = client.destination * -1509908899;
                  canMove = false;
               }
            } else {
               client.orientation = client.destination * -1509908899;
               canMove = false;
            }

            turn: {
               if(1581158923 * client.stepSize > 0) {
                  if(guard != 1764677584) {
                     return;
                  }

                  // Direction changes only when the step is positive and readDirectionAt matches
                  // the idle animation value; with idleTicks at most 25 and a snapped turn, the
                  // current direction is kept.
                  if(client.readDirectionAt((byte) 50) == client.idleAnimationId * 760936839) {
                     if(client.idleTicks * -2080232115 <= 25) {
                        if(guard != 1764677584) {
                           return;
                        }

                        if(!canMove) {
                           break turn;
                        }

                        if(guard != 1764677584) {
                           throw new IllegalStateException();
                        }
                     }

                     // A negative turn uses reverseDir when it is not -1, a positive turn uses
                     // altDir when it is not -1, and every other case falls back to defaultDir.
                     if(-1 == stepDir) {
                        if(guard != 1764677584) {
                           throw new IllegalStateException();
                        }

                        if(-1 != client.reverseDir * 183519091) {
                           if(guard != 1764677584) {
                              throw new IllegalStateException();
                           }

                           client.setDirection(183519091 * client.reverseDir, (byte)95);
                           break turn;
                        }
                     }

                     if(1 == stepDir) {
                        if(guard != 1764677584) {
                           throw new IllegalStateException();
                        }

                        if(-1 != client.altDir * 211698817) {
                           if(guard != 1764677584) {
                              throw new IllegalStateException();
                           }

                           client.setDirection(client.altDir * 211698817, (byte)78);
                        } else {
                           client.setDirection(-126880905 * client.defaultDir, (byte)52);
                        }
                     } else {
                        client.setDirection(-126880905 * client.defaultDir, (byte)52);
                     }
                  }
               }
            }

            // Wraps the stepped orientation back into 0..2047, since the step can go below 0 or
            // past 2047.
            client.orientation = -450034243 * (client.orientation * 1559125397 & 2047);
         } else {
            // Once facing the destination, the path is cleared at most once and idleTicks resets
            // to 0.
            if(client.hasPath) {
               ClientState.clearPath(client, (byte)75);
               client.hasPath = false;
            }

            client.idleTicks = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ms.cq(" + ')');
      }
   }

   /**
    * Drops tileIds like releaseTiles.
    */
   void clearTileArray() {
      this.tileIds = null;
   }

   /**
    * Returns false when the archive has no data for the group and file; otherwise hands the bytes
    * to Util.processBytes and returns true.
    */
   static boolean loadArchive(Archive archive, int group, int file, byte b) {
      try {
         byte[] data = archive.readEntry(group, file, 584982574);
         if(null == data) {
            return false;
         } else {
            Util.processBytes(data, 2110264634);
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ms.ar(" + ')');
      }
   }
}
