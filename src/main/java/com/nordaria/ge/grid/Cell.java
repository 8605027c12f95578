/*
 * A mutable row and column pair; callers move it by changing its fields in place.
 */
package com.nordaria.ge.grid;

public class Cell
{
	public int row;
	public int col;

	public Cell()
	{

	}

	public Cell(int row, int col)
	{
		this.row = row;
		this.col = col;
	}
}
