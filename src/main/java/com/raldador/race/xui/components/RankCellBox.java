/*
 * Shows a vertical list of rank rows that one finger can drag, and eases the list back into bounds
 * when the finger lifts. handleEvent moves the cells directly while dragging. On release,
 * checkLine sets a distance f_s, a time f_time and a speed f_v, and cycle uses them up frame by
 * frame. firstShow sets the same three fields to scroll the player's row into view.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.race.data.UserInfo;
import com.raldador.tools.Debug;

import java.util.ArrayList;
import java.util.LinkedList;

public class RankCellBox extends XNode {
	LinkedList<UserInfo> user_list = null;
	ArrayList<RankCell> rank_list = new ArrayList<RankCell>();
	
	private int i_current_rank = 0;
	
	private int i_current = -1;
	
	private boolean b_move = false;
	
	private float start_y = 0.0f;
	private float now_y = 0.0f;
	
	private float f_time = 0.0f;
	
	private float f_v = 0.0f;
	private float f_s = 0.0f;
	
	private float bottom_line = 0.0f;
	
	public RankCellBox(LinkedList<UserInfo> _list, int rank) {
		this.user_list = _list;
		this.i_current_rank = rank;
		
		init();
	}
	
	/**
	 * Starts a 0.8 s ease. A top row below 0 is pulled up to 0, and a last row above bottom_line
	 * is pulled down to it; the second test wins if both hold. If neither holds, f_s keeps its
	 * value, which is zero after a touch-down, so nothing moves.
	 */
	public void checkLine() {
		f_time = 0.8f;
		
		if (rank_list.get(0).getPosY() > 0) {
			f_s = -rank_list.get(0).getPosY();
		}
		
		if (rank_list.get(rank_list.size() - 1).getPosY() < bottom_line) {
			f_s = bottom_line - rank_list.get(rank_list.size() - 1).getPosY();
		}
		
		f_v = f_s / f_time;
	}
	
	/**
	 * The last step is clamped to the distance left in f_s, so the list stops exactly on target
	 * even if the frame time overshoots.
	 */
	public void cycle(float fDeltaTime) {
		if (f_time > 0) {
			f_time -= fDeltaTime;
			
			float s = fDeltaTime * f_v;
			
			Debug.logd("RACE_RANK","y:" + rank_list.get(rank_list.size() - 1).getPosY());
			
			if (Math.abs(f_s) <= Math.abs(s)) {
				s = f_s;
				f_time = 0.0f;
			}
			
			for (RankCell cell : rank_list) {
				cell.setPos(cell.getPosX(), cell.getPosY() + s);
			}
			
			f_s -= s;
		}
	}

	/**
	 * Moves the player's row to 1.5 row heights plus 16 from the top. With 60-high rows spaced 51
	 * apart, row 10 at y 510 gives f_s = -510 + 90 + 16 = -404 over 0.3 s. Rows 0–2 leave f_s
	 * unchanged, and rows from 19 on aim at row 18.
	 */
	public void firstShow() {
		f_time = 0.3f;
		
		if (i_current > 2 && i_current < 19) {			
			
			f_s = -rank_list.get(i_current).getPosY() + rank_list.get(i_current).getHeight() * 0.5f * 3 + 16;
			
		} else if (i_current >= 19) {
			f_s = -rank_list.get(18).getPosY() + rank_list.get(18).getHeight() * 0.5f * 3 + 16;
		}
		
		f_v = f_s / f_time;
	}
	
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() != 0) {
			return true;
		} else {
			// actions: 0 = down, 2 = move, 1 = up
			if (event.getAction() == 0) {
				if (!XTool.isPointInRect(event.getX(), event.getY(), 
								273.0f, 86.0f, 518.0f, 347.0f)) {					
					return false;
				}
				
				b_move = true;
				start_y = event.getY();
				
				// Cancels any running ease, with its distance left, so the finger has full control.
				f_time = 0;
				f_s = 0;
			} else if (event.getAction() == 2 && b_move) {
				now_y = event.getY();
				float dy = now_y - start_y;
				
				for (RankCell cell : rank_list) {
					cell.setPos(cell.getPosX(), cell.getPosY() + dy);
				}
				
				start_y = now_y;
			} else if (event.getAction() == 1 && b_move) {
				b_move = false;
				
				checkLine();
			} else {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		setClipRect(new Rect(-260, 0, 260, 338));
		
		for (UserInfo info : user_list) {
			RankCell cell = new RankCell(info, info.getRank() == i_current_rank);
			cell.setPos(0, (cell.getHeight() - 9) * user_list.indexOf(info));
			
			if (info.getRank() == i_current_rank) {
				i_current = user_list.indexOf(info);
			}
			
			rank_list.add(cell);
			addChild(cell);
		}
		
		// Rows overlap by 9 pixels, so row i starts at (height − 9) × i. The fifth row's start is
		// as high as the last row may rise, so at least five users are required.
		bottom_line = rank_list.get(4).getPosY();
	}
}
