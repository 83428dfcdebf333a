/*
 * A skeleton whose bones are ModelBuilder nodes read one after another from a buffer, then linked
 * to their parents by index once every bone exists. Callers step an animation across the bones
 * with dispatch, updateMasked or the broadcast wrappers, each walking the array in order with a
 * running slot number that also indexes an optional filter. updateAll runs two passes over every
 * bone for each index below the stored count. Lookups by index return null past the end when the
 * guard byte is 4, and throw otherwise.
 */
package unnamed;

/**
 * A skeleton: the bones of an animation base, read from a buffer. Each bone's parent is another
 * entry of the same array, found by index.
 */
public class AnimationPose {

   ModelBuilder[] nodes;
   static final int shift = 9;
   // Stored scrambled; multiply by -1843486633 to read it.
   int nodeCount;
   public static final int mask = 63;

   void broadcast(AnimMaya anim, int index, boolean[] filter, boolean flag, byte check) {
      this.dispatch(SlotTable.DEFAULT_INSTANCE, anim, index, filter, flag);
   }

   /**
    * count sets the array length, while the scrambled count read first from the buffer is handed
    * to every bone's constructor, so all bones share that one value.
    */
   AnimationPose(Buffer2 buffer, int count) {
      this.nodes = new ModelBuilder[count];
      this.nodeCount = Buffer2.readCount(buffer, (byte)51) * 678185831;

      for(int n = 0; n < this.nodes.length; ++n) {
         ModelBuilder node = new ModelBuilder(this.nodeCount * -1843486633, buffer, false);
         this.nodes[n] = node;
      }

      // Linking waits until the loop has filled the whole array, because a bone may name a parent
      // that sits later in the array and would still be null during the read.
      this.initLinks(958235395);
   }

   public int size(int check) {
      try {
         return this.nodes.length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.ag(" + ')');
      }
   }

   ModelBuilder[] getNodes(int check) {
      try {
         return this.nodes;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.av(" + ')');
      }
   }

   public int getCount() {
      return this.size(1768035152);
   }

   public void sendTo(AnimMaya anim, int index, int check) {
      try {
         this.broadcast(anim, index, (boolean[])null, false, (byte)19);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.ae(" + ')');
      }
   }

   /**
    * Every getRestNodeOf call for all indices finishes before the first clearNode call, since the
    * two passes are separate loops.
    */
   public void updateAll() {
      for(int index = 0; index < this.nodeCount * -1843486633; ++index) {
         ModelBuilder[] all = this.nodes;
         int count = all.length;

         for(int n = 0; n < count; ++n) {
            all[n].getRestNodeOf(index);
         }
      }

      for(int index = 0; index < this.nodeCount * -1843486633; ++index) {
         ModelBuilder[] all = this.nodes;
         int count = all.length;

         for(int n = 0; n < count; ++n) {
            all[n].clearNode(index);
         }
      }

   }

   ModelBuilder[] getSlots() {
      return this.nodes;
   }

   /**
    * The frame number comes from anim.version; slot counts bones in array order, so a non-null
    * filter needs at least one entry per bone.
    */
   public void dispatch(SlotTable table, AnimMaya anim, int index, boolean[] filter, boolean flag) {
      int slot = 0;
      int frame = anim.version * 1323923203;
      ModelBuilder[] all = this.nodes;
      int count = all.length;

      for(int n = 0; n < count; ++n) {
         ModelBuilder node = all[n];
         // With no filter every bone is rendered; otherwise only bones whose filter entry equals
         // flag are, e.g. filter {true, false, true} with flag true renders bones 0 and 2.
         if(filter == null || flag == filter[slot]) {
            anim.renderTo(table, index, node, slot, frame);
         }

         ++slot;
      }

   }

   public static void linkNodes(AnimationPose table) {
      ModelBuilder[] list = table.nodes;

      for(int n = 0; n < list.length; ++n) {
         ModelBuilder node = list[n];
         // A negative stored parent index marks a root bone, whose parent field is left as it was.
         if(node.nodeCount * -962897371 >= 0) {
            node.parent = table.nodes[-962897371 * node.nodeCount];
         }
      }

   }

   public int length() {
      return this.nodes.length;
   }

   public ModelBuilder node(int index) {
      return safeNodeAt(this, index, (byte)4);
   }

   public int capacity() {
      return this.nodes.length;
   }

   public static ModelBuilder safeNodeAt(AnimationPose table, int index, byte check) {
      if(table == null) {
         return table.getNode(index, check);
      } else {
         try {
            if(index >= table.size(1323759014)) {
               if(check != 4) {
                  throw new IllegalStateException();
               }

               return null;
            }

            return table.nodes[index];
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ek.az(" + ')');
         }
      }
   }

   /**
    * Slot numbers match array positions, so bone n gets slot n.
    */
   public void assignIndices() {
      for(int n = 0; n < this.nodes.length; ++n) {
         this.nodes[n].slot = n;
      }

   }

   public int total() {
      return this.nodes.length;
   }

   public ModelBuilder findNode(int index) {
      return index >= this.size(1513130550)?null:this.nodes[index];
   }

   public void flush(AnimMaya anim, int index) {
      this.broadcast(anim, index, (boolean[])null, false, (byte)48);
   }

   public void push(AnimMaya anim, int index) {
      this.broadcast(anim, index, (boolean[])null, false, (byte)-17);
   }

   public void send(AnimMaya anim, int index) {
      this.broadcast(anim, index, (boolean[])null, false, (byte)-3);
   }

   /**
    * Same walk as dispatch, but the frame comes from getVersion and each selected bone goes
    * through AnimMaya.applyTransforms with no slot table.
    */
   void updateMasked(AnimMaya anim, int index, boolean[] filter, boolean flag) {
      int frame = anim.getVersion(131368095);
      int slot = 0;
      ModelBuilder[] list = this.getNodes(1422216686);

      for(int n = 0; n < list.length; ++n) {
         ModelBuilder node = list[n];
         if(null == filter || filter[slot] == flag) {
            AnimMaya.applyTransforms(anim, index, node, slot, frame);
         }

         ++slot;
      }

   }

   void relink() {
      ModelBuilder[] list = this.nodes;

      for(int n = 0; n < list.length; ++n) {
         ModelBuilder node = list[n];
         if(node.nodeCount * -962897371 >= 0) {
            node.parent = this.nodes[-962897371 * node.nodeCount];
         }
      }

   }

   /**
    * Slots are assigned before parents are linked; any RuntimeException is rethrown through
    * ErrorWrapper tagged with this method's short name.
    */
   void initLinks(int check) {
      this.assignIndices();

      try {
         ModelBuilder[] list = this.nodes;

         for(int n = 0; n < list.length; ++n) {
            ModelBuilder node = list[n];
            if(node.nodeCount * -962897371 >= 0) {
               node.parent = this.nodes[-962897371 * node.nodeCount];
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.ak(" + ')');
      }
   }

   /**
    * An index at or past the bone count gives null only when check is 4; any other guard value
    * throws IllegalStateException, which is then wrapped.
    */
   public ModelBuilder getNode(int index, byte check) {
      try {
         if(index >= this.size(1323759014)) {
            if(check != 4) {
               throw new IllegalStateException();
            }

            return null;
         }

         return this.nodes[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ek.az(" + ')');
      }
   }

   /**
    * Number of bones; a skeletal animation keeps one curve slot for each.
    */
   public int getSlotCount(int check) {
      return this.nodes.length;
   }
}
