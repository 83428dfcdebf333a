/*
 * Holds a singly linked chain of comparators, where each ComparatorChain forwards comparisons to
 * its next link. It also carries several unrelated static helpers: an entry counter over two
 * archives, a script opcode interpreter for opcodes 3100 to 3189, and an index-of-maximum search
 * over typed arrays. Appends walk the next links recursively to the tail, and comparisons delegate
 * to next or yield 0 when no link follows. The interpreter reads and writes the shared IntStack
 * int and object stacks, whose sizes are kept in SceneRegion.instanceCount and
 * ActorFilter.objectStackSize, so each opcode's pops and pushes must match what the calling script
 * expects. Several methods take a guard that must equal an expected constant or they throw
 * IllegalStateException, and runtime failures are rethrown through ErrorWrapper.wrap with a method
 * label.
 */
package unnamed;

import java.awt.Image;
import java.util.Comparator;

/**
 * Subclasses supply compare. This class only manages the next link and the delegation helpers, so
 * a link with no next makes those helpers return 0 for every pair.
 */
public abstract  class ComparatorChain implements Comparator {

   static Image image;
   /**
    * Next comparator in the chain, or null at the tail. Appends only walk further through
    * ComparatorChain links, so a plain Comparator here ends the chain for appending.
    */
   Comparator next;
   final static int limit = 7;

    /**
     * Appends at the tail: it fills next if it is empty, otherwise it hands off to
     * appendComparatorAt on the next link with a guard above the stop threshold so the walk
     * continues. If next is a plain Comparator, the argument is dropped without error.
     */
    final void appendComparator(Comparator comparator) {
      if(this.next == null) {
         this.next = comparator;
      } else if(this.next instanceof ComparatorChain) {
         ((ComparatorChain)this.next).appendComparatorAt(comparator, 1944096270);
      }
   }
    /**
     * Recursive tail walk in which each level passes down a fresh guard above the threshold.
     * Example: for chain A→B→C, appending D from A calls B.appendComparatorAt, which calls
     * C.appendComparatorAt, and since C.next is null it becomes D.
     */
    final void appendComparatorAt(Comparator comparator, int guard) {
        try {
         if(this.next == null) {
            this.next = comparator;
         } else if(this.next instanceof ComparatorChain) {
            // The guard is checked only when there is a further link to descend into. Filling an
            // empty next happens whatever the guard, while a guard at or below the threshold
            // returns here and leaves the comparator unappended.
            if(guard <= 1009318698) {
               return;
            }
            ((ComparatorChain)this.next).appendComparatorAt(comparator, 1834539092);
         }
      } catch (RuntimeException e) {
         // Only RuntimeException is wrapped; a StackOverflowError from a very long chain is an
         // Error and passes through unchanged.
         throw ErrorWrapper.wrap(e, "rz.ay(" + ')');
      }

   }

