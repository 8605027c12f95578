/*
 * Pairs the found groups with a mask holding each matched cell's colour, -999 elsewhere.
 */
package com.nordaria.ge.grid;

import java.util.List;

public class MatchResult
{
	public List groups;
	public int[][] grid;

	public MatchResult()
	{

	}

	public MatchResult(List groups, int[][] grid)
	{
		this.groups = groups;
		this.grid = grid;
	}
}
