/*
 * Drives in-app purchases through the game's screens under Robolectric: crystals from the shop,
 * full-game activation from the locked map and a hero unlock from the squad screen. Each of these
 * goes first unpaid and then with Purchase.answerPaidForTest called before the paid attempt. The
 * tests check the toast, the closed wait dialog, the statics and the saved preferences. The last
 * test calls the activity's purchase and an IAPListener directly to show which answer codes set a
 * result flag. Statics set by a paid purchase would leak into later tests, so unpaid() resets
 * them.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameactivity.IAPHandler;
import com.garrotia.wy.gameactivity.IAPListener;
import com.garrotia.wy.gameactivity.ddhActivity;

import java.util.Arrays;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	/** Statics outlive a test: take back what was bought, so later tests start unpaid. */
	@After
	public void unpaid()
	{
		ddhActivity.hasActived = ddhActivity.isBuyGameStage = false;
		ddhActivity.isOpenChoicePerson[0] = false;
	}

	/**
	 * The same file Nav.prefs reads, so values written here are what the game loads at start.
	 */
	private static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", Context.MODE_PRIVATE);
	}

	/** Saves the given key/value pairs as the game's saved state, starts it and goes to the main menu's buttons. */
	private static GameDriver mainMenu(Object... saved)
	{
		// isTeachStage is always written false, so every caller starts past the tutorial; the
		// pairs only add to or override what is already stored.
		SharedPreferences.Editor e = prefs().edit().putBoolean("isTeachStage", false);
		// Arguments are key/value pairs. An odd count throws ArrayIndexOutOfBoundsException, and a
		// value that is neither Boolean nor Integer throws ClassCastException.
		for (int i = 0; i < saved.length; i += 2)
		{
			if (saved[i + 1] instanceof Boolean)
				e.putBoolean((String) saved[i], (Boolean) saved[i + 1]);
			else
				e.putInt((String) saved[i], (Integer) saved[i + 1]);
		}
		// Committed before the activity is built, so the game reads these values when it starts.
		e.commit();
		// true picks the music-on answer at the start prompt.
		GameDriver game = Nav.menu(true);
		return game;
	}

	/** Chooses the currency, then the pack, in showBuyGold's two dialogs. */
	private static void choose(GameDriver game, int currency, int pack)
	{
		// The first latest dialog is the currency list; clicking an item opens the pack list,
		// which is then the latest.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(currency);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pack);
		// Gives the billing answer and its toast time to arrive on the main looper.
		game.waitMs(100);
	}

	/** The wait dialog ("请稍候") was the last one shown, and is closed now. */
	private static void assertWaitDialogClosed()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ProgressDialog);
		assertFalse(d.isShowing());
	}

	@Test
	public void buyCrystalsFromTheShop()
	{
		// Starting counts are 5 purple and 1000 blue, so each later number can be traced as a
		// difference.
		GameDriver game = mainMenu("isBuyGameStage", true, "cur_purple_crystal", 5, "cur_blue_crystal", 1000);
		// (85,500) is the main menu's shop button, as MenuTest notes.
		game.tap(85, 500);
		game.waitMs(2000);
		game.tap(395, 555);
		assertEquals("[粉水晶, 蓝水晶]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		// No paid answer is set, so the first currency and first pack leave the purple count at 5.
		choose(game, 0, 0);
		assertEquals("购买12个粉水晶或900个蓝水晶失败", ShadowToast.getTextOfLatestToast());
		assertWaitDialogClosed();
		assertEquals(5, PlayMainLayer.cur_purple_crystal);

		Purchase.answerPaidForTest(102);
		game.tap(395, 555);
		choose(game, 0, 0);
		// The same choice, now paid, takes purple from 5 to 17 (+12), in the static, in prefs and
		// on the label.
		assertEquals(17, PlayMainLayer.cur_purple_crystal);
		assertEquals(17, prefs().getInt("cur_purple_crystal", 0));
		assertTrue(game.screen().contains("AtlasLabel shop_38 \"17\" at (102,102)"));

		game.tap(288, 555);
		game.waitMs(1000);
		Purchase.answerPaidForTest(102);
		game.tap(395, 555);
		choose(game, 1, 1);
		// Second currency, second pack: blue goes from 1000 to 2575.
		assertEquals(2575, prefs().getInt("cur_blue_crystal", 0));
		assertTrue(game.screen().contains("AtlasLabel shop_38 \"2575\" at (265,102)"));
		game.tap(60, 25); // back to the menu, which clears the static "shop opened from the menu" flag
		game.waitMs(2000);
	}

	@Test
	public void activateTheFullGameFromTheLockedMap()
	{
		// Map 1 is open in the save but the game is not activated.
		GameDriver game = mainMenu("isBuyGameStage", false, "hasActived", false, "stage_bigstates1", 1);
		Nav.map(game);
		game.tap(315, 360);
		game.waitMs(100);
		assertFalse(ddhActivity.hasActived);
		// Unpaid, the tap on map 1 leaves the map's button at (160,228) on screen.
		assertTrue(game.screen().contains("at (160,228)"));

		Purchase.answerPaidForTest(104);
		game.tap(315, 360);
		game.waitMs(100);
		assertEquals("激活游戏成功", ShadowToast.getTextOfLatestToast());
		assertWaitDialogClosed();
		// Clearing the statics and starting a new activity shows that both flags come back from
		// the saved preferences.
		ddhActivity.hasActived = ddhActivity.isBuyGameStage = false;
		new GameDriver();
		assertTrue(ddhActivity.hasActived);
		assertTrue(ddhActivity.isBuyGameStage);
	}

	@Test
	public void unlockAHeroFromTheSquadScreen()
	{
		// Chapter 0 and stage 0-1 are open and hero slot 0 is locked.
		GameDriver game = mainMenu("isBuyGameStage", true, "stage_bigstates0", 1, "stage_smallstates01", 1, "isOpenChoicePerson0", false);
		Nav.map(game);
		game.tap(160, 228);
		game.waitMs(3000);
		game.tap(278, 454);
		game.waitMs(3000);
		// Two taps here move the squad screen to the hero whose button at (350,233) is pressed
		// next.
		game.tap(443, 410);
		game.waitMs(1000);
		game.tap(443, 410);
		game.waitMs(1000);
		game.tap(350, 233);
		game.waitMs(100);
		assertEquals("解锁人物圣辉歌兰斯蒂失败", ShadowToast.getTextOfLatestToast());
		// Unpaid, the button keeps its update_58 image; once paid it turns into update_16 and the
		// unlock is saved.
		assertTrue(game.screen().contains("Button update_58 at (350,233)"));

		Purchase.answerPaidForTest(102);
		game.tap(350, 233);
		game.waitMs(100);
		assertTrue(game.screen().contains("Button update_16 at (350,233)"));
		assertTrue(prefs().getBoolean("isOpenChoicePerson0", false));
	}

	@Test
	public void onlyCodes102And104GrantThePurchase()
	{
		GameDriver game = new GameDriver();
		// Starting the game shows a progress dialog and closes it again.
		assertWaitDialogClosed();
		ddhActivity.unloadSuccess[1] = false;
		// With no paid answer set, purchase leaves the flag false.
		game.activity.purchase(ddhActivity.UnloadAlice);
		game.waitMs(100);
		assertFalse(ddhActivity.unloadSuccess[1]);
		// A listener built directly calls onBillingFinish without going through billing, so each
		// code can be fed in turn.
		IAPListener listener = new IAPListener(game.activity, new IAPHandler(game.activity));
		listener.onBillingFinish(102, null);
		assertTrue(ddhActivity.unloadSuccess[1]);
		ddhActivity.unloadSuccess[1] = false;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("OrderId", "1");
		// Code 104 is given an order map, and code 102 is given null; both set the flag.
		listener.onBillingFinish(104, info);
		assertTrue(ddhActivity.unloadSuccess[1]);
		ddhActivity.unloadSuccess[1] = false;
		// Reset so the toast read next can only come from the code 103 answer, which sets no flag.
		ShadowToast.reset();
		listener.onBillingFinish(103, null);
		assertFalse(ddhActivity.unloadSuccess[1]);
		assertEquals("解锁人物急速艾丽丝失败", ShadowToast.getTextOfLatestToast());
	}
}
