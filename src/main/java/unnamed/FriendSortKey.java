/*
 * Orders friend-list entries. compareRank ranks one FriendSortKey against another. Each compare
 * method here, both the NameNode ones and compareTo, casts its argument to FriendSortKey and
 * delegates to compareRank, so any other argument type fails with ClassCastException. The rank
 * reads world and plane from WorldActor and compares the world with client.currentWorld, so the
 * same pair can order differently after the current world changes. Only compareNameWith and
 * compareTo rewrap failures through ErrorWrapper; the other three let them propagate unchanged.
 */
package unnamed;

import net.runelite.api.Friend;

public class FriendSortKey extends WorldActor implements Friend {
   /**
    * Once the world tests tie, an entry with this set sorts ahead of one without it.
    */
   boolean isFriend;
   /**
    * Checked only after isFriend ties; an entry with this set sorts ahead of one without it.
    */
   boolean isIgnored;

   FriendSortKey() {
   }

   @Override
   public int compareNameWith(NameNode other, int guard) {
      try {
         return this.compareRank((FriendSortKey)other, 2100732651);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rp.ad(").append(')').toString());
      }
   }

   public static String[] lookupNames(AppletHost host) {
      if(host == null) {
         host.getUseClientMode();
      }

      return null;
   }

   /**
    * Returns -1 when this sorts first, 1 when other does, and otherwise a plane difference. The
    * tests run in this order: being on client.currentWorld, having a nonzero world, isFriend,
    * isIgnored, then plane. For example, with current world 5, this on world 5 and other on world
    * 7 give -1 at the first test. Every caller passes a guard above 1277698975, so the checkpoints
    * pass; a guard at or below it throws IllegalStateException at the first checkpoint reached.
    */
   int compareRank(FriendSortKey other, int guard) {
      try {
         if(client.currentWorld * -875989163 == 1107825689 * super.world) {
            if(guard <= 1277698975) {
               throw new IllegalStateException();
            }

            if(client.currentWorld * -875989163 != other.world * 1107825689) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(client.currentWorld * -875989163 == 1107825689 * other.world) {
            if(guard <= 1277698975) {
               throw new IllegalStateException();
            }

            if(super.world * 1107825689 != -875989163 * client.currentWorld) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         // After the current-world test, an entry with any nonzero world ranks ahead of one whose
         // world is zero.
         if(0 != super.world * 1107825689) {
            if(guard <= 1277698975) {
               throw new IllegalStateException();
            }

            if(0 == 1107825689 * other.world) {
               return -1;
            }
         }

         if(0 != 1107825689 * other.world && 0 == super.world * 1107825689) {
            if(guard <= 1277698975) {
               throw new IllegalStateException();
            }

            return 1;
         } else {
            if(this.isFriend) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               if(!other.isFriend) {
                  if(guard <= 1277698975) {
                     throw new IllegalStateException();
                  }

                  return -1;
               }
            }

            if(!this.isFriend) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               if(other.isFriend) {
                  if(guard <= 1277698975) {
                     throw new IllegalStateException();
                  }

                  return 1;
               }
            }

            if(this.isIgnored) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               if(!other.isIgnored) {
                  if(guard <= 1277698975) {
                     throw new IllegalStateException();
                  }

                  return -1;
               }
            }

            if(!this.isIgnored) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               if(other.isIgnored) {
                  if(guard <= 1277698975) {
                     throw new IllegalStateException();
                  }

                  return 1;
               }
            }

            // By this point the two worlds are either both zero or both nonzero, so testing only
            // this entry's world is enough. Entries with a world order by ascending plane, and
            // entries without one by descending plane.
            if(super.world * 1107825689 != 0) {
               if(guard <= 1277698975) {
                  throw new IllegalStateException();
               }

               return -981389945 * super.plane - other.plane * -981389945;
            }

            return other.plane * -981389945 - -981389945 * super.plane;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rp.ak(").append(')').toString());
      }
   }

   @Override
   public int compareNameOrdering(NameNode other) {
      return this.compareRank((FriendSortKey)other, 2025484845);
   }

   @Override
   public int compareTo(Object other) {
      try {
         return this.compareRank((FriendSortKey)other, 1796241280);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("rp.compareTo(").append(')').toString());
      }
   }

   @Override
   public int compareNames(Object other) {
      return this.compareRank((FriendSortKey)other, 1747532934);
   }

   @Override
   public int compareNameIndex(NameNode other) {
      return this.compareRank((FriendSortKey)other, 1505505628);
   }
}
