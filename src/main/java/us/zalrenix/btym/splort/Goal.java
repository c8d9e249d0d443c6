/*
 * Picks a random maze cell for the goal square and keeps its corner and size in static fields,
 * which SplortGame draws and PlayerCircle tests against. newPosition reads SplortGame.maze, so it
 * has to run after each new maze is built.
 */
package us.zalrenix.btym.splort;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Goal {
	
	public static float x, y;
	public static float w = SplortGame.maze.segmentSizeW*.9f;
	public static float h = SplortGame.maze.segmentSizeH*.9f;
	
	static Maze maze;
	static Random rand = new Random();
	
	public static void setPosition(float X, float Y){
		x = X;
		y = Y;
	}
	
	
	public static void newPosition(){
		
		// Recomputed here because the maze is replaced every round, while the field initializers
		// above ran only once.
		w = SplortGame.maze.segmentSizeW*.9f;
		h = SplortGame.maze.segmentSizeH*.9f;
		
		maze = SplortGame.maze;
		
		List<Integer[]> possibleGoals = new ArrayList<Integer[]>();
		
		for(int i = 0; i < maze.maze.length; i++){
			for(int j = 0; j < maze.maze[i].length; j++){
				// v & -v keeps only the lowest set bit, so this accepts cells whose value is zero
				// or a single power of two.
				if(maze.maze[i][j] == (-maze.maze[i][j] & maze.maze[i][j])){
					possibleGoals.add(new Integer[] {i,j});
				}
			}
		}
		
		Integer[] randSquare = possibleGoals.get(rand.nextInt(possibleGoals.size()));
		
		float baseX = randSquare[0]*maze.segmentSizeW;
		
		// The corner sits a tenth of a segment into the cell and moves left by a twentieth in the
		// last column; for example, segment width 100 in column 2 gives x = 10 + 200 + westMargin.
		setPosition((maze.segmentSizeW/10)+baseX-(((randSquare[0] == maze.maze.length-1) ? maze.segmentSizeW/20 : 0)) + maze.westMargin,
				(randSquare[1]+1)*maze.segmentSizeH + (maze.segmentSizeH/10) + maze.northMargin);
		
		Rectangle rect = new Rectangle(x,y,w,h);
		// Draws again until the goal does not cover the player's centre.
		if(rect.contains(SplortGame.pCircle.x, SplortGame.pCircle.y)){
			newPosition();
		}
		
	}
	
	
	
}
