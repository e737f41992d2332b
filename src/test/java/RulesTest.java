/*
 * Calls MyGame's geometry, angle, rollback and level-setup methods directly on the game built for
 * each test and checks their results. Positions are given in 1/1024 pixel units via PX, so 100 *
 * PX is 100 pixels. The board wraps, so the wrapped collision and radius checks treat points near
 * opposite edges as close. The rollback test records its own edits, then undoes and redoes them to
 * check that both directions restore the same state.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules the jobs rest on: collisions on the wrapping board, angles, the rollback record and
 * the level settings.
 */
public class RulesTest extends GameTestBase
{
	/**
	 * Number of position units in one pixel, the same scale as the << 10 shifts used elsewhere.
	 */
	static final int PX = 1024;

	@Test
	public void collisionTimeHitsMissesAndOverlaps()
	{
		int x = 100 * PX, y = 100 * PX;
		// relative start (10,0) moving (-20,0) with radius 4 meets at 0.3 of the step
		assertEquals(307, game.getCollisionTime(x, y, x, y, x + 10 * PX, y, x - 10 * PX, y, 4));
		// Moving from 100 px to 90 px away never comes within the 4 px radius, so the result is
		// -1, meaning no hit.
		assertEquals(-1, game.getCollisionTime(x, y, x, y, x + 100 * PX, y, x + 90 * PX, y, 4));
		// Two objects that already overlap at the start of the step collide at time 0.
		assertEquals(0, game.getCollisionTime(x, y, x, y, x + 2 * PX, y, x + 2 * PX, y, 4));
	}

	@Test
	public void collisionWrapsAcrossBoardEdges()
	{
		int left = 1 * PX, right = 933 * PX, y = 300 * PX;
		// The plain check misses these points 932 px apart, while the wrapped check finds them
		// touching across the left and right edges.
		assertEquals(-1, game.getCollisionTime(left, y, left, y, right, y, right, y, 4));
		assertEquals(0, game.getCollisionTimeWrapped(left, y, left, y, right, y, right, y, 4, 0));
		int top = 1 * PX, bottom = 733 * PX, x = 300 * PX;
		assertEquals(0, game.getCollisionTimeWrapped(x, top, x, top, x, bottom, x, bottom, 4, 0));
		// Wrapping does not bring 300 px and 933 px within the radius.
		assertEquals(-1, game.getCollisionTimeWrapped(x, y, x, y, right, y, right, y, 4, 0));
	}

	@Test
	public void inRadiusWrapsAndReportsTheCrossedEdges()
	{
		assertTrue(game.inRadius(1 * PX, 1 * PX, 933 * PX, 733 * PX, 5 * PX));
		// The quadrant records which edges were crossed to reach the second point: right and down
		// from the top-left corner, left and up from the bottom-right.
		assertEquals(MyGame.QUADRANT_X_RIGHT | MyGame.QUADRANT_Y_DOWN, game.mInRadiusQuadrant);
		assertTrue(game.inRadius(933 * PX, 733 * PX, 1 * PX, 1 * PX, 5 * PX));
		assertEquals(MyGame.QUADRANT_X_LEFT | MyGame.QUADRANT_Y_UP, game.mInRadiusQuadrant);
		assertTrue(game.inRadius(100 * PX, 100 * PX, 103 * PX, 103 * PX, 5 * PX));
		// An offset of (3, 3) is about 4.24 px and lies inside a 5 px radius; (4, 4) is about 5.66
		// px and lies outside.
		assertFalse(game.inRadius(100 * PX, 100 * PX, 104 * PX, 104 * PX, 5 * PX));
		assertFalse(game.inRadius(467 * PX, 367 * PX, 1 * PX, 1 * PX, 5 * PX));
	}

	@Test
	public void anglesAndVectorsConvertBothWays()
	{
		assertEquals(new Point(1024, 0), game.angleToVector(0));
		assertEquals(new Point(0, 1024), game.angleToVector(90));
		assertEquals(new Point(-1024, 0), game.angleToVector(180));
		assertEquals(new Point(0, -1024), game.angleToVector(270));
		// vectorToAngle accepts a vector of any length; these have length 5.
		assertEquals(90, game.vectorToAngle(new Point(0, 5)));
		assertEquals(180, game.vectorToAngle(new Point(-5, 0)));
		assertEquals(270, game.vectorToAngle(new Point(0, -5)));
		// the whole-degree tables lose up to 2 degrees next to the axes
		for (int angle = 0; angle < 360; angle++)
			assertEquals(0, Math.floorMod(game.vectorToAngle(game.angleToVector(angle)) - angle + 180, 360) - 180, 2);
	}

