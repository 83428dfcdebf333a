/*
 * Computes the heading from a client position to a point that may lie in another scene, as an
 * angle in 2048 steps per full turn. When the scene ids differ, the target is moved between scenes
 * through players looked up in the shared default world view. Both vectors come from acquire and
 * go back through recycle before the angle is returned.
 */
package unnamed;

public class AngleUtil
{
    public static final int MAX_COUNT = 40000;

    static int computeAngle(ClientState state, Scene from, Scene to, int x, int z, int guard)
    {
        try {
            Vector3 source = AnimLoadThreadFactory.acquire(-1254596105 * state.x, 0.0F, state.y * -1009984759, (byte)-33);
            Vector3 target;
            // Matching scene ids leave x and z as they are; otherwise the point is translated
            // through the players of the scenes involved.
            if(1674941469 * from.id != 1674941469 * to.id) {
                if(0 == 1674941469 * from.id) {
                    target = Player.offsetOf(AsyncSecureRandom.defaultWorldView.players.lookup(1674941469 * to.id), x, z, -1368737079);
                } else if(0 == 1674941469 * to.id) {
                    if(guard <= 854292891) {
                        throw new IllegalStateException();
                    }

                    target = AsyncSecureRandom.defaultWorldView.players.lookup(from.id * 1674941469).localOffset(x, z, 172968906);
                } else {
                    // Neither id is 0: the point is first placed relative to the destination
                    // player, then mapped into the source player's local space, and the
                    // intermediate vector is recycled.
                    Player toPlayer = AsyncSecureRandom.defaultWorldView.players.lookup(1674941469 * to.id);
                    Player fromPlayer = AsyncSecureRandom.defaultWorldView.players.lookup(1674941469 * from.id);
                    Vector3 offset = Player.offsetOf(toPlayer, x, z, -840654472);
                    target = fromPlayer.localOffset((int)offset.x, (int)offset.z, 1589175229);
                    offset.recycle(1907643862);
                }
            } else {
                target = AnimLoadThreadFactory.acquire(x, 0.0F, z, (byte)-12);
            }

            // -1 survives only when dx and dz are both 0, where no direction exists.
            int angle = -1;
            int dx = (int)(source.x - target.x);
            int dz = (int)(source.z - target.z);
            if(0 == dx) {
                if(guard <= 854292891) {
                    throw new IllegalStateException();
                }

                if(0 != dz) {
                    if(guard <= 854292891) {
                        throw new IllegalStateException();
                    }

                    // 325.949... equals 2048 / (2π), so radians become 2048ths of a turn and &
                    // 2047 folds negatives into 0..2047: dx=5,dz=0 gives 512; dx=-5,dz=0 gives
                    // -512 & 2047 = 1536.
                    angle = (int)(Math.atan2(dx, dz) * 325.94932345220167D) & 2047;
                }
            } else {
                angle = (int)(Math.atan2(dx, dz) * 325.94932345220167D) & 2047;
            }

            source.recycle(2138671850);
            target.recycle(1925259123);
            return angle;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lk.cd(" + ')');
        }
    }

    public static int getBaseHeight(ModelBuilder actor)
    {
        return -623710427 * actor.baseHeight;
    }

    /**
     * Throwing Error keeps the class from being instantiated.
     */
    AngleUtil() throws Throwable {
        throw new Error();
    }
}
