import java.awt.Color;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;

/**
 * One object receives keyboard, mouse, wheel, window and resize events.
 */
class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
	static final boolean DEBUG_SPAWN = true;
	static final boolean DEBUG_COLLISION = false;
	static final boolean DEBUG_CHAIN = false;
	/**
	 * Fixed-point values carry 10 fractional bits, so FIXED_ONE is 1024 and FIXED_PI is 3216,
	 * about 3.1406. An int tops out near 2,097,151 units at this scale. Multiplying two fixed
	 * values therefore overflows once both exceed about 45.25 units (46340 raw).
	 */
	static final int FIXED_BITS = 10;
	static final int FIXED_ONE = (1 << FIXED_BITS);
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
	static final int DAMAGE_RADIUS_PORTION = 921;
	static final int EXPLOSION_DONUT_THICKNESS = 20;
	static final int HUD_LEFT_BAR_WIDTH = 40;	//hud is 40 pixels wide on the left
	static final int HUD_RIGHT_BAR_WIDTH = 25;	//hud is 25 pixels wide on the right
	static final int HUD_BOTTOM_HEIGHT = 34;	//hud is 34 pixels tall
	/**
	 * The 8 matches ONEUSE_TYPE_STOREABLE_COUNT, giving 184 pixels.
	 */
	static final int HUD_STORED_MAX_SPACE = 8 * 23;	//23 pixels for each item stored
	static final int HUD_SCORE_RIGHT_SPACE = 15;
	static final int SURVIVED_MESSAGE_TIME = 10 * TARGET_FPS;
	static final int SURVIVED_MESSAGE_BOTTOM_SPACE = 15;
	static final int SURVIVED_MESSAGE_MIDDLE_SPACE = 6; 
	static final float GRAY_ALPHA = (float)0.6;
	static final Color LIGHT_BLUE = new Color(96, 96, 255);
	static final Color DARK_BLUE = new Color(0, 0, 196);
	static final Color LIGHT_GREEN = new Color(96, 255, 96);
	static final Color DARK_GREEN = new Color(0, 196, 0);
	static final Color LIGHT_RED = new Color(255, 96, 96);
	static final Color DARK_RED = new Color(196, 0, 0);
	static final Color LIGHT_ORANGE = new Color(255, 192, 130);
	static final Color DARK_ORANGE = new Color(128, 64, 0);
	static final Color DARK_MAGENTA = new Color(136, 0, 136);
	/**
	 * Alpha 0 makes this colour fully transparent.
	 */
	static final Color BLACK_NO_ALPHA = new Color(0, 0, 0, 0);
	static final int MAX_GRADIENT_COLOR = 64;
	
	static final int BOARD_X = HUD_LEFT_BAR_WIDTH;
	static final int BOARD_Y = 0;
	static final int BOARD_X_F = BOARD_X * FIXED_ONE;
	static final int BOARD_Y_F = BOARD_Y * FIXED_ONE;
	static final int BOARD_WIDTH = 934;
	/**
	 * 768 - 34 = 734 pixels.
	 */
	static final int BOARD_HEIGHT = SCREEN_HEIGHT - HUD_BOTTOM_HEIGHT;	
	static final int BOARD_WIDTH_F = BOARD_WIDTH * FIXED_ONE;
	static final int BOARD_HEIGHT_F = BOARD_HEIGHT * FIXED_ONE;
	/**
	 * The avatar start is relative to the board, not the screen: 467, 367, with BOARD_X not added.
	 */
	static final int AVATAR_X = (BOARD_WIDTH  / 2);
	static final int AVATAR_Y = (BOARD_HEIGHT / 2);
	static final int AVATAR_X_F = AVATAR_X * FIXED_ONE;
	static final int AVATAR_Y_F = AVATAR_Y * FIXED_ONE;
	
	//object types, one list of objects per type
	static final int OTYPE_COUNT = 14;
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
	/**
	 * These bounds are plain numbers, not derived from the OTYPE values, so reordering the types
	 * above silently changes which lists fall in each range. OTYPE_TEMP_START is 11, the first of
	 * the three temporary types.
	 */
	static final int OTYPE_POSITIONAL_END = 7;
	static final int OTYPE_MOVING_END = 5;
	static final int OTYPE_TEMP_START = 11;
	/**
	 * These are 14 and 15, at or past OTYPE_COUNT, so they can't index the per-type lists.
	 */
	static final int OTYPE_ALLY_RADIUS = 14;
	static final int OTYPE_ZAPPER_RADIUS = 15;

	static final int BASE_OBJECTS_PER_LIST = 1;
	/**
	 * Slot 0 holds the object number in every layout, so type-specific slots start at 1. Each
	 * _SIZE is one past its highest slot, e.g. OENEMY_SIZE is 27 for OENEMY_DIRECT_FIRE at 26, so
	 * adding a slot means raising the size.
	 */
	static final int OBJECT_ONUMBER = 0;
	static final int OBJECT_POSX = 1;
	static final int OBJECT_POSY = 2;
	static final int OBJECT_VELX = 3;
	static final int OBJECT_VELY = 4;
	static final int OBJECT_DESTX = 5;
	static final int OBJECT_DESTY = 6;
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
	/**
	 * Slots 7 to 17, SPEED through DIR_LINE_Y, are numbered the same as the OENEMY ones.
	 * Zapper-specific data starts at 18.
	 */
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
	static final int OUSED_END_STEP = 9;
	static final int OUSED_STARDUST_TIME = 10;
	static final int OPICKUP_SIZE = 10;
	static final int OPICKUP_TYPE = 7;
	static final int OPICKUP_END_STEP = 8;
	static final int OPICKUP_APPEAR_END_STEP = 9;
	static final int OEFFECT_SIZE = 6;
	static final int OEFFECT_END_STEP = 3;
	static final int OEFFECT_END_RADIUS = 4;
	static final int OEFFECT_TYPE = 5;
	/**
	 * Beams reuse slots 3 and 4, the velocity slots of the moving types, for their end point.
	 */
	static final int OBEAM_SIZE = 7;
	static final int OBEAM_DESTX = 3;
	static final int OBEAM_DESTY = 4;
	static final int OBEAM_TYPE = 5;
	static final int OBEAM_END_STEP = 6;
	static final int OZAP_SIZE = 6;
	static final int OZAP_ZAPPER_NUMBER = 1;
	static final int OZAP_TARGET_OTYPE = 2;
	static final int OZAP_TARGET_INDEX = 3;
	static final int OZAP_TARGET_NUMBER = 4;
	static final int OZAP_AMOUNT = 5;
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
	static final int OAVATAR_CURRENT_STEP = 5;
	static final int OAVATAR_SHEILD_END_STEP = 6;
	static final int OAVATAR_OFFVAL = 7;
	static final int OAVATAR_OFFVAL_TARGET = 8;
	static final int OAVATAR_ENEMIES = 9;
	static final int OAVATAR_ENEMIES_TARGET = 10;
	static final int OAVATAR_NEXT_PICKUP_SCORE = 11;
	static final int OAVATAR_AMMO_AMOUNT = 12;
	static final int OAVATAR_AMMO_TYPE = 13;
	static final int OAVATAR_SURVIVED_END_STEP = 14;
	static final int OAVATAR_SECONDARY_TYPE = 15;
	static final int OAVATAR_STORED_METER = 16;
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
	 * Bit flags OR-ed together in OAVATAR_FLAGS. A new flag needs the next unused power of two,
	 * 32.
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
	 * Laser, prism, ion and gauss are 5 to 8, so the beam types must stay last in the list above.
	 */
	static final int ASHOT_TYPE_BEAM_START = 5;
	
	static final int EFFECT_TYPE_RIPPED = 0;
	static final int EFFECT_TYPE_EXPLOSION = 1;
	
	static final int PRISM_TAG_UNTAGGED = 0; //default
	static final int PRISM_TAG_TAGGED = 1;	//given in white effect when it gets hit
	static final int PRISM_TAG_CHECKED = 2;	//should be considered checked - will be turned into damaged at end of step
	static final int PRISM_TAG_DAMAGED = 3;	//prism has been within range of a checked prism and should have remaining sheild HP set to zero on next damage step
	
	static final int ONEUSE_TYPE_COUNT = 17;
	static final int ONEUSE_TYPE_BLAST = 0;
	static final int ONEUSE_TYPE_STARDUST = 1;
	static final int ONEUSE_TYPE_FREEZE = 2;
	static final int ONEUSE_TYPE_CANCEL = 3;
	static final int ONEUSE_TYPE_FEEDBACK = 4;
	static final int ONEUSE_TYPE_WARP = 5;
	static final int ONEUSE_TYPE_SHEILD = 6;
	static final int ONEUSE_TYPE_ALL_FREEZE = 7;
	
	/**
	 * Each weapon pickup is its ASHOT_TYPE plus ONEUSE_TYPE_WEAPON_START, e.g. ION is 7 + 8 = 15,
	 * and ONEUSE_TYPE_COUNT is 8 + ASHOT_TYPE_COUNT = 17. Adding a shot type means shifting these
	 * values and the states that follow.
	 */
	static final int ONEUSE_TYPE_WEAPON_VULCAN = 8;
	static final int ONEUSE_TYPE_WEAPON_SEEKER = 9;
	static final int ONEUSE_TYPE_WEAPON_SPREAD = 10;
	static final int ONEUSE_TYPE_WEAPON_SEEKER_SPREAD = 11;
	static final int ONEUSE_TYPE_WEAPON_MINI_ROCKET = 12;
	static final int ONEUSE_TYPE_WEAPON_LASER = 13;
	static final int ONEUSE_TYPE_WEAPON_PRISM = 14;
	static final int ONEUSE_TYPE_WEAPON_ION = 15;
	static final int ONEUSE_TYPE_WEAPON_GAUSS = 16;
	
	/**
	 * States start at 17, right after the last pickup type, so they never collide with a value
	 * below ONEUSE_TYPE_COUNT.
	 */
	static final int ONEUSE_STATE_BLAST_EXPLOSION = 17;
	static final int ONEUSE_STATE_STARDUST_PULL = 18;
	static final int ONEUSE_STATE_FREEZE_EXPLOSION = 19;
	static final int ONEUSE_STATE_CANCEL_EXPLOSION = 20;
	static final int ONEUSE_STATE_FEEDBACK_EXPLOSION = 21;
	static final int ONEUSE_STATE_MINI_ROCKET_EXPLOSION = 22;
	
	static final int ONEUSE_TYPE_EXPLOSION_START = 5;
	static final int ONEUSE_TYPE_ROCKET_END = 4;
	static final int ONEUSE_TYPE_STOREABLE_COUNT = 8;
	static final int ONEUSE_TYPE_WEAPON_START = 8;
	
	static final int ZAP_TYPE_COUNT = 3;
	static final int ZAP_TYPE_HASTE = 0;
	static final int ZAP_TYPE_HEAL = 1;
	static final int ZAP_TYPE_SHEILD = 2;
	/**
	 * This is 3, equal to ZAP_TYPE_COUNT, so it never matches a real zap type.
	 */
	static final int ZAP_PSEUDO_PICKUP = 3;
	
	static final int TEMPLINE_TYPE_COUNT = 2;
	static final int TEMPLINE_TYPE_DIRECTION = 0;
	static final int TEMPLINE_TYPE_GUIDE = 1;
	
	static final int RBTYPE_DESTROY = 0;
	static final int RBTYPE_CREATE = 1;
	static final int RBTYPE_EDIT = 2;
	static final int RBTYPE_EDIT_SINGLE = 3;
	static final int BASE_ROLLBACKS_PER_STEP = 128;
	static final int RB_ARRAY_SIZE_DESTROY = 3;	//this one just needs the sort of info required for destroy
	static final int RB_ARRAY_SIZE_CREATE_BASE = 3;	//this one can be the base though
	static final int RB_ARRAY_SIZE_EDIT_BASE = 4;	//main array must store these values and then store data values to change
	static final int RB_ARRAY_SIZE_EDIT_SINGLE = 5;	//each data change can get its own array
	/**
	 * The first three indices make up a destroy record (size 3). An edit adds DINDEX (size 4), and
	 * a single edit adds DVALUE as well (size 5).
	 */
	static final int RB_ARRAY_RBTYPE = 0;
	static final int RB_ARRAY_OTYPE = 1;
	static final int RB_ARRAY_OINDEX = 2;
	static final int RB_ARRAY_DINDEX = 3;
	static final int RB_ARRAY_DVALUE = 4;
	
	/**
	 * X and Y use separate bits so one value can hold both, e.g. left and up is 5.
	 */
	static final int QUADRANT_X_LEFT = 1;
	static final int QUADRANT_X_RIGHT = 2;
	static final int QUADRANT_Y_UP = 4;
	static final int QUADRANT_Y_DOWN = 8;
	
	static final int AVATAR_SPEED_AXIS = 6485;
	
	static final int AMMO_GIVE_RATE = 1024;
	/**
	 * 512000 raw, 500 units.
	 */
	static final int AMMO_MAX = 500 * FIXED_ONE;
	
	static final int ASHOT_SPEED = 14199;
	/**
	 * 1.411112E06 equals 934 squared plus 734 squared, the squared board diagonal. Its root
	 * truncates to 1187, half of that is 593, and 593 / 13 gives 45 steps. The literal does not
	 * follow BOARD_WIDTH or BOARD_HEIGHT, so it has to be recomputed by hand if the board size
	 * changes.
	 */
	static final int ASHOT_DISAPPEAR_TIME = ((int)(Math.sqrt(1.411112E06)) / 2 ) / 13;
	static final int ASHOT_BEAM_MIN_BURST_TIME = 4;	//for gauss and laser, the number of frames to wait before accepting a retrigger input
	
	static final int ASHOT_VULCAN_DELAY = 3;
	static final int ASHOT_VULCAN_CONSUMPTION = 7 * FIXED_ONE;
	/**
	 * The cast truncates, so 4.2 becomes 4300 rather than 4301 (4300.8). The other fractional
	 * constants lose up to one raw unit the same way, e.g. ENEMY_SHOT_SPEED is 3754.
	 */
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
	static final int ASHOT_SPREAD_SPREAD = 3;
	static final int ASHOT_SPREAD_ANGLE = 15;	//angle to rotate each shot
	static final int ASHOT_SEEKER_SPREAD_DELAY = 15;
	static final int ASHOT_SEEKER_SPREAD_CONSUMPTION = 20 * FIXED_ONE;
	static final int ASHOT_SEEKER_SPREAD_DAMAGE = (int)(2.6 * FIXED_ONE);
	static final int ASHOT_SEEKER_SPREAD_SPREAD = 5;
	/**
	 * 72 degrees, so the five shots fill a full circle. The literal 5 must match
	 * ASHOT_SEEKER_SPREAD_SPREAD.
	 */
	static final int ASHOT_SEEKER_SPREAD_ANGLE = 360 / 5;
	static final int ASHOT_MINI_ROCKET_DELAY = 10;
	static final int ASHOT_MINI_ROCKET_CONSUMPTION = 33 * FIXED_ONE;
	static final int ASHOT_MINI_ROCKET_DAMAGE = 10 * FIXED_ONE;
	static final int ASHOT_MINI_ROCKET_RADIUS = 150;
	
	static final int ASHOT_MINI_ROCKET_SPEED = 20 * FIXED_ONE;
	static final int ASHOT_LASER_CONSUMPTION = (int)(2.3333 * FIXED_ONE);
	static final int ASHOT_LASER_DAMAGE = (int)(0.9333 * FIXED_ONE);
	static final int ASHOT_PRISM_CONSUMPTION = (int)(3.6667 * FIXED_ONE);
	static final int ASHOT_PRISM_DAMAGE = (int)(0.9333 * FIXED_ONE);
	static final int ASHOT_PRISM_CHAIN_RADIUS_F = 150 * FIXED_ONE;
	static final int ASHOT_ION_CONSUMPTION_MAX = (int)(2.6667 * FIXED_ONE);
	static final int ASHOT_ION_CONSUMPTION_BASE = (int)(1.3333 * FIXED_ONE);
	static final int ASHOT_ION_DAMAGE_MAX = 2 * FIXED_ONE;
	static final int ASHOT_ION_DAMAGE_BASE = (int)(0.5 * FIXED_ONE);
	static final int ASHOT_ION_FULL = FIXED_ONE;
	static final int ASHOT_ION_FILL_TIME = 150;
	/**
	 * 60 steps with TARGET_FPS at 30, against 150 steps for ASHOT_ION_FILL_TIME.
	 */
	static final int ASHOT_ION_EMPTY_TIME = (int)(2 * TARGET_FPS);
	static final int ASHOT_GAUSS_DELAY = 10;
	static final int ASHOT_GAUSS_CONSUMPTION = 74 * FIXED_ONE;
	static final int ASHOT_GAUSS_DAMAGE = 24 * FIXED_ONE;
	static final int ASHOT_GAUSS_BEAM_TIME = 45;
	
	static final int ENEMY_SHOT_SPEED = (int)(3.66667 * FIXED_ONE);
	/**
	 * Reuses the avatar's per-axis speed, which is on the same scale as ENEMY_SHOT_SPEED (3754).
	 */
	static final int ENEMY_DIRECT_FIRE_SHOT_SPEED = AVATAR_SPEED_AXIS;
	static final boolean ESHOTS_DIM_OUT = false;
	static final int ESHOT_DISAPPEAR_TIME = 155;
	
	static final int ENEMY_SPEED_BASE = (int)(2.3333 * FIXED_ONE);
	static final int ENEMY_SPEED_VARIATION = (int)(0.2 * FIXED_ONE);
	static final int ENEMY_VALUE_ONE_DIR_BASE = (int)(1.8 * FIXED_ONE);
	static final int ENEMY_FIRE_RATE_VARIATION = (int)(0.35 * FIXED_ONE);
	static final int ENEMY_HP_BASE = 80;
	static final int ENEMY_HP_BASE_F = ENEMY_HP_BASE * FIXED_ONE;
	static final int ENEMY_HP_VARIATION = 0;
	static final int ENEMY_LIFE_EXPECTANCY = 20 * TARGET_FPS;
	/**
	 * The base is an unscaled 200 while the variation is on the FIXED_ONE scale, 409. The healer
	 * radius constants follow the same pattern.
	 */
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
	/**
	 * Two thirds of FIXED_ONE truncates to 682.
	 */
	static final int ENEMY_HEALER_RATE_BASE = (int)(2.0 / 3.0 * FIXED_ONE);
	static final int ENEMY_HEALER_RATE_VARIATION = FIXED_ONE / 2;
	
}
