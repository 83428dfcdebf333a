/*
 * Holds one slot descriptor: a kind, a format, a flip flag and one of three field groups, either
 * anchor, offset and delay, or rate, or originX, offsetY, spanX and spanY. The decode methods fill
 * a descriptor from a flags int plus bytes read from a BitBuffer, and the format decides how many
 * bytes that payload takes. The copy methods move the kind, format, flip flag and the group that
 * matches the format. setPosition and setFlagged build anchored or rated descriptors directly. Int
 * fields hold the read value multiplied by a fixed constant, and copies move that product
 * unchanged. The enum tables are loaded once in the static block and shared by every instance.
 */
package unnamed;

public class SceneGraph {
   int offsetY;
   SlotFormat format;
   boolean flipped;
   /**
    * Anchor, offset and delay form the group that is decoded and copied when the format switch
    * lands on case 1; rate belongs to case 2, and originX, offsetY, spanX and spanY belong to case
    * 3. Fields outside the current format's group keep whatever they held before.
    */
   AnchorKind anchor;
   int offset;
   SlotKind kind = SlotKind.NONE;
   int originX;
   int rate;
   int spanX;
   int spanY;
   /**
    * Filled once by the static block. The decode methods index the kind and format tables with
    * 3-bit values taken from flags, so only entries 0 to 7 are requested, while the anchor table
    * is indexed by a full unsigned byte.
    */
   static final SlotKind[] kindTable;
   int delay;
   static final SlotFormat[] formatTable;
   static final AnchorKind[] anchorTable;
   static final int SLOT_LIMIT = 13;
   static String label;
   /**
    * The 139 slot descriptors MapRegion2.getAllOpcodes lists, in that order. Each starts empty
    * (kind NONE) and is filled by decode.
    */
   static final SceneGraph OPCODE_0 = new SceneGraph(), OPCODE_1 = new SceneGraph(),
         OPCODE_2 = new SceneGraph(), OPCODE_3 = new SceneGraph(), OPCODE_4 = new SceneGraph(),
         OPCODE_5 = new SceneGraph(), OPCODE_6 = new SceneGraph(), OPCODE_7 = new SceneGraph(),
         OPCODE_8 = new SceneGraph(), OPCODE_9 = new SceneGraph(), OPCODE_10 = new SceneGraph(),
         OPCODE_11 = new SceneGraph(), OPCODE_12 = new SceneGraph(), OPCODE_13 = new SceneGraph(),
         OPCODE_14 = new SceneGraph(), OPCODE_15 = new SceneGraph(), OPCODE_16 = new SceneGraph(),
         OPCODE_17 = new SceneGraph(), OPCODE_18 = new SceneGraph(), OPCODE_19 = new SceneGraph(),
         OPCODE_20 = new SceneGraph(), OPCODE_21 = new SceneGraph(), OPCODE_22 = new SceneGraph(),
         OPCODE_23 = new SceneGraph(), OPCODE_24 = new SceneGraph(), OPCODE_25 = new SceneGraph(),
         OPCODE_26 = new SceneGraph(), OPCODE_27 = new SceneGraph(), OPCODE_28 = new SceneGraph(),
         OPCODE_29 = new SceneGraph(), OPCODE_30 = new SceneGraph(), OPCODE_31 = new SceneGraph(),
         OPCODE_32 = new SceneGraph(), OPCODE_33 = new SceneGraph(), OPCODE_34 = new SceneGraph(),
         OPCODE_35 = new SceneGraph(), OPCODE_36 = new SceneGraph(), OPCODE_37 = new SceneGraph(),
         OPCODE_38 = new SceneGraph(), OPCODE_39 = new SceneGraph(), OPCODE_40 = new SceneGraph(),
         OPCODE_41 = new SceneGraph(), OPCODE_42 = new SceneGraph(), OPCODE_43 = new SceneGraph(),
         OPCODE_44 = new SceneGraph(), OPCODE_45 = new SceneGraph(), OPCODE_46 = new SceneGraph(),
         OPCODE_47 = new SceneGraph(), OPCODE_48 = new SceneGraph(), OPCODE_49 = new SceneGraph(),
         OPCODE_50 = new SceneGraph(), OPCODE_51 = new SceneGraph(), OPCODE_52 = new SceneGraph(),
         OPCODE_53 = new SceneGraph(), OPCODE_54 = new SceneGraph(), OPCODE_55 = new SceneGraph(),
         OPCODE_56 = new SceneGraph(), OPCODE_57 = new SceneGraph(), OPCODE_58 = new SceneGraph(),
         OPCODE_59 = new SceneGraph(), OPCODE_60 = new SceneGraph(), OPCODE_61 = new SceneGraph(),
         OPCODE_62 = new SceneGraph(), OPCODE_63 = new SceneGraph(), OPCODE_64 = new SceneGraph(),
         OPCODE_65 = new SceneGraph(), OPCODE_66 = new SceneGraph(), OPCODE_67 = new SceneGraph(),
         OPCODE_68 = new SceneGraph(), OPCODE_69 = new SceneGraph(), OPCODE_70 = new SceneGraph(),
         OPCODE_71 = new SceneGraph(), OPCODE_72 = new SceneGraph(), OPCODE_73 = new SceneGraph(),
         OPCODE_74 = new SceneGraph(), OPCODE_75 = new SceneGraph(), OPCODE_76 = new SceneGraph(),
         OPCODE_77 = new SceneGraph(), OPCODE_78 = new SceneGraph(), OPCODE_79 = new SceneGraph(),
         OPCODE_80 = new SceneGraph(), OPCODE_81 = new SceneGraph(), OPCODE_82 = new SceneGraph(),
         OPCODE_83 = new SceneGraph(), OPCODE_84 = new SceneGraph(), OPCODE_85 = new SceneGraph(),
         OPCODE_86 = new SceneGraph(), OPCODE_87 = new SceneGraph(), OPCODE_88 = new SceneGraph(),
         OPCODE_89 = new SceneGraph(), OPCODE_90 = new SceneGraph(), OPCODE_91 = new SceneGraph(),
         OPCODE_92 = new SceneGraph(), OPCODE_93 = new SceneGraph(), OPCODE_94 = new SceneGraph(),
         OPCODE_95 = new SceneGraph(), OPCODE_96 = new SceneGraph(), OPCODE_97 = new SceneGraph(),
         OPCODE_98 = new SceneGraph(), OPCODE_99 = new SceneGraph(), OPCODE_100 = new SceneGraph(),
         OPCODE_101 = new SceneGraph(), OPCODE_102 = new SceneGraph(), OPCODE_103 = new SceneGraph(),
         OPCODE_104 = new SceneGraph(), OPCODE_105 = new SceneGraph(), OPCODE_106 = new SceneGraph(),
         OPCODE_107 = new SceneGraph(), OPCODE_108 = new SceneGraph(), OPCODE_109 = new SceneGraph(),
         OPCODE_110 = new SceneGraph(), OPCODE_111 = new SceneGraph(), OPCODE_112 = new SceneGraph(),
         OPCODE_113 = new SceneGraph(), OPCODE_114 = new SceneGraph(), OPCODE_115 = new SceneGraph(),
         OPCODE_116 = new SceneGraph(), OPCODE_117 = new SceneGraph(), OPCODE_118 = new SceneGraph(),
         OPCODE_119 = new SceneGraph(), OPCODE_120 = new SceneGraph(), OPCODE_121 = new SceneGraph(),
         OPCODE_122 = new SceneGraph(), OPCODE_123 = new SceneGraph(), OPCODE_124 = new SceneGraph(),
         OPCODE_125 = new SceneGraph(), OPCODE_126 = new SceneGraph(), OPCODE_127 = new SceneGraph(),
         OPCODE_128 = new SceneGraph(), OPCODE_129 = new SceneGraph(), OPCODE_130 = new SceneGraph(),
         OPCODE_131 = new SceneGraph(), OPCODE_132 = new SceneGraph(), OPCODE_133 = new SceneGraph(),
         OPCODE_134 = new SceneGraph(), OPCODE_135 = new SceneGraph(), OPCODE_136 = new SceneGraph(),
         OPCODE_137 = new SceneGraph(), OPCODE_138 = new SceneGraph();
   static int counter;

