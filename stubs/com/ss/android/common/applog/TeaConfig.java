package com.ss.android.common.applog;

/**
 * Stand-in for the TouTiao app log configuration that TeaConfigBuilder makes.
 */
public class TeaConfig
{
	String m_AppName;
	String m_Channel;
	int m_Aid;
	
	@Override
	public String toString()
	{
		return m_AppName + " " + m_Channel + " " + m_Aid;
	}
}
