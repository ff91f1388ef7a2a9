/*
 * Plays mp3 files from external storage at lotus/mp3/<name>.mp3. For example, name "click" plays
 * <external storage>/lotus/mp3/click.mp3. Sounds go through two shared MediaPlayer instances held
 * on MyApplication: mediaPlayer for play and playLoop, and overlayPlayer for playOverlay. This
 * lets an overlay sound play while the main one is running. Each method returns without sound if
 * MyApplication.mp3 or its player is null, if the file is missing, or if that player is already
 * playing. A request made during playback is dropped, not queued.
 */
package com.brireren.lotuspond.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.brireren.lotuspond.http.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerUtils {

    private static final String TAG = "MediaPlayerUtils";


    /**
     * Plays the file once on the main player. prepare() is synchronous, so the calling thread
     * waits while the file is read. IOException is printed and swallowed.
     */
    public static void play(final String name) {
        if (MyApplication.mp3 == null
                || MyApplication.mediaPlayer == null) {
            return;
        }

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lotus" + File.separator + "mp3" + File.separator + name + ".mp3";
            Log.w(TAG, "run: path: " + path);
            File file = new File(path);// path是music.mp3的路径
            if (!file.exists()) {
                Log.w(TAG, "play:  文件不存在");
                return;
            }
            // This check comes before reset(), so a sound that is still playing is never cut off.
            // The new sound is simply not played.
            if ( MyApplication.mediaPlayer.isPlaying()) {
                 return;
            }

            // reset() returns the player to the Idle state, which setDataSource requires, whatever
            // state the last sound left it in. The stream type has to be set before prepare() to
            // take effect.
            MyApplication.mediaPlayer.reset();
            setDataSource(MyApplication.mediaPlayer, file);
            MyApplication.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MyApplication.mediaPlayer.prepare();//准备自动播放
            MyApplication.mediaPlayer.start();
            Log.w(TAG, "run: 111");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as play, but with looping turned on. The player then keeps reporting isPlaying,
     * so later play and playLoop calls are dropped until something else stops it.
     */
    public static void playLoop(final String name) {
        if (MyApplication.mp3 == null
                || MyApplication.mediaPlayer == null) {
            return;
        }

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lotus" + File.separator + "mp3" + File.separator + name + ".mp3";
            File file = new File(path);// path是music.mp3的路径
            if (!file.exists()) {
                Log.w(TAG, "playLoop:     file not found       path: "+path );
                return;
            }
            if ( MyApplication.mediaPlayer.isPlaying()) {
                return;
            }

            MyApplication.mediaPlayer.reset();
            setDataSource(MyApplication.mediaPlayer, file);
            MyApplication.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MyApplication.mediaPlayer.setLooping(true);
            MyApplication.mediaPlayer.prepare();//准备自动播放
            MyApplication.mediaPlayer.start();
            Log.w(TAG, "run: 111");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses overlayPlayer, so it is only blocked by an earlier overlay sound and not by whatever
     * mediaPlayer is playing.
     */
    public static void playOverlay(final String name) {
        if (MyApplication.mp3 == null
                || MyApplication.overlayPlayer == null) {
            return;
        }

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lotus" + File.separator + "mp3" + File.separator + name + ".mp3";
            Log.w(TAG, "run: path: " + path);
            File file = new File(path);// path是music.mp3的路径
            if (!file.exists()) {
                Log.w(TAG, "play2: 文件不存在");
                return;
            }
            if ( MyApplication.overlayPlayer.isPlaying()) {
                 return;
            }

            MyApplication.overlayPlayer.reset();
            setDataSource(MyApplication.overlayPlayer, file);
            MyApplication.overlayPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MyApplication.overlayPlayer.prepare();//准备自动播放
            MyApplication.overlayPlayer.start();
            Log.w(TAG, "run: 2222");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /** The stream is closed once the player has the descriptor, which setDataSource allows. */
    private static void setDataSource(MediaPlayer player, File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            player.setDataSource(fis.getFD());
        }
    }
}
