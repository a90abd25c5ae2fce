/*
 * Hosts the game: it loads the native engine libraries, sets up a full-screen GL view, keeps the
 * screen awake, and starts the logo scene once the surface matches the requested orientation.
 * In-app purchases start from a Handler message or a dialog choice and go into purchase(), which
 * stores the product id in purchaseID and posts MSG_FUFEI so that order() submits the matching pay
 * code. purchaseSuccess and purchaseFailed also branch on that stored id. Much of the state is
 * static and shared with the game layers: crystal counters, unlock flags, daily-task day numbers
 * and screen scale factors. Static methods reach the activity through instance, which onCreate
 * sets.
 */
package com.garrotia.wy.gameactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.ShopLayer;
import com.garrotia.wy.gameLayer.ShopWealevelLayer;
import com.garrotia.wy.gameLayer.TaskLayer;
import com.garrotia.wy.gameScene.LogoScene;
import com.garrotia.wy.util.Sound;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.util.Calendar;

import mm.purchasesdk.Purchase;

public class ddhActivity extends Activity implements Director.IDirectorLifecycleListener
{	
	
	/**
	 * Runs once when the class is first initialized, before onCreate, and loads the six native
	 * libraries in the order listed.
	 */
	static
	{
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("box2d");
		System.loadLibrary("wisound");
	}

	protected WYGLSurfaceView mGLView;
	private PowerManager.WakeLock mWakeLock;
	private boolean mStarted;
	public static ddhActivity instance = null;
	public static float screen_density;
	public static float screen_kx;
	public static float screen_ky;
	public static float sprite_kx;
	public static float sprite_ky;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// Set before initBilling and the handler are used, because both reach the activity through
		// this static field.
		instance = this;
		
		// First acquisition of the lock. onPause releases and clears it, and onResume recreates it
		// when it is null.
		mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mGLView = new WYGLSurfaceView(this);
		setContentView(mGLView);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		// Billing starts before the director listener is registered and before the saved game is
		// loaded. initBilling also shows the progress dialog.
		initBilling();
		Director.getInstance().addLifecycleListener(this);
		
		Sound.loadMusicBg(Sound.music_bgId);
		Sound.loadMusicEffect(Sound.music_effectId);
		
		PlayMainLayer.loadgame();
		
		// Called after loadgame, so the day check works on whatever values the static day fields
		// hold at that point.
		initTaskDay();
		
