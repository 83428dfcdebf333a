/*
 * Three buffer-to-buffer steps, each taking one buffer and returning a buffer.
 */
package unnamed;

public interface Stage {
	Buffer2 process(Buffer2 input);

	Buffer2 convert(Buffer2 input);

	Buffer2 transform(Buffer2 input);
}
