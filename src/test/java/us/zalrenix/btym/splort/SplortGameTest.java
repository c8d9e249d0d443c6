/*
 * Drives the game's static state directly, so the @Before setup must assign the screen size,
 * mocked Music and Preferences, and zero top scores before newGame. The tests cover dragging the
 * player circle, reaching the goal, and the timer running out.
 */
package us.zalrenix.btym.splort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Before;
import org.junit.Test;

public class SplortGameTest {

	@Before
	public void newGame(){
		SplortGame.w = 480;
		SplortGame.h = 800;
		SplortGame.sound = mock(Music.class);
		SplortGame.preferences = mock(Preferences.class);
		SplortGame.topScore = SplortGame.fTopScore = 0;
		SplortGame.newGame();
	}

	@Test
	public void dragMovesOnlyAGrabbedCircleAtMostHalfASegmentAndNotThroughWalls(){
		PlayerCircle c = SplortGame.pCircle;
		Maze m = SplortGame.maze;
		float x = c.x, y = c.y;
		// A drag a segment away from the circle is not a grab: touched stays false and x stays
		// put.
		c.updatePos(x + m.segmentSizeW, y);
		assertFalse(c.touched);
		assertEquals(x, c.x, 0);
		c.updatePos(x, y);
		assertTrue(c.touched);
		// Cell (0,0) opens north or east, so part of this step goes through.
		c.updatePos(x + 1000, y + 1000);
		assertTrue(c.x > x || c.y > y);
		// The cap works in floats, so a step can end a hair past half a segment.
		assertTrue(c.x - x <= m.segmentSizeW/2 + .01f && c.y - y <= m.segmentSizeH/2 + .01f);
		// The west and south borders hold it.
		for(int k = 0; k < 20; k++) c.updatePos(0, 0);
		// westMargin plus a tenth of a segment is the inner edge of the west border.
		assertTrue(c.x > m.westMargin + m.segmentSizeW/10);
		assertTrue(c.y > m.northMargin + m.segmentSizeH*1.1f);
	}

	@Test
	public void reachingTheGoalStartsTheNextRound(){
		Maze old = SplortGame.maze;
		PlayerCircle c = SplortGame.pCircle;
		// Placing the circle on the goal's centre and dragging it in place counts as a grab that
		// reaches the goal.
		c.setX(Goal.x + Goal.w/2);
		c.setY(Goal.y + Goal.h/2);
		c.updatePos(c.x, c.y);
		assertEquals(1, SplortGame.score);
		Maze m = SplortGame.maze;
		assertNotSame(old, m);
		// Each new goal lies on a dead end, and not on the last one, where the player now stands.
		for(int k = 0; k < 100; k++){
			// Inverts Maze's layout of y = northMargin + (j+1)*segmentSizeH, hence the -1.
			int i = (int) ((Goal.x - m.westMargin)/m.segmentSizeW), j = (int) ((Goal.y - m.northMargin)/m.segmentSizeH) - 1;
			// A single set bit means a single open side, a dead end.
			assertEquals(1, Integer.bitCount(m.maze[i][j]));
			assertFalse(new Rectangle(Goal.x, Goal.y, Goal.w, Goal.h).contains(c.x, c.y));
			// The circle is moved onto the current goal, so the next pass checks that the new goal
			// avoids it.
			c.setX(Goal.x + Goal.w/2);
			c.setY(Goal.y + Goal.h/2);
			Goal.newPosition();
		}
	}

	@Test
	public void timerRunningOutStartsANewGameAndSavesOnlyANewTopScore(){
		// Two rounds give a score of 2.
		SplortGame.nextRound();
		SplortGame.nextRound();
		advanceTimer(1000);
		// The test expects a quarter of the bar gone after 1000 ms.
		assertEquals(Timer.maxW*3/4, Timer.curW, Timer.maxW/20);
		verify(SplortGame.sound, never()).play();
		// advanceTimer resets first, so this is 4000 ms from a fresh start, which the test expects
		// to end the game.
		advanceTimer(4000);
		verify(SplortGame.sound).play();
		assertEquals(0, SplortGame.score);
		// The top score was 0 from setup, so 2 is saved.
		verify(SplortGame.preferences).putInteger("topscore", 2);
		verify(SplortGame.preferences).flush();
		// A score of 1 is below the saved 2.
		SplortGame.nextRound();
		advanceTimer(4000);
		// times(1) counts only the earlier call, so the score of 1 was not saved.
		verify(SplortGame.preferences, times(1)).putInteger("topscore", 2);
	}

	/**
	 * Shifting Timer.start back between two updates lets the second update run as if millis had
	 * passed, without sleeping.
	 */
	void advanceTimer(long millis){
		Timer.reset();
		Timer.update();
		Timer.start -= millis;
		Timer.update();
	}

}
