/*
 * Routes keyboard input to one focused component, the target, and to that component's text editor.
 * Focus enters through setTarget, attachTarget or bindTarget and leaves through clearTarget,
 * releaseTarget, detachTarget or resetState. Each of these toggles the target sub-component's
 * active flag, and when the flag flips and a payload is present it queues a script event on
 * client.eventQueue. Key presses go through the target's CharTable first. Codes 81 and 82 latch
 * qHeld and rHeld until a release method clears them, and other matched codes go to handleCommand,
 * which maps each code to a TextEditor action. Typed characters are filtered, inserted when the
 * char table contains them, and answered with the char table's own result.
 */
package unnamed;

public class KeyHandler implements KeyListener {
    /** Tile x the camera looks at while it follows the player (read as cameraLookX * 628273903). */
    static int cameraLookX;


	/**
	 * Modifier latches shared by every key path. pressKey and pressKeyPair set them when the char
	 * table matches code 81 or 82, and releaseKey, releaseKeyCode and releaseHeldKey clear them.
	 * In handleCommand, dispatchKey and dispatchKeyFor, rHeld picks the alternate action of a
	 * command and qHeld is passed as the flag argument of most editor calls.
	 */
	boolean qHeld, rHeld;
	static final int MAX_DEPTH = 4;
	
	public static final int MAX_MODE = 11;
	/**
	 * Focused component, or null for no focus. Most input methods return false at once while it is
	 * null. The focus methods null it before queuing a deactivation event, so the event is built
	 * from a saved reference.
	 */
	Component2 target = null;
	static int instanceCount = 0;
	static final int MAGIC = 1076101378;
	
	/**
	 * Drops focus. The field is cleared first and the old component is kept in previous for
	 * building the event. With no sub-component, only the field is cleared. Otherwise an event is
	 * queued only if the sub-component was active and has a payload, and the flag is then set
	 * inactive either way.
	 */
	public void clearTarget() {
		if (null == target) {
			return;
		}
		SubComponent sub = target.getSubComponent((byte) -19);
		Component2 previous = target;
		target = null;
		if (sub == null) {
			return;
		}
		if (sub.state.isActiveState((byte) 37) && sub.payload != null) {
			// Builds the deactivation event from the component just released plus its payload and
			// queues it for the client to process.
			ScriptEvent packet = Vector3.convert(previous, -1192019641)
					.withValue(sub.payload, 1689150636).toPacket(-647579338);
			EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
		}
		// Cleared even when no event was sent, so a later attach of this component sees it
		// inactive and will queue its activation event.
		sub.state.setActiveState(false, -1005623726);
	}

	@Override
	public boolean focusChanged(boolean flag, int command) {
		try {
			// Focus changes are never reported as consumed.
			return false;
		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown wrapped with a fixed tag for this method.
			throw ErrorWrapper.wrap(ex, "fu.aw(" + ')');
		}
	}

