/*
 * Holds image colour settings in a nested list. Every accessor works on the first Data of the
 * first inner list. Setters silently do nothing when that entry can't be reached. Getters then
 * return a fallback instead of throwing.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoColor
{
	public String					name	= "VideoColor";
	public List<List<Data>>			table;
	/**
	 * This is the fallback for the gamma, brightness, contrast and saturation getters; getStyle
	 * falls back to 0 instead.
	 */
	private static final int		defaultValue = 50;
	
	public static class Data
	{
		public int ChromaSuppress; // 色彩抑制等级，范围：0～100，默认值为50。
		public int Hue;			 // 色相值，范围：0～100，默认值为50。
		public int Style;              // 风格预设 0自然1明亮2柔和
		public int Gamma;              // 伽马 0~100
		public int Brightness; // 亮度值，范围：0～100，默认值为50。
		public int Contrast; // 对比度值，范围：0～100，默认值为50。
		public int Saturation; // 饱和度值，范围：0～100，默认值为50。
	}
	
	public void setBrightness(int Brightness)
	{
		// Any exception, such as a null table or empty list, is swallowed, so a failed write
		// leaves no trace.
		try
		{
			table.get(0).get(0).Brightness = Brightness;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setContrast(int Contrast)
	{
		try
		{
			table.get(0).get(0).Contrast = Contrast;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setSaturation(int Saturation)
	{
		try
		{
			table.get(0).get(0).Saturation = Saturation;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setGamma(int Gamma) 
	{
		try 
		{
			table.get(0).get(0).Gamma = Gamma;
		} 
		catch (Exception e) 
		{
		}
	}
	
	public int getGamma() 
	{
		try 
		{
			return table.get(0).get(0).Gamma;
		} 
		catch (Exception e) 
		{
		}
		return defaultValue;
	}
	
	public int getBrightness()
	{
		try
		{
			return table.get(0).get(0).Brightness;
		}
		catch (Exception e)
		{
		}
		return defaultValue;
	}
	
	public int getContrast()
	{
		try
		{
			return table.get(0).get(0).Contrast;
		}
		catch (Exception e)
		{
		}
		return defaultValue;
	}
	
	public int getSaturation()
	{
		try
		{
			return table.get(0).get(0).Saturation;
		}
		catch (Exception e)
		{
		}
		return defaultValue;
	}
	
	public int getStyle()
	{
		try
		{
			return table.get(0).get(0).Style;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public void setStyle(int Style)
	{
		try
		{
			table.get(0).get(0).Style = Style;
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public String toString()
	{
		// Only brightness, contrast and saturation are printed, each read through its getter, so
		// an unreachable entry prints as 50.
		return "CamParams [getBrightness()=" + getBrightness() + ", getContrast()=" + getContrast() + ", getSaturation()=" + getSaturation() + "]";
	}
}
