package unnamed;

import java.util.Iterator;

/**
 * The actors' part of the game loop. Each tick every actor of every world view (the players, then
 * the NPCs) is carried by its forced move while one runs (SceneLoader2.interpolateMovement), else
 * walks on along the steps its updates queued; then it turns and plays its animations
 * (SlotComparator.processActor); then the recolour timers run down (CollisionMap.decayActorTimers).
 * Each frame, after the scene, what the update blocks put over the actors is drawn: the overhead
 * text, the health bars and the hit splats, at the anchors ActorEntity.draw keeps (the local
 * player's here, the others' through VorbisDecoder.drawEntities). The actor's model is drawn
 * with the frames of its animations (animate).
 */
final class ActorLoop {

    /** Fine units (128 a tile) a tick: walking, and running or catching up with queued steps. */
    static final int WALK_SPEED = 4;
    static final int RUN_SPEED = 8;
    /** How far above the top of an actor's model, in fine units, the overlays hang from. */
    static final int OVERHEAD_HEIGHT = 15;
    /** Guard values the stepped methods accept. */
    static final int PROCESS_FLAG = -1000000000;
    static final int DRAW_SEED = 1000000000;
    /** Colours of the overlays. */
    static final int HEALTH_COLOUR = 0x00ff00;
    static final int DAMAGE_COLOUR = 0xff0000;
    static final int TEXT_COLOUR = 0xffff00;
    static final int SHADOW_COLOUR = 0x000000;

    private ActorLoop() {
    }

    /**
     * Queues a step to tile (tileX, tileY) of the actor's view, newest first, taken with the given
     * walk or run animation; a full queue gives up its oldest step at once.
     */
    static void queueStep(ClientState actor, int tileX, int tileY, int animation) {
        int queued = actor.queueSize * -1010277063;
        if (queued >= actor.pathX.length) {
            --queued;
            int size = actor.size * -2106839931;
            actor.x = (actor.pathX[queued] * 128 + size * 64) * 1315745735;
            actor.y = (actor.pathY[queued] * 128 + size * 64) * 153690937;
        }
        System.arraycopy(actor.pathX, 0, actor.pathX, 1, queued);
        System.arraycopy(actor.pathY, 0, actor.pathY, 1, queued);
        actor.pathX[0] = tileX;
        actor.pathY[0] = tileY;
        actor.queueSize = (queued + 1) * 1333852425;
        actor.moveAnimationId = animation;
    }

    /**
     * One tick of an actor's walk: towards the centre of its oldest queued step, facing it, with
     * the walk (or run) animation on its movement track; faster for a run step or when more than
     * one step waits. Arrived, the step leaves the queue; with none left the actor stands and the
     * movement track goes back to the idle animation.
     */
    static void stepPath(ClientState actor) {
        int queued = actor.queueSize * -1010277063;
        if (queued == 0) {
            if (actor.movable) {
                actor.movable = false;
                actor.currentAnimation.setAnimation(actor.idleAnimationId * 760936839, 0);
            }
            return;
        }
        int size = actor.size * -2106839931;
        int x = actor.x * -1254596105;
        int y = actor.y * -1009984759;
        int toX = actor.pathX[queued - 1] * 128 + size * 64;
        int toY = actor.pathY[queued - 1] * 128 + size * 64;
        if (!actor.movable) {
            // A step starts: the run steps are those longer than a tile.
            actor.moveSpeed = Math.abs(toX - x) > 128 || Math.abs(toY - y) > 128 ? RUN_SPEED : WALK_SPEED;
        }
        // Facing, as AngleUtil measures it: the angle of the actor seen from where it goes.
        if (toX != x || toY != y) {
            int angle = (int) (Math.atan2(x - toX, y - toY) * 325.94932345220167D) & 2047;
            actor.destination = angle * 449826529;
        }
        int speed = queued > 1 ? Math.max(actor.moveSpeed, RUN_SPEED) : actor.moveSpeed;
        x += Math.max(-speed, Math.min(speed, toX - x));
        y += Math.max(-speed, Math.min(speed, toY - y));
        actor.x = x * 1315745735;
        actor.y = y * 153690937;
        actor.movable = true;
        if (actor.moveAnimationId != -1) {
            actor.currentAnimation.setAnimation(actor.moveAnimationId, 0);
        }
        if (x == toX && y == toY) {
            actor.queueSize = (queued - 1) * 1333852425;
            ++actor.stepCounter;
            actor.movable = queued > 1;
            if (queued == 1) {
                actor.currentAnimation.setAnimation(actor.idleAnimationId * 760936839, 0);
            }
        }
    }

