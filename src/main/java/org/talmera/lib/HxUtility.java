/*
 * Gives native code static helpers that open URLs, show a progress spinner and show a confirmation
 * dialog by posting messages to MsgHandler, which performs the UI work on the thread that called
 * init. It also offers direct checks for installed packages and network state. init must first be
 * called on the singleton from getInstance: it stores the activity that every helper uses and
 * creates the handler. Only the dialog's OK button reports back to native code, through
 * onOptionDialogJNI on the GL thread.
 */
package org.talmera.lib;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

import org.cocos2dx.cleverdriver.CleverDriver;
import org.cocos2dx.lib.Cocos2dxActivity;

public class HxUtility {
	private static CleverDriver superActivity;
	private static ProgressBar progressBar = null;
	/**
	 * Id given to the spinner's container so later calls can find it with findViewById.
	 */
	private static int PROGRESSBAR_LAYOUT_ID = 2000;
	
	/**
	 * Message codes matched in MsgHandler's switch.
	 */
	protected static final int openURLHandler = 773;
	protected static final int showProgressBarHandler = 774;
	protected static final int showOptionDialogHandler = 775;
	
	private static HxUtility s_utility = null;
	private static MsgHandler handler;
	
	/* 메세지 클래스입니다.*/
	public static class DialogMessage{
		/**
		 * Carries the dialog texts through message.obj to handleShowOptionDialog.
		 */
		public DialogMessage(String title, String message, String ok) {
			this.title = title;
			this.message = message;
			this.okTitle = ok;
		}
		public String title;
		public String message;	
		public String okTitle;
	}
	
	/**
	 * Native callback; the OK button passes 1.
	 */
	public native void onOptionDialogJNI(int OKorCancel);
	
	// singleton
	public static HxUtility getInstance() {
		if (s_utility == null)
			s_utility = new HxUtility();
		return s_utility;
	}
	
	public void init(Cocos2dxActivity act) {
		// The cast requires the activity to be a CleverDriver, or init throws ClassCastException.
		superActivity = (CleverDriver) act;
		
		// MsgHandler binds to the calling thread's looper, so all posted UI work runs on that
		// thread.
		handler = new MsgHandler();
	}


	public static void openURL(String url) {
		Message message = new Message();
		message.what = openURLHandler;
		message.obj = url;
		handler.sendMessage(message);
	}
	
	/**
	 * bShow travels as arg1 (1 or 0) and rh as a boxed Float in obj.
	 */
	public static void showProgressBar(boolean bShow, float rh){
		Message message = new Message();
		message.what = showProgressBarHandler;
		message.arg1 = bShow?1:0;
		message.obj = rh;
		handler.sendMessage(message);
	} 
	
	public static void showOptionDialog(String msg, String title, String okTitle){
		Message message = new Message();
		message.what = showOptionDialogHandler;
		// Arguments are reordered to match the constructor's title, message, ok order.
		message.obj = new DialogMessage(title,msg,okTitle);
		handler.sendMessage(message);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void handleShowProgressBar(boolean bShow, float rh) {
		// The spinner and its container are built and added to the activity once, then found again
		// by id and reused.
		if(progressBar == null){
			progressBar = new ProgressBar(superActivity);
			ViewGroup.LayoutParams framelayout_params =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
						, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			FrameLayout framelayout = new FrameLayout(superActivity);
			framelayout.setId(PROGRESSBAR_LAYOUT_ID);
			framelayout.addView(progressBar);
			superActivity.addContentView(framelayout, framelayout_params);
		}
		View pblayout = superActivity.findViewById(PROGRESSBAR_LAYOUT_ID);
		if(bShow == false){
			progressBar.setVisibility(View.INVISIBLE);
			pblayout.setVisibility(View.INVISIBLE);
			
		}else{
			Display display = superActivity.getWindowManager().getDefaultDisplay();
			Point screenSize = new Point();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				display.getSize(screenSize);
			} else {
				
				screenSize.x = display.getWidth();
				screenSize.y = display.getHeight();
			}
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pblayout
					.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.leftMargin = 0;
			// rh is a fraction of the screen height, e.g. 1920 * 0.5 places the spinner 960 pixels
			// down.
			params.topMargin = (int) (screenSize.y * rh);
			pblayout.setLayoutParams(params);
			 
			progressBar.setVisibility(View.VISIBLE);
			pblayout.setVisibility(View.VISIBLE);
		}
		
	}

	
	public void handleShowOptionDialog(Object msg) {
		final DialogMessage dialogMessage = (HxUtility.DialogMessage) msg;
		AlertDialog.Builder ad = new AlertDialog.Builder(superActivity);
		// Cancel and the back key (setCancelable(true)) only dismiss the dialog, so native code
		// hears only of an OK press.
		ad.setTitle(dialogMessage.title).setMessage(dialogMessage.message)
		.setCancelable(true)
		.setPositiveButton(dialogMessage.okTitle, new DialogInterface.OnClickListener() {
			// Handler
			public void onClick(DialogInterface dialog, int id) {
				// The native callback is moved to the GL thread rather than run on the UI thread
				// that delivers this click.
				superActivity.runOnGLThread(new Runnable() { 
					@Override public void run() {
						onOptionDialogJNI(1);
					} }); 
			} })

		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Handler
			public void onClick(DialogInterface dialog,
					int id) { dialog.dismiss(); }

		}).create().show();
	}
	

	public static boolean isPackageInstalled(String packageName) {
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which leads to a false result.
			packageInfo = superActivity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if(packageInfo == null) {
			System.out.println("没有安装");
			return false;
		} else {
			System.out.println("已经安装");
			return true;
		}
	}
	
	/**
	 * Launches the first launcher activity of an installed package; if the package is missing or
	 * has no launcher activity nothing starts.
	 */
	public static void runPackage(String packageName) {
		try {
			PackageInfo pi = superActivity.getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);    
			resolveIntent.setPackage(pi.packageName);    
			List<ResolveInfo> apps = superActivity.getPackageManager().queryIntentActivities(resolveIntent, 0);   
    
			// a package without a launcher activity yields an empty list
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();   
			if (ri != null ) {    
				String className = ri.activityInfo.name;   
				Intent intent2 = new Intent(Intent.ACTION_MAIN);   
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);    
				ComponentName cn = new ComponentName(packageName, className);    
				intent2.setComponent(cn);    
				superActivity.startActivity(intent2);    
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when an active network exists and is both connected and available.
	 */
	public static boolean isExistenceNetwork(){
		//检测网络连接
		ConnectivityManager conMgr = (ConnectivityManager)superActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo i = conMgr.getActiveNetworkInfo();  
		if (i == null)  
		{  
			return false;  
		}  
		if (!i.isConnected())  
		{  
			return false;  
		}  
		if (!i.isAvailable())  
		{  
			return false;  
		}   
		return true;
	}
	
	/**
	 * As an inner class, its cases call the handle methods of the HxUtility instance whose init
	 * created it.
	 */
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case openURLHandler:
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse((String) msg.obj));
				try
				{
					superActivity.startActivity(i);
				}
				catch (ActivityNotFoundException anf)
				{
					Toast.makeText(
							superActivity,
							"Could not connect the Play",
							Toast.LENGTH_LONG).show();
				}
				break;
			case showProgressBarHandler:
				// Rebuilds the boolean from arg1 and unboxes the Float stored in obj by
				// showProgressBar.
				handleShowProgressBar(msg.arg1 == 1, (Float) msg.obj);
				break;
			case showOptionDialogHandler:
				handleShowOptionDialog(msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	}
}
