/*
 * Holds focus settings in a nested list. Accessors use the first Data of the first inner list.
 * Failed writes are ignored, and failed reads return fixed defaults.
 */
package com.weldenor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class VideoInFocus
{
	public String						name;
	public List<List<Data>>				table;
	/**
	 * The list is built by an instance initializer in an anonymous ArrayList subclass, which holds
	 * 1000, 2000, 3000, 5000 and 10000 in that order.
	 */
	public static final ArrayList<Integer>	FocusFarLimitRange = new ArrayList<Integer>()
	{
		// Declared because the anonymous subclass inherits ArrayList's Serializable.
		private static final long	serialVersionUID	= 1L;
		
		{
			add(1000);
			add(2000);
			add(3000);
			add(5000);
			add(10000);
		}
	};
	
	public static class Data
	{
		public String	FocusLimitSelectMode;			// 聚焦限制生效条件（在相机处于某种状态时
		public int		FocusLimit;						// 对焦限制
		public int		Mode;							// 对焦模式:0-手动 1-自动 2-间隔
		public int		Sensitivity;					// 对焦敏感度
		public int		FocusFarLimit;					// 远焦限制
	}
	
	public void setMode(int Mode)
	{
		try
		{
			table.get(0).get(0).Mode = Mode;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setSensitivity(int Sensitivity)
	{
		try
		{
			table.get(0).get(0).Sensitivity = Sensitivity;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setFocusLimitSelectMode(String FocusLimitSelectMode)
	{
		try
		{
			table.get(0).get(0).FocusLimitSelectMode = FocusLimitSelectMode;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setFocusFarLimit(int mFocusFarLimit)
	{
		try
		{
			table.get(0).get(0).FocusFarLimit = mFocusFarLimit;
		}
		catch (Exception e)
		{
		}
	}
	
	public int getMode()
	{
		try
		{
			return table.get(0).get(0).Mode;
		}
		catch (Exception e)
		{
		}
		// Falls back to 2 when the entry can't be reached.
		return 2;
	}
	
	public int getSensitivity()
	{
		try
		{
			return table.get(0).get(0).Sensitivity;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public String getFocusLimitSelectMode()
	{
		try
		{
			return table.get(0).get(0).FocusLimitSelectMode;
		}
		catch (Exception e)
		{
		}
		// Returns "Auto" when the entry can't be reached; a reachable entry whose field is null
		// still returns null.
		return "Auto";
	}
	
	public int getFocusFarLimit()
	{
		try
		{
			return table.get(0).get(0).FocusFarLimit;
		}
		catch (Exception e)
		{
		}
		// The fallback equals the first and smallest value of FocusFarLimitRange.
		return 1000;
	}
	
	@Override
	public String toString()
	{
		// Each value is read through its getter, so the fallbacks appear when the entry is
		// missing.
		return "VideoInFocus [getMode()=" + getMode() + ", getSensitivity()=" + getSensitivity() + ", getFocusLimitSelectMode()=" + getFocusLimitSelectMode() + "]";
	}
}
