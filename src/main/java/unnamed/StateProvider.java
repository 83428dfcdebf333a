package unnamed;

/**
 * The provider behind Registry2.SHARED; like SpriteLoader, every accessor gives the default value
 * type.
 */
final class StateProvider implements StateProvider2 {

    @Override
    public ResultCode getType() {
        return ResultCode.DEFAULT;
    }

    @Override
    public ResultCode getCategory() {
        return ResultCode.DEFAULT;
    }

    @Override
    public ResultCode getLayer(int layer) {
        return ResultCode.DEFAULT;
    }
}
