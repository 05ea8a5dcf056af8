/*
 * Plays the game from a script: a single JUnit test builds a Game of the requested size, runs one
 * frame and prints its news, then runs each script line as a command and prints the news that
 * follows it. The script is read whole, run dispatches each command on its first word, and finish
 * runs even when a command throws.
 */
package com.obtalio.spaceshooter;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: plays SpaceShooterAndroid with the commands in the file named by
 * -Dplay.script, on a screen of -Dplay.screen=WxH (800x480 when not given), and prints what
 * happens after each command.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		String[] size = System.getProperty("play.screen", "800x480").split("x");
		Game game = new Game(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		try {
			game.frames(1);
			print(game, "start");
			String script = System.getProperty("play.script");
			// With no script property, only the start news is printed.
			for (String line : script == null ? new String[0] : Files.readAllLines(Paths.get(script)).toArray(new String[0])) {
				// A # starts a comment that runs to the end of the line, and lines left empty are
				// skipped.
				String command = line.replaceAll("#.*", "").trim();
				if (!command.isEmpty()) {
					run(game, command.split("\\s+"), command);
					print(game, command);
				}
			}
		} finally {
			game.finish();
		}
	}

	private static void run(Game game, String[] words, String command) throws Exception {
		switch (words[0]) {
		case "frames":
			game.frames(Integer.parseInt(words[1]));
			break;
		case "touch":
			game.touch(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			break;
		case "hold":
			game.hold(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
			break;
		case "key":
			game.key(words[1], Integer.parseInt(words[2]));
			break;
		case "tilt":
			game.tilt(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
			break;
		case "text":
			// The answer is the rest of the line after the word text, inner spaces kept.
			game.answerDialog(command.substring(4).trim());
			break;
		case "cancel":
			game.answerDialog(null);
			break;
		case "facebook":
			game.facebook(words[1], words[2]);
			break;
		case "server":
			// Any word but on turns the server off.
			game.server(words[1].equals("on"));
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + command);
		}
	}

	private static void print(Game game, String command) {
		System.out.println("> " + command);
		for (String line : game.news()) {
			System.out.println(line);
		}
	}
}
