/**
 * One object receives keyboard, mouse, wheel, window and resize events, so all input handling
 * shares the fields below.
 */
class MyGame implements
		java.awt.event.KeyListener ,java.awt.event.MouseListener
		,java.awt.event.MouseMotionListener
		,java.awt.event.MouseWheelListener ,java.awt.event.WindowListener
		,java.awt.event.ComponentListener {
	
	//enemy stats
	static final int ENEMY_HEALER_PROB_NEEDS_HEALING=81;
	
	/**
	 * In the _F values 1024 is one whole unit, so this is 50 units (50*1024=51200).
	 */
	static final int ENEMY_SHEILDER_HP_BASE_F=50*1024;

	static final int ENEMY_SHEILDER_RADIUS_BASE=220;
	static final int ENEMY_SHEILDER_RADIUS_VARIATION=409;
	static final int ENEMY_SHEILDER_RECOVER_RATE_BASE=170;
	static final int ENEMY_SHEILDER_RECOVER_RATE_VARIATION=512;
	
	static final int ENEMY_DIRECT_FIRE_MULT=6;
	
	static final int ENEMY_NUMBERS_PORTION_OF_ADVANCE=409;
	static final int ENEMYNUM_STARTING_EASY=4;
	
	static final int ENEMY_SHOOTER_TYPES_COUNT=11;
	static final float GIVE_PICKUP_VALUE_PORTION=0.6f;
	
	//pickup stats
	static final int APPEAR_TIME=54;
	static final int PICKUP_TIME=450;
	static final int PICKUP_SPEED=3413;
	static final int PICKUPS_PER_SPAWN=3;
	
	/**
	 * At 1024 per unit this is 10 units. A full meter of 25600 covers two uses with half a use
	 * left over (25600/10240=2.5).
	 */
	static final int STORED_METER_USE=10240;
	static final int STORED_METER_MAX=25600;
	/**
	 * Eight entries, the same count as ONEUSE_STRINGS.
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
	
	static final int EXPLOSION_TIME=21;
	static final int ROCKET_SPEED=44373;
	/**
	 * 40*1024, twice FEEDBACK_DAMAGE (20*1024=20480).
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
	static final int WARP_RADIUS_DESTROY_SHOTS=34;
	static final int WARP_RADIUS_STARTING=34;
	static final int WARP_RADIUS=200;
	static final int REWIND_MAX_TIME=150;
	/**
	 * Must stay REWIND_MAX_TIME*1024 (150*1024=153600), the same duration at the 1024-per-unit
	 * scale. Nothing ties the two together if only one is edited.
	 */
	static final int REWIND_MAX_TIME_F=153600;
	
	static final int EXPLOSION_MINI_FRAME_COUNT=12;
	static final int EXPLOSION_MINI_TIME=15;
	/**
	 * Integer arithmetic gives 30*3=90, then 90/4=22, so the half is dropped.
	 */
	static final int EXPLOSION_MINI_RADIUS=30*3/4;
	
	static final int EXPLOSION_RING_RADIUS=16;
	static final int EXPLOSION_RING_FRAME_COUNT=9;

	//difficulty stats and related
	static final int DIFFICULTY_LEVEL_COUNT=8;

	static final int DIFFICULTY_OFFVAL_ADVANCE=204;
	/**
	 * Every difficulty array holds DIFFICULTY_LEVEL_COUNT entries in the order of
	 * DIFFICULTY_STRINGS, from index 0 to 7. Adding a level means extending each of them together.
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
	 * Equals the number of entries in LEVEL_STRINGS and in LEVEL_INTRO_TEXT, with survival mode at
	 * index 0 followed by levels 1 to 28.
	 */
	static final int LEVEL_SELECT_COUNT=29;
	
	//draw positions and dimentions
	static final int STATE_MAIN_MENU=0;
	static final int STATE_RUNNING=1;
	static final int STATE_PAUSED=2;
	static final int STATE_INSTRUCTIONS=3;

	static final int MENU_BUTTON_X=60;
	/**
	 * Leaves an equal MENU_BUTTON_X margin on each side of a 1024-wide layout: 1024-2*60=904.
	 */
	static final int MENU_BUTTON_DX=1024-2*MENU_BUTTON_X;
	static final int MENU_LINE_HEIGHT=32;
	static final int MENU_SPACE_INSIDE=5;
	static final int MENU_SPACE_OUTSIDE=16;

	static final int MAIN_MENU_TOP_BUFFER=20;
	static final int MAIN_MENU_TITLE_SPACE_INSIDE=10;
	static final int MAIN_MENU_TITLE_LINE_HEIGHT=47;
	/**
	 * Works out to 20+94+5+16=135, which must equal MAIN_MENU_BUTTON_Y[0].
	 */
	static final int MAIN_MENU_SPACE_TOP=MAIN_MENU_TOP_BUFFER+
		2*MAIN_MENU_TITLE_LINE_HEIGHT+MENU_SPACE_INSIDE+MENU_SPACE_OUTSIDE;
	/**
	 * Each height is n*MENU_LINE_HEIGHT+(n+1)*MENU_SPACE_INSIDE for an item of n text lines. One
	 * line gives 32+10=42, two give 64+15=79, and four give 128+25=153.
	 */
	static final int[] MAIN_MENU_BUTTON_DY={
		42,
		153,
		79,
		79,
		42,
		42
	};

	/**
	 * Each Y is the previous Y plus the previous height in MAIN_MENU_BUTTON_DY plus
	 * MENU_SPACE_OUTSIDE, starting from MAIN_MENU_SPACE_TOP. For example, 135+42+16=193 and
	 * 193+153+16=362. Changing any height or spacing means recomputing every later entry by hand.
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
	 * One entry per main menu item, indexed by the MAIN_MENU_ITEM_ constants, where 0 means the
	 * item has no choices. Level select offers LEVEL_SELECT_COUNT choices and difficulty offers
	 * one per difficulty level. The length must match MAIN_MENU_ITEM_COUNT, as must the two layout
	 * arrays above.
	 */
	static final int[] MAIN_MENU_OPTION_COUNTS={
		0,
		LEVEL_SELECT_COUNT,
		DIFFICULTY_LEVEL_COUNT,
		2,
		0,
		0
	};
	/**
	 * Sizes mMainMenuSelectedOptions and must equal the length of the MAIN_MENU_ arrays. The ITEM
	 * indices below run from 0 to 5.
	 */
	static final int MAIN_MENU_ITEM_COUNT=6;
	static final int MAIN_MENU_ITEM_START=0;
	static final int MAIN_MENU_ITEM_LEVEL_SELECT=1;
	static final int MAIN_MENU_ITEM_DIFFICULTY=2;
	static final int MAIN_MENU_ITEM_FULL_SCREEN=3;
	static final int MAIN_MENU_ITEM_INSTRUCTIONS=4;
	static final int MAIN_MENU_ITEM_QUIT=5;

	static final int PAUSE_MENU_SPACE_TOP=258;
	static final int[] PAUSE_MENU_BUTTON_DY={
		42,
		42,
		79,
		42,
		42
	};

	/**
	 * Built the same way as MAIN_MENU_BUTTON_Y, starting from PAUSE_MENU_SPACE_TOP. For example,
	 * 258+42+16=316 and 374+79+16=469.
	 */
	static final int[] PAUSE_MENU_BUTTON_Y={
		258,
		316,
		374,
		469,
		527
	};

	/**
	 * One entry per pause item, indexed by the PAUSE_MENU_ITEM_ constants; only full screen has
	 * choices. The length must match PAUSE_MENU_ITEM_COUNT and the two pause layout arrays.
	 */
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
	 * Indexed like LEVEL_STRINGS, with one block of lines per entry and survival mode at 0.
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
	static final int INSTRUCT_LINE_HEIGHT=26;
	static final int INSTRUCT_LINE_SPACE=3;
	static final int INSTRUCT_TOP_BUFFER=10;
	static final int INSTRUCT_BOTTOM_BUFFER=10;
	static final int INSTRUCT_ARROW_WIDTH=20;
	static final int INSTRUCT_ARROW_HEIGHT=10;
	
	static final int INSTRUCT_TOP_SPACE=148;
	static final int INSTRUCT_BOTTOM_SPACE=23;
	
	/**
	 * Twenty lines per page; INSTRUCT_SCROLL_MAX is derived from this.
	 */
	static final int INSTRUCT_LINES_PER_PAGE=23-3;
	static final int INSTRUCT_PAGE_SIZE=728;
	/**
	 * Largest scroll offset that still fills a page. With 63 lines of text this is 63-20=43. It
	 * goes negative if the text ever has fewer lines than a page. INSTRUCT_TEXT must stay declared
	 * above this line, because Java rejects a static initializer that reads a later static field
	 * by its simple name.
	 */
	static final int INSTRUCT_SCROLL_MAX=INSTRUCT_TEXT.length-INSTRUCT_LINES_PER_PAGE;
	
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
		
	static MyGame mMyGame;

	/**
	 * Seeded from the clock, so each run produces a different sequence and runs cannot be
	 * replayed.
	 */
	java.util.Random mRandom=new java.util.Random(
				System.currentTimeMillis());
	
	/**
	 * 91 entries, so indices 0 through 90 inclusive are valid.
	 */
	int[] mSinTable=new int[91];
	/**
	 * 1025 entries, so indices 0 through 1024 inclusive are valid, the last being one full 1024
	 * unit.
	 */
	int[] mASinTable=new int[1025];
	
	MyInputState mInputStateOld=new MyInputState();
	MyInputState mInputStateNew=new MyInputState();
		
	int mAppState;
	boolean mAppPaused;
	boolean mRunPaused;
	boolean mIntroTextShown;
	boolean mResetInMainMenu;
	int mMenuItemSelected;

	/**
	 * Sized by MAIN_MENU_ITEM_COUNT so it can be indexed directly with the MAIN_MENU_ITEM_
	 * constants.
	 */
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
	
	int[][][] mStateData;
	int[] mStateDataCounts;
	int mStateDataNextNumber;
	
	boolean mCanRollback=false;
	int[][][] mRollbacks;
	int mCurrentStepRollback;
	int[] mRollbackCounts;
	int[][][] mRollforwards;
	int[] mRollforwardCounts;

	/**
	 * Static, so one 4,000,000-byte buffer is allocated when the class loads and is shared by
	 * every instance.
	 */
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

	int mInRadiusQuadrant=0;
	/**
	 * Starts at -1, below any real squared distance, which can never be negative.
	 */
	int mInRadiusSquaredDist=-1;
	
	/**
	 * Both start at -1, which matches no array index.
	 */
	int mClosestEnemyOtypeIndex=-1;
	int mClosestobjectIndex=-1;
	
	int mDrawOtype;
	int mDrawObjectX;
	int mDrawObjectY;
	int mDrawDestX;
	int mDrawDestY;
	int mDrawDirLineX;
	int mDrawDirLineY;
	int mDrawFireAngle;
	int mDrawFireDirs;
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
	
}
