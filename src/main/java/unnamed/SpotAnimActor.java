/*
 * Represents a spot animation placed on an actor and builds its model for the current frame. The
 * constructor ties it to a definition id, a height, a start cycle and a ClientState. Each model
 * builder and transparency check returns null or false when definition is null or client.gameCycle
 * is still before startCycle, so nothing shows before its start. Every id-based lookup goes
 * through DefinitionLoader.loadDefinition on spotAnimId, and frame data lives in the
 * AnimationState frameState. The int fields are stored multiplied by a constant, and each accessor
 * applies its own fixed multipliers on write and read, so raw access that skips them yields
 * different numbers.
 */
package unnamed;

import net.runelite.api.ActorSpotAnim;

public class SpotAnimActor extends ModelBase implements ActorSpotAnim {
   /**
    * Written as the cycle times 1315477205 (see setStartCycle) and read back by multiplying by
    * -982125955.
    */
   public int startCycle;
   /**
    * This initial value is exactly what setId(-1) stores.
    */
   public int spotAnimId = -1027742471;
   /**
    * Stored through setHeight's multiplier. The builders lift the model by the negated read value
    * before applying the definition's own Y offset.
    */
   int height;
   /**
    * May be null; every model builder and transparency check then reports nothing, but the
    * getAnim* methods dereference it directly.
    */
   final ClientState definition;
   /**
    * Created in the constructor before setAnimation runs on it. Its frame and frameGroup back
    * getCycle, setCycle, getFrame and setFrame.
    */
   public final AnimationState frameState;
   public static final String INVALID_DATE_MESSAGE = "Date not valid.";
   static final int CAPACITY = 200;
   public static final int LIMIT = 30000;
   /**
    * True for a spot animation drawn with its actor (tagged with the actor's key); the actors'
    * spot animations always are.
    */
   boolean attached = true;

