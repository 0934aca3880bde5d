/*
 * Holds exposure settings in a nested list. The accessors reach only the first Data of the first
 * inner list. Setters ignore failures to reach that entry. Getters then return 0, or 50 for gain.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoInExposure
{
	public String				name;
	public List<List<Data>>		table;
	
	public static class Data
	{
		/**
		 * The fields have no modifier, so outside this package only AntiFlicker, Backlight,
		 * GlareInhibition, WideDynamicRangeMode and Gain can be reached, through the methods
		 * below.
		 */
		int		Backlight;			// 登背光开关
		int		Compensation;		// 曝光补偿，默认50
		int		GlareInhibition;	// 强光抑制,0:关闭，1:开启,-不支持
		int		Iris;
		int		Mode;				// 曝光模式：0:自动  1:光圈优先  2:快门优先  3:手动  4:增益优先
		int		RecoveryTime;		// 3:30分,-不支持
		int		ShutterSpeed;		// 曝光时间
		int		SlowAutoExposure;	// 开启后允许降低帧率
		boolean	SlowShutter;		// 允许低曝光
		int		WideDynamicRange;	// 宽动态范围,0:关闭,50~100:开启并设置等级,-不支持
		int		WideDynamicRangeMode; // 宽动态范围模式
		int		Gain;				// 增益值，默认50
		int		AntiFlicker;		// 防闪烁
		float	Value1;				// 设置平均模式下整图的aec区域
		int		GainMax;			// 最大增益,-不支持
		BackLightData backLightRegion;
	}
	
	public static class BackLightData
	{
		/**
		 * The array length is not checked anywhere in this class.
		 */
		int[] Rect;
	}
	
	public int getAntiFlicker()
	{
		try
		{
			return table.get(0).get(0).AntiFlicker;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public int getWideDynamicRangeMode()
	{
		try
		{
			return table.get(0).get(0).WideDynamicRangeMode;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public int getGlareInhibition()
	{
		try
		{
			return table.get(0).get(0).GlareInhibition;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public int getBacklight()
	{
		try
		{
			return table.get(0).get(0).Backlight;
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * A null table or empty list makes this a silent no-op.
	 */
	public void setAntiFlicker(int mAntiFlicker)
	{
		try
		{
			table.get(0).get(0).AntiFlicker = mAntiFlicker;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setBacklight(int mBacklight)
	{
		try
		{
			// The entry is fetched first, so a missing list throws before any field is written,
			// and the catch swallows it.
			Data mData = table.get(0).get(0);
			mData.Backlight = mBacklight;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setWideDynamicRangeMode(int mWideDynamicRangeMode)
	{
		try
		{
			Data mData = table.get(0).get(0);
			mData.WideDynamicRangeMode = mWideDynamicRangeMode;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setGlareInhibition(int mGlareInhibition)
	{
		try
		{
			Data mData = table.get(0).get(0);
			mData.GlareInhibition = mGlareInhibition;
		}
		catch (Exception e)
		{
		}
	}
	
	public void setGain(int mGain)
	{
		try
		{
			table.get(0).get(0).Gain = mGain;
		}
		catch (Exception e)
		{
		}
	}
	
	public int getGain()
	{
		try
		{
			return table.get(0).get(0).Gain;
		}
		catch (Exception e)
		{
		}
		// Unlike the other getters, this falls back to 50 rather than 0.
		return 50;
	}
}
