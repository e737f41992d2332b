import java.awt.Point;

class MyInputState
{	
	/**
	 * Key arrays are indexed by key code, so only codes 0 to 255 fit.
	 */
	static final int KEY_ARRAY_SIZE = 256;
	boolean [] mKeysDown;
	boolean [] mKeysPressed;
	
	boolean mLmbDown;		// mouse is currently held down
	boolean mLmbPressed;	// mouse was just pressed this frame
	
	boolean mRmbDown;
	boolean mRmbPressed;
	
	int mMouseWheel;
	Point mMousePosition;
	
	MyInputState() {
		mKeysDown = new boolean[KEY_ARRAY_SIZE];
		mKeysPressed = new boolean[KEY_ARRAY_SIZE];
		mMousePosition = new Point(-1, -1);
	}	
}
