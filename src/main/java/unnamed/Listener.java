/*
 * Callbacks for a state change carrying an int code, and for start, stop, pause and resume.
 */
package unnamed;

public interface Listener {
	   void onStateChange(int i);

	   void onStart();

	   void onStop();

	   void onPause();

	   void onResume();
}
