/*
 * Builds a random perfect maze on a columns-by-rows grid and turns its closed sides into thin wall
 * rectangles in screen units. The constructor first derives segment sizes and margins from w and
 * h. It then carves passages with a randomized depth-first walk, storing each cell's open sides as
 * bits. Finally it emits one inner wall per closed west or south side and appends the four borders
 * last.
 */
package us.zalrenix.btym.splort;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class Maze {
	
	/**
	 * Indexed [column][row]. Bits 1, 2, 4 and 8 open the north, south, east and west sides.
	 */
	public int[][] maze;
	public List<Rectangle> rectangles = new ArrayList<Rectangle>();
	public float segmentSizeW, segmentSizeH, westMargin, northMargin;
	
	public Maze(int columns, int rows, int w, int h){
		// Half a segment of margin on each side, and three rows for the timer and the text.
		segmentSizeW = w/(columns+1f);
		// With h 800 and 8 rows this is 800/11, about 72.7, and the grid's bottom edge sits one
		// segment above northMargin.
		segmentSizeH = h/(rows+3f);
		westMargin = segmentSizeW/2;
		northMargin = 0;
		maze = new int[columns][rows];
		
		// A random depth-first walk from (0,0) opens a passage into each cell still at 0, so every
		// cell is reached exactly once.
		int[] dx = {0, 0, 1, -1}, dy = {1, -1, 0, 0}, back = {2, 1, 8, 4};
		Random rand = new Random();
		Stack<int[]> path = new Stack<int[]>();
		path.push(new int[] {0, 0});
		while(!path.isEmpty()){
			// peek, not pop: a cell stays on the stack until no unvisited neighbour is left, so
			// backtracking resumes from it.
			int[] c = path.peek();
			List<Integer> sides = new ArrayList<Integer>();
			for(int s = 0; s < 4; s++){
				int i = c[0]+dx[s], j = c[1]+dy[s];
				// A cell is still 0 only if unvisited, since each carve sets at least its back
				// bit.
				if(i >= 0 && i < columns && j >= 0 && j < rows && maze[i][j] == 0) sides.add(s);
			}
			if(sides.isEmpty()){
				path.pop();
				continue;
			}
			int s = sides.get(rand.nextInt(sides.size()));
			int i = c[0]+dx[s], j = c[1]+dy[s];
			// 1 << s gives 1, 2, 4, 8 for s 0 to 3, and back[s] is the opposite bit: stepping east
			// (s 2) sets 4 here and 8 on the neighbour.
			maze[c[0]][c[1]] |= 1 << s;
			maze[i][j] |= back[s];
			path.push(new int[] {i, j});
		}
		
		// Walls are a tenth of a segment thick.
		float wallW = segmentSizeW/10, wallH = segmentSizeH/10;
		for(int i = 0; i < columns; i++){
			for(int j = 0; j < rows; j++){
				float x = westMargin + i*segmentSizeW, y = northMargin + (j+1)*segmentSizeH;
				// A cell's west side is its western neighbour's east side, so checking only west
				// and south draws each shared side once; column 0 and row 0 are left to the
				// borders.
				if(i > 0 && (maze[i][j] & 8) == 0) rectangles.add(new Rectangle(x, y, wallW, segmentSizeH));
				if(j > 0 && (maze[i][j] & 2) == 0) rectangles.add(new Rectangle(x, y, segmentSizeW, wallH));
			}
		}
		
		float left = westMargin, bottom = northMargin + segmentSizeH;
		float right = left + columns*segmentSizeW, top = bottom + rows*segmentSizeH;
		// South, west, east and north borders: render reads the east one second to last.
		rectangles.add(new Rectangle(left, bottom, right-left+wallW, wallH));
		rectangles.add(new Rectangle(left, bottom, wallW, top-bottom+wallH));
		rectangles.add(new Rectangle(right, bottom, wallW, top-bottom+wallH));
		rectangles.add(new Rectangle(left, top, right-left+wallW, wallH));
	}
	
}
