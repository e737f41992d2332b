/*
 * Drives a seeded MyGame through GameTestBase's helpers, feeding keys and mouse events to the
 * listener methods and advancing with doStep, then asserting on the game's public fields. Most
 * tests start a level with startLevel, set a few fields or place an enemy directly, then step and
 * check the outcome. Input only takes effect on the step that follows it, so every press, release
 * or click is followed by at least one step before an assertion. The save file is deleted before
 * each test, so any check that it exists sees a file written by that test.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * One test for each thing a player does, run through the game's own step loop.
 */
public class JobsTest extends GameTestBase
{
	/**
	 * From the opening selection, one UP lands on QUIT, so the menu wraps from its first item to
	 * its last; two DOWNs then wrap to item 0 and move on to LEVEL_SELECT.
	 */
	@Test
	public void mainMenuMovesSelectionAndWrapsChoices()
	{
		type(VK_UP);
		assertEquals(MyGame.MAIN_MENU_ITEM_QUIT, game.mMenuItemSelected);
		type(VK_DOWN, VK_DOWN);
		assertEquals(MyGame.MAIN_MENU_ITEM_LEVEL_SELECT, game.mMenuItemSelected);
		type(VK_LEFT);
		// LEFT from 0 wraps to 28, so option 1 has 29 choices (0 to 28); option 2 wraps to 7,
		// giving 8 choices.
		assertEquals(28, game.mMainMenuSelectedOptions[1]);
		type(VK_RIGHT);
		assertEquals(0, game.mMainMenuSelectedOptions[1]);
		type(VK_DOWN, VK_LEFT);
		assertEquals(7, game.mMainMenuSelectedOptions[2]);
		type(VK_RIGHT);
		assertEquals(0, game.mMainMenuSelectedOptions[2]);
	}

	@Test
	public void startBuildsTheChosenLevelBehindItsIntro()
	{
		// Trace from item 0: DOWN reaches level select, RIGHT picks level 1, DOWN reaches
		// difficulty, RIGHT twice picks 2, UP twice returns to item 0, and ENTER starts.
		type(VK_DOWN, VK_RIGHT, VK_DOWN, VK_RIGHT, VK_RIGHT, VK_UP, VK_UP, VK_ENTER);
		assertEquals(MyGame.STATE_RUNNING, game.mAppState);
		assertEquals(1, game.mLevelSelected);
		assertEquals(2, game.mDifficultyLevel);
		assertTrue(game.mIntroTextShown);
		assertEquals(3, game.mAvatarData[MyGame.OAVATAR_HP]);
		assertTrue(game.mStateDataCounts[MyGame.OTYPE_ENEMY] > 0);
		step();
		// The step counter stays at 0 while the intro is up; the right click dismisses it, and
		// only the step after that moves it to 1.
		assertEquals("the intro holds the game", 0, currentStep());
		rightClick();
		assertFalse(game.mIntroTextShown);
		step();
		assertEquals(1, currentStep());
	}

