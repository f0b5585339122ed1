/*
 * Queues the game's atlases, fonts, music and sounds on a libGDX AssetManager and hands them out
 * once loading is done. The caller runs loadAll once, then calls update each frame until it
 * returns true; only after that can the get methods such as getAtlas, loadFont, getMusic and
 * getSound return assets, since AssetManager.get needs a finished load. dispose releases the four
 * loose textures, the manager and every cached texture, after which the loader cannot be used
 * again.
 */
package app.game2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class AssetLoader {

	/**
	 * Paths are static so other classes, such as SoundPlayer, can pass the same keys to getSound
	 * and getMusic that loadAll queued.
	 */
	public static String fontMain = "fonts/UVBanhMi40.fnt";
	public static String fontScore = "fonts/UVNBanhMi_Score_Diem_Number72.fnt";
	public static String fontSmall = "fonts/VI_UTMFlamenco30.fnt";

	public static String soundCorrect = "sounds/chondung.mp3";
	public static String soundWrong = "sounds/chonsai.mp3";
	public static String soundChop = "sounds/dao.mp3";
	public static String soundGameOver = "sounds/gameover.mp3";
	public static String musicBackground = "sounds/nhacnen.mp3";
	public static String soundTouch = "sounds/touch.mp3";
	public static String soundWin = "sounds/win.mp3";

	public String gamePartsAtlasPath = "images/game_parts" + ".atlas";
	public String itemsAtlasPath = "images/items" + ".atlas";

	
	/**
	 * Textures held outside the AssetManager; dispose frees each non-null one itself.
	 */
	public Texture texture1, texture2, texture3, texture4;
	AssetManager assets;
	public Boolean loaded = false;
	char quoteChar = (char) 34;
	
	/**
	 * Textures keyed by string; dispose frees each one in it and then drops the map.
	 */
	public HashMap<String, Texture> textureCache ;

	public AssetLoader(BaseGame game) {
		String s = "";

		s += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		s += "abcdefghijklmnopqrstuvwxyz";
		s += "1234567890" +
				quoteChar +
				"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*";
		s += "ÀÁẠẢÃĂẰẮẲẴẶÂẦẤẨẪẬÆ";
		s += "ÇÈÉẺẸẼÊỀẾỂỄỆ";
		s += "ÌÍỈĨỊĐÑÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢ";
		s += "×ØÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴÞß";
		s += "àáạảãăằắẳẵặâầấẩẫậæ";
		s += "çèéẻẽẹêềếểễệ";
		s += "ìíỉĩịđñòóỏõọôồốổỗộơờớởỡợ";
		s += "÷øùúủũụưừứửữựỳýỷỹỵþÿ";



		textureCache = new HashMap<>();

		assets = new AssetManager();


	}
	
	/**
	 * Looks up an already loaded font and switches its page texture to linear filtering, so scaled
	 * text is smoothed; calling this before loading has finished makes AssetManager.get throw.
	 */
	public BitmapFont loadFont (String fontName) {
		BitmapFont f = assets.get(fontName, BitmapFont.class);
		f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return f;
	}

	public void dispose() {
		if (texture4 != null) {
			texture4.dispose();
			texture4 = null;
		}
		if (texture2 != null) {
			texture2.dispose();
			texture2 = null;
		}
		if (texture3 != null) {
			texture3.dispose();
			texture3 = null;
		}
		if (texture1 != null) {
			texture1.dispose();
			texture1 = null;
		}
		if (assets != null) {
			assets.dispose();
			assets = null;
		}
		if (textureCache != null && textureCache.values() != null && textureCache.values().size() > 0) {
			for (Texture t : textureCache.values()) {
				if (t != null) t.dispose();
			}
			textureCache.clear();
		}
		textureCache = null;
	}

	public Music getMusic(String path) {
		return assets.get(path, Music.class);
	}

	/**
	 * This only queues the loads, and nothing is ready until update has returned true, so loaded
	 * is reset to false here.
	 */
	public void loadAll () {

		assets.load(gamePartsAtlasPath, TextureAtlas.class);
		assets.load(itemsAtlasPath, TextureAtlas.class);

		assets.load(fontMain, BitmapFont.class);
		assets.load(fontScore, BitmapFont.class);
		assets.load(fontSmall, BitmapFont.class);

		assets.load(musicBackground, Music.class);
		assets.load(soundTouch, Sound.class);
		assets.load(soundCorrect, Sound.class);
		assets.load(soundWrong, Sound.class);
		assets.load(soundWin, Sound.class);
		assets.load(soundChop, Sound.class);
		assets.load(soundGameOver, Sound.class);


		loaded = false;
	}

	public Sound getSound(String path) {
		return assets.get(path, Sound.class);
	}
	
	/**
	 * Each call lets the manager load a slice of the queue and returns true once all queued assets
	 * are in; after dispose has nulled the manager it reports true at once.
	 */
	public Boolean update () {
		if (assets != null) {
			loaded = assets.update();
		} else {
			loaded = true;
		}
		return loaded;
	}

	public AssetManager getAssets() {
		return assets;
	}

	public TextureAtlas getAtlas(String path) {
		return assets.get(path, TextureAtlas.class);
	}
	
	public TextureAtlas getGamePartsAtlas () {
		return getAtlas(gamePartsAtlasPath);
	}
	
	public TextureAtlas getItemsAtlas() {
		return getAtlas(itemsAtlasPath);
	}
}
