/*
 * Loads a skeletal animation whose index entry names a data file, decodes its curves on a shared
 * static thread pool, and samples them to build per-bone transforms. loadData fills flat key
 * arrays that evaluate and evaluateSegment read, caching cubic coefficients for the segment each
 * curve's cursor sits in. readTracks and readInto instead build grids of CurveTable objects and
 * hand slices of the decoded entries to worker tasks. The arrays fill after construction, so
 * callers poll a completion check before sampling. The apply and render methods compose rotation,
 * then scale, then write translation, using the actor's per-version defaults where no curve
 * exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AnimMaya extends AnimBase {
   /**
    * Two entries per curve: the first key index and the exclusive end index into keyTimes and
    * keyValues. A curve whose two entries are equal has no keys.
    */
   public int[] vertexRanges;
   public static final int DEFAULT_SIZE = 80;
   /**
    * Nine entries per bone: curve references for rotation (0-2), translation (3-5) and scale (6-8)
    * on X, Y and Z. Each holds the curve index plus one, so 0 means the component keeps the
    * actor's default.
    */
   public int[] boneTriples;
   /**
    * Shared by every instance and created lazily by create, createAlt or getOrLoad. The
    * constructor submits to it, so one of those must run first.
    */
   static ThreadPoolExecutor executor;
   int fileId;
   /**
    * Worker count. The expression -1323278145 * threadCount also sets the pool's maximum size and
    * the number of slices made in readTracks and readInto.
    */
   static int threadCount;
   /**
    * One entry per element of animData, for curves whose target is not 1. Like boneTriples, it
    * stores the curve index plus one.
    */
   public int[] defaultIndex;
   /**
    * Grid filled by readTracks and readInto for SHAPE_ONE entries, indexed by key and then by
    * component. The apply methods read components 0-2 as rotation, 3-5 as translation and 6-8 as
    * scale.
    */
   CurveTable[][] tracks;
   public static ObjectCache cache;
   /**
    * Five floats per key: value, incoming tangent x and y, outgoing tangent x and y. evaluate also
    * reaches the next key's incoming tangent x as key * 5 + 6.
    */
   public float[] keyValues;
   /**
    * Six floats per Bezier curve, starting at coeffIndex. Slots 0-3 hold the value cubic from the
    * constant term up, slot 4 holds the segment end time, and slot 5 is set to 1 when the time
    * mapping is linear.
    */
   public float[] bezierCoeffs;
   /**
    * Grid for entries of every shape other than SHAPE_ONE, indexed like tracks.
    */
   public CurveTable[][] secondaryTracks;
   /**
    * Receives roots from solveCubic. It is static, so every instance's evaluate writes into the
    * same array, as it does with solveScratch.
    */
   public static final float[] scratchFloats = new float[5];
   int version;
   boolean hasEvents;
   /**
    * Futures of the RangeWorkTask slices. The constructor sets it, and only the completion checks
    * clear it to null. They clear loadFuture first, so a null here implies loadFuture is null too.
    */
   List pendingTasks;
   /**
    * Two entries per curve: the mode used before the first key and the mode used after the last. 0
    * holds the end value, 1 extends linearly along the end tangent, 2 repeats the curve, 3 repeats
    * it shifted by the value change per loop, and 4 repeats it mirrored on alternate loops.
    */
   public byte[] interpTypes;
   public TileGroup animData;
   public static final float[] solveScratch = new float[4];
   /**
    * Margin used when evaluate pulls Bezier control times back inside the allowed region.
    */
   public static final float EPSILON;
   /**
    * Future of the loadData task submitted by the constructor. It becomes null once a completion
    * check has seen it finish.
    */
   Future loadFuture;
   /**
    * Time of each key. updateCursor's binary search treats each curve's range as sorted ascending.
    */
   public short[] keyTimes;
   /**
    * Per-curve index of the key that starts the segment evaluate last used, -1 before the first
    * lookup. evaluate rebuilds a curve's coefficients only when updateCursor moves this value.
    */
   public int[] cursor;
   /**
    * Base offset of each curve's six floats in bezierCoeffs, or -1 for curves evaluated as Hermite
    * polynomials.
    */
   public int[] coeffIndex;
   /**
    * Five floats per curve for its current segment. For Bezier curves, 0-3 hold the time
    * polynomial with the constant first, and 4 holds the start time. For other curves, 0-3 hold
    * the Hermite cubic from the cubic term down to the constant, and 4 holds the start time.
    */
   public float[] tangentCoeffs;
   static int counter;

   /**
    * Decodes the track format. Each entry names a shape, a key and a component, decodes into its
    * own CurveTable, and lands in tracks (SHAPE_ONE) or secondaryTracks. The entry array is then
    * cut into contiguous slices, each submitted as a RangeWorkTask whose Future joins
    * pendingTasks, so pendingTasks must still be non-null when this runs.
    */
   void readTracks(Buffer2 buffer, int format, int guard) {
      try {
         // The two leading shorts are read only to advance the buffer.
         buffer.readUnsignedShort(1032280401);
         buffer.readUnsignedShort(1895659501);
         this.version = Buffer2.readSmartInt(buffer, (byte)-66) * 1806707627;
         int trackCount = buffer.readUnsignedShort(1940020458);
         // Row counts come from animData, so the grids can be sized before any entry is read. Each
         // row is allocated on first use with the shape's dimension.
         this.tracks = new CurveTable[TileGroup.getExtraOf(this.animData, (byte)-90).getSlotCount(1768035152)][];
         this.secondaryTracks = new CurveTable[this.animData.getSecondarySlotCount(-1950750840)][];
         TrackEntry[] entries = new TrackEntry[trackCount];
         for (int i = 0; i < trackCount; i++) {
            if (guard <= -358456440) {
               throw new IllegalStateException();
            }
            int typeId = Buffer2.readSmartInt(buffer, (byte)56);
            // When find returns null for a type id, the entry falls back to SHAPE_NONE, so it is
            // still decoded and placed in secondaryTracks.
            LocShape shape = Enums.find(new LocShape[]{LocShape.SHAPE_NONE, LocShape.SHAPE_ONE, LocShape.SHAPE_TWO, LocShape.SHAPE_THREE, LocShape.SHAPE_FOUR, LocShape.SHAPE_FIVE}, typeId, 1328971916);
            if (shape == null) {
               if (guard <= -358456440) {
                  throw new IllegalStateException();
               }
               shape = LocShape.SHAPE_NONE;
            }
            // key selects the grid row, so it must be below the row count taken from animData for
            // that grid.
            int key = buffer.readSmartSignedBig((byte)80);
            TrackFlags flags = StatusCode.fromCode(Buffer2.readSmartInt(buffer, (byte)-14), 1436740566);
            CurveTable anim = new CurveTable();
            // The CurveTable consumes its own bytes, so the next entry's fields start where decode
            // leaves the buffer.
            anim.decode(buffer, format, 1421482125);
            entries[i] = new TrackEntry(this, anim, shape, flags, key);
            int dim = shape.getColour(1704790859);
            CurveTable[][] arrayRef;
            if (LocShape.SHAPE_ONE == shape) {
               if (guard <= -358456440) {
                  throw new IllegalStateException();
               }
               arrayRef = this.tracks;
            } else {
               arrayRef = this.secondaryTracks;
            }
            // The first entry for a key sizes the row by that entry's dimension. Later entries for
            // the same key reuse that row.
            if (null == arrayRef[key]) {
               if (guard <= -358456440) {
                  throw new IllegalStateException();
               }
               arrayRef[key] = new CurveTable[dim];
            }
            // A component at or beyond the row's dimension is kept only in its TrackEntry, not in
            // the grid.
            if (flags.component < dim) {
               arrayRef[key][flags.component] = anim;
            }
            if (LocShape.SHAPE_FOUR == shape) {
               if (guard <= -358456440) {
                  throw new IllegalStateException();
               }
               this.hasEvents = true;
            }
         }
         // Split the entries evenly over the worker threads
         int chunkCount = trackCount / (-1323278145 * threadCount);
         int remainder = trackCount % (-1323278145 * threadCount);
         int start = 0;
         for (int j = 0; j < -1323278145 * threadCount; j++) {
            if (guard <= -358456440) {
               return;
            }
            int from = start;
            start += chunkCount;
            if (remainder > 0) {
               if (guard <= -358456440) {
                  throw new IllegalStateException();
               }
               start += 1;
               remainder -= 1;
            }
            // When entries run out before workers do, the loop stops instead of submitting empty
            // work. Example: 2 entries over 4 workers give [0,1), [1,2), and then an empty slice
            // ends the loop.
            if (start == from) {
               break;
            }
            // Every slice shares the same entries array; each task gets the range [from, start).
            this.pendingTasks.add(executor.submit(new RangeWorkTask(this, from, start, entries)));
         }
      } catch (RuntimeException e) {
         // Runtime failures are rethrown wrapped, with a fixed tag naming this method.
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.az(").append(')').toString());
      }
   }

   /**
    * Returns null when ColorDef.checkArchive rejects the id or the constructor throws. Only the
    * synchronous part of loading can fail here; errors inside loadData occur on a worker and
    * surface only through loadFuture.
    */
   public static AnimMaya create(Archive indexArchive, Archive dataArchive, int id) {
      if (!ColorDef.checkArchive(indexArchive, dataArchive, id, 905749184)) {
         return null;
      }
      // With a core size of 0 and a bounded queue, the pool runs one worker while the queue
      // accepts tasks. It adds threads up to the maximum only once the queue is full, and idle
      // workers end at once because of the zero keep-alive. Tasks refused when both are full go to
      // AnimLoadThreadFactory.
      if (executor == null) {
         threadCount = Runtime.getRuntime().availableProcessors() * -958197953;
         executor = new ThreadPoolExecutor(0, -1323278145 * threadCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(threadCount * 816171676 + 100), new AnimLoadThreadFactory());
      }
      try {
         return new AnimMaya(indexArchive, dataArchive, id);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Returns the stored version multiplied by 1323923203, the same expression every apply method
    * passes to the actor when fetching defaults.
    */
   public int getVersion(int check) {
      try {
         int result = 1323923203 * this.version;
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ae(").append(')').toString());
      }
   }

   /**
    * Curve references in boneTriples and defaultIndex are stored plus one, so the index is shifted
    * back before evaluating.
    */
   public float valueAt(int curve, float time) {
      return evaluate(curve - 1, time);
   }

   /**
    * Samples a curve outside its key range, using the mode in interpTypes for that side. It
    * handles the time before the first key when before is true, otherwise the time after the last
    * key. Repeating modes fold time back into the range and call evaluate. Mode 1 extrapolates
    * from the end key's tangent without calling evaluate. A curve with no keys returns 0.
    */
   public float evaluateSegment(int curve, float time, boolean before) {
      byte startMode = this.interpTypes[curve * 2];
      byte endMode = this.interpTypes[curve * 2 + 1];
      int first = this.vertexRanges[curve * 2];
      int end = this.vertexRanges[curve * 2 + 1];
      float value = 0.0F;
      if (end - first != 0) {
         float startTime = this.keyTimes[first];
         float endTime = this.keyTimes[end - 1];
         float span = endTime - startTime;
         // A curve whose keys share one time cannot repeat, so it holds the first key's value.
         if (0.0F == span) {
            return this.keyValues[first * 5 + 0];
         }
         float cycles;
         // cycles counts spans away from the nearest end. Its truncation toward zero is whole, and
         // local is the distance into the current loop.
         if (time > endTime) {
            cycles = (time - endTime) / span;
         } else {
            cycles = (time - startTime) / span;
         }
         float whole = (int)cycles;
         float local = Math.abs(cycles - whole) * span;
         // loopCount is the loop number counted from 1. parity is 0.5 for odd loops and 0 for even
         // ones, and it decides the mirror direction in mode 4. Example: keys at 0 and 10 with
         // time -3 give cycles -0.3, whole 0, local 3, loopCount 1 and parity 0.5.
         float loopCount = Math.abs(whole + 1.0F);
         float half = loopCount / 2.0F;
         float parity = half - (int)half;
         if (before) {
            // Before the range, mode 4 on an odd loop reads forward from the start, so time -3
            // maps to 3 and the curve is mirrored. Even loops read back from the end.
            if (startMode == 4) {
               if (0.0F != parity) {
                  local += startTime;
               } else {
                  local = endTime - local;
               }
            } else if (startMode != 2 && startMode != 3) {
               // Mode 1 draws a line through the first key with slope tanY/tanX, taken from its
               // incoming tangent. A zero tanX gives a flat hold.
               if (startMode == 1) {
                  float delta = startTime - time;
                  float tanX = this.keyValues[first * 5 + 1];
                  float tanY = this.keyValues[first * 5 + 2];
                  value = this.keyValues[first * 5 + 0];
                  if (0.0F != tanX) {
                     value -= tanY * delta / tanX;
                  }
                  return value;
               }
            } else {
               // Modes 2 and 3 count back from the end, so time -3 with keys at 0 and 10 reads the
               // curve at 7.
               local = endTime - local;
            }
         } else if (endMode == 4) {
            if (parity != 0.0F) {
               local = endTime - local;
            } else {
               local += startTime;
            }
         } else if (endMode != 2 && endMode != 3) {
            // Mode 1 after the range extends from the last key along its outgoing tangent.
            if (endMode == 1) {
               float delta = time - endTime;
               float tanX = this.keyValues[(end - 1) * 5 + 3];
               float tanY = this.keyValues[(end - 1) * 5 + 4];
               value = this.keyValues[(end - 1) * 5 + 0];
               if (0.0F != tanX) {
                  value += tanY * delta / tanX;
               }
               return value;
            }
         } else {
            local += startTime;
         }
         value = evaluate(curve, local);
         // Mode 3 shifts the repeated value by the total change per loop times the loop count.
         // With first value 2, last value 5 and time 13, the read at 3 gets +3; before the range
         // the shift is subtracted.
         if (before && startMode == 3) {
            value -= loopCount * (this.keyValues[(end - 1) * 5 + 0] - this.keyValues[first * 5 + 0]);
         } else if (!before && endMode == 3) {
            value += (this.keyValues[(end - 1) * 5 + 0] - this.keyValues[first * 5 + 0]) * loopCount;
         }
         return value;
      } else {
         return value;
      }
   }

   /**
    * Reports hasEvents, which decoding sets when an event-type entry or curve is read. It reads
    * false until that decoding has run.
    */
   public boolean hasEventsFlag(byte check) {
      try {
         boolean result = this.hasEvents;
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ah(").append(')').toString());
      }
   }

   /**
    * Returns the cached instance for id, or builds one from archives 22 (index) and 1 (data) and
    * caches it. Synchronized on the class, so concurrent getOrLoad calls cannot both miss the
    * cache for the same id. Returns null when the index file or its data file is absent. Unlike
    * create, it lets constructor exceptions propagate.
    */
   public static synchronized AnimMaya getOrLoad(int id) {
      AnimMaya anim = (AnimMaya) cache.get(id);
      if (anim != null) {
         return anim;
      } else {
         Archive indexArchive = client.archives[22];
         Archive dataArchive = client.archives[1];
         // The index file is addressed with the id's upper 16 bits as the group and its lower 16
         // bits as the file. Bytes 1 and 2 of that file hold the data file's id big-endian, so
         // 0x01, 0x2C give 300.
         byte[] header = indexArchive.fetchFile(id >> 16 & 65535, id & 65535);
         boolean present;
         if (header == null) {
            present = false;
         } else {
            int dataId = (header[1] & 255) << 8 | header[2] & 255;
            present = dataArchive.fetchFile(dataId, 0) != null;
         }
         if (!present) {
            return null;
         } else {
            // The pool is also created here because the constructor submits to it.
            if (executor == null) {
               threadCount = -958197953 * Runtime.getRuntime().availableProcessors();
               executor = new ThreadPoolExecutor(0, threadCount * -1323278145, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(threadCount * -1323278145 * 100 + 100), new AnimLoadThreadFactory());
            }
            anim = new AnimMaya(client.archives[22], client.archives[1], id);
            // The entry is cached while loadData may still be running, so callers that take it
            // from the cache must still poll a completion check before sampling.
            cache.put(anim, id);
            return anim;
         }
      }
   }

   /**
    * Rotation step of the track format. Each axis angle comes from its CurveTable in components
    * 0-2 of tracks[slot] when present, otherwise from the actor's defaults for this version. Axis
    * matrices are multiplied into a pooled matrix in Z, X, Y order, converted to a Bone and
    * multiplied into bone. Every pooled object taken here is recycled before returning.
    */
   void applyRoot(Bone bone, int slot, ModelBuilder actor, int time, int guard) {
      try {
         float[] defaults = actor.fetchMatrix(this.version * 1323923203, -93679380);
         float rotX = defaults[0];
         float rotY = defaults[1];
         float rotZ = defaults[2];
         // A slot with no row keeps all three default angles.
         if (null != this.tracks[slot]) {
            if (guard == -691370452) {
               throw new IllegalStateException();
            }
            CurveTable curveX = this.tracks[slot][0];
            CurveTable curveY = this.tracks[slot][1];
            CurveTable curveZ = this.tracks[slot][2];
            if (curveX != null) {
               if (guard == -691370452) {
                  throw new IllegalStateException();
               }
               rotX = CurveTable.sampleOf(curveX, time, 1037730495);
            }
            if (curveY != null) {
               if (guard == -691370452) {
                  throw new IllegalStateException();
               }
               rotY = CurveTable.sampleOf(curveY, time, 1037730495);
            }
            if (curveZ != null) {
               if (guard == -691370452) {
                  throw new IllegalStateException();
               }
               rotZ = CurveTable.sampleOf(curveZ, time, 1037730495);
            }
         }
         Matrix3 rotationX = MatrixPool.obtain((byte)124);
         rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, rotX, -2056415975);
         Matrix3 rotationY = MatrixPool.obtain((byte)126);
         rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, rotY, -2086072701);
         Matrix3 rotationZ = MatrixPool.obtain((byte)29);
         rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, rotZ, -1573034062);
         Matrix3 combined = MatrixPool.obtain((byte)78);
         // The multiply order sets the rotation order. Changing it changes the pose of any bone
         // rotated on more than one axis.
         Matrix3.mul(combined, rotationZ, -966950628);
         Matrix3.mul(combined, rotationX, -966950628);
         Matrix3.mul(combined, rotationY, -966950628);
         Bone rotation = MatrixFactory.create((byte)-33);
         rotation.setFromQuaternionChecked(combined, (byte)3);
         bone.multiply(rotation, -1690079226);
         rotationX.recycle(982835687);
         rotationY.recycle(982835687);
         rotationZ.recycle(982835687);
         combined.recycle(982835687);
         Bone.recyclePooled(rotation, 1365861658);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ay(").append(')').toString());
      }
   }

   /**
    * Static form of apply: builds a fresh bone from rotation, scale and translation for slot at
    * time, hands it to the actor's base pose, then recycles it.
    */
   public static void applyTransforms(AnimMaya anim, int time, ModelBuilder actor, int slot, int check) {
      if (anim == null) {
         anim.applyAll(time, actor, time, time);
      }
      Bone bone = MatrixFactory.create((byte)36);
      anim.applyRoot(bone, slot, actor, time, -1717997800);
      applyScale(anim, bone, slot, actor, time, (byte)63);
      // Translation runs after both multiplies and overwrites m12-m14, so the sampled offsets end
      // up in the bone exactly as read.
      anim.applyTranslation(bone, slot, actor, time, (byte)-116);
      actor.applyBasePose(bone, 1375559785);
      Bone.recyclePooled(bone, -1445350389);
   }

   /**
    * Same rotation step as applyRoot, as a static method without the guard checks or error
    * wrapping.
    */
   public static void applyPose(AnimMaya anim, Bone bone, int slot, ModelBuilder actor, int time) {
      float[] defaults = actor.fetchMatrix(anim.version * 1323923203, 1355936172);
      float rotX = defaults[0];
      float rotY = defaults[1];
      float rotZ = defaults[2];
      if (null != anim.tracks[slot]) {
         CurveTable curveX = anim.tracks[slot][0];
         CurveTable curveY = anim.tracks[slot][1];
         CurveTable curveZ = anim.tracks[slot][2];
         if (curveX != null) {
            rotX = CurveTable.sampleOf(curveX, time, 1037730495);
         }
         if (curveY != null) {
            rotY = CurveTable.sampleOf(curveY, time, 1037730495);
         }
         if (curveZ != null) {
            rotZ = CurveTable.sampleOf(curveZ, time, 1037730495);
         }
      }
      Matrix3 rotationX = MatrixPool.obtain((byte)104);
      rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, rotX, -1635346275);
      Matrix3 rotationY = MatrixPool.obtain((byte)105);
      rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, rotY, -2042635028);
      Matrix3 rotationZ = MatrixPool.obtain((byte)37);
      rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, rotZ, -1446464809);
      Matrix3 combined = MatrixPool.obtain((byte)82);
      Matrix3.mul(combined, rotationZ, -966950628);
      Matrix3.mul(combined, rotationX, -966950628);
      Matrix3.mul(combined, rotationY, -966950628);
      Bone rotation = MatrixFactory.create((byte)-46);
      rotation.setFromQuaternionChecked(combined, (byte)3);
      bone.multiply(rotation, -1169659103);
      rotationX.recycle(982835687);
      rotationY.recycle(982835687);
      rotationZ.recycle(982835687);
      combined.recycle(982835687);
      Bone.recyclePooled(rotation, -1611847112);
   }

   /**
    * Reads the index file's header synchronously: one skipped byte, then the data file id. It then
    * loads the data file into animData and queues two tasks: loadData, continuing on the same
    * buffer, and an update of animData.extra. Only the first task is tracked, through loadFuture.
    * The executor must already exist.
    */
   AnimMaya(Archive indexArchive, Archive dataArchive, int id) {
      this.fileId = id * 353943545;
      // The index file is located by the upper and lower 16 bits of the stored id, the same split
      // getOrLoad uses.
      Buffer2 buffer = new Buffer2(indexArchive.loadData(this.fileId * 1575998025 >> 16 & 65535, this.fileId * 1575998025 & 65535));
      buffer.readUnsignedByte();
      int dataId = buffer.readVarInt();
      byte[] data = dataArchive.fetchFile(dataId, 0);
      this.animData = new TileGroup(dataId, data);
      // The buffer reaches the worker after the header reads, so loadData starts at the byte
      // following the data file id.
      this.loadFuture = executor.submit(() -> {
         this.loadData(buffer);
      });
      executor.submit(() -> {
         this.animData.extra.updateAll();
      });
      // The list stays empty until readTracks or readInto adds slices; loadData never touches it.
      this.pendingTasks = new ArrayList();
   }

   /**
    * Composes rotation, scale and translation for slot at time into a pooled bone, passes it to
    * actor.applyBasePose, and recycles it. It reads tracks, so readTracks or readInto must have
    * run.
    */
   public void apply(int time, ModelBuilder actor, int slot, int check) {
      Bone bone = MatrixFactory.create((byte)51);
      this.applyRoot(bone, slot, actor, time, -1032231411);
      applyScale(this, bone, slot, actor, time, (byte)91);
      this.applyTranslation(bone, slot, actor, time, (byte)-19);
      actor.applyBasePose(bone, 1790887846);
      Bone.recyclePooled(bone, -1403722540);
   }

   /**
    * Scale step of the track format. Components 6-8 of tracks[slot] give the X, Y and Z scale,
    * otherwise the actor's bind offsets for this version are used. The result is built as a scale
    * Bone and multiplied into bone.
    */
   public static void applyScale(AnimMaya anim, Bone bone, int slot, ModelBuilder actor, int time, byte guard) {
      if (anim == null) {
         anim.applyBaseAltTwo(bone, slot, actor, slot, guard);
         return;
      }
      try {
         float[] defaults = actor.fetchBindOffset(1323923203 * anim.version, -1707389238);
         float scaleX = defaults[0];
         float scaleY = defaults[1];
         float scaleZ = defaults[2];
         if (anim.tracks[slot] != null) {
            if (guard == 0) {
               throw new IllegalStateException();
            }
            CurveTable curveX = anim.tracks[slot][6];
            CurveTable curveY = anim.tracks[slot][7];
            CurveTable curveZ = anim.tracks[slot][8];
            if (curveX != null) {
               if (guard == 0) {
                  throw new IllegalStateException();
               }
               scaleX = CurveTable.sampleOf(curveX, time, 1037730495);
            }
            if (null != curveY) {
               scaleY = CurveTable.sampleOf(curveY, time, 1037730495);
            }
            if (null != curveZ) {
               if (guard == 0) {
                  throw new IllegalStateException();
               }
               scaleZ = CurveTable.sampleOf(curveZ, time, 1037730495);
            }
         }
         Bone scale = MatrixFactory.create((byte)10);
         scale.setScale(scaleX, scaleY, scaleZ, 1700966132);
         bone.multiply(scale, -789459167);
         Bone.recyclePooled(scale, 825263936);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ar(").append(')').toString());
      }
   }

   /**
    * Same as create: presence check, lazy pool creation, and null on a constructor exception.
    */
   public static AnimMaya createAlt(Archive indexArchive, Archive dataArchive, int id) {
      if (!ColorDef.checkArchive(indexArchive, dataArchive, id, 1391950593)) {
         return null;
      }
      if (executor == null) {
         threadCount = Runtime.getRuntime().availableProcessors() * -958197953;
         executor = new ThreadPoolExecutor(0, -1323278145 * threadCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(threadCount * 816171676 + 100), new AnimLoadThreadFactory());
      }
      try {
         return new AnimMaya(indexArchive, dataArchive, id);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Static copy of readTracks' decoding without the guard checks. It fills the grids of anim and
    * submits the same slices into anim.pendingTasks.
    */
   public static void readInto(AnimMaya anim, Buffer2 buffer, int format) {
      if (anim == null) {
         anim.isLoaded();
      }
      buffer.readUnsignedShort(1320964351);
      buffer.readUnsignedShort(2005425595);
      anim.version = Buffer2.readSmartInt(buffer, (byte)33) * 1806707627;
      int trackCount = buffer.readUnsignedShort(1677986768);
      anim.tracks = new CurveTable[TileGroup.getExtraOf(anim.animData, (byte)7).getSlotCount(1514443757)][];
      anim.secondaryTracks = new CurveTable[anim.animData.getSecondarySlotCount(383214187)][];
      TrackEntry[] entries = new TrackEntry[trackCount];
      for (int i = 0; i < trackCount; i++) {
         int typeId = Buffer2.readSmartInt(buffer, (byte)-28);
         LocShape shape = Enums.find(new LocShape[]{LocShape.SHAPE_NONE, LocShape.SHAPE_ONE, LocShape.SHAPE_TWO, LocShape.SHAPE_THREE, LocShape.SHAPE_FOUR, LocShape.SHAPE_FIVE}, typeId, 88468100);
         if (shape == null) {
            shape = LocShape.SHAPE_NONE;
         }
         int key = buffer.readSmartSignedBig((byte)68);
         TrackFlags flags = StatusCode.fromCode(Buffer2.readSmartInt(buffer, (byte)-41), 1762870718);
         CurveTable curve = new CurveTable();
         curve.decode(buffer, format, 1886548136);
         entries[i] = new TrackEntry(anim, curve, shape, flags, key);
         int dim = shape.getColour(2108888139);
         CurveTable[][] arrayRef;
         if (LocShape.SHAPE_ONE == shape) {
            arrayRef = anim.tracks;
         } else {
            arrayRef = anim.secondaryTracks;
         }
         // As in readTracks, the first entry for a key sets the row length.
         if (null == arrayRef[key]) {
            arrayRef[key] = new CurveTable[dim];
         }
         if (flags.component < dim) {
            arrayRef[key][flags.component] = curve;
         }
         if (LocShape.SHAPE_FOUR == shape) {
            anim.hasEvents = true;
         }
      }
      // Split the entries evenly over the worker threads
      int chunkCount = trackCount / (-1323278145 * threadCount);
      // Example: 7 entries over 3 workers give chunkCount 2 and remainder 1, so the slices are
      // [0,3), [3,5) and [5,7).
      int remainder = trackCount % (-1323278145 * threadCount);
      int start = 0;
      for (int j = 0; j < -1323278145 * threadCount; j++) {
         int from = start;
         start += chunkCount;
         if (remainder > 0) {
            start += 1;
            remainder -= 1;
         }
         // An empty slice means every entry is already assigned, so the method returns.
         if (start == from) {
            return;
         }
         anim.pendingTasks.add(executor.submit(new RangeWorkTask(anim, from, start, entries)));
      }
   }

   /**
    * Rotation step of the loadData format. Slots 0-2 of boneTriples pick the curves, which are
    * sampled at a fractional time through valueAt; otherwise the actor's defaults are used. One
    * axis matrix is reused for Z, then X, then Y, each multiplied into the combined matrix. The
    * result becomes a Bone that is multiplied into bone.
    */
   public void applyRotation(Bone bone, int slot, ModelBuilder actor, float time) {
      float[] defaults = actor.matrixAt(this.version * 1323923203);
      float rotX = defaults[0];
      float rotY = defaults[1];
      float rotZ = defaults[2];
      int curveX = this.boneTriples[slot * 9 + 0];
      int curveY = this.boneTriples[slot * 9 + 1];
      int curveZ = this.boneTriples[slot * 9 + 2];
      // A reference of 0 means that axis has no curve, so the default stays.
      if (curveX != 0) {
         rotX = this.valueAt(curveX, time);
      }
      if (curveY != 0) {
         rotY = this.valueAt(curveY, time);
      }
      if (curveZ != 0) {
         rotZ = this.valueAt(curveZ, time);
      }
      Matrix3 combined = Matrix3.obtain();
      Matrix3 axis = Matrix3.obtain();
      // axis is overwritten after each multiply, so the three rotations must be applied one at a
      // time in this order.
      axis.setAxisAngleSimple(0.0F, 0.0F, 1.0F, rotZ);
      Buffer2.multiplyMatrices(combined, axis);
      axis.setAxisAngleSimple(1.0F, 0.0F, 0.0F, rotX);
      Buffer2.multiplyMatrices(combined, axis);
      axis.setAxisAngleSimple(0.0F, 1.0F, 0.0F, rotY);
      Buffer2.multiplyMatrices(combined, axis);
      Bone rotation = Bone.obtainPooled();
      rotation.setFromQuaternionDefault(combined);
      bone.multiplyBy(rotation);
      rotation.recycleSelf();
      combined.release();
      axis.release();
   }

   /**
    * Polls loading without blocking and returns false while loadFuture or any slice in
    * pendingTasks is still running. Finished slices are removed as they are seen. Once all are
    * done, both fields become null, so later calls return true at once.
    */
   public boolean isComplete() {
      if (this.loadFuture == null && null == this.pendingTasks) {
         return true;
      } else {
         if (null != this.loadFuture) {
            if (!this.loadFuture.isDone()) {
               return false;
            }
            this.loadFuture = null;
         }
         boolean done = true;
         // Removing shifts later items down, so i steps back to check the item that moved into
         // this index.
         for (int i = 0; i < this.pendingTasks.size(); i++) {
            if (!((Future) this.pendingTasks.get(i)).isDone()) {
               done = false;
            } else {
               this.pendingTasks.remove(i);
               i--;
            }
         }
         if (!done) {
            return false;
         } else {
            this.pendingTasks = null;
            return true;
         }
      }
   }

   /**
    * True when the index file for id exists and the data file named by its bytes 1 and 2 exists
    * too. It is the same test getOrLoad performs, done through getFileData.
    */
   static boolean isArchivePresent(Archive indexArchive, Archive dataArchive, int id) {
      byte[] header = indexArchive.getFileData(id >> 16 & 65535, id & 65535, -953192485);
      if (null == header) {
         return false;
      } else {
         int dataId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] data = dataArchive.getFileData(dataId, 0, -1463284291);
         return null != data;
      }
   }

   /**
    * Translation from components 3-5 of tracks[slot], else the actor's default position. The
    * values are written straight into m12-m14 rather than multiplied in.
    */
   public static void applyOffset(AnimMaya anim, Bone bone, int slot, ModelBuilder actor, int time) {
      float[] defaults = actor.fetchPosition(anim.version * 1323923203, 1498573967);
      float posX = defaults[0];
      float posY = defaults[1];
      float posZ = defaults[2];
      if (anim.tracks[slot] != null) {
         CurveTable curveX = anim.tracks[slot][3];
         CurveTable curveY = anim.tracks[slot][4];
         CurveTable curveZ = anim.tracks[slot][5];
         if (curveX != null) {
            posX = CurveTable.sampleOf(curveX, time, 1037730495);
         }
         if (null != curveY) {
            posY = CurveTable.sampleOf(curveY, time, 1037730495);
         }
         if (curveZ != null) {
            posZ = CurveTable.sampleOf(curveZ, time, 1037730495);
         }
      }
      bone.m12 = posX;
      bone.m13 = posY;
      bone.m14 = posZ;
   }

   /**
    * Checks loadFuture only. When it is done, both loadFuture and pendingTasks are cleared, and
    * the slice list is dropped without inspecting its futures.
    */
   public static boolean isCompleteFor(AnimMaya anim, int check) {
      if (anim == null) {
         return anim.isCompleteInt(check);
      } else {
         Future future = anim.loadFuture;
         if (future == null) {
            return true;
         } else {
            if (future.isDone()) {
               anim.loadFuture = null;
               anim.pendingTasks = null;
               return true;
            } else {
               return false;
            }
         }
      }
   }

   /**
    * Maps a curve's component code to an index within its target's stride. Codes 1-9 map to 0-8
    * (the nine boneTriples slots), 10-15 map to 0-5, and 16 maps to 0. Anything else, including 0,
    * maps to -1, so loadData skips it. Example: 7 gives 6, the X scale slot.
    */
   public static int mapIndex(int type) {
      if (type >= 0 && type <= 9) {
         return type - 1;
      } else if (type >= 10 && type <= 15) {
         return type - 10;
      } else {
         return type == 16 ? 0 : -1;
      }
   }

   /**
    * Same check as isCompleteFor on this instance.
    */
   public boolean isLoaded() {
      return isCompleteFor(this, -2079036724);
   }

   /**
    * Runs on a worker in two passes. The first pass reads each curve's header, records where its
    * keys start, assigns its key range and Bezier slot, and links it into boneTriples or
    * defaultIndex. Once the totals are known, the second pass seeks back to each recorded offset
    * and reads the keys. Exceptions are logged with the file id and rethrown into loadFuture.
    */
   public void loadData(Buffer2 buffer) {
      try {
         // The two leading varints are skipped.
         buffer.readVarInt();
         buffer.readVarInt();
         this.version = buffer.readUnsignedByte() * 1806707627;
         // Sized from animData, which the constructor builds before submitting this task.
         this.boneTriples = new int[this.animData.extra.getCount() * 9];
         this.defaultIndex = new int[-1233104955 * this.animData.count * 1];
         int curveCount = buffer.readVarInt();
         int[] keyOffsets = new int[curveCount];
         this.vertexRanges = new int[curveCount * 2];
         this.cursor = new int[curveCount];
         // -1 forces updateCursor to search and report a move on each curve's first evaluate, so
         // coefficients are built before first use.
         Arrays.fill(this.cursor, -1);
         this.coeffIndex = new int[curveCount];
         this.tangentCoeffs = new float[curveCount * 5];
         this.interpTypes = new byte[curveCount * 2];
         int keyTotal = 0;
         int bezierCount = 0;
         for (int curve = 0; curve < curveCount; curve++) {
            int target = buffer.readUnsignedByte();
            int boneIndex = buffer.readSmartUnsignedFour();
            int component = buffer.readUnsignedByte();
            int keyCount = buffer.readVarInt();
            buffer.readUnsignedByte();
            this.interpTypes[curve * 2] = buffer.readSignedByte();
            this.interpTypes[curve * 2 + 1] = buffer.readSignedByte();
            boolean bezier = buffer.readUnsignedByte() != 0;
            // Bezier curves get consecutive six-float blocks: the first gets 0 and the second 6.
            // Other curves get -1 and use Hermite coefficients.
            this.coeffIndex[curve] = bezier ? 6 * bezierCount++ : -1;
            keyOffsets[curve] = buffer.getPosition();
            // Ranges are contiguous: with key counts 3 and 2, the curves get [0,3) and [3,5).
            this.vertexRanges[curve * 2] = keyTotal;
            this.vertexRanges[curve * 2 + 1] = keyTotal + keyCount;
            keyTotal += keyCount;
            // Skip the key data for now; it is read in the second pass
            buffer.setPosition(buffer.getPosition() + 22 * keyCount);
            int[] targetSlots;
            int stride;
            // Target 1 curves are per bone with nine slots. All other targets index defaultIndex
            // with one slot.
            if (target == 1) {
               targetSlots = this.boneTriples;
               stride = 9;
            } else {
               targetSlots = this.defaultIndex;
               stride = 1;
            }
            int slotIndex = mapIndex(component);
            // Storing curve + 1 leaves 0 free to mean no curve. A component whose index falls
            // outside the stride is not linked.
            if (slotIndex >= 0 && slotIndex < stride) {
               targetSlots[boneIndex * stride + slotIndex] = curve + 1;
            }
            if (target == 4) {
               this.hasEvents = true;
            }
         }
         this.bezierCoeffs = new float[6 * bezierCount];
         this.keyTimes = new short[keyTotal];
         this.keyValues = new float[keyTotal * 5];
         for (int curve = 0; curve < curveCount; curve++) {
            // Seeks back to where this curve's keys were skipped in the first pass.
            buffer.setPosition(keyOffsets[curve]);
            int keyIndex = this.vertexRanges[curve * 2];
            int keyEnd = this.vertexRanges[curve * 2 + 1];
            for (; keyIndex < keyEnd; keyIndex++) {
               this.keyTimes[keyIndex] = (short)buffer.readSmartUnsigned();
               for (int j = 0; j < 5; j++) {
                  this.keyValues[keyIndex * 5 + j] = buffer.readFloatNoArg();
               }
            }
         }
      } catch (Exception e) {
         // The rethrow makes loadFuture complete exceptionally, so completion checks still see it
         // as done.
         client.logger.error("AnimMaya{}", Integer.valueOf(this.fileId * 1575998025), e);
         throw e;
      }
   }

   static boolean isArchivePresentB(Archive indexArchive, Archive dataArchive, int id) {
      byte[] header = indexArchive.getFileData(id >> 16 & 0x5713da43, id & 65535, -794431578);
      if (null == header) {
         return false;
      } else {
         int dataId = (header[1] & 0x1fffa20) << 8 | header[2] & 255;
         byte[] data = dataArchive.getFileData(dataId, 0, -2049613974);
         return null != data;
      }
   }

   /**
    * Sampling path for the loadData format. It adds Timing.frameTime to the integer frame to get a
    * fractional time, then applies rotation (applyRotation), scale (applyRotate2) and translation
    * (applyScaleRot) in that order. Finally it appends the bone to slot in definitions.
    */
   public void renderTo(SlotTable definitions, int frame, ModelBuilder actor, int slot, int check) {
      float time = (float)frame + (float)Timing.frameTime;
      Bone bone = Bone.obtainPooled();
      this.applyRotation(bone, slot, actor, time);
      this.applyRotate2(bone, slot, actor, time);
      this.applyScaleRot(bone, slot, actor, time);
      definitions.appendToSlot(bone, slot);
      bone.recycleSelf();
   }

   /**
    * Same presence test as isArchivePresent.
    */
   static boolean isArchivePresentC(Archive indexArchive, Archive dataArchive, int id) {
      byte[] header = indexArchive.getFileData(id >> 16 & 65535, id & 65535, -763835459);
      if (null == header) {
         return false;
      } else {
         int dataId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] data = dataArchive.getFileData(dataId, 0, -2049212336);
         return null != data;
      }
   }

   /**
    * Translation step used by apply and its copies. Components 3-5 of tracks[slot] are used when
    * present, else the actor's default position, and the result is written into m12-m14. Every
    * call in this class passes a negative guard, which the checks below require.
    */
   void applyTranslation(Bone bone, int slot, ModelBuilder actor, int time, byte guard) {
      try {
         float[] defaults = actor.fetchPosition(this.version * 1323923203, 1498573967);
         float posX = defaults[0];
         float posY = defaults[1];
         float posZ = defaults[2];
         if (this.tracks[slot] != null) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            CurveTable curveX = this.tracks[slot][3];
            CurveTable curveY = this.tracks[slot][4];
            CurveTable curveZ = this.tracks[slot][5];
            if (curveX != null) {
               if (guard >= 0) {
                  return;
               }
               posX = CurveTable.sampleOf(curveX, time, 1037730495);
            }
            if (null != curveY) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }
               posY = CurveTable.sampleOf(curveY, time, 1037730495);
            }
            if (curveZ != null) {
               if (guard >= 0) {
                  return;
               }
               posZ = CurveTable.sampleOf(curveZ, time, 1037730495);
            }
         }
         bone.m12 = posX;
         bone.m13 = posY;
         bone.m14 = posZ;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.as(").append(')').toString());
      }
   }

   /**
    * Same polling as isComplete.
    */
   public boolean isCompleteAlt() {
      if (this.loadFuture == null && null == this.pendingTasks) {
         return true;
      } else {
         if (null != this.loadFuture) {
            if (!this.loadFuture.isDone()) {
               return false;
            }
            this.loadFuture = null;
         }
         boolean done = true;
         for (int i = 0; i < this.pendingTasks.size(); i++) {
            if (!((Future) this.pendingTasks.get(i)).isDone()) {
               done = false;
            } else {
               this.pendingTasks.remove(i);
               i--;
            }
         }
         if (!done) {
            return false;
         } else {
            this.pendingTasks = null;
            return true;
         }
      }
   }

   /**
    * Reports hasEvents, set while decoding.
    */
   public boolean hasEventTracks() {
      boolean result = this.hasEvents;
      return result;
   }

   /**
    * Passes the coefficients, range and inclusion flags to AnimLoadThreadFactory.solveRoots, which
    * writes roots into roots. evaluate fills the coefficients with the constant term first and
    * uses a single returned root.
    */
   public static int solveCubic(float[] coefficients, int degree, float min, boolean includeMin, float max, boolean includeMax, float[] roots) {
      int rootCount = AnimLoadThreadFactory.solveRoots(coefficients, degree, min, includeMin, max, includeMax, roots, -914467756);
      return rootCount;
   }

   /**
    * Reports hasEvents, set while decoding.
    */
   public boolean hasEventKeys() {
      boolean result = this.hasEvents;
      return result;
   }

   /**
    * Samples a curve at time. Outside the key range it holds the end value in mode 0 or defers to
    * evaluateSegment. Inside, it finds the segment via updateCursor and rebuilds the segment's
    * coefficients only when the cursor moved. It then evaluates either the Bezier pair, solving
    * time for the curve parameter, or the Hermite cubic. It writes to the shared static scratch
    * arrays.
    */
   public float evaluate(int curve, float time) {
      int first = this.vertexRanges[curve * 2];
      int end = this.vertexRanges[curve * 2 + 1];
      short firstTime = this.keyTimes[first];
      short lastTime = this.keyTimes[end - 1];
      if (time < firstTime) {
         if (this.interpTypes[curve * 2] == 0) {
            return this.keyValues[first * 5 + 0];
         } else {
            return this.evaluateSegment(curve, time, true);
         }
      } else if (time > lastTime) {
         if (this.interpTypes[curve * 2 + 1] == 0) {
            return this.keyValues[(end - 1) * 5 + 0];
         } else {
            return this.evaluateSegment(curve, time, false);
         }
      } else {
         // Key times are whole numbers, so truncating a non-negative time finds the same segment
         // as the exact time would.
         boolean moved = this.updateCursor(curve, (int)time, first, end);
         int key = this.cursor[curve];
         int coeffBase = this.coeffIndex[curve];
         if (end - first <= 0) {
            return 0.0F;
         }
         float outTanX = this.keyValues[key * 5 + 3];
         float outTanY = this.keyValues[key * 5 + 4];
         boolean constant = false;
         boolean stepped = false;
         // A zero outgoing tangent holds this key's value flat until the next key. Both components
         // at Float.MAX_VALUE mark a step. The last key also holds its value.
         if (0.0F == outTanX && 0.0F == outTanY) {
            constant = true;
         } else if (Float.MAX_VALUE == outTanX && Float.MAX_VALUE == outTanY) {
            stepped = true;
         } else if (key + 1 >= end) {
            constant = true;
         } else if (moved) {
            // The cursor entered a new segment: rebuild its coefficients
            float startTime = this.keyTimes[key];
            float startValue = this.keyValues[key * 5 + 0];
            // Control points sit a third of each tangent away from their key. An outgoing tangent
            // (4, 6) at a key at time 0 with value 1 puts the first control at (1.33, 3).
            float ctrl1Time = startTime + 0.33333334F * outTanX;
            float ctrl1Value = startValue + outTanY * 0.33333334F;
            float endTime = this.keyTimes[key + 1];
            float endValue = this.keyValues[(key + 1) * 5 + 0];
            // keyValues[key * 5 + 6] is the next key's incoming tangent x.
            float ctrl2Time = endTime - 0.33333334F * this.keyValues[key * 5 + 6];
            float ctrl2Value = endValue - this.keyValues[(key + 1) * 5 + 2] * 0.33333334F;
            if (coeffBase != -1) {
               float span = endTime - startTime;
               if (span != 0.0F) {
                  float offset1 = ctrl1Time - startTime;
                  float offset2 = ctrl2Time - startTime;
                  // u1 and u2 are the control times as fractions of the span; evenly spaced
                  // controls give 1/3 and 2/3.
                  float u1 = offset1 / span;
                  float u2 = offset2 / span;
                  // Evenly spaced control points make the time mapping linear
                  this.bezierCoeffs[coeffBase + 5] = u1 == 0.33333334F && u2 == 0.6666667F ? 1.0F : 0.0F;
                  float origU1 = u1;
                  float origU2 = u2;
                  // Control times that stray before the start or past the end are clamped into the
                  // segment.
                  if (u1 < 0.0F) {
                     u1 = 0.0F;
                  }
                  if (u2 > 1.0F) {
                     u2 = 1.0F;
                  }
                  if (u1 > 1.0F || u2 < -1.0F) {
                     float rest = 1.0F - u2;
                     if (rest < 0.0F) {
                        rest = 0.0F;
                     }
                     // The test expression equals rest² + (u1 - 2)rest + (u1 - 1)², with EPSILON
                     // as margin, where rest is the second control's distance from the end. When
                     // the expression is positive, rest is pulled to within EPSILON of that
                     // quadratic's nearer root.
                     if ((u1 > 1.0F || rest > 1.0F) && 1.0F + u1 * (u1 - 2.0F + rest) + (rest - 2.0F) * rest + EPSILON > 0.0F) {
                        // The roots are real only while the discriminant (u1 - 2)² - 4(u1 - 1)² is
                        // non-negative, that is for u1 up to 4/3. Beyond that, u1 and rest are set
                        // just under 4/3 and 1/3.
                        if (EPSILON + u1 < 1.3333334F) {
                           float linear = u1 - 2.0F;
                           float shifted = u1 - 1.0F;
                           float root = (float)Math.sqrt((double)(linear * linear - 4.0F * shifted * shifted));
                           float upper = 0.5F * (-linear + root);
                           if (rest + EPSILON > upper) {
                              rest = upper - EPSILON;
                           } else {
                              float lower = 0.5F * (-linear - root);
                              if (rest < lower + EPSILON) {
                                 rest = lower + EPSILON;
                              }
                           }
                        } else {
                           u1 = 1.3333334F - EPSILON;
                           rest = 0.33333334F - EPSILON;
                        }
                     }
                     u2 = 1.0F - rest;
                  }
                  // Control values are rescaled with their times so each key's tangent slope is
                  // kept: halving u1 halves ctrl1Value's offset from startValue.
                  if (u1 != origU1 && origU1 != 0.0F) {
                     ctrl1Value = startValue + (ctrl1Value - startValue) * u1 / origU1;
                  }
                  if (u2 != origU2 && origU2 != 0.0F && origU2 != 1.0F) {
                     ctrl2Value = endValue - (endValue - ctrl2Value) * (1.0F - u2) / (1.0F - origU2);
                  }
                  // The start time goes in tangentCoeffs and the end time in bezierCoeffs;
                  // evaluation below reads both to map time to progress.
                  this.tangentCoeffs[curve * 5 + 4] = startTime;
                  this.bezierCoeffs[coeffBase + 4] = endTime;
                  // Bernstein-to-power conversion with the time controls at 0, u1, u2 and 1: cubic
                  // = d0 - 2d1 + d2, quadratic = 3(d1 - d0), linear = 3d0, constant 0. For u1 =
                  // 1/3 and u2 = 2/3 this gives time = t.
                  float timeDelta0 = u1 - 0.0F;
                  float timeDelta1 = u2 - u1;
                  float timeDelta2 = 1.0F - u2;
                  float timeDiff = timeDelta1 - timeDelta0;
                  this.tangentCoeffs[curve * 5 + 3] = timeDelta2 - timeDelta1 - timeDiff;
                  this.tangentCoeffs[curve * 5 + 2] = timeDiff + timeDiff + timeDiff;
                  this.tangentCoeffs[curve * 5 + 1] = timeDelta0 + timeDelta0 + timeDelta0;
                  this.tangentCoeffs[curve * 5 + 0] = 0.0F;
                  // Same conversion for the values, with startValue as the constant term.
                  float valueDelta0 = ctrl1Value - startValue;
                  float valueDelta1 = ctrl2Value - ctrl1Value;
                  float valueDelta2 = endValue - ctrl2Value;
                  float valueDiff = valueDelta1 - valueDelta0;
                  this.bezierCoeffs[coeffBase + 3] = valueDelta2 - valueDelta1 - valueDiff;
                  this.bezierCoeffs[coeffBase + 2] = valueDiff + valueDiff + valueDiff;
                  this.bezierCoeffs[coeffBase + 1] = valueDelta0 + valueDelta0 + valueDelta0;
                  this.bezierCoeffs[coeffBase + 0] = startValue;
               }
            } else {
               // Cubic Hermite coefficients in time relative to the segment start
               this.tangentCoeffs[curve * 5 + 4] = startTime;
               float span = endTime - startTime;
               float rise = endValue - startValue;
               float ctrl1Span = ctrl1Time - startTime;
               float startSlope = 0.0F;
               float endSlope = 0.0F;
               // Slopes come from the control points, which reduces to outTanY / outTanX at the
               // start. A control at zero distance leaves the slope at 0.
               if (ctrl1Span != 0.0F) {
                  startSlope = (ctrl1Value - startValue) / ctrl1Span;
               }
               float ctrl2Span = endTime - ctrl2Time;
               if (ctrl2Span != 0.0F) {
                  endSlope = (endValue - ctrl2Value) / ctrl2Span;
               }
               float inverseSquare = 1.0F / (span * span);
               float startTangent = span * startSlope;
               float endTangent = span * endSlope;
               // Hermite form in local = time - startTime. With span h, rise r and end tangents
               // m0·h and m1·h, the cubic term is (m0h + m1h - 2r)/h³ and the quadratic term is
               // (3r - 2m0h - m1h)/h². Example: keys (0,0) and (10,10) with slopes 1 give 0 for
               // both, a straight line.
               this.tangentCoeffs[curve * 5 + 0] = inverseSquare * (startTangent + endTangent - rise - rise) / span;
               this.tangentCoeffs[curve * 5 + 1] = (rise + rise + rise - startTangent - startTangent - endTangent) * inverseSquare;
               this.tangentCoeffs[curve * 5 + 2] = startSlope;
               this.tangentCoeffs[curve * 5 + 3] = startValue;
            }
         }
         if (constant) {
            return this.keyValues[key * 5 + 0];
         } else if (stepped) {
            // A stepped segment jumps as soon as time leaves the key. With keys at 0 (value 1) and
            // 10 (value 5), time 0 returns 1 and time 3 returns 5.
            if (this.keyTimes[key] != time && key + 1 < end) {
               return this.keyValues[(key + 1) * 5 + 0];
            } else {
               return this.keyValues[key * 5 + 0];
            }
         } else {
            if (coeffBase != -1) {
               float progress;
               // Exact ends are matched first, so progress is exactly 0 or 1 there.
               if (this.tangentCoeffs[curve * 5 + 4] == time) {
                  progress = 0.0F;
               } else if (time == this.bezierCoeffs[coeffBase + 4]) {
                  progress = 1.0F;
               } else {
                  progress = (time - this.tangentCoeffs[curve * 5 + 4]) / (this.bezierCoeffs[coeffBase + 4] - this.tangentCoeffs[curve * 5 + 4]);
               }
               // Find the curve parameter whose time matches the progress
               float param;
               if (this.bezierCoeffs[coeffBase + 5] != 0.0F) {
                  param = progress;
               } else {
                  // solveScratch is filled constant first with the time polynomial minus progress;
                  // its root in [0,1] is the parameter at this time.
                  solveScratch[3] = this.tangentCoeffs[curve * 5 + 3];
                  solveScratch[2] = this.tangentCoeffs[curve * 5 + 2];
                  solveScratch[1] = this.tangentCoeffs[curve * 5 + 1];
                  solveScratch[0] = this.tangentCoeffs[curve * 5 + 0] - progress;
                  Arrays.fill(scratchFloats, 0.0F);
                  int rootCount = solveCubic(solveScratch, 3, 0.0F, true, 1.0F, true, scratchFloats);
                  // Any result other than exactly one root falls back to the segment start.
                  if (rootCount == 1) {
                     param = scratchFloats[0];
                  } else {
                     param = 0.0F;
                  }
               }
               // Horner evaluation of the value cubic at the found parameter.
               return this.bezierCoeffs[coeffBase + 0]
                       + param * (this.bezierCoeffs[coeffBase + 1] + (this.bezierCoeffs[coeffBase + 2] + this.bezierCoeffs[coeffBase + 3] * param) * param);
            } else {
               // The Hermite case is evaluated by Horner's rule in time relative to the segment
               // start.
               float local = time - this.tangentCoeffs[curve * 5 + 4];
               return this.tangentCoeffs[curve * 5 + 3] + local * (this.tangentCoeffs[curve * 5 + 2] + (this.tangentCoeffs[curve * 5 + 1] + local * this.tangentCoeffs[curve * 5 + 0]) * local);
            }
         }
      }
   }

   /**
    * Translation from components 3-5 of tracks[slot], else the actor's defaults. It is the same as
    * applyOffset, as an instance method.
    */
   void applyBase(Bone bone, int slot, ModelBuilder actor, int time) {
      float[] defaults = actor.fetchPosition(this.version * 1323923203, 1498573967);
      float posX = defaults[0];
      float posY = defaults[1];
      float posZ = defaults[2];
      if (this.tracks[slot] != null) {
         CurveTable curveX = this.tracks[slot][3];
         CurveTable curveY = this.tracks[slot][4];
         CurveTable curveZ = this.tracks[slot][5];
         if (curveX != null) {
            posX = CurveTable.sampleOf(curveX, time, 1037730495);
         }
         if (null != curveY) {
            posY = CurveTable.sampleOf(curveY, time, 1037730495);
         }
         if (curveZ != null) {
            posZ = CurveTable.sampleOf(curveZ, time, 1037730495);
         }
      }
      bone.m12 = posX;
      bone.m13 = posY;
      bone.m14 = posZ;
   }

   /**
    * Same composition as apply.
    */
   public void applyAll(int time, ModelBuilder actor, int slot, int check) {
      Bone bone = MatrixFactory.create((byte)-5);
      this.applyRoot(bone, slot, actor, time, 226057058);
      applyScale(this, bone, slot, actor, time, (byte)-81);
      this.applyTranslation(bone, slot, actor, time, (byte)-74);
      actor.applyBasePose(bone, 1457116835);
      Bone.recyclePooled(bone, 2108369218);
   }

   /**
    * Same composition as apply.
    */
   public void applyAllAlt(int time, ModelBuilder actor, int slot, int check) {
      Bone bone = MatrixFactory.create((byte)9);
      this.applyRoot(bone, slot, actor, time, -1478405782);
      applyScale(this, bone, slot, actor, time, (byte)12);
      this.applyTranslation(bone, slot, actor, time, (byte)-78);
      actor.applyBasePose(bone, 1955091305);
      Bone.recyclePooled(bone, -315188745);
   }

   /**
    * Translation for the loadData format. Slots 3-5 of boneTriples are used when present, else the
    * actor's position for this version, and the result is written into m12-m14. renderTo runs it
    * after both multiplies.
    */
   public void applyScaleRot(Bone bone, int slot, ModelBuilder actor, float time) {
      float[] defaults = actor.getPosition(this.version * 1323923203);
      float posX = defaults[0];
      float posY = defaults[1];
      float posZ = defaults[2];
      int curveX = this.boneTriples[slot * 9 + 3];
      int curveY = this.boneTriples[slot * 9 + 4];
      int curveZ = this.boneTriples[slot * 9 + 5];
      if (curveX != 0) {
         posX = this.valueAt(curveX, time);
      }
      if (curveY != 0) {
         posY = this.valueAt(curveY, time);
      }
      if (curveZ != 0) {
         posZ = this.valueAt(curveZ, time);
      }
      bone.m12 = posX;
      bone.m13 = posY;
      bone.m14 = posZ;
   }

   /**
    * Same composition as apply.
    */
   public void applyOther(int time, ModelBuilder actor, int slot, int check) {
      Bone bone = MatrixFactory.create((byte)47);
      this.applyRoot(bone, slot, actor, time, 1143395266);
      applyScale(this, bone, slot, actor, time, (byte)-14);
      this.applyTranslation(bone, slot, actor, time, (byte)-108);
      actor.applyBasePose(bone, 2083707590);
      Bone.recyclePooled(bone, -1843434662);
   }

   /**
    * Scale for the loadData format. Slots 6-8 of boneTriples are used when present, else values
    * from actor.getMatrix for this version. The result is built as a scale Bone and multiplied
    * into bone.
    */
   public void applyRotate2(Bone bone, int slot, ModelBuilder actor, float time) {
      float[] defaults = actor.getMatrix(this.version * 1323923203);
      float scaleX = defaults[0];
      float scaleY = defaults[1];
      float scaleZ = defaults[2];
      int curveX = this.boneTriples[slot * 9 + 6];
      int curveY = this.boneTriples[slot * 9 + 7];
      int curveZ = this.boneTriples[slot * 9 + 8];
      if (curveX != 0) {
         scaleX = this.valueAt(curveX, time);
      }
      if (curveY != 0) {
         scaleY = this.valueAt(curveY, time);
      }
      if (curveZ != 0) {
         scaleZ = this.valueAt(curveZ, time);
      }
      Bone scale = Bone.obtainPooled();
      scale.setScale3(scaleX, scaleY, scaleZ);
      bone.multiplyBy(scale);
      scale.recycleSelf();
   }

   // Moves the curve's cursor to the key segment holding the time; true when it changed
   public boolean updateCursor(int curve, int time, int first, int end) {
      int curr = this.cursor[curve];
      // The cached segment is kept while keyTimes[curr] <= time and the next key, if any, lies
      // later. Otherwise a binary search runs over [first, end).
      if (curr < 0 || this.keyTimes[curr] > time || curr + 1 < end && this.keyTimes[curr + 1] <= time) {
         int count = end - first;
         if (count > 0) {
            int lo = first;
            int hi = end - 1;
            do {
               int mid = lo + hi >> 1;
               // Example: keys at 0, 10 and 20 with time 15 probe mid 1. 15 is past 10 but before
               // 20, so the cursor becomes 1.
               if (time < this.keyTimes[mid]) {
                  // Here time lies strictly between the keys at mid - 1 and mid, so the segment
                  // starts at mid - 1.
                  if (time > this.keyTimes[mid - 1]) {
                     curr = mid - 1;
                     break;
                  }
                  hi = mid - 1;
               } else if (time <= this.keyTimes[mid]) {
                  curr = mid;
                  break;
               } else if (time < this.keyTimes[mid + 1]) {
                  curr = mid;
                  break;
               } else {
                  lo = mid + 1;
               }
            } while (lo <= hi);
         }
         assert curr != -1;
         // Only a real change returns true, which tells evaluate to rebuild coefficients.
         if (curr != this.cursor[curve]) {
            this.cursor[curve] = curr;
            return true;
         }
      }
      return false;
   }

   /**
    * Scale from components 6-8 of tracks[slot], else the actor's bind offsets. It is the same as
    * applyScale without the guard checks or error wrapping.
    */
   void applyBaseAlt(Bone bone, int slot, ModelBuilder actor, int time) {
      float[] defaults = actor.fetchBindOffset(1323923203 * this.version, -1750626207);
      float scaleX = defaults[0];
      float scaleY = defaults[1];
      float scaleZ = defaults[2];
      if (this.tracks[slot] != null) {
         CurveTable curveX = this.tracks[slot][6];
         CurveTable curveY = this.tracks[slot][7];
         CurveTable curveZ = this.tracks[slot][8];
         if (curveX != null) {
            scaleX = CurveTable.sampleOf(curveX, time, 1037730495);
         }
         if (null != curveY) {
            scaleY = CurveTable.sampleOf(curveY, time, 1037730495);
         }
         if (null != curveZ) {
            scaleZ = CurveTable.sampleOf(curveZ, time, 1037730495);
         }
      }
      Bone scale = MatrixFactory.create((byte)64);
      scale.setScale(scaleX, scaleY, scaleZ, 1637622469);
      bone.multiply(scale, -1864846445);
      Bone.recyclePooled(scale, -2068736555);
   }

   /**
    * True when the first entry of EffectState.active exists and its id, multiplied by -2020637421,
    * equals code. It returns false when the list is empty or that entry is null; later entries are
    * not examined.
    */
   public static boolean matchesEvent(int code, byte guard) {
      try {
         if (!EffectState.active.isEmpty()) {
            if (guard != 12) {
               throw new IllegalStateException();
            }
            EventRecord event = (EventRecord) EffectState.active.get(0);
            if (event != null) {
               if (guard != 12) {
                  throw new IllegalStateException();
               }
               if (code == event.id * -2020637421) {
                  return true;
               }
            }
            return false;
         }
         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ah(").append(')').toString());
      }
   }

   /**
    * Instance form of isCompleteFor: it watches loadFuture only and clears both fields once
    * loadFuture has finished.
    */
   public boolean isCompleteInt(int check) {
      Future future = this.loadFuture;
      if (future == null) {
         return true;
      } else if (future.isDone()) {
         this.loadFuture = null;
         this.pendingTasks = null;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Static copy of isComplete's polling.
    */
   public static boolean isCompleteStatic(AnimMaya anim) {
      if (anim.loadFuture == null && null == anim.pendingTasks) {
         return true;
      } else {
         if (null != anim.loadFuture) {
            if (!anim.loadFuture.isDone()) {
               return false;
            }
            anim.loadFuture = null;
         }
         boolean done = true;
         for (int i = 0; i < anim.pendingTasks.size(); i++) {
            if (!((Future) anim.pendingTasks.get(i)).isDone()) {
               done = false;
            } else {
               anim.pendingTasks.remove(i);
               i--;
            }
         }
         if (!done) {
            return false;
         } else {
            anim.pendingTasks = null;
            return true;
         }
      }
   }

   /**
    * Renders into SlotTable.DEFAULT_INSTANCE through renderTo.
    */
   public void renderFrame(int frame, ModelBuilder actor, int slot, int check, byte guard) {
      this.renderTo(SlotTable.DEFAULT_INSTANCE, frame, actor, slot, check);
   }

   /**
    * Instance copy of applyScale's scale step, with the same guard checks and error wrapping.
    */
   void applyBaseAltTwo(Bone bone, int slot, ModelBuilder actor, int time, byte guard) {
      try {
         float[] defaults = actor.fetchBindOffset(1323923203 * this.version, -1707389238);
         float scaleX = defaults[0];
         float scaleY = defaults[1];
         float scaleZ = defaults[2];
         if (this.tracks[slot] != null) {
            if (guard == 0) {
               throw new IllegalStateException();
            }
            CurveTable curveX = this.tracks[slot][6];
            CurveTable curveY = this.tracks[slot][7];
            CurveTable curveZ = this.tracks[slot][8];
            if (curveX != null) {
               if (guard == 0) {
                  throw new IllegalStateException();
               }
               scaleX = CurveTable.sampleOf(curveX, time, 1037730495);
            }
            if (null != curveY) {
               scaleY = CurveTable.sampleOf(curveY, time, 1037730495);
            }
            if (null != curveZ) {
               if (guard == 0) {
                  throw new IllegalStateException();
               }
               scaleZ = CurveTable.sampleOf(curveZ, time, 1037730495);
            }
         }
         Bone scale = MatrixFactory.create((byte)10);
         scale.setScale(scaleX, scaleY, scaleZ, 1700966132);
         bone.multiply(scale, -789459167);
         Bone.recyclePooled(scale, 825263936);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("sp.ar(").append(')').toString());
      }
   }

   static {
      // ulp(1.0F) is the gap between 1 and the next float, about 1.19e-7.
      EPSILON = Math.ulp(1.0F);
      // Shared cache that getOrLoad fills, keyed by animation id.
      cache = new ObjectCache(128);
   }
}
