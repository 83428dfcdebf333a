package unnamed;

/**
 * Each method turns one packet buffer into another.
 */
public interface Stage {
	PacketBuffer2 process(PacketBuffer2 input);

	PacketBuffer2 convert(PacketBuffer2 input);

	PacketBuffer2 transform(PacketBuffer2 input);
}
