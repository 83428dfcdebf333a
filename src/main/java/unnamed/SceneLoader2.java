/*
 * Abstract base that holds one map section's tile data in arrays indexed by layer, x and y, and
 * decodes per-tile records from a Buffer2. Each tile record opens with a smart-value header: zero
 * means an empty tile, an odd header goes to the short reader, and an even header goes to the full
 * reader, which may add underlay layers and location lists. The load methods hand the buffer to
 * the subclass's readSection or readHeader and then set loaded and ready together, and isLoaded
 * reports true only when both are set. clearTiles and resetAll null the arrays again. Two static
 * helpers also interpolate an entity's position between movement points and rebuild the effect
 * pass list for an area.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class SceneLoader2 {
 /**
  * mapVersion and planeCount are stored scaled; getVersion multiplies by 1331421739 and
  * getPlaneCount by -22879427 to produce the values they return.
  */
 int mapVersion;
 int headerType;
 /**
  * Overlay ids are written only on layer 0; underlay ids, shapes and rotations use one layer per
  * underlay entry in the record.
  */
 short[][][] tileOverlayIds;
 short[][][] tileUnderlayIds;
 byte[][][] tileShapes;
 byte[][][] tileRotations;
 /**
  * One Loader array per layer and tile, left null where the record lists no locations.
  */
 Loader[][][][] locations;
 int sizeX;
 /**
  * Both start as scaled constants; loadRegion multiplies them by -556413785 and -719467311 to get
  * the two coordinates it passes to getFileBytes.
  */
 int regionX = -2109938455;
 int seedValue = -420613169;
 int sizeY;
 int originX;
 int planeCount;
 /**
  * Each load path sets both flags together and clearTiles and resetAll clear both together, so a
  * section counts as loaded only after a successful read.
  */
 boolean loaded = false;
 boolean ready = false;
 int locationCount;
 static final int TYPE_CODE = 171;
 static final int BLOCK_LENGTH = 32;
 static final int MARKER = 114;
 static StateHolder activeState;
 static Object activeResource;
 static int counter;
 
 /**
  * After this call the tile readers have no arrays to write into until the fields are assigned
  * again.
  */
 void clearTiles() {
  this.tileOverlayIds = null;
  this.tileUnderlayIds = null;
  this.tileShapes = null;
  this.tileRotations = null;
  this.locations = null;
  this.loaded = false;
  this.ready = false;
 }
 
 /**
  * A null buffer leaves both flags as they were; it does not reset them.
  */
 void loadBuffer(Buffer2 buffer) {
  if(null != buffer) {
   // Every load path passes the same constant -559781011 as the flags argument of readSection.
   readSection(buffer, -559781011);
   this.loaded = true;
   this.ready = true;
  }
 }
 
 /**
  * Bit 1 (value 2) marks underlays, bit 2 (value 4) marks locations, and bits 3 to 4 give the
  * extra height layers; for flags 30, (30 & 24) >> 3 is 3, so there are 4 height layers, with both
  * underlays and locations present.
  */
 void readTileExtended(int x, int y, Buffer2 buffer, int flags) {
  int heightLayers = 1 + ((flags & 24) >> 3);
  boolean hasUnderlay = 0 != (flags & 2);
  boolean hasLocations = 0 != (flags & 4);
  // The overlay short always comes first, before any underlay count, so the field order in the
  // stream must match.
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(1778577903);
  if(hasUnderlay) {
   // Each underlay index is used directly as the first array index, so the count must not exceed
   // the number of allocated layers.
   int numUnderlays = Buffer2.readSmartValue(buffer, (byte) 26);
   for(int layer = 0; layer < numUnderlays; layer++) {
    int underlayId = buffer.readUnsignedShort(2009504174);
    // An id of 0 marks an empty layer, and no shape value follows it in the stream.
    if(underlayId != 0) {
     this.tileUnderlayIds[layer][x][y] = (short) underlayId;
     int shapeAndRotation = Buffer2.readSmartValue(buffer, (byte) 27);
     // The high bits give the shape and the low two bits give the rotation; a value of 13 yields
     // shape 3 and rotation 1.
     this.tileShapes[layer][x][y] = (byte) (shapeAndRotation >> 2);
     this.tileRotations[layer][x][y] = (byte) (shapeAndRotation & 3);
    }
   }
  }
  if(hasLocations) {
   for(int layer = 0; layer < heightLayers; layer++) {
    int numLocs = Buffer2.readSmartValue(buffer, (byte) 39);
    if(numLocs != 0) {
     this.locations[layer][x][y] = new Loader[numLocs];
     for(int locIdx = 0; locIdx < numLocs; locIdx++) {
      // Whether the id is read as a plain int or a keyed value depends on ClientVersion.revision.
      // Both branches consume the id, and the packed value is read after it.
      int locId = 2080132325 * ClientVersion.revision < 238 ? buffer.readInt((byte) -28) : buffer.readKeyed(Registry2.DEFAULT.defaultKey, -249694298);
      // Packed like the tile shape value; 42 gives type 10 and rotation 2.
      int typeAndRot = Buffer2.readSmartValue(buffer, (byte) -54);
      int type = typeAndRot >> 2;
      int rot = typeAndRot & 3;
      this.locations[layer][x][y][locIdx] = new Loader(locId, type, rot);
     }
    }
   }
  }
 }
 
 /**
  * Static form of loadBuffer that reads into the given loader; a null buffer leaves its flags
  * unchanged.
  */
 public static void loadInto(SceneLoader2 loader, Buffer2 buffer) {
  if(loader == null) {
   loader.getPlaneCount();
  }
  if(buffer != null) {
   loader.readSection(buffer, -559781011);
   loader.loaded = true;
   loader.ready = true;
  }
 }
 
 /**
  * In this short form the underlay short, when bit 1 is set, comes before the overlay short, the
  * reverse of the full form's order. The same layout is used by readTileMinimal, readTileCompact,
  * readTileShort and readTileLight.
  */
 void readTilePacked(int x, int y, Buffer2 buffer, int flags) {
  boolean hasUnderlay = 0 != (flags & 2);
  if(hasUnderlay) {
   this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(1153396724);
  }
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(797374631);
 }
 
 void readTileFlagged(int x, int y, Buffer2 buffer, int flags, int salt) {
  try {
   boolean hasUnderlay;
   if(0 != (flags & 2)) {
    // When underlays are flagged and salt is at or below -1303311666, nothing is read and the
    // buffer does not advance; readTileAuto, readTileEntry and readTileDispatch pass 416584023,
    // 964502770 and 478090309, all above the threshold.
    if(salt <= -1303311666) {
     return;
    }
    hasUnderlay = true;
   } else {
    hasUnderlay = false;
   }
   if(hasUnderlay) {
    this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(938708135);
   }
   this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(971843906);
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bk(").append(')').toString());
  }
 }
 
 /**
  * b must be negative for the underlay and location parts to run; with b >= 0 the underlay branch
  * returns after the overlay read, and the location loop throws IllegalStateException. The callers
  * pass -80, -16 and -4.
  */
 void readTileFull(int x, int y, Buffer2 buffer, int flags, byte b) {
  try {
   int heightLayers = 1 + ((flags & 24) >> 3);
   boolean hasUnderlay = 0 != (flags & 2);
   boolean hasLocations = 0 != (flags & 4);
   this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(605536879);
   if(hasUnderlay) {
    if(b >= 0) {
     return;
    }
    int numUnderlays = Buffer2.readSmartValue(buffer, (byte) 1);
    for(int layer = 0; layer < numUnderlays; layer++) {
     int underlayId = buffer.readUnsignedShort(1172763370);
     if(underlayId != 0) {
      this.tileUnderlayIds[layer][x][y] = (short) underlayId;
      int shapeAndRotation = Buffer2.readSmartValue(buffer, (byte) -19);
      this.tileShapes[layer][x][y] = (byte) (shapeAndRotation >> 2);
      this.tileRotations[layer][x][y] = (byte) (shapeAndRotation & 3);
     }
    }
   }
   if(hasLocations) {
    for(int layer = 0; layer < heightLayers; layer++) {
     if(b >= 0) {
      throw new IllegalStateException();
     }
     int numLocs = Buffer2.readSmartValue(buffer, (byte) -51);
     if(numLocs != 0) {
      this.locations[layer][x][y] = new Loader[numLocs];
      for(int locIdx = 0; locIdx < numLocs; locIdx++) {
       int id2 = 2080132325 * ClientVersion.revision < 238 ? buffer.readInt((byte) -126) : buffer.readKeyed(Registry2.DEFAULT.defaultKey, -2113363876);
       int typeAndRot = Buffer2.readSmartValue(buffer, (byte) 106);
       int type = typeAndRot >> 2;
       int rot = typeAndRot & 3;
       this.locations[layer][x][y][locIdx] = new Loader(id2, type, rot);
      }
     }
    }
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bj(").append(')').toString());
  }
 }
 
 /**
  * Returns the stored version multiplied by 1331421739; the byte argument is not used.
  */
 int getVersion(byte b) {
  try {
   return 1331421739 * this.mapVersion;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.by(").append(')').toString());
  }
 }
 
 /**
  * A header of 3 is odd, so it takes the short form with one underlay short; a header of 6 is
  * even, so it takes the full form with underlays, locations and one height layer.
  */
 void readTileAuto(int x, int y, Buffer2 buffer) {
  int tileData = Buffer2.readSmartValue(buffer, (byte) 31);
  if(0 == tileData) {
   return;
  }
  if(0 != (tileData & 1)) {
   readTileFlagged(x, y, buffer, tileData, 416584023);
  } else {
   readTileFull(x, y, buffer, tileData, (byte) -80);
  }
 }
 
 void loadOptional(Buffer2 buffer) {
  if(null != buffer) {
   readSection(buffer, -559781011);
   this.loaded = true;
   this.ready = true;
  }
 }
 
 /**
  * Behaves like readTileAuto, with the result wrapped on failure; the int argument is not used.
  */
 void readTileEntry(int x, int y, Buffer2 buffer, int b) {
  try {
   int tileData = Buffer2.readSmartValue(buffer, (byte) -42);
   if(0 == tileData) {
    return;
   }
   if(0 != (tileData & 1)) {
    readTileFlagged(x, y, buffer, tileData, 964502770);
   } else {
    readTileFull(x, y, buffer, tileData, (byte) -16);
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bh(").append(')').toString());
  }
 }
 
 SceneLoader2() {
  new LinkedList();
 }
 
 void readTileMinimal(int x, int y, Buffer2 buffer, int flags) {
  boolean hasUnderlay = (flags & 2) != 0;
  if(hasUnderlay) {
   this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(791966768);
  }
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(1348302527);
 }
 
 void readTileCompact(int x, int y, Buffer2 buffer, int flags) {
  boolean hasUnderlay = 0 != (flags & 2);
  if(hasUnderlay) {
   this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(805645736);
  }
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(989135006);
 }
 
 /**
  * Same dispatch as readTileAuto, passing a different salt and byte, both of which still let the
  * full read proceed.
  */
 void readTileDispatch(int x, int y, Buffer2 buffer) {
  int tileData = Buffer2.readSmartValue(buffer, (byte) -48);
  if(0 == tileData) {
   return;
  }
  if(0 != (tileData & 1)) {
   readTileFlagged(x, y, buffer, tileData, 478090309);
  } else {
   readTileFull(x, y, buffer, tileData, (byte) -4);
  }
 }
 
 /**
  * Passing 420116565 throws when loaded is set; loadRegion passes 487742369, so it gets a plain
  * answer.
  */
 boolean isLoaded(int dummy) {
  try {
   if(this.loaded) {
    if(dummy == 420116565) {
     throw new IllegalStateException();
    }
    if(this.ready) {
     return true;
    }
   }
   return false;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bz(").append(')').toString());
  }
 }
 
 abstract void readSection(Buffer2 buffer, int flags);
 
 /**
  * Returns the same scaled planeCount as getPlaneCount, with failures wrapped.
  */
 int getPlaneIndex(int dummy) {
  try {
   return -22879427 * this.planeCount;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bf(").append(')').toString());
  }
 }
 
 /**
  * Same clearing as clearTiles, with failures wrapped; the byte argument is not used.
  */
 void resetAll(byte unused) {
  try {
   this.tileOverlayIds = null;
   this.tileUnderlayIds = null;
   this.tileShapes = null;
   this.tileRotations = null;
   this.locations = null;
   this.loaded = false;
   this.ready = false;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bs(").append(')').toString());
  }
 }
 
 int getPlaneCount() {
  return this.planeCount * -22879427;
 }
 
 abstract void readItems(Buffer2 buffer);
 
 /**
  * Returns early if the section is already loaded, in which case b must be 5 or
  * IllegalStateException is thrown. If the archive has no bytes yet, the flags stay false so a
  * later call can try again. This path decodes with readHeader, not readSection.
  */
 void loadRegion(Archive archive, byte b) {
  try {
   if(isLoaded(487742369)) {
    if(b != 5) {
     throw new IllegalStateException();
    }
    return;
   }
   byte[] otherData = archive.getFileBytes(-556413785 * this.regionX, -719467311 * this.seedValue, 584982574);
   if(null != otherData) {
    Buffer2 buffer1 = new Buffer2(otherData);
    this.readHeader(buffer1, (byte) -126);
    this.loaded = true;
    this.ready = true;
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.be(").append(')').toString());
  }
 }
 
 /**
  * A b of 1 or less makes this read nothing, even when a buffer is present.
  */
 void readIfPresent(Buffer2 buffer, byte b) {
  try {
   if(null != buffer) {
    if(b <= 1) {
     return;
    }
    this.readSection(buffer, -559781011);
    this.loaded = true;
    this.ready = true;
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.br(").append(')').toString());
  }
 }
 
 void readTileShort(int x, int y, Buffer2 buffer, int flags) {
  boolean hasUnderlay = (flags & 2) != 0;
  if(hasUnderlay) {
   this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(1021104367);
  }
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(542340857);
 }
 
 abstract void readLandscape(Buffer2 buffer);
 
 abstract void readNpcs(Buffer2 buffer);
 
 void readTileLight(int x, int y, Buffer2 buffer, int flags) {
  boolean hasUnderlay = 0 != (flags & 2);
  if(hasUnderlay) {
   this.tileUnderlayIds[0][x][y] = (short) buffer.readUnsignedShort(416693814);
  }
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(1293055338);
 }
 
 abstract void readObjects(Buffer2 buffer);
 
 void readTileFull2(int x, int y, Buffer2 buffer, int flags) {
  int heightLayers = 1 + ((flags & 24) >> 3);
  boolean hasUnderlay = 0 != (flags & 2);
  boolean hasLocations = 0 != (flags & 4);
  this.tileOverlayIds[0][x][y] = (short) buffer.readUnsignedShort(1892101803);
  if(hasUnderlay) {
   int underlays = Buffer2.readSmartValue(buffer, (byte) 113);
   for(int i = 0; i < underlays; i++) {
    int u = buffer.readUnsignedShort(2068819735);
    if(u != 0) {
     this.tileUnderlayIds[i][x][y] = (short) u;
     int shapeRot = Buffer2.readSmartValue(buffer, (byte) 103);
     this.tileShapes[i][x][y] = (byte) (shapeRot >> 2);
     this.tileRotations[i][x][y] = (byte) (shapeRot & 3);
    }
   }
  }
  if(hasLocations) {
   for(int h = 0; h < heightLayers; h++) {
    int count = Buffer2.readSmartValue(buffer, (byte) -45);
    if(count != 0) {
     this.locations[h][x][y] = new Loader[count];
     for(int l = 0; l < count; l++) {
      int locId = 2080132325 * ClientVersion.revision < 238 ? buffer.readInt((byte) -25) : buffer.readKeyed(Registry2.DEFAULT.defaultKey, -392451600);
      int info = Buffer2.readSmartValue(buffer, (byte) 9);
      int objType = info >> 2;
      int objRot = info & 3;
      this.locations[h][x][y][l] = new Loader(locId, objType, objRot);
     }
    }
   }
  }
 }
 
 abstract void readHeader(Buffer2 buffer, byte b);
 
 abstract void readMeta(Buffer2 buffer);
 
 abstract void readEntities(Buffer2 buffer);
 
 abstract void readExtras(Buffer2 buffer);
 
 abstract void readLocations(Buffer2 buffer);
 
 // Places the entity between its movement start and end points once its movement or animation allows it
 static final void interpolateMovement(ClientState entity, byte b) {
  try {
   boolean applyPosition;
   // The scaled end cycle and game cycle are compared; if the move has not ended and the entity is
   // animating, positioning waits on the current animation frame.
   if(-309406545 * entity.moveEndCycle != client.gameCycle * -1675823537) {
    // A b of 17 makes each check either throw IllegalStateException or return without moving the
    // entity.
    if(b == 17) {
     throw new IllegalStateException();
    }
    if(entity.isAnimating(-1785293096)) {
     applyPosition = false;
    } else {
     if(b == 17) {
      throw new IllegalStateException();
     }
     applyPosition = true;
    }
   } else {
    applyPosition = true;
   }
   if(!applyPosition) {
    if(b == 17) {
     return;
    }
    AnimSequence sequence = entity.actionAnimation.getSequenceAlt(-908991619);
    if(sequence != null) {
     if(b == 17) {
      throw new IllegalStateException();
     }
     if(!sequence.isAlternate(-2092625815)) {
      // Positioning proceeds once one more cycle would pass the current frame's length, for
      // example on frame cycle 4 of a frame lasting 4, and also when the sequence is alternate or
      // missing.
      if(entity.actionAnimation.getFrameCycle(-1840133392) + 1 > sequence.frameLengths[entity.actionAnimation.getFrame(1249317534)]) {
       if(b == 17) {
        throw new IllegalStateException();
       }
       applyPosition = true;
      } else {
       applyPosition = false;
      }
     } else {
      if(b == 17) {
       return;
      }
      applyPosition = true;
     }
    } else {
     applyPosition = true;
    }
   }
   if(applyPosition) {
    if(b == 17) {
     throw new IllegalStateException();
    }
    int duration = entity.moveEndCycle * -309406545 - -900515773 * entity.moveStartCycle;
    int elapsed = -1675823537 * client.gameCycle - entity.moveStartCycle * -900515773;
    int fromX = -911077504 * entity.startX + -1693769408 * entity.size;
    int fromY = entity.size * -1693769408 + 42238592 * entity.startY;
    int toX = -1693769408 * entity.size + 1954916224 * entity.endX;
    int toY = -1693769408 * entity.size + -1144245632 * entity.endY;
    // Linear interpolation: with a duration of 30 cycles and 10 elapsed, the result is (20·from +
    // 10·to) / 30, one third of the way; entity.size adds the same offset to both endpoints.
    entity.x = 1315745735 * (((duration - elapsed) * fromX + toX * elapsed) / duration);
    entity.y = 153690937 * (((duration - elapsed) * fromY + toY * elapsed) / duration);
   }
   // These updates run whether or not the position moved, so the facing always follows
   // exactMoveDirection.
   entity.stepCounter = 0;
   entity.destination = 338376229 * entity.exactMoveDirection;
   entity.orientation = -1509908899 * entity.destination;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.bb(").append(')').toString());
  }
 }
 
 // Drops or ages the active effect entries and rebuilds the pass list for the given area
 public static void processEffects(ArrayList list, int x, int y, int width, int height, boolean clearAll, short dummy) {
  try {
   // An empty list returns before queued and passes are cleared, keeping the previous pass list; a
   // dummy of 15731 throws or returns early at each check.
   if(list.isEmpty()) {
    if(dummy == 15731) {
     throw new IllegalStateException();
    }
    return;
   }
   EffectState.queued.clear();
   EffectState.passes.clear();
   // With clearAll set, every non-null active entry has its state reset, its voices released, its
   // volume set to 0 and its refCount set to 0, and listeners are notified before the active list
   // is emptied.
   if(clearAll) {
    Iterator iterator = EffectState.active.iterator();
    while(iterator.hasNext()) {
     if(dummy == 15731) {
      throw new IllegalStateException();
     }
     EventRecord entry = (EventRecord) iterator.next();
     if(entry == null) {
      if(dummy == 15731) {
       throw new IllegalStateException();
      }
      continue;
     }
     entry.player.resetState((byte) -128);
     entry.player.releaseVoices((byte) 0);
     MidiSynthesizer.setMasterVolumeStatic(entry.player, 0, (short) 9118);
     entry.player.refCount = 0;
     TimeUtil.notifyListeners(entry.id * -2020637421, 1016349043 * entry.index, -1082340948);
    }
    EffectState.active.clear();
   } else {
    // Otherwise entries age over two calls: the first marks an entry stale, and the next resets
    // and removes it. The i-- after each removal keeps the following entry from being skipped.
    for(int i = 0; i < EffectState.active.size(); i++) {
     if(dummy == 15731) {
      throw new IllegalStateException();
     }
     EventRecord entry = (EventRecord) EffectState.active.get(i);
     if(entry == null) {
      if(dummy == 15731) {
       return;
      }
      EffectState.active.remove(i);
      i--;
     } else if(entry.stale) {
      if(-1034371599 * entry.player.refCount > 0) {
       if(dummy == 15731) {
        return;
       }
       // refCount is stored scaled; 296391441 is subtracted from the stored value only while the
       // scaled count is positive.
       entry.player.refCount -= 296391441;
      }
      entry.player.resetState((byte) -30);
      entry.player.releaseVoices((byte) 0);
      MidiSynthesizer.setMasterVolumeStatic(entry.player, 0, (short) -4493);
      EffectState.active.remove(i);
      i--;
     } else {
      entry.stale = true;
     }
    }
   }
   EffectCollector.collect(list, clearAll, -1299851160);
   // When collecting queued nothing, the pass list is left empty for this area.
   if(EffectState.queued.isEmpty()) {
    if(dummy == 15731) {
     return;
    }
    return;
   }
   // The pass list starts with a clear pass and a copy from the primary source at the stored
   // offsets, and is then followed by the base timed group.
   StorageMode.setFadeTimes(x, y, width, height, -1812455113);
   EffectState.passes.add(new ClearPass(null));
   EffectState.passes.add(new CopyPass(null, PassSource.primary, EffectState.offsetX, EffectState.offsetY));
   ArrayList basePasses = new ArrayList<>();
   basePasses.add(new WrappedPass(new TimedGroupPass(null, 0, true, EffectState.duration * -163004517)));
   // If active entries remain, the delayed base group and a second delayed group of the extra
   // passes are combined into one composite; otherwise the delay and then the base group are added
   // one after another.
   if(!EffectState.active.isEmpty()) {
    if(dummy == 15731) {
     throw new IllegalStateException();
    }
    ArrayList layered = new ArrayList<>();
    layered.add(new DelayFadeTask(new CompositePass(null, basePasses), 1244459339 * EffectState.delay));
    ArrayList extraPasses = WorkerHolder.collect(1536117898);
    layered.add(new DelayFadeTask(new TimedGroupPass(new ListPass(null, extraPasses), 0, false, EffectState.secondaryDuration * 1555461303), EffectState.secondaryDelay * -2062391689));
    EffectState.passes.add(new CompositePass(null, layered));
   } else {
    EffectState.passes.add(new DelayFadeTask(null, 1244459339 * EffectState.delay));
    EffectState.passes.add(new CompositePass(null, basePasses));
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hi.az(").append(')').toString());
  }
 }
 

 /**
  * Plays a new set of music tracks (EventRecord): the same as processEffects.
  */
 public static void playTracks(ArrayList list, int x, int y, int width, int height, boolean clearAll, short dummy) {
  processEffects(list, x, y, width, height, clearAll, dummy);
 }

 /** Loads the section's file from the map archive (see loadRegion). */
 void load(Archive archive, byte b) {
  loadRegion(archive, b);
 }

 /** Reads the section from a buffer already fetched; a null buffer leaves it unloaded. */
 void decode(Buffer2 buffer, byte b) {
  // The byte argument is not used; unlike readIfPresent, there is no check on b.
  loadOptional(buffer);
 }

 /** Drops the tile data (see clearTiles). */
 void release(byte b) {
  clearTiles();
 }
}
