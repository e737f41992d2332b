import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.util.Random;

// Per-step game update: time-flow and rollback handling, player input, weapon and item use,
// and the interaction of game objects.
class MyGame implements KeyListener,MouseListener,MouseMotionListener,MouseWheelListener,WindowListener,ComponentListener
{
	/**
	 * (int)sqrt(1411112) is 1187; 1187/2 is 593; 593/13 is 45. Ordinary avatar shots therefore
	 * live 45 steps.
	 */
	static final int ASHOT_DISAPPEAR_TIME= (int)Math.sqrt(1.411112E06)/2/13;
	static final int[] STORED_DELAYS= {300,360,150,120,240,210,270,360};
	static final int[] MAIN_MENU_OPTION_COUNTS= {0,29,8,2,0,0};
	Random mRandom= new Random(System.currentTimeMillis());
	MyInputState mInputStateOld= new MyInputState();
	int mAppState;
	boolean mResetInMainMenu;
	int mMenuItemSelected;
	int[] mMainMenuSelectedOptions= new int[6];
	boolean mCheatsEnabled;
	boolean mCheatInvincible;
	boolean mCheatItems;
	int[][][] mStateData;
	int[] mStateDataCounts;
	int[][][] mRollbacks;
	int mCurrentStepRollback;
	int[] mRollbackCounts;
	boolean mAvatarShouldFire;
	boolean mAvatarShouldUseItem;
	int[] mAvatarData;
	boolean mPrismTagged;
	boolean mCollisionExists;
	int mCollisionPosX;
	int mCollisionPosY;
	int mInRadiusQuadrant= 0;
	int mClosestEnemyOtypeIndex= -1;
	int mClosestobjectIndex= -1;
	int mDifficultyLevel;
	int mLevelSelected= -1;
	int[] mLevelBeatOnDifficulty= new int[29];
	int mAvatarMaxHP;
	int mRewindPointsMax;
	int mRewindRegenRate;
	boolean mHealthFromPickup;
	boolean mRewindFromPickup;
	int mTimeFlow= 0;
	int mRewindMeter;
	int mTimeTravelFromStep= -1;

