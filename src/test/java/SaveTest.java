/*
 * Checks saving and loading through the emulator's record stores. play passes the title with the
 * right soft key, so no music plays, then starts a new game or Continue and optionally buys the
 * shop's first item. A save writes every store and sets dataVersion to 1. Restarting on a file
 * store restores the money, box, map, hero tile and story state. Choosing a new game over a save
 * asks first, and only the answer yes deletes the save.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.Test;

public class SaveTest {
	Game game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** Starts the game, enters a new game or Continue (menu item 0 or 1) and buys the shop's first item. */
	void play(String rms, int menuItem, boolean buy) throws Exception {
		game = Game.start(rms);
		game.toMenu(-7);
		game.enterMenu();
		game.enterGame(menuItem);
		assertSame(game.get(game.canvas, "gameScreen"), game.screen());
		if (buy) {
			game.press(-5);
			game.press(-5);
			game.press(-5);
			game.press(-7);
		}
	}

	void save() throws Exception {
		game.choose(3);
	}

	int[] record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		// Each record is a run of big-endian ints, so the count is the number of bytes left
		// divided by 4.
		int[] values = new int[in.available() / 4];
		for (int i = 0; i < values.length; i++) values[i] = in.readInt();
		rs.closeRecordStore();
		return values;
	}

	static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) for (int i = 0; i < files.length; i++) delete(files[i]);
		f.delete();
	}

	@Test
	public void saveWritesEveryStore() throws Exception {
		play("memory", 0, true);
		save();
		assertEquals(1, game.getInt(game.canvas, "dataVersion"));
		assertEquals(1, record("DataMode")[0]);
		int[] hero = record("HeroInfoData");
		// 960 is the starting 1000 less one purchase of the shop's first item, and the hero record
		// ends with that balance.
		assertEquals(960, game.money());
		assertEquals(960, hero[hero.length - 1]);
		String[] stores = {"MapInfoData", "ItemUsedInfoData", "ItemBoxInfoData", "OverNoteInfoData"};
		for (int i = 0; i < stores.length; i++) assertTrue(stores[i], record(stores[i]).length > 0);
	}

	@Test
	public void continueRestoresSaveAfterRestart() throws Exception {
		// The file store keeps its data under ~/.microemulator; clearing that folder first means
		// the only save present is the one this test writes.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		play("file", 0, true);
		Object scene = game.get("GameScene", "instance");
		// Moves the map, hero tile and story state away from their defaults, so that only a real
		// reload can bring them back.
		game.call(scene, "loadMap", "森林", 2, 1, 0);
		game.call(scene, "placeHero", 7, 9, 0, 0, 0, false);
		game.set("StoryState", "chapter", 3);
		((int[][]) game.get("StoryState", "flags"))[1][2] = 5;
		save();
		game.stop();

		play("file", 1, false);
		assertEquals(960, game.money());
		// The bought item comes back with its subType of 2 and is the only item in the box.
		assertEquals(2, game.getInt(game.box()[0], "subType"));
		assertNull(game.box()[1]);
		scene = game.get("GameScene", "instance");
		assertEquals("森林", game.get(scene, "mapName"));
		assertEquals(2, game.getInt(scene, "mapId"));
		assertEquals(7, game.call(scene, "getTileX"));
		assertEquals(9, game.call(scene, "getTileY"));
		assertEquals(3, game.getInt("StoryState", "chapter"));
		assertEquals(5, ((int[][]) game.get("StoryState", "flags"))[1][2]);
	}

	@Test
	public void startOverSaveAsksThenDeletes() throws Exception {
		play("memory", 0, true);
		save();
		// Down to the fifth option and fire returns to the main menu, then fire on start asks
		// about the existing save (state 2).
		game.press(-2);
		game.press(-5);
		game.enterMenu();
		game.press(-5);
		assertEquals(2, game.getInt("MenuScreen", "screenState"));
		game.press(-5); // 否
		assertEquals(1, game.getInt("MenuScreen", "screenState"));
		game.press(-5);
		// The right soft key backs out of starting a new game while the save is kept, so
		// dataVersion stays 1.
		game.press(-7);
		assertEquals(1, game.getInt("MenuScreen", "screenState"));
		assertEquals(1, game.getInt(game.canvas, "dataVersion"));
		game.press(-5);
		game.press(-1); // 是
		game.enterGame(0);
		assertSame(game.get(game.canvas, "gameScreen"), game.screen());
		// After yes the game starts fresh: dataVersion 0, money 1000, an empty box and no DataMode
		// store.
		assertEquals(0, game.getInt(game.canvas, "dataVersion"));
		assertEquals(1000, game.money());
		assertNull(game.box()[0]);
		try {
			RecordStore.openRecordStore("DataMode", false);
			fail("DataMode was not deleted");
		} catch (RecordStoreNotFoundException e) {
		}
	}
}
