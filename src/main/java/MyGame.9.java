import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Random;

/**
 * Input and window listener that also holds game state. Positions are pixels*1024 on a wrapping
 * field 934 by 734 pixels.
 */
class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener,
        ComponentListener {

    /**
     * Seeded from the current time, so runs differ.
     */
    Random mRandom = new Random(System.currentTimeMillis());
    /**
     * 91 entries cover 0..90 degrees inclusive, scaled so 1024 = 1.
     */
    int[] mSinTable = new int[91];
    /**
     * 1025 entries cover normalized components 0..1024.
     */
    int[] mASinTable = new int[1025];

    MyInputState mInputStateNew = new MyInputState();
    int mAppState;
    boolean mAppPaused;
    boolean mRunPaused;
    boolean mIntroTextShown;
    int mMenuItemSelected;

    int[][][] mStateData;
    int[] mStateDataCounts;

    int[] mAvatarData;
    boolean mPrismTagged;

    boolean mCollisionExists;
    int mCollisionPosX;
    int mCollisionPosY;

    int mInRadiusQuadrant = 0;//tracks which field edges the distance was wrapped across
    /**
     * Stays -1 until inRadiusSquared first succeeds.
     */
    int mInRadiusSquaredDist = -1;

    int mClosestEnemyOtypeIndex = -1;
    int mClosestobjectIndex = -1;

    public void mouseDragged(MouseEvent inputEvent) {
        // Holds the MyGame monitor, so x and y are written together for any reader locking the
        // same object.
        synchronized (this) {
            mRunPaused = false;
            mInputStateNew.mMousePosition.x = inputEvent.getX();
            mInputStateNew.mMousePosition.y = inputEvent.getY();
        }
    }

    public void mouseWheelMoved(MouseWheelEvent inputEvent) {
        synchronized (this) {
            // Accumulates rotation, so several notches between reads add up.
            mInputStateNew.mMouseWheel += inputEvent.getWheelRotation();
        }
    }

    public void windowClosed(WindowEvent windowEvent) {
    }

    public void windowClosing(WindowEvent windowEvent) {
        // The high score is updated before saving so the saved file includes it.
        updateHighScore();
        fileSave();
    }

    public void windowActivated(WindowEvent windowEvent) {
        mAppPaused = false;
    }

    public void windowDeactivated(WindowEvent windowEvent) {
        // Losing focus moves to state 2 and resets the menu choice only while mAppState is 1, no
        // intro text is shown and bit 4 of mAvatarData[3] is clear.
        if (mAppState == 1 && !mIntroTextShown && (mAvatarData[3] & 4) == 0) {
            mAppState = 2;
            mMenuItemSelected = 0;
        }

        mAppPaused = true;
        // Clears held keys and buttons so none stays down after focus returns.
        for (int i = 0; i < 256; i++) {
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

    /**
     * Scales point in place to length 1024 and returns its original integer length. Shifting
     * before dividing keeps precision: (3,4) has length 5 and becomes (614,819). A zero vector
     * becomes (0,-1024).
     */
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

    /**
     * angle must lie in 0..359; anything else indexes mSinTable out of range. Each quadrant
     * mirrors a 0..90 lookup.
     */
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

    /**
     * Overwrites the caller's point with its normalized form. The returned length is rounded down
     * but is never less than |y|, so y stays within 0..1024 and is a valid mASinTable index.
     */
    int vectorToAngle(Point point) {
        int angle = 0;
        normalize(point);
        int x = point.x;
        int y = point.y;

        // Rotates into the first quadrant by 180 and then 90 degrees, adding each rotation to the
        // angle.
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
     * alloc is a margin in pixels and must be below 367, or nextInt gets a non-positive bound. Bit
     * 1 of type picks top/bottom versus left/right. Example: alloc 20 on the top edge gives y=20
     * and x in 20..913.
     */
    Point getStartPos(int alloc) {
        int type = mRandom.nextInt(4);//Top, bottom, left, right

        Point startPos = new Point();
        if ((type & 2) == 0)//Top or bottom
        {
            startPos.x = alloc + mRandom.nextInt(934 - (alloc << 1));
            if (type == 0) {
                startPos.y = alloc;
            } else {
                startPos.y = 734 - alloc;
            }
        } else//left or right
        {
            startPos.y = alloc + mRandom.nextInt(734 - (alloc << 1));
            if (type == 2) {
                startPos.x = alloc;
            } else {
                startPos.x = 934 - alloc;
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
        // Random speed from 2389*820>>10 = 1913 to 2389*1227>>10 = 2862.
        return 2389 * (820 + mRandom.nextInt(408)) >> 10;
    }

    /**
     * Values are ammo units times 1024; an unknown weapon index costs 0.
     */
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
                // Rises with the weapon timer mAvatarData[2], which switchWeapon resets: 1365 at
                // 0, 2730 at 1024.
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
        // Caps at 500<<10 = 512000; a negative charge is not floored. editObject only runs when
        // the value changes.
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
        // Takes 10<<10 only when that much is stored; otherwise nothing changes.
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

        // Rejects anything outside the square of side 2*rad, then accepts anything inside the
        // diamond, before the exact circle test.
        if (dx >= rad || dy >= rad) {
            return false;
        }
        if (dx + dy < rad)//Quick test for value being inside box/diamond
        {
            return true;
        }
        // At this point each axis is below rad and at most 478208, so after >>5 each square is at
        // most 14944^2 = 223,323,136 and the sum fits in an int.
        dx >>= 5;
        dy >>= 5;//Shift distance values down so the squares stay in int range
        int distance = dx * dx + dy * dy;
        rad >>= 5;//Shift rad to match preshifted inputs
        if (distance < rad * rad) {
            return true;
        }
        return false;
    }

    /**
     * Does not wrap across field edges. The comparison is strict, and mInRadiusSquaredDist is left
     * untouched on failure.
     */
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
        if ((dx + dy) * (dx + dy) < radSquared) {//Quick test for value being inside box/diamond
            mInRadiusSquaredDist = dx * dx + dy * dy;
            return true;
        }
        if (dx * dx + dy * dy < radSquared) {
            mInRadiusSquaredDist = dx * dx + dy * dy;
            return true;
        }
        return false;
    }

    /**
     * Tries every combination of wrapping the two paths across the field edges. 956416 is 934<<10
     * (the field width) and 751616 is 734<<10 (the height). Each step first recurses without its
     * own wrap, then shifts one coordinate by a full field and recurses again. So the unwrapped
     * case is tried first, and at most 16 combinations are checked. A step returns -1 for its
     * wrapped branch when that path stays a full radius away from both edges. rad is in pixels;
     * positions are pixels*1024.
     */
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

        // Differences are shifted to whole pixels before the float maths, so sub-pixel motion
        // below 1024 units counts as zero.
        float px = r2x - r1x >> 10;
        float py = r2y - r1y >> 10;
        float hx = r2x2 - r2x - (r1x2 - r1x) >> 10;
        float hy = r2y2 - r2y - (r1y2 - r1y) >> 10;

        // Solves |p + t*h|^2 = rad^2 for t, where p is the relative start offset and h the
        // relative motion in whole pixels: c*t^2 + b*t + a = 0. Example: p=(10,0), h=(-20,0),
        // rad=4 gives a=84, b=-400, c=400 and disc=25600. The roots are 0.3 and 0.7, so 307 is
        // returned.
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

                // With c > 0, r1 <= r2, and the earliest root inside 0..1 wins. An object that
                // starts inside has already returned 0.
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
            // The contact point lies on the line between the centres, rad1 from the first:
            // weighting by the other radius gives x1 + (x2-x1)*rad1/(rad1+rad2). Example: rad1=10
            // and rad2=30 put it a quarter of the way from the first centre to the second.
            mCollisionPosX = ((r1x * rad2) + (r2x * rad1)) / (rad1 + rad2);
            mCollisionPosY = ((r1y * rad2) + (r2y * rad1)) / (rad1 + rad2);
        } else {
            // itime runs 0..1024, so each per-pixel delta times itime is the distance moved so
            // far, in pixels*1024.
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

                // The object moves from [1],[2] to [5],[6] this frame, and the blast is tested as
                // a stationary point with its radius widened by 32 pixels. checkZap keeps one
                // zapId from hitting an object twice.
                if (!checkZap(zapId, object[0]) && getCollisionTimeWrapped(x, y, x, y, object[1], object[2], object[5], object[6], rad + 32, 0) != -1) {
                    // A true result is treated as removal: i is retried because the next object
                    // now sits at that index.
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
            // Here rad is in pixels*1024 and is widened by 8 pixels for the shot.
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
                // shot[7] and shot[8] locate the shot's source. A source that is no longer found
                // takes no damage, but the shot is still destroyed.
                int source = findObject(0, shot[7], shot[8]);
                if (source != -1) {
                    int[] enemy = mStateData[0][source];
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
                // Passing the best squared distance so far narrows the search. Ties keep the
                // earlier object, so otype 0 wins equal distances. With no objects, both results
                // stay -1.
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
                // Shots keep their speed in [16], other objects in [7].
                if (otype == 2) {
                    speed = object[16];
                } else {
                    speed = object[7];
                }

                // The new direction points away from the source. It passes through whole degrees,
                // so it is quantized to 1 degree. An object exactly at the source gets the
                // zero-vector direction from normalize.
                Point newMotion = angleToVector(vectorToAngle(new Point(object[5] - x >> 10, object[6] - y >> 10)));
                newMotion.x = newMotion.x * speed >> 10;
                newMotion.y = newMotion.y * speed >> 10;
                editObject(otype, i, 3, newMotion.x);
                editObject(otype, i, 4, newMotion.y);
            }
        }
    }

    /**
     * The tag field is object[15]. Each pass takes one tagged object, tags every untagged object
     * within 150 pixels of it, gives each a beam, and marks the current object 2. The search for
     * the next tagged object continues cyclically across otypes 0 and 1 from just after the last
     * one. It stops when a full lap back to the last processed object finds none.
     */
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
                        // This never ends if both lists are empty; the starting object keeps at
                        // least one list non-empty.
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

                    // inRadius gets the object as source, so the quadrant bits say on which side,
                    // across an edge, the current object lies. Shifting the target by one field
                    // width or height moves it next to the current object, so the beam follows the
                    // short wrapped path.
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
        // Field centre plus 16 times the offset. Example: (10,-5) gives (478368, 375728).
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
        // 956415 and 751615 are the last fixed-point units inside the field.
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
                // For vertical fire only the y edge can be hit.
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
                // With point.y 0 the x edge hit is used; a (0,0) offset returns (0,0).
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

}