   /**
    * Reads one descriptor. Kind, format and flip come from flags, and the payload read from reader
    * depends on the chosen format, so the reader ends just past this descriptor's bytes. Example:
    * flags 74 gives kind index 74&7=2, format index 74>>3&7=1 and flip 74>>6&1=1.
    */
   public static void decode(SceneGraph graph, int flags, BitBuffer reader) {
      if(graph == null) {
         graph.decodeUnchecked(flags, reader);
         return;
      }

      // bits 0-2 select the kind, bits 3-5 the format, bit 6 the flip flag
      graph.kind = Enums.lookup(kindTable, flags & 7, -345572178);
      graph.format = Enums.lookup(formatTable, flags >> 3 & 7, 164093683);
      graph.flipped = 1 == (flags >> 6 & 1);
      // Only a product of typeId and 124918021 (with int wraparound) equal to 1, 2 or 3 reads a
      // payload. Any other format consumes nothing from reader, so the caller's stream position
      // depends on this choice.
      switch(graph.format.typeId * 124918021) {
      case 1:
         // Case 1 reads an anchor table index, an unsigned short offset and an unsigned byte
         // delay, and stores each int multiplied by its own constant.
         graph.anchor = Enums.lookup(anchorTable, reader.readUnsignedByte((byte)-61), 655494138);
         graph.offset = reader.readUnsignedShort((byte)-117) * 1672039261;
         graph.delay = reader.readUnsignedByte((byte)5) * 1321528339;
         break;
      case 2:
         // Case 2 reads a single byte, which is used for rate.
         graph.rate = reader.readUnsignedByte((byte)-104) * 1215197091;
         break;
      case 3:
         graph.originX = reader.readUnsignedByte((byte)77) * -1341950899;
         graph.offsetY = reader.readUnsignedByte((byte)-13) * -701415113;
         // The third byte packs two 4-bit spans. With packed 90, spanX is built from 90&15=10 and
         // spanY from 90>>4&15=5, so each span lies in 0 to 15 before it is scaled.
         int packed = reader.readUnsignedByte((byte)17);
         graph.spanX = (packed & 15) * 23144171;
         graph.spanY = (packed >> 4 & 15) * -648842437;
      }

   }

