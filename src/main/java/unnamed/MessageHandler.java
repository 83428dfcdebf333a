/*
 * Answers the WidgetEventSink callbacks mostly by forwarding each one to a single static helper,
 * and several methods often share the same target. The groups are menu resets, login and
 * connection info, text output through Cp1252Table.sendButtonOp, script-event dispatch and sends,
 * cursor moves, selection and text-field focus. Some variants catch RuntimeException and rethrow
 * it through ErrorWrapper with a short tag, while the rest let exceptions pass unchanged. The move
 * and menu handlers build packets themselves: they create a BufferNode with the connection's
 * cipher, write fields in a fixed order and queue it with client.connection.addNode.
 */
package unnamed;

public class MessageHandler implements WidgetEventSink {

	@Override
	public void resetState() {
		// Counters are reset first, then row 0 of the menu is set back to the default "Cancel"
		// row and the row count is written last.
		RankedEntry.resetCounters(1091556651);
		client.menu.identifiers[0] = 0;
		client.menu.actions[0] = ClientSettings.defaultValue;
		client.menu.targets[0] = "";
		client.menu.opcodes[0] = 1006;
		client.menu.shiftClick[0] = false;
		client.menu.itemIds[0] = -1;
		client.menu.entryCount = 1120518047;
	}

	@Override
	public void resetStateWithIndex(int index) {
		try {
			RankedEntry.resetCounters(1979803138);
			client.menu.identifiers[0] = 0;
			client.menu.actions[0] = ClientSettings.defaultValue;
			client.menu.targets[0] = "";
			client.menu.opcodes[0] = 1006;
			client.menu.shiftClick[0] = false;
			client.menu.itemIds[0] = -1;
			client.menu.entryCount = 1120518047;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ak(" + ')');
		}
	}

	public static final int MAX_CODE = 65;

	@Override
	public void sendViewAction(int category, int action, int flags, int actionValue, int guard) {
		try {
			ViewActions.sendAction(category, action, flags, actionValue, (byte) 25);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ag(" + ')');
		}
	}

	@Override
	public void setFocusedComponent(Component2 field) {
		if (field == null) {
			KeyHandler.resetState(client.keyHandler, -1217093185);
		} else {
			TextEditor editor = field.getTextEditor(-1406236923);
			if (null != editor && editor.isEnabledFor(459414675)) {
				client.keyHandler.setTarget(field, 114546440);
				editor.setFocused(true, -344212278);
			}
		}
	}

	@Override
	public void sendButtonOp(int font, int alignment, int x, int y, String text, short guard) {
		try {
			Cp1252Table.sendButtonOp(font, alignment, x, y, text, -1645686255);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.av(" + ')');
		}
	}

	@Override
	public void applyLoginInfo(int x, int y, int width, int height, String user, String pass, int guard) {
		try {
			LoginSetup.applyConnectionInfo(x, y, width, height, user, pass, -1659592859);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ae(" + ')');
		}
	}

	@Override
	public void applyConnectionInfo(int x, int y, int width, int height, String user, String pass) {
		LoginSetup.applyConnectionInfo(x, y, width, height, user, pass, -1328032089);
	}

	@Override
	public void resetNavigation(int node) {
		try {
			ObjectDefinition2.copyNavigation((byte) 0);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.aw(" + ')');
		}
	}

	@Override
	public void drawTextNoTry(int font, int alignment, int x, int y, String text) {
		Cp1252Table.sendButtonOp(font, alignment, x, y, text, -929609726);
	}

	@Override
	public void dispatchPacket(ScriptEvent packet, byte guard) {
		try {
			EventDispatcher.dispatch(packet, 1157339760);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.as(" + ')');
		}
	}

	@Override
	public void sendPacketLarge(ScriptEvent packet, byte guard) {
		try {
			IntArrays.send(packet, 5000000, 0, 1446060577);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ar(" + ')');
		}
	}

	@Override
	public void clearPending() {
		Config3.clearPendingState(-230716951);
	}

	static final int TINT_COLOR = -3407872;

	/**
	 * Only the low 14 bits of value are kept, so inputs wrap every 16384: 16384 gives 0.0, and -1
	 * gives the same result as 16383. The masked value is then scaled by a fixed factor, so 1
	 * gives about 3.835e-4 and 16383 gives about 6.2828, the largest possible result.
	 */
	public static float toFraction(int value, byte guard) {
		try {
			return (float) ((float) (value & 0x3fff) * 3.834_951_969_714_103E-4D);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ak(" + ')');
		}
	}

	@Override
	public void moveItem(Component2 from, Component2 to) {
		if (null != to && SceneController.findSuccessorStatic(
				ComponentUtils.controller, from, -446176385) != null) {
			BufferNode packet = ModelLoader.createPacket(
					ObjectIds.MOVE_ITEM, client.connection.cipher, (byte) -58);
			Buffer2.writeIntA(packet.buffer, 1461045985 * from.id, -1098761137);
			packet.buffer.writeBytePair(-2140649577 * from.index, (byte) 98);
			Buffer2.writeIntB(packet.buffer, 1461045985 * to.id, (byte) 98);
			packet.buffer.writeBytePair(from.itemId * 1243874365, (byte) -36);
			Buffer2.writeIntC(packet.buffer, to.itemId * 1243874365, -1809686416);
			packet.buffer.writeOffsetAlt(to.index * -2140649577, -798023372);
			client.connection.addNode(packet, -2116027466);
		}
	}

	@Override
	public void sendWalkHx(int x, int y, int guard) {

		try {
			ClanMember2.sendWalkRequest(x, y, -1496409836);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ax(" + ')');
		}

	}

	@Override
	public void resetState2() {
		RankedEntry.resetCounters(-1144865134);
		client.menu.identifiers[0] = 0;
		client.menu.actions[0] = ClientSettings.defaultValue;
		client.menu.targets[0] = "";
		client.menu.opcodes[0] = 1006;
		client.menu.shiftClick[0] = false;
		client.menu.itemIds[0] = -1;
		client.menu.entryCount = 1120518047;
	}

	@Override
	public void applyLoginInfo2(int x, int y, int width, int height, String user, String pass) {
		LoginSetup.applyConnectionInfo(x, y, width, height, user, pass, 731772337);
	}

	@Override
	public void sendView2(int category, int action, int flags, int actionValue) {
		ViewActions.sendAction(category, action, flags, actionValue, (byte) 25);
	}

	@Override
	public void setCursor(int x, int y, byte guard) {
		try {
			PlayerRenderer.setCursorPosition(x, y, (short) 128);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ay(" + ')');
		}
	}

	@Override
	public void handleSelectA(Component2 field) {
		SceneManager.handleSelection(field, 1795657678);
	}

	@Override
	public void handleSelectB(Component2 field) {
		SceneManager.handleSelection(field, -146448236);
	}

	@Override
	public void handleSelectC(Component2 field) {
		SceneManager.handleSelection(field, 19905529);
	}

	@Override
	public void drawTextA(int font, int alignment, int x, int y, String text) {
		Cp1252Table.sendButtonOp(font, alignment, x, y, text, -1667973816);
	}

	@Override
	public void drawTextB(int font, int alignment, int x, int y, String text) {
		Cp1252Table.sendButtonOp(font, alignment, x, y, text, -915942662);
	}

	@Override
	public void handleSelectD(Component2 field) {
		SceneManager.handleSelection(field, -1254136907);
	}

	@Override
	public void moveIfNeeded(Component2 from, Component2 to, int guard) {

		try {
			if (null != to && (guard > 681955997)
					&& SceneController.findSuccessorStatic(ComponentUtils.controller, from, -446176385) != null) {
				if (guard <= 681955997) {
					return;
				}

				BufferNode packet = ModelLoader.createPacket(ObjectIds.MOVE_ITEM,
						client.connection.cipher, (byte) -69);
				Buffer2.writeIntA(packet.buffer, from.id * 1461045985, -1455890323);
				packet.buffer.writeBytePair(-2140649577 * from.index, (byte) 10);
				Buffer2.writeIntB(packet.buffer, to.id * 1461045985, (byte) 120);
				packet.buffer.writeBytePair(from.itemId * 1243874365, (byte) -21);
				Buffer2.writeIntC(packet.buffer, to.itemId * 1243874365, 236673883);
				packet.buffer.writeOffsetAlt(to.index * -2140649577, -1192868304);
				client.connection.addNode(packet, -2046078387);
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.au(" + ')');
		}
	}

	@Override
	public void clearPendingFlag(int guard) {
		try {
			Config3.clearPendingState(1829938097);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.ah(" + ')');
		}
	}

	MessageHandler() {
	}

	@Override
	public void applyLoginInfo3(int x, int y, int width, int height, String user, String pass) {
		LoginSetup.applyConnectionInfo(x, y, width, height, user, pass, 55852907);
	}

	@Override
	public void handleSelectE(Component2 field, byte guard) {
		try {
			SceneManager.handleSelection(field, 832859991);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.az(" + ')');
		}
	}

	@Override
	public void clearPendingA() {
		Config3.clearPendingState(658776636);
	}

	@Override
	public void clearPendingB() {
		Config3.clearPendingState(1139098878);
	}

	@Override
	public void handleMenu(Component2 field, byte guard) {
		try {
			if (field != null) {
				if (guard == 104) {
					throw new IllegalStateException();
				}

				if (Component2.getChild(field, 2006632790) == null) {
					if (guard == 104) {
						throw new IllegalStateException();
					}
				} else {
					// The child's handler is updated with 1 and the child's index before the type
					// switch, so the update happens for every type. Types other than 0 and 1 then
					// do nothing more.
					Component2.getChild(field, 1057783637).getHandler(-436173791).update(1,
							Component2.getChild(field, 2064352836).getIndex((short) -1187),
							1013398563);
					switch (Component2.getType(field, -1760983287)) {
						case 0:
							ArrayUtil.process(Component2.getValue(field, 1021960398), 421100607);
							break;
						case 1:
							int flagSet;
							// Bit 22 of the controller flags decides whether a packet is sent.
							// Flags 4194304, with only bit 22 set, give 1 and continue; 4194303
							// gives 0 and sends nothing.
							if (((ComponentUtils.controller.getFlags(field, -442481562) >> 22)
									& 1) != 0) {
								if (guard == 104) {
									throw new IllegalStateException();
								}

								flagSet = 1;
							} else {
								flagSet = 0;
							}

							if (flagSet != 0) {
								if (guard == 104) {
									throw new IllegalStateException();
								}

								// The position array is read at indexes 0, 1 and 2, so it must
								// hold at least three values; a null position skips the packet.
								int[] position = field.getPosition(679355698);
								if (position != null) {
									if (guard == 104) {
										throw new IllegalStateException();
									}

									// The write order is position[1], resolved id, position[2],
									// index, id, then position[0], so the three position values
									// are not sent in index order.
									BufferNode packet = ModelLoader.createPacket(
											ObjectIds.MOVE_ITEM_ALT, client.connection.cipher,
											(byte) -98);
									Buffer2.writeIntD(packet.buffer, position[1],
											1737880617);
									Buffer2.writeIntA(packet.buffer,
											field.resolveId((short) -10676), -167212535);
									Buffer2.writeIntB(packet.buffer, position[2], (byte) 95);
									packet.buffer.writeBytePair(-2140649577 * field.index,
											(byte) -44);
									Buffer2.writeIntA(packet.buffer, field.id * 1461045985,
											-1708349688);
									Buffer2.writeIntB(packet.buffer, position[0], (byte) 116);
									client.connection.addNode(packet, -2082774037);
								}
							}
					}
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.af(" + ')');
		}
	}

	@Override
	public void clearPendingC() {
		ObjectDefinition2.copyNavigation((byte) 0);
	}

	@Override
	public void drawTextC(int font, int alignment, int x, int y, String text) {
		Cp1252Table.sendButtonOp(font, alignment, x, y, text, -2069782584);
	}

	@Override
	public void setCursorSimple(int x, int y) {
		PlayerRenderer.setCursorPosition(x, y, (short) 128);
	}

	@Override
	public void dispatchPacketSimple(ScriptEvent packet) {
		EventDispatcher.dispatch(packet, 1243148290);
	}

	@Override
	public void resetNavigationB() {
		ObjectDefinition2.copyNavigation((byte) 0);
	}

	@Override
	public void sendPacketSmall(ScriptEvent packet) {
		IntArrays.send(packet, 5000000, 0, 1446060577);
	}

	@Override
	public void sendPacketMedium(ScriptEvent packet) {
		IntArrays.send(packet, 1803187509, 0, 1446060577);
	}

	@Override
	public void sendPacketAlt(ScriptEvent packet) {
		IntArrays.send(packet, 5000000, 0, 1446060577);
	}

	@Override
	public void handleMenuAlt(Component2 field) {
		if (field != null && Component2.getChild(field, 2123543202) != null) {
			Component2.getChild(field, 768543345).getHandler(-816896867).update(1,
					Component2.getChild(field, 1595595690).getIndex((short) -17304), -1303894958);
			switch (Component2.getType(field, 526903060)) {
				case 0:
					ArrayUtil.process(Component2.getValue(field, 1021960398), 421100607);
					break;
				case 1:
					boolean flagSet = ((ComponentUtils.controller.getFlags(field, -769695449) >> 22) & 1) != 0;
					if (flagSet) {
						int[] position = field.getPosition(679355698);
						if (position != null) {
							BufferNode packet = ModelLoader.createPacket(
									ObjectIds.MOVE_ITEM_ALT, client.connection.cipher, (byte) -86);
							Buffer2.writeIntD(packet.buffer, position[1], 994866217);
							Buffer2.writeIntA(packet.buffer, field.resolveId((short) 2942),
									-292965940);
							Buffer2.writeIntB(packet.buffer, position[2], (byte) 115);
							packet.buffer.writeBytePair(-2140649577 * field.index, (byte) -40);
							Buffer2.writeIntA(packet.buffer, field.id * 1461045985,
									-502798022);
							Buffer2.writeIntB(packet.buffer, position[0], (byte) 111);
							client.connection.addNode(packet, -2094304702);
						}
					}
			}

		}
	}

	@Override
	public void handleSelectF(Component2 field, byte guard) {
		try {
			if (field == null) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				KeyHandler.resetState(client.keyHandler, -1812476833);
			} else {
				TextEditor editor = field.getTextEditor(-494977130);
				if (null != editor && editor.isEnabledFor(-135070128)) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					client.keyHandler.setTarget(field, 114546440);
					editor.setFocused(true, -1410844813);
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.al(" + ')');
		}
	}

	@Override
	public void moveItemAlt(Component2 from, Component2 to) {
		if (null != to && SceneController.findSuccessorStatic(
				ComponentUtils.controller, from, -446176385) != null) {
			BufferNode packet = ModelLoader.createPacket(
					ObjectIds.MOVE_ITEM, client.connection.cipher, (byte) -35);
			Buffer2.writeIntA(packet.buffer, 1461045985 * from.id, 9946031);
			packet.buffer.writeBytePair(-2140649577 * from.index, (byte) 24);
			Buffer2.writeIntB(packet.buffer, 1461045985 * to.id, (byte) 124);
			packet.buffer.writeBytePair(from.itemId * 1243874365, (byte) 14);
			Buffer2.writeIntC(packet.buffer, to.itemId * 1243874365, -162563677);
			packet.buffer.writeOffsetAlt(to.index * -2140649577, -1781129444);
			client.connection.addNode(packet, -2131781047);
		}
	}

	@Override
	public void moveItemB(Component2 from, Component2 to) {
		if (null != to && SceneController.findSuccessorStatic(
				ComponentUtils.controller, from, -446176385) != null) {
			BufferNode packet = ModelLoader.createPacket(
					ObjectIds.MOVE_ITEM, client.connection.cipher, (byte) -30);
			Buffer2.writeIntA(packet.buffer, 1461045985 * from.id, 162972512);
			packet.buffer.writeBytePair(-2140649577 * from.index, (byte) 45);
			Buffer2.writeIntB(packet.buffer, 1461045985 * to.id, (byte) 90);
			packet.buffer.writeBytePair(from.itemId * 1243874365, (byte) -15);
			Buffer2.writeIntC(packet.buffer, to.itemId * 1243874365, -12033669);
			packet.buffer.writeOffsetAlt(to.index * -2140649577, 1896080363);
			client.connection.addNode(packet, -2127705996);
		}
	}

	@Override
	public void sendWalkRequest(int x, int y) {
		ClanMember2.sendWalkRequest(x, y, -1542551654);
	}

	@Override
	public void handleDeselect(Component2 field) {
		if (field == null) {
			KeyHandler.resetState(client.keyHandler, -869234753);
		} else {
			TextEditor editor = field.getTextEditor(-1263362483);
			if (null != editor && editor.isEnabledFor(644734377)) {
				client.keyHandler.setTarget(field, 114546440);
				editor.setFocused(true, -1273813683);
			}
		}
	}

	@Override
	public void dispatchPacketB(ScriptEvent packet) {
		EventDispatcher.dispatch(packet, 1257318986);
	}

	@Override
	public void handleClear(Component2 field) {
		if (field == null) {
			KeyHandler.resetState(client.keyHandler, -1440486595);
		} else {
			TextEditor editor = field.getTextEditor(-1754659732);
			if (null != editor && editor.isEnabledFor(-1149466142)) {
				client.keyHandler.setTarget(field, 114546440);
				editor.setFocused(true, -1955899730);
			}
		}
	}

	/**
	 * Returns 2 whatever the arguments are, and reads nothing from reader.
	 */
	static int fixedResult(int alignment, Buffer2 reader, boolean enabled, short guard) {
		try {
			return 2;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.bl(" + ')');
		}
	}

	@Override
	public void resetNavigationC() {
		ObjectDefinition2.copyNavigation((byte) 0);
	}

	/**
	 * startRead comes before the try and finishRead comes after the last read, bracketing every
	 * field in between. The fields are read in a fixed order: a var-int flag, an unsigned short, a
	 * compact value, then the region loader's defaults from the same reader. Reordering these
	 * reads would misread every later field.
	 */
	static final void readLoginResponse(BitBuffer reader, byte guard) {
		client.startRead(reader);

		try {
			boolean isSet;
			// Only a var-int of exactly 1 sets the flag, and any other value clears it. With 1, a
			// guard of 0 or less throws a wrapped IllegalStateException.
			if (Buffer2.readVarIntLoop(reader, (byte) 44) == 1) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				isSet = true;
			} else {
				isSet = false;
			}

			boolean flag = isSet;
			int first = reader.readUnsignedShort(1642511750);
			int second = Buffer2.readCompactValue(reader, (byte) 127);
			client.regionLoader.loadDefaults(reader, -2056717436);
			Viewport.setView(client.regionLoader, first, second, flag, 1941711085);
			client.finishRead(reader);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dk.dd(" + ')');
		}
	}

}