    /**
     * Counts name hits across three lists: required names are looked up in stage, and extra and
     * optional names in archive1_. An optional name counts only if getGroupId does not return -1
     * and the entry exists. Empty lists give 0. Example: 2 required hits, 1 extra hit and 1
     * optional name with a group and an entry return 4.
     */
    static int countMatches(Archive stage, Archive archive1_, int guard) {
        try {
         int matches = 0;
         // One array variable is reused for each list in turn, and index restarts at 0 in every
         // loop.
         String[] names = SessionHolder.requiredEntries;

         int index;
         for(index = 0; index < names.length; ++index) {
            // Each listed name is tested on its own, so a name that appears twice in a list counts
            // twice when present.
            if(stage.hasEntry(names[index], "", -343906562)) {
               // In the first two loops the throwing guard value is checked only on a hit, so a
               // call with that guard still returns normally when nothing matches.
               if(guard == -1753127511) {
                  throw new IllegalStateException();
               }

               ++matches;
            }
         }

         names = SessionHolder.extraEntries;

         for(index = 0; index < names.length; ++index) {
            if(archive1_.hasEntry(names[index], "", -1690900591)) {
               if(guard == -1753127511) {
                  throw new IllegalStateException();
               }

               ++matches;
            }
         }

         names = SessionHolder.optionalEntries;

         for(index = 0; index < names.length; ++index) {
            // Unlike the first two loops, this check runs for every optional name, so any
            // non-empty optional list throws for that guard value.
            if(guard == -1753127511) {
               throw new IllegalStateException();
            }

            String name = names[index];
            // The group lookup runs first, so hasEntry is consulted only for names that archive1_
            // resolves to a group id other than -1.
            if(Archive.getGroupId(archive1_, name, (byte)1) != -1) {
               if(guard == -1753127511) {
                  throw new IllegalStateException();
               }

               if(archive1_.hasEntry(name, "", -1326032769)) {
                  if(guard == -1753127511) {
                     throw new IllegalStateException();
                  }

                  ++matches;
               }
            }
         }

         return matches;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rz.ak(" + ')');
      }
   }

    /**
     * Same tail append as appendComparator, differing only in the guard passed down; both values
     * exceed the stop threshold.
     */
    final void appendComparatorSafe(Comparator c) {
      if(this.next == null) {
         this.next = c;
      } else if(this.next instanceof ComparatorChain) {
         ((ComparatorChain)this.next).appendComparatorAt(c, 1892291221);
      }

   }

    /**
     * Static form of the tail append with the receiver passed explicitly. _this.next is read
     * directly, so the receiver must be non-null.
     */
    public static void appendTo(ComparatorChain _this, Comparator c) {
      if(_this.next == null) {
         _this.next = c;
      } else if(_this.next instanceof ComparatorChain) {
         ((ComparatorChain)_this.next).appendComparatorAt(c, 1107447631);
      }

   }

    /**
     * Defers to Object.equals, so two chains are equal only when they are the same instance unless
     * a subclass overrides this.
     */
    @Override
    public boolean equals(Object object) {
        try {
            return super.equals(object);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rz.equals(" + ')');
        }
    }

    /**
     * Another tail append identical to appendComparator apart from the guard value handed to the
     * next link.
     */
    final void appendComparatorLast(Comparator c) {
      if(this.next == null) {
         this.next = c;
      } else if(this.next instanceof ComparatorChain) {
         ((ComparatorChain)this.next).appendComparatorAt(c, 1413775503);
      }

   }

   /**
    * For a non-null receiver, compares first and second through next, returning 0 when no link
    * follows; the receiver's own compare is not used.
    */
   public static int compareWith(ComparatorChain _this, NameNode first, NameNode second) {
      return _this == null? _this.compareElements(first, first):(null == _this.next? 0:_this.next.compare(first, second));
   }

    /**
     * Runs one script opcode and returns 1 when it is handled and 2 otherwise, including the gaps
     * 3183, 3184, 3187 and 3188. Most branches throw IllegalStateException unless guard equals the
     * expected constant. 3117, 3135, 3148, 3156, 3157, 3159, 3164, 3175, 3176, 3177 and 3186 never
     * check it, and 3109, 3110, 3128 and 3144 check it only on one path. localizedOp chooses the
     * component for 3109 and 3140.
     */
    static int runScriptOp(int opCode, ScriptContext context, boolean localizedOp, int guard) {
        try {
         if(opCode == 3100) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            }

            // 3100 pops one string from the object stack and shows it as a message; the other
            // arguments to showMessage are fixed.
            IntStringEntry.showMessage(0, "", (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], (byte)19);
            return 1;
         } else if(3101 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            }

            // 3101 first lowers the int stack size, then reads the two adjacent slots at the new
            // position as arguments for updating the active tile. The adjustment must come before
            // the reads so that the indexes point at the arguments.
            SceneRegion.instanceCount -= 925609778;
            PlayerRenderer.updateTile(ObjectDefinition2.getActiveTile(406647496), IntStack.intStack[SceneRegion.instanceCount * -776631127], IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1], -174199054);
            return 1;
         } else if(3103 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3103 raises the pending-request flag only while the request lock is off. When
               // locked, it still returns 1 and leaves the flag untouched.
               if(!IntStack.requestLocked) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  IntStack.requestPending = true;
               }

