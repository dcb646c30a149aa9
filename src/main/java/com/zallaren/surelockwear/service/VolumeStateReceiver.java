/*
 * Holds device stream volumes at the admin-set percentage from SettingsStore.getVolumeLevel while
 * the device's sound mode is below 2. onReceive defers each broadcast by 1250 ms on a new Timer.
 * handleVolumeBroadcast then resets the stream named in the intent, or all seven streams through
 * applyVolumeLimits when the intent is null or names another stream. setStreamVolumePercent
 * converts the percentage into a volume step for the stream and writes it only when it differs
 * from the current volume.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeStateReceiver extends BroadcastReceiver {
    public static long lastChangeTime = System.currentTimeMillis();
    public static int lastStream;

    public static void applyVolumeLimits(Context context) {

        AudioManager am = SureLockService.getAudioManager();
        // A sound mode of 2 or more, read with an empty device argument, leaves every stream
        // untouched.
        if (UserPrefs.getSoundModeForDevice(context, "") < 2){
            // Bring every stream to the volume level configured by the admin
            setStreamVolumePercent(am, AudioManager.STREAM_ALARM, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_MUSIC, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_NOTIFICATION, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_RING, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_SYSTEM, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_VOICE_CALL, SettingsStore.getVolumeLevel());
            setStreamVolumePercent(am, AudioManager.STREAM_DTMF, SettingsStore.getVolumeLevel());
        }

    }

    public static void handleVolumeBroadcast(Context context, Intent intent)
    {
        try {
            if (intent != null)
            {
                if (UserPrefs.getSoundModeForDevice(context, "") >= 2){
                    return ;
                }

                AudioManager am = SureLockService.getAudioManager();
                // A broadcast without extras makes bundle null; the resulting exception is logged
                // and no volume changes.
                Bundle bundle = intent.getExtras();
                // A missing stream-type extra reads as 0, which is AudioManager.STREAM_VOICE_CALL,
                // so that stream is reset.
                int streamType = bundle.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
                // Each matched case returns at once, so only that stream is reset.
                switch (streamType) {
                    case AudioManager.STREAM_RING:
                        setStreamVolumePercent(am, AudioManager.STREAM_RING,
                                SettingsStore.getVolumeLevel());
                        return;
                    case AudioManager.STREAM_SYSTEM:
                        setStreamVolumePercent(am, AudioManager.STREAM_SYSTEM,
                                SettingsStore.getVolumeLevel());
                        return;
                    case AudioManager.STREAM_VOICE_CALL:
                        setStreamVolumePercent(am,
                                AudioManager.STREAM_VOICE_CALL,
                                SettingsStore.getVolumeLevel());
                        return;
                    case AudioManager.STREAM_ALARM:
                        setStreamVolumePercent(am, AudioManager.STREAM_ALARM,
                                SettingsStore.getVolumeLevel());
                        return;
                    case AudioManager.STREAM_NOTIFICATION:
                        setStreamVolumePercent(am,
                                AudioManager.STREAM_NOTIFICATION,
                                SettingsStore.getVolumeLevel());
                        return;

                    case AudioManager.STREAM_MUSIC:
                        setStreamVolumePercent(am, AudioManager.STREAM_MUSIC,
                                SettingsStore.getVolumeLevel());
                        return;
                    case AudioManager.STREAM_DTMF:
                        setStreamVolumePercent(am, AudioManager.STREAM_DTMF,
                                SettingsStore.getVolumeLevel());
                        return;
                }
            }
            // Unknown stream type or no intent: apply the level to all streams
            applyVolumeLimits(context);

        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    public static void setStreamVolumePercent(AudioManager manager, int streamType, int percent) {
        FileLogger.logMessage("Entering on setVolume:  " + streamType);
        int maxVolume = manager.getStreamMaxVolume(streamType);
        // For example 60 percent of a 15-step stream is round(9.0) = 9, and 50 percent of 7 steps
        // is round(3.5) = 4. Percentages above 100 are clamped to the maximum, and negative ones
        // to 0.
        int targetVolume = Math.round(percent * 0.01f * maxVolume);

        if (targetVolume <= maxVolume) {
            if (targetVolume < 0) { targetVolume = 0; }
        } else {
            targetVolume = maxVolume;
        }
        int volume =  manager.getStreamVolume(streamType);
        if(volume!=targetVolume)
        {
            FileLogger.logMessage(volume+","+targetVolume);
            // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the adjustment from playing a feedback sound or
            // vibration.
            manager.setStreamVolume(streamType, targetVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        else
        {
            FileLogger.logMessage("Volumes are equal");
        }

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try
        {
            FileLogger.logEntry();
            FileLogger.logMessage("Entering on receive Volume state receiver");
            // Each broadcast gets its own Timer, which the task cancels after running so its
            // thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handleVolumeBroadcast(context, intent);
                    timer.cancel();
                }
            }, 1250);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
