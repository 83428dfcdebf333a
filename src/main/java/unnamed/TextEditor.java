package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

// Integer fields are kept scaled by odd multipliers; reads and writes apply the matching factors.
public class TextEditor {
   /**
    * Character-filter mode, stored scaled and read back through the same factor as
    * getCharModeValue; isTextChar gives modes 1 to 4 their own filters and treats any other value
    * as accept-all. Setting it through setFilteredText also re-filters the text already in the
    * buffer.
    */
   int charMode;
   static final int MODE_CHAR_NONE = 0;
   static final int MODE_CHAR_TWO = 2;
   static final int MODE_CHAR_FOUR = 4;
   /**
    * Buffer index where the current mouse gesture began: the pressed index for a plain press, or
    * the word start for a control-press. Shift-presses and drags extend the selection from here,
    * so it must be set before any drag reads it.
    */
   int gestureStart;
   static final int BLINK_HALF_PERIOD = 30;
   /**
    * Main text buffer; caret, selection, caps, scrolling and the mapping from pointer to index all
    * work on it.
    */
   SceneTile buffer = new SceneTile();
   static final int DEFAULT_VISIBLE_ROWS = 25;
   /**
    * Length cap enforced by enforceCaps; text past it is deleted.
    */
   int maxLength;
   /**
    * Value the constructor gives charMode; 0 falls to the accept-everything default of isTextChar,
    * so a new editor filters nothing.
    */
   public static final int MODE_NONE = 0;
   /**
    * True only while both requested and enabled; the setActive family computes it as requested &&
    * enabled, and an inactive result collapses the selection onto the caret.
    */
   boolean active;
   /**
    * Starts true. Clearing it through setEnabled also clears active, while setting it leaves
    * active as it was, so re-enabling needs a separate setActive call.
    */
   boolean enabled;
   /**
    * View width in the same units as scrollX and caret x positions; it bounds horizontal scrolling
    * and decides when the caret box has left the view.
    */
   int visibleColumns;
   /**
    * Set once a font is bound by bindDocument, bindAndRefresh or bindSourceStatic. While false,
    * the caret and scroll setters store raw values without clamping, enforceCaps trims nothing and
    * the mouse handlers ignore input.
    */
   boolean editing;
   /**
    * Only written by setWrapWidth and setMarkIndexAlt and only read by getMarkIndex and
    * getMarkValue; the buffers' own wrap width is changed through setTextWrapWidth instead.
    */
   int wrapWidth;
   /**
    * View height in scrollY units; computeIndent divides it by the line height to get rows per
    * page, and the caret box is kept between scrollY and scrollY plus this height.
    */
   int visibleRows;
   /**
    * Chooses how drags extend the selection: the drag handlers treat 0 as caret-from-anchor, 1 as
    * whitespace-delimited words and 2 as newline-delimited lines, and change nothing for any other
    * value.
    */
   int dragMode;
   /**
    * Buffer index of the caret, the moving end of the selection. While editing, setCaretPosition
    * clamps it from above to the buffer length.
    */
   int caretOffset;
   /**
    * Fixed end of the selection; equal to caretOffset when nothing is selected, which is what
    * caretMoved and hasSelection test.
    */
   int anchorOffset;
   /**
    * Told through onStateChange from setCaretPosition, setSelection and setSelectionRange, and
    * then only when anchor or caret really changed.
    */
   Listener caretListener;
   /**
    * Countdown for repeated presses: the press handlers reload it on every plain press, the blink
    * ticks decrement it while positive, and a press at the same index while it is still positive
    * counts as a repeat.
    */
   int repeatCounter;
   /**
    * Set in the constructor and passed as the extra argument to every buffer insertion.
    */
   int goalColumn;
   /**
    * Blink counter advanced by the tick methods and read modulo 60 by the visibility checks;
    * setCaretPosition resets it to 0 whenever the caret moves while editing, so the caret shows at
    * once.
    */
   int blinkPhase;
   /**
    * Vertical scroll offset; while editing, setScrollPosition keeps it between 0 and
    * buffer.getContentWidth minus the view height plus 1.
    */
   int scrollY;
   static final int BLINK_PERIOD = 60;
   /**
    * Horizontal scroll offset; while editing, setScrollPosition keeps it between 0 and the
    * measured content width minus the view width plus 2.
    */
   int scrollX;
   static final int MODE_ONE = 1;
   /**
    * Told through onStateChange after text changes: deletions, insertions, pastes, filter-mode or
    * text replacement, and cap changes that trim text.
    */
   Listener textListener;
   /**
    * Second buffer that receives the same wrap width, font and starting buffer marker as buffer;
    * setTextBuffer, setTextFromString and setTextStatic replace its text without filtering, caps
    * or notification.
    */
   SceneTile shadowBuffer = new SceneTile();
   static int instanceCount;