               return 1;
            }
         } else if(opCode == 3104) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3104 pops a string and sends it as an int: a numeric string is parsed and
               // anything else sends 0. Example: "42" sends 42, "abc" sends 0.
               String playerName = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
               int setClanLeader = 0;
               if(TextCheck.isNumeric(playerName, 380390695)) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  setClanLeader = TextParser.parseInt(playerName, 798748289);
               }

               // The packet is built against the connection's cipher, its field is written, and
               // then it is queued with addNode.
               BufferNode clanSetton = ModelLoader.create(ObjectIds.countInput, client.connection.cipher, (byte) -22);
               BufferUtil.writeIntValue(clanSetton.buffer, setClanLeader, (byte) 109);
               client.connection.addNode(clanSetton, -2068682552);
               return 1;
            }
         } else if(3105 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3105 and 3106 each pop a string and send it under a different packet type. The
               // length field written first is the string's char count plus one, so "Bob" writes 4
               // and then the string.
               String playerName = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
               BufferNode clanSetton = ModelLoader.create(ObjectIds.nameInput, client.connection.cipher, (byte) -55);
               BufferUtil.writeLength(clanSetton.buffer, playerName.length() + 1, -699218215);
               clanSetton.buffer.writeString(playerName, -638166850);
               client.connection.addNode(clanSetton, -2144878818);
               return 1;
            }
         } else if(opCode == 3106) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               String playerName = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
               BufferNode clanSetton = ModelLoader.create(ObjectIds.textInput, client.connection.cipher, (byte) -82);
               BufferUtil.writeLength(clanSetton.buffer, playerName.length() + 1, -693112908);
               clanSetton.buffer.writeString(playerName, 487699711);
               client.connection.addNode(clanSetton, -2055692382);
               return 1;
            }
         } else if(opCode == 3107) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3107 pops an int and a string and passes both to runWithText. The int stack is
               // adjusted while the first argument is evaluated, before the object-stack pop in
               // the second.
               ScriptCommands.runWithText(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], 966695779);
               return 1;
            }
         } else if(opCode == 3108) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3108 consumes three ints: two values and a component id, which is resolved
               // through the controller before use.
               SceneRegion.instanceCount -= -759068981;
               int first = IntStack.intStack[SceneRegion.instanceCount * -776631127];
               int second = IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount];
               int componentId = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 2];
               Component2 component = ComponentUtils.controller.getComponent(componentId, (byte) -10);
               // && short-circuits, so tryActivate is never called while interaction is blocked,
               // and navigation is copied only after a successful activation.
               if(!client.interactionBlocked && SceneController.tryActivate(ComponentUtils.controller, component, first, second, -1686578572)) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  ObjectDefinition2.copyNavigation((byte) 0);
               }

               return 1;
            }
         } else if(opCode == 3109) {
            // 3109 takes two ints with the same stack adjustment as 3101.
            SceneRegion.instanceCount -= 925609778;
            int first = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
            int second = IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];
            // The primary component is used when localizedOp is true and the secondary one
            // otherwise.
            Component2 component = localizedOp?ScriptGlobals.primaryComponent:IntStack.secondaryComponent;
            if(!client.interactionBlocked) {
               if(guard != 1682113248) {
                  throw new IllegalStateException();
               }

               if(SceneController.tryActivate(ComponentUtils.controller, component, first, second, 2099187829)) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  ObjectDefinition2.copyNavigation((byte) 0);
               }
            }

            return 1;
         } else if(3110 == opCode) {
            // 3110, like the other boolean setters, treats only exactly 1 as true; 0, 2 or -1 all
            // mean false.
            boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
            // The guard is checked only when enabling, so disabling succeeds with any guard.
            if(enabled && guard != 1682113248) {
               throw new IllegalStateException();
            }

            Coordinate.FLAG = enabled;
            return 1;
         } else if(opCode == 3111) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3111 pushes the primary setting as 1 or 0. The push adjusts the int stack size
               // and writes the slot one below the new scaled size.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = SettingsHolder.settings.isPrimaryEnabled((byte) -80)?1:0;
               return 1;
            }
         } else if(opCode == 3112) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ClientSettings settings = SettingsHolder.settings;
               // 3112 stores the popped flag as the primary setting that 3111 reads back.
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               settings.setPrimaryEnabled(enabled, (byte) 5);
               return 1;
            }
         } else if(3113 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3113 pops a string, then drops one int-stack value without reading it, and hands
               // the string to consume.
               String text = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
               SceneRegion.instanceCount -= -1684678759;
               ArrayUtil.consume(text, 421100607);
               return 1;
            }
         } else if(opCode == 3114) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               String text = (String)IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
               // encoded stays 0 when isEncodable rejects the text, and that 0 is still sent.
               long encoded = 0L;
               if(ChatMessages.isEncodable(text, (byte) 3)) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  encoded = Geometry.toLong(text, -624673456);
               }

               BufferNode packet = ModelLoader.create(ObjectIds.longInput, client.connection.cipher, (byte) -17);
               packet.buffer.writeLongBytes(encoded);
               client.connection.addNode(packet, -2036530743);
               return 1;
            }
         } else if(opCode == 3115) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3115 pops one int and sends it as the packet's only field through writeSmall.
               int value = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               BufferNode packet = ModelLoader.create(ObjectIds.valueInput, client.connection.cipher, (byte) -76);
               packet.buffer.writeSmall(value, -1075692507);
               client.connection.addNode(packet, -2054338244);
               return 1;
            }
         } else if(3116 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3116 pops one int and two strings, which sit in adjacent object-stack slots with
               // the first text at the lower index.
               int value = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               ActorFilter.objectStackSize -= -423043034;
               String firstText = (String)IntStack.objectStack[ActorFilter.objectStackSize * -836183525];
               String secondText = (String)IntStack.objectStack[-836183525 * ActorFilter.objectStackSize + 1];
               // A string over 500 chars ends the opcode with 1 and no packet, but its arguments
               // have already been popped. Example: a 501-char first text sends nothing, and a
               // 500-char one is still sent.
               if(firstText.length() > 500) {
                  return 1;
               } else if(secondText.length() > 500) {
                  return 1;
               } else {
                  BufferNode packet = ModelLoader.create(ObjectIds.reportMessage, client.connection.cipher, (byte) -112);
                  // The size field comes first: 3 (writeInt writes three bytes) plus both encoded
                  // lengths. The fields then go second text, int, first text, and a reader must
                  // parse them in that order.
                  packet.buffer.writeSmall(3 + StringCodec.encodedLength(firstText, (byte) -61) + StringCodec.encodedLength(secondText, (byte) -72), 1484355307);
                  packet.buffer.writeString(secondText, 1072139550);
                  packet.buffer.writeInt(value, -652374910);
                  packet.buffer.writeString(firstText, 1930875267);
                  client.connection.addNode(packet, -2015815792);
                  return 1;
               }
            }
         } else if(3117 == opCode) {
            // 3117 consumes one int argument and ignores it.
            SceneRegion.instanceCount -= -1684678759;
            return 1;
         } else if(opCode == 3118) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               // 3118, 3119, 3125 and 3126 each store the popped flag in their own client field.
               client.flag3118 = enabled;
               return 1;
            }
         } else if(3119 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               client.flag3119 = enabled;
               return 1;
            }
         } else if(3120 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               if(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                  // 3120 to 3123 set or clear one mask bit. The stored optionBits is multiplied by
                  // one constant, the bit is ORed in or masked out, and the result is multiplied
                  // by the other constant before storing. 3120 uses 1 and mask -2 (~1), 3121 uses
                  // 2 and -3, 3122 uses 4 and -5, and 3123 uses 8 and -9.
                  client.optionBits = 165289015 * (959732103 * client.optionBits | 1);
               } else {
                  client.optionBits = 165289015 * (client.optionBits * 959732103 & -2);
               }

               return 1;
            }
         } else if(opCode == 3121) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               if(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  client.optionBits = 165289015 * (959732103 * client.optionBits | 2);
               } else {
                  client.optionBits = 165289015 * (client.optionBits * 959732103 & -3);
               }

               return 1;
            }
         } else if(opCode == 3122) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               if(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  client.optionBits = 165289015 * (959732103 * client.optionBits | 4);
               } else {
                  client.optionBits = 165289015 * (959732103 * client.optionBits & -5);
               }

               return 1;
            }
         } else if(opCode == 3123) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               if(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  client.optionBits = 165289015 * (959732103 * client.optionBits | 8);
               } else {
                  client.optionBits = 165289015 * (client.optionBits * 959732103 & -9);
               }

               return 1;
            }
         } else if(opCode == 3124) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3124 zeroes optionBits outright; 0 times either constant is 0, so all four bits
               // above read as clear.
               client.optionBits = 0;
               return 1;
            }
         } else if(opCode == 3125) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               client.flag3125 = enabled;
               return 1;
            }
         } else if(3126 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               client.flag3126 = enabled;
               return 1;
            }
         } else if(opCode == 3127) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               // 3127 passes the popped flag to setClientFlag rather than storing it here.
               ClanMember3.setClientFlag(enabled, (byte) -4);
               return 1;
            }
         } else if(opCode == 3128) {
            // 3128 computes the push slot before calling isActive, then writes 1 or 0. The guard
            // is checked only when the state is active.
            int slot = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
            boolean active = DisplayState.isActive(720157035);
            if(active && guard != 1682113248) {
               throw new IllegalStateException();
            }

            IntStack.intStack[slot] = active?1:0;
            return 1;
         } else if(opCode == 3129) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= 925609778;
               // 3129 consumes two ints and stores each, scaled by its own constant, as scriptX
               // and scriptY.
               client.scriptX = -342853823 * IntStack.intStack[-776631127 * SceneRegion.instanceCount];
               client.scriptY = -868002529 * IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount];
               return 1;
            }
         } else if(opCode == 3130) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3130 consumes the same two-slot argument as 3129 and ignores it; 3131 and 3133
               // each consume one int.
               SceneRegion.instanceCount -= 925609778;
               return 1;
            }
         } else if(3131 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               return 1;
            }
         } else if(opCode == 3132) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // Pushes two ints: the canvas width first, then the canvas height on top.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 1505978507 * NodeIterator2.canvasWidth;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 2096610047 * PacketSender.canvasHeight;
               return 1;
            }
         } else if(3133 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               return 1;
            }
         } else if(opCode == 3134) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3134 takes no arguments and only reports success.
               return 1;
            }
         } else if(3135 == opCode) {
            // 3135 consumes two int slots without a guard check.
            SceneRegion.instanceCount -= 925609778;
            return 1;
         } else if(opCode == 3136) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3136 and 3137 differ only in the flags value stored. Both take the target from
               // one popped int, scaled on the way in.
               ComponentUtils.controller.flags = -930786535;
               ComponentUtils.controller.targetId = 1812970079 * IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               return 1;
            }
         } else if(opCode == 3137) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ComponentUtils.controller.flags = -2052180122;
               ComponentUtils.controller.targetId = 1812970079 * IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               return 1;
            }
         } else if(3138 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3138 resets the controller flags to 0 and leaves targetId alone; 3139 stores a
               // fixed flags value and also leaves the target alone.
               ComponentUtils.controller.flags = 0;
               return 1;
            }
         } else if(opCode == 3139) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ComponentUtils.controller.flags = 1121393587;
               return 1;
            }
         } else if(3140 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ComponentUtils.controller.flags = -930786535;
               // 3140 stores the same flags value as 3136 but takes the target from the chosen
               // component's index rather than the stack, so it pops nothing.
               SceneController manager = ComponentUtils.controller;
               int componentIndex;
               if(localizedOp) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  componentIndex = 1461045985 * ScriptGlobals.primaryComponent.index;
               } else {
                  componentIndex = 1461045985 * IntStack.secondaryComponent.index;
               }

               manager.targetId = componentIndex * 1812970079;
               return 1;
            }
         } else if(3141 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               boolean enabled = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               if(guard == 1682113248) {
                  // 3141 stores the popped flag as the secondary setting that 3142 pushes back as
                  // 1 or 0.
                  ClientSettings.setSecondaryEnabled(SettingsHolder.settings, enabled, (byte) 116);
                  return 1;
               }

               throw new IllegalStateException();
            }
         } else if(opCode == 3142) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = SettingsHolder.settings.isSecondaryEnabled(2146222987)?1:0;
               return 1;
            }
         } else if(opCode == 3143) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3143 records the narrator flag. Turning it off also resets the settings message,
               // while turning it on leaves the message as it was.
               boolean narrator = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
               client.narratorEnabled = narrator;
               if(!narrator) {
                  if(guard != 1682113248) {
                     throw new IllegalStateException();
                  }

                  SettingsHolder.settings.setMessage("", -1312248585);
               }

               return 1;
            }
         } else if(opCode == 3144) {
            // 3144 pushes the narrator flag set by 3143; the guard is checked only when the flag
            // is on.
            int slot = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
            if(client.narratorEnabled && guard != 1682113248) {
               throw new IllegalStateException();
            }

            IntStack.intStack[slot] = client.narratorEnabled?1:0;
            return 1;
         } else if(opCode == 3145) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               return 1;
            }
         } else if(3146 == opCode) {
            // 3146 stores the inverse of the script value: 1 becomes setInverseEnabled(false) and
            // anything else true. 3147 inverts back on read, so pushing 1 through 3146 makes 3147
            // push 1. The guard is tested after the pop, so a wrong guard throws with the argument
            // already consumed.
            int setting = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1?1:0;
            ClientSettings settings = SettingsHolder.settings;
            boolean disabled = setting == 0;
            if(guard == 1682113248) {
               settings.setInverseEnabled(disabled, (byte) 2);
               return 1;
            }

            throw new IllegalStateException();
         } else if(3147 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = SettingsHolder.settings.isInverseEnabled((short) 27165)?0:1;
               return 1;
            }
         } else if(opCode == 3148) {
            // 3148, 3156, 3176 and 3177 accept the opcode without touching either stack or
            // checking the guard.
            return 1;
         } else if(3149 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3149 to 3152, 3158 to 3160, 3170 and 3171 each push a constant 0 and take no
               // input.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3150) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3151) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3152) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3153 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3153 pushes currentNameId scaled by a constant.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 184246067 * SessionHolder.currentNameId;
               return 1;
            }
         } else if(3154 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3154 pushes whatever Viewport.computeValue returns.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = Viewport.computeValue((byte) 86);
               return 1;
            }
         } else if(opCode == 3155) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3155 pops one object-stack value and discards it, as 3178 and 3180 also do.
               ActorFilter.objectStackSize -= -211521517;
               return 1;
            }
         } else if(opCode == 3156) {
            return 1;
         } else if(3157 == opCode) {
            // 3157 consumes two int slots unguarded, like 3135.
            SceneRegion.instanceCount -= 925609778;
            return 1;
         } else if(opCode == 3158) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3159 == opCode) {
            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
            return 1;
         } else if(3160 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3161) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3161, 3162, 3165 and 3173 pop one int and then push 0; 3163 pops a string and
               // then pushes 0; 3166 and 3167 pop two int slots and then push 0. The pops run
               // before the push, so the result sits on top of what remains.
               SceneRegion.instanceCount -= -1684678759;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3162) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3163 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ActorFilter.objectStackSize -= -211521517;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3164 == opCode) {
            SceneRegion.instanceCount -= -1684678759;
            // 3164 pops an int and pushes a string, so the two stacks move in opposite directions.
            IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
            return 1;
         } else if(3165 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3166 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= 925609778;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3167) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= 925609778;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(opCode == 3168) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3168 consumes two int slots and pushes nine object-stack values, so a script
               // reading its results must take nine entries off the object stack.
               SceneRegion.instanceCount -= 925609778;
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = "";
               return 1;
            }
         } else if(opCode == 3169) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               return 1;
            }
         } else if(opCode == 3170) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3171 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3172 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               return 1;
            }
         } else if(3173 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
               return 1;
            }
         } else if(3174 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               SceneRegion.instanceCount -= -1684678759;
               return 1;
            }
         } else if(opCode == 3175) {
            // 3175 pushes 0 without a guard check.
            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 0;
            return 1;
         } else if(3176 == opCode) {
            return 1;
         } else if(3177 == opCode) {
            return 1;
         } else if(opCode == 3178) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ActorFilter.objectStackSize -= -211521517;
               return 1;
            }
         } else if(opCode == 3179) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               return 1;
            }
         } else if(opCode == 3180) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               ActorFilter.objectStackSize -= -211521517;
               return 1;
            }
         } else if(3181 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3181 pops one int and hands it to setZoomFromPercent.
               UrlResource.setZoomFromPercent(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127], (byte) 54);
               return 1;
            }
         } else if(3182 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3182 pushes the value returned by getBrightnessSetting.
               IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = IntGrid.getBrightnessSetting(503193454);
               return 1;
            }
         } else if(opCode == 3185) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               int level = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               // 3185 stores the popped level in settings; 3186 pushes it back without a guard
               // check.
               SettingsHolder.settings.setLevel(level, 2132603015);
               return 1;
            }
         } else if(opCode == 3186) {
            int level = SettingsHolder.settings.getLevel((byte) 1);
            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = level;
            return 1;
         } else if(3189 == opCode) {
            if(guard != 1682113248) {
               throw new IllegalStateException();
            } else {
               // 3189 pops a mode and hands it to UpdateDecoder.setMode.
               int mode = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
               UpdateDecoder.setMode(mode, (byte) -43);
               return 1;
            }
         } else {
            // Unhandled opcodes return 2 and change neither stack nor any state.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rz.bs(" + ')');
      }
   }

    /**
     * For a non-null receiver, compares by identity through objectEquals, bypassing any subclass
     * equals.
     */
    public static boolean equalsDelegate(ComparatorChain _this, Object other) {
      return _this == null? _this.equals(other):_this.objectEquals(other);
   }

    /**
     * Same as equalsDelegate: identity comparison through objectEquals for a non-null receiver.
     */
    public static boolean equalsDelegateAlt(ComparatorChain _this, Object obj) {
      return _this == null? _this.equals(obj):_this.objectEquals(obj);
   }

   /**
    * next starts null, so a newly built link is the tail of its own chain.
    */
   protected ComparatorChain() {
   }

    /**
     * For a non-null receiver, delegates to next or returns 0 when there is none. guard is not
     * used on that path.
     */
    public static int compareChained(ComparatorChain _this, NameNode first, NameNode second, int guard) {
      if(_this == null) {
         _this.compareNext(first, first, guard);
      }

      try {
         return null == _this.next? 0:_this.next.compare(first, second);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rz.as(" + ')');
      }
   }

    /**
     * Returns the index of the largest element of an int, long or string array, or -1 when the
     * array is empty or of another type. Only a strictly greater value moves the index, so ties
     * keep the earliest one. Example: ints [3, 7, 7, 2] give 1.
     */
    public static int indexOfMax(TypedArray array, byte guard) {
        try {
         // prepare runs before the size is read and before any element array is fetched.
         BufferIo.prepare(array, null, false, (byte) 0);
         int maxIndex_ = 0;
         int length_ = array.getSize(290299252);
         int index_ = -1;
         int type_;
         if(Config3.INT == array.type) {
            // The int branch checks the guard even for an empty array, but the long branch checks
            // it only inside its loop, so a non-positive guard with an empty long array returns
            // -1.
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            int[] ints_ = array.getIntArray(-462308747);

            for(type_ = maxIndex_; type_ < length_; ++type_) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               // index_ == -1 takes the first element unconditionally; later elements replace it
               // only when strictly larger.
               if(-1 == index_ || ints_[type_] > ints_[index_]) {
                  index_ = type_;
               }
            }
         } else if(Config3.LONG == array.type) {
            long[] longs = array.getLongs(-1735702581);

            for(type_ = maxIndex_; type_ < length_; ++type_) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               // Same strict-greater rule as the int branch, so [5L, 5L] gives 0.
               if(index_ == -1 || longs[type_] > longs[index_]) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  index_ = type_;
               }
            }
         } else if(array.type == Config3.STRING) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            String maxValue = null;
            Object[] objects = array.getObjectData((short) 21851);

            for(type_ = maxIndex_; type_ < length_; ++type_) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               String value = (String)objects[type_];
               // The first string becomes the maximum even when it is null. Later null strings
               // never win, and any non-null string replaces a null maximum. Example: [null, "b",
               // "a"] gives 1, and [null, null] gives 0.
               if(index_ == -1) {
                  index_ = type_;
                  maxValue = value;
               } else {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // String.compareTo orders by UTF-16 code units, so "Z" is smaller than "a" and
                  // "b" beats "abc".
                  if(null != value && (null == maxValue || value.compareTo(maxValue) > 0)) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     index_ = type_;
                     maxValue = value;
                  }
               }
            }
         }

         return index_;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rz.ah(" + ')');
      }
   }

   /**
    * Instance form of the delegation: 0 with no next, otherwise next.compare on the arguments in
    * the order given. guard is ignored.
    */
   protected final int compareNext(NameNode first, NameNode second, int guard) {
        try {
         return this.next == null?0:this.next.compare(first, second);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "rz.as(" + ')');
      }
   }

    /**
     * Same identity comparison as equalsDelegate for a non-null receiver.
     */
    public static boolean equalsOrSuper(ComparatorChain _this, Object other) {
      return _this == null? _this.equals(other):_this.objectEquals(other);
   }

   /**
    * Same delegation as compareNext, but with no guard parameter and no error wrapping, so a
    * failure in next.compare propagates unchanged.
    */
   protected final int compareElements(NameNode first, NameNode second) {
      return null == this.next?0:this.next.compare(first, second);
   }

   // Object identity check that bypasses any equals override in subclasses
   private boolean objectEquals(Object other) {
      return super.equals(other);
   }
}
