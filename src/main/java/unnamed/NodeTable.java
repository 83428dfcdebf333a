/*
 * Stores LinkedNode2 entries in buckets picked by masking a long key with the bucket count minus
 * one. Each bucket is a circular doubly linked list through a sentinel head: put links at the tail
 * and get scans one bucket. One walk at a time runs through the shared cursor and next fields,
 * which first resets and nextNode advances, while iterator hands out a NodeIterator3 with its own
 * state. The static renderTile takes an object out of one layer of a Scene tile, with its
 * collision marks, then builds and adds a new object by its type. It restores
 * client.singleLevelOnly in a finally. The statics wrap any RuntimeException through
 * ErrorWrapper.wrap with a tag string.
 */
package unnamed;

import java.util.Iterator;

/**
 * Hash table of LinkedNode2 keyed by a long, used for definition params and script tables. Each
 * bucket is a sentinel head of a circular list; the bucket count must be a power of two. The
 * cursor fields serve one walk at a time (nextNode), and NodeIterator3 walks it independently.
 *
 * <p>Also holds a few statics the scene and the timing code call through this name.
 */
public class NodeTable implements net.runelite.api.IterableHashTable {
    /**
     * Sentinel head of each bucket.
     */
    LinkedNode2[] nodes;
    /**
     * Number of buckets; callers read it as size and count.
     */
    int size;
    int count;
    /**
     * Buckets the current walk has entered.
     */
    int cursor;
    /**
     * Next node of the current walk.
     */
    LinkedNode2 next;

    /**
     * bucketCount must be a power of two so that size - 1 is a bit mask: 16 buckets give mask 15.
     * With zero buckets the mask is -1, so put and get index an empty array and throw
     * ArrayIndexOutOfBoundsException.
     */
    public NodeTable(int bucketCount) {
        this.size = bucketCount;
        this.count = bucketCount;
        this.nodes = new LinkedNode2[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            // A head linked to itself marks an empty bucket, which is the end test that get,
            // nextNode and clear rely on.
            LinkedNode2 head = this.nodes[i] = new LinkedNode2();
            head.next = head;
            head.previous = head;
        }
    }

    /**
     * Adds node under key, unlinking it from any list it is in.
     */
    public void put(LinkedNode2 node, long key) {
        // A node still linked elsewhere must be detached first, or its old neighbours would keep
        // pointing at it after it joins this bucket.
        if (node.previous != null) {
            node.removeFromList();
        }
        // Masking keeps only the low bits, so negative keys still give a valid index: with 16
        // buckets, key 37 goes to bucket 5 and key -1 to bucket 15.
        LinkedNode2 head = this.nodes[(int) (key & (long) (this.size - 1))];
        // Linking just before the head puts the node at the tail, so a bucket is walked in
        // insertion order. An existing node with the same key is not replaced, and get keeps
        // returning the earlier one.
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        // The full key is kept because several keys share a bucket (5 and 21 both land in bucket 5
        // of 16), and get compares it exactly.
        node.hash = key;
    }

    /**
     * The node stored under key, or null.
     */
    public LinkedNode2 get(long key) {
        LinkedNode2 head = this.nodes[(int) (key & (long) (this.size - 1))];
        // The scan ends on returning to the head, so an empty bucket yields null at once.
        for (LinkedNode2 node = head.next; node != head; node = node.next) {
            if (node.hash == key) {
                return node;
            }
        }
        return null;
    }

    /**
     * Same single-bucket lookup as get.
     */
    public LinkedNode2 getNode(long key) {
        return get(key);
    }

    /**
     * Throws when the table has no buckets; callers use it as the null check of a walk.
     */
    public void checkState() {
        // The constructor always creates the array, so in practice this fails only for a table
        // built with zero buckets.
        if (this.nodes == null || this.size == 0) {
            throw new IllegalStateException();
        }
    }

    /**
     * Starts a walk over every node.
     */
    public LinkedNode2 first() {
        // Only cursor is reset. A stale next from an earlier walk is ignored because nextNode
        // checks next only when cursor is above zero.
        this.cursor = 0;
        return nextNode();
    }

