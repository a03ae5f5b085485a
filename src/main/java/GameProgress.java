import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sound bank: one sound per slot, each played from its WAV file. A sound that cannot be
 * played stays silent.
 */
public class GameProgress {
	int[] resIds;
	int[] loops;
	Player[] players;

	public GameProgress(BaseCanvas c, int slots) {
		resIds = new int[slots];
		loops = new int[slots];
		players = new Player[slots];
		// The canvas plays through this bank. A second bank built on the same canvas replaces it.
		c.bank = this;
	}

	// loops -1 repeats the sound until it is stopped
	public void addItem(int slot, int resId, int loops, int z) {
		resIds[slot] = resId;
		this.loops[slot] = loops;
	}

	void play(int slot) {
		// Playing a slot again closes its player and starts the sound from the beginning.
		stop(slot);
		InputStream in = ResourceLoader.open(resIds[slot], ".wav");
		if (in == null) {
			return;
		}
		try {
			players[slot] = Manager.createPlayer(in, "audio/x-wav");
			players[slot].setLoopCount(loops[slot]);
			players[slot].start();
		} catch (Exception e) {
			// The slot stays silent until it is played again.
			players[slot] = null;
		}
	}

	void stop(int slot) {
		if (players[slot] != null) {
			players[slot].close();
			players[slot] = null;
		}
	}

	void stopAll() {
		for (int i = 0; i < players.length; i++) {
			stop(i);
		}
	}
}
