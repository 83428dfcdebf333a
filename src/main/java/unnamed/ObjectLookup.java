package unnamed;

/**
 * Component lookups of the script ops: a component of an interface tree by its packed id (group
 * << 16 | child), or one of its dynamic children.
 */
public class ObjectLookup {

    /**
     * The component componentId of tree when childIndex is -1, else its dynamic child at
     * childIndex (LightingHelper.findComponent). Null when the component is not loaded or has no
     * such child.
     */
    static Component2 find(SceneController tree, int componentId, int childIndex, int check) {
        return LightingHelper.findComponent(tree, componentId, childIndex, check);
    }

    /**
     * Same as find.
     */
    static Component2 findObject(SceneController tree, int componentId, int childIndex, int check) {
        return LightingHelper.findComponent(tree, componentId, childIndex, check);
    }
}
