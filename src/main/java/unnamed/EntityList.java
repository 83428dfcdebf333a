package unnamed;

import java.awt.event.WindowEvent;

/**
 * Holds four LinkedQueue queues: entities, activeEntities, pendingEntities and effects. Entity queues
 * hold ScriptEvent items and the effects queue holds LightingCache items.
 */
public class EntityList {

	static final int MAX_SKIP = 4;

	LinkedQueue effects;

	LinkedQueue activeEntities;

	LinkedQueue entities = new LinkedQueue();

	/** Key of the list, null when it has none (ValueType.isNullKey). */
	Object key;

	public static final int LIMIT = 0x4a;

	LinkedQueue pendingEntities = new LinkedQueue();

	ScriptEvent peekActive() {
		ScriptEvent entity = (ScriptEvent) this.activeEntities.front();
		return entity;
	}

	/**
	 * Unlinks only entities that report ready and whose stage equals the final stage in their
	 * details. Entities that are ready but at an earlier stage stay queued.
	 */
	void finishReadyEntities() {
		for (ScriptEvent item = (ScriptEvent) this.entities.first(); item != null; item = (ScriptEvent) this.entities.next()) {
			if (item.isReady((byte) 30) && item.getStage(1697120891) == item.getDetails((short) 9079).finalStage) {
				item.removeFromList();
			}
		}
	}

