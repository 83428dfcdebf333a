package unnamed;

import java.awt.event.WindowEvent;

/**
 * Holds four Handler queues: entities, activeEntities, pendingEntities and effects. Entity queues
 * hold Packet2 items and the effects queue holds LightingCache items.
 */
public class EntityList {

	static final int MAX_SKIP = 4;

	Handler effects;

	Handler activeEntities;

	Handler entities = new Handler();

	public static final int LIMIT = 0x4a;

	Handler pendingEntities = new Handler();

	Packet2 peekActive() {
		Packet2 entity = (Packet2) this.activeEntities.front();
		return entity;
	}

	/**
	 * Unlinks only entities that report ready and whose stage equals the final stage in their
	 * details. Entities that are ready but at an earlier stage stay queued.
	 */
	void finishReadyEntities() {
		for (Packet2 item = (Packet2) this.entities.first(); item != null; item = (Packet2) this.entities.next()) {
			if (item.isReady((byte) 30) && item.getStage(1697120891) == item.getDetails((short) 9079).finalStage) {
				item.removeFromList();
			}
		}
	}

	/**
	 * The guard argument is ignored. A RuntimeException from the queue is rethrown wrapped, tagged
	 * with this method's label.
	 */
	void addActive(Packet2 entity, int guard) {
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

	Packet2 takeEntity(byte flag) {
		try {
			return (Packet2) this.entities.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ae(" + ')');
		}
	}

	public static void addToQueue(EntityList list, Packet2 entity, int partition) {
		if (list == null) {
			list.addToActive(entity, partition);
		}
		try {
			list.pendingEntities.addLast(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ag(" + ')');
		}
	}

	Packet2 firstPending(byte guard) {
		try {
			return (Packet2) this.pendingEntities.front();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ah(" + ')');
		}
	}

	Packet2 headActive(byte guard) {
		try {
			return (Packet2) this.activeEntities.front();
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

	public static Packet2 headEntity(EntityList list) {
		return (Packet2) list.entities.front();
	}

	public static void forwardWindowEvent(ClientShell clientShell, WindowEvent event) {
		if (clientShell == null) {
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
			Packet2 temp;
			for (temp = (Packet2) this.entities.first(); temp != null; temp = (Packet2) this.entities.next()) {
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

	void addActiveEntity(Packet2 entity) {
		this.activeEntities.addLast(entity);
	}

	public void addEntity(Packet2 entity) {
		this.entities.addLast(entity);
	}

	void queueEffect(LightingCache effect) {
		this.effects.addLast(effect);
	}

	public void insertEntity(Packet2 entity) {
		this.entities.addLast(entity);
	}

	void addPendingEntity(Packet2 entity) {
		this.pendingEntities.addLast(entity);
	}

	/**
	 * Same pass as resetAll but without a guard. Ready entities are unlinked and flagged inactive,
	 * then every effect is finished.
	 */
	void resetEntities() {
		Packet2 item;
		for (item = (Packet2) this.entities.first(); item != null; item = (Packet2) this.entities.next()) {
			if (item.isReady((byte) 82)) {
				item.removeFromList();
				item.getDetails((short) -16736).active = false;
			}
		}

		this.finishEffects(-205837677);
	}

	void appendActive(Packet2 entity) {
		this.activeEntities.addLast(entity);
	}

	public void addEntityLast(Packet2 entity) {
		this.entities.addLast(entity);
	}

	Packet2 firstEntity() {
		return (Packet2) this.entities.front();
	}

	Packet2 nextEntity() {
		return (Packet2) this.entities.front();
	}

	Packet2 currentEntity() {
		return (Packet2) this.entities.front();
	}

	Packet2 firstPendingEntity() {
		return (Packet2) this.pendingEntities.front();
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

	Packet2 peekActiveSlot() {
		return (Packet2) this.activeEntities.front();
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
			Packet2 item;
			for (item = (Packet2) list.entities.first(); item != null; item = (Packet2) list.entities.next()) {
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
		state.taskQueue.push(task, 825328669);
	}

	public static void enqueueEntity(EntityList entityList, Packet2 entity, int partition) {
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
		this.activeEntities = new Handler();
		this.effects = new Handler();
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

	public void addEntityBefore(Packet2 entity, int partition) {
		try {
			this.effects.addFirst(entity);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ag(" + ')');
		}
	}

	void addToActive(Packet2 entity, int guard) {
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
			LinkedNode2 node;
			for (node = (LightingCache) this.activeEntities.first(); node != null; node = (LightingCache) this.activeEntities.advance()) {
				if (guard != -205837677) {
					throw new IllegalStateException();
				}

				node.removeNode();
			}
			return;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qg.ar(" + ')');
		}
	}

}
