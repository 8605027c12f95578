/*
 * Holds one search state: its own grid copy, the origin cell where the moved piece started, the
 * target cell where it is now, the direction codes applied so far, and the score of its cascades.
 */
package com.nordaria.ge.grid;

import java.util.ArrayList;
import java.util.List;

public class Candidate
{
	private int[][] grid;
	private float score;
	private List<Integer> moves = new ArrayList<Integer>();
	private List matches = new ArrayList();
	private Cell origin;
	private Cell target;

	public void setScore(float score)
	{
		this.score = score;
	}

	public void addMove(int move)
	{
		this.moves.add(move);
	}

	public void setOrigin(int row, int col)
	{
		this.origin = new Cell(row, col);
	}

	public void setMoves(List moves)
	{
		this.moves = moves;
	}

	public void setGrid(int[][] grid)
	{
		this.grid = grid;
	}

	public int[][] getGrid()
	{
		return this.grid;
	}

	public Cell getOrigin()
	{
		return this.origin;
	}

	public void setMatches(List matches)
	{
		this.matches = matches;
	}

	public void setTarget(int row, int col)
	{
		// The existing Cell is reused and changed in place. GameBoard.swapCells moves the object
		// returned by getTarget, so the candidate's target follows the moved piece.
		if (this.target == null)
		{
			this.target = new Cell(row, col);
		}
		this.target.row = row;
		this.target.col = col;
	}

	public Cell getTarget()
	{
		return this.target;
	}

	public List<Integer> getMoves()
	{
		return this.moves;
	}

	public float getScore()
	{
		return this.score;
	}
}
