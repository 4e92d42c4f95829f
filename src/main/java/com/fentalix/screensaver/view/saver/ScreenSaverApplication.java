/*
 * Application that, on creation, registers for screen on and off broadcasts, announces its launch,
 * starts a repeating 3-second wakeup alarm and loads the music playlist. Screen off cancels the
 * alarm. Then, if screen_switcher is on and no call is active, it broadcasts the launch action and
 * starts ScreenSaverActivity in a new task. Screen on restarts the alarm. alarmManager and
 * alarmIntent are set in onCreate and must exist before the receiver calls cancleActive or
 * keepActive.
 */
package com.fentalix.screensaver.view.saver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.fentalix.controler.tools.zip.SettingsStore;
import com.fentalix.lifecycle.WeatherManager;
import com.fentalix.screensaver.tools.music.MusicPlayer;
import com.fentalix.tool.ToolBootstrap;

public class ScreenSaverApplication extends Application
{

	private BroadcastReceiver screenReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context,Intent intent)
			{
				if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{
					// The alarm is cancelled before the setting and call checks, so it stops even
					// when no screen saver is started.
					ScreenSaverApplication.this.cancleActive();
					if(!SettingsStore.getInstance(context).getBoolean("screen_switcher")){
						return;
					}
					// Fetched on the first screen-off that passes the setting check, then reused.
					if(telephonyManager==null){
						telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					}
					// A ringing or off-hook call suppresses the screen saver.
					if(telephonyManager.getCallState() !=TelephonyManager.CALL_STATE_IDLE){
						return;
					}
					Intent weatherIntent=new Intent("action_screensaver_launch");
					ScreenSaverApplication.this.sendBroadcast(weatherIntent);
					Intent i = new Intent();
					// NEW_TASK is required to start an activity from a non-activity context such
					// as the Application.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setClass(ScreenSaverApplication.this, ScreenSaverActivity.class);
					i.putExtra("screen.saver.tag", 0);
					ScreenSaverApplication.this.startActivity(i);
				}
				else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
				{
					ScreenSaverApplication.this.keepActive();
				}
			}
		};
	TelephonyManager telephonyManager;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;

	public void cancleActive()
	{
		alarmManager.cancel(alarmIntent);
	}

	/**
	 * 设置每3秒重复一次的系统闹钟
	 */
	public void keepActive()
	{
		long firstime = SystemClock.elapsedRealtime();  
		// With the first trigger at the current elapsed time, it fires at once and then every 3000
		// ms, waking the device if asleep.
		alarmManager.setRepeating(
			AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 3*1000, alarmIntent);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		new ToolBootstrap(this);

		IntentFilter filter= new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);

		Intent i=new Intent("action_application_launch");
		sendBroadcast(i);
		WeatherManager.getInstance(this).stopLocating(this);

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
		Intent intent=new Intent(); 
		intent.setAction("action_systerm_alarm"); 
		// The same PendingIntent object is later handed to cancel, so it matches the alarm set
		// here.
		alarmIntent=PendingIntent.getBroadcast(this, 0, intent, 0); 
		keepActive();
		MusicPlayer.getInstance(this).loadPlaylist();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		unregisterReceiver(screenReceiver);
	}

}
