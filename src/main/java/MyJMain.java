import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

class MyJMain implements Runnable, ComponentListener
{
	// **** CONSTANTS ****************
	static final int kTargetFPS = 30;
	static final int kWindowWidth = 1024;
	static final int kWindowHeight = 768;
	
	// **** GLOBALS ******************
	static MyJMain mMyJMain;
	static JFrame mJFrame;
	static MyJComponent mJComponent;
	static ImageIcon mWindowIcon;
	static Graphics2D mGraphics;
	static boolean mShouldQuit;
	static boolean mFullScreen;
	static DisplayMode mWindowedDisplayMode;
	static DisplayMode mFullScreenDisplayMode;
	
	static java.awt.image.BufferedImage mFrontBufferImage;
	static java.awt.image.BufferedImage mBackBufferImage;
	static volatile boolean mWaitForRepaint;
	
	// **** SUBCLASSES ***************
	public static class MyJComponent extends JComponent
	{
		public void paintComponent(Graphics myGraphics) // called by Swing after repaint(), not by us directly
		{
			// Same lock as the swap and the resize, so painting never sees a half-swapped buffer
			// pair.
			synchronized(mJComponent)
			{
				if (mFrontBufferImage != null)
					myGraphics.drawImage(mFrontBufferImage, 0, 0, null);
			}
			// Set outside the lock; the polling loop in swapImageBuffersAndRepaint waits on this.
			mWaitForRepaint = false;
		}
		/**
		 * pack() sizes the frame so the content area, not the outer frame, is 1024x768.
		 */
		public Dimension getPreferredSize()
		{
			return new Dimension(kWindowWidth, kWindowHeight);
		}
	}
	
