/*
 * Holds one definition record decoded from a byte stream of varint opcodes ended by 0, plus static
 * caches and helpers around it. loadDefinition checks definitionCache, otherwise reads group 32 of
 * Archive.configIndex and runs decodeOpcodes, which hands each opcode to decodeProperty;
 * readPropertyV2, decodeInto and decodeLegacyProperty apply the same opcode layout without guards.
 * After decoding, getters turn id fields into Font or Sprite2 objects through spriteCache and
 * modelCache, child lookups pick a definition from modelIds by a state read from
 * SpanTable.readBits or SortableEntry.variableValues, and the formatName methods fill '%1' in
 * name. Most int fields are stored multiplied by a constant and read back through a paired
 * multiplier, so any new access must use the same pair as the existing code. Separate static
 * helpers handle script opcodes, a temp-file path record, a hash bucket walk and a ValueNode
 * update.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class ObjectDefinition4 extends AnimBase {
   /**
    * Holds Font objects keyed by the value read from primaryModelId; created with capacity 20 in
    * the static block and filled only by getSprite and getFontOf.
    */
   public static ObjectCache spriteCache;
   /**
    * Keyed by definition id; loadDefinition stores every definition it builds here, including one
    * built from no data at all.
    */
   public static ObjectCache definitionCache;
   /**
    * Shared by every Sprite2 getter whatever id field it keys on, so modelIdA, modelIdB, scaleX
    * and offsetY values that read equal land on the same cache entry.
    */
   public static ObjectCache modelCache;
   public static final int NONE = -1;
   public static final int STATE_ON = 1;
   public static final int STATE_OFF = 0;
   static final int COLOR_WHITE = 16777215;
   static GlobalContext globalContext;
   static UiLayer uiLayer;
   public int ambient;
   public int contrastLight;
   int offsetY;
   int scaleX;
   public int width;
   public int contrast;
   /**
    * Zeroed by opcode 11, which carries no payload, or set from an unsigned short by opcode 14;
    * the constructor gives it a nonzero raw value.
    */
   public int configId;
   /**
    * Text in which the formatName methods replace every '%1'; starts as an empty string and is
    * replaced by opcode 8.
    */
   String name;
   /**
    * Child ids from opcode 17 or 18: count + 1 read entries, then the default child in the last
    * slot, with 65535 turned into -1. Stays null until one of those opcodes is decoded, and the
    * child lookups index it without a null check.
    */
   public int[] modelIds;
   /**
    * When it reads other than -1, the child lookups take their state from SpanTable.readBits with
    * this id, ahead of transformFallbackId.
    */
   int transformId;

   /**
    * Reads the value for one opcode. Opcodes other than 1–14, 17 and 18 consume no bytes and
    * change nothing, so the caller reads the very next byte as an opcode. decodeOpcodes,
    * readOpcodesA and readOpcodesB all pass guards above 1490175866, so none of the guard checks
    * below trip on those paths. Any RuntimeException is rethrown through ErrorWrapper with the
    * tag "py.az(".
    */
   void decodeProperty(Buffer2 buffer, int opcode, int guard) {
      // Each branch reads exactly the bytes its opcode owns, so a wrong read width here shifts
      // every later opcode in the stream.
      try {
         if(1 == opcode) {
            if(guard <= 1490175866) {
               return;
            }

            this.primaryModelId = 1130388883 * buffer.readInt((byte) -46);
         } else if(opcode == 2) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.animationId = 475189225 * buffer.readMediumUnsigned(654068338);
         } else if(opcode == 3) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.modelIdA = -425544957 * buffer.readInt((byte) -30);
         } else if(opcode == 4) {
            if(guard <= 1490175866) {
               return;
            }

            this.modelIdB = 553047123 * buffer.readInt((byte) -52);
         } else if(5 == opcode) {
            if(guard <= 1490175866) {
               return;
            }

            this.scaleX = 2105514961 * buffer.readInt((byte) -32);
         } else if(opcode == 6) {
            this.offsetY = 2065554091 * buffer.readInt((byte) -81);
         } else if(opcode == 7) {
            this.ambient = -203969629 * buffer.readUnsignedByte(1156269875);
         } else if(opcode == 8) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.name = buffer.readString(-1386993050);
         } else if(opcode == 9) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.width = 1920536973 * buffer.readUnsignedShort(958041008);
         } else if(10 == opcode) {
            if(guard <= 1490175866) {
               return;
            }

            this.contrastLight = 61101751 * buffer.readUnsignedByte(1156269875);
         } else if(11 == opcode) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            // Opcode 11 reads nothing from the buffer; it only zeroes the raw configId.
            this.configId = 0;
         } else if(opcode == 12) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.contrast = 1128131087 * Buffer2.readVarInt(buffer, (byte) -67);
         } else if(13 == opcode) {
            if(guard <= 1490175866) {
               throw new IllegalStateException();
            }

            this.mapSceneId = -1990165357 * buffer.readUnsignedByte(1156269875);
         } else if(14 == opcode) {
            this.configId = -1121391457 * buffer.readUnsignedShort(2034606017);
         } else {
            // Opcode 17 falls straight through to the shared block below, 18 passes both checks to
            // reach it, and any other opcode returns having read nothing.
            if(opcode != 17) {
               if(guard <= 1490175866) {
                  throw new IllegalStateException();
               }

               if(opcode != 18) {
                  return;
               }

               if(guard <= 1490175866) {
                  throw new IllegalStateException();
               }
            }

            // Layout shared by 17 and 18: a transformId short, a transformFallbackId short, an
            // extra default-child short for 18 only, then a varint count and count + 1 shorts.
            this.transformId = -795593307 * buffer.readUnsignedShort(1732536844);
            // 65535 in the short means no id, so the field is reset to the same raw value the
            // constructor gives it.
            if(1318562349 * this.transformId == 65535) {
               if(guard <= 1490175866) {
                  return;
               }

               this.transformId = 795593307;
            }

            this.transformFallbackId = -552566665 * buffer.readUnsignedShort(641309217);
            if(65535 == 68507975 * this.transformFallbackId) {
               if(guard <= 1490175866) {
                  throw new IllegalStateException();
               }

               this.transformFallbackId = 552566665;
            }

            // For opcode 17 the default child stays -1, so an out-of-range state later resolves to
            // no child.
            int defaultChild = -1;
            if(opcode == 18) {
               if(guard <= 1490175866) {
                  return;
               }

               defaultChild = buffer.readUnsignedShort(1273206839);
               if(65535 == defaultChild) {
                  if(guard <= 1490175866) {
                     return;
                  }

                  defaultChild = -1;
               }
            }

            int count = Buffer2.readVarInt(buffer, (byte) -36);
            // Two slots more than count: indices 0 to count hold read ids and count + 1 holds the
            // default. For example count 2 reads three shorts into slots 0–2 and puts the default
            // in slot 3.
            this.modelIds = new int[count + 2];

            for(int index = 0; index <= count; ++index) {
               if(guard <= 1490175866) {
                  throw new IllegalStateException();
               }

               this.modelIds[index] = buffer.readUnsignedShort(1760219764);
               if(this.modelIds[index] == 65535) {
                  if(guard <= 1490175866) {
                     throw new IllegalStateException();
                  }

                  this.modelIds[index] = -1;
               }
            }

            this.modelIds[count + 1] = defaultChild;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.az(").append(')').toString());
      }
   }

   /**
    * Runs one of the script opcodes 1927, 1928, 2927, 2928 and 2929, returning 1 when handled, 2
    * for any other opcode, and 0 when the target component has no scriptName. guard must be 0;
    * several branches throw IllegalStateException otherwise. Operands come from IntStack.intStack
    * with SceneRegion.instanceCount as the stack position, and bad operands throw
    * RuntimeException, rethrown wrapped with the tag 'py.aj('.
    */
   static int executeScriptOp(int opcode, ScriptContext context, boolean global, byte guard) {
      try {
         // 1927 skips straight to the event path below; 2927 reaches it after the guard check at
         // the end of this block.
         if(1927 != opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            if(opcode != 2927) {
               if(opcode == 1928) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  Component2 selected;
                  // global picks ScriptGlobals.primaryComponent, otherwise
                  // IntStack.secondaryComponent is used.
                  if(global) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     selected = ScriptGlobals.primaryComponent;
                  } else {
                     selected = IntStack.secondaryComponent;
                  }

                  Component2 node = selected;
                  // Takes a value off IntStack.intStack, using SceneRegion.instanceCount as the stack
                  // position.
                  int count = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                  // count must be 1 to 10 inclusive; 0, 11 or any negative value falls through to
                  // the RuntimeException below.
                  if(count >= 1) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     if(count <= 10) {
                        // The sleeper takes the count with the component's id, index and itemId,
                        // each read through its multiplier, and is queued on Session.sleepers.
                        ThreadSleeper sleeper = new ThreadSleeper(count, 1461045985 * node.id, -2140649577 * node.index, 1243874365 * node.itemId);
                        Session.sleepers.add(sleeper);
                        return 1;
                     }
                  }

                  throw new RuntimeException();
               }

               if(opcode == 2928) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  // Moves the stack position back once and reads three consecutive slots from
                  // there: group id, child id, then count.
                  SceneRegion.instanceCount -= -759068981;
                  int groupId = IntStack.intStack[SceneRegion.instanceCount * -776631127];
                  int childId = IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount];
                  int count = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2];
                  if(count >= 1) {
                     if(count <= 10) {
                        // The component is looked up in Renderer.activeRenderer by group and
                        // child; a missing one throws rather than queueing a sleeper.
                        Component2 found = ObjectLookup.findObject(Renderer.activeRenderer, groupId, childId, -1970021379);
                        if(found == null) {
                           if(guard != 0) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException();
                        }

                        ThreadSleeper sleeper = new ThreadSleeper(count, groupId, childId, 1243874365 * found.itemId);
                        Session.sleepers.add(sleeper);
                        return 1;
                     }

                     if(guard != 0) {
                        throw new IllegalStateException();
                     }
                  }

                  throw new RuntimeException();
               }

               if(2929 == opcode) {
                  // Slots here are value, group id, child id in that order, unlike 2928 where the
                  // count comes last.
                  Object[] args = Comparator3.createArray(-414863006);
                  SceneRegion.instanceCount -= -759068981;
                  int value = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                  int groupId = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                  int childId = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2];
                  int defaultIndex = -1;
                  Component2 found = ObjectLookup.findObject(Renderer.activeRenderer, groupId, childId, -263836393);
                  if(found != null) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     // applyModel receives the group and child, the found component's itemId, the
                     // popped value and the array from Comparator3.createArray.
                     ReservedBlock.applyModel(groupId, childId, 1243874365 * found.itemId, value, args, (byte) -42);
                     return 1;
                  } else {
                     throw new RuntimeException();
                  }
               } else {
                  // Unrecognised opcodes return 2 without touching the stack.
                  return 2;
               }
            }

            if(guard != 0) {
               throw new IllegalStateException();
            }
         }

         // At most ten events may be pending: once Session.pendingCount reads 10 or more, both
         // 1927 and 2927 throw before reading any operand.
         if(1606897389 * Session.pendingCount >= 10) {
            throw new RuntimeException();
         } else {
            Component2 node;
            // Only 2927 reaches here with an opcode of 2000 or more, so it pops a component id and
            // resolves it through the active renderer; 1927 uses the global flag instead.
            if(opcode >= 2000) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               node = Renderer.activeRenderer.getNode(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], (byte) 0);
            } else {
               node = global?ScriptGlobals.primaryComponent:IntStack.secondaryComponent;
            }

            // A component with no scriptName queues nothing and yields 0.
            if(node.scriptName == null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               } else {
                  return 0;
               }
            } else {
               // The event's timeout is one more than the pending count: with pendingCount reading
               // 3, it is built with 4, then queued on client.eventQueue.
               ScriptEvent event = ScriptEventBuilderImpl.withTimeout(Vector3.convert(node, -1192019641).createEvent(node.scriptName, 1167212557), 1606897389 * Session.pendingCount + 1, -1517385189).buildChecked(-1287662004);
               EntityList.enqueueEntity(client.eventQueue, event, -451393056);
               return 1;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.aj(").append(')').toString());
      }
   }
   
   static {
      // Capacities are 20 fonts, 64 definitions and 64 sprites, created once when the class loads,
      // before any getter can run.
      spriteCache = new ObjectCache(20);
      definitionCache = new ObjectCache(64);
      modelCache = new ObjectCache(64);
   }

   /**
    * Returns null, and then guard must be 16, when primaryModelId reads -1. A load that yields
    * null is not cached, so the next call tries the archive again.
    */
   public Font getSprite(byte guard) {
      try {
         if(571623579 * this.primaryModelId != -1) {
            Font sprite = (Font) spriteCache.get(this.primaryModelId * 571623579);
            if(sprite != null) {
               return sprite;
            } else {
               // A miss loads file 0 of that id from ConstantState.spriteArchive together with
               // KeyFilter.fontArchive.
               sprite = SpanTable.loadFont(ConstantState.spriteArchive, KeyFilter.fontArchive, 571623579 * this.primaryModelId, 0, 1664526457);
               if(null != sprite) {
                  ObjectCache.put(spriteCache, sprite, 571623579 * this.primaryModelId);
               }

               return sprite;
            }
         } else {
            if(guard != 16) {
               throw new IllegalStateException();
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ar(").append(')').toString());
      }
   }

   /**
    * Returns the Sprite2 for modelIdB, or null when it reads negative. A modelCache hit returns at
    * once; a miss loads file 0 of that id from ConstantState.spriteArchive and caches only a
    * non-null result, so a failed load is retried on the next call.
    */
   public Sprite2 getModelN() {
      Sprite2 model;
      if(this.modelIdB * -1156935717 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(-1156935717 * this.modelIdB);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdB * -1156935717, 0, 1369396211);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.modelIdB * -1156935717);
            }

            return model;
         }
      }
   }

   /**
    * Static form of getModelN for a given definition, with the same modelIdB lookup, caching and
    * retry behaviour.
    */
   public static Sprite2 getModelFor(ObjectDefinition4 definition) {
      if(definition == null) {
         definition.getModelN();
      }

      Sprite2 model;
      if(definition.modelIdB * -1156935717 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(-1156935717 * definition.modelIdB);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, definition.modelIdB * -1156935717, 0, 1369396211);
            if(null != model) {
               ObjectCache.put(modelCache, model, definition.modelIdB * -1156935717);
            }

            return model;
         }
      }
   }

   /**
    * Same cache-then-load pattern keyed on modelIdA; a negative value gives null without touching
    * the cache.
    */
   public Sprite2 getModelJ() {
      Sprite2 model;
      if(this.modelIdA * -1255026773 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.modelIdA * -1255026773);
         if(null != model) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdA * -1255026773, 0, 496179523);
            if(null != model) {
               ObjectCache.put(modelCache, model, -1255026773 * this.modelIdA);
            }

            return model;
         }
      }
   }

   /**
    * modelIdB lookup like getModelN, but guard must be 32 on the negative-id path, the cache-hit
    * path and before storing a fresh load; a load that yields null returns without the check.
    * Errors are wrapped with 'py.ay('.
    */
   public Sprite2 getModelA(byte guard) {
      try {
         Sprite2 model;
         if(this.modelIdB * -1156935717 < 0) {
            model = null;
            if(guard != 32) {
               throw new IllegalStateException();
            } else {
               return model;
            }
         } else {
            model = (Sprite2) modelCache.get(-1156935717 * this.modelIdB);
            if(model != null) {
               if(guard != 32) {
                  throw new IllegalStateException();
               }

               return model;
            } else {
               model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdB * -1156935717, 0, 1965590794);
               if(null != model) {
                  if(guard != 32) {
                     throw new IllegalStateException();
                  }

                  ObjectCache.put(modelCache, model, this.modelIdB * -1156935717);
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ay(").append(')').toString());
      }
   }

   /**
    * Keyed on offsetY. guard -1210681312 throws on the negative-id, cache-hit and successful-load
    * paths; any other guard value passes.
    */
   public Sprite2 getOffsetModel(int guard) {
      try {
         Sprite2 model;
         if(this.offsetY * -17608701 < 0) {
            model = null;
            if(guard == -1210681312) {
               throw new IllegalStateException();
            } else {
               return model;
            }
         } else {
            model = (Sprite2) modelCache.get(this.offsetY * -17608701);
            if(model != null) {
               if(guard == -1210681312) {
                  throw new IllegalStateException();
               }

               return model;
            } else {
               model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.offsetY * -17608701, 0, -498489114);
               if(null != model) {
                  if(guard == -1210681312) {
                     throw new IllegalStateException();
                  }

                  ObjectCache.put(modelCache, model, -17608701 * this.offsetY);
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.as(").append(')').toString());
      }
   }

   /**
    * Identical lookup to getModelJ on modelIdA, sharing its entries in modelCache.
    */
   public Sprite2 getLeftSprite() {
      Sprite2 model;
      if(this.modelIdA * -1255026773 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.modelIdA * -1255026773);
         if(null != model) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdA * -1255026773, 0, 1920167459);
            if(null != model) {
               ObjectCache.put(modelCache, model, -1255026773 * this.modelIdA);
            }

            return model;
         }
      }
   }

   /**
    * Keyed on scaleX with the same rules: negative means none, cache first, cache only a
    * successful load.
    */
   public Sprite2 getScaleModel() {
      Sprite2 model;
      if(this.scaleX * -1396400847 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.scaleX * -1396400847);
         if(null != model) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, -1396400847 * this.scaleX, 0, -840706128);
            if(null != model) {
               ObjectCache.put(modelCache, model, -1396400847 * this.scaleX);
            }

            return model;
         }
      }
   }

   /**
    * Another modelIdB lookup; whichever modelIdB getter runs first fills the cache entry the
    * others then hit.
    */
   public Sprite2 getBackgroundSprite() {
      Sprite2 model;
      if(this.modelIdB * -1156935717 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(-1156935717 * this.modelIdB);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdB * -1156935717, 0, 238892268);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.modelIdB * -1156935717);
            }

            return model;
         }
      }
   }

   /**
    * Same lookup as getBackgroundSprite.
    */
   public Sprite2 loadSecondaryModel() {
      Sprite2 model;
      if(this.modelIdB * -1156935717 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(-1156935717 * this.modelIdB);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdB * -1156935717, 0, -1469904523);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.modelIdB * -1156935717);
            }

            return model;
         }
      }
   }

   /**
    * Static counterpart of getSprite taking the definition as a parameter; guard must be 16 when
    * primaryModelId reads -1, and errors carry the same 'py.ar(' tag.
    */
   public static Font getFontOf(ObjectDefinition4 definition, byte guard) {
      if(definition == null) {
         return definition.getSprite(guard);
      }

      try {
         if(571623579 * definition.primaryModelId == -1) {
            if(guard != 16) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            Font sprite;
            sprite = (Font) spriteCache.get(definition.primaryModelId * 571623579);
            if(sprite != null) {
               return sprite;
            } else {
               sprite = SpanTable.loadFont(ConstantState.spriteArchive, KeyFilter.fontArchive, 571623579 * definition.primaryModelId, 0, 1664526457);
               if(null != sprite) {
                  ObjectCache.put(spriteCache, sprite, 571623579 * definition.primaryModelId);
               }

               return sprite;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ar(").append(')').toString());
      }
   }

   /**
    * Replaces each '%1' in name, left to right, with PositionData.formatNumber(value, false, 1).
    * For example 'Take %1' with value 12 becomes 'Take ' followed by that formatted 12. guard
    * -1869555282 throws after formatting; any other value returns the text.
    */
   public String formatNameFor(int value, int guard) {
      try {
         String text = this.name;

         int index;
         // Searches from the start on each pass, so the loop ends only once no '%1' remains in the
         // rebuilt string.
         while((index = text.indexOf("%1")) >= 0) {
            text = new StringBuilder().append(text.substring(0, index)).append(PositionData.formatNumber(value, false, (byte) 1)).append(text.substring(index + 2)).toString();
         }

         if(guard == -1869555282) {
            throw new IllegalStateException();
         } else {
            return text;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ae(").append(')').toString());
      }
   }

   /**
    * Writes a small record to SecureRandomTask.tempFile through a BackingStore opened 'rw' with
    * 10000: a byte 3, a byte 1 or 0 for whether secondary is given, primary's path, then
    * secondary's path when present. An IOException is printed and swallowed, so callers get no
    * sign of failure; runtime errors are wrapped with 'py.ag('.
    */
   static void writeFilePaths(File primary, File secondary, int guard) {
      try {
         try {
            BackingStore store = new BackingStore(SecureRandomTask.tempFile, "rw", 10000L);
            Buffer2 buffer = new Buffer2(500);
            Buffer2.writeByteValue(buffer, 3, 792048271);
            int hasSecondary;
            if(null != secondary) {
               // This guard check runs only when secondary is non-null.
               if(guard == 1599303378) {
                  throw new IllegalStateException();
               }

               hasSecondary = 1;
            } else {
               hasSecondary = 0;
            }

            Buffer2.writeByteValue(buffer, hasSecondary, -382797670);
            buffer.writeCharSequence(primary.getPath(), (byte) -112);
            if(null != secondary) {
               buffer.writeCharSequence(secondary.getPath(), (byte) -59);
            }

            // Only the bytes written so far are stored: the length is buffer.offset read through
            // its multiplier, not the 500-byte capacity.
            store.write(buffer.data, 0, -661977895 * buffer.offset, 376151824);
            store.close((byte) 62);
         } catch (IOException e) {
            e.printStackTrace();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ag(").append(')').toString());
      }
   }

   /**
    * Copies node.source into high, then fills low and limit from ValueNode.computeHigh and
    * computeLow on source and mode. low receives computeHigh's result and limit receives
    * computeLow's.
    */
   public static void applyTransform(ValueNode node) {
      if(node == null) {
         node.clear();
      } else {
         node.high = node.source;
         node.low = ValueNode.computeHigh(node.source, node.mode);
         node.limit = ValueNode.computeLow(node.source, node.mode);
      }
   }

   /**
    * Same '%1' substitution as formatNameFor without the guard or error wrapping; a null name
    * throws NullPointerException at indexOf.
    */
   public String formatName(int value) {
      String text = this.name;

      int index;
      while((index = text.indexOf("%1")) >= 0) {
         text = new StringBuilder().append(text.substring(0, index)).append(PositionData.formatNumber(value, false, (byte) 1)).append(text.substring(index + 2)).toString();
      }

      return text;
   }

   /**
    * Reads varint opcodes until a 0 and hands each to decodeProperty with a guard value that
    * passes all its checks, so the buffer must end with the 0 terminator. Errors carry the
    * 'py.ag(' tag, shared with writeFilePaths, so the tag alone does not tell the two apart.
    */
   void decodeOpcodes(Buffer2 buffer, int guard) {
      try {
         while(true) {
            int opcode = Buffer2.readVarInt(buffer, (byte) 115);
            if(opcode == 0) {
               return;
            }

            this.decodeProperty(buffer, opcode, 2037625803);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ag(").append(')').toString());
      }
   }

   /**
    * scaleX lookup requiring guard 71177927 on the negative-id, cache-hit and successful-load
    * paths; errors are wrapped with 'py.aw('.
    */
   public Sprite2 getModelL(int guard) {
      try {
         Sprite2 model;
         if(this.scaleX * -1396400847 < 0) {
            model = null;
            if(guard != 71177927) {
               throw new IllegalStateException();
            } else {
               return model;
            }
         } else {
            model = (Sprite2) modelCache.get(this.scaleX * -1396400847);
            if(null != model) {
               if(guard != 71177927) {
                  throw new IllegalStateException();
               }

               return model;
            } else {
               model = SpriteLoader.loadSprite(ConstantState.spriteArchive, -1396400847 * this.scaleX, 0, 916508618);
               if(null != model) {
                  if(guard != 71177927) {
                     throw new IllegalStateException();
                  }

                  ObjectCache.put(modelCache, model, this.scaleX * -1396400847);
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.aw(").append(')').toString());
      }
   }

   /**
    * modelIdB lookup, same as getBackgroundSprite.
    */
   public Sprite2 getModelD() {
      Sprite2 model;
      if(this.modelIdB * -1156935717 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(-1156935717 * this.modelIdB);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdB * -1156935717, 0, -336749964);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.modelIdB * -1156935717);
            }

            return model;
         }
      }
   }

   /**
    * scaleX lookup, same as getScaleModel.
    */
   public Sprite2 getMiddleSprite() {
      Sprite2 model;
      if(this.scaleX * -1396400847 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.scaleX * -1396400847);
         if(null != model) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, -1396400847 * this.scaleX, 0, -1877587633);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.scaleX * -1396400847);
            }

            return model;
         }
      }
   }

   // Walks the bucket chain for the key, leaving the cursor on the entry after the match.
   public static StoreEntry findNode(SceneStore store, long key) {
      // The mask needs bucketCount to be a power of two: with 8 buckets, key 13 picks bucket 13 &
      // 7 = 5. Each bucket is a circular list whose head is a sentinel, so the walk stops on
      // coming back to it.
      StoreEntry head = store.buckets[(int)(key & (long)(store.bucketCount - 1))];

      for(store.cursor = head.next; store.cursor != head; store.cursor = store.cursor.next) {
         if(store.cursor.key == key) {
            StoreEntry found = store.cursor;
            store.cursor = store.cursor.next;
            return found;
         }
      }

      // On a miss the cursor is left null rather than on the head.
      store.cursor = null;
      return null;
   }

   /**
    * modelIdA lookup where guard must be below -339700008 on the negative-id and cache-hit paths;
    * a fresh load returns without any guard check.
    */
   public Sprite2 getModelI(int guard) {
      try {
         Sprite2 model;
         if(this.modelIdA * -1255026773 < 0) {
            model = null;
            if(guard >= -339700008) {
               throw new IllegalStateException();
            } else {
               return model;
            }
         } else {
            model = (Sprite2) modelCache.get(this.modelIdA * -1255026773);
            if(null != model) {
               if(guard >= -339700008) {
                  throw new IllegalStateException();
               }

               return model;
            } else {
               model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.modelIdA * -1255026773, 0, -101103079);
               if(null != model) {
                  ObjectCache.put(modelCache, model, -1255026773 * this.modelIdA);
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ah(").append(')').toString());
      }
   }

   /**
    * Delegates to resolveChild with a guard value that passes its checks, so it resolves the child
    * the same way getChildA and getChildB do.
    */
   public ObjectDefinition4 getResolved() {
      return this.resolveChild((byte) 119);
   }

   /**
    * offsetY lookup, sharing cache entries with getOffsetModel and getModelM.
    */
   public Sprite2 getRightSprite() {
      Sprite2 model;
      if(this.offsetY * -17608701 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.offsetY * -17608701);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.offsetY * -17608701, 0, 866914762);
            if(null != model) {
               ObjectCache.put(modelCache, model, -17608701 * this.offsetY);
            }

            return model;
         }
      }
   }

   /**
    * Same offsetY lookup as getRightSprite.
    */
   public Sprite2 getModelM() {
      Sprite2 model;
      if(this.offsetY * -17608701 < 0) {
         model = null;
         return model;
      } else {
         model = (Sprite2) modelCache.get(this.offsetY * -17608701);
         if(model != null) {
            return model;
         } else {
            model = SpriteLoader.loadSprite(ConstantState.spriteArchive, this.offsetY * -17608701, 0, -1407487610);
            if(null != model) {
               ObjectCache.put(modelCache, model, -17608701 * this.offsetY);
            }

            return model;
         }
      }
   }

   /**
    * Same opcode table and byte layout as decodeProperty, without guards or error wrapping, and
    * unknown opcodes read nothing. width, contrastLight, mapSceneId and configId are stored with
    * different multipliers than decodeProperty uses for them.
    */
   void readPropertyV2(Buffer2 buffer, int opcode) {
      if(1 == opcode) {
         this.primaryModelId = 1130388883 * buffer.readInt((byte) -88);
      } else if(opcode == 2) {
         this.animationId = 475189225 * buffer.readMediumUnsigned(1119354509);
      } else if(opcode == 3) {
         this.modelIdA = -425544957 * buffer.readInt((byte) -86);
      } else if(opcode == 4) {
         this.modelIdB = 553047123 * buffer.readInt((byte) -33);
      } else if(5 == opcode) {
         this.scaleX = 2105514961 * buffer.readInt((byte) -87);
      } else if(opcode == 6) {
         this.offsetY = 2065554091 * buffer.readInt((byte) -93);
      } else if(opcode == 7) {
         this.ambient = -203969629 * buffer.readUnsignedByte(1156269875);
      } else if(opcode == 8) {
         this.name = buffer.readString(-1975089039);
      } else if(opcode == 9) {
         this.width = 166318364 * buffer.readUnsignedShort(2002352344);
      } else if(10 == opcode) {
         this.contrastLight = -1577008053 * buffer.readUnsignedByte(1156269875);
      } else if(11 == opcode) {
         this.configId = 0;
      } else if(opcode == 12) {
         this.contrast = 1128131087 * Buffer2.readVarInt(buffer, (byte) 54);
      } else if(13 == opcode) {
         this.mapSceneId = 1494284715 * buffer.readUnsignedByte(1156269875);
      } else if(14 == opcode) {
         this.configId = -380502503 * buffer.readUnsignedShort(438046148);
      } else if(opcode == 17 || opcode == 18) {
         this.transformId = -795593307 * buffer.readUnsignedShort(1061336323);
         if(1318562349 * this.transformId == 65535) {
            this.transformId = 795593307;
         }

         this.transformFallbackId = -552566665 * buffer.readUnsignedShort(855127968);
         if(65535 == 68507975 * this.transformFallbackId) {
            this.transformFallbackId = 552566665;
         }

         int defaultChild = -1;
         if(opcode == 18) {
            defaultChild = buffer.readUnsignedShort(1661019547);
            if(65535 == defaultChild) {
               defaultChild = -1;
            }
         }

         int count = Buffer2.readVarInt(buffer, (byte) -60);
         this.modelIds = new int[count + 2];

         // index runs to count inclusive, so count + 1 shorts are read; the extra array slot holds
         // the default child.
         for(int index = 0; index <= count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1047236657);
            if(this.modelIds[index] == 65535) {
               this.modelIds[index] = -1;
            }
         }

         this.modelIds[count + 1] = defaultChild;
      }

   }

   /**
    * Static decoder applying one opcode to the given definition, with the same multipliers as
    * decodeProperty but no guards or error wrapping.
    */
   public static void decodeInto(ObjectDefinition4 definition, Buffer2 buffer, int opcode) {
      if(definition == null) {
         definition.getModelM();
      }

      if(1 == opcode) {
         definition.primaryModelId = 1130388883 * buffer.readInt((byte) -84);
      } else if(opcode == 2) {
         definition.animationId = 475189225 * buffer.readMediumUnsigned(-1770374319);
      } else if(opcode == 3) {
         definition.modelIdA = -425544957 * buffer.readInt((byte) -120);
      } else if(opcode == 4) {
         definition.modelIdB = 553047123 * buffer.readInt((byte) -60);
      } else if(5 == opcode) {
         definition.scaleX = 2105514961 * buffer.readInt((byte) -34);
      } else if(opcode == 6) {
         definition.offsetY = 2065554091 * buffer.readInt((byte) -110);
      } else if(opcode == 7) {
         definition.ambient = -203969629 * buffer.readUnsignedByte(1156269875);
      } else if(opcode == 8) {
         definition.name = buffer.readString(-1907791192);
      } else if(opcode == 9) {
         definition.width = 1920536973 * buffer.readUnsignedShort(1670761932);
      } else if(10 == opcode) {
         definition.contrastLight = 61101751 * buffer.readUnsignedByte(1156269875);
      } else if(11 == opcode) {
         definition.configId = 0;
      } else if(opcode == 12) {
         definition.contrast = 1128131087 * Buffer2.readVarInt(buffer, (byte) -13);
      } else if(13 == opcode) {
         definition.mapSceneId = -1990165357 * buffer.readUnsignedByte(1156269875);
      } else if(14 == opcode) {
         definition.configId = -1121391457 * buffer.readUnsignedShort(1316437932);
      } else if(opcode == 17 || opcode == 18) {
         definition.transformId = -795593307 * buffer.readUnsignedShort(1030528272);
         if(1318562349 * definition.transformId == 65535) {
            definition.transformId = 795593307;
         }

         definition.transformFallbackId = -552566665 * buffer.readUnsignedShort(1027529434);
         if(65535 == 68507975 * definition.transformFallbackId) {
            definition.transformFallbackId = 552566665;
         }

         int defaultChild = -1;
         if(opcode == 18) {
            defaultChild = buffer.readUnsignedShort(1680007367);
            if(65535 == defaultChild) {
               defaultChild = -1;
            }
         }

         int count = Buffer2.readVarInt(buffer, (byte) -12);
         definition.modelIds = new int[count + 2];

         for(int index = 0; index <= count; ++index) {
            definition.modelIds[index] = buffer.readUnsignedShort(2114590385);
            if(definition.modelIds[index] == 65535) {
               definition.modelIds[index] = -1;
            }
         }

         definition.modelIds[count + 1] = defaultChild;
      }

   }

   /**
    * The state comes from transformId through SpanTable.readBits when set, otherwise from
    * SortableEntry.variableValues at transformFallbackId, and otherwise it stays -1. Any state outside 0
    * to length - 2 picks the last slot, which is the default child. For example, with length 4,
    * states 0–2 index directly, while 3 or -1 give slot 3. This requires modelIds to have been set
    * by opcode 17 or 18.
    */
   public final ObjectDefinition4 getChildA() {
      int state = -1;
      if(this.transformId * 1318562349 != -1) {
         state = SpanTable.readBits(1318562349 * this.transformId, (byte) 122);
      } else if(this.transformFallbackId * 68507975 != -1) {
         state = SortableEntry.variableValues[this.transformFallbackId * 68507975];
      }

      int childId;
      if(state >= 0 && state < this.modelIds.length - 1) {
         childId = this.modelIds[state];
      } else {
         childId = this.modelIds[this.modelIds.length - 1];
      }

      // -1 in the chosen slot means no child, and null is returned without calling
      // WorldMapRegion2.loadCached.
      return childId != -1?WorldMapRegion2.loadCached(childId, -328167503):null;
   }

   /**
    * Same state-to-child resolution as getChildA; guard must be 0 or more, since -1 or below
    * throws on every path that reads a state, uses the default slot for a too-large state, or
    * loads a child. Errors are wrapped with 'py.av('.
    */
   public final ObjectDefinition4 resolveChild(byte guard) {
      try {
         int state = -1;
         if(this.transformId * 1318562349 != -1) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            state = SpanTable.readBits(1318562349 * this.transformId, (byte) 118);
         } else if(this.transformFallbackId * 68507975 != -1) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            state = SortableEntry.variableValues[this.transformFallbackId * 68507975];
         }

         int childId;
         // A negative state, including the -1 left when neither id is set, goes straight to the
         // default slot.
         if(state >= 0) {
            if(state < this.modelIds.length - 1) {
               childId = this.modelIds[state];
            } else {
               if(guard <= -1) {
                  throw new IllegalStateException();
               }

               childId = this.modelIds[this.modelIds.length - 1];
            }
         } else {
            childId = this.modelIds[this.modelIds.length - 1];
         }

         ObjectDefinition4 child;
         if(childId != -1) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            child = WorldMapRegion2.loadCached(childId, -1813228183);
         } else {
            child = null;
         }

         return child;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.av(").append(')').toString());
      }
   }

   /**
    * Identical to getChildA; modelIds must be non-null, which holds only after opcode 17 or 18 was
    * decoded.
    */
   public final ObjectDefinition4 getChildB() {
      int state = -1;
      if(this.transformId * 1318562349 != -1) {
         state = SpanTable.readBits(1318562349 * this.transformId, (byte) 102);
      } else if(this.transformFallbackId * 68507975 != -1) {
         state = SortableEntry.variableValues[this.transformFallbackId * 68507975];
      }

      int childId;
      if(state >= 0 && state < this.modelIds.length - 1) {
         childId = this.modelIds[state];
      } else {
         childId = this.modelIds[this.modelIds.length - 1];
      }

      return childId != -1?WorldMapRegion2.loadCached(childId, -193632600):null;
   }

   /**
    * Returns the cached definition for id, or builds one from group 32, file id of
    * Archive.configIndex. A missing file still yields a default-constructed definition, and it is
    * cached too, so later calls for that id do not try the archive again.
    */
   public static ObjectDefinition4 loadDefinition(int id) {
      ObjectDefinition4 cached = (ObjectDefinition4) definitionCache.get(id);
      if(cached != null) {
         return cached;
      } else {
         byte[] data = Archive.configIndex.getFile(32, id, 584982574);
         ObjectDefinition4 definition = new ObjectDefinition4();
         if(data != null) {
            definition.decodeOpcodes(new Buffer2(data), -571042015);
         }

         ObjectCache.put(definitionCache, definition, id);
         return definition;
      }
   }

   /**
    * Same loop as decodeOpcodes without error wrapping; the guard passed here also satisfies every
    * check in decodeProperty.
    */
   void readOpcodesA(Buffer2 buffer) {
      while(true) {
         int opcode = Buffer2.readVarInt(buffer, (byte) -16);
         if(opcode == 0) {
            return;
         }

         this.decodeProperty(buffer, opcode, 1841330659);
      }
   }

   /**
    * Resolves the id through WorldMapRegion2.loadCached, the loader the child lookups also use.
    */
   public static ObjectDefinition4 getDefinition(int id) {
      return WorldMapRegion2.loadCached(id, -1663035720);
   }

   /**
    * Twin of readOpcodesA with a different passing guard value.
    */
   void readOpcodesB(Buffer2 buffer) {
      while(true) {
         int opcode = Buffer2.readVarInt(buffer, (byte) -42);
         if(opcode == 0) {
            return;
         }

         this.decodeProperty(buffer, opcode, 1593369587);
      }
   }

   /**
    * Opcode reader like readPropertyV2; it matches decodeProperty's multipliers except for width
    * and configId.
    */
   void decodeLegacyProperty(Buffer2 buffer, int opcode) {
      if(1 == opcode) {
         this.primaryModelId = 1130388883 * buffer.readInt((byte) -115);
      } else if(opcode == 2) {
         this.animationId = 475189225 * buffer.readMediumUnsigned(1768080071);
      } else if(opcode == 3) {
         this.modelIdA = -425544957 * buffer.readInt((byte) -75);
      } else if(opcode == 4) {
         this.modelIdB = 553047123 * buffer.readInt((byte) -58);
      } else if(5 == opcode) {
         this.scaleX = 2105514961 * buffer.readInt((byte) -43);
      } else if(opcode == 6) {
         this.offsetY = 2065554091 * buffer.readInt((byte) -96);
      } else if(opcode == 7) {
         this.ambient = -203969629 * buffer.readUnsignedByte(1156269875);
      } else if(opcode == 8) {
         this.name = buffer.readString(-2001387710);
      } else if(opcode == 9) {
         this.width = -322618900 * buffer.readUnsignedShort(2045688247);
      } else if(10 == opcode) {
         this.contrastLight = 61101751 * buffer.readUnsignedByte(1156269875);
      } else if(11 == opcode) {
         this.configId = 0;
      } else if(opcode == 12) {
         this.contrast = 1128131087 * Buffer2.readVarInt(buffer, (byte) -35);
      } else if(13 == opcode) {
         this.mapSceneId = -1990165357 * buffer.readUnsignedByte(1156269875);
      } else if(14 == opcode) {
         this.configId = 772773672 * buffer.readUnsignedShort(1158728800);
      } else if(opcode == 17 || opcode == 18) {
         this.transformId = -795593307 * buffer.readUnsignedShort(1087279957);
         if(1318562349 * this.transformId == 65535) {
            this.transformId = 795593307;
         }

         this.transformFallbackId = -552566665 * buffer.readUnsignedShort(1180989453);
         if(65535 == 68507975 * this.transformFallbackId) {
            this.transformFallbackId = 552566665;
         }

         int defaultChild = -1;
         if(opcode == 18) {
            defaultChild = buffer.readUnsignedShort(1426740980);
            if(65535 == defaultChild) {
               defaultChild = -1;
            }
         }

         int count = Buffer2.readVarInt(buffer, (byte) 40);
         this.modelIds = new int[count + 2];

         for(int index = 0; index <= count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1938552757);
            if(this.modelIds[index] == 65535) {
               this.modelIds[index] = -1;
            }
         }

         this.modelIds[count + 1] = defaultChild;
      }

   }

   /**
    * Static twin of formatNameFor taking the definition as a parameter, with the same guard value
    * that throws and the same 'py.ae(' tag.
    */
   public static String formatNameStatic(ObjectDefinition4 definition, int value, int guard) {
      if(definition == null) {
         return definition.formatNameFor(value, value);
      }

      try {
         String text = definition.name;

         int index;
         while((index = text.indexOf("%1")) >= 0) {
            text = new StringBuilder().append(text.substring(0, index)).append(PositionData.formatNumber(value, false, (byte) 1)).append(text.substring(index + 2)).toString();
         }

         if(guard == -1869555282) {
            throw new IllegalStateException();
         } else {
            return text;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("py.ae(").append(')').toString());
      }
   }

   /**
    * Set from a 4-byte int by opcode 1; getSprite and getFontOf key spriteCache on it.
    */
   int primaryModelId = -1130388883;
   int modelIdA;
   int modelIdB;
   /**
    * Index into SortableEntry.variableValues, used for the child state only when transformId reads
    * -1.
    */
   int transformFallbackId;
   /**
    * Set from an unsigned byte by opcode 13.
    */
   public int mapSceneId;
   /**
    * Set from a 3-byte unsigned value by opcode 2.
    */
   public int animationId;

   /**
    * Gives every field its raw default before decoding; the id-like fields get constants rather
    * than 0, and opcodes 17 and 18 reset transformId and transformFallbackId to these same
    * constants when the data carries 65535.
    */
   ObjectDefinition4() {
      this.animationId = -861065193;
      this.width = 1293601934;
      this.modelIdA = 425544957;
      this.scaleX = -2105514961;
      this.modelIdB = -553047123;
      this.offsetY = -2065554091;
      this.ambient = 0;
      this.contrastLight = 0;
      this.configId = 1121391457;
      // Starting from an empty string lets the formatName methods run on a definition that never
      // had opcode 8.
      this.name = "";
      this.contrast = -1128131087;
      this.mapSceneId = 0;
      this.transformId = 795593307;
      this.transformFallbackId = 552566665;
   }
}
