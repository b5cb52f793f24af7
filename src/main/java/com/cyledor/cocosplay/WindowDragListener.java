/*
 * Receives a dragged window's top-left screen position at drag start, during movement and at
 * release.
 */
package com.cyledor.cocosplay;

public interface WindowDragListener {
	
	public void onDragStart(int l, int t);
	
	public void onDragging(int l, int t);
	
	public void onDragEnd(int l, int t, boolean real);
	
}
