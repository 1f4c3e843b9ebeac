/*
 * Holds a grid row and column that cannot change after construction, since there are no setters.
 * PatternPasswordStore builds and reads patterns as lists of these.
 */
package com.veldador.screenlocker.view;

public final class CellPosition {
	
	private int row;
	private int column;
	
	public CellPosition(int row, int column)
	{
		this.row = row;
		this.column = column;
	}
	
	public final int getRow()
	{
		return this.row;
	}
	
	public final int getColumn()
	{
		return this.column;
	}
	
	@Override
	public final String toString()
	{
		return "(row="+row+",clmn="+column+")";
	}

}
