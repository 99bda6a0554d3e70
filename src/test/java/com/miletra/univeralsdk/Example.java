package com.miletra.univeralsdk;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: starts the game's activity and hands each line of the file named by
 * -Dmessages to H2EngineSDK, printing what reaches the Unity stand-in and the log.
 * Run with: mvn -B test -Dtest=Example -Dmessages=example/messages.txt
 */
public class Example extends UnityTest
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		// Without -Dmessages the property is null and Paths.get throws, so the run fails.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages"))))
		{
			System.out.println("> " + line);
			send(line);
		}
	}
}