   /**
    * True when the current sequence frame has transparency, or else when the model built from the
    * definition has per-face alpha (faceAlpha non-null). hasTranslucentModel, hasAlphaModel and
    * hasAnyModel repeat the same test, so changing one alone makes them disagree.
    */
   @Override
   protected boolean hasSecondaryModel() {
      if(null == this.definition) {
         return false;
      } else if(client.gameCycle * -1675823537 < this.startCycle * -982125955) {
         return false;
      } else if(this.frameState.hasSequence(1417371311) && AnimSequence.hasTransparency(this.frameState.getSequenceAlt(-525072712), this.frameState.getFrameGroup(-1367295922), (byte)103)) {
         return true;
      } else {
         // The fallback builds an untransformed model from the id's definition; a null build
         // counts as opaque.
         ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -844226481), -1161547696);
         return model != null && null != model.faceAlpha;
      }
   }

   @Override
   protected boolean hasTranslucentModel() {
      if(null == this.definition) {
         return false;
      } else if(client.gameCycle * -1675823537 < this.startCycle * -982125955) {
         return false;
      } else if(this.frameState.hasSequence(818567523) && AnimSequence.hasTransparency(this.frameState.getSequenceAlt(-1543446968), this.frameState.getFrameGroup(-1531196546), (byte)76)) {
         return true;
      } else {
         ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -1531448291), -809422406);
         return model != null && null != model.faceAlpha;
      }
   }

   @Override
   protected boolean hasAlphaModel() {
      if(null == this.definition) {
         return false;
      } else if(client.gameCycle * -1675823537 < this.startCycle * -982125955) {
         return false;
      } else if(this.frameState.hasSequence(-400363954) && AnimSequence.hasTransparency(this.frameState.getSequenceAlt(393237800), this.frameState.getFrameGroup(-1453112016), (byte)19)) {
         return true;
      } else {
         ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -1436661013), -809567135);
         return model != null && null != model.faceAlpha;
      }
   }

   @Override
   public void setId(int id) {
      this.spotAnimId = id * 1027742471;
   }

   /**
    * Returns attached whatever the guard is.
    */
   public boolean isAttached(byte guard) {
      return this.attached;
   }

   /**
    * isLoaded, hasAnimationAlt, hasAnimation and isAnimationReady all return
    * ObjectDefinition2.isSolidOf on the same loaded definition; only isAnimationReady rewraps
    * failures.
    */
   public boolean isLoaded() {
      return ObjectDefinition2.isSolidOf(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -771507746), -1243529450);
   }

   /**
    * Runs the same test as hasSecondaryModel, with explicit checkpoints. A guard of 20 makes the
    * first checkpoint reached throw IllegalStateException, which the catch rewraps through
    * ErrorWrapper.
    */
   @Override
   protected boolean hasAnyModel(byte guard) {
      try {
         if(null == this.definition) {
            if(guard == 20) {
               throw new IllegalStateException();
            }

            return false;
         }

         if(client.gameCycle * -1675823537 < this.startCycle * -982125955) {
            if(guard == 20) {
               throw new IllegalStateException();
            }

            return false;
         }

         if(this.frameState.hasSequence(-208142640)) {
            if(guard == 20) {
               throw new IllegalStateException();
            }

            if(AnimSequence.hasTransparency(this.frameState.getSequenceAlt(-93414468), this.frameState.getFrameGroup(-91962256), (byte)113)) {
               if(guard == 20) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -1591293314), -1379476444);
         if(model != null) {
            if(guard == 20) {
               throw new IllegalStateException();
            }

            if(null != model.faceAlpha) {
               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.av(").append(')').toString());
      }
   }

   @Override
   public int getStartCycle() {
      return this.startCycle * -982125955;
   }

   @Override
   protected int getAnimLength(byte guard) {
      try {
         // Unlike the model builders, this never checks definition for null. A null definition
         // fails here and surfaces through ErrorWrapper.wrap.
         return this.definition.getAnimLength((byte)-1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.ae(").append(')').toString());
      }
   }

   /**
    * Builds the model for the current frame. It returns null when there is no definition, when the
    * start cycle is still ahead, or when frameState.isFrameDelayInRange(30, ...) is true.
    * Otherwise the transformed model is shifted by the negated height, given a bounding box when
    * the bounds mode is 1, overlaid with the definition's color across all faceCount faces, scaled
    * on Y and shifted by the Y offset. createModelIdle, createModelDefault, createModelRun,
    * createModelTurn and getModelAtFrame repeat these steps and must stay in step with it.
    */
   @Override
   protected final ModelData2 createModelWalk() {
      if(this.definition == null) {
         return null;
      } else {
         if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            return null;
         } else if(this.frameState.isFrameDelayInRange(30, -47646040)) {
            return null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1974069657), this.frameState.getFrameGroup(-728002383), 572438483);
            if(null == model) {
               return null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-1764098559), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               return model;
            }
         }
      }
   }

   @Override
   public void setStartCycle(int cycle) {
      this.startCycle = cycle * 1315477205;
   }

   @Override
   public int getCycle() {
      return this.frameState.frame * 1668710195;
   }

   /**
    * ORs into value the BitMath.mask for width high - low + 1, shifted left by low. For example,
    * low 4 and high 7 ask for width 4 placed from bit 4. Bits already set in value stay set, and
    * the extra argument is not read.
    */
   public static long packBits(long value, int low, int high, int extra) {
      try {
         return value | BitMath.mask(high - low + 1, -1793925999) << low;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.aw(").append(')').toString());
      }
   }

   @Override
   public void setCycle(int cycle) {
      this.frameState.frame = cycle * -585264133;
   }

   @Override
   public int getFrame() {
      return this.frameState.frameGroup * 249909987;
   }

   @Override
   protected final ModelData2 createModelIdle() {
      if(this.definition == null) {
         return null;
      } else {
         if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            return null;
         } else if(this.frameState.isFrameDelayInRange(30, 816600252)) {
            return null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -892532677), this.frameState.getFrameGroup(-1231191735), 1942637814);
            if(null == model) {
               return null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-1102882614), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               return model;
            }
         }
      }
   }

   /**
    * Builds the model the same way as createModelWalk, with one change first. When a frame group
    * is set and client.animationFilter accepts the animation id, frameGroup is replaced by a
    * packed value: the sign bit, max(frame - 1, 0) shifted to bit 16, and the group in the low
    * bits. With frame 5 and group 3 this is Integer.MIN_VALUE | 4 << 16 | 3, which getFrameGroup
    * then sees during the build.
    */
   @Override
   protected final ModelData2 getModelAtFrame(int guardValue) {
      int frameGroup = this.frameState.frameGroup * 249909987;
      if(frameGroup != -1 && client.animationFilter != null && client.animationFilter.test(this.frameState.animationId * 163458875)) {
         this.frameState.frameGroup = (Integer.MIN_VALUE | Math.max(this.frameState.frame * 1668710195 - 1, 0) << 16 | frameGroup) * 1085309643;
      }

      ModelData2 result;
      try {
         // This value is below 1118481, so the checkpoints below it never throw.
         int guard = -178304394;
         if(this.definition == null) {
            if(guard >= 1118481) {
               throw new IllegalStateException();
            }

            result = null;
         } else if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            if(guard >= 1118481) {
               throw new IllegalStateException();
            }

            result = null;
         } else if(this.frameState.isFrameDelayInRange(30, 604749760)) {
            result = null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1141453521), this.frameState.getFrameGroup(1506555292), 677503036);
            if(null == model) {
               result = null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-402314115), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               result = model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.az(").append(')').toString());
      } finally {
         // Runs on every exit, including a throw, so the packed group never outlives this call.
         this.frameState.frameGroup = frameGroup * 1085309643;
      }

      return result;
   }

   public boolean hasAnimationAlt() {
      return ObjectDefinition2.isSolidOf(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -971607496), -2133074518);
   }

   @Override
   public void setFrame(int frame) {
      this.frameState.frameGroup = frame * 1085309643;
   }

   @Override
   public int getId() {
      return this.spotAnimId * 1978294967;
   }

   @Override
   public void setHeight(int height) {
      this.height = height * 438028555;
   }

   /**
    * Pushes one brightness value to the camera, to the rasterizer's texture loader, to the active
    * session when one exists (by invalidating it), and to the sprite cache, refreshing
    * SoundSystem2 before the cache. The loader is cast to TextureManager, so any other loader type
    * fails with ClassCastException, which is rewrapped. The argument is not range-checked here.
    */
   static final void setCameraZoom(double brightness) {
      try {
         Camera.setBrightness(brightness);
         TextureManager.applyBrightnessTo((TextureManager)Camera.rasterizer.textureLoader, brightness);
         if(ConstantKind.activeSession != null) {
            ConstantKind.activeSession.invalidate((byte)20);
         }

         SoundSystem2.refresh((byte)0);
         CacheLoader.spriteCache.setBrightness(brightness);
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.gh(").append(')').toString());
      }
   }

   /**
    * getAnimFrames and getAnimCount return the same definition length as getAnimLength, but
    * without ErrorWrapper wrapping.
    */
   @Override
   protected int getAnimFrames() {
      return this.definition.getAnimLength((byte)-1);
   }

   public boolean hasAnimation() {
      return ObjectDefinition2.isSolidOf(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1109826153), 2087667896);
   }

   @Override
   public int getHeight() {
      return this.height * 148355747;
   }

   @Override
   protected int getAnimCount() {
      return this.definition.getAnimLength((byte)-1);
   }

   public boolean isAnimationReady(byte guard) {
      try {
         return ObjectDefinition2.isSolidOf(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1973177672), 131656774);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rq.ak(").append(')').toString());
      }
   }

   @Override
   protected final ModelData2 createModelDefault() {
      if(this.definition == null) {
         return null;
      } else {
         if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            return null;
         } else if(this.frameState.isFrameDelayInRange(30, 1516967558)) {
            return null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1357750987), this.frameState.getFrameGroup(-1159308246), 708533907);
            if(null == model) {
               return null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-117304951), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               return model;
            }
         }
      }
   }

   @Override
   protected final ModelData2 createModelRun() {
      if(this.definition == null) {
         return null;
      } else {
         if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            return null;
         } else if(this.frameState.isFrameDelayInRange(30, -69754514)) {
            return null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1857931047), this.frameState.getFrameGroup(-143676335), 1772033900);
            if(null == model) {
               return null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-561100680), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               return model;
            }
         }
      }
   }

   @Override
   protected final ModelData2 createModelTurn() {
      if(this.definition == null) {
         return null;
      } else {
         if(-1675823537 * client.gameCycle < -982125955 * this.startCycle) {
            return null;
         } else if(this.frameState.isFrameDelayInRange(30, 967664381)) {
            return null;
         } else {
            ModelData2 model = ObjectDefinition2.buildTransformedModel(DefinitionLoader.loadDefinition(1978294967 * this.spotAnimId, -1144770277), this.frameState.getFrameGroup(-1771384501), 755042457);
            if(null == model) {
               return null;
            } else {
               model.translateY(-(this.height * 148355747));
               if(this.definition.getBoundsMode((byte)1) == 1) {
                  model.boundingBoxEnabled = true;
               }

               model.setOverlay(this.definition.getOverlayColor(-778244749), (short)model.faceCount);
               model.scaleY(this.definition.getScaleValue(-1073773374));
               model.translateY(this.definition.getYOffset(-31775092));
               return model;
            }
         }
      }
   }

   /**
    * startCycle and height are zeroed and then overwritten through their multipliers. Only an id
    * of zero or more loads the definition and starts frameState on the animation derived from its
    * textureId. A negative id leaves frameState without setAnimation.
    */
   public SpotAnimActor(int id, int height, int startCycle, ClientState definition) {
      this.frameState = new AnimationState();
      this.startCycle = 0;
      this.height = 0;
      this.spotAnimId = 1027742471 * id;
      this.height = 438028555 * height;
      this.startCycle = 1315477205 * startCycle;
      this.definition = definition;
      if(1978294967 * this.spotAnimId >= 0) {
         this.frameState.setAnimation(DefinitionLoader.loadDefinition(this.spotAnimId * 1978294967, -1569586834).textureId * 158714689, -2044211288);
      }

   }
   /**
    * True once the spot animation has a definition and its start cycle has come.
    */
   public boolean isReady(byte guard) {
      return null != this.definition && client.gameCycle * -1675823537 >= this.startCycle * -982125955;
   }
}
