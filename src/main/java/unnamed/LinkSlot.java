package unnamed;

/**
 * Tracks a current and a target node plus a counter kept in scaled form. Reads multiply the
 * counter by a constant before comparing it with LIMIT or zero.
 *
 * The interface tree's hover state (SceneController.hoverTracker), which WidgetManager's input
 * pass drives: target is the component a static component under the mouse names (a hidden layer
 * then shows), current the type-8 component last under the mouse, whose text shows once the
 * count, stepped at the start of each pass, is full. Neither is cleared by the pass.
 */
public class LinkSlot {
   Component2 current;
   Component2 target;
   int count = 0;

   public void setHoverTarget(Component2 target, int check) {
      try {
         this.target = target;
      } catch (RuntimeException e) {
          throw ErrorWrapper.wrap(e, "ui.az(" + ')');
      }
   }

   public static void setHovered(LinkSlot slot, Component2 current, int check) {
      if(slot == null) {
         slot.setCurrentAt(current, check);
      } else {
         try {
            slot.current = current;
         } catch (RuntimeException e) {
             throw ErrorWrapper.wrap(e, "ui.ae(" + ')');
         }
      }
   }

   public boolean isCurrentFull(Component2 node, byte check) {
      try {
         if(node == this.current) {
            // A check other than 120 throws. That exception is caught below and rethrown through
            // ErrorWrapper.wrap.
            if(check != 120) {
               throw new IllegalStateException();
            }

            // Full only when node is the current one by identity and the scaled count equals LIMIT
            // exactly.
            if(LIMIT == 966695779 * this.count) {
               if(check != 120) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ui.av(" + ')');
      }
   }

   public boolean isTracked(Component2 node, int check) {
      try {
         // This is a reference comparison, so an equal but distinct node is not the target.
         if(this.target == node) {
            if(check == -89858084) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ui.ag(" + ')');
      }
   }

   public void reset(byte check) {
      try {
         // With a current node, the count steps only while its scaled value is under LIMIT.
         // Without one, it steps the other way only while the scaled value is above zero.
         if(this.current != null) {
            if(check <= 0) {
               throw new IllegalStateException();
            }

            if(966695779 * this.count < LIMIT) {
               this.count -= 1836597685;
            }
         } else if(966695779 * this.count > 0) {
            if(check <= 0) {
               throw new IllegalStateException();
            }

            this.count -= -1836597685;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ui.ak(" + ')');
      }
   }

   public void normalizeCount() {
      if(this.current != null) {
         if(966695779 * this.count < LIMIT) {
            this.count -= 1836597685;
         }
      } else if(966695779 * this.count > 0) {
         this.count -= -1836597685;
      }

   }

   public void trimCount() {
      if(this.current != null) {
         if(966695779 * this.count < LIMIT) {
            this.count -= 1836597685;
         }
      } else if(966695779 * this.count > 0) {
         this.count -= -1836597685;
      }

   }

   static final int LIMIT = 50;

    LinkSlot() {
   }

   static Sprite2[] slotPool;

   public boolean isTargetOf(Component2 node){
      return target == node;
   }

   public boolean hasTarget(Component2 node){
      return target == node;
   }

   public boolean matchesTarget(Component2 node){
      return target == node;
   }

   public void setTarget(Component2 node){
      target = node;
   }

   public void setTargetRef(Component2 node){
      target = node;
   }

   public boolean isCurrentFullNow(Component2 node){
      if (node == current
              && LIMIT == 966695779 * count){
         return true;
      }
      return false;
   }

   public boolean isCurrentFullChecked(Component2 node){
      if (node == current
              && LIMIT == 966695779 * count){
         return true;
      }
      return false;
   }

   public boolean isCurrentFullAlt(Component2 node){
      if (node == current
              && LIMIT == 966695779 * count){
         return true;
      }
      return false;
   }

   public void setCurrent(Component2 node){
      current = node;
   }

   public void setCurrentAt(Component2 node, int check){
      try {
         current = node;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ui.az(" + ')');
      }
   }
}
