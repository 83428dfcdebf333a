/*
 * Keeps a set of sound entities (SmoothMover objects built from SoundEffect frames) tied to the
 * current scene, an ObjectDef. Loading a scene first unloads the previous one, clears the slots
 * and draws a random spawn delay from the scene's extra bounds. Each update ticks the handed-over
 * entities and drops those whose current value reads 0. It then refreshes or respawns one slot per
 * scene index, and either updates the single entity or counts the delay down to spawn a random
 * one. The Archive and EventScheduler must be set through one of the source setters before
 * anything spawns, because spawning reads dataSource and registers the new node with listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneSpawner {
   /**
    * Countdown until the next single-entity spawn. It is stored multiplied by a fixed constant,
    * and update reads it back through a second constant before testing the sign. It is set when a
    * scene with an extra loads and again after each spawn attempt.
    */
   int spawnTimer;
   /**
    * Entity spawned from the extra's values list when the countdown runs out. While it has a node,
    * update refreshes it and the countdown is paused.
    */
   SmoothMover singleEntity;
   /**
    * Scene currently loaded; null means none, and then update only ticks the handed-over entities.
    */
   ObjectDef scene;
   /**
    * Archive used for both the file count that selects an effect kind and the effect load itself.
    */
   Archive dataSource;
   /**
    * One entity per scene index below getLength. The array holds 8 entries, so any scene whose
    * getLength exceeds 8 fails with an index error in every loop over it.
    */
   final SmoothMover[] slots;
   /**
    * Holds SmoothMover objects handed over on unload with retain set. They are ticked every
    * update until their getValue reads 0.
    */
   final ArrayList entities;
   /**
    * Receives each new entity's node through addTarget. Nodes are removed through unlinkTarget on
    * unload, and on expiry through releaseSink or unlinkTarget depending on which update runs.
    */
   EventScheduler listener;
   /**
    * Passed to the kind-0 frame builder when an effect is spawned, so it affects every entity
    * created after a scene load.
    */
   boolean membersOnly;
   /**
    * Equals the slot array length, although the constructor sizes the array with a literal.
    */
   static final int SLOT_COUNT = 8;
   static final int ZERO_VALUE = 0;

   public SceneSpawner() {
      this.slots = new SmoothMover[8];
      this.entities = new ArrayList();
   }

   /**
    * Sets the same two sources as initSources, but any RuntimeException is rethrown through
    * ErrorWrapper with a short tag. The guard argument is not read.
    */
   public void setContext(Archive source, EventScheduler listener, int guard) {
      try {
         this.dataSource = source;
         this.listener = listener;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.ak(" + ')');
      }
   }

   /**
    * Replaces the current scene. The old one is unloaded first, with retain deciding whether its
    * live entities keep fading in the entity list or are unlinked at once. Any RuntimeException is
    * rewrapped.
    */
   public void loadScene(ObjectDef scene, boolean retain, boolean membersOnly, int guard) {
      try {
         if (null != this.scene) {
            // A guard at or below this bound aborts with IllegalStateException before anything is
            // unloaded.
            if (guard <= -1124625579) {
               throw new IllegalStateException();
            }

            // Passes the exact guard value that unloadScene requires, so its loop runs to
            // completion.
            this.unloadScene(retain, 1796016238);
         }

         this.scene = scene;
         this.membersOnly = membersOnly;

         // Only the first getLength slots are cleared, so update sees them as empty and spawns
         // them on its next pass.
         for(int i = 0; i < scene.getLength(1990958515); ++i) {
            if (guard <= -1124625579) {
               throw new IllegalStateException();
            }

            this.slots[i] = null;
         }

         // A scene with no extra keeps whatever spawnTimer was left from earlier.
         if (scene.getExtra(-1220279551) != null) {
            if (guard <= -1124625579) {
               // Returning here leaves the new scene installed but the timer unchanged.
               return;
            }

            SceneSpawner spawner = this;
            int min = scene.getExtra(-2054782348).offset * -239181913;
            int max = scene.getExtra(816355202).index * -1441812743;
            // Draws a delay in [min, max). For example, min 100, max 300 and Math.random 0.5 give
            // 100 + 100 = 200, which is then stored multiplied. When max equals min the delay is
            // exactly min.
            spawner.spawnTimer = 97156417 * (min + (int)(Math.random() * (double)(max - min)));
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.ag(" + ')');
      }
   }

   /**
    * Empties the slots and the single entity, then clears scene. With retain, each live entity
    * goes through addEntity so it fades out in the entity list. Otherwise its node, if any, is
    * unlinked from the listener at once.
    */
   public void unloadScene(boolean retain, int guard) {
      try {
         if (this.scene == null) {
            return;
         }

         for(int i = 0; i < this.scene.getLength(1990958515); ++i) {
            // Any guard other than this exact value makes the loop return at its first pass,
            // leaving the slots and the scene in place.
            if (guard != 1796016238) {
               return;
            }

            if (null != this.slots[i]) {
               if (retain) {
                  if (guard != 1796016238) {
                     throw new IllegalStateException();
                  }

                  this.addEntity(this.slots[i], 651836288);
               } else if (this.slots[i].getNodeIfAny(-1660369184) != null) {
                  if (guard != 1796016238) {
                     throw new IllegalStateException();
                  }

                  this.listener.unlinkTarget(this.slots[i].getNodeIfAny(-2144921556));
               }

               // Cleared in both branches, so a slot never stays pointing at an entity that was
               // handed over or unlinked.
               this.slots[i] = null;
            }
         }

         if (null != this.singleEntity) {
            if (retain) {
               if (guard != 1796016238) {
                  throw new IllegalStateException();
               }

               this.addEntity(this.singleEntity, 1695558852);
            } else if (this.singleEntity.getNodeIfAny(-1494181883) != null) {
               if (guard != 1796016238) {
                  return;
               }

               this.listener.unlinkTarget(this.singleEntity.getNodeIfAny(-1537326651));
            }

            this.singleEntity = null;
         }

         // Cleared last because addEntity reads the scene's transform, and it would fail if scene
         // were already null.
         this.scene = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.az(" + ')');
      }
   }

   /**
    * Sets the sources without exception wrapping. assignSources, bindSources and attachSources do
    * the same.
    */
   public void initSources(Archive source, EventScheduler listener) {
      this.dataSource = source;
      this.listener = listener;
   }

   /**
    * Same steps as loadScene on the given spawner, without guard checks or exception wrapping.
    */
   public static void loadSceneStatic(SceneSpawner spawner, ObjectDef scene, boolean retain, boolean membersOnly) {
      if (null != spawner.scene) {
         spawner.unloadScene(retain, 1796016238);
      }

      spawner.scene = scene;
      spawner.membersOnly = membersOnly;

      for(int i = 0; i < scene.getLength(1990958515); ++i) {
         spawner.slots[i] = null;
      }

      if (scene.getExtra(-483713570) != null) {
         SceneSpawner target = spawner;
         int min = scene.getExtra(10373657).offset * -239181913;
         int max = scene.getExtra(1131054152).index * -1441812743;
         target.spawnTimer = 97156417 * (min + (int)(Math.random() * (double)(max - min)));
      }

   }

   /**
    * Retargets the entity with 0 as the first argument and its current value as the second. The
    * last two come from the current scene's transform. It then ticks the entity once and appends
    * it to entities, where update keeps ticking it until getCurrentValue reads 0. The scene must
    * still be set.
    */
   void addEntity(SmoothMover entity, int guard) {
      try {
         entity.setTarget(0, entity.getCurrentValue(-1219283670), ObjectDef.getTransformFor(this.scene, (byte)1).getRevisionOf((byte)15), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(this.scene, (byte)1), -1897016173), -1025719262);
         SmoothMover.tickStatic(entity, 2126605068);
         this.entities.add(entity);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.ah(" + ')');
      }
   }

   /**
    * Same as loadSceneStatic, except that min, max and the stored timer use different multipliers
    * from the other loaders, so the timer value it stores is scaled differently.
    */
   public void loadSceneQuiet(ObjectDef scene, boolean retain, boolean membersOnly) {
      if (null != this.scene) {
         this.unloadScene(retain, 1796016238);
      }

      this.scene = scene;
      this.membersOnly = membersOnly;

      for(int i = 0; i < scene.getLength(1990958515); ++i) {
         this.slots[i] = null;
      }

      if (scene.getExtra(-1798309031) != null) {
         SceneSpawner spawner = this;
         int min = scene.getExtra(-1429536518).offset * 2081204781;
         int max = scene.getExtra(814371186).index * -654822241;
         spawner.spawnTimer = -1775019305 * (min + (int)(Math.random() * (double)(max - min)));
      }

   }

   /**
    * Does for the given spawner what addEntity does for this one, without exception wrapping.
    */
   public static void addEntityTo(SceneSpawner spawner, SmoothMover entity) {
      if (spawner == null) {
         spawner.addEntityE(entity);
         return;
      }

      entity.setTarget(0, entity.getCurrentValue(-738865038), ObjectDef.getTransformFor(spawner.scene, (byte)1).getRevisionOf((byte)-82), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(spawner.scene, (byte)1), -1897016173), -78307040);
      SmoothMover.tickStatic(entity, 1941780635);
      spawner.entities.add(entity);
   }

   public void assignSources(Archive source, EventScheduler listener) {
      this.dataSource = source;
      this.listener = listener;
   }

   public void bindSources(Archive source, EventScheduler listener) {
      this.dataSource = source;
      this.listener = listener;
   }

   /**
    * Same as addEntity, without exception wrapping.
    */
   void addEntityB(SmoothMover entity) {
      entity.setTarget(0, entity.getCurrentValue(-356293237), ObjectDef.getTransformFor(this.scene, (byte)1).getRevisionOf((byte)20), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(this.scene, (byte)1), -1897016173), 1460783804);
      SmoothMover.tickStatic(entity, 2049939518);
      this.entities.add(entity);
   }

   /**
    * Does for the given spawner what spawnAt does, including registering the new node with that
    * spawner's listener.
    */
   public static SmoothMover createEntity(SceneSpawner spawner, int effectId, int value, int mode) {
      if (spawner == null) {
         spawner.spawnAlt(effectId, effectId, effectId);
      }

      // The kind is one less than the effect's file count: 1 file gives kind 0 and 2 files give
      // kind 1. Any other count leads to a null return once the effect has loaded.
      int kind = spawner.dataSource.getFileCount(effectId, -584540345) - 1;
      SoundEffect effect = SoundEffect.loadSoundEffect(spawner.dataSource, effectId, kind);
      if (effect != null) {
         AnimationFrames frames;
         if (kind == 0) {
            frames = effect.buildSound(spawner.membersOnly);
         } else {
            if (1 != kind) {
               return null;
            }

            frames = effect.getDefaultSound();
         }

         SmoothMover entity = new SmoothMover(frames, value, mode);
         if (entity.getNodeIfAny(-184014045) == null) {
            return null;
         } else {
            spawner.listener.addTarget(entity.getNodeIfAny(186316539));
            return entity;
         }
      } else {
         return null;
      }
   }

   /**
    * Same steps and multipliers as loadSceneStatic, called on this instance.
    */
   public void loadSceneAlt(ObjectDef scene, boolean retain, boolean membersOnly) {
      if (null != this.scene) {
         this.unloadScene(retain, 1796016238);
      }

      this.scene = scene;
      this.membersOnly = membersOnly;

      for(int i = 0; i < scene.getLength(1990958515); ++i) {
         this.slots[i] = null;
      }

      if (scene.getExtra(-46484497) != null) {
         SceneSpawner spawner = this;
         int min = scene.getExtra(-92377214).offset * -239181913;
         int max = scene.getExtra(-1923744732).index * -1441812743;
         spawner.spawnTimer = 97156417 * (min + (int)(Math.random() * (double)(max - min)));
      }

   }

   public void attachSources(Archive source, EventScheduler listener) {
      this.dataSource = source;
      this.listener = listener;
   }

   /**
    * Same clearing as unloadScene, without a guard or exception wrapping. clearEntitiesAlt and
    * clearEntitiesB match it step for step.
    */
   public void clearEntities(boolean retain) {
      if (this.scene == null) {
         return;
      }

      for(int i = 0; i < this.scene.getLength(1990958515); ++i) {
         if (null != this.slots[i]) {
            if (retain) {
               this.addEntity(this.slots[i], -846674460);
            } else if (this.slots[i].getNodeIfAny(-2053484893) != null) {
               this.listener.unlinkTarget(this.slots[i].getNodeIfAny(-1381796141));
            }

            this.slots[i] = null;
         }
      }

      if (null != this.singleEntity) {
         if (retain) {
            this.addEntity(this.singleEntity, 8130136);
         } else if (this.singleEntity.getNodeIfAny(-1370489433) != null) {
            this.listener.unlinkTarget(this.singleEntity.getNodeIfAny(-396125787));
         }

         this.singleEntity = null;
      }

      this.scene = null;
   }

   public void clearEntitiesAlt(boolean retain) {
      if (this.scene == null) {
         return;
      }

      for(int i = 0; i < this.scene.getLength(1990958515); ++i) {
         if (null != this.slots[i]) {
            if (retain) {
               this.addEntity(this.slots[i], -472313593);
            } else if (this.slots[i].getNodeIfAny(-565779126) != null) {
               this.listener.unlinkTarget(this.slots[i].getNodeIfAny(-1554195667));
            }

            this.slots[i] = null;
         }
      }

      if (null != this.singleEntity) {
         if (retain) {
            this.addEntity(this.singleEntity, -1824466373);
         } else if (this.singleEntity.getNodeIfAny(-722839890) != null) {
            this.listener.unlinkTarget(this.singleEntity.getNodeIfAny(-1959243141));
         }

         this.singleEntity = null;
      }

      this.scene = null;
   }

   /**
    * Loads an effect, wraps it in a SmoothMover and registers its node with the listener. It
    * returns null when the effect, its kind or its node is missing.
    */
   SmoothMover spawnAt(int effectId, int value, int mode) {
      // With 1 file, kind is 0 and the frames are built with the membersOnly flag. With 2 files,
      // kind is 1 and the default frames are used.
      int kind = this.dataSource.getFileCount(effectId, 878093933) - 1;
      SoundEffect effect = SoundEffect.loadSoundEffect(this.dataSource, effectId, kind);
      if (effect != null) {
         AnimationFrames frames;
         if (kind == 0) {
            frames = effect.buildSound(this.membersOnly);
         } else {
            if (1 != kind) {
               return null;
            }

            frames = effect.getDefaultSound();
         }

         SmoothMover entity = new SmoothMover(frames, value, mode);
         // An entity without a node is discarded and never registered with the listener.
         if (entity.getNodeIfAny(-1768487620) == null) {
            return null;
         } else {
            this.listener.addTarget(entity.getNodeIfAny(-713956492));
            return entity;
         }
      } else {
         return null;
      }
   }

   /**
    * Same steps as spawnAt.
    */
   SmoothMover spawnNear(int effectId, int value, int mode) {
      int kind = this.dataSource.getFileCount(effectId, 1447732424) - 1;
      SoundEffect effect = SoundEffect.loadSoundEffect(this.dataSource, effectId, kind);
      if (effect != null) {
         AnimationFrames frames;
         if (kind == 0) {
            frames = effect.buildSound(this.membersOnly);
         } else {
            if (1 != kind) {
               return null;
            }

            frames = effect.getDefaultSound();
         }

         SmoothMover entity = new SmoothMover(frames, value, mode);
         if (entity.getNodeIfAny(-774398956) == null) {
            return null;
         } else {
            this.listener.addTarget(entity.getNodeIfAny(-1889510151));
            return entity;
         }
      } else {
         return null;
      }
   }

   /**
    * Same as spawnAt, but a guard at or above a fixed bound raises IllegalStateException once the
    * effect has loaded. Both calls in update pass values below that bound. Any RuntimeException is
    * rewrapped.
    */
   SmoothMover spawnChecked(int effectId, int value, int mode, int guard) {
      try {
         int kind = this.dataSource.getFileCount(effectId, 1556967604) - 1;
         SoundEffect effect = SoundEffect.loadSoundEffect(this.dataSource, effectId, kind);
         if (effect != null) {
            if (guard >= 1156268500) {
               throw new IllegalStateException();
            }

            AnimationFrames frames;
            if (kind == 0) {
               frames = effect.buildSound(this.membersOnly);
            } else {
               if (1 != kind) {
                  return null;
               }

               if (guard >= 1156268500) {
                  throw new IllegalStateException();
               }

               frames = effect.getDefaultSound();
            }

            SmoothMover entity = new SmoothMover(frames, value, mode);
            if (entity.getNodeIfAny(-189699703) == null) {
               if (guard >= 1156268500) {
                  throw new IllegalStateException();
               }

               return null;
            } else {
               this.listener.addTarget(entity.getNodeIfAny(-748312467));
               return entity;
            }
         } else {
            return null;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.ae(" + ')');
      }
   }

   /**
    * Same steps as spawnAt.
    */
   SmoothMover spawnPlain(int effectId, int value, int mode) {
      int kind = this.dataSource.getFileCount(effectId, 1886806791) - 1;
      SoundEffect effect = SoundEffect.loadSoundEffect(this.dataSource, effectId, kind);
      if (effect != null) {
         AnimationFrames frames;
         if (kind == 0) {
            frames = effect.buildSound(this.membersOnly);
         } else {
            if (1 != kind) {
               return null;
            }

            frames = effect.getDefaultSound();
         }

         SmoothMover entity = new SmoothMover(frames, value, mode);
         if (entity.getNodeIfAny(241133428) == null) {
            return null;
         } else {
            this.listener.addTarget(entity.getNodeIfAny(-498087085));
            return entity;
         }
      } else {
         return null;
      }
   }

   /**
    * Same as addEntity, without exception wrapping. addEntityD and addEntityE match it.
    */
   void addEntityC(SmoothMover entity) {
      entity.setTarget(0, entity.getCurrentValue(521031547), ObjectDef.getTransformFor(this.scene, (byte)1).getRevisionOf((byte)28), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(this.scene, (byte)1), -1897016173), 123189769);
      SmoothMover.tickStatic(entity, 2079230829);
      this.entities.add(entity);
   }

   void addEntityD(SmoothMover entity) {
      entity.setTarget(0, entity.getCurrentValue(-1211369157), ObjectDef.getTransformFor(this.scene, (byte)1).getRevisionOf((byte)-79), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(this.scene, (byte)1), -1897016173), -665465872);
      SmoothMover.tickStatic(entity, 1959852973);
      this.entities.add(entity);
   }

   /**
    * Same pass as update, run on the given spawner, except that an expired node is removed with
    * unlinkTarget rather than releaseSink.
    */
   public static void updateStatic(SceneSpawner spawner, int value, int elapsed, byte guard) {
      if (spawner == null) {
         spawner.update(value, value, guard);
      }

      try {
         Iterator iterator = spawner.entities.iterator();

         while(iterator.hasNext()) {
            if (guard >= 8) {
               throw new IllegalStateException();
            }

            SmoothMover entity = (SmoothMover)iterator.next();
            if (entity.getCurrentValue(161395374) == 0) {
               if (guard >= 8) {
                  return;
               }

               if (entity.getNodeIfAny(113514655) != null) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  spawner.listener.unlinkTarget(entity.getNodeIfAny(-1720533193));
               }

               iterator.remove();
            } else {
               SmoothMover.tickStatic(entity, 1979848000);
            }
         }

         if (null == spawner.scene) {
            return;
         }

         int i;
         for(i = 0; i < spawner.scene.getLength(1990958515); ++i) {
            if (guard >= 8) {
               return;
            }

            SmoothMover slot = spawner.slots[i];
            if (null != slot) {
               if (guard >= 8) {
                  throw new IllegalStateException();
               }

               if (slot.getNodeIfAny(-59614809) != null) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  slot.updateAnim(value, value, ObjectDef.getTransformFor(spawner.scene, (byte)1), -1180038547);
                  SmoothMover.tickStatic(slot, 1947073605);
                  continue;
               }
            }

            spawner.slots[i] = spawner.spawnChecked(spawner.scene.getValue(i, 1764298799), value, -1, 547576116);
         }

         if (null != spawner.singleEntity && spawner.singleEntity.getNodeIfAny(384689072) != null) {
            if (guard >= 8) {
               throw new IllegalStateException();
            }

            spawner.singleEntity.updateAnim(value, value, ObjectDef.getTransformFor(spawner.scene, (byte)1), -1180038547);
            SmoothMover.tickStatic(spawner.singleEntity, 1972802995);
         } else {
            ArrayHelper settings = spawner.scene.getExtra(947001128);
            if (null != settings) {
               if (guard >= 8) {
                  return;
               }

               if (null != settings.values) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  i = spawner.spawnTimer;
                  spawner.spawnTimer = i - 97156417 * elapsed;
                  if (776540865 * spawner.spawnTimer <= 0) {
                     if (guard >= 8) {
                        throw new IllegalStateException();
                     }

                     if (value > 0) {
                        spawner.singleEntity = spawner.spawnChecked(settings.values[(int)(Math.random() * (double)settings.values.length)], value, 0, -412108160);
                        if (null != spawner.singleEntity) {
                           if (guard >= 8) {
                              return;
                           }

                           spawner.singleEntity.setTarget(value, value, ObjectDef.getTransformFor(spawner.scene, (byte)1).getFlags((byte)13), ObjectDef.getTransformFor(spawner.scene, (byte)1).getState((byte)1), 711221221);
                           SmoothMover.tickStatic(spawner.singleEntity, 1998499442);
                        }

                        spawner.spawnTimer = (settings.offset * -239181913 + (int)(Math.random() * (double)(settings.index * -1441812743 - settings.offset * -239181913))) * 97156417;
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.av(" + ')');
      }
   }

   public void clearEntitiesB(boolean retain) {
      if (this.scene == null) {
         return;
      }

      for(int i = 0; i < this.scene.getLength(1990958515); ++i) {
         if (null != this.slots[i]) {
            if (retain) {
               this.addEntity(this.slots[i], -178528722);
            } else if (this.slots[i].getNodeIfAny(-677586246) != null) {
               this.listener.unlinkTarget(this.slots[i].getNodeIfAny(-1766526120));
            }

            this.slots[i] = null;
         }
      }

      if (null != this.singleEntity) {
         if (retain) {
            this.addEntity(this.singleEntity, -2076754111);
         } else if (this.singleEntity.getNodeIfAny(-783422671) != null) {
            this.listener.unlinkTarget(this.singleEntity.getNodeIfAny(-1304740188));
         }

         this.singleEntity = null;
      }

      this.scene = null;
   }

   void addEntityE(SmoothMover entity) {
      entity.setTarget(0, entity.getCurrentValue(-38303984), ObjectDef.getTransformFor(this.scene, (byte)1).getRevisionOf((byte)7), StateHolder.getPrimaryOf(ObjectDef.getTransformFor(this.scene, (byte)1), -1897016173), 1716329378);
      SmoothMover.tickStatic(entity, 2143587639);
      this.entities.add(entity);
   }

   /**
    * One pass per frame: expire or tick the handed-over entities, then refresh or respawn each
    * scene slot, then handle the single entity or its countdown. Any guard of 8 or more aborts at
    * the first check it reaches, either returning or throwing.
    */
   public void update(int value, int elapsed, byte guard) {
      try {
         Iterator iterator = this.entities.iterator();

         // Removal goes through the iterator so the list can shrink during the walk without a
         // ConcurrentModificationException.
         while(iterator.hasNext()) {
            if (guard >= 8) {
               throw new IllegalStateException();
            }

            SmoothMover entity = (SmoothMover)iterator.next();
            // A current value of 0 marks the entity as finished. Its node, if any, is released and
            // the entity leaves the list. Every other entity is ticked.
            if (entity.getCurrentValue(161395374) == 0) {
               if (guard >= 8) {
                  return;
               }

               if (entity.getNodeIfAny(113514655) != null) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  this.listener.releaseSink(entity.getNodeIfAny(-1720533193));
               }

               iterator.remove();
            } else {
               SmoothMover.tickStatic(entity, 1979848000);
            }
         }

         // With no scene loaded, only the handed-over entities are processed.
         if (null == this.scene) {
            return;
         }

         int i;
         // A slot holding an entity with a node is refreshed from the scene transform and ticked.
         // An empty or nodeless slot falls through and is respawned from the scene's value at that
         // index with mode -1. Because spawnChecked may return null, a slot whose effect is
         // missing is retried on every update.
         for(i = 0; i < this.scene.getLength(1990958515); ++i) {
            if (guard >= 8) {
               return;
            }

            SmoothMover slot = this.slots[i];
            if (null != slot) {
               if (guard >= 8) {
                  throw new IllegalStateException();
               }

               if (slot.getNodeIfAny(-59614809) != null) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  slot.updateAnim(value, value, ObjectDef.getTransformFor(this.scene, (byte)1), -1180038547);
                  SmoothMover.tickStatic(slot, 1947073605);
                  continue;
               }
            }

            this.slots[i] = this.spawnChecked(this.scene.getValue(i, 1764298799), value, -1, 547576116);
         }

         // The countdown only runs while there is no single entity with a node.
         if (null != this.singleEntity && this.singleEntity.getNodeIfAny(384689072) != null) {
            if (guard >= 8) {
               throw new IllegalStateException();
            }

            this.singleEntity.updateAnim(value, value, ObjectDef.getTransformFor(this.scene, (byte)1), -1180038547);
            SmoothMover.tickStatic(this.singleEntity, 1972802995);
         } else {
            // Spawning needs both a non-null extra and a non-null values array. Without them the
            // single entity is never created.
            ArrayHelper settings = this.scene.getExtra(947001128);
            if (null != settings) {
               if (guard >= 8) {
                  return;
               }

               if (null != settings.values) {
                  if (guard >= 8) {
                     throw new IllegalStateException();
                  }

                  i = this.spawnTimer;
                  // Subtracts elapsed in the same scaled form as the stored timer.
                  this.spawnTimer = i - 97156417 * elapsed;
                  if (776540865 * this.spawnTimer <= 0) {
                     if (guard >= 8) {
                        throw new IllegalStateException();
                     }

                     // When value is not positive, nothing spawns and the timer is not reset, so
                     // it stays at or below zero and a spawn is tried on the next update with a
                     // positive value.
                     if (value > 0) {
                        // Picks a random effect id. For example, 3 values with Math.random 0.7
                        // give index (int)2.1 = 2.
                        this.singleEntity = this.spawnChecked(settings.values[(int)(Math.random() * (double)settings.values.length)], value, 0, -412108160);
                        if (null != this.singleEntity) {
                           if (guard >= 8) {
                              return;
                           }

                           // A new single entity is retargeted from the transform's flags and
                           // state, then ticked once before its first refresh.
                           this.singleEntity.setTarget(value, value, ObjectDef.getTransformFor(this.scene, (byte)1).getFlags((byte)13), ObjectDef.getTransformFor(this.scene, (byte)1).getState((byte)1), 711221221);
                           SmoothMover.tickStatic(this.singleEntity, 1998499442);
                        }

                        // Re-arms the timer in [min, max) whether or not the spawn produced an
                        // entity. A failed spawn therefore waits a full delay before the next try.
                        this.spawnTimer = (settings.offset * -239181913 + (int)(Math.random() * (double)(settings.index * -1441812743 - settings.offset * -239181913))) * 97156417;
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ru.av(" + ')');
      }
   }

   /**
    * Same as spawnAt, except that kind-0 effects take their frames from getDecodedSound.
    */
   SmoothMover spawnAlt(int effectId, int value, int mode) {
      int kind = this.dataSource.getFileCount(effectId, -584540345) - 1;
      SoundEffect effect = SoundEffect.loadSoundEffect(this.dataSource, effectId, kind);
      if (effect != null) {
         AnimationFrames frames;
         if (kind == 0) {
            frames = effect.getDecodedSound(this.membersOnly);
         } else {
            if (1 != kind) {
               return null;
            }

            frames = effect.getDefaultSound();
         }

         SmoothMover entity = new SmoothMover(frames, value, mode);
         if (entity.getNodeIfAny(-184014045) == null) {
            return null;
         } else {
            this.listener.addTarget(entity.getNodeIfAny(186316539));
            return entity;
         }
      } else {
         return null;
      }
   }
}
