/*
 * Searches for high-scoring move sequences on an int grid, where -1 is an empty cell. start seeds
 * one Candidate per cell, each with its own grid copy, and then calls expand. Each round of expand
 * tries every state in the directions allowed by directionStep. A child copy swaps its target with
 * the neighbour, then resolveCandidate clears runs of three or more repeatedly and scores every
 * group removed. After each round, parents and children are sorted by descending score together
 * and cut to maxStates. expand recurses until depth exceeds 15, giving 16 rounds.
 */
package com.nordaria.ge.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class GameBoard
{
	private int[][] grid;
	private List states;
	private int rows = 0;
	private int cols = 0;
	/**
	 * A step of 2 tries only codes 0, 2, 4 and 6 (top, right, bottom, left); diagonals are
	 * skipped.
	 */
	private int directionStep = 2;

	private int maxStates;
	private int depth;

	public GameBoard(int[][] grid)
	{
		this.grid = grid;
		this.states = new ArrayList();
		if (grid != null && grid.length > 0)
		{
			this.rows = grid.length;
			this.cols = grid[0].length;
		}

		this.depth = 0;

		// For an 8×8 grid this is 8*8*32 = 2048. An empty grid gives 0, and start then returns at
		// once.
		maxStates = rows * cols * 4 * 4 * 2;
	}

	private Cell copyCell(Cell c)
	{
		if (c == null)
		{
			return null;
		}

		return new Cell(c.row, c.col);
	}

	private Candidate copyCandidate(Candidate c)
	{
		Candidate candidate = new Candidate();
		candidate.setGrid(this.copyGrid(c.getGrid()));
		candidate.setTarget(c.getTarget().row, c.getTarget().col);
		candidate.setOrigin(c.getOrigin().row, c.getOrigin().col);
		candidate.setMoves(this.copyList(c.getMoves()));

		return candidate;
	}

	private List copyList(List src)
	{
		if (src != null)
		{
			List cpy = new ArrayList();
			for (int i = 0; i < src.size(); i++)
			{
				cpy.add(((Integer)src.get(i)).intValue());
			}
			return cpy;
		}

		return null;
	}

	private void swapCells(int[][] grid, Cell cell, int dir)
	{
		// The cell itself is moved to its neighbour before the swap. For example, target (2,3)
		// with dir 2 becomes (2,4), and the values at (2,3) and (2,4) are exchanged.
		Cell cpyCell = this.copyCell(cell);
		this.moveCell(cell, dir);
		int t = grid[cpyCell.row][cpyCell.col];
		grid[cpyCell.row][cpyCell.col] = grid[cell.row][cell.col];
		grid[cell.row][cell.col] = t;
	}

	private void markRemoved(int[][] grid, int[][] m)
	{
		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.cols; j++)
			{
				// Any cell whose mask value is not -999 was matched and becomes empty (-1).
				if (m[i][j] != -999)
				{
					grid[i][j] = -1;
				}
			}
		}
	}

	private boolean canMoveCell(Cell cell, int dir)
	{
		boolean res = false;

		if (cell != null)
		{
			switch (dir)
			{
				case 0: // top
					res = cell.row > 0;
					break;
				case 1: // top right
					res = cell.row > 0 && cell.col < this.cols - 1;
					break;
				case 2: // right
					res = cell.col < this.cols - 1;
					break;
				case 3: // bottom right
					res = cell.row < this.rows - 1 && cell.col < this.cols - 1;
					break;
				case 4: // bottom
					res = cell.row < this.rows - 1;
					break;
				case 5: // bottom left
					res = cell.row < this.rows - 1 && cell.col > 0;
					break;
				case 6: // left
					res = cell.col > 0;
					break;
				case 7: // top left
					res = cell.row > 0 && cell.col > 0;
					break;
			}
		}

		return res;
	}

	private boolean canMoveCandidate(Candidate c, int dir)
	{
		if (c == null)
		{
			return false;
		}

		List moves = c.getMoves();

		if (moves != null)
		{
			// do not step straight back in the opposite direction of the last move
			if (moves.size() > 0)
			{
				// The reverse of a direction is (dir+4)%8: after a move right (2), trying left (6)
				// gives (6+4)%8 = 2 and is rejected.
				if (((Integer)moves.get(moves.size() - 1)).intValue() == (dir + 4) % 8)
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}

		return this.canMoveCell(c.getTarget(), dir);
	}

	private int[][] copyGrid(int[][] grid)
	{
		if (grid == null)
		{
			return null;
		}

		// Copies only the rows × cols taken from the constructor grid, so every grid must have
		// those dimensions.
		int[][] cpy = new int[this.rows][this.cols];

		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.cols; j++)
			{
				cpy[i][j] = grid[i][j];
			}
		}

		return cpy;
	}

	// sums a per-group weight (grows with group size) and multiplies by a combo factor
	private float scoreOf(List groups)
	{
		// For groups of sizes 3 and 5, the weights are 1 and 1.5, summing to 2.5. The factor is
		// 1+1*0.25 = 1.25, so the score is 3.125. An empty list scores 0.
		float base = 1.0f;
		float bonus = 0.25f;
		float score = 0;

		if (groups != null)
		{
			float groupsScore = 0;

			for (int i = 0; i < groups.size(); i++)
			{
				Group g = (Group)groups.get(i);

				float m = base + (g.size - 3) * bonus;

				groupsScore += m * base;
			}

			float n = base + (groups.size() - 1) * bonus;
			score = groupsScore * n;
		}

		return score;
	}

	// marks runs of three or more equal cells in rows and columns, then counts connected groups
	private MatchResult findMatches(int[][] grid)
	{
		int[][] m = this.newEmptyGrid();
		for (int i = 0; i < this.rows; i++)
		{
			// a and b hold the two previous values. Overlapping triples re-mark cells, so a run of
			// five marks all five; -1 never matches.
			int a = -1;
			int b = -1;
			int c;
			for (int j = 0; j < this.cols; j++)
			{
				c = grid[i][j];
				if (a == b && b == c && c > -1)
				{
					m[i][j] = m[i][j - 1] = m[i][j - 2] = c;
				}
				a = b;
				b = c;
			}
		}

		for (int i = 0; i < this.cols; i++)
		{
			int a = -1;
			int b = -1;
			int c;
			for (int j = 0; j < this.rows; j++)
			{
				c = grid[j][i];
				if (a == b && b == c && c > -1)
				{
					m[j][i] = m[j - 1][i] = m[j - 2][i] = c;
				}
				a = b;
				b = c;
			}
		}

		// The flood fill uses up a copy of the mask by overwriting visited cells with -999.
		// Same-colour cells that touch up, down or left-right join, so a horizontal and a vertical
		// run sharing a corner form one group of size 5.
		int[][] tempGrid = this.copyGrid(m);

		List groups = new ArrayList();
		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.cols; j++)
			{
				int color = tempGrid[i][j];
				if (color > -1)
				{
					Stack stack = new Stack();
					stack.push(new Cell(i, j));
					int size = 0;
					while (stack.size() > 0)
					{
						Cell c = (Cell)stack.pop();
						if (tempGrid[c.row][c.col] == color)
						{
							size++;
							tempGrid[c.row][c.col] = -999;

							if (c.row > 0)
								stack.push(new Cell(c.row - 1, c.col));

							if (c.row < this.rows - 1)
								stack.push(new Cell(c.row + 1, c.col));

							if (c.col > 0)
								stack.push(new Cell(c.row, c.col - 1));

							if (c.col < this.cols - 1)
								stack.push(new Cell(c.row, c.col + 1));
						}
					}

					groups.add(new Group(color, size));
				}
			}
		}

		return new MatchResult(groups, m);
	}

	private void moveCell(Cell cell, int dir)
	{
		if (cell != null)
		{
			switch (dir)
			{
				case 0: // top
					cell.row--;
					break;
				case 1: // top right
					cell.row--;
					cell.col++;
					break;
				case 2: // right
					cell.col++;
					break;
				case 3: // bottom right
					cell.row++;
					cell.col++;
					break;
				case 4: // bottom
					cell.row++;
					break;
				case 5: // bottom left
					cell.row++;
					cell.col--;
					break;
				case 6: // left
					cell.col--;
					break;
				case 7: // top left
					cell.row--;
					cell.col--;
					break;
			}
		}
	}

	private void resolveCandidate(Candidate candidate)
	{
		// Resolution works on a copy, so the candidate keeps the swapped but uncleared grid and
		// later moves start from it.
		int[][] g = this.copyGrid(candidate.getGrid());
		List groups = new ArrayList();

		while (true)
		{
			MatchResult result = this.findMatches(g);
			// Loops until no runs remain, so cascades after each drop also add their groups to the
			// score.
			if (result != null && result.groups != null && result.groups.size() > 0)
			{
				this.markRemoved(g, result.grid);
				this.dropCells(g);
				groups.addAll(result.groups);
			}
			else
			{
				break;
			}
		}

		candidate.setScore(this.scoreOf(groups));
		candidate.setMatches(groups);

	}

	private void applyMove(Candidate candidate, int dir)
	{
		this.swapCells(candidate.getGrid(), candidate.getTarget(), dir);
		candidate.addMove(dir);
	}

	// lets remaining cells fall down in each column and fills the top with -1
	private void dropCells(int[][] grid)
	{
		// Compacts each column downward. For example, the column [5,-1,7] from top to bottom
		// becomes [-1,5,7].
		for (int i = 0; i < this.cols; i++)
		{
			int j = this.rows - 1;
			for (int r = this.rows - 1; r >= 0; r--)
			{
				if (grid[r][i] != -1)
				{
					grid[j][i] = grid[r][i];
					j--;
				}
			}

			while (j >= 0)
			{
				grid[j][i] = -1;
				j--;
			}
		}
	}

	private int[][] newEmptyGrid()
	{
		int[][] m = new int[this.rows][this.cols];

		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.cols; j++)
			{
				// -999 means "not matched" and is kept distinct from -1, which means an empty
				// cell.
				m[i][j] = -999;
			}
		}

		return m;
	}

	public void start()
	{
		if (this.grid == null || this.states == null || this.maxStates == 0)
		{
			return;
		}

		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.cols; j++)
			{
				// Each cell starts with origin equal to target and no moves yet.
				Candidate candidate = new Candidate();
				candidate.setOrigin(i, j);
				candidate.setTarget(i, j);
				candidate.setGrid(this.copyGrid(grid));
				this.states.add(candidate);
			}
		}

		this.expand();
	}

	public List getStates()
	{
		return this.states;
	}

	public void expand()
	{
		if (this.depth > 15)
		{
			return;
		}

		this.depth++;

		List moreStates = new ArrayList();

		for (int i = 0; i < this.states.size(); i++)
		{
			// Children go into moreStates, so the list is not changed while it is being walked.
			for (int j = 0; j < 8; j += this.directionStep)
			{
				if (this.canMoveCandidate((Candidate)this.states.get(i), j))
				{
					Candidate child = this.copyCandidate((Candidate)this.states.get(i));
					this.applyMove(child, j);
					this.resolveCandidate(child);
					moreStates.add(child);
				}
			}
		}

		this.states.addAll(moreStates);

		// Collections.sort is stable, so states with equal scores keep their current order.
		Collections.sort(this.states, new ScoreComparator(this));

		// keep only the best-scoring states
		if (this.maxStates < this.states.size())
		{
			// Clearing the subList trims the list in place, leaving only the first maxStates
			// entries.
			this.states.subList(this.maxStates, this.states.size()).clear();
		}

		this.expand();
	}
}
