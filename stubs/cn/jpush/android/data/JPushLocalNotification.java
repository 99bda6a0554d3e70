/*
 * Only the ID and the time are read back here; the real JPush also shows the title and content.
 */
package cn.jpush.android.data;

/**
 * Stand-in for the JPush push service's local notification.
 */
public class JPushLocalNotification
{
	private long m_BuilderId;
	private long m_NotificationId;
	private String m_Title;
	private String m_Content;
	private long m_BroadcastTime;
	
	public void setBuilderId(long builderId)
	{
		m_BuilderId = builderId;
	}
	
	public void setNotificationId(long notificationId)
	{
		m_NotificationId = notificationId;
	}
	
	public long getNotificationId()
	{
		return m_NotificationId;
	}
	
	public void setTitle(String title)
	{
		m_Title = title;
	}
	
	public void setContent(String content)
	{
		m_Content = content;
	}
	
	public void setBroadcastTime(long broadcastTime)
	{
		m_BroadcastTime = broadcastTime;
	}
	
	public long getBroadcastTime()
	{
		return m_BroadcastTime;
	}
}
