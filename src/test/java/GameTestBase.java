import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.swing.JPanel;

import org.junit.Before;

/**
 * Joins a MyGame the way MyJMain does (offscreen 1024x768 graphics, initialize, input through
 * the listener methods, doStep to advance), with a seeded random for repeatable runs.
 */
abstract class GameTestBase
{
	static final Component SOURCE = new JPanel();
	static final int CENTER_X_F = MyGame.AVATAR_X_F;
	static final int CENTER_Y_F = MyGame.AVATAR_Y_F;

	MyGame game;

	@Before
	public void newGameWithoutSaveFile()
	{
		new File("data.dat").delete();
		MyJMain.mShouldQuit = false;
		newGame();
	}

	void newGame()
	{
		MyJMain.mGraphics = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_ARGB).createGraphics();
		game = MyGame.mMyGame = new MyGame();
		game.mRandom = new Random(7);
		game.initialize();
	}

	void press(int key)
	{
		game.keyPressed(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	void release(int key)
	{
		game.keyReleased(new KeyEvent(SOURCE, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	/** Presses and releases a key, then steps once. */
	void type(int... keys)
	{
		for (int key : keys)
		{
			press(key);
			release(key);
			step();
		}
	}

	void mouse(int id, int button, int x, int y)
	{
		MouseEvent e = new MouseEvent(SOURCE, id, 0, 0, x, y, 1, false, button);
		switch (id)
		{
			case MouseEvent.MOUSE_PRESSED: game.mousePressed(e); break;
			case MouseEvent.MOUSE_RELEASED: game.mouseReleased(e); break;
			case MouseEvent.MOUSE_MOVED: game.mouseMoved(e); break;
			case MouseEvent.MOUSE_ENTERED: game.mouseEntered(e); break;
			case MouseEvent.MOUSE_EXITED: game.mouseExited(e); break;
		}
	}

	void rightClick()
	{
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 0, 0);
		step();
	}

	void wheel(int rotation)
	{
		game.mouseWheelMoved(new MouseWheelEvent(SOURCE, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
		step();
	}

	void step()
	{
		game.doStep();
	}

	void steps(int count)
	{
		for (int i = 0; i < count; i++)
			step();
	}

	/** Starts a level from the main menu's START item and dismisses its intro. */
	void startLevel(int level, int difficulty)
	{
		game.mMainMenuSelectedOptions[MyGame.MAIN_MENU_ITEM_LEVEL_SELECT] = level;
		game.mMainMenuSelectedOptions[MyGame.MAIN_MENU_ITEM_DIFFICULTY] = difficulty;
		type(KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE);
	}

	int currentStep()
	{
		return game.mAvatarData[MyGame.OAVATAR_CURRENT_STEP];
	}

	/** Puts an enemy still at a board position given in pixels; returns its data. */
	int[] placeEnemy(int index, int x, int y)
	{
		int[] enemy = game.mStateData[MyGame.OTYPE_ENEMY][index];
		enemy[MyGame.OBJECT_POSX] = enemy[MyGame.OBJECT_DESTX] = x << 10;
		enemy[MyGame.OBJECT_POSY] = enemy[MyGame.OBJECT_DESTY] = y << 10;
		enemy[MyGame.OBJECT_VELX] = enemy[MyGame.OBJECT_VELY] = 0;
		return enemy;
	}

	/** Makes an enemy on the avatar fire this step, so its shot hits the avatar. */
	void hitAvatar()
	{
		int[] enemy = placeEnemy(0, MyGame.AVATAR_X, MyGame.AVATAR_Y);
		enemy[MyGame.OENEMY_FIRE_NEXT_STEP] = currentStep();
		enemy[MyGame.OENEMY_FREEZE_END_STEP] = -1;
		enemy[MyGame.OENEMY_FIRE_DIRS] = 1;
		step();
	}

	boolean exists(int otype, int id)
	{
		for (int i = 0; i < game.mStateDataCounts[otype]; i++)
			if (game.mStateData[otype][i][MyGame.OBJECT_ONUMBER] == id)
				return true;
		return false;
	}
}
