/*
 * Keeps the order fields only so that toString can print them.
 */
package com.allugame.freesdk.entities;

/**
 * Stand-in for the billing platform's order.
 */
public class FreeOrder
{
	private final String title;
	private final String orderId;
	private final float mount;
	private final String cpInfo;
	
	public FreeOrder(String title, String orderId, float mount, String cpInfo)
	{
		this.title = title;
		this.orderId = orderId;
		this.mount = mount;
		this.cpInfo = cpInfo;
	}
	
	@Override
	public String toString()
	{
		return title + " " + orderId + " " + mount + " " + cpInfo;
	}
}
