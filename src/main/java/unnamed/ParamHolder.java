package unnamed;

/** A definition with a params table. */
public interface ParamHolder {
    int getId();

    net.runelite.api.IterableHashTable getParams();

    void setParams(NodeTable params);
}
