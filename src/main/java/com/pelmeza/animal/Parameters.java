package com.pelmeza.animal;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * This is a process-wide singleton for the sound, music and language settings, persisted in the
 * "user_prefs" preferences.
 */
public class Parameters {
    private boolean soundOn = true;
    private boolean musicOn = true;
    public MediaPlayer music;
    private String language = "en";
    private MediaPlayer sound;

    /**
     * The instance is built when the class is first used. The constructor reads
     * SplashscreenActivity.context, so that must be set before any call to getInstance().
     */
    private static final Parameters ourInstance = new Parameters();
    SharedPreferences sharedPreferences;

    private Parameters() {
        music = MediaPlayer.create(SplashscreenActivity.context, R.raw.indigo);
        sound = MediaPlayer.create(SplashscreenActivity.context, R.raw.click);

        sharedPreferences = SplashscreenActivity.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        // The field defaults apply only when a key has never been saved.
        if (sharedPreferences.contains("music"))
            musicOn = sharedPreferences.getBoolean("music", true);
        if (sharedPreferences.contains("sound"))
            soundOn = sharedPreferences.getBoolean("sound", true);
        if (sharedPreferences.contains("lang"))
            language = sharedPreferences.getString("lang", "en");

    }

    public static Parameters getInstance() {
        return ourInstance;
    }

    public boolean isSoundOn() {
        return soundOn;
    }
    public void setSound(boolean soundOn) {
        this.soundOn = soundOn;
        // The field is updated first, so reads see the new value while apply() writes to disk in
        // the background.
        sharedPreferences.edit().putBoolean("sound", soundOn).apply();
    }

    public boolean isMusicOn() {
        return musicOn;
    }
    public boolean isMusicPlaying(){return music != null && music.isPlaying();}
    public void setMusic(boolean musicOn) {
        this.musicOn = musicOn;
        sharedPreferences.edit().putBoolean("music", musicOn).apply();
    }

    public String getLanguage(){return language;}
    public void setLanguage(String language){
        this.language = language;
        sharedPreferences.edit().putString("lang", language).apply();
    }

    /**
     * A new player is created each time because stopMusic() releases the old one, and a released
     * MediaPlayer cannot be started again. The one that it replaces is stopped first.
     */
    public void startMusic(){
        stopMusic();
        music = MediaPlayer.create(SplashscreenActivity.context, R.raw.indigo);
        music.start();
        music.setLooping(true);
    }
    /**
     * The released player is dropped, as no call but release() is allowed on it; isMusicPlaying()
     * is then false, and a second stop does nothing.
     */
    public void stopMusic(){
        if (music == null)
            return;
        music.stop();
        music.release();
        music = null;
    }
    public void startSound(){
        sound.start();
    }
}
