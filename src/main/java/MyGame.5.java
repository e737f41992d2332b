import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener {

    static final Color LIGHT_BLUE = new Color(96,96,255);
    static final Color DARK_RED = new Color(196,0,0);
    static final Color DARK_ORANGE = new Color(128,64,0);
    /**
     * The cast applies to the square root before the integer divisions: 1187/2=593, and 593/13=45.
     */
    static final int ASHOT_DISAPPEAR_TIME = (int)Math.sqrt(1.411112E06)/2/13;
    static final String[] ONEUSE_STRINGS = {"Blast Rocket","Stardust Rocket","Freeze Rocket",
    "Cancel Rocket","Feedback Rocket","Warp","Sheild","All Freeze"};
    static final String[] PRIMARY_WEAPON_NAMES = {"Vulcan","Seeker","Spread","Seeker Spread",
        "Mini Rocket","Laser","Prism Beam","Ion Beam","Gauss Cannon"};
    static final Font FONT_SCORE = new Font("SansSerif", Font.PLAIN, 16);
    static final Font FONT_MESSAGE_LARGE = new Font("SansSerif", Font.BOLD, 30);
    static final Font FONT_MESSAGE_SMALL = new Font("SansSerif", Font.BOLD, 14);

    /**
     * Indexed by group, then entry. Only the first mStateDataCounts[group] entries of each group
     * are drawn.
     */
    int[][][] mStateData;
    int[] mStateDataCounts;

    int[] mAvatarData;

    // draw method parameters
    int mDrawOtype;
    int mDrawObjectX, mDrawObjectY;
    int mDrawDestX, mDrawDestY;
    int mDrawDirLineX, mDrawDirLineY;
    int mDrawFireAngle; // 0 to 360
    int mDrawFireDirs; // number of fires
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

    int mDifficultyLevel;

    int mLevelSelected = -1;
    /**
     * One slot per level, indexed by mLevelSelected.
     */
    int[] mLevelHighScores = new int[29];

    int mAvatarMaxHP;

    int mRewindPointsMax;
    int mTimeFlow = 0;
    int mRewindMeter;
    BufferedImage mGradientImage = createBackgroundGradient();
    AffineTransform mTransform = new AffineTransform();
    
    
    /**
     * Draws the play area shifted right by 40 and clipped to 934x734, then restores full-screen
     * coordinates for the side bars and text. Nothing is drawn while mAvatarData is null. Draw
     * fields left unset for an object keep the previous object's values.
     */
    void drawGame() {
        Graphics2D d = MyJMain.mGraphics;

        d.translate(40, 0);
        d.setClip(0, 0, 934, 734);

        int i,j;

        if (mAvatarData!=null) {

            int time_since_last_tick = mAvatarData[5];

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

            // Groups 0 and 1 share this path; mDrawOtype tells them apart.
            for (i=0;i<=1;i++) {
                for (j=0;j<mStateDataCounts[i];j++) {
                    int[] data = mStateData[i][j];

                    int sh = data[12];
                    mDrawSheildRadius = 0;
                    if (sh > 0) {
                        if (sh>51200) {
                            sh = 51200;
                        }
                        // Shield is capped at 51200, so the radius ranges from 32 to 42 and sh*10
                        // cannot overflow. The floor of 33 keeps any positive shield at least one
                        // pixel outside the 32 px body. Example: sh=25600 gives 37.
                        mDrawSheildRadius = 32+sh*10/51200;
                        if (mDrawSheildRadius < 33) {
                            mDrawSheildRadius = 33;
                        }
                    }

                    mDrawOtype = i;
                    // Positions are fixed point with 10 fractional bits; >>10 converts them to
                    // pixels and rounds toward negative infinity.
                    mDrawObjectX = data[1]>>10;
                    mDrawObjectY = data[2]>>10;
                    // The >>10 applies to the whole product, because shifts bind looser than * and
                    // -. 921/1024 is about 0.9. Example: data[9]=100, data[8]=50 gives
                    // 50*32/100=16, and 16*921>>10=14. data[9] must be nonzero.
                    mDrawDamageRadius = (data[9]-data[8])*32/data[9]*921 >> 10;
                    mDrawRadius = 32;
                    if (mDrawSheildRadius>0) {
                        mDrawRadius = mDrawSheildRadius;
                    }
                    mDrawIsLine = false;
                    
                    mDrawFrozen = false;
                    // Any non-negative value marks the object frozen.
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
                    
                    // A positive appear time counts down by the ticks since the last update.
                    mDrawAppearTime = data[14];
                    if (mDrawAppearTime > 0) {
                        mDrawAppearTime -= time_since_last_tick;
                    }
                    
                    mDrawDirLineX = data[16];
                    mDrawDirLineY = data[17];
                    if (mDrawOtype==0) {
                        // The fire angle sweeps from data[23]-data[22] up to data[23]. p stays 0
                        // for the first quarter of the cycle, ramps linearly over the middle half,
                        // and holds at 1 for the last quarter. Example: data[25]=100, data[21]=40,
                        // tick 10 gives 70/100=0.7, so p=(0.7-0.25)*2=0.9. The division is done in
                        // float, so data[25]==0 does not throw.
                        float total_time = data[25]-data[21]+time_since_last_tick;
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
                        // Only one wrap is applied, so an angle below -360 stays negative.
                        if (mDrawFireAngle < 0) {
                            mDrawFireAngle+=360;
                        }
                        mDrawFireDirs = data[19];
                    }

                    mDrawDirectFire = false;
                    if (mDrawOtype==0) {
                        // Direct fire ignores the sweep and points straight at data[23].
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
                // A negative appear time counts up toward zero and a positive one counts down, so
                // both approach zero.
                if (mDrawAppearTime<0) {
                    mDrawAppearTime+=time_since_last_tick;
                }
                else if (mDrawAppearTime>0) {
                    mDrawAppearTime -= time_since_last_tick;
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
                    // blend is a 0..1024 fixed-point weight that moves the damage radius from 54
                    // (blend 0) to 220 (blend 1024). Example: data[9]=21 at tick 0 gives 54. It is
                    // not clamped.
                    int blend = 1024*(time_since_last_tick+21-data[9])/21;
                    mDrawDamageRadius = (blend*220+(1024-blend)*54)/1024;
                    break;
                    }
                    
                    case 17:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(time_since_last_tick+21-data[9])/21;
                    break;
                    
                    case 18:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(data[9]-time_since_last_tick)/60;
                    break;

                    case 19:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(time_since_last_tick+21-data[9])/21;
                    break;

                    case 20:
                    mDrawRadius = 200;
                    mDrawDamageRadius = 220*(time_since_last_tick+21-data[9])/21;
                    break;

                    case 21:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(time_since_last_tick+21-data[9])/21;
                    break;

                    case 22:
                    mDrawRadius = 150;
                    mDrawDamageRadius = 170*(time_since_last_tick+21-data[9])/21;
                    break;

                    default:
                    break;
                }
                if (mDrawType >= 5) {
                    // animation frame runs forward and then back again
                    mDrawFrame = time_since_last_tick%15*17/15;
                    if (mDrawFrame>=9) {
                        mDrawFrame = 18-mDrawFrame-2;
                    }
                }
                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
                // Type 18 is drawn a second time as a small unrotated type 1 on top.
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

                // Group 1 is drawn again with type 15, after explosions, so the overlay sits above
                // them.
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
            int sheild_time = mAvatarData[6]-time_since_last_tick;
            if (sheild_time>0) {
                // The radius runs from 17 at time 1 to 27 at time 91. It is centred on 467,367,
                // the middle of the 934x734 play area, where the avatar is always drawn.
                mDrawSheildRadius = 16+(sheild_time-1)*10/90+1;
                d.setColor(Color.WHITE);
                d.fillOval(467-mDrawSheildRadius,367-mDrawSheildRadius,mDrawSheildRadius<<1,mDrawSheildRadius<<1);
            }

            // avatar body
            d.setColor(Color.GREEN);
            d.fillOval(451,351,32,32);

            // avatar hp
            if (mAvatarData[19]<mAvatarMaxHP) {
                // 614/1024 is about 0.6, so the black hole grows to at most 14 px radius at zero
                // HP. Example: max 4, hp 2 gives 14736*2/4>>10=7. mAvatarMaxHP must be nonzero.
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
                // These coordinates are drawn as stored, without the >>10 shift used elsewhere.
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

                // Types 1 and 3 get a fixed dark red centre; others get a centre that fades with
                // remaining time.
                if (ashot_type==1 || ashot_type==3) {
                    d.setColor(DARK_RED);
                    d.fillOval(a.x+1,a.y+1,a.width-2,a.height-2);
                }
                else {
                    b.x = (data[1]>>10)-4;
                    b.y = (data[2]>>10)-4;
                    
                    // The inner dot scales with remaining life over 45 ticks. Example: data[8]=9
                    // at tick 0 gives 0.2. The factor is not clamped.
                    ashot_inside_size_factor = (float)(data[8]-time_since_last_tick)/ASHOT_DISAPPEAR_TIME;
                    d.setColor(multiplyColor(getAshotColor(ashot_type),ashot_inside_size_factor));
                    d.fillOval(b.x,b.y,b.width,b.height);
                }
            }

            // Group 12 is drawn first, then group 7. Only group 7 and type 6 are wrapped.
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
                        // Radius scales with mAvatarData[2]: 0 gives 1 and 1024 gives 6.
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

                // A non-negative data[9] draws this missile in the ashot type 1 style.
                if (data[9]>=0) {
                    a.x = (data[1]>>10)-6;
                    a.y = (data[2]>>10)-6;
                    a.width = 12;
                    a.height = 12;
                    d.setColor(getAshotColor(1));
                    d.fillOval(a.x,a.y,a.width,a.height);
                    d.setColor(DARK_RED);
                    d.fillOval(a.x+1,a.y+1,a.width-2,a.height-2);
                }
                else {
                    // regular missile
                    a.x = (data[1]>>10)-8;
                    a.y = (data[2]>>10)-8;

                    // Above 3754 the missile gets a dark orange core.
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
                    // The direction line offset is in pixels and is added unshifted.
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
                
                // The ring grows from 0, when data[3]=30 at tick 0, to the full data[4] as data[3]
                // reaches 0. Example: data[4]=90, data[3]=15 gives 45.
                mDrawRadius = data[4]*(30-data[3]+time_since_last_tick)/30;

                mDrawType = data[5];
                if (mDrawType == 1) {
                    // Frame runs 0..11 as data[3] goes from 15 down to 0.
                    mDrawFrame = (15+(time_since_last_tick-data[3]))*11/15;
                }
                drawObjectWrapped(d,mDrawObjectX,mDrawObjectY,0,0);
            }

            d.translate(-40, 0);
            d.setClip(0, 0, 1024, 768);
            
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
            // Cells fill from the bottom, because the top cell needs full HP. Example: max 5, hp 3
            // fills h=2, 3 and 4. hpys is integer, so 384/5 gives 76 px per cell.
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
                // The rewind meter fills the lower half, 384..768. A full meter puts the top at
                // 384; an empty one puts it at 768. Negative meter values are clamped to empty
                // first.
                d1 = y+(mRewindPointsMax-rewind_meter)*768/2/mRewindPointsMax;
                drawGradient(x,d1,hpxs,768-d1,Color.MAGENTA);
                
                // draw white lines
                int white_line;
                int y2 = 0;
                int a1 = mRewindPointsMax;
                // A white line is drawn at every whole multiple of 1024 points below the maximum.
                // Example: max 3000 draws lines at 1024 and 2048 and then stops.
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
            // The bar is full at 512000 and grows upward from the bottom edge. Example: 256000
            // gives 384 px. Larger values overshoot and are cut by the 768 clip.
            d1 = d1*hpys/512000;
            y-=d1;
            drawGradient(x,y,hpxs,d1,getAshotColor(iWeapon));
            if (mAvatarData[12]>=512000) {
                // Blinks 200 ms on, 200 ms off.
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
                // The one-use bar is full at 25600. The loop below marks 10240 and 20480, at y=461
                // and y=154.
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
                d1 = 926*(data[1]-time_since_last_tick)/data[2]/2;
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
            // mAvatarData[13] must be 0..8 to index the weapon names.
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

            // Centres the combined string in the 375 px after the left bar and vertically in the
            // 34 px bottom strip: the text top lands at 751 minus half the font height.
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
            d.setColor(Color.WHITE);
            d.drawString(s,x,y);

            // draw borders
            x = 40;
            // y=-1 places the top edge outside the clip, so only the sides and bottom show.
            y = -1;
            int a1 = 933;
            int b1 = 735;
            d.setColor(Color.WHITE);
            d.drawRect(x,y,a1,b1);

            // draw messages, stacked upwards from the bottom
            int msg_bottom_y = 719;
            // Each call's returned amount is subtracted, so the messages stack upward from 719. A
            // mTimeFlow of 2 means rewinding has finished.
            if (mTimeFlow != 0) {
                int line_space = 6;
                if (mTimeFlow==2){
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

                // mLevelSelected must be 0..28 here. Equal scores count as a new high score.
                if (mAvatarData[4]>=mLevelHighScores[mLevelSelected]) {
                    msg_bottom_y -= line_space;
                    msg_bottom_y -= drawTextCenteredBottom(d,"You Got A New High Score!   ( "+mAvatarData[4]+" )",msg_bottom_y,
                    FONT_SCORE,Color.WHITE);
                }
                msg_bottom_y -= line_space;
                msg_bottom_y -= drawTextCenteredBottom(d,msg,msg_bottom_y,
                FONT_MESSAGE_LARGE,Color.GREEN);
            }
            else if (mAvatarData[14] > time_since_last_tick) {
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

}
