/*
 * Carries three version strings with plain getters and setters.
 */
package com.weldenor.sdk.model;

public class VersionEntity
{
	String	osVersion;		// 系统版本
	String	audioVersion;	// 音频版本
	String	SCMVersion;		// Scm版本
	
	public String getOsVersion()
	{
		return osVersion;
	}
	
	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}
	
	public String getAudioVersion()
	{
		return audioVersion;
	}
	
	public void setAudioVersion(String audioVersion)
	{
		this.audioVersion = audioVersion;
	}
	
	public String getSCMVersion()
	{
		return SCMVersion;
	}
	
	public void setSCMVersion(String sCMVersion)
	{
		SCMVersion = sCMVersion;
	}
	
	@Override
	public String toString()
	{
		// Prints all three fields, with null shown as "null".
		return "VersionEntity [osVersion=" + osVersion + ", audioVersion=" + audioVersion + ", SCMVersion=" + SCMVersion + "]";
	}
}
