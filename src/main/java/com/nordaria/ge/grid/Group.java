/*
 * Colour and cell count of one connected matched region.
 */
package com.nordaria.ge.grid;

public class Group
{
	public int color;
	public int size;

	public Group()
	{

	}

	public Group(int color, int size)
	{
		this.color = color;
		this.size = size;
	}
}