    /**
     * The next node of the walk started by first (or by setting cursor to 0), or null at the end.
     */
    public LinkedNode2 nextNode() {
        // cursor - 1 is the bucket being walked. When next has come back round to that bucket's
        // head, the bucket is done and control falls to the loop. next is advanced before
        // returning, so the caller may unlink the returned node without losing the walk's place.
        if (this.cursor > 0 && this.next != this.nodes[this.cursor - 1]) {
            LinkedNode2 node = this.next;
            this.next = node.next;
            return node;
        }
        // cursor is incremented as the head is read, so the comparison below tests against the
        // bucket just entered. With 2 buckets, only bucket 1 holding A: bucket 0 is empty, A is
        // returned with cursor 2 and next = head 1. The next call sees next is that head, the loop
        // ends, and null is returned.
        while (this.cursor < this.size) {
            LinkedNode2 node = this.nodes[this.cursor++].next;
            if (node != this.nodes[this.cursor - 1]) {
                this.next = node.next;
                return node;
            }
        }
        return null;
    }

    /**
     * Removes every node.
     */
    public void clear() {
        // Each pass unlinks whatever follows the head until the head points to itself again.
        for (LinkedNode2 head : this.nodes) {
            while (head.next != head) {
                head.next.removeFromList();
            }
        }
        // Resetting the walk state keeps a later nextNode from following next into nodes that are
        // no longer in the table.
        this.cursor = 0;
        this.next = null;
    }

    @Override
    public Iterator iterator() {
        // Each iterator keeps its own position, so it neither disturbs nor is disturbed by first
        // and nextNode.
        return new NodeIterator3(this);
    }


