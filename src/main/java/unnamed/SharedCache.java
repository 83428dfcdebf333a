package unnamed;

/** Which world view is selected (0 to 3, see SceneUtil.resolveSelection); read as mode * 1895191005. */
public class SharedCache {
    public int mode;
}
