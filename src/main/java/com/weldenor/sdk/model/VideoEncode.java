/*
 * Models a video encoding configuration as nested lists of table entries, each holding MainFormat
 * entries that pair a Video with an Audio. Plain setters and getVideo act on
 * table[0].MainFormat[0].Video, and Demo-prefixed methods on table[1].MainFormat[0].Video. Apart
 * from getVideo, no method guards the list lookups, so the lists must be filled before any setter
 * runs. The Int helpers translate between string fields and position numbers on any Video given.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoEncode
{
	public String	name;
	
	/**
	 * Holds at least one entry for the plain methods and two for the Demo methods and setParams.
	 */
	public List<Table> table;
	
	public static class Table
	{
		public List<MainFormat> MainFormat;
	}
	
	public static class MainFormat
	{
		public Video	Video;
		public Audio	Audio;
	}
	
	public static class Audio
	{
		public String	Compression;	// 音频编码模式
		public int		Frequency;		// 音频频率
	}
	
	public static class Video
	{
		public int		BitRate;		// 视频码率，
		public String	BitRateControl; // 视频码流控制方式
		public String	Compression;	// 视频编码模式，
		public int		FPS;			// 视频帧率
		public int		GOP;			// 视频gop
		public int		Height;			// 视频高度
		public String	Pack;			// 封装格式
		public String	Profile;		// 编码档次
		public int		Quality;		// 视频编码品质
		public int		QualityType;	// 量化类型
		public int		Width;			// 视频宽度
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Only the five exact labels change anything; "1080P" sets 1920 by 1080, and any other text or
	 * null is ignored.
	 */
	public void setWidthHight(String data)
	{
		if("1080P".equals(data))
		{
			table.get(0).MainFormat.get(0).Video.Width = 1920;
			table.get(0).MainFormat.get(0).Video.Height = 1080;
		}
		else if("720P".equals(data))
		{
			table.get(0).MainFormat.get(0).Video.Width = 1280;
			table.get(0).MainFormat.get(0).Video.Height = 720;
		}
		else if("480P".equals(data))
		{
			table.get(0).MainFormat.get(0).Video.Width = 720;
			table.get(0).MainFormat.get(0).Video.Height = 480;
		}
		else if("360P".equals(data))
		{
			table.get(0).MainFormat.get(0).Video.Width = 640;
			table.get(0).MainFormat.get(0).Video.Height = 360;
		}
		else if("144P".equals(data))
		{
			table.get(0).MainFormat.get(0).Video.Width = 256;
			table.get(0).MainFormat.get(0).Video.Height = 144;
		}
	}
	
	/**
	 * These plain setters store values without range checks and throw when the lookup path is
	 * incomplete.
	 */
	public void setWidth(int width)
	{
		table.get(0).MainFormat.get(0).Video.Width = width;
	}
	
	public void setHeight(int height)
	{
		table.get(0).MainFormat.get(0).Video.Height = height;
	}
	
	public void setBitRate(int bitrate)
	{
		table.get(0).MainFormat.get(0).Video.BitRate = bitrate;
	}
	
	public void setGOP(int GOP)
	{
		table.get(0).MainFormat.get(0).Video.GOP = GOP;
	}
	
	public void setFPS(int fps)
	{
		table.get(0).MainFormat.get(0).Video.FPS = fps;
	}
	
	public void setPack(String pack)
	{
		table.get(0).MainFormat.get(0).Video.Pack = pack;
	}
	
	public void setQuality(int quality)
	{
		table.get(0).MainFormat.get(0).Video.Quality = quality;
	}
	
	public void setQualityType(int qualityType)
	{
		table.get(0).MainFormat.get(0).Video.QualityType = qualityType;
	}
	
	/**
	 * The substring checks run in order, HP then BP, with Main as the default; "H264HP" gives
	 * High.
	 */
	private void setProfile(String Profile)
	{
		if(Profile == null)
			return;
		if(Profile.contains("HP"))
		{
			table.get(0).MainFormat.get(0).Video.Profile = "High";
		}
		else if(Profile.contains("BP"))
		{
			table.get(0).MainFormat.get(0).Video.Profile = "Baseline";
		}
		else
		{
			table.get(0).MainFormat.get(0).Video.Profile = "Main";
		}
	}
	
	/**
	 * Null returns early. Otherwise the codec becomes H.265 only for labels containing "H265", and
	 * setProfile then derives the profile from the same label.
	 */
	public void setCompression(String compression)
	{
		if(compression == null)
			return;
		
		if(compression.contains("H265"))
			table.get(0).MainFormat.get(0).Video.Compression = "H.265";
		else
			table.get(0).MainFormat.get(0).Video.Compression = "H.264";
		setProfile(compression);
	}
	
	public void setBitRateControl(String mBitRateControl)
	{
		table.get(0).MainFormat.get(0).Video.BitRateControl = mBitRateControl;
	}
	
	/* 获取主码流数据 */
	public Video getVideo()
	{
		// Returns null instead of throwing when table or a nested list is null or empty.
		try
		{
			return table.get(0).MainFormat.get(0).Video;
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	/**
	 * 设置视频参数
	 */
	@Deprecated
	public void setParams()
	{
		// Both stream entries receive identical values; the size and bit rate fields are not
		// touched.
		table.get(0).MainFormat.get(0).Video.BitRateControl = "CBR";
		table.get(0).MainFormat.get(0).Video.Compression = "H.264";
		table.get(0).MainFormat.get(0).Video.FPS = 30;
		table.get(0).MainFormat.get(0).Video.GOP = 50;
		table.get(0).MainFormat.get(0).Video.Pack = "DHAV";
		table.get(0).MainFormat.get(0).Video.Profile = "High";
		table.get(0).MainFormat.get(0).Video.Quality = 31;
		table.get(0).MainFormat.get(0).Video.QualityType = 0;
		
		table.get(1).MainFormat.get(0).Video.BitRateControl = "CBR";
		table.get(1).MainFormat.get(0).Video.Compression = "H.264";
		table.get(1).MainFormat.get(0).Video.FPS = 30;
		table.get(1).MainFormat.get(0).Video.GOP = 50;
		table.get(1).MainFormat.get(0).Video.Pack = "DHAV";
		table.get(1).MainFormat.get(0).Video.Profile = "High";
		table.get(1).MainFormat.get(0).Video.Quality = 31;
		table.get(1).MainFormat.get(0).Video.QualityType = 0;
	}
	
	/**
	 * Position 3 and anything above or below the range 0 to 2 select H.265 Main.
	 */
	public void setCodeMode(Video mVideo, int position)
	{
		if(position == 0)
		{
			mVideo.Compression = "H.264";
			mVideo.Profile = "Baseline";
		}
		else if(position == 1)
		{
			mVideo.Compression = "H.264";
			mVideo.Profile = "Main";
		}
		else if(position == 2)
		{
			mVideo.Compression = "H.264";
			mVideo.Profile = "High";
		}
		else
		{
			mVideo.Compression = "H.265";
			mVideo.Profile = "Main";
		}
	}
	
	/**
	 * Any H.265 entry gives 3. Otherwise High gives 2, Baseline gives 0, and anything else gives
	 * 1.
	 */
	public int getCodeMode(Video mVideo)
	{
		if("H.265".equals(mVideo.Compression))
		{
			return 3;
		}
		else
		{
			if("High".equals(mVideo.Profile))
			{
				return 2;
			}
			else if("Baseline".equals(mVideo.Profile))
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}
	
	/**
	 * Height 1080 gives 1; 720 and every other height give 0.
	 */
	public int getCompressionInt(Video mVideo)
	{
		switch (mVideo.Height)
		{
			case 720:
				return 0;
			case 1080:
				return 1;
		}
		return 0;
	}
	
	/**
	 * Only "VBR" yields 1; null and unknown values yield 0.
	 */
	public int getBitRateControlInt(Video mVideo)
	{
		String value = mVideo.BitRateControl;
		if("CBR".equals(value))
		{
			return 0;
		}
		else if("VBR".equals(value))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Every position other than 0 selects VBR.
	 */
	public void setBitRateControlInt(Video mVideo, int position)
	{
		if(position == 0)
		{
			mVideo.BitRateControl = "CBR";
		}
		else
		{
			mVideo.BitRateControl = "VBR";
		}
	}
	
	/**
	 * The size stays as it was for any position other than 0 or 1.
	 */
	public void setWidthHightInt(Video mVideo, int position)
	{
		if(position == 0)
		{
			mVideo.Width = 1280;
			mVideo.Height = 720;
		}
		else if(position == 1)
		{
			mVideo.Width = 1920;
			mVideo.Height = 1080;
		}
	}
	// Demo主码流
	public void setDemoVideo(Video mVideo)
	{
		// The reference is stored rather than copied, so the caller and this object share one
		// Video.
		table.get(1).MainFormat.get(0).Video = mVideo;
	}
	
	public Video getDemoVideo()
	{
		return table.get(1).MainFormat.get(0).Video;
	}
	
	public void setDemoBitRateControl(String mBitRateControl)
	{
		table.get(1).MainFormat.get(0).Video.BitRateControl = mBitRateControl;
	}
	
	public void setDemoCompression(String compression)
	{
		if(compression == null)
			return;
		
		if(compression.contains("H265"))
			table.get(1).MainFormat.get(0).Video.Compression = "H.265";
		else
			table.get(1).MainFormat.get(0).Video.Compression = "H.264";
		setDemoProfile(compression);
	}
	
	private void setDemoProfile(String Profile)
	{
		if(Profile == null)
			return;
		if(Profile.contains("HP"))
		{
			table.get(1).MainFormat.get(0).Video.Profile = "High";
		}
		else if(Profile.contains("BP"))
		{
			table.get(1).MainFormat.get(0).Video.Profile = "Baseline";
		}
		else
		{
			table.get(1).MainFormat.get(0).Video.Profile = "Main";
		}
	}
	
	public void setDemoWidthHight(String data)
	{
		// The video is looked up once, then changed in place using the same labels as
		// setWidthHight.
		Video mVideo = table.get(1).MainFormat.get(0).Video;
		if("1080P".equals(data))
		{
			mVideo.Width = 1920;
			mVideo.Height = 1080;
		}
		else if("720P".equals(data))
		{
			mVideo.Width = 1280;
			mVideo.Height = 720;
		}
		else if("480P".equals(data))
		{
			mVideo.Width = 720;
			mVideo.Height = 480;
		}
		else if("360P".equals(data))
		{
			mVideo.Width = 640;
			mVideo.Height = 360;
		}
		else if("144P".equals(data))
		{
			mVideo.Width = 256;
			mVideo.Height = 144;
		}
	}
	
	public void setDemoBitRate(int bitrate)
	{
		table.get(1).MainFormat.get(0).Video.BitRate = bitrate;
	}
	
	public void setDemoFPS(int fps)
	{
		table.get(1).MainFormat.get(0).Video.FPS = fps;
	}
	
	public void setDemoGOP(int GOP)
	{
		table.get(1).MainFormat.get(0).Video.GOP = GOP;
	}
}
