/*
 * Builds twenty random 6 by 8 mazes and checks each is a perfect maze whose wall rectangles match
 * its bits. For every side of every cell it checks that grid-edge sides are closed and that the
 * neighbour's back bit agrees. It also checks that a probe point just inside where that side's
 * wall would stand hits a rectangle exactly when the side is closed.
 */
package us.zalrenix.btym.splort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Deque;

public class MazeTest {

	int[] dx = {0, 0, 1, -1}, dy = {1, -1, 0, 0}, back = {2, 1, 8, 4};

	@Test
	public void everyMazeIsPerfectAndItsWallsMatchItsSides(){
		for(int k = 0; k < 20; k++){
			Maze m = new Maze(6, 8, 480, 800);
			int passages = 0;
			for(int i = 0; i < 6; i++){
				for(int j = 0; j < 8; j++){
					for(int s = 0; s < 4; s++){
						boolean open = (m.maze[i][j] & 1 << s) != 0;
						int ni = i+dx[s], nj = j+dy[s];
						if(ni < 0 || ni >= 6 || nj < 0 || nj >= 8) assertFalse(open);
						else assertEquals(open, (m.maze[ni][nj] & back[s]) != 0);
						if(open) passages++;
						// The middle of this side, a twentieth of a segment into where its wall stands.
						float x = m.westMargin + i*m.segmentSizeW + (dx[s] == 0 ? m.segmentSizeW/2 : (dx[s] > 0 ? m.segmentSizeW : 0) + m.segmentSizeW/20);
						float y = m.northMargin + (j+1)*m.segmentSizeH + (dy[s] == 0 ? m.segmentSizeH/2 : (dy[s] > 0 ? m.segmentSizeH : 0) + m.segmentSizeH/20);
						boolean wall = false;
						for(Rectangle r : m.rectangles) wall |= r.contains(x, y);
						assertEquals(!open, wall);
					}
				}
			}
			// 48 cells joined as a tree have 47 passages, each counted from both ends.
			assertEquals(47*2, passages);
			// All 48 cells reached through only 47 passages means no cycles.
			assertEquals(48, reached(m));
			Rectangle east = m.rectangles.get(m.rectangles.size()-2);
			// The east border sits at westMargin plus 6 segments, 480 - 480/14, about 445.7.
			assertEquals(480 - m.westMargin, east.x, .01f);
		}
	}

	/**
	 * Flood fill from (0,0) along open bits, needing no bounds checks because the sides at the
	 * grid edge were just asserted closed.
	 */
	int reached(Maze m){
		boolean[][] seen = new boolean[6][8];
		Deque<int[]> todo = new ArrayDeque<int[]>();
		todo.push(new int[] {0, 0});
		seen[0][0] = true;
		int count = 0;
		while(!todo.isEmpty()){
			int[] c = todo.pop();
			count++;
			for(int s = 0; s < 4; s++){
				if((m.maze[c[0]][c[1]] & 1 << s) == 0) continue;
				int i = c[0]+dx[s], j = c[1]+dy[s];
				if(!seen[i][j]){
					seen[i][j] = true;
					todo.push(new int[] {i, j});
				}
			}
		}
		return count;
	}

}
