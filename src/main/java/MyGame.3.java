import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
	static final Font FONT_MESSAGE_LARGE = new Font("SansSerif", Font.BOLD, 30);
	static final Font FONT_MESSAGE_SMALL = new Font("SansSerif", Font.BOLD, 14);
	static final Font FONT_MENU = new Font("SansSerif", Font.BOLD, 24);
	static final Font FONT_MENU_TITLE1 = new Font("SansSerif", Font.BOLD, 36);
	static final Font FONT_MENU_TITLE2 = new Font("SansSerif", Font.ITALIC, 30);
	static final Font FONT_INSTRUCT = new Font("SansSerif", Font.PLAIN, 20);
	static final Color DARK_RED = new Color(196, 0, 0);
	/**
	 * Parallel arrays indexed by main menu item: button height, button top, and the number of
	 * left/right choices (0 means the item has none). The counts match the 29 levels and the 8
	 * entries of DIFFICULTY_STRINGS.
	 */
	static final int[] MAIN_MENU_BUTTON_DY = { 42, 153, 79, 79, 42, 42 };
	static final int[] MAIN_MENU_BUTTON_Y = { 135, 193, 362, 457, 552, 610 };
	static final int[] MAIN_MENU_OPTION_COUNTS = { 0, 29, 8, 2, 0, 0 };
	/**
	 * Pause menu equivalents; mPauseMenuSelectedOptions has 6 entries, but only the first 5 are
	 * indexed.
	 */
	static final int[] PAUSE_MENU_BUTTON_DY = { 42, 42, 79, 42, 42 };
	static final int[] PAUSE_MENU_BUTTON_Y = { 258, 316, 374, 469, 527 };
	static final int[] PAUSE_MENU_OPTION_COUNTS = { 0, 0, 2, 0, 0 };
	static final String[] DIFFICULTY_STRINGS = { "Beginner", "Easy", "Normal", "Hard", "Very Hard", "Extremely Hard", "Almost Impossible", "Maybe Impossible" };
	static final Color LIGHT_BLUE = new Color(96, 96, 255);
	static final int TIME_FLOW_NORMAL = 0;
	static final int TIME_FLOW_PAUSED = 1;
	static final int TIME_FLOW_ABOUT_TO_CONTINUE = 2;
	static final int TIME_FLOW_BACK = 3;
	static final int TIME_FLOW_FORWARD = 4;
	/**
	 * Sine of whole degrees 0..90 scaled by 1024; mSinTable[90] is 1024.
	 */
	int[] mSinTable = new int[91];
	/**
	 * Inverse of mSinTable: the index is a sine scaled by 1024, and the value is whole degrees
	 * truncated toward zero; mASinTable[1024] is 90.
	 */
	int[] mASinTable = new int[1025];
	MyInputState mInputStateOld = new MyInputState();  // where each step starts from to read input
	MyInputState mInputStateNew = new MyInputState();  // where input is updated from system to
	int mAppState;
	boolean mAppPaused;
	boolean mRunPaused;
	boolean mIntroTextShown;
	boolean mResetInMainMenu;
	int mMenuItemSelected;
	int[] mMainMenuSelectedOptions = new int[MAIN_MENU_BUTTON_Y.length];
	int[] mPauseMenuSelectedOptions = new int[6];
	int mInstructReturnState;
	int mCheatStep;
	boolean mCheatsEnabled;

	int[][][] mStateData;
	int[] mStateDataCounts;
	int mStateDataNextNumber;
	int[][][] mRollbacks;
	int mCurrentStepRollback;
	int[] mRollbackCounts;
	int[][][] mRollforwards;
	int[] mRollforwardCounts;
	int[] mAvatarData;
	int mShooterAngleChange;
	int mShooterChance;

	int mDifficultyLevel;
	/**
	 * -1 means no level is in play.
	 */
	int mLevelSelected = -1;
	/**
	 * Per level, the index into DIFFICULTY_STRINGS it was beaten on, or -1 if not beaten.
	 */
	int[] mLevelBeatOnDifficulty = new int[29];
	int[] mLevelHighScores = new int[29];
	int mLevelDifficultyMultiplier;
	boolean mPassedLevel;
	boolean[] mWeaponsUnlocked;
	boolean[] mSecondariesUnlocked;
	boolean[] mZappersUnlocked;
	int mDirectFireChance;
	int mZapperChancePerType;
	int mStartingSecondary;
	int mAvatarStartHP;
	int mAvatarMaxHP;
	int mRewindPointsMax;
	int mRewindRegenRate;
	boolean mHealthFromPickup;
	boolean mRewindFromPickup;

	int mTimeFlow = TIME_FLOW_NORMAL;
	int mRewindMeter;
	int mTimeTravelFromStep = -1;


	BufferedImage mGradientImage = createBackgroundGradient();
	AffineTransform mTransform = new AffineTransform();
	AffineTransform mRotTransform = new AffineTransform();


	// INITIALIZE //


	MyGame()
	{
		// sin and asin lookup tables in whole degrees, values scaled by 1024
		for (int i = 0; i < 91; i++)
			this.mSinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 1024);

		for (int i = 0; i < 1025; i++)
			this.mASinTable[i] = (int) Math.toDegrees(Math.asin(i / 1024.0));
	}

	void initialize()
	{
		this.mMainMenuSelectedOptions = new int[MAIN_MENU_BUTTON_Y.length];

		this.mLevelBeatOnDifficulty = new int[29];

		for (int i = 0; i < this.mLevelBeatOnDifficulty.length; i++)
			this.mLevelBeatOnDifficulty[i] = -1;

		this.mLevelHighScores = new int[29];

		// Loads after the defaults are set, so saved values replace them.
		this.fileLoad();

		// App states: 0 main menu, 1 game, 2 pause menu, 3 instructions.
		this.mAppState = 0;
	}

	void reset()
	{
		this.mStateData = null;
		this.mStateDataCounts = null;
		this.mRollbacks = null;
		this.mCurrentStepRollback = 0;
		this.mRollbackCounts = null;
		this.mRollforwards = null;
		this.mRollforwardCounts = null;
		this.mStateDataNextNumber = 0;
		this.mAvatarData = null;
	}


	// UPDATE / DRAW //


	void doStep()
	{
		// swap "new" input state with last one, so this step reads a stable copy
		synchronized (this) {
			// Copies held keys into the buffer that becomes "new" after the swap and clears its
			// one-step flags, so events arriving during this step start from the current held
			// state with no stale presses.
			System.arraycopy(this.mInputStateNew.mKeysDown, 0, this.mInputStateOld.mKeysDown, 0, 256);

			for (int i = 0; i < 256; i++)
				this.mInputStateOld.mKeysPressed[i] = false;

			this.mInputStateOld.mLmbDown = this.mInputStateNew.mLmbDown;
			this.mInputStateOld.mLmbPressed = false;

			this.mInputStateOld.mRmbDown = this.mInputStateNew.mRmbDown;
			this.mInputStateOld.mRmbPressed = false;

			this.mInputStateOld.mMousePosition.x = this.mInputStateNew.mMousePosition.x;
			this.mInputStateOld.mMousePosition.y = this.mInputStateNew.mMousePosition.y;

			this.mInputStateOld.mMouseWheel = 0;

			// After the swap, mInputStateOld holds everything gathered since the last step,
			// including presses, and stays unchanged while this step reads it.
			MyInputState is = MyGame.this.mInputStateNew;
			MyGame.this.mInputStateNew = MyGame.this.mInputStateOld;
			MyGame.this.mInputStateOld = is;
		}

		// Cheat typing is tracked even while the app is paused.
		this.maybeEnableCheats();

		// While paused, nothing is stepped or drawn.
		if (this.mAppPaused)
			return;

		switch (this.mAppState)
		{
			case 0:
				this.stepMainMenu();
				break;
			case 2:
				this.stepPauseMenu();
				break;
			case 3:
				this.stepInstructions();
				break;
			default:

				if (this.mIntroTextShown)
				{
					// draw black screen with game now paused
					Graphics2D g = MyJMain.mGraphics;
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, 1024, 768);
					this.drawGame();

					g = MyJMain.mGraphics;
					// Half-transparent black dims the game frame under the text.
					g.setColor(new Color(0x7f000000, true));
					g.fillRect(0, 0, 1024, 768);
					g.setPaintMode();

					String[] strings = LEVEL_INTRO_TEXT[this.mLevelSelected];
					int i, y;

					// Total block height is the title, one blank line and the intro lines. It is
					// centred in 768; for example, a 40 px title plus 4 lines of 25 px gives 165,
					// so y starts at 301.
					y = 0;
					g.setFont(FONT_MESSAGE_LARGE);
					y += g.getFontMetrics().getHeight();

					g.setFont(FONT_INSTRUCT);
					y += strings.length * g.getFontMetrics().getHeight();

					y += g.getFontMetrics().getHeight();

					y = (768 - y) / 2;

					g.setFont(FONT_MESSAGE_LARGE);
					g.setColor(Color.BLUE);
					drawMenuString(g, LEVEL_STRINGS[this.mLevelSelected], y);

					y += g.getFontMetrics().getHeight();

					g.setFont(FONT_INSTRUCT);
					g.setColor(Color.WHITE);

					y += g.getFontMetrics().getHeight();

					for (i = 0; i < strings.length; i++)
					{
						drawMenuString(g, strings[i], y);

						y += g.getFontMetrics().getHeight();
					}

					// Escape or a right click dismisses the intro and lets the game run.
					if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE] || this.mInputStateOld.mRmbPressed)
						this.mIntroTextShown = false;
				}
				else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE])
				{
					// Escape from play opens the pause menu with its first item selected.
					this.mAppState = 2;
					this.mMenuItemSelected = 0;
				}
				else if (mRunPaused)
				{
					// if the run is paused, tell them how to unpause, otherwise run it

					// draw black screen with game now paused
					Graphics2D g = MyJMain.mGraphics;
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, 1024, 768);
					this.drawGame();

					g = MyJMain.mGraphics;
					g.setColor(new Color(0x7f000000, true));
					g.fillRect(0, 0, 1024, 768);
					g.setPaintMode();

					g.setFont(FONT_MESSAGE_LARGE);
					g.setColor(Color.WHITE);
					// "Paused" sits just above the vertical centre and the hint just below, with a
					// 10 px gap between them.
					drawMenuString(g, "Paused", (768 - g.getFontMetrics().getHeight() - 10) / 2);

					g.setFont(FONT_MESSAGE_SMALL);
					g.setColor(LIGHT_BLUE);
					drawMenuString(g, "Move mouse back into window to unpause", (768 + g.getFontMetrics().getHeight() + 10) / 2);
				}
				else
					this.stepGame();

				break;
		}
	}

	/**
	 * Each matching key advances one letter. Any other key press resets to 0 without being
	 * counted, so an F typed mid-sequence does not restart at 1. Once enabled, cheats stay on even
	 * after mCheatStep resets.
	 */
	void maybeEnableCheats()
	{
		// typing F R E E S T U F F enables cheats

		if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_F] && this.mCheatStep == 0
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_R] && this.mCheatStep == 1
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_E] && this.mCheatStep == 2
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_E] && this.mCheatStep == 3
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_S] && this.mCheatStep == 4
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_T] && this.mCheatStep == 5
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_U] && this.mCheatStep == 6
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_F] && this.mCheatStep == 7
			|| this.mInputStateOld.mKeysPressed[KeyEvent.VK_F] && this.mCheatStep == 8)
			this.mCheatStep++;
		else if (this.wasAnyKeyPressed())
			this.mCheatStep = 0;

		if (this.mCheatStep == 9)
			this.mCheatsEnabled = true;
	}

	boolean wasAnyKeyPressed()
	{
		for (int i = 0; i < this.mInputStateOld.mKeysPressed.length; i++)
			if (this.mInputStateOld.mKeysPressed[i])
				return true;

		return false;
	}

	void stepMainMenu()
	{
		// Rollback data is dropped here, on the first main menu step after leaving a game, not
		// when the pause menu is left.
		if (this.mResetInMainMenu)
		{
			this.reset();

			this.mResetInMainMenu = false;
		}

		boolean mouseOnButton = false;
		int mx = this.mInputStateOld.mMousePosition.x;
		// Horizontal hit range matches the drawn button, x 60 to 963.
		if (mx >= 60 && mx < 964)
		{
			int my = this.mInputStateOld.mMousePosition.y;
			for (int i = 0; i < MAIN_MENU_BUTTON_Y.length; i++)
				if (my >= MAIN_MENU_BUTTON_Y[i] && my < MAIN_MENU_BUTTON_Y[i] + MAIN_MENU_BUTTON_DY[i])
				{
					mouseOnButton = true;
					this.mMenuItemSelected = i;

					break;
				}
		}

		int direction = 0;
		// Enter or Space acts on the selected item wherever the mouse is; a click only counts on a
		// button.
		if (this.mInputStateOld.mLmbPressed && mouseOnButton || this.mInputStateOld.mKeysPressed[KeyEvent.VK_ENTER] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_SPACE])
		{
			switch (this.mMenuItemSelected)
			{
				// start
				case 0:
					this.mDifficultyLevel = this.mMainMenuSelectedOptions[2];
					this.mLevelSelected = this.mMainMenuSelectedOptions[1];
					this.startGame();

					// The previous game's rollback data can be collected before play starts.
					System.gc();

					this.mAppState = 1;
					return;
				// instructions
				case 4:
					this.mAppState = 3;
					this.mInstructReturnState = 0;
					return;
				// quit
				case 5:
					// Quitting still falls through to draw this frame.
					MyJMain.mShouldQuit = true;

					this.fileSave();
					break;
				default:
					// Activating an item that has choices steps it forward one.
					direction = 1;
			}
		}
		else if (!mouseOnButton)
		{
			// Keyboard navigation is ignored while hovering, since hover already sets the
			// selection every step.
			if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_DOWN] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_S])
			{
				this.mMenuItemSelected++;
				this.mMenuItemSelected %= MAIN_MENU_BUTTON_Y.length;
			}
			else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_UP] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_W])
			{
				this.mMenuItemSelected--;

				if (this.mMenuItemSelected < 0)
					this.mMenuItemSelected = MAIN_MENU_BUTTON_Y.length - 1;
			}
		}

		if (this.mInputStateOld.mRmbPressed && mouseOnButton)
			direction = -1;

		if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_LEFT] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_A])
			direction = -1;
		else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_RIGHT] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_D])
			direction = 1;

		if (direction != 0)
		{
			int options = MAIN_MENU_OPTION_COUNTS[this.mMenuItemSelected];
			if (options > 0)
			{
				// Wraps at both ends; for example, with 8 difficulties, right from 7 gives 0 and
				// left from 0 gives 7.
				direction += this.mMainMenuSelectedOptions[this.mMenuItemSelected];

				if (direction < 0)
					direction = options - 1;

				if (direction >= options)
					direction = 0;

				this.mMainMenuSelectedOptions[this.mMenuItemSelected] = direction;

				// Every change on the two-choice fullscreen item flips the mode, so the choice and
				// the actual mode agree only if they started in agreement.
				if (this.mMenuItemSelected == 3)
					MyJMain.toggleFullScreen();
			}
		}

		this.drawMainMenu();
	}

	void drawMainMenu()
	{
		Graphics2D g = MyJMain.mGraphics;
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 1024, 768);

		g.setColor(Color.BLUE);
		g.setFont(FONT_MENU_TITLE1);
		drawMenuString(g, "Rewind Blaster", 20);
		g.setColor(Color.WHITE);
		g.setFont(FONT_MENU_TITLE2);
		drawMenuString(g, "Main Menu", 77);

		for (int i = 0; i < MAIN_MENU_BUTTON_Y.length; i++)
		{
			int y = MAIN_MENU_BUTTON_Y[i];
			int dy = MAIN_MENU_BUTTON_DY[i];
			int choice = this.mMainMenuSelectedOptions[i];

			if (this.mMenuItemSelected == i)
				g.setColor(Color.BLUE);
			else
				g.setColor(DARK_RED);

			g.fillRect(60, y, 904, dy);

			g.setColor(Color.WHITE);
			g.drawRect(60, y, 904, dy);

			// Text starts 5 px below the button top, and rows are 37 px apart; the 153 px level
			// button fits four rows.
			y += 5;
			g.setFont(FONT_MENU);

			switch (i)
			{
				// start
				case 0:
					drawMenuString(g, "START", y);
					break;
				// level
				case 1:
					drawMenuString(g, "< SELECT LEVEL >", y);
					y += 37;
					drawMenuString(g, LEVEL_STRINGS[choice], y);
					y += 37;

					if (this.mLevelBeatOnDifficulty[choice] == -1)
						drawMenuString(g, "Level Not Defeated", y);
					else
						drawMenuString(g, "Defeated On: " + DIFFICULTY_STRINGS[this.mLevelBeatOnDifficulty[choice]], y);

					y += 37;
					drawMenuString(g, "High Score: " + this.mLevelHighScores[choice], y);
					break;
				// difficulty
				case 2:
					drawMenuString(g, "< CHOOSE DIFFICULTY >", y);
					y += 37;
					drawMenuString(g, DIFFICULTY_STRINGS[choice], y);

					break;
				// fullscreen
				case 3:
					if (choice == 0)
						g.setColor(Color.YELLOW);
					else
						g.setColor(Color.GRAY);

					drawMenuString(g, "WINDOWED", y);
					y += 37;

					if (choice == 1)
						g.setColor(Color.YELLOW);
					else
						g.setColor(Color.GRAY);

					drawMenuString(g, "FULL SCREEN", y);
					break;
				// help
				case 4:
					drawMenuString(g, "INSTRUCTIONS", y);
					break;
				// quit
				case 5:
					drawMenuString(g, "QUIT", y);
					break;
			}
		}
	}

	void stepPauseMenu()
	{
		// Escape resumes play at once, ignoring the selected item.
		if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE])
		{
			this.mAppState = 1;
			return;
		}

		boolean mouseOnButton = false;
		int mx = this.mInputStateOld.mMousePosition.x;
		if (mx >= 60 && mx < 964)
		{
			int my = this.mInputStateOld.mMousePosition.y;
			for (int i = 0; i < PAUSE_MENU_BUTTON_Y.length; i++)
				if (my >= PAUSE_MENU_BUTTON_Y[i] && my < PAUSE_MENU_BUTTON_Y[i] + PAUSE_MENU_BUTTON_DY[i])
				{
					mouseOnButton = true;
					this.mMenuItemSelected = i;
				}
		}

		int direction = 0;
		if (this.mInputStateOld.mLmbPressed && mouseOnButton || this.mInputStateOld.mKeysPressed[KeyEvent.VK_ENTER] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_SPACE])
		{
			switch (this.mMenuItemSelected)
			{
				// resume game
				case 0:
					this.mAppState = 1;
					return;
				// main menu
				case 1:
					// Scores are recorded before the game is abandoned.
					this.updateHighScore();

					// The reset is deferred to stepMainMenu.
					this.mResetInMainMenu = true;
					this.mMenuItemSelected = 0;
					this.mAppState = 0;
					this.mLevelSelected = -1;
					return;
				// instructions
				case 3:
					this.mAppState = 3;
					this.mInstructReturnState = 2;
					return;
				// quit
				case 4:
					MyJMain.mShouldQuit = true;

					this.updateHighScore();
					this.fileSave();
					break;
				default:
					// Only item 2 (fullscreen) has choices, so activating it cycles.
					direction = 1;
			}
		}
		else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_DOWN] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_S])
		{
			this.mMenuItemSelected++;
			this.mMenuItemSelected %= PAUSE_MENU_BUTTON_Y.length;
		}
		else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_UP] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_W])
		{
			this.mMenuItemSelected--;

			if (this.mMenuItemSelected < 0)
				this.mMenuItemSelected = PAUSE_MENU_BUTTON_Y.length - 1;
		}

		if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_LEFT] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_A])
			direction = -1;
		else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_RIGHT] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_D])
			direction = 1;

		if (direction != 0)
		{
			int options = PAUSE_MENU_OPTION_COUNTS[this.mMenuItemSelected];
			if (options > 0)
			{
				direction += this.mPauseMenuSelectedOptions[this.mMenuItemSelected];

				if (direction < 0)
					direction = options - 1;

				if (direction >= options)
					direction = 0;

				this.mPauseMenuSelectedOptions[this.mMenuItemSelected] = direction;

				// Fullscreen is item 2 here but item 3 in the main menu.
				if (this.mMenuItemSelected == 2)
					MyJMain.toggleFullScreen();
			}
		}

		this.drawPauseMenu();
	}

	void drawPauseMenu()
	{
		Graphics2D g = MyJMain.mGraphics;
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 1024, 768);
		this.drawGame();

		g = MyJMain.mGraphics;
		g.setColor(new Color(0x7f000000, true));
		g.fillRect(0, 0, 1024, 768);
		g.setPaintMode();

		g.setColor(Color.BLUE);
		g.setFont(FONT_MENU_TITLE1);
		drawMenuString(g, "Rewind Blaster", 20);
		g.setColor(Color.WHITE);
		g.setFont(FONT_MENU_TITLE2);
		drawMenuString(g, "Pause Menu", 77);

		g.setColor(Color.WHITE);
		g.setFont(FONT_MENU);
		drawMenuString(g, LEVEL_STRINGS[this.mLevelSelected] + " - " + DIFFICULTY_STRINGS[this.mDifficultyLevel], 112 + 22);

		for (int i = 0; i < PAUSE_MENU_BUTTON_Y.length; i++)
		{
			int y = PAUSE_MENU_BUTTON_Y[i];
			int dy = PAUSE_MENU_BUTTON_DY[i];
			int choice = this.mPauseMenuSelectedOptions[i];

			if (this.mMenuItemSelected == i)
				g.setColor(Color.BLUE);
			else
				g.setColor(DARK_RED);

			g.fillRect(60, y, 904, dy);

			g.setColor(Color.WHITE);
			g.drawRect(60, y, 904, dy);

			y += 5;
			g.setFont(FONT_MENU);

			switch (i)
			{
				// resume
				case 0:
					drawMenuString(g, "RESUME", y);
					break;
				// main menu
				case 1:
					drawMenuString(g, "MAIN MENU", y);
					break;
				// fullscreen
				case 2:
					if (choice == 0)
						g.setColor(Color.YELLOW);
					else
						g.setColor(Color.GRAY);

					drawMenuString(g, "WINDOWED", y);
					y += 37;

					if (choice == 1)
						g.setColor(Color.YELLOW);
					else
						g.setColor(Color.GRAY);

					drawMenuString(g, "FULL SCREEN", y);
					break;
				// help
				case 3:
					drawMenuString(g, "INSTRUCTIONS", y);
					break;
				// quit
				case 4:
					drawMenuString(g, "QUIT", y);
					break;
			}
		}
	}

}