    /**
     * The actor's model with the frames of its animations applied (the lit model itself is left
     * as it is): the action animation's frame once its delay is over, combined with the movement
     * track's where both play, else the one that plays; the model itself when none does.
     */
    static ModelData2 animate(ClientState actor, ModelData2 model) {
        if (model == null) {
            return null;
        }
        AnimationState action = actor.actionAnimation;
        AnimationState movement = actor.currentAnimation;
        boolean acting = action.hasSequence(0) && actor.animationDelay * 791409263 <= 0 && action.getFrameGroup(0) >= 0;
        boolean moving = movement.hasSequence(0) && movement.getFrameGroup(0) >= 0;
        if (acting && moving) {
            return action.getSequence().buildCombinedFrame(model, action.getFrameGroup(0), movement.getSequence(), movement.getFrameGroup(0), 0);
        }
        if (acting) {
            return action.getSequence().applyTexture(model, action.getFrameGroup(0), (short) 0);
        }
        if (moving) {
            return movement.getSequence().applyTexture(model, movement.getFrameGroup(0), (short) 0);
        }
        return model;
    }

    /**
     * Moves and animates one actor for the tick: a forced move takes the place of walking from
     * when it is set until its end cycle (the actor waits for its start cycle, then is carried from
     * its start to its end tile), and the queued steps wait.
     */
    static void tickActor(Scene scene, ClientState actor) {
        int cycle = client.gameCycle * -1675823537;
        int start = actor.moveStartCycle * -900515773;
        int end = actor.moveEndCycle * -309406545;
        if (end > start && cycle <= end) {
            if (cycle >= start) {
                SceneLoader2.interpolateMovement(actor, (byte) 0);
            }
        } else {
            stepPath(actor);
        }
        SlotComparator.processActor(scene, actor, 0, PROCESS_FLAG);
    }

    /** The tick's duties of the actors of every world view. */
    static void tick() {
        if (client.getState() != 30) {
            return;
        }
        for (Iterator views = client.worldViews.iterator(); views.hasNext();) {
            Scene scene = (Scene) views.next();
            for (Object actor : scene.actors) {
                if (actor instanceof ClientState) {
                    tickActor(scene, (ClientState) actor);
                }
            }
            for (Object actor : scene.entities) {
                if (actor instanceof ClientState) {
                    tickActor(scene, (ClientState) actor);
                }
            }
        }
        CollisionMap.decayActorTimers(0);
    }

    /**
     * After the scene is drawn: places the overlay anchors of the top-level view's actors (the
     * local player first) in the game view and draws their overlays.
     */
    static void frame(BufferedCanvas buffer) {
        Scene scene = Rank.sceneContext;
        if (client.getState() != 30 || scene == null) {
            return;
        }
        int width = client.viewportWidth * -1916219671;
        int height = client.viewportHeight * 607679773;
        if (width <= 0 || height <= 0) {
            width = buffer.getWidth();
            height = buffer.getHeight();
        }
        Player local = PlayerList.localPlayer;
        if (local != null) {
            ActorEntity.draw(scene, local, -1, 0, 0, OVERHEAD_HEIGHT, width, height, (byte) 0);
        }
        VorbisDecoder.drawEntities(scene, 0, 0, OVERHEAD_HEIGHT, width, height, DRAW_SEED);
        buffer.flush();
        FontMetrics font = TextFieldView.font();
        for (Object actor : scene.actors) {
            if (actor instanceof ClientState) {
                drawOverlays(font, (ClientState) actor);
            }
        }
        for (Object actor : scene.entities) {
            if (actor instanceof ClientState) {
                drawOverlays(font, (ClientState) actor);
            }
        }
    }

    /**
     * Keeps the camera the scene is drawn with (position, pitch, yaw) and the view's size where
     * SessionRecord.projectToScreen reads them, so the overlays' anchors land on the actors drawn.
     */
    static void setProjection(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int width, int height) {
        SceneState.cameraX = cameraX * -1242416717;
        MapRegion.cameraY = cameraY * 914526953;
        OptionSet.cameraZ = cameraZ * -942740307;
        FlagsSerializer.cameraPitch = pitch * -535892387;
        SoundEngine.cameraYaw = yaw * 1850245907;
        client.viewportWidth = width * -886118055;
        client.viewportHeight = height * 1530393909;
    }