   public static LoadMode2[] defaultKinds(int check) {
      try {
         // A new array is built on every call, holding the three constants in this order.
         return new LoadMode2[]{LoadMode2.LOAD_NONE, LoadMode2.LOAD_CACHED, LoadMode2.LOAD_STREAMED};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.ak(" + ')');
      }
   }

   public static int compareKeys(Comparator3 comparator, Object first, Object second) {
      if(comparator == null) {
         comparator.compareObjects(first, first);
      }

      // Both arguments are cast to PendingEvent, so any other type throws ClassCastException,
      // which is not wrapped here.
      return comparator.compareKey((PendingEvent)first, (PendingEvent)second, (byte)0);
   }

   // Removes whatever sits on the tile in the given layer, then places the new object.
   static final void renderTile(Scene scene, int level, int removeType, int x, int y, int objectId, int rotation, int type, int animation, int check) {
      // The caller's flag is saved before being cleared, and the finally block restores it even
      // after an early return or an exception.
      boolean savedFlag = client.singleLevelOnly;

      try {
         // Calls made below see the flag as false. The plane check at the next condition uses the
         // saved value instead.
         client.singleLevelOnly = false;

         try {
            EventSender sender = scene.eventSender;
            // The tile must be at least one in from every edge: x and y range from 1 to the width
            // or height value computed here minus 2. Otherwise nothing is removed or placed.
            if(x >= 1 && y >= 1 && x <= -1334495393 * scene.sizeX - 2 && y <= scene.sizeY * 930798681 - 2) {
               // With the saved flag set, only the level equal to the plane value computed from
               // scene.plane is changed.
               if(!savedFlag || level == -457350413 * scene.plane) {
                  ModelBase primaryModel = null;
                  ModelBase secondaryModel = null;
                  int existingId = -1;
                  long existingKey = 0L;
                  // removeType picks the layer whose key is read: 0 wall, 1 decoration, 2 object,
                  // 3 floor. Any other value leaves the key at 0, so nothing is removed.
                  if(removeType == 0) {
                     existingKey = sender.wallKeyAt(level, x, y);
                  }

                  if(1 == removeType) {
                     existingKey = sender.decorationKeyAt(level, x, y);
                  }

                  if(removeType == 2) {
                     existingKey = sender.objectKeyAt(level, x, y);
                  }

                  if(3 == removeType) {
                     existingKey = sender.floorKeyAt(level, x, y);
                  }

                  // A zero key means the chosen layer is empty on this tile.
                  if(0L != existingKey) {
                     int config = sender.configAt(level, x, y, existingKey);
                     existingId = ArchiveIndex.keyToId(existingKey);
                     // The config keeps the type in its low five bits and the rotation in bits 6
                     // and 7. Config 90 gives type 26 and rotation 1.
                     int existingType = config & 0x1f;
                     int existingRotation = config >> 6 & 3;
                     Definition existing = LoadMode2.loadDefinition(existingId, 239270537);
                     scene.registerObject(level, x, y, existing, existingRotation, -2113890987);
                     if(0 == removeType) {
                        WallSlot wall = sender.wallAt(level, x, y);
                        // The old models are kept so that, if the same objectId is placed again,
                        // they are passed into ClassResolver. They are dropped further down when
                        // the ids differ.
                        primaryModel = wall.primary;
                        secondaryModel = wall.secondary;
                        sender.removeWall(level, x, y);
                        if(0 != -1716393177 * existing.blockType) {
                           scene.overlays[level].clearWall(x, y, existingType, existingRotation, existing.blocking, (byte)120);
                        }
                     }

                     if(removeType == 1) {
                        DecorationSlot decoration = EventSender.decorationAt(sender, level, x, y);
                        primaryModel = decoration.primary;
                        secondaryModel = decoration.secondary;
                        sender.removeDecoration(level, x, y);
                     }

                     if(removeType == 2) {
                        primaryModel = sender.objectAt(level, x, y).model;
                        EventSender.removeObject(sender, level, x, y);
                        // If the old object's footprint runs past the last column or row, the
                        // method returns after removing it, without clearing its collision marks
                        // and without placing the new object.
                        if(x + existing.sizeX * 1444253843 > -1334495393 * scene.sizeX - 1 || existing.sizeX * 1444253843 + y > scene.sizeY * 930798681 - 1) {
                           return;
                        }

                        if(x + existing.sizeY * 695712753 > -1334495393 * scene.sizeX - 1) {
                           return;
                        }

                        if(existing.sizeY * 695712753 + y > scene.sizeY * 930798681 - 1) {
                           return;
                        }

                        if(0 != -1716393177 * existing.blockType) {
                           scene.overlays[level].clearObject(x, y, 1444253843 * existing.sizeX, 695712753 * existing.sizeY, existingRotation, existing.blocking, -1434304688);
                        }
                     }

                     if(3 == removeType) {
                        primaryModel = sender.floorDecorationAt(level, x, y).model;
                        sender.removeFloorDecoration(level, x, y);
                        if(1 == -1716393177 * existing.blockType) {
                           Overlay.clearFloor(scene.overlays[level], x, y, -26286638);
                        }
                     }
                  }

                  // A negative objectId makes the call a pure removal.
                  if(objectId >= 0) {
                     int renderLevel = level;
                     // On a bridge tile the heights and the ClassResolver use the level above,
                     // while the add calls and the overlay still use level.
                     if(Bridge.isBridge(scene, renderLevel, x, y, (byte)-56)) {
                        ++renderLevel;
                     }

                     if(existingId != objectId) {
                        primaryModel = null;
                        secondaryModel = null;
                     }

                     Overlay overlay = scene.overlays[level];
                     Definition def = LoadMode2.loadDefinition(objectId, 239270537);
                     int anim;
                     // An explicit animation overrides the definition's own.
                     if(animation >= 0) {
                        anim = animation;
                     } else {
                        anim = 1792932417 * def.animationId;
                     }

                     int width;
                     int length;
                     // Rotations 1 and 3 are quarter turns, so the footprint swaps axes: a
                     // definition 2 wide and 3 long at rotation 1 gives width 3 and length 2.
                     if(rotation != 1 && rotation != 3) {
                        width = 1444253843 * def.sizeX;
                        length = def.sizeY * 695712753;
                     } else {
                        width = def.sizeY * 695712753;
                        length = def.sizeX * 1444253843;
                     }

                     int minX;
                     int maxX;
                     // The corner pair samples the middle of the footprint. For width 3 at x 10,
                     // minX is 11 and maxX is 12; for width 1 they are x and x + 1. A footprint
                     // that overruns falls back to x and x + 1.
                     if(width + x <= -1334495393 * scene.sizeX) {
                        minX = (width >> 1) + x;
                        maxX = (1 + width >> 1) + x;
                     } else {
                        minX = x;
                        maxX = x + 1;
                     }

                     int minY;
                     int maxY;
                     if(y + length <= 930798681 * scene.sizeY) {
                        minY = y + (length >> 1);
                        maxY = y + (length + 1 >> 1);
                     } else {
                        minY = y;
                        maxY = y + 1;
                     }

                     int[][] heights = scene.heights[renderLevel];
                     // The average of the four corner heights, where shifting by 2 divides by
                     // four: 100, 104, 96 and 100 sum to 400 and give 100.
                     int height = heights[minX][minY] + heights[maxX][minY] + heights[minX][maxY] + heights[maxX][maxY] >> 2;
                     // A tile is 128 units (x << 7), plus half the footprint (width << 6 is width
                     // * 64). x 10 with width 3 gives 1280 + 192 = 1472.
                     int worldX = (width << 6) + (x << 7);
                     int worldY = (length << 6) + (y << 7);
                     EventSender target = scene.eventSender;
                     boolean passive;
                     if(474403367 * def.interactType == 0) {
                        passive = true;
                     } else {
                        passive = false;
                     }

                     long tag = KeyCodec.encodeKey(level, x, y, 2, passive, objectId, scene.id * 1674941469, (byte)125);
                     // Rotation goes in bits 6 and 7 above the type, the same layout read from
                     // config earlier. Rotation 2 with type 10 packs to 138, and bit 8 (256) is
                     // added when the definition's flag value is 1.
                     int packed = (rotation << 6) + type;
                     if(1 == def.extraFlag * 474996133) {
                        packed += 256;
                     }

                     // In every branch a static model is built when there is neither an animation
                     // nor transforms. Otherwise a ClassResolver is made, fed the model kept from
                     // the removed object.
                     if(type == 22) {
                        ModelBase model;
                        if(anim == -1 && null == def.transforms) {
                           model = Definition.buildModel(def, 22, rotation, heights, worldX, height, worldY, (byte)-73);
                        } else {
                           model = new ClassResolver(scene, objectId, 22, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addFloorDecoration(level, x, y, height, model, tag, packed);
                        if(-1716393177 * def.blockType == 1 && null != overlay) {
                           overlay.markFloor(x, y, (short)-32727);
                        }
                     } else if(10 == type || 11 == type) {
                        ModelBase model;
                        if(anim == -1 && def.transforms == null) {
                           model = Definition.buildModel(def, 10, rotation, heights, worldX, height, worldY, (byte)-59);
                        } else {
                           model = new ClassResolver(scene, objectId, 10, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        if(model != null) {
                           target.addObject(level, x, y, height, width, length, model, 11 == type ? 256 : 0, tag, packed);
                        }

                        if(0 != def.blockType * -1716393177 && overlay != null) {
                           overlay.markObject(x, y, width, length, def.blocking, (byte)16);
                        }
                     } else if(type >= 12) {
                        ModelBase model;
                        if(-1 == anim && def.transforms == null) {
                           model = Definition.buildModel(def, type, rotation, heights, worldX, height, worldY, (byte)-89);
                        } else {
                           model = new ClassResolver(scene, objectId, type, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addObject(level, x, y, height, 1, 1, model, 0, tag, packed);
                        if(0 != -1716393177 * def.blockType && null != overlay) {
                           overlay.markObject(x, y, width, length, def.blocking, (byte)16);
                        }
                     } else if(type == 0) {
                        ModelBase model;
                        if(anim == -1 && null == def.transforms) {
                           model = Definition.buildModel(def, 0, rotation, heights, worldX, height, worldY, (byte)-50);
                        } else {
                           model = new ClassResolver(scene, objectId, 0, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        // A straight wall uses the mask for its rotation and has no second model.
                        target.addWall(level, x, y, height, model, (ModelBase)null, KeyCodec.wallMasks[rotation], 0, tag, packed);
                        if(def.blockType * -1716393177 != 0 && overlay != null) {
                           overlay.markWall(x, y, type, rotation, def.blocking, -2144555044);
                        }
                     } else if(1 == type) {
                        ModelBase model;
                        if(-1 == anim && null == def.transforms) {
                           model = Definition.buildModel(def, 1, rotation, heights, worldX, height, worldY, (byte)-123);
                        } else {
                           model = new ClassResolver(scene, objectId, 1, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addWall(level, x, y, height, model, (ModelBase)null, KeyCodec.diagonalWallMasks[rotation], 0, tag, packed);
                        if(def.blockType * -1716393177 != 0 && null != overlay) {
                           overlay.markWall(x, y, type, rotation, def.blocking, -108851157);
                        }
                     } else if(2 == type) {
                        // A corner wall has two models: one at rotation + 4 and one at the next
                        // rotation round, so rotation 3 pairs with 0. The second ClassResolver
                        // receives the kept secondary model.
                        int otherRotation = 1 + rotation & 3;
                        ModelBase model;
                        ModelBase secondModel;
                        if(-1 == anim && def.transforms == null) {
                           model = Definition.buildModel(def, 2, rotation + 4, heights, worldX, height, worldY, (byte)-109);
                           secondModel = Definition.buildModel(def, 2, otherRotation, heights, worldX, height, worldY, (byte)-128);
                        } else {
                           model = new ClassResolver(scene, objectId, 2, rotation + 4, renderLevel, x, y, anim, def.animOption, primaryModel);
                           secondModel = new ClassResolver(scene, objectId, 2, otherRotation, renderLevel, x, y, anim, def.animOption, secondaryModel);
                        }

                        target.addWall(level, x, y, height, model, secondModel, KeyCodec.wallMasks[rotation], KeyCodec.wallMasks[otherRotation], tag, packed);
                        if(def.blockType * -1716393177 != 0 && null != overlay) {
                           overlay.markWall(x, y, type, rotation, def.blocking, -192678836);
                        }
                     } else if(3 == type) {
                        ModelBase model;
                        if(-1 == anim && null == def.transforms) {
                           model = Definition.buildModel(def, 3, rotation, heights, worldX, height, worldY, (byte)-26);
                        } else {
                           model = new ClassResolver(scene, objectId, 3, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addWall(level, x, y, height, model, (ModelBase)null, KeyCodec.diagonalWallMasks[rotation], 0, tag, packed);
                        if(-1716393177 * def.blockType != 0 && overlay != null) {
                           overlay.markWall(x, y, type, rotation, def.blocking, -97460635);
                        }
                     } else if(9 == type) {
                        ModelBase model;
                        if(anim == -1 && def.transforms == null) {
                           model = Definition.buildModel(def, type, rotation, heights, worldX, height, worldY, (byte)-104);
                        } else {
                           model = new ClassResolver(scene, objectId, type, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addObject(level, x, y, height, 1, 1, model, 0, tag, packed);
                        if(0 != def.blockType * -1716393177 && overlay != null) {
                           overlay.markObject(x, y, width, length, def.blocking, (byte)16);
                        }
                     } else if(type == SlotType.SLOT_FOURTH.getId(1225333840)) {
                        ModelBase model;
                        if(-1 == anim && def.transforms == null) {
                           model = Definition.buildModel(def, type, rotation, heights, worldX, height, worldY, (byte)-113);
                        } else {
                           model = new ClassResolver(scene, objectId, type, rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addDecoration(level, x, y, height, model, (ModelBase)null, KeyCodec.wallMasks[rotation], 0, KeyCodec.offsetsX[rotation], KeyCodec.offsetsY[rotation], 0, 0, tag, packed);
                     } else if(type == SlotType.SLOT_FIFTH.getId(1561749511)) {
                        // The offset starts at 16, or takes the decoration offset value of the
                        // wall definition on this tile. It is then raised by one and scales the
                        // rotation offsets. The model is built with the SLOT_FOURTH type id.
                        int offset = 16;
                        long wallKey = target.wallKeyAt(level, x, y);
                        if(wallKey != 0L) {
                           offset = LoadMode2.loadDefinition(ArchiveIndex.keyToId(wallKey), 239270537).decorOffset * -1071654907;
                        }

                        ++offset;
                        ModelBase model;
                        if(anim == -1 && null == def.transforms) {
                           model = Definition.buildModel(def, SlotType.SLOT_FOURTH.getId(-219440377), rotation, heights, worldX, height, worldY, (byte)-15);
                        } else {
                           model = new ClassResolver(scene, objectId, SlotType.SLOT_FOURTH.getId(-280775827), rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addDecoration(level, x, y, height, model, (ModelBase)null, KeyCodec.wallMasks[rotation], 0, offset * KeyCodec.offsetsX[rotation], KeyCodec.offsetsY[rotation] * offset, 0, 0, tag, packed);
                     } else if(type == SlotType.SLOT_SIXTH.getId(-602425662)) {
                        // The offset starts at 8, or half the decoration offset value of the
                        // object on this tile, then rises by one, so it is 9 when no object is
                        // there. It uses the diagonal offsets and passes 256 and the rotation.
                        int offset = 8;
                        long objectKey = target.objectKeyAt(level, x, y);
                        if(objectKey != 0L) {
                           offset = LoadMode2.loadDefinition(ArchiveIndex.keyToId(objectKey), 239270537).decorOffset * -1071654907 / 2;
                        }

                        ++offset;
                        ModelBase model;
                        if(anim == -1 && def.transforms == null) {
                           model = Definition.buildModel(def, SlotType.SLOT_FOURTH.getId(-1810762830), rotation + 4, heights, worldX, height, worldY, (byte)-114);
                        } else {
                           model = new ClassResolver(scene, objectId, SlotType.SLOT_FOURTH.getId(-581615470), 4 + rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addDecoration(level, x, y, height, model, (ModelBase)null, 256, rotation, KeyCodec.diagonalOffsetsX[rotation] * offset, offset * KeyCodec.diagonalOffsetsY[rotation], 0, 0, tag, packed);
                     } else if(type == SlotType.SLOT_SEVENTH.getId(253136446)) {
                        // The opposite rotation is two steps on, so rotation 1 gives 3. Its
                        // diagonal offsets are used unscaled.
                        int otherRotation = 2 + rotation & 3;
                        ModelBase model;
                        if(anim == -1 && null == def.transforms) {
                           model = Definition.buildModel(def, SlotType.SLOT_FOURTH.getId(1413939200), 4 + otherRotation, heights, worldX, height, worldY, (byte)-84);
                        } else {
                           model = new ClassResolver(scene, objectId, SlotType.SLOT_FOURTH.getId(-1330202083), 4 + otherRotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                        }

                        target.addDecoration(level, x, y, height, model, (ModelBase)null, 256, otherRotation, KeyCodec.diagonalOffsetsX[otherRotation], KeyCodec.diagonalOffsetsY[otherRotation], 0, 0, tag, packed);
                     } else if(type == SlotType.SLOT_EIGHTH.getId(1314718112)) {
                        // Combines the two previous cases: a scaled offset for the first model and
                        // unscaled offsets at the opposite rotation for the second, which gets the
                        // kept secondary model.
                        int offset = 8;
                        long objectKey = target.objectKeyAt(level, x, y);
                        if(objectKey != 0L) {
                           offset = LoadMode2.loadDefinition(ArchiveIndex.keyToId(objectKey), 239270537).decorOffset * -1071654907 / 2;
                        }

                        ++offset;
                        int otherRotation = 2 + rotation & 3;
                        ModelBase model;
                        ModelBase secondModel;
                        if(anim == -1 && def.transforms == null) {
                           model = Definition.buildModel(def, SlotType.SLOT_FOURTH.getId(547051790), rotation + 4, heights, worldX, height, worldY, (byte)-87);
                           secondModel = Definition.buildModel(def, SlotType.SLOT_FOURTH.getId(-1093452131), otherRotation + 4, heights, worldX, height, worldY, (byte)-13);
                        } else {
                           model = new ClassResolver(scene, objectId, SlotType.SLOT_FOURTH.getId(-1951444595), 4 + rotation, renderLevel, x, y, anim, def.animOption, primaryModel);
                           secondModel = new ClassResolver(scene, objectId, SlotType.SLOT_FOURTH.getId(1367944522), otherRotation + 4, renderLevel, x, y, anim, def.animOption, secondaryModel);
                        }

                        target.addDecoration(level, x, y, height, model, secondModel, 256, rotation, offset * KeyCodec.diagonalOffsetsX[rotation], KeyCodec.diagonalOffsetsY[rotation] * offset, KeyCodec.diagonalOffsetsX[otherRotation], KeyCodec.diagonalOffsetsY[otherRotation], tag, packed);
                     }

                     // The definition is loaded again and, when it reports extras, passed to
                     // Scene.attachDefinition at the render level.
                     Definition placed = LoadMode2.loadDefinition(objectId, 239270537);
                     if(placed != null && placed.hasExtras((short)-11774)) {
                        Scene.attachDefinition(scene, renderLevel, x, y, placed, rotation, 47144382);
                     }
                  }
               }
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ek.ec(" + ')');
         }
      } finally {
         client.singleLevelOnly = savedFlag;
      }
   }

   static final void pause(long millis) {
      try {
         try {
            // An interrupted sleep is swallowed, so the pause can end early and the thread's
            // interrupt status, cleared by Thread.sleep, is not set again. A negative millis makes
            // Thread.sleep throw IllegalArgumentException, which is wrapped below.
            Thread.sleep(millis);
         } catch (InterruptedException e) {
            ;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.ag(" + ')');
      }
   }}
