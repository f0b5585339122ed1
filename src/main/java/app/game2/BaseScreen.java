/*
 * Base screen whose whole UI lives in one root group that is added to the game's shared stage on
 * show and taken off on hide, with a slide or fade chosen by game.transition. The constructor
 * builds the UI once through buildUi; show places the root offscreen for slides, animates it in
 * over half a second and calls onShow after it arrives. hide slides or fades it out, removes it,
 * and disposes the screen unless retained is set, which lets the same screen be shown again with
 * its UI intact.
 */
package app.game2;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public abstract class BaseScreen implements Screen {

	public ScreenId screenId;
	public Group root;
	public BaseGame game;
	public Boolean retained = false;

	public void setRetained(Boolean v) {
		this.retained = v;
	}

	public abstract void buildUi();

	public abstract void onRelease();

	public abstract void onShow();

	/**
	 * buildUi runs inside this constructor, before subclass field initialisers, so any subclass
	 * field it reads still holds its default; a failure is printed so construction still
	 * completes.
	 */
	public BaseScreen(BaseGame game) {
		super();
		this.game = game;
		if (root == null) {
			root = new Group();
			root.setTransform(true);
			try {
				buildUi();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void render(float delta) {

	}

	@Override
	public void dispose() {
		if (root != null) {
			root.remove();
			root = null;
		}
		// dispose assets here
		try {
			onRelease();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBeforeShow() {

	}

	@Override
	public void hide() {
		if (root != null) {
			if (game.transition != Transition.Normal) {
				// Slides default to moving right off screen, and the extra pixel keeps the root
				// fully outside the view: with LeftToRight on a 480 wide screen the root moves to
				// x 481.
				float toX = game.screenWidth + 1;
				float toY = 0;
				if (game.transition == Transition.LeftToRight) {
					toX = game.screenWidth + 1;
					toY = 0;
				}

				if (game.transition == Transition.RightToLeft) {
					toX = -game.screenWidth - 1;
					toY = 0;
				}

				if (game.transition == Transition.TopToBottom) {
					toX = 0;
					toY = -game.screenHeight - 1;
				}

				if (game.transition == Transition.BottomToTop) {
					toX = 0;
					toY = game.screenHeight + 1;
				}
				if (game.transition == Transition.FadeIn) {
					root.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {

						@Override
						public void run() {
							if (root != null) {
								root.remove();
							}
							if (!retained) {
								dispose();
							}
						}
					})));
				} else {
					root.addAction(Actions.sequence(Actions.moveTo(toX, toY, 0.5f), Actions.run(new Runnable() {

						@Override
						public void run() {
							if (root != null) {
								root.remove();
							}
							if (!retained) {
								dispose();
							}
						}
					})));
				}
				// Returning here leaves removal and disposal to the action that runs after the
				// animation, instead of doing them at once.
				return;
			}
		}
		if (root != null) {
			root.remove();
		}
		if (!retained) {
			dispose();
		}
	}
	
	

	@Override
	public void pause() {
		
	}

	@Override
	public void show() {
		game.screen = screenId;
		onBeforeShow();
		if (game.transition == Transition.Normal) {
			root.setPosition(0, 0);

		} else {
			if (game.transition == Transition.LeftToRight) {
				root.setPosition(-game.screenWidth - 1, 0);
			}

			if (game.transition == Transition.RightToLeft) {
				root.setPosition(game.screenWidth + 1, 0);
			}

			if (game.transition == Transition.TopToBottom) {
				root.setPosition(0, game.screenHeight + 1);
			}

			if (game.transition == Transition.BottomToTop) {
				root.setPosition(0, -game.screenHeight - 1);
			}
		}
		// A fade-out on hide leaves the root transparent; FadeIn below starts it from zero again.
		root.getColor().a = 1;
		game.stage.addActor(root);
		if (game.transition == Transition.Normal) {
			onShow();
		} else {
			if (game.transition == Transition.FadeIn) {
				root.setColor(1, 1, 1, 0);
				root.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new Runnable() {

					@Override
					public void run() {
						onShow();
					}
				})));
			} else {
				root.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f), Actions.run(new Runnable() {

					@Override
					public void run() {
						onShow();
					}
				})));
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}
	
}
