import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.util.Random;

/**
 * Game state plus the AWT listeners that record input; the spawn and pickup logic works in fixed
 * point where 1024 stands for 1.
 */
class MyGame implements
	KeyListener,
	MouseListener,
	MouseMotionListener,
	MouseWheelListener,
	WindowListener,
	ComponentListener
{
	static final int[] DIFFICULTY_STARTING_OFFVAL_TARGET = new int[] { 4, 5, 7, 9, 13, 16, 21, 26 };
	static final int[] DIFFICULTY_SURVIVE_SCORE = new int[] { 2800, 3500, 5000, 6300, 9000, 11000, 15000, 18000 };
	static final int[] DIFFICULTY_SURVIVE_BONUS = new int[] { 400, 800, 2400, 4000, 7200, 9600, 13600, 17600 };

	Random mRandom = new Random(System.currentTimeMillis());
	
	// Input handling.
	MyInputState mInputStateNew = new MyInputState();
	
	int mAppState;
	boolean mRunPaused;
	boolean mIntroTextShown;
	
	int[] mAvatarData;

	// Spawning variables.
	int mShooterFireDirs;
	int mShooterAngleChange;
	int mShooterChance;
	int mLevelDifficultyMultiplier;
	
	boolean[] mWeaponsUnlocked;
	boolean[] mSecondariesUnlocked;
	boolean[] mZappersUnlocked;
	int mDirectFireChance;
	int mZapperChancePerType;

	// Function to refresh the Pickup Target Score.
	void refreshPickupTargetScore()
	{
		// Field 11 becomes field 4 plus 48 per whole offval unit; 10240 >> 10 = 10, giving +480.
		// The shift drops the fraction before scaling.
		editObject(10, 0, 11, mAvatarData[4] + (int)((mAvatarData[7] >> 10) * 80 * 0.6f));
	}

	void spawnEnemies(int enemy_offvals_destroyed, int enemy_kills)
	{
		double offvals = mAvatarData[7] - enemy_offvals_destroyed;
		double enemies = mAvatarData[9];
		// Any kill removes one enemy unit (1024) from the count before spawning.
		if (enemy_kills != 0)
			enemies -= 1024;

		int shooter_chance_total;
		int zapper_chance_total;

		double kill_portion = enemy_kills / 80;
		double new_offvals = kill_portion * 204.0 / 1024.0;
		double offval_portion_destroyed = 0;
		if (mAvatarData[8] != 0)
			offval_portion_destroyed = kill_portion / mAvatarData[8] * 1024;
		double new_enemies = offval_portion_destroyed * 204.0 / 1024.0;

		double new_offvals_total = mAvatarData[8] + new_offvals;
		// New enemies are scaled by 409/1024 (about 0.4) and by the current enemy count in units.
		double new_enemies_total = mAvatarData[10] + new_enemies * 409.0 / 1024.0 * enemies / 1024.0;

		System.out.println("\n\nSPAWNING START");

		System.out.println("Offval: " + mAvatarData[7] + " OffvalT: " + mAvatarData[8] + " Enemies: " + mAvatarData[9] + " EnemiesT: " + mAvatarData[10]);
		System.out.println("Killed Offval: " + enemy_offvals_destroyed + " Score Gained: " + enemy_kills + " Killed Portion: " + offval_portion_destroyed);

		System.out.println("\nCreating Enemies");

		int spawn_time = mAvatarData[5] + 54;

		int follow_id = -1;
		// New objects follow avatar field 20 only while it is greater than field 5; otherwise
		// follow_id is -1.
		if(mAvatarData[20] > mAvatarData[5])
			follow_id = mAvatarData[20];

		while(true)
		{
			double offvals_diff = new_offvals_total - offvals;
			double enemies_diff = new_enemies_total - enemies;

			System.out.println("\nOffval: " + offvals + " OffvalT: " + new_offvals_total + " OffvalC: " + offvals_diff + " Enemies: " + enemies + " EnemiesT: " + new_enemies_total + " EnemiesC: " + enemies_diff);
		
			// Spawning continues while nothing is alive, or while the offval shortfall is positive
			// and at least one whole enemy (1024) is still owed; each spawn adds 1024 to enemies,
			// so the loop moves toward exit.
			if ((enemies <= 0) || (offvals_diff > 0 && enemies_diff >= 1024))
			{
				// This is the shortfall per owed enemy, floored at 1843 (about 1.8 in 1024 units).
				double offval_target_single = offvals_diff * 1024 / enemies_diff;

				if (offval_target_single < 1843 * 1)
					offval_target_single = 1843 * 1;

				int spawn_speed = getEnemyAllySpeed();
				int spawn_distance = 32;
				Point spawn_position = getStartPos(spawn_distance);
				Point spawn_velocity = getStartVel(spawn_position, spawn_speed);
				int spawn_heading_x = spawn_velocity.x * spawn_distance / spawn_speed;
				int spawn_heading_y = spawn_velocity.y * spawn_distance / spawn_speed;

				int zapper_type = -1;
				int[] zapper_unlocked_list = getUnlockedList(mZappersUnlocked);

				// Each unlocked zapper type gets its own roll of mZapperChancePerType/1024; a
				// later success overwrites an earlier one, so the highest index wins ties.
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

				// The multiply happens before the shift, so the value is unchanged: 81920 * 1024
				// >> 10 = 81920.
				int zapper_offvals = base_zapper_offval * (1024 + 0) >> 10;

				if (zapper_type >= 0 && offvals > 0)
				{
					// Spawn a zapper...
					double zap_radius = 0;
					switch(zapper_type)
					{
						// The radius factor is 615..1432 out of 1024, about 0.6x to 1.4x; for
						// example 200 * (615 + 409) / 1024 = 200.
						case 0:	zap_radius = 200 * (615 + mRandom.nextInt(818));	break;
						case 1:	zap_radius = 300 * (615 + mRandom.nextInt(818));	break;
						case 2:	zap_radius = 220 * (615 + mRandom.nextInt(818));	break;
					}

					zap_radius /= 1024;

					System.out.println("Zapper OffvalSingleT: " + offval_target_single + " Type: " + zapper_type + " ZapRadius: " + zap_radius);

					// Offval grows with the square of the radius.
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
					double star = offval_target_single / base_offval;
					System.out.println("    multiplier: " + star);

					double new_bonus = 0;

					switch(zapper_type)
					{
						case 0:	new_bonus = 512.0 * star * (308 + mRandom.nextInt(1432)) / 1024;	
							// Haster and healer bonuses are capped at 2048; the shielder bonus has
							// no cap.
							if (new_bonus > (2 * 1024))
								new_bonus = (2 * 1024);
							break;
						case 1:
							new_bonus = 682.0 * star * (512 + mRandom.nextInt(1024)) / 1024;	
							if (new_bonus > (2 * 1024))
								new_bonus = (2 * 1024);
							break;
						case 2:
							new_bonus = 170.0 * star * (512 + mRandom.nextInt(1024)) / 1024;	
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

					// With enemies already present, a zapper bigger than the remaining shortfall
					// is dropped when a random draw below its value lands above value minus
					// shortfall; a drop also ends all spawning for this call. When enemies is zero
					// or less, the spawn always goes ahead.
					if (!(new_offval_single > offvals_diff && enemies > 0 && mRandom.nextInt((int)new_offval_single) > (new_offval_single - offvals_diff)))
					{
						if (zapper_type == 0)
						{
							new_offval_single = new_offval_single * 1024 / 1024;
						}

						// The speed factor is (speed + 4*2389) / (5*2389), so a speed of 2389
						// gives exactly 1.0 and faster spawns cost more.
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

						// Only a haster adds to offvals, but every zapper still counts as one
						// enemy.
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

						// A larger offval gives a shorter fire delay; for example 30720 / 3072 =
						// 10.
						double fire_delay = (double)30720.0 / offvals_single;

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
						// This is a weighted pick across the 11 shooter types. shooterTypes writes
						// mShooterChance as a side effect, so it must run before each weight is
						// read.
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

							// Using <= means a draw on the boundary goes to the earlier type.
							if (shooter_chance_current <= mShooterChance)
							{
								shooter_type = i;
								break;
							}
							else
								shooter_chance_current -= mShooterChance;
						}

						// This call runs again so the mShooter fields describe the chosen type;
						// for types 7 to 10 it draws a fresh angle change.
						shooterTypes(shooter_type, new_offvals_total);
						int dirs = mShooterFireDirs;
						int angleChange = mShooterAngleChange;
						int angle = 0;

						// Shooters with few directions and right-angle turns snap to multiples of
						// 90 degrees; all others snap to multiples of 45.
						if(dirs <= 4 && angleChange >= 90)
						{
							angle = (90 * mRandom.nextInt(4));
						}
						else
						{
							angle = (45 * mRandom.nextInt(8));
						}

						// The target is split across the directions here and summed back on the
						// next line, so the total is independent of dirs.
						double offvals_single = offval_target_single * 5 * 2389 / (spawn_speed + 9556) / dirs * (666 + mRandom.nextInt(716)) / 1024;
						double newOffvalsSingle = dirs * offvals_single * (spawn_speed + 9556) / 5 / 2389;

						double fire_delay = (double)30720.0 / offvals_single;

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

		// The totals are written back truncated to int, and the next call starts from them.
		editObject(10, 0, 7, (int)offvals);
		editObject(10, 0, 8, (int)new_offvals_total);
		editObject(10, 0, 9, (int)enemies);
		editObject(10, 0, 10, (int)new_enemies_total);

		System.out.println("Offval: " + offvals + " OffvalT: " + new_offvals_total + " Enemies: " + enemies + " EnemiesT: " + new_enemies_total);

		System.out.println("SPAWNING END\n");
	}

	/**
	 * This sets mShooterFireDirs, mShooterAngleChange and mShooterChance for one type. With
	 * hard_mode at 1, the case-1 weights are the ones in effect. An unknown type leaves the fields
	 * as they were.
	 */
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

	/**
	 * level must be 0..7, and a multiplier of 1024 means 1.0; for example level 2 at 1536 gives
	 * 5000 * 1536 / 1024 = 7500 survive score.
	 */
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

		// Bit 0x0010 of avatar field 3 alternates pickup drops between secondaries and primaries.
		// When no secondaries are unlocked, primaries are used regardless of the bit.
		if (((mAvatarData[3] & 0x0010) != 0) || (unlocked_list.length == 0))
		{
			unlocked_list = getUnlockedList(mWeaponsUnlocked);
			primaries_size = unlocked_list.length;
			for(int i = 0; i < primaries_size; i++)
			{
				// Primary weapon indices are shifted by 8 into the pickup type range.
				unlocked_list[i] += 8;			// Add the difference to turn them into "pickup" enums.
			}

			firstSecondariesThenPrimaries = false;
			num_unlocked = primaries_size;
		}

		// The bit is flipped on every call, whichever list was used.
		editObject(10, 0, 3, mAvatarData[3] ^ 0x0010);

		spawn_angle = mRandom.nextInt(360);

		int num_to_create = 3;

		// Up to 3 pickups are placed 120 degrees apart from a random start; fewer are placed when
		// fewer types are unlocked.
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

			// Swap-remove shrinks the live part of the list, so no type repeats within one call.
			num_unlocked--;
			unlocked_list[spawn_index] = unlocked_list[num_unlocked];

			int spawn_time = mAvatarData[5] + 450 - 54;

			int follow_id = -1;
			int pickup_time;
			if(spawn_type < 8)
				pickup_time = mAvatarData[5] + 56;
			else if(spawn_type >= 8 && spawn_type < 17)
				pickup_time = mAvatarData[5] + 50;
			pickup_time = mAvatarData[5] + 54;

			Point spawn_offset = angleToVector(spawn_angle);

			// Pickups are placed 19 units out along the direction vector.
			int spawnX = x + spawn_offset.x * 19 * 1;
			int spawnY = y + spawn_offset.y * 19 * 1;
			// 3413 >> 10 is about 3.33x; a component of 300 becomes 999.
			spawn_offset.x = spawn_offset.x * 3413 >> 10;
			spawn_offset.y = spawn_offset.y * 3413 >> 10;

			createObject(5, new int[]{
				0,
				spawnX, spawnY,
				spawn_offset.x, spawn_offset.y,
				spawnX, spawnY,
				spawn_type,
				spawn_time,
				0,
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
		// Input fields are updated under the lock on this object.
		synchronized(this)
		{
			int keyCode = e.getKeyCode();
			// Only key codes below 256 are recorded; all others are dropped.
			if (keyCode < 256)
				mInputStateNew.mKeysDown[keyCode] = false;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		synchronized(this)
		{
			int keyCode = e.getKeyCode();
			if (keyCode < 256)
			{
				mInputStateNew.mKeysDown[keyCode] = true;
				// The pressed flags are set here and never cleared by the release handlers, while
				// the down flags are.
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
			
			// Leaving the window pauses only in app state 1 with the intro text not shown;
			// entering the window or moving the mouse unpauses.
			if (mAppState == 1 && !mIntroTextShown)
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
}