	/**
	 * Focuses target, or clears focus through resetState when target is null. For a non-null
	 * target, command must equal 114546440 or an IllegalStateException, wrapped by the catch, is
	 * raised before any state changes.
	 */
	public void setTarget(Component2 target, int command) {
		try {
			if (target != null) {
				if (command != 114546440) {
					throw new IllegalStateException();
				}
				// Switching to a different component calls resetState on the old one first. The
				// old component's deactivation event is therefore queued before the new one's
				// activation event.
				if (target != this.target) {
					if (command != 114546440) {
						throw new IllegalStateException();
					}
					resetState(this, -1920155853);
					this.target = target;
				}
				// Also runs when the same component is set again. In that case an already active
				// sub-component gets no second event, but its flag is set again.
				SubComponent sub = target.getSubComponent((byte) -18);
				if (null != sub) {
					if (command != 114546440) {
						throw new IllegalStateException();
					}
					// An activation event is queued only on an inactive-to-active change with a
					// non-null payload.
					if (!sub.state.isActiveState((byte) 53)) {
						if (command != 114546440) {
							throw new IllegalStateException();
						}
						if (sub.payload != null) {
							if (command != 114546440) {
								return;
							}
							ScriptEvent packet = Vector3
									.convert(target, -1192019641)
									.withValue(sub.payload, 1137326740)
									.toPacket(136569995);
							EntityList.enqueueEntity(client.eventQueue, packet,
									-451393056);
						}
					}
					// Set after the event check so that the check reads the state from before
					// activation.
					sub.state.setActiveState(true, 557623689);
				}
			} else {
				resetState(this, 63969930);
			}
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.ag(" + ')');
		}
	}

	/**
	 * Returns the field itself; token is not read.
	 */
	public Component2 getTarget(int token) {
		try {
			return target;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.ak(" + ')');
		}
	}

	@Override
	public boolean releaseKey(int keyCode, int flags) {
		try {
			// Releasing 81 or 82 clears the matching latch. Every path returns false, so a release
			// is never reported as consumed.
			switch (keyCode) {
			case 81:
				qHeld = false;
				return false;
			case 82:
				rHeld = false;
				return false;
			}
			return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.ae(" + ')');
		}
	}

	@Override
	public boolean typedKey(char c, short token) {
		try {
			// A token of 1148 or more raises IllegalStateException on this null-target path, on a
			// missing char table, on a disabled editor, and before inserting a contained char.
			// Below 1148 it behaves like charTyped.
			if (null == target) {
				if (token >= 1148) {
					throw new IllegalStateException();
				}
				return false;
			}
			// First character filter; a rejected char returns false before the editor is looked
			// up.
			if (!ArchiveLoader.accepts(c, 662554966)) {
				return false;
			}
			TextEditor editor = target.getTextEditor(-1846945402);
			if (editor != null) {
				if (TextEditor.isEnabledState(editor, -1734230855)) {
					CharTable charTable = target.getCharTable(-880640763);
					if (charTable == null) {
						if (token >= 1148) {
							throw new IllegalStateException();
						}
						return false;
					}
					// Insertion and the return value are independent. A char the table does not
					// contain is not inserted, yet handleChar still decides the result.
					if (charTable.contains(c, 1237386574)) {
						if (token >= 1148) {
							throw new IllegalStateException();
						}
						TextEditor.insertCharAt(editor, c, -1901330082);
					}
					return charTable.handleChar(c, -2050140537);
				} else {
					if (token >= 1148) {
						throw new IllegalStateException();
					}
				}
			}
			return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.ah(" + ')');
		}
	}

	@Override
	public boolean charTyped(char c) {
		// Same character path as typedKey without the token checks. typeCharAlt, typeCharB,
		// typeCharC and typeCharD repeat it line for line.
		if (null == target) {
			return false;
		}
		if (!ArchiveLoader.accepts(c, 662554966)) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1581555677);
		// Both a present editor and its enabled state are required; otherwise the char is refused
		// with false.
		if (editor != null && TextEditor.isEnabledState(editor, -1716966341)) {
			CharTable charTable = target.getCharTable(-1127869004);
			if (charTable == null) {
				return false;
			}
			if (charTable.contains(c, 1237386574)) {
				TextEditor.insertCharAt(editor, c, -1863847196);
			}
			return charTable.handleChar(c, -2050140537);
		} else {
			return false;
		}
	}

	/**
	 * Same focus protocol as setTarget without the command check; bindTarget repeats it. A null
	 * argument only clears the current focus.
	 */
	public void attachTarget(Component2 target) {
		if (target != null) {
			// Old focus is released before the field is overwritten; otherwise resetState would
			// act on the new component.
			if (target != this.target) {
				resetState(this, -1519707878);
				this.target = target;
			}
			SubComponent sub = target.getSubComponent((byte) -80);
			if (null != sub) {
				if (!sub.state.isActiveState((byte) 112) && sub.payload != null) {
					ScriptEvent packet = Vector3.convert(target, -1192019641)
							.withValue(sub.payload, 2065537764).toPacket(961550513);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
				}
				sub.state.setActiveState(true, 307152082);
			}
		} else {
			resetState(this, -438203150);
		}
	}

	@Override
	public boolean pressKey(int keyCode) {
		// Without a target or char table the key is ignored and false is returned.
		if (null == target) {
			return false;
		}
		CharTable charTable = target.getCharTable(-471988559);
		if (null == charTable) {
			return false;
		}
		// Only codes the char table matches change state: 81 and 82 latch modifiers and any other
		// code runs handleCommand. handleCommand's result is discarded.
		if (charTable.matches(keyCode, 860199001)) {
			switch (keyCode) {
			case 81:
				qHeld = true;
				break;
			case 82:
				rHeld = true;
				break;
			default:
				handleCommand(keyCode, -1056040297);
			}
		}
		// The reported result always comes from CharTable.filterKey, whether or not a command ran.
		return CharTable.filterKey(charTable, keyCode, -868160242);
	}

	public Component2 getActiveTarget() {
		return target;
	}

	/**
	 * Returns the same reference as getTarget, not a new object.
	 */
	public Component2 getTargetCopy() {
		return target;
	}

	public void bindTarget(Component2 target) {
		if (target != null) {
			if (target != this.target) {
				resetState(this, -2145617816);
				this.target = target;
			}
			SubComponent sub = target.getSubComponent((byte) -96);
			if (null != sub) {
				if (!sub.state.isActiveState((byte) 56) && sub.payload != null) {
					ScriptEvent packet = Vector3.convert(target, -1192019641)
							.withValue(sub.payload, 1471186328).toPacket(1681965706);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
				}
				sub.state.setActiveState(true, 61776209);
			}
		} else {
			resetState(this, -2112397947);
		}
	}

	/**
	 * Same release steps as clearTarget; detachTarget repeats them too.
	 */
	public void releaseTarget() {
		if (null == target) {
			return;
		}
		SubComponent sub = target.getSubComponent((byte) -72);
		Component2 previous = target;
		target = null;
		if (sub == null) {
			return;
		}
		if (sub.state.isActiveState((byte) 54) && sub.payload != null) {
			ScriptEvent packet = Vector3.convert(previous, -1192019641)
					.withValue(sub.payload, 1530044253).toPacket(333741254);
			EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
		}
		sub.state.setActiveState(false, -1599556542);
	}

	public void detachTarget() {
		if (null == target) {
			return;
		}
		SubComponent sub = target.getSubComponent((byte) -110);
		Component2 previous = target;
		target = null;
		if (sub == null) {
			return;
		}
		if (sub.state.isActiveState((byte) 123) && sub.payload != null) {
			ScriptEvent packet = Vector3.convert(previous, -1192019641)
					.withValue(sub.payload, 1777861026).toPacket(1122132537);
			EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
		}
		sub.state.setActiveState(false, -1091160815);
	}

	public KeyHandler() {
		// Both latches start released, so the first command keys run their non-modified actions.
		rHeld = false;
		qHeld = false;
	}

	/**
	 * Applies an editing command key to the target's text editor.
	 *
	 * @param keyCode  key code of the command
	 * @param sentinel value checked against a fixed constant
	 * @return true if the command was handled, false if not
	 */
	boolean handleCommand(int keyCode, int sentinel) {
		try {
			// sentinel must equal -1056040297, the value pressKey and pressKeyPair pass. Any other
			// value throws at the first check reached, wrapped by the catch.
			if (null == target) {
				if (sentinel != -1056040297) {
					throw new IllegalStateException();
				}
				return false;
			}
			TextEditor editor = target.getTextEditor(-2036298342);
			if (null != editor) {
				if (sentinel != -1056040297) {
					throw new IllegalStateException();
				}
				if (TextEditor.isEnabledState(editor, -2087528058)) {
					// Every listed code returns true even when its rHeld-only action is skipped,
					// so codes 48, 65, 66 and 67 count as handled with rHeld up. Unlisted codes
					// and a disabled editor return false.
					switch (keyCode) {
					case 48:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							// The rHeld-gated actions in codes 48 to 67 use the shared clipboard
							// object from FaceNormal.clipboardFor for pasting and copying.
							TextEditor.moveCaretToStart(editor, (byte) 17);
						}
						return true;
						
					case 65:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							TextEditor.pasteIfEditable(editor, FaceNormal.clipboardFor((short) 1536), 1125724846);
						}
						return true;
						
					case 66:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.copyToClipboard(FaceNormal.clipboardFor((short) 1536), 187115210);
						}
						return true;
						
					case 67:
						if (rHeld) {
							editor.pasteFromClip(FaceNormal.clipboardFor((short) 1536), (byte) -3);
						}
						return true;
						
					case 84:
						// Code 84 has three outcomes. With mark index 0, character code 10 is
						// inserted. Otherwise, with qHeld set and the editor over its limit, the
						// same character is inserted. In every other case the fallback payload is
						// queued as an event and focus is dropped. Example: mark index 3 and qHeld
						// false give a queued event and a null target.
						if (editor.getMarkIndex(505111242) == 0) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							TextEditor.insertCharAt(editor, 10, -2108954523);
						} else {
							if (qHeld) {
								if (sentinel != -1056040297) {
									throw new IllegalStateException();
								}
								if (editor.isOverLimit((byte) 3)) {
									if (sentinel != -1056040297) {
										throw new IllegalStateException();
									}
									TextEditor.insertCharAt(editor, 10, -1931464981);
									return true;
								}
							}
							// A missing sub-component skips the event but focus is still dropped
							// below.
							SubComponent sub = target.getSubComponent((byte) -8);
							if (sub != null) {
								ScriptEvent packet = Vector3.convert(target, -1192019641)
										.withValue(sub.fallbackPayload, 2039739737)
										.toPacket(-1895834598);
								EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
							}
							// Runs after the event is built because resetState nulls target, which
							// the event is made from.
							resetState(this, -496927382);
						}
						return true;
						
					// From here on each code has a plain action and an rHeld action, and most of
					// them pass qHeld through to the editor.
					case 85:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							TextEditor.deleteLineContent(editor, -938226791);
						} else {
							editor.deleteBackward((byte) -64);
						}
						return true;
						
					case 96:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.moveUp(qHeld, -530323749);
						} else {
							editor.moveLeft(qHeld, 59455936);
						}
						return true;
						
					case 97:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.moveDownOne(qHeld, -642656167);
						} else {
							editor.moveCaretLineEdge(qHeld, (short) 249);
						}
						return true;
						
					case 98:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.clampScrollY(-1491707083);
						} else {
							editor.moveToLineStartColumn(qHeld, (byte) 69);
						}
						return true;
						
