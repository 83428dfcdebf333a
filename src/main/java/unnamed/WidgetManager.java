/*
 * Runs the client's widget tree each frame and turns mouse and key input into queued component
 * scripts. The draw passes (drawWidgetRoot and the drawWidgetFrame methods) copy the mouse into
 * mouseState. drawWidgetArray then walks each flat component array one level at a time: it clips
 * every component to its parent's rectangle, hit-tests the mouse, click and keys, and enqueues
 * script events into an EntityList. Layers recurse into their static children, their created
 * children and any sub-interface attached through a WidgetHandle in pendingCache. The flush
 * methods later drain those queues, drop events whose created component was detached, run the rest
 * through Sender.run and apply the queued menu entries. Opening, closing and swapping
 * sub-interfaces edit pendingCache, refresh the root group so onSubChange and onLoad scripts run,
 * and post RuneLite WidgetLoaded, WidgetClosed and WidgetDrag events.
 */
package unnamed;

import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetDrag;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.WidgetUtil;

public class WidgetManager {

	public static final int PADDING = 15;
	/**
	 * Queried for whether a menu is open, whether the viewport is locked, whether the middle
	 * button may act as the primary button, and how many menu options exist. drawWidgetArray takes
	 * one menu-open snapshot per call, but several later checks query this store again, so a
	 * change made while a level is being walked is seen by those checks.
	 */
	final SettingsStore clientSettings;
	/**
	 * Outbound action target. Scripts dispatched outside the per-frame queues (onResize,
	 * onSubChange, onLoad, onDragComplete) go through it. So do button ops, view actions,
	 * target-mode entry, cursor and walk requests, drag-clear requests and text-focus changes.
	 */
	final WidgetEventSink widgetEvents;
	/**
	 * Supplies the held-key flags, the typed-key events, the transmit counters compared in
	 * drawWidgetArray, the map view used by scriptType 1400 components, and the script context
	 * passed to content-update checks.
	 */
	final CacheStore gameContext;
	/**
	 * Per-frame snapshot of mouse position, held button, click button, click point and scroll
	 * delta. update refreshes it at the start of each draw pass, and every hit test and scrollbar
	 * reads it, so all components in one pass are tested against the same input. It is created
	 * here and owned by this manager.
	 */
	final AccountAppealClient mouseState = new AccountAppealClient();

	/**
	 * Fires one kind of listener across the root group, whose id is kept in stateStamp. A stored
	 * -1 means no root is open, and then nothing runs. With RESIZE each component's onResize is
	 * dispatched; with SUB_CHANGE its onSubChange is dispatched (see processWidgetList).
	 */
	public void updateGroupLayer(GroupType groupType1, SceneController sceneController1) {
		if (sceneController1.stateStamp * 243771749 != -1) {
			this.processGroup(sceneController1.stateStamp * 243771749, groupType1, sceneController1, -2110822276);
		}
	}

	/**
	 * Same steps as updateGroupLayer: nothing happens unless a root group is open, and then
	 * processGroup runs over the root group.
	 */
	public void updateGroupOverlay(GroupType groupType1, SceneController sceneController1) {
		if (sceneController1.stateStamp * 243771749 != -1) {
			this.processGroup(sceneController1.stateStamp * 243771749, groupType1, sceneController1, 712201130);
		}
	}

	/**
	 * Closes the sub-interface bound by widgetHandle1. The close event is posted first, and with z
	 * set, events already queued for the group's components are unlinked, so no script of the
	 * closing group runs afterwards. z also decides whether releaseKeyed runs for the group;
	 * swapWidgets passes false only when the same group moves into the slot. Last, the root is
	 * refreshed with SUB_CHANGE so onSubChange listeners react to the new layout.
	 */
	public void closeWidget(WidgetHandle widgetHandle1, boolean z, SceneController sceneController1, int i) {
		this.fireWidgetClosed(widgetHandle1, z, sceneController1);
		try {
			// The group id read here keys both releaseKeyed and discardKeyed after the handle has
			// left pendingCache.
			int i1 = widgetHandle1.groupId * -1786860027;
			// Taking the handle out of pendingCache detaches the group from its host component, so
			// later draw and refresh walks no longer descend into it.
			widgetHandle1.unlink();
			if (z) {
				if (i >= 1958873127) throw new IllegalStateException();
				sceneController1.releaseKeyed(i1, (byte)-45);
			}

			// discardKeyed runs for the group on every close, whether or not z is set.
			sceneController1.discardKeyed(i1, -1489143102);
			// The refresh runs only after the handle is gone, so onSubChange scripts see the group
			// already removed from its host.
			this.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-61);
		}
		catch (RuntimeException e) {
			 // Any runtime failure is rethrown through ErrorWrapper together with a short tag. The
			 // other wrapped methods in this class follow the same pattern.
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.az(").append(')').toString());
}
	}