   /**
    * Moves the caret to the index found at the caret's x position on the bottom edge of the view
    * (scrollY plus view height), about one screen down. The end point of the range from 0 to the
    * caret supplies that x; its y is not used.
    */
   public void moveToLineEnd(boolean extend) {
      Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1666354601).getEndPoint(-633388549);
      this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY + this.visibleRows * 197343217, (byte)0), extend, (short)22272);
   }

   /**
    * Advances the blink phase by one with a wrap at 60, so it cycles 0 to 59 and 59 becomes 0,
    * then counts repeatCounter down one step while it is still positive.
    */
   void stepBlinkTimer(int guard) {
      try {
         this.blinkPhase = -1708298589 * ((this.blinkPhase * -133057269 + 1) % 60);
         if (this.repeatCounter * 238565229 <= 0) {
            return;
         }

         if (guard != 261216131) {
            throw new IllegalStateException();
         }

         this.repeatCounter -= -1174705563;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ak(" + ')');
      }
   }

   /**
    * Computes the new active state as focused && enabled and returns whether it differs from the
    * old one. Whenever the result is inactive, the anchor is set onto the caret, removing any
    * selection while the caret stays where it was.
    */
   public boolean setFocused(boolean focused, int guard) {
      try {
         boolean enabledAndFocused;
         if (focused) {
            if (guard <= -2043456436) {
               throw new IllegalStateException();
            }

            if (this.enabled) {
               if (guard <= -2043456436) {
                  throw new IllegalStateException();
               }

               enabledAndFocused = true;
            } else {
               enabledAndFocused = false;
            }
         } else {
            enabledAndFocused = false;
         }

         boolean newActive = enabledAndFocused;
         boolean differs;
         if (this.active != newActive) {
            if (guard <= -2043456436) {
               throw new IllegalStateException();
            }

            differs = true;
         } else {
            differs = false;
         }

         boolean changed = differs;
         this.active = newActive;
         if (!this.active) {
            if (guard <= -2043456436) {
               throw new IllegalStateException();
            }

            // Passing the caret for both ends collapses the selection; since the caret itself does
            // not move, no scroll or blink reset follows, though caretListener still hears of an
            // anchor change.
            this.setCaretPosition(640340333 * this.caretOffset, 640340333 * this.caretOffset, (byte)-11);
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ag(" + ')');
      }
   }

   /**
    * Clamps the requested offsets to the scrollable range and returns whether either stored offset
    * changed. Before binding the raw values are stored and false is returned; bindDocument and
    * setViewSize re-run this later with the stored values so they get clamped.
    */
   public boolean setScrollPosition(int x, int y, int guard) {
      try {
         if (!isEnabledState(this, -1905320297)) {
            this.scrollX = x * 241117523;
            this.scrollY = y * -1434954641;
            return false;
         } else {
            int oldScrollX = this.scrollX * 923206363;
            int oldScrollY = this.scrollY * 2139851407;
            // Horizontal limit is the measured content width minus the view width plus 2, floored
            // at 0. Example: content 500 and view 200 give 302; content narrower than the view
            // gives 0, so no horizontal scrolling.
            int maxScrollX = Math.max(0, this.buffer.measureWidth(-847124796) - this.visibleColumns * -571991895 + 2);
            // Vertical limit uses buffer.getContentWidth minus the view height plus 1, floored at
            // 0 the same way.
            int maxScrollY = Math.max(0, this.buffer.getContentWidth(-2111641112) - this.visibleRows * 197343217 + 1);
            // Each request is forced into 0 to the limit: with a limit of 302, x = 400 stores 302
            // and x = -5 stores 0.
            this.scrollX = Math.max(0, Math.min(maxScrollX, x)) * 241117523;
            this.scrollY = Math.max(0, Math.min(maxScrollY, y)) * -1434954641;
            boolean changed;
            // Old and new values are compared decoded; false is returned only when neither axis
            // changed.
            if (oldScrollX == this.scrollX * 923206363) {
               if (guard >= 854291754) {
                  throw new IllegalStateException();
               }

               if (oldScrollY == 2139851407 * this.scrollY) {
                  return false;
               }

               if (guard >= 854291754) {
                  throw new IllegalStateException();
               }
            }

            changed = true;
            return changed;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.af(" + ')');
      }
   }

   /**
    * Applies a wrap width to both buffers; a negative width means no wrapping and becomes
    * Integer.MAX_VALUE. The result starts as whether the width equals the buffer's value read
    * before the update, and is set to true if rewrapping made enforceCaps trim text.
    */
   public boolean setTextWrapWidth(int width, byte guard) {
      try {
         boolean result;
         if (width < 0) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            width = Integer.MAX_VALUE;
         }

         boolean sameWidth;
         // Read before setWrapWidth so the comparison is against the previous width.
         if (width == SceneTile.getWrapWidthStatic(this.buffer, (byte)-1)) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            sameWidth = true;
         } else {
            sameWidth = false;
         }

         result = sameWidth;
         // Both buffers get the same width so their layouts stay in step.
         this.buffer.setWrapWidth(width, 1937909933);
         this.shadowBuffer.setWrapWidth(width, 47191133);
         // Rewrapping can change how many rows the text occupies, so the line cap is re-checked
         // here and textListener hears of any cut.
         if (this.enforceCaps(269847033)) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            this.notifyTextChanged(1578426299);
            result = true;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ay(" + ')');
      }
   }

   /**
    * Sets the buffer's line limit, which getLineCount reads back, and applies it at once through
    * enforceCaps; returns true only when text was removed.
    */
   public boolean removeLineAt(int maxLines, byte guard) {
      try {
         this.buffer.setMaxLines(maxLines, (byte)-85);
         if (this.enforceCaps(-1171993411)) {
            if (guard <= 100) {
               throw new IllegalStateException();
            }

            this.notifyTextChanged(2033001247);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.as(" + ')');
      }
   }

   /**
    * Forwards the line height to buffer; line scrolling, the page size in computeIndent and the
    * caret box in scrollIntoView all read it back through getLineHeightStatic.
    */
   public void setLineHeight(int lineHeight, int guard) {
      try {
         this.buffer.setLineHeight(lineHeight, 871503180);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.au(" + ')');
      }
   }

   /**
    * The parameter first carries the new character mode and is then reused for the current text
    * length. The text is re-run through filterText under the new mode; if any character is dropped
    * the buffer is replaced, scroll re-clamped, caps re-applied and textListener told. Example: a
    * 5-character text where one character fails the new mode gives lengths 5 and 4, so the text is
    * replaced and true returned.
    */
   public boolean setFilteredText(int modeThenLength, int guard) {
      try {
         this.charMode = modeThenLength * -22785663;
         String text = SceneTile.getTextLimited(this.buffer, -412369130);
         modeThenLength = text.length();
         String filtered = this.filterText(text, -1385931114);
         // Filtering only removes characters, so a length difference is enough to show that
         // anything was dropped.
         if (filtered.length() != modeThenLength) {
            if (guard == -1964045357) {
               throw new IllegalStateException();
            }

            this.buffer.replaceText(filtered, -497205565);
            // The replacement can shorten the content, so the scroll offsets are re-applied to
            // fall inside the new content size.
            this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, 402967440);
            this.enforceCaps(1933447237);
            this.notifyTextChanged(288674165);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ax(" + ')');
      }
   }

   /**
    * Moves the caret to the end of the whitespace-delimited word containing the next index.
    * Example: in "ab cd", caret 0 looks at index 1 in word (0,2) and goes to 2; caret 2 looks at
    * index 3 in word (3,5) and goes to 5.
    */
   public void moveLineDown(boolean extend) {
      // Stops at the end of text, which also keeps caret + 1 within the buffer for the scan.
      if (640340333 * this.caretOffset < this.buffer.getLength(442767055)) {
         this.moveCaretTo((Integer)findLineRangeStatic(this, 1 + this.caretOffset * 640340333, (byte)0).second, extend, (short)-302);
      }

   }

   /**
    * Returns the main buffer itself, so edits made through it bypass this editor's filter, caps
    * and listeners.
    */
   public SceneTile getBuffer(byte guard) {
      try {
         return this.buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bc(" + ')');
      }
   }

   /**
    * Backspace: removes the selection when there is one, otherwise the character before the caret;
    * at index 0 with no selection nothing changes. Anchor and caret are then both placed at the
    * index deleteCharAt returns.
    */
   public void deleteBackward(byte guard) {
      try {
         if (!this.deleteSelection((short)9290)) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }

            if (640340333 * this.caretOffset > 0) {
               int newCaret = this.buffer.deleteCharAt(640340333 * this.caretOffset - 1, (byte)-128);
               // Notification comes before the caret update, so a text listener that reads the
               // caret still sees the old offset.
               this.notifyTextChanged(81479532);
               this.setCaretPosition(newCaret, newCaret, (byte)-22);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ai(" + ')');
      }
   }

   /**
    * Forward delete: removes the selection, or else the character at the caret when the caret is
    * before the end of the text.
    */
   public void deleteForward(byte guard) {
      try {
         if (!this.deleteSelection((short)10796)) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            if (640340333 * this.caretOffset < this.buffer.getLength(1644617823)) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }

               int newCaret = this.buffer.deleteCharAt(640340333 * this.caretOffset, (byte)-22);
               this.notifyTextChanged(-294009283);
               this.setCaretPosition(newCaret, newCaret, (byte)-95);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.aq(" + ')');
      }
   }

   /**
    * Selects all text: anchor 0 and caret at the buffer end, so the caret finishes at the end and,
    * while editing, the view scrolls there if the caret moved.
    */
   public static void moveCaretToStart(TextEditor editor, byte guard) {
      if (editor == null) {
         editor.deleteLineBefore(guard);
      } else {
         try {
            editor.setCaretPosition(0, editor.buffer.getLength(180660042), (byte)-88);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ab(" + ')');
         }
      }
   }

   /**
    * Pair of offsets the buffer reports for the current view size, the same pair computeViewOrigin
    * returns.
    */
   Record2 computeVisibleBounds() {
      int col = this.buffer.alignOffset(-571991895 * this.visibleColumns, -828715566);
      int row = this.buffer.modeOffset(197343217 * this.visibleRows, -1028755005);
      return new Record2(col, row);
   }

   // Removes the selected range, if any, and collapses the caret onto it.
   boolean deleteSelection(short guard) {
      try {
         // Returns false without touching the buffer when nothing is selected, which lets the
         // deletion commands fall back to a character or word deletion.
         if (!this.caretMoved((byte)39)) {
            return false;
         } else {
            // Anchor and caret are passed unsorted; deleteRange's result becomes both ends of the
            // new, empty selection.
            int newCaret = this.buffer.deleteRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, 1339343304);
            this.notifyTextChanged(573747586);
            this.setCaretPosition(newCaret, newCaret, (byte)-101);
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ao(" + ')');
      }
   }

   /**
    * Sets the listener notifyTextChanged calls.
    */
   public void setTextListener(Listener listener, byte guard) {
      try {
         this.textListener = listener;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bu(" + ')');
      }
   }

   public void moveUpLine(boolean extend, int guard) {
      try {
         // Moves the caret to the start of its newline-delimited line: just after the previous
         // newline, or 0 on the first line.
         this.moveCaretTo((Integer)this.findLineBounds(this.caretOffset * 640340333, (byte)31).first, extend, (short)-11632);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.at(" + ')');
      }
   }

   public void moveDownLine(boolean extend, int guard) {
      try {
         // Moves the caret to the end of its line: the index of the next newline, or the buffer
         // length on the last line.
         this.moveCaretTo((Integer)this.findLineBounds(640340333 * this.caretOffset, (byte)102).second, extend, (short)-15375);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ac(" + ')');
      }
   }

   /**
    * Decodes charMode through the same factor as getCharModeValue.
    */
   public int getCharMode(byte guard) {
      try {
         return -135401855 * this.charMode;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ca(" + ')');
      }
   }

   public void moveToDocumentEnd(boolean extend, int guard) {
      try {
         // Moves the caret to the end of text; with extend the anchor stays and the selection
         // grows to the end.
         this.moveCaretTo(this.buffer.getLength(1948426885), extend, (short)-21736);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bm(" + ')');
      }
   }

   /**
    * Left arrow: with a selection and extend off, collapses onto the lower end of the selection
    * instead of stepping; otherwise steps one index left and stops at 0. Example: anchor 8, caret
    * 3, extend false puts both at 3; with extend true the caret moves to 2 and the anchor stays at
    * 8.
    */
   public void moveLeft(boolean extend, int guard) {
      try {
         if (this.caretMoved((byte)65)) {
            if (guard >= 1346800183) {
               return;
            }

            if (!extend) {
               if (guard >= 1346800183) {
                  return;
               }

               this.moveCaretTo(Math.min(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset), extend, (short)23471);
               return;
            }
         }

         if (640340333 * this.caretOffset > 0) {
            if (guard >= 1346800183) {
               throw new IllegalStateException();
            }

            this.moveCaretTo(640340333 * this.caretOffset - 1, extend, (short)-8396);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bd(" + ')');
      }
   }

   /**
    * Clears the editing flag; until a font is bound again the setters stop clamping, caps are not
    * enforced and the mouse handlers ignore input.
    */
   public void endEditing() {
      this.editing = false;
   }

   /**
    * Moves to the start of the whitespace-delimited word containing the index before the caret.
    * Example: in "ab cd", caret 3 inspects index 2, the space; the backward scan reaches 0 without
    * whitespace, so the caret goes to 0. Skipped at index 0 so the inspected index is never
    * negative.
    */
   public void moveUp(boolean extend, int guard) {
      try {
         if (this.caretOffset * 640340333 > 0) {
            if (guard <= -1327905736) {
               throw new IllegalStateException();
            }

            this.moveCaretTo((Integer)findLineRangeStatic(this, 640340333 * this.caretOffset - 1, (byte)0).first, extend, (short)5504);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.br(" + ')');
      }
   }

   /**
    * Same movement as moveLineDown: to the end of the word containing the next index, skipped at
    * the end of text.
    */
   public void moveDownOne(boolean extend, int guard) {
      try {
         if (640340333 * this.caretOffset < this.buffer.getLength(967855654)) {
            if (guard != -642656167) {
               throw new IllegalStateException();
            }

            this.moveCaretTo((Integer)findLineRangeStatic(this, 1 + this.caretOffset * 640340333, (byte)0).second, extend, (short)-4259);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.be(" + ')');
      }
   }

   /**
    * Moves one visual row up through findVisualIndex with a delta of -1, the buffer choosing the
    * landing index; skipped at index 0.
    */
   public void moveToLineStartColumn(boolean extend, byte guard) {
      try {
         if (640340333 * this.caretOffset > 0) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            this.moveCaretTo(this.buffer.findVisualIndex(640340333 * this.caretOffset, -1, (byte)-26), extend, (short)-11883);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bs(" + ')');
      }
   }

   /**
    * Moves one visual row down through findVisualIndex with a delta of +1; skipped at the end of
    * text.
    */
   public void moveToNextWord(boolean extend, int guard) {
      try {
         if (640340333 * this.caretOffset < this.buffer.getLength(-395116985)) {
            if (guard == 1008019788) {
               throw new IllegalStateException();
            }

            this.moveCaretTo(this.buffer.findVisualIndex(640340333 * this.caretOffset, 1, (byte)67), extend, (short)-3147);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bh(" + ')');
      }
   }

   /**
    * Page up: computeIndent gives how many lines fit in the view, and findVisualIndex moves back
    * that many rows. Example: view height 120 and line height 12 give 10 rows.
    */
   public void moveWordBack(boolean extend, int guard) {
      try {
         if (640340333 * this.caretOffset > 0) {
            if (guard == 65280) {
               throw new IllegalStateException();
            }

            int pageRows = this.computeIndent(509957812);
            this.moveCaretTo(this.buffer.findVisualIndex(640340333 * this.caretOffset, -pageRows, (byte)-50), extend, (short)8929);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bk(" + ')');
      }
   }

   /**
    * Moves the caret to the index at the caret's x position on the top edge of the view (y =
    * scrollY).
    */
   public void selectWordAtCaret(boolean extend, int guard) {
      try {
         Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1992444571).getEndPoint(-1919862680);
         this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY, (byte)0), extend, (short)-1538);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bf(" + ')');
      }
   }

   /**
    * Same as deleteSelection without the error wrapping: deletes a non-empty selection, notifies,
    * collapses the caret and returns whether anything was deleted.
    */
   boolean deleteAtCaret() {
      if (!this.caretMoved((byte)101)) {
         return false;
      } else {
         int newCaret = this.buffer.deleteRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, -1077867545);
         this.notifyTextChanged(246407651);
         this.setCaretPosition(newCaret, newCaret, (byte)-75);
         return true;
      }
   }

   /**
    * Keeps, in order, only the characters isTextChar accepts under the current mode; an empty
    * string gives an empty string.
    */
   String stripNonPrintable(String text) {
      StringBuilder result = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if (this.isTextChar(ch, (byte)1)) {
            result.append(ch);
         }
      }

      return result.toString();
   }

   /**
    * One visual row up, the same step as moveToLineStartColumn.
    */
   public void moveToPreviousRow(boolean extend) {
      if (this.caretOffset * 640340333 > 0) {
         this.moveCaretTo(this.buffer.findVisualIndex(640340333 * this.caretOffset, -1, (byte)17), extend, (short)-3800);
      }

   }

   /**
    * Mode filter checked case by case like isTextChar for modes 1 to 3; mode 4 accepts what
    * CharFilterC accepts plus a few fixed characters compared one by one, and any other mode
    * accepts everything.
    */
   boolean acceptsCharacter(int character) {
      switch(this.charMode * -135401855) {
      case 1:
         return CharFilterA.accepts((char)character, 325065265);
      case 2:
         return TextureManager.isAsciiLetter((char)character, (byte)-43);
      case 3:
         return CharFilterC.accepts((char)character, -1664340258);
      case 4:
         char ch = (char)character;
         if (CharFilterC.accepts(ch, -1664340258)) {
            return true;
         }

         return ch == 'k' || 'K' == ch || ch == -2066669020 || 464911583 == ch || ch == 'b' || 'B' == ch;
      default:
         return true;
      }
   }

   /**
    * Drag handler, working only while editing and active. The pointer is turned into content
    * coordinates by adding the scroll offsets and subtracting computeViewOrigin, then mapped to a
    * buffer index.
    */
   public void handleDrag(int x, int y) {
      if (this.editing && this.isActive((byte)31)) {
         x += this.scrollX * 923206363;
         y += this.scrollY * 2139851407;
         Record2 origin = this.computeViewOrigin((byte)-108);
         int index = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         // Case 0 keeps the anchor and moves the caret to the pointer; case 1 snaps to
         // whitespace-delimited words around gestureStart and the pointer; case 2 snaps to whole
         // lines. setRange keeps the caret on the pointer side.
         switch(-1937188379 * this.dragMode) {
         case 0:
            this.setCaretPosition(-2043137107 * this.anchorOffset, index, (byte)-17);
            break;
         case 1:
            this.setRange(findLineRangeStatic(this, 729035921 * this.gestureStart, (byte)0), findLineRangeStatic(this, index, (byte)0), -1926803077);
            break;
         case 2:
            this.setRange(this.findLineBounds(this.gestureStart * 729035921, (byte)124), this.findLineBounds(index, (byte)67), -2061054910);
         }
      }

   }

   /**
    * Scrolls up by one line height and stops at 0. Example: scrollY 30 with line height 12 gives
    * 18, and scrollY 5 gives 0. Only the lower bound matters because the value can only shrink.
    */
   public void clampScrollY(int guard) {
      try {
         byte minScrollY = 0;
         this.scrollY = Math.max(minScrollY, 2139851407 * this.scrollY - SceneTile.getLineHeightStatic(this.buffer, 1917156394)) * -1434954641;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bv(" + ')');
      }
   }

   // Whitespace-delimited range around the given index.
   Record2 findWordRange(int index) {
      // Example: in "foo bar", index 5 gives (4,7), and index 3, on the space, gives (0,3) because
      // the forward scan stops at once. Space, tab and newline count as separators, per
      // isWhitespace.
      int length = this.buffer.getLength(273840108);
      int start = 0;
      int end = length;

      int i;
      for(i = index; i > 0; --i) {
         if (this.isWhitespace(this.buffer.getCell(i - 1, -815952377).character, -345396523)) {
            start = i;
            break;
         }
      }

      for(i = index; i < length; ++i) {
         if (this.isWhitespace(this.buffer.getCell(i, 253795748).character, -345396523)) {
            end = i;
            break;
         }
      }

      return new Record2(start, end);
   }

   /**
    * Returns the decoded anchor offset.
    */
   public static int getCaretColumn(TextEditor editor, int guard) {
      if (editor == null) {
         editor.getMarkColumn(guard);
      }

      try {
         return editor.anchorOffset * -2043137107;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cc(" + ')');
      }
   }

   /**
    * Sets the listener setCaretPosition calls after a selection change.
    */
   public void setCaretListener(Listener listener, int guard) {
      try {
         this.caretListener = listener;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bn(" + ')');
      }
   }

   /**
    * Decoded horizontal scroll offset.
    */
   public int getScrollX() {
      return 923206363 * this.scrollX;
   }

   /**
    * Moves the caret to the end of its newline-delimited line, the same target as moveDownLine.
    */
   public void moveToLineTop(boolean extend) {
      this.moveCaretTo((Integer)this.findLineBounds(640340333 * this.caretOffset, (byte)32).second, extend, (short)2022);
   }

   /**
    * Moves the caret to the index under the caret's x on the top edge of the view, like
    * selectWordAtCaret.
    */
   public void selectNextWord(boolean extend) {
      Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1542434121).getEndPoint(-1744690896);
      this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, this.scrollY * 2139851407, (byte)0), extend, (short)-6388);
   }

   /**
    * Returns the active flag; the blink check and the mouse handlers go through it.
    */
   public boolean isActive(byte guard) {
      try {
         return this.active;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bq(" + ')');
      }
   }

   /**
    * Another copy of the mode filter; modes 1 to 3 match isTextChar, and mode 4 accepts
    * CharFilterC characters plus 'K', 'M', 'B' and a few values compared numerically.
    */
   boolean acceptsCharacterAlt(int character) {
      switch(-135401855 * this.charMode) {
      case 1:
         return CharFilterA.accepts((char)character, 325065265);
      case 2:
         return TextureManager.isAsciiLetter((char)character, (byte)-119);
      case 3:
         return CharFilterC.accepts((char)character, -1664340258);
      case 4:
         char ch = (char)character;
         if (CharFilterC.accepts(ch, -1664340258)) {
            return true;
         }

         return ch == -421601453 || 'K' == ch || ch == -1486849328 || 'M' == ch || ch == 765044111 || 'B' == ch;
      default:
         return true;
      }
   }

   /**
    * Returns the shadow buffer itself, so changes made through it skip this editor's caps and
    * listeners.
    */
   public SceneTile getShadowBuffer(int guard) {
      try {
         return this.shadowBuffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bw(" + ')');
      }
   }

   /**
    * Returns the caret's buffer index, decoded.
    */
   public int getCaretRow(byte guard) {
      try {
         return 640340333 * this.caretOffset;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cd(" + ')');
      }
   }

   /**
    * Forwards the value to buffer.setBufferMarker.
    */
   public void setDefaultCapacity(int maxLines) {
      this.buffer.setBufferMarker(maxLines, 1899018152);
   }

   /**
    * Decoded horizontal scroll offset, the same value as getScrollX.
    */
   public int getScrollXValue(int guard) {
      try {
         return 923206363 * this.scrollX;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cv(" + ')');
      }
   }

   /**
    * Stores the character cap and applies it at once: text past maxChars is deleted by enforceCaps
    * and textListener is told. Example: cap 10 on a 14-character text removes indices 10 to 13 and
    * returns true; a cap at or above the length returns false.
    */
   public boolean setMaxLength(int maxChars, int guard) {
      try {
         this.maxLength = -787940819 * maxChars;
         if (this.enforceCaps(1899356623)) {
            this.notifyTextChanged(1250154058);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ar(" + ')');
      }
   }

   /**
    * Forward delete like deleteForward: the selection, or the character at the caret when it is
    * before the end.
    */
   public static void moveToNextRow(TextEditor editor) {
      if (editor == null) {
         editor.isCursorAtEnd();
      }

      if (!editor.deleteSelection((short)-7743)) {
         if (640340333 * editor.caretOffset < editor.buffer.getLength(1567653290)) {
            int newCaret = editor.buffer.deleteCharAt(640340333 * editor.caretOffset, (byte)-2);
            editor.notifyTextChanged(899800312);
            editor.setCaretPosition(newCaret, newCaret, (byte)-86);
         }
      }

   }

   /**
    * Clears the editing flag, like endEditing.
    */
   public void endEditingSession() {
      this.editing = false;
   }

   /**
    * Same as setFilteredText for the given editor: stores the mode, re-filters the current text
    * and replaces it only when the filter dropped characters.
    */
   public static boolean applyCharMode(TextEditor editor, int modeThenLength) {
      if (editor == null) {
         editor.getRowAnchor();
      }

      editor.charMode = modeThenLength * -22785663;
      String text = SceneTile.getTextLimited(editor.buffer, -1049833604);
      modeThenLength = text.length();
      String filtered = editor.filterText(text, -2140021762);
      if (filtered.length() != modeThenLength) {
         editor.buffer.replaceText(filtered, -975412076);
         editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, -1563197746);
         editor.enforceCaps(1847336054);
         editor.notifyTextChanged(367289573);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Line limit read from buffer.getMaxLines; enforceCaps compares the buffer's visible rows
    * against it, and the multi-line checks test it against 1.
    */
   public int getLineCount(short guard) {
      try {
         return this.buffer.getMaxLines((byte)77);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cx(" + ')');
      }
   }

   /**
    * Mouse press. Presses while not editing map to index 0. Control+shift extends a word selection
    * from the gesture start; control selects the word under the pointer and makes its start the
    * new gesture start; shift selects from the gesture start to the pointer. A plain press
    * repeated at the gesture index while repeatCounter is positive selects the word, or the whole
    * line when a selection already exists; any other plain press places the caret and restarts the
    * gesture.
    */
   public void handleMouseSelect(int x, int y, boolean controlHeld, boolean shiftHeld, int guard) {
      try {
         int index = 0;
         int pointerIndex;
         if (!this.editing) {
            if (guard <= 2111631940) {
               throw new IllegalStateException();
            }

            pointerIndex = index;
         } else {
            // Adding the scroll offsets and subtracting the view origin turns view coordinates
            // into the buffer's layout coordinates before findIndexAt.
            x += this.scrollX * 923206363;
            y += this.scrollY * 2139851407;
            Record2 origin = this.computeViewOrigin((byte)-125);
            pointerIndex = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         }

         index = pointerIndex;
         if (controlHeld) {
            if (guard <= 2111631940) {
               throw new IllegalStateException();
            }

            if (shiftHeld) {
               // Storing the word mode makes the following drag keep snapping to whole words.
               this.dragMode = -1017857043;
               Record2 pointerWord = findLineRangeStatic(this, index, (byte)0);
               this.setRange(findLineRangeStatic(this, 729035921 * this.gestureStart, (byte)0), pointerWord, -1920026846);
               return;
            }
         }

         if (controlHeld) {
            if (guard <= 2111631940) {
               throw new IllegalStateException();
            }

            this.dragMode = -1017857043;
            Record2 word = findLineRangeStatic(this, index, (byte)0);
            this.setCaretPosition((Integer)word.first, (Integer)word.second, (byte)-100);
            // The word start, not the pressed index, becomes the gesture start, so a later
            // shift-press or drag extends from the word boundary.
            this.gestureStart = -228717455 * (Integer)word.first;
         } else if (shiftHeld) {
            if (guard <= 2111631940) {
               throw new IllegalStateException();
            }

            this.setCaretPosition(729035921 * this.gestureStart, index, (byte)-26);
         } else {
            // repeatCounter is still positive only if the ticks have not yet run it down since the
            // last plain press.
            if (this.repeatCounter * 238565229 > 0) {
               if (guard <= 2111631940) {
                  throw new IllegalStateException();
               }

               if (index == 729035921 * this.gestureStart) {
                  if (guard <= 2111631940) {
                     return;
                  }

                  // An empty selection means the earlier press only placed the caret, so this one
                  // selects the word; an existing selection, such as that word, moves on to the
                  // whole line.
                  if (this.anchorOffset * -2043137107 == this.caretOffset * 640340333) {
                     if (guard <= 2111631940) {
                        throw new IllegalStateException();
                     }

                     this.dragMode = -1017857043;
                     Record2 word = findLineRangeStatic(this, index, (byte)0);
                     this.setCaretPosition((Integer)word.first, (Integer)word.second, (byte)-64);
                  } else {
                     this.dragMode = -2035714086;
                     Record2 line = this.findLineBounds(index, (byte)18);
                     this.setCaretPosition((Integer)line.first, (Integer)line.second, (byte)-30);
                  }
               } else {
                  // A press at another index, even within the repeat window, starts over with a
                  // plain caret and a new gesture start.
                  this.dragMode = 0;
                  this.setCaretPosition(index, index, (byte)-42);
                  this.gestureStart = -228717455 * index;
               }
            } else {
               this.dragMode = 0;
               this.setCaretPosition(index, index, (byte)-42);
               this.gestureStart = -228717455 * index;
            }

            // Every plain press reloads the counter, so each one opens a fresh window for the next
            // press to count as a repeat.
            this.repeatCounter = 697131997;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bl(" + ')');
      }
   }

   /**
    * Decoded character cap.
    */
   public int getMaxLength(byte guard) {
      try {
         return -445684315 * this.maxLength;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cs(" + ')');
      }
   }

   /**
    * Stores wrapWidth; the buffers are not told of it here.
    */
   public void setWrapWidth(int width, int guard) {
      try {
         this.wrapWidth = width * 418656847;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ce(" + ')');
      }
   }

   /**
    * Scrolls just enough to keep a box around the caret inside the view: 10 units either side of
    * the caret x, 3 above its y and 3 below the bottom of its line. Example: caret x 250, scrollX
    * 0, view width 200 give the box 240 to 260; 260 exceeds 200, so scrollX becomes 60.
    * setScrollPosition then clamps the result.
    */
   void ensureCaretVisible() {
      Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -2094328167).getEndPoint(315620174);
      int lineHeight = SceneTile.getLineHeightStatic(this.buffer, 1917156394);
      int boxLeft = (Integer)caretPoint.first - 10;
      int boxRight = boxLeft + 20;
      int boxTop = (Integer)caretPoint.second - 3;
      int boxBottom = boxTop + (6 + lineHeight);
      int viewLeft = this.scrollX * 923206363;
      int viewRight = -571991895 * this.visibleColumns + viewLeft;
      int viewTop = this.scrollY * 2139851407;
      int viewBottom = 197343217 * this.visibleRows + viewTop;
      int newScrollX = this.scrollX * 923206363;
      int newScrollY = this.scrollY * 2139851407;
      // The left edge is checked first, so a box wider than the view is aligned on its left side.
      if (boxLeft < viewLeft) {
         newScrollX = boxLeft;
      } else if (boxRight > viewRight) {
         newScrollX = boxRight - this.visibleColumns * -571991895;
      }

      // Same rule vertically: top overflow aligns the box top with the view top, otherwise bottom
      // overflow aligns the box bottom with the view bottom.
      if (boxTop < viewTop) {
         newScrollY = boxTop;
      } else if (boxBottom > viewBottom) {
         newScrollY = boxBottom - 197343217 * this.visibleRows;
      }

      this.setScrollPosition(newScrollX, newScrollY, -1380383382);
   }

   /**
    * Cut: when something is selected, copies it to the clipboard and then deletes it; with no
    * selection neither step runs.
    */
   public static void pasteIfEditable(TextEditor editor, Clipboard clipboard, int guard) {
      if (editor == null) {
         editor.copyIfEditable(clipboard, guard);
      }

      try {
         if (editor.caretMoved((byte)126)) {
            if (guard <= -414272960) {
               return;
            }

            // Copying must come first, because deleteSelection collapses the anchor and caret the
            // copy reads.
            editor.copyToClipboard(clipboard, 187115210);
            editor.deleteSelection((short)-5483);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bp(" + ')');
      }
   }

   /**
    * Sets enabled; disabling also drops active, enabling leaves active unchanged.
    */
   public void setEnabled(boolean enable) {
      this.enabled = enable;
      this.active = enable && this.active;
   }

   /**
    * True when anchor and caret differ.
    */
   public static boolean hasSelection(TextEditor editor) {
      if (editor == null) {
         editor.deleteSelectedRange();
      }

      return editor.caretOffset * 640340333 != -2043137107 * editor.anchorOffset;
   }

   /**
    * Returns SceneTile.getWrapWidthStatic for buffer, the value setTextWrapWidth compares against.
    */
   public int getTextLength() {
      return SceneTile.getWrapWidthStatic(this.buffer, (byte)-1);
   }

   /**
    * Returns SceneTile.getMaskedValue for buffer.
    */
   public int getCharCount(int guard) {
      try {
         return SceneTile.getMaskedValue(this.buffer, 1205057859);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cg(" + ')');
      }
   }

   /**
    * Forwards the value to buffer.setMaskedValue.
    */
   public void setMaskMode(int mask, int guard) {
      try {
         this.buffer.setMaskedValue(mask, -211521517);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cw(" + ')');
      }
   }

   /**
    * Copies the anchor-to-caret text as a StringSelection with no clipboard owner; an empty range
    * or empty text leaves the clipboard alone.
    */
   public void copySelection(Clipboard clipboard) {
      TextRange selection = this.buffer.createRange(-2043137107 * this.anchorOffset, this.caretOffset * 640340333, -1980401561);
      if (!selection.isEmptyAt(214475281)) {
         String text = selection.getText(1502887852);
         if (!text.isEmpty()) {
            clipboard.setContents(new StringSelection(text), null);
         }
      }
   }

   /**
    * True when caret and anchor differ, i.e. a non-empty selection exists; movement and deletion
    * use it to choose between collapsing and stepping.
    */
   boolean caretMoved(byte guard) {
      try {
         boolean moved;
         if (this.caretOffset * 640340333 != -2043137107 * this.anchorOffset) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            moved = true;
         } else {
            moved = false;
         }

         return moved;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cz(" + ')');
      }
   }

   /**
    * Builds the filtered copy character by character with isTextChar, presized to the input length
    * since it can only shrink.
    */
   String filterText(String text, int guard) {
      try {
         StringBuilder result = new StringBuilder(text.length());

         for(int i = 0; i < text.length(); ++i) {
            if (guard >= -1137595889) {
               throw new IllegalStateException();
            }

            char ch = text.charAt(i);
            if (this.isTextChar(ch, (byte)1)) {
               result.append(ch);
            }
         }

         return result.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ck(" + ')');
      }
   }

   /**
    * Joins two ranges into one selection with the caret on the pointer side. If the pointer range
    * starts before the anchor range, the anchor goes to the anchor range's end and the caret to
    * the pointer range's start; otherwise the anchor takes the anchor range's start and the caret
    * the pointer range's end. Example: anchor word (4,7) and pointer word (0,3) give anchor 7,
    * caret 0.
    */
   void setRange(Record2 anchorRange, Record2 caretRange, int guard) {
      try {
         if ((Integer)caretRange.first < (Integer)anchorRange.first) {
            if (guard >= -1770140196) {
               throw new IllegalStateException();
            }

            this.setCaretPosition((Integer)anchorRange.second, (Integer)caretRange.first, (byte)-6);
         } else {
            this.setCaretPosition((Integer)anchorRange.first, (Integer)caretRange.second, (byte)-97);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cb(" + ')');
      }
   }

   /**
    * Decoded vertical scroll offset.
    */
   public int getScrollY(byte guard) {
      try {
         return this.scrollY * 2139851407;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cy(" + ')');
      }
   }

   // Newline-delimited range around the given index.
   Record2 findLineBounds(int index, byte guard) {
      try {
         // Example: in "ab", newline, "cd", index 4 gives (3,5) and index 1 gives (0,2); the
         // newline at 2 belongs to neither range, and an index just after a newline starts its own
         // line.
         int length = this.buffer.getLength(1987424167);
         int start = 0;
         int end = length;

         int i;
         for(i = index; i > 0; --i) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            if (this.buffer.getCell(i - 1, -743104920).character == '\n') {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               start = i;
               break;
            }
         }

         for(i = index; i < length; ++i) {
            if (guard <= 0) {
               throw new IllegalStateException();
            }

            if (this.buffer.getCell(i, 826473957).character == '\n') {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               end = i;
               break;
            }
         }

         return new Record2(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cu(" + ')');
      }
   }

   /**
    * Applies the character cap, then the line cap, to buffer and returns whether anything was cut.
    * Returns false without trimming until editing is set. After a cut, caret and anchor are pulled
    * down to the new length and re-applied through setCaretPosition, so scrolling and
    * caretListener follow.
    */
   boolean enforceCaps(int guard) {
      try {
         if (!isEnabledState(this, -1544016402)) {
            if (guard == 867932261) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            boolean trimmed = false;
            // Character cap: everything from index maxLength to the end is deleted. Example: cap
            // 10 and length 14 delete the range 10 to 14.
            if (this.buffer.getLength(1585636759) > this.maxLength * -445684315) {
               if (guard == 867932261) {
                  throw new IllegalStateException();
               }

               this.buffer.deleteRange(-445684315 * this.maxLength, this.buffer.getLength(1349658829), 566765078);
               trimmed = true;
            }

            // Line cap: when the buffer lays out more rows than getLineCount allows, text is
            // deleted from one before the index findVisualIndex gives for row maxLines up to the
            // end.
            int maxLines = this.getLineCount((short)-24770);
            if (this.buffer.getVisibleRows((byte)0) > maxLines) {
               if (guard == 867932261) {
                  throw new IllegalStateException();
               }

               int cutStart = this.buffer.findVisualIndex(0, maxLines, (byte)7) - 1;
               this.buffer.deleteRange(cutStart, this.buffer.getLength(-2033528274), 948903214);
               trimmed = true;
            }

            if (trimmed) {
               if (guard == 867932261) {
                  throw new IllegalStateException();
               }

               // The buffer only shrank, so each offset past the new length moves to it. Example:
               // caret 12 and new length 10 give caret 10; a caret at 4 stays at 4.
               int caret = this.caretOffset * 640340333;
               int anchor = -2043137107 * this.anchorOffset;
               int length = this.buffer.getLength(-216528285);
               if (this.caretOffset * 640340333 > length) {
                  if (guard == 867932261) {
                     throw new IllegalStateException();
                  }

                  caret = length;
               }

               if (this.anchorOffset * -2043137107 > length) {
                  if (guard == 867932261) {
                     throw new IllegalStateException();
                  }

                  anchor = length;
               }

               this.setCaretPosition(anchor, caret, (byte)-65);
            }

            return trimmed;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ci(" + ')');
      }
   }

   /**
    * Shared end of the keyboard movements: with extend the anchor stays and only the caret moves,
    * growing or shrinking the selection; without it both go to target, clearing the selection.
    */
   void moveCaretTo(int target, boolean extend, short guard) {
      try {
         if (extend) {
            if (guard == 1000) {
               return;
            }

            this.setCaretPosition(this.anchorOffset * -2043137107, target, (byte)-50);
         } else {
            this.setCaretPosition(target, target, (byte)-31);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cj(" + ')');
      }
   }

   /**
    * Rows per page: view height divided by line height with integer division. Example: height 100
    * and line height 12 give 8. A line height of 0 makes the division throw ArithmeticException.
    */
   int computeIndent(int guard) {
      try {
         return 197343217 * this.visibleRows / SceneTile.getLineHeightStatic(this.buffer, 1917156394);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ch(" + ')');
      }
   }

   /**
    * Returns the active flag.
    */
   public boolean isVisible() {
      return this.active;
   }

   /**
    * Only space (32), newline (10) and tab (9) count; other control characters, such as a carriage
    * return, are treated as word characters.
    */
   boolean isWhitespace(int character, int guard) {
      try {
         if (32 != character) {
            if (guard != -345396523) {
               throw new IllegalStateException();
            }

            if (character != 10) {
               if (guard != -345396523) {
                  throw new IllegalStateException();
               }

               if (character != 9) {
                  return false;
               }

               if (guard != -345396523) {
                  throw new IllegalStateException();
               }
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cl(" + ')');
      }
   }

   /**
    * Calls textListener.onStateChange when a listener is set; otherwise does nothing.
    */
   void notifyTextChanged(int guard) {
      try {
         if (null != this.textListener) {
            if (guard <= -658053651) {
               throw new IllegalStateException();
            }

            this.textListener.onStateChange(-1562255363);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.dc(" + ')');
      }
   }

   /**
    * Character filter for the current mode. Modes 1 and 2 defer to CharFilterA and
    * TextureManager.isAsciiLetter. Mode 3 accepts what CharFilterC.accepts accepts. Mode 4 accepts
    * those characters plus k, m and b in either case. Any other mode, including 0, accepts
    * everything.
    */
   boolean isTextChar(int character, byte guard) {
      try {
         // Called one character at a time by filterText, stripNonPrintable and the insertion
         // paths; the filters see the value cast to char, so only its low 16 bits count.
         switch(this.charMode * -135401855) {
         case 1:
            return CharFilterA.accepts((char)character, 325065265);
         case 2:
            return TextureManager.isAsciiLetter((char)character, (byte)-98);
         case 3:
            return CharFilterC.accepts((char)character, -1664340258);
         case 4:
            char ch = (char)character;
            if (CharFilterC.accepts(ch, -1664340258)) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return true;
            } else {
               if (ch != 'k') {
                  if (guard != 1) {
                     throw new IllegalStateException();
                  }

                  if ('K' != ch) {
                     if (guard != 1) {
                        throw new IllegalStateException();
                     }

                     if (ch != 'm') {
                        if (guard != 1) {
                           throw new IllegalStateException();
                        }

                        if ('M' != ch) {
                           if (guard != 1) {
                              throw new IllegalStateException();
                           }

                           if (ch != 'b') {
                              if (guard != 1) {
                                 throw new IllegalStateException();
                              }

                              if ('B' != ch) {
                                 return false;
                              }
                           }
                        }
                     }
                  }
               }

               return true;
            }
         default:
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.dh(" + ')');
      }
   }

   /**
    * Offset of the text inside the view for the current view size, as reported by
    * buffer.alignOffset and buffer.modeOffset; the mouse handlers subtract it so the index lookup
    * works in the buffer's own coordinates.
    */
   Record2 computeViewOrigin(byte guard) {
      try {
         int originX = this.buffer.alignOffset(-571991895 * this.visibleColumns, -1908989765);
         int originY = this.buffer.modeOffset(197343217 * this.visibleRows, -456760992);
         return new Record2(originX, originY);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.dv(" + ')');
      }
   }

   /**
    * Same as setMaxLength: stores the cap, trims and notifies.
    */
   public boolean setCapacity(int maxChars) {
      this.maxLength = -787940819 * maxChars;
      if (this.enforceCaps(856071591)) {
         this.notifyTextChanged(1214016217);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Word backspace: with no selection, deletes from the start of the word containing the index
    * before the caret up to the caret. Example: "foo bar" with caret 7 inspects index 6 in word
    * (4,7) and deletes 4 to 7, leaving "foo ".
    */
   public void deleteToLineStart() {
      if (!this.deleteSelection((short)-9987)) {
         if (640340333 * this.caretOffset > 0) {
            Record2 wordRange = findLineRangeStatic(this, this.caretOffset * 640340333 - 1, (byte)0);
            int newCaret = this.buffer.deleteRange((Integer)wordRange.first, this.caretOffset * 640340333, -1780249097);
            this.notifyTextChanged(2030874530);
            this.setCaretPosition(newCaret, newCaret, (byte)-20);
         }
      }
   }

   /**
    * Same as setEnabled.
    */
   public void setEnabledFlag(boolean enable) {
      this.enabled = enable;
      this.active = enable && this.active;
   }

   /**
    * Page down for the given editor: moves the caret forward by computeIndent rows through
    * findVisualIndex, skipped at the end of text.
    */
   public static void deleteWordBefore(TextEditor editor, boolean extend, int guard) {
      if (editor == null) {
         editor.deleteWordBackward(extend, guard);
      } else {
         try {
            if (editor.caretOffset * 640340333 < editor.buffer.getLength(606990766)) {
               if (guard >= -36947615) {
                  throw new IllegalStateException();
               }

               int pageRows = editor.computeIndent(-246675402);
               editor.moveCaretTo(editor.buffer.findVisualIndex(640340333 * editor.caretOffset, pageRows, (byte)13), extend, (short)-844);
            }

         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.bj(" + ')');
         }
      }
   }

   /**
    * Stores the new view size and re-clamps scrolling, since both scroll limits depend on it. The
    * non-short-circuit | makes setScrollPosition run even when the size alone already reports a
    * change. Returns true if the size or either scroll offset changed.
    */
   public static boolean setViewSize(TextEditor editor, int width, int height) {
      boolean sizeChanged = width != editor.visibleColumns * -571991895 || editor.visibleRows * 197343217 != height;
      editor.visibleColumns = 799673241 * width;
      editor.visibleRows = height * -2055284463;
      return sizeChanged | editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, -895919484);
   }

   /**
    * Newline-delimited range around index, the same scan as findLineBounds.
    */
   Record2 findLineSpan(int index) {
      int length = this.buffer.getLength(-697793450);
      int start = 0;
      int end = length;

      int i;
      for(i = index; i > 0; --i) {
         if (this.buffer.getCell(i - 1, -1794618688).character == '\n') {
            start = i;
            break;
         }
      }

      for(i = index; i < length; ++i) {
         if (this.buffer.getCell(i, -120177494).character == '\n') {
            end = i;
            break;
         }
      }

      return new Record2(start, end);
   }

   /**
    * Binds a font to both buffers and turns editing on, then re-applies the stored scroll and
    * caret so the clamping skipped before binding takes effect, and enforces caps on the text as
    * now laid out. Returns true if this is the first binding or anything moved or was trimmed.
    */
   boolean bindDocument(FontMetrics font) {
      boolean changed = !this.editing;
      this.buffer.setFont(font, -513243250);
      this.shadowBuffer.setFont(font, -579389822);
      // Editing must be set before the two setters below; with it false they would store the
      // values unclamped again.
      this.editing = true;
      // The bitwise | makes both setters run even when the first already reports a change.
      changed |= this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, -1262171891) | this.setCaretPosition(this.anchorOffset * -2043137107, 640340333 * this.caretOffset, (byte)-56);
      if (this.enforceCaps(-1263842963)) {
         this.notifyTextChanged(969351712);
         changed = true;
      }

      return changed;
   }

   /**
    * Same as setViewSize: stores the view size and re-clamps scrolling.
    */
   public boolean setVisibleSize(int width, int height) {
      boolean sizeChanged = width != -571991895 * this.visibleColumns || 197343217 * this.visibleRows != height;
      this.visibleColumns = 799673241 * width;
      this.visibleRows = height * -2055284463;
      return sizeChanged | this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, -1035171779);
   }

   /**
    * Same as setViewSize: stores the view size and re-clamps scrolling.
    */
   public boolean resizeView(int width, int height) {
      boolean sizeChanged = width != -571991895 * this.visibleColumns || 197343217 * this.visibleRows != height;
      this.visibleColumns = 799673241 * width;
      this.visibleRows = height * -2055284463;
      return sizeChanged | this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, 775343286);
   }

   /**
    * Range from anchor to caret, passed unsorted.
    */
   public static TextRange getSelectionBuffer(TextEditor editor) {
      return editor.buffer.createRange(-2043137107 * editor.anchorOffset, 640340333 * editor.caretOffset, -2021016306);
   }

   /**
    * Decoded character cap.
    */
   public int getCapacity() {
      return -445684315 * this.maxLength;
   }

   /**
    * Word backspace for the given editor, like deleteToLineStart.
    */
   public static void deleteLineContent(TextEditor editor, int guard) {
      if (editor == null) {
         editor.setBlinkOffset(guard);
      } else {
         try {
            if (!editor.deleteSelection((short)1682)) {
               if (guard != -938226791) {
                  throw new IllegalStateException();
               }

               if (640340333 * editor.caretOffset > 0) {
                  if (guard != -938226791) {
                     return;
                  }

                  Record2 wordRange = findLineRangeStatic(editor, editor.caretOffset * 640340333 - 1, (byte)0);
                  int newCaret = editor.buffer.deleteRange((Integer)wordRange.first, editor.caretOffset * 640340333, 1313546642);
                  editor.notifyTextChanged(-91641807);
                  editor.setCaretPosition(newCaret, newCaret, (byte)-13);
               }
            }

         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.am(" + ')');
         }
      }
   }

   /**
    * Same as setViewSize: stores the view size and re-clamps scrolling.
    */
   public boolean setViewOrigin(int width, int height) {
      boolean sizeChanged = width != -571991895 * this.visibleColumns || 197343217 * this.visibleRows != height;
      this.visibleColumns = 799673241 * width;
      this.visibleRows = height * -2055284463;
      return sizeChanged | this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, -1392073106);
   }

   /**
    * Forwards the value to buffer.setMaskedValue.
    */
   public void setBufferCapacity(int mask) {
      this.buffer.setMaskedValue(mask, -211521517);
   }

   /**
    * Deletes from the caret to the end of the whitespace-delimited word containing it, after
    * trying the selection first. With the caret on a space the deleted range is empty, since the
    * forward scan stops at once.
    */
   public static void deleteForwardLine(TextEditor editor) {
      if (editor == null) {
         editor.getMarkValue();
      }

      if (!editor.deleteSelection((short)-4015)) {
         if (640340333 * editor.caretOffset < editor.buffer.getLength(422490976)) {
            Record2 wordRange = findLineRangeStatic(editor, 640340333 * editor.caretOffset, (byte)0);
            int newCaret = editor.buffer.deleteRange(640340333 * editor.caretOffset, (Integer)wordRange.second, -647419266);
            editor.notifyTextChanged(1410955565);
            editor.setCaretPosition(newCaret, newCaret, (byte)-116);
         }
      }
   }

   /**
    * Same wrap-width update as setTextWrapWidth without the guard checks.
    */
   public boolean setCaretIndex(int width) {
      boolean result;
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      result = width == SceneTile.getWrapWidthStatic(this.buffer, (byte)-1);
      this.buffer.setWrapWidth(width, 985240121);
      this.shadowBuffer.setWrapWidth(width, 881106624);
      if (this.enforceCaps(1576112671)) {
         this.notifyTextChanged(328760553);
         result = true;
      }

      return result;
   }

   /**
    * Same wrap-width update as setTextWrapWidth without the guard checks.
    */
   public boolean placeCaret(int width) {
      boolean result;
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      result = width == SceneTile.getWrapWidthStatic(this.buffer, (byte)-1);
      this.buffer.setWrapWidth(width, -1058481172);
      this.shadowBuffer.setWrapWidth(width, 659105923);
      if (this.enforceCaps(1458576093)) {
         this.notifyTextChanged(462044910);
         result = true;
      }

      return result;
   }

   /**
    * Same as removeLineAt: sets the line limit and trims at once.
    */
   public boolean removeRange(int maxLines) {
      this.buffer.setMaxLines(maxLines, (byte)-3);
      if (this.enforceCaps(-1892537718)) {
         this.notifyTextChanged(1524859490);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same as removeLineAt: sets the line limit and trims at once.
    */
   public boolean removeSelectionAt(int maxLines) {
      this.buffer.setMaxLines(maxLines, (byte)-11);
      if (this.enforceCaps(-790888300)) {
         this.notifyTextChanged(1820377869);
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when the line limit is above 1, meaning more than one line is allowed.
    */
   public static boolean isEmptyText(TextEditor editor) {
      if (editor == null) {
         return editor.isOverLimitAlt();
      } else {
         return editor.getLineCount((short)-8569) > 1;
      }
   }

   /**
    * Same as setMaxLength: stores the cap, trims and notifies.
    */
   public boolean setMaxLengthFrom(int maxChars) {
      this.maxLength = -787940819 * maxChars;
      if (this.enforceCaps(-1245729908)) {
         this.notifyTextChanged(189560880);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Central selection setter: clamps both offsets to the buffer length from above, stores the
    * anchor and, if the caret moved, resets the blink phase and scrolls it into view;
    * caretListener hears of any change to either end. Before binding the raw values are stored and
    * false is returned. Only the upper end is clamped, so callers keep offsets at or above 0, as
    * the > 0 checks in the movement methods do.
    */
   public boolean setCaretPosition(int anchor, int caret, byte guard) {
      try {
         if (!isEnabledState(this, -1306975246)) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }

            this.anchorOffset = -1363957723 * anchor;
            this.caretOffset = -1815289755 * caret;
            return false;
         } else {
            // Example: length 10, anchor 15 and caret 4 give anchor 10 and caret 4.
            if (anchor > this.buffer.getLength(-1646371582)) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               anchor = this.buffer.getLength(1865678489);
            }

            if (caret > this.buffer.getLength(-21298904)) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               caret = this.buffer.getLength(-1908921210);
            }

            boolean differs;
            if (this.anchorOffset * -2043137107 == anchor) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               if (caret == 640340333 * this.caretOffset) {
                  differs = false;
               } else {
                  if (guard >= 1) {
                     throw new IllegalStateException();
                  }

                  differs = true;
               }
            } else {
               differs = true;
            }

            boolean changed = differs;
            this.anchorOffset = anchor * -1363957723;
            // Blink reset and scrolling happen only when the caret itself moves; an anchor-only
            // change still notifies but does not scroll.
            if (caret != this.caretOffset * 640340333) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               this.caretOffset = -1815289755 * caret;
               this.blinkPhase = 0;
               this.scrollIntoView((byte)5);
            }

            if (changed && null != this.caretListener) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               this.caretListener.onStateChange(921543824);
            }

            return changed;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ap(" + ')');
      }
   }

   /**
    * True when more than one line is allowed, like hasMultipleLines.
    */
   public static boolean clampCaretToStart(TextEditor editor) {
      if (editor == null) {
         return editor.deleteSelectedRange();
      } else {
         return editor.getLineCount((short)-5887) > 1;
      }
   }

   /**
    * Same as setMaxLength: stores the cap, trims and notifies.
    */
   public boolean setLineCap(int maxChars) {
      this.maxLength = -787940819 * maxChars;
      if (this.enforceCaps(1367104497)) {
         this.notifyTextChanged(1430850573);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same clamping and change report as setScrollPosition, without the guard checks.
    */
   public boolean moveViewTo(int x, int y) {
      if (!isEnabledState(this, -1673765858)) {
         this.scrollX = x * 241117523;
         this.scrollY = y * -1434954641;
         return false;
      } else {
         int oldScrollX = this.scrollX * 923206363;
         int oldScrollY = this.scrollY * 2139851407;
         int maxScrollX = Math.max(0, this.buffer.measureWidth(-264445753) - this.visibleColumns * -571991895 + 2);
         int maxScrollY = Math.max(0, this.buffer.getContentWidth(1183508932) - this.visibleRows * 197343217 + 1);
         this.scrollX = Math.max(0, Math.min(maxScrollX, x)) * 241117523;
         this.scrollY = Math.max(0, Math.min(maxScrollY, y)) * -1434954641;
         return oldScrollX != this.scrollX * 923206363 || oldScrollY != this.scrollY * 2139851407;
      }
   }

   /**
    * Same clamping and change report as setScrollPosition, without the guard checks.
    */
   public boolean moveViewOrigin(int x, int y) {
      if (!isEnabledState(this, -1547284172)) {
         this.scrollX = x * 241117523;
         this.scrollY = y * -1434954641;
         return false;
      } else {
         int oldScrollX = this.scrollX * 923206363;
         int oldScrollY = this.scrollY * 2139851407;
         int maxScrollX = Math.max(0, this.buffer.measureWidth(-1873427059) - this.visibleColumns * -571991895 + 2);
         int maxScrollY = Math.max(0, this.buffer.getContentWidth(1559604767) - this.visibleRows * 197343217 + 1);
         this.scrollX = Math.max(0, Math.min(maxScrollX, x)) * 241117523;
         this.scrollY = Math.max(0, Math.min(maxScrollY, y)) * -1434954641;
         return oldScrollX != this.scrollX * 923206363 || oldScrollY != 2139851407 * this.scrollY;
      }
   }

   /**
    * Checks alignment and wrap mode, each in 0 to 2, and only then forwards them to
    * SceneTile.setLayoutModeIfChanged, whose result is returned. Example: (1, 3) returns false
    * without touching the buffer.
    */
   public boolean isValidSelection(int alignment, int wrapMode) {
      boolean valid = true;
      if (alignment < 0 || alignment > 2) {
         valid = false;
      }

      if (wrapMode < 0 || wrapMode > 2) {
         valid = false;
      }

      return valid ? SceneTile.setLayoutModeIfChanged(this.buffer, alignment, wrapMode, -1484153924) : false;
   }

   /**
    * Forwards the line height to buffer, like setLineHeight.
    */
   public void setAnchorIndex(int lineHeight) {
      this.buffer.setLineHeight(lineHeight, 1195567845);
   }

   /**
    * Rows per page, the same division as computeIndent, with the same failure on a zero line
    * height.
    */
   int computeLinesVisible() {
      return 197343217 * this.visibleRows / SceneTile.getLineHeightStatic(this.buffer, 1917156394);
   }

   /**
    * Forwards the line height to buffer, like setLineHeight.
    */
   public void setMarkIndex(int lineHeight) {
      this.buffer.setLineHeight(lineHeight, 536780813);
   }

   /**
    * Moves the caret to the start of its newline-delimited line, like moveUpLine.
    */
   public void moveToLineBottom(boolean extend) {
      this.moveCaretTo((Integer)this.findLineBounds(this.caretOffset * 640340333, (byte)34).first, extend, (short)32087);
   }

   /**
    * Same as setFilteredText: stores the mode and replaces the text only if the new filter drops
    * characters.
    */
   public boolean setTextContents(int modeThenLength) {
      this.charMode = modeThenLength * -22785663;
      String text = SceneTile.getTextLimited(this.buffer, -1507791796);
      modeThenLength = text.length();
      String filtered = this.filterText(text, -1791327033);
      if (filtered.length() != modeThenLength) {
         this.buffer.replaceText(filtered, 1102120501);
         this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, 287472542);
         this.enforceCaps(1989629583);
         this.notifyTextChanged(165608225);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Cut for the given editor: copies a non-empty selection to the clipboard, then deletes it.
    */
   public static void pasteText(TextEditor editor, Clipboard clipboard) {
      if (editor == null) {
         editor.computeLinesVisible();
      }

      if (editor.caretMoved((byte)99)) {
         editor.copyToClipboard(clipboard, 187115210);
         editor.deleteSelection((short)13899);
      }

   }

   /**
    * Clears the editing flag, like endEditing.
    */
   public void clearEditState() {
      this.editing = false;
   }

   /**
    * Decoded anchor offset.
    */
   public int getAnchorColumn() {
      return this.anchorOffset * -2043137107;
   }

   /**
    * Returns buffer.getMaxLinesAlt.
    */
   public static int getLineCountInt(TextEditor editor, int guard) {
      if (editor == null) {
         editor.getLinesCountAlt(guard);
      }

      try {
         return editor.buffer.getMaxLinesAlt(2108910127);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cn(" + ')');
      }
   }

   /**
    * Deletes from the caret to the end of its whitespace-delimited word when nothing is selected
    * and the caret is before the end.
    */
   public void deleteCurrent(int guard) {
      try {
         if (!this.deleteSelection((short)12747)) {
            if (guard == 3577636) {
               throw new IllegalStateException();
            }

            if (640340333 * this.caretOffset < this.buffer.getLength(1871239754)) {
               if (guard == 3577636) {
                  throw new IllegalStateException();
               }

               Record2 wordRange = findLineRangeStatic(this, 640340333 * this.caretOffset, (byte)0);
               int newCaret = this.buffer.deleteRange(640340333 * this.caretOffset, (Integer)wordRange.second, -697941223);
               this.notifyTextChanged(685575108);
               this.setCaretPosition(newCaret, newCaret, (byte)-2);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ad(" + ')');
      }
   }

   /**
    * Backspace without the guard checks: the selection, or else the character before the caret.
    */
   public void deleteLineBackward() {
      if (!this.deleteSelection((short)5879)) {
         if (this.caretOffset * 640340333 > 0) {
            int newCaret = this.buffer.deleteCharAt(this.caretOffset * 640340333 - 1, (byte)-82);
            this.notifyTextChanged(241074978);
            this.setCaretPosition(newCaret, newCaret, (byte)-14);
         }
      }
   }

   /**
    * Backspace without the guard checks: the selection, or else the character before the caret.
    */
   public void deleteBackwardWord() {
      if (!this.deleteSelection((short)12189)) {
         if (this.caretOffset * 640340333 > 0) {
            int newCaret = this.buffer.deleteCharAt(this.caretOffset * 640340333 - 1, (byte)-87);
            this.notifyTextChanged(360409641);
            this.setCaretPosition(newCaret, newCaret, (byte)-62);
         }
      }
   }

   /**
    * Backspace without the guard checks: the selection, or else the character before the caret.
    */
   public void deleteWordForward() {
      if (!this.deleteSelection((short)5379)) {
         if (this.caretOffset * 640340333 > 0) {
            int newCaret = this.buffer.deleteCharAt(this.caretOffset * 640340333 - 1, (byte)-74);
            this.notifyTextChanged(142523063);
            this.setCaretPosition(newCaret, newCaret, (byte)-123);
         }
      }
   }

   /**
    * Forward delete: the selection, or else the character at the caret when it is before the end.
    */
   public void deleteCharForward() {
      if (!this.deleteSelection((short)12454)) {
         if (640340333 * this.caretOffset < this.buffer.getLength(-82783664)) {
            int newCaret = this.buffer.deleteCharAt(640340333 * this.caretOffset, (byte)-33);
            this.notifyTextChanged(2104919891);
            this.setCaretPosition(newCaret, newCaret, (byte)-73);
         }
      }
   }

   /**
    * Returns the decoded wrapWidth field stored by setWrapWidth.
    */
   public int getMarkIndex(int guard) {
      try {
         return -822500177 * this.wrapWidth;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cp(" + ')');
      }
   }

   /**
    * Wrap-width update for the given editor: a negative width means Integer.MAX_VALUE; returns
    * whether the width matched the previous value or caps trimmed text.
    */
   public static boolean setTextIndex(TextEditor editor, int width) {
      if (editor == null) {
         editor.computeIndent(width);
      }

      boolean result;
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      result = width == SceneTile.getWrapWidthStatic(editor.buffer, (byte)-1);
      editor.buffer.setWrapWidth(width, 1915136231);
      editor.shadowBuffer.setWrapWidth(width, 1310664424);
      if (editor.enforceCaps(-1270319123)) {
         editor.notifyTextChanged(872985411);
         result = true;
      }

      return result;
   }

   /**
    * Advances the blink phase by one, wrapping by its own bound, and counts repeatCounter down one
    * step while positive; the visibility checks reduce the phase modulo 60 when reading it.
    */
   void tickBlink() {
      this.blinkPhase = -1708298589 * ((this.blinkPhase * -133057269 + 1) % 1831048546);
      if (this.repeatCounter * 238565229 > 0) {
         this.repeatCounter -= -1174705563;
      }

   }

   /**
    * Returns SceneTile.getMaskedValue for buffer.
    */
   public int getTotalLineLength() {
      return SceneTile.getMaskedValue(this.buffer, 1205057859);
   }

   /**
    * Deletes from the caret to the end of its word, like deleteCurrent.
    */
   public void deleteToLineEnd() {
      if (!this.deleteSelection((short)-4982)) {
         if (640340333 * this.caretOffset < this.buffer.getLength(1794172188)) {
            Record2 wordRange = findLineRangeStatic(this, 640340333 * this.caretOffset, (byte)0);
            int newCaret = this.buffer.deleteRange(640340333 * this.caretOffset, (Integer)wordRange.second, -25253626);
            this.notifyTextChanged(-98745061);
            this.setCaretPosition(newCaret, newCaret, (byte)-91);
         }
      }
   }

   /**
    * Same as deleteSelection: deletes a non-empty selection and collapses the caret onto its
    * result.
    */
   boolean deleteSelectedRange() {
      if (!this.caretMoved((byte)72)) {
         return false;
      } else {
         int newCaret = this.buffer.deleteRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, 1234493505);
         this.notifyTextChanged(-381311281);
         this.setCaretPosition(newCaret, newCaret, (byte)-11);
         return true;
      }
   }

   /**
    * Selects all: anchor 0, caret at the end.
    */
   public void moveCaretToDocStart() {
      this.setCaretPosition(0, this.buffer.getLength(-696571403), (byte)-46);
   }

   /**
    * Same as setCaretPosition without the guard checks: clamps from above, resets the blink and
    * scrolls when the caret moves, and notifies caretListener on change.
    */
   public boolean setSelection(int anchor, int caret) {
      if (!isEnabledState(this, -1533726320)) {
         this.anchorOffset = -1363957723 * anchor;
         this.caretOffset = -1815289755 * caret;
         return false;
      } else {
         if (anchor > this.buffer.getLength(1407826293)) {
            anchor = this.buffer.getLength(625636012);
         }

         if (caret > this.buffer.getLength(-1346786488)) {
            caret = this.buffer.getLength(537268681);
         }

         // A change to either end counts, even if the caret stayed put.
         boolean changed = this.anchorOffset * -2043137107 != anchor || caret != 640340333 * this.caretOffset;
         this.anchorOffset = anchor * -1363957723;
         if (caret != this.caretOffset * 640340333) {
            this.caretOffset = -1815289755 * caret;
            this.blinkPhase = 0;
            this.scrollIntoView((byte)54);
         }

         if (changed && null != this.caretListener) {
            this.caretListener.onStateChange(65113427);
         }

         return changed;
      }
   }

   /**
    * Forward delete for the given editor: the selection, or else the character at the caret.
    */
   public static void deleteCurrentLine(TextEditor editor) {
      if (editor == null) {
         editor.getCaretColumnRaw();
      }

      if (!editor.deleteSelection((short)-18306)) {
         if (640340333 * editor.caretOffset < editor.buffer.getLength(-2054672000)) {
            int newCaret = editor.buffer.deleteCharAt(640340333 * editor.caretOffset, (byte)-60);
            editor.notifyTextChanged(936165203);
            editor.setCaretPosition(newCaret, newCaret, (byte)-1);
         }
      }

   }

   /**
    * Same as setSelection.
    */
   public boolean setSelectionRange(int anchor, int caret) {
      if (!isEnabledState(this, -1508061524)) {
         this.anchorOffset = -1363957723 * anchor;
         this.caretOffset = -1815289755 * caret;
         return false;
      } else {
         if (anchor > this.buffer.getLength(-44372056)) {
            anchor = this.buffer.getLength(1088086258);
         }

         if (caret > this.buffer.getLength(-202293120)) {
            caret = this.buffer.getLength(-98472750);
         }

         boolean changed = this.anchorOffset * -2043137107 != anchor || caret != 640340333 * this.caretOffset;
         this.anchorOffset = anchor * -1363957723;
         if (caret != this.caretOffset * 640340333) {
            this.caretOffset = -1815289755 * caret;
            this.blinkPhase = 0;
            this.scrollIntoView((byte)36);
         }

         if (changed && null != this.caretListener) {
            this.caretListener.onStateChange(1342844588);
         }

         return changed;
      }
   }

   /**
    * Moves the caret to the start of its newline-delimited line.
    */
   public void moveToPreviousBreak(boolean extend) {
      this.moveCaretTo((Integer)this.findLineBounds(this.caretOffset * 640340333, (byte)55).first, extend, (short)-10874);
   }

   /**
    * Moves the caret to the end of its newline-delimited line.
    */
   public void moveToNextBreak(boolean extend) {
      this.moveCaretTo((Integer)this.findLineBounds(640340333 * this.caretOffset, (byte)19).second, extend, (short)-13522);
   }

   /**
    * Sets the listener notifyTextChanged calls.
    */
   public void setChangeListener(Listener listener) {
      this.textListener = listener;
   }

   /**
    * Moves to index 0; with extend the anchor stays and the selection reaches the start.
    */
   public void moveCaretHome(boolean extend) {
      this.moveCaretTo(0, extend, (short)1707);
   }

   /**
    * Moves to the end of text; with extend the selection reaches the end.
    */
   public void moveCaretEnd(boolean extend) {
      this.moveCaretTo(this.buffer.getLength(1869280973), extend, (short)8511);
   }

   /**
    * Same as moveCaretEnd.
    */
   public void moveCaretToTail(boolean extend) {
      this.moveCaretTo(this.buffer.getLength(1869280973), extend, (short)404);
   }

   /**
    * Decoded anchor offset.
    */
   public int getCaretColumnRaw() {
      return this.anchorOffset * -2043137107;
   }

   /**
    * Range from anchor to caret, passed unsorted.
    */
   public TextRange getSelectedRangeAt(int guard) {
      try {
         return this.buffer.createRange(this.anchorOffset * -2043137107, 640340333 * this.caretOffset, -1966462889);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ba(" + ')');
      }
   }

   /**
    * Right arrow: with a selection and extend off, collapses onto the higher end; otherwise steps
    * one index right, stopping at the end. Example: anchor 2, caret 6, extend false puts both at
    * 6.
    */
   public void moveCaretForward(boolean extend) {
      if (this.caretMoved((byte)41) && !extend) {
         this.moveCaretTo(Math.max(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset), extend, (short)10538);
      } else if (640340333 * this.caretOffset < this.buffer.getLength(1152914774)) {
         this.moveCaretTo(1 + 640340333 * this.caretOffset, extend, (short)349);
      }

   }

   /**
    * Moves to the start of the word containing the index before the caret, like moveUp.
    */
   public void moveCaretBackward(boolean extend) {
      if (this.caretOffset * 640340333 > 0) {
         this.moveCaretTo((Integer)findLineRangeStatic(this, 640340333 * this.caretOffset - 1, (byte)0).first, extend, (short)19334);
      }

   }

   /**
    * Left arrow without the guard checks, like moveLeft.
    */
   public void moveCaretBackwardClamped(boolean extend) {
      if (this.caretMoved((byte)29) && !extend) {
         this.moveCaretTo(Math.min(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset), extend, (short)11333);
      } else if (this.caretOffset * 640340333 > 0) {
         this.moveCaretTo(640340333 * this.caretOffset - 1, extend, (short)13636);
      }

   }

   /**
    * Whitespace-delimited range around index for the given editor, the same scan as findWordRange.
    */
   public static Record2 getLineBounds(TextEditor editor, int index) {
      int length = editor.buffer.getLength(-1528251797);
      int start = 0;
      int end = length;

      int i;
      for(i = index; i > 0; --i) {
         if (editor.isWhitespace(editor.buffer.getCell(i - 1, 276696740).character, -345396523)) {
            start = i;
            break;
         }
      }

      for(i = index; i < length; ++i) {
         if (editor.isWhitespace(editor.buffer.getCell(i, -414552471).character, -345396523)) {
            end = i;
            break;
         }
      }

      return new Record2(start, end);
   }

   /**
    * Moves to the end of the word containing the next index, like moveLineDown.
    */
   public void moveCaretUpward(boolean extend) {
      if (640340333 * this.caretOffset < this.buffer.getLength(-887326409)) {
         this.moveCaretTo((Integer)findLineRangeStatic(this, 1 + this.caretOffset * 640340333, (byte)0).second, extend, (short)-2568);
      }

   }

   /**
    * Same as bindDocument for the given editor: binds the font, turns editing on, re-clamps scroll
    * and caret, enforces caps.
    */
   public static boolean bindAndRefresh(TextEditor editor, FontMetrics font) {
      boolean changed = !editor.editing;
      editor.buffer.setFont(font, -1713410794);
      editor.shadowBuffer.setFont(font, -1727800036);
      editor.editing = true;
      changed |= editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, 106133727) | editor.setCaretPosition(editor.anchorOffset * -2043137107, 640340333 * editor.caretOffset, (byte)-37);
      if (editor.enforceCaps(-1171061698)) {
         editor.notifyTextChanged(-340601726);
         changed = true;
      }

      return changed;
   }

   /**
    * Page up: moves the caret back computeIndent rows through findVisualIndex; skipped at index 0.
    */
   public void deleteBeforeCaret(boolean extend) {
      if (this.caretOffset * 640340333 > 0) {
         int pageRows = this.computeIndent(2033983119);
         this.moveCaretTo(this.buffer.findVisualIndex(this.caretOffset * 640340333, -pageRows, (byte)35), extend, (short)22710);
      }
   }

   /**
    * Same as setActive for the given editor: active becomes activate && enabled, and an inactive
    * result collapses the selection onto the caret.
    */
   public static boolean setActiveFlag(TextEditor editor, boolean activate) {
      if (editor == null) {
         editor.getMarkValue();
      }

      activate = activate && editor.enabled;
      boolean changed = editor.active != activate;
      editor.active = activate;
      if (!editor.active) {
         editor.setCaretPosition(640340333 * editor.caretOffset, 640340333 * editor.caretOffset, (byte)-36);
      }

      return changed;
   }

   /**
    * Decoded character cap.
    */
   public int getMaxCapacity() {
      return -445684315 * this.maxLength;
   }

   /**
    * Page up, the same movement as deleteBeforeCaret.
    */
   public void deleteAfterCaret(boolean extend) {
      if (this.caretOffset * 640340333 > 0) {
         int pageRows = this.computeIndent(2117533509);
         this.moveCaretTo(this.buffer.findVisualIndex(this.caretOffset * 640340333, -pageRows, (byte)56), extend, (short)-990);
      }
   }

   /**
    * Returns SceneTile.getWrapWidthStatic for buffer.
    */
   public static int getBufferLength(TextEditor editor, int guard) {
      if (editor == null) {
         editor.getLengthInt(guard);
      }

      try {
         return SceneTile.getWrapWidthStatic(editor.buffer, (byte)-1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cf(" + ')');
      }
   }

   /**
    * Page down: moves the caret forward computeIndent rows; skipped at the end of text.
    */
   public void deleteCharAtCaret(boolean extend) {
      if (this.caretOffset * 640340333 < this.buffer.getLength(-1516691188)) {
         int pageRows = this.computeIndent(679424344);
         this.moveCaretTo(this.buffer.findVisualIndex(640340333 * this.caretOffset, pageRows, (byte)-54), extend, (short)7211);
      }
   }

   /**
    * Moves to the index under the caret's x on the top edge of the view.
    */
   public void moveToLineBegin(boolean extend) {
      Record2 caretPoint = this.buffer.createRange(0, this.caretOffset * 640340333, -1376277308).getEndPoint(797449853);
      this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY, (byte)0), extend, (short)4151);
   }

   /**
    * Reports whether the line limit allows more than one line.
    */
   public boolean isOverLimit(byte guard) {
      try {
         boolean multiline;
         if (this.getLineCount((short)-29691) > 1) {
            if (guard != 3) {
               throw new IllegalStateException();
            }

            multiline = true;
         } else {
            multiline = false;
         }

         return multiline;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cm(" + ')');
      }
   }

   /**
    * Same press handling as handleMouseSelect without the guard checks: word, word-extend and
    * shift-extend by modifiers, and word then line selection for repeated plain presses at the
    * gesture index.
    */
   public void handleMouseDrag(int x, int y, boolean controlHeld, boolean shiftHeld) {
      int index = 0;
      int pointerIndex;
      if (!this.editing) {
         pointerIndex = index;
      } else {
         x += this.scrollX * 923206363;
         y += this.scrollY * 2139851407;
         Record2 origin = this.computeViewOrigin((byte)-108);
         pointerIndex = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
      }

      index = pointerIndex;
      if (controlHeld && shiftHeld) {
         this.dragMode = -1017857043;
         Record2 pointerWord = findLineRangeStatic(this, index, (byte)0);
         this.setRange(findLineRangeStatic(this, this.gestureStart * 729035921, (byte)0), pointerWord, -1850557105);
      } else if (controlHeld) {
         this.dragMode = -1017857043;
         Record2 word = findLineRangeStatic(this, index, (byte)0);
         this.setCaretPosition((Integer)word.first, (Integer)word.second, (byte)-88);
         this.gestureStart = -228717455 * (Integer)word.first;
      } else if (shiftHeld) {
         this.setCaretPosition(729035921 * this.gestureStart, index, (byte)-73);
      } else {
         // A repeat needs both a live counter and the same index as the previous press; moving the
         // pointer between presses starts a new gesture.
         if (this.repeatCounter * 238565229 > 0 && index == 729035921 * this.gestureStart) {
            if (this.anchorOffset * -2043137107 == this.caretOffset * 640340333) {
               this.dragMode = -1017857043;
               Record2 word = findLineRangeStatic(this, index, (byte)0);
               this.setCaretPosition((Integer)word.first, (Integer)word.second, (byte)-9);
            } else {
               this.dragMode = -2035714086;
               Record2 line = this.findLineBounds(index, (byte)101);
               this.setCaretPosition((Integer)line.first, (Integer)line.second, (byte)-118);
            }
         } else {
            this.dragMode = 0;
            this.setCaretPosition(index, index, (byte)-101);
            this.gestureStart = -228717455 * index;
         }

         this.repeatCounter = 697131997;
      }

   }

   /**
    * Moves to the index under the caret's x on the bottom edge of the view.
    */
   public void moveToLineTail(boolean extend) {
      Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1197128393).getEndPoint(-699100359);
      this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY + this.visibleRows * 197343217, (byte)0), extend, (short)-3422);
   }

   /**
    * Moves to the index under the caret's x on the bottom edge of the view.
    */
   public void moveToLineHead(boolean extend) {
      Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1756469569).getEndPoint(347746473);
      this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY + this.visibleRows * 197343217, (byte)0), extend, (short)6723);
   }

   /**
    * Sets caretListener.
    */
   public void setTextCallback(Listener listener) {
      this.caretListener = listener;
   }

   /**
    * Drag handling like handleDrag: maps the pointer to an index and extends by character, word or
    * line according to dragMode.
    */
   public void handleMouseMove(int x, int y) {
      if (this.editing && this.isActive((byte)26)) {
         x += this.scrollX * 923206363;
         y += this.scrollY * 2139851407;
         Record2 origin = this.computeViewOrigin((byte)-66);
         int index = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         switch(-1937188379 * this.dragMode) {
         case 0:
            this.setCaretPosition(-2043137107 * this.anchorOffset, index, (byte)-88);
            break;
         case 1:
            this.setRange(findLineRangeStatic(this, 729035921 * this.gestureStart, (byte)0), findLineRangeStatic(this, index, (byte)0), -1997972020);
            break;
         case 2:
            this.setRange(this.findLineBounds(this.gestureStart * 729035921, (byte)52), this.findLineBounds(index, (byte)50), -1982314314);
         }
      }

   }

   /**
    * Same as setFilteredText: stores the mode and replaces the text only if the new filter drops
    * characters.
    */
   public boolean setTextChars(int modeThenLength) {
      this.charMode = modeThenLength * -22785663;
      String text = SceneTile.getTextLimited(this.buffer, -216869231);
      modeThenLength = text.length();
      String filtered = this.filterText(text, -1429043454);
      if (filtered.length() != modeThenLength) {
         this.buffer.replaceText(filtered, 1907697706);
         this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, -1265873231);
         this.enforceCaps(1484312569);
         this.notifyTextChanged(2082589396);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same validation as isValidSelection for the given editor: alignment and wrap mode each in 0
    * to 2 before SceneTile.setLayoutModeIfChanged is called.
    */
   public static boolean setLayoutMode(TextEditor editor, int alignment, int wrapMode, int guard) {
      if (editor == null) {
         editor.isSelectionValid(alignment, alignment, alignment);
      }

      try {
         boolean valid = true;
         if (alignment >= 0) {
            if (guard >= -462437065) {
               throw new IllegalStateException();
            }

            if (alignment > 2) {
               valid = false;
            }
         } else {
            valid = false;
         }

         if (wrapMode < 0 || wrapMode > 2) {
            valid = false;
         }

         if (valid) {
            if (guard >= -462437065) {
               throw new IllegalStateException();
            }

            return SceneTile.setLayoutModeIfChanged(editor.buffer, alignment, wrapMode, -1482468137);
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.al(" + ')');
      }
   }

   /**
    * Cut: copies a non-empty selection to the clipboard, then deletes it.
    */
   public void cutSelection(Clipboard clipboard) {
      if (this.caretMoved((byte)23)) {
         this.copyToClipboard(clipboard, 187115210);
         this.deleteSelection((short)-6098);
      }
   }

   /**
    * Drag handling like handleDrag: maps the pointer to an index and extends by character, word or
    * line according to dragMode.
    */
   public void handleMouseClick(int x, int y) {
      if (this.editing && this.isActive((byte)92)) {
         x += this.scrollX * 923206363;
         y += this.scrollY * 2139851407;
         Record2 origin = this.computeViewOrigin((byte)-53);
         int index = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         switch(-1937188379 * this.dragMode) {
         case 0:
            this.setCaretPosition(-2043137107 * this.anchorOffset, index, (byte)-47);
            break;
         case 1:
            this.setRange(findLineRangeStatic(this, 729035921 * this.gestureStart, (byte)0), findLineRangeStatic(this, index, (byte)0), -1998632652);
            break;
         case 2:
            this.setRange(this.findLineBounds(this.gestureStart * 729035921, (byte)119), this.findLineBounds(index, (byte)25), -2087477326);
         }
      }

   }

   /**
    * Copies the selected text, anchor to caret, rather than the whole buffer; an empty selection
    * leaves the clipboard as it was.
    */
   public void copyAll(Clipboard clipboard) {
      TextRange selection = this.buffer.createRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, -1634150525);
      if (!selection.isEmptyAt(214475281)) {
         String text = selection.getText(1404047012);
         if (!text.isEmpty()) {
            clipboard.setContents(new StringSelection(text), null);
         }
      }
   }

   /**
    * Same as copySelection.
    */
   public void copySelectionAlt(Clipboard clipboard) {
      TextRange selection = this.buffer.createRange(-2043137107 * this.anchorOffset, this.caretOffset * 640340333, -2127721314);
      if (!selection.isEmptyAt(214475281)) {
         String text = selection.getText(-211098247);
         if (!text.isEmpty()) {
            clipboard.setContents(new StringSelection(text), null);
         }
      }
   }

   /**
    * Called by setCaretPosition after each caret move: keeps a 20-wide box around the caret x and
    * a box from 3 above its y to 3 below its line in view, as ensureCaretVisible does, then
    * setScrollPosition clamps.
    */
   void scrollIntoView(byte guard) {
      try {
         Record2 caretPoint = this.buffer.createRange(0, this.caretOffset * 640340333, -2089431043).getEndPoint(-1701100379);
         int lineHeight = SceneTile.getLineHeightStatic(this.buffer, 1917156394);
         int boxLeft = (Integer)caretPoint.first - 10;
         int boxRight = boxLeft + 20;
         int boxTop = (Integer)caretPoint.second - 3;
         int boxBottom = boxTop + (6 + lineHeight);
         int viewLeft = this.scrollX * 923206363;
         int viewRight = -571991895 * this.visibleColumns + viewLeft;
         int viewTop = this.scrollY * 2139851407;
         int viewBottom = 197343217 * this.visibleRows + viewTop;
         int newScrollX = this.scrollX * 923206363;
         int newScrollY = this.scrollY * 2139851407;
         if (boxLeft < viewLeft) {
            if (guard == 32) {
               return;
            }

            newScrollX = boxLeft;
         } else if (boxRight > viewRight) {
            if (guard == 32) {
               throw new IllegalStateException();
            }

            newScrollX = boxRight - this.visibleColumns * -571991895;
         }

         if (boxTop < viewTop) {
            newScrollY = boxTop;
         } else if (boxBottom > viewBottom) {
            if (guard == 32) {
               throw new IllegalStateException();
            }

            newScrollY = boxBottom - 197343217 * this.visibleRows;
         }

         this.setScrollPosition(newScrollX, newScrollY, -666338893);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ct(" + ')');
      }
   }

   /**
    * Cut, like cutSelection.
    */
   public void pasteAtCaret(Clipboard clipboard) {
      if (this.caretMoved((byte)32)) {
         this.copyToClipboard(clipboard, 187115210);
         this.deleteSelection((short)-12095);
      }

   }

   /**
    * Typed-character entry for the given editor: a character the mode filter rejects is ignored;
    * otherwise the selection is removed, the character inserted at the caret, both ends set from
    * the returned cursor, caps applied and textListener told. Returns true either way.
    */
   public static boolean insertCharAt(TextEditor editor, int character, int guard) {
      if (editor == null) {
         return editor.setCaretBounds(character, character);
      } else {
         try {
            if (editor.isTextChar(character, (byte)1)) {
               if (guard >= -1835819208) {
                  throw new IllegalStateException();
               }

               editor.deleteSelection((short)-7015);
               IntCursor newCaret = SceneTile.insertCharStatic(editor.buffer, (char)character, 640340333 * editor.caretOffset, editor.goalColumn * 52796115, (byte)-57);
               editor.setCaretPosition(newCaret.getOffsetChecked((byte)101), newCaret.getOffsetChecked((byte)94), (byte)-114);
               editor.enforceCaps(-10078237);
               editor.notifyTextChanged(483883550);
            }

            return true;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aa(" + ')');
         }
      }
   }

   /**
    * Typed-character entry: rejected characters are ignored; accepted ones replace the selection
    * and land at the caret. Returns true whether or not the character was accepted.
    */
   public boolean insertChar(int character) {
      if (this.isTextChar(character, (byte)1)) {
         // Deleting first makes a typed character replace the selection, and the caret read for
         // the insert is the collapsed one.
         this.deleteSelection((short)-12422);
         IntCursor newCaret = SceneTile.insertCharStatic(this.buffer, (char)character, 640340333 * this.caretOffset, this.goalColumn * 52796115, (byte)-10);
         this.setCaretPosition(newCaret.getOffsetChecked((byte)102), newCaret.getOffsetChecked((byte)114), (byte)-105);
         // The insert can push the text past its cap; enforceCaps then cuts from the end. Example:
         // cap 10, a full 10-character text and a character typed at the end give 11 characters;
         // the 11th is removed and a caret past 10 is pulled back to 10.
         this.enforceCaps(-468180323);
         this.notifyTextChanged(830809662);
      }

      return true;
   }

   /**
    * Pastes string clipboard content at the caret; nothing happens when the clipboard is empty or
    * offers no string flavor. The text is filtered by the current mode, replaces any selection,
    * and caps then trim overflow from the end.
    */
   public void pasteFromClipboard(Clipboard clipboard) {
      Transferable contents = clipboard.getContents((Object)null);
      if (null != contents) {
         if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
               String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
               // Filtering before inserting keeps rejected characters out of the buffer entirely.
               text = this.filterText(text, -1169973270);
               this.deleteSelection((short)8730);
               IntCursor newCaret = this.buffer.insertAt(text, this.caretOffset * 640340333, 52796115 * this.goalColumn, -1297742907);
               this.setCaretPosition(newCaret.getOffsetChecked((byte)106), newCaret.getOffsetChecked((byte)107), (byte)-105);
               this.enforceCaps(-1864215764);
               this.notifyTextChanged(-360052435);
            } catch (Exception e) {
               ;
            }

         }
      }
   }

   /**
    * Same paste as pasteFromClipboard: filter, replace the selection, insert, place the caret,
    * enforce caps and notify.
    */
   public void pasteTextAlt(Clipboard clipboard) {
      Transferable contents = clipboard.getContents((Object)null);
      if (null != contents) {
         if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
               String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
               text = this.filterText(text, -1731582606);
               this.deleteSelection((short)-16764);
               IntCursor newCaret = this.buffer.insertAt(text, this.caretOffset * 640340333, 52796115 * this.goalColumn, -1429707221);
               this.setCaretPosition(newCaret.getOffsetChecked((byte)100), newCaret.getOffsetChecked((byte)124), (byte)-55);
               this.enforceCaps(-1222530662);
               this.notifyTextChanged(-21569185);
            } catch (Exception e) {
               ;
            }

         }
      }
   }

   /**
    * Scrolls up one line height, not below 0.
    */
   public void recomputeScrollY() {
      byte minScrollY = 0;
      this.scrollY = Math.max(minScrollY, 2139851407 * this.scrollY - SceneTile.getLineHeightStatic(this.buffer, 1917156394)) * -1434954641;
   }

   /**
    * Sets enabled and drops active when disabling, like setEnabled.
    */
   public void setFocusedFlag(boolean enable, int guard) {
      try {
         this.enabled = enable;
         boolean newActive;
         if (enable) {
            if (guard == -1830227397) {
               throw new IllegalStateException();
            }

            if (this.active) {
               if (guard == -1830227397) {
                  throw new IllegalStateException();
               }

               newActive = true;
            } else {
               newActive = false;
            }
         } else {
            newActive = false;
         }

         this.active = newActive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.az(" + ')');
      }
   }

   /**
    * Scrolls up one line height, not below 0.
    */
   public void clampScrollRow() {
      byte minScrollY = 0;
      this.scrollY = Math.max(minScrollY, 2139851407 * this.scrollY - SceneTile.getLineHeightStatic(this.buffer, 1917156394)) * -1434954641;
   }

   /**
    * Blink tick for the given editor, like tickBlink.
    */
   public static void tickBlinkStatic(TextEditor editor) {
      editor.blinkPhase = -1708298589 * ((editor.blinkPhase * -133057269 + 1) % 1706170535);
      if (editor.repeatCounter * 238565229 > 0) {
         editor.repeatCounter -= -1174705563;
      }

   }

   /**
    * Sets the listener notifyTextChanged calls.
    */
   public void setCallbackListener(Listener listener) {
      this.textListener = listener;
   }

   /**
    * True when caret and anchor differ.
    */
   boolean hasCaretMoved() {
      return this.caretOffset * 640340333 != -2043137107 * this.anchorOffset;
   }

   /**
    * Same visibility scroll as ensureCaretVisible for the given editor.
    */
   public static void scrollCaretIntoView(TextEditor editor) {
      Record2 caretPoint = editor.buffer.createRange(0, editor.caretOffset * 640340333, -1300746234).getEndPoint(-1381511226);
      int lineHeight = SceneTile.getLineHeightStatic(editor.buffer, 1917156394);
      int boxLeft = (Integer)caretPoint.first - 10;
      int boxRight = boxLeft + 20;
      int boxTop = (Integer)caretPoint.second - 3;
      int boxBottom = boxTop + (6 + lineHeight);
      int viewLeft = editor.scrollX * 923206363;
      int viewRight = -571991895 * editor.visibleColumns + viewLeft;
      int viewTop = 2139851407 * editor.scrollY;
      int viewBottom = editor.visibleRows * 197343217 + viewTop;
      int newScrollX = 923206363 * editor.scrollX;
      int newScrollY = editor.scrollY * 2139851407;
      if (boxLeft < viewLeft) {
         newScrollX = boxLeft;
      } else if (boxRight > viewRight) {
         newScrollX = boxRight - editor.visibleColumns * -571991895;
      }

      if (boxTop < viewTop) {
         newScrollY = boxTop;
      } else if (boxBottom > viewBottom) {
         newScrollY = boxBottom - 197343217 * editor.visibleRows;
      }

      editor.setScrollPosition(newScrollX, newScrollY, -2026675038);
   }

   /**
    * Returns the main buffer itself.
    */
   public SceneTile getTextBuffer() {
      return this.buffer;
   }

   /**
    * Returns shadowBuffer itself.
    */
   public SceneTile getUndoBuffer() {
      return this.shadowBuffer;
   }

   /**
    * Returns shadowBuffer itself.
    */
   public SceneTile getScratchBuffer() {
      return this.shadowBuffer;
   }

   /**
    * Range from anchor to caret, passed unsorted.
    */
   public TextRange getSelectedRange() {
      return this.buffer.createRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, -2077982078);
   }

   /**
    * Range from anchor to caret, passed unsorted.
    */
   public TextRange getRawSelection() {
      return this.buffer.createRange(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset, -1420838353);
   }

   /**
    * Moves to the index under the caret's x on the bottom edge of the view.
    */
   public void selectLineOf(boolean extend, byte guard) {
      try {
         Record2 caretPoint = this.buffer.createRange(0, 640340333 * this.caretOffset, -1682272832).getEndPoint(331985012);
         this.moveCaretTo(this.buffer.findIndexAt((Integer)caretPoint.first, 2139851407 * this.scrollY + this.visibleRows * 197343217, (byte)0), extend, (short)11711);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.by(" + ')');
      }
   }

   /**
    * Returns the active flag.
    */
   public boolean isFocusedFlag() {
      return this.active;
   }

   /**
    * Sets active to activate && enabled and returns whether that changed it; an inactive result
    * moves the anchor onto the caret.
    */
   public boolean setActiveAndEnabled(boolean activate) {
      activate = activate && this.enabled;
      boolean changed = this.active != activate;
      this.active = activate;
      if (!this.active) {
         this.setCaretPosition(640340333 * this.caretOffset, 640340333 * this.caretOffset, (byte)-63);
      }

      return changed;
   }

   /**
    * Right arrow with guard checks: collapses onto the higher end of a selection when not
    * extending, else steps one index right.
    */
   public void moveCaretLineEdge(boolean extend, short guard) {
      try {
         if (this.caretMoved((byte)113)) {
            if (guard != 249) {
               throw new IllegalStateException();
            }

            if (!extend) {
               if (guard != 249) {
                  throw new IllegalStateException();
               }

               this.moveCaretTo(Math.max(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset), extend, (short)-2427);
               return;
            }
         }

         if (640340333 * this.caretOffset < this.buffer.getLength(968504257)) {
            if (guard != 249) {
               throw new IllegalStateException();
            }

            this.moveCaretTo(1 + 640340333 * this.caretOffset, extend, (short)-7735);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bz(" + ')');
      }
   }

   /**
    * Same as stripNonPrintable.
    */
   String stripNonPrintable2(String text) {
      StringBuilder result = new StringBuilder(text.length());

      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if (this.isTextChar(ch, (byte)1)) {
            result.append(ch);
         }
      }

      return result.toString();
   }

   /**
    * Returns the enabled flag.
    */
   public boolean hasMoreText() {
      return this.enabled;
   }

   /**
    * Visible while active and the phase modulo 60 is below 30: phases 0 to 29 show the caret and
    * 30 to 59 hide it. Right after a caret move the phase is 0, so the caret shows at once.
    */
   public boolean isBlinkVisible() {
      return this.isActive((byte)40) && -133057269 * this.blinkPhase % 60 < 30;
   }

   /**
    * Decoded caret offset.
    */
   public int getRowAnchor() {
      return 640340333 * this.caretOffset;
   }

   /**
    * Decoded anchor offset.
    */
   public int getColumnAnchor() {
      return this.anchorOffset * -2043137107;
   }

   /**
    * Same as setViewSize for the given editor.
    */
   public static boolean updateViewBounds(TextEditor editor, int width, int height) {
      boolean sizeChanged = width != editor.visibleColumns * -571991895 || 197343217 * editor.visibleRows != height;
      editor.visibleColumns = 799673241 * width;
      editor.visibleRows = height * -2055284463;
      return sizeChanged | editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, -221817300);
   }

   /**
    * Decoded anchor offset.
    */
   public int getColumn() {
      return this.anchorOffset * -2043137107;
   }

   /**
    * Word backspace, like deleteToLineStart.
    */
   public void deleteBackwardRange() {
      if (!this.deleteSelection((short)-23601)) {
         if (640340333 * this.caretOffset > 0) {
            Record2 wordRange = findLineRangeStatic(this, this.caretOffset * 640340333 - 1, (byte)0);
            int newCaret = this.buffer.deleteRange((Integer)wordRange.first, this.caretOffset * 640340333, -1995405246);
            this.notifyTextChanged(-369835689);
            this.setCaretPosition(newCaret, newCaret, (byte)-61);
         }
      }
   }

   /**
    * Returns the editing flag.
    */
   public boolean isEditing() {
      return this.editing;
   }

   /**
    * Returns the editing flag.
    */
   public boolean isEditingAlt() {
      return this.editing;
   }

   /**
    * Same trimming as enforceCaps for the given editor: character cap, then line cap, then caret
    * and anchor clamped to the new length; no textListener notification here.
    */
   public static boolean checkAndSelect(TextEditor editor) {
      if (editor == null) {
         editor.checkAndClampCaret();
      }

      if (!isEnabledState(editor, -1762862773)) {
         return false;
      } else {
         boolean trimmed = false;
         if (editor.buffer.getLength(1698205050) > editor.maxLength * -445684315) {
            editor.buffer.deleteRange(-445684315 * editor.maxLength, editor.buffer.getLength(-1398343384), 1800539013);
            trimmed = true;
         }

         int lineLimit = editor.getLineCount((short)-188);
         if (editor.buffer.getVisibleRows((byte)0) > lineLimit) {
            int cutStart = editor.buffer.findVisualIndex(0, lineLimit, (byte)-42) - 1;
            editor.buffer.deleteRange(cutStart, editor.buffer.getLength(2072622649), 191016530);
            trimmed = true;
         }

         if (trimmed) {
            int caret = editor.caretOffset * 640340333;
            int anchor = -2043137107 * editor.anchorOffset;
            int length = editor.buffer.getLength(-495653387);
            if (editor.caretOffset * 640340333 > length) {
               caret = length;
            }

            if (editor.anchorOffset * -2043137107 > length) {
               anchor = length;
            }

            editor.setCaretPosition(anchor, caret, (byte)-17);
         }

         return trimmed;
      }
   }

   /**
    * Sets active to activate && enabled and returns whether that changed it; an inactive result
    * moves the anchor onto the caret.
    */
   public boolean setActive(boolean activate) {
      activate = activate && this.enabled;
      boolean changed = this.active != activate;
      this.active = activate;
      if (!this.active) {
         this.setCaretPosition(640340333 * this.caretOffset, 640340333 * this.caretOffset, (byte)-62);
      }

      return changed;
   }

   /**
    * Decoded vertical scroll offset.
    */
   public int getViewScrollRow() {
      return 2139851407 * this.scrollY;
   }

   /**
    * Decoded vertical scroll offset.
    */
   public int getViewTop() {
      return this.scrollY * 2139851407;
   }

   /**
    * Returns the decoded wrapWidth field.
    */
   public int getMarkValue() {
      return -822500177 * this.wrapWidth;
   }

   /**
    * Returns SceneTile.getWrapWidthStatic for buffer.
    */
   public int getTotalChars() {
      return SceneTile.getWrapWidthStatic(this.buffer, (byte)-1);
   }

   /**
    * Returns buffer.getMaxLines, the line limit.
    */
   public int getMaxLine() {
      return this.buffer.getMaxLines((byte)-48);
   }

   /**
    * Replaces shadowBuffer's text directly, without filtering, caps or notification, and returns
    * true.
    */
   public static boolean setTextStatic(TextEditor editor, String text, short guard) {
      if (editor == null) {
         editor.setTextBuffer(text, guard);
      }

      try {
         editor.shadowBuffer.replaceText(text, -1612421959);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ae(" + ')');
      }
   }

   /**
    * Left arrow: collapses onto the lower end of a selection when not extending, else steps one
    * index left.
    */
   public void moveCaretLeftOnce(boolean extend) {
      if (this.caretMoved((byte)54) && !extend) {
         this.moveCaretTo(Math.min(-2043137107 * this.anchorOffset, 640340333 * this.caretOffset), extend, (short)21999);
      } else if (this.caretOffset * 640340333 > 0) {
         this.moveCaretTo(640340333 * this.caretOffset - 1, extend, (short)196);
      }

   }

   /**
    * Decoded character cap.
    */
   public int getMaxLengthValue() {
      return -445684315 * this.maxLength;
   }

   /**
    * Decoded character cap.
    */
   public int getMaximum() {
      return -445684315 * this.maxLength;
   }

   /**
    * Returns the enabled flag.
    */
   public boolean isEnabledFor(int guard) {
      try {
         return this.enabled;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bg(" + ')');
      }
   }

   /**
    * Copies the anchor-to-caret text to the clipboard as a StringSelection; empty selections and
    * empty text leave the clipboard as it was. The cut methods call it before deleting the
    * selection.
    */
   public void copyToClipboard(Clipboard clipboard, int guard) {
      try {
         TextRange selection = this.buffer.createRange(-2043137107 * this.anchorOffset, this.caretOffset * 640340333, -1797082984);
         if (!selection.isEmptyAt(214475281)) {
            if (guard != 187115210) {
               return;
            }

            String text = selection.getText(1718083808);
            if (!text.isEmpty()) {
               clipboard.setContents(new StringSelection(text), null);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bo(" + ')');
      }
   }

   /**
    * Returns editing: the flag the clamping setters and enforceCaps use to know whether a font has
    * been bound.
    */
   public static boolean isEnabledState(TextEditor editor, int guard) {
      if (editor == null) {
         return editor.acceptsCharMode(guard);
      } else {
         try {
            return editor.editing;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.cq(" + ')');
         }
      }
   }

   /**
    * Scrolls down one line height, capped at buffer.getContentWidth minus the view height and
    * never below 0. Example: scrollY 100, line height 12 and a cap of 105 give 105.
    */
   public void scrollDownLine(byte guard) {
      try {
         this.scrollY = Math.min(Math.max(0, this.buffer.getContentWidth(733217930) - this.visibleRows * 197343217), this.scrollY * 2139851407 + SceneTile.getLineHeightStatic(this.buffer, 1917156394)) * -1434954641;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bi(" + ')');
      }
   }

   /**
    * Paste with guard checks: filter the string content, replace the selection, insert at the
    * caret, place the caret, enforce caps and notify.
    */
   public void pasteFromClip(Clipboard clipboard, byte guard) {
      try {
         Transferable contents = clipboard.getContents((Object)null);
         if (null != contents) {
            if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
               if (guard == 8) {
                  throw new IllegalStateException();
               }

               try {
                  String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
                  text = this.filterText(text, -1235389954);
                  this.deleteSelection((short)-12400);
                  IntCursor newCaret = this.buffer.insertAt(text, this.caretOffset * 640340333, 52796115 * this.goalColumn, 1753355167);
                  this.setCaretPosition(newCaret.getOffsetChecked((byte)69), newCaret.getOffsetChecked((byte)121), (byte)-82);
                  this.enforceCaps(-174231455);
                  this.notifyTextChanged(1314486839);
               } catch (Exception e) {
                  ;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bt(" + ')');
      }
   }

   /**
    * Stores wrapWidth; the buffers are not told of it here.
    */
   public void setMarkIndexAlt(int width) {
      this.wrapWidth = 418656847 * width;
   }

   /**
    * Returns buffer.getMaxLinesAlt.
    */
   public int getRowCount() {
      return this.buffer.getMaxLinesAlt(2093791298);
   }

   /**
    * Drag handling with guard checks; returns early when not editing or inactive, otherwise
    * extends by character, word or line according to dragMode.
    */
   public void handleMousePress(int x, int y, int guard) {
      try {
         if (!this.editing) {
            return;
         }

         if (guard == -2004055833) {
            throw new IllegalStateException();
         }

         if (!this.isActive((byte)40)) {
            return;
         }

         if (guard == -2004055833) {
            throw new IllegalStateException();
         }

         x += this.scrollX * 923206363;
         y += this.scrollY * 2139851407;
         Record2 origin = this.computeViewOrigin((byte)-123);
         int index = this.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         switch(-1937188379 * this.dragMode) {
         case 0:
            this.setCaretPosition(-2043137107 * this.anchorOffset, index, (byte)-54);
            break;
         case 1:
            this.setRange(findLineRangeStatic(this, 729035921 * this.gestureStart, (byte)0), findLineRangeStatic(this, index, (byte)0), -2116484115);
            break;
         case 2:
            this.setRange(this.findLineBounds(this.gestureStart * 729035921, (byte)36), this.findLineBounds(index, (byte)91), -1809174312);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bx(" + ')');
      }
   }

   /**
    * Forwards the value to buffer.setBufferMarker.
    */
   public void setBufferMarker(int maxLines) {
      this.buffer.setBufferMarker(maxLines, 651782939);
   }

   /**
    * Forwards the value to buffer.setBufferMarker.
    */
   public void setBufferCursor(int maxLines) {
      this.buffer.setBufferMarker(maxLines, 818810431);
   }

   /**
    * Calls textListener.onStateChange when a listener is set.
    */
   void notifyCaretChange() {
      if (null != this.textListener) {
         this.textListener.onStateChange(2134322961);
      }

   }

   /**
    * True when the line limit allows more than one line.
    */
   public boolean hasMultipleLines() {
      return this.getLineCount((short)-3361) > 1;
   }

   /**
    * Replaces the buffer text for the given editor when it differs from the argument: the new text
    * is filtered, caret and scroll re-applied to fit the new length, caps enforced and
    * textListener told. The comparison uses the unfiltered argument, so text that differs only in
    * filtered-out characters is still replaced and reported.
    */
   public static boolean replaceAllIfChanged(TextEditor editor, String text) {
      if (!SceneTile.getTextLimited(editor.buffer, -611960378).equals(text)) {
         String filtered = editor.filterText(text, -2087177328);
         editor.buffer.replaceText(filtered, 253516861);
         editor.setCaretPosition(editor.anchorOffset * -2043137107, 640340333 * editor.caretOffset, (byte)-105);
         editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, -1682321327);
         editor.enforceCaps(-211455581);
         editor.notifyTextChanged(62122806);
         return true;
      } else {
         return false;
      }
   }

   /**
    * True when the line limit allows more than one line.
    */
   public boolean hasMoreLines() {
      return this.getLineCount((short)-25587) > 1;
   }

   /**
    * True when caret and anchor differ.
    */
   boolean isCursorAtEnd() {
      return this.caretOffset * 640340333 != -2043137107 * this.anchorOffset;
   }

   /**
    * Decoded character-filter mode.
    */
   public int getCharModeValue() {
      return this.charMode * -135401855;
   }

   /**
    * True when caret and anchor differ.
    */
   boolean hasCaretMovedOther() {
      return this.caretOffset * 640340333 != -2043137107 * this.anchorOffset;
   }

   /**
    * Returns the first element of list.entities cast to ScriptEvent.
    */
   public static ScriptEvent getCurrentCell(EntityList list) {
      return list == null ? list.currentEntity() : (ScriptEvent)list.entities.first();
   }

   /**
    * Page up for the given editor, skipped at index 0.
    */
   public static void deleteRowBefore(TextEditor editor, boolean extend) {
      if (editor.caretOffset * 640340333 > 0) {
         int pageRows = editor.computeIndent(46131057);
         editor.moveCaretTo(editor.buffer.findVisualIndex(editor.caretOffset * 640340333, -pageRows, (byte)94), extend, (short)24780);
      }

   }

   /**
    * Right arrow for the given editor: collapses onto the higher end of a selection when not
    * extending, else steps one index right.
    */
   public static void moveToRowStart(TextEditor editor, boolean extend) {
      if (editor == null) {
         editor.deleteWordForward();
      } else {
         if (editor.caretMoved((byte)15) && !extend) {
            editor.moveCaretTo(Math.max(-2043137107 * editor.anchorOffset, editor.caretOffset * 640340333), extend, (short)-7220);
         } else if (640340333 * editor.caretOffset < editor.buffer.getLength(1332530790)) {
            editor.moveCaretTo(1 + 640340333 * editor.caretOffset, extend, (short)3746);
         }

      }
   }

   /**
    * Forwards the value to buffer.setBufferMarker.
    */
   public void setMaxLines(int maxLines, byte guard) {
      try {
         this.buffer.setBufferMarker(maxLines, 505504688);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cr(" + ')');
      }
   }

   /**
    * Same as moveCaretTo without guards: extend keeps the anchor, otherwise both ends go to
    * target.
    */
   void setRangeByFlag(int target, boolean extend) {
      if (extend) {
         this.setCaretPosition(this.anchorOffset * -2043137107, target, (byte)-19);
      } else {
         this.setCaretPosition(target, target, (byte)-99);
      }

   }

   /**
    * Same as setRange without the guard check.
    */
   void orderRange(Record2 anchorRange, Record2 caretRange) {
      if ((Integer)caretRange.first < (Integer)anchorRange.first) {
         this.setCaretPosition((Integer)anchorRange.second, (Integer)caretRange.first, (byte)-47);
      } else {
         this.setCaretPosition((Integer)anchorRange.first, (Integer)caretRange.second, (byte)-76);
      }

   }

   /**
    * Same as setRange without the guard check.
    */
   void orderRangeAlt(Record2 anchorRange, Record2 caretRange) {
      if ((Integer)caretRange.first < (Integer)anchorRange.first) {
         this.setCaretPosition((Integer)anchorRange.second, (Integer)caretRange.first, (byte)-88);
      } else {
         this.setCaretPosition((Integer)anchorRange.first, (Integer)caretRange.second, (byte)-5);
      }

   }

   /**
    * Newline-delimited range around index, the same scan as findLineBounds.
    */
   Record2 findLineBoundsAlt(int index) {
      int length = this.buffer.getLength(-507684124);
      int start = 0;
      int end = length;

      int i;
      for(i = index; i > 0; --i) {
         if (this.buffer.getCell(i - 1, 1112231734).character == '\n') {
            start = i;
            break;
         }
      }

      for(i = index; i < length; ++i) {
         if (this.buffer.getCell(i, 403174450).character == '\n') {
            end = i;
            break;
         }
      }

      return new Record2(start, end);
   }

   /**
    * Returns the enabled flag.
    */
   public boolean isEnabledAlt() {
      return this.enabled;
   }

   /**
    * Same wrap-width update as setTextWrapWidth without the guard checks.
    */
   public boolean placeCaretAt(int width) {
      boolean result;
      if (width < 0) {
         width = Integer.MAX_VALUE;
      }

      result = width == SceneTile.getWrapWidthStatic(this.buffer, (byte)-1);
      this.buffer.setWrapWidth(width, -1720395162);
      this.shadowBuffer.setWrapWidth(width, -1119748976);
      if (this.enforceCaps(-1701015632)) {
         this.notifyTextChanged(192506598);
         result = true;
      }

      return result;
   }

   /**
    * Returns the active flag.
    */
   public boolean isActiveAlt() {
      return this.active;
   }

   /**
    * Returns the active flag.
    */
   public boolean isActiveOther() {
      return this.active;
   }

   /**
    * Same as moveCaretTo without guards.
    */
   void setCaretRowByFlag(int target, boolean extend) {
      if (extend) {
         this.setCaretPosition(this.anchorOffset * -2043137107, target, (byte)-73);
      } else {
         this.setCaretPosition(target, target, (byte)-9);
      }

   }

   /**
    * Same trimming as enforceCaps without guard checks; no textListener notification here.
    */
   boolean clampCaretAfterChange() {
      if (!isEnabledState(this, -1353531221)) {
         return false;
      } else {
         boolean trimmed = false;
         if (this.buffer.getLength(723064118) > this.maxLength * -445684315) {
            this.buffer.deleteRange(-445684315 * this.maxLength, this.buffer.getLength(305357154), -1275020628);
            trimmed = true;
         }

         int lineLimit = this.getLineCount((short)-19579);
         if (this.buffer.getVisibleRows((byte)0) > lineLimit) {
            int cutStart = this.buffer.findVisualIndex(0, lineLimit, (byte)27) - 1;
            this.buffer.deleteRange(cutStart, this.buffer.getLength(-2031126697), -1942876164);
            trimmed = true;
         }

         if (trimmed) {
            int caret = this.caretOffset * 640340333;
            int anchor = this.anchorOffset * -2043137107;
            int length = this.buffer.getLength(-578984083);
            if (this.caretOffset * 640340333 > length) {
               caret = length;
            }

            if (this.anchorOffset * -2043137107 > length) {
               anchor = length;
            }

            this.setCaretPosition(anchor, caret, (byte)-52);
         }

         return trimmed;
      }
   }

   /**
    * Right arrow for the given editor: collapses onto the higher end of a selection when not
    * extending, else steps one index right.
    */
   public static void moveCaretBackStatic(TextEditor editor, boolean extend) {
      if (editor == null) {
         editor.deleteSelectedRange();
      }

      if (editor.caretMoved((byte)36) && !extend) {
         editor.moveCaretTo(Math.max(-2043137107 * editor.anchorOffset, editor.caretOffset * 640340333), extend, (short)3510);
      } else if (640340333 * editor.caretOffset < editor.buffer.getLength(-2006712217)) {
         editor.moveCaretTo(1 + 640340333 * editor.caretOffset, extend, (short)-21751);
      }

   }

   /**
    * Moves to index 0; with extend the selection reaches the start.
    */
   public void moveCaretToZero(boolean extend, int guard) {
      try {
         this.moveCaretTo(0, extend, (short)-23552);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.aj(" + ')');
      }
   }

   /**
    * Calls textListener.onStateChange when a listener is set.
    */
   void notifyModeChanged() {
      if (null != this.textListener) {
         this.textListener.onStateChange(589617342);
      }

   }

   /**
    * Clears the editing flag, like endEditing.
    */
   public void stopEditingFlag(int guard) {
      try {
         this.editing = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.an(" + ')');
      }
   }

   /**
    * Starts enabled but inactive and unbound, with an empty selection at 0, no filter mode, a zero
    * view size and zero scroll. maxLength and goalColumn get fixed stored starting values.
    */
   TextEditor() {
      this.active = false;
      this.enabled = true;
      this.blinkPhase = 0;
      this.editing = false;
      this.wrapWidth = 0;
      this.dragMode = 0;
      this.charMode = MODE_NONE;
      this.caretOffset = 0;
      this.anchorOffset = 0;
      this.gestureStart = 0;
      this.repeatCounter = 0;
      this.goalColumn = -576572763;
      this.maxLength = -1359542829;
      this.visibleColumns = 0;
      this.visibleRows = 0;
      this.scrollX = 0;
      this.scrollY = 0;
      // Both buffers receive the same marker value, so shadowBuffer starts in step with buffer.
      this.buffer.setBufferMarker(1, 1795232109);
      this.shadowBuffer.setBufferMarker(1, 1642887191);
   }

   /**
    * Calls textListener.onStateChange when a listener is set.
    */
   void notifyCaretMoved() {
      if (null != this.textListener) {
         this.textListener.onStateChange(-884638642);
      }

   }

   /**
    * Calls textListener.onStateChange when a listener is set.
    */
   void notifyTextEdited() {
      if (null != this.textListener) {
         this.textListener.onStateChange(671838725);
      }

   }

   /**
    * Replaces shadowBuffer's text directly, without filtering, caps or notification, and returns
    * true.
    */
   boolean setTextFromString(String text) {
      this.shadowBuffer.replaceText(text, -1822996822);
      return true;
   }

   /**
    * Stores a new view size, with guard checks, and re-clamps scrolling; returns true if the size
    * or either scroll offset changed.
    */
   public boolean setCaretAndSelection(int width, int height, byte guard) {
      try {
         boolean sizeChanged;
         if (width == this.visibleColumns * -571991895) {
            if (guard == 126) {
               throw new IllegalStateException();
            }

            if (this.visibleRows * 197343217 == height) {
               sizeChanged = false;
            } else {
               if (guard == 126) {
                  throw new IllegalStateException();
               }

               sizeChanged = true;
            }
         } else {
            sizeChanged = true;
         }

         boolean changed = sizeChanged;
         this.visibleColumns = width * 799673241;
         this.visibleRows = height * -2055284463;
         return changed | this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, -527485796);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.aw(" + ')');
      }
   }

   /**
    * Scrolls the given editor up one line height, not below 0.
    */
   public static void updateScrollRow(TextEditor editor) {
      byte minScrollY = 0;
      editor.scrollY = Math.max(minScrollY, 2139851407 * editor.scrollY - SceneTile.getLineHeightStatic(editor.buffer, 1917156394)) * -1434954641;
   }

   /**
    * Blink visibility for the given editor: true while active and the phase modulo 60 is below 30.
    */
   public static boolean isBlinking(TextEditor editor, byte guard) {
      if (editor == null) {
         return editor.isCaretBlinking(guard);
      } else {
         try {
            if (editor.isActive((byte)26)) {
               if (guard >= 4) {
                  throw new IllegalStateException();
               }

               if (-133057269 * editor.blinkPhase % 60 < 30) {
                  if (guard >= 4) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }

            return false;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.bb(" + ')');
         }
      }
   }

   /**
    * Calls textListener.onStateChange when a listener is set.
    */
   void notifyFocusLost() {
      if (null != this.textListener) {
         this.textListener.onStateChange(-804659180);
      }

   }

   /**
    * Looks up the GcMonitor node stored under key in GcMonitor.nodes and resets its parallel
    * arrays, every id to -1 and every value to 0; an absent key changes nothing. The loop runs
    * over ids, so values must be at least as long.
    */
   static void clearContainer(int key, int guard) {
      try {
         GcMonitor container = (GcMonitor)NodeHashTable.findNode(GcMonitor.nodes, key);
         if (null == container) {
            if (guard != -1754011223) {
               throw new IllegalStateException();
            }
         } else {
            for(int i = 0; i < container.ids.length; ++i) {
               if (guard != -1754011223) {
                  return;
               }

               container.ids[i] = -1;
               container.values[i] = 0;
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ae(" + ')');
      }
   }

   /**
    * Replaces the buffer text when it differs from the argument, with the same filtering, caret
    * and scroll re-application, caps and notification as replaceAllIfChanged; returns false and
    * changes nothing when the text already matches.
    */
   public boolean replaceTextIfChanged(String text, int guard) {
      try {
         if (!SceneTile.getTextLimited(this.buffer, -622235076).equals(text)) {
            if (guard == -2078015903) {
               throw new IllegalStateException();
            }

            text = this.filterText(text, -1704911347);
            this.buffer.replaceText(text, 1553253319);
            // Re-applying the current offsets clamps them to the replaced text's length.
            this.setCaretPosition(this.anchorOffset * -2043137107, 640340333 * this.caretOffset, (byte)-27);
            this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, 462950948);
            this.enforceCaps(1065734310);
            this.notifyTextChanged(-416511839);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.av(" + ')');
      }
   }

   /**
    * Replaces shadowBuffer's text directly, without filtering, caps or notification, and returns
    * true.
    */
   boolean setTextBuffer(String text, short guard) {
      try {
         this.shadowBuffer.replaceText(text, -1612421959);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ae(" + ')');
      }
   }

   /**
    * Static twin of replaceTextIfChanged; returns false on matching text and true after a
    * replacement.
    */
   public static boolean replaceTextStatic(TextEditor editor, String text, int guard) {
      if (editor == null) {
         editor.replaceTextIfChanged(text, guard);
      }

      try {
         if (SceneTile.getTextLimited(editor.buffer, -622235076).equals(text)) {
            return false;
         }

         if (guard == -2078015903) {
            throw new IllegalStateException();
         }

         text = editor.filterText(text, -1704911347);
         editor.buffer.replaceText(text, 1553253319);
         editor.setCaretPosition(editor.anchorOffset * -2043137107, 640340333 * editor.caretOffset, (byte)-27);
         editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, 462950948);
         editor.enforceCaps(1065734310);
         editor.notifyTextChanged(-416511839);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.av(" + ')');
      }

      return true;
   }

   /**
    * Binds the font to both buffers and sets active to true; the returned flag ORs whether it was
    * inactive with the results of setScrollPosition and setCaretAndSelection.
    */
   boolean bindSource(FontMetrics font, int guard) {
      try {
         boolean notActive;
         if (!this.active) {
            if (guard >= 1829395394) {
               throw new IllegalStateException();
            }

            notActive = true;
         } else {
            notActive = false;
         }

         boolean startsActive = notActive;
         this.buffer.setFont(font, -516120764);
         this.shadowBuffer.setFont(font, -749303385);
         this.active = true;
         boolean changed = startsActive | this.setScrollPosition(this.scrollX * 923206363, this.scrollY * 2139851407, 298906794) | this.setCaretAndSelection(this.anchorOffset * -2043137107, 640340333 * this.caretOffset, (byte)-97);
         if (this.acceptsCharacter(2123368711)) {
            if (guard >= 1829395394) {
               throw new IllegalStateException();
            }

            this.stepBlinkTimer(-105318488);
            changed = true;
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ah(" + ')');
      }
   }

   /**
    * Trimming variant that tests the character cap against shadowBuffer and compares
    * buffer.getMaxLines with the line limit, then clamps caret and anchor to buffer.getScrollLimit
    * through setCaretPosition.
    */
   boolean checkAndClampCaret() {
      if (!isEnabledState(this, -1762862773)) {
         return false;
      } else {
         boolean trimmed = false;
         if (this.shadowBuffer.getLength(1698205050) > this.maxLength * -445684315) {
            this.shadowBuffer.deleteRange(-445684315 * this.maxLength, this.shadowBuffer.measureWidth(-1398343384), 1800539013);
            trimmed = true;
         }

         int lineLimit = this.getLineCount((short)-188);
         if (this.buffer.getMaxLines((byte)0) > lineLimit) {
            int cutStart = this.buffer.findVisualIndex(0, lineLimit, (byte)-42) - 1;
            this.buffer.deleteRange(cutStart, this.shadowBuffer.getCell2(2072622649), 191016530);
            trimmed = true;
         }

         if (trimmed) {
            int caret = this.caretOffset * 640340333;
            int anchor = -2043137107 * this.anchorOffset;
            int length = this.buffer.getScrollLimit(-495653387);
            if (this.caretOffset * 640340333 > length) {
               caret = length;
            }

            if (this.anchorOffset * -2043137107 > length) {
               anchor = length;
            }

            this.setCaretPosition(anchor, caret, (byte)-17);
         }

         return trimmed;
      }
   }

   /**
    * Whitespace-delimited range whose upper bound comes from buffer.getScrollLimit and whose
    * characters are read from shadowBuffer; same scanning as findLineRangeStatic.
    */
   Record2 findLineRange(int index, byte guard) {
      try {
         int length = this.buffer.getScrollLimit(-1241815753);
         int start = 0;
         int end = length;

         int i;
         for(i = index; i > 0; --i) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            if (this.isWhitespace(this.shadowBuffer.getCell(i - 1, -1988518333).character, -345396523)) {
               if (guard != 0) {
                  throw new IllegalStateException();
               }

               start = i;
               break;
            }
         }

         for(i = index; i < length; ++i) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            if (this.isWhitespace(this.shadowBuffer.getCell(i, 811322322).character, -345396523)) {
               if (guard != 0) {
                  throw new IllegalStateException();
               }

               end = i;
               break;
            }
         }

         return new Record2(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.co(" + ')');
      }
   }

   /**
    * Same validation as isValidSelection for the given editor: alignment and wrap mode each in 0
    * to 2 before SceneTile.setLayoutModeIfChanged is called.
    */
   public static boolean isInsideView(TextEditor editor, int alignment, int wrapMode) {
      if (editor == null) {
         editor.setMarkIndexAlt(alignment);
      }

      boolean valid = true;
      if (alignment < 0 || alignment > 2) {
         valid = false;
      }

      if (wrapMode < 0 || wrapMode > 2) {
         valid = false;
      }

      return valid ? SceneTile.setLayoutModeIfChanged(editor.buffer, alignment, wrapMode, -2104568037) : false;
   }

   /**
    * Selects all for the given editor: anchor 0, caret at the end.
    */
   public static void moveCaretToStartStatic(TextEditor editor) {
      editor.setCaretPosition(0, editor.buffer.getLength(-890251139), (byte)-63);
   }

   /**
    * Loads repeatCounter with count steps, stored scaled; each blink tick removes one while
    * positive.
    */
   public void setBlinkOffset(int count) {
      this.repeatCounter = -1174705563 * count;
   }

   /**
    * With no selection, forward-deletes one character when the caret is below
    * buffer.getContentWidth, then steps the blink timer before placing the caret at the index
    * deleteCharAt returns.
    */
   public void deleteLineBefore(byte guard) {
      try {
         if (!this.deleteSelection((short)10796)) {
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            if (640340333 * this.caretOffset < this.buffer.getContentWidth(1644617823)) {
               if (guard <= 1) {
                  throw new IllegalStateException();
               }

               int newCaret = this.buffer.deleteCharAt(640340333 * this.caretOffset, (byte)-22);
               this.stepBlinkTimer(-294009283);
               this.setCaretPosition(newCaret, newCaret, (byte)-95);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.aq(" + ')');
      }
   }

   /**
    * Moves the given editor's caret to the start of the word containing the index before it,
    * skipped at index 0.
    */
   public static void moveToRowStart2(TextEditor editor, boolean extend) {
      if (editor.caretOffset * 640340333 > 0) {
         editor.moveCaretTo((Integer)findLineRangeStatic(editor, 640340333 * editor.caretOffset - 1, (byte)0).first, extend, (short)-461);
      }

   }

   /**
    * When the caret is before shadowBuffer's length, moves it to shadowBuffer.findIndexAt called
    * with the caret and the page row count.
    */
   public void deleteWordBackward(boolean extend, int guard) {
      try {
         if (this.caretOffset * 640340333 < this.shadowBuffer.getLength(606990766)) {
            if (guard >= -36947615) {
               throw new IllegalStateException();
            }

            int pageRows = this.computeIndent(-246675402);
            this.moveCaretTo(this.shadowBuffer.findIndexAt(640340333 * this.caretOffset, pageRows, (byte)13), extend, (short)-844);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bj(" + ')');
      }
   }

   /**
    * Cut: copies a non-empty selection to the clipboard, then deletes it.
    */
   public void copyIfEditable(Clipboard clipboard, int guard) {
      try {
         if (this.caretMoved((byte)126)) {
            if (guard <= -414272960) {
               return;
            }

            this.copyToClipboard(clipboard, 187115210);
            this.deleteSelection((short)-5483);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bp(" + ')');
      }
   }

   /**
    * Returns shadowBuffer.getRowTotal.
    */
   public int getLinesCountAlt(int guard) {
      try {
         return this.shadowBuffer.getRowTotal(2108910127);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cn(" + ')');
      }
   }

   /**
    * Drag handling for the given editor: maps the pointer to an index and extends by character,
    * word or line according to dragMode.
    */
   public static void handleMouseAt(TextEditor editor, int x, int y) {
      if (editor == null) {
         editor.isEditingAlt();
      }

      if (editor.editing && editor.isActive((byte)3)) {
         x += editor.scrollX * 923206363;
         y += editor.scrollY * 2139851407;
         Record2 origin = editor.computeViewOrigin((byte)-29);
         int index = editor.buffer.findIndexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte)0);
         switch(-1937188379 * editor.dragMode) {
         case 0:
            editor.setCaretPosition(-2043137107 * editor.anchorOffset, index, (byte)-63);
            break;
         case 1:
            editor.setRange(findLineRangeStatic(editor, 729035921 * editor.gestureStart, (byte)0), findLineRangeStatic(editor, index, (byte)0), -1941561810);
            break;
         case 2:
            editor.setRange(editor.findLineBounds(editor.gestureStart * 729035921, (byte)60), editor.findLineBounds(index, (byte)19), -1886924254);
         }

      }
   }

   /**
    * Another copy of the mode filter, with the same cases as acceptsCharacter.
    */
   public boolean acceptsCharMode(int character) {
      switch(-135401855 * this.charMode) {
      case 1:
         return CharFilterA.accepts((char)character, 325065265);
      case 2:
         return TextureManager.isAsciiLetter((char)character, (byte)-43);
      case 3:
         return CharFilterC.accepts((char)character, -1664340258);
      case 4:
         char ch = (char)character;
         if (CharFilterC.accepts(ch, -1664340258)) {
            return true;
         }

         return ch == 'k' || 'K' == ch || ch == -2066669020 || 464911583 == ch || ch == 'b' || 'B' == ch;
      default:
         return true;
      }
   }

   // Whitespace-delimited range around the given index.
   public static Record2 findLineRangeStatic(TextEditor editor, int index, byte guard) {
      if (editor == null) {
         return editor.findLineRange(index, guard);
      } else {
         try {
            // Example: in "foo bar", index 4 gives (4,7), since the backward scan stops at once on
            // the space at 3 and the forward scan runs to the end. An index on whitespace ends the
            // range at that index, giving the word just before it or, right after another
            // separator, an empty range.
            int length = editor.buffer.getLength(-1241815753);
            int start = 0;
            int end = length;

            int i;
            for(i = index; i > 0; --i) {
               if (guard != 0) {
                  throw new IllegalStateException();
               }

               if (editor.isWhitespace(editor.buffer.getCell(i - 1, -1988518333).character, -345396523)) {
                  if (guard != 0) {
                     throw new IllegalStateException();
                  }

                  start = i;
                  break;
               }
            }

            for(i = index; i < length; ++i) {
               if (guard != 0) {
                  throw new IllegalStateException();
               }

               if (editor.isWhitespace(editor.buffer.getCell(i, 811322322).character, -345396523)) {
                  if (guard != 0) {
                     throw new IllegalStateException();
                  }

                  end = i;
                  break;
               }
            }

            return new Record2(start, end);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.co(" + ')');
         }
      }
   }

   /**
    * With sameScene true returns CopyMode.MODE_ONE without reading player; otherwise converts
    * player.modeData through ModelBuilder.toCopyMode.
    */
   public static CopyMode getTextStyle(Player player, boolean sameScene) {
      if (player == null) {
         player.getCopyMode(sameScene);
      }

      return sameScene ? CopyMode.MODE_ONE : ModelBuilder.toCopyMode(player.modeData, (byte)44);
   }

   /**
    * Blink check that gates on isOverLimit instead of isActive before testing whether the phase
    * modulo 60 is below 30.
    */
   public boolean isCaretBlinking(byte guard) {
      try {
         if (this.isOverLimit((byte)26)) {
            if (guard >= 4) {
               throw new IllegalStateException();
            }

            if (-133057269 * this.blinkPhase % 60 < 30) {
               if (guard >= 4) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.bb(" + ')');
      }
   }

   /**
    * Same as bindDocument for the given editor with guard checks: binds the font, turns editing
    * on, re-clamps scroll and caret, enforces caps and notifies.
    */
   public static boolean bindSourceStatic(TextEditor editor, FontMetrics font, int guard) {
      if (editor == null) {
         editor.bindSource(font, guard);
      }

      try {
         boolean notEditing;
         if (!editor.editing) {
            if (guard >= 1829395394) {
               throw new IllegalStateException();
            }

            notEditing = true;
         } else {
            notEditing = false;
         }

         boolean startsEditing = notEditing;
         editor.buffer.setFont(font, -516120764);
         editor.shadowBuffer.setFont(font, -749303385);
         editor.editing = true;
         boolean changed = startsEditing | editor.setScrollPosition(editor.scrollX * 923206363, editor.scrollY * 2139851407, 298906794) | editor.setCaretPosition(editor.anchorOffset * -2043137107, 640340333 * editor.caretOffset, (byte)-97);
         if (editor.enforceCaps(2123368711)) {
            if (guard >= 1829395394) {
               throw new IllegalStateException();
            }

            editor.notifyTextChanged(-105318488);
            changed = true;
         }

         return changed;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.ah(" + ')');
      }
   }

   /**
    * Scrolls up by shadowBuffer's line height, not below 0.
    */
   public void tickBlink2() {
      byte minScrollY = 0;
      this.scrollY = Math.max(minScrollY, 2139851407 * this.scrollY - SceneTile.getLineHeightStatic(this.shadowBuffer, 1917156394)) * -1434954641;
   }

   /**
    * Returns SceneTile.getWrapWidthStatic for shadowBuffer.
    */
   public int getLengthInt(int guard) {
      try {
         return SceneTile.getWrapWidthStatic(this.shadowBuffer, (byte)-1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cf(" + ')');
      }
   }

   /**
    * Same validation as isValidSelection, with the valid pair forwarded to
    * SceneTile.setLayoutModeIfChanged for shadowBuffer.
    */
   public boolean isSelectionValid(int alignment, int wrapMode, int guard) {
      try {
         boolean valid = true;
         if (alignment >= 0) {
            if (guard >= -462437065) {
               throw new IllegalStateException();
            }

            if (alignment > 2) {
               valid = false;
            }
         } else {
            valid = false;
         }

         if (wrapMode < 0 || wrapMode > 2) {
            valid = false;
         }

         if (valid) {
            if (guard >= -462437065) {
               throw new IllegalStateException();
            }

            return SceneTile.setLayoutModeIfChanged(this.shadowBuffer, alignment, wrapMode, -1482468137);
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.al(" + ')');
      }
   }

   /**
    * Stores the view size, then ORs in isSelectionValid called with the current scroll offsets.
    */
   public boolean setCaretBounds(int width, int height) {
      boolean sizeChanged = width != this.visibleColumns * -571991895 || 197343217 * this.visibleRows != height;
      this.visibleColumns = 799673241 * width;
      this.visibleRows = height * -2055284463;
      return sizeChanged | this.isSelectionValid(923206363 * this.scrollX, this.scrollY * 2139851407, 775343286);
   }

   /**
    * Decoded horizontal scroll offset.
    */
   public int getMarkColumn(int guard) {
      try {
         return 923206363 * this.scrollX;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "li.cv(" + ')');
      }
   }

   /**
    * Forwards the value to shadowBuffer.setBufferMarker.
    */
   public void setBufferAt(int maxLines) {
      this.shadowBuffer.setBufferMarker(maxLines, -211521517);
   }

   /**
    * True when the line limit allows more than one line.
    */
   public boolean isOverLimitAlt() {
      return this.getLineCount((short)-8569) > 1;
   }
}