		Log.e("onCreate", "onCreate");
		
	}
	
	
	
	private static final String APPID="YOUR_APP_ID";
	private static final String APPKEY="YOUR_APP_KEY";
	/**
	 * Shared billing client from Purchase.getInstance(). initBilling assigns it and order() uses
	 * it.
	 */
	public static Purchase purchase;

	static final String KAIQI_PAYCODE="YOUR_PAYCODE_01";
    static final String DIAMOND12_PAYCODE="YOUR_PAYCODE_02";
    static final String DIAMOND21_PAYCODE="YOUR_PAYCODE_03";
    static final String DIAMOND44_PAYCODE="YOUR_PAYCODE_04";
    static final String DIAMOND96_PAYCODE="YOUR_PAYCODE_05";
    static final String UNLOADSongLan_PAYCODE="YOUR_PAYCODE_06";
    static final String UNLOADAlice="YOUR_PAYCODE_07";
    static final String UNLOADAnnie="YOUR_PAYCODE_08";

	
	public static boolean isDebug=false;
    public static boolean isTeachStage=true;
    public static boolean isBuyGameStage;
    public static boolean[] isOpenChoicePerson=new boolean[3];
    /**
     * Indexed 0, 1 and 2 for the UnloadSongLan, UnloadAlice and UnloadAnnie results set in
     * purchaseSuccess.
     */
    public static boolean[] unloadSuccess=new boolean[3];
    public  static boolean buyDiamondSuccess=false;
    /**
     * Picks which shop's labels purchaseSuccess refreshes: 0 selects ShopLayer, and any other
     * value, including the default -1, selects ShopWealevelLayer.
     */
    public  static int buyDiamondPos=-1;
    
    public static boolean hasActived;
    /**
     * onDirectorPaused acts on the game layer only when this is 1.
     */
    public static int scene_states=0;
    
	/**
	 * Day-of-month values used by initTaskDay. -1 in both fields means no day has been recorded
	 * yet.
	 */
	public static int cur_day=-1;
	public static int last_day=-1;
	
	private ProgressDialog mProgressDialog;
	private IAPListener mListener; //支付监听
	/**
	 * Holds the id from the latest purchase() call. order, purchaseSuccess and purchaseFailed all
	 * branch on it, so whichever id was stored last is the one they act on.
	 */
	private int purchaseID=-1;  //所点击的支付Id
	
	/**
	 * Product ids stored in purchaseID. Each one maps to one pay code in order().
	 */
	public static final int KaiQi=0,Diamond_12=1,Diamond_21=2,Diamond_44=3,Diamond_96=4,UnloadSongLan=5,UnloadAlice=6,UnloadAnnie=7;
	
	/**
	 * Message codes for myHandler. purchase() posts the literal 1, which is MSG_FUFEI.
	 */
	public static final byte  MSG_GOLD=0,MSG_FUFEI = 1,MSG_BUYSongLan=2, MSG_BUYAlice=3,MSG_BUYAnnie=4,MSG_JIHUO=5;
    
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that initializes
     * the class. Messages posted from other threads run on that thread.
     */
    public static Handler myHandler=new Handler(){

    	public void handleMessage(Message msg){
    		switch(msg.what)
    		{
    		// Activation, the character unlocks and MSG_FUFEI all call through instance, so they
    		// need onCreate to have set it, or these calls throw NullPointerException.
    		case MSG_JIHUO: 			
    			instance.purchase(KaiQi);
    			break;
                		
    		case MSG_BUYAlice:
    			instance.purchase(UnloadAlice);
    			break;
    			
    		case MSG_BUYAnnie:
    			instance.purchase(UnloadAnnie);
    			break;
    			
    		case MSG_BUYSongLan:
    			instance.purchase(UnloadSongLan);
    			break;
    			
    		// Second step of every purchase: purchase() stores the id and posts this code, so
    		// order() runs on a later handler turn.
    		case MSG_FUFEI:
    			instance.order();
    			break;
    		// MSG_GOLD does not buy anything directly. It opens the crystal dialog, and the
    		// choices made there call purchase().
    		case MSG_GOLD:
    			showBuyGold();
    			break;
    		}    			
    		 
			
    	}  		
    };
    
	
    public void addQQInterface()
    {
    }
    
    public void initBilling(){

    	// The dialog is created here, so the lazy branch in showProgressDialog runs only if this
    	// field is later null.
    	mProgressDialog = new ProgressDialog(instance);
    	mProgressDialog.setIndeterminate(true);
    	mProgressDialog.setMessage("请稍候...");
    	IAPHandler iapHandler=new IAPHandler(this);
    	mListener=new IAPListener(this, iapHandler);
    	purchase = Purchase.getInstance();
 		// setAppInfo and init sit in separate try blocks, so if the first throws, its trace is
 		// printed and init is still attempted.
 		try {  			
 			purchase.setAppInfo(APPID, APPKEY);		
 		} catch (Exception e1) {
 			e1.printStackTrace();
 		}
 		try {
 			purchase.init(instance, mListener);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		
    	// Shown right after init, and it stays up until dismissProgressDialog is called.
    	showProgressDialog();//弹出请稍后兑框
 	
    }
    
    /**
     * Does not order at once. It records the id and posts message 1 (MSG_FUFEI), which makes the
     * handler call order().
     */
    public void purchase(int purchsID)   //购买时候调用此方法传入ID
    {
    	purchaseID=purchsID;
    	myHandler.sendEmptyMessage(1);
    }
    
    
    
    public  void  order() //从handler
    {  

    	try {
   			// An id outside 0 to 7, such as the initial -1, matches no case, so nothing is ordered
   			// but the progress dialog is still shown.
   			switch (purchaseID) {
   			case KaiQi:
   				purchase.order(instance, KAIQI_PAYCODE, mListener);
   				break;
   			case Diamond_12:
   				purchase.order(instance, DIAMOND12_PAYCODE, mListener);
   				break;
   			case Diamond_21:
   				purchase.order(instance, DIAMOND21_PAYCODE, mListener);
   				break;
   			case Diamond_44:
   				purchase.order(instance, DIAMOND44_PAYCODE, mListener);
   				break;
   			case Diamond_96:
   				purchase.order(instance, DIAMOND96_PAYCODE, mListener);
   				break;	
   				
   			case UnloadSongLan:
   				purchase.order(instance, UNLOADSongLan_PAYCODE, mListener);
   				break;	
   				
   			case UnloadAlice:
   				purchase.order(instance, UNLOADAlice, mListener);
   				break;	
   				
   			case UnloadAnnie:
   				purchase.order(instance, UNLOADAnnie, mListener);
   				break;	
   		
   			}
   		// Inside the try, so if order throws, the trace is printed and the dialog is not shown.
   		showProgressDialog();  //弹出请稍后兑框
   			
   		} catch (Exception e) {
   			e.printStackTrace();
   	
       }

 	
    }
    
    public void purchaseSuccess()
    {
    	// Each diamond case adds to one currency chosen by diamondType (0 for purple, anything
    	// else for blue), saves, then updates the counters in the shop selected by buyDiamondPos.
    	switch(purchaseID)
    	{
    	case KaiQi:
    		hasActived=true;
    		isBuyGameStage=true;
    		PlayMainLayer.saveGame();
    		 Toast.makeText(ddhActivity.instance, "激活游戏成功", Toast.LENGTH_SHORT).show();
    		 break;
    		 
    	case Diamond_12:
    		
    		// Blue amounts are 75 times the purple ones: 12 purple or 12 × 75 = 900 blue, and
    		// likewise 1575, 3300 and 7200 blue for 21, 44 and 96 purple.
    		if(diamondType==0)
    		{
    			PlayMainLayer.cur_purple_crystal+=12;
    			 Toast.makeText(ddhActivity.instance, "你获得12个粉水晶", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			PlayMainLayer.cur_blue_crystal+=900;
    			Toast.makeText(ddhActivity.instance, "你获得900个蓝水晶", Toast.LENGTH_SHORT).show();
    		}
    		
    		PlayMainLayer.saveGame();
    		if(ddhActivity.buyDiamondPos==0)
    		{
    			ShopLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    		}
    		else
    		{
    			ShopWealevelLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopWealevelLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    		}
    		 break;
    		 
    	case Diamond_21:
    		
    		if(diamondType==0)
    		{
    			PlayMainLayer.cur_purple_crystal+=21;
    		}
    		else
    		{
    			PlayMainLayer.cur_blue_crystal+=1575;
    		}
    		
    		PlayMainLayer.saveGame();
    		if(ddhActivity.buyDiamondPos==0)
    		{
    			ShopLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    		}
    		else
    		{
    			ShopWealevelLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopWealevelLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    		}
    		break;
    		
    	case Diamond_44:
    		
    		if(diamondType==0)
    		{
    			PlayMainLayer.cur_purple_crystal+=44;
    		}
    		else
    		{
    			PlayMainLayer.cur_blue_crystal+=3300;
    		}
    		
    		PlayMainLayer.saveGame();
    		if(ddhActivity.buyDiamondPos==0)
    			{
    			ShopLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    			}
    		else
    		{
    			ShopWealevelLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
    			ShopWealevelLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
    		}
    		break;
    		
    	case Diamond_96:
    		
    		if(diamondType==0)
    		{
    			PlayMainLayer.cur_purple_crystal+=96;
    		}
    		else
    		{
    			PlayMainLayer.cur_blue_crystal+=7200;
    		}
    		
    		PlayMainLayer.saveGame();
    		if(ddhActivity.buyDiamondPos==0)
			{
			ShopLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
			ShopLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
			}
		else
		{
			ShopWealevelLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
			ShopWealevelLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"");
		}
    		break;
    		
    	// The unlock results only set a flag; nothing is saved or shown here.
    	case UnloadSongLan:
    		unloadSuccess[0]=true;
    		break;
    		
    	case UnloadAlice:
    		unloadSuccess[1]=true;
    		break;
    		
    	case UnloadAnnie:
    		unloadSuccess[2]=true;
    		break;
    	}
    }
    
    public void purchaseFailed()
    {
    	// KaiQi has no case, so a failed activation shows no toast. Every other id shows its own
    	// failure text.
    	switch(purchaseID)
    	{
    	case Diamond_12:
    		
    		 Toast.makeText(ddhActivity.instance, "购买12个粉水晶或900个蓝水晶失败", Toast.LENGTH_SHORT).show();
    		 break;
    		 
    	case Diamond_21:
    		
    		 Toast.makeText(ddhActivity.instance, "购买21个粉水晶或1575个蓝水晶失败", Toast.LENGTH_SHORT).show();
    		 break;
    		 
    	case Diamond_44:
    		
    		 Toast.makeText(ddhActivity.instance, "购买44个粉水晶或3300个蓝水晶失败", Toast.LENGTH_SHORT).show();
    		 break;
    		 
    	case Diamond_96:
    		
    		 Toast.makeText(ddhActivity.instance, "购买96个粉水晶或7200个蓝水晶失败", Toast.LENGTH_SHORT).show();
    		 break;
    		 
    	case UnloadSongLan:
    		Toast.makeText(ddhActivity.instance, "解锁人物圣辉歌兰斯蒂失败", Toast.LENGTH_SHORT).show();
    		break;
    		
    	case UnloadAlice:
    		Toast.makeText(ddhActivity.instance, "解锁人物急速艾丽丝失败", Toast.LENGTH_SHORT).show();
    		break;
    		
    	case UnloadAnnie:
    		Toast.makeText(ddhActivity.instance, "解锁人物紫电安妮失败", Toast.LENGTH_SHORT).show();
    		break;
    	}
    }
    
/**
 * Set by the first dialog in showBuyGold and read by purchaseSuccess. It stays -1 until a currency
 * is chosen, and purchaseSuccess treats -1 like blue.
 */
static int diamondType=-1;
    /**
     * Two-step picker: the first list chooses the currency and the second chooses the amount.
     */
    public static void showBuyGold(){
    	
    	final String []item={"粉水晶","蓝水晶"};
		final String []items1={"12个粉水晶","21个粉水晶","44个粉水晶","96个粉水晶"};
		final String []items2={"900个蓝水晶","1575个蓝水晶","3300个蓝水晶","7200个蓝水晶"};

		AlertDialog.Builder builder = new Builder(ddhActivity.instance);
		
		
		builder.setIcon(R.drawable.icon).setTitle("水晶购买");
	
		builder.setItems(item, new OnClickListener() {
			
			  public void onClick(DialogInterface dialog, int which){  
				  
				  // which is 0 for the first item and 1 for the second, matching the currency test
				  // in purchaseSuccess.
				  diamondType=which;
				  AlertDialog.Builder builder = new Builder(ddhActivity.instance);
				 if(diamondType==0)
				 {
					 builder.setIcon(R.drawable.icon).setTitle("请选择粉水晶数量");
					 
					 builder.setItems(items1, new OnClickListener() {    
				        public void onClick(DialogInterface dialog, int which) {  
				                 
				        	switch(which)
				        	{
				        	case 0: ddhActivity.instance.purchase(Diamond_12);  break;
				        	case 1: ddhActivity.instance.purchase(Diamond_21);  break;
				        	case 2: ddhActivity.instance.purchase(Diamond_44);  break;
				        	case 3: ddhActivity.instance.purchase(Diamond_96);  break;
				        	}
				          }
				       });  	 
					
					 
				 }else
				 {
					 builder.setIcon(R.drawable.icon).setTitle("请选择蓝水晶数量");	
					 // Both amount lists map positions 0 to 3 to the same four Diamond ids. Only
					 // diamondType, stored before this list appears, decides which currency is
					 // credited.
					 builder.setItems(items2, new OnClickListener() {    
					        public void onClick(DialogInterface dialog, int which) {  
					                 
					        	switch(which)
					        	{
					        	case 0: ddhActivity.instance.purchase(Diamond_12);  break;
					        	case 1: ddhActivity.instance.purchase(Diamond_21);  break;
					        	case 2: ddhActivity.instance.purchase(Diamond_44);  break;
					        	case 3: ddhActivity.instance.purchase(Diamond_96);  break;
					        	}
					          }
					       });  	 
				 }
			
				 
				 // Shows the second dialog from inside the first dialog's click handler.
				 builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
		        	 //取消时按钮监听
						public void onClick(DialogInterface dialog, int which) {
						
						}
					}).create().show(); 
				
			  } 
			  });
						                      
		builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			//取消时按钮监听
			public void onClick(DialogInterface dialog, int which) {
			
			}
		}).create().show(); 
    }
	
	/**
	 * Compares only the day of the month with cur_day. On the first call, with both fields at -1,
	 * it records today and picks new random tasks. Later, say with cur_day 14 and today 15, it
	 * takes the new day, picks new tasks, clears isHaveGetQianDao, and zeroes the per-task
	 * counters and done flags.
	 */
	public void initTaskDay()
	{
	    Calendar c=Calendar.getInstance();
	    if(last_day==-1&&cur_day==-1)
	    {
	    	// This first branch does not clear number_task_mons or task_havedone.
	    	last_day=cur_day=c.get(Calendar.DAY_OF_MONTH);
	    	 
	    	Log.e("last_day==",""+last_day);
	    	TaskLayer.loadRandomTaskId();
	    	TaskLayer.isHaveGetQianDao=false;
	    }else
	    {
	    	// last_day is reused here to hold today's value, so after this call it always equals
	    	// cur_day.
	    	last_day=c.get(Calendar.DAY_OF_MONTH);
	    	
	    	if(last_day!=cur_day)
		    {
		    	cur_day=last_day;
		    	TaskLayer.loadRandomTaskId();
		    	TaskLayer.isHaveGetQianDao=false;
		    	
		    	//每日任务数清零
		    	for(int i=0;i<TaskLayer.number_task_mons.length;i++)
		    	{
		    		TaskLayer.number_task_mons[i]=0;
		    	}
		    	for(int i=0;i<TaskLayer.task_havedone.length;i++)
		    	{
		    		TaskLayer.task_havedone[i]=false;
		    	}
		    }
	    	 
	    }
	}	
	
	@Override
	public void onPause()
	{
		super.onPause();
		Director.getInstance().pause();
		
		
		// Releasing the lock and setting it to null lets onResume tell that it must build a new
		// one.
		if(mWakeLock != null)
		{
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Director.getInstance().resume();
		
		// After a pause the lock is null, so a new one is built here and acquired below.
		if(mWakeLock == null)
			mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		
		// onCreate already holds the lock on first start
		if(!mWakeLock.isHeld())
			mWakeLock.acquire();
		
		Log.e("onResume", "onResume");

	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.e("onStop", "onStop");
	}
	
	@Override
	public void onDestroy()
	{
		// The director is ended before the base onDestroy runs.
		Director.getInstance().end();
		
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
	}

	@Override
	public void onDirectorEnded()
	{
		Log.e("IDirectorLifecycleListener-onDirectorEnded", "onDirectorEnded");
	}

	@Override
	public void onDirectorPaused()
	{
	
		// Pauses the director from inside its own paused callback. onDirectorResumed mirrors this
		// with resume().
		Director.getInstance().pause();
		Log.e("IDirectorLifecycleListener-onDirectorPaused", "onDirectorPaused");
		
		if(scene_states==1)		
		{
			
			// With scene_states 1, PlayMainLayer._main must be a non-null PlayMainLayer, because
			// it is used without a check.
			if(PlayMainLayer._main.isDialog)
			{
			
				// When a dialog is up, the layer goes into its wait state instead of pausing.
				// onDirectorResumed ends that wait with setWaitEnd.
				PlayMainLayer.setWaitStart();
				
			}else
			{
				PlayMainLayer._main.pauseGame();
			}
		}
		
	}
	

	@Override
	public void onDirectorResumed()
	{
		Log.e("IDirectorLifecycleListener-onDirectorResumed", "onDirectorResumed");
		
		Director.getInstance().resume();
		
		// Cleared on every resume, before the null check, so it resets even when no game layer
		// exists.
		PlayMainLayer.isGameHide=false;

		// Unlike onDirectorPaused, this does not look at scene_states, so it checks _main for null
		// before using it.
		if(PlayMainLayer._main!=null)
		{
			if(PlayMainLayer._main.isDialog)
					PlayMainLayer.setWaitEnd();
		}

	}

	@Override
	public void onDirectorScreenCaptured(String path)
	{
		Log.e("IDirectorLifecycleListener-onDirectorScreenCaptured", "onDirectorScreenCaptured");
	}

	@Override
	public void onSurfaceChanged(int w, int h)
	{
		// Only landscape is recognized here. Any other requested orientation is treated as
		// portrait.
		boolean landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		
		// mStarted makes this block run once. The size test skips callbacks whose width and height
		// don't fit the requested orientation, such as a 1280x720 surface while portrait is
		// requested.
		if(!mStarted && (((landscape && w >= h || !landscape && h >= w))))
		{
			DisplayMetrics dm = new DisplayMetrics();getWindowManager().getDefaultDisplay().getMetrics(dm);
			WYSize wy=Director.getInstance().getWindowSize();
			 screen_density=dm.density;
			 // Scale factors are measured against 480x800 for the screen and 320x480 for sprites.
			 // A 720x1280 window gives screen_kx 1.5, screen_ky 1.6, sprite_kx 2.25 and sprite_ky
			 // about 2.67.
			 screen_kx=wy.width/480.0f;
			 screen_ky=wy.height/800.0f;
			 
			 sprite_kx=wy.width/320.0f;
			 sprite_ky=wy.height/480.0f;
			 
			 mStarted = true;
			 
			 Log.e("screen_density",""+screen_density);
			
			// The first scene starts only after the scale factors are set, so LogoScene can
			// already read them.
			Director.getInstance().runWithScene(new LogoScene());
		}
		Log.e("onSurfaceChanged=============", "onSurfaceChanged");

	}
	
	/**
	 * Launches VideoPlayingActivity from the engine's context and asks it to end on touch and skip
	 * the completion dialog. onPlayVideoForGame sends the same extras.
	 */
	public static void onPlayVideo(int resId)
	{
		Intent i = new Intent(Director.getInstance().getContext(), VideoPlayingActivity.class);
		i.putExtra("EXTRA_IN_VIDEO_RES_ID", resId);
		i.putExtra("EXTRA_IN_END_ON_TOUCH", true);
		i.putExtra("EXTRA_IN_NO_COMPLETION_DIALOG", true);
		Director.getInstance().getContext().startActivity(i);
	}
	public static void onPlayVideoForGame(int resId)
	{
		Intent i = new Intent(Director.getInstance().getContext(), VideoPlayingActivity.class);
		i.putExtra("EXTRA_IN_VIDEO_RES_ID", resId);
		i.putExtra("EXTRA_IN_END_ON_TOUCH", true);
		i.putExtra("EXTRA_IN_NO_COMPLETION_DIALOG", true);
		Director.getInstance().getContext().startActivity(i);
	}
	
	/**
	 * Calls the lifecycle method directly, so it repeats onResume's steps: it resumes the director
	 * and restores the wake lock.
	 */
	public void ref()
	{
		this.onResume();
	}
	
	
	@Override
	public void onSurfaceCreated()
	{
		
		Log.e("first programmer in-onSurfaceCreated", "onSurfaceCreated");
	}

	@Override
	public void onSurfaceDestroyed()
	{
	
		Log.e("first programmer in-onSurfaceDestroyed", "onSurfaceDestroyed");
	}
	
	
	/**
	 * Builds a fallback dialog only when the field is null, and shows it only when it is not
	 * already showing, so repeated calls leave a single dialog.
	 */
	private void showProgressDialog()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(instance);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }

        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }
	
	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	public void dismissProgressDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}
}
