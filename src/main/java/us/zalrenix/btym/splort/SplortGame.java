/*
 * Runs the libGDX game: create loads saved settings, audio and fonts and starts a game, then
 * render draws each frame and passes touches to the player disc. Game state lives in static fields
 * shared with Goal, PlayerCircle and Timer, which call back into nextRound and newGame when the
 * goal is reached or time runs out. newGame needs w, h and preferences set first, and the fonts
 * are sized from the maze it builds, so create calls it before generating them.
 */
package us.zalrenix.btym.splort;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;

public class SplortGame extends ApplicationAdapter { 

	static Music musicLoop;
	/**
	 * score counts the current run; topScore is the best seen this session and fTopScore the value
	 * last saved; topFrame counts frames of the new-top-score banner and starts at 150 so the
	 * banner is hidden.
	 */
	static int score, topScore, fTopScore, topFrame = 150;
	static boolean started;
	/**
	 * Frame counter for the white flash; 5 or more means no flash.
	 */
	static int flashFrame = 5;
	/**
	 * held records that the screen was touched last frame, so one press toggles mute only once.
	 */
	boolean held =  false, muted = false;

	public static int w,h;

	public static Music sound;
	static PlayerCircle pCircle;
	public static Maze maze;
	public static ShapeRenderer shapeRenderer;
	static Preferences preferences;

	FreeTypeFontGenerator fontGenerator;
	FreeTypeFontGenerator.FreeTypeFontParameter fontParameters;
	BitmapFont scoreFont, topScoreFont;
	SpriteBatch spriteBatch;
	Texture img;

	@Override
	public void create () {
		h = Gdx.graphics.getHeight();
		w = Gdx.graphics.getWidth();
		
		Gdx.app.log("resolution", w+"w "+h+"h");
		
		preferences = Gdx.app.getPreferences("game_storage");
		
		muted = preferences.getBoolean("muted", false);
		topScore = preferences.getInteger("topscore", 0);
		// With the two values equal, newGame does not rewrite the stored score until it is beaten.
		fTopScore = topScore;
		
		sound = Gdx.audio.newMusic(Gdx.files.internal("gameover.wav"));
		musicLoop = Gdx.audio.newMusic(Gdx.files.internal("loop.mp3"));
		musicLoop.setLooping(true);
		if(muted){
			sound.setVolume(0);
			musicLoop.setVolume(0);
		} else {
			sound.setVolume(1);
			musicLoop.setVolume(.3f);
		}
		musicLoop.play();
		
		shapeRenderer = new ShapeRenderer();
		spriteBatch = new SpriteBatch();
		newGame();
		
		// Initiate Fonts
		fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Square.ttf"));
		fontParameters = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Fonts scale with segment height: a 100-pixel segment gives sizes 43 and 66.
		fontParameters.size = (int) (maze.segmentSizeH/2.3);
		scoreFont = fontGenerator.generateFont(fontParameters);
		fontParameters.size = (int) (maze.segmentSizeH/1.5);
		topScoreFont = fontGenerator.generateFont(fontParameters);
	}
	
	public static void nextRound(){
		flashFrame = 0;
		score++;
		Timer.reset();
		// A fresh maze is built each round while the disc keeps its position, so the disc is
		// nudged out of any wall first and the goal is then placed away from its centre.
		maze = new Maze(6, 8, w, h);
		pCircle.fixIfStuckInWall();
		Goal.newPosition();
		// Raised only in memory; newGame saves it.
		if(score > topScore) topScore = score;
	}
	
	public static void newGame(){
		// Saves the best score of the run that just ended before resetting.
		if(topScore > fTopScore) topScore(topScore); 
		flashFrame = 0;
		score = 0;
		started = false;
		maze = new Maze(6, 8, w, h);
		// The disc's diameter is two thirds of the smaller segment side.
		float pSize = Math.min(maze.segmentSizeW, maze.segmentSizeH)/1.5f;
		// The centre starts mid-way across the first column, one and a half segments up, plus a
		// twentieth-segment offset on each axis.
		pCircle = new PlayerCircle(maze.segmentSizeW/2 + (maze.segmentSizeW/20) + maze.westMargin, maze.segmentSizeH*1.5f + (maze.segmentSizeH/20) + maze.northMargin, pSize, pSize);
		// The bar spans the width between the side margins, is about one segment tall and empties
		// in 4 seconds; started stays false until the first drag, so the clock waits.
		Timer.set(w-maze.westMargin*2f, maze.segmentSizeH-1, 4);
		Goal.newPosition();
	}
	
