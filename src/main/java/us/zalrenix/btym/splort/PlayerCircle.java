/*
 * Holds the draggable player disc as a centre point plus a drawing corner, and moves it toward the
 * touch position each frame. updatePos caps each step at half a maze segment. fixCollisions slides
 * the move along one axis when the centre's path hits a wall, and updateNearby refreshes the wall
 * list that the next call checks. Reaching the goal square triggers SplortGame.nextRound.
 */
package us.zalrenix.btym.splort;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class PlayerCircle extends Rectangle{

    /**
     * Centre coordinates; they hide Rectangle's own x and y fields.
     */
    public float x, y;
    public float cornerX, cornerY;

    /**
     * True while a drag that began on the disc is in progress; SplortGame clears it on release.
     */
    public boolean touched = false;
    
    public float tX, tY;

    /**
     * Walls near the centre, rebuilt after each move; the list starts empty.
     */
    List<Rectangle> nearby = new ArrayList<Rectangle>();

    Intersector intersector = new Intersector();

    public PlayerCircle(float x, float y, float w, float h){
    	width = w;
        height = h;
        setX(x);
        setY(y);
    }

    public Rectangle setX(float X){
        // Clamps the centre so that at most half the disc leaves the screen on either side.
        x = Math.min(SplortGame.w+width/2, Math.max(-width/2, X));
        cornerX = x - (width/2) ;
        return this;
    }
    
    public Rectangle setY(float Y){
    	y = Math.min(SplortGame.h+height/2, Math.max(-height/2, Y));
        cornerY = y - (height/2);
    	return this;
    }

    public void updatePos(float X, float Y){
        // A drag only begins when the touch lands within half the disc's width and height of the
        // centre; once it has begun, it follows the finger anywhere.
        if(!touched && (Math.abs(X - x) > width/2 || Math.abs(Y - y) > height/2)) return;
        touched = true;

        float halfSSW = (SplortGame.maze.segmentSizeW/2);
        float halfSSH = (SplortGame.maze.segmentSizeH/2);
        
        // X - (X-x) is just x, so a far target becomes a half-segment step: x=100, X=300,
        // halfSSW=50 gives X=150.
        if(Math.abs(x-X) > halfSSW ){
        	X = (X - (X-x)) + ( (X > x) ? halfSSW : -halfSSW );
        }
        if(Math.abs(y-Y) > halfSSH ){
        	Y = (Y - (Y-y)) + ( (Y > y) ? halfSSH : -halfSSH );
        }

        // fixCollisions returns true only when no wall is hit; otherwise it has already moved the
        // disc along whichever single axis was free.
        if(fixCollisions(X,Y)){
        	 setX(X);
             setY(Y);
        }
       
        // Refreshed after moving, so the next call checks collisions against the walls near this
        // position.
        updateNearby();
        
        if(new Rectangle(Goal.x,Goal.y,Goal.w,Goal.h).contains(x, y)){
        	SplortGame.nextRound();
        }
        
    }
    
    private void updateNearby(){
    	nearby = new ArrayList<Rectangle>();
        for(Rectangle r : SplortGame.maze.rectangles){
            // The OR keeps every wall in the same row band or column band, not just a square
            // around the player.
            if( Math.abs(r.x - x) < SplortGame.maze.segmentSizeW || Math.abs(r.y - y) < SplortGame.maze.segmentSizeH){
                nearby.add(r);
            }
        }
    }

    private boolean fixCollisions(float X, float Y){
        for(Rectangle r : nearby){
            // Tests the box swept by the centre from here to the target, so the disc is treated as
            // a point.
            if(Intersector.overlaps(rectangleFromPoints(x,y,X,Y), r)|| r.contains(X, Y)){
                
            	// A vertical-only move is tried first, then a horizontal-only one; if neither is
            	// free, the disc stays where it is.
            	boolean yFree = true;
            	for(Rectangle m : nearby){
            		if(Intersector.overlaps(rectangleFromPoints(x,y,x,Y), m) || m.contains(x, Y)){
            			yFree = false;
            			break;
            		}
            	}
            	if(yFree){
            		this.setY(Y);
            		return false;
            	}
            	
            	boolean xFree = true;
            	for(Rectangle m : nearby){
            		if(Intersector.overlaps(rectangleFromPoints(x,y,X,y), m) || m.contains(X, y)){
            			xFree = false;
            			break;
            		}
            	}
            	if(xFree){
            		this.setX(X);
            	}
            	return false;
            }
        }
        return true;
    }

    /**
     * Pushes the centre a tenth of a segment away from the centre of each wall that contains it,
     * along the wall's short axis; used after a new maze appears under the player.
     */
    public void fixIfStuckInWall(){
    	updateNearby();
    	for(Rectangle r : nearby){
        	if(r.contains(x, y)){
        		Vector2 wallCenter = new Vector2();
        		r.getCenter(wallCenter);
        		if(r.width > r.height ){
        			setY(y + ((wallCenter.y < y) ? SplortGame.maze.segmentSizeH/10 : -SplortGame.maze.segmentSizeH/10));
        		} else {
        			setX(x + ((wallCenter.x < x) ? SplortGame.maze.segmentSizeW/10 : -SplortGame.maze.segmentSizeW/10));
        		}
        	}
        }
    }
    
    private Rectangle rectangleFromPoints(float x1, float y1, float x2, float y2){
        Rectangle lRect = new Rectangle();
        // Turns two points into a box with non-negative size; equal coordinates give zero width or
        // height.
        lRect.x = (x1 < x2) ? x1 : x2 ;
        lRect.width = (x1 < x2) ? x2-x1 : x1-x2 ;
        lRect.y = (y1 < y2) ? y1 : y2 ;
        lRect.height= (y1 < y2) ? y2-y1 : y1-y2 ;
        return lRect;
    }

    //@formatter:off
    public float getCornerX(){ return cornerX; }
    public float getCornerY(){ return cornerY; }
    //@formatter:on

    
}
