/*
 * Runs an arcade shooter with a rewind mechanic. AWT callbacks fill an input buffer, and doStep
 * swaps that buffer for a stable copy once per frame. doStep then runs the main menu, pause menu,
 * instructions or game step, and each of these draws through MyJMain.mGraphics. Game objects are
 * int arrays in 1024-per-pixel fixed point, kept in one list per object type in mStateData. Every
 * change made through createObject, destroyObject or editObject is logged into a ring of per-step
 * slots, which doRollback and doRollforward replay. initialize must run before the first step, and
 * startGame must build the lists before stepGame or drawGame read them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * Holds all game state in instance fields and is registered as every listener, so the key and
 * mouse callbacks and the frame loop meet on this one object; those callbacks write mInputStateNew
 * under its lock, as doStep does when it swaps the buffers.
 */
class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
	static final boolean DEBUG_SPAWN = true;
	static final boolean DEBUG_COLLISION = false;
	static final boolean DEBUG_CHAIN = false;
	/**
	 * Most positions, speeds, damage values and meters are ints with 10 fraction bits, so 1024 is
	 * one unit; 3.5 pixels is stored as 3584, and >> 10 turns a value back into whole pixels.
	 */
	static final int FIXED_BITS = 10;
	static final int FIXED_ONE = (1 << FIXED_BITS);
	/**
	 * Pi times 1024, truncated; spawnEnemies uses the same number as a literal to turn a zapper
	 * radius into a share of the board area.
	 */
	static final int FIXED_PI = 3216;
	static final int MAX_INT = 0x7FFFFFFF;
	
	static final int TARGET_FPS = 30;
	static final int SCREEN_WIDTH = 1024;
	static final int SCREEN_HEIGHT = 768;
	static final int AVATAR_RADIUS = 16;
	static final int ENEMY_RADIUS = 32;
	static final int ZAPPER_TYPE_RADIUS = 14;
	static final int ENEMY_HAS_PICKUP_RADIUS = 12;
	static final int ESHOT_RADIUS = 8;
	static final int ESHOT_DIM_RADIUS = 6;
	static final int ASHOT_RADIUS = 6;
	static final int ASHOT_DIM_RADIUS = 4;
	static final int PICKUP_RADIUS = 19;
	static final int ROCKET_RADIUS = 8;
	static final int SHEILD_RADIUS_ADDITION = 10;
	static final int SHEILD_ENEMY_DRAWN_MAX = 50 * FIXED_ONE;
	static final int RIPPED_RADIUS_ADDITION = 6;
	static final int RIPPED_TIME = 30;
	/**
	 * A fraction of 921/1024, about 0.9, that drawGame applies to the black damage disc, so even a
	 * nearly dead enemy keeps a thin red rim of about 4 pixels.
	 */
	static final int DAMAGE_RADIUS_PORTION = 921;
	static final int EXPLOSION_DONUT_THICKNESS = 20;
	static final int HUD_LEFT_BAR_WIDTH = 40;	//hud is 40 pixels wide on the left
	static final int HUD_RIGHT_BAR_WIDTH = 25;	//hud is 25 pixels wide on the right
	static final int HUD_BOTTOM_HEIGHT = 34;	//hud is 34 pixels tall
	static final int HUD_STORED_MAX_SPACE = 8 * 23;	//23 pixels for each item stored
	static final int HUD_SCORE_RIGHT_SPACE = 15;
	/**
	 * 300 steps at 30 steps per second; stepGame writes currentStep + 300 into avatar field 14,
	 * the same span.
	 */
	static final int SURVIVED_MESSAGE_TIME = 10 * TARGET_FPS;
	static final int SURVIVED_MESSAGE_BOTTOM_SPACE = 15;
	static final int SURVIVED_MESSAGE_MIDDLE_SPACE = 6; 
	static final float GRAY_ALPHA = 0.6f;
	static final Color LIGHT_BLUE = new Color(96, 96, 255);
	static final Color DARK_BLUE = new Color(0, 0, 196);
	static final Color LIGHT_GREEN = new Color(96, 255, 96);
	static final Color DARK_GREEN = new Color(0, 196, 0);
	static final Color LIGHT_RED = new Color(255, 96, 96);
	static final Color DARK_RED = new Color(196, 0, 0);
	static final Color LIGHT_ORANGE = new Color(255, 192, 130);
	static final Color DARK_ORANGE = new Color(128, 64, 0);
	static final Color DARK_MAGENTA = new Color(136, 0, 136);
	static final Color BLACK_NO_ALPHA = new Color(0, 0, 0, 0);
	static final int MAX_GRADIENT_COLOR = 64;
	
	/**
	 * The play area starts 40 pixels right of the screen edge, past the left HUD bar; drawGame
	 * translates by this amount so board coordinates start at 0.
	 */
	static final int BOARD_X = HUD_LEFT_BAR_WIDTH;
	static final int BOARD_Y = 0;
	static final int BOARD_X_F = BOARD_X * FIXED_ONE;
	static final int BOARD_Y_F = BOARD_Y * FIXED_ONE;
	static final int BOARD_WIDTH = 934;
	/**
	 * 768 - 34 = 734 rows. Objects wrap or bounce on a 934 by 734 pixel board, which is 956416 by
	 * 751616 in fixed point, the literals used throughout stepGame.
	 */
	static final int BOARD_HEIGHT = SCREEN_HEIGHT - HUD_BOTTOM_HEIGHT;	
	static final int BOARD_WIDTH_F = BOARD_WIDTH * FIXED_ONE;
	static final int BOARD_HEIGHT_F = BOARD_HEIGHT * FIXED_ONE;
	/**
	 * The avatar always sits at board pixel (467, 367) and the world moves around it. On screen
	 * that point is (507, 367) after the 40-pixel offset, which is why mouse aiming subtracts 507
	 * and 367.
	 */
	static final int AVATAR_X = (BOARD_WIDTH  / 2);
	static final int AVATAR_Y = (BOARD_HEIGHT / 2);
	static final int AVATAR_X_F = AVATAR_X * FIXED_ONE;
	static final int AVATAR_Y_F = AVATAR_Y * FIXED_ONE;
	
	//object types, one list of objects per type
	static final int OTYPE_COUNT = 14;
	/**
	 * Index of each object list in mStateData and mStateDataCounts; lists 11 to 13 hold lines that
	 * stepGame clears and rebuilds every step.
	 */
	static final int OTYPE_ENEMY = 0;
	static final int OTYPE_ZAPPER = 1;
	static final int OTYPE_ESHOT = 2;
	static final int OTYPE_ASHOT = 3;
	static final int OTYPE_USED = 4;
	static final int OTYPE_PICKUP = 5;
	static final int OTYPE_EFFECT = 6;
	static final int OTYPE_BEAM = 7;
	static final int OTYPE_ZAP = 8;
	static final int OTYPE_USED_LINE = 9;
	static final int OTYPE_AVATAR = 10;
	static final int OTYPE_TEMPZAP = 11;
	static final int OTYPE_TEMPBEAM = 12;
	static final int OTYPE_TEMPLINE = 13;
	static final int OTYPE_POSITIONAL_END = 7;
	static final int OTYPE_MOVING_END = 5;
	static final int OTYPE_TEMP_START = 11;
	/**
	 * Values 14 and 15 lie past OTYPE_COUNT, so they never index a list; drawGame sets mDrawOtype
	 * to 15 to draw a zapper outline through drawObject.
	 */
	static final int OTYPE_ALLY_RADIUS = 14;
	static final int OTYPE_ZAPPER_RADIUS = 15;

	static final int BASE_OBJECTS_PER_LIST = 1;
	/**
	 * Fields shared by every moving object: 0 is the unique object number from createObject, 1 and
	 * 2 the position at the start of the step, 3 and 4 the velocity, and 5 and 6 the position at
	 * the end of the step. Collision tests sweep from fields 1-2 to fields 5-6.
	 */
	static final int OBJECT_ONUMBER = 0;
	static final int OBJECT_POSX = 1;
	static final int OBJECT_POSY = 2;
	static final int OBJECT_VELX = 3;
	static final int OBJECT_VELY = 4;
	static final int OBJECT_DESTX = 5;
	static final int OBJECT_DESTY = 6;
	/**
	 * Enemies and zappers share fields 7 to 17, so loops over lists 0 and 1 together read speed,
	 * HP, shield, freeze end and prism tag at the same indexes; only fields 18 onward differ
	 * between the two lists.
	 */
	static final int OENEMY_SIZE = 27;
	static final int OENEMY_SPEED = 7;
	static final int OENEMY_HP = 8;
	static final int OENEMY_HP_MAX = 9;
	static final int OENEMY_VALUE = 10;
	static final int OENEMY_OFFVAL = 11;
	static final int OENEMY_SHEILD_HP = 12;
	static final int OENEMY_FREEZE_END_STEP = 13;
	static final int OENEMY_APPEAR_END_STEP = 14;
	static final int OENEMY_PRISM_TAG = 15;
	static final int OENEMY_DIR_LINE_X  = 16;
	static final int OENEMY_DIR_LINE_Y  = 17;
	static final int OENEMY_HAS_PICKUP = 18;
	static final int OENEMY_FIRE_DIRS = 19;
	static final int OENEMY_FIRE_DELAY = 20;
	static final int OENEMY_FIRE_NEXT_STEP = 21;
	static final int OENEMY_ANGLE_CHANGE = 22;
	static final int OENEMY_ANGLE_CURRENT = 23;
	static final int OENEMY_DAMAGE_DEALT = 24;
	static final int OENEMY_FIRE_DELAY_TEMP = 25;
	static final int OENEMY_DIRECT_FIRE = 26;
	static final int OZAPPER_SIZE = 21;
	static final int OZAPPER_SPEED = 7;
	static final int OZAPPER_HP = 8;
	static final int OZAPPER_HP_MAX = 9;
	static final int OZAPPER_VALUE = 10;
	static final int OZAPPER_OFFVAL = 11;
	static final int OZAPPER_SHEILD_HP = 12;
	static final int OZAPPER_FREEZE_END_STEP = 13;
	static final int OZAPPER_APPEAR_END_STEP = 14;
	static final int OZAPPER_PRISM_TAG = 15;
	static final int OZAPPER_DIR_LINE_X = 16;
	static final int OZAPPER_DIR_LINE_Y = 17;
	static final int OZAPPER_TYPE = 18;
	static final int OZAPPER_ZAP_RADIUS = 19;
	static final int OZAPPER_ZAP_BONUS = 20;
	/**
	 * Fields 7 and 8 name the firing enemy by list index and object number, so findObject can
	 * still locate it after the list has been reordered; fields 9 to 11 stay -1 unless a stardust
	 * pull has caught the shot.
	 */
	static final int OESHOT_SIZE = 17;
	static final int OESHOT_SHOOTER_INDEX = 7;
	static final int OESHOT_SHOOTER_NUMBER = 8;
	static final int OESHOT_STARDUST_INDEX = 9;
	static final int OESHOT_STARDUST_NUMBER = 10;
	static final int OESHOT_STARDUST_END_STEP = 11;
	static final int OESHOT_FREEZE_END_STEP = 12;
	static final int OESHOT_END_STEP = 13;
	static final int OESHOT_DIR_LINE_X = 14;
	static final int OESHOT_DIR_LINE_Y = 15;
	static final int OESHOT_SPEED = 16;
	static final int OASHOT_SIZE = 9;
	static final int OASHOT_TYPE = 7;
	static final int OASHOT_END_STEP = 8;
	static final int OUSED_SIZE = 11;	//when things like beams are deleted, they are replaced with this shell to be drawn to the screen for a short period of time as overlay data
	static final int OUSED_TYPE = 7; //copied from whatever the non-used version has
	static final int OUSED_STARDUST_COLLECTED = 8;
	/**
	 * stepGame also keeps item rockets in flight in list 4. Field 7 is the item or effect type,
	 * field 8 counts the shots absorbed by a stardust pull, and field 9 is first the arrival step
	 * and later the effect end step.
	 */
	static final int OUSED_END_STEP = 9;
	static final int OUSED_STARDUST_TIME = 10;
	static final int OPICKUP_SIZE = 10;
	static final int OPICKUP_TYPE = 7;
	static final int OPICKUP_END_STEP = 8;
	static final int OPICKUP_APPEAR_END_STEP = 9;
	/**
	 * Effect rings in list 6 grow from radius 0 toward field 4 and are removed once the step
	 * reaches field 3; field 5 selects the ring style.
	 */
	static final int OEFFECT_SIZE = 6;
	static final int OEFFECT_END_STEP = 3;
	static final int OEFFECT_END_RADIUS = 4;
	static final int OEFFECT_TYPE = 5;
	/**
	 * Beams reuse fields 3 and 4 for the far end of the segment instead of a velocity.
	 */
	static final int OBEAM_SIZE = 7;
	static final int OBEAM_DESTX = 3;
	static final int OBEAM_DESTY = 4;
	static final int OBEAM_TYPE = 5;
	static final int OBEAM_END_STEP = 6;
	/**
	 * A zap records one effect a caster applied to a target: the caster's object number, the
	 * target's list, a hint index, the target's object number and the amount given. Explosions
	 * also write zaps, with amount 0, so that each target is affected only once per explosion.
	 */
	static final int OZAP_SIZE = 6;
	static final int OZAP_ZAPPER_NUMBER = 1;
	static final int OZAP_TARGET_OTYPE = 2;
	static final int OZAP_TARGET_INDEX = 3;
	static final int OZAP_TARGET_NUMBER = 4;
	static final int OZAP_AMOUNT = 5;
	/**
	 * The single HUD timer line: it ends at field 1, field 2 holds its full duration for the
	 * length ratio, and field 3 picks its colour through getOneUseColor.
	 */
	static final int OUSED_LINE_SIZE = 4;
	static final int OUSED_LINE_END_STEP = 1;
	static final int OUSED_LINE_TIME = 2;
	static final int OUSED_LINE_TYPE = 3;
	static final int OAVATAR_DEFENSE_SIZE = 2;
	static final int OAVATAR_DEFENSE_TYPE = 1;
	static final int OAVATAR_SIZE = 21;	//there can only be one avatar so it doesn't matter if all lines aren't the same length - just need to make sure the objects don't overlap. The avatar is the exception
	static final int OAVATAR_FIRE_NEXT_STEP = 1;
	static final int OAVATAR_ION_CHARGE = 2;
	static final int OAVATAR_FLAGS = 3;
	static final int OAVATAR_SCORE = 4;
	/**
	 * Field 5 is the simulation clock. stepGame raises it by one through editObject at the end of
	 * each normal step, so rolling back also rewinds time, and the end-step fields elsewhere are
	 * compared against it.
	 */
	static final int OAVATAR_CURRENT_STEP = 5;
	static final int OAVATAR_SHEILD_END_STEP = 6;
	static final int OAVATAR_OFFVAL = 7;
	/**
	 * Fields 7 to 10 are the spawn budget read and written by spawnEnemies: the current threat and
	 * its target, then the enemy count and its target, with one enemy counted as 1024.
	 */
	static final int OAVATAR_OFFVAL_TARGET = 8;
	static final int OAVATAR_ENEMIES = 9;
	static final int OAVATAR_ENEMIES_TARGET = 10;
	static final int OAVATAR_NEXT_PICKUP_SCORE = 11;
	static final int OAVATAR_AMMO_AMOUNT = 12;
	static final int OAVATAR_AMMO_TYPE = 13;
	static final int OAVATAR_SURVIVED_END_STEP = 14;
	static final int OAVATAR_SECONDARY_TYPE = 15;
	static final int OAVATAR_STORED_METER = 16;
	/**
	 * Background scroll offsets in whole pixels, kept within 0..933 and 0..733; drawGame tiles the
	 * gradient from them.
	 */
	static final int OAVATAR_BACK_POSX = 17;
	static final int OAVATAR_BACK_POSY = 18;
	static final int OAVATAR_HP = 19;
	static final int OAVATAR_ALL_FREEZE_END_STEP = 20;
	static final int OTEMPZAP_SIZE = 6;
	static final int OTEMPZAP_POSX = 1;
	static final int OTEMPZAP_POSY = 2;
	static final int OTEMPZAP_DESTX = 3;
	static final int OTEMPZAP_DESTY = 4;
	static final int OTEMPZAP_TYPE = 5;
	static final int OTEMPBEAM_SIZE = 6;
	static final int OTEMPBEAM_POSX = 1;
	static final int OTEMPBEAM_POSY = 2;
	static final int OTEMPBEAM_DESTX = 3;
	static final int OTEMPBEAM_DESTY = 4;
	static final int OTEMPBEAM_TYPE = 5;
	static final int OTEMPLINE_SIZE = 6;
	static final int OTEMPLINE_POSX = 1;
	static final int OTEMPLINE_POSY = 2;
	static final int OTEMPLINE_DESTX = 3;
	static final int OTEMPLINE_DESTY = 4;
	static final int OTEMPLINE_TYPE = 5;
	
	static final int HUD_AMMO_BAR_BEAM = 2;
	static final int HUD_AMMO_BAR_NON_BEAM = 1;
	
	/**
	 * Bits of avatar field 3. Bit 1 marks the avatar as firing this step. Bit 2 means a hit used a
	 * rewind point and play waits for Space. Bit 4 means game over. Bit 8 means a pickup carrier
	 * is on the board. Bit 16 makes spawnPickups offer weapons instead of items next time.
	 */
	static final int AVATAR_FLAG_FIRING = 1;
	static final int AVATAR_FLAG_SHOULD_REWIND = 2;
	static final int AVATAR_FLAG_GAME_OVER = 4;
	static final int AVATAR_FLAG_PICKUP_ON_BOARD = 8;
	static final int AVATAR_FLAG_LAST_PICKUP_WAS_SECONDARY = 16;
	
	static final int ASHOT_TYPE_COUNT = 9;
	static final int ASHOT_TYPE_VULCAN = 0;
	static final int ASHOT_TYPE_SEEKER = 1;
	static final int ASHOT_TYPE_SPREAD = 2;
	static final int ASHOT_TYPE_SEEKER_SPREAD = 3;
	static final int ASHOT_TYPE_MINI_ROCKET = 4;
	static final int ASHOT_TYPE_LASER = 5;
	static final int ASHOT_TYPE_PRISM = 6;
	static final int ASHOT_TYPE_ION = 7;
	static final int ASHOT_TYPE_GAUSS = 8;
	
	/**
	 * Weapon types from 5 upward are beams that reach to the board edge instead of travelling
	 * shots; stepGame tests weapon >= 5.
	 */
	static final int ASHOT_TYPE_BEAM_START = 5;
	
	static final int EFFECT_TYPE_RIPPED = 0;
	static final int EFFECT_TYPE_EXPLOSION = 1;
	
	static final int PRISM_TAG_UNTAGGED = 0; //default
	static final int PRISM_TAG_TAGGED = 1;	//given in white effect when it gets hit
	static final int PRISM_TAG_CHECKED = 2;	//should be considered checked - will be turned into damaged at end of step
	static final int PRISM_TAG_DAMAGED = 3;	//prism has been within range of a checked prism and should have remaining sheild HP set to zero on next damage step
	
	/**
	 * Item and pickup types. Types 0 to 7 are storable secondary items, and types 8 to 16 are
	 * weapon pickups equal to a weapon type plus 8. Types 17 to 22 are the explosion states a
	 * list-4 object takes when a rocket arrives or a mini rocket hits.
	 */
	static final int ONEUSE_TYPE_COUNT = 17;
	static final int ONEUSE_TYPE_BLAST = 0;
	static final int ONEUSE_TYPE_STARDUST = 1;
	static final int ONEUSE_TYPE_FREEZE = 2;
	static final int ONEUSE_TYPE_CANCEL = 3;
	static final int ONEUSE_TYPE_FEEDBACK = 4;
	static final int ONEUSE_TYPE_WARP = 5;
	static final int ONEUSE_TYPE_SHEILD = 6;
	static final int ONEUSE_TYPE_ALL_FREEZE = 7;
	
	static final int ONEUSE_TYPE_WEAPON_VULCAN = 8;
	static final int ONEUSE_TYPE_WEAPON_SEEKER = 9;
	static final int ONEUSE_TYPE_WEAPON_SPREAD = 10;
	static final int ONEUSE_TYPE_WEAPON_SEEKER_SPREAD = 11;
	static final int ONEUSE_TYPE_WEAPON_MINI_ROCKET = 12;
	static final int ONEUSE_TYPE_WEAPON_LASER = 13;
	static final int ONEUSE_TYPE_WEAPON_PRISM = 14;
	static final int ONEUSE_TYPE_WEAPON_ION = 15;
	static final int ONEUSE_TYPE_WEAPON_GAUSS = 16;
	
	static final int ONEUSE_STATE_BLAST_EXPLOSION = 17;
	static final int ONEUSE_STATE_STARDUST_PULL = 18;
	static final int ONEUSE_STATE_FREEZE_EXPLOSION = 19;
	static final int ONEUSE_STATE_CANCEL_EXPLOSION = 20;
	static final int ONEUSE_STATE_FEEDBACK_EXPLOSION = 21;
	static final int ONEUSE_STATE_MINI_ROCKET_EXPLOSION = 22;
	
	/**
	 * Items below 5 fly as rockets and turn into explosions on arrival. Warp, shield and all
	 * freeze act on the step they are used, with warp creating its own list-4 effect at once.
	 */
	static final int ONEUSE_TYPE_EXPLOSION_START = 5;
	static final int ONEUSE_TYPE_ROCKET_END = 4;
	static final int ONEUSE_TYPE_STOREABLE_COUNT = 8;
	static final int ONEUSE_TYPE_WEAPON_START = 8;
	
	/**
	 * Zapper types stored in zapper field 18: the haster shortens fire delays, the healer adds HP
	 * and the sheilder adds shield. The value 3 matches the marker drawGame uses for an enemy
	 * carrying a pickup.
	 */
	static final int ZAP_TYPE_COUNT = 3;
	static final int ZAP_TYPE_HASTE = 0;
	static final int ZAP_TYPE_HEAL = 1;
	static final int ZAP_TYPE_SHEILD = 2;
	static final int ZAP_PSEUDO_PICKUP = 3;
	
	/**
	 * List-13 line types: 0 is the short red aim tick and 1 the grey gauss guide line.
	 */
	static final int TEMPLINE_TYPE_COUNT = 2;
	static final int TEMPLINE_TYPE_DIRECTION = 0;
	static final int TEMPLINE_TYPE_GUIDE = 1;
	
	/**
	 * Kind 0 is written by createObject and undone by removing the object. Kind 1 is written by
	 * destroyObject, kind 3 by the single-field editObject, and kind 2 by the range editObject.
	 */
	static final int RBTYPE_DESTROY = 0;
	static final int RBTYPE_CREATE = 1;
	static final int RBTYPE_EDIT = 2;
	static final int RBTYPE_EDIT_SINGLE = 3;
	/**
	 * Starting capacity of each step's log; addRoll doubles it when a busy step needs more room.
	 */
	static final int BASE_ROLLBACKS_PER_STEP = 128;
	static final int RB_ARRAY_SIZE_DESTROY = 3;	//this one just needs the sort of info required for destroy
	static final int RB_ARRAY_SIZE_CREATE_BASE = 3;	//this one can be the base though
	static final int RB_ARRAY_SIZE_EDIT_BASE = 4;	//main array must store these values and then store data values to change
	static final int RB_ARRAY_SIZE_EDIT_SINGLE = 5;	//each data change can get its own array
	static final int RB_ARRAY_RBTYPE = 0;
	static final int RB_ARRAY_OTYPE = 1;
	static final int RB_ARRAY_OINDEX = 2;
	static final int RB_ARRAY_DINDEX = 3;
	static final int RB_ARRAY_DVALUE = 4;
	
	/**
	 * Bits set by inRadius when the shortest path between two points crosses an edge of the
	 * wrapping board. Callers then shift one endpoint by a board size so that lines are drawn the
	 * short way.
	 */
	static final int QUADRANT_X_LEFT = 1;
	static final int QUADRANT_X_RIGHT = 2;
	static final int QUADRANT_Y_UP = 4;
	static final int QUADRANT_Y_DOWN = 8;
	
	/**
	 * 6485/1024 is about 6.33 pixels per step on each axis, used for avatar movement and for
	 * direct-fire enemy shots.
	 */
	static final int AVATAR_SPEED_AXIS = 6485;
	
	/**
	 * One ammo unit per step; with AMMO_MAX at 500 units, an empty bar refills in 500 steps.
	 */
	static final int AMMO_GIVE_RATE = 1024;
	static final int AMMO_MAX = 500 * FIXED_ONE;
	
	static final int ASHOT_SPEED = 14199;
	/**
	 * 1411112 is 934 squared plus 734 squared, the board diagonal squared. Half the diagonal is
	 * 593 pixels, and 593 / 13 pixels per step gives 45 steps of shot life.
	 */
	static final int ASHOT_DISAPPEAR_TIME = ((int)(Math.sqrt(1.411112E06)) / 2 ) / 13;
	static final int ASHOT_BEAM_MIN_BURST_TIME = 4;	//for gauss and laser, the number of frames to wait before accepting a retrigger input
	
	/**
	 * Weapon tables: delays are in steps between shots, while consumption and damage are in fixed
	 * point. For example, the vulcan damage (int)(4.2 * 1024) is 4300, the value stepGame applies
	 * when a vulcan shot hits.
	 */
	static final int ASHOT_VULCAN_DELAY = 3;
	static final int ASHOT_VULCAN_CONSUMPTION = 7 * FIXED_ONE;
	static final int ASHOT_VULCAN_DAMAGE = (int)(4.2 * FIXED_ONE);
	static final int ASHOT_VULCAN_ANGLE_VARIATION = 8;
	static final int ASHOT_SEEKER_DELAY = 10;
	static final int ASHOT_SEEKER_CONSUMPTION = 23 * FIXED_ONE;
	static final int ASHOT_SEEKER_DAMAGE = 10 * FIXED_ONE;
	static final int ASHOT_SEEKER_SPEED = (int)(11.2 * FIXED_ONE);
	static final int ASHOT_SEEKER_ANGLE_PER_STEP = 3;	//angle to rotate per step
	static final int ASHOT_SPREAD_DELAY = 10;
	static final int ASHOT_SPREAD_CONSUMPTION = 33 * FIXED_ONE;
	static final int ASHOT_SPREAD_DAMAGE = 12 * FIXED_ONE;
	/**
	 * Spread fires three shots: the centre one plus one 15 degrees to each side.
	 */
	static final int ASHOT_SPREAD_SPREAD = 3;
	static final int ASHOT_SPREAD_ANGLE = 15;	//angle to rotate each shot
	static final int ASHOT_SEEKER_SPREAD_DELAY = 15;
	static final int ASHOT_SEEKER_SPREAD_CONSUMPTION = 20 * FIXED_ONE;
	static final int ASHOT_SEEKER_SPREAD_DAMAGE = (int)(2.6 * FIXED_ONE);
	static final int ASHOT_SEEKER_SPREAD_SPREAD = 5;
	/**
	 * 72 degrees apart, so five seeker spread shots cover the full circle evenly.
	 */
	static final int ASHOT_SEEKER_SPREAD_ANGLE = 360 / 5;
	static final int ASHOT_MINI_ROCKET_DELAY = 10;
	static final int ASHOT_MINI_ROCKET_CONSUMPTION = 33 * FIXED_ONE;
	static final int ASHOT_MINI_ROCKET_DAMAGE = 10 * FIXED_ONE;
	static final int ASHOT_MINI_ROCKET_RADIUS = 150;
	
	static final int ASHOT_MINI_ROCKET_SPEED = 20 * FIXED_ONE;
	/**
	 * Beam consumption is charged per step of firing, since the laser, prism and ion have no fire
	 * delay; 2.3333 units is 2389 in fixed point.
	 */
	static final int ASHOT_LASER_CONSUMPTION = (int)(2.3333 * FIXED_ONE);
	static final int ASHOT_LASER_DAMAGE = (int)(0.9333 * FIXED_ONE);
	static final int ASHOT_PRISM_CONSUMPTION = (int)(3.6667 * FIXED_ONE);
	static final int ASHOT_PRISM_DAMAGE = (int)(0.9333 * FIXED_ONE);
	static final int ASHOT_PRISM_CHAIN_RADIUS_F = 150 * FIXED_ONE;
	/**
	 * Ion cost and damage both rise with the heat in avatar field 2: as heat goes from 0 to 1024,
	 * cost runs from 1365 to 2730 and damage from 512 to 2048.
	 */
	static final int ASHOT_ION_CONSUMPTION_MAX = (int)(2.6667 * FIXED_ONE);
	static final int ASHOT_ION_CONSUMPTION_BASE = (int)(1.3333 * FIXED_ONE);
	static final int ASHOT_ION_DAMAGE_MAX = 2 * FIXED_ONE;
	static final int ASHOT_ION_DAMAGE_BASE = (int)(0.5 * FIXED_ONE);
	static final int ASHOT_ION_FULL = FIXED_ONE;
	static final int ASHOT_ION_FILL_TIME = 150;
	static final int ASHOT_ION_EMPTY_TIME = 2 * TARGET_FPS;
	static final int ASHOT_GAUSS_DELAY = 10;
	static final int ASHOT_GAUSS_CONSUMPTION = 74 * FIXED_ONE;
	static final int ASHOT_GAUSS_DAMAGE = 24 * FIXED_ONE;
	static final int ASHOT_GAUSS_BEAM_TIME = 45;
	
	/**
	 * About 3.67 pixels per step; stepGame uses 3754 both for enemy shots and for pulling shots
	 * into a stardust pull.
	 */
	static final int ENEMY_SHOT_SPEED = (int)(3.66667 * FIXED_ONE);
	static final int ENEMY_DIRECT_FIRE_SHOT_SPEED = AVATAR_SPEED_AXIS;
	static final boolean ESHOTS_DIM_OUT = false;
	static final int ESHOT_DISAPPEAR_TIME = 155;
	
	/**
	 * spawnEnemies draws enemy speeds around this base, from 2389 × 820/1024 to 2389 × 1227/1024,
	 * about 1913 to 2862.
	 */
	static final int ENEMY_SPEED_BASE = (int)(2.3333 * FIXED_ONE);
	static final int ENEMY_SPEED_VARIATION = (int)(0.2 * FIXED_ONE);
	/**
	 * The lowest threat per new object that spawnEnemies will aim for, 1843 in fixed point.
	 */
	static final int ENEMY_VALUE_ONE_DIR_BASE = (int)(1.8 * FIXED_ONE);
	static final int ENEMY_FIRE_RATE_VARIATION = (int)(0.35 * FIXED_ONE);
	static final int ENEMY_HP_BASE = 80;
	static final int ENEMY_HP_BASE_F = ENEMY_HP_BASE * FIXED_ONE;
	static final int ENEMY_HP_VARIATION = 0;
	static final int ENEMY_LIFE_EXPECTANCY = 20 * TARGET_FPS;
	static final int ENEMY_HASTER_RADIUS_BASE = 200;
	static final int ENEMY_HASTER_RADIUS_VARIATION = (int)(0.4 * FIXED_ONE);
	static final int ENEMY_HASTER_BONUS_BASE = FIXED_ONE / 2;
	static final int ENEMY_HASTER_BONUS_MAX = 2 * FIXED_ONE;
	static final int ENEMY_HASTER_BONUS_VARIATION = (int)(0.7 * FIXED_ONE);
	static final int ENEMY_HASTER_VALUE_REDUCTION = FIXED_ONE;
	
	static final int ENEMY_HEALER_HP_BASE_F = 50 * FIXED_ONE;
	static final int ENEMY_HEALER_RADIUS_BASE = 300;
	static final int ENEMY_HEALER_RADIUS_VARIATION = (int)(0.4 * FIXED_ONE);
	static final int ENEMY_HEALER_RATE_MAX = 2 * FIXED_ONE;
	static final int ENEMY_HEALER_RATE_BASE = (int)(2.0 / 3.0 * FIXED_ONE);
	static final int ENEMY_HEALER_RATE_VARIATION = FIXED_ONE / 2;

	
	//enemy stats
	static final int ENEMY_HEALER_PROB_NEEDS_HEALING=81;
	
	static final int ENEMY_SHEILDER_HP_BASE_F=50*1024;

	static final int ENEMY_SHEILDER_RADIUS_BASE=220;
	static final int ENEMY_SHEILDER_RADIUS_VARIATION=409;
	static final int ENEMY_SHEILDER_RECOVER_RATE_BASE=170;
	static final int ENEMY_SHEILDER_RECOVER_RATE_VARIATION=512;
	
	static final int ENEMY_DIRECT_FIRE_MULT=6;
	
	/**
	 * 409/1024, about 0.4; the same factor appears as a literal 409 in startGame, spawnEnemies and
	 * the stardust release.
	 */
	static final int ENEMY_NUMBERS_PORTION_OF_ADVANCE=409;
	static final int ENEMYNUM_STARTING_EASY=4;
	
	static final int ENEMY_SHOOTER_TYPES_COUNT=11;
	static final float GIVE_PICKUP_VALUE_PORTION=0.6f;
	
	//pickup stats
	static final int APPEAR_TIME=54;
	/**
	 * Total pickup life in steps, including the fades: spawnPickups sets the steady end at 450 -
	 * 54 steps after spawning, and a 54-step fade-out follows.
	 */
	static final int PICKUP_TIME=450;
	static final int PICKUP_SPEED=3413;
	static final int PICKUPS_PER_SPAWN=3;
	
	/**
	 * One use of a secondary item costs 10240 and the meter holds 25600, two and a half uses; the
	 * HUD marks each use level with a white line.
	 */
	static final int STORED_METER_USE=10240;
	static final int STORED_METER_MAX=25600;
	/**
	 * Recharge span per storable item, in steps. stepGame adds 10240 / delay to the meter each
	 * step, so a blast rocket (300) gains 34 per step and earns one use in about 300 steps.
	 */
	static final int[] STORED_DELAYS={
		300/1,
		360/1,
		150/1,
		120/1,
		240/1,
		210/1,
		270/1,
		360/1
	};
	
	/**
	 * Expanding explosions last 21 steps; stepGame grows their radius as 220 × elapsed / 21,
	 * capped at 200.
	 */
	static final int EXPLOSION_TIME=21;
	/**
	 * 44373/1024 is about 43 pixels per step, the speed of items flying to the cursor.
	 */
	static final int ROCKET_SPEED=44373;
	/**
	 * 40 units of damage, which the blast explosion deals once to each enemy it reaches.
	 */
	static final int BLAST_DAMAGE=40960;
	static final int BLAST_RADIUS=200;
	
	static final int STARDUST_RADIUS=150;
	static final int STARDUST_ASHOT_MULTIPLIER=409;
	static final int STARDUST_TIME=60;

	static final int SHEILD_TIME=90;
	static final int FREEZE_RADIUS=200;
	static final int FREEZE_TIME=180;
	static final int ALL_FREEZE_TIME=120;
	static final int CANCEL_RADIUS=200;
	static final int FEEDBACK_RADIUS=150;
	static final int FEEDBACK_DAMAGE=20480;
	/**
	 * 34 pixels; warp destroys enemy shots this close to its destination, and stepGame passes
	 * 34816, which is 34 << 10.
	 */
	static final int WARP_RADIUS_DESTROY_SHOTS=34;
	static final int WARP_RADIUS_STARTING=34;
	static final int WARP_RADIUS=200;
	/**
	 * Size of the rollback ring in steps, five seconds at 30 steps per second; mRollbacks and
	 * mRollforwards each hold this many slots.
	 */
	static final int REWIND_MAX_TIME=150;
	static final int REWIND_MAX_TIME_F=153600;
	
	static final int EXPLOSION_MINI_FRAME_COUNT=12;
	static final int EXPLOSION_MINI_TIME=15;
	/**
	 * Integer arithmetic makes this 22 pixels.
	 */
	static final int EXPLOSION_MINI_RADIUS=30*3/4;
	
	static final int EXPLOSION_RING_RADIUS=16;
	static final int EXPLOSION_RING_FRAME_COUNT=9;

	//difficulty stats and related
	static final int DIFFICULTY_LEVEL_COUNT=8;

	/**
	 * About 0.2; spawnEnemies raises the threat target and the enemy-count increment by 204/1024
	 * of each kill's share.
	 */
	static final int DIFFICULTY_OFFVAL_ADVANCE=204;
	/**
	 * Indexed by difficulty level 0 to 7 and scaled by mLevelDifficultyMultiplier / 1024 through
	 * the difficulty helpers; Normal starts with a threat target of 7 at multiplier 1024.
	 */
	static final int[] DIFFICULTY_STARTING_OFFVAL_TARGET={
		4,
		5,
		7,
		9,
		13,
		16,
		21,
		26
	};
	/**
	 * Score needed to beat a level at each difficulty; reaching it adds the matching survival
	 * bonus once.
	 */
	static final int[] DIFFICULTY_SURVIVE_SCORE={
		2800,
		3500,
		5000,
		6300,
		9000,
		11000,
		15000,
		18000
	};
	static final int[] DIFFICULTY_SURVIVE_BONUS={
		400,
		800,
		2400,
		4000,
		7200,
		9600,
		13600,
		17600
	};

	/**
	 * Matches the 29 entries of LEVEL_STRINGS and LEVEL_INTRO_TEXT, with index 0 being survival
	 * mode.
	 */
	static final int LEVEL_SELECT_COUNT=29;
	
	//draw positions and dimentions
	static final int STATE_MAIN_MENU=0;
	static final int STATE_RUNNING=1;
	static final int STATE_PAUSED=2;
	static final int STATE_INSTRUCTIONS=3;

	static final int MENU_BUTTON_X=60;
	static final int MENU_BUTTON_DX=1024-2*MENU_BUTTON_X;
	static final int MENU_LINE_HEIGHT=32;
	static final int MENU_SPACE_INSIDE=5;
	static final int MENU_SPACE_OUTSIDE=16;

	static final int MAIN_MENU_TOP_BUFFER=20;
	static final int MAIN_MENU_TITLE_SPACE_INSIDE=10;
	static final int MAIN_MENU_TITLE_LINE_HEIGHT=47;
	/**
	 * Evaluates to 20 + 94 + 5 + 16 = 135, the top of the first main menu button.
	 */
	static final int MAIN_MENU_SPACE_TOP=MAIN_MENU_TOP_BUFFER+
		2*MAIN_MENU_TITLE_LINE_HEIGHT+MENU_SPACE_INSIDE+MENU_SPACE_OUTSIDE;
	static final int[] MAIN_MENU_BUTTON_DY={
		42,
		153,
		79,
		79,
		42,
		42
	};

	/**
	 * Top edge of each main menu button; stepMainMenu hit-tests the mouse against [y, y + dy), and
	 * drawMainMenu draws the same boxes.
	 */
	static final int[] MAIN_MENU_BUTTON_Y={
		135,
		193,
		362,
		457,
		552,
		610
	};

	/**
	 * How many choices each main menu item cycles through; 0 marks an item that acts when
	 * activated. Full screen has two choices, windowed and full screen.
	 */
	static final int[] MAIN_MENU_OPTION_COUNTS={
		0,
		LEVEL_SELECT_COUNT,
		DIFFICULTY_LEVEL_COUNT,
		2,
		0,
		0
	};
	static final int MAIN_MENU_ITEM_COUNT=6;
	static final int MAIN_MENU_ITEM_START=0;
	static final int MAIN_MENU_ITEM_LEVEL_SELECT=1;
	static final int MAIN_MENU_ITEM_DIFFICULTY=2;
	static final int MAIN_MENU_ITEM_FULL_SCREEN=3;
	static final int MAIN_MENU_ITEM_INSTRUCTIONS=4;
	static final int MAIN_MENU_ITEM_QUIT=5;

	static final int PAUSE_MENU_SPACE_TOP=258;

	/**
	 * Top edges of the pause menu buttons; their heights are in PAUSE_MENU_BUTTON_DY.
	 */
	static final int[] PAUSE_MENU_BUTTON_Y={
		258,
		316,
		374,
		469,
		527
	};

	static final int[] PAUSE_MENU_OPTION_COUNTS={
		0,
		0,
		2,
		0,
		0
	};
	static final int PAUSE_MENU_ITEM_COUNT=5;
	static final int PAUSE_MENU_ITEM_RESUME=0;
	static final int PAUSE_MENU_ITEM_MAIN_MENU=1;
	static final int PAUSE_MENU_ITEM_FULL_SCREEN=2;
	static final int PAUSE_MENU_ITEM_INSTRUCTIONS=3;
	static final int PAUSE_MENU_ITEM_QUIT=4;
	
	/**
	 * Indexed by difficulty level, for the menus and the pause screen header.
	 */
	static final String[] DIFFICULTY_STRINGS={
		"Beginner",
		"Easy",
		"Normal",
		"Hard",
		"Very Hard",
		"Extremely Hard",
		"Almost Impossible",
		"Maybe Impossible"
	};
	
	/**
	 * Indexed by storable item type 0 to 7, the value held in avatar field 15.
	 */
	static final String[] ONEUSE_STRINGS={
		"Blast Rocket",
		"Stardust Rocket",
		"Freeze Rocket",
		"Cancel Rocket",
		"Feedback Rocket",
		"Warp",
		"Sheild",
		"All Freeze"
	};
	
	/**
	 * Indexed by weapon type, the value held in avatar field 13.
	 */
	static final String[] PRIMARY_WEAPON_NAMES={
		"Vulcan",
		"Seeker",
		"Spread",
		"Seeker Spread",
		"Mini Rocket",
		"Laser",
		"Prism Beam",
		"Ion Beam",
		"Gauss Cannon"
	};
	
	/**
	 * Indexed by mLevelSelected; entry 0 is survival mode.
	 */
	static final String[] LEVEL_STRINGS={
		"Survival Mode (Everything Unlocked)",
		"Level 1 (Vulcan)",
		"Level 2 (Rewind Points)",
		"Level 3 (Laser)",
		"Level 4 (Blast Rocket)",
		"Level 5 (Seeker)",
		"Level 6 (Healer Enemies)",
		"Level 7 (Sheild)",
		"Level 8 (Spread)",
		"Level 9 (Freeze Rocket)",
		"Level 10 (Haster Enemies)",
		"Level 11 (Ion Beam)",
		"Level 12 (Warp)",
		"Level 13 (Gauss Cannon)",
		"Level 14 (Feedback Rocket)",
		"Level 15 (Sheilder Enemies)",
		"Level 16 (Mini Rocket)",
		"Level 17 (Cancel Rocket)",
		"Level 18 (Prism Beam)",
		"Level 19 (Stardust Rocket)",
		"Level 20 (Sniper Enemies)",
		"Level 21 (Seeker Spread)",
		"Level 22 (All Freeze)",
		"Level 23 (Everything Unlocked)",
		"Level 24 (No Rewind)",
		"Level 25 (Just 6 Health)",
		"Level 26 (Rewind Points From Pickups)",
		"Level 27 (Fast Rewind Regeneration)",
		"Level 28 (Just One Health)"
	};
	
	/**
	 * One array of lines per level. doStep shows it over the still game until Escape or a right
	 * click dismisses it.
	 */
	static final String[][] LEVEL_INTRO_TEXT={
		{
			"Everything is unlocked in survival mode.",
			"",
			"For instructions, go to the pause menu and select instructions."
		},{
			"Let's start with just the Vulcan weapon and Shooter enemies and no rewind capability.",
			"",
			"Vulcan: Fires simple shots with a little random spread.",
			"",
			"Shooter Enemy: Fires yellow dots in all directions.",
			"",
			"The following are additional starting instructions:",
			"",
			"You are the green circle in the middle of the screen.",
			"Move using A, S, D, and W or the arrow keys.",
			"Green sections at the top of the bar on the left are health points which will absorb damage.",
			"You start with and can have a maximum of 3 health points.",
			"",
			"Shoot the red enemies by pressing the left mouse button.",
			"The left bar at the right side of the screen is your ammo.",
			"You need ammo to fire.",
			"Avoid the yellow dots that the red enemies shoot at you.",
			"",
			"If an enemy has a small blue circle inside it, then it will drop a pickup when destroyed",
			"Each pickup will heal one health point.",
			"When more weapons become available, the pickups will give you different weapons.",
			"",
			"To beat a level, you must reach the target score shown in the bottom right.",
			"When you beat a level, you will get a big survival bonus and you can continue playing to get a higher score.",
			"You will get a much bigger survival bonus if the difficulty level is set higher.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the ability to rewind:",
			"",
			"Purple sections at the bottom of the bar on the left are rewind points which can be used to rewind when you die.",
			"You start with and can have a maximum of 2 rewind points.",
			"You can also press R to rewind manually.",
			"Rewind points will refill automatically over time.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Laser weapon.",
			"",
			"Laser: Fires a simple beam.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Blast Rocket secondary item.",
			"",
			"Some pickups that enemies drop will now give you this secondary item.",
			"Press the right mouse button to use a secondary item.",
			"The right bar at the right side of the screen is ammo for the secondary item.",
			"You can only use the secondary item when the bar is above one of the white lines.",
			"",
			"Each of the secondary items can be used defensively.",
			"Blast Rocket: Fires a rocket that deals damage and destroys enemy shots inside a radius.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Seeker weapon.",
			"",
			"Seeker: Fires shots that seek enemies.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing Healer enemies.",
			"",
			"Healer: Have a green circle inside and will heal nearby enemies.",
			"A green line will be drawn to an enemy while it is being healed.",
			"You should probably kill them as soon as possible.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Sheild secondary item.",
			"",
			"Sheild: Makes the player temporarily invulnerable.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Spread weapon.",
			"",
			"The Spread weapon fires 3 shots in a moderate spread.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Freeze Rocket secondary item.",
			"",
			"Freeze Rocket: Fires a rocket that freezes all enemies and enemy shots inside a radius temporarily.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing Haster enemies.",
			"",
			"Haster: Have an orange circle inside and will make nearby enemies fire faster.",
			"An orange line will be drawn to an enemy while it is being hasted.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Ion Beam weapon.",
			"",
			"Ion Beam: Fires a beam that gets more powerful and efficient, the longer it is fired continuously.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Warp secondary item.",
			"",
			"Warp: Teleports the player to the targetted destination and pushes nearby enemies and enemy shots away.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Gauss Cannon weapon.",
			"",
			"Gauss Cannon: Fires a shot that pierces through enemies to hit the enemies behind them.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Feedback Rocket secondary item.",
			"",
			"Feedback Rocket: Destroys enemy shots in a radius and damages the enemies that fired them.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing Sheilder enemies.",
			"",
			"Sheilder: Have a white circle inside and will give nearby enemies sheilds that will absorb some damage.",
			"A white line will be drawn to an enemy while it is being sheilded.",
			"You should probably kill them as soon as possible.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Mini Rocket weapon.",
			"",
			"Mini Rocket: Fires shots that explode, dealing damage inside a radius.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Cancel Rocket secondary item.",
			"",
			"Cancel Rocket: Fires a rocket that destroys all shots fired by the enemies it hits and cancels out",
			"other effects from those enemies.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Prism Beam weapon.",
			"",
			"Prism Beam: Fires a beam that chains to other enemies near the target.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Stardust Rocket secondary item.",
			"",
			"Stardust Rocket: Fires a rocket that draws in enemy shots, converts them to seeker shots, and",
			"releases them back at the enemies.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing Sniper enemies.",
			"",
			"Sniper: Fires faster-moving yellow dots directly at the player.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the Seeker Spread weapon.",
			"",
			"Seeker Spread: Fires 5 seeking shots in all directions.",
			"",
			"Press escape or right click to begin."
		},{
			"Introducing the All Freeze secondary item.",
			"",
			"All Freeze: Freezes all enemies and enemy shots temporarily.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked just like in survival mode.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked, but you have no rewind capability.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked and you start with 6 health,",
			"but you have no rewind capability and you get no health from pickups.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked and you start with 6 rewind points instead of 2,",
			"but you don't regenerate rewind points normally.",
			"Instead, you gain a rewind point instead of a health point when you collect a pickup.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked and you start with only 1 health point instead of 3,",
			"and you don't get health from pickups, but you start with 4 rewind points instead of 2",
			"and your rewind points regenerate 3 times as fast as normal.",
			"",
			"Press escape or right click to begin."
		},{
			"In this level, everything is unlocked and you start with only 1 health point instead of 3,",
			"you have no rewind capability, and you don't get health from pickups.",
			"",
			"Press escape or right click to begin."
		}
	};
	
	/**
	 * Shown on the instructions screen. INSTRUCT_SCROLL_MAX is derived from its length, so adding
	 * lines lets the user scroll further.
	 */
	static final String[] INSTRUCT_TEXT={
		"You are the green circle in the middle of the screen.",
		"Move using A, S, D, and W or the arrow keys.",
		"Green sections at the top of the bar on the left are health points which will absorb damage.",
		"You start with and can have a maximum of 3 health points.",
		"",
		"Purple sections at the bottom of the bar on the left are rewind points which can be used to rewind when you die.",
		"You start with and can have a maximum of 2 rewind points.",
		"You can also press R to rewind manually.",
		"Rewind points will refill automatically over time.",
		"",
		"Shoot the red enemies by pressing the left mouse button.",
		"The left bar at the right side of the screen is your ammo.",
		"You need ammo to fire.",
		"Avoid the yellow dots that the red enemies shoot at you.",
		"",
		"If an enemy has a small blue circle inside it, then it will drop a pickup when destroyed",
		"Some pickups will give you a powerful secondary item and some will change your primary weapon.",
		"Each pickup will heal one health point.",
		"If you have full health, you will gain some ammo for both your primary weapon and your secondary item.",
		"",
		"Press the right mouse button to use the secondary item.",
		"The right bar at the right side of the screen is ammo for the secondary item.",
		"You can only use the secondary item when the bar is above one of the white lines.",
		"",
		"To beat a level, you must reach the target score shown in the bottom right.",
		"When you beat a level, you will get a big survival bonus and you can continue playing to get a higher score.",
		"You will get a much bigger survival bonus if the difficulty level is set higher.",
		"",
		"Enemy Types:",
		"Shooter: Fires yellow dots in all directions.",
		"Haster: Have an orange circle inside and will make nearby enemies fire faster.",
		"Sheilder: Have a white circle inside and will give nearby enemies sheilds that will absorb some damage.",
		"Healer: Have a green circle inside and will heal nearby enemies.",
		"Sniper: Fires faster-moving yellow dots directly at the player.",
		"You should probably kill healers and sheilders as soon as you see them.",
		"",
		"Primary Weapons:",
		"Vulcan: Fires simple shots with a little random spread.",
		"Seeker: Fires shots that seek enemies.",
		"Spread: Fires 3 shots in a moderate spread.",
		"Seeker Spread: Fires 5 seeking shots in all directions.",
		"Mini Rocket: Fires shots that explode, dealing damage inside a radius.",
		"Laser: Fires a simple beam.",
		"Prism Beam: Fires a beam that chains to other enemies near the target.",
		"Ion Beam: Fires a beam that gets more powerful and efficient, the longer it is fired continuously.",
		"Gauss Cannon: Fires a shot that pierces through enemies to hit the enemies behind them.",
		"",
		"Secondary Items:",
		"Each of the secondary items can be used defensively.",
		"Blast Rocket: Fires a rocket that deals damage and destroys enemy shots inside a radius.",
		"Stardust Rocket: Fires a rocket that draws in enemy shots, converts them to seeker shots, and",
		"releases them back at the enemies.",
		"Freeze Rocket: Fires a rocket that freezes all enemies and enemy shots inside a radius temporarily.",
		"Cancel Rocket: Fires a rocket that destroys all shots fired by the enemies it hits and cancels out",
		"other effects from those enemies.",
		"Feedback Rocket: Destroys enemy shots in a radius and damages the enemies that fired them.",
		"Warp: Teleports the player to the targetted destination and pushes nearby enemies and enemy shots away.",
		"Sheild: Makes the player temporarily invulnerable.",
		"All Freeze: Freezes all enemies and enemy shots temporarily.",
		"",
		"Press escape to access the pause menu during the game.",
		"",
		"Press escape to go back to the main menu."
	};
	/**
	 * The instructions line pitch is 26 + 3 = 29 pixels; drawInstructions uses the literal 29 for
	 * both layout and scrolling.
	 */
	static final int INSTRUCT_LINE_HEIGHT=26;
	static final int INSTRUCT_LINE_SPACE=3;
	static final int INSTRUCT_TOP_BUFFER=10;
	static final int INSTRUCT_BOTTOM_BUFFER=10;
	static final int INSTRUCT_ARROW_WIDTH=20;
	static final int INSTRUCT_ARROW_HEIGHT=10;
	
	/**
	 * The text window spans screen rows 148 to 728, which is 580 pixels or 20 lines of 29 pixels.
	 */
	static final int INSTRUCT_TOP_SPACE=148;
	static final int INSTRUCT_BOTTOM_SPACE=23;
	
	/**
	 * 20 lines fit the window. INSTRUCT_SCROLL_MAX is the line count minus 20, so the last line
	 * can reach the bottom of the window.
	 */
	static final int INSTRUCT_LINES_PER_PAGE=23-3;
	static final int INSTRUCT_PAGE_SIZE=728;
	static final int INSTRUCT_SCROLL_MAX=INSTRUCT_TEXT.length-INSTRUCT_LINES_PER_PAGE;
	
	/**
	 * Shared fonts. drawMenuString and drawTextCenteredBottom measure with whatever font was set
	 * last, so callers set the font before measuring.
	 */
	static final java.awt.Font FONT_ITEM=new java.awt.Font(
		"SansSerif",java.awt.Font.BOLD,20);
	static final java.awt.Font FONT_SCORE=new java.awt.Font(
		"SansSerif",java.awt.Font.PLAIN,16);
	static final java.awt.Font FONT_MESSAGE_LARGE=new java.awt.Font(
		"SansSerif",java.awt.Font.BOLD,30);
	static final java.awt.Font FONT_MESSAGE_SMALL=new java.awt.Font(
		"SansSerif",java.awt.Font.BOLD,14);
		
	static final java.awt.Font FONT_MENU=new java.awt.Font(
		"SansSerif",java.awt.Font.BOLD,24);
	static final java.awt.Font FONT_MENU_TITLE1=new java.awt.Font(
		"SansSerif",java.awt.Font.BOLD,36);
	static final java.awt.Font FONT_MENU_TITLE2=new java.awt.Font(
		"SansSerif",java.awt.Font.ITALIC,30);
	static final java.awt.Font FONT_INSTRUCT=new java.awt.Font(
		"SansSerif",java.awt.Font.PLAIN,20);
		
	/**
	 * readFile reads this reference to reach getResourceAsStream, so it must be set before
	 * readFile runs.
	 */
	static MyGame mMyGame;

	/**
	 * Seeded from the clock, so spawns and pickups vary from run to run.
	 */
	java.util.Random mRandom=new java.util.Random(
				System.currentTimeMillis());
	
	int[] mSinTable=new int[91];
	int[] mASinTable=new int[1025];
		
	int mAppState;
	boolean mAppPaused;
	boolean mRunPaused;
	boolean mIntroTextShown;
	boolean mResetInMainMenu;
	int mMenuItemSelected;

	int[] mMainMenuSelectedOptions=new int[MAIN_MENU_ITEM_COUNT];
	int[] mPauseMenuSelectedOptions=new int[6];
	
	//random other stuff
	int mInstructScroll;
	java.awt.image.BufferedImage mInstructImage;
	java.awt.Polygon mInstructUpArrow;
	java.awt.Polygon mInstructDownArrow;
	int mInstructReturnState;
	
	int mCheatStep;
	boolean mCheatsEnabled;
	boolean mCheatInvincible;
	boolean mCheatItems;
	int[] mStateDataCounts;
	int mStateDataNextNumber;
	int[][][] mRollbacks;
	int mCurrentStepRollback;
	int[] mRollbackCounts;
	int[][][] mRollforwards;
	int[] mRollforwardCounts;

	static byte[] mFileBuffer=new byte[1000*1000*4];
	
	boolean mAvatarShouldFire;
	
	boolean mAvatarShouldUseClass;
	boolean mAvatarShouldUseItem;
	
	int[] mAvatarData;
	
	//level state:
	boolean mPrismTagged;

	boolean mCollisionExists;
	int mCollisionPosX;
	int mCollisionPosY;
	int mCollisionVectorX;
	int mCollisionVectorY;
	int mInRadiusSquaredDist=-1;
	
	int mClosestEnemyOtypeIndex=-1;
	int mClosestobjectIndex=-1;
	
	int mDrawOtype;
	int mDrawObjectX;
	int mDrawObjectY;
	int mDrawDestX;
	int mDrawDestY;
	int mDrawDirLineX;
	int mDrawDirLineY;
	int mDrawRadius;
	int mDrawDamageRadius;
	int mDrawSheildRadius;
	int mDrawType;
	int mDrawAppearTime;
	int mDrawRotation;
	int mDrawFrame;
	boolean mDrawIsLine;
	boolean mDrawFrozen;
	boolean mDrawDirectFire;
	
	int mShooterFireDirs;

	static final int[] PAUSE_MENU_BUTTON_DY = { 42, 42, 79, 42, 42 };
	static final int TIME_FLOW_NORMAL = 0;
	static final int TIME_FLOW_PAUSED = 1;
	static final int TIME_FLOW_ABOUT_TO_CONTINUE = 2;
	static final int TIME_FLOW_BACK = 3;
	static final int TIME_FLOW_FORWARD = 4;
	MyInputState mInputStateOld = new MyInputState();  // where each step starts from to read input
	MyInputState mInputStateNew = new MyInputState();  // where input is updated from system to
	int mShooterAngleChange;
	int mShooterChance;

	int mDifficultyLevel;
	int[] mLevelBeatOnDifficulty = new int[LEVEL_SELECT_COUNT];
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

    int mLevelSelected = -1;
    int[] mLevelHighScores = new int[LEVEL_SELECT_COUNT];

    int[][][] mStateData;
    int mDrawFireAngle; // 0 to 360
    int mDrawFireDirs; // number of fires

    int mInRadiusQuadrant = 0;//tracks which field edges the distance was wrapped across
		
	/* *************************************** ROLLBACK DATA ****************************
	 
		format, by kind of entry:
		
			0. object was created, undone by deleting the last object of that type
				[0][TYPE][0]
				
			1. object was destroyed, undone by inserting its data again
				[1][TYPE][NUMBER][DATA...]
				
			2. a range of fields was edited
				[2][TYPE][NUMBER][FIELD][OLD DATA...]
				
			3. one field was edited
				[3][TYPE][NUMBER][FIELD][OLD VALUE]
	
		
	 *** STATE ROLLBACK DATA STRUCTURE ***
	 
		indexed by step number, each containing the rollback entries of that step
	 */
	
	boolean mCanRollback = false;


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

		this.mLevelBeatOnDifficulty = new int[LEVEL_SELECT_COUNT];

		for (int i = 0; i < this.mLevelBeatOnDifficulty.length; i++)
			this.mLevelBeatOnDifficulty[i] = -1;

		this.mLevelHighScores = new int[LEVEL_SELECT_COUNT];

		this.fileLoad();

		this.mAppState = STATE_MAIN_MENU;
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
			System.arraycopy(this.mInputStateNew.mKeysDown, 0, this.mInputStateOld.mKeysDown, 0, MyInputState.KEY_ARRAY_SIZE);

			for (int i = 0; i < MyInputState.KEY_ARRAY_SIZE; i++)
				this.mInputStateOld.mKeysPressed[i] = false;

			this.mInputStateOld.mLmbDown = this.mInputStateNew.mLmbDown;
			this.mInputStateOld.mLmbPressed = false;

			this.mInputStateOld.mRmbDown = this.mInputStateNew.mRmbDown;
			this.mInputStateOld.mRmbPressed = false;

			this.mInputStateOld.mMousePosition.x = this.mInputStateNew.mMousePosition.x;
			this.mInputStateOld.mMousePosition.y = this.mInputStateNew.mMousePosition.y;

			this.mInputStateOld.mMouseWheel = 0;

			MyInputState is = MyGame.this.mInputStateNew;
			MyGame.this.mInputStateNew = MyGame.this.mInputStateOld;
			MyGame.this.mInputStateOld = is;
		}

		this.maybeEnableCheats();

		if (this.mAppPaused)
			return;

		switch (this.mAppState)
		{
			case STATE_MAIN_MENU:
				this.stepMainMenu();
				break;
			case STATE_PAUSED:
				this.stepPauseMenu();
				break;
			case STATE_INSTRUCTIONS:
				this.stepInstructions();
				break;
			default:

				if (this.mIntroTextShown)
				{
					// draw black screen with game now paused
					Graphics2D g = MyJMain.mGraphics;
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					this.drawGame();

					g = MyJMain.mGraphics;
					g.setColor(new Color(0x7f000000, true));
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.setPaintMode();

					String[] strings = LEVEL_INTRO_TEXT[this.mLevelSelected];
					int i, y;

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

					if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE] || this.mInputStateOld.mRmbPressed)
						this.mIntroTextShown = false;
				}
				else if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE])
				{
					this.mAppState = STATE_PAUSED;
					this.mMenuItemSelected = 0;
				}
				else if (mRunPaused)
				{
					// if the run is paused, tell them how to unpause, otherwise run it

					// draw black screen with game now paused
					Graphics2D g = MyJMain.mGraphics;
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					this.drawGame();

					g = MyJMain.mGraphics;
					g.setColor(new Color(0x7f000000, true));
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.setPaintMode();

					g.setFont(FONT_MESSAGE_LARGE);
					g.setColor(Color.WHITE);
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
		if (this.mResetInMainMenu)
		{
			this.reset();

			this.mResetInMainMenu = false;
		}

		boolean mouseOnButton = false;
		int mx = this.mInputStateOld.mMousePosition.x;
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
		if (this.mInputStateOld.mLmbPressed && mouseOnButton || this.mInputStateOld.mKeysPressed[KeyEvent.VK_ENTER] || this.mInputStateOld.mKeysPressed[KeyEvent.VK_SPACE])
		{
			switch (this.mMenuItemSelected)
			{
				// start
				case 0:
					this.mDifficultyLevel = this.mMainMenuSelectedOptions[MAIN_MENU_ITEM_DIFFICULTY];
					this.mLevelSelected = this.mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT];
					this.startGame();

					System.gc();

					this.mAppState = STATE_RUNNING;
					return;
				// instructions
				case 4:
					this.mAppState = STATE_INSTRUCTIONS;
					this.mInstructReturnState = STATE_MAIN_MENU;
					return;
				// quit
				case 5:
					MyJMain.mShouldQuit = true;

					this.fileSave();
					break;
				default:
					direction = 1;
			}
		}
		else if (!mouseOnButton)
		{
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
				direction += this.mMainMenuSelectedOptions[this.mMenuItemSelected];

				if (direction < 0)
					direction = options - 1;

				if (direction >= options)
					direction = 0;

				this.mMainMenuSelectedOptions[this.mMenuItemSelected] = direction;

				if (this.mMenuItemSelected == MAIN_MENU_ITEM_FULL_SCREEN)
				{
					this.mPauseMenuSelectedOptions[PAUSE_MENU_ITEM_FULL_SCREEN] = direction;
					MyJMain.toggleFullScreen();
				}
			}
		}

		this.drawMainMenu();
	}

	void drawMainMenu()
	{
		Graphics2D g = MyJMain.mGraphics;
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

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
		if (this.mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE])
		{
			this.mAppState = STATE_RUNNING;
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
					this.mAppState = STATE_RUNNING;
					return;
				// main menu
				case 1:
					this.updateHighScore();

					this.mResetInMainMenu = true;
					this.mMenuItemSelected = 0;
					this.mAppState = STATE_MAIN_MENU;
					this.mLevelSelected = -1;
					return;
				// instructions
				case 3:
					this.mAppState = STATE_INSTRUCTIONS;
					this.mInstructReturnState = STATE_PAUSED;
					return;
				// quit
				case 4:
					MyJMain.mShouldQuit = true;

					this.updateHighScore();
					this.fileSave();
					break;
				default:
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

				if (this.mMenuItemSelected == PAUSE_MENU_ITEM_FULL_SCREEN)
				{
					this.mMainMenuSelectedOptions[MAIN_MENU_ITEM_FULL_SCREEN] = direction;
					MyJMain.toggleFullScreen();
				}
			}
		}

		this.drawPauseMenu();
	}

	void drawPauseMenu()
	{
		Graphics2D g = MyJMain.mGraphics;
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		this.drawGame();

		g = MyJMain.mGraphics;
		g.setColor(new Color(0x7f000000, true));
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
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

    //######################################################################################################################
    //--- Instructions Methods ---

    void stepInstructions()
    {
        if(mInputStateOld.mKeysPressed[KeyEvent.VK_ESCAPE] || mInputStateOld.mKeysPressed[KeyEvent.VK_ENTER] || mInputStateOld.mRmbPressed)
        {
            mInstructImage = null;
            mInstructScroll = 0;
            mAppState = mInstructReturnState;
        }
        else
        {
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_PAGE_UP]) mInstructScroll -= 20;
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_PAGE_DOWN]) mInstructScroll += 20;
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_W] || mInputStateOld.mKeysPressed[KeyEvent.VK_UP]) --mInstructScroll;
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_S] || mInputStateOld.mKeysPressed[KeyEvent.VK_DOWN]) ++mInstructScroll;
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_HOME]) mInstructScroll = 0;
            if(mInputStateOld.mKeysPressed[KeyEvent.VK_END]) mInstructScroll = INSTRUCT_SCROLL_MAX;
            mInstructScroll += mInputStateOld.mMouseWheel;
            if(mInstructScroll > INSTRUCT_SCROLL_MAX) mInstructScroll = INSTRUCT_SCROLL_MAX;
            if(mInstructScroll < 0) mInstructScroll = 0;
            
            drawInstructions();
        }
    }
    
    void drawInstructions()
    {
        Graphics2D mGraphics = MyJMain.mGraphics;
        
        if(mInstructImage == null)
        {
            //lazy init image
            mInstructImage = new BufferedImage(1024, 148 + INSTRUCT_TEXT.length*29 - 3 + 23, BufferedImage.TYPE_INT_RGB);
            
            Graphics2D graphics = (Graphics2D) mInstructImage.getGraphics();
            
            int y = 148;
            
            for(int iLine = 0; iLine < INSTRUCT_TEXT.length; ++iLine)
            {
                graphics.setFont(FONT_INSTRUCT);
                drawMenuString(graphics, INSTRUCT_TEXT[iLine], y);
                
                y += 29;
            }
            
            //scroll arrows above and below the text area
            
            int x1 = 502, x2 = 512, x3 = 522, y1 = 135, y2 = 145, y3 = 748, y4 = 758;
            int[] x = {x1, x3, x2};
            int[] y_up = {y2, y2, y1};
            int[] y_down = {y3, y3, y4};
            
            mInstructUpArrow = new Polygon(x, y_up, 3);
            mInstructDownArrow = new Polygon(x, y_down, 3);
        }
        
        mGraphics.setColor(Color.BLACK);
        mGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        mGraphics.setColor(Color.BLUE);
        mGraphics.setFont(FONT_MENU_TITLE1);
        drawMenuString(mGraphics, "Rewind Blaster", 20);
        mGraphics.setColor(Color.WHITE);
        mGraphics.setFont(FONT_MENU_TITLE2);
        drawMenuString(mGraphics, "Instructions", 77);
        
        if(mInstructImage.getHeight() > 728)
        {
            mGraphics.fillPolygon(mInstructUpArrow);
            mGraphics.fillPolygon(mInstructDownArrow);
        }
        
        mTransform.setToTranslation(0, -mInstructScroll*29);
        mGraphics.setClip(0, 148, 1024, 580);
        mGraphics.drawImage(mInstructImage, mTransform, null);
        mGraphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    void drawMenuString(Graphics2D g, String text, int y)
    {
        FontMetrics fontMetrics = g.getFontMetrics();
        int ascent = fontMetrics.getAscent();
        g.drawString(text, (1024 - fontMetrics.stringWidth(text))>>1, y + ascent);
    }

    //######################################################################################################################
    //--- General Methods ---

    void startGame()
    {
        mCanRollback = false;
        setupLevelVariables(mLevelSelected);
        
        mStateData = new int[OTYPE_COUNT][][];
        mStateDataCounts = new int[OTYPE_COUNT];
        mStateDataNextNumber = 0;
        
        for(int iObjectType = 0; iObjectType < OTYPE_COUNT; ++iObjectType)
        {
            mStateData[iObjectType] = new int[1][];
        }
        
        //relative difficulty increase over the base difficulty, fixed point (<< 10)
        int difficultyIncrease = (difficultyStartingOffvalTarget(mDifficultyLevel) - difficultyStartingOffvalTarget(0) << 10)
                / difficultyStartingOffvalTarget(0);
        int tempDifficulty = difficultyStartingOffvalTarget(mDifficultyLevel) << 10;
        int shieldChance = 4096 + 4*(409 * difficultyIncrease >> 10);
        int[] unlockedWeapons = getUnlockedList(mWeaponsUnlocked);
        int avatarWeapon = unlockedWeapons[mRandom.nextInt(unlockedWeapons.length)];
        int counterStepsMax = 512000;
        int[] avatarData = {0, 0, 0, 0, 0, 0, 0, 0,
                    tempDifficulty, 0, shieldChance,
                    -1, counterStepsMax, avatarWeapon,
                    -1, mStartingSecondary, mStartingSecondary >= 0 ? 100 << 8 : 0, 0, 0, mAvatarStartHP, -1};
        
        createObject(10, avatarData);
        mAvatarData = avatarData;
        mRewindMeter = mRewindPointsMax;
        mTimeTravelFromStep = -1;
        mPassedLevel = false;
        
        spawnEnemies(0, 0);
        refreshPickupTargetScore();
        
        mIntroTextShown = true;
        mCanRollback = true;
        mRollbacks = new int[REWIND_MAX_TIME][][];
        mRollbackCounts = new int[mRollbacks.length];
        mRollforwards = new int[REWIND_MAX_TIME][][];
        mRollforwardCounts = new int[mRollforwards.length];
        mCurrentStepRollback = 0;
        mTimeFlow = TIME_FLOW_NORMAL;
    }

    void setupLevelVariables(int level)
    {
        mWeaponsUnlocked = new boolean[ASHOT_TYPE_COUNT];
        mSecondariesUnlocked = new boolean[ONEUSE_TYPE_STOREABLE_COUNT];
        mZappersUnlocked = new boolean[ZAP_TYPE_COUNT];
        mDirectFireChance = 153;
        mStartingSecondary = -1;
        mAvatarStartHP = 3;
        mAvatarMaxHP = 3;
        mRewindPointsMax = 2048;
        mRewindRegenRate = 3;
        mHealthFromPickup = true;
        mRewindFromPickup = false;

        mLevelDifficultyMultiplier = 1024;

        switch(level)
        {
            case 0: unlockAll();
        break;
            case 1: mWeaponsUnlocked[0] = true; mRewindPointsMax = 0; mDirectFireChance = 0; mLevelDifficultyMultiplier = 512;
        break;
            case 2: mWeaponsUnlocked[0] = true; mDirectFireChance = 0; mLevelDifficultyMultiplier = 716;
        break;
            case 3: mWeaponsUnlocked[5] = true; mDirectFireChance = 0; mLevelDifficultyMultiplier = 716;
        break;
            case 4: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mSecondariesUnlocked[0] = true; mDirectFireChance = 0;
                    mStartingSecondary = 0; mLevelDifficultyMultiplier = 901;
        break;
            case 5: mWeaponsUnlocked[1] = true; mSecondariesUnlocked[0] = true; mDirectFireChance = 0; mLevelDifficultyMultiplier = 860;
        break;
            case 6: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mSecondariesUnlocked[0] = true;
                    mZappersUnlocked[1] = true; mZapperChancePerType = 22; mDirectFireChance = 0; mLevelDifficultyMultiplier = 942;
        break;
            case 7: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mSecondariesUnlocked[6] = true;
                    mZappersUnlocked[1] = true; mDirectFireChance = 0; mStartingSecondary = 6; setZapperChancePerType(); mLevelDifficultyMultiplier = 942;
        break;
            case 8: mWeaponsUnlocked[2] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                    mZappersUnlocked[1] = true; mDirectFireChance = 0; setZapperChancePerType(); mLevelDifficultyMultiplier = 901;
        break;
            case 9: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                    mSecondariesUnlocked[2] = true; mZappersUnlocked[1] = true; mDirectFireChance = 0; mStartingSecondary = 2;
                    setZapperChancePerType(); mLevelDifficultyMultiplier = 942;
        break;
            case 10: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true; mSecondariesUnlocked[2] = true;
                     mZappersUnlocked[0] = true; mZapperChancePerType = 22; mDirectFireChance = 0; mLevelDifficultyMultiplier = 1024;
        break;
            case 11: mWeaponsUnlocked[7] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mDirectFireChance = 0;
                     mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 12: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mSecondariesUnlocked[5] = true; mZappersUnlocked[1] = true;
                     mZappersUnlocked[0] = true; mDirectFireChance = 0; mStartingSecondary = 5; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 13: mWeaponsUnlocked[8] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mSecondariesUnlocked[5] = true; mZappersUnlocked[1] = true;
                     mZappersUnlocked[0] = true; mDirectFireChance = 0; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 14: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mSecondariesUnlocked[4] = true;
                     mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mDirectFireChance = 0; mStartingSecondary = 4;
                     mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 15: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mSecondariesUnlocked[5] = true; mSecondariesUnlocked[4] = true;
                     mZappersUnlocked[2] = true; mZapperChancePerType = 22; mDirectFireChance = 0; mStartingSecondary = 6; mLevelDifficultyMultiplier = 1024;
        break;
            case 16: mWeaponsUnlocked[4] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mSecondariesUnlocked[5] = true; mSecondariesUnlocked[4] = true;
                     mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true;
                     mDirectFireChance = 0; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 17: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mWeaponsUnlocked[4] = true; mSecondariesUnlocked[3] = true;
                     mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true; mDirectFireChance = 0;
                     mStartingSecondary = 3; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 18: mWeaponsUnlocked[6] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mSecondariesUnlocked[5] = true; mSecondariesUnlocked[4] = true;
                     mSecondariesUnlocked[3] = true; mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true;
                     mDirectFireChance = 0; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 19: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mWeaponsUnlocked[4] = true; mWeaponsUnlocked[6] = true;
                     mSecondariesUnlocked[1] = true; mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true;
                     mDirectFireChance = 0; mStartingSecondary = 1; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 20: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mWeaponsUnlocked[4] = true; mWeaponsUnlocked[6] = true;
                     mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true; mSecondariesUnlocked[2] = true;
                     mSecondariesUnlocked[5] = true; mSecondariesUnlocked[4] = true; mSecondariesUnlocked[3] = true;
                     mSecondariesUnlocked[1] = true; mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true;
                     mDirectFireChance = 358; mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 21: mWeaponsUnlocked[3] = true; mSecondariesUnlocked[0] = true; mSecondariesUnlocked[6] = true;
                     mSecondariesUnlocked[2] = true; mSecondariesUnlocked[5] = true; mSecondariesUnlocked[4] = true;
                     mSecondariesUnlocked[3] = true; mSecondariesUnlocked[1] = true;
                     mZappersUnlocked[1] = true; mZappersUnlocked[0] = true; mZappersUnlocked[2] = true;
                     mLevelDifficultyMultiplier = 942; setZapperChancePerType();
        break;
            case 22: mWeaponsUnlocked[0] = true; mWeaponsUnlocked[5] = true; mWeaponsUnlocked[1] = true; mWeaponsUnlocked[2] = true;
                     mWeaponsUnlocked[7] = true; mWeaponsUnlocked[8] = true; mWeaponsUnlocked[4] = true; mWeaponsUnlocked[6] = true;
                     mWeaponsUnlocked[3] = true; mSecondariesUnlocked[7] = true; mZappersUnlocked[1] = true;
                     mZappersUnlocked[0] = true; mZappersUnlocked[2] = true; mStartingSecondary = 7; mLevelDifficultyMultiplier = 942;
                     setZapperChancePerType();
        break;
            case 23: unlockAll();
        break;
            case 24: unlockAll(); mRewindPointsMax = 0; mLevelDifficultyMultiplier = 768;
        break;
            case 25: unlockAll(); mAvatarStartHP = 6; mAvatarMaxHP = 6; mRewindPointsMax = 0; mHealthFromPickup = false; mLevelDifficultyMultiplier = 768;
        break;
            case 26: unlockAll(); mRewindPointsMax = 8192/4*3; mRewindRegenRate = 0; mHealthFromPickup = false; mRewindFromPickup = true; mLevelDifficultyMultiplier = 921;
        break;
            case 27: unlockAll(); mAvatarStartHP = 1; mAvatarMaxHP = 1; mRewindPointsMax = 8192/2; mRewindRegenRate*=3; mHealthFromPickup = false; mLevelDifficultyMultiplier = 921;
        break;
            case 28: unlockAll(); mAvatarStartHP = 1; mAvatarMaxHP = 1; mRewindPointsMax = 0; mHealthFromPickup = false; mLevelDifficultyMultiplier = 614;
        break;
        }
        
        mZapperChancePerType = 81;

        switch(getUnlockedList(mZappersUnlocked).length)
        {
            case 1: mZapperChancePerType = 153;
        break;
            case 2: mZapperChancePerType = 102;
        break;
            case 3: mZapperChancePerType = 81;
        break;
        }
    }

    void unlockAll()
    {
        for(int iGun = 0; iGun < ASHOT_TYPE_COUNT; ++iGun) mWeaponsUnlocked[iGun] = true;
        for(int iSecondary = 0; iSecondary < ONEUSE_TYPE_STOREABLE_COUNT; ++iSecondary) mSecondariesUnlocked[iSecondary] = true;
        for(int iZapper = 0; iZapper < ZAP_TYPE_COUNT; ++iZapper) mZappersUnlocked[iZapper] = true;

        mZapperChancePerType = 81;
    }

    void setZapperChancePerType()
    {
        mZapperChancePerType = 81;

        switch(getUnlockedList(mZappersUnlocked).length)
        {
            case 1: mZapperChancePerType = 153;
            break;
            case 2: mZapperChancePerType = 102;
            break;
            case 3: mZapperChancePerType = 81;
            break;
        }
    }

    void updateHighScore()
    {
        if(mLevelSelected < 0) return;
        //avatar data slot 4 holds the score
        if(mAvatarData[4] > mLevelHighScores[mLevelSelected]) mLevelHighScores[mLevelSelected] = mAvatarData[4];
    }
    
    
    void drawGame() {
        Graphics2D d = MyJMain.mGraphics;

        int i,j;

        if (mAvatarData!=null) {

            d.translate(40, 0);
            d.setClip(0, 0, 934, 734);

            int currentStep = mAvatarData[5];

            int gx=mAvatarData[17],gy=mAvatarData[18];

            // tile the background gradient so it wraps around the play area
            mTransform.setToTranslation(gx, gy);
            d.drawImage(mGradientImage, mTransform, null);

            mTransform.setToTranslation(gx-934, gy);
            d.drawImage(mGradientImage, mTransform, null);

            mTransform.setToTranslation(gx, gy-734);
            d.drawImage(mGradientImage, mTransform, null);

            mTransform.setToTranslation(gx-934, gy-734);
            d.drawImage(mGradientImage, mTransform, null);

            for (i=0;i<=1;i++) {
                for (j=0;j<mStateDataCounts[i];j++) {
                    int[] data = mStateData[i][j];

                    int sh = data[12];
                    mDrawSheildRadius = 0;
                    if (sh > 0) {
                        if (sh>51200) {
                            sh = 51200;
                        }
                        mDrawSheildRadius = 32+sh*10/51200;
                        if (mDrawSheildRadius < 33) {
                            mDrawSheildRadius = 33;
                        }
                    }

                    mDrawOtype = i;
                    mDrawObjectX = data[1]>>10;
                    mDrawObjectY = data[2]>>10;
                    mDrawDamageRadius = (data[9]-data[8])*32/data[9]*921 >> 10;
                    mDrawRadius = 32;
                    if (mDrawSheildRadius>0) {
                        mDrawRadius = mDrawSheildRadius;
                    }
                    mDrawIsLine = false;
                    
                    mDrawFrozen = false;
                    if (data[13]>=0) {
                        mDrawFrozen = true;
                    }
                    
                    mDrawType=-1;
                    if (i==1) {
                        mDrawType = data[18];
                    }
                    else {
                        if (data[18]==1) {
                            mDrawType=3;
                        }
                    }
                    
                    // A positive appear end step becomes the number of steps still to go.
                    mDrawAppearTime = data[14];
                    if (mDrawAppearTime > 0) {
                        mDrawAppearTime -= currentStep;
                    }
                    
                    mDrawDirLineX = data[16];
                    mDrawDirLineY = data[17];
                    if (mDrawOtype==0) {
                        float total_time = data[25]-data[21]+currentStep;
                        float percent_complete = total_time/data[25];
                        float p = 0;
                        if (percent_complete<.25f) {
                            p = 0;
                        }
                        else if (percent_complete>.75f) {
                            p = 1;
                        }
                        else {
                            p = (percent_complete-.25f)*2;
                        }
                        mDrawFireAngle = (int)(data[23]-data[22]+p*data[22]);
                        if (mDrawFireAngle < 0) {
                            mDrawFireAngle+=360;
                        }
                        mDrawFireDirs = data[19];
                    }

                    mDrawDirectFire = false;
                    if (mDrawOtype==0) {
                        if (data[26]==1) {
                            mDrawDirectFire=true;
                            mDrawFireAngle = data[23];
                        }
                    }

                    drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
                }
            }
        
            i = 5;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];
                mDrawOtype = i;
                mDrawObjectX = data[1]>>10;
                mDrawObjectY = data[2]>>10;
                mDrawRadius = 19;
                mDrawType = data[7];
                mDrawIsLine = false;

                mDrawAppearTime = data[9];
                if (mDrawAppearTime<0) {
                    mDrawAppearTime+=currentStep;
                }
                else if (mDrawAppearTime>0) {
                    mDrawAppearTime -= currentStep;
                }

                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
            }

            // esplosions
            i = 4;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];
                mDrawOtype = i;
                mDrawObjectX = data[1]>>10;
                mDrawObjectY = data[2]>>10;
                mDrawIsLine = false;

                mDrawType = data[7];

                // set draw radius according to explosion radius
                switch (mDrawType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        mDrawRadius = 8;
                        mDrawRotation = vectorToAngle(new Point(data[3],data[4]));
                        break;
                    case 5: {
                    mDrawRadius = 200;
                    int blend = 1024*(currentStep+21-data[9])/21;
                    mDrawDamageRadius = (blend*220+(1024-blend)*54)/1024;
                    break;
                    }
                    
                    case 17:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(currentStep+21-data[9])/21;
                    break;
                    
                    case 18:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(data[9]-currentStep)/60;
                    break;

                    case 19:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(currentStep+21-data[9])/21;
                    break;

                    case 20:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(currentStep+21-data[9])/21;
                    break;

                    case 21:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(currentStep+21-data[9])/21;
                    break;

                    case 22:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(currentStep+21-data[9])/21;
                    break;

                    default:
                    break;
                }
                if (mDrawType >= 5) {
                    // animation frame runs forward and then back again
                    mDrawFrame = currentStep%15*17/15;
                    if (mDrawFrame>=9) {
                        mDrawFrame = 18-mDrawFrame-2;
                    }
                }
                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
                if (mDrawType==18) {
                    mDrawType = 1;
                    mDrawRadius = 8;
                    mDrawRotation = 0;
                    drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
                }
            }

            i = 1;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];

                mDrawOtype = 15;
                mDrawObjectX = data[1]>>10;
                mDrawObjectY = data[2]>>10;
                mDrawRadius = data[19];
                mDrawIsLine = false;

                mDrawType=data[18];
                mDrawRadius=3;

                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
            }
            
            i=11;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];
                mDrawOtype = i;
                mDrawObjectX = data[1]>>10;
                mDrawObjectY = data[2]>>10;
                mDrawDestX = data[3]>>10;
                mDrawDestY = data[4]>>10;

                mDrawType = data[5];

                mDrawIsLine = true;
                mDrawRadius = 3;
                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,mDrawDestX,mDrawDestY);
            }

            // sheild
            int sheild_time = mAvatarData[6]-currentStep;
            if (sheild_time>0) {
                mDrawSheildRadius = 16+(sheild_time-1)*10/90+1;
                d.setColor(Color.WHITE);
                d.fillOval(467-mDrawSheildRadius,367-mDrawSheildRadius,mDrawSheildRadius<<1,mDrawSheildRadius<<1);
            }

            // avatar body
            d.setColor(Color.GREEN);
            d.fillOval(451,351,32,32);

            // avatar hp
            if (mAvatarData[19]<mAvatarMaxHP) {
                int hp_radius = 24*614*(mAvatarMaxHP-mAvatarData[19])/mAvatarMaxHP>>10;
                d.setColor(Color.BLACK);
                d.fillOval(467-hp_radius,367-hp_radius,hp_radius*2,hp_radius*2);
            }

            // warp points
            i=13;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];
                switch(data[5]) {
                    case 0:
                        d.setColor(Color.RED);
                        break;
                    case 1:
                        d.setColor(Color.GRAY);
                        break;
                    default:
                        break;
                }
                drawThickLine(d,data[1],data[2],data[3],data[4]);
            }

            // ashots
            Rectangle a = new Rectangle(0,0,12,12);
            Rectangle b = new Rectangle(0,0,8,8);
            float ashot_inside_size_factor;
            int ashot_type;
            i = 3;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];

                a.x = (data[1]>>10)-6;
                a.y = (data[2]>>10)-6;

                ashot_type = data[7];
                d.setColor(getAshotColor(ashot_type));
                d.fillOval(a.x,a.y,a.width,a.height);

                if (ashot_type==1 || ashot_type==3) {
                    d.setColor(DARK_RED);
                    d.fillOval(a.x+1,a.y+1,a.width-2,a.height-2);
                }
                else {
                    b.x = (data[1]>>10)-4;
                    b.y = (data[2]>>10)-4;
                    
                    ashot_inside_size_factor = (float)(data[8]-currentStep)/ASHOT_DISAPPEAR_TIME;
                    d.setColor(multiplyColor(getAshotColor(ashot_type),ashot_inside_size_factor));
                    d.fillOval(b.x,b.y,b.width,b.height);
                }
            }

            for (int u=0;u<2;u++) {
                i = 12;
                if (u==1) {
                    i = 7;
                }
                for (j=0;j<mStateDataCounts[i];j++) {
                    int[] data = mStateData[i][j];
                    mDrawOtype = i;
                    mDrawObjectX = data[1]>>10;
                    mDrawObjectY = data[2]>>10;
                    mDrawDestX = data[3]>>10;
                    mDrawDestY = data[4]>>10;
    
                    mDrawType = data[5];
    
                    mDrawIsLine = true;
                    mDrawRadius = 3;

                    if (mDrawType==7) {
                        mDrawRadius = 3*(512+mAvatarData[2]*1536/1024)/1024;
                    }

                    if (mDrawType!=6 && i!=7) {
                        drawObject(d,mDrawObjectX,mDrawObjectY,mDrawDestX,mDrawDestY);
                    }
                    else {
                        drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,mDrawDestX,mDrawDestY);
                    }
                }
            }

            // e missiles
            a.width = 16;
            a.height = 16;
            b.width = 12;
            b.height = 12;
            i = 2;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];

                if (data[9]>=0) {
                    b.x = (data[1]>>10)-6;
                    b.y = (data[2]>>10)-6;
                    d.setColor(getAshotColor(1));
                    d.fillOval(b.x,b.y,b.width,b.height);
                    d.setColor(DARK_RED);
                    d.fillOval(b.x+1,b.y+1,b.width-2,b.height-2);
                }
                else {
                    // regular missile
                    a.x = (data[1]>>10)-8;
                    a.y = (data[2]>>10)-8;

                    if (data[16]>3754) {
                        d.setColor(Color.YELLOW);
                        d.fillOval(a.x,a.y,a.width,a.height);
                        d.setColor(DARK_ORANGE);
                        d.fillOval(a.x+2,a.y+2,a.width-4,a.height-4);
                    }
                    else {
                        d.setColor(Color.YELLOW);
                        d.fillOval(a.x,a.y,a.width,a.height);
                    }

                    if (data[12]>=0) {
                        d.setColor(LIGHT_BLUE);
                        d.drawOval(a.x-1,a.y-1,a.width+2,a.height+2);
                    }

                    d.setColor(Color.RED);
                    Point p1 = new Point(data[1]>>10,data[2]>>10);
                    drawThickLine(d,p1.x,p1.y,p1.x+data[14],p1.y+data[15]);
                }
            }

            // explosion rings
            i = 6;
            for (j=0;j<mStateDataCounts[i];j++) {
                int[] data = mStateData[i][j];
                mDrawObjectX = data[1]>>10;
                mDrawObjectY = data[2]>>10;
                mDrawOtype = 6;
                mDrawIsLine = false;
                
                mDrawRadius = data[4]*(30-data[3]+currentStep)/30;

                mDrawType = data[5];
                if (mDrawType == 1) {
                    mDrawFrame = (15+(currentStep-data[3]))*11/15;
                }
                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
            }

            d.translate(-40, 0);
            d.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            
            // empty out the off-area
            d.setColor(Color.BLACK);
            d.fillRect(0, 0, 40, 768);
            d.fillRect(974, 0, 40, 768);
            d.fillRect(40, 734, 934, 34);
            
            // draw hp

            int x,y;
            int hpxs,hpys,d1;
            x=0;
            y=0;
            hpxs=40;
            hpys = 384/mAvatarMaxHP;
            d1 = mAvatarData[19];
            for (int h=0;h<mAvatarMaxHP;h++) {
                if (d1>=mAvatarMaxHP-h) {
                    drawGradient(x,y,hpxs,hpys-2,Color.GREEN);
                }
                y+=hpys;
                d.setColor(Color.WHITE);
                d.drawLine(x,y,x+hpxs,y);
                d.drawLine(x,y-1,x+hpxs,y-1);
            }

            if (mRewindPointsMax > 0) {
                x=0;
                y=384;
                hpxs=40;

                int rewind_meter = mRewindMeter;
                if (rewind_meter<0) {
                    rewind_meter=0;
                }
                d1 = y+(mRewindPointsMax-rewind_meter)*768/2/mRewindPointsMax;
                drawGradient(x,d1,hpxs,768-d1,Color.MAGENTA);
                
                // draw white lines
                int white_line;
                int y2 = 0;
                int a1 = mRewindPointsMax;
                while (a1>1024) {
                    a1 -= 1024;
                    y2 += 1024;
                    white_line = y+(mRewindPointsMax-y2)*768/2/mRewindPointsMax;
                    d.setColor(Color.WHITE);
                    d.drawLine(x,white_line,x+hpxs,white_line);
                    d.drawLine(x,white_line-1,x+hpxs,white_line-1);
                }
            }

            x=974;
            y=768;
            hpxs=24;
            hpys = 768;

            int iWeapon = mAvatarData[13];
            d1 = mAvatarData[12];
            d1 = d1*hpys/512000;
            y-=d1;
            drawGradient(x,y,hpxs,d1,getAshotColor(iWeapon));
            if (mAvatarData[12]>=512000) {
                if (System.currentTimeMillis()%400<200) {
                    d.setColor(Color.RED);
                    d.fillRect(x+hpxs/3,y,hpxs/3+1,d1);
                }
            }

            
            x=974;
            y=0;
            hpxs=24;
            hpys = 768;
            
            d.setColor(Color.RED);
            d.drawRect(x,y+1,hpxs,hpys-2);

            // draw one-use
            if (mAvatarData[15]>=0) {
                d1 = mAvatarData[16];
                d1 = d1*hpys/25600;
                y=768-d1;
                x=999;
                drawGradient(x,y,hpxs,d1,getOneUseColor(mAvatarData[15]));
                if (mAvatarData[16]>=25600) {
                    if (System.currentTimeMillis()%400<200) {
                        d.setColor(Color.RED);
                        d.fillRect(x+hpxs/3+1,y,hpxs/3,d1);
                    }
                }
                for (int h=10240;h<25600;h+=10240) {
                    y = 768 - h*768/25600;
                    d.setColor(Color.WHITE);
                    d.drawLine(x,y,x+hpxs,y);
                    d.drawLine(x,y+1,x+hpxs,y+1);
                }

                x=999;
                y=0;
                hpxs=24;
                hpys = 768;
                d.setColor(Color.GREEN.darker());
                d.drawRect(x,y+1,hpxs,hpys-2);
            }

            // shrinking timer lines above the bottom edge
            j=725;
            for (i=0;i<mStateDataCounts[9];i++) {
                int[] data = mStateData[9][i];
                d.setColor(getOneUseColor(data[3]));
                j-=5;
                d1 = 926*(data[1]-currentStep)/data[2]/2;
                x=507-d1;
                y=507+d1;
                d.drawLine(x,j,y,j);
                j++;
                d.drawLine(x,j,y,j);
                j++;
                d.drawLine(x,j,y,j);
            }
            
            // draw weapon types
            d.setFont(FONT_SCORE);
            String s1 = PRIMARY_WEAPON_NAMES[mAvatarData[13]];
            Color c1 = getAshotColor(mAvatarData[13]);

            String s2 = "    /    ";
            Color c2 = Color.WHITE;

            String s3 = "None";
            Color c3 = Color.WHITE;
            if (mAvatarData[15]>=0) {
                s3 = ONEUSE_STRINGS[mAvatarData[15]];
                c3 = getOneUseColor(mAvatarData[15]);
            }

            String total = s1+s2+s3;
            FontMetrics f = d.getFontMetrics();
            x = f.stringWidth(total);
            y = f.getHeight();
            d1 = f.getAscent();

            x = 40+(375-x)/2;
            y = 768-(34+y)/2+d1;
            d.setColor(c1);
            d.drawString(s1,x,y);
            x+=f.stringWidth(s1);
            d.setColor(c2);
            d.drawString(s2,x,y);
            x+=f.stringWidth(s2);
            d.setColor(c3);
            d.drawString(s3,x,y);

            // draw score
            x=959;
            String s = ("Score: "+mAvatarData[4])+"   ";
            d.setColor(Color.WHITE);
            
            // append the target while it is not met yet
            if (mAvatarData[4]<difficultySurviveScore(mDifficultyLevel)) {
                d1 = difficultySurviveScore(mDifficultyLevel)-mAvatarData[4];
                if (d1<difficultySurviveScore(mDifficultyLevel)/8) {
                    if (System.currentTimeMillis()%500<500/2) {
                        d.setColor(Color.RED);
                    }
                }
                s += "Target: "+difficultySurviveScore(mDifficultyLevel)+" (-"+d1+")"+"   "+"Bonus: "+difficultySurviveBonus(mDifficultyLevel);
            }
            
            d1 = f.stringWidth(s);
            x-=d1;
            d.drawString(s,x,y);

            // draw borders
            x = 40;
            y = -1;
            int a1 = 933;
            int b1 = 735;
            d.setColor(Color.WHITE);
            d.drawRect(x,y,a1,b1);

            // draw messages, stacked upwards from the bottom
            int msg_bottom_y = 719;
            if (mTimeFlow != TIME_FLOW_NORMAL) {
                int line_space = 6;
                if (mTimeFlow==TIME_FLOW_ABOUT_TO_CONTINUE){
                    msg_bottom_y -= drawTextCenteredBottom(d,"Press Any Key To Continue",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.BLUE);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"Done Rewinding",msg_bottom_y,
                    FONT_MESSAGE_LARGE,Color.MAGENTA);
                }
                else{
                    msg_bottom_y -= drawTextCenteredBottom(d,"Press A to Rewind, Press D to Advance",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.GREEN);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"Press Space When Done",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.GREEN);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"Manipulating Time...",msg_bottom_y,
                    FONT_MESSAGE_LARGE,Color.MAGENTA);
                }
            }
            else if ((mAvatarData[3]&6) != 0) {
                int line_space = 6;

                String msg;

                if ((mAvatarData[3]&2) != 0) {
                    msg_bottom_y -= drawTextCenteredBottom(d,"Press Space To Rewind.",msg_bottom_y,
                    FONT_MESSAGE_SMALL,LIGHT_BLUE,Color.WHITE);
                    msg = "You Got Hit!";
                }
                else {
                    msg_bottom_y -= drawTextCenteredBottom(d,"Press Enter To Return to Main Menu.",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.RED,Color.WHITE);
                    msg = "Game Over!";
                }

                if (mAvatarData[4]>=mLevelHighScores[mLevelSelected]) {
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"You Got A New High Score!   ( "+mAvatarData[4]+" )",msg_bottom_y,
                    FONT_SCORE,Color.WHITE);
                }
                msg_bottom_y -= line_space;
                msg_bottom_y -= drawTextCenteredBottom(d,msg,msg_bottom_y,
                FONT_MESSAGE_LARGE,Color.GREEN);
            }
            else if (mAvatarData[14] > currentStep) {
                int line_space = 6;
                if (mLevelSelected==0) {
                    msg_bottom_y -= drawTextCenteredBottom(d,"Try a harder difficulty level!",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.RED);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"+"+difficultySurviveBonus(mDifficultyLevel),msg_bottom_y,
                    FONT_MESSAGE_SMALL,LIGHT_BLUE);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"Survival Bonus!",msg_bottom_y,
                    FONT_MESSAGE_LARGE,Color.GREEN);
                }
                else {
                    msg_bottom_y -= drawTextCenteredBottom(d,"Keep playing to get a higher score or quit and try a different level!",msg_bottom_y,
                    FONT_MESSAGE_SMALL,Color.RED);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"Bonus +"+difficultySurviveBonus(mDifficultyLevel),msg_bottom_y,
                    FONT_MESSAGE_SMALL,LIGHT_BLUE);
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"You Completed The Level!",msg_bottom_y,
                    FONT_MESSAGE_LARGE,Color.GREEN);
                }
                
            }
        }
    }

	void drawObjectWrapped(Graphics2D g, int x, int y, int ax, int ay)
	{
		drawObjectWrappedY(g, x, y, ax, ay);
		if (mDrawIsLine)
		{
			if (x < 0 || ax < 0)
			{
				x += 934;
				ax += 934;
				drawObjectWrappedY(g, x, y, ax, ay);
			}
			if (x > 934 || ax > 934)
			{
				x -= 934;
				ax -= 934;
				drawObjectWrappedY(g, x, y, ax, ay);
			}
		}
		else
		{
			if (x < mDrawRadius)
			{
				x += 934;
				drawObjectWrappedY(g, x, y, ax, ay);
			}
			if (x > 934 -  mDrawRadius)
			{
				x -= 934;
				drawObjectWrappedY(g, x, y, ax, ay);
			}
		}
	}
	void drawObjectWrappedY(Graphics2D g, int x, int y, int ax, int ay)
	{
		drawObject(g, x, y, ax, ay);
		if (mDrawIsLine)
		{
			if (y < 0 || ay < 0)
			{
				y += 734;
				ay += 734;
				drawObject(g, x, y, ax, ay);
			}
			if (y > 734 || ay > 734)
			{
				y -= 734;
				ay -= 734;
				drawObject(g, x, y, ax, ay);
			}
		}
		else
		{
			if (y < mDrawRadius)
			{
				y += 734;
				drawObject(g, x, y, ax, ay);
			}
			if (y > 734 -  mDrawRadius)
			{
				y -= 734;
				drawObject(g, x, y, ax, ay);
			}
		}
	}
	void drawObject(Graphics2D g, int x, int y, int ax, int ay)
	{
		int radius;
		Color cRend, cRend2;
		Point p1;
		switch (mDrawOtype)
		{
			case 0:
			case 1:
				radius = 33;
				if (mDrawSheildRadius > 0)
				{
					radius = mDrawSheildRadius + 1;
					g.setColor(Color.WHITE);
					g.fillOval(x - mDrawSheildRadius, y - mDrawSheildRadius, mDrawSheildRadius << 1, mDrawSheildRadius << 1);
				}
				
				cRend = Color.RED;
				if(mDrawAppearTime != 0){
					cRend = new Color((cRend.getRed() * (54 - mDrawAppearTime)/54 + Color.WHITE.getRed() * mDrawAppearTime/54), (cRend.getGreen() * (54 - mDrawAppearTime)/54 + Color.WHITE.getGreen() * mDrawAppearTime/54), (cRend.getBlue() * (54 - mDrawAppearTime)/54 + Color.WHITE.getBlue() * mDrawAppearTime/54));
				}
		
				g.setColor(cRend);
				g.fillOval(x - 32, y - 32, 64, 64);
				g.setColor(Color.BLACK);
				g.fillOval(x - mDrawDamageRadius, y - mDrawDamageRadius, mDrawDamageRadius << 1, mDrawDamageRadius << 1);
				if (mDrawType != -1){
					if (mDrawType == 3)
					{
						g.setColor(LIGHT_BLUE);
						g.fillOval(x - 12, y - 12, 24, 24);
					}
					else{
						g.setColor(getZapColor(mDrawType));
						g.fillOval(x - 14, y - 14, 28, 28);
					}
				}
				if (mDrawFrozen){
					g.setColor(LIGHT_BLUE);
					g.drawOval(x - radius, y - radius, radius << 1, radius << 1);
				}
				g.setColor(Color.GRAY);
				p1 = new Point(x, y);
				drawThickLine(g, p1.x, p1.y, p1.x + mDrawDirLineX, p1.y + mDrawDirLineY);
	
				if (mDrawOtype == 0)
				{
					if (mDrawDirectFire){
						g.setColor(LIGHT_BLUE);
					}
					else
						g.setColor(Color.YELLOW);
					int angle = mDrawFireAngle;
					for(int i = 0; i < mDrawFireDirs; i++)
					{
						p1 = angleToVector(angle);
						p1.x = (p1.x * 32) >> 10;//scale the 1024-unit vector to 32 pixels
						p1.y = (p1.y * 32) >> 10;
						drawThickLine(g, x, y, x + p1.x, y + p1.y);
	
						//offset to next dir
						switch (mDrawFireDirs){
							case 8:
								angle += 45;
								break;
							case 2:
								angle += 180;
								break;
							case 4:
								angle += 90;
								break;
							default:
								break;
						}
						angle %= 360;
					}
				}
				break;
			case 15:
				g.setColor(Color.RED);
				g.drawOval(x - mDrawRadius, y - mDrawRadius, mDrawRadius << 1, mDrawRadius << 1);
				break;
			case 5:
				cRend = getOneUseColor(mDrawType);
				if (mDrawAppearTime != 0)
				{
					if (mDrawAppearTime < 0)
					{
						mDrawAppearTime = 54 + mDrawAppearTime;	
					}
					cRend = new Color((cRend.getRed() * (54 - mDrawAppearTime)/54 + Color.WHITE.getRed() * mDrawAppearTime/54), (cRend.getGreen() * (54 - mDrawAppearTime)/54 + Color.WHITE.getGreen() * mDrawAppearTime/54), (cRend.getBlue() * (54 - mDrawAppearTime)/54 + Color.WHITE.getBlue() * mDrawAppearTime/54));
				}
				radius = mDrawRadius;
				if (mDrawType >= 8)
				{
					g.setColor(Color.RED);
				}
				else
				{
					g.setColor(Color.GREEN.darker());
				}
				g.fillOval(x - radius, y - radius, radius << 1, radius << 1);
				radius -= 3;
				g.setColor(cRend);
				g.fillOval(x - radius, y - radius, radius << 1, radius << 1);
				break;
			case 4:
				switch (mDrawType)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						radius = mDrawRadius;
						g.setColor(Color.GRAY);
						g.fillOval(x - radius, y - radius, radius << 1, radius << 1);
						radius--;
						g.setColor(Color.DARK_GRAY);
						g.fillOval(x - radius, y - radius, radius << 1, radius << 1);
						radius--;
						g.setColor(getOneUseColor(mDrawType));
						g.fillOval(x - radius, y - radius, radius << 1, radius << 1);
						break;
					case 5:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
						//ring size is capped to stay inside the object
						radius = mDrawDamageRadius;
						if (radius > mDrawRadius - 22)
						{
							radius = mDrawRadius - 22;
						}
						g.setColor(getOneUseColor(mDrawType));
						g.drawOval(x - radius, y - radius, radius << 1, radius << 1);
						radius--;
						g.drawOval(x - radius, y - radius, radius << 1, radius << 1);
						radius--;
						g.drawOval(x - radius, y - radius, radius << 1, radius << 1);
						break;
					default:
						break;
				}
				break;
			case 6:
				switch (mDrawType)
				{
					case 0:
						g.setColor(Color.MAGENTA);
						g.drawOval(x - mDrawRadius, y - mDrawRadius, mDrawRadius << 1, mDrawRadius << 1);
						break;
					default:
						break;
				}
				break;
			case 7:
			case 11:
			case 12:
				if (mDrawOtype == 11)
				{
					cRend2 = getZapColor(mDrawType);
					cRend = cRend2;
				}
				else if (mDrawType == 5)
				{
					cRend = Color.RED;
					cRend2 = Color.ORANGE;
				}
				else
				{
					cRend2 = getAshotColor(mDrawType).brighter();
					cRend = cRend2;
				}
				drawBeam(g, cRend, cRend2, mDrawRadius, x, y, ax, ay);
				break;
			default:
				break;
		}
	}
	void drawThickLine(Graphics2D g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
		g.drawLine(x1 - 1, y1    , x2 - 1, y2    );
		g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2 + 1);
		
		g.drawLine(x1, y1 - 1, x2, y2 - 1);
		g.drawLine(x1, y1    , x2, y2    );
		g.drawLine(x1, y1 + 1, x2, y2 + 1);
		
		g.drawLine(x1 + 1, y1 - 1, x2 + 1, y2 - 1);
		g.drawLine(x1 + 1, y1    , x2 + 1, y2    );
		g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
	}
	
	int drawTextCenteredBottom(Graphics2D g, String str, int y, Font f, Color c){return drawTextCenteredBottom(g, str, y, f, c, null);}
	int drawTextCenteredBottom(Graphics2D g, String str, int y, Font f, Color c, Color cBack)
	{
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(str);
		int height = fm.getHeight();
		int ascent = fm.getAscent();
		int x = 40 + ((934 - width) >> 1);
		y -= height;
		int baseY = y + ascent;
		if(cBack != null){
			x--;
			y--;
			g.setColor(cBack);
			g.drawString(str, x + 1, baseY + 1);
		}
		g.setColor(c);
		g.drawString(str, x, baseY);
		
		return height;
	}
	
	Color getAshotColor(int type){
		switch(type){
		case 0:return Color.GREEN;
		case 1:return DARK_ORANGE;
		case 2:return LIGHT_BLUE;
		case 3:return LIGHT_ORANGE;
		case 4:return LIGHT_RED;
		case 5:return DARK_RED;
		case 6:return Color.LIGHT_GRAY;
		case 7:return DARK_BLUE;
		case 8:return Color.MAGENTA;
		default:return Color.WHITE;
		}
	}
	Color getOneUseColor(int type){
		switch(type){
		case 0:return Color.ORANGE;
		case 1:return Color.YELLOW;
		case 2:return LIGHT_BLUE;
		case 3:return Color.MAGENTA;
		case 4:return LIGHT_GREEN;
		case 5:return DARK_GREEN;
		case 6:return Color.WHITE;
		case 7:return DARK_BLUE;
		
		case 8:case 9:case 10:case 11:
		case 12:case 13:case 14:case 15:
		case 16:
			return getAshotColor(type - 8);
		
		case 17: return Color.ORANGE;
		case 18: return Color.YELLOW;
		case 19: return LIGHT_BLUE;
		case 20: return Color.MAGENTA;
		case 21: return LIGHT_GREEN;
		case 22: return getAshotColor(4);
		}
		return Color.GRAY;
	}
	
	Color getZapColor(int type){
		switch(type){
		case 0:
			return Color.ORANGE;
		case 1:
			return Color.GREEN;
		default:
			return Color.WHITE;
		}
	}
	
	BufferedImage createBackgroundGradient(){
		BufferedImage img = new BufferedImage(934, 734, BufferedImage.TYPE_INT_RGB);
		int[] arrColor = new int[934 * 734];
		int temp1, temp2;
		int r, g, b;
		for(int y = 0; y < 734; y++){
			if(y>734>>1){
				temp1 = (734 - y) << 1;
			}
			else{
				temp1 = y << 1;
			}
			g = (64 * temp1) / 734;
			
			for(r = 0; r < 934; r++){
				if(r>934>>1){
					temp2 = (934 - r) << 1;
				}
				else{
					temp2 = r << 1;
				}
				b = (64 * temp2) / 934;
				arrColor[y * 934 + r] = g + (b << 16);
			}
			
		}
		img.setRGB(0, 0, 934, 734, arrColor, 0, 934);
		return img;
	}
	
	void drawGradient(int x, int y, int width, int height, Color cBase)
	{
		drawGradient(x, y, width, height, cBase.brighter().brighter(), cBase.darker().darker());
	}
	
	void drawGradient(int x, int y, int width, int height, Color c1, Color c2)
	{
		int r1 = c1.getRed(), g1 = c1.getGreen(), b1 = c1.getBlue();
		int r2 = c2.getRed(), g2 = c2.getGreen(), b2 = c2.getBlue();
		for(int i = width; i > 0; i--, x++)
		{
			int ir = (r2 * i + r1 * (width - i)) / width;
			int ig = (g2 * i + g1 * (width - i)) / width;
			int ib = (b2 * i + b1 * (width - i)) / width;
			Graphics2D g = MyJMain.mGraphics;
			g.setColor(new Color(ir, ig, ib));
			g.drawLine(x, y, x, y + height);
		}
	}

	void stepGame()
	{
		if(mInputStateOld.mKeysPressed[KeyEvent.VK_SPACE] && mTimeFlow!=TIME_FLOW_ABOUT_TO_CONTINUE)
		{
			if(mTimeFlow==TIME_FLOW_NORMAL && (mAvatarData[3]&2)!=0)
			{
				mTimeFlow= TIME_FLOW_PAUSED;
				if(mTimeTravelFromStep<mAvatarData[5])
				{
					mTimeTravelFromStep= mAvatarData[5];
				}
				editObject(10,0,3,mAvatarData[3]&~2);
			}
			else if(mTimeFlow!=TIME_FLOW_NORMAL && mTimeFlow!=TIME_FLOW_ABOUT_TO_CONTINUE)
			{
				if(mTimeFlow==TIME_FLOW_BACK)
				{
					mCurrentStepRollback++;
					mCurrentStepRollback%=REWIND_MAX_TIME;
				}
				mTimeFlow= TIME_FLOW_ABOUT_TO_CONTINUE;
			}
		}
		else if(mTimeFlow==TIME_FLOW_ABOUT_TO_CONTINUE && (mInputStateOld.mKeysPressed[KeyEvent.VK_A] || mInputStateOld.mKeysPressed[KeyEvent.VK_S]
				|| mInputStateOld.mKeysPressed[KeyEvent.VK_D] || mInputStateOld.mKeysPressed[KeyEvent.VK_W] || mInputStateOld.mKeysPressed[KeyEvent.VK_SPACE]
				|| mInputStateOld.mLmbPressed || mInputStateOld.mRmbPressed))
		{
			mTimeFlow= TIME_FLOW_NORMAL;
			mRollforwards= new int[REWIND_MAX_TIME][][];
		}
		else if(mTimeFlow==TIME_FLOW_PAUSED)
		{
			if(mInputStateOld.mKeysDown[KeyEvent.VK_A])
			{
				mTimeFlow= TIME_FLOW_BACK;
				mCurrentStepRollback--;
				if(mCurrentStepRollback<0)
				{
					mCurrentStepRollback= REWIND_MAX_TIME-1;
				}
			}
			else if(mInputStateOld.mKeysDown[KeyEvent.VK_D])
			{
				mTimeFlow= TIME_FLOW_FORWARD;
			}
		}
		else if(mTimeFlow==TIME_FLOW_BACK)
		{
			if(!mInputStateOld.mKeysDown[KeyEvent.VK_A])
			{
				mTimeFlow= TIME_FLOW_PAUSED;
				mCurrentStepRollback++;
				mCurrentStepRollback%=REWIND_MAX_TIME;
			}
		}
		else if(mTimeFlow==TIME_FLOW_FORWARD && !mInputStateOld.mKeysDown[KeyEvent.VK_D])
		{
			mTimeFlow= TIME_FLOW_PAUSED;
		}
		if(mTimeFlow==TIME_FLOW_BACK)
		{
			if(doRollback())
			{
				mCurrentStepRollback--;
				if(mCurrentStepRollback<0)
				{
					mCurrentStepRollback= REWIND_MAX_TIME-1;
				}
			}
			else
			{
				mTimeFlow= TIME_FLOW_PAUSED;
				mCurrentStepRollback++;
				mCurrentStepRollback%=REWIND_MAX_TIME;
			}
		}
		else if(mTimeFlow==TIME_FLOW_FORWARD)
		{
			if(doRollforward())
			{
				mCurrentStepRollback++;
				mCurrentStepRollback%=REWIND_MAX_TIME;
			}
			else
			{
				mTimeFlow= TIME_FLOW_PAUSED;
			}
		}
		else if(mTimeFlow==TIME_FLOW_NORMAL)
		{
			mRollbacks[mCurrentStepRollback]= new int[BASE_ROLLBACKS_PER_STEP][];
			mRollbackCounts[mCurrentStepRollback]= 0;
		}
		if((mAvatarData[3]&6)!=0)
		{
			if((mAvatarData[3]&4)!=0 && mInputStateOld.mKeysPressed[KeyEvent.VK_ENTER])
			{
				mResetInMainMenu= true;
				mMenuItemSelected= 0;
				mAppState= STATE_MAIN_MENU;
				mLevelSelected= -1;
				return;
			}
		}
		else if(mTimeFlow==TIME_FLOW_NORMAL)
		{
			// lines are rebuilt every step
			for(int type= OTYPE_TEMP_START;type<OTYPE_COUNT;type++)
			{
				while(mStateDataCounts[type]>0)
				{
					destroyObject(type,0);
				}
			}
			mAvatarShouldFire= false;
			if(mInputStateOld.mLmbDown)
			{
				mAvatarShouldFire= true;
			}
			mAvatarShouldUseItem= false;
			if(mInputStateOld.mRmbPressed)
			{
				mAvatarShouldUseItem= true;
			}
			int moveX= 0;
			int moveY= 0;
			if(!mInputStateOld.mKeysDown[KeyEvent.VK_LEFT] && !mInputStateOld.mKeysDown[KeyEvent.VK_A])
			{
				if(mInputStateOld.mKeysDown[KeyEvent.VK_RIGHT] || mInputStateOld.mKeysDown[KeyEvent.VK_D])
				{
					moveX= 6485;
				}
			}
			else
			{
				moveX= -6485;
			}
			if(!mInputStateOld.mKeysDown[KeyEvent.VK_UP] && !mInputStateOld.mKeysDown[KeyEvent.VK_W])
			{
				if(mInputStateOld.mKeysDown[KeyEvent.VK_DOWN] || mInputStateOld.mKeysDown[KeyEvent.VK_S])
				{
					moveY= 6485;
				}
			}
			else
			{
				moveY= -6485;
			}
			if(mCheatsEnabled)
			{
				if(mInputStateOld.mKeysPressed[KeyEvent.VK_I])
				{
					mCheatInvincible= !mCheatInvincible;
				}
				if(mInputStateOld.mKeysPressed[KeyEvent.VK_P])
				{
					mCheatItems= !mCheatItems;
				}
				if(mInputStateOld.mKeysPressed[KeyEvent.VK_E])
				{
					int storedItem= mAvatarData[15];
					storedItem++;
					editObject(10,0,15,storedItem%8);
					editObject(10,0,16,25600);
				}
				int cheatWeapon= -1;
				if(mInputStateOld.mKeysPressed[KeyEvent.VK_1])
				{
					cheatWeapon= 0;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_2])
				{
					cheatWeapon= 1;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_3])
				{
					cheatWeapon= 2;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_4])
				{
					cheatWeapon= 3;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_5])
				{
					cheatWeapon= 4;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_6])
				{
					cheatWeapon= 5;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_7])
				{
					cheatWeapon= 6;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_8])
				{
					cheatWeapon= 7;
				}
				else if(mInputStateOld.mKeysPressed[KeyEvent.VK_9])
				{
					cheatWeapon= 8;
				}
				if(cheatWeapon!=-1)
				{
					switchWeapon(cheatWeapon);
					giveAmmo(512000);
				}
			}
			if(mInputStateOld.mKeysPressed[KeyEvent.VK_R] && mRewindMeter>=1024)
			{
				mRewindMeter-=1024;
				mTimeFlow= TIME_FLOW_PAUSED;
				if(mTimeTravelFromStep<mAvatarData[5])
				{
					mTimeTravelFromStep= mAvatarData[5];
				}
			}
			int currentStep= mAvatarData[5];
			int teleportX= 0;
			int teleportY= 0;
			if(mAvatarShouldUseItem && mAvatarData[15]>=0 && (mAvatarData[16]>=10240 || mCheatItems))
			{
				int item= mAvatarData[15];
				// item 5 shifts the world so the avatar lands at the cursor
				if(item==5)
				{
					mAvatarShouldUseItem= false;
					teleportX= mInputStateOld.mMousePosition.x - 507 << 10;
					teleportY= mInputStateOld.mMousePosition.y - 367 << 10;
					int targetX= mInputStateOld.mMousePosition.x - 40 << 10;
					int targetY= mInputStateOld.mMousePosition.y - 0 << 10;
					createObject(4,new int[]{0,targetX,targetY,0,0,targetX,targetY,item,0,currentStep+21,0});
					destroyEnemyShots(targetX,targetY,34816);
					if(!mCheatItems)
					{
						consumeStored();
					}
				}
			}
			for(int index= 0;index<mStateDataCounts[6];index++)
			{
				if(mStateData[6][index][3]<=currentStep)
				{
					destroyObject(6,index);
					index--;
				}
			}
			for(int index= 0;index<mStateDataCounts[7];index++)
			{
				if(mStateData[7][index][6]<=currentStep)
				{
					destroyObject(7,index);
					index--;
				}
			}
			for(int index= 0;index<mStateDataCounts[0];index++)
			{
				int[] zapper= mStateData[0][index];
				zapper[25]= zapper[20];
			}
			if(mPrismTagged)
			{
				for(int type= 0;type<=1;type++)
				{
					for(int index= 0;index<mStateDataCounts[type];index++)
					{
						mStateData[type][index][15]= 0;
					}
				}
				mPrismTagged= false;
			}
			// drop a pickup on a random zapper once the score threshold is reached
			if(mAvatarData[4]>=mAvatarData[11] && mAvatarData[11]>=0 && (mAvatarData[3]&8)==0
					&& mStateDataCounts[0]>0)
			{
				editObject(10,0,3,mAvatarData[3]|8);
				editObject(0,mRandom.nextInt(mStateDataCounts[0]),18,1);
			}
			int shieldEndStep= mAvatarData[6];
			if(shieldEndStep!=1 && shieldEndStep<=currentStep)
			{
				editObject(10,0,6,-1);
			}
			if(mAvatarData[14]==-1 && mAvatarData[4]>=difficultySurviveScore(mDifficultyLevel))
			{
				if(difficultySurviveBonus(mDifficultyLevel)<=0)
				{
					editObject(10,0,14,-2);
				}
				else
				{
					editObject(10,0,14,currentStep+300);
					editObject(10,0,4,mAvatarData[4]+difficultySurviveBonus(mDifficultyLevel));
				}
				// The level option advances unless it is on survival mode (0) or on the last level.
				if(mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT]>0 && mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT]<MAIN_MENU_OPTION_COUNTS[MAIN_MENU_ITEM_LEVEL_SELECT]-1)
				{
					mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT]++;
				}
				if(mDifficultyLevel>mLevelBeatOnDifficulty[mLevelSelected])
				{
					mLevelBeatOnDifficulty[mLevelSelected]= mDifficultyLevel;
				}
				updateHighScore();
				fileSave();
			}
			for(int index= 0;index<mStateDataCounts[9];index++)
			{
				if(mStateData[9][index][1]<=currentStep)
				{
					destroyObject(9,index);
					index--;
				}
			}
			if(currentStep>=mTimeTravelFromStep)
			{
				mRewindMeter+=mRewindRegenRate;
				if(mRewindMeter>mRewindPointsMax)
				{
					mRewindMeter= mRewindPointsMax;
				}
			}
			giveAmmo(1024);
			if(mAvatarData[15]>=0)
			{
				int charge= mAvatarData[16] + 10240/STORED_DELAYS[mAvatarData[15]];
				if(charge>25600)
				{
					charge= 25600;
				}
				editObject(10,0,16,charge);
			}
			// the avatar stays centered; the world moves the other way
			int shiftX= moveX + teleportX;
			int shiftY= moveY + teleportY;
			int scrollX= mAvatarData[17];
			int scrollY= mAvatarData[18];
			int newScrollX= scrollX - (shiftX>>10);
			int newScrollY= scrollY - (shiftY>>10);
			if(newScrollX<0)
			{
				newScrollX+=934;
			}
			if(newScrollX>=934)
			{
				newScrollX-=934;
			}
			if(newScrollY<0)
			{
				newScrollY+=734;
			}
			if(newScrollY>=734)
			{
				newScrollY-=734;
			}
			editObject(10,0,17,newScrollX);
			editObject(10,0,18,newScrollY);
			for(int type= 0;type<OTYPE_COUNT;type++)
			{
				if(type<=7)
				{
					int count= mStateDataCounts[type];
					for(int index= 0;index<count;index++)
					{
						int[] object= mStateData[type][index];
						object[1]-=shiftX;
						object[2]-=shiftY;
						int nextX= object[1];
						int nextY= object[2];
						if(type<=5)
						{
							// frozen enemies and enemy shots do not move
							if((type!=0 && type!=1 || object[13]<0) && (type!=2 || object[12]<0))
							{
								nextX+=object[3];
								nextY+=object[4];
							}
							object[5]= nextX;
							object[6]= nextY;
						}
						else
						{
							editObject(type,index,1,nextX);
							editObject(type,index,2,nextY);
							if(type==7)
							{
								editObject(type,index,3,object[3]-shiftX);
								editObject(type,index,4,object[4]-shiftY);
							}
						}
					}
				}
			}
			Point aimVector= angleToVector(vectorToAngle(new Point(mInputStateOld.mMousePosition.x - 507,
					mInputStateOld.mMousePosition.y - 367)));
			aimVector.x= aimVector.x*16 >> 10;
			aimVector.y= aimVector.y*16 >> 10;
			createObject(13,new int[]{0,467,367,467+aimVector.x,367+aimVector.y,0});
			if(mAvatarData[13]==8)
			{
				Point beamDir= new Point(mInputStateOld.mMousePosition.x - 507,mInputStateOld.mMousePosition.y - 367);
				normalize(beamDir);
				Point beamPos= findBeamPos(beamDir);
				Point beamDest= findBeamDest(beamDir);
				createObject(13,new int[]{0,beamPos.x>>10,beamPos.y>>10,beamDest.x>>10,beamDest.y>>10,1});
			}
			for(int expIndex= 0;expIndex<mStateDataCounts[4];expIndex++)
			{
				int[] expanding= mStateData[4][expIndex];
				int expType= expanding[7];
				if(expType>=5 && expanding[9]<=currentStep)
				{
					// a finished stardust pull releases the absorbed enemy shots as seeker shots
					if(expType==18)
					{
						int absorbed= expanding[8];
						int shotCount= absorbed*409 >> 10;
						if(shotCount!=0)
						{
							// About 0.4 shots per absorbed enemy shot: 10 absorbed gives 4090>>10 =
							// 3 shots, spaced 120 degrees apart.
							int angleStep= 360/shotCount;
							int angle= 0;
							int centerX= expanding[5];
							int centerY= expanding[6];
							for(int shot= 0;shot<shotCount;shot++)
							{
								Point shotVector= angleToVector(angle);
								shotVector.x= shotVector.x*11468 >> 10;
								shotVector.y= shotVector.y*11468 >> 10;
								createObject(3,new int[]{0,centerX,centerY,shotVector.x,shotVector.y,centerX,centerY,1,-1});
								angle+=angleStep;
							}
						}
					}
					destroyObject(4,expIndex);
					expIndex--;
					deleteZaps(expanding[0]);
				}
				else
				{
					// a travelling item arrived: turn it into its effect
					if(expType<=4 && expanding[9]<=currentStep)
					{
						editObject(4,expIndex,3,0);
						editObject(4,expIndex,4,0);
						int duration= 21;
						switch(expType)
						{
							case 0:
								expType= 17;
								break;
							case 1:
								expType= 18;
								duration= 60;
								break;
							case 2:
								expType= 19;
								break;
							case 3:
								expType= 20;
								break;
							case 4:
								expType= 21;
								break;
							default:
								break;
						}
						editObject(4,expIndex,7,expType);
						editObject(4,expIndex,9,currentStep+duration);
						if(expType==18)
						{
							setUsedLine(currentStep+duration,duration,expType);
						}
					}
					if(expType>4)
					{
						int centerX= expanding[5];
						int centerY= expanding[6];
						switch(expType)
						{
							case 5:
							{
								int progress= 1024*(currentStep+21-expanding[9])/21;
								int repelRadius= (progress*220 + (1024-progress)*54)/1024;
								repel(0,centerX,centerY,repelRadius,expanding[0]);
								repel(1,centerX,centerY,repelRadius,expanding[0]);
								repel(2,centerX,centerY,repelRadius,expanding[0]);
								break;
							}
							case 17:
							{
								int radius= 220*(currentStep+21-expanding[9])/21;
								if(radius>200)
								{
									radius= 200;
								}
								dealRadialDamage(centerX,centerY,radius,40960,expanding[0]);
								destroyEnemyShots(centerX,centerY,radius<<10);
								break;
							}
							case 18:
							{
								int radius= 170*(expanding[9]-currentStep)/60;
								if(radius>150)
								{
									radius= 150;
								}
								// pull free enemy shots into the stardust pull
								for(int eshotIndex= 0;eshotIndex<mStateDataCounts[2];eshotIndex++)
								{
									int[] eshot= mStateData[2][eshotIndex];
									if(eshot[10]==-1)
									{
										int eshotX= eshot[5];
										int eshotY= eshot[6];
										if(inRadius(centerX,centerY,eshotX,eshotY,radius+8 << 10))
										{
											Point pull= new Point((centerX>>10)-(eshotX>>10),
													(centerY>>10)-(eshotY>>10));
											if((mInRadiusQuadrant&1)!=0)
											{
												pull.x-=934;
											}
											else if((mInRadiusQuadrant&2)!=0)
											{
												pull.x+=934;
											}
											if((mInRadiusQuadrant&4)!=0)
											{
												pull.y-=734;
											}
											else if((mInRadiusQuadrant&8)!=0)
											{
												pull.y+=734;
											}
											int distance= normalize(pull);
											editObject(2,eshotIndex,3,pull.x*3754 >> 10);
											editObject(2,eshotIndex,4,pull.y*3754 >> 10);
											editObject(2,eshotIndex,9,expIndex);
											editObject(2,eshotIndex,10,expanding[0]);
											editObject(2,eshotIndex,11,(distance<<10)/3754+currentStep);
										}
									}
								}
								break;
							}
							case 19:
							{
								int radius= 220*(currentStep+21-expanding[9])/21;
								if(radius>200)
								{
									radius= 200;
								}
								int freezeEnd= currentStep+180;
								for(int type= 0;type<=1;type++)
								{
									for(int index= 0;index<mStateDataCounts[type];index++)
									{
										int[] enemy= mStateData[type][index];
										if(enemy[13]<freezeEnd && inRadius(centerX,centerY,enemy[5],enemy[6],radius+32 << 10))
										{
											editObject(type,index,13,freezeEnd);
										}
									}
								}
								for(int index= 0;index<mStateDataCounts[2];index++)
								{
									int[] eshot= mStateData[2][index];
									if(eshot[12]<freezeEnd && inRadius(centerX,centerY,eshot[5],eshot[6],radius+8 << 10))
									{
										editObject(2,index,12,freezeEnd);
									}
								}
								setUsedLine(freezeEnd,180,19);
								break;
							}
							case 20:
							{
								int radius= 220*(currentStep+21-expanding[9])/21;
								if(radius>200)
								{
									radius= 200;
								}
								int blastX= centerX;
								int blastY= centerY;
								for(int type= 0;type<=1;type++)
								{
									for(int index= 0;index<mStateDataCounts[type];index++)
									{
										int[] enemy= mStateData[type][index];
										int expandingId= expanding[0];
										if(!checkZap(expandingId,enemy[0]) && getCollisionTimeWrapped(blastX,blastY,blastX,blastY,
												enemy[1],enemy[2],enemy[5],enemy[6],radius+32,0)!=-1)
										{
											addToZapDirect(expandingId,type,index,enemy[0],0);
											if(type==1)
											{
												ripZapper(enemy);
											}
											else
											{
												ripEnemy(enemy);
											}
											// lists may have changed, start over
											index= -1;
											type= 0;
										}
									}
								}
								break;
							}
							case 21:
							{
								int radius= 170*(currentStep+21-expanding[9])/21;
								if(radius>150)
								{
									radius= 150;
								}
								feedbackEnemyShots(centerX,centerY,radius<<10);
								break;
							}
							case 22:
							{
								int radius= 170*(currentStep+21-expanding[9])/21;
								if(radius>150)
								{
									radius= 150;
								}
								dealRadialDamage(centerX,centerY,radius,10240,expanding[0]);
								break;
							}
							default:
								break;
						}
					}
				}
			}
			for(int eshotIndex= 0;eshotIndex<mStateDataCounts[2];eshotIndex++)
			{
				int noField= -1;
				int[] eshot= mStateData[2][eshotIndex];
				if(eshot[11]!=-1 && currentStep>=eshot[11] && noField!=eshot[10])
				{
					int fieldId= eshot[10];
					int fieldIndex= findObject(4,eshot[9],fieldId);
					if(fieldIndex!=-1)
					{
						// absorbed by the stardust pull
						editObject(4,fieldIndex,8,mStateData[4][fieldIndex][8]+1);
						destroyObject(2,eshotIndex);
						eshotIndex--;
						continue;
					}
					editObject(2,eshotIndex,9,-1);
					editObject(2,eshotIndex,10,-1);
					editObject(2,eshotIndex,11,-1);
				}
				int freezeEnd= eshot[12];
				if(freezeEnd>=0 && freezeEnd<=currentStep)
				{
					editObject(2,eshotIndex,12,-1);
				}
			}
			for(int shotIndex= 0;shotIndex<mStateDataCounts[3];shotIndex++)
			{
				int expireStep= mStateData[3][shotIndex][8];
				if(expireStep!=-1 && currentStep>=expireStep)
				{
					destroyObject(3,shotIndex);
					shotIndex--;
				}
			}
			for(int type= 0;type<=1;type++)
			{
				for(int index= 0;index<mStateDataCounts[type];index++)
				{
					int[] enemy= mStateData[type][index];
					int freezeEnd= enemy[13];
					if(freezeEnd>=0 && freezeEnd<=currentStep)
					{
						editObject(type,index,13,-1);
					}
					int effectEnd= enemy[14];
					if(effectEnd!=0 && effectEnd<=currentStep)
					{
						editObject(type,index,14,0);
					}
				}
			}
			int fired= 0;
			int nextFireStep= mAvatarData[1];
			if(mAvatarShouldFire && nextFireStep>=0 && nextFireStep<=currentStep)
			{
				int ammoConsumption= getAmmoConsumption();
				if(mAvatarData[12]>=ammoConsumption)
				{
					fired= 1;
					int weapon= mAvatarData[13];
					int shotCount= 1;
					int spreadAngle= 0;
					if(weapon==2)
					{
						shotCount= 3;
						spreadAngle= 15;
					}
					else if(weapon==3)
					{
						shotCount= 5;
						spreadAngle= 72;
					}
					for(int shot= 0;shot<shotCount;shot++)
					{
						Point shotDir= new Point(mInputStateOld.mMousePosition.x - 507,
								mInputStateOld.mMousePosition.y - 367);
						if(shot!=0)
						{
							// odd shots spread clockwise, even ones counter-clockwise
							int baseAngle= vectorToAngle(shotDir);
							int shotAngle;
							if((shot&1)==1)
							{
								shotAngle= (baseAngle + (shot==1 ? spreadAngle : spreadAngle*2))%360;
							}
							else
							{
								shotAngle= baseAngle + (shot==2 ? -spreadAngle : -spreadAngle*2);
								if(shotAngle<0)
								{
									shotAngle+=360;
								}
								else if(shotAngle>360)
								{
									shotAngle-=360;
								}
							}
							shotDir= angleToVector(shotAngle);
						}
						else
						{
							normalize(shotDir);
						}
						if(weapon==0)
						{
							int shotAngle= vectorToAngle(shotDir) + (mRandom.nextInt(16)-8);
							if(shotAngle<0)
							{
								shotAngle+=360;
							}
							else if(shotAngle>360)
							{
								shotAngle-=360;
							}
							shotDir= angleToVector(shotAngle);
						}
						int startX= 478208 + shotDir.x*16;
						int startY= 375808 + shotDir.y*16;
						if(weapon>=5)
						{
							Point beamPos= findBeamPos(shotDir);
							Point beamDest= findBeamDest(shotDir);
							createObject(12,new int[]{0,beamPos.x,beamPos.y,beamDest.x,beamDest.y,weapon});
							if(weapon==8)
							{
								createObject(7,new int[]{0,beamPos.x,beamPos.y,beamDest.x,beamDest.y,weapon,currentStep+45});
							}
						}
						else
						{
							int speed= 14199;
							if(weapon!=1 && weapon!=3)
							{
								if(weapon==4)
								{
									speed= 20480;
								}
							}
							else
							{
								speed= 11468;
							}
							int velX= shotDir.x*speed >> 10;
							int velY= shotDir.y*speed >> 10;
							int expireStep= currentStep + ASHOT_DISAPPEAR_TIME;
							if(weapon==1 || weapon==3)
							{
								expireStep= -1;
							}
							createObject(3,new int[]{0,startX,startY,velX,velY,startX,startY,weapon,expireStep});
						}
					}
					int fireDelay= 0;
					switch(weapon)
					{
						case 0:
							fireDelay= 3;
							break;
						case 1:
							fireDelay= 10;
							break;
						case 2:
							fireDelay= 10;
							break;
						case 3:
							fireDelay= 15;
							break;
						case 4:
							fireDelay= 10;
							break;
						case 7:
						{
							int heat= mAvatarData[2] + 6;
							if(heat>1024)
							{
								heat= 1024;
							}
							editObject(10,0,2,heat);
							break;
						}
						case 8:
							fireDelay= 10;
							break;
						default:
							break;
					}
					if(fireDelay!=0)
					{
						editObject(10,0,1,currentStep+fireDelay);
					}
					editObject(10,0,12,mAvatarData[12]-ammoConsumption);
				}
			}
			if(mAvatarData[13]==7 && fired==0)
			{
				int heat= mAvatarData[2] - 17;
				if(heat<0)
				{
					heat= 0;
				}
				editObject(10,0,2,heat);
			}
			int flags= mAvatarData[3];
			int newFlags;
			if(fired!=0)
			{
				newFlags= flags|1;
			}
			else
			{
				newFlags= flags&~1;
			}
			editObject(10,0,3,newFlags);
			if(mAvatarShouldUseItem && mAvatarData[15]>=0 && (mAvatarData[16]>=10240 || mCheatItems))
			{
				int item= mAvatarData[15];
				if(item==6)
				{
					editObject(10,0,6,currentStep+90);
					setUsedLine(currentStep+90,90,6);
				}
				else if(item==7)
				{
					int freezeEnd= currentStep+120;
					for(int type= 0;type<=1;type++)
					{
						for(int index= 0;index<mStateDataCounts[type];index++)
						{
							if(mStateData[type][index][13]<freezeEnd)
							{
								editObject(type,index,13,freezeEnd);
							}
						}
					}
					for(int index= 0;index<mStateDataCounts[2];index++)
					{
						if(mStateData[2][index][12]<freezeEnd)
						{
							editObject(2,index,12,freezeEnd);
						}
					}
					editObject(10,0,20,freezeEnd);
					setUsedLine(freezeEnd,120,7);
					System.out.println(new StringBuilder().append("newFreezeEndStep: ").append(freezeEnd)
							.append(" currentStep: ").append(currentStep).append(" ALL_FREEZE_TIME: ").append(120).toString());
				}
				else
				{
					// other items fly to the cursor and take effect on arrival
					Point itemDir= new Point(mInputStateOld.mMousePosition.x - 507,
							mInputStateOld.mMousePosition.y - 367);
					int distance= normalize(itemDir);
					int speed= 44373;
					int arriveStep= currentStep + (distance<<10)/44373;
					int startX= 478208 + itemDir.x*16;
					int startY= 375808 + itemDir.y*16;
					int velX= itemDir.x*speed >> 10;
					int velY= itemDir.y*speed >> 10;
					createObject(4,new int[]{0,startX,startY,velX,velY,startX,startY,item,0,arriveStep,0});
				}
				if(!mCheatItems)
				{
					consumeStored();
				}
			}
			// zapper links to nearby enemies
			for(int zapperIndex= 0;zapperIndex<mStateDataCounts[1];zapperIndex++)
			{
				int[] zapper= mStateData[1][zapperIndex];
				if(zapper[13]<currentStep)
				{
					for(int type= 0;type<=1;type++)
					{
						for(int index= 0;index<mStateDataCounts[type];index++)
						{
							if(index!=zapperIndex || type!=1)
							{
								int[] target= mStateData[type][index];
								int linkType= zapper[18];
								int skipLink= 0;
								if(inRadius(zapper[5],zapper[6],target[5],target[6],32+zapper[19] << 10))
								{
									switch(linkType)
									{
										case 0:
										{
											if(type==1)
											{
												skipLink= 1;
												break;
											}
											int delay= target[25];
											int newDelay= (delay<<10)/(1024+zapper[20]);
											if(newDelay<1)
											{
												newDelay= 1;
											}
											target[25]= newDelay;
											int amount= (delay-newDelay << 10)/newDelay;
											addToZap(zapper[0],type,index,target[0],0,amount);
											break;
										}
										case 1:
										{
											int hp= target[8];
											int maxHp= target[9];
											int oldHp= hp;
											int newHp= hp + zapper[20];
											if(newHp>maxHp)
											{
												newHp= maxHp;
											}
											if(oldHp==newHp)
											{
												skipLink= 1;
												break;
											}
											editObject(type,index,8,newHp);
											addToZap(zapper[0],type,index,target[0],1,newHp-oldHp);
											break;
										}
										case 2:
										{
											int value= target[12];
											int oldValue= value;
											int newValue= value + zapper[20];
											if(oldValue==newValue)
											{
												skipLink= 1;
												break;
											}
											editObject(type,index,12,newValue);
											addToZap(zapper[0],type,index,target[0],2,newValue-oldValue);
											break;
										}
										default:
											break;
									}
									if(skipLink==0)
									{
										int fromX= zapper[5];
										int fromY= zapper[6];
										int toX= target[5];
										int toY= target[6];
										if((mInRadiusQuadrant&1)!=0)
										{
											fromX-=956416;
										}
										else if((mInRadiusQuadrant&2)!=0)
										{
											fromX+=956416;
										}
										if((mInRadiusQuadrant&4)!=0)
										{
											fromY-=751616;
										}
										else if((mInRadiusQuadrant&8)!=0)
										{
											fromY+=751616;
										}
										createObject(11,new int[]{0,fromX,fromY,toX,toY,linkType});
									}
								}
							}
						}
					}
				}
			}
			// enemies fire shots
			for(int enemyIndex= 0;enemyIndex<mStateDataCounts[0];enemyIndex++)
			{
				int[] enemy= mStateData[0][enemyIndex];
				if(enemy[26]==1 && enemy[13]<0)
				{
					editObject(0,enemyIndex,23,vectorToAngle(new Point(467-enemy[1]/1024,367-enemy[2]/1024)));
				}
				if(enemy[21]<=currentStep && enemy[13]<0)
				{
					int shotCount= enemy[19];
					int angle= enemy[23];
					int speed= 3754;
					if(enemy[26]==1)
					{
						angle= vectorToAngle(new Point(467-enemy[1]/1024,367-enemy[2]/1024));
						speed= 6485;
					}
					int shotEndStep= currentStep+155;
					for(int shot= 0;shot<shotCount;shot++)
					{
						Point shotDir= angleToVector(angle);
						int startX= enemy[5];
						int startY= enemy[6];
						int velX= shotDir.x*speed >> 10;
						int velY= shotDir.y*speed >> 10;
						int offsetX= shotDir.x*8 >> 10;
						int offsetY= shotDir.y*8 >> 10;
						switch(shotCount)
						{
							case 2:
								angle+=180;
								break;
							case 4:
								angle+=90;
								break;
							case 8:
								angle+=45;
								break;
							default:
								break;
						}
						angle%=360;
						createObject(2,
								new int[]{0,startX,startY,velX,velY,startX,startY,enemyIndex,enemy[0],-1,-1,-1,-1,shotEndStep,offsetX,offsetY,
								speed});
					}
					editObject(0,enemyIndex,23,(enemy[23]+enemy[22])%360);
					editObject(0,enemyIndex,21,currentStep+enemy[25]);
				}
			}
			// avatar shots against enemies
			for(int shotIndex= 0;shotIndex<mStateDataCounts[3];shotIndex++)
			{
				int[] shot= mStateData[3][shotIndex];
				int hit= 0;
				for(int type= 0;type<=1;type++)
				{
					for(int index= 0;index<mStateDataCounts[type];index++)
					{
						int[] enemy= mStateData[type][index];
						if(-1!=getCollisionTimeWrapped(shot[1],shot[2],shot[5],shot[6],enemy[1],enemy[2],enemy[5],enemy[6],
								38,0))
						{
							int damage;
							switch(shot[7])
							{
								case 0:
									damage= 4300;
									break;
								case 1:
									damage= 10240;
									break;
								case 2:
									damage= 12288;
									break;
								case 3:
									damage= 2662;
									break;
								case 4:
									damage= 0;
									break;
								default:
									damage= 0;
									break;
							}
							if(shot[7]==4)
							{
								int hitX= shot[5];
								int hitY= shot[6];
								createObject(4,new int[]{0,hitX,hitY,0,0,hitX,hitY,22,0,currentStep+21,0});
							}
							else
							{
								dealEnemyDamage(type,index,damage,false,false);
								createObject(6,new int[]{0,shot[5],shot[6],currentStep+15,0,1});
							}
							hit= 1;
							destroyObject(3,shotIndex);
							shotIndex--;
							index= mStateDataCounts[type];
							type= 1;
						}
					}
				}
				// seeker shots home in on the closest enemy
				if(hit==0 && (shot[7]==1 || shot[7]==3))
				{
					int shotX= shot[1];
					int shotY= shot[2];
					findClosestEnemy(shotX,shotY);
					if(mClosestobjectIndex!=-1)
					{
						int[] target= mStateData[mClosestEnemyOtypeIndex][mClosestobjectIndex];
						Point velocity= new Point(shot[3],shot[4]);
						int targetAngle= vectorToAngle(new Point((target[5]>>10)-(shotX>>10),
								(target[6]>>10)-(shotY>>10)));
						int currentAngle= vectorToAngle(velocity);
						int turnDown= 0;
						int angleDiff= targetAngle - currentAngle;
						if(angleDiff<=3 && angleDiff>=-3)
						{
							currentAngle= targetAngle;
						}
						else
						{
							if(angleDiff>0)
							{
								if(angleDiff>180)
								{
									turnDown= 1;
								}
							}
							else if(angleDiff>-180)
							{
								turnDown= 1;
							}
							if(turnDown!=0)
							{
								currentAngle-=3;
								if(currentAngle<0)
								{
									currentAngle+=360;
								}
							}
							else
							{
								currentAngle+=3;
								currentAngle%=360;
							}
						}
						Point newVelocity= angleToVector(currentAngle);
						newVelocity.x= newVelocity.x*11468 >> 10;
						newVelocity.y= newVelocity.y*11468 >> 10;
						editObject(3,shotIndex,3,newVelocity.x);
						editObject(3,shotIndex,4,newVelocity.y);
					}
				}
			}
			// beams
			int beamCount= mStateDataCounts[12];
			for(int beamIndex= 0;beamIndex<beamCount;beamIndex++)
			{
				int[] beam= mStateData[12][beamIndex];
				int hitIndex= -1;
				int hitType= -1;
				int beamWeapon= beam[5];
				int endX= beam[3];
				int endY= beam[4];
				for(int type= 0;type<=1;type++)
				{
					for(int index= 0;index<mStateDataCounts[type];index++)
					{
						int[] enemy= mStateData[type][index];
						updateCollisionPos(beam[1],beam[2],beam[3],beam[4],enemy[1],enemy[2],enemy[5],enemy[6],0,32);
						if(mCollisionExists)
						{
							if(beamWeapon==6)
							{
								endX= enemy[5];
								endY= enemy[6];
							}
							if(beamWeapon==8)
							{
								if(dealEnemyDamage(type,index,24576,false,false))
								{
									index--;
								}
							}
							else
							{
								hitIndex= index;
								hitType= type;
								editObject(12,beamIndex,3,mCollisionPosX);
								editObject(12,beamIndex,4,mCollisionPosY);
							}
						}
					}
				}
				if(hitIndex>=0)
				{
					if(beamWeapon==6)
					{
						int dx= beam[3] - endX;
						int dy= beam[4] - endY;
						if(dx<-478208)
						{
							endX-=956416;
						}
						else if(dx>478208)
						{
							endX+=956416;
						}
						if(dy<-375808)
						{
							endY-=751616;
						}
						else if(dy>375808)
						{
							endY+=751616;
						}
						editObject(12,beamIndex,3,endX);
						editObject(12,beamIndex,4,endY);
						prismChainTag(hitType,hitIndex);
						for(int type= 0;type<=1;type++)
						{
							for(int index= 0;index<mStateDataCounts[type];index++)
							{
								int[] enemy= mStateData[type][index];
								if(enemy[15]==2)
								{
									enemy[15]= 3;
									if(dealEnemyDamage(type,index,955,false,false))
									{
										index--;
									}
								}
							}
						}
					}
					else if(beamWeapon==7)
					{
						dealEnemyDamage(hitType,hitIndex,mAvatarData[2]*1536/1024+512,false,false);
					}
					else if(beamWeapon==5)
					{
						dealEnemyDamage(hitType,hitIndex,955,false,false);
					}
				}
			}
			// enemy shots hitting the avatar
			for(int eshotIndex= 0;eshotIndex<mStateDataCounts[2];eshotIndex++)
			{
				int[] eshot= mStateData[2][eshotIndex];
				// The avatar is swept from its position before the move to the center, with radius
				// 24. Enemy shots with field 9 set are being pulled into a field and are ignored
				// here.
				if(-1!=getCollisionTimeWrapped(eshot[1],eshot[2],eshot[5],eshot[6],478208-moveX,375808-moveY,478208,375808,
						24,0) && eshot[9]<0)
				{
					destroyObject(2,eshotIndex);
					eshotIndex--;
					// The shot is destroyed even while the shield lasts; only the damage and
					// the owner's hit count depend on the shield.
					if(mAvatarData[6]<=currentStep)
					{
						int ownerIndex= findObject(0,eshot[7],eshot[8]);
						if(ownerIndex!=-1)
						{
							editObject(0,ownerIndex,24,mStateData[0][ownerIndex][24]+1);
						}
						dealAvatarOneDamage();
						createObject(6,new int[]{0,eshot[5],eshot[6],currentStep+15,0,1});
					}
				}
			}
			// wrap positions around the playfield; seeker shots bounce off its edges
			for(int type= 0;type<=5;type++)
			{
				int count= mStateDataCounts[type];
				for(int index= 0;index<count;index++)
				{
					int[] object= mStateData[type][index];
					int posX= object[5];
					int posY= object[6];
					if(type==3 && (object[7]==1 || object[7]==3))
					{
						int velX= object[3];
						int velY= object[4];
						int bounced= 0;
						if(posX<0 && velX<0 || posX>=956416 && velX>0)
						{
							velX= -velX;
							bounced= 1;
						}
						if(posY<0 && velY<0 || posY>=751616 && velY>0)
						{
							velY= -velY;
							bounced= 1;
						}
						if(bounced!=0)
						{
							editObject(type,index,3,velX);
							editObject(type,index,4,velY);
						}
					}
					else
					{
						// Free enemy shots that leave the field are removed, not wrapped. count is
						// decremented because it was cached before the loop.
						if(type==2 && object[11]==-1 && (posX<0 || posX>=956416 || posY<0 || posY>=751616))
						{
							destroyObject(type,index);
							index--;
							count--;
							continue;
						}
						if(posX<0)
						{
							posX+=956416;
						}
						else if(posX>=956416)
						{
							posX-=956416;
						}
						if(posY<0)
						{
							posY+=751616;
						}
						else if(posY>=751616)
						{
							posY-=751616;
						}
					}
					editObject(type,index,1,posX);
					editObject(type,index,2,posY);
					editObject(type,index,5,posX);
					editObject(type,index,6,posY);
				}
			}
			// pickups
			for(int pickupIndex= 0;pickupIndex<mStateDataCounts[5];pickupIndex++)
			{
				int[] pickup= mStateData[5][pickupIndex];
				int fadeStep= pickup[9];
				if(fadeStep!=0)
				{
					if(fadeStep<0)
					{
						if(-fadeStep<=currentStep)
						{
							destroyObject(5,pickupIndex);
							pickupIndex--;
							continue;
						}
					}
					else if(fadeStep<=currentStep)
					{
						editObject(5,pickupIndex,9,0);
					}
				}
				else if(pickup[8]<=currentStep)
				{
					editObject(5,pickupIndex,9,-currentStep-54);
				}
				int pickupType= pickup[7];
				if(inRadius(pickup[1],pickup[2],478208,375808,35840))
				{
					if(pickupType>=8 && pickupType<17)
					{
						switchWeapon(pickupType-8);
					}
					else
					{
						editObject(10,0,15,pickupType);
					}
					if(mHealthFromPickup)
					{
						if(mAvatarData[19]>=mAvatarMaxHP)
						{
							giveAmmo(256000);
							int charge= mAvatarData[16];
							charge+=12800;
							if(charge>25600)
							{
								charge= 25600;
							}
							editObject(10,0,16,charge);
						}
						else
						{
							healAvatar(1);
						}
					}
					if(mRewindFromPickup)
					{
						mRewindMeter+=1024;
						if(mRewindMeter>mRewindPointsMax)
						{
							mRewindMeter= mRewindPointsMax;
						}
					}
					destroyObject(5,pickupIndex);
					pickupIndex--;
					editObject(10,0,3,mAvatarData[3]&~8);
					while(mStateDataCounts[5]>0)
					{
						destroyObject(5,0);
					}
				}
			}
			editObject(10,0,5,currentStep+1);
			mCurrentStepRollback++;
			mCurrentStepRollback%=REWIND_MAX_TIME;
		}
		Graphics2D mGraphics= MyJMain.mGraphics;
		mGraphics.setColor(Color.BLACK);
		mGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawGame();
	}

	// Function to refresh the Pickup Target Score.
	void refreshPickupTargetScore()
	{
		editObject(10, 0, 11, mAvatarData[4] + (int)((mAvatarData[7] >> 10) * 80 * 0.6f));
	}

	void spawnEnemies(int enemy_offvals_destroyed, int enemy_kills)
	{
		double offvals = mAvatarData[7] - enemy_offvals_destroyed;
		double enemies = mAvatarData[9];
		if (enemy_kills != 0)
			enemies -= 1024;

		int shooter_chance_total;
		int zapper_chance_total;

		double kill_portion = enemy_kills / 80.0;
		double new_offvals = kill_portion * 204.0 / 1024.0;
		double offval_portion_destroyed = 0;
		if (mAvatarData[8] != 0)
			offval_portion_destroyed = kill_portion / mAvatarData[8] * 1024;
		double new_enemies = offval_portion_destroyed * 204.0 / 1024.0;

		double new_offvals_total = mAvatarData[8] + new_offvals;
		double new_enemies_total = mAvatarData[10] + new_enemies * 409.0 / 1024.0 * enemies / 1024.0;

		System.out.println("\n\nSPAWNING START");

		System.out.println("Offval: " + mAvatarData[7] + " OffvalT: " + mAvatarData[8] + " Enemies: " + mAvatarData[9] + " EnemiesT: " + mAvatarData[10]);
		System.out.println("Killed Offval: " + enemy_offvals_destroyed + " Score Gained: " + enemy_kills + " Killed Portion: " + offval_portion_destroyed);

		System.out.println("\nCreating Enemies");

		int spawn_time = mAvatarData[5] + 54;

		int follow_id = -1;
		if(mAvatarData[20] > mAvatarData[5])
			follow_id = mAvatarData[20];

		while(true)
		{
			double offvals_diff = new_offvals_total - offvals;
			double enemies_diff = new_enemies_total - enemies;

			System.out.println("\nOffval: " + offvals + " OffvalT: " + new_offvals_total + " OffvalC: " + offvals_diff + " Enemies: " + enemies + " EnemiesT: " + new_enemies_total + " EnemiesC: " + enemies_diff);
		
			if ((enemies <= 0) || (offvals_diff > 0 && enemies_diff >= 1024))
			{
				double offval_target_single = offvals_diff * 1024 / enemies_diff;

				if (offval_target_single < ENEMY_VALUE_ONE_DIR_BASE)
					offval_target_single = ENEMY_VALUE_ONE_DIR_BASE;

				int spawn_speed = getEnemyAllySpeed();
				int spawn_distance = 32;
				Point spawn_position = getStartPos(spawn_distance);
				Point spawn_velocity = getStartVel(spawn_position, spawn_speed);
				int spawn_heading_x = spawn_velocity.x * spawn_distance / spawn_speed;
				int spawn_heading_y = spawn_velocity.y * spawn_distance / spawn_speed;

				int zapper_type = -1;
				int[] zapper_unlocked_list = getUnlockedList(mZappersUnlocked);

				for (int i = 0; i < zapper_unlocked_list.length; i++)
				{
					if (mRandom.nextInt(1024) < mZapperChancePerType)
						zapper_type = zapper_unlocked_list[i];
				}

				zapper_chance_total = zapper_unlocked_list.length * mZapperChancePerType;

				int base_zapper_offval = 80 * 1024;
				switch(zapper_type)
				{
					case 1: base_zapper_offval = 50 * 1024; break;
					case 2: base_zapper_offval = 50 * 1024; break;
				}

				int zapper_offvals = base_zapper_offval * (1024 + 0) >> 10;

				if (zapper_type >= 0 && offvals > 0)
				{
					// Spawn a zapper...
					double zap_radius = 0;
					switch(zapper_type)
					{
						case 0:	zap_radius = 200 * (615 + mRandom.nextInt(818));	break;
						case 1:	zap_radius = 300 * (615 + mRandom.nextInt(818));	break;
						case 2:	zap_radius = 220 * (615 + mRandom.nextInt(818));	break;
					}

					zap_radius /= 1024;

					System.out.println("Zapper OffvalSingleT: " + offval_target_single + " Type: " + zapper_type + " ZapRadius: " + zap_radius);

					double base_offval = 3216.0 * zap_radius / 934 * zap_radius / 734;
					System.out.println("    baseOffval1: " + base_offval);

					// Get an equivalent offval amount (that isn't scaled by number of enemies)
					switch(zapper_type)
					{
						case 0:	base_offval = base_offval * offvals / 1024 * (1024 - zapper_chance_total) / 1024;	break;
						case 1:	
						case 2:	base_offval = base_offval * offvals / 1024;											break;
					}

					System.out.println("    baseOffval2: " + base_offval);

					switch(zapper_type)
					{
						case 0:	base_offval = base_offval * 512.0 / 1024.0;		break;
						case 1:	base_offval = base_offval * 682.0 / 81920.0 * 81.0 / 1024.0 * 1200.0;	break;
						case 2:	base_offval = base_offval * 170.0 / 81920.0 * 1200.0;	break;
					}

					System.out.println("    baseOffval3: " + base_offval);
					double multiplier = offval_target_single / base_offval;
					System.out.println("    multiplier: " + multiplier);

					double new_bonus = 0;

					switch(zapper_type)
					{
						case 0:	new_bonus = 512.0 * multiplier * (308 + mRandom.nextInt(1432)) / 1024;	
							if (new_bonus > ENEMY_HASTER_BONUS_MAX)
								new_bonus = ENEMY_HASTER_BONUS_MAX;
							break;
						case 1:
							new_bonus = 682.0 * multiplier * (512 + mRandom.nextInt(1024)) / 1024;	
							if (new_bonus > ENEMY_HEALER_RATE_MAX)
								new_bonus = ENEMY_HEALER_RATE_MAX;
							break;
						case 2:
							new_bonus = 170.0 * multiplier * (512 + mRandom.nextInt(1024)) / 1024;	
							break;
					}

					double new_offval_single = 3216.0 * zap_radius / 934 * zap_radius / 734 * offvals / 1024;
					switch(zapper_type)
					{
						case 0:	new_offval_single = new_offval_single * new_bonus / 1024;	break;
						case 1:	new_offval_single = new_offval_single * new_bonus / 81920.0 * 81.0 / 1024.0;	break;
						case 2:	new_offval_single = new_offval_single * new_bonus / 81920.0;			break;
					}

					System.out.println("    OffvalSingle: " + new_offval_single + " Bonus: " + new_bonus);

					if(zapper_type == 0)
					{
						System.out.println("haster bonus: " + new_bonus);
					}
					else if(zapper_type == 1)
					{
						System.out.println("healer bonus: " + new_bonus);
					}
					else if(zapper_type == 2)
					{
						System.out.println("sheilder bonus: " + new_bonus);
					}

					if (!(new_offval_single > offvals_diff && enemies > 0 && mRandom.nextInt((int)new_offval_single) > (new_offval_single - offvals_diff)))
					{
						if (zapper_type == 0)
						{
							new_offval_single = new_offval_single * 1024 / 1024;
						}

						double new_offvals_single_total = new_offval_single * (spawn_speed + 9556) / 5 / 2389;
						double new_enemies_single_total = new_offvals_single_total * (zapper_offvals >> 10);
						double agg_zapper_haster_offsets = 0;

						if (zapper_type == 0)
						{
							// If it's a haster, set the change in threat_remaining.
							agg_zapper_haster_offsets = new_offvals_single_total;
						}

						createObject(1, new int[]{
							0,
							spawn_position.x, spawn_position.y,
							spawn_velocity.x, spawn_velocity.y,
							spawn_position.x, spawn_position.y,
							spawn_speed,
							zapper_offvals, zapper_offvals,
							(int)new_enemies_single_total, (int)agg_zapper_haster_offsets,
							0,
							follow_id,
							spawn_time,
							0,
							spawn_heading_x, spawn_heading_y,
							zapper_type,
							(int)zap_radius,
							(int)new_bonus,
						});

						offvals += agg_zapper_haster_offsets;
						enemies += 1024;

						System.out.println("Zapper Created");
					}
					else
					{
						System.out.println("Zapper Creation Aborted");
						break;
					}
				}
				else
				{
					// Spawn an enemy...
					// Work out whether to create a direct fire enemy, or a shooter.
					if (mRandom.nextInt(1024) < mDirectFireChance)
					{
						// Direct fire enemy.
						double offvals_single = offval_target_single / 6 * 5 * 2389 / (spawn_speed + 9556) * (666 + mRandom.nextInt(716)) / 1024;
						double newOffvalsSingle = offvals_single * (spawn_speed + 9556) / 5 / 2389;

						double fire_delay = 30720.0 / offvals_single;

						System.out.println("Direct Fire Enemy OffvalSingle: " + newOffvalsSingle + " FireDelay: " + fire_delay);

						if (!(newOffvalsSingle > offvals_diff && enemies > 0 && mRandom.nextInt((int)newOffvalsSingle) > (newOffvalsSingle - offvals_diff)))
						{
							createObject(0, new int[]{
								0,
								spawn_position.x, spawn_position.y,
								spawn_velocity.x, spawn_velocity.y,
								spawn_position.x, spawn_position.y,
								spawn_speed,
								zapper_offvals, zapper_offvals,
								(int)(newOffvalsSingle * (zapper_offvals >> 10)), (int)newOffvalsSingle,
								0,
								follow_id,
								spawn_time,
								0,
								spawn_heading_x, spawn_heading_y,
								0,
								1,
								(int)fire_delay,
								mAvatarData[5],
								0,
								0,
								0,
								(int)fire_delay, 
								1,
							});
							offvals += newOffvalsSingle;
							enemies += 1024;

							System.out.println("Direct Fire Enemy Created");
						}
						else
						{
							System.out.println("Enemy Creation Aborted");
							break;
						}
					}
					else
					{
						shooter_chance_total = 0;
						for(int i = 0; i < 11; i++)
						{
							shooterTypes(i, new_offvals_total);

							shooter_chance_total += mShooterChance;
						}

						int shooter_chance_current = mRandom.nextInt(shooter_chance_total);

						int shooter_type = 0;
						for(int i = 0; i < 11; i++)
						{
							shooterTypes(i, new_offvals_total);

							if (shooter_chance_current <= mShooterChance)
							{
								shooter_type = i;
								break;
							}
							else
								shooter_chance_current -= mShooterChance;
						}

						shooterTypes(shooter_type, new_offvals_total);
						int dirs = mShooterFireDirs;
						int angleChange = mShooterAngleChange;
						int angle = 0;

						if(dirs <= 4 && angleChange >= 90)
						{
							angle = (90 * mRandom.nextInt(4));
						}
						else
						{
							angle = (45 * mRandom.nextInt(8));
						}

						double offvals_single = offval_target_single * 5 * 2389 / (spawn_speed + 9556) / dirs * (666 + mRandom.nextInt(716)) / 1024;
						double newOffvalsSingle = dirs * offvals_single * (spawn_speed + 9556) / 5 / 2389;

						double fire_delay = 30720.0 / offvals_single;

						System.out.println("Enemy OffvalSingle: " + newOffvalsSingle + " Dirs: " + dirs + " FireDelay: " + fire_delay + " chosenShooterType: " + shooter_type + " AngleChange: " + angleChange);

						if (!(newOffvalsSingle > offvals_diff && enemies > 0 && mRandom.nextInt((int)newOffvalsSingle) > (newOffvalsSingle - offvals_diff)))
						{
							createObject(0, new int[]{
								0,
								spawn_position.x, spawn_position.y,
								spawn_velocity.x, spawn_velocity.y,
								spawn_position.x, spawn_position.y,
								spawn_speed,
								zapper_offvals, zapper_offvals,
								(int)(newOffvalsSingle * (zapper_offvals >> 10)), (int)newOffvalsSingle,
								0,
								follow_id,
								spawn_time,
								0,
								spawn_heading_x, spawn_heading_y,
								0,
								dirs,
								(int)fire_delay,
								mAvatarData[5],
								angleChange,
								angle,
								0,
								(int)fire_delay, 
								0,
							});
							offvals += newOffvalsSingle;
							enemies += 1024;

							System.out.println("Enemy Created");
						}
						else
						{
							System.out.println("Enemy Creation Aborted");
							break;
						}
					}
				}
			}
			else
			{
				break;
			}
		}

		editObject(10, 0, 7, (int)offvals);
		editObject(10, 0, 8, (int)new_offvals_total);
		editObject(10, 0, 9, (int)enemies);
		editObject(10, 0, 10, (int)new_enemies_total);

		System.out.println("Offval: " + offvals + " OffvalT: " + new_offvals_total + " Enemies: " + enemies + " EnemiesT: " + new_enemies_total);

		System.out.println("SPAWNING END\n");
	}

	void shooterTypes(int shooter_type, double score)
	{
		int hard_mode = 1;

		switch(shooter_type)
		{
			case 0:	mShooterFireDirs = 1;	mShooterAngleChange = 45;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 512;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 1024;	break;	}	break;
			case 1:	mShooterFireDirs = 1;	mShooterAngleChange = 90;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 1024;	break;	case 1:	mShooterChance = 2 * 1024;	break;	case 2:	mShooterChance = 2 * 512;	break;	case 3:	mShooterChance = 2 * 512;	break;	}	break;
			case 2:	mShooterFireDirs = 2;	mShooterAngleChange = 90;	switch (hard_mode)	{	case 0:	mShooterChance = 4 * 1024;	break;	case 1:	mShooterChance = 4 * 512;	break;	case 2:	mShooterChance = 4 * 256;	break;	case 3:	mShooterChance = 4 * 128;	break;	}	break;
			case 3:	mShooterFireDirs = 2;	mShooterAngleChange = 45;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 512;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 1024;	break;	}	break;
			case 4:	mShooterFireDirs = 4;	mShooterAngleChange = 0;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 1024;	break;	case 1:	mShooterChance = 2 * 1024;	break;	case 2:	mShooterChance = 2 * 512;	break;	case 3:	mShooterChance = 2 * 512;	break;	}	break;
			case 5:	mShooterFireDirs = 4;	mShooterAngleChange = 45;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 512;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 1024;	break;	}	break;
			case 6:	mShooterFireDirs = 8;	mShooterAngleChange = 0;	switch (hard_mode)	{	case 0:	mShooterChance = 2 * 128;	break;	case 1:	mShooterChance = 2 * 256;	break;	case 2:	mShooterChance = 2 * 512;	break;	case 3:	mShooterChance = 2 * 1024;	break;	}	break;
			case 7:	mShooterFireDirs = 1;	mShooterAngleChange = 10 + mRandom.nextInt(15);		switch (hard_mode)	{	case 0:	mShooterChance = 2 * 256;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 2048;	break;	}	break;
			case 8:	mShooterFireDirs = 2;	mShooterAngleChange = 10 + mRandom.nextInt(15);		switch (hard_mode)	{	case 0:	mShooterChance = 2 * 512;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 2048;	break;	}	break;
			case 9:	mShooterFireDirs = 4;	mShooterAngleChange = 10 + mRandom.nextInt(15);		switch (hard_mode)	{	case 0:	mShooterChance = 2 * 256;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 2048;	break;	}	break;
			case 10:mShooterFireDirs = 8;	mShooterAngleChange = 10 + mRandom.nextInt(15);		switch (hard_mode)	{	case 0:	mShooterChance = 2 * 128;	break;	case 1:	mShooterChance = 2 * 512;	break;	case 2:	mShooterChance = 2 * 1024;	break;	case 3:	mShooterChance = 2 * 2048;	break;	}	break;
		}
	}

	int difficultyStartingOffvalTarget(int level)
	{
		return DIFFICULTY_STARTING_OFFVAL_TARGET[level] * mLevelDifficultyMultiplier / 1024;
	}

	int difficultySurviveScore(int level)
	{
		return DIFFICULTY_SURVIVE_SCORE[level] * mLevelDifficultyMultiplier / 1024;
	}

	int difficultySurviveBonus(int level)
	{
		return (DIFFICULTY_SURVIVE_BONUS[level] * mLevelDifficultyMultiplier / 1024);
	}

	void spawnPickups(int x, int y)
	{
		System.out.println("Creating Pickup at " + (x >> 10) + "," + (y >> 10));

		int spawn_angle;
		int unlocked_list[] = getUnlockedList(mSecondariesUnlocked);
		int primaries_size = unlocked_list.length;
		boolean firstSecondariesThenPrimaries = true;

		int num_unlocked = primaries_size;

		if (((mAvatarData[3] & 0x0010) != 0) || (unlocked_list.length == 0))
		{
			unlocked_list = getUnlockedList(mWeaponsUnlocked);
			primaries_size = unlocked_list.length;
			for(int i = 0; i < primaries_size; i++)
			{
				unlocked_list[i] += 8;			// Add the difference to turn them into "pickup" enums.
			}

			firstSecondariesThenPrimaries = false;
			num_unlocked = primaries_size;
		}

		editObject(10, 0, 3, mAvatarData[3] ^ 0x0010);

		spawn_angle = mRandom.nextInt(360);

		int num_to_create = 3;

		while(num_to_create > 0 && num_unlocked > 0)
		{
			spawn_angle += (360 / 3);
			spawn_angle %= 360;
			num_to_create--;

			int spawn_index = mRandom.nextInt(num_unlocked);
			int spawn_type = unlocked_list[spawn_index];

			// For the first pickup, try to use the type stored in the avatar data.
			if(num_to_create == 2 && (firstSecondariesThenPrimaries == false || mAvatarData[15] >= 0) )
			{
				spawn_type = (firstSecondariesThenPrimaries) ? mAvatarData[15] : mAvatarData[13] + 8;

				for(int i = 0; i < (num_unlocked); i++)
				{
					if(unlocked_list[i] == spawn_type)
					{
						spawn_index = i;
						break;
					}
				}			
			}

			num_unlocked--;
			unlocked_list[spawn_index] = unlocked_list[num_unlocked];

			int spawn_time = mAvatarData[5] + 450 - 54;

			int pickup_time = mAvatarData[5] + 54;

			Point spawn_offset = angleToVector(spawn_angle);

			int spawnX = x + spawn_offset.x * 19;
			int spawnY = y + spawn_offset.y * 19;
			spawn_offset.x = spawn_offset.x * 3413 >> 10;
			spawn_offset.y = spawn_offset.y * 3413 >> 10;

			createObject(5, new int[]{
				0,
				spawnX, spawnY,
				spawn_offset.x, spawn_offset.y,
				spawnX, spawnY,
				spawn_type,
				spawn_time,
				pickup_time,
			});
		}
	}

	// Returns the indices of the unlocked entries.
	int[] getUnlockedList(boolean[] list)
	{
		int unlocked_weapons = 0;
		
		for(int i = 0; i < list.length; i++)
		{
			if(list[i])
				unlocked_weapons++;
		}

		int[] unlocked_list = new int[unlocked_weapons];
		int cur_pos = 0;

		for(int i = 0; i < list.length; i++)
		{
			if(list[i])
			{
				unlocked_list[cur_pos] = i;
				cur_pos++;
			}
		}

		return unlocked_list;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		synchronized(this)
		{
			int keyCode = e.getKeyCode();
			if (keyCode < MyInputState.KEY_ARRAY_SIZE)
				mInputStateNew.mKeysDown[keyCode] = false;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		synchronized(this)
		{
			int keyCode = e.getKeyCode();
			if (keyCode < MyInputState.KEY_ARRAY_SIZE)
			{
				mInputStateNew.mKeysDown[keyCode] = true;
				mInputStateNew.mKeysPressed[keyCode] = true;
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		synchronized(this)
		{
			mInputStateNew.mMousePosition.x = e.getX();
			mInputStateNew.mMousePosition.y = e.getY();
			
			mRunPaused = false;
		}
    }

	@Override
	public void mouseExited(MouseEvent e) {
		synchronized(this)
		{
			mInputStateNew.mMousePosition.x = e.getX();
			mInputStateNew.mMousePosition.y = e.getY();
			
			// Leaving the window pauses only a running game with the intro text not shown;
			// entering the window or moving the mouse unpauses.
			if (mAppState == STATE_RUNNING && !mIntroTextShown)
				mRunPaused = true;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		synchronized(this)
		{
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				mInputStateNew.mLmbDown = true;
				mInputStateNew.mLmbPressed = true;
			}
			else if (e.getButton() == MouseEvent.BUTTON3)
			{
				mInputStateNew.mRmbDown = true;
				mInputStateNew.mRmbPressed = true;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		synchronized(this)
		{
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				mInputStateNew.mLmbDown = false;
			}
			else if (e.getButton() == MouseEvent.BUTTON3)
			{
				mInputStateNew.mRmbDown = false;
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		synchronized(this)
		{
			mRunPaused = false;

			mInputStateNew.mMousePosition.x = e.getX();
			mInputStateNew.mMousePosition.y = e.getY();
		}
	}

    public void mouseDragged(MouseEvent inputEvent) {
        synchronized (this) {
            mRunPaused = false;
            mInputStateNew.mMousePosition.x = inputEvent.getX();
            mInputStateNew.mMousePosition.y = inputEvent.getY();
        }
    }

    public void mouseWheelMoved(MouseWheelEvent inputEvent) {
        synchronized (this) {
            mInputStateNew.mMouseWheel += inputEvent.getWheelRotation();
        }
    }

    public void windowClosed(WindowEvent windowEvent) {
    }

    public void windowClosing(WindowEvent windowEvent) {
        updateHighScore();
        fileSave();
    }

    public void windowActivated(WindowEvent windowEvent) {
        mAppPaused = false;
    }

    public void windowDeactivated(WindowEvent windowEvent) {
        // Losing focus opens the pause menu and resets the menu choice only while the game runs, no
        // intro text is shown and bit 4 of mAvatarData[3] is clear.
        if (mAppState == STATE_RUNNING && !mIntroTextShown && (mAvatarData[3] & 4) == 0) {
            mAppState = STATE_PAUSED;
            mMenuItemSelected = 0;
        }

        mAppPaused = true;
        for (int i = 0; i < MyInputState.KEY_ARRAY_SIZE; i++) {
            mInputStateNew.mKeysDown[i] = false;
        }
        mInputStateNew.mLmbDown = false;
        mInputStateNew.mRmbDown = false;
    }

    public void windowDeiconified(WindowEvent windowEvent) {
    }

    public void windowIconified(WindowEvent windowEvent) {
    }

    public void windowOpened(WindowEvent windowEvent) {
    }

    public void componentShown(ComponentEvent componentEvent) {
    }

    public void componentMoved(ComponentEvent componentEvent) {
    }

    public void componentHidden(ComponentEvent componentEvent) {
    }

    public void componentResized(ComponentEvent componentEvent) {
    }

    int normalize(Point point) {
        double dx = point.x;
        double dy = point.y;
        int length;

        length = (int) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            point.x = 0;
            point.y = -1024;
        } else {
            point.x <<= 10;
            point.y <<= 10;
            point.x /= length;
            point.y /= length;
        }
        return length;
    }

    Point angleToVector(int angle) {//newDirection:1024=1
        Point newDirection = new Point();

        if (angle == 0) {
            newDirection.y = 0;
            newDirection.x = 1024;
        } else if (angle == 90) {
            newDirection.y = 1024;
            newDirection.x = 0;
        } else if (angle == 180) {
            newDirection.y = 0;
            newDirection.x = -1024;
        } else if (angle == 270) {
            newDirection.y = -1024;
            newDirection.x = 0;
        } else//Reduce to 0->90
        {
            if (angle < 90) {
                newDirection.y = mSinTable[angle];
                newDirection.x = mSinTable[90 - angle];
            } else if (angle < 180) {
                newDirection.y = mSinTable[180 - angle];
                newDirection.x = -mSinTable[angle - 90];
            } else if (angle < 270) {
                newDirection.y = -mSinTable[angle - 180];
                newDirection.x = -mSinTable[270 - angle];
            } else {
                newDirection.y = -mSinTable[360 - angle];
                newDirection.x = mSinTable[angle - 270];
            }
        }

        return newDirection;
    }

    int vectorToAngle(Point point) {
        int angle = 0;
        normalize(point);
        int x = point.x;
        int y = point.y;

        if (y < 0) {
            angle += 180;
            x = -x;
            y = -y;
        }

        if (x < 0) {
            angle += 90;
            int temp = -x;
            x = y;
            y = temp;
        }

        return angle + mASinTable[y];
    }

    /**
     * margin is in pixels and must be below 367, or nextInt gets a non-positive bound. Bit
     * 1 of type picks top/bottom versus left/right. Example: margin 20 on the top edge gives y=20
     * and x in 20..913.
     */
    Point getStartPos(int margin) {
        int type = mRandom.nextInt(4);//Top, bottom, left, right

        Point startPos = new Point();
        if ((type & 2) == 0)//Top or bottom
        {
            startPos.x = margin + mRandom.nextInt(934 - (margin << 1));
            if (type == 0) {
                startPos.y = margin;
            } else {
                startPos.y = 734 - margin;
            }
        } else//left or right
        {
            startPos.y = margin + mRandom.nextInt(734 - (margin << 1));
            if (type == 2) {
                startPos.x = margin;
            } else {
                startPos.x = 934 - margin;
            }
        }

        startPos.x <<= 10;
        startPos.y <<= 10;//Convert to pixels*1024

        return startPos;
    }

    Point getStartVel(Point objectPos, int enemyAllySpeed) {
        Point startVel = angleToVector(mRandom.nextInt(360));
        startVel.x = startVel.x * enemyAllySpeed >> 10;
        startVel.y = startVel.y * enemyAllySpeed >> 10;

        //Objects in the right or bottom half head back the other way
        if (objectPos.x >= 478208) {
            startVel.x = -startVel.x;
        }
        if (objectPos.y >= 375808) {
            startVel.y = -startVel.y;
        }

        return startVel;
    }

    int getEnemyAllySpeed() {
        return 2389 * (820 + mRandom.nextInt(408)) >> 10;
    }

    int getAmmoConsumption() {
        int weaponSelected = mAvatarData[13];
        int ammoConsumption = 0;

        switch (weaponSelected)//Decide ammo usage
        {
            case 0:
                ammoConsumption = 7 << 10;
                break;
            case 1:
                ammoConsumption = 23 * 1024;
                break;
            case 2:
                ammoConsumption = 33 * 1024;
                break;
            case 3:
                ammoConsumption = 20 * 1024;
                break;
            case 4:
                ammoConsumption = 33 * 1024;
                break;
            case 5:
                ammoConsumption = 2389;
                break;
            case 6:
                ammoConsumption = 3754;
                break;
            case 7:
                ammoConsumption = mAvatarData[2] * 1365 / 1024 + 1365;
                break;
            case 8:
                ammoConsumption = 74 * 1024;
                break;
            default:
                break;
        }
        return ammoConsumption;
    }

    void giveAmmo(int charge) {
        int ammoBefore = mAvatarData[12];
        int newAmmo = ammoBefore + charge;
        if (newAmmo > (500 << 10)) {//Max ammo
            newAmmo = 500 << 10;
        }
        if (newAmmo != ammoBefore) {
            editObject(10, 0, 12, newAmmo);
        }
    }

    void switchWeapon(int newWeapon) {
        if (mAvatarData[13] != newWeapon) {
            editObject(10, 0, 2, 0);//Reset the weapon timer on a new weapon
        }
        editObject(10, 0, 13, newWeapon);
    }

    void consumeStored() {
        int stored = mAvatarData[16];
        if (stored >= (10 << 10)) {
            stored -= 10 << 10;
            editObject(10, 0, 16, stored);
        }
    }

    boolean inRadius(int sourceX, int sourceY, int targetX, int targetY, int rad) {
        //Checks if targetX,targetY is within rad distance of sourceX,sourceY on the wrapping field
        //Also returns quadrant results through mInRadiusQuadrant
        //Quadrants: none, left, right, top, bottom, topleft,...
        int dx = targetX - sourceX;
        int dy = targetY - sourceY;

        mInRadiusQuadrant = 0;//none
        //Check for quadrant
        if (dx < 0) {
            if (dx < -478208) {
                dx += 956416;
                if (dx < 0) {
                    dx = -dx;
                }
                mInRadiusQuadrant |= 1;//left
            } else {
                dx = -dx;
            }
        } else if (dx > 478208) {
            dx -= 956416;
            if (dx < 0) {
                dx = -dx;
            }

            mInRadiusQuadrant |= 2;//right
        }

        if (dy < 0) {
            if (dy < -375808) {
                dy += 751616;
                if (dy < 0) {
                    dy = -dy;
                }
                mInRadiusQuadrant |= 4;//top
            } else {
                dy = -dy;
            }
        } else if (dy > 375808) {
            dy -= 751616;
            if (dy < 0) {
                dy = -dy;
            }

            mInRadiusQuadrant |= 8;//bottom
        }

        if (dx >= rad || dy >= rad) {
            return false;
        }
        if (dx + dy < rad)//Quick test for value being inside box/diamond
        {
            return true;
        }
        dx >>= 5;
        dy >>= 5;//Shift distance values down so the squares stay in int range
        int distance = dx * dx + dy * dy;
        rad >>= 5;//Shift rad to match preshifted inputs
        if (distance < rad * rad) {
            return true;
        }
        return false;
    }

    boolean inRadiusSquared(int ax, int ay, int bx, int by, int radSquared) {
        //Checks if bx,by is within the squared radius of ax,ay, in units shifted down by 5
        //Stores the squared distance in mInRadiusSquaredDist on success
        int dx = ax - bx;
        int dy = ay - by;
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy = -dy;
        }
        dx >>= 5;
        dy >>= 5;
        if (dx * dx >= radSquared || dy * dy >= radSquared) {//Exceeds total box
            return false;
        }
        if ((long) (dx + dy) * (dx + dy) < radSquared) {//Quick test for value being inside box/diamond
            mInRadiusSquaredDist = dx * dx + dy * dy;
            return true;
        }
        if (dx * dx + dy * dy < radSquared) {
            mInRadiusSquaredDist = dx * dx + dy * dy;
            return true;
        }
        return false;
    }

    int getCollisionTimeWrapped(int r1x, int r1y, int r1x2, int r1y2, int r2x, int r2y, int r2x2, int r2y2, int rad, int wrapStep) {
        //Find collision time of movement between two pairs of points, trying every wrap of the field edges
        //0 = beginning of frame, 1024 = end of frame
        int radFixed = rad << 10;
        if (wrapStep < 4) {
            int itime = getCollisionTimeWrapped(r1x, r1y, r1x2, r1y2, r2x, r2y, r2x2, r2y2, rad, wrapStep + 1);
            if (itime != -1) {
                return itime;
            }

            switch (wrapStep) {
                case 0:
                    if (r1x < radFixed || r1x2 < radFixed)//Left of rect, wrap right
                    {
                        r1x += 956416;
                        r1x2 += 956416;
                    } else if (r1x >= 956416 - radFixed || r1x2 >= 956416 - radFixed)//Right of rect, wrap left
                    {
                        r1x -= 956416;
                        r1x2 -= 956416;
                    } else {
                        return -1;
                    }
                    break;
                case 1:
                    if (r1y < radFixed || r1y2 < radFixed)//Up of rect, wrap down
                    {
                        r1y += 751616;
                        r1y2 += 751616;
                    } else if (r1y >= 751616 - radFixed || r1y2 >= 751616 - radFixed)//Bottom of rect, wrap up
                    {
                        r1y -= 751616;
                        r1y2 -= 751616;
                    } else {
                        return -1;
                    }
                    break;
                case 2:
                    if (r2x < radFixed || r2x2 < radFixed)//Left of rect, wrap right
                    {
                        r2x += 956416;
                        r2x2 += 956416;
                    } else if (r2x >= 956416 - radFixed || r2x2 >= 956416 - radFixed)//Right of rect, wrap left
                    {
                        r2x -= 956416;
                        r2x2 -= 956416;
                    } else {
                        return -1;
                    }
                    break;
                case 3:
                    if (r2y < radFixed || r2y2 < radFixed)//Up of rect, wrap down
                    {
                        r2y += 751616;
                        r2y2 += 751616;
                    } else if (r2y >= 751616 - radFixed || r2y2 >= 751616 - radFixed)//Bottom of rect, wrap up
                    {
                        r2y -= 751616;
                        r2y2 -= 751616;
                    } else {
                        return -1;
                    }
                    break;
                default:
                    break;
            }
            return getCollisionTimeWrapped(r1x, r1y, r1x2, r1y2, r2x, r2y, r2x2, r2y2, rad, wrapStep + 1);
        } else {
            return getCollisionTime(r1x, r1y, r1x2, r1y2, r2x, r2y, r2x2, r2y2, rad);
        }
    }

    int getCollisionTime(int r1x, int r1y, int r1x2, int r1y2, int r2x, int r2y, int r2x2, int r2y2, int rad) {
        //Find collision time of movement between two pairs of points
        //0 = beginning of frame, 1024 = end of frame
        //Does a bounding box test first and aborts early if the paths cannot meet
        int radFixed = rad << 10;
        //Use min and max values of each object
        int minx = r1x;
        if (r1x2 < minx) {
            minx = r1x2;
        }
        minx -= radFixed;
        int maxx = r2x;
        if (r2x2 > maxx) {
            maxx = r2x2;
        }
        maxx += radFixed;

        if (maxx < minx) {
            return -1;
        }

        minx = r2x;
        if (r2x2 < minx) {
            minx = r2x2;
        }
        minx -= radFixed;
        maxx = r1x;
        if (r1x2 > maxx) {
            maxx = r1x2;
        }
        maxx += radFixed;

        if (maxx < minx) {
            return -1;
        }

        int miny = r1y;
        if (r1y2 < miny) {
            miny = r1y2;
        }
        miny -= radFixed;
        int maxy = r2y;
        if (r2y2 > maxy) {
            maxy = r2y2;
        }
        maxy += radFixed;

        if (maxy < miny) {
            return -1;
        }

        miny = r2y;
        if (r2y2 < miny) {
            miny = r2y2;
        }
        miny -= radFixed;
        maxy = r1y;
        if (r1y2 > maxy) {
            maxy = r1y2;
        }
        maxy += radFixed;

        if (maxy < miny) {
            return -1;
        }

        float px = r2x - r1x >> 10;
        float py = r2y - r1y >> 10;
        float hx = r2x2 - r2x - (r1x2 - r1x) >> 10;
        float hy = r2y2 - r2y - (r1y2 - r1y) >> 10;

        float a = px * px + py * py - rad * rad;
        if (a <= 0)//Currently overlapping!
        {
            return 0;
        }
        float c = hx * hx + hy * hy;
        float b = 2 * (hx * px + hy * py);
        if (c == 0) {
            if (b != 0) {
                float r = -a / b;
                if (r < 0 || r > 1) {
                    return -1;
                } else {
                    return (int) (r * 1024);
                }
            }
        } else {
            float disc = b * b - 4 * c * a;
            if (disc >= 0) {
                float discs = (int) Math.sqrt(disc);
                float r1 = (-b - discs) / 2 / c;
                float r2 = (-b + discs) / 2 / c;

                if (r2 < 0)//two floats<0
                {
                    return -1;
                } else if (r1 > 1)//two floats>1
                {
                    return -1;
                } else if (r1 < 0)//f1<0, f2 in range
                {
                    return (int) (r2 * 1024);
                } else {
                    return (int) (r1 * 1024);
                }
            }
        }
        return -1;//No hit in timestep
    }

    void updateCollisionPos(int r1x, int r1y, int r1x2, int r1y2, int r2x, int r2y, int r2x2, int r2y2, int rad1, int rad2) {
        //Finds exact collision point to make for correct explosion positioning

        int itime = getCollisionTimeWrapped(r1x, r1y, r1x2, r1y2, r2x, r2y, r2x2, r2y2, rad1 + rad2, 0);
        if (itime == -1) {//No hit in timestep
            mCollisionExists = false;
        } else if (itime == 0) {//Already intersecting!
            mCollisionExists = true;
            mCollisionPosX = ((r1x * rad2) + (r2x * rad1)) / (rad1 + rad2);
            mCollisionPosY = ((r1y * rad2) + (r2y * rad1)) / (rad1 + rad2);
        } else {
            int x1 = r1x + ((r1x2 - r1x >> 10) * itime);
            int y1 = r1y + ((r1y2 - r1y >> 10) * itime);
            int x2 = r2x + ((r2x2 - r2x >> 10) * itime);
            int y2 = r2y + ((r2y2 - r2y >> 10) * itime);
            mCollisionExists = true;
            mCollisionPosX = ((x1 * rad2) + (x2 * rad1)) / (rad1 + rad2);
            mCollisionPosY = ((y1 * rad2) + (y2 * rad1)) / (rad1 + rad2);
        }
    }

    void dealRadialDamage(int x, int y, int rad, int distributedDamage, int zapId)//Damages enemies around a point
    {
        int[] object;

        for (int otypei = 0; otypei <= 1; otypei++) {
            for (int i = 0; i < mStateDataCounts[otypei]; i++)//Check for explosion reaching other enemies
            {
                object = mStateData[otypei][i];

                if (!checkZap(zapId, object[0]) && getCollisionTimeWrapped(x, y, x, y, object[1], object[2], object[5], object[6], rad + 32, 0) != -1) {
                    if (dealEnemyDamage(otypei, i, distributedDamage, false, false)) {
                        i--;
                    } else {
                        addToZapDirect(zapId, otypei, i, object[0], 0);
                    }
                }
            }
        }
    }

    void destroyEnemyShots(int x, int y, int rad) {
        for (int i = 0; i < mStateDataCounts[2]; i++)//Check for enemy shots within range
        {
            int[] object = mStateData[2][i];
            if (inRadius(x, y, object[5], object[6], rad + (8 << 10))) {
                destroyObject(2, i);
                i--;
            }
        }
    }

    void feedbackEnemyShots(int x, int y, int rad) {
        for (int i = 0; i < mStateDataCounts[2]; i++)//Check for enemy shots within range
        {
            int[] shot = mStateData[2][i];
            if (inRadius(x, y, shot[5], shot[6], rad + (8 << 10))) {//Damage the shot's source, then destroy the shot
                int source = findObject(0, shot[7], shot[8]);
                if (source != -1) {
                    dealEnemyDamage(0, source, 20 << 10, false, false);
                }
                destroyObject(2, i);
                i--;
            }
        }
    }

    void findClosestEnemy(int x, int y) {
        int bestDistanceSquared = Integer.MAX_VALUE;
        int bestOtype = -1;
        int bestIndex = -1;

        int otypei;
        for (otypei = 0; otypei <= 1; otypei++) {
            for (int i = 0; i < mStateDataCounts[otypei]; i++)//Traverse the lists to find the closest object
            {
                int[] object = mStateData[otypei][i];
                if (inRadiusSquared(x, y, object[1], object[2], bestDistanceSquared)) {
                    bestDistanceSquared = mInRadiusSquaredDist;
                    bestIndex = i;
                    bestOtype = otypei;
                }
            }
        }

        mClosestEnemyOtypeIndex = bestOtype;
        mClosestobjectIndex = bestIndex;
    }

    void repel(int otype, int x, int y, int rad, int zapId) {
        //Change trajectory of objects within rad of x,y.
        for (int i = 0; i < mStateDataCounts[otype]; i++)//repel objects within rad of source pos
        {
            int[] object = mStateData[otype][i];
            if (!checkZap(zapId, object[0]) && getCollisionTimeWrapped(x, y, x, y, object[1], object[2], object[5], object[6], rad, 0) != -1) {
                addToZapDirect(zapId, otype, i, object[0], 0);
                //Adjust objects' movement speed and angle
                int speed;
                if (otype == 2) {
                    speed = object[16];
                } else {
                    speed = object[7];
                }

                Point newMotion = angleToVector(vectorToAngle(new Point(object[5] - x >> 10, object[6] - y >> 10)));
                newMotion.x = newMotion.x * speed >> 10;
                newMotion.y = newMotion.y * speed >> 10;
                editObject(otype, i, 3, newMotion.x);
                editObject(otype, i, 4, newMotion.y);
            }
        }
    }

    void prismChainTag(int otype, int index) {
        //Start from Prism, tag all objects around it until no tagged object is left to process.
        //Tag values: 0 = untagged, 1 = tagged, 2 = processed
        mPrismTagged = true;

        mStateData[otype][index][15] = 1;
        int otype2 = otype;
        int index2 = index;

        int[] data = mStateData[otype2][index2];

        boolean alreadyTagged = false;
        boolean finished = false;

        int i2 = index + 1;
        while (true) {
            if (alreadyTagged) {
                //Search onwards from the last processed object for the next tagged one
                while (true) {
                    if (i2 == mStateDataCounts[otype]) {//Go to next otype
                        i2 = 0;
                        otype++;
                        if (otype == 2) {
                            otype = 0;
                        }
                        while (mStateDataCounts[otype] == 0)//Move otype to one that isn't empty
                        {
                            otype++;
                            if (otype == 2) {
                                otype = 0;
                            }
                        }
                    }

                    data = mStateData[otype][i2];

                    if (data[15] == 1) {
                        index2 = i2;
                        otype2 = otype;
                        i2++;
                        break;
                    }
                    if (i2 == index2 && otype == otype2) {
                        finished = true;
                        break;
                    }
                    i2++;
                }
            }
            if (finished) {
                return;
            }
            alreadyTagged = true;

            for (int otype3 = 0; otype3 <= 1; otype3++) {
                for (int i3 = 0; i3 < mStateDataCounts[otype3]; i3++)//tag untagged objects in range and beam to them
                {
                    int[] object = mStateData[otype3][i3];

                    if (object[15] == 0 && inRadius(object[5], object[6], data[5], data[6], 150 << 10)) {
                        object[15] = 1;

                        int ox = object[5];
                        int oy = object[6];
                        if ((mInRadiusQuadrant & 1) != 0)//display on left
                        {
                            ox -= 956416;
                        } else if ((mInRadiusQuadrant & 2) != 0)//right
                        {
                            ox += 956416;
                        }
                        if ((mInRadiusQuadrant & 4) != 0)//top
                        {
                            oy -= 751616;
                        } else if ((mInRadiusQuadrant & 8) != 0)//bottom
                        {
                            oy += 751616;
                        }

                        createObject(12, new int[]{0, data[5], data[6], ox, oy, 6});
                    }
                }
            }

            data[15] = 2;
        }
    }

    Point findBeamPos(Point point) {
        int x1 = 478208 + (point.x << 4);
        int y1 = 375808 + (point.y << 4);
        return new Point(x1, y1);
    }

    // FUNCTION___________________________________________________________________
    //
    //    findBeamDest
    //
    // PURPOSE ___________________________________________________________________
    //    Arguments for function;
    //
    //      point:Point, offset from the field centre, also used as direction of fire
    //
    //    Function Return value
    //
    //       x1,y1:Point, new dest of Prism laser
    //
    //    Description:
    //
    //      Find laser end position, given by point of impact at edge of the field, from source point and direction of fire
    //
    //      First, find point on x bound (edge of field)
    //      Then, find point on y bound.
    //      Keep whichever is hit first.
    Point findBeamDest(Point point) {
        int sx = 478208 + (point.x << 4);
        int sy = 375808 + (point.y << 4);

        int retx = 0, rety = 0;
        int rx = 0, ry = 0;
        int bx = 0, by = 0;
        boolean findy = false;

        //Find first x point
        if (point.x > 0) {
            bx = 956415;
            by = sy + (956415 - sx) / point.x * point.y;
        } else {
            if (point.x < 0) {
                bx = 0;
                by = sy - sx / point.x * point.y;
            } else {
                findy = true;
            }
        }

        boolean finished = false;
        //Find y point
        if (point.y > 0) {
            ry = 751615;
            rx = sx + (751615 - sy) / point.y * point.x;
            if (ry < by || findy) {
                retx = rx;
                rety = ry;
                finished = true;
            } else if (by < ry) {
                retx = bx;
                rety = by;
                finished = true;
            }
        } else {
            if (point.y < 0) {
                ry = 0;
                rx = sx - sy / point.y * point.x;
                if (ry > by || findy) {
                    retx = rx;
                    rety = ry;
                    finished = true;
                } else if (by > ry) {
                    retx = bx;
                    rety = by;
                    finished = true;
                }
            } else {
                retx = bx;
                rety = by;
                finished = true;
            }
        }

        if (!finished) {
            if (point.x > 0) {
                if (bx < rx) {
                    retx = bx;
                    rety = by;
                } else {
                    retx = rx;
                    rety = ry;
                }
            } else {
                if (bx > rx) {
                    retx = bx;
                    rety = by;
                } else {
                    retx = rx;
                    rety = ry;
                }
            }
        }

        return new Point(retx, rety);
    }
	
	void drawBeam(Graphics2D g, Color ca, Color cb, int size, int x1, int y1, int x2, int y2)
	{
		int
			anglePerpendicularX = 0,
			anglePerpendicularY = 0;
		
		if(size > 1)
		{
			int dx = x2 - x1;
			if(dx < 0) dx = -dx;
			int dy = y2 - y1;
			if(dy < 0) dy = -dy;
			
			if(dx > dy)
			{
				anglePerpendicularX = 0;
				anglePerpendicularY = 1;
			}
			else
			{
				anglePerpendicularX = 1;
				anglePerpendicularY = 0;
			}
		}
		
		for(int i = size - 1; i >= 0; i--)
		{
			int
				red = (i == 0 ? ca : cb).getRed()   * (size - i) / size,
				green = (i == 0 ? ca : cb).getGreen() * (size - i) / size,
				blue = (i == 0 ? ca : cb).getBlue()  * (size - i) / size;
			
			g.setColor(new Color(red, green, blue));
			g.drawLine(x1 - anglePerpendicularX * i, y1 - anglePerpendicularY * i, x2 - anglePerpendicularX * i, y2 - anglePerpendicularY * i);
			g.drawLine(x1 + anglePerpendicularX * i, y1 + anglePerpendicularY * i, x2 + anglePerpendicularX * i, y2 + anglePerpendicularY * i);
		}
	}
	
	void setUsedLine(int endStep, int time, int type)
	{
		while(mStateDataCounts[9] > 0)
			destroyObject(9, 0); //only one used line is kept at once
		
		createObject(9, new int[]{0, endStep, time, type});
	}
	
	void addToZap(int caster, int targetOtype, int targetIndex, int targetNumber, int type, int amount)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] zap = mStateData[8][i];
			// A zap with the same caster and target grows by amount and takes the new target index
			// instead of adding a second entry.
			if(zap[1] == caster && zap[4] == targetNumber)
			{
				editObject(8, i, 5, zap[5] + amount);
				editObject(8, i, 3, targetIndex);
				return;
			}
		}
		
		createObject(8, new int[]{0, caster, targetOtype, targetIndex, targetNumber, amount});
	}
	
	void addToZapDirect(int caster, int targetOtype, int targetIndex, int targetNumber, int amount)
	{
		createObject(8, new int[]{0, caster, targetOtype, targetIndex, targetNumber, amount});
	}
	
	boolean checkZap(int caster, int targetNumber)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] thatZap = mStateData[8][i];
			if(thatZap[1] == caster && thatZap[4] == targetNumber)
				return true;
		}
		
		return false;
	}
	
	void deleteZaps(int casterID)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			if(mStateData[8][i][1] == casterID)
				destroyObject(8, i--);
		}
	}
	
	void ripZapper(int zapper[])
	{
		int
			type = zapper[18],
			zapperID = zapper[0],
			endStep = mAvatarData[5] + 30,
			endRadius = 38;
		
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] zap = mStateData[8][i];
			int targetOtype = zap[2];
			if(zap[1] != zapperID)
				continue;
			
			int enemyIndex = findObject(targetOtype, zap[3], zap[4]);
			if(enemyIndex == -1)
				continue;
			
			int[] enemy = mStateData[targetOtype][enemyIndex];
			
			createObject(6, new int[]{0, enemy[5], enemy[6], endStep, endRadius, 0});
			
			if(type == 0)
			{
				int growthStep = (zap[5] >> 10); //fixed-point to whole units
				editObject(targetOtype, enemyIndex, 21, enemy[21] + growthStep);
			}
			else
			{
				int damage = zap[5];
				dealEnemyDamage(targetOtype, enemyIndex, damage, type == 1, true);
			}
		}
	}
	
	void ripEnemy(int enemy[])
	{
		int
			shotX,
			shotY,
			endStep = mAvatarData[5] + 30,
			endRadius = 14;
		
		int healAmount = enemy[24];
		if(healAmount > 0)
		{
			healAvatar(healAmount);
				
			createObject(6, new int[]{0, 478208, 375808, endStep, 22, 0});
		}
		
		//remove the enemy's shots
		for(int i = 0; i < mStateDataCounts[2]; i++)
		{
			int[] shot = mStateData[2][i];
			if(shot[8] == enemy[0])
			{
				shotX = shot[1];
				shotY = shot[2];
				
				createObject(6, new int[]{0, shotX, shotY, endStep, endRadius, 0});
				
				// Step back so the shot swapped into this slot is checked too.
				destroyObject(2, i--);
			}
		}
	}
	
	boolean dealEnemyDamage(int enemyType, int index, int amount, boolean silent, boolean utilized)
	{
		int[] enemy = mStateData[enemyType][index];
		
		int currentHP = enemy[8];
		if(silent == false)
		{
			int currentShield = enemy[12] - amount;
			if(currentShield < 0)
			{
				amount = -currentShield;
				currentShield = 0;
			}
			else
				amount = 0;
			
			editObject(enemyType, index, 12, currentShield);
			if(amount <= 0)
				return false;
		}
		
		currentHP -= amount;
		if(currentHP <= 0)
		{
			int scoreToMake = mAvatarData[7] * 80;
			int p = mAvatarData[9] >> 10;
			scoreToMake /= p;
			
			editObject(10, 0, 4, mAvatarData[4] + (scoreToMake >> 10));
			
			spawnEnemies(enemy[11], scoreToMake);
			
			if(enemyType == 0 && enemy[18] == 1)
			{
				refreshPickupTargetScore();
				spawnPickups(enemy[1], enemy[2]);
			}
			
			destroyObject(enemyType, index);
			
			if(utilized)
			{
				if(enemyType == 1)
					ripZapper(enemy);
				else
					ripEnemy(enemy);
			}
			
			if(enemyType == 1)
				deleteZaps(enemy[0]);
			
			return true;
		}
		
		editObject(enemyType, index, 8, currentHP);
		return false;
	}
	
	void dealAvatarOneDamage()
	{
		if(mCheatInvincible)
			return;
		
		int newHP = mAvatarData[19] - 1;
		
		if(mRewindMeter >= (1 << 10))
		{
			mRewindMeter -= 1 << 10;
			
			editObject(10, 0, 3, mAvatarData[3] | (1 << 1));
			editObject(10, 0, 19, newHP);
		}
		else
		{
			if(newHP <= 0)
			{
				editObject(10, 0, 3, mAvatarData[3] | (1 << 2));
				updateHighScore();
				fileSave();
			}
			
			editObject(10, 0, 19, newHP); //once this hits 0, you ded
		}
	}
	
	boolean healAvatar(int hpUnits)
	{
		int health = mAvatarData[19];
		if(health == mAvatarMaxHP || hpUnits == 0)
			return false;
		
		health += hpUnits;
		if(health > mAvatarMaxHP)
			health = mAvatarMaxHP;
		
		editObject(10, 0, 19, health);
		return true;
	}
	
	Color multiplyColor(Color theColor, float amountToMultiply)
	{
		int
			r = theColor.getRed(),
			g = theColor.getGreen(),
			b = theColor.getBlue();
		
		r *= amountToMultiply;
		g *= amountToMultiply;
		b *= amountToMultiply;
		
		return new Color(r, g, b);
	}
	
	static byte[] readFile(String path)
	{
		int bufferIndex = 0;
		
		try
		{
			InputStream in = mMyGame.getClass().getResourceAsStream(path);
			int bytesRead;
			
			while((bytesRead = in.read(mFileBuffer, bufferIndex, mFileBuffer.length - bufferIndex)) != -1)
				bufferIndex += bytesRead;
			
			in.close();
			
			
			if(bufferIndex == 0)
				return new byte[0]; //can still return a zero length char array as long as you know you shouldn't expect any data!
		}
		catch(Exception e)
		{
			System.out.println("Read file exception: " + e);
		}
		
		if(bufferIndex == 0)
			return null; //file reading error, returns null to inform the caller
		
		byte[] byteReturn = new byte[bufferIndex];
		System.arraycopy(mFileBuffer, 0, byteReturn, 0, bufferIndex);
		
		return byteReturn;		
	}
	
	void fileSave()
	{
		try (FileOutputStream fileOutputStream = new FileOutputStream("data.dat"))
		{
			DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
			
			dataOutputStream.writeInt(mMainMenuSelectedOptions[MAIN_MENU_ITEM_DIFFICULTY]);
			dataOutputStream.writeInt(mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT]);
			for(int i = 0; i < LEVEL_SELECT_COUNT; i++)
			{
				dataOutputStream.writeInt(mLevelBeatOnDifficulty[i]);
				dataOutputStream.writeInt(mLevelHighScores[i]);
			}
			
			dataOutputStream.close();
		}
		catch(Exception e)
		{
			
		}
	}
	
	void fileLoad()
	{
		try (FileInputStream fileInputStream = new FileInputStream("data.dat"))
		{
			DataInputStream dataInputStream = new DataInputStream(fileInputStream);
			
			mMainMenuSelectedOptions[MAIN_MENU_ITEM_DIFFICULTY] = dataInputStream.readInt();
			mMainMenuSelectedOptions[MAIN_MENU_ITEM_LEVEL_SELECT] = dataInputStream.readInt();
			
			for(int i = 0; i < LEVEL_SELECT_COUNT; i++)
			{
				mLevelBeatOnDifficulty[i] = dataInputStream.readInt();
				mLevelHighScores[i] = dataInputStream.readInt();
			}
			
			dataInputStream.close();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/* ================== EXHAUSTIVE STATE HANDLING ================== */
	
	int createObject(int type, int[] dataToCopy)
	{
		int arrayLength = mStateData[type].length,
			objectLength  = mStateDataCounts[type]++,
			objectNumber  = mStateDataNextNumber++;
		
		dataToCopy[0] = objectNumber;
		
		if(objectLength >= arrayLength)
		{
			int newArray[][] = new int[arrayLength * 2][];
			System.arraycopy(mStateData[type], 0, newArray, 0, arrayLength);
			mStateData[type] = newArray;
		}
		
		//stores the caller's array directly, so editing it without editObject won't be stored in rollback
		mStateData[type][objectLength] = dataToCopy;
		
		if(mCanRollback)
		{
			//DEL type
			int[] rb = new int[]{0, type, 0};
			addRollback(rb);
		}
		
		return objectLength;
	}
	
	void destroyObject(int type, int number)
	{
		if(mCanRollback)
		{
			int[] thisObject = mStateData[type][number];
			
			//INS type number data
			int[] ro = new int[3 + thisObject.length];
			ro[0] = 1;
			ro[1] = type;
			ro[2] = number;
			System.arraycopy(thisObject, 0, ro, 3, thisObject.length);
			
			addRollback(ro);
		}
		
		mStateDataCounts[type]--;
		int objectLength = mStateDataCounts[type];
		
		mStateData[type][number] = mStateData[type][objectLength];
		mStateData[type][objectLength] = null;
	}
	
	void editObject(int type, int number, int field, int newValue)
	{
		if(mCanRollback)
		{
			int thisValue = mStateData[type][number][field];
			
			//MODIFY type number field value
			int[] rb = new int[]{3, type, number, field, thisValue};
			addRollback(rb);
		}
		
		mStateData[type][number][field] = newValue;
	}
	
	void editObject(int type, int number, int field, int[] newValue)
	{
		int[] thisObject = mStateData[type][number];
		
		if(mCanRollback)
		{
			int[] rb = new int[4 + newValue.length];
			
			//range edit: type number field old values
			rb[0] = 2;
			rb[1] = type;
			rb[2] = number;
			rb[3] = field;
			System.arraycopy(thisObject, field, rb, 4, newValue.length);
			
			addRollback(rb);
		}
		
		System.arraycopy(newValue, 0, thisObject, field, newValue.length);
	}
	
	int findObject(int type, int likelyIndex, int id)
	{
		int index = likelyIndex;
		
		if(mStateData[type][index] == null || mStateData[type][index][0] != id)
		{
			int typeCount = mStateDataCounts[type];
			for(index = 0; index < typeCount; index++)
			{
				if(mStateData[type][index] == null)
					continue;
				
				int foundID = mStateData[type][index][0];
				if(foundID == id)
					break;
			}
			if(index == typeCount)
				return -1;
		}
		
		return index;
	}
	
	boolean doRollback()
	{
		int stateChanges[][] = mRollbacks[mCurrentStepRollback];
		
		if(stateChanges == null)
			return false;
		
		mRollforwards[mCurrentStepRollback] = new int[BASE_ROLLBACKS_PER_STEP][];
		mRollforwardCounts[mCurrentStepRollback] = 0;
		
		for(int i = mRollbackCounts[mCurrentStepRollback] - 1; i >= 0; i--)
		{
			int[] stateChange = stateChanges[i];
			
			int type = stateChange[0],
				objectType = stateChange[1],
				objectNumber;
			
			if(type != 0)
				objectNumber = stateChange[2];
			else
				objectNumber = 0;
				
			switch(type)
			{
				case 0: //created object instance when it shouldn't have
					int indexObjectMissing = mStateDataCounts[objectType] - 1;
					
					int[] objToBeDestroyed = mStateData[objectType][indexObjectMissing];
					
					//INS type number data
					int[] ro = new int[3 + objToBeDestroyed.length];
					ro[0] = 1;
					ro[1] = objectType;
					ro[2] = mStateDataCounts[objectType] - 1;
					System.arraycopy(objToBeDestroyed, 0, ro, 3, objToBeDestroyed.length);
					
					addRollforward(ro);
					
					mStateData[objectType][mStateDataCounts[objectType] - 1] = null;
					mStateDataCounts[objectType]--;
					break;
					
				case 1: //destroyed object instance when it shouldn't have
					int[] forwardData = new int[3];
					forwardData[0] = 0;
					forwardData[1] = objectType;
					forwardData[2] = objectNumber;
					
					addRollforward(forwardData);
					
					int objectDataLength = stateChange.length - 3;
					
					//move the object now in that slot to the end, then put the destroyed one back in its slot
					{
						int indexToOverride = mStateDataCounts[objectType];
						
						mStateData[objectType][indexToOverride] = mStateData[objectType][objectNumber];
	
						mStateData[objectType][objectNumber] = new int[objectDataLength];
						System.arraycopy(stateChange, 3, mStateData[objectType][objectNumber], 0, objectDataLength);
						
						mStateDataCounts[objectType]++;
					}
					
					break;
					
				case 2: //modified a range of this object instance's fields
					int editedObject[] = mStateData[objectType][objectNumber];
					
					int
						objectDataStart = stateChange[3],
						forwardArrayLength = stateChange.length - 4;
					
					forwardData = new int[4 + forwardArrayLength];
					forwardData[0] = 2;
					forwardData[1] = objectType;
					forwardData[2] = objectNumber;
					forwardData[3] = objectDataStart;
					System.arraycopy(editedObject, objectDataStart, forwardData, 4, forwardArrayLength);
					
					addRollforward(forwardData);
					
					System.arraycopy(stateChange, 4, mStateData[objectType][objectNumber], objectDataStart,
							stateChange.length - 4);
					break;
					
				case 3: //revert that object's field
					int changedField = stateChange[3];
					int formerValue = mStateData[objectType][objectNumber][changedField];
					
					forwardData = new int[5];
					forwardData[0] = 3;
					forwardData[1] = objectType;
					forwardData[2] = objectNumber;
					forwardData[3] = changedField;
					forwardData[4] = formerValue;
					
					addRollforward(forwardData);
					
					mStateData[objectType][objectNumber][changedField] = stateChange[4];
					break;
			}
		}
		
		mRollbacks[mCurrentStepRollback] = null;
		mRollbackCounts[mCurrentStepRollback] = 0;
		
		return true;
	}
	
	boolean doRollforward()
	{
		int stateChanges[][] = mRollforwards[mCurrentStepRollback];
		
		if(stateChanges == null)
			return false;
		
		mRollbacks[mCurrentStepRollback] = new int[BASE_ROLLBACKS_PER_STEP][];
		mRollbackCounts[mCurrentStepRollback] = 0;
		
		for(int i = mRollforwardCounts[mCurrentStepRollback] - 1; i >= 0; i--)
		{
			int[] stateChange = stateChanges[i];
			
			int type = stateChange[0],
				objectType = stateChange[1],
				objectNumber = stateChange[2];
			
			switch(type)
			{
				case 0:
					destroyObject(objectType, objectNumber);
					break;
					
				case 1:
					int forwardDataLength = stateChange.length - 3;
					
					int[] recreateData = new int[forwardDataLength];
					
					System.arraycopy(stateChange, 3, recreateData, 0, forwardDataLength);
					// createObject appends and writes a new id into recreateData[0]; the object
					// lands in the last slot and gets its old id back, which others may refer to.
					createObject(objectType, recreateData);
					recreateData[0] = stateChange[3];
					break;
				
				case 2:
					int
						forwardDataStart = stateChange[3],
						forwardArrayLength = stateChange.length - 4;
						
					int[] forwardArray = new int[forwardArrayLength];
					System.arraycopy(stateChange, 4, forwardArray, 0, forwardArrayLength);
					
					editObject(objectType, objectNumber, forwardDataStart, forwardArray);
					break;
					
				case 3:
					int
						forwardField = stateChange[3],
						forwardValue = stateChange[4];
						
					editObject(objectType, objectNumber, forwardField, forwardValue);
					break;
			}
		}
		
		mRollforwards[mCurrentStepRollback] = null;
		mRollforwardCounts[mCurrentStepRollback] = 0;
		
		return true;
	}
	
	//record an entry for the current step
	private void addRollback(int[] rb)
	{
		addRoll(false, rb);
	}
	
	private void addRollforward(int[] rf)
	{
		addRoll(true, rf);
	}
	
	private void addRoll(boolean forward, int rb[])
	{
		int roll[][] = null;
		
		if(forward)
			roll = mRollforwards[mCurrentStepRollback];
		else
			roll = mRollbacks[mCurrentStepRollback];
		
		int rollLength = roll.length;
		int rollCount = 0 ;
		
		if(forward)
			rollCount = mRollforwardCounts[mCurrentStepRollback]++;
		else
			rollCount = mRollbackCounts[mCurrentStepRollback]++;
		
		if(rollCount >= rollLength)
		{
			int newRoll[][] = new int[rollLength * 2][];
			System.arraycopy(roll, 0, newRoll, 0, rollLength);
			
			if(forward)
				mRollforwards[mCurrentStepRollback] = newRoll;
			else
				mRollbacks[mCurrentStepRollback] = newRoll;
			
			roll = newRoll;
		}
		
		roll[rollCount] = rb;
	}
}
