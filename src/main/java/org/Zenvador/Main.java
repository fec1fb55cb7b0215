/*
 * A launcher menu built on AndEngine. onLoadEngine stores the landscape screen size and scale
 * factors in static fields of G and builds the engine. onLoadResources then loads a background and
 * ten icon sprites into layer 0 of a single scene. onLoadScene polls once a second until the
 * background texture reaches the GPU, then shows the scene and calls resetScene, which registers
 * the touch areas and lays the icons out in two rows of five. A touch-down on an icon tints it
 * and, through initDelay, starts one of ten activities half a second later; isTouchDown blocks
 * further taps until onPause clears it.
 */
package org.Zenvador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Acts as its own area-touch listener, so onAreaTouched receives touches on every sprite that
 * resetScene registers.
 */
public class Main extends BaseGameActivity implements Scene.IOnAreaTouchListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	/**
	 * Each icon has a texture and sprite pair; the texture is kept so it stays loaded, and the
	 * sprite is compared by identity in onAreaTouched to pick the activity.
	 */
	private Texture bgTx;
	private Sprite bgSp;
	
	private Texture chopperTx;
	private Sprite chopperSp;

	private Texture hockeyTx;
	private Sprite hockeySp;

	private Texture beachTx;
	private Sprite beachSp;

	private Texture motorTx;
	private Sprite motorSp;

	private Texture fishingTx;
	private Sprite fishingSp;

	private Texture bowlingTx;
	private Sprite bowlingSp;

	private Texture driverTx;
	private Sprite driverSp;

	private Texture slicerTx;
	private Sprite slicerSp;

	private Texture trainTx;
	private Sprite trainSp;

	private Texture paperTx;
	private Sprite paperSp;	


	/**
	 * The single scene shared by all methods; only layer 0 is used, holding the background first
	 * and then the icons drawn above it.
	 */
	private Scene mScene;
	/**
	 * Texture edge lengths chosen in onLoadResources: 1024 and 512 on high-density screens,
	 * otherwise 512 and 256.
	 */
	private int P512;
	private int P256;
	/**
	 * Set on the first accepted touch-down and never cleared by the touch path, so only one icon
	 * can fire until onPause resets it.
	 */
	private boolean isTouchDown = false;


	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
        // The native library must load before any code that needs it; an UnsatisfiedLinkError here
        // aborts the activity.
        System.loadLibrary("gdx");
        System.gc();
	}	

	@Override
	public Engine onLoadEngine() {
		// Reads the physical pixel size so the rest of the app can scale a 480 by 320 design to
		// the device.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		G.width = displayMetrics.widthPixels;
		G.height = displayMetrics.heightPixels;
		// Forces width to be the longer side, so a portrait reading such as 480x800 is stored as
		// 800x480 to match the landscape engine.
		if(G.height > G.width){
			G.width = displayMetrics.heightPixels;
			G.height = displayMetrics.widthPixels;
		}
		// Factors against the 480x320 base; for 800x480 this gives scaleX about 1.667 and scaleY
		// 1.5.
		G.scaleX = G.width/480.0f;
		G.scaleY = G.height/320.0f;
		
		// Only exactly high density sets hdpi; any other density keeps it at its existing value
		// and uses the mdpi assets.
		if(displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			G.hdpi = true;
		}
				
		// Stops the screen from dimming while the menu is open.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	      
		
		
		
      
		// The camera covers the design area of 480 by 320 units as returned by G.getX and G.getY,
		// and the same numbers fix the resolution ratio below.
		mCamera = new Camera(0, 0, G.getX(480), G.getY(320));
		
		// The first argument requests fullscreen; music and sound are enabled for the engine even
		// though this screen plays none.
		final EngineOptions engineOptions = new EngineOptions(true, 
				EngineOptions.ScreenOrientation.LANDSCAPE, 
				new RatioResolutionPolicy((int)G.getX(480), 
						(int)G.getY(320)), 
						mCamera).setNeedsMusic(true).setNeedsSound(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// A scene with one layer; every entity and touch area below goes into layer 0.
		mScene = new Scene(1);
		
		// Textures for HDPI
		if(G.hdpi) {
			// The asset base path must be set before any createFromAsset call, because every image
			// name below is resolved against it.
			TextureRegionFactory.setAssetBasePath("hdpi/");
			P512 = 1024;
			P256 = 512;
		} 		
		// Textures for MDPI
		else {
			TextureRegionFactory.setAssetBasePath("mdpi/");
			P512 = 512;
			P256 = 256;
		}
		

      // The background uses the larger texture size; its region is placed at the texture's
      // top-left corner and stretched to the full camera area.
      bgTx = new Texture(P512, P512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      TextureRegion bgRg = TextureRegionFactory.createFromAsset(bgTx, this.getApplicationContext(), "mainbg.png", 0, 0);      
      bgSp = new Sprite(0, 0, G.getX(480), G.getY(320), bgRg);
      mScene.getLayer(0).addEntity(bgSp);
      // Loading queues the texture for upload to the GPU; onLoadScene later waits for this upload
      // before showing the scene.
      mEngine.getTextureManager().loadTextures(bgTx);	
      
      chopperTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      TextureRegion chopperRg = TextureRegionFactory.createFromAsset(chopperTx, this.getApplicationContext(), "Chopper_01.png", 0, 0);    
      // Icons start at -1000, -1000, well outside a camera whose origin is 0, 0, and stay there
      // until resetScene moves them into the grid.
      chopperSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), chopperRg);      
      mScene.getLayer(0).addEntity(chopperSp);      
      mEngine.getTextureManager().loadTextures(chopperTx);

      hockeyTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion hockeyRg = TextureRegionFactory.createFromAsset(hockeyTx, this.getApplicationContext(), "Hockey_01.png", 0, 0);    
	  hockeySp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), hockeyRg);      
	  mScene.getLayer(0).addEntity(hockeySp);      
	  mEngine.getTextureManager().loadTextures(hockeyTx);      
      
	  beachTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion beachRg = TextureRegionFactory.createFromAsset(beachTx, this.getApplicationContext(), "Beach_01.png", 0, 0);    
	  beachSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), beachRg);      
	  mScene.getLayer(0).addEntity(beachSp);      
	  mEngine.getTextureManager().loadTextures(beachTx);      
	  
      motorTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion motorRg = TextureRegionFactory.createFromAsset(motorTx, this.getApplicationContext(), "Motor_01.png", 0, 0);    
	  motorSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), motorRg);      
	  mScene.getLayer(0).addEntity(motorSp);      
	  mEngine.getTextureManager().loadTextures(motorTx);      	  
			  
      fishingTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion fishingRg = TextureRegionFactory.createFromAsset(fishingTx, this.getApplicationContext(), "Fishing_01.png", 0, 0);    
	  fishingSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), fishingRg);      
	  mScene.getLayer(0).addEntity(fishingSp);      
	  mEngine.getTextureManager().loadTextures(fishingTx);      	
	  
      bowlingTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  // The asset file name is spelled as the asset on disk must be; changing it alone would fail
	  // to load the image.
	  TextureRegion bowlingRg = TextureRegionFactory.createFromAsset(bowlingTx, this.getApplicationContext(), "Browling_01.png", 0, 0);    
	  bowlingSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), bowlingRg);      
	  mScene.getLayer(0).addEntity(bowlingSp);      
	  mEngine.getTextureManager().loadTextures(bowlingTx);      	  
	  

      driverTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion driverRg = TextureRegionFactory.createFromAsset(driverTx, this.getApplicationContext(), "Driver_01.png", 0, 0);    
	  driverSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), driverRg);      
	  mScene.getLayer(0).addEntity(driverSp);      
	  mEngine.getTextureManager().loadTextures(driverTx);      	  

      slicerTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion slicerRg = TextureRegionFactory.createFromAsset(slicerTx, this.getApplicationContext(), "Slicer_01.png", 0, 0);    
	  slicerSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), slicerRg);      
	  mScene.getLayer(0).addEntity(slicerSp);      
	  mEngine.getTextureManager().loadTextures(slicerTx);      	  
	  
      trainTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion trainRg = TextureRegionFactory.createFromAsset(trainTx, this.getApplicationContext(), "Train_01.png", 0, 0);    
	  trainSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), trainRg);      
	  mScene.getLayer(0).addEntity(trainSp);      
	  mEngine.getTextureManager().loadTextures(trainTx);      	  

      paperTx = new Texture(P256, P256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  TextureRegion paperRg = TextureRegionFactory.createFromAsset(paperTx, this.getApplicationContext(), "Paper_01.png", 0, 0);    
	  paperSp = new Sprite(-1000, -1000, G.getX(60), G.getY(60), paperRg);      
	  mScene.getLayer(0).addEntity(paperSp);      
	  mEngine.getTextureManager().loadTextures(paperTx);      	  
		  
		
		
	}

	@Override
	public Scene onLoadScene() {
		// The handler is bound to the thread calling onLoadScene, so the runnable's scene switch
		// and resetScene run on that same thread.
		final Handler handler = new Handler();
	      // Polls once a second; if the background texture is not yet uploaded, it reposts itself,
	      // so the loop runs until the upload finishes.
	      final Runnable r = new Runnable() {
	         public void run() {
	       	   if (bgTx.isLoadedToHardware()) {
	       		   mEngine.setScene(mScene);
	       		   resetScene();
	       		   // Clears any pending copy of this runnable so the scene is set and resetScene
	       		   // runs once.
	       		   handler.removeCallbacks(this);
	       	   } else {
	       		   handler.postDelayed(this, 1000);
	       	   }     	          
	         }
	      };
	      handler.postDelayed(r, 1000);
	      

		// Returned at once, before the icons are registered, so touches do nothing until the poll
		// succeeds.
		return mScene;
	}

	@Override
	public void onLoadComplete() {
		
	}
	

	/**
	 * Resets each icon before positioning it, so the positions set below are final. Touch areas
	 * are added on each call, so calling it twice would register every icon twice.
	 */
	public void resetScene() {
		
		chopperSp.reset();
		hockeySp.reset(); 
		beachSp.reset(); 
		motorSp.reset();  
		fishingSp.reset();  
		bowlingSp.reset(); 
		driverSp.reset(); 
		slicerSp.reset(); 
		trainSp.reset();  
		paperSp.reset(); 
		
		mScene.getLayer(0).registerTouchArea(chopperSp);
		mScene.getLayer(0).registerTouchArea(hockeySp);
		mScene.getLayer(0).registerTouchArea(beachSp);
		mScene.getLayer(0).registerTouchArea(motorSp);
		mScene.getLayer(0).registerTouchArea(fishingSp);
		mScene.getLayer(0).registerTouchArea(bowlingSp);
		mScene.getLayer(0).registerTouchArea(driverSp);
		mScene.getLayer(0).registerTouchArea(slicerSp);
		mScene.getLayer(0).registerTouchArea(trainSp);
		mScene.getLayer(0).registerTouchArea(paperSp);
		mScene.setOnAreaTouchListener(this);
		
		// Columns start at x 66 and step by 72: 66, 138, 210, 282, 354. Rows sit at y 115 and 195,
		// both in 480x320 design units.
		int nx = 110 - 44;		
		int ny1 = 115;
		int ny2 = 195;
		int nDiffX = 72;
		
		chopperSp.setPosition(G.getX(nx), G.getY(ny1));
		nx += nDiffX;
		hockeySp.setPosition(G.getX(nx), G.getY(ny1));
		nx += nDiffX;
		beachSp.setPosition(G.getX(nx), G.getY(ny1)); 
		nx += nDiffX;
		motorSp.setPosition(G.getX(nx), G.getY(ny1));  
		nx += nDiffX;
		fishingSp.setPosition(G.getX(nx), G.getY(ny1));  

		// The second row restarts at the same x, so bowling sits under chopper, driver under
		// hockey, and so on.
		nx = 110 - 44;	
		bowlingSp.setPosition(G.getX(nx), G.getY(ny2)); 
		nx += nDiffX;
		driverSp.setPosition(G.getX(nx), G.getY(ny2)); 
		nx += nDiffX;
		slicerSp.setPosition(G.getX(nx), G.getY(ny2)); 	
		nx += nDiffX;
		trainSp.setPosition(G.getX(nx), G.getY(ny2));  
		nx += nDiffX;
		paperSp.setPosition(G.getX(nx), G.getY(ny2)); 
		
	}	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,float pTouchAreaLocalX, float pTouchAreaLocalY) {
	      // Only touch-down does anything; moves and releases fall through and return true.
	      if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
	      {
	    	  // A second tap while a launch is pending is rejected with false, so a double tap
	    	  // cannot start two activities.
	    	  if(isTouchDown)
	    		  return false;
	    	  
	    	  isTouchDown = true;
	    	  
	    	  if(pTouchArea.equals(chopperSp))
	    	  {
	    		  // Over 0.1 s each colour channel ramps from 0 to 1.5, so the icon flashes from
	    		  // black to brighter than its texture. The index passed to initDelay selects the
	    		  // activity in its switch.
	    		  chopperSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    		  
	    		  initDelay(0);
	    	  } 
	    	  else if(pTouchArea.equals(hockeySp))
	    	  {
	    		  hockeySp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );
	    		  initDelay(1);
	    	  }
	          else if(pTouchArea.equals(beachSp))
	    	  {
		    	  beachSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );			    	  
		    	  initDelay(2);
	    	  }
	          else if(pTouchArea.equals(motorSp))
	    	  {
	    		  motorSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(3);
	    	  }	    	  	    	  
	          else if(pTouchArea.equals(fishingSp))
	    	  {
	    		  fishingSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(4);
	    	  }	    	  	    	  	    	  
	          else if(pTouchArea.equals(bowlingSp))
	    	  {
	    		  bowlingSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(5);
	    	  }	    	  	    	  
	          else if(pTouchArea.equals(driverSp))
	    	  {
	    		  driverSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(6);
	    	  }	    	  	    	  
	          else if(pTouchArea.equals(slicerSp))
	    	  {
	    		  slicerSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(7);
	    	  }
	          else if(pTouchArea.equals(trainSp))
	    	  {
	    		  trainSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(8);
	    	  }	    	  	    	  	    	  
	          else if(pTouchArea.equals(paperSp))
	    	  {
	    		  paperSp.addShapeModifier(new ColorModifier(0.1f, 0, 1.5f, 0, 1.5f, 0, 1.5f) );	    			    	  
	    		  initDelay(9);
	    	  }	    	  	    	  	    	  	    	  	    	  

	      }
		// True marks every touch other than a rejected repeat touch-down as handled.
		return true;
	}
	
	/**
	 * Starts the activity for mode after a 500 ms delay, which gives the 0.1 s tint time to
	 * finish. A mode outside 0 to 9 starts nothing.
	 */
	private void initDelay(final int mode)
	{
		// A new Timer is made per tap, and its thread runs the task; startActivity is called from
		// that thread, not the UI thread.
		final Timer timer = new Timer();
	    final TimerTask timerFunc = new TimerTask() {
	      @Override     
	      public void run() {			    	  		    	  		    	  
	    	  // Cancelling inside the task ends the timer's background thread after this one run,
	    	  // so timers do not build up across taps.
	    	  timer.cancel();	    	  
	    	  switch(mode)
	    	  {
	    	  case 0:	    	  	    		  
				Intent ipMice = new Intent(Main.this, org.Zenvador.HouseOfMice.com.HouseOfMice.HouseOfMice.class );				
				startActivity(ipMice); 
				
	    		  break;
	    	  case 1:	    	  
				Intent ipHockey = new Intent(Main.this, org.Zenvador.IceHockey.IceHockey.class);
				startActivity(ipHockey); 
				
	    		  break;
	    	  case 2:	    	  
		    	  Intent ipJungle = new Intent(Main.this, org.Zenvador.jungle.com.Jungle.class);
		    	  startActivity(ipJungle);
		    	  
		    	  break;
	    	  case 3:	    	  
		    	  Intent ipSeed = new Intent(Main.this, org.Zenvador.BounySeed.BounySeed.class);
		    	  startActivity(ipSeed);  
		    	  
		    	  break;	    	  
	    	  case 4:	    	  
		    	  Intent ipFish = new Intent(Main.this, org.Zenvador.fish.main.class);
		    	  startActivity(ipFish);  
		    	  
		    	  break;
	    	  case 5:	    	  
		    	  Intent ipBowling = new Intent(Main.this, org.Zenvador.ArcadeBowlingLite.ArcadeBowlingLite.class);
		    	  startActivity(ipBowling);  		    	  
		    	  
		    	  break;
	    	  case 6:	    	  
		    	  Intent ipCarplay = new Intent(Main.this, org.Zenvador.carplay.Carmain.class);
		    	  startActivity(ipCarplay);  		    	  
		    	  
		    	  break;	
	    	  case 7:	    	  
		    	  Intent ipSlash = new Intent(Main.this, org.Zenvador.Slash.Slash.class);
		    	  startActivity(ipSlash);  		    	  
		    	  
		    	  break;	  
	    	  case 8:	    	  
		    	  Intent ipRail = new Intent(Main.this, org.Zenvador.AddictiveRailRoads.com.AddictiveRailRoads.class);
		    	  startActivity(ipRail);  		    	  
		    	  
		    	  break;	
	    	  case 9:	    	  
		    	  Intent ipPaper = new Intent(Main.this, org.Zenvador.Paper.PaperTossSplash.class);
		    	  startActivity(ipPaper);  		    	  
		    	  
		    	  break;	    	  	    	  
	    	  }
	      }        
	    }; 
	    // One-shot schedule; the task cancels the timer itself rather than repeating.
	    timer.schedule(timerFunc, 500); 
	    
	}

	
	
	@Override
	public void onPause() { 		
		super.onPause(); 	
		// Re-enables the icons once another activity covers this one, so a tap works again when
		// the user returns. The tint added to the tapped icon is not undone here.
		isTouchDown = false;
	}


}
