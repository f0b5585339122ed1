/*
 * Base libGDX game that owns the shared stage, asset loader, sound player and settings that
 * screens reach through their game field. The constructor stores the screen size and scale, and
 * create builds a stretched stage that takes input and forwards key releases to an optional
 * listener, then calls the subclass initGame. Each render clears the screen, renders the current
 * screen, ticks countdown, then acts and draws the stage before afterRender. dispose hides the
 * screen first, then runs onExit and frees assets and stage, each of those steps guarded so one
 * failure does not stop the rest.
 */
package app.game2;

import app.game.MainMenuScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.xmr.game.onet.AdController;

public abstract class BaseGame extends Game{

	public AssetLoader assets;
	public SoundPlayer soundPlayer;
	public GameState state;
	
	public GameSettings settings;
	public MainMenuScreen menuScreen;
	public float countdown = 0.0f;
	public ScreenId screen = ScreenId.Splash;
	public Stage stage;
	public float screenWidth;
	public float screenHeight;
	public float scale;
	public Transition transition = Transition.Normal;
	public AdController onetAds;

	KeyListener keyListener;
	
	public abstract void onExit();
	public abstract void initGame();
	public abstract void afterRender();
	public Platform platform;
	
	public BaseGame(Platform platform,float width, float height,float scale, float density,
			LevelInfo levelInfo, AdController onetAds) {
		super();

		this.platform = platform;
		this.screenWidth = width;
		this.screenHeight = height;
		// scale takes the smaller of scale and density; for 0.85 and 1 it is 0.85.
		if (scale > density) {
			this.scale = density;
		} else {
			this.scale = scale;
		}

		this.onetAds = onetAds;

	}
	public void setKeyListener(KeyListener listener) {
		this.keyListener = listener;
	}
	
	public void setTransition(Transition transition) {
		this.transition = transition == null ? Transition.Normal : transition;
	}
	 
	public void create() {
		
		// keyUp passes the code to the listener first; an exception thrown there is printed and
		// swallowed so the stage still handles the key.
		stage = new Stage(new StretchViewport(this.screenWidth, this.screenHeight)) {

			@Override
			public boolean keyUp(int keyCode) {
				try {
					if (keyListener != null) {
						keyListener.onKeyUp(keyCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return super.keyUp(keyCode);
			}

		};
		Gdx.input.setInputProcessor(stage);
		// Catching the back key stops the system from acting on it, so the key listener can handle
		// it instead.
		Gdx.input.setCatchBackKey(true);

		settings = new GameSettings();
		initGame();
	}


	public void dispose() {
		// No frame is left to run a transition, so the screen is hidden and released at once.
		transition = Transition.Normal;
		super.dispose();
		
		try {
			onExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (assets != null) {
				assets.dispose();
				assets = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (stage != null) {
				stage.dispose();
				stage = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (keyListener != null) {
				keyListener = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void render() {
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
		super.render();
		float delta = Gdx.graphics.getDeltaTime();
		// The countdown stops at zero and never goes negative.
		countdown -= delta;
		
		if (countdown < 0) {
			countdown = 0;
		}
		
		stage.act(delta);
		stage.draw();
		afterRender();
		
	}
	/**
	 * Keeps the stretched viewport matched to the new window size; stage must already exist, so
	 * this relies on create having run.
	 */
	public void resize(int width, int height) {
		super.resize(width, height);
		stage.getViewport().update(width, height);
	}
}
