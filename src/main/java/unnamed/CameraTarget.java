package unnamed;

/**
 * Where a scripted camera move goes: a point (or, for an angle target, x alone) eased from its
 * start to its end along the TimedValue's curve, value running from 0 to 1.
 */
public class CameraTarget extends TimedValue {
    final int fromX;
    final int fromY;
    final int fromZ;
    final int toX;
    final int toY;
    final int toZ;

    /** A move over duration ticks along curve (an EffectFlags.curves index). */
    CameraTarget(int fromX, int fromY, int fromZ, int toX, int toY, int toZ, int duration, int curve) {
        super(duration, curve);
        this.fromX = fromX;
        this.fromY = fromY;
        this.fromZ = fromZ;
        this.toX = toX;
        this.toY = toY;
        this.toZ = toZ;
    }

    int getX(int guard) {
        return this.fromX + (int) ((this.toX - this.fromX) * this.value);
    }

    int getY(int guard) {
        return this.fromY + (int) ((this.toY - this.fromY) * this.value);
    }

    int getZ(int guard) {
        return this.fromZ + (int) ((this.toZ - this.fromZ) * this.value);
    }
}
