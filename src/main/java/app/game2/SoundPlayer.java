/*
 * Fetches the background music and the effect sounds from the asset loader once, so it must be
 * built after loading completes. Looping is set on the music here; play and pause act only when
 * the music's state would change, and each effect plays only while the sound setting is on.
 */
package app.game2;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundPlayer {	

	BaseGame game;
	Music music;
	Sound touchSound, winSound, gameOverSound, correctSound,chopSound, wrongSound;

	
	public SoundPlayer(BaseGame  game) {
		this.game = game;

		music = game.assets.getMusic(AssetLoader.musicBackground);
		
		music.setLooping(true);
		//touch.mp3
		touchSound = game.assets.getSound(AssetLoader.soundTouch);

		winSound = game.assets.getSound(AssetLoader.soundWin);
		gameOverSound = game.assets.getSound(AssetLoader.soundGameOver);
		correctSound = game.assets.getSound(AssetLoader.soundCorrect);
		wrongSound = game.assets.getSound(AssetLoader.soundWrong);
		chopSound = game.assets.getSound(AssetLoader.soundChop);

	}
	
	public void pauseMusic () {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}
	
	/**
	 * Unlike the effects, music is started without consulting settings.
	 */
	public void playMusic () {
		if (music != null && !music.isPlaying()) {
			music.play();
		}
	}
	public void playGameOver() {
		// Each play call starts a new sound instance, so calls in quick succession overlap.
		if (gameOverSound !=null && game.settings.isSoundOn())
			gameOverSound.play();
	}
	public void playChop() {
		if (chopSound !=null && game.settings.isSoundOn())
			chopSound.play();
	}
	public void playCorrect() {
		if (correctSound !=null && game.settings.isSoundOn())
			correctSound.play();
	}

	public void playTouch() {
		if (touchSound !=null && game.settings.isSoundOn())
			touchSound.play();
	}
	public void playWrong() {
		if (wrongSound !=null && game.settings.isSoundOn())
			wrongSound.play();
	}
	
	public void playWin() {
		if (winSound !=null && game.settings.isSoundOn())
			winSound.play();
	}

}