	@Test
	public void playMovesFiresAndKillsEnemies()
	{
		startLevel(1, 0);
		// Holding D for three steps moves the background position by 6 per step, wrapped by
		// floorMod: from 10 it would end at BOARD_WIDTH - 8. The step after the release adds
		// nothing more.
		int scroll = game.mAvatarData[MyGame.OAVATAR_BACK_POSX];
		press(VK_D);
		steps(3);
		release(VK_D);
		step();
		assertEquals(Math.floorMod(scroll - 3 * 6, MyGame.BOARD_WIDTH), game.mAvatarData[MyGame.OAVATAR_BACK_POSX]);

		// An enemy 100 px right of the avatar, with 1 HP and a pickup, dies from a single shot and
		// drops that pickup.
		int[] enemy = placeEnemy(0, MyGame.AVATAR_X + 100, MyGame.AVATAR_Y);
		enemy[MyGame.OENEMY_HP] = 1;
		enemy[MyGame.OENEMY_HAS_PICKUP] = 1;
		int id = enemy[MyGame.OBJECT_ONUMBER];
		// Any enemy whose number is at or above this value was created after this point.
		int firstNewId = game.mStateDataNextNumber;
		// The 40 added to x is the play area's offset into the window; the cursor aims 200 px
		// right of the avatar, past the enemy.
		mouse(MouseEvent.MOUSE_MOVED, 0, 40 + MyGame.AVATAR_X + 200, MyGame.AVATAR_Y);
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 0, 0);
		step();
		assertTrue(game.mStateDataCounts[MyGame.OTYPE_ASHOT] > 0);
		assertTrue(game.mAvatarData[MyGame.OAVATAR_AMMO_AMOUNT] < MyGame.AMMO_MAX);
		// Gives the shot up to 20 steps to reach the enemy, stopping early once the enemy's number
		// is gone.
		for (int i = 0; i < 20 && exists(MyGame.OTYPE_ENEMY, id); i++)
			step();
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 0, 0);

		assertFalse(exists(MyGame.OTYPE_ENEMY, id));
		assertTrue(game.mAvatarData[MyGame.OAVATAR_SCORE] > 0);
		boolean spawned = false;
		for (int i = 0; i < game.mStateDataCounts[MyGame.OTYPE_ENEMY]; i++)
			spawned |= game.mStateData[MyGame.OTYPE_ENEMY][i][MyGame.OBJECT_ONUMBER] >= firstNewId;
		assertTrue(spawned);
		// the dropped pickup fades in from white until its appear end step
		int[] pickup = game.mStateData[MyGame.OTYPE_PICKUP][0];
		assertTrue(pickup[MyGame.OPICKUP_APPEAR_END_STEP] > currentStep());
	}

	@Test
	public void secondaryItemFliesToTheCursorAndFreezesEnemiesThere()
	{
		startLevel(9, 0); // starts with a full Freeze Rocket meter
		int[] enemy = placeEnemy(0, MyGame.AVATAR_X + 100, MyGame.AVATAR_Y);
		int id = enemy[MyGame.OBJECT_ONUMBER];
		// Aims the cursor straight at the placed enemy, so the launched item stops on it.
		mouse(MouseEvent.MOUSE_MOVED, 0, 40 + MyGame.AVATAR_X + 100, MyGame.AVATAR_Y);
		// Each launch takes STORED_METER_USE from the full meter and adds one object to the used
		// list.
		rightClick();
		assertEquals(1, game.mStateDataCounts[MyGame.OTYPE_USED]);
		assertEquals(MyGame.STORED_METER_MAX - MyGame.STORED_METER_USE, game.mAvatarData[MyGame.OAVATAR_STORED_METER]);

		steps(6);
		// The enemy is looked up by its number, not reused index 0, since its index can change
		// between steps.
		int index = game.findObject(MyGame.OTYPE_ENEMY, 0, id);
		assertTrue(game.mStateData[MyGame.OTYPE_ENEMY][index][MyGame.OENEMY_FREEZE_END_STEP] > currentStep());
	}

	@Test
	public void pickupSwitchesTheItemAndHealsOrRefills()
	{
		startLevel(5, 0); // Seeker, with the Blast Rocket as the only secondary and none stored
		// HP starts below 3 so the heal from the pickup shows up in the assertion.
		game.mAvatarData[MyGame.OAVATAR_HP] = 2;
		killCarrierOnAvatar();
		assertEquals(0, game.mStateDataCounts[MyGame.OTYPE_PICKUP]);
		// The first pickup, taken on the spot, switches the secondary to the Blast Rocket and
		// lifts HP from 2 to 3.
		assertEquals(MyGame.ONEUSE_TYPE_BLAST, game.mAvatarData[MyGame.OAVATAR_SECONDARY_TYPE]);
		assertEquals(3, game.mAvatarData[MyGame.OAVATAR_HP]);

		steps(10); // the Seeker's fire delay
		// Ammo and meter are set to known values so the refill can be traced exactly.
		game.mAvatarData[MyGame.OAVATAR_AMMO_AMOUNT] = 100000;
		game.mAvatarData[MyGame.OAVATAR_STORED_METER] = 0;
		killCarrierOnAvatar();
		// HP is already 3 here, and this second pickup leaves it at 3.
		assertEquals(3, game.mAvatarData[MyGame.OAVATAR_HP]);
		// The expected ammo works out to 100000 + 1024 - 23552 + 256000 = 333472.
		assertEquals(100000 + 1024 - 23 * 1024 + 256000, game.mAvatarData[MyGame.OAVATAR_AMMO_AMOUNT]);
		// Integer division gives 10240 / 300 = 34, so the expected meter is 12834.
		assertEquals(10240 / 300 + 12800, game.mAvatarData[MyGame.OAVATAR_STORED_METER]);
	}

	/** Shoots a pickup-carrying enemy placed on the avatar; its pickups are taken at once. */
	void killCarrierOnAvatar()
	{
		int[] enemy = placeEnemy(0, MyGame.AVATAR_X, MyGame.AVATAR_Y);
		enemy[MyGame.OENEMY_HP] = 1;
		enemy[MyGame.OENEMY_HAS_PICKUP] = 1;
		// A fire step of Integer.MAX_VALUE stops this enemy from firing, so the avatar takes no
		// hit.
		enemy[MyGame.OENEMY_FIRE_NEXT_STEP] = Integer.MAX_VALUE;
		// The shot fired on this one step starts on the enemy, so the enemy is destroyed before
		// the release.
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 0, 0);
		step();
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 0, 0);
		assertFalse(exists(MyGame.OTYPE_ENEMY, enemy[MyGame.OBJECT_ONUMBER]));
	}

	@Test
	public void hitWithRewindPointStopsForRewindAndReplay()
	{
		startLevel(2, 0);
		// Lets a few steps pass before the hit so there is recorded history to move through.
		steps(5);
		hitAvatar();
		assertTrue((game.mAvatarData[MyGame.OAVATAR_FLAGS] & MyGame.AVATAR_FLAG_SHOULD_REWIND) != 0);
		// The hit sets the rewind flag and drops HP from 3 to 2.
		assertEquals(2, game.mAvatarData[MyGame.OAVATAR_HP]);
		step();

		// SPACE enters time flow 1; holding A for one step goes back before the hit (HP 3), and D
		// goes forward through it again (HP 2).
		type(VK_SPACE);
		assertEquals(1, game.mTimeFlow);
		press(VK_A);
		step();
		release(VK_A);
		step();
		assertEquals(3, game.mAvatarData[MyGame.OAVATAR_HP]);
		press(VK_D);
		step();
		release(VK_D);
		step();
		assertEquals(2, game.mAvatarData[MyGame.OAVATAR_HP]);

		// A second SPACE moves to time flow 2, and W returns to normal flow 0.
		type(VK_SPACE);
		assertEquals(2, game.mTimeFlow);
		type(VK_W);
		assertEquals(0, game.mTimeFlow);
	}

	@Test
	public void lastHitWithoutRewindEndsTheGame()
	{
		startLevel(1, 0);
		// With 1 HP and no rewind points on level 1, this hit is the last; the score of 123
		// becomes the level's high score and is saved.
		game.mAvatarData[MyGame.OAVATAR_HP] = 1;
		game.mAvatarData[MyGame.OAVATAR_SCORE] = 123;
		hitAvatar();
		assertTrue((game.mAvatarData[MyGame.OAVATAR_FLAGS] & MyGame.AVATAR_FLAG_GAME_OVER) != 0);
		assertEquals(123, game.mLevelHighScores[1]);
		assertTrue(new File("data.dat").exists());

		type(VK_ENTER);
		assertEquals(MyGame.STATE_MAIN_MENU, game.mAppState);
		// Returning to the menu does not clear the avatar at once; the following step sets it to
		// null.
		step();
		assertNull(game.mAvatarData);
	}

	@Test
	public void survivingTheTargetScoreCompletesTheLevelOnce()
	{
		startLevel(3, 1);
		int target = game.difficultySurviveScore(1);
		// Setting the score exactly to the target is enough to complete the level on the next
		// step.
		game.mAvatarData[MyGame.OAVATAR_SCORE] = target;
		step();
		int withBonus = target + game.difficultySurviveBonus(1);
		assertEquals(withBonus, game.mAvatarData[MyGame.OAVATAR_SCORE]);
		assertEquals(1, game.mLevelBeatOnDifficulty[3]);
		// Completing level 3 moves the menu's level choice on to 4.
		assertEquals(4, game.mMainMenuSelectedOptions[MyGame.MAIN_MENU_ITEM_LEVEL_SELECT]);
		assertTrue(new File("data.dat").exists());
		step();
		// A further step leaves the score unchanged, so the bonus is added only once.
		assertEquals(withBonus, game.mAvatarData[MyGame.OAVATAR_SCORE]);
	}

	@Test
	public void pauseMenuResumesQuitsToMenuAndShowsInstructions()
	{
		startLevel(1, 0);
		type(VK_ESCAPE);
		assertEquals(MyGame.STATE_PAUSED, game.mAppState);
		type(VK_ENTER);
		assertEquals(MyGame.STATE_RUNNING, game.mAppState);

		// From resume (item 0), three DOWNs reach the instructions item; from there two UPs reach
		// the quit-to-menu item.
		type(VK_ESCAPE, VK_DOWN, VK_DOWN, VK_DOWN, VK_ENTER);
		assertEquals(MyGame.STATE_INSTRUCTIONS, game.mAppState);
		type(VK_ESCAPE);
		assertEquals(MyGame.STATE_PAUSED, game.mAppState);

		type(VK_UP, VK_UP, VK_ENTER);
		assertEquals(MyGame.STATE_MAIN_MENU, game.mAppState);
		step();
		assertNull(game.mAvatarData);
		assertEquals(-1, game.mLevelSelected);
	}

	@Test
	public void instructionsScrollWithinTheirBounds()
	{
		// From item 0, UP wraps to QUIT and a second UP reaches the instructions item.
		type(VK_UP, VK_UP, VK_ENTER);
		assertEquals(MyGame.STATE_INSTRUCTIONS, game.mAppState);
		type(VK_DOWN);
		assertEquals(1, game.mInstructScroll);
		type(VK_PAGE_DOWN);
		// DOWN scrolls by 1 and PAGE_DOWN by 20, so 1 becomes 21; a wheel of 100 is clamped at
		// INSTRUCT_SCROLL_MAX.
		assertEquals(21, game.mInstructScroll);
		wheel(100);
		assertEquals(MyGame.INSTRUCT_SCROLL_MAX, game.mInstructScroll);
		type(VK_HOME);
		wheel(2);
		// After HOME, a wheel rotation of 2 scrolls by 2; PAGE_UP from 2 is clamped at 0.
		assertEquals(2, game.mInstructScroll);
		type(VK_PAGE_UP);
		assertEquals(0, game.mInstructScroll);
		type(VK_END);
		assertEquals(MyGame.INSTRUCT_SCROLL_MAX, game.mInstructScroll);
		type(VK_ESCAPE);
		assertEquals(MyGame.STATE_MAIN_MENU, game.mAppState);
	}

	@Test
	public void progressIsSavedAndLoaded()
	{
		// Without a save file, a level not yet beaten reads -1.
		assertEquals(-1, game.mLevelBeatOnDifficulty[28]);
		game.mMainMenuSelectedOptions[1] = 5;
		game.mMainMenuSelectedOptions[2] = 3;
		game.mLevelBeatOnDifficulty[5] = 3;
		game.mLevelHighScores[5] = 4200;
		game.fileSave();

		// newGame runs initialize again, which reads the file written by fileSave; level 4 was
		// never set, so it still reads -1.
		newGame();
		assertEquals(5, game.mMainMenuSelectedOptions[1]);
		assertEquals(3, game.mMainMenuSelectedOptions[2]);
		assertEquals(3, game.mLevelBeatOnDifficulty[5]);
		assertEquals(4200, game.mLevelHighScores[5]);
		assertEquals(-1, game.mLevelBeatOnDifficulty[4]);
	}

	@Test
	public void quitFromMainMenuStopsTheLoopAndSaves()
	{
		// UP from item 0 selects QUIT; ENTER raises the loop's quit flag and writes the save file.
		type(VK_UP, VK_ENTER);
		assertTrue(MyJMain.mShouldQuit);
		assertTrue(new File("data.dat").exists());
	}

	@Test
	public void leavingTheWindowPausesTheRun()
	{
		startLevel(1, 0);
		int at = currentStep();
		// While the mouse is outside the window, steps do not advance the step counter;
		// re-entering lets the next step count again.
		mouse(MouseEvent.MOUSE_EXITED, 0, -5, 300);
		steps(2);
		assertEquals(at, currentStep());
		mouse(MouseEvent.MOUSE_ENTERED, 0, 5, 300);
		step();
		assertEquals(at + 1, currentStep());

		// Deactivation pauses the run on the next step; activation clears mAppPaused at once, with
		// no step needed.
		game.windowDeactivated(null);
		step();
		assertEquals(MyGame.STATE_PAUSED, game.mAppState);
		assertTrue(game.mAppPaused);
		game.windowActivated(null);
		assertFalse(game.mAppPaused);
	}

	@Test
	public void typedCheatCodeEnablesCheats()
	{
		// The nine letters are typed as a sequence; menu keys among them still act, hence the UP
		// below.
		type(VK_F, VK_R, VK_E, VK_E, VK_S, VK_T, VK_U, VK_F, VK_F);
		assertTrue(game.mCheatsEnabled);
		type(VK_UP); // the S above moved the selection down
		startLevel(1, 0);
		type(VK_I);
		assertTrue(game.mCheatInvincible);
		type(VK_3);
		assertEquals(MyGame.ASHOT_TYPE_SPREAD, game.mAvatarData[MyGame.OAVATAR_AMMO_TYPE]);
	}

	@Test
	public void stardustPullWithTooFewShotsEndsWithoutReleasingAny()
	{
		startLevel(19, 0); // starts with a full Stardust Rocket meter
		mouse(MouseEvent.MOUSE_MOVED, 0, 40 + MyGame.AVATAR_X + 100, MyGame.AVATAR_Y);
		rightClick();
		// Three steps let the item reach the stardust pull state, which also has a matching line
		// object.
		steps(3);
		int[] pull = game.mStateData[MyGame.OTYPE_USED][0];
		assertEquals(MyGame.ONEUSE_STATE_STARDUST_PULL, pull[MyGame.OUSED_TYPE]);
		assertEquals(MyGame.ONEUSE_STATE_STARDUST_PULL, game.mStateData[MyGame.OTYPE_USED_LINE][0][MyGame.OUSED_LINE_TYPE]);

		int shots = game.mStateDataCounts[MyGame.OTYPE_ASHOT];
		// With only 1 shot collected and the end step set to now, the next step ends the pull and
		// adds no player shots.
		pull[MyGame.OUSED_STARDUST_COLLECTED] = 1;
		pull[MyGame.OUSED_END_STEP] = currentStep();
		step();
		assertEquals(0, game.mStateDataCounts[MyGame.OTYPE_USED]);
		assertEquals(shots, game.mStateDataCounts[MyGame.OTYPE_ASHOT]);
	}

	@Test
	public void enemyShotsKeepTheirSizeAfterOneCaughtByStardust()
	{
		startLevel(1, 0);
		BufferedImage frame = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_ARGB);
		MyJMain.mGraphics = frame.createGraphics();
		// Rollback recording is turned off before objects are created directly.
		game.mCanRollback = false;
		// Enemies are dropped from the count so that none is drawn over the tested pixel.
		game.mStateDataCounts[MyGame.OTYPE_ENEMY] = 0;
		// The first shot carries stardust index 0 and the second -1; the pixel checked lies 6 px
		// into the second shot's 16 px disc.
		game.createObject(MyGame.OTYPE_ESHOT, enemyShot(100, 0));
		game.createObject(MyGame.OTYPE_ESHOT, enemyShot(300, -1));
		game.drawGame();
		// the play area starts 40 px in; a regular shot is a 16 px yellow disc
		assertEquals(Color.YELLOW.getRGB(), frame.getRGB(40 + 300 + 6, 600));
	}

	static int[] enemyShot(int x, int stardustIndex)
	{
		// Position and destination are set to (x, 600) in 1/1024 pixel units (x << 10); slot 9
		// holds the stardust index.
		return new int[] {0, x << 10, 600 << 10, 0, 0, x << 10, 600 << 10, 0, -1, stardustIndex, -1, -1, -1, 0, 0, 0, 0};
	}

	@Test
	public void replayStopsWhereTheResumedRunLeftOff()
	{
		startLevel(2, 0);
		steps(10);
		// R after ten steps, then holding A for five steps, moves back through the recorded steps
		// before SPACE and W resume play.
		type(VK_R);
		press(VK_A);
		steps(5);
		release(VK_A);
		type(VK_SPACE, VK_W);
		steps(2);
		type(VK_R);
		// Records the step the resumed run is on when replay starts; holding D through the replay
		// ends at this same step, with time flow still 1.
		int at = currentStep();
		press(VK_D);
		steps(3);
		release(VK_D);
		step();
		assertEquals(1, game.mTimeFlow);
		assertEquals(at, currentStep());
	}
}