					case 99:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.clampScrollRow();
						} else {
							editor.moveToNextWord(qHeld, -1972915256);
						}
						return true;
						
					case 101:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.deleteCurrent(-409119003);
						} else {
							editor.deleteForward((byte) 43);
						}
						return true;
						
					case 102:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.moveCaretToZero(qHeld, -1929936476);
						} else {
							editor.moveUpLine(qHeld, 734133874);
						}
						return true;
						
					case 103:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.moveToDocumentEnd(qHeld, 144200783);
						} else {
							editor.moveDownLine(qHeld, 1564464331);
						}
						return true;
						
					case 104:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.selectWordAtCaret(qHeld, -1215824910);
						} else {
							editor.moveWordBack(qHeld, -409653296);
						}
						return true;
						
					case 105:
						if (rHeld) {
							if (sentinel != -1056040297) {
								throw new IllegalStateException();
							}
							editor.selectLineOf(qHeld, (byte) 92);
						} else {
							TextEditor.deleteWordBefore(editor, qHeld, -969599876);
						}
						return true;
					
					// Code 13 drops focus without sending the fallback payload. resetState may
					// still queue the usual deactivation event.
					case 13:
						resetState(this, -2079231628);
						return true;
					}
					return false;
				} else {
					if (sentinel != -1056040297) {
						throw new IllegalStateException();
					}
				}
			}
			return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.ay(" + ')');
		}
	}

	public Component2 getTargetB() {
		return target;
	}

	/**
	 * Clears the target of the given handler and deactivates its
	 * sub-component, sending the payload if the sub-component was active.
	 * A null handler is dereferenced through the instance method.
	 *
	 * @param self     KeyHandler instance operated upon
	 * @param token    value compared against a fixed bound
	 */
	public static void resetState(KeyHandler self, int token) {
		// Shared by every focus switch and by commands 84 and 13. It clears the handler's target
		// and settles the sub-component flag the same way as clearTarget.
		if (self == null) {
			self.resetState(token);
			return;
		}		
		try {
			// With no focus there is nothing to deactivate and no event.
			if (null == self.target) {
				return;
			}
			SubComponent sub = self.target.getSubComponent((byte) -82);
			Component2 previous = self.target;
			// Nulled before any event work, so focus stays cleared even when a later step throws.
			self.target = null;
			if (sub == null) {
				// Both branches return; with no sub-component the token does not matter.
				if (token >= 212119776) {
					return;
				}
				return;
			}	
			if (sub.state.isActiveState((byte) 11)) {
				// A token of 212119776 or more throws here, after focus is already cleared and
				// before the flag is reset. Every caller in this class passes less, e.g. 128238515
				// < 212119776, so the event path runs.
				if (token >= 212119776) {
					throw new IllegalStateException();
				}
				if (sub.payload != null) {
					if (token >= 212119776) {
						return;
					}
					ScriptEvent packet = Vector3.convert(previous, -1192019641)
							.withValue(sub.payload, 1393114814).toPacket(-1014325858);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
				}
			}
			// Reached with or without an event, so the flag always ends inactive once a
			// sub-component exists.
			sub.state.setActiveState(false, -742076002);
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.az(" + ')');
		}
	}

	@Override
	public boolean releaseKeyCode(int keyCode) {
		// Same as releaseKey without exception wrapping; releaseHeldKey repeats it. All three
		// always return false.
		switch (keyCode) {
		case 81:
			qHeld = false;
			return false;
		case 82:
			rHeld = false;
			return false;
		}
		return false;
	}

	@Override
	public boolean releaseHeldKey(int keyCode) {
		switch (keyCode) {
		case 81:
			qHeld = false;
			return false;
		case 82:
			rHeld = false;
			return false;
		}
		return false;
	}

	@Override
	public boolean typeCharAlt(char c) {
		if (null == target) {
			return false;
		}
		if (!ArchiveLoader.accepts(c, 662554966)) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-608550615);
		if (editor != null && TextEditor.isEnabledState(editor, -1579424386)) {
			CharTable charTable = target.getCharTable(-366938840);
			if (charTable == null) {
				return false;
			}
			if (charTable.contains(c, 1237386574)) {
				TextEditor.insertCharAt(editor, c, -2127150101);
			}
			return charTable.handleChar(c, -2050140537);
		} else {
			return false;
		}
	}

	/**
	 * Applies an editing command key to the target's text editor.
	 *
	 * @param keyCode integer key constant
	 * @return true if the command was handled, false if not
	 */
	boolean dispatchKey(int keyCode) {
		// Same code-to-action mapping as handleCommand without the sentinel checks. It reads this
		// instance's latches and returns true for each listed code.
		if (null == target) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1857169845);
		if (null != editor && TextEditor.isEnabledState(editor, -2031924900)) {
			switch (keyCode) {
			case 48:
				if (rHeld) {
					TextEditor.moveCaretToStart(editor, (byte) 36);
				}
				return true;
			case 65:
				if (rHeld) {
					TextEditor.pasteIfEditable(editor, FaceNormal.clipboardFor((short) 1536), 596367741);
				}
				return true;
			case 66:
				if (rHeld) {
					editor.copyToClipboard(FaceNormal.clipboardFor((short) 1536), 187115210);
				}
				return true;
			case 67:
				if (rHeld) {
					editor.pasteFromClip(FaceNormal.clipboardFor((short) 1536), (byte) -53);
				}
				return true;
			case 84:
				// Code 84 follows the same three outcomes as in handleCommand: insert code 10,
				// insert on qHeld plus over limit, or send the fallback payload and drop focus.
				if (editor.getMarkIndex(201715677) == 0) {
					TextEditor.insertCharAt(editor, 10, -2006800602);
				} else if (qHeld && editor.isOverLimit((byte) 3)) {
					TextEditor.insertCharAt(editor, 10, -2147049126);
				} else {
					SubComponent sub = target.getSubComponent((byte) -77);
					ScriptEvent packet = Vector3.convert(target, -1192019641)
							.withValue(sub.fallbackPayload, 1834814694)
							.toPacket(-1020438527);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
					resetState(this, -280162806);
				}
				return true;
			case 85:
				if (rHeld) {
					TextEditor.deleteLineContent(editor, -938226791);
				} else {
					editor.deleteBackward((byte) -38);
				}
				return true;
			case 96:
				if (rHeld) {
					editor.moveUp(qHeld, -1285887263);
				} else {
					editor.moveLeft(qHeld, -819520715);
				}
				return true;
			case 97:
				if (rHeld) {
					editor.moveDownOne(qHeld, -642656167);
				} else {
					editor.moveCaretLineEdge(qHeld, (short) 249);
				}
				return true;
			case 98:
				if (rHeld) {
					editor.clampScrollY(-1491707083);
				} else {
					editor.moveToLineStartColumn(qHeld, (byte) 36);
				}
				return true;
			case 99:
				if (rHeld) {
					editor.clampScrollRow();
				} else {
					editor.moveToNextWord(qHeld, -214583844);
				}
				return true;
			case 101:
				if (rHeld) {
					editor.deleteCurrent(-663005552);
				} else {
					editor.deleteForward((byte) 107);
				}
				return true;
			case 102:
				if (rHeld) {
					editor.moveCaretToZero(qHeld, -1910947423);
				} else {
					editor.moveUpLine(qHeld, 1674238720);
				}
				return true;
			case 103:
				if (rHeld) {
					editor.moveToDocumentEnd(qHeld, 144200783);
				} else {
					editor.moveDownLine(qHeld, 1681862821);
				}
				return true;
			case 104:
				if (rHeld) {
					editor.selectWordAtCaret(qHeld, -1215824910);
				} else {
					editor.moveWordBack(qHeld, 600257999);
				}
				return true;
			case 105:
				if (rHeld) {
					editor.selectLineOf(qHeld, (byte) 92);
				} else {
					TextEditor.deleteWordBefore(editor, qHeld, -1125012098);
				}
				return true;
			// Drops focus through resetState and reports the key as handled.
			case 13:
				resetState(this, -1593103102);
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean typeCharB(char c) {
		if (null == target) {
			return false;
		}
		if (!ArchiveLoader.accepts(c, 662554966)) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1965066647);
		if (editor != null && TextEditor.isEnabledState(editor, -1806753111)) {
			CharTable charTable = target.getCharTable(-1276289611);
			if (charTable == null) {
				return false;
			}
			if (charTable.contains(c, 1237386574)) {
				TextEditor.insertCharAt(editor, c, -1969297977);
			}
			return charTable.handleChar(c, -2050140537);
		} else {
			return false;
		}
	}

	/**
	 * Returns a new array of count null slots. A count of 0 gives an empty array, and a negative
	 * count throws NegativeArraySizeException.
	 */
	public static NodeTable[] createNodeTables(ScriptContext ctx, int count) {
		if (ctx == null) {
			ctx.allocNodeTables(count, count);
		}
		return new NodeTable[count];
	}

	@Override
	public boolean typeCharC(char c) {
		if (null == target) {
			return false;
		}
		if (!ArchiveLoader.accepts(c, 662554966)) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1131305452);
		if (editor != null && TextEditor.isEnabledState(editor, -1573300320)) {
			CharTable charTable = target.getCharTable(-1540174045);
			if (charTable == null) {
				return false;
			}
			if (charTable.contains(c, 1237386574)) {
				TextEditor.insertCharAt(editor, c, -1872144663);
			}
			return charTable.handleChar(c, -2050140537);
		} else {
			return false;
		}
	}

	@Override
	public boolean typeCharD(char c) {
		if (null == target) {
			return false;
		}
		if (!ArchiveLoader.accepts(c, 662554966)) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1002976713);
		if (editor != null && TextEditor.isEnabledState(editor, -1751187350)) {
			CharTable charTable = target.getCharTable(-328223950);
			if (charTable == null) {
				return false;
			}
			if (charTable.contains(c, 1237386574)) {
				TextEditor.insertCharAt(editor, c, -1897915995);
			}
			return charTable.handleChar(c, -2050140537);
		} else {
			return false;
		}
	}

	@Override
	public boolean focusAlt(boolean flag) {
		// Always false, so this focus notice is never consumed.
		return false;
	}

	/**
	 * Static form of the editing command table, operating on the given
	 * handler. A null handler is dereferenced through handleKeyCode.
	 *
	 * @param self      KeyHandler instance
	 * @param keyCode   integer key constant
	 * @return true if the command was handled, false if not
	 */
	public static boolean dispatchKeyFor(KeyHandler self, int keyCode) {
		if (self == null) {
			return self.handleKeyCode(keyCode);
		}
		// Reads the latches of the given handler rather than this, so the table can drive any
		// instance. Codes 84 and 13 clear that handler's focus.
		if (null == self.target) {
			return false;
		}
		TextEditor editor = self.target.getTextEditor(-1636292002);
		if (null != editor && TextEditor.isEnabledState(editor, -2146049921)) {
			switch (keyCode) {
			case 48:
				if (self.rHeld) {
					TextEditor.moveCaretToStart(editor, (byte) 90);
				}
				return true;
			case 65:
				if (self.rHeld) {
					TextEditor.pasteIfEditable(editor, FaceNormal.clipboardFor((short) 1536), 1737163557);
				}
				return true;
			case 66:
				if (self.rHeld) {
					editor.copyToClipboard(FaceNormal.clipboardFor((short) 1536), 187115210);
				}
				return true;
			case 67:
				if (self.rHeld) {
					editor.pasteFromClip(FaceNormal.clipboardFor((short) 1536), (byte) 17);
				}
				return true;
			// For example, with mark index 0 a character with code 10 is inserted and focus stays
			// on the target.
			case 84:
				if (editor.getMarkIndex(8731841) == 0) {
					TextEditor.insertCharAt(editor, 10, -2125378103);
				} else if (self.qHeld && editor.isOverLimit((byte) 3)) {
					TextEditor.insertCharAt(editor, 10, -1903519439);
				} else {
					SubComponent sub = self.target.getSubComponent((byte) -67);
					ScriptEvent packet = Vector3.convert(self.target, -1192019641)
							.withValue(sub.fallbackPayload, 1450601038)
							.toPacket(-1118365983);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
					resetState(self, 128238515);
				}
				return true;
			case 85:
				if (self.rHeld) {
					TextEditor.deleteLineContent(editor, -938226791);
				} else {
					editor.deleteBackward((byte) -11);
				}
				return true;
			case 96:
				if (self.rHeld) {
					editor.moveUp(self.qHeld, 291292125);
				} else {
					editor.moveLeft(self.qHeld, 1125277383);
				}
				return true;
			case 97:
				if (self.rHeld) {
					editor.moveDownOne(self.qHeld, -642656167);
				} else {
					editor.moveCaretLineEdge(self.qHeld, (short) 249);
				}
				return true;
			case 98:
				if (self.rHeld) {
					editor.clampScrollY(-1491707083);
				} else {
					editor.moveToLineStartColumn(self.qHeld, (byte) 30);
				}
				return true;
			case 99:
				if (self.rHeld) {
					editor.clampScrollRow();
				} else {
					editor.moveToNextWord(self.qHeld, -216958939);
				}
				return true;
			case 101:
				if (self.rHeld) {
					editor.deleteCurrent(778132311);
				} else {
					editor.deleteForward((byte) 100);
				}
				return true;
			case 102:
				if (self.rHeld) {
					editor.moveCaretToZero(self.qHeld, -1885493019);
				} else {
					editor.moveUpLine(self.qHeld, 220022225);
				}
				return true;
			case 103:
				if (self.rHeld) {
					editor.moveToDocumentEnd(self.qHeld, 144200783);
				} else {
					editor.moveDownLine(self.qHeld, 1356429453);
				}
				return true;
			case 104:
				if (self.rHeld) {
					editor.selectWordAtCaret(self.qHeld, -1215824910);
				} else {
					editor.moveWordBack(self.qHeld, -206949414);
				}
				return true;
			case 105:
				if (self.rHeld) {
					editor.selectLineOf(self.qHeld, (byte) 92);
				} else {
					TextEditor.deleteWordBefore(editor, self.qHeld, -426240879);
				}
				return true;
			case 13:
				resetState(self, -1465231534);
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean focusAltB(boolean flag) {
		return false;
	}

	@Override
	public boolean pressKeyPair(int keyCode, int extra) {
		try {
			// extra must exceed 1509682725. At or below it, the null-target, missing-char-table
			// and matched-key paths throw IllegalStateException, wrapped by the catch. A
			// non-matching key skips the check and returns filterKey's result.
			if (null == target) {
				if (extra <= 1509682725) {
					throw new IllegalStateException();
				}
				return false;
			}
			CharTable charTable = target.getCharTable(2104338765);
			if (null == charTable) {
				if (extra <= 1509682725) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (charTable.matches(keyCode, 860199001)) {
				if (extra <= 1509682725) {
					throw new IllegalStateException();
				}
				// Otherwise identical to pressKey, including handleCommand being called with the
				// sentinel it requires.
				switch (keyCode) {
				case 81:
					qHeld = true;
					break;
				case 82:
					rHeld = true;
					break;
				default:
					handleCommand(keyCode, -1056040297);
				}
			}
			return CharTable.filterKey(charTable, keyCode, -868160242);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.av(" + ')');
		}
	}

	/**
	 * Clears the target and deactivates its sub-component, using the
	 * alternate state check and sending the fallback payload.
	 *
	 * @param token value compared against a fixed bound
	 */
	public void resetState(int token) {
		// Instance form of the release. It differs from the static resetState in three points:
		// activity is tested with isActiveStateAlt, the payload test reads payloadB, and the
		// queued event carries fallbackPayload. The token rule is the same: 212119776 or more
		// throws for an active sub-component.
		try {
			if (null == this.target) {
				return;
			}
			SubComponent sub = this.target.getSubComponent((byte) -82);
			Component2 previous = this.target;
			// Cleared before the event so the handler is unfocused even if queuing fails.
			this.target = null;
			if (sub == null) {
				if (token >= 212119776) {
					return;
				}
				return;
			}	
			if (sub.state.isActiveStateAlt((byte) 11)) {
				if (token >= 212119776) {
					throw new IllegalStateException();
				}
				if (sub.payloadB != null) {
					if (token >= 212119776) {
						return;
					}
					ScriptEvent packet = Vector3.convert(previous, -1192019641)
							.withValue(sub.fallbackPayload, 1393114814).toPacket(-1014325858);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
				}
			}
			// Flag ends inactive on every path that found a sub-component.
			sub.state.setActiveState(false, -742076002);
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "fu.az(" + ')');
		}
	}

	/**
	 * Variant of the editing command table with its own modifier and
	 * action mapping.
	 *
	 * @param keyCode integer key constant
	 * @return true if the command was handled, false if not
	 */
	boolean handleKeyCode(int keyCode) {
		// Reached from dispatchKeyFor when it is given a null handler. For code 84 it counts
		// characters with getCharCount instead of reading the mark index, and it sends sub.payload
		// rather than fallbackPayload.
		if (null == target) {
			return false;
		}
		TextEditor editor = target.getTextEditor(-1636292002);
		if (null != editor && TextEditor.isEnabledState(editor, -2146049921)) {
			// Modifier roles differ from handleCommand. Codes 48, 65 and 67 need qHeld and code 66
			// needs rHeld, while several cases test qHeld but pass rHeld to the editor call.
			switch (keyCode) {
			case 48:
				if (qHeld) {
					TextEditor.moveCaretToStart(editor, (byte) 90);
				}
				return true;
			case 65:
				if (qHeld) {
					TextEditor.pasteIfEditable(editor, FaceNormal.clipboardFor((short) 1536), 1737163557);
				}
				return true;
			case 66:
				if (rHeld) {
					editor.copyToClipboard(FaceNormal.clipboardFor((short) 1536), 187115210);
				}
				return true;
			case 67:
				if (qHeld) {
					editor.pasteFromClip(FaceNormal.clipboardFor((short) 1536), (byte) 17);
				}
				return true;
			case 84:
				// Example: a count of 0 inserts code 10. A count of 5 with qHeld set and the
				// editor over its limit also inserts code 10. Any other count queues the payload
				// event and drops focus.
				if (editor.getCharCount(8731841) == 0) {
					TextEditor.insertCharAt(editor, 10, -2125378103);
				} else if (qHeld && editor.isOverLimit((byte) 3)) {
					TextEditor.insertCharAt(editor, 10, -1903519439);
				} else {
					SubComponent sub = target.getSubComponent((byte) -67);
					ScriptEvent packet = Vector3.convert(target, -1192019641)
							.withValue(sub.payload, 1450601038)
							.toPacket(-1118365983);
					EntityList.enqueueEntity(client.eventQueue, packet, -451393056);
					resetState(this, 128238515);
				}
				return true;
			case 85:
				if (rHeld) {
					TextEditor.deleteLineContent(editor, -938226791);
				} else {
					editor.clampScrollRow();
				}
				return true;
			case 96:
				if (qHeld) {
					editor.moveUp(qHeld, 291292125);
				} else {
					editor.moveWordBack(rHeld, 1125277383);
				}
				return true;
			case 97:
				if (qHeld) {
					editor.selectWordAtCaret(rHeld, -642656167);
				} else {
					editor.moveCaretLineEdge(qHeld, (short) 249);
				}
				return true;
			case 98:
				if (rHeld) {
					editor.setBufferCapacity(-1491707083);
				} else {
					editor.moveToLineStartColumn(qHeld, (byte) 30);
				}
				return true;
			case 99:
				if (qHeld) {
					editor.deleteBackward((byte) 65);
				} else {
					editor.moveWordBack(rHeld, -216958939);
				}
				return true;
			case 101:
				if (rHeld) {
					editor.setBufferCursor(778132311);
				} else {
					editor.deleteBackward((byte) 100);
				}
				return true;
			case 102:
				if (rHeld) {
					editor.moveDownLine(rHeld, -1885493019);
				} else {
					editor.moveWordBack(rHeld, 220022225);
				}
				return true;
			case 103:
				if (qHeld) {
					editor.moveUpLine(rHeld, 144200783);
				} else {
					editor.moveWordBack(qHeld, 1356429453);
				}
				return true;
			case 104:
				if (rHeld) {
					editor.moveToNextWord(rHeld, -1215824910);
				} else {
					editor.moveCaretToZero(qHeld, -206949414);
				}
				return true;
			case 105:
				if (qHeld) {
					editor.moveToLineStartColumn(qHeld, (byte) 92);
				} else {
					TextEditor.deleteWordBefore(editor, rHeld, -426240879);
				}
				return true;
				
			// As in the other tables, code 13 only releases focus and reports the key as handled.
			case 13:
				resetState(this, -1465231534);
				return true;
			}
			return false;
		} else {
			return false;
		}
	}
}
