/*
 * Carries a length, a handler context and a flags byte on top of AnimBase.
 */
package unnamed;

public class ResourceRequest extends AnimBase {
   int length;
   RenderContext handler;
   byte flags;

   ResourceRequest() {
   }
}
