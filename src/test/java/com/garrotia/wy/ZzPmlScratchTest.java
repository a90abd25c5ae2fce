package com.garrotia.wy;

import com.garrotia.wy.gameLayer.*;
import com.garrotia.wy.gameScene.PlayScene;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// temporary smoke run for PlayMainLayer (scratch, deleted after use)
@RunWith(RobolectricTestRunner.class)
public class ZzPmlScratchTest
{
	String mode = System.getProperty("pmlmode", "normal");

	@Test
	public void run() throws Exception
	{
		GameDriver game = new GameDriver();
		game.waitMs(4000);
		game.tap(85, 760);
		game.waitMs(3000);
		ddhActivity.isTeachStage = mode.equals("teach");
		if (mode.equals("special")) { SpecialStageEnterLayer.isSpecialStage = true; SpecialStageEnterLayer.specialmodexIndex = Integer.getInteger("pmlsp", 0); }
		if (mode.equals("survive")) GameMainMenuLayer.isSurviveMode = true;
		PlayMainLayer.cur_big_stage = Integer.getInteger("pmlbig", 0);
		PlayMainLayer.cur_small_stage = Integer.getInteger("pmlsmall", 1);
		Director.getInstance().replaceScene(new PlayScene());
		game.waitMs(500);
		StringBuilder out = new StringBuilder();
		out.append(game.screen());
		for (int i = 0; i < Integer.getInteger("pmlloops", 40); i++) {
			game.tap(240, 400);
			game.tap(390, 750);
			game.tap(200, 300);
			game.drag(240, 500, 300, 300);
			game.waitMs(2000);
			if (i % 10 == 0) out.append("==== loop " + i + "\n").append(game.screen());
		}
		out.append("==== end\n").append(game.screen());
		java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/pml/out_" + mode + ".txt"), out.toString().getBytes());
	}
}