	/**
	 * Stores and flushes the score to preferences and restarts the banner counter.
	 */
	public static void topScore(int newTopScore){
		topScore = newTopScore;
		fTopScore = topScore;
		preferences.putInteger("topscore", topScore);
		preferences.flush();
		topFrame = 0;
	}
	
	@Override
	public void render () {
		Gdx.gl.glClearColor(.2f, .2f, .2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		shapeRenderer.begin(ShapeType.Filled);
		
		shapeRenderer.setColor(Color.valueOf("9A83AB"));
		shapeRenderer.rect(Goal.x, Goal.y, Goal.w ,Goal.h);
		shapeRenderer.setColor(Color.valueOf("FFFDBF"));
		for(Rectangle r : maze.rectangles){
			shapeRenderer.rect(r.x, r.y, r.width, r.height);
		}
		
		
		// TIMER BAR
		shapeRenderer.setColor(Color.valueOf("9A83AB"));
		// The timer only runs after the first drag; when it empties, it calls newGame in the
		// middle of this draw.
		if(started)Timer.update();
		// The bar is anchored at the left margin and narrows as Timer.curW shrinks.
		shapeRenderer.rect(maze.westMargin-1, maze.segmentSizeH/10, Timer.curW+2, Timer.h-maze.segmentSizeH/10);

		// MARGIN COVER
		shapeRenderer.setColor(Color.valueOf("333333"));
		// Fills a strip as wide as the margin, starting just past the second-to-last wall
		// rectangle, so where it lands depends on the order of maze.rectangles.
		shapeRenderer.rect(maze.rectangles.get(maze.rectangles.size()-2).x + maze.segmentSizeW/10 + 2, 0, maze.westMargin, h);
		
		shapeRenderer.end();
		
		
		// SCORE
		int textW = (int) scoreFont.getBounds(score+"").width;
		int textH = (int) scoreFont.getBounds(score+"").height;
		spriteBatch.begin();
		scoreFont.setColor(Color.valueOf("333333"));
		// The score text is centred on the goal square.
		scoreFont.draw(spriteBatch, score+"", Goal.x + maze.segmentSizeW/2.0f - maze.segmentSizeW/15 - textW/2, Goal.y + maze.segmentSizeH/2f + (textH )/2);
		spriteBatch.end();
		
		
		// CIRCLE
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.valueOf("BFE1FF"));
		shapeRenderer.ellipse(pCircle.getCornerX(), pCircle.getCornerY(), pCircle.width, pCircle.height, 360);
		
		shapeRenderer.end();
		
		spriteBatch.begin();
		
		// TOP SCORE
		topScoreFont.setColor(Color.valueOf("FFFDBF"));
		String tsText = "TOP SCORE: "+topScore;
		int topTextW;
		int topTextH;
		// Shrinks the top-score font in steps of 5, regenerating it each time, until the text fits
		// the screen width and then until its height plus nine segments fits the screen height;
		// the smaller size stays in fontParameters. The loop conditions also assign topTextW and
		// topTextH even when no shrink happens.
		while((topTextW = (int) topScoreFont.getBounds(tsText).width) > w){ 
			fontParameters.size-=5;
			topScoreFont.dispose();
			topScoreFont = fontGenerator.generateFont(fontParameters);
		}
		
		while((topTextH= (int) topScoreFont.getBounds(tsText).height) + maze.segmentSizeH*9 > h ){
			fontParameters.size-=5;
			topScoreFont.dispose();
			topScoreFont = fontGenerator.generateFont(fontParameters);
		}
		topScoreFont.draw(spriteBatch, tsText, (w/2 - topTextW/2), maze.segmentSizeH*10 + topTextH/2);
		
		// MUTE 
		String muteString = (muted ? "unmute" : "mute") ;
		int muteTextW;
		int muteTextH;
		muteTextW = (int) scoreFont.getBounds(muteString).width;
		muteTextH = (int) scoreFont.getBounds(muteString).height;
		scoreFont.setColor(Color.valueOf("FFFDBF"));
		// The mute label sits just below the top-score line.
		scoreFont.draw(spriteBatch, muteString, (w/2 - muteTextW/2), maze.segmentSizeH*10 - topTextH);
		
		spriteBatch.end();
		
		shapeRenderer.begin(ShapeType.Line);
		
		if(Gdx.input.isTouched()){
			
			if(!pCircle.touched){
				// Mute toggles only on a fresh press inside the label's box while no drag is
				// active; y is flipped because input counts from the top and drawing from the
				// bottom.
				if(!held && new Rectangle(w/2 - muteTextW/2, maze.segmentSizeH*10 - topTextH - muteTextH, muteTextW, muteTextH).contains(Gdx.input.getX(), h-Gdx.input.getY())){
					muted = !muted;
					if(muted){
						sound.setVolume(0);
						musicLoop.setVolume(0);
						preferences.putBoolean("muted", true);
					} else {
						sound.setVolume(1);
						musicLoop.setVolume(.3f);
						preferences.putBoolean("muted", false);
					}
					preferences.flush();
				
				} 
			}
			
			// Touch positions go to the disc every frame; it ignores them unless the drag began on
			// it.
			pCircle.updatePos(Gdx.input.getX(), h-Gdx.input.getY());
			// The first successful grab starts the timer.
			if(pCircle.touched) started = true;
			held = true;
		} else {
			// Releasing ends the drag, so the next one must start on the disc again.
			pCircle.touched = false;
			held = false;
		}
		
		
		shapeRenderer.end();

		
		// NEW TOP SCORE
		if(topFrame < 150){
			shapeRenderer.begin(ShapeType.Filled);
			String ntsText = "NEW TOP SCORE!";
			float ntsW = topScoreFont.getBounds(ntsText).width;
			float ntsH = topScoreFont.getBounds(ntsText).height;
			shapeRenderer.setColor(Color.valueOf("333333"));
			// An outer dark box and an inner light box 5 pixels smaller on each side form a border
			// around the text.
			shapeRenderer.rect(w/2 - ntsW/2 - 20, h/2 - ntsH/2 - 20, 40+ntsW, 40+ntsH);
			shapeRenderer.setColor(Color.valueOf("FFFDBF"));
			shapeRenderer.rect(w/2 - ntsW/2 - 15, h/2 - ntsH/2 - 15, 30+ntsW, 30+ntsH);
			shapeRenderer.end();	
			spriteBatch.begin();
			topScoreFont.setColor(Color.valueOf("333333"));
			topScoreFont.draw(spriteBatch, ntsText, w/2 - ntsW/2, h/2 + ntsH/2);
			spriteBatch.end();
			topFrame++;
		}

		// OVERLAY FLASH
		
		shapeRenderer.begin(ShapeType.Filled);
		// Blending is on so the overlay's alpha lets the scene show through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// Alpha rises 0.1, 0.2, 0.3 and then falls 0.2, 0.1 over frames 0 to 4 after nextRound or
		// newGame sets flashFrame to zero.
		switch(flashFrame){
		case 0:
			shapeRenderer.setColor(1, 1, 1, .1f);
			break;
		case 1:
			shapeRenderer.setColor(1, 1, 1, .2f);
			break;
		case 2:
			shapeRenderer.setColor(1, 1, 1, .3f);
			break;
		case 3:
			shapeRenderer.setColor(1, 1, 1, .2f);
			break;
		case 4:
			shapeRenderer.setColor(1, 1, 1, .1f);
			break;
		default:
			shapeRenderer.setColor(1, 1, 1, 0);
			break;
		}

		shapeRenderer.rect(0, 0, w, h);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		flashFrame++;
		// Space restarts at any time, saving a beaten top score first.
		if(Gdx.input.isKeyPressed(Keys.SPACE))
			newGame();

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

}