	@Test
	public void rollbackUndoesAndRollforwardRedoesAStep()
	{
		startLevel(1, 0);
		int slot = game.mCurrentStepRollback;
		// A fresh, empty record for the current slot makes the four edits below the only ones to
		// undo.
		game.mRollbacks[slot] = new int[MyGame.BASE_ROLLBACKS_PER_STEP][];
		int[] counts = game.mStateDataCounts.clone();
		int[] first = game.mStateData[MyGame.OTYPE_ENEMY][0].clone();
		int[] last = game.mStateData[MyGame.OTYPE_ENEMY][counts[MyGame.OTYPE_ENEMY] - 1].clone();

		game.createObject(MyGame.OTYPE_ASHOT, new int[] {0, 1, 2, 3, 4, 5, 6, 0, -1});
		game.editObject(MyGame.OTYPE_ENEMY, 0, MyGame.OENEMY_HP, 5);
		// An array value writes consecutive fields, here VELX and the field after it.
		game.editObject(MyGame.OTYPE_ENEMY, 0, MyGame.OBJECT_VELX, new int[] {7, 8});
		game.destroyObject(MyGame.OTYPE_ENEMY, 0);

		assertTrue(game.doRollback());
		assertArrayEquals(counts, game.mStateDataCounts);
		assertArrayEquals(first, game.mStateData[MyGame.OTYPE_ENEMY][0]);
		assertArrayEquals(last, game.mStateData[MyGame.OTYPE_ENEMY][counts[MyGame.OTYPE_ENEMY] - 1]);

		assertTrue(game.doRollforward());
		assertEquals(counts[MyGame.OTYPE_ENEMY] - 1, game.mStateDataCounts[MyGame.OTYPE_ENEMY]);
		// After destroyObject is redone, the old last enemy fills index 0.
		assertArrayEquals(last, game.mStateData[MyGame.OTYPE_ENEMY][0]);
		int[] shot = game.mStateData[MyGame.OTYPE_ASHOT][counts[MyGame.OTYPE_ASHOT]];
		// Slot 0 of the new shot is skipped because it is not compared with the value that was
		// passed in.
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 0, -1}, Arrays.copyOfRange(shot, 1, shot.length));

		assertTrue("the replay is recorded again", game.doRollback());
		assertArrayEquals(first, game.mStateData[MyGame.OTYPE_ENEMY][0]);
		assertFalse("nothing left to undo in this step", game.doRollback());
	}

	@Test
	public void levelsSetTheirUnlocksHealthAndRewind()
	{
		// Each call overwrites the unlocks and settings set by the one before, so the values
		// asserted belong only to the level named in the latest call.
		game.setupLevelVariables(1);
		assertEquals(1, game.getUnlockedList(game.mWeaponsUnlocked).length);
		assertTrue(game.mWeaponsUnlocked[MyGame.ASHOT_TYPE_VULCAN]);
		assertEquals(0, game.getUnlockedList(game.mSecondariesUnlocked).length);
		assertEquals(0, game.mRewindPointsMax);

		game.setupLevelVariables(0);
		assertEquals(9, game.getUnlockedList(game.mWeaponsUnlocked).length);
		assertEquals(8, game.getUnlockedList(game.mSecondariesUnlocked).length);
		assertEquals(81, game.mZapperChancePerType);

		game.setupLevelVariables(6);
		assertEquals(153, game.mZapperChancePerType);
		game.setupLevelVariables(11);
		assertEquals(102, game.mZapperChancePerType);

		game.setupLevelVariables(25);
		assertEquals(6, game.mAvatarMaxHP);
		assertEquals(0, game.mRewindPointsMax);
		assertFalse(game.mHealthFromPickup);

		game.setupLevelVariables(27);
		assertEquals(1, game.mAvatarStartHP);
		assertEquals(4096, game.mRewindPointsMax);
		assertEquals(9, game.mRewindRegenRate);
	}
}
