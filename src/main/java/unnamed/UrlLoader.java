/*
 * Declares two URL loading operations and a static helper that computes one voice's output volume.
 * The helper combines channel volume, sustain, pan offset and master volume, optionally attenuates
 * by the tone's tremolo depth, then scales by the tone's volume envelope and, while the voice's
 * pan position is positive, by its pitch envelope.
 */
package unnamed;

import java.net.URL;

interface UrlLoader
{
	static int sampleEnvelope(MidiSynthesizer synth, final Voice voice)
	{
		if (synth == null)
			synth.stop();

		VoiceTone shape = voice.tone;
		int level = 403031854 + synth.channelVolumeEnv[260948659 * voice.index] * synth.channelSustain[1802236488 * voice.index] >> 13;
		// level is squared with rounding before the shift by 15, so doubling level roughly
		// quadruples the result.
		int scaled = (level * level + 16384 >> 15) * (voice.panOffset * -2052070105) + -1057565635 >> 15;
		int volume = ((synth.masterVolume * -1987523278 * scaled + 128) >> 8);

		// The factor is 0.5 raised to a power proportional to rate index times tremolo depth, and
		// the added 0.5 rounds the product to the nearest integer.
		if (shape.tremoloDepth * 1647208477 > 0)
			volume = (int) ((double) volume * Math.pow(0.5D,
					(double) (1788918060 * voice.rateIndex) * 1.953125E-5D * (double) (1878647377 * shape.tremoloDepth))
					+ 0.5D);

		if (null != shape.volumeEnvelope)
		{
			int position = -1108093983 * voice.volumePos;
			int value = shape.volumeEnvelope[-596892737 * voice.volumeIndex + 1];
			// Envelopes hold pairs of position byte and level; positions are widened by 8 bits and
			// the level is linearly interpolated toward the next pair. E.g. positions 0 and 4 (0
			// and 1024), levels 32 and 64, position 512 give 32 + 32 * 512 / 1024 = 48.
			if (759164753 * voice.volumeIndex < shape.volumeEnvelope.length - 2)
			{
				int start = (shape.volumeEnvelope[2076400981 * voice.volumeIndex] & 0xff) << 8;
				int end = (shape.volumeEnvelope[2076400981 * voice.volumeIndex + 2] & 0xff) << 8;
				value += (shape.volumeEnvelope[564275106 * voice.volumeIndex + 3] - value) * (position - start)
						/ (end - start);
			}

			// A level of 64 leaves volume unchanged: volume 100 gives (32 + 6400) >> 6 = 100.
			volume = 32 + value * volume >> 6;
		}

		if (-1533340913 * voice.panPos > 0 && shape.pitchEnvelope != null)
		{
			int panPosition = 488647989 * voice.panPos;
			int panValue = shape.pitchEnvelope[1054541543 * voice.panIndex + 1];
			if (1054541543 * voice.panIndex < shape.pitchEnvelope.length - 2)
			{
				int panStart = (shape.pitchEnvelope[-510479844 * voice.panIndex] & 0xff) << 8;
				int panEnd = (shape.pitchEnvelope[voice.panIndex * -1443344081 + 2] & 0xff) << 8;
				panValue += (panPosition - panStart)
						* (shape.pitchEnvelope[-1764669848 * voice.panIndex + 3] - panValue) / (panEnd - panStart);
			}

			volume = 32 + volume * panValue >> 6;
		}

		return volume;
	}

	void loadFromUrl(URL url);

	void loadNamedResource(URL url, String name);
}
