/*
 * Lazily created singleton that loops one background track through a single MediaPlayer. paused
 * records the caller's intent, so a track prepared while paused waits for resume. prepared keeps
 * pause and resume away from a player with no source. stop releases the player, and the next
 * playMusic builds a new one.
 */
package com.cyledor.cocosplay;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.cyledor.cocosplay.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicPlayer {

    private MediaPlayer player;
    private boolean paused = false;
    private static MusicPlayer instance;
    private boolean prepared = false;
    public static String TAG = "CocosPlayMedia";

    private MusicPlayer() {
        initPlayer();
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }

        return instance;
    }

    /**
     * Creates a player only when none exists, which also clears prepared for the new instance;
     * failures are printed rather than thrown.
     */
    private void initPlayer() {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                prepared = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMusic(String fileName) {
        FileInputStream fis = null;
        try {
            initPlayer();
            // A music.mp3 in the root directory takes precedence over the named file.
            String musicPath = CocosPlayPaths.getRootDir() + "music.mp3";

            if (!FileUtils.isExist(musicPath)) {
                musicPath = CocosPlayPaths.getMusicPath(fileName);
            }

            File file = new File(musicPath);
            // Reset runs before the existence check, so a missing file leaves the player idle with
            // no source.
            player.reset();
            if (!file.exists()) {
                return;
            }

            fis = new FileInputStream(file);
            player.setDataSource(fis.getFD());

            player.prepare();
            if (!paused) {
                player.start();
            }
            player.setLooping(true);
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream after setDataSource is allowed because MediaPlayer does not rely
            // on the caller keeping the descriptor open.
            StreamCloser.close(fis);
        }
    }

    public void pause() {
        if (player != null && prepared) {
            player.pause();
        }

        paused = true;
    }

    public void resume() {

        if (player != null && prepared) {
            player.start();
        }

        paused = false;
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }
}
