package unnamed;

/**
 * What follows an NPC's definition change.
 */
public final class ActorEvents {

    private ActorEvents() {
    }

    /**
     * The NPC's looks are rebuilt from the new definition, and it stands in the new idle pose.
     */
    static void onConfigChanged(ActorEntity actor, byte guard) {
        actor.releaseCache();
        actor.baseAnimation.setAnimation(actor.idleAnimationId * 760936839, 0);
        actor.currentAnimation.setAnimation(actor.idleAnimationId * 760936839, 0);
    }
}
