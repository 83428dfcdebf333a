/*
 * Creates SecureRandom instances: call() lets the work run as a Callable, while makeRandom and
 * createRandom build a generator the same way. Each one draws one nextInt before returning, so the
 * generator seeds itself here rather than at the caller's first use.
 */
package unnamed;

import java.io.File;
import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class SecureRandomTask implements Callable {

	static File tempFile;
	static Archive archive;
	static Archive fileGroup;
	/**
	 * A cache that SceneGraph.setSharedState hands over.
	 */
	static Cache cache;

	SecureRandomTask() {
	}

	/**
	 * True only when the controller has no selected tile.
	 */
	public static boolean isNoTileSelected(SceneController sceneController) {
		return null == sceneController.selectedTile;
	}

	public static Object createRandom(SecureRandomTask secureRandomTask) {
		if (secureRandomTask == null) {
			secureRandomTask.makeRandom();
		}

		SecureRandom secureRandom = new SecureRandom();
		secureRandom.nextInt();
		return secureRandom;
	}

	public Object makeRandom() {
		SecureRandom secureRandom = new SecureRandom();
		secureRandom.nextInt();
		return secureRandom;
	}

	@Override
	public Object call() {
		try {
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextInt();
			return secureRandom;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "dm.call(" + ')');
		}
	}

}