    /**
     * The overlays of an actor with an anchor on screen, into the frame's pixels: its health bars
     * (green for the health left of the bar's width, red for the rest) stacked up from the anchor,
     * its overhead text (yellow, shadowed) above them and its hit splats (drawHitSplat) down from
     * the anchor, over the model.
     */
    static void drawOverlays(FontMetrics font, ClientState actor) {
        int x = actor.overlayX;
        int y = actor.overlayY;
        if (x < 0 || y < 0) {
            return;
        }
        int cycle = client.gameCycle * -1675823537;
        int top = y;
        for (EdgeList bar = (EdgeList) actor.healthBars.first(); bar != null; bar = (EdgeList) actor.healthBars.next()) {
            EdgeBox step = bar.pollEntry(cycle);
            if (step == null) {
                continue;
            }
            int barWidth = bar.owner.width;
            int filled = Math.max(0, Math.min(barWidth, healthOf(step, cycle)));
            top -= 7;
            RasterBounds.fillRect(x - barWidth / 2, top, filled, 5, HEALTH_COLOUR);
            RasterBounds.fillRect(x - barWidth / 2 + filled, top, barWidth - filled, 5, DAMAGE_COLOUR);
        }
        if (actor.overheadText != null && !actor.overheadText.isEmpty()) {
            font.setColors(TEXT_COLOUR, SHADOW_COLOUR);
            font.drawAligned(actor.overheadText, 1, x, top - font.height - 1);
        }
        int splatY = y + 2;
        for (int slot = 0; slot < ClientState.HIT_SPLAT_SLOTS; slot++) {
            if (actor.hitSplatTypes[slot] == -1 || actor.hitSplatCycles[slot] <= cycle) {
                continue;
            }
            splatY += drawHitSplat(actor.hitSplatTypes[slot], actor.hitSplatValues[slot], x, splatY) + 2;
        }
    }

    /**
     * Draws a hit splat of the given type (its ObjectDefinition4, config group 32; where it has
     * variants, the one its variable chooses, and none when that is -1) centred on x with its top
     * at top: a row of its left sprite (opcode 3), its middle sprite (5) repeated under the text and
     * its right sprite (6), its sprite 4 centred behind the text, and the amount as its template
     * formats it, in its font and colour, centred over them. Returns the height drawn.
     */
    static int drawHitSplat(int type, int amount, int x, int top) {
        ObjectDefinition4 splat = ObjectDefinition4.getDefinition(type);
        if (splat.modelIds != null) {
            splat = splat.getResolved();
            if (splat == null) {
                return 0;
            }
        }
        Font font = ObjectDefinition4.getFontOf(splat, (byte) 16);
        String text = splat.formatName(amount);
        Sprite2 left = splat.getLeftSprite();
        Sprite2 middle = splat.getMiddleSprite();
        Sprite2 right = splat.getRightSprite();
        Sprite2 behind = splat.getBackgroundSprite();
        int textWidth = font == null ? 0 : font.stringWidth(text);
        int middleCount = middle == null ? 0 : Math.max(1, (textWidth + middle.getFullWidth() - 1) / middle.getFullWidth());
        int leftWidth = left == null ? 0 : left.getFullWidth();
        int rowWidth = leftWidth + middleCount * (middle == null ? 0 : middle.getFullWidth()) + (right == null ? 0 : right.getFullWidth());
        int height = font == null ? 0 : font.lineHeight;
        for (Sprite2 sprite : new Sprite2[] {left, middle, right, behind}) {
            height = sprite == null ? height : Math.max(height, sprite.getFullHeight());
        }
        int rowX = x - rowWidth / 2;
        if (left != null) {
            left.drawAt(rowX, top + (height - left.getFullHeight()) / 2);
        }
        for (int i = 0; i < middleCount; ++i) {
            middle.drawAt(rowX + leftWidth + i * middle.getFullWidth(), top + (height - middle.getFullHeight()) / 2);
        }
        if (right != null) {
            right.drawAt(rowX + rowWidth - right.getFullWidth(), top + (height - right.getFullHeight()) / 2);
        }
        if (behind != null) {
            behind.drawAt(x - behind.getFullWidth() / 2, top + (height - behind.getFullHeight()) / 2);
        }
        if (font != null) {
            font.draw(text, x - textWidth / 2, top + (height - font.lineHeight) / 2, splat.animationId * 1273821273);
        }
        return height;
    }

    /**
     * The health a bar step shows at cycle: from its value to its end value over its duration.
     */
    static int healthOf(EdgeBox step, int cycle) {
        int start = step.leftEdge * 1025494695;
        int from = step.topEdge * -1411251099;
        int to = step.rightEdge * -1733196557;
        int duration = step.bottomEdge * 1830449577;
        int elapsed = cycle - start;
        if (duration <= 0 || elapsed >= duration) {
            return to;
        }
        return from + (to - from) * Math.max(0, elapsed) / duration;
    }
}

