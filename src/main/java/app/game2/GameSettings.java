/*
 * Keeps sound, music, best level and best score in libGDX preferences, writing each change to
 * storage at once with flush.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {

    private String prefsName = "hsmobile.pikachu.co.dien";

    private String soundKey = "SoundOn";
    private String musicKey = "MusicOn";


    private String bestLevelKey = "Key_BestLevel";
    private String bestScoreKey = "Key_BestScore";

    public int bestLevel = 1;
    public int score = 0;

    Preferences preferences;

    public GameSettings() {
        this.preferences = Gdx.app.getPreferences(prefsName);
        // bestLevel is read once here and defaults to 1 when absent; the running score is not
        // loaded, and the stored best score is read through getBestScore.
        bestLevel = this.preferences.getInteger(bestLevelKey, 1);
    }

    public int getBestScore(){
        return  this.preferences.getInteger(bestScoreKey, 0);
    }

    /**
     * Only a higher score is stored; equal or lower values, including a first call with zero,
     * leave the stored best as it is.
     */
    public void setBestScore(int value){
        if (value > getBestScore()){
            this.preferences.putInteger(bestScoreKey, value);
            this.preferences.flush();
        }
    }

    /**
     * Unlike setBestScore this stores any value, even a lower one, and does not update the
     * bestLevel field read in the constructor.
     */
    public void setBestLevel(int value){
        this.preferences.putInteger(bestLevelKey, value);
        this.preferences.flush();
    }

    public void setMusicOn(Boolean value){
        this.preferences.putBoolean(musicKey, value);
        this.preferences.flush();
    }

    /**
     * Sound and music default to on until a value has been stored.
     */
    public Boolean isMusicOn(){
        return this.preferences.getBoolean(musicKey, true);
    }

    public void setSoundOn(Boolean value){
        this.preferences.putBoolean(soundKey, value);
        this.preferences.flush();
    }

    public Boolean isSoundOn(){
        return this.preferences.getBoolean(soundKey, true);
    }

}