	void stepGame()
	{
		// time flow: 0 running, 1 time travel idle, 2 paused, 3 rewinding, 4 replaying
		if(mInputStateOld.mKeysPressed[32] && mTimeFlow!=2)
		{
			if(mTimeFlow==0 && (mAvatarData[3]&2)!=0)
			{
				mTimeFlow= 1;
				if(mTimeTravelFromStep<mAvatarData[5])
				{
					mTimeTravelFromStep= mAvatarData[5];
				}
				editObject(10,0,3,mAvatarData[3]&~2);
			}
			else if(mTimeFlow!=0 && mTimeFlow!=2)
			{
				// Leaving rewind moves the cursor forward one slot, cancelling the step back made
				// when rewind began.
				if(mTimeFlow==3)
				{
					mCurrentStepRollback++;
					mCurrentStepRollback%=150;
				}
				mTimeFlow= 2;
			}
		}
		else if(mTimeFlow==2 && (mInputStateOld.mKeysPressed[65] || mInputStateOld.mKeysPressed[83]
				|| mInputStateOld.mKeysPressed[68] || mInputStateOld.mKeysPressed[87] || mInputStateOld.mKeysPressed[32]
				|| mInputStateOld.mLmbPressed || mInputStateOld.mRmbPressed))
		{
			mTimeFlow= 0;
		}
		else if(mTimeFlow==1)
		{
			if(mInputStateOld.mKeysDown[65])
			{
				mTimeFlow= 3;
				// The cursor is stepped back before the first undo so that it points at the last
				// recorded step. It wraps from 0 to 149.
				mCurrentStepRollback--;
				if(mCurrentStepRollback<0)
				{
					mCurrentStepRollback= 149;
				}
			}
			else if(mInputStateOld.mKeysDown[68])
			{
				mTimeFlow= 4;
			}
		}
		else if(mTimeFlow==3)
		{
			if(!mInputStateOld.mKeysDown[65])
			{
				mTimeFlow= 1;
				mCurrentStepRollback++;
				mCurrentStepRollback%=150;
			}
		}
		else if(mTimeFlow==4 && !mInputStateOld.mKeysDown[68])
		{
			mTimeFlow= 1;
		}
		if(mTimeFlow==3)
		{
			// When doRollback returns false, rewinding stops and the cursor moves forward again,
			// so it rests on the last slot that was undone.
			if(doRollback())
			{
				mCurrentStepRollback--;
				if(mCurrentStepRollback<0)
				{
					mCurrentStepRollback= 149;
				}
			}
			else
			{
				mTimeFlow= 1;
				mCurrentStepRollback++;
				mCurrentStepRollback%=150;
			}
		}
		else if(mTimeFlow==4)
		{
			if(doRollforward())
			{
				mCurrentStepRollback++;
				mCurrentStepRollback%=150;
			}
			else
			{
				mTimeFlow= 1;
			}
		}
		else if(mTimeFlow==0)
		{
			// The ring slot for this step is replaced with a fresh 128-entry array and its count
			// is zeroed. The ring has 150 slots, so this overwrites the record from 150 steps ago.
			mRollbacks[mCurrentStepRollback]= new int[128][];
			mRollbackCounts[mCurrentStepRollback]= 0;
		}
		// The avatar flag values 2 and 4 stop all updates. With 4 set, Enter returns to the main
		// menu.
		if((mAvatarData[3]&6)!=0)
		{
			if((mAvatarData[3]&4)!=0 && mInputStateOld.mKeysPressed[10])
			{
				mResetInMainMenu= true;
				mMenuItemSelected= 0;
				mAppState= 0;
				mLevelSelected= -1;
				return;
			}
		}
		else if(mTimeFlow==0)
		{
			// lines are rebuilt every step
			for(int type= 11;type<14;type++)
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
			// Left takes priority over right, and up over down. 6485 is about 6.3 pixels per step.
			if(!mInputStateOld.mKeysDown[37] && !mInputStateOld.mKeysDown[65])
			{
				if(mInputStateOld.mKeysDown[39] || mInputStateOld.mKeysDown[68])
				{
					moveX= 6485;
				}
			}
			else
			{
				moveX= -6485;
			}
			if(!mInputStateOld.mKeysDown[38] && !mInputStateOld.mKeysDown[87])
			{
				if(mInputStateOld.mKeysDown[40] || mInputStateOld.mKeysDown[83])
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
				if(mInputStateOld.mKeysPressed[73])
				{
					mCheatInvincible= !mCheatInvincible;
				}
				if(mInputStateOld.mKeysPressed[80])
				{
					mCheatItems= !mCheatItems;
				}
				if(mInputStateOld.mKeysPressed[69])
				{
					int storedItem= mAvatarData[15];
					storedItem++;
					// The modulo keeps the item within the 8 entries of STORED_DELAYS.
					editObject(10,0,15,storedItem%8);
					editObject(10,0,16,25600);
				}
				int cheatWeapon= -1;
				if(mInputStateOld.mKeysPressed[49])
				{
					cheatWeapon= 0;
				}
				else if(mInputStateOld.mKeysPressed[50])
				{
					cheatWeapon= 1;
				}
				else if(mInputStateOld.mKeysPressed[51])
				{
					cheatWeapon= 2;
				}
				else if(mInputStateOld.mKeysPressed[52])
				{
					cheatWeapon= 3;
				}
				else if(mInputStateOld.mKeysPressed[53])
				{
					cheatWeapon= 4;
				}
				else if(mInputStateOld.mKeysPressed[54])
				{
					cheatWeapon= 5;
				}
				else if(mInputStateOld.mKeysPressed[55])
				{
					cheatWeapon= 6;
				}
				else if(mInputStateOld.mKeysPressed[56])
				{
					cheatWeapon= 7;
				}
				else if(mInputStateOld.mKeysPressed[57])
				{
					cheatWeapon= 8;
				}
				if(cheatWeapon!=-1)
				{
					switchWeapon(cheatWeapon);
					giveAmmo(512000);
				}
			}
			// R enters time travel at a cost of one full meter point (1024).
			if(mInputStateOld.mKeysPressed[82] && mRewindMeter>=1024)
			{
				mRewindMeter-=1024;
				mTimeFlow= 1;
				if(mTimeTravelFromStep<mAvatarData[5])
				{
					mTimeTravelFromStep= mAvatarData[5];
				}
			}
			int currentStep= mAvatarData[5];
			int teleportX= 0;
			int teleportY= 0;
			// Item 5 is handled here, before the world shift, so that its offset joins this step's
			// shift.
			if(mAvatarShouldUseItem && mAvatarData[15]>=0 && (mAvatarData[16]>=10240 || mCheatItems))
			{
				int item= mAvatarData[15];
				// item 5 shifts the world so the avatar lands at the cursor
				if(item==5)
				{
					mAvatarShouldUseItem= false;
					// Shift binds looser than minus, so this is (x-507)<<10. For a mouse x of 607,
					// teleportX is 100<<10 = 102400.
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
				// Field 25 is reset from field 20 every step before the zapper links shorten it.
				// Without this reset, the divisions in the link loop would compound from one step
				// to the next.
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
				// The level option advances unless it is already on the last of its 29 entries.
				if(mMainMenuSelectedOptions[1]>0 && mMainMenuSelectedOptions[1]<MAIN_MENU_OPTION_COUNTS[1]-1)
				{
					mMainMenuSelectedOptions[1]++;
				}
				// mLevelSelected must be a valid level index (0 to 28) by this point.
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
			// Regeneration happens only at or past the furthest step reached, so steps replayed
			// after a time jump do not refill the meter.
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
				// Charge rate per step is 10240 divided by the item's delay. With a delay of 300
				// that is 34 per step, so a full use takes 302 steps. The charge is capped at
				// 25600.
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
			// The shift is arithmetic, so negative values round down: -6485>>10 is -7 but 6485>>10
			// is 6. Moving left therefore scrolls one pixel more per step than moving right.
			int newScrollX= scrollX - (shiftX>>10);
			int newScrollY= scrollY - (shiftY>>10);
			// A single add or subtract wraps correctly only while one step's shift is under 934 by
			// 734 pixels.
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
			for(int type= 0;type<14;type++)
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
						// Types up to 5 keep their previous position in fields 1-2 and their next
						// position in fields 5-6. Types 6 and 7 are moved through editObject.
						if(type<=5)
						{
							// frozen enemies and asteroids do not move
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
					// a finished mass field releases the absorbed asteroids as shots
					if(expType==18)
					{
						int absorbed= expanding[8];
						if(absorbed!=0)
						{
							// About 0.4 shots per absorbed asteroid: 10 absorbed gives 4090>>10 =
							// 3 shots, spaced 120 degrees apart.
							int shotCount= absorbed*409 >> 10;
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
						if(expType==1)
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
								// progress runs from 0 to 1024 over 21 steps. At 10 steps in,
								// progress is 487 and the radius is (487*220+537*54)/1024 = 132.
								int progress= 1024*(currentStep+21-expanding[9])/21;
								int repelRadius= (progress*220 + (1024-progress)*54)/1024;
								repel(0,centerX,centerY,repelRadius,expanding[0]);
								repel(1,centerX,centerY,repelRadius,expanding[0]);
								repel(2,centerX,centerY,repelRadius,expanding[0]);
								break;
							}
							case 17:
							{
								// The radius grows by 220/21 per step and is capped at 200 from
								// step 20 on.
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
								// This radius shrinks as the field nears its end, starting from
								// the 150 cap.
								int radius= 170*(expanding[9]-currentStep)/60;
								if(radius>150)
								{
									radius= 150;
								}
								// pull free asteroids into the field
								for(int asteroidIndex= 0;asteroidIndex<mStateDataCounts[2];asteroidIndex++)
								{
									int[] asteroid= mStateData[2][asteroidIndex];
									if(asteroid[10]==-1)
									{
										int asteroidX= asteroid[5];
										int asteroidY= asteroid[6];
										// The quadrant bits left by inRadius choose which wrapped
										// copy matched. The pull vector is offset by a full
										// playfield width or height to point at that copy.
										if(inRadius(centerX,centerY,asteroidX,asteroidY,radius+8 << 10))
										{
											Point pull= new Point((centerX>>10)-(asteroidX>>10),
													(centerY>>10)-(asteroidY>>10));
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
											// The pull speed is 3754 in 1/1024 units. Arrival is
											// distance*1024/3754 steps away; for example, 110
											// pixels arrives in 30 steps.
											editObject(2,asteroidIndex,3,pull.x*3754 >> 10);
											editObject(2,asteroidIndex,4,pull.y*3754 >> 10);
											// The field's index and id are both stored. findObject
											// later uses them to locate the field, and returns -1
											// once the field is gone.
											editObject(2,asteroidIndex,9,expIndex);
											editObject(2,asteroidIndex,10,expanding[0]);
											editObject(2,asteroidIndex,11,(distance<<10)/3754+currentStep);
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
										// A freeze only ever extends; a later end step is never
										// shortened.
										if(enemy[13]<freezeEnd && inRadius(centerX,centerY,enemy[5],enemy[6],radius+32 << 10))
										{
											editObject(type,index,13,freezeEnd);
										}
									}
								}
								for(int index= 0;index<mStateDataCounts[2];index++)
								{
									int[] asteroid= mStateData[2][index];
									if(asteroid[12]<freezeEnd && inRadius(centerX,centerY,asteroid[5],asteroid[6],radius+8 << 10))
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
										// The zap list stops one blast from ripping the same enemy
										// twice. After a rip both loops restart from the
										// beginning, because ripping may change the lists.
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
											// Setting index to -1 makes the loop increment land on
											// 0. Setting type to 0 keeps the outer loop on type 0.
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
			for(int asteroidIndex= 0;asteroidIndex<mStateDataCounts[2];asteroidIndex++)
			{
				int noField= -1;
				int[] asteroid= mStateData[2][asteroidIndex];
				if(asteroid[11]!=-1 && currentStep>=asteroid[11] && noField!=asteroid[10])
				{
					int fieldId= asteroid[10];
					int fieldIndex= findObject(4,asteroid[9],fieldId);
					if(fieldIndex!=-1)
					{
						// absorbed by the mass field
						editObject(4,fieldIndex,8,mStateData[4][fieldIndex][8]+1);
						destroyObject(2,asteroidIndex);
						asteroidIndex--;
						continue;
					}
					editObject(2,asteroidIndex,9,-1);
					editObject(2,asteroidIndex,10,-1);
					editObject(2,asteroidIndex,11,-1);
				}
				int freezeEnd= asteroid[12];
				if(freezeEnd>=0 && freezeEnd<=currentStep)
				{
					editObject(2,asteroidIndex,12,-1);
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
			// A negative next-fire step disables firing. Weapons with no fire delay can fire every
			// step.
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
								// Odd shots turn one way and even shots the other. For weapon 3 (5
								// shots, 72 degrees apart) the angles are base, +72, -72, +144 and
								// -144, which covers the full circle.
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
							// Weapon 0 adds a random offset from -8 to +7 degrees.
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
						// 478208 is 467<<10 and 375808 is 367<<10, the avatar center. Shots start
						// 16 pixels out along the unit direction.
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
							// Weapons 1 and 3 never expire; they bounce off the edges and home in
							// on enemies instead.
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
							// Weapon 7 sets no fire delay. It gains 6 heat per firing step up to
							// 1024, and cools by 17 on steps it does not fire.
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
			if(mAvatarShouldUseItem && (mAvatarData[16]>=10240 || mCheatItems))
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
					// At speed 44373, an item aimed 300 pixels away arrives after 6 steps.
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
				// Frozen zappers, whose field 13 is at or past the current step, make no links.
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
											// Worked example: with a delay of 60 and zapper[20] of
											// 512, newDelay is 60*1024/1536 = 40, and amount is
											// (20<<10)/40 = 512. Each linked zapper divides the
											// delay again within the same step.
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
										// The link's start is offset by a whole playfield (934<<10
										// by 734<<10) so the drawn line crosses the wrap seam.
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
			// enemies fire asteroids
			for(int enemyIndex= 0;enemyIndex<mStateDataCounts[0];enemyIndex++)
			{
				int[] enemy= mStateData[0][enemyIndex];
				// A value of 1 in field 26 aims at the avatar each step, using /1024, which
				// truncates toward zero.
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
						// Counts of 2, 4 and 8 spread evenly around the circle; any other count
						// fires every shot along the same angle.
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
						// Collision radius is 38. Each shot hits at most one enemy; setting index
						// and type to their limits ends both loops.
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
							// Weapon 4 does no direct damage. It spawns a type 22 blast that deals
							// radial damage of 10240 over up to 150 pixels.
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
				// mass shots home in on the closest enemy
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
						// Homing turns 3 degrees per step toward the target and snaps when within
						// 3. turnDown chooses the shorter direction across 0/360. Speed is reset
						// to 11468 each step.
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
							// Only the last enemy the beam touches is kept as the hit. Weapon 8
							// instead damages every enemy along the beam.
							if(beamWeapon==6)
							{
								endX= enemy[5];
								endY= enemy[6];
							}
							if(beamWeapon==8)
							{
								dealEnemyDamage(type,index,24576,false,false);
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
						// 478208 is half of 956416, the playfield width. If the end lies more than
						// half a width away, it is moved by one full width so the beam ends on the
						// nearer copy.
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
								// The value 2 marks an enemy tagged by the chain. Setting it to 3
								// keeps a second pass from damaging the enemy again. A true result
								// from dealEnemyDamage is treated as the enemy leaving the list.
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
						// Damage is heat*1.5+512. At full heat, 1024*1536/1024+512 = 2048.
						dealEnemyDamage(hitType,hitIndex,mAvatarData[2]*1536/1024+512,false,false);
					}
					else if(beamWeapon==5)
					{
						dealEnemyDamage(hitType,hitIndex,955,false,false);
					}
				}
			}
			// asteroids hitting the avatar
			for(int asteroidIndex= 0;asteroidIndex<mStateDataCounts[2];asteroidIndex++)
			{
				int[] asteroid= mStateData[2][asteroidIndex];
				// The avatar is swept from its position before the move to the center, with radius
				// 24. Asteroids with field 9 set are being pulled into a field and are ignored
				// here.
				if(-1!=getCollisionTimeWrapped(asteroid[1],asteroid[2],asteroid[5],asteroid[6],478208-moveX,375808-moveY,478208,375808,
						24,0) && asteroid[9]<0)
				{
					destroyObject(2,asteroidIndex);
					asteroidIndex--;
					// The asteroid is destroyed even while the shield lasts; only the damage and
					// the owner's hit count depend on the shield.
					if(mAvatarData[6]<=currentStep)
					{
						int ownerIndex= findObject(0,asteroid[7],asteroid[8]);
						if(ownerIndex!=-1)
						{
							editObject(0,ownerIndex,24,mStateData[0][ownerIndex][24]+1);
						}
						dealAvatarOneDamage();
						createObject(6,new int[]{0,asteroid[5],asteroid[6],currentStep+15,0,1});
					}
				}
			}
			// wrap positions around the playfield; mass shots bounce off its edges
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
						// A bounce happens only while moving outward, so an object still past the
						// edge is not flipped back and forth.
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
						// Free asteroids that leave the field are removed, not wrapped. count is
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
					// Both the previous and next positions are set to the wrapped value, so the
					// next step's sweep starts from there.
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
				// Field 9 of a pickup is 0 while it is steady. A positive value is an end step
				// that clears back to 0. A negative value is minus the removal step: at step 1000
				// it becomes -1054, and the pickup goes at step 1054.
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
				// Pickup radius is 35 pixels (35840). Taking one removes all others and clears the
				// pending flag 8.
				if(inRadius(pickup[1],pickup[2],478208,375808,35840))
				{
					// Pickup types 8 to 16 map to weapons 0 to 8.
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
						// At full HP, a pickup gives ammo and half the 25600 charge cap instead of
						// healing.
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
			mCurrentStepRollback%=150;
		}
		// The screen is cleared and redrawn in every time-flow mode, including pause.
		Graphics2D mGraphics= MyJMain.mGraphics;
		mGraphics.setColor(Color.BLACK);
		mGraphics.fillRect(0,0,1024,768);
		drawGame();
	}
}
