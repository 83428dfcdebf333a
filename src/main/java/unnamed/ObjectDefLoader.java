/*
 * Supplies OverlayDefinition lookups for DefinitionProvider by calling SceneUtil.loadDefinition
 * with a fixed byte argument of 0, and holds a static helper that sets a bearer authorization
 * value on an HttpHeaders object.
 */
package unnamed;

/**
 * Both lookups delegate to SceneUtil.loadDefinition with the same arguments, and the mode
 * parameter is ignored.
 */
public class ObjectDefLoader implements DefinitionProvider {
 public static final int MODE_FAST = 1;
 public static final int MODE_NONE = 2;
 
 @Override
 public OverlayDefinition findDefinition(int id) {
  return SceneUtil.loadDefinition(id, (byte) 0);
 }
 
 @Override
 public OverlayDefinition lookupOverlay(int id, int mode) {
  try {
   return SceneUtil.loadDefinition(id, (byte) 0);
  } catch(RuntimeException e) {
   // A RuntimeException from loading is rethrown through ErrorWrapper with a tag string, so the
   // failure can be traced to this method.
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hl.ak(").append(')').toString());
  }
 }
 
 public static void sendChatMessage(HttpHeaders window, String message) {
  if(null == window) {
   window.clearHeader(message);
  }
  // The message becomes the value of a BEARER authorization on the given headers.
  window.setAuthorization(AuthScheme.BEARER, message, -1155676565);
 }
 
 ObjectDefLoader() {
 }
 
 public static final int STYLE_CODE = 66;
 
}
