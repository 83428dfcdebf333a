package unnamed;

/** The value type with a type id (Config3.forId). */
public class TypeRegistry {
    public static Config3 byId(int id, int check) {
        return Config3.forId(id);
    }
}
