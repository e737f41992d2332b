import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Random;

class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
    //######################################################################################################################
    //--- Misc. Variables ---

    //--- Random ---
    Random mRandom = new Random(System.currentTimeMillis());

    //--- Input States ---
    MyInputState mInputStateOld = new MyInputState();

    //--- Main state machine ---
    int mAppState;

    //--- Intro Variables ---
    boolean mIntroTextShown;

    //--- Instructions Variables ---
    static final int INSTRUCT_SCROLL_MAX = MyGame.INSTRUCT_TEXT.length - 20;
    static final Font FONT_MENU_TITLE1 = new Font("SansSerif", Font.BOLD, 36);
    static final Font FONT_MENU_TITLE2 = new Font("SansSerif", Font.ITALIC, 30);
    static final Font FONT_INSTRUCT = new Font("SansSerif", Font.PLAIN, 20);
    int mInstructScroll;
    BufferedImage mInstructImage;
    Polygon mInstructUpArrow, mInstructDownArrow;
    int mInstructReturnState;

    //--- Perma-death/time travel ---
    int[][][] mStateData;   //outer array: object type, mid array: array of object dynamic data, inner array: object dynamic data arrays
    int[] mStateDataCounts;
    int mStateDataNextNumber;
    boolean mCanRollback = false;
    int[][][] mRollbacks;
    int mCurrentStepRollback;
    int[] mRollbackCounts;
    int[][][] mRollforwards;
    int[] mRollforwardCounts;

    //--- Avatar Information ---
    int[] mAvatarData;

    //--- Level Information ---
    int mDifficultyLevel;
    /**
     * -1 means no level has been selected yet.
     */
    int mLevelSelected = -1;
    /**
     * One entry per level, 0..28, indexed by mLevelSelected.
     */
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
    
    //--- Time Travel Variables ---
    int mTimeFlow = 0;
    int mRewindMeter;
    int mTimeTravelFromStep = -1;

    //--- misc. ---
    AffineTransform mTransform = new AffineTransform();
    //######################################################################################################################
    //--- Instructions Methods ---

    void stepInstructions()
    {
        // Leaving clears the cached image and the scroll. The next visit rebuilds the image and
        // starts at the top.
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
            // Wheel movement is added in whole lines. The clamp below keeps the total in range.
            mInstructScroll += mInputStateOld.mMouseWheel;
            // The upper clamp runs before the lower one. With fewer than 20 lines the maximum is
            // negative, and the scroll still ends at 0.
            if(mInstructScroll > INSTRUCT_SCROLL_MAX) mInstructScroll = INSTRUCT_SCROLL_MAX;
            if(mInstructScroll < 0) mInstructScroll = 0;
            
            // Drawing happens only while the screen stays open. On the frame that leaves, nothing
            // is drawn here.
            drawInstructions();
        }
    }
    
    void drawInstructions()
    {
        Graphics2D mGraphics = MyJMain.mGraphics;
        
        // The image is built once and reused until the screen is left. Text starts at y=148, the
        // top of the clip area, so at scroll 0 image and screen coordinates line up.
        if(mInstructImage == null)
        {
            //lazy init image
            mInstructImage = new BufferedImage(1024, 148 + INSTRUCT_TEXT.length*29 - 3 + 23, BufferedImage.TYPE_INT_RGB);
            
            Graphics2D graphics = (Graphics2D) mInstructImage.getGraphics();
            
            int y = 148;
            
            for(int iLine = 0; iLine < INSTRUCT_TEXT.length; ++iLine)
            {
                // drawMenuString measures with the graphics' current font, so the font must be set
                // before each call.
                graphics.setFont(FONT_INSTRUCT);
                drawMenuString(graphics, INSTRUCT_TEXT[iLine], y);
                
                y += 29;
            }
            
            //scroll arrows above and below the text area
            
            int x1 = 502, x2 = 512, x3 = 522, y1 = 135, y2 = 145, y3 = 748, y4 = 758;
            // A 20 px wide triangle centred on x=512. The up arrow sits just above the text top at
            // 148. The down arrow sits below the clip bottom at 728.
            int[] x = {x1, x3, x2};
            int[] y_up = {y2, y2, y1};
            int[] y_down = {y3, y3, y4};
            
            mInstructUpArrow = new Polygon(x, y_up, 3);
            mInstructDownArrow = new Polygon(x, y_down, 3);
        }
        
        mGraphics.setColor(Color.BLACK);
        // The whole 1024x768 screen is cleared every frame before the titles and the text are
        // drawn.
        mGraphics.fillRect(0, 0, 1024, 768);
        mGraphics.setColor(Color.BLUE);
        mGraphics.setFont(FONT_MENU_TITLE1);
        drawMenuString(mGraphics, "Rewind Blaster", 20);
        mGraphics.setColor(Color.WHITE);
        mGraphics.setFont(FONT_MENU_TITLE2);
        drawMenuString(mGraphics, "Instructions", 77);
        
        // Arrows appear only when the image reaches below 728, the bottom edge of the clip window
        // (148 + 580).
        if(mInstructImage.getHeight() > 728)
        {
            mGraphics.fillPolygon(mInstructUpArrow);
            mGraphics.fillPolygon(mInstructDownArrow);
        }
        
        // Scroll is counted in text lines, and each line is 29 px tall. The visible window is 148
        // to 728, which is 580 px, or 20 lines. That is why INSTRUCT_SCROLL_MAX is the line count
        // minus 20.
        mTransform.setToTranslation(0, -mInstructScroll*29);
        mGraphics.setClip(0, 148, 1024, 580);
        mGraphics.drawImage(mInstructImage, mTransform, null);
        // Restores the full-screen clip so later drawing is not cut to the text window.
        mGraphics.setClip(0, 0, 1024, 768);
    }

    void drawMenuString(Graphics2D g, String text, int y)
    {
        FontMetrics fontMetrics = g.getFontMetrics();
        int ascent = fontMetrics.getAscent();
        // Centres the text on the 1024 px width. Adding the ascent makes y the top of the text
        // rather than its baseline.
        g.drawString(text, (1024 - fontMetrics.stringWidth(text))>>1, y + ascent);
    }

    //######################################################################################################################
    //--- General Methods ---

    void startGame()
    {
        // Rollback stays off while the level is built. It is switched on only after the avatar and
        // the first enemies exist.
        mCanRollback = false;
        // This must run first, because the weapon, secondary, HP and rewind settings read below
        // all come from it.
        setupLevelVariables(mLevelSelected);
        
        // 14 object types. Each starts with room for one entry and a count of 0.
        mStateData = new int[14][][];
        mStateDataCounts = new int[14];
        mStateDataNextNumber = 0;
        
        for(int iObjectType = 0; iObjectType < 14; ++iObjectType)
        {
            mStateData[iObjectType] = new int[1][];
        }
        
        //relative difficulty increase over the base difficulty, fixed point (<< 10)
        int difficultyIncrease = (difficultyStartingOffvalTarget(mDifficultyLevel) - difficultyStartingOffvalTarget(0) << 10)
                / difficultyStartingOffvalTarget(0);
        int tempDifficulty = difficultyStartingOffvalTarget(mDifficultyLevel) << 10;
        // Fixed point with 10 fractional bits. An increase of 512 (0.5) gives 409*512>>10 = 204,
        // times 4 is 816, for a chance of 4912.
        int shieldChance = 4096 + 4*(409 * difficultyIncrease >> 10);
        int[] unlockedWeapons = getUnlockedList(mWeaponsUnlocked);
        // nextInt throws when the list is empty. So mLevelSelected must be a level in 0..28 that
        // unlocks a weapon. Any other value, including -1, leaves every weapon locked.
        int avatarWeapon = unlockedWeapons[mRandom.nextInt(unlockedWeapons.length)];
        int counterStepsMax = 512000;
        // 100 << 8 is 25600, which is 100 in 8-bit fixed point. It is set only when the level
        // gives a starting secondary.
        int[] avatarData = {0, 0, 0, 0, 0, 0, 0, 0,
                    tempDifficulty, 0, shieldChance,
                    -1, counterStepsMax, avatarWeapon,
                    -1, mStartingSecondary, mStartingSecondary >= 0 ? 100 << 8 : 0, 0, 0, mAvatarStartHP, -1};
        
        createObject(10, avatarData);
        mAvatarData = avatarData;
        // The rewind meter starts full at the level's maximum.
        mRewindMeter = mRewindPointsMax;
        mTimeTravelFromStep = -1;
        mPassedLevel = false;
        
        spawnEnemies(0, 0);
        refreshPickupTargetScore();
        
        mIntroTextShown = true;
        // From here on, each of the 150 rollback and rollforward slots holds its own array and
        // count. All of them start empty.
        mCanRollback = true;
        mRollbacks = new int[150][][];
        mRollbackCounts = new int[mRollbacks.length];
        mRollforwards = new int[150][][];
        mRollforwardCounts = new int[mRollforwards.length];
        mCurrentStepRollback = 0;
        mTimeFlow = 0;
    }

    /**
     * Every setting goes back to its default before the switch, so nothing carries over from the
     * previous level. A case sets only what differs. A level without a case keeps the defaults
     * with nothing unlocked.
     */
    void setupLevelVariables(int level)
    {
        mWeaponsUnlocked = new boolean[9];
        mSecondariesUnlocked = new boolean[8];
        mZappersUnlocked = new boolean[3];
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
            // 8192/4*3 is 6144. With a regen rate of 0, rewind points come back only through
            // pickups.
            case 26: unlockAll(); mRewindPointsMax = 8192/4*3; mRewindRegenRate = 0; mHealthFromPickup = false; mRewindFromPickup = true; mLevelDifficultyMultiplier = 921;
        break;
            // The maximum is 4096, and the regen rate triples from the default 3 to 9.
            case 27: unlockAll(); mAvatarStartHP = 1; mAvatarMaxHP = 1; mRewindPointsMax = 8192/2; mRewindRegenRate*=3; mHealthFromPickup = false; mLevelDifficultyMultiplier = 921;
        break;
            case 28: unlockAll(); mAvatarStartHP = 1; mAvatarMaxHP = 1; mRewindPointsMax = 0; mHealthFromPickup = false; mLevelDifficultyMultiplier = 614;
        break;
        }
        
        // Whatever the cases above set, the final value depends only on how many zappers are
        // unlocked: one gives 153, two give 102, three give 81. With none unlocked it stays at 81.
        mZapperChancePerType = 81;

        // This uses the same count-to-chance mapping as setZapperChancePerType.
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
        for(int iGun = 0; iGun < 9; ++iGun) mWeaponsUnlocked[iGun] = true;
        for(int iSecondary = 0; iSecondary < 8; ++iSecondary) mSecondariesUnlocked[iSecondary] = true;
        for(int iZapper = 0; iZapper < 3; ++iZapper) mZappersUnlocked[iZapper] = true;

        // 81 is the chance used when all three zapper types are unlocked.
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
        // -1 means no level is selected, so no score is recorded.
        if(mLevelSelected < 0) return;
        //avatar data slot 4 holds the score
        if(mAvatarData[4] > mLevelHighScores[mLevelSelected]) mLevelHighScores[mLevelSelected] = mAvatarData[4];
    }
}
