import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
	
	int
		mMainMenuSelectedOptions[] = new int[6];
	
	boolean
		mCheatInvincible = false;
	
	static MyGame mMyGame;
	
	int mStateData[][][], //state data is broken up by entity type
		mStateDataCounts[],
		mStateDataNextNumber;
		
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
	
	int
		mRollbacks[][][],
		mCurrentStepRollback,
		mRollbackCounts[],
		
		mRollforwards[][][],
		mRollforwardCounts[];
	
	
	//for loading in files and such
	static byte mFileBuffer[] = new byte[4000000];
	
	//big boy objects
	int mAvatarData[];
	
	//game save data
	int
		mLevelBeatOnDifficulty[] = new int[29],
		mLevelHighScores[] = new int[29],
		
		mAvatarMaxHP,
		mRewindMeter;
	
	void drawBeam(Graphics2D g, Color ca, Color cb, int size, int x1, int y1, int x2, int y2)
	{
		int
			anglePerpendicularX = 0,
			anglePerpendicularY = 0;
		
		// A mostly horizontal beam is thickened vertically and a mostly vertical one horizontally;
		// size 1 or less gets no offset.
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
		
		// Outer lines first, so the centre line in ca is drawn last. Brightness scales by (size -
		// i) / size: size 4 draws cb at 1/4, 2/4, 3/4, then ca in full. size must not be 0.
		for(int i = size - 1; i >= 0; i--)
		{
			int
				uniqueColorX = (i == 0 ? ca : cb).getRed()   * (size - i) / size,
				uniqueColorY = (i == 0 ? ca : cb).getGreen() * (size - i) / size,
				uniqueColorZ = (i == 0 ? ca : cb).getBlue()  * (size - i) / size;
			
			g.setColor(new Color(uniqueColorX, uniqueColorY, uniqueColorZ));
			g.drawLine(x1 - anglePerpendicularX * i, y1 - anglePerpendicularY * i, x2 - anglePerpendicularX * i, y2 - anglePerpendicularY * i);
			g.drawLine(x1 + anglePerpendicularX * i, y1 + anglePerpendicularY * i, x2 + anglePerpendicularX * i, y2 + anglePerpendicularY * i);
		}
	}
	
	void setUsedLine(int x, int y, int angle)
	{
		// Each removal moves the last used line into slot 0, so removing index 0 until the count
		// is zero clears them all.
		while(mStateDataCounts[9] > 0)
			destroyObject(9, 0); //only one used line is kept at once
		
		createObject(9, new int[]{0, x, y, angle});
	}
	
	void addToZap(int caster, int x, int y, int angle, int type, int growthStep)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] zap = mStateData[8][i];
			// A zap with the same caster and field 4 grows by growthStep and takes the new y
			// instead of adding a second entry.
			if(zap[1] == caster && zap[4] == angle)
			{
				editObject(8, i, 5, zap[5] + growthStep);
				editObject(8, i, 3, y);
				return;
			}
		}
		
		createObject(8, new int[]{0, caster, x, y, angle, growthStep});
	}
	
	void addToZapDirect(int caster, int x, int y, int type, int maxExtension)
	{
		createObject(8, new int[]{0, caster, x, y, type, maxExtension});
	}
	
	boolean checkZap(int caster, int type)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] thatZap = mStateData[8][i];
			if(thatZap[1] == caster && thatZap[4] == type)
				return true;
		}
		
		return false;
	}
	
	void deleteZaps(int casterID)
	{
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			// Step back so the zap swapped into this slot is checked too.
			if(mStateData[8][i][1] == casterID)
				destroyObject(8, i--);
		}
	}
	
	void ripZapper(int zapper[])
	{
		int
			type = zapper[18],
			zapperID = zapper[0],
			radius = mAvatarData[5] + 30,
			offset = 38,
			dType = zapper[18];
		
		for(int i = 0; i < mStateDataCounts[8]; i++)
		{
			int[] zap = mStateData[8][i];
			int zapType = zap[2];
			if(zap[1] != zapperID)
				continue;
			
			int enemyIndex = findObject(zapType, zap[3], zap[4]);
			if(enemyIndex == -1)
				continue;
			
			int[] enemy = mStateData[zapType][enemyIndex];
			
			createObject(6, new int[]{0, enemy[5], enemy[6], radius, offset, 0});
			
			if(type == 0)
			{
				// For example 3072 becomes 3.
				int growthStep = (zap[5] >> 10); //fixed-point to whole units
				editObject(zapType, enemyIndex, 21, enemy[21] + growthStep);
			}
			else
			{
				int damage = zap[5];
				// Type 1 passes silent, which skips the enemy's shield.
				dealEnemyDamage(zapType, enemyIndex, damage, type == 1, true);
			}
		}
	}
	
	void ripEnemy(int enemy[])
	{
		int
			leftX,
			leftY,
			radius = mAvatarData[5] + 30,
			offset = 14;
		
		int healAmount = enemy[24];
		if(healAmount > 0)
		{
			healAvatar(healAmount);
				
			createObject(6, new int[]{0, 478208, 375808, radius, 22, 0});
		}
		
		//kill the linked AI entries
		for(int i = 0; i < mStateDataCounts[2]; i++)
		{
			int[] droneAI = mStateData[2][i];
			if(droneAI[8] == enemy[0])
			{
				leftX = droneAI[1];
				leftY = droneAI[2];
				
				createObject(6, new int[]{0, leftX, leftY, radius, offset, 0});
				
				// Step back so the AI entry swapped into this slot is checked too.
				destroyObject(2, i--);
			}
		}
	}
	
	/**
	 * Unless silent, the shield in field 12 absorbs damage first and only the rest reaches HP in
	 * field 8: shield 5 and damage 8 leave shield 0 and take 3 HP. Returns true only when the
	 * enemy dies.
	 */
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
			// Example: field 7 = 2048 and field 9 = 4096 give p = 4 and scoreToMake = 40960, so 40
			// is added to the avatar's field 4. spawnEnemies gets the unshifted value.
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
			
			// The local enemy reference stays readable after removal, which ripZapper and ripEnemy
			// rely on; index is no longer valid from here.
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
		
		// Spending one whole meter unit (1 << 10 = 1024) sets bit 1 of field 3 instead of the
		// death bit, and HP still drops, so HP can reach 0 here without bit 2 being set.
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
				// The high score is updated before the save so it is written out.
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
		// Returns false at full health or for zero healing; otherwise clamps, e.g. max 5, health
		// 4, heal 3 gives 5.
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
		
		// Compound assignment truncates toward zero; a channel above 255 makes the Color
		// constructor throw, so the factor must keep every channel within 0 to 255.
		r *= amountToMultiply;
		g *= amountToMultiply;
		b *= amountToMultiply;
		
		return new Color(r, g, b);
	}
	
	/**
	 * Reads a classpath resource into the shared static buffer, so a resource must fit in
	 * mFileBuffer and calls must not overlap. mMyGame must be set.
	 */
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
		
		// Reached without data only after an exception such as a missing resource; bytes read
		// before a failure are still returned.
		if(bufferIndex == 0)
			return null; //file reading error, returns null to inform the caller
		
		byte[] byteReturn = new byte[bufferIndex];
		System.arraycopy(mFileBuffer, 0, byteReturn, 0, bufferIndex);
		
		return byteReturn;		
	}
	
	/**
	 * Layout, as big-endian ints: option 2, option 1, then 29 pairs of beaten difficulty and high
	 * score. fileLoad must read in the same order. Failures are ignored.
	 */
	void fileSave()
	{
		try
		{
			FileOutputStream fileOutputStream = new FileOutputStream("data.dat");
			DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
			
			dataOutputStream.writeInt(mMainMenuSelectedOptions[2]);
			dataOutputStream.writeInt(mMainMenuSelectedOptions[1]);
			for(int i = 0; i < 29; i++)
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
	
	/**
	 * A missing or short file is ignored; values read before the failure keep their loaded
	 * contents.
	 */
	void fileLoad()
	{
		try
		{
			FileInputStream fileInputStream = new FileInputStream("data.dat");
			DataInputStream dataInputStream = new DataInputStream(fileInputStream);
			
			mMainMenuSelectedOptions[2] = dataInputStream.readInt();
			mMainMenuSelectedOptions[1] = dataInputStream.readInt();
			
			for(int i = 0; i < 29; i++)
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
		// Returns the slot index, not the id. The id comes from mStateDataNextNumber and
		// overwrites dataToCopy[0]. A full slot array doubles, e.g. 64 slots become 128.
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
		
		// The undo entry holds only the type because undo removes the last object of that type,
		// which is right only while entries are undone newest first.
		if(mCanRollback)
		{
			//DEL type
			int[] rb = new int[]{0, type, 0};
			addRollback(rb);
		}
		
		return objectLength;
	}
	
	/**
	 * The undo entry copies every field before removal so doRollback can put the object back at
	 * the same index.
	 */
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
		
		// Swap-remove: the last object of this type moves into the freed slot, so any index held
		// past this call, loop counters included, can point at a different object.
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
	
	/**
	 * Records the old values in field through field + newValue.length - 1 before overwriting; that
	 * range must lie inside the object.
	 */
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
	
	/**
	 * Tries likelyIndex first, then scans by the id in field 0, since swap-removal can move
	 * objects. Returns -1 when no live object has that id. likelyIndex must lie inside the type's
	 * array.
	 */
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
	
	/**
	 * Undoes the entries of mCurrentStepRollback newest first, so each one sees the state as it
	 * was right after its own change, and records the matching rollforward entry. Returns false
	 * when the step has nothing recorded.
	 */
	boolean doRollback()
	{
		int stateChanges[][] = mRollbacks[mCurrentStepRollback];
		
		if(stateChanges == null)
			return false;
		
		mRollforwards[mCurrentStepRollback] = new int[128][];
		mRollforwardCounts[mCurrentStepRollback] = 0;
		
		for(int i = mRollbackCounts[mCurrentStepRollback] - 1; i >= 0; i--)
		{
			int[] stateChange = stateChanges[i];
			int arrSearchData[] = null;
			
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
						// Moves the object now in the slot to the end and restores the removed
						// copy in its old slot, reversing the swap done by destroyObject.
						int indexToOverride = mStateDataCounts[objectType];
						
						mStateData[objectType][indexToOverride] = mStateData[objectType][objectNumber];
	
						mStateData[objectType][objectNumber] = new int[objectDataLength];
						System.arraycopy(stateChange, 3, mStateData[objectType][objectNumber], 0, objectDataLength);
						
						mStateDataCounts[objectType]++;
					}
					
					break;
					
				case 2: //modified a range of this object instance's fields
					int avatarArray[] = mStateData[objectType][objectNumber];
					
					int
						objectDataStart = stateChange[3],
						forwardArrayLength = stateChange.length - 4;
					
					forwardData = new int[4 + forwardArrayLength];
					forwardData[0] = 2;
					forwardData[1] = objectType;
					forwardData[2] = objectNumber;
					forwardData[3] = objectDataStart;
					System.arraycopy(avatarArray, objectDataStart, forwardData, 4, forwardArrayLength);
					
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
	
	/**
	 * Replays the step through destroyObject, createObject and editObject, so while mCanRollback
	 * is set they are recorded again as the step's undo entries. Rollforward entries were stored
	 * in reverse, so walking them backwards replays the original order.
	 */
	boolean doRollforward()
	{
		int stateChanges[][] = mRollforwards[mCurrentStepRollback];
		
		if(stateChanges == null)
			return false;
		
		// The undo list is replaced first so only the replayed changes fill it.
		mRollbacks[mCurrentStepRollback] = new int[128][];
		mRollbackCounts[mCurrentStepRollback] = 0;
		
		for(int i = mRollforwardCounts[mCurrentStepRollback] - 1; i >= 0; i--)
		{
			int[] stateChange = stateChanges[i];
			
			int doingType = stateChange[0],
				doingObject = stateChange[1],
				objectNumber = stateChange[2];
			
			switch(doingType)
			{
				case 0:
					destroyObject(doingObject, objectNumber);
					break;
					
				case 1:
					int forwardDataLength = stateChange.length - 3;
					
					int[] recreateData = new int[forwardDataLength];
					
					System.arraycopy(stateChange, 3, recreateData, 0, forwardDataLength);
					// createObject appends and writes a new id into recreateData[0], so the object
					// lands in the last slot with a fresh number.
					createObject(doingObject, recreateData);
					break;
				
				case 2:
					int
						forwardDataStart = stateChange[3],
						forwardArrayLength = stateChange.length - 4;
						
					int[] forwardArray = new int[forwardArrayLength];
					System.arraycopy(stateChange, 4, forwardArray, 0, forwardArrayLength);
					
					editObject(doingObject, objectNumber, forwardDataStart, forwardArray);
					break;
					
				case 3:
					int
						forwardField = stateChange[3],
						forwardValue = stateChange[4];
						
					editObject(doingObject, objectNumber, forwardField, forwardValue);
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
	
	/**
	 * The list for mCurrentStepRollback must already be allocated. The count is bumped before the
	 * write and the list doubles when full.
	 */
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