   /**
    * Same decoding as decode, applied to this instance, with the same byte layout and the same
    * reader advance for each format.
    */
   void decodeInstance(int flags, BitBuffer reader) {
      this.kind = Enums.lookup(kindTable, flags & 7, 189272821);
      this.format = Enums.lookup(formatTable, flags >> 3 & 7, -589996030);
      this.flipped = 1 == (flags >> 6 & 1);
      switch(this.format.typeId * 124918021) {
      case 1:
         this.anchor = Enums.lookup(anchorTable, reader.readUnsignedByte((byte)-73), 1034713986);
         this.offset = reader.readUnsignedShort((byte)-82) * 1672039261;
         this.delay = reader.readUnsignedByte((byte)-1) * 1321528339;
         break;
      case 2:
         this.rate = reader.readUnsignedByte((byte)-58) * 1215197091;
         break;
      case 3:
         this.originX = reader.readUnsignedByte((byte)5) * -1341950899;
         this.offsetY = reader.readUnsignedByte((byte)74) * -701415113;
         int packed = reader.readUnsignedByte((byte)-26);
         this.spanX = (packed & 15) * 23144171;
         this.spanY = (packed >> 4 & 15) * -648842437;
      }

   }

   /**
    * Gives all eleven instance fields the same values that setDefaults writes. The difference is
    * that any RuntimeException is rethrown through ErrorWrapper, tagged with this method.
    */
   void reset(int guard) {
      try {
         this.kind = SlotKind.NONE;
         this.format = SlotFormat.NONE;
         this.flipped = false;
         this.anchor = AnchorKind.NONE;
         this.offset = -1672039261;
         this.delay = -1321528339;
         this.originX = 1341950899;
         this.offsetY = 701415113;
         this.spanX = -23144171;
         this.spanY = 648842437;
         this.rate = -1215197091;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ak(" + ')');
      }
   }

   /**
    * Writes NONE to kind, format and anchor, clears flipped, and stores fixed constants in the int
    * fields. Unlike after the constructor, offset, delay, offsetY, spanX and spanY end up nonzero
    * here.
    */
   void setDefaults() {
      this.kind = SlotKind.NONE;
      this.format = SlotFormat.NONE;
      this.flipped = false;
      this.anchor = AnchorKind.NONE;
      this.offset = -1672039261;
      this.delay = -1321528339;
      this.originX = 1341950899;
      this.offsetY = 701415113;
      this.spanX = -23144171;
      this.spanY = 648842437;
      this.rate = -1215197091;
   }

   /**
    * Makes target mirror source for kind, format, flip and the one field group that source's
    * format selects; a self-copy changes nothing. Fields of the other groups keep target's old
    * values, so copying a case 2 descriptor over a case 1 one leaves the old anchor, offset and
    * delay in place.
    */
   public static void assignCopy(SceneGraph target, SceneGraph source) {
      if(target == null) {
         target.setDefaults();
      } else if(source != target) {
         target.kind = source.kind;
         target.format = source.format;
         target.flipped = source.flipped;
         // The switch reads target.format just after it was set from source, so the group copied
         // is the one that belongs to source's format.
         switch(target.format.typeId * 124918021) {
         case 1:
            target.anchor = source.anchor;
            // Multiplying by 1 leaves the stored product as it is, so scaled values pass between
            // descriptors without conversion.
            target.offset = source.offset * 1;
            target.delay = source.delay * 1;
            break;
         case 2:
            target.rate = source.rate * 1;
            break;
         case 3:
            target.originX = source.originX * 1;
            target.offsetY = 1 * source.offsetY;
            target.spanX = 1 * source.spanX;
            target.spanY = 1 * source.spanY;
         }

      }
   }

   /**
    * Decodes as decode does, but rejects a set flip bit when guard is 12 or more.
    */
   void decodeChecked(int flags, BitBuffer reader, byte guard) {
      try {
         this.kind = Enums.lookup(kindTable, flags & 7, 1351801247);
         this.format = Enums.lookup(formatTable, flags >> 3 & 7, 1240651486);
         boolean flip = 1 == (flags >> 6 & 1);
         // By this point kind and format are already overwritten. A rejected call therefore leaves
         // them changed, while flipped and the payload fields keep their old values and reader is
         // not advanced.
         if(flip && guard >= 12) {
            throw new IllegalStateException();
         } else {
            this.flipped = flip;
            switch(this.format.typeId * 124918021) {
            case 1:
               this.anchor = Enums.lookup(anchorTable, reader.readUnsignedByte((byte)-38), 191720827);
               this.offset = reader.readUnsignedShort((byte)-43) * 1672039261;
               this.delay = reader.readUnsignedByte((byte)20) * 1321528339;
               break;
            case 2:
               this.rate = reader.readUnsignedByte((byte)-36) * 1215197091;
               break;
            case 3:
               this.originX = reader.readUnsignedByte((byte)92) * -1341950899;
               this.offsetY = reader.readUnsignedByte((byte)4) * -701415113;
               int packed = reader.readUnsignedByte((byte)-16);
               this.spanX = (packed & 15) * 23144171;
               this.spanY = (packed >> 4 & 15) * -648842437;
            }

         }
      } catch (RuntimeException e) {
         // Any RuntimeException from the lookups or reads is rethrown through ErrorWrapper,
         // tagged with this method.
         throw ErrorWrapper.wrap(e, "bb.az(" + ')');
      }
   }

   /**
    * Clears only the case 1 group. Kind, format, flip and the other groups keep their values, and
    * any RuntimeException is rethrown through ErrorWrapper.
    */
   void resetTarget(byte guard) {
      try {
         this.anchor = AnchorKind.NONE;
         this.offset = -1672039261;
         this.delay = -1321528339;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ah(" + ')');
      }
   }

   /**
    * Builds an anchored descriptor from a position split across two ints.
    */
   void setPosition(int low, int high) {
      // Example: low 300 and high 0 give 300, below 65536, so the result is SHORT with an offset
      // from 300. Low 5 and high 1 give 65541, so the result is EXTENDED with an offset from
      // 65541-65536=5. Low 65535 and high 255 give 16777215, which becomes -1.
      int position = low + (high << 16);
      if(16777215 == position) {
         position = -1;
      }

      // The format is forced to ANCHORED before branching, whatever it was before; kind and
      // flipped are left untouched.
      this.format = SlotFormat.ANCHORED;
      if(position == -1) {
         this.anchor = AnchorKind.NONE;
         this.offset = -1672039261;
      } else if(position < 65536) {
         this.anchor = AnchorKind.SHORT;
         this.offset = 1672039261 * position;
      } else {
         this.anchor = AnchorKind.EXTENDED;
         this.offset = (position - 65536) * 1672039261;
      }

      // Delay is reset on every call, so a delay decoded earlier does not survive setPosition.
      this.delay = -1321528339;
   }

   /**
    * Instance form of assignCopy: copies from source into this, with the same per-format selection
    * and the same self-copy check.
    */
   void copyFrom(SceneGraph source) {
      if(source != this) {
         this.kind = source.kind;
         this.format = source.format;
         this.flipped = source.flipped;
         switch(this.format.typeId * 124918021) {
         case 1:
            this.anchor = source.anchor;
            this.offset = source.offset * 1;
            this.delay = source.delay * 1;
            break;
         case 2:
            this.rate = source.rate * 1;
            break;
         case 3:
            this.originX = source.originX * 1;
            this.offsetY = 1 * source.offsetY;
            this.spanX = 1 * source.spanX;
            this.spanY = 1 * source.spanY;
         }

      }
   }

   /**
    * Resets only the case 1 group, leaving kind, format, flip and any rate or span values.
    */
   void clearTarget() {
      this.anchor = AnchorKind.NONE;
      this.offset = -1672039261;
      this.delay = -1321528339;
   }

   /**
    * Copies with the same per-format rules as assignCopy. A self-copy with guard 1 or more throws
    * IllegalStateException, and any RuntimeException, including one from a null source, is
    * rethrown through ErrorWrapper.
    */
   public static void copyChecked(SceneGraph target, SceneGraph source, byte guard) {
      if(target == null) {
         target.copyFromChecked(target, guard);
      }

      try {
         if(source != target) {
            target.kind = source.kind;
            target.format = source.format;
            target.flipped = source.flipped;
            switch(target.format.typeId * 124918021) {
            case 1:
               target.anchor = source.anchor;
               target.offset = source.offset * 1;
               target.delay = source.delay * 1;
               break;
            case 2:
               target.rate = source.rate * 1;
               break;
            case 3:
               target.originX = source.originX * 1;
               target.offsetY = 1 * source.offsetY;
               target.spanX = 1 * source.spanX;
               target.spanY = 1 * source.spanY;
            }
         } else if(guard >= 1) {
            throw new IllegalStateException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ag(" + ')');
      }
   }

   void decodeUnchecked(int flags, BitBuffer reader) {
      this.kind = Enums.lookup(kindTable, flags & 7, 542592725);
      this.format = Enums.lookup(formatTable, flags >> 3 & 7, 1739675834);
      this.flipped = 1 == (flags >> 6 & 1);
      switch(this.format.typeId * 124918021) {
      case 1:
         this.anchor = Enums.lookup(anchorTable, reader.readUnsignedByte((byte)44), 488085977);
         this.offset = reader.readUnsignedShort((byte)-51) * 1672039261;
         this.delay = reader.readUnsignedByte((byte)11) * 1321528339;
         break;
      case 2:
         this.rate = reader.readUnsignedByte((byte)41) * 1215197091;
         break;
      case 3:
         this.originX = reader.readUnsignedByte((byte)-30) * -1341950899;
         this.offsetY = reader.readUnsignedByte((byte)-39) * -701415113;
         int packed = reader.readUnsignedByte((byte)15);
         this.spanX = (packed & 15) * 23144171;
         this.spanY = (packed >> 4 & 15) * -648842437;
      }

   }

   /**
    * Sets format, anchor, originX and rate here, and kind comes from its field initializer.
    * Offset, delay, offsetY, spanX and spanY start at 0 and flipped at false.
    */
   SceneGraph() {
      this.format = SlotFormat.NONE;
      this.anchor = AnchorKind.NONE;
      this.originX = 1341950899;
      this.rate = -1215197091;
   }

   /**
    * Turns this into a rated descriptor: format becomes RATED, rate is stored scaled, and flip is
    * taken from the argument. Kind and the other groups keep their values.
    */
   void setFlagged(int rate, boolean flipped, int guard) {
      try {
         this.format = SlotFormat.RATED;
         this.rate = 1215197091 * rate;
         this.flipped = flipped;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.av(" + ')');
      }
   }

   /**
    * Stores three values in static fields of StateRecord, SecureRandomTask and SharedFlags, and
    * changes no SceneGraph state.
    */
   public static void setSharedState(Archive cache, Cache secondaryCache, boolean enabled, int guard) {
      try {
         StateRecord.cache = cache;
         SecureRandomTask.cache = secondaryCache;
         SharedFlags.enabled = enabled;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ag(" + ')');
      }
   }

   /**
    * With any guard other than -1106240719, the 16777215 position throws before any field changes.
    * A position below 65536 returns early, after format has already been set to NONE.
    */
   void setPositionChecked(int low, int high, int guard) {
      try {
         int position = low + (high << 16);
         if(16777215 == position) {
            if(guard != -1106240719) {
               throw new IllegalStateException();
            }

            position = -1;
         }

         this.format = SlotFormat.NONE;
         if(position == -1) {
            if(guard != -1106240719) {
               throw new IllegalStateException();
            }

            this.anchor = AnchorKind.ALTERNATE;
            this.spanY = -1672039261;
         } else if(position < 65536) {
            if(guard != -1106240719) {
               return;
            }

            this.anchor = AnchorKind.SHORT;
            this.rate = position * 1672039261;
         } else {
            this.anchor = AnchorKind.NONE;
            this.rate = (position - 65536) * 1672039261;
         }

         this.spanY = -1321528339;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ae(" + ')');
      }
   }

   /**
    * Static form of decodeInstance, with the same flag split and the same per-format payload.
    */
   public static void decodeInto(SceneGraph graph, int flags, BitBuffer reader) {
      if(graph == null) {
         graph.decodeFrom(flags, reader);
      }

      graph.kind = Enums.lookup(kindTable, flags & 7, 1777513100);
      graph.format = Enums.lookup(formatTable, flags >> 3 & 7, 1616363458);
      graph.flipped = 1 == (flags >> 6 & 1);
      switch(graph.format.typeId * 124918021) {
      case 1:
         graph.anchor = Enums.lookup(anchorTable, reader.readUnsignedByte((byte)-25), 82737752);
         graph.offset = reader.readUnsignedShort((byte)-66) * 1672039261;
         graph.delay = reader.readUnsignedByte((byte)-80) * 1321528339;
         break;
      case 2:
         graph.rate = reader.readUnsignedByte((byte)-27) * 1215197091;
         break;
      case 3:
         graph.originX = reader.readUnsignedByte((byte)3) * -1341950899;
         graph.offsetY = reader.readUnsignedByte((byte)75) * -701415113;
         int packed = reader.readUnsignedByte((byte)-75);
         graph.spanX = (packed & 15) * 23144171;
         graph.spanY = (packed >> 4 & 15) * -648842437;
      }

   }

   /**
    * Static form of setPosition with guard rules. Any guard other than -1106240719 makes the
    * 16777215 position throw before any field changes. It also makes a position below 65536 return
    * with format already ANCHORED but anchor, offset and delay untouched.
    */
   public static void setPositionInto(SceneGraph graph, int low, int high, int guard) {
      if(graph == null) {
         graph.setPositionChecked(low, low, low);
      }

      try {
         int position = low + (high << 16);
         if(16777215 == position) {
            if(guard != -1106240719) {
               throw new IllegalStateException();
            }

            position = -1;
         }

         graph.format = SlotFormat.ANCHORED;
         if(position == -1) {
            if(guard != -1106240719) {
               throw new IllegalStateException();
            }

            graph.anchor = AnchorKind.NONE;
            graph.offset = -1672039261;
         } else if(position < 65536) {
            if(guard != -1106240719) {
               return;
            }

            graph.anchor = AnchorKind.SHORT;
            graph.offset = 1672039261 * position;
         } else {
            graph.anchor = AnchorKind.EXTENDED;
            graph.offset = (position - 65536) * 1672039261;
         }

         graph.delay = -1321528339;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ae(" + ')');
      }
   }

   void copyFromChecked(SceneGraph source, byte guard) {
      try {
         if(source != this) {
            this.kind = source.kind;
            this.format = source.format;
            this.flipped = source.flipped;
            switch(this.format.typeId * 124918021) {
            case 1:
               this.anchor = source.anchor;
               this.spanY = source.rate * 1;
               this.originX = source.spanY * 1;
               break;
            case 2:
               this.spanX = source.offset * 1;
               break;
            case 3:
               this.offsetY = source.offsetY * 1;
               this.spanX = 1 * source.delay;
               this.offset = 1 * source.offsetY;
               this.originX = 1 * source.spanY;
               break;
            default:
               return;
            }
         } else if(guard >= 1) {
            throw new IllegalStateException();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bb.ag(" + ')');
      }
   }

   /**
    * Same copy rules as assignCopy: kind, format and flip, then only the group that source's
    * format selects.
    */
   public static void copyInto(SceneGraph target, SceneGraph source) {
      if(target == null) {
         target.setDefaults();
      } else if(source != target) {
         target.kind = source.kind;
         target.format = source.format;
         target.flipped = source.flipped;
         switch(target.format.typeId * 124918021) {
         case 1:
            target.anchor = source.anchor;
            target.offset = source.offset * 1;
            target.delay = source.delay * 1;
            break;
         case 2:
            target.rate = source.rate * 1;
            break;
         case 3:
            target.originX = source.originX * 1;
            target.offsetY = 1 * source.offsetY;
            target.spanX = 1 * source.spanX;
            target.spanY = 1 * source.spanY;
         }

      }
   }

   static {
      // Static initializers run in textual order, so the OPCODE instances above are built before
      // these tables are assigned. That order holds because the constructor and the field
      // initializers read no table.
      kindTable = SlotKindRegistry.slotKinds((byte)0);
      formatTable = BufferSizes.slotFormats(-29007221);
      anchorTable = AnchorLoader.anchorKinds((byte)30);
   }

   void decodeFrom(int flags, BitBuffer reader) {
      this.kind = Enums.lookup(kindTable, flags & 7, 189272821);
      this.format = Enums.lookup(formatTable, flags >> 3 & 7, -589996030);
      this.flipped = 1 == (flags >> 6 & 1);
      switch(this.format.typeId * 1847194454) {
      case 1:
         this.anchor = Enums.lookup(anchorTable, reader.readShort((byte)-73), 1034713986);
         this.offset = reader.readShort((byte)-82) * -1171500835;
         this.rate = reader.readSignedByte((byte)-1) * 1570304632;
         break;
      case 2:
         this.originX = reader.readInt((byte)-58) * -1503293299;
         break;
      case 3:
         this.rate = reader.readShort((byte)5) * -1341950899;
         this.originX = reader.readSignedByte((byte)74) * 918497154;
         int packed = reader.readSignedByte((byte)-26);
         this.offsetY = (packed & 15) * 23144171;
         this.rate = (packed >> 4 & 15) * 1824318534;
      }

   }

   /** Whether a scene tag marks a location the player can interact with (EntityTag). */
   static boolean isInteractive(long tag) {
      // Delegates to EntityTag and reads no SceneGraph field.
      return EntityTag.isInteractive(tag);
   }
}
