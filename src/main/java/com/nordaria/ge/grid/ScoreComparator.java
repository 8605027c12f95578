/*
 * Orders candidates by descending score by negating Float.compare, so sorting puts the highest
 * score first.
 */
package com.nordaria.ge.grid;

import java.util.Comparator;

class ScoreComparator implements Comparator
{
	final GameBoard board;

	ScoreComparator(GameBoard board)
	{
		this.board = board;
	}

	public int compareByScore(Candidate c1, Candidate c2)
	{
		return -Float.compare(c1.getScore(), c2.getScore());
	}

	@Override
	public int compare(Object o0, Object o1)
	{
		return compareByScore((Candidate)o0, (Candidate)o1);
	}

}
