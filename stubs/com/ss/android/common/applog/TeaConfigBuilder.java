package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for the TouTiao app log configuration builder.
 */
public class TeaConfigBuilder
{
	private TeaConfig m_Config = new TeaConfig();
	
	public static TeaConfigBuilder create(Context context)
	{
		return new TeaConfigBuilder();
	}
	
	public TeaConfigBuilder setAppName(String appName)
	{
		m_Config.m_AppName = appName;
		return this;
	}
	
	public TeaConfigBuilder setChannel(String channel)
	{
		m_Config.m_Channel = channel;
		return this;
	}
	
	public TeaConfigBuilder setAid(int aid)
	{
		m_Config.m_Aid = aid;
		return this;
	}
	
	public TeaConfig createTeaConfig()
	{
		return m_Config;
	}
}
