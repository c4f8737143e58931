/*
 * Holds one statistics row made of a header and two pairs, each pair a string with an int beside
 * it. The ints default to 0 and the strings to null until set, and nothing links the two pairs or
 * checks the ranges of the values.
 */
package app.exam.model;

public class StatRow
{
	private String parameter1;
	private int value1;
	private String statHeader;
	private String parameter2;
	private int value2;

	public String getParameter1()
	{
		return parameter1;
	}

	public void setValue1(int value1)
	{
		this.value1 = value1;
	}

	public void setParameter1(String parameter)
	{
		this.parameter1 = parameter;
	}

	public String getParameter2()
	{
		return parameter2;
	}

	public void setValue2(int value2)
	{
		this.value2 = value2;
	}

	public void setParameter2(String parameter2)
	{
		this.parameter2 = parameter2;
	}

	public String getStatHeader()
	{
		return statHeader;
	}

	public void setStatHeader(String statHeader)
	{
		this.statHeader = statHeader;
	}

	public int getValue1()
	{
		return value1;
	}

	public int getValue2()
	{
		return value2;
	}
}