	// **** FUNCTIONS ****************
	static void initFrame()
	{
		mJFrame = new JFrame("Rewind Blaster");
		
		// create the JPanel
		mJComponent = new MyJComponent();
		mJFrame.getContentPane().add(mJComponent);
		// add listeners
		mJComponent.addComponentListener(mMyJMain); // automatically generates perfect-size surface for us :)
		mJComponent.addMouseListener(MyGame.mMyGame);
		mJComponent.addMouseMotionListener(MyGame.mMyGame);
		mJComponent.addMouseWheelListener(MyGame.mMyGame);
		mJFrame.addKeyListener(MyGame.mMyGame);
		mJFrame.addWindowListener(MyGame.mMyGame);
		
		// make it un-resizable
		mJFrame.setResizable(false);
		
		// load our program icon
		if (mWindowIcon == null)
		{
			try
			{
				byte [] iconBytes = MyGame.readFile("/icon.png");
				mWindowIcon = new ImageIcon(iconBytes);
			} 
			catch (Exception ex)
			{
				System.out.println("Failed to load icon: " + ex);
			}
		}
		if (mWindowIcon != null)
			mJFrame.setIconImage(mWindowIcon.getImage());
		mJFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	static void readyFrame()
	{
		// get ready to show the window (WARNING: sets isShowing()=true component immediately! event stream starts handling!)
		mJFrame.pack();
		mJFrame.setVisible(true);
	}
	
	// **** MAIN *********************
	public static void main(String args[])
	{
		mMyJMain = new MyJMain();
		MyGame.mMyGame = new MyGame();
		initFrame();
		// set initial window location
		mJFrame.setLocation(128, 64);
		readyFrame();
		// componentResized fires once the shown frame sizes the component; it builds the buffers
		// and sets mGraphics.
		while (mGraphics == null) // when the frame finally pops, this is generated automatically
		{
			try
			{
				Thread.sleep(50);
			} catch (Exception ex) {}
		}
		MyGame.mMyGame.initialize();
		// Clears the first back buffer after initialize, before the loop starts.
		mGraphics.setColor(Color.BLACK);
		mGraphics.fillRect(0, 0, kWindowWidth, kWindowHeight);
		
		// The frame loop runs on its own thread; main returns here.
		new Thread(mMyJMain).start();
	}
	
	// **** REPAINT DOUBLE BUFFER ****
	static public void swapImageBuffersAndRepaint()
	{
		synchronized(mJComponent)
		{
			// swap front and back buffers
			java.awt.image.BufferedImage temp = mFrontBufferImage;
			mFrontBufferImage = mBackBufferImage;
			mBackBufferImage = temp;
			// grab the graphics object of the new back buffer
			if (mBackBufferImage != null)
				mGraphics = (Graphics2D)mBackBufferImage.getGraphics();
			mJComponent.repaint(); // ask Swing to draw the front buffer
			mWaitForRepaint = true; // cleared by paintComponent once the front buffer is drawn
		}
		// Blocks the game thread until Swing has painted the new front buffer, so stepping never
		// outpaces what is shown.
		while (mWaitForRepaint)
		{
			try
			{
				Thread.sleep(10);
			} 
			catch (Exception ex) {}
		}
	}
	
	// **** FRAME LOOP ***************
	public void run()
	{
		long lastStepRealTime = System.currentTimeMillis();
		// Integer division: 1000 / 30 gives 33 ms, so the rate is nearer 30.3 FPS.
		long timeStep = 1000 / kTargetFPS;
		
		while (mShouldQuit == false)
		{
			try
			{
				long curRealTimeStart = System.currentTimeMillis();
				long lastStepTimeMS = System.currentTimeMillis() - lastStepRealTime;
				lastStepRealTime = System.currentTimeMillis();
				MyGame.mMyGame.doStep();
				
				swapImageBuffersAndRepaint();
				
				Thread.yield();
				
				// wait the required number of milliseconds for perfect FPS
				long timeToWaitMS = (curRealTimeStart + timeStep) - System.currentTimeMillis();
				if (timeToWaitMS > 0)
				{
					try
					{
						Thread.sleep(timeToWaitMS);
					} 
					catch (InterruptedException ex) {}
				}
			} 
			catch (Throwable th)
			{
				th.printStackTrace();
			}
		}
		System.exit(0);
	}
	
	// **** OTHER ********************
	// Fullscreen the lazy way: recreate the frame undecorated and switch the display mode.
	public static void toggleFullScreen()
	{
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice graphicsDevice = graphicsEnvironment.getDefaultScreenDevice();

		if (mFullScreen)
		{
			// disable fullscreen
			graphicsDevice.setDisplayMode(mWindowedDisplayMode);
			graphicsDevice.setFullScreenWindow(null);
			// reinit JFrame
			mJFrame.dispose();
			// A new component gets new listeners; its resize event rebuilds the buffers.
			initFrame();
			
			mJFrame.setUndecorated(false); // _WILL_ CRASH IF YOU TRY TO SET THIS WHILE VISIBLE!
			
			mJFrame.setLocation(128, 64);
			
			readyFrame();
			
			mFullScreen = false;
		} 
		else
		{
			// enable fullscreen (the frame must be recreated first)
			mJFrame.dispose();
			initFrame();
			// ready components
			mJFrame.setUndecorated(true); // _MUST_ DO WHILE INVISIBLE!
			readyFrame();
			
			graphicsDevice.setFullScreenWindow(mJFrame);
			// Set before the mode change, which may throw, so the next toggle leaves this window.
			mFullScreen = true;
			
			// cache old display mode, so we can restore it later
			mWindowedDisplayMode = graphicsDevice.getDisplayMode();
			// ask for 1024x768 resolution now that the old display mode can be restored
			mFullScreenDisplayMode = new DisplayMode(kWindowWidth, kWindowHeight, 
				mWindowedDisplayMode.getBitDepth(), DisplayMode.REFRESH_RATE_UNKNOWN);
			graphicsDevice.setDisplayMode(mFullScreenDisplayMode);
		}
	}
	
	/**
	 * Tries a classpath resource first, then a filesystem path; returns null if both fail.
	 */
	public static byte []readFile(String path)
	{
		byte [] result = null;
		
		// try reading from JAR
		try
		{
			java.io.InputStream stream = mMyJMain.getClass().getResourceAsStream(path);
			// A JAR entry is compressed, so available() is not its size; read it to the end.
			result = stream.readAllBytes();
			stream.close();
		} catch (Exception ex)
		{
			result = null;
		}
		
		// try reading from file
		if (result == null)
		{
			try
			{
				java.io.FileInputStream stream = new java.io.FileInputStream(path);
				result = new byte[stream.available()];
				if (stream.read(result) != result.length)
					result = null;
				stream.close();
			} catch (Exception ex)
			{
				result = null;
			}
		}
		
		return result;
	}
	
	public void componentShown(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
	public void componentResized(ComponentEvent e)
	{
		// Both buffers are replaced under the paint lock; any earlier drawing is lost and the new
		// back buffer starts blank.
		synchronized(mJComponent)
		{
			mFrontBufferImage = new java.awt.image.BufferedImage(
				mJComponent.getWidth(), 
				mJComponent.getHeight(), 
				java.awt.image.BufferedImage.TYPE_INT_ARGB);
			mBackBufferImage = new java.awt.image.BufferedImage(
				mJComponent.getWidth(), 
				mJComponent.getHeight(), 
				java.awt.image.BufferedImage.TYPE_INT_ARGB);
			mGraphics = (Graphics2D)mBackBufferImage.getGraphics();
		}
	}
}