	/**
	 * The guard argument is ignored. A RuntimeException from the queue is rethrown wrapped, tagged
	 * with this method's label.
	 */
	void addActive(ScriptEvent entity, int guard) {
		try {
			this.activeEntities.addLast(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.az(" + ')');
		}
	}

	void addEffect(LightingCache effect, short guard) {
		try {
			this.effects.addLast(effect);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.av(" + ')');
		}
	}

	ScriptEvent takeEntity(byte flag) {
		try {
			return (ScriptEvent) this.entities.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ae(" + ')');
		}
	}

	public static void addToQueue(EntityList list, ScriptEvent entity, int partition) {
		if (list == null) {
			list.addToActive(entity, partition);
		}
		try {
			list.pendingEntities.addLast(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ag(" + ')');
		}
	}

	ScriptEvent firstPending(byte guard) {
		try {
			return (ScriptEvent) this.pendingEntities.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ah(" + ')');
		}
	}

	ScriptEvent headActive(byte guard) {
		try {
			return (ScriptEvent) this.activeEntities.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.aw(" + ')');
		}
	}

	LightingCache takeEffect(int bucketSize) {
		try {
			return (LightingCache) this.effects.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ay(" + ')');
		}
	}

	public static ScriptEvent headEntity(EntityList list) {
		return (ScriptEvent) list.entities.front();
	}

	public static void forwardWindowEvent(ClientShell clientShell, WindowEvent event) {
		if (clientShell != null) {
			clientShell.onWindowEvent();
		}
	}

	/**
	 * A non-zero guard throws IllegalStateException at the first entity, so with no entities the
	 * guard is never checked. Ready entities are unlinked and their details marked inactive.
	 * Effects are finished after that.
	 */
	void resetAll(byte guard) {
		try {
			ScriptEvent temp;
			for (temp = (ScriptEvent) this.entities.first(); temp != null; temp = (ScriptEvent) this.entities.next()) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (temp.isReady((byte) 127)) {
					temp.removeFromList();
					temp.getDetails((short) 13605).active = false;
				}
			}
			// This constant is the only guard value finishEffects accepts.
			this.finishEffects(-205837677);
			return;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.as(" + ')');
		}
	}

	void addActiveEntity(ScriptEvent entity) {
		this.activeEntities.addLast(entity);
	}

	public void addEntity(ScriptEvent entity) {
		this.entities.addLast(entity);
	}

	void queueEffect(LightingCache effect) {
		this.effects.addLast(effect);
	}

	public void insertEntity(ScriptEvent entity) {
		this.entities.addLast(entity);
	}

	void addPendingEntity(ScriptEvent entity) {
		this.pendingEntities.addLast(entity);
	}

	/**
	 * Same pass as resetAll but without a guard. Ready entities are unlinked and flagged inactive,
	 * then every effect is finished.
	 */
	void resetEntities() {
		ScriptEvent item;
		for (item = (ScriptEvent) this.entities.first(); item != null; item = (ScriptEvent) this.entities.next()) {
			if (item.isReady((byte) 82)) {
				item.removeFromList();
				item.getDetails((short) -16736).active = false;
			}
		}

		this.finishEffects(-205837677);
	}

	void appendActive(ScriptEvent entity) {
		this.activeEntities.addLast(entity);
	}

	public void addEntityLast(ScriptEvent entity) {
		this.entities.addLast(entity);
	}

	ScriptEvent firstEntity() {
		return (ScriptEvent) this.entities.front();
	}

	ScriptEvent nextEntity() {
		return (ScriptEvent) this.entities.front();
	}

	ScriptEvent currentEntity() {
		return (ScriptEvent) this.entities.front();
	}

	ScriptEvent firstPendingEntity() {
		return (ScriptEvent) this.pendingEntities.front();
	}

	public static int decodeKey(Keyed key) {
		return key.rawKey * 708301057;
	}

	/**
	 * Any guard other than -205837677 throws on the first effect, and an empty effects queue never
	 * checks it. Afterwards every effect has been unlinked.
	 */
	void finishEffects(int guard) {
		try {
			LightingCache item;
			for (item = (LightingCache) this.effects.first(); item != null; item = (LightingCache) this.effects.next()) {
				if (guard != -205837677) {
					throw new IllegalStateException();
				}

				item.removeFromList();
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ar(" + ')');
		}
	}

	ScriptEvent peekActiveSlot() {
		return (ScriptEvent) this.activeEntities.front();
	}

	/**
	 * Partition must be 900130878, or the first entity triggers an IllegalStateException. Only
	 * ready entities at their final stage are removed.
	 */
	public static void finishMatchingEntities(EntityList list, int partition) {
		if (list == null) {
			list.stopAll(partition);
		}

		try {
			ScriptEvent item;
			for (item = (ScriptEvent) list.entities.first(); item != null; item = (ScriptEvent) list.entities.next()) {
				if (partition != 900130878) {
					throw new IllegalStateException();
				}

				if (item.isReady((byte) 112)) {
					if (partition != 900130878) {
						throw new IllegalStateException();
					}

					if (item.getStage(1697120891) == item.getDetails((short) -12018).finalStage) {
						if (partition != 900130878) {
							return;
						}
						item.removeFromList();
					}
				}
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.af(" + ')');
		}
	}

	public static void submitTask(ClientState state, int task) {
		state.updateFlag(task, true);
	}

	public static void enqueueEntity(EntityList entityList, ScriptEvent entity, int partition) {
		if (entityList == null) {
			entityList.addEntityBefore(entity, partition);
			return;
		}
		try {
			entityList.entities.addLast(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ak(" + ')');
		}
	}

	LightingCache firstEffect() {
		return (LightingCache) this.effects.front();
	}

	LightingCache nextEffect() {
		return (LightingCache) this.effects.front();
	}

	LightingCache currentEffect() {
		return (LightingCache) this.effects.front();
	}

	/**
	 * The other two queues are created at their declarations, so no queue is null once
	 * constructed.
	 */
	public EntityList() {
		this.activeEntities = new LinkedQueue();
		this.effects = new LinkedQueue();
	}

	/**
	 * Unlinks every queued effect and leaves the effects queue empty. An empty queue is a no-op.
	 */
	void finishAllEffects() {
		LightingCache item;
		for (item = (LightingCache) this.effects.first(); item != null; item = (LightingCache) this.effects.next()) {
			item.removeFromList();
		}
	}

	void completeEffects() {
		LightingCache e;
		for (e = (LightingCache) this.effects.first(); e != null; e = (LightingCache) this.effects.next()) {
			e.removeFromList();
		}
	}

	public void addEntityBefore(ScriptEvent entity, int partition) {
		try {
			this.entities.addFirst(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ag(" + ')');
		}
	}

	void addToActive(ScriptEvent entity, int guard) {
		try {
			this.activeEntities.addFirst(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.az(" + ')');
		}
	}

	/**
	 * Any guard other than -205837677 throws on the first active node. Each node is unlinked as it
	 * is visited.
	 */
	void stopAll(int guard) {
		try {
			ScriptEvent node;
			for (node = (ScriptEvent) this.activeEntities.first(); node != null; node = (ScriptEvent) this.activeEntities.next()) {
				if (guard != -205837677) {
					throw new IllegalStateException();
				}

				node.removeFromList();
			}
			return;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ar(" + ')');
		}
	}

	/*
	 * The three event queues the interface code drains each frame, and the menu queue: entities
	 * holds the ordinary events (clicks, hovers, transmits), activeEntities the release and leave
	 * events, pendingEntities the timer events, and effects the menu entries of clicked components.
	 */

	/** Queues an ordinary event. */
	public static void enqueue(EntityList list, ScriptEvent event, int guard) {
		list.entities.addLast(event);
	}

	/** Queues a release or mouse-leave event; they run after the ordinary ones. */
	public void enqueueRelease(ScriptEvent event, int guard) {
		this.activeEntities.addLast(event);
	}

	/** Queues a timer event; timers run last. */
	public static void enqueueTimer(EntityList list, ScriptEvent event, int guard) {
		list.pendingEntities.addLast(event);
	}

	/** Takes the oldest ordinary event off its queue, or null. */
	public ScriptEvent pollPrimary(byte guard) {
		return (ScriptEvent) this.entities.removeFirst();
	}

	/** Takes the oldest release/leave event off its queue, or null. */
	public ScriptEvent pollSecondary(byte guard) {
		return (ScriptEvent) this.activeEntities.removeFirst();
	}

	/** Takes the oldest timer event off its queue, or null. */
	public ScriptEvent pollTertiary(byte guard) {
		return (ScriptEvent) this.pendingEntities.removeFirst();
	}

	/** Queues the menu entry made by a press on a component. */
	public void addMenuEntry(LightingCache entry, short guard) {
		this.effects.addLast(entry);
	}

	/** Takes the oldest menu entry off its queue, or null. */
	public LightingCache pollMenuEntry(int guard) {
		return (LightingCache) this.effects.removeFirst();
	}

	/**
	 * Drops every queued event raised by mouse input (a component that blocks click-through is
	 * under the mouse).
	 */
	public void clearClickEvents(byte guard) {
		for (ScriptEvent event = (ScriptEvent) this.entities.first(); event != null; event = (ScriptEvent) this.entities.next()) {
			if (event.mouseEvent) {
				event.unlink();
			}
		}
	}

	/**
	 * Drops the queued mouse events that would run their component's scroll-wheel hook (a
	 * component that blocks scroll-through is under the mouse).
	 */
	public static void clearScrollEvents(EntityList list, int guard) {
		for (ScriptEvent event = (ScriptEvent) list.entities.first(); event != null; event = (ScriptEvent) list.entities.next()) {
			if (event.mouseEvent && event.source != null && event.args == event.source.onScrollWheel) {
				event.unlink();
			}
		}
	}

	/**
	 * Records in a new pending location change what stands on its tile and layer now (layer 0
	 * wall, 1 decoration, 2 object, 3 floor decoration), so that the change can be undone later.
	 * An empty layer records old id -1.
	 */
	public static void register(Scene scene, OptionSet spawn, int guard) {
		EventSender sender = scene.eventSender;
		int level = spawn.level * -2088386951;
		int layer = spawn.layer * 372487533;
		int x = spawn.x * 824850307;
		int y = spawn.y * -81365575;
		long key = 0L;
		if (layer == 0) {
			key = sender.wallKeyAt(level, x, y);
		}
		if (layer == 1) {
			key = sender.decorationKeyAt(level, x, y);
		}
		if (layer == 2) {
			key = sender.objectKeyAt(level, x, y);
		}
		if (layer == 3) {
			key = sender.floorKeyAt(level, x, y);
		}
		int id = -1;
		int type = 0;
		int orientation = 0;
		if (key != 0L) {
			// The config word packs the type in its low 5 bits and the rotation in bits 6-7.
			int config = sender.configAt(level, x, y, key);
			id = ArchiveIndex.keyToId(key);
			type = config & 0x1f;
			orientation = config >> 6 & 3;
		}
		spawn.oldId = id * 1775144425;
		spawn.oldType = type * 771028635;
		spawn.oldOrientation = orientation * 1985958967;
	}

	/**
	 * Undoes a pending location change at once: puts back the location recorded by register
	 * (or clears the layer when there was none) and drops the entry from the pending list.
	 */
	public static void removeEntity(Scene scene, OptionSet spawn, int guard) {
		NodeTable.renderTile(scene, spawn.level * -2088386951, spawn.layer * 372487533, 824850307 * spawn.x, -81365575 * spawn.y,
				spawn.oldId * 1462704729, -2074304121 * spawn.oldOrientation, spawn.oldType * 574029715, -1, -2108712184);
		spawn.remove();
	}
}
