/*
 * Robolectric tests that play battles through GameDriver, with BattleNav writing the saved game
 * and walking from the start to a stage. Each battle test must call BattleNav.savedGame before
 * startStage or toSquad, since the saved item counts, levels and open stages set what the HUD
 * shows. Checks read the text dump from game.screen(), the visible nodes of the running scene, and
 * static game state such as PlayMainLayer.cur_hp and TaskLayer.number_task_mons. Touches use
 * screen pixels with y down on an 800 px high screen, so a node's y is flipped as 800 minus y.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.SuperSkillLayer;
import com.garrotia.wy.gameLayer.TaskLayer;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.PlayScene;
import com.garrotia.wy.gameactivity.BaoXiangMoveSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.BulletSprite;
import com.garrotia.wy.gameactivity.ItemSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.util.RoleComparator;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleTest
{
	/**
	 * The three item counters share their label text and differ only by position, so each format
	 * pins the position; String.format(ITEM1, 3) gives AtlasLabel number1 "3" at (75,85).
	 */
	private static final String ITEM1 = "AtlasLabel number1 \"%d\" at (75,85)", ITEM2 = "AtlasLabel number1 \"%d\" at (165,85)",
			ITEM3 = "AtlasLabel number1 \"%d\" at (347,85)";

	/**
	 * The quotes in the format keep a count of 1 from matching a shown 13.
	 */
	private static boolean shows(GameDriver game, String fmt, int n)
	{
		return game.screen().contains(String.format(fmt, n));
	}

	@Test
	public void normalStagePlaysWaveByWaveToItsEnd()
	{
		// Opens small stages 0 and 1 of chapter 0 and raises arrow_level0 and my_level to 2
		// through the extra key pairs.
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2);
		GameDriver game = BattleNav.startStage(1);
		assertEquals(PlayScene.class, Director.getInstance().getRunningScene().getClass());
		String hud = game.screen();
		for (String s : new String[] { "ProgressTimer bileihp 100%", "ProgressTimer angrybar 0%", "ProgressTimer bulbar 100%",
				"Button pausebt", "AtlasLabel number1 \"1000\"", "MWSprite:AttackArrowSprite dapao0" })
			assertTrue(s, hud.contains(s));
		// 3, 3 and 1 are the item counts savedGame writes by default.
		assertTrue(shows(game, ITEM1, 3) && shows(game, ITEM2, 3) && shows(game, ITEM3, 1));
		// A wave first shows BeforeMonsterSprite nodes; monsters themselves must not be there yet,
		// and must follow within 5 s.
		assertTrue(BattleNav.idle(game, 10000, 100, () -> !BattleNav.find(BeforeMonsterSprite.class).isEmpty()));
		assertTrue(BattleNav.find(MonsterSprite.class).isEmpty());
		assertTrue(BattleNav.idle(game, 5000, 100, () -> !BattleNav.find(MonsterSprite.class).isEmpty()));
		// One-element array so the lambda can keep the lowest wall hp seen at each check of fight.
		int[] lowest = { PlayMainLayer.cur_hp };
		boolean ended = BattleNav.fight(game, 240000, () -> {
			lowest[0] = Math.min(lowest[0], PlayMainLayer.cur_hp);
			return game.screen().contains("WinLayer");
		});
		assertTrue("the last wave is cleared", ended);
		assertTrue("the wall was hit", lowest[0] < 1200);
		assertTrue(PlayMainLayer.cur_hp > 0);
		assertTrue("kills are counted", TaskLayer.number_task_mons[0] > 0);
		assertTrue(BattleNav.find(MonsterSprite.class).isEmpty());
	}

	@Test
	public void itemsAndTheChargedSkillHitTheField()
	{
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(BattleNav.idle(game, 15000, 100, () -> BattleNav.find(MonsterSprite.class).size() >= 2));
		MonsterSprite m = BattleNav.nearest();
		float hp = m.getHp();
		// Drags item 1 from its button onto the monster, 20 px above its lower edge in screen y.
		game.drag(60, 64, m.getPositionX() + m.getWidth() / 2, 800 - m.getPositionY() - 20);
		assertTrue(shows(game, ITEM1, 2));
		assertTrue(m.getHp() < hp || m.getHp() <= 0);
		game.drag(150, 64, 240, 400);
		assertTrue(shows(game, ITEM2, 2));
		// Item 3 is tapped, not dragged; its SuperSkillLayer is gone after 2 s and every visible
		// monster then has hp 0 or less.
		game.tap(332, 64);
		assertTrue(shows(game, ITEM3, 0));
		assertEquals(1, BattleNav.find(SuperSkillLayer.class).size());
		game.waitMs(2000);
		assertTrue(BattleNav.find(SuperSkillLayer.class).isEmpty());
		for (MonsterSprite k : BattleNav.find(MonsterSprite.class))
			assertTrue(k.getHp() <= 0);
		assertTrue(BattleNav.fight(game, 120000, () -> game.screen().contains("angrybar 100%")));
		// Keeps firing until the bullet bar reads 100% again, so the long press below starts with
		// a full bar.
		while (!game.screen().contains("bulbar 100%"))
		{
			game.tap(240, 300);
			game.waitMs(300);
		}
		// A 2.5 s press with a full anger bar fires the charged skill, seen as one SuperSkillLayer
		// and the anger bar reset to 0%.
		BattleNav.hold(game, 240, 300, 2500);
		assertEquals(1, BattleNav.find(SuperSkillLayer.class).size());
		assertTrue(game.screen().contains("angrybar 0%"));
	}

	@Test
	public void monstersAreDrawnInOrderOfHeightEvenWithinAPixel()
	{
		List<MonsterSprite> monsters = new ArrayList<>();
		// Heights 1, 0.5 and 0 differ by less than a pixel; after sorting, 0 must come first and 1
		// last.
		for (float y : new float[] { 1f, 0.5f, 0f })
		{
			MonsterSprite m = new MonsterSprite();
			m.setPosition(0, y);
			monsters.add(m);
		}
		monsters.sort(new RoleComparator());// as PlayMainLayer orders its monster layer
		assertEquals(0f, monsters.get(0).getPositionY(), 0f);
		assertEquals(1f, monsters.get(2).getPositionY(), 0f);
	}

	@Test
	public void theSmallBossHitsTheWallAsHardAsTheOthers()
	{
		// The extra keys open chapter 3 and its stage index 5 and set hasActived.
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2, "hasActived", true, "stage_bigstates3", 1, "stage_smallstates35", 1);
		GameDriver game = Nav.menu(true);
		Nav.map(game);
		game.tap(196, 513);// chapter 3
		game.waitMs(3000);
		game.tap(131, 736);// its sixth stage, where the small boss comes
		game.waitMs(4000);
		BattleNav.toBattle(game);
		// Holder for the lambda; fight shoots until a monster with id 232 is on the field.
		MonsterSprite[] boss = { null };
		assertTrue(BattleNav.fight(game, 240000, () -> {
			for (MonsterSprite m : BattleNav.find(MonsterSprite.class))
				if (m.getId() == 232)
					boss[0] = m;
			return boss[0] != null;
		}));
		// Each step that began with another monster on the field resets the baseline after its
		// wait, so the loop ends only on a drop during a step where the boss alone could have hit;
		// it gives up after 60 s of 150 ms steps.
		int hp = PlayMainLayer.cur_hp;
		for (int t = 0; t < 60000 && PlayMainLayer.cur_hp == hp; t += 150)
		{
			// the boss is left alone; the rest are shot, and hits count only once they are gone
			boolean others = BattleNav.find(MonsterSprite.class).stream().anyMatch(m -> m.getId() != 232);
			MonsterSprite target = BattleNav.nearest(m -> m.getId() != 232);
			if (target != null)
				BattleNav.shoot(game, target);
			game.waitMs(150);
			if (others)
				hp = PlayMainLayer.cur_hp;
		}
		// (int) (1.05f * 32) truncates 33.6 to 33.
		assertEquals("one hit of the boss", (int) (1.05f * 32), hp - PlayMainLayer.cur_hp);
	}

	/** The battle clock as shown, "mm:ss". */
	private static String clock(GameDriver game)
	{
		// Minutes and seconds are two-digit labels at (200,30) and (250,30); [\s\S]* lets the
		// match span lines of the dump, so "05" and "12" give 05:12. No match fails the test.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\d\\d)\" at \\(200,30\\)[\\s\\S]*\"(\\d\\d)\" at \\(250,30\\)").matcher(game.screen());
		assertTrue(m.find());
		return m.group(1) + ":" + m.group(2);
	}

	private static boolean paused(GameDriver game)
	{
		String s = game.screen();
		// Paused means the dim layer with tag 1 and the pause dialog are shown and the pause
		// button is gone.
		return s.contains("ColorLayer tag=1") && s.contains("Layer:PauseDialog") && !s.contains("Button pausebt");
	}

	@Test
	public void pauseMenuResumesRestartsTogglesMusicHelpsAndLeaves()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		game.waitMs(4000);
		game.back();
		assertTrue(paused(game));
		String at = clock(game);
		// Records the nearest monster's height to prove it does not move while paused.
		float[] hp = { BattleNav.nearest().getPositionY() };
		game.waitMs(5000);
		assertEquals("time stands still", at, clock(game));
		assertEquals(hp[0], BattleNav.nearest().getPositionY(), 0.01f);
		// Pause menu buttons at x 240 by y, as used here: 443 resumes, 527 toggles music, 610
		// opens help, 693 restarts, 777 asks to leave.
		game.tap(240, 443);
		game.waitMs(1000);
		assertFalse(game.screen().contains("PauseDialog"));
		assertFalse(game.screen().contains("ColorLayer tag=1"));
		game.waitMs(2000);
		assertFalse(at.equals(clock(game)));
		// The HUD's pause button.
		game.tap(450, 40);
		game.waitMs(500);
		assertTrue(paused(game));
		game.tap(240, 527);
		assertFalse(MusicSetLayer.isPlayMusicbg);
		assertFalse(AudioManager.isBackgroundPlaying());
		game.tap(240, 610);
		game.waitMs(1000);
		assertTrue(game.screen().contains("GameHelpLayer tag=11"));
		// Closes the help layer, which returns to the pause dialog.
		game.tap(58, 204);
		game.waitMs(1000);
		assertFalse(game.screen().contains("GameHelpLayer"));
		assertTrue(game.screen().contains("Layer:PauseDialog"));
		assertFalse("the music stays off", AudioManager.isBackgroundPlaying());
		game.tap(240, 527);
		assertTrue(MusicSetLayer.isPlayMusicbg);
		// A restart is seen as a new PlayMainLayer._main, so the old one is kept to compare.
		PlayMainLayer before = PlayMainLayer._main;
		game.tap(240, 693);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> PlayMainLayer._main != null && PlayMainLayer._main != before));
		assertFalse(game.screen().contains("PauseDialog"));
		assertEquals("00:00", clock(game));
		game.back();
		game.waitMs(500);
		game.tap(240, 777);
		game.waitMs(1000);
		assertTrue(game.screen().contains("ExitMainMenuLayer"));
		// 355,445 cancels the leave prompt; 125,445 below confirms and leads to the main menu
		// scene.
		game.tap(355, 445);
		assertFalse(game.screen().contains("ExitMainMenuLayer"));
		game.tap(240, 777);
		game.waitMs(1000);
		game.tap(125, 445);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> Director.getInstance().getRunningScene() instanceof GameMainMenuScene));
	}

	@Test
	public void goingToTheBackgroundPausesTheBattle()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		game.waitMs(2000);
		// The activity's own pause and resume stand for a trip to the background.
		game.controller.pause();
		game.waitMs(500);
		assertTrue(paused(game));
		game.controller.resume();
		game.waitMs(3000);
		assertTrue("the pause menu waits for the player", paused(game));
		String at = clock(game);
		game.tap(240, 443);
		game.waitMs(2500);
		assertFalse(at.equals(clock(game)));
	}

	@Test
	public void pausedTimeDoesNotCountTowardsTheWave()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		game.waitMs(1000);
		game.back();
		game.waitMs(10000);
		game.tap(240, 443);
		game.waitMs(1000);
		// One second of play before the pause plus one after is under the first group's 3 s lead,
		// so the 10 s paused did not count; the group then shows within 2 s.
		assertTrue("the first group leads by 3 s of play", BattleNav.find(BeforeMonsterSprite.class).isEmpty());
		assertTrue(BattleNav.idle(game, 2000, 100, () -> !BattleNav.find(BeforeMonsterSprite.class).isEmpty()));
	}

	@Test
	public void dialogTimeAroundATripToTheBackgroundDoesNotCountTowardsTheWave()
	{
		// Stage 2 opens with the boss's dialog; 390,750 is tapped at most 20 times while bt_gonn
		// shows, to step through it.
		BattleNav.savedGame(2);
		GameDriver game = BattleNav.startStage(2);
		assertTrue("the boss's dialog opens the stage", game.screen().contains("Button bt_gonn"));
		game.controller.pause();
		game.waitMs(2000);
		game.controller.resume();
		game.waitMs(10000);
		for (int i = 0; i < 20 && game.screen().contains("Button bt_gonn"); i++)
			game.tap(390, 750);
		game.waitMs(1000);
		// Neither a preview nor a living monster yet, so dialog and background time did not run
		// the wave clock.
		assertTrue(BattleNav.find(BeforeMonsterSprite.class).isEmpty() && BattleNav.nearest() == null);
		assertTrue(BattleNav.idle(game, 4000, 100, () -> !BattleNav.find(BeforeMonsterSprite.class).isEmpty()));
	}

	@Test
	public void aHitTakesTheWeaponsDamageAndAKillIsCounted()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> BattleNav.nearest() != null));
		MonsterSprite bat = BattleNav.nearest();
		float hp = bat.getHp();
		BattleNav.shoot(game, bat);
		// 16 ms steps catch the hit about a frame after it lands, before any other damage.
		assertTrue(BattleNav.idle(game, 1000, 16, () -> bat.getHp() < hp));
		// Hero 0 at arrow level 0 deals bul_attack[0][0].
		assertEquals(hp - BulletSprite.bul_attack[0][0], bat.getHp(), 0.01f);
		int kills = TaskLayer.number_task_mons[1];
		assertTrue(BattleNav.fight(game, 10000, () -> TaskLayer.number_task_mons[1] > kills));
	}

	@Test
	public void theSquadsHeroesTakeTurnsEachWithItsOwnBullets()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.toSquad(1);
		for (int hero = 0; hero < 2; hero++)
		{
			if (hero > 0)
				game.tap(430, 390);// the next hero
			game.waitMs(1500);
			// The join button is tapped only when shown, since a tap on an already joined hero
			// would not join it.
			if (game.screen().contains("Button update_16 at (350,233)"))// join, unless a former battle's squad has it
				game.tap(350, 233);
		}
		game.waitMs(1000);
		BattleNav.toBattle(game);
		assertTrue(game.screen().contains("AttackArrowSprite dapao0"));
		for (int i = 0; i < 5; i++)
			game.tap(240, 300);
		// Five taps leave hero 0's bullet bar below full.
		assertFalse("hero 0 has emptied its clip", game.screen().contains("bulbar 100%"));
		// Switching to hero 1 swaps the weapon sprite and shows its own full bar; its shots deal
		// fire damage and set the target burning.
		game.tap(60, 705);// hero 1's head
		String s = game.screen();
		assertTrue(s.contains("AttackArrowSprite dapao1") && !s.contains("dapao0"));
		assertTrue("with a full clip of its own", s.contains("bulbar 100%"));
		assertTrue(BattleNav.idle(game, 8000, 100, () -> BattleNav.nearest() != null));
		MonsterSprite m = BattleNav.nearest();
		float hp = m.getHp();
		BattleNav.shoot(game, m);
		assertTrue(BattleNav.idle(game, 1000, 16, () -> m.getHp() < hp));
		assertEquals(hp - BulletSprite.bul_attack[BulletSprite.TYPE_FIRE][0], m.getHp(), 0.01f);
		assertNotNull("it burns", m.getFire_qu());
		// Hero 0's head, which brings its weapon back.
		game.tap(60, 640);
		assertTrue(game.screen().contains("AttackArrowSprite dapao0"));
	}

	@Test
	public void wallHpStaysWithinZeroAndItsMaximum()
	{
		BattleNav.savedGame(1, "my_level", 1);
		GameDriver game = BattleNav.startStage(1);
		// Values written straight into cur_hp are clamped by the next frame: 5000 becomes 900, the
		// maximum at my_level 1, and -40 becomes 0.
		PlayMainLayer.cur_hp = 5000;
		game.waitMs(100);
		assertEquals(900, PlayMainLayer.cur_hp);
		assertTrue(game.screen().contains("bileihp 100%"));
		PlayMainLayer.cur_hp = -40;
		game.waitMs(100);
		assertEquals(0, PlayMainLayer.cur_hp);
		assertTrue(game.screen().contains("bileihp 0%"));
	}

	@Test
	public void itemsAreSpentOnlyWhenUsedAndOnlyWhileLeft()
	{
		// Items 2 and 3 start at 0, so their drag and tap must change nothing and open no skill
		// layer.
		BattleNav.savedGame(1, "item2_number", 0, "item3_number", 0);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(shows(game, ITEM1, 3) && shows(game, ITEM2, 0) && shows(game, ITEM3, 0));
		// A drop at y 60, beside the item bar, is outside the field and keeps the count at 3; a
		// drop at 240,400 spends one, 3 to 2.
		game.drag(60, 64, 240, 60);
		assertTrue("dropped outside the field", shows(game, ITEM1, 3));
		game.drag(150, 64, 240, 400);
		game.tap(332, 64);
		assertTrue(shows(game, ITEM2, 0) && shows(game, ITEM3, 0));
		assertTrue(BattleNav.find(SuperSkillLayer.class).isEmpty());
		game.drag(60, 64, 240, 400);
		assertTrue(shows(game, ITEM1, 2));
	}

	/** A touch on the middle of a sprite's frame; only the press, so what it does is seen before the next frame. */
	private static void press(GameDriver game, AFCSprite s)
	{
		// Centre of the sprite's world frame, flipped to screen y; down and up are sent with no
		// wait between or after, unlike BattleNav.hold.
		WYRect r = s.getFrameRectRelativeToWorld();
		long now = SystemClock.uptimeMillis();
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			MotionEvent e = MotionEvent.obtain(now, now, a, (r.minX() + r.maxX()) / 2, 800 - (r.minY() + r.maxY()) / 2, 0);
			game.view().dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static boolean attacking()
	{
		for (MonsterSprite m : BattleNav.find(MonsterSprite.class))
			if (m.getStates() == MonsterSprite.states_attack)
				return true;
		return false;
	}

	/**
	 * First visible item with the id, or null.
	 */
	private static ItemSprite dropped(int id)
	{
		for (ItemSprite i : BattleNav.find(ItemSprite.class))
			if (i.getId() == id)
				return i;
		return null;
	}

	@Test
	public void aShotChestDropsItsLootAndDroppedRepairAndShieldWorkWhenTapped()
	{
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2);
		GameDriver game = BattleNav.startStage(1);
		boolean opened = false, healed = false, shielded = false;
		// Up to 200 s in 200 ms steps; branches are tried in order, and monsters are shot only
		// when no unused repair kit or shield is lying on the field.
		for (int t = 0; t < 200000 && !(opened && healed && shielded); t += 200)
		{
			List<BaoXiangMoveSprite> chests = BattleNav.find(BaoXiangMoveSprite.class);
			ItemSprite heal = dropped(ItemSprite.ITEM_6), shield = dropped(ItemSprite.ITEM_7);
			if (!opened && !chests.isEmpty() && chests.get(0).getStates() == BaoXiangMoveSprite.states_open)
			{
				BaoXiangMoveSprite chest = chests.get(0);
				opened = true;
				// The chest must leave first; its loot is the items at its exact height within 20
				// px sideways: three, at least two of them ITEM_4.
				assertTrue(BattleNav.idle(game, 3000, 50, () -> !BattleNav.find(BaoXiangMoveSprite.class).contains(chest)));
				int blue = 0, all = 0;
				for (ItemSprite i : BattleNav.find(ItemSprite.class))
					if (i.getPositionY() == chest.getPositionY() && Math.abs(i.getPositionX() - chest.getPositionX()) <= 20)
					{
						all++;
						blue += i.getId() == ItemSprite.ITEM_4 ? 1 : 0;
					}
				assertTrue("the chest's loot lies where it stood", all == 3 && blue >= 2);
			}
			else if (shield != null && !shielded && attacking())
			{
				press(game, shield);
				assertTrue(game.screen().contains("Sprite wudi") && !BattleNav.find(ItemSprite.class).contains(shield));
				int hp = PlayMainLayer.cur_hp;
				// No hp change for 9.5 s, then a drop within 3 s and the shield sprite gone.
				assertFalse("the shield holds", BattleNav.idle(game, 9500, 100, () -> PlayMainLayer.cur_hp != hp));
				assertTrue("the wall takes hits again", BattleNav.idle(game, 3000, 100, () -> PlayMainLayer.cur_hp < hp));
				assertFalse(game.screen().contains("Sprite wudi"));
				shielded = true;
			}
			else if (heal != null && !healed && PlayMainLayer.cur_hp < 1200)
			{
				int hp = PlayMainLayer.cur_hp;
				press(game, heal);
				// A repair adds 420 up to 1200: 1000 becomes 1200, 700 becomes 1120.
				assertEquals(Math.min(1200, hp + 420), PlayMainLayer.cur_hp);
				assertFalse(BattleNav.find(ItemSprite.class).contains(heal));
				healed = true;
			}
			else if (!opened && !chests.isEmpty())
				press(game, chests.get(0));
			else if ((heal == null || healed) && (shield == null || shielded))
			{
				MonsterSprite m = BattleNav.nearest();
				if (m != null)
					BattleNav.shoot(game, m);
			}
			game.waitMs(200);
		}
		assertTrue("a chest opened", opened);
		assertTrue("a repair kit was used", healed);
		assertTrue("a shield was used", shielded);
	}
}