	/**
	 * Per-frame entry point for drawing and input on the root group. It clears hover tracking and
	 * drag-target state, copies the mouse into mouseState, then walks the root group's top-level
	 * components, clipped to the rectangle from (0,0) to (i,i1). i2 becomes the cycle value that
	 * key-repeat timing in drawWidgetArray compares against.
	 */
	public void drawWidgetRoot(SceneController sceneController1, int i, int i1, int i2, int i3, EntityList entityList1, int i4) {
		// When mouse input is disabled, the value handed to mouseState.update as its seventh
		// argument is forced to 0.
		if (client.isMouseDisabled()) {
			i3 = 0;
		}

		EntityList entityList2 = entityList1;
		int i5 = i3;
		int i6 = i2;
		int i7 = i1;
		int i8 = i;
		SceneController sceneController2 = sceneController1;
		WidgetManager widgetManager1 = this;
		int i9 = 1071915808;
		try {
			// Hover target and drag target are rebuilt during the walk (setHoverTarget,
			// setTarget), so both are reset before it starts. The reset happens even when no root
			// is open.
			SceneController.getPathFinder(sceneController2, (byte)-12).reset((byte)99);
			sceneController2.getDrag(-1887345784).reset(-2050106807);
			// stateStamp holds the root group id. -1 means nothing is open, so the walk is skipped
			// after the resets.
			if (-1 == sceneController2.stateStamp * 243771749) {
				if (i9 != 1071915808) throw new IllegalStateException();
				return;
			}

			// Copies the global EditorView mouse and click fields into mouseState once, so every
			// component in this pass sees the same position and click.
			widgetManager1.mouseState.update(EditorView.mouseButton * 520063087, EditorView.mouseX * -1655706797, EditorView.mouseY * 239763703, 650181903 * EditorView.clickButton, 1541106701 * EditorView.clickX, EditorView.clickY * -696668623, i5, -137607306);
			// Inside drawWidgetChildren, root components sit at origin (0,0) with parent id -1 and
			// parent index -1. i and i1 are the exclusive right and bottom edges of the clip
			// rectangle.
			widgetManager1.drawWidgetChildren(243771749 * sceneController2.stateStamp, 0, 0, i8, i7, 0, 0, sceneController2, i6, entityList2, -2027387735);
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ae(").append(')').toString());
}
	}

	/**
	 * Moves the sub-interface attached under component i to component i1. A handle already under
	 * i1 is closed first, with z true unless the incoming handle carries the same group. For
	 * example, moving group 7 onto a slot that shows group 7 closes it with z false; moving it
	 * onto a slot that shows group 9 closes with z true. The moved handle is then keyed under i1,
	 * the target component is laid out again and the root is refreshed with SUB_CHANGE.
	 */
	public static void swapWidgets(WidgetManager widgetManager1, int i, int i1, SceneController sceneController1, EntityList entityList1, int i2) {
		if (widgetManager1 == null) widgetManager1.swapWidgetsVariant(i, i, sceneController1, entityList1, i);
		try {
			// Both lookups happen before anything changes, so widgetHandle1 is still found under i
			// even though closing widgetHandle2 edits pendingCache.
			WidgetHandle widgetHandle1 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, i);
			WidgetHandle widgetHandle2 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, i1);
			if (null != widgetHandle2) {
				if (i2 >= -894063891) throw new IllegalStateException();
				widgetManager1.closeWidget(widgetHandle2, widgetHandle1 == null || -1786860027 * widgetHandle2.groupId != -1786860027 * widgetHandle1.groupId, sceneController1, 1603417390);
			}

			if (widgetHandle1 != null) {
				if (i2 >= -894063891) return;
				// The handle is unlinked from its old key before put, so it sits in pendingCache
				// under i1 only.
				widgetHandle1.unlink();
				sceneController1.pendingCache.put(widgetHandle1, i1);
			}

			// No relayout happens when i1 names no component. The slot move and the refresh still
			// happen.
			Component2 component1 = sceneController1.findComponent(i1, (byte)-64);
			if (null != component1) {
				// The array comes from the target component's own group: id >>> 16 selects it. For
				// example, id 655363 (10 << 16 | 3) selects group 10.
				WidgetLoader.relayout(sceneController1.widgetArrays[component1.id * 1461045985 >>> 16], component1, true, sceneController1, entityList1, -737481981);
			}

			widgetManager1.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-48);
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.av(").append(')').toString());
}
	}

	/**
	 * Draws and hit-tests every top-level component of group i. i1 to i4 are the clip rectangle
	 * (left, top, exclusive right, exclusive bottom), i5 and i6 the origin that relative x and y
	 * are added to, and i7 the current cycle. A group that is not loaded is skipped.
	 */
	void drawWidgetChildren(int i, int i1, int i2, int i3, int i4, int i5, int i6, SceneController sceneController1, int i7, EntityList entityList1, int i8) {
		try {
			if (!sceneController1.hasGroup(i, -1884170783)) {
				if (i8 >= -1989343326) throw new IllegalStateException();
				return;
			}

			// Parent id -1 and parent index -1 make drawWidgetArray take only components without a
			// parent. Deeper levels are reached by its own recursion.
			this.drawWidgetArray(sceneController1.widgetArrays[i], 0, sceneController1.widgetArrays[i].length - 1, -1, -1, i1, i2, i3, i4, i5, i6, sceneController1, i7, entityList1, -2101178647);
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ah(").append(')').toString());
}
	}

	/**
	 * Processes one level of the tree: components in all[i..i1], bounds inclusive, whose parent id
	 * is i2 and parent index is i3. i4 to i7 are the parent's clip rectangle, i8 and i9 the
	 * parent's scroll-adjusted origin, and i10 the cycle. Each component that is kept gets its
	 * clipped rectangle, then drag-start checks, key triggers, mouse scripts, transmit scripts and
	 * key scripts. Layers then recurse with their own rectangle as the new clip.
	 */
	void drawWidgetArray(Component2[] all, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, SceneController sceneController1, int i10, EntityList entityList1, int i11) {
		// Render positions and render parent ids for this same range are stored before the input
		// pass. drawWidgetArray is entered once for each nested level, so updateChildPositions
		// covers the whole tree without recursing itself.
		updateChildPositions(all, i, i1, i2, i3, i4, i5, i6, i7, i8, i9, sceneController1, i10, entityList1);

		try {
			// This single menu-open snapshot serves the noClickThrough, view-action and select
			// checks. The drag-start, listener and static-component checks below query
			// clientSettings again.
			boolean menuOpen = clientSettings.isMenuOpen(-1665228900);
			// Held-key flags read by the key triggers, their modifier masks, and the onKeyPressed
			// and onKeyReleased lists.
			FlagSet flagSet1 = gameContext.getKeyState(-405607063);
			for (int i12 = i; i12 <= i1; ++i12) {
				if (i11 == 228932457) throw new IllegalStateException();
				Component2 component1 = all[i12];
				if (component1 == null) {
					if (i11 == 228932457) throw new IllegalStateException();
					continue;
				}

				// Group arrays are flat and hold components of every depth, so each level filters
				// by parent id. A component whose parent id differs from i2 is skipped here and
				// handled when its own parent recurses.
				if (i2 == component1.parentId * 694320263) {
					if (i11 == 228932457) throw new IllegalStateException();
					// Parent index separates the two kinds of children. Static children carry
					// their parent's index; created children are reached with -1.
					if (component1.parentIndex * -1661012943 != i3) {
						if (i11 == 228932457) throw new IllegalStateException();
						continue;
					}

					// A component for which canReach is false is skipped together with all of its
					// children, because the recursion further down is never reached.
					if (!SceneController.canReach(sceneController1, component1, -1600312471)) {
						if (i11 == 228932457) return;
						continue;
					}

					// Dynamic components are skipped when isBlocked is true. Static layers (type
					// 0) are skipped when blocked, unless the path finder tracks them. Other
					// static types are not checked here.
					if (component1.dynamic) {
						if (i11 == 228932457) return;
						if (sceneController1.isBlocked(component1, 1498750818)) {
							continue;
						}
					} else if (1404198381 * component1.type == 0) {
						if (i11 == 228932457) throw new IllegalStateException();
						if (!SceneController.getPathFinder(sceneController1, (byte)-22).isTracked(component1, -830184618)) {
							if (i11 == 228932457) return;
							if (sceneController1.isBlocked(component1, 1718766659)) {
								if (i11 == 228932457) throw new IllegalStateException();
								continue;
							}
						}
					}

					// Type 11 components react to checkContentUpdate. When it reports a change,
					// dirty children are laid out again and the render tracker records
					// getVersion's value. onContentUpdate is then queued.
					if (11 == 1404198381 * component1.type) {
						if (i11 == 228932457) throw new IllegalStateException();
						if (Component2.checkContentUpdate(component1, sceneController1, gameContext.getScriptContext(99563659), (byte)-30)) {
							if (i11 == 228932457) return;
							if (component1.consumeChildrenDirty(729463404)) {
								if (i11 == 228932457) throw new IllegalStateException();
								WidgetLoader.relayout(component1.children, component1, true, sceneController1, entityList1, 985808748);
								Component2.getRenderState(component1, 1977444380).getTracker(-525560055).record(3, Component2.getRenderState(component1, 1063906497).getVersion((short)-13000), 1246895256);
							}

							if (component1.onContentUpdate != null) {
								if (i11 == 228932457) throw new IllegalStateException();
								EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onContentUpdate, 1199496804).build(-291064811), -451393056);
							}
						}
					} else if (12 == 1404198381 * component1.type) {
						if (i11 == 228932457) return;
						// Type 12 components refresh their text editor on every pass, before any
						// hit testing.
						component1.updateEditor(sceneController1, 902712606);
					}

					// Absolute screen position: the parent's origin plus the component's relative
					// x and y.
					int i13 = i8 + component1.x * -450643537;
					int i14 = 214412161 * component1.y + i9;

					int i16;
					int i17;
					int i18;
					int i15;
					int i19;
					int i22;
					// Type 9 may carry a negative width or height, so the corners are ordered
					// first. The far edges then grow by one so that the last pixel lies inside.
					// For example, x 10 with width -4 gives edges 10 and 6; they swap to 6..10,
					// and the right edge becomes 11.
					if (9 == 1404198381 * component1.type) {
						i16 = i13;
						i17 = i14;
						i18 = -1223437005 * component1.width + i13;
						i19 = 124430729 * component1.height + i14;
						if (i18 < i16) {
							if (i11 == 228932457) throw new IllegalStateException();
							int i20 = i16;
							i16 = i18;
							i18 = i20;
						}

						if (i19 < i17) {
							int i21 = i17;
							i17 = i19;
							i19 = i21;
						}

						// The +1 runs after the swap, so it always widens the larger edge.
						i18++;
						i19++;
						// From here on the names are reused: i15 and i22 become the clipped left
						// and top, and i16 and i17 the clipped right and bottom (exclusive). Each
						// is the intersection with the parent clip i4..i7.
						if (i16 > i4) {
							if (i11 == 228932457) return;
							i15 = i16;
						}
						else {
							i15 = i4;
						}

						if (i17 > i5) {
							if (i11 == 228932457) return;
							i22 = i17;
						}
						else {
							i22 = i5;
						}

						int i23;
						if (i18 < i6) {
							if (i11 == 228932457) return;
							i23 = i18;
						}
						else {
							i23 = i6;
						}

						i16 = i23;
						int i24;
						if (i19 < i7) {
							if (i11 == 228932457) return;
							i24 = i19;
						}
						else {
							i24 = i7;
						}

						i17 = i24;
					}
					else {
						// Other types use right = x + width and bottom = y + height, then the same
						// intersection. For example, a component at (50,40) sized 100x30 inside
						// clip (0,0)-(120,200) clips to (50,40)-(120,70).
						i18 = i13 + -1223437005 * component1.width;
						i19 = i14 + component1.height * 124430729;
						int i25;
						if (i13 > i4) {
							if (i11 == 228932457) throw new IllegalStateException();
							i25 = i13;
						}
						else {
							i25 = i4;
						}

						i15 = i25;
						int i26;
						if (i14 > i5) {
							if (i11 == 228932457) return;
							i26 = i14;
						}
						else {
							i26 = i5;
						}

						i22 = i26;
						int i27;
						if (i18 < i6) {
							if (i11 == 228932457) throw new IllegalStateException();
							i27 = i18;
						}
						else {
							i27 = i6;
						}

						i16 = i27;
						int i28;
						if (i19 < i7) {
							if (i11 == 228932457) return;
							i28 = i19;
						}
						else {
							i28 = i7;
						}

						i17 = i28;
					}

					// The drag-start check uses the unclipped position and runs before any of the
					// exits below.
					DragState.checkStart(sceneController1.getDrag(-1879568550), component1, i13, i14, -2080528890);
					boolean flag = false;
					// flag marks whether key triggers are live for this component. Mode 0 enables
					// every component with hasConditions, mode 2 those in group targetId (id >>>
					// 16), and mode 3 only the component whose full id equals targetId. Mode 1 and
					// any other mode enable none.
					if (component1.hasConditions) {
						if (i11 == 228932457) throw new IllegalStateException();
						switch (188156795 * sceneController1.mode) {
						case 0:
							flag = true;
							break;
						case 1:
						default:
							break;
						case 2:
							if (-85253729 * sceneController1.targetId == component1.id * 1461045985 >>> 16) {
								flag = true;
							}
							break;
						case 3:
							if (1461045985 * component1.id == -85253729 * sceneController1.targetId) {
								flag = true;
							}
						}
					}

					// A dynamic component whose clipped rectangle is empty (left >= right or top
					// >= bottom) is skipped unless its key triggers are live. Static components
					// carry on, so their children can still be walked.
					if (!flag && component1.dynamic) {
						if (i11 == 228932457) throw new IllegalStateException();
						if (i15 >= i16) continue;
						if (i11 == 228932457) return;
						if (i22 >= i17) {
							if (i11 == 228932457) return;
							continue;
						}
					}

					// Blocking components under the mouse. noClickThrough calls clearClickEvents
					// on the queue, cancels the drag start and, when no menu is open, calls
					// resetStateWithIndex. noScrollThrough only clears scroll events.
					if (component1.dynamic) {
						if (component1.noClickThrough) {
							if (i11 == 228932457) return;
							if (AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i15 && AccountAppealClient.getMouseY(this.mouseState, 2145333190) >= i22) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i16) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (AccountAppealClient.getMouseY(this.mouseState, 2117764967) < i17) {
										if (i11 == 228932457) throw new IllegalStateException();
										entityList1.clearClickEvents((byte)0);
										DragState.cancel(sceneController1.getDrag(-2114802997), (byte)0);
										if (!menuOpen) {
											if (i11 == 228932457) return;
											widgetEvents.resetStateWithIndex(-801489048);
										}
									}
								}
							}
						}
						else if (component1.noScrollThrough) {
							if (i11 == 228932457) throw new IllegalStateException();
							if (AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i15) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (AccountAppealClient.getMouseY(this.mouseState, 2119710163) >= i22) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i16 && AccountAppealClient.getMouseY(this.mouseState, 2138232018) < i17) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.clearScrollEvents(entityList1, 900130878);
									}
								}
							}
						}
					}

					// Hit point: the current mouse position, replaced by the click position when a
					// click button is recorded for this frame.
					int i29 = AccountAppealClient.getMouseX(this.mouseState, -173914327);
					int i30 = AccountAppealClient.getMouseY(this.mouseState, 2137229430);
					if (0 != this.mouseState.getClickButton((byte)-91)) {
						i29 = AccountAppealClient.getClickX(this.mouseState, (byte)1);
						i30 = this.mouseState.getClickY(2086124118);
					}

					boolean flag1;
					// flag1 tests the hit point against the clipped rectangle, with left and top
					// inclusive and right and bottom exclusive.
					if (i29 >= i15) {
						if (i11 == 228932457) throw new IllegalStateException();
						if (i30 >= i22) {
							if (i11 == 228932457) throw new IllegalStateException();
							if (i29 < i16) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (i30 < i17) {
									if (i11 == 228932457) throw new IllegalStateException();
									flag1 = true;
								}
								else flag1 = false;
							}
							else flag1 = false;
						}
						else flag1 = false;
					}
					else flag1 = false;

					// scriptType 1337 sends a view action with the hit point and the clipped
					// top-left corner. It does so only when the viewport is not locked, no menu is
					// open and the point is inside. Both 1337 and 1338 skip the whole final else
					// branch, including key triggers, mouse scripts and the layer recursion.
					if (1337 == component1.scriptType * -1748990469) {
						if (i11 == 228932457) throw new IllegalStateException();
						if (!clientSettings.isViewportLocked(1254039146)) {
							if (i11 == 228932457) return;
							if (!menuOpen && flag1) {
								if (i11 == 228932457) throw new IllegalStateException();
								widgetEvents.sendViewAction(i29, i30, i15, i22, 1023821437);
							}
						}
					}
					else if (1338 == component1.scriptType * -1748990469) {
						if (i11 == 228932457) throw new IllegalStateException();
						ComponentDrawer.drawArea(component1, i13, i14, 1811573183);
					}
					else {
						// scriptType 1400 passes hover state to the map view on every pass. It
						// clicks only when the hit point is inside and no menu is open; every
						// other type calls handleSelectE instead.
						if (-1748990469 * component1.scriptType == 1400) {
							if (i11 == 228932457) throw new IllegalStateException();
							RenderContext2.hover(gameContext.getMapView(1293787896), i29, i30, flag1, i13, i14, -1223437005 * component1.width, component1.height * 124430729, -660844526);
						}

						if (!menuOpen) {
							if (i11 == 228932457) throw new IllegalStateException();
							if (flag1) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (-1748990469 * component1.scriptType == 1400) {
									if (i11 == 228932457) throw new IllegalStateException();
									RenderContext2.click(gameContext.getMapView(1293787896), i13, i14, component1.width * -1223437005, component1.height * 124430729, i29, i30, 1412729918);
								}
								else widgetEvents.handleSelectE(component1, (byte)-64);
							}
						}

						// Key triggers. Each slot i31 lists key codes with matching modifier
						// masks. A slot fires when one of its keys is pressed this cycle (or, once
						// keyNextCycle exists, held), the key's modifier mask matches and the
						// slot's repeat time has come.
						if (flag) {
							if (i11 == 228932457) throw new IllegalStateException();
							for (int i31 = 0; i31 < component1.keyTriggers.length; ++i31) {
								if (i11 == 228932457) throw new IllegalStateException();
								// flag2 records that some key of the slot is down; flag3 records
								// that the slot fires.
								boolean flag2 = false;
								boolean flag3 = false;
								if (!flag2) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (component1.keyTriggers[i31] != null) {
										if (i11 == 228932457) throw new IllegalStateException();
										for (int i32 = 0; i32 < component1.keyTriggers[i31].length; ++i32) {
											if (i11 == 228932457) throw new IllegalStateException();
											boolean flag4 = false;
											// Held keys count only once keyNextCycle has been
											// allocated, which happens on a first fire. Before
											// that, only a fresh press can trigger a slot.
											if (component1.keyNextCycle != null) {
												flag4 = flagSet1.isKeyHeld(component1.keyTriggers[i31][i32], (byte)10);
											}

											if (!gameContext.getKeyEvents(259620092).isKeyPressed(component1.keyTriggers[i31][i32], (byte)0)) {
												if (i11 == 228932457) throw new IllegalStateException();
												if (!flag4) continue;
												if (i11 == 228932457) return;
											}

											flag2 = true;
											if (null != component1.keyNextCycle) {
												// The key is down but the repeat wait has not
												// elapsed. Scanning this slot stops without firing;
												// flag2 stays true, so the wait is not reset.
												if (component1.keyNextCycle[i31] > i10) {
													break;
												}

												if (i11 == 228932457) throw new IllegalStateException();
											}

											// Modifier mask. Bit 8 rejects the key when any of
											// keys 86, 82 or 81 is held; bit 2 requires 86, bit 1
											// requires 82 and bit 4 requires 81. Each failed check
											// moves on to the slot's next key. For example, mask 3
											// needs both 86 and 82 held, and mask 0 accepts the
											// key as it is.
											byte b = component1.keyModifiers[i31][i32];
											if (0 != b) {
												if (i11 == 228932457) throw new IllegalStateException();
												if ((b & 8) != 0) {
													if (i11 == 228932457) return;
													if (flagSet1.isKeyHeld(86, (byte)10)) {
														continue;
													}

													if (i11 == 228932457) throw new IllegalStateException();
													if (flagSet1.isKeyHeld(82, (byte)10)) {
														continue;
													}

													if (i11 == 228932457) throw new IllegalStateException();
													if (flagSet1.isKeyHeld(81, (byte)10)) {
														continue;
													}
												}

												if (0 != (b & 2)) {
													if (i11 == 228932457) return;
													if (!flagSet1.isKeyHeld(86, (byte)10)) {
														if (i11 == 228932457) throw new IllegalStateException();
														continue;
													}
												}

												if ((b & 1) != 0 && !flagSet1.isKeyHeld(82, (byte)10)) {
													if (i11 == 228932457) throw new IllegalStateException();
													continue;
												}

												if ((b & 4) != 0 && !flagSet1.isKeyHeld(81, (byte)10)) {
													continue;
												}
											}

											flag3 = true;
											break;
										}
									}
								}

								// A firing slot from 0 to 9 sends button op slot + 1 for the
								// component, its index and its item. Slot 10 resets navigation and
								// enters target mode with the component's target name (or the
								// default name) and its op name followed by a colour tag. Higher
								// slots only reschedule.
								if (flag3) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (i31 < 10) {
										if (i11 == 228932457) throw new IllegalStateException();
										widgetEvents.sendButtonOp(i31 + 1, component1.id * 1461045985, component1.index * -2140649577, component1.itemId * 1243874365, "", (short)28409);
									}
									else if (i31 == 10) {
										if (i11 == 228932457) return;
										widgetEvents.resetNavigation(742829213);
										String s = sceneController1.getTargetName(component1, -1385446841);
										if (null == s) {
											if (i11 == 228932457) return;
											s = ClientSettings.defaultTargetName;
										}

										String s1 = new StringBuilder().append(component1.opName).append(ColorTagger.colorize(16777215, -1940547058)).toString();
										int i33 = sceneController1.getComponentFlags(component1, -1059133210);
										widgetEvents.applyLoginInfo(component1.id * 1461045985, component1.index * -2140649577, Cp1252Table.toTargetMask(i33, -1002355372), component1.itemId * 1243874365, s, s1, -1596833618);
									}

									// Repeat scheduling. Interval 0 stores Integer.MAX_VALUE, so
									// the slot fires once per press. Otherwise the next cycle is
									// cycle + interval, plus the initial delay on a first fire.
									// For example, with interval 5, delay 20 and cycle 100, the
									// first fire waits until 125; each later fire adds 5.
									int i34 = component1.keyRepeatInterval[i31];
									// The timing arrays are created on first use, sized to the
									// number of slots.
									if (component1.keyNextCycle == null) {
										if (i11 == 228932457) return;
										component1.keyNextCycle = new int[component1.keyTriggers.length];
									}

									if (null == component1.keyInitialDelay) {
										if (i11 == 228932457) return;
										component1.keyInitialDelay = new int[component1.keyTriggers.length];
									}

									if (i34 != 0) {
										if (i11 == 228932457) throw new IllegalStateException();
										if (component1.keyNextCycle[i31] == 0) {
											if (i11 == 228932457) throw new IllegalStateException();
											component1.keyNextCycle[i31] = component1.keyInitialDelay[i31] - -i34 + i10;
										}
										else {
											component1.keyNextCycle[i31] = i34 + i10;
										}
									}
									else {
										component1.keyNextCycle[i31] = 2147483647;
									}
								}

								// No key of the slot is down, so its next cycle is cleared. The
								// following press then fires at once and gets the initial delay
								// again.
								if (!flag2) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.keyNextCycle) {
										if (i11 == 228932457) return;
										component1.keyNextCycle[i31] = 0;
									}
								}
							}
						}

						// Mouse scripts for dynamic components. flag6 is hover. flag1 is
						// reassigned to mean the primary button is held while hovering, no longer
						// the hit test above. flag9 is a click whose click point lies inside the
						// clipped rectangle.
						if (component1.dynamic) {
							if (i11 == 228932457) throw new IllegalStateException();
							boolean flag5;
							if (AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i15) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (AccountAppealClient.getMouseY(this.mouseState, 2145364567) >= i22) {
									if (i11 == 228932457) return;
									if (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i16) {
										if (i11 == 228932457) return;
										if (AccountAppealClient.getMouseY(this.mouseState, 2141552354) < i17) {
											if (i11 == 228932457) return;
											flag5 = true;
										}
										else flag5 = false;
									}
									else flag5 = false;
								}
								else flag5 = false;
							}
							else flag5 = false;

							boolean flag6 = flag5;
							boolean flag7;
							l4: {
								// Button 1 counts as the primary button, and so does button 4 when
								// the middle button is not disabled.
								if (this.mouseState.getHeldButton(1587593462) != 1) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (clientSettings.isMiddleButtonDisabled(1735302627)) {
										flag7 = false;
										break l4;
									}

									if (i11 == 228932457) return;
									if (this.mouseState.getHeldButton(1905342706) != 4) {
										flag7 = false;
										break l4;
									}

									if (i11 == 228932457) throw new IllegalStateException();
								}

								if (flag5) {
									if (i11 == 228932457) throw new IllegalStateException();
									flag7 = true;
								}
								else flag7 = false;
							}
							flag1 = flag7;

							boolean flag8;
							label3667:
							{
								// The same primary-button rule applies to the click button.
								if (this.mouseState.getClickButton((byte)-12) != 1) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (clientSettings.isMiddleButtonDisabled(1735302627)) {
										flag8 = false;
										break label3667;
									}

									if (i11 == 228932457) throw new IllegalStateException();
									if (this.mouseState.getClickButton((byte)-114) != 4) {
										flag8 = false;
										break label3667;
									}

									if (i11 == 228932457) return;
								}

								if (AccountAppealClient.getClickX(this.mouseState, (byte)1) >= i15) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (this.mouseState.getClickY(1119668802) >= i22) {
										if (i11 == 228932457) return;
										if (AccountAppealClient.getClickX(this.mouseState, (byte)1) < i16 && this.mouseState.getClickY(-434803956) < i17) {
											if (i11 == 228932457) throw new IllegalStateException();
											flag8 = true;
										}
										else flag8 = false;
									}
									else flag8 = false;
								}
								else flag8 = false;
							}

							boolean flag9 = flag8;
							// A click inside, with no menu open, tries to start a drag, using the
							// click's offset from the component's unclipped corner. If the drag
							// starts, the pending flag is cleared.
							if (flag9) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (!clientSettings.isMenuOpen(-1665228900) && SceneController.tryStartDrag(sceneController1, component1, AccountAppealClient.getClickX(this.mouseState, (byte)1) - i13, this.mouseState.getClickY(-1947464503) - i14, -1696101505)) {
									if (i11 == 228932457) throw new IllegalStateException();
									widgetEvents.clearPendingFlag(1565601071);
								}
							}

							// A component that accepts clicks queues menu entries holding the
							// mouse offset from its corner: action 0 for a click and action 1
							// while the button is held. The flush methods apply them through
							// processWidgetEntry.
							if (component1.acceptsClicks(1791928459)) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (flag9) {
									if (i11 == 228932457) throw new IllegalStateException();
									entityList1.addMenuEntry(new LightingCache(0, EditorView.mouseX * -1655706797 - i13, 239763703 * EditorView.mouseY - i14, component1), (short)1889);
								}

								if (flag1) {
									if (i11 == 228932457) throw new IllegalStateException();
									entityList1.addMenuEntry(new LightingCache(1, EditorView.mouseX * -1655706797 - i13, EditorView.mouseY * 239763703 - i14, component1), (short)-14524);
								}
							}

							// Map views receive two flags: hovered and held, and hovered and
							// clicked.
							if (1400 == -1748990469 * component1.scriptType) {
								if (i11 == 228932457) return;
								gameContext.getMapView(1293787896).updateMouse(i29, i30, flag6 & flag1, flag6 & flag9, -1982911814);
							}

							// While another component is being dragged, this one becomes the drop
							// target if it is hovered and its flags mark it as a drag target.
							if (sceneController1.isDraggingComponent((byte)0)) {
								if (i11 == 228932457) return;
								if (!(sceneController1.getDraggedComponent(-859660264) == component1 || !flag6 || !UserPreferences.isDragTarget(sceneController1.getComponentFlags(component1, 787042388), 1188429098))) {
									if (i11 == 228932457) throw new IllegalStateException();
									sceneController1.getDrag(-1976836701).setTarget(component1, 1077510602);
								}
							}

							DragState.checkTarget(sceneController1.getDrag(-2006249211), component1, i13, i14, -1218228397);
							// Only components with listeners get scripts. The scroll wheel is
							// handled first, before the flags are cleared, so it still works
							// during a drag or with a menu open.
							if (component1.hasListeners) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (flag6) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (this.mouseState.getScrollDelta((byte)-5) != 0) {
										if (i11 == 228932457) throw new IllegalStateException();
										if (null != component1.onScrollWheel) {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onScrollWheel, 1196474493).withMouseY(this.mouseState.getScrollDelta((byte)-67), 1323028542).build(-1648004920), -451393056);
										}
									}
								}

								// During a drag or with a menu open, click, held and hover all
								// read false. No new press or enter fires, but a component that is
								// already pressed or hovered still gets its release or leave.
								if (!sceneController1.isDraggingComponent((byte)0)) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (clientSettings.isMenuOpen(-1665228900)) {
										flag9 = false;
										flag1 = false;
										flag6 = false;
									}
								}
								else {
									flag9 = false;
									flag1 = false;
									flag6 = false;
								}

								// Press state machine. A click sets pressed and queues onClick
								// with the click offset. While pressed and held, onHold is queued.
								// When the button is no longer held, pressed clears and onRelease
								// goes through enqueueRelease. For example, a click on one frame
								// queues onClick, holding queues onHold, and the frame the button
								// is let go queues onRelease.
								if (!component1.pressed) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (flag9) {
										if (i11 == 228932457) throw new IllegalStateException();
										component1.pressed = true;
										if (component1.onClick != null) {
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onClick, 1786698984).withMouseX(1541106701 * EditorView.clickX - i13, 725427487).withMouseY(-696668623 * EditorView.clickY - i14, 413826704).build(-1445277702), -451393056);
										}
									}
								}

								if (component1.pressed && flag1) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.onHold) {
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onHold, 1827629089).withMouseX(-1655706797 * EditorView.mouseX - i13, 268369431).withMouseY(EditorView.mouseY * 239763703 - i14, 2021007816).build(-1950567153), -451393056);
									}
								}

								if (component1.pressed) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (!flag1) {
										if (i11 == 228932457) return;
										component1.pressed = false;
										if (null != component1.onRelease) {
											if (i11 == 228932457) throw new IllegalStateException();
											entityList1.enqueueRelease(Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onRelease, 2028173584).withMouseX(-1655706797 * EditorView.mouseX - i13, 924652590).withMouseY(239763703 * EditorView.mouseY - i14, 1913694076).build(-2139653527), -1967903753);
										}
									}
								}

								// onMouseRepeat is queued on every frame the button is held over
								// the component, whether or not it is pressed.
								if (flag1) {
									if (i11 == 228932457) return;
									if (null != component1.onMouseRepeat) {
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onMouseRepeat, 1869338910).withMouseX(-1655706797 * EditorView.mouseX - i13, 1925127998).withMouseY(239763703 * EditorView.mouseY - i14, -1685774778).build(-1012201543), -451393056);
									}
								}

								// Hover state machine. Entering sets hovered and queues
								// onMouseOver. Each hovered frame queues onMouseHover. Leaving
								// clears hovered and queues onMouseLeave through enqueueRelease.
								if (!component1.hovered) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (flag6) {
										if (i11 == 228932457) throw new IllegalStateException();
										component1.hovered = true;
										if (component1.onMouseOver != null) {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onMouseOver, 1464890173).withMouseX(-1655706797 * EditorView.mouseX - i13, 930094170).withMouseY(EditorView.mouseY * 239763703 - i14, -2086318118).build(1084999633), -451393056);
										}
									}
								}

								if (component1.hovered) {
									if (i11 == 228932457) return;
									if (flag6) {
										if (i11 == 228932457) throw new IllegalStateException();
										if (component1.onMouseHover != null) {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onMouseHover, 1423354979).withMouseX(EditorView.mouseX * -1655706797 - i13, -399457706).withMouseY(239763703 * EditorView.mouseY - i14, 2077409392).build(1047681713), -451393056);
										}
									}
								}

								if (component1.hovered) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (!flag6) {
										component1.hovered = false;
										if (null != component1.onMouseLeave) {
											if (i11 == 228932457) throw new IllegalStateException();
											entityList1.enqueueRelease(Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte)8).withArgs(component1.onMouseLeave, 2001232674).withMouseX(EditorView.mouseX * -1655706797 - i13, -215902842).withMouseY(239763703 * EditorView.mouseY - i14, 1989772698).build(473946272), -1125404998);
										}
									}
								}

								// onTimer is queued on every pass through enqueueTimer.
								if (null != component1.onTimer) {
									if (i11 == 228932457) throw new IllegalStateException();
									EntityList.enqueueTimer(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onTimer, 1081201032).build(-640858737), -1638847966);
								}

								// Transmit scripts. Each kind compares the buffer's current head
								// with the count the component last saw. With a trigger list and
								// at most 32 new entries, the new entries are scanned and the
								// script fires once on the first match; with more than 32 entries,
								// or no list, it fires without scanning. For example, seen 10,
								// head 14 and triggers [7]: entries 10 to 13 are read, and one
								// event is queued if any equals 7.
								SyncBuffer transmitState = gameContext.getTransmitState(410652385);
								if (component1.onVarTransmit != null && SyncBuffer.getStackHeadStatic(transmitState, -617498502) > component1.varTransmitCount * -1389783319) {
									if (i11 == 228932457) return;
									if (component1.varTransmitTriggers != null) {
										if (SyncBuffer.getStackHeadStatic(transmitState, -1148535470) - -1389783319 * component1.varTransmitCount <= 32) {
											l6:
											for (int i35 = -1389783319 * component1.varTransmitCount; i35 < SyncBuffer.getStackHeadStatic(transmitState, 487386339); ++i35) {
												int i36 = transmitState.readStack(i35, 1752961693);
												for (int i37 = 0; i37 < component1.varTransmitTriggers.length; ++i37) {
													if (i36 == component1.varTransmitTriggers[i37]) {
														EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onVarTransmit, 1791784210).build(-940304515), -451393056);
														break l6;
													}
												}
											}
										}
										else {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onVarTransmit, 1861354862).build(-1303620788), -451393056);
										}
									}
									else EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onVarTransmit, 1861354862).build(-1303620788), -451393056);

									// The stored count moves to the head whether or not a trigger
									// matched, so each entry is scanned once.
									component1.varTransmitCount = SyncBuffer.getStackHeadStatic(transmitState, -342856609) * 508731737;
								}

								// Same scan-or-fire rule, over the ring entries.
								if (component1.onInvTransmit != null && transmitState.getValueHeadScaled(712950505) > component1.invTransmitCount * 1477055471) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.invTransmitTriggers) {
										if (transmitState.getValueHeadScaled(1628711975) - 1477055471 * component1.invTransmitCount <= 32) {
											int i38 = component1.invTransmitCount * 1477055471;
											l7:
											while (i38 < transmitState.getValueHeadScaled(1946517869)) {
												if (i11 == 228932457) throw new IllegalStateException();
												int i39 = SyncBuffer.readRingStatic(transmitState, i38, (byte)-31);
												for (int i40 = 0; i40 < component1.invTransmitTriggers.length; ++i40) {
													if (i11 == 228932457) throw new IllegalStateException();
													if (component1.invTransmitTriggers[i40] == i39) {
														EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onInvTransmit, 1082987111).build(1533242093), -451393056);
														break l7;
													}
												}

												++i38;
											}
										}
										else {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onInvTransmit, 1302088752).build(766587650), -451393056);
										}
									}
									else EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onInvTransmit, 1302088752).build(766587650), -451393056);

									component1.invTransmitCount = transmitState.getValueHeadScaled(808789224) * 1417378575;
								}

								// Same rule again, over the int entries.
								if (null != component1.onStatTransmit && transmitState.getIntHeadScaled(-666641531) > component1.statTransmitCount * 117891801) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.statTransmitTriggers) {
										if (i11 == 228932457) throw new IllegalStateException();
										if (transmitState.getIntHeadScaled(617934518) - component1.statTransmitCount * 117891801 <= 32) {
											int i41 = 117891801 * component1.statTransmitCount;
											l9:
											while (i41 < transmitState.getIntHeadScaled(-438470656)) {
												if (i11 == 228932457) throw new IllegalStateException();
												int i42 = SyncBuffer.readIntStatic(transmitState, i41, (byte)59);
												for (int i43 = 0; i43 < component1.statTransmitTriggers.length; ++i43) {
													if (i11 == 228932457) throw new IllegalStateException();
													if (i42 == component1.statTransmitTriggers[i43]) {
														EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStatTransmit, 1371987391).build(535468282), -451393056);
														break l9;
													}
												}

												++i41;
											}
										}
										else {
											if (i11 == 228932457) throw new IllegalStateException();
											EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStatTransmit, 1590575837).build(-1075532979), -451393056);
										}
									}
									else EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStatTransmit, 1590575837).build(-1075532979), -451393056);

									component1.statTransmitCount = transmitState.getIntHeadScaled(88584453) * -1726907031;
								}

								// The remaining kinds have no trigger lists. Each fires when its
								// counter has passed the component's shared transmitCycle.
								if (SyncBuffer.getUpdatedStatic(transmitState, (byte)-43) > 101145729 * component1.transmitCycle && null != component1.onChatTransmit) {
									if (i11 == 228932457) throw new IllegalStateException();
									EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onChatTransmit, 1235557447).build(-614749873), -451393056);
								}

								if (transmitState.getMarkedScaled((short)-9578) > 101145729 * component1.transmitCycle && component1.onFriendTransmit != null) {
									if (i11 == 228932457) return;
									EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onFriendTransmit, 1303698059).build(-1257570922), -451393056);
								}

								if (SyncBuffer.getFlushedStatic(transmitState, (byte)63) > component1.transmitCycle * 101145729) {
									if (i11 == 228932457) return;
									if (null != component1.onClanTransmit) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanTransmit, 1313320045).build(-1052019908), -451393056);
									}
								}

								if (transmitState.getRefreshedChecked(186525795) > 101145729 * component1.transmitCycle) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.onClanSettingsTransmit) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanSettingsTransmit, 1393517145).build(-1526903933), -451393056);
									}
								}

								if (transmitState.getChangedScaled((byte)-98) > 101145729 * component1.transmitCycle) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (null != component1.onClanChannelTransmit) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanChannelTransmit, 1318244418).build(-2081656808), -451393056);
									}
								}

								if (transmitState.getPendingTickScaled(-305460395) > component1.transmitCycle * 101145729) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (component1.onStockTransmit != null) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStockTransmit, 1545164548).build(1337298986), -451393056);
									}
								}

								if (SyncBuffer.getTouchedStatic(transmitState, -193563645) > component1.transmitCycle * 101145729) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (component1.onMiscTransmit != null) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onMiscTransmit, 1400021033).build(-2094582767), -451393056);
									}
								}

								if (transmitState.getSyncedScaled((byte)-123) > 101145729 * component1.transmitCycle) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (component1.onTradeTransmit != null) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onTradeTransmit, 1138548726).build(-715379108), -451393056);
									}
								}

								// transmitCycle moves only after every kind has been compared, so
								// all of them test against the same earlier value.
								component1.transmitCycle = transmitState.getCursorChecked((byte)-80) * 1564795777;
								// One onKeyTyped event is queued per key event this cycle,
								// carrying key code and character.
								if (component1.onKeyTyped != null) {
									if (i11 == 228932457) throw new IllegalStateException();
									IntList keyEvents = gameContext.getKeyEvents(1847165059);
									for (int i44 = 0; i44 < keyEvents.size(1224076567); ++i44) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onKeyTyped, 1947985247).withKeyCode(IntList.getKeyCode(keyEvents, i44, (byte)-89), -37056509).withKeyChar(keyEvents.getKeyChar(i44, -1463902986), -1678791732).build(-1972399702), -451393056);
									}
								}

								// onKeyPressed and onKeyReleased queue one event per key code in
								// the pressed and released lists.
								if (null != component1.onKeyPressed) {
									if (i11 == 228932457) throw new IllegalStateException();
									int[] i45 = flagSet1.getPressedKeys(-1096006107);
									for (int i46 = 0; i46 < i45.length; ++i46) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onKeyPressed, 1489368896).withKeyCode(i45[i46], 1692999441).build(318401884), -451393056);
									}
								}

								if (null != component1.onKeyReleased) {
									if (i11 == 228932457) throw new IllegalStateException();
									int[] i47 = flagSet1.getReleasedKeys(1997182685);
									for (int i48 = 0; i48 < i47.length; ++i48) {
										if (i11 == 228932457) throw new IllegalStateException();
										EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onKeyReleased, 1817675130).withKeyCode(i47[i48], -1178599137).build(-661463932), -451393056);
									}
								}
							}
						}

						// Static components: during a drag or with a menu open, continue skips the
						// rest of the body, including the layer recursion below, so their children
						// are not walked on this pass.
						if (!component1.dynamic) {
							if (i11 == 228932457) throw new IllegalStateException();
							if (sceneController1.isDraggingComponent((byte)0)) {
								continue;
							}

							if (clientSettings.isMenuOpen(-1665228900)) {
								if (i11 == 228932457) return;
								continue;
							}

							label3010:
							{
								// With a hover target index or a non-zero hover mode, a hovered
								// component sets the path finder's hover target. The target is the
								// component at hoverTargetIndex in the same array, or the
								// component itself.
								if (2139590355 * component1.hoverTargetIndex < 0) {
									if (0 == component1.hoverMode * 802525691) break label3010;
									if (i11 == 228932457) throw new IllegalStateException();
								}

								if (AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i15) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (AccountAppealClient.getMouseY(this.mouseState, 2137597684) >= i22) {
										if (i11 == 228932457) return;
										if (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i16) {
											if (i11 == 228932457) throw new IllegalStateException();
											if (AccountAppealClient.getMouseY(this.mouseState, 2119852985) < i17) {
												if (i11 == 228932457) throw new IllegalStateException();
												if (component1.hoverTargetIndex * 2139590355 >= 0) {
													if (i11 == 228932457) throw new IllegalStateException();
													SceneController.getPathFinder(sceneController1, (byte)-16).setHoverTarget(all[2139590355 * component1.hoverTargetIndex], -1254596105);
												}
												else SceneController.getPathFinder(sceneController1, (byte)-43).setHoverTarget(component1, -1254596105);
											}
										}
									}
								}
							}

							// A type 8 component under the mouse is reported through
							// LinkSlot.setHovered.
							if (1404198381 * component1.type == 8 && AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i15) {
								if (i11 == 228932457) throw new IllegalStateException();
								if (AccountAppealClient.getMouseY(this.mouseState, 2117660009) >= i22) {
									if (i11 == 228932457) throw new IllegalStateException();
									if (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i16) {
										if (i11 == 228932457) throw new IllegalStateException();
										if (AccountAppealClient.getMouseY(this.mouseState, 2120107787) < i17) {
											LinkSlot.setHovered(SceneController.getPathFinder(sceneController1, (byte)-117), component1, -899195088);
										}
									}
								}
							}

							// Content taller than the view gets a scrollbar at the right edge (x +
							// width), after which scrollY is clamped to 0..scrollHeight-height.
							// For example, with scrollHeight 300 and height 100, 250 becomes 200
							// and -5 becomes 0.
							if (235919357 * component1.scrollHeight > 124430729 * component1.height) {
								if (i11 == 228932457) return;
								updateScrollbar(component1, -1223437005 * component1.width + i13, i14, 124430729 * component1.height, component1.scrollHeight * 235919357, AccountAppealClient.getMouseX(this.mouseState, -173914327), AccountAppealClient.getMouseY(this.mouseState, 2130094006), sceneController1, 1612119881);
								// The scroll stays within the content, as script op 1100 keeps it.
								component1.scrollY = Math.max(0, Math.min(235919357 * component1.scrollHeight - 124430729 * component1.height, 9463393 * component1.scrollY)) * -1143292511;
							}
						}

						// Layers recurse. Static children childStart..childEnd in this array come
						// first, then created children with parent index -1. Both are clipped to
						// this component's rectangle and offset by its scroll, so the children
						// walked later are processed later.
						if (1404198381 * component1.type == 0) {
							if (i11 == 228932457) throw new IllegalStateException();
							drawWidgetArray(all, component1.childStart * 545998793, component1.childEnd * -324157087, component1.id * 1461045985, component1.index * -2140649577, i15, i22, i16, i17, i13 - component1.scrollX * 590540907, i14 - component1.scrollY * 9463393, sceneController1, i10, entityList1, 869171969);
							if (null != component1.children) {
								if (i11 == 228932457) return;
								drawWidgetArray(component1.children, 0, component1.children.length - 1, component1.id * 1461045985, -1, i15, i22, i16, i17, i13 - 590540907 * component1.scrollX, i14 - component1.scrollY * 9463393, sceneController1, i10, entityList1, 1229516062);
							}

							// Only a layer that is not a created child can host a sub-interface,
							// which pendingCache holds under the component's id.
							if (component1.index * -2140649577 == -1) {
								if (i11 == 228932457) return;
								WidgetHandle widgetHandle1 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, component1.id * 1461045985);
								if (null != widgetHandle1) {
									if (i11 == 228932457) throw new IllegalStateException();
									// A handle with modalMode 0 under the mouse, with no menu
									// open, clears queued clicks, cancels the drag start and
									// resets state before its group is walked.
									if (0 == 1840969525 * widgetHandle1.modalMode) {
										if (i11 == 228932457) return;
										if (EditorView.mouseX * -1655706797 >= i15) {
											if (i11 == 228932457) throw new IllegalStateException();
											if (239763703 * EditorView.mouseY >= i22) {
												if (i11 == 228932457) throw new IllegalStateException();
												if (-1655706797 * EditorView.mouseX < i16) {
													if (i11 == 228932457) throw new IllegalStateException();
													if (239763703 * EditorView.mouseY < i17 && !clientSettings.isMenuOpen(-1665228900)) {
														if (i11 == 228932457) throw new IllegalStateException();
														entityList1.clearClickEvents((byte)0);
														DragState.cancel(sceneController1.getDrag(-1763472075), (byte)0);
														if (!menuOpen) {
															widgetEvents.resetStateWithIndex(442442611);
														}
													}
												}
											}
										}
									}

									// The attached group is walked at this component's unscrolled
									// position, clipped to its rectangle.
									drawWidgetChildren(widgetHandle1.groupId * -1786860027, i15, i22, i16, i17, i13, i14, sceneController1, i10, entityList1, -2112797471);
								}
							}
						}
					}
				}
			}
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.aw(").append(')').toString());
}
	}

	/**
	 * Fires one kind of listener across all and everything below it; see processWidgetList.
	 */
	public void updateWidgetList(Component2[] all, GroupType groupType1, SceneController sceneController1) {
		this.processWidgetList(all, groupType1, sceneController1, -92988190);
	}

	/**
	 * Scrollbar input. i is the bar's left edge (the component's right edge), i1 its top, i2 the
	 * view height, i3 the content height, and i4 and i5 the mouse. The bar is 16 pixels wide, with
	 * a 16-pixel arrow at each end and the thumb between them.
	 */
	void updateScrollbar(Component2 component1, int i, int i1, int i2, int i3, int i4, int i5, SceneController sceneController1, int i6) {
		try {
			int i7;
			// While a thumb drag is in progress, the hit area widens by 32 pixels on each side, so
			// the drag survives the mouse drifting off the bar. scrollbarDragging is shared by
			// every scrollbar in the SceneController and is set again only when a thumb drag is
			// handled.
			if (sceneController1.scrollbarDragging) {
				if (i6 <= 766310512) return;
				i7 = 32;
			}
			else {
				i7 = 0;
			}

			sceneController1.scrollbarDragging = false;
			l1: {
				// The arrows and the thumb react only while the primary button is held: button 1,
				// or button 4 when the middle button is allowed.
				if (mouseState.getHeldButton(-1663357918) != 1) {
					if (i6 <= 766310512) throw new IllegalStateException();
					if (clientSettings.isMiddleButtonDisabled(1735302627) || mouseState.getHeldButton(-364283434) != 4) {
						break l1;
					}

					if (i6 <= 766310512) throw new IllegalStateException();
				}

				// The top arrow and the bottom arrow move scrollY by the same step, in opposite
				// directions.
				if (i4 >= i) {
					if (i6 <= 766310512) throw new IllegalStateException();
					if (i4 < i + 16) {
						if (i6 <= 766310512) throw new IllegalStateException();
						if (i5 >= i1 && i5 < 16 + i1) {
							if (i6 <= 766310512) throw new IllegalStateException();
							component1.scrollY -= -278202748;
							break l1;
						}
					}
				}

				if (i4 >= i && i4 < 16 + i) {
					if (i6 <= 766310512) return;
					if (i5 >= i2 + i1 - 16) {
						if (i6 <= 766310512) throw new IllegalStateException();
						if (i5 < i2 + i1) {
							component1.scrollY -= 278202748;
							break l1;
						}
					}
				}

				// Thumb: its length is view * (view - 32) / content, at least 8, and scrollY maps
				// the thumb's centre across the track. For example, with view 100 and content 300
				// the thumb is 22; a mouse 50 below the top gives (50 - 16 - 11) * 200 / 46 = 100.
				if (i4 >= i - i7 && i4 < i7 + (i + 16) && i5 >= 16 + i1) {
					if (i6 <= 766310512) return;
					if (i5 < i2 + i1 - 16) {
						if (i6 <= 766310512) throw new IllegalStateException();
						int i8 = i2 * (i2 - 32) / i3;
						if (i8 < 8) {
							i8 = 8;
						}

						component1.scrollY = -1143292511 * ((i5 - i1 - 16 - i8 / 2) * (i3 - i2) / (i2 - 32 - i8));
						sceneController1.scrollbarDragging = true;
					}
				}
			}

			// The wheel scrolls when the mouse is anywhere from the component's left edge to the
			// bar's right edge and within its height (bottom inclusive), whether or not a button
			// is held.
			if (0 != mouseState.getScrollDelta((byte)-39)) {
				if (i6 <= 766310512) throw new IllegalStateException();
				if (i4 >= i - -1223437005 * component1.width) {
					if (i6 <= 766310512) return;
					if (i5 >= i1) {
						if (i6 <= 766310512) throw new IllegalStateException();
						if (i4 < 16 + i) {
							if (i6 <= 766310512) throw new IllegalStateException();
							if (i5 <= i1 + i2) {
								if (i6 <= 766310512) throw new IllegalStateException();
								component1.scrollY += mouseState.getScrollDelta((byte)-31) * 91444557;
							}
						}
					}
				}
			}
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ay(").append(')').toString());
}
	}

	/**
	 * Runs unloadGroup, which queues the group's onLoad scripts and posts WidgetLoaded.
	 */
	public void onGroupUnload(int i, SceneController sceneController1) {
		this.unloadGroup(i, sceneController1, 438749608);
	}

	/**
	 * Stores render position and render parent id for one level: components in all[i..i1] with
	 * parent id i2 and parent index i3. Components for which isSelfHidden is true are left
	 * untouched. A layer that is not a created child and hosts a sub-interface also passes its id,
	 * as render parent, to that group's top-level components.
	 */
	public void updateChildPositions(Component2[] all, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, SceneController sceneController1, int i10, EntityList entityList1) {
		for (int i11 = i; i11 <= i1; ++i11) {
			Component2 component1 = all[i11];
			if (component1 != null && component1.parentId * 694320263 == i2 && component1.parentIndex * -1661012943 == i3) {
				if (!component1.isSelfHidden()) {
					// Top-level components (parent -1) keep their render parent id.
					if (i2 != -1) {
						component1.setRenderParentId(i2);
					}

					// i8 and i9 are the parent's origin, already shifted by its scroll, so the
					// render positions include scrolling.
					int i12 = i8 + component1.getRelativeX();
					int i13 = i9 + component1.getRelativeY();
					component1.setRenderX(i12);
					component1.setRenderY(i13);
					if (component1.getType() == 0 && component1.getIndex() == -1) {
						WidgetHandle widgetHandle1 = (WidgetHandle)sceneController1.pendingCache.get(component1.getId());
						if (widgetHandle1 != null) {
							int i15 = component1.getId();
							int i16 = widgetHandle1.getId();
							// The attached group's array is read from ComponentUtils.controller,
							// not from sceneController1.
							Component2[] fcs = ComponentUtils.controller.widgetArrays[i16];
							for (Component2 child : fcs) {
								// Only the attached group's top-level components (parent -1) get
								// this render parent; deeper ones keep their own.
								if (child != null && child.parentId * 694320263 == -1) {
									child.setRenderParentId(i15);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets animFrame and animCycle on every loaded component of group i. A group that is not
	 * loaded is ignored.
	 */
	void clearWidgetGroupState(int i, SceneController sceneController1) {
		if (!sceneController1.hasGroup(i, -1269550350)) {
			return;
		}

		Component2[] all = sceneController1.widgetArrays[i];

		for (int i1 = 0; i1 < all.length; ++i1) {
			Component2 component1 = all[i1];
			if (component1 != null) {
				component1.animFrame = 0;
				component1.animCycle = 0;
			}
		}

	}

	/**
	 * Runs everything the draw pass queued, in order: the primary, secondary and tertiary script
	 * queues, then the menu entries. Events whose component is a created child (index >= 0) look
	 * up the parent and are dropped unless the parent's children array still holds that component
	 * at its index, so scripts of removed children do not run.
	 */
	public static void flushWidgetQueue(WidgetManager widgetManager1, EntityList entityList1, SceneController sceneController1) {
		if (widgetManager1 == null) {
			widgetManager1.flushWidgetQueueAlt(entityList1, sceneController1);
			return;
		}
		ScriptEvent packet1 = entityList1.pollPrimary((byte)19);
		while (packet1 != null) {
			ScriptEvent packet2 = packet1;
			// The next event is polled before the current one runs.
			packet1 = entityList1.pollPrimary((byte)13);

			Component2 component1 = packet2.getComponent((short)11914);
			// Static components (index below 0) run without this check.
			if (-2140649577 * component1.index >= 0) {
				Component2 component2 = sceneController1.findComponent(694320263 * component1.parentId, (byte)-90);
				if (null == component2 || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[component1.index * -2140649577] != component1) {
					continue;
				}
			}

			Sender.run(packet2, 1350704765);
		}

		// The secondary queue drains only after the primary queue is empty, with the same check.
		packet1 = entityList1.pollSecondary((byte)-3);

		while (null != packet1) {
			ScriptEvent packet2 = packet1;
			packet1 = entityList1.pollSecondary((byte)6);
			Component2 component1 = packet2.getComponent((short)22812);

			if (-2140649577 * component1.index >= 0) {
				Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte)75);
				if (component2 == null || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[-2140649577 * component1.index] != component1) {
					continue;
				}
			}

			Sender.run(packet2, 1507787324);
		}

		// The tertiary queue drains last, with the same check.
		packet1 = entityList1.pollTertiary((byte)23);

		while (packet1 != null) {
			ScriptEvent packet2 = packet1;
			packet1 = entityList1.pollTertiary((byte)97);

			Component2 component1 = packet2.getComponent((short)6040);
			if (-2140649577 * component1.index >= 0) {
				Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte)-34);
				if (null == component2 || component2.children == null || (component1.index * -2140649577 >= component2.children.length || component1 != component2.children[component1.index * -2140649577])) {
					continue;
				}
			}

			Sender.run(packet2, 1947431093);
		}

		// flag notes whether any menu entry targets a type 12 (text) component. Menu entries are
		// applied only after all queued scripts have run.
		boolean flag = false;
		LightingCache menuEntry1 = entityList1.pollMenuEntry(-49855613);

		while (menuEntry1 != null) {
			if (12 == menuEntry1.component.type * -226005197) {
				flag = true;
			}

			processWidgetEntry(widgetManager1, menuEntry1, sceneController1, (byte)19);
			menuEntry1 = entityList1.pollMenuEntry(1972443634);
		}

		// A primary click that reached no text component calls handleSelectF with null.
		if (!flag && 1117653972 * EditorView.clickButton == 1) {
			widgetManager1.widgetEvents.handleSelectF(null, (byte)-87);
		}

	}

	/**
	 * Advances a pending drag once per frame. Without a source or parent, the drag ends after more
	 * than one tick; if it never started dragging and menu options exist, the cursor is set to the
	 * press point. Otherwise the source follows the mouse, clamped inside its parent. onDrag runs
	 * at once while dragging. On release, onDragComplete and moveIfNeeded run, or, if the dead
	 * zone was never left, sendWalkHx fires at the press point.
	 */
	public static void handleWidgetDrag(WidgetManager widgetManager1, SceneController sceneController1) {
		if (widgetManager1 == null) {
			widgetManager1.handleDragStart(sceneController1);
			return;
		}
		DragState dragState1 = sceneController1.getDrag(-1821015217);
		if (!dragState1.isPending((byte)0)) {
			return;
		}

		// tick advances the drag's elapsed count before the checks below read it.
		dragState1.tick(1906862877);
		// Grab offset: where inside the source the press landed. The new corner is the mouse
		// position minus this offset, and startX plus grabX gives the press point.
		int grabX = dragState1.getGrabX(1602830084);
		int grabY = dragState1.getGrabY((byte)114);

		if (!DragState.hasSource(dragState1, (short)-16867) || !dragState1.hasParent(1546340280)) {
			if (dragState1.getElapsed(-2144753038) > 1) {
				if (!dragState1.isDragging(-741714995) && widgetManager1.clientSettings.getMenuOptionCount(-50451392) > 0) {
					widgetManager1.widgetEvents.setCursor(grabX + dragState1.getStartX((byte)1), grabY + dragState1.getStartY((byte)23), (byte)39);
				}

				dragState1.finish(-2102841376);
			}

			return;
		}

		Component2 component1 = dragState1.getSource((byte)-30);
		Component2 component2 = dragState1.getParent(-1094587272);
		int parentX = dragState1.getParentX(-824808081);
		int parentY = DragState.getParentY(dragState1, -79080406);
		int startX = dragState1.getStartX((byte)1);
		int startY = dragState1.getStartY((byte)4);
		int i = -1655706797 * EditorView.mouseX;
		int i1 = EditorView.mouseY * 239763703;
		int i2 = i - grabX;
		int i3 = i1 - grabY;
		// Clamped to the parent. For example, with parentX 100, parent width 200, source width 50,
		// mouse x 320 and grab 10, the corner 310 passes 250, so it becomes 250.
		if (i2 < parentX) {
			i2 = parentX;
		}

		// Right and bottom are clamped after left and top, so a source wider than its parent ends
		// flush with the parent's right edge.
		if (-1223437005 * component1.width + i2 > parentX + -1223437005 * component2.width) {
			i2 = parentX + component2.width * -1223437005 - -1223437005 * component1.width;
		}

		if (i3 < parentY) {
			i3 = parentY;
		}

		if (i3 + component1.height * 124430729 > parentY + component2.height * 124430729) {
			i3 = 124430729 * component2.height + parentY - 124430729 * component1.height;
		}

		int i4 = i2 - startX;
		int i5 = i3 - startY;
		// Dragging begins once the elapsed ticks exceed dragDeadTime and the corner has moved more
		// than dragDeadZone from startX and startY on either axis.
		int i6 = component1.dragDeadZone * -763835689;
		if (dragState1.getElapsed(-2144753038) > component1.dragDeadTime * -1721404151) {
			if (i4 > i6 || i4 < -i6 || (i5 > i6 || i5 < -i6)) {
				dragState1.beginDragging(-210911983);
			}
		}

		// The offset inside the parent's content, including its scroll, is passed to onDrag and
		// onDragComplete.
		int i7 = i2 - parentX + component2.scrollX * 590540907;
		int i8 = component2.scrollY * 9463393 + (i3 - parentY);

		// onDrag runs at once through Sender.run, not through a queue.
		if (component1.onDrag != null && dragState1.isDragging(1732683250)) {
			Sender.run(Vector3.convert(component1, -1192019641).withArgs(component1.onDrag, 1400000493).withMouseX(i7, -334840588).withMouseY(i8, 1587685472).build(1131529580), 2131449364);
		}

		// mouseButton 0 means no button is down, so the drag ends on this frame.
		if (0 == EditorView.mouseButton * 520063087) {
			if (dragState1.isDragging(1355922505)) {
				if (null != component1.onDragComplete) {
					ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onDragComplete, 2072937751).withMouseX(i7, 1995707590).withMouseY(i8, 1376466367).withTarget(dragState1.getTarget((short)1150), (byte)1).build(-1384944473);
					widgetManager1.widgetEvents.dispatchPacket(packet1, (byte)-89);
				}

				widgetManager1.widgetEvents.moveIfNeeded(component1, dragState1.getTarget((short)1150), 767315461);
			}
			else {
				// A release before dragging began is treated as a plain press: sendWalkHx at the
				// press point.
				widgetManager1.widgetEvents.sendWalkHx(startX + grabX, grabY + startY, -1549556992);
			}

			dragState1.finish(-1910246569);
		}

	}

	/**
	 * Fires one kind of listener across group i when it is loaded.
	 */
	void processGroup(int i, GroupType groupType1, SceneController sceneController1, int i1) {
		try {
			if (!sceneController1.hasGroup(i, -2146929654)) {
				if (i1 == -1971110855) return;
				return;
			}

			this.processWidgetList(sceneController1.widgetArrays[i], groupType1, sceneController1, -92988190);
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ar(").append(')').toString());
}
	}

	/**
	 * Applies one queued menu entry, with the same steps as processWidgetEntry but without
	 * wrapping failures.
	 */
	void handleMenuAction(LightingCache menuEntry1, SceneController sceneController1) {
		if (null != menuEntry1 && menuEntry1.component != null) {
			if (-2140649577 * menuEntry1.component.index >= 0) {
				Component2 component1 = sceneController1.findComponent(menuEntry1.component.parentId * 694320263, (byte)-76);
				// A created component whose parent no longer lists it at its index is ignored; an
				// empty children array also rejects it.
				if (component1 == null || component1.children == null || 0 == component1.children.length || menuEntry1.component.index * -2140649577 >= component1.children.length || component1.children[-2140649577 * menuEntry1.component.index] != menuEntry1.component) {
					return;
				}
			}

			// Type 11 with action 0 (a click) runs clickAt at the entry's offset, then handleMenu
			// if clickAt returns true.
			if (menuEntry1.component.type * 1404198381 == 11 && 250112973 * menuEntry1.action == 0) {
				if (menuEntry1.component.clickAt(1034708409 * menuEntry1.x, menuEntry1.y * -979830545, 0, 0, -1617803658)) {
					widgetEvents.handleMenu(menuEntry1.component, (byte)-54);
				}
			}
			else if (12 == menuEntry1.component.type * 1404198381) {
				// A text component reacts only while its editor is focused. Action 0 (click) calls
				// handleSelectF with the component, then mouse select at the offset, passing
				// whether keys 82 and 81 are held. Action 1 (held) presses at the offset.
				TextEditor textEditor1 = menuEntry1.component.getTextEditor(-552680950);
				if (null != textEditor1 && textEditor1.isFocusedFlag()) {
					switch (menuEntry1.action * 250112973) {
					case 0:
						widgetEvents.handleSelectF(menuEntry1.component, (byte)5);
						textEditor1.handleMouseSelect(menuEntry1.x * 1034708409, menuEntry1.y * -979830545, gameContext.getKeyState(-478215450).isKeyHeld(82, (byte)10), gameContext.getKeyState(-2133931707).isKeyHeld(81, (byte)10), 2114152473);
						break;
					case 1:
						textEditor1.handleMousePress(menuEntry1.x * 1034708409, -979830545 * menuEntry1.y, 1188791477);
					}
				}
			}

		}
	}

	/**
	 * Fires RESIZE or SUB_CHANGE listeners for all and, depth first, everything hosted below it.
	 * Static children sit in the same flat array and need no recursion. Created children and
	 * sub-interface groups are walked before the component's own script is dispatched, so inner
	 * listeners go out ahead of the layer's own.
	 */
	void processWidgetList(Component2[] all, GroupType groupType1, SceneController sceneController1, int i) {
		try {

			for (int i1 = 0; i1 < all.length; ++i1) {
				if (i <= -1063200371) throw new IllegalStateException();
				Component2 component1 = all[i1];
				if (component1 == null) {
					if (i <= -1063200371) throw new IllegalStateException();
					continue;
				}

				// Only layers (type 0) have created children or an attached group to descend into.
				if (component1.type * 1404198381 == 0) {
					if (i <= -1063200371) throw new IllegalStateException();
					if (null != component1.children) {
						if (i <= -1063200371) throw new IllegalStateException();
						processWidgetList(component1.children, groupType1, sceneController1, -36714858);
					}

					// The sub-interface is found under the component's id and only for non-created
					// layers, as in the draw pass.
					if (-2140649577 * component1.index == -1) {
						if (i <= -1063200371) throw new IllegalStateException();
						WidgetHandle widgetHandle1 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, 1461045985 * component1.id);
						if (widgetHandle1 != null) {
							if (i <= -1063200371) throw new IllegalStateException();
							this.processGroup(-1786860027 * widgetHandle1.groupId, groupType1, sceneController1, 885634960);
						}
					}
				}

				// RESIZE dispatches onResize for every component that has one.
				if (GroupType.RESIZE == groupType1) {
					if (i <= -1063200371) throw new IllegalStateException();
					if (component1.onResize != null) {
						if (i <= -1063200371) return;
						ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onResize, 1358642488).build(938922691);
						widgetEvents.dispatchPacket(packet1, (byte)-9);
					}
				}

				// SUB_CHANGE dispatches onSubChange. A created child fires only if findComponent
				// on its own id returns a component whose children array holds it at its index.
				if (GroupType.SUB_CHANGE == groupType1 && null != component1.onSubChange) {
					if (component1.index * -2140649577 >= 0) {
						Component2 component2 = sceneController1.findComponent(1461045985 * component1.id, (byte)-6);
						if (null == component2) {
							continue;
						}

						if (i <= -1063200371) throw new IllegalStateException();
						if (null == component2.children) {
							continue;
						}

						if (i <= -1063200371) throw new IllegalStateException();
						if (component1.index * -2140649577 >= component2.children.length) {
							continue;
						}

						if (i <= -1063200371) throw new IllegalStateException();
						if (component2.children[-2140649577 * component1.index] != component1) {
							if (i <= -1063200371) throw new IllegalStateException();
							continue;
						}
					}

					ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onSubChange, 1421321345).build(-1598995169);
					widgetEvents.dispatchPacket(packet1, (byte)-37);
				}
			}

		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.al(").append(')').toString());
}
	}

	/**
	 * Takes the three collaborators; mouseState is created with the object.
	 */
	public WidgetManager(CacheStore gameContext, SettingsStore clientSettings, WidgetEventSink widgetEvents) {
		this.gameContext = gameContext;
		this.clientSettings = clientSettings;
		this.widgetEvents = widgetEvents;
	}

	/**
	 * Same drag step as handleWidgetDrag, preceded by handleDragStart, so the WidgetDrag event is
	 * posted on the tick a drag is about to begin.
	 */
	public void updateDragTarget(SceneController sceneController1, int i) {
		this.handleDragStart(sceneController1);
		try {
			DragState dragState1 = sceneController1.getDrag(-1957071637);
			if (!dragState1.isPending((byte)0)) {
				if (i <= -1994257027) throw new IllegalStateException();
				return;
			}

			dragState1.tick(1906862877);
			int grabX = dragState1.getGrabX(234410522);
			int grabY = dragState1.getGrabY((byte)66);
			// A drag that lost its source or parent ends once more than one tick has passed.
			if (!DragState.hasSource(dragState1, (short)-11513) || !dragState1.hasParent(1063658712)) {
				if (dragState1.getElapsed(-2144753038) > 1) {
					if (i <= -1994257027) return;
					if (!dragState1.isDragging(575728709) && clientSettings.getMenuOptionCount(-50451392) > 0) {
						if (i <= -1994257027) throw new IllegalStateException();
						widgetEvents.setCursor(grabX + dragState1.getStartX((byte)1), grabY + dragState1.getStartY((byte)59), (byte)87);
					}

					dragState1.finish(-100961528);
				}

				return;
			}

			Component2 component1 = dragState1.getSource((byte)-105);
			Component2 component2 = dragState1.getParent(-1094587272);
			int parentX = dragState1.getParentX(273464738);
			int parentY = DragState.getParentY(dragState1, -79080406);
			int startX = dragState1.getStartX((byte)1);
			int startY = dragState1.getStartY((byte)-109);
			int i1 = -1655706797 * EditorView.mouseX;
			int i2 = EditorView.mouseY * 239763703;
			int i3 = i1 - grabX;
			int i4 = i2 - grabY;
			if (i3 < parentX) {
				if (i <= -1994257027) throw new IllegalStateException();
				i3 = parentX;
			}

			if (-1223437005 * component1.width + i3 > parentX + -1223437005 * component2.width) {
				if (i <= -1994257027) throw new IllegalStateException();
				i3 = parentX + component2.width * -1223437005 - -1223437005 * component1.width;
			}

			if (i4 < parentY) {
				if (i <= -1994257027) throw new IllegalStateException();
				i4 = parentY;
			}

			if (i4 + component1.height * 124430729 > parentY + component2.height * 124430729) {
				i4 = 124430729 * component2.height + parentY - 124430729 * component1.height;
			}

			int i5 = i3 - startX;
			int i6 = i4 - startY;
			int i7 = component1.dragDeadZone * -763835689;
			// The nested tests spell out |dx| > deadZone or |dy| > deadZone: any branch that finds
			// one axis outside the zone calls beginDragging.
			if (dragState1.getElapsed(-2144753038) > component1.dragDeadTime * -1721404151) {
				if (i <= -1994257027) return;
				if (i5 <= i7) {
					if (i <= -1994257027) throw new IllegalStateException();
					if (i5 >= -i7) {
						if (i <= -1994257027) throw new IllegalStateException();
						if (i6 <= i7) {
							if (i <= -1994257027) throw new IllegalStateException();
							if (i6 < -i7) {
								if (i <= -1994257027) throw new IllegalStateException();
								dragState1.beginDragging(-1232896379);
							}
						}
						else {
							dragState1.beginDragging(-1232896379);
						}
					}
					else {
						dragState1.beginDragging(-1232896379);
					}
				}
				else {
					dragState1.beginDragging(-1232896379);
				}
			}

			int i8 = i3 - parentX + component2.scrollX * 590540907;
			int i9 = component2.scrollY * 9463393 + (i4 - parentY);
			if (component1.onDrag != null) {
				if (i <= -1994257027) throw new IllegalStateException();
				if (dragState1.isDragging(689140670)) {
					Sender.run(Vector3.convert(component1, -1192019641).withArgs(component1.onDrag, 1251244810).withMouseX(i8, 2143293722).withMouseY(i9, -28900420).build(-449274236), 2072652921);
				}
			}

			// On release, either onDragComplete and moveIfNeeded run, or sendWalkHx fires at the
			// press point; finish ends the drag either way.
			if (0 == EditorView.mouseButton * 520063087) {
				if (i <= -1994257027) return;
				if (dragState1.isDragging(1854390800)) {
					if (i <= -1994257027) return;
					if (null != component1.onDragComplete) {
						if (i <= -1994257027) return;
						ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onDragComplete, 1879531297).withMouseX(i8, 1839238365).withMouseY(i9, 1616119341).withTarget(dragState1.getTarget((short)1150), (byte)1).build(780964404);
						widgetEvents.dispatchPacket(packet1, (byte)-94);
					}

					widgetEvents.moveIfNeeded(component1, dragState1.getTarget((short)1150), 1018754203);
				}
				else {
					widgetEvents.sendWalkHx(startX + grabX, grabY + startY, -1549556992);
				}

				dragState1.finish(-1560954570);
			}
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.aa(").append(')').toString());
}
	}

	/**
	 * Same walk and dispatch as processWidgetList, without its guard argument.
	 */
	void dispatchWidgetListeners(Component2[] all, GroupType groupType1, SceneController sceneController1) {
		for (int i = 0; i < all.length; ++i) {
			Component2 component1 = all[i];
			if (component1 != null) {
				if (component1.type * 1404198381 == 0) {
					if (null != component1.children) {
						this.processWidgetList(component1.children, groupType1, sceneController1, 13348922);
					}

					if (-2140649577 * component1.index == -1) {
						WidgetHandle widgetHandle1 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, 1461045985 * component1.id);
						if (widgetHandle1 != null) {
							this.processGroup(-1786860027 * widgetHandle1.groupId, groupType1, sceneController1, 1360902818);
						}
					}
				}

				if (GroupType.RESIZE == groupType1 && component1.onResize != null) {
					ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onResize, 1757076068).build(649691914);
					widgetEvents.dispatchPacket(packet1, (byte)-82);
				}

				if (GroupType.SUB_CHANGE == groupType1 && null != component1.onSubChange) {
					if (component1.index * -2140649577 >= 0) {
						Component2 component2 = sceneController1.findComponent(1461045985 * component1.id, (byte)21);
						if (null == component2 || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[-2140649577 * component1.index] != component1) {
							continue;
						}
					}

					ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onSubChange, 1686372617).build(971274394);
					widgetEvents.dispatchPacket(packet1, (byte)-8);
				}
			}
		}

	}

	/**
	 * Same detach and refresh as closeWidget, but no WidgetClosed is posted and queued events of
	 * the group are left in place.
	 */
	public void closeWidgetSilently(WidgetHandle widgetHandle1, boolean z, SceneController sceneController1) {
		int i = widgetHandle1.groupId * -1786860027;
		widgetHandle1.unlink();
		if (z) {
			sceneController1.releaseKeyed(i, (byte)-39);
		}

		sceneController1.discardKeyed(i, -1868371169);
		this.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-26);
	}

	/**
	 * Attaches group i1 to component i with modal mode i2. The handle is stored in pendingCache
	 * first, so the closing refresh reaches the new group. The group's animation state is reset,
	 * the layout invalidated, and the host's group (i >> 16) laid out again from the host
	 * component. Then onLoad scripts are queued, WidgetLoaded is posted, and the root is refreshed
	 * with SUB_CHANGE.
	 */
	public static WidgetHandle createWidgetInstanceStatic(WidgetManager widgetManager1, int i, int i1, int i2, SceneController sceneController1, EntityList entityList1) {
		if (widgetManager1 == null) widgetManager1.openWidgetGroup(i, i, i, sceneController1, entityList1);
		WidgetHandle widgetHandle1 = new WidgetHandle();
		widgetHandle1.groupId = -1718686003 * i1;
		widgetHandle1.modalMode = -739843299 * i2;
		sceneController1.pendingCache.put(widgetHandle1, i);
		widgetManager1.clearGroupScrollState(i1, sceneController1, (byte)0);
		Component2 component1 = sceneController1.findComponent(i, (byte)-66);
		SceneController.invalidateLayout(sceneController1, 1558288775);
		// For example, host id 655363 (10 << 16 | 3) makes group 10 the array that is laid out
		// again.
		WidgetLoader.relayout(sceneController1.widgetArrays[i >> 16], component1, false, sceneController1, entityList1, -902278560);
		widgetManager1.unloadGroup(i1, sceneController1, -622951759);
		widgetManager1.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-85);
		return widgetHandle1;
	}

	/**
	 * Same scrollbar handling as updateScrollbar, with the manager passed as an argument.
	 */
	public static void applyScrollStatic(WidgetManager widgetManager1, Component2 component1, int i, int i1, int i2, int i3, int i4, int i5, SceneController sceneController1) {
		if (widgetManager1 == null) {
			widgetManager1.onGroupUnload(i, sceneController1);
			return;
		}
		int i6;
		if (sceneController1.scrollbarDragging) {
			i6 = 32;
		}
		else {
			i6 = 0;
		}

		sceneController1.scrollbarDragging = false;
		if (widgetManager1.mouseState.getHeldButton(30213114) == 1 || !widgetManager1.clientSettings.isMiddleButtonDisabled(1735302627) && widgetManager1.mouseState.getHeldButton(-507475580) == 4) {
			if (i4 >= i && i4 < i + 16 && i5 >= i1 && i5 < 16 + i1) {
				component1.scrollY -= -278202748;
			}
			else if (i4 >= i && i4 < 16 + i && (i5 >= i2 + i1 - 16 && i5 < i2 + i1)) {
				component1.scrollY -= 278202748;
			}
			else if (i4 >= i - i6 && (i4 < i6 + (i + 16) && (i5 >= 16 + i1 && i5 < i2 + i1 - 16))) {
				int i7 = i2 * (i2 - 32) / i3;
				if (i7 < 8) {
					i7 = 8;
				}

				component1.scrollY = -1143292511 * ((i5 - i1 - 16 - i7 / 2) * (i3 - i2) / (i2 - 32 - i7));
				sceneController1.scrollbarDragging = true;
			}
		}

		if (0 != widgetManager1.mouseState.getScrollDelta((byte)-18) && i4 >= i - -1223437005 * component1.width && i5 >= i1 && (i4 < 16 + i && i5 <= i1 + i2)) {
			component1.scrollY += widgetManager1.mouseState.getScrollDelta((byte)-4) * 91444557;
		}

	}

	/**
	 * Same steps as createWidgetInstanceStatic.
	 */
	public static WidgetHandle createWidgetStaticAlt(WidgetManager widgetManager1, int i, int i1, int i2, SceneController sceneController1, EntityList entityList1) {
		if (widgetManager1 == null) widgetManager1.drawWidgetFrameCopy(sceneController1, i, i, i, i, entityList1);
		WidgetHandle widgetHandle1 = new WidgetHandle();
		widgetHandle1.groupId = -1718686003 * i1;
		widgetHandle1.modalMode = -739843299 * i2;
		sceneController1.pendingCache.put(widgetHandle1, i);
		widgetManager1.clearGroupScrollState(i1, sceneController1, (byte)0);
		Component2 component1 = sceneController1.findComponent(i, (byte)-14);
		SceneController.invalidateLayout(sceneController1, -1123051545);
		WidgetLoader.relayout(sceneController1.widgetArrays[i >> 16], component1, false, sceneController1, entityList1, 1084239502);
		widgetManager1.unloadGroup(i1, sceneController1, 1001124885);
		widgetManager1.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-30);
		return widgetHandle1;
	}

	/**
	 * Walks group i the way drawWidgetChildren does.
	 */
	void drawWidgetGroup(int i, int i1, int i2, int i3, int i4, int i5, int i6, SceneController sceneController1, int i7, EntityList entityList1) {
		if (!sceneController1.hasGroup(i, -152173460)) {
			return;
		}

		this.drawWidgetArray(sceneController1.widgetArrays[i], 0, sceneController1.widgetArrays[i].length - 1, -1, -1, i1, i2, i3, i4, i5, i6, sceneController1, i7, entityList1, -463570406);
	}

	/**
	 * Same move as swapWidgets, without the guard argument.
	 */
	public void swapWidgetSlots(int i, int i1, SceneController sceneController1, EntityList entityList1) {
		WidgetHandle widgetHandle1 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, i);
		WidgetHandle widgetHandle2 = (WidgetHandle)NodeHashTable.findNode(sceneController1.pendingCache, i1);
		if (null != widgetHandle2) {
			this.closeWidget(widgetHandle2, widgetHandle1 == null || -1786860027 * widgetHandle2.groupId != -1786860027 * widgetHandle1.groupId, sceneController1, -1415044799);
		}

		if (widgetHandle1 != null) {
			widgetHandle1.unlink();
			sceneController1.pendingCache.put(widgetHandle1, i1);
		}

		Component2 component1 = sceneController1.findComponent(i1, (byte)39);
		if (null != component1) {
			WidgetLoader.relayout(sceneController1.widgetArrays[component1.id * 1461045985 >>> 16], component1, true, sceneController1, entityList1, 1652332433);
		}

		this.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-110);
	}

	/**
	 * Posts RuneLite's WidgetClosed with the handle's id, its modal mode and z. With z set, every
	 * script event in the client's three event queues whose source component maps to that id
	 * (WidgetUtil.componentToInterface) is unlinked, so it never runs.
	 */
	public void fireWidgetClosed(WidgetHandle widgetHandle1, boolean z, SceneController sceneController1) {
		ClientContext.instance.getCallbacks().post(new WidgetClosed(widgetHandle1.getId(), widgetHandle1.getModalMode(), z));
		if (z) {
			int id = widgetHandle1.getId();
			notifyWidgetListeners(id, client.eventQueue.entities);
			notifyWidgetListeners(id, client.eventQueue.activeEntities);
			notifyWidgetListeners(id, client.eventQueue.pendingEntities);
		}
	}

	/**
	 * Same as drawWidgetRoot, except that disabled mouse input does not zero the extra value and
	 * failures are not wrapped.
	 */
	public void drawWidgetFrame(SceneController sceneController1, int i, int i1, int i2, int i3, EntityList entityList1) {
		SceneController.getPathFinder(sceneController1, (byte)-61).reset((byte)15);
		sceneController1.getDrag(-2059556385).reset(-975030643);
		if (-1 == sceneController1.stateStamp * 243771749) {
			return;
		}

		mouseState.update(EditorView.mouseButton * 520063087, EditorView.mouseX * -1655706797, EditorView.mouseY * 239763703, 650181903 * EditorView.clickButton, 1541106701 * EditorView.clickX, EditorView.clickY * -696668623, i3, -97533418);
		this.drawWidgetChildren(243771749 * sceneController1.stateStamp, 0, 0, i, i1, 0, 0, sceneController1, i2, entityList1, -2036335671);
	}

	/**
	 * Queues onLoad for each component of group i through sendPacketLarge, then posts
	 * WidgetLoaded. For -1 or a group that is not loaded, no scripts are queued; notifyGroupLoaded
	 * is still called, and it posts only when the group's array exists.
	 */
	void unloadGroup(int i, SceneController sceneController1, int i1) {
		try {
			if (-1 == i) {
				if (i1 >= 1391108282) throw new IllegalStateException();
				this.notifyGroupLoaded(i, sceneController1);
				return;
			}

			if (!sceneController1.hasGroup(i, -1019810155)) {
				if (i1 >= 1391108282) throw new IllegalStateException();
				this.notifyGroupLoaded(i, sceneController1);
				return;
			}

			Component2[] all = sceneController1.widgetArrays[i];

			for (int i2 = 0; i2 < all.length; ++i2) {
				if (i1 >= 1391108282) throw new IllegalStateException();
				Component2 component1 = all[i2];
				if (null != component1.onLoad) {
					if (i1 >= 1391108282) throw new IllegalStateException();
					ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onLoad, 1897181670).build(1517274639);
					widgetEvents.sendPacketLarge(packet1, (byte)-99);
				}
			}

			// WidgetLoaded is posted after all onLoad events of the group have been queued.
			this.notifyGroupLoaded(i, sceneController1);
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.af(").append(')').toString());
}
	}

	/**
	 * Same as drawWidgetFrame.
	 */
	public void drawWidgetFrameAlt(SceneController sceneController1, int i, int i1, int i2, int i3, EntityList entityList1) {
		SceneController.getPathFinder(sceneController1, (byte)-43).reset((byte)57);
		sceneController1.getDrag(-2060539393).reset(-683267324);
		if (-1 == sceneController1.stateStamp * 243771749) {
			return;
		}

		mouseState.update(EditorView.mouseButton * 520063087, EditorView.mouseX * -1655706797, EditorView.mouseY * 239763703, 650181903 * EditorView.clickButton, 1541106701 * EditorView.clickX, EditorView.clickY * -696668623, i3, 1480142125);
		this.drawWidgetChildren(243771749 * sceneController1.stateStamp, 0, 0, i, i1, 0, 0, sceneController1, i2, entityList1, -2144441835);
	}

	/**
	 * closeWidget with the close event and the queue cleanup included.
	 */
	public void closeWidgetAndNotify(WidgetHandle widgetHandle1, boolean z, SceneController sceneController1) {
		this.closeWidget(widgetHandle1, z, sceneController1, 1136724696);
	}

	/**
	 * Same draining as flushWidgetQueue, with a guard argument and wrapped failures.
	 */
	public static void processWidgetEvents(WidgetManager widgetManager1, EntityList entityList1, SceneController sceneController1, int i) {
		if (widgetManager1 == null) widgetManager1.processWidgetQueueFull(entityList1, sceneController1, i);
		try {
			ScriptEvent packet1 = entityList1.pollPrimary((byte)11);
			while (packet1 != null) {
				ScriptEvent packet2 = packet1;
				packet1 = entityList1.pollPrimary((byte)-21);
				Component2 component1 = packet2.getComponent((short)21638);
				if (-2140649577 * component1.index >= 0) {
					Component2 component2 = sceneController1.findComponent(694320263 * component1.parentId, (byte)58);
					if (null == component2) {
						continue;
					}

					if (i != -63795729) return;
					if (null == component2.children || component1.index * -2140649577 >= component2.children.length) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (component2.children[component1.index * -2140649577] != component1) {
						if (i != -63795729) throw new IllegalStateException();
						continue;
					}
				}

				Sender.run(packet2, 1348640731);
			}

			ScriptEvent packet2 = entityList1.pollSecondary((byte)51);

			while (null != packet2) {
				if (i != -63795729) throw new IllegalStateException();
				ScriptEvent packet3 = packet2;
				packet2 = entityList1.pollSecondary((byte)44);
				Component2 component1 = packet3.getComponent((short)-23993);
				if (-2140649577 * component1.index >= 0) {
					if (i != -63795729) return;
					Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte)-1);
					if (component2 == null) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (null == component2.children) {
						continue;
					}

					if (i != -63795729) return;
					if (component1.index * -2140649577 >= component2.children.length) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (component2.children[-2140649577 * component1.index] != component1) {
						if (i != -63795729) throw new IllegalStateException();
						continue;
					}
				}

				Sender.run(packet3, 1425708505);
			}

			ScriptEvent packet3 = entityList1.pollTertiary((byte)90);

			while (packet3 != null) {
				if (i != -63795729) throw new IllegalStateException();
				ScriptEvent packet4 = packet3;
				packet3 = entityList1.pollTertiary((byte)54);
				Component2 component1 = packet4.getComponent((short)17695);
				if (-2140649577 * component1.index >= 0) {
					if (i != -63795729) return;
					Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte)-10);
					if (null == component2) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (component2.children == null) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (component1.index * -2140649577 >= component2.children.length) {
						continue;
					}

					if (i != -63795729) throw new IllegalStateException();
					if (component1 != component2.children[component1.index * -2140649577]) {
						if (i != -63795729) throw new IllegalStateException();
						continue;
					}
				}

				Sender.run(packet4, 1549538623);
			}

			boolean flag = false;
			LightingCache menuEntry1 = entityList1.pollMenuEntry(823649283);

			while (menuEntry1 != null) {
				if (i != -63795729) throw new IllegalStateException();
				if (12 == menuEntry1.component.type * 1404198381) {
					if (i != -63795729) throw new IllegalStateException();
					flag = true;
				}

				processWidgetEntry(widgetManager1, menuEntry1, sceneController1, (byte)-51);
				menuEntry1 = entityList1.pollMenuEntry(1046681863);
			}

			// As in flushWidgetQueue, a primary click that reached no text component calls
			// handleSelectF with null.
			if (!flag && 650181903 * EditorView.clickButton == 1) {
				widgetManager1.widgetEvents.handleSelectF(null, (byte)-27);
			}

		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ax(").append(')').toString());
}
	}

	/**
	 * Posts WidgetDrag when a pending, started drag with a source would cross the dead zone on the
	 * coming tick. It reads DragState fields directly and changes none of them; the clamping and
	 * dead-zone test follow updateDragTarget.
	 */
	public void handleDragStart(SceneController sceneController1) {
		DragState dragState = sceneController1.dragState;
		if (dragState.source != null && dragState.started && dragState.pending) {
			int i = EditorView.mouseX * -1655706797;
			int i1 = EditorView.mouseY * 239763703;
			// The corner follows the mouse minus the grab offset, then is clamped inside the
			// parent exactly as in the drag handlers.
			int i2 = i - dragState.grabX * 44361251;
			int i3 = i1 - dragState.grabY * -475758883;
			if (i2 < dragState.parentX * 1130404125) {
				i2 = dragState.parentX * 1130404125;
			}

			if (i2 + dragState.source.width * -1223437005 > dragState.parentX * 1130404125 + dragState.parent.width * -1223437005) {
				i2 = dragState.parentX * 1130404125 + dragState.parent.width * -1223437005 - dragState.source.width * -1223437005;
			}

			if (i3 < dragState.parentY * -209707919) {
				i3 = dragState.parentY * -209707919;
			}

			if (i3 + dragState.source.height * 124430729 > dragState.parentY * -209707919 + dragState.parent.height * 124430729) {
				i3 = dragState.parentY * -209707919 + dragState.parent.height * 124430729 - dragState.source.height * 124430729;
			}

			int i4 = i2 - dragState.startX * -1758852969;
			int i5 = i3 - dragState.startY * -1926925911;
			int i6 = dragState.source.dragDeadZone * -763835689;
			// elapsed + 1 anticipates the tick that updateDragTarget applies right after this
			// call, so the event is posted on the same frame beginDragging would be called.
			if (dragState.elapsed * -644733619 + 1 > dragState.source.dragDeadTime * -1721404151 && (i4 > i6 || i4 < -i6 || i5 > i6 || i5 < -i6)) {

				// Inform RL API subscribers of the drag
				WidgetDrag drag = new WidgetDrag();
				ClientContext.instance.getCallbacks().post(drag);
			}
		}
	}

	/**
	 * Resets animFrame and animCycle on every component of group i, like clearWidgetGroupState.
	 */
	void clearGroupScrollState(int i, SceneController sceneController1, byte b) {
		try {
			if (!sceneController1.hasGroup(i, -355027853)) {
				if (b != 0) return;
				return;
			}

			Component2[] all = sceneController1.widgetArrays[i];

			for (int i1 = 0; i1 < all.length; ++i1) {
				Component2 component1 = all[i1];
				if (component1 == null) {
					if (b != 0) throw new IllegalStateException();
					continue;
				}

				component1.animFrame = 0;
				component1.animCycle = 0;
			}
		}
		catch (RuntimeException e) {
			 throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.au(").append(')').toString());
}
	}

	/**
	 * Same steps as createWidgetInstanceStatic; the handle is returned to the caller.
	 */
	public static WidgetHandle createWidgetStaticVariant(WidgetManager widgetManager1, int i, int i1, int i2, SceneController sceneController1, EntityList entityList1) {
		if (widgetManager1 == null) return widgetManager1.createWidgetAlt(i, i, i, sceneController1, entityList1);
		WidgetHandle widgetHandle1 = new WidgetHandle();
		widgetHandle1.groupId = -1718686003 * i1;
		widgetHandle1.modalMode = -739843299 * i2;
		sceneController1.pendingCache.put(widgetHandle1, i);
		widgetManager1.clearGroupScrollState(i1, sceneController1, (byte)0);
		Component2 component1 = sceneController1.findComponent(i, (byte)-10);
		SceneController.invalidateLayout(sceneController1, 383263276);
		WidgetLoader.relayout(sceneController1.widgetArrays[i >> 16], component1, false, sceneController1, entityList1, -848321946);
		widgetManager1.unloadGroup(i1, sceneController1, 1196525310);
		widgetManager1.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte)-41);
		return widgetHandle1;
	}

   /**
    * Unlinks from queue no each script event whose source component belongs to interface id.
    */
   public static void notifyWidgetListeners(int id, LinkedQueue no) {
      for(ScriptEvent pa = (ScriptEvent)no.first(); pa != null; pa = (ScriptEvent)no.next()) {
         // The source component id is reduced to its interface id before the comparison.
         if(id == WidgetUtil.componentToInterface(pa.getSource().getId())) {
            pa.unlink();
         }
      }

   }

   /**
    * Walks group i the way drawWidgetChildren does.
    */
   void resetGroupScroll(int i, int i1, int i2, int i3, int i4, int i5, int i6, SceneController sceneController1, int i7, EntityList entityList1) {
      if(!sceneController1.hasGroup(i, -1495646836)) {
         return;
      }

      this.drawWidgetArray(sceneController1.widgetArrays[i], 0, sceneController1.widgetArrays[i].length - 1, -1, -1, i1, i2, i3, i4, i5, i6, sceneController1, i7, entityList1, 447621643);
   }

    /**
     * Same draining as flushWidgetQueue: three script queues, each dropping detached created
     * children, then the menu entries.
     */
    public void flushWidgetQueueAlt(EntityList entityList1, SceneController sceneController1) {
        ScriptEvent packet1 = entityList1.pollPrimary((byte) 42);
        while (packet1 != null) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollPrimary((byte) 69);

            Component2 component1 = packet2.getComponent((short) -6744);
            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(694320263 * component1.parentId, (byte) -3);
                if (null == component2 || null == component2.children || (component1.index * -2140649577 >= component2.children.length || component2.children[component1.index * -2140649577] != component1)) {
                    continue;
                }
            }

            Sender.run(packet2, 1237973018);
        }

        packet1 = entityList1.pollSecondary((byte) 60);

        while (null != packet1) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollSecondary((byte) -57);
            Component2 component1 = packet2.getComponent((short) 13831);

            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) -105);
                if (component2 == null || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[-2140649577 * component1.index] != component1) {
                    continue;
                }
            }

            Sender.run(packet2, 1628641140);
        }

        packet1 = entityList1.pollTertiary((byte) 54);

        while (packet1 != null) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollTertiary((byte) 22);

            Component2 component1 = packet2.getComponent((short) -4502);
            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) 39);
                if (null == component2 || (component2.children == null || component1.index * -2140649577 >= component2.children.length) || component1 != component2.children[component1.index * -2140649577]) {
                    continue;
                }
            }

            Sender.run(packet2, 1547057560);
        }

        boolean flag = false;
        LightingCache menuEntry1 = entityList1.pollMenuEntry(2131851294);

        while (menuEntry1 != null) {
            if (12 == menuEntry1.component.type * -1689764747) {
                flag = true;
            }

            processWidgetEntry(this, menuEntry1, sceneController1, (byte) -118);
            menuEntry1 = entityList1.pollMenuEntry(181076132);
        }

        if (!flag && -1901624589 * EditorView.clickButton == 1) {
            widgetEvents.handleSelectF(null, (byte) -10);
        }

    }

    /**
     * Same scrollbar handling as updateScrollbar: arrows, a thumb drag with the 32-pixel
     * tolerance, and the wheel.
     */
    void applyWidgetScroll(Component2 component1, int i, int i1, int i2, int i3, int i4, int i5, SceneController sceneController1) {
        int i6;
        if (sceneController1.scrollbarDragging) {
            i6 = 32;
        } else {
            i6 = 0;
        }

        sceneController1.scrollbarDragging = false;
        if (mouseState.getHeldButton(503360028) == 1 || !clientSettings.isMiddleButtonDisabled(1735302627) && mouseState.getHeldButton(553438132) == 4) {
            if (i4 >= i && i4 < i + 16 && i5 >= i1 && i5 < 16 + i1) {
                component1.scrollY -= -278202748;
            } else if (i4 >= i && i4 < 16 + i && i5 >= i2 + i1 - 16 && i5 < i2 + i1) {
                component1.scrollY -= 278202748;
            } else if (i4 >= i - i6 && i4 < i6 + (i + 16) && i5 >= 16 + i1 && i5 < i2 + i1 - 16) {
                int i7 = i2 * (i2 - 32) / i3;
                if (i7 < 8) {
                    i7 = 8;
                }

                component1.scrollY = -1143292511 * ((i5 - i1 - 16 - i7 / 2) * (i3 - i2) / (i2 - 32 - i7));
                sceneController1.scrollbarDragging = true;
            }
        }

        if (0 != mouseState.getScrollDelta((byte) -78) && i4 >= i - -1223437005 * component1.width && i5 >= i1 && i4 < 16 + i && i5 <= i1 + i2) {
            component1.scrollY += mouseState.getScrollDelta((byte) 63) * 91444557;
        }

    }

    /**
     * Same scrollbar handling as updateScrollbar.
     */
    void applyWidgetScrollAlt(Component2 component1, int i, int i1, int i2, int i3, int i4, int i5, SceneController sceneController1) {
        int i6;
        if (sceneController1.scrollbarDragging) {
            i6 = 32;
        } else {
            i6 = 0;
        }

        sceneController1.scrollbarDragging = false;
        if (mouseState.getHeldButton(-839553997) == 1 || !clientSettings.isMiddleButtonDisabled(1735302627) && mouseState.getHeldButton(1054581572) == 4) {
            if (i4 >= i && i4 < i + 16 && i5 >= i1 && i5 < 16 + i1) {
                component1.scrollY -= -278202748;
            } else if (i4 >= i && i4 < 16 + i && i5 >= i2 + i1 - 16 && i5 < i2 + i1) {
                component1.scrollY -= 278202748;
            } else if (i4 >= i - i6 && i4 < i6 + (i + 16) && i5 >= 16 + i1 && i5 < i2 + i1 - 16) {
                int i7 = i2 * (i2 - 32) / i3;
                if (i7 < 8) {
                    i7 = 8;
                }

                component1.scrollY = -1143292511 * ((i5 - i1 - 16 - i7 / 2) * (i3 - i2) / (i2 - 32 - i7));
                sceneController1.scrollbarDragging = true;
            }
        }

        if (0 != mouseState.getScrollDelta((byte) -80) && (i4 >= i - -1223437005 * component1.width && i5 >= i1 && i4 < 16 + i) && i5 <= i1 + i2) {
            component1.scrollY += mouseState.getScrollDelta((byte) 5) * 91444557;
        }

    }

    /**
     * Fires one kind of listener across the root group when a root is open. closeWidget, the swap
     * methods and the create methods use it with SUB_CHANGE.
     */
    public void refreshGroup(GroupType groupType1, SceneController sceneController1, byte b) {
        try {
            if (sceneController1.stateStamp * 243771749 != -1) {
                if (b >= 0) {
                    throw new IllegalStateException();
                }

                this.processGroup(sceneController1.stateStamp * 243771749, groupType1, sceneController1, -1071987975);
            }

            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.as(").append(')').toString());
        }
    }

    /**
     * Same as refreshRootGroup: listeners across the root group when one is open.
     */
    public void redrawGroupOnLoad(GroupType groupType1, SceneController sceneController1) {
        if (sceneController1.stateStamp * 243771749 != -1) {
            this.processGroup(sceneController1.stateStamp * 243771749, groupType1, sceneController1, -1253965428);
        }

    }

    /**
     * Queues onLoad for group i's components without posting WidgetLoaded. -1 or a group that is
     * not loaded does nothing.
     */
    public static void updateGroupScripts(WidgetManager widgetManager1, int i, SceneController sceneController1) {
        if (widgetManager1 == null) widgetManager1.onGroupUnload(i, sceneController1);
        if (-1 == i) {
            return;
        }

        if (!sceneController1.hasGroup(i, -1700790381)) {
            return;
        }

        Component2[] all = sceneController1.widgetArrays[i];

        for (int i1 = 0; i1 < all.length; ++i1) {
            Component2 component1 = all[i1];
            if (null != component1.onLoad) {
                ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onLoad, 1574982457).build(-420709538);
                widgetManager1.widgetEvents.sendPacketLarge(packet1, (byte) -72);
            }
        }

    }

    /**
     * Same drag step as handleWidgetDrag.
     */
    public static void handleWidgetDragAlt(WidgetManager widgetManager1, SceneController sceneController1) {
        if (widgetManager1 == null) {
            widgetManager1.handleDragStart(sceneController1);
            return;
        }
        DragState dragState1 = sceneController1.getDrag(-1896272359);
        if (!dragState1.isPending((byte) 0)) {
            return;
        }

        dragState1.tick(1906862877);
        int grabX = dragState1.getGrabX(1918873311);
        int grabY = dragState1.getGrabY((byte) 80);

        if (!DragState.hasSource(dragState1, (short) -22536) || !dragState1.hasParent(-1205103815)) {
            if (dragState1.getElapsed(-2144753038) > 1) {
                if (!dragState1.isDragging(1291497645) && widgetManager1.clientSettings.getMenuOptionCount(-50451392) > 0) {
                    widgetManager1.widgetEvents.setCursor(grabX + dragState1.getStartX((byte) 1), grabY + dragState1.getStartY((byte) -5), (byte) 121);
                }

                dragState1.finish(-1465491121);
            }

            return;
        }

        Component2 component1 = dragState1.getSource((byte) -49);
        Component2 component2 = dragState1.getParent(-1094587272);
        int parentX = dragState1.getParentX(1727690727);
        int parentY = DragState.getParentY(dragState1, -79080406);
        int startX = dragState1.getStartX((byte) 1);
        int startY = dragState1.getStartY((byte) 8);
        int i = -1655706797 * EditorView.mouseX;
        int i1 = EditorView.mouseY * 239763703;
        int i2 = i - grabX;
        int i3 = i1 - grabY;
        if (i2 < parentX) {
            i2 = parentX;
        }

        if (-1223437005 * component1.width + i2 > parentX + -1223437005 * component2.width) {
            i2 = parentX + component2.width * -1223437005 - -1223437005 * component1.width;
        }

        if (i3 < parentY) {
            i3 = parentY;
        }

        if (i3 + component1.height * 124430729 > parentY + component2.height * 124430729) {
            i3 = 124430729 * component2.height + parentY - 124430729 * component1.height;
        }

        int i4 = i2 - startX;
        int i5 = i3 - startY;
        int i6 = component1.dragDeadZone * -763835689;
        if (dragState1.getElapsed(-2144753038) > component1.dragDeadTime * -1721404151) {
            if (i4 > i6 || i4 < -i6 || (i5 > i6 || i5 < -i6)) {
                dragState1.beginDragging(729552803);
            }
        }

        int i7 = i2 - parentX + component2.scrollX * 590540907;
        int i8 = component2.scrollY * 9463393 + (i3 - parentY);

        if (component1.onDrag != null && dragState1.isDragging(-312576400)) {
            Sender.run(Vector3.convert(component1, -1192019641).withArgs(component1.onDrag, 1403119005).withMouseX(i7, 1414363825).withMouseY(i8, -2098492199).build(10714315), 1366588575);
        }

        if (0 == EditorView.mouseButton * 520063087) {
            if (dragState1.isDragging(1591001580)) {
                if (null != component1.onDragComplete) {
                    ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onDragComplete, 1870654981).withMouseX(i7, 357167684).withMouseY(i8, 2001952283).withTarget(dragState1.getTarget((short) 1150), (byte) 1).build(-546925048);
                    widgetManager1.widgetEvents.dispatchPacket(packet1, (byte) -49);
                }

                widgetManager1.widgetEvents.moveIfNeeded(component1, dragState1.getTarget((short) 1150), 952037609);
            } else {
                widgetManager1.widgetEvents.sendWalkHx(startX + grabX, grabY + startY, -1549556992);
            }

            dragState1.finish(-2032854448);
        }

    }

    /**
     * Fires one kind of listener across the root group when one is open.
     */
    public void refreshRootGroup(GroupType groupType1, SceneController sceneController1) {
        if (sceneController1.stateStamp * 243771749 != -1) {
            this.processGroup(sceneController1.stateStamp * 243771749, groupType1, sceneController1, -379261936);
        }

    }

    /**
     * processGroup without the guard argument.
     */
    void processGroupById(int i, GroupType groupType1, SceneController sceneController1) {
        if (!sceneController1.hasGroup(i, -1159484934)) {
            return;
        }

        this.processWidgetList(sceneController1.widgetArrays[i], groupType1, sceneController1, 2073936676);
    }

    /**
     * Same steps as createWidgetInstanceStatic, with failures wrapped.
     */
    public WidgetHandle createWidgetInstance(int i, int i1, int i2, SceneController sceneController1, EntityList entityList1, byte b) {
        try {
            WidgetHandle widgetHandle1 = new WidgetHandle();
            widgetHandle1.groupId = -1718686003 * i1;
            widgetHandle1.modalMode = -739843299 * i2;
            sceneController1.pendingCache.put(widgetHandle1, i);
            this.clearGroupScrollState(i1, sceneController1, (byte) 0);
            Component2 component1 = sceneController1.findComponent(i, (byte) -66);
            SceneController.invalidateLayout(sceneController1, 1289893750);
            WidgetLoader.relayout(sceneController1.widgetArrays[i >> 16], component1, false, sceneController1, entityList1, 256429253);
            this.unloadGroup(i1, sceneController1, 1078370814);
            this.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte) -82);
            return widgetHandle1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ag(").append(')').toString());
        }
    }

    /**
     * Makes group i the root. stateStamp stores it, its top-level components are laid out with i1
     * and i2 when the group is loaded, its animation state is reset, and unloadGroup queues onLoad
     * and posts WidgetLoaded. Later draw passes and refreshes start from this group.
     */
    public void openWidgetGroup(int i, int i1, int i2, SceneController sceneController1, EntityList entityList1) {
        // stateStamp is set before the hasGroup check, so the root changes even when the group is
        // not loaded.
        sceneController1.stateStamp = i * 501964909;
        int i3 = 243771749 * sceneController1.stateStamp;
        if (sceneController1.hasGroup(i3, -989549828)) {
            // Parent id and index -1 restrict layoutRange to the top-level components.
            FrameLoader.layoutRange(sceneController1.widgetArrays[i3], 0, sceneController1.widgetArrays[i3].length - 1, -1, -1, i1, i2, false, sceneController1, entityList1, -12824464);
        }

        this.clearGroupScrollState(i, sceneController1, (byte) 0);
        this.unloadGroup(sceneController1.stateStamp * 243771749, sceneController1, -1755348682);
    }

    /**
     * Same steps as openWidgetGroup, with failures wrapped.
     */
    public static void openWidgetGroupStatic(WidgetManager widgetManager1, int i, int i1, int i2, SceneController sceneController1, EntityList entityList1, byte b) {
        if (widgetManager1 == null) {
            widgetManager1.openWidgetGroupVariant(i, i, i, sceneController1, entityList1, b);
            return;
        }
        try {
            sceneController1.stateStamp = i * 501964909;
            int i3 = 243771749 * sceneController1.stateStamp;
            if (sceneController1.hasGroup(i3, -947284053)) {
                FrameLoader.layoutRange(sceneController1.widgetArrays[i3], 0, sceneController1.widgetArrays[i3].length - 1, -1, -1, i1, i2, false, sceneController1, entityList1, -2050661066);
            }

            widgetManager1.clearGroupScrollState(i, sceneController1, (byte) 0);
            widgetManager1.unloadGroup(sceneController1.stateStamp * 243771749, sceneController1, 438749608);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ak(").append(')').toString());
        }
    }

    /**
     * Same walk and dispatch as processWidgetList.
     */
    void processWidgetListsBulk(Component2[] all, GroupType groupType1, SceneController sceneController1) {
        for (int i = 0; i < all.length; ++i) {
            Component2 component1 = all[i];
            if (component1 != null) {
                if (component1.type * 1404198381 == 0) {
                    if (null != component1.children) {
                        this.processWidgetList(component1.children, groupType1, sceneController1, -888583752);
                    }

                    if (-2140649577 * component1.index == -1) {
                        WidgetHandle widgetHandle1 = (WidgetHandle) NodeHashTable.findNode(sceneController1.pendingCache, 1461045985 * component1.id);
                        if (widgetHandle1 != null) {
                            this.processGroup(-1786860027 * widgetHandle1.groupId, groupType1, sceneController1, -696592881);
                        }
                    }
                }

                if (GroupType.RESIZE == groupType1 && component1.onResize != null) {
                    ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onResize, 1703676343).build(-510150739);
                    widgetEvents.dispatchPacket(packet1, (byte) -36);
                }

                if (GroupType.SUB_CHANGE == groupType1 && null != component1.onSubChange) {
                    if (component1.index * -2140649577 >= 0) {
                        Component2 component2 = sceneController1.findComponent(1461045985 * component1.id, (byte) 82);
                        if (null == component2 || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[-2140649577 * component1.index] != component1) {
                            continue;
                        }
                    }

                    ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onSubChange, 1650489319).build(-335520999);
                    widgetEvents.dispatchPacket(packet1, (byte) -44);
                }
            }
        }

    }

    /**
     * Posts WidgetLoaded only when group i has a loaded array. For example, -1, or an index past
     * the end of widgetArrays, posts nothing.
     */
    public void notifyGroupLoaded(int i, SceneController sceneController1) {
        Component2[][] widgetArrays = sceneController1.widgetArrays;
        if ((widgetArrays != null && i >= 0 && i < widgetArrays.length && widgetArrays[i] != null ? 1 : 0) != 0) {
            WidgetLoaded loaded = new WidgetLoaded();
            loaded.setGroupId(i);
            ClientContext.instance.getCallbacks().post(loaded);
        }
    }

    /**
     * Same walk and dispatch as processWidgetList.
     */
    void dispatchWidgetScripts(Component2[] all, GroupType groupType1, SceneController sceneController1) {
        for (int i = 0; i < all.length; ++i) {
            Component2 component1 = all[i];
            if (component1 != null) {
                if (component1.type * 1404198381 == 0) {
                    if (null != component1.children) {
                        this.processWidgetList(component1.children, groupType1, sceneController1, 1614460720);
                    }

                    if (-2140649577 * component1.index == -1) {
                        WidgetHandle widgetHandle1 = (WidgetHandle) NodeHashTable.findNode(sceneController1.pendingCache, 1461045985 * component1.id);
                        if (widgetHandle1 != null) {
                            this.processGroup(-1786860027 * widgetHandle1.groupId, groupType1, sceneController1, -2054611631);
                        }
                    }
                }

                if (GroupType.RESIZE == groupType1 && component1.onResize != null) {
                    ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onResize, 1912252800).build(-782323171);
                    widgetEvents.dispatchPacket(packet1, (byte) -44);
                }

                if (GroupType.SUB_CHANGE == groupType1 && null != component1.onSubChange) {
                    if (component1.index * -2140649577 >= 0) {
                        Component2 component2 = sceneController1.findComponent(1461045985 * component1.id, (byte) 15);
                        if (null == component2 || (null == component2.children || component1.index * -2140649577 >= component2.children.length) || component2.children[-2140649577 * component1.index] != component1) {
                            continue;
                        }
                    }

                    ScriptEvent packet1 = Vector3.convert(component1, -1192019641).withArgs(component1.onSubChange, 1604952894).build(-1013595655);
                    widgetEvents.dispatchPacket(packet1, (byte) -42);
                }
            }
        }

    }

    /**
     * Resets animFrame and animCycle on every loaded component of group i.
     */
    void resetWidgetGroupCounters(int i, SceneController sceneController1) {
        if (!sceneController1.hasGroup(i, -1975554808)) {
            return;
        }

        Component2[] all = sceneController1.widgetArrays[i];

        for (int i1 = 0; i1 < all.length; ++i1) {
            Component2 component1 = all[i1];
            if (component1 != null) {
                component1.animFrame = 0;
                component1.animCycle = 0;
            }
        }

    }

    /**
     * processGroup without the guard argument.
     */
    void processGroupIfLoaded(int i, GroupType groupType1, SceneController sceneController1) {
        if (!sceneController1.hasGroup(i, -969721915)) {
            return;
        }

        this.processWidgetList(sceneController1.widgetArrays[i], groupType1, sceneController1, -1054097256);
    }

    /**
     * Same steps as createWidgetInstanceStatic.
     */
    public static WidgetHandle createWidgetStaticCopy(WidgetManager widgetManager1, int i, int i1, int i2, SceneController sceneController1, EntityList entityList1) {
        if (widgetManager1 == null) widgetManager1.flushWidgetQueueCopy(entityList1, sceneController1);
        WidgetHandle widgetHandle1 = new WidgetHandle();
        widgetHandle1.groupId = -1718686003 * i1;
        widgetHandle1.modalMode = -739843299 * i2;
        sceneController1.pendingCache.put(widgetHandle1, i);
        widgetManager1.clearGroupScrollState(i1, sceneController1, (byte) 0);
        Component2 component1 = sceneController1.findComponent(i, (byte) -55);
        SceneController.invalidateLayout(sceneController1, -828824741);
        WidgetLoader.relayout(sceneController1.widgetArrays[i >> 16], component1, false, sceneController1, entityList1, 690639067);
        widgetManager1.unloadGroup(i1, sceneController1, 905108613);
        widgetManager1.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte) -66);
        return widgetHandle1;
    }

    /**
     * Resets animFrame and animCycle on every loaded component of group i.
     */
    void clearWidgetCounters(int i, SceneController sceneController1) {
        if (!sceneController1.hasGroup(i, -1432874676)) {
            return;
        }

        Component2[] all = sceneController1.widgetArrays[i];

        for (int i1 = 0; i1 < all.length; ++i1) {
            Component2 component1 = all[i1];
            if (component1 != null) {
                component1.animFrame = 0;
                component1.animCycle = 0;
            }
        }

    }

    /**
     * Same draining as flushWidgetQueue.
     */
    public void flushWidgetQueueCopy(EntityList entityList1, SceneController sceneController1) {
        ScriptEvent packet1 = entityList1.pollPrimary((byte) -64);
        while (packet1 != null) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollPrimary((byte) -16);

            Component2 component1 = packet2.getComponent((short) 8819);
            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(694320263 * component1.parentId, (byte) -59);
                if (null == component2 || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[component1.index * -2140649577] != component1) {
                    continue;
                }
            }

            Sender.run(packet2, 1847877864);
        }

        packet1 = entityList1.pollSecondary((byte) 24);

        while (null != packet1) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollSecondary((byte) -30);
            Component2 component1 = packet2.getComponent((short) -26041);

            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) -10);
                if (component2 == null || null == component2.children || component1.index * -2140649577 >= component2.children.length || component2.children[-2140649577 * component1.index] != component1) {
                    continue;
                }
            }

            Sender.run(packet2, 1528624712);
        }

        packet1 = entityList1.pollTertiary((byte) 86);

        while (packet1 != null) {
            ScriptEvent packet2 = packet1;
            packet1 = entityList1.pollTertiary((byte) 95);

            Component2 component1 = packet2.getComponent((short) -14997);
            if (-2140649577 * component1.index >= 0) {
                Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) -70);
                if (null == component2 || component2.children == null || component1.index * -2140649577 >= component2.children.length || component1 != component2.children[component1.index * -2140649577]) {
                    continue;
                }
            }

            Sender.run(packet2, 2124380102);
        }

        boolean flag = false;
        LightingCache menuEntry1 = entityList1.pollMenuEntry(503572447);

        while (menuEntry1 != null) {
            if (12 == menuEntry1.component.type * 2003617435) {
                flag = true;
            }

            processWidgetEntry(this, menuEntry1, sceneController1, (byte) -31);
            menuEntry1 = entityList1.pollMenuEntry(37720182);
        }

        if (!flag && -380098337 * EditorView.clickButton == 1) {
            widgetEvents.handleSelectF(null, (byte) 36);
        }

    }

    /**
     * Same as drawWidgetFrame.
     */
    public void drawWidgetFrameCopy(SceneController sceneController1, int i, int i1, int i2, int i3, EntityList entityList1) {
        SceneController.getPathFinder(sceneController1, (byte) -32).reset((byte) 101);
        sceneController1.getDrag(-2012006353).reset(-560093901);
        if (-1 == sceneController1.stateStamp * 243771749) {
            return;
        }

        mouseState.update(EditorView.mouseButton * 520063087, EditorView.mouseX * -1655706797, EditorView.mouseY * 239763703, 650181903 * EditorView.clickButton, 1541106701 * EditorView.clickX, EditorView.clickY * -696668623, i3, 1092464176);
        this.drawWidgetChildren(243771749 * sceneController1.stateStamp, 0, 0, i, i1, 0, 0, sceneController1, i2, entityList1, -2136513043);
    }

    /**
     * Compact form of drawWidgetArray's input pass. Filtering, clipping and scripts are the same,
     * but render positions are not stored first and scrollY is not clamped after the scrollbar.
     * Nested levels go through drawWidgetArray. Here i16 and i14 are the clipped left and top, and
     * i17 and i15 the clipped right and bottom (exclusive).
     */
    void drawWidgetArrayDirect(Component2[] all, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, SceneController sceneController1, int i10, EntityList entityList1) {
        boolean menuOpen = clientSettings.isMenuOpen(-1665228900);
        FlagSet flagSet1 = gameContext.getKeyState(-1567586216);
        for (int i11 = i; i11 <= i1; i11++) {
            Component2 component1 = all[i11];
            // One condition folds together the parent match, canReach and the blocked checks from
            // drawWidgetArray.
            if (component1 != null && i2 == component1.parentId * 694320263 && (component1.parentIndex * -1661012943 == i3 && (SceneController.canReach(sceneController1, component1, -1734973692)
                    && (component1.dynamic ? !sceneController1.isBlocked(component1, 1374659214)
                    : 1404198381 * component1.type != 0 || SceneController.getPathFinder(sceneController1, (byte) -108).isTracked(component1, 2030777509)
                    || !sceneController1.isBlocked(component1, 1477660362))))) {
                if (11 == 1404198381 * component1.type) {
                    if (Component2.checkContentUpdate(component1, sceneController1, gameContext.getScriptContext(-951958469), (byte) 81)) {
                        if (component1.consumeChildrenDirty(2035992404)) {
                            WidgetLoader.relayout(component1.children, component1, true, sceneController1, entityList1, 1086727520);
                            Component2.getRenderState(component1, 1183322552).getTracker(-550632754)
                                    .record(3, Component2.getRenderState(component1, 1442782925).getVersion((short) -22596), -398713848);
                        }
                        if (component1.onContentUpdate != null) {
                            EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onContentUpdate, 1471210717).build(1285798291), -451393056);
                        }
                    }
                } else if (12 == 1404198381 * component1.type) {
                    component1.updateEditor(sceneController1, 1081334298);
                }
                int i12 = i8 + component1.x * -450643537;
                int i13 = 214412161 * component1.y + i9;
                int i14;
                int i15;
                int i16;
                int i17;
                // Type 9 corners are ordered and the far edges widened by one, as in
                // drawWidgetArray.
                if (9 == 1404198381 * component1.type) {
                    int i18 = i12;
                    int i19 = i13;
                    int i20 = -1223437005 * component1.width + i12;
                    int i21 = 124430729 * component1.height + i13;
                    if (i20 < i18) {
                        int i22 = i18;
                        i18 = i20;
                        i20 = i22;
                    }
                    if (i21 < i19) {
                        int i22 = i19;
                        i19 = i21;
                        i21 = i22;
                    }
                    i20++;
                    i21++;
                    // The intersection with the parent clip, written with conditional expressions.
                    i16 = i18 > i4 ? i18 : i4;
                    i14 = i19 > i5 ? i19 : i5;
                    i17 = i20 < i6 ? i20 : i6;
                    i15 = i21 < i7 ? i21 : i7;
                } else {
                    int i18 = i12 + -1223437005 * component1.width;
                    int i19 = i13 + component1.height * 124430729;
                    i16 = i12 > i4 ? i12 : i4;
                    i14 = i13 > i5 ? i13 : i5;
                    i17 = i18 < i6 ? i18 : i6;
                    i15 = i19 < i7 ? i19 : i7;
                }
                // The drag-start check uses the unclipped position.
                DragState.checkStart(sceneController1.getDrag(-1851304888), component1, i12, i13, -2080528890);
                int i18 = 0;
                // i18 plays the role of flag: key triggers are live by mode and targetId.
                if (component1.hasConditions) {
                    switch (188156795 * sceneController1.mode) {
                        case 0:
                            i18 = 1;
                            break;
                        case 2:
                            if (-85253729 * sceneController1.targetId == component1.id * 1461045985 >>> 16) {
                                i18 = 1;
                            }
                            break;
                        case 3:
                            if (1461045985 * component1.id == -85253729 * sceneController1.targetId) {
                                i18 = 1;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Processing continues unless a dynamic component is clipped away and its key
                // triggers are not live.
                if (i18 != 0 || !component1.dynamic || i16 < i17 && i14 < i15) {
                    if (component1.dynamic) {
                        if (component1.noClickThrough) {
                            if (AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i16 && AccountAppealClient.getMouseY(this.mouseState, 2131951483) >= i14
                                    && AccountAppealClient.getMouseX(this.mouseState, -173914327) < i17 && AccountAppealClient.getMouseY(this.mouseState, 2132757355) < i15) {
                                entityList1.clearClickEvents((byte) 0);
                                DragState.cancel(sceneController1.getDrag(-1867777525), (byte) 0);
                                if (!menuOpen) {
                                    widgetEvents.resetStateWithIndex(564030271);
                                }
                            }
                        } else if (component1.noScrollThrough && AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i16 && AccountAppealClient.getMouseY(this.mouseState, 2121508631) >= i14
                                && AccountAppealClient.getMouseX(this.mouseState, -173914327) < i17 && AccountAppealClient.getMouseY(this.mouseState, 2119477804) < i15) {
                            EntityList.clearScrollEvents(entityList1, 900130878);
                        }
                    }
                    // The hit point is the mouse, or the click point when a click button is
                    // recorded; flag is the half-open hit test.
                    int mouseX = AccountAppealClient.getMouseX(this.mouseState, -173914327);
                    int mouseY = AccountAppealClient.getMouseY(this.mouseState, 2147352425);
                    if (this.mouseState.getClickButton((byte) -81) != 0) {
                        mouseX = AccountAppealClient.getClickX(this.mouseState, (byte) 1);
                        mouseY = this.mouseState.getClickY(-382839423);
                    }
                    boolean flag = mouseX >= i16 && mouseY >= i14 && mouseX < i17 && mouseY < i15;
                    if (1337 == component1.scriptType * -1748990469) {
                        if (!clientSettings.isViewportLocked(1767424052) && !menuOpen && flag) {
                            widgetEvents.sendViewAction(mouseX, mouseY, i16, i14, 2066339195);
                        }
                    } else if (1338 == component1.scriptType * -1748990469) {
                        ComponentDrawer.drawArea(component1, i12, i13, 1842868065);
                    } else {
                        if (-1748990469 * component1.scriptType == 1400) {
                            RenderContext2.hover(gameContext.getMapView(1293787896), mouseX, mouseY, flag, i12, i13, -1223437005 * component1.width, component1.height * 124430729,
                                    -528102792);
                        }
                        if (!menuOpen && flag) {
                            if (-1748990469 * component1.scriptType == 1400) {
                                RenderContext2.click(gameContext.getMapView(1293787896), i12, i13, component1.width * -1223437005, component1.height * 124430729, mouseX, mouseY,
                                        1809736504);
                            } else {
                                widgetEvents.handleSelectE(component1, (byte) -37);
                            }
                        }
                        // Key triggers use the same rules as in drawWidgetArray; i20 and i21 stand
                        // for flag2 and flag3.
                        if (i18 != 0) {
                            for (int i19 = 0; i19 < component1.keyTriggers.length; i19++) {
                                int i20 = 0;
                                int i21 = 0;
                                if (i20 == 0 && component1.keyTriggers[i19] != null) {
                                    for (int i22 = 0; i22 < component1.keyTriggers[i19].length; i22++) {
                                        boolean flag1 = false;
                                        if (component1.keyNextCycle != null) {
                                            flag1 = flagSet1.isKeyHeld(component1.keyTriggers[i19][i22], (byte) 10);
                                        }
                                        if (gameContext.getKeyEvents(-607999722).isKeyPressed(component1.keyTriggers[i19][i22], (byte) 0) || flag1) {
                                            i20 = 1;
                                            if (null != component1.keyNextCycle && component1.keyNextCycle[i19] > i10) {
                                                break;
                                            }
                                            byte b = component1.keyModifiers[i19][i22];
                                            // Same modifier mask: bit 8 rejects when any of keys
                                            // 86, 82 or 81 is held, bits 2, 1 and 4 require 86, 82
                                            // and 81.
                                            if (0 == b || ((b & 8) == 0 || !flagSet1.isKeyHeld(86, (byte) 10)
                                                    && !flagSet1.isKeyHeld(82, (byte) 10) && !flagSet1.isKeyHeld(81, (byte) 10))
                                                    && (0 == (b & 2) || flagSet1.isKeyHeld(86, (byte) 10))
                                                    && ((b & 1) == 0 || flagSet1.isKeyHeld(82, (byte) 10))
                                                    && ((b & 4) == 0 || flagSet1.isKeyHeld(81, (byte) 10))) {
                                                i21 = 1;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (i21 != 0) {
                                    if (i19 < 10) {
                                        widgetEvents.sendButtonOp(i19 + 1, component1.id * 1461045985, component1.index * -2140649577, component1.itemId * 1243874365,
                                                "", (short) 7451);
                                    } else if (i19 == 10) {
                                        widgetEvents.resetNavigation(742829213);
                                        String s = sceneController1.getTargetName(component1, -1949243906);
                                        if (null == s) {
                                            s = ClientSettings.defaultTargetName;
                                        }
                                        String s1 = new StringBuilder().append(component1.opName)
                                                .append(ColorTagger.colorize(16777215, -1940547058)).toString();
                                        int flags = sceneController1.getComponentFlags(component1, -1325849523);
                                        widgetEvents.applyLoginInfo(component1.id * 1461045985, component1.index * -2140649577, Cp1252Table.toTargetMask(flags, 1829824473),
                                                component1.itemId * 1243874365, s, s1, -1596833618);
                                    }
                                    // Same repeat scheduling: interval 0 fires once per press,
                                    // otherwise cycle + interval, with the initial delay added on
                                    // a first fire.
                                    int i22 = component1.keyRepeatInterval[i19];
                                    if (component1.keyNextCycle == null) {
                                        component1.keyNextCycle = new int[component1.keyTriggers.length];
                                    }
                                    if (null == component1.keyInitialDelay) {
                                        component1.keyInitialDelay = new int[component1.keyTriggers.length];
                                    }
                                    if (i22 != 0) {
                                        if (component1.keyNextCycle[i19] == 0) {
                                            component1.keyNextCycle[i19] = component1.keyInitialDelay[i19] + (i10 + i22);
                                        } else {
                                            component1.keyNextCycle[i19] = i10 + i22;
                                        }
                                    } else {
                                        component1.keyNextCycle[i19] = Integer.MAX_VALUE;
                                    }
                                }
                                // With no key of the slot down, its next cycle returns to 0.
                                if (i20 == 0 && null != component1.keyNextCycle) {
                                    component1.keyNextCycle[i19] = 0;
                                }
                            }
                        }
                        // Here flag1 is hover, flag2 is primary held while hovering, and flag3 is
                        // a click with its click point inside.
                        if (component1.dynamic) {
                            boolean flag1 = AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i16 && AccountAppealClient.getMouseY(this.mouseState, 2134307436) >= i14
                                    && (AccountAppealClient.getMouseX(this.mouseState, -173914327) < i17 && AccountAppealClient.getMouseY(this.mouseState, 2122540342) < i15);
                            boolean flag2 = (this.mouseState.getHeldButton(1128630036) == 1
                                    || !clientSettings.isMiddleButtonDisabled(1735302627) && this.mouseState.getHeldButton(936690845) == 4) && flag1;
                            boolean flag3 = (this.mouseState.getClickButton((byte) -28) == 1
                                    || !clientSettings.isMiddleButtonDisabled(1735302627) && this.mouseState.getClickButton((byte) -117) == 4)
                                    && AccountAppealClient.getClickX(this.mouseState, (byte) 1) >= i16 && (this.mouseState.getClickY(-771468319) >= i14
                                    && AccountAppealClient.getClickX(this.mouseState, (byte) 1) < i17 && this.mouseState.getClickY(834644886) < i15);
                            // A click inside with no menu open tries to start a drag at the click
                            // offset.
                            if (flag3 && !clientSettings.isMenuOpen(-1665228900) && SceneController.tryStartDrag(sceneController1, component1, AccountAppealClient.getClickX(this.mouseState, (byte) 1) - i12,
                                    this.mouseState.getClickY(1272964936) - i13, 49705125)) {
                                widgetEvents.clearPendingFlag(1477385749);
                            }
                            // Menu entries: action 0 for a click, action 1 while held.
                            if (component1.acceptsClicks(-1576504735)) {
                                if (flag3) {
                                    entityList1.addMenuEntry(new LightingCache(0, EditorView.mouseX * -1655706797 - i12, 239763703 * EditorView.mouseY - i13, component1),
                                            (short) 146);
                                }
                                if (flag2) {
                                    entityList1.addMenuEntry(new LightingCache(1, EditorView.mouseX * -1655706797 - i12, EditorView.mouseY * 239763703 - i13, component1),
                                            (short) -25283);
                                }
                            }
                            if (1400 == -1748990469 * component1.scriptType) {
                                gameContext.getMapView(1293787896).updateMouse(mouseX, mouseY, flag1 & flag2, flag1 & flag3, -1982911814);
                            }
                            // While another component is dragged, this one becomes the drop target
                            // when hovered and its flags mark it as a drag target.
                            if (sceneController1.isDraggingComponent((byte) 0) && sceneController1.getDraggedComponent(-1654255947) != component1
                                    && (flag1 && UserPreferences.isDragTarget(sceneController1.getComponentFlags(component1, 1898611905), -1562349274))) {
                                sceneController1.getDrag(-1961494318).setTarget(component1, -579162235);
                            }
                            DragState.checkTarget(sceneController1.getDrag(-2033622564), component1, i12, i13, -1219203266);
                            // Listener scripts: the wheel first, then all three flags are cleared
                            // during a drag or with a menu open, then the press and hover state
                            // machines.
                            if (component1.hasListeners) {
                                if (flag1 && this.mouseState.getScrollDelta((byte) -72) != 0 && null != component1.onScrollWheel) {
                                    EntityList.enqueue(entityList1,
                                            Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onScrollWheel, 1446081472)
                                            .withMouseY(this.mouseState.getScrollDelta((byte) 11), 1485443885).build(1335455478), -451393056);
                                }
                                if (sceneController1.isDraggingComponent((byte) 0) || clientSettings.isMenuOpen(-1665228900)) {
                                    flag3 = false;
                                    flag2 = false;
                                    flag1 = false;
                                }
                                if (!component1.pressed && flag3) {
                                    component1.pressed = true;
                                    if (component1.onClick != null) {
                                        EntityList.enqueue(entityList1,
                                                Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onClick, 1677657341)
                                                .withMouseX(1541106701 * EditorView.clickX - i12, 1616246708)
                                                .withMouseY(-696668623 * EditorView.clickY - i13, -271937063).build(1532582378), -451393056);
                                    }
                                }
                                if (component1.pressed && flag2 && null != component1.onHold) {
                                    EntityList.enqueue(entityList1,
                                            Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onHold, 1316129056)
                                            .withMouseX(-1655706797 * EditorView.mouseX - i12, 518595263)
                                            .withMouseY(EditorView.mouseY * 239763703 - i13, 635999523).build(-1022862058), -451393056);
                                }
                                if (component1.pressed && !flag2) {
                                    component1.pressed = false;
                                    if (null != component1.onRelease) {
                                        entityList1.enqueueRelease(Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onRelease, 1474103497)
                                                .withMouseX(-1655706797 * EditorView.mouseX - i12, 958944856)
                                                .withMouseY(239763703 * EditorView.mouseY - i13, -1743051765).build(1247462736), -1834224255);
                                    }
                                }
                                if (flag2 && null != component1.onMouseRepeat) {
                                    EntityList.enqueue(entityList1,
                                            Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onMouseRepeat, 1747842858)
                                            .withMouseX(-1655706797 * EditorView.mouseX - i12, 1872744970)
                                            .withMouseY(239763703 * EditorView.mouseY - i13, 979297321).build(-311204995), -451393056);
                                }
                                if (!component1.hovered && flag1) {
                                    component1.hovered = true;
                                    if (component1.onMouseOver != null) {
                                        EntityList.enqueue(entityList1,
                                                Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onMouseOver, 1279674379)
                                                .withMouseX(-1655706797 * EditorView.mouseX - i12, 750212512)
                                                .withMouseY(EditorView.mouseY * 239763703 - i13, 509501606).build(132556753), -451393056);
                                    }
                                }
                                if (component1.hovered && flag1 && component1.onMouseHover != null) {
                                    EntityList.enqueue(entityList1,
                                            Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onMouseHover, 1691177600)
                                            .withMouseX(EditorView.mouseX * -1655706797 - i12, 1534118321)
                                            .withMouseY(239763703 * EditorView.mouseY - i13, 1143801036).build(-1617099531), -451393056);
                                }
                                if (component1.hovered && !flag1) {
                                    component1.hovered = false;
                                    if (null != component1.onMouseLeave) {
                                        entityList1.enqueueRelease(Vector3.convert(component1, -1192019641).setMouseEvent(true, (byte) 8).withArgs(component1.onMouseLeave, 1085585399)
                                                .withMouseX(EditorView.mouseX * -1655706797 - i12, -401729384)
                                                .withMouseY(239763703 * EditorView.mouseY - i13, 351372878).build(1439544119), -1526027823);
                                    }
                                }
                                if (null != component1.onTimer) {
                                    EntityList.enqueueTimer(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onTimer, 1743371089).build(637130748),
                                            -1638847966);
                                }
                                // Transmit scripts use the same scan-or-fire rule with the
                                // 32-entry limit, and the counts move to the head afterwards.
                                SyncBuffer transmitState = gameContext.getTransmitState(410652385);
                                if (component1.onVarTransmit != null && SyncBuffer.getStackHeadStatic(transmitState, 1595292530) > component1.varTransmitCount * -1389783319) {
                                    if (component1.varTransmitTriggers != null && SyncBuffer.getStackHeadStatic(transmitState, -339757754) - -1389783319 * component1.varTransmitCount <= 32) {
                                        l4: for (int i19 = -1389783319 * component1.varTransmitCount; i19 < SyncBuffer.getStackHeadStatic(transmitState, 2085393285); i19++) {
                                            int changed = transmitState.readStack(i19, 2011971448);
                                            for (int i20 = 0; i20 < component1.varTransmitTriggers.length; i20++) {
                                                if (changed == component1.varTransmitTriggers[i20]) {
                                                    EntityList.enqueue(entityList1,
                                                            Vector3.convert(component1, -1192019641).withArgs(component1.onVarTransmit, 1234117362)
                                                            .build(-829610746), -451393056);
                                                    break l4;
                                                }
                                            }
                                        }
                                    } else {
                                        EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onVarTransmit, 1010522546).build(1065658768),
                                                -451393056);
                                    }
                                    component1.varTransmitCount = SyncBuffer.getStackHeadStatic(transmitState, 274230537) * 508731737;
                                }
                                if (component1.onInvTransmit != null && transmitState.getValueHeadScaled(343752064) > component1.invTransmitCount * 1477055471) {
                                    if (null != component1.invTransmitTriggers && transmitState.getValueHeadScaled(633792608) - 1477055471 * component1.invTransmitCount <= 32) {
                                        int i19 = component1.invTransmitCount * 1477055471;
                                        l5: while (i19 < transmitState.getValueHeadScaled(1848849322)) {
                                            int changed = SyncBuffer.readRingStatic(transmitState, i19, (byte) -103);
                                            int i20 = 0;
                                            while (true) {
                                                if (i20 >= component1.invTransmitTriggers.length) {
                                                    i19++;
                                                    break;
                                                }
                                                if (component1.invTransmitTriggers[i20] == changed) {
                                                    EntityList.enqueue(entityList1,
                                                            Vector3.convert(component1, -1192019641).withArgs(component1.onInvTransmit, 1894313341)
                                                            .build(-1449421259), -451393056);
                                                    break l5;
                                                }
                                                i20++;
                                            }
                                        }
                                    } else {
                                        EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onInvTransmit, 2030536538).build(-643057197),
                                                -451393056);
                                    }
                                    component1.invTransmitCount = transmitState.getValueHeadScaled(943383130) * 1417378575;
                                }
                                if (null != component1.onStatTransmit && transmitState.getIntHeadScaled(1320432310) > component1.statTransmitCount * 117891801) {
                                    if (null != component1.statTransmitTriggers && transmitState.getIntHeadScaled(-1798836145) - component1.statTransmitCount * 117891801 <= 32) {
                                        int i19 = 117891801 * component1.statTransmitCount;
                                        l7: while (i19 < transmitState.getIntHeadScaled(-517612470)) {
                                            int changed = SyncBuffer.readIntStatic(transmitState, i19, (byte) 90);
                                            int i20 = 0;
                                            while (true) {
                                                if (i20 >= component1.statTransmitTriggers.length) {
                                                    i19++;
                                                    break;
                                                }
                                                if (changed == component1.statTransmitTriggers[i20]) {
                                                    EntityList.enqueue(entityList1,
                                                            Vector3.convert(component1, -1192019641).withArgs(component1.onStatTransmit, 1011185924).build(562674636),
                                                            -451393056);
                                                    break l7;
                                                }
                                                i20++;
                                            }
                                        }
                                    } else {
                                        EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStatTransmit, 1716248089).build(464313340),
                                                -451393056);
                                    }
                                    component1.statTransmitCount = transmitState.getIntHeadScaled(83151444) * -1726907031;
                                }
                                if (SyncBuffer.getUpdatedStatic(transmitState, (byte) -9) > 101145729 * component1.transmitCycle && null != component1.onChatTransmit) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onChatTransmit, 1738435062).build(-922256219),
                                            -451393056);
                                }
                                if (transmitState.getMarkedScaled((short) -10068) > 101145729 * component1.transmitCycle && component1.onFriendTransmit != null) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onFriendTransmit, 1032564806).build(93131941), -451393056);
                                }
                                if (SyncBuffer.getFlushedStatic(transmitState, (byte) 121) > component1.transmitCycle * 101145729 && null != component1.onClanTransmit) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanTransmit, 2074333223).build(-512483723),
                                            -451393056);
                                }
                                if (transmitState.getRefreshedChecked(1950274646) > 101145729 * component1.transmitCycle && null != component1.onClanSettingsTransmit) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanSettingsTransmit, 1064560985).build(23053735), -451393056);
                                }
                                if (transmitState.getChangedScaled((byte) -102) > 101145729 * component1.transmitCycle && null != component1.onClanChannelTransmit) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onClanChannelTransmit, 1638541003).build(-614685864),
                                            -451393056);
                                }
                                if (transmitState.getPendingTickScaled(406675762) > component1.transmitCycle * 101145729 && component1.onStockTransmit != null) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onStockTransmit, 1180281494).build(1129394371),
                                            -451393056);
                                }
                                if (SyncBuffer.getTouchedStatic(transmitState, 578816271) > component1.transmitCycle * 101145729 && component1.onMiscTransmit != null) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onMiscTransmit, 1563178318).build(519417917), -451393056);
                                }
                                if (transmitState.getSyncedScaled((byte) -6) > 101145729 * component1.transmitCycle && component1.onTradeTransmit != null) {
                                    EntityList.enqueue(entityList1, Vector3.convert(component1, -1192019641).withArgs(component1.onTradeTransmit, 1764484548).build(-691108809),
                                            -451393056);
                                }
                                // transmitCycle moves only after every kind has been compared.
                                component1.transmitCycle = transmitState.getCursorChecked((byte) -44) * 1564795777;
                                if (component1.onKeyTyped != null) {
                                    IntList keyEvents = gameContext.getKeyEvents(-2129338400);
                                    for (int i19 = 0; i19 < keyEvents.size(1973697296); i19++) {
                                        EntityList.enqueue(entityList1,
                                                Vector3.convert(component1, -1192019641).withArgs(component1.onKeyTyped, 1970626845)
                                                .withKeyCode(IntList.getKeyCode(keyEvents, i19, (byte) -54), 837029375)
                                                .withKeyChar(keyEvents.getKeyChar(i19, 167792896), -2004628831).build(250926747), -451393056);
                                    }
                                }
                                if (null != component1.onKeyPressed) {
                                    int[] keys = flagSet1.getPressedKeys(1755263707);
                                    for (int i19 = 0; i19 < keys.length; i19++) {
                                        EntityList.enqueue(entityList1,
                                                Vector3.convert(component1, -1192019641).withArgs(component1.onKeyPressed, 1005882745).withKeyCode(keys[i19], 1917956163)
                                                .build(-327693018), -451393056);
                                    }
                                }
                                if (null != component1.onKeyReleased) {
                                    int[] keys = flagSet1.getReleasedKeys(-1855636331);
                                    for (int i19 = 0; i19 < keys.length; i19++) {
                                        EntityList.enqueue(entityList1,
                                                Vector3.convert(component1, -1192019641).withArgs(component1.onKeyReleased, 1525634496).withKeyCode(keys[i19], -1284366868)
                                                .build(-935718391), -451393056);
                                    }
                                }
                            }
                        }
                        // Static components stop here during a drag or with a menu open, which
                        // also skips the layer recursion below.
                        if (!component1.dynamic) {
                            if (sceneController1.isDraggingComponent((byte) 0) || clientSettings.isMenuOpen(-1665228900)) {
                                continue;
                            }
                            // Hover target: the component at hoverTargetIndex, or the component
                            // itself.
                            if ((2139590355 * component1.hoverTargetIndex >= 0 || component1.hoverMode * 802525691 != 0)
                                    && AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i16 && AccountAppealClient.getMouseY(this.mouseState, 2135540342) >= i14
                                    && AccountAppealClient.getMouseX(this.mouseState, -173914327) < i17 && AccountAppealClient.getMouseY(this.mouseState, 2146441457) < i15) {
                                if (component1.hoverTargetIndex * 2139590355 >= 0) {
                                    SceneController.getPathFinder(sceneController1, (byte) -116).setHoverTarget(all[2139590355 * component1.hoverTargetIndex], -1254596105);
                                } else {
                                    SceneController.getPathFinder(sceneController1, (byte) -116).setHoverTarget(component1, -1254596105);
                                }
                            }
                            if (1404198381 * component1.type == 8 && AccountAppealClient.getMouseX(this.mouseState, -173914327) >= i16
                                    && (AccountAppealClient.getMouseY(this.mouseState, 2133999263) >= i14 && AccountAppealClient.getMouseX(this.mouseState, -173914327) < i17)
                                    && AccountAppealClient.getMouseY(this.mouseState, 2130553459) < i15) {
                                LinkSlot.setHovered(SceneController.getPathFinder(sceneController1, (byte) -15), component1, -2075660958);
                            }
                            // Scrollbar for content taller than the view; this loop does not clamp
                            // afterwards.
                            if (235919357 * component1.scrollHeight > 124430729 * component1.height) {
                                updateScrollbar(component1, -1223437005 * component1.width + i12, i13, 124430729 * component1.height, component1.scrollHeight * 235919357,
                                        AccountAppealClient.getMouseX(this.mouseState, -173914327), AccountAppealClient.getMouseY(this.mouseState, 2130516399), sceneController1, 804524353);
                            }
                        }
                        // Static children, then created children, then any attached group are
                        // walked with this component's clip.
                        if (1404198381 * component1.type == 0) {
                            drawWidgetArray(all, component1.childStart * 545998793, component1.childEnd * -324157087, component1.id * 1461045985, component1.index * -2140649577,
                                    i16, i14, i17, i15, i12 - component1.scrollX * 590540907, i13 - component1.scrollY * 9463393, sceneController1, i10, entityList1,
                                    353861815);
                            if (null != component1.children) {
                                drawWidgetArray(component1.children, 0, component1.children.length - 1, component1.id * 1461045985, -1, i16, i14, i17, i15,
                                        i12 - 590540907 * component1.scrollX, i13 - component1.scrollY * 9463393, sceneController1, i10, entityList1, 1924360831);
                            }
                            if (component1.index * -2140649577 == -1) {
                                WidgetHandle widgetHandle1 = (WidgetHandle) NodeHashTable.findNode(sceneController1.pendingCache, component1.id * 1461045985);
                                if (null != widgetHandle1) {
                                    // A modalMode 0 handle under the mouse with no menu open
                                    // clears clicks and cancels the drag start before its group is
                                    // walked.
                                    if (0 == 1840969525 * widgetHandle1.modalMode
                                            && (EditorView.mouseX * -1655706797 >= i16 && 239763703 * EditorView.mouseY >= i14) && (-1655706797
                                            * EditorView.mouseX < i17 && (239763703 * EditorView.mouseY < i15 && !clientSettings.isMenuOpen(-1665228900)))) {
                                        entityList1.clearClickEvents((byte) 0);
                                        DragState.cancel(sceneController1.getDrag(-1937764485), (byte) 0);
                                        if (!menuOpen) {
                                            widgetEvents.resetStateWithIndex(-92374106);
                                        }
                                    }
                                    drawWidgetChildren(widgetHandle1.groupId * -1786860027, i16, i14, i17, i15, i12, i13, sceneController1, i10, entityList1, -2048272244);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks group i the way drawWidgetChildren does.
     */
    void clearGroupOverlay(int i, int i1, int i2, int i3, int i4, int i5, int i6, SceneController sceneController1, int i7, EntityList entityList1) {
        if (!sceneController1.hasGroup(i, -1322884787)) {
            return;
        }

        this.drawWidgetArray(sceneController1.widgetArrays[i], 0, sceneController1.widgetArrays[i].length - 1, -1, -1, i1, i2, i3, i4, i5, i6, sceneController1, i7, entityList1, 1819340468);
    }

    /**
     * Same steps as openWidgetGroup, with failures wrapped.
     */
    public void openWidgetGroupVariant(int i, int i1, int i2, SceneController sceneController1, EntityList entityList1, byte b) {
        try {
            sceneController1.stateStamp = i * 501964909;
            int i3 = 243771749 * sceneController1.stateStamp;
            if (sceneController1.hasGroup(i3, -947284053)) {
                FrameLoader.layoutRange(sceneController1.widgetArrays[i3], 0, sceneController1.widgetArrays[i3].length - 1, -1, -1, i1, i2, false, sceneController1, entityList1, -2050661066);
            }

            this.clearGroupScrollState(i, sceneController1, (byte) 0);
            this.unloadGroup(sceneController1.stateStamp * 243771749, sceneController1, 438749608);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ak(").append(')').toString());
        }
    }

    /**
     * Same move as swapWidgets, with the handle re-keyed through detach and insert.
     */
    public void swapWidgetsVariant(int i, int i1, SceneController sceneController1, EntityList entityList1, int i2) {
        try {
            WidgetHandle widgetHandle1 = (WidgetHandle) NodeHashTable.findNode(sceneController1.pendingCache, i);
            WidgetHandle widgetHandle2 = (WidgetHandle) NodeHashTable.findNode(sceneController1.pendingCache, i1);
            if (null != widgetHandle2) {
                if (i2 >= -894063891) {
                    throw new IllegalStateException();
                }

                this.closeWidget(widgetHandle2, widgetHandle1 == null || -1786860027 * widgetHandle2.groupId != -1786860027 * widgetHandle1.groupId, sceneController1, 1603417390);
            }

            if (widgetHandle1 != null) {
                if (i2 >= -894063891) {
                    return;
                }

                widgetHandle1.detach();
                sceneController1.pendingCache.insert(widgetHandle1, i1);
            }

            Component2 component1 = sceneController1.findComponent(i1, (byte) -64);
            if (null != component1) {
                WidgetLoader.relayout(sceneController1.widgetArrays[component1.id * 1461045985 >>> 16], component1, true, sceneController1, entityList1, -737481981);
            }

            this.refreshGroup(GroupType.SUB_CHANGE, sceneController1, (byte) -48);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.av(").append(')').toString());
        }
    }

    /**
     * Same draining as processWidgetEvents, called on the instance.
     */
    public void processWidgetQueueFull(EntityList entityList1, SceneController sceneController1, int i) {
        try {
            ScriptEvent packet1 = entityList1.pollPrimary((byte) 11);
            while (packet1 != null) {
                ScriptEvent packet2 = packet1;
                packet1 = entityList1.pollPrimary((byte) -21);
                Component2 component1 = packet2.getComponent((short) 21638);

                if (-2140649577 * component1.index >= 0) {
                    Component2 component2 = sceneController1.findComponent(694320263 * component1.parentId, (byte) 58);
                    if (null == component2) {
                        continue;
                    }

                    if (i != -63795729) return;
                    if (null == component2.children || component1.index * -2140649577 >= component2.children.length) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (component2.children[component1.index * -2140649577] != component1) {
                        if (i != -63795729) throw new IllegalStateException();
                        continue;
                    }
                }

                Sender.run(packet2, 1348640731);
            }

            ScriptEvent packet2 = entityList1.pollSecondary((byte) 51);

            while (null != packet2) {
                if (i != -63795729) throw new IllegalStateException();
                ScriptEvent packet3 = packet2;
                packet2 = entityList1.pollSecondary((byte) 44);
                Component2 component1 = packet3.getComponent((short) -23993);
                if (-2140649577 * component1.index >= 0) {
                    if (i != -63795729) return;
                    Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) -1);
                    if (component2 == null) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (null == component2.children) {
                        continue;
                    }

                    if (i != -63795729) return;
                    if (component1.index * -2140649577 >= component2.children.length) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (component2.children[-2140649577 * component1.index] != component1) {
                        if (i != -63795729) throw new IllegalStateException();
                        continue;
                    }
                }

                Sender.run(packet3, 1425708505);
            }

            ScriptEvent packet3 = entityList1.pollTertiary((byte) 90);

            while (packet3 != null) {
                if (i != -63795729) throw new IllegalStateException();
                ScriptEvent packet4 = packet3;
                packet3 = entityList1.pollTertiary((byte) 54);

                Component2 component1 = packet4.getComponent((short) 17695);
                if (-2140649577 * component1.index >= 0) {
                    if (i != -63795729) return;
                    Component2 component2 = sceneController1.findComponent(component1.parentId * 694320263, (byte) -10);
                    if (null == component2) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (component2.children == null) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (component1.index * -2140649577 >= component2.children.length) {
                        continue;
                    }

                    if (i != -63795729) throw new IllegalStateException();
                    if (component1 != component2.children[component1.index * -2140649577]) {
                        if (i != -63795729) throw new IllegalStateException();
                        continue;
                    }
                }

                Sender.run(packet4, 1549538623);
            }

            boolean flag = false;
            LightingCache menuEntry1 = entityList1.pollMenuEntry(823649283);

            while (menuEntry1 != null) {
                if (i != -63795729) throw new IllegalStateException();
                if (12 == menuEntry1.component.type * 1404198381) {
                    if (i != -63795729) throw new IllegalStateException();
                    flag = true;
                }

                processWidgetEntry(this, menuEntry1, sceneController1, (byte) -51);
                menuEntry1 = entityList1.pollMenuEntry(1046681863);
            }

            if (!flag && 650181903 * EditorView.clickButton == 1) {
                widgetEvents.handleSelectF(null, (byte) -27);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.ax(").append(')').toString());
        }
    }

    /**
     * Applies one menu entry queued by a draw pass. Entries for a created component are ignored
     * unless its parent still holds it at its index, and an empty children array also rejects
     * them. Type 11 with action 0 runs clickAt at the entry offset and handleMenu on a hit. A
     * focused type 12 editor gets handleSelectF plus a mouse select for action 0, or a mouse press
     * for action 1. Other entries do nothing.
     */
    public static void processWidgetEntry(WidgetManager widgetManager1, LightingCache menuEntry1, SceneController sceneController1, byte b) {
        if (widgetManager1 == null) {
            widgetManager1.processWidgetEntryAlt(menuEntry1, sceneController1, b);
            return;
        }
        try {
            if (null != menuEntry1) {
                if (b == 3) throw new IllegalStateException();
                if (menuEntry1.component != null) {
                    // Only created components (index >= 0) are checked against their parent;
                    // static ones go straight to the type checks.
                    if (-2140649577 * menuEntry1.component.index >= 0) {
                        if (b == 3) throw new IllegalStateException();
                        Component2 component1 = sceneController1.findComponent(menuEntry1.component.parentId * 694320263, (byte) 42);
                        if (component1 == null) return;
                        if (b == 3) return;
                        if (component1.children == null) return;
                        if (b == 3) throw new IllegalStateException();
                        if (0 == component1.children.length) return;
                        if (b == 3) throw new IllegalStateException();
                        if (menuEntry1.component.index * -2140649577 >= component1.children.length) return;
                        if (component1.children[-2140649577 * menuEntry1.component.index] != menuEntry1.component) {
                            if (b == 3) throw new IllegalStateException();
                            return;
                        }
                    }

                    // A type 11 entry with a non-zero action falls through to the type 12 test,
                    // fails it and does nothing.
                    if (menuEntry1.component.type * 1404198381 == 11) {
                        if (b == 3) return;
                        if (250112973 * menuEntry1.action == 0) {
                            if (b == 3) return;
                            if (menuEntry1.component.clickAt(1034708409 * menuEntry1.x, menuEntry1.y * -979830545, 0, 0, -1617803658)) {
                                if (b == 3) throw new IllegalStateException();
                                widgetManager1.widgetEvents.handleMenu(menuEntry1.component, (byte) -83);
                            }

                            return;
                        }
                    }

                    if (12 == menuEntry1.component.type * 1404198381) {
                        TextEditor textEditor1 = menuEntry1.component.getTextEditor(-1980498044);
                        if (null != textEditor1) {
                            if (b == 3) throw new IllegalStateException();
                            // Focus, not just the presence of an editor, gates both actions.
                            if (textEditor1.isFocusedFlag()) {
                                switch (menuEntry1.action * 250112973) {
                                    case 0:
                                        widgetManager1.widgetEvents.handleSelectF(menuEntry1.component, (byte) 50);
                                        textEditor1.handleMouseSelect(menuEntry1.x * 1034708409, menuEntry1.y * -979830545, widgetManager1.gameContext.getKeyState(-966082127).isKeyHeld(82, (byte) 10), widgetManager1.gameContext.getKeyState(-703214137).isKeyHeld(81, (byte) 10), 2138552032);
                                        break;
                                    case 1:
                                        textEditor1.handleMousePress(menuEntry1.x * 1034708409, -979830545 * menuEntry1.y, -1562006382);
                                }
                            }
                        }
                    }

                    return;
                }

                if (b == 3) return;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.an(").append(')').toString());
        }
    }

    /**
     * Same steps as createWidgetInstanceStatic, using insert on pendingCache; the handle is
     * returned to the caller.
     */
    public WidgetHandle createWidgetAlt(int groupId, int childGroup, int modalMode, SceneController pendingCache, EntityList entityList) {
        WidgetHandle screenWidget = new WidgetHandle();
        screenWidget.groupId = -1718686003 * childGroup;
        screenWidget.modalMode = -739843299 * modalMode;
        pendingCache.pendingCache.insert(screenWidget, groupId);
        clearGroupScrollState(childGroup, pendingCache, (byte) (0));

        Component2 baseComponent;
        baseComponent = pendingCache.findComponent(groupId, (byte) -14);

        SceneController.invalidateLayout(pendingCache, -1123051545);
        WidgetLoader.relayout(pendingCache.widgetArrays[groupId >> 16], baseComponent, false, pendingCache, entityList, 1084239502);
        unloadGroup(childGroup, pendingCache, 1001124885);
        refreshGroup(GroupType.SUB_CHANGE, pendingCache, (byte) -30);
        return screenWidget;
    }

    /**
     * Same as processWidgetEntry, except that the editor check uses isEditing and key 82 is read
     * through isKeyDown.
     */
    void processWidgetEntryAlt(LightingCache menuEntry1, SceneController sceneController1, byte b) {
        try {
            if (null != menuEntry1) {
                if (b == 3) throw new IllegalStateException();
                if (menuEntry1.component != null) {
                    if (-2140649577 * menuEntry1.component.index >= 0) {
                        if (b == 3) throw new IllegalStateException();
                        Component2 component1 = sceneController1.findComponent(menuEntry1.component.parentId * 694320263, (byte) 42);
                        if (component1 == null) return;
                        if (b == 3) return;
                        if (component1.children == null) return;
                        if (b == 3) throw new IllegalStateException();
                        if (0 == component1.children.length) return;
                        if (b == 3) throw new IllegalStateException();
                        if (menuEntry1.component.index * -2140649577 >= component1.children.length) return;
                        if (component1.children[-2140649577 * menuEntry1.component.index] != menuEntry1.component) {
                            if (b == 3) throw new IllegalStateException();
                            return;
                        }
                    }

                    if (menuEntry1.component.type * 1404198381 == 11) {
                        if (b == 3) return;
                        if (250112973 * menuEntry1.action == 0) {
                            if (b == 3) return;
                            if (menuEntry1.component.clickAt(1034708409 * menuEntry1.x, menuEntry1.y * -979830545, 0, 0, -1617803658)) {
                                if (b == 3) throw new IllegalStateException();
                                widgetEvents.handleMenu(menuEntry1.component, (byte) -83);
                            }

                            return;
                        }
                    }

                    if (12 == menuEntry1.component.type * 1404198381) {
                        TextEditor textEditor1 = menuEntry1.component.getTextEditor(-1980498044);
                        if (null != textEditor1) {
                            if (b == 3) throw new IllegalStateException();
                            if (textEditor1.isEditing()) {
                                switch (menuEntry1.action * 250112973) {
                                    case 0:
                                        widgetEvents.handleSelectF(menuEntry1.component, (byte) 50);
                                        textEditor1.handleMouseSelect(menuEntry1.x * 1034708409, menuEntry1.y * -979830545, gameContext.getKeyState(-966082127).isKeyDown(82, (byte) 10), gameContext.getKeyState(-703214137).isKeyHeld(81, (byte) 10), 2138552032);
                                        break;
                                    case 1:
                                        textEditor1.handleMousePress(menuEntry1.x * 1034708409, -979830545 * menuEntry1.y, -1562006382);
                                }
                            }
                        }
                    }

                    return;
                }

                if (b == 3) return;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("qh.an(").append(')').toString());
        }
    }
}
