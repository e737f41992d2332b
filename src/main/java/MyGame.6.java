import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

/**
 * Renders game objects, text and gradients for a field 934 pixels wide and 734 high that wraps at
 * both edges. The mDraw fields hold the state of one object and are read by drawObject instead of
 * being passed in.
 */
class MyGame implements KeyListener, MouseListener, MouseMotionListener, MouseWheelListener, WindowListener, ComponentListener
{
	static final Color LIGHT_BLUE = new Color(96, 96, 255), DARK_BLUE = new Color(0, 0, 196);
	static final Color LIGHT_GREEN = new Color(96, 255, 96), DARK_GREEN = new Color(0, 196, 0);
	static final Color LIGHT_RED = new Color(255, 96, 96), DARK_RED = new Color(196, 0, 0);
	static final Color LIGHT_ORANGE = new Color(255, 192, 130), DARK_ORANGE = new Color(128, 64, 0);

	//properties of the object currently being drawn by drawObject
	int mDrawOtype;
	int mDrawType;
	int mDrawSheildRadius;
	int mDrawDamageRadius;
	int mDrawRadius;
	int mDrawDirLineX;
	int mDrawDirLineY;
	boolean mDrawDirectFire;
	int mDrawFireAngle;
	int mDrawFireDirs;
	int mDrawAppearTime;
	boolean mDrawIsLine;
	boolean mDrawFrozen;
	/**
	 * The field wraps horizontally, so an object near the left or right edge gets a second copy
	 * one field width (934) away. Each copy also goes through the vertical wrap. For a line, a
	 * copy is made when either end, x or ax, is off the field. For anything else, a copy is made
	 * when the centre is within mDrawRadius of an edge.
	 */
	void drawObjectWrapped(Graphics2D g, int x, int y, int ax, int ay)
	{
		drawObjectWrappedY(g, x, y, ax, ay);
		if (mDrawIsLine)
		{
			if (x < 0 || ax < 0)
			{
				// Both ends shift together so the line keeps its length. The check below sees the
				// shifted values.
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
	/**
	 * This is the vertical counterpart of drawObjectWrapped and uses the field height of 734.
	 */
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
					// This keeps the frozen outline just outside the shield. Without a shield, 33
					// sits just outside the 64-pixel body.
					radius = mDrawSheildRadius + 1;
					g.setColor(Color.WHITE);
					g.fillOval(x - mDrawSheildRadius, y - mDrawSheildRadius, mDrawSheildRadius << 1, mDrawSheildRadius << 1);
				}
				
				cRend = Color.RED;
				// Blends from white (mDrawAppearTime 54) to the base colour (0). For Color.RED at
				// 27, red is 127 + 127 = 254 and green and blue are 127. A value outside 0..54
				// gives a channel outside 0..255, and the Color constructor throws
				// IllegalArgumentException.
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
						// A negative time maps into 0..54, for example -10 becomes 44. The result
						// is written back to the field.
						mDrawAppearTime = 54 + mDrawAppearTime;	
					}
					cRend = new Color((cRend.getRed() * (54 - mDrawAppearTime)/54 + Color.WHITE.getRed() * mDrawAppearTime/54), (cRend.getGreen() * (54 - mDrawAppearTime)/54 + Color.WHITE.getGreen() * mDrawAppearTime/54), (cRend.getBlue() * (54 - mDrawAppearTime)/54 + Color.WHITE.getBlue() * mDrawAppearTime/54));
				}
				radius = mDrawRadius;
				// Types 8 to 16 use the getAshotColor palette in getOneUseColor and get a red rim.
				// The inner fill is inset by 3 pixels so the rim shows.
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
						// Three outlines one pixel apart draw a ring 3 pixels thick.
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
	/**
	 * Nine one-pixel lines offset by -1..1 in x and y give a stroke 3 pixels wide.
	 */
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
	/**
	 * Centres the text in a 934-wide area starting at x = 40. The text's bottom edge sits at y.
	 * Returns the line height so callers can stack lines.
	 */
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
			// The shadow lands on the original x, one pixel right of and below the text, which
			// moves one pixel left.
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
		
		// Types 8 to 16 reuse getAshotColor types 0 to 8. Any type not listed gives gray.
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
			// This is a triangular ramp from 0 at the edges to 64 at the middle, for example row
			// 367 gives 64. With TYPE_INT_RGB, g lands in the blue byte and b << 16 in the red
			// byte.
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
		// Columns run from c2 at the left edge toward c1, which the last column only nearly
		// reaches. A width of zero draws nothing, so the division is never reached. Each vertical
		// line covers height + 1 pixels.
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

}
