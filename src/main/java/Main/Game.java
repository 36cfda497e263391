/*
 * Builds every part of the game once, then a loop thread ticks the current screen and repaints it
 * up to about 15 times a second. Only PLAY and SHOP change state per tick; the other screens move
 * only on keys. tick, the key handlers and paint are synchronized on the canvas, so a key never
 * lands in the middle of a frame step. Play objects live in four fixed pools that are reused
 * through their active flags, and startStage empties them and loads the stage grid, whose rows
 * spawn creatures at their tick. When the grid is spent and no creature is left the boss comes,
 * and 60 ticks of its state 3 save progress and start the next stage.
 */
package Main;

import Tools.MathUtil;
import Tools.MidiPlayer;
import Tools.PowerGauge;
import Tools.RecordStorage;
import Tools.TextBox;

import com.galrilor.Tools.DXDSF.SmsMenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 게임 본체 — 모든 부품을 만들고, 루프 스레드에서 현재 화면을 한 틱씩 진행한다.
 */
public final class Game extends Canvas implements Runnable
{
	/** RecordStorage가 채우는 저장값 {form, phase, score} */
	public static int[] savedData;

	/**
	 * Values of screen: tick, keyPressed and paint each switch on it, and any other value does
	 * nothing there.
	 */
	public static final int MENU = 0;
	public static final int PLAY = 1;
	public static final int SOUND = 2;
	public static final int HELP = 3;
	public static final int SHOP = 4;
	public static final int OVER = 5;

	private static final String IMAGES = "/Data/image";

	/** [form][weaponLevel + 1] 자동 발사 탄 종류 */
	private static final int[][][] SHOTS = { { { 0 }, { 1, 2 }, { 0, 3, 4 }, { 5, 3, 4, 6, 7 } },
			{ { 11 }, { 12 }, { 13 }, { 13, 6, 7 } } };

	/** B 폭탄 링 판정 박스 {위, 아래, 왼쪽, 오른쪽} */
	private static final int[] RING = { -24, 24, -24, 24 };

	/**
	 * Order matters: chooseMenu acts on the cursor index, where 0 and 1 are the two new games, 2
	 * is Continue and 5 is Exit, and the array length sets the cursor wrap.
	 */
	private static final String[] MENU_ITEMS = { "New game A", "New game B", "Continue", "Sound", "Help", "Exit" };

	private static final String HELP_TEXT = "2 4 6 8 or the arrows move the ship, which fires by itself.\n"
			+ "5 or fire starts the charge; press it again at full charge: ship A fires a beam, ship B two side shots.\n"
			+ "1 drops a bomb, three per life: A flashes the screen, B plays a ring that freezes the stage.\n"
			+ "Left soft key opens the shop, right soft key returns to the menu.\n"
			+ "Items dropped by creatures give a bomb, a better weapon, full energy or score.\n"
			+ "Creatures score 20, bosses 60 or 200.\n"
			+ "Each stage ends with a boss; beating it saves the game for Continue.\n"
			+ "On the sound screen 4 and 6 set the music volume.";

	private myMIDlet midlet;
	private Thread thread;
	private boolean running;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public int screen;
	public int menuCursor;

	private RecordStorage storage;
	public MidiPlayer midi;
	private PowerGauge gauge;
	public TextBox textBox;
	public SmsMenuScreen sms;
	public ResourceLoader loader;
	private LevelData levelData;
	public SpriteTables templates;
	public Player2 player;
	public Actor actor;
	/**
	 * Pool sizes are fixed, so when every slot is active a new shot, creature, missile or item is
	 * silently dropped.
	 */
	public Player3[] shots = new Player3[100];
	public Creature[] creatures = new Creature[16];
	public Flyer[] flyers = new Flyer[40];
	public Walker[] items = new Walker[8];

	private Image[] playerImages = new Image[2];
	private Image[] shotImages = new Image[2];
	private Image[] creatureImages = new Image[8];
	private Image[] explosions = new Image[3];
	private Image[] bossImages = new Image[5];
	private Image glow, blast, glyphs, warp, itemImage, sparks, burst, bossEffect, missileImage;

	/** 현재 스테이지 출현표와 다음 행 */
	public int[][] grid;
	/**
	 * Rows must be sorted by their first column, the tick they appear on. Spawning stops at the
	 * first row whose tick is not the current one, so a row with a past tick would hold back every
	 * row after it.
	 */
	public int rowIndex;
	/**
	 * Counts play ticks since startStage. It stands still while another screen is shown, since
	 * only PLAY runs playTick.
	 */
	public int stageTimer;
	public boolean bossActive;
	/**
	 * Ticks the boss has spent in state 3; reaching 60 clears the stage.
	 */
	public int clearTimer;
	/**
	 * The bomb flags as seen on the previous tick, so the flash hits only on the tick it turns on
	 * and the ring freezes the boss only on its first tick.
	 */
	private boolean flashApplied;
	private boolean ringApplied;

	public Game(myMIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		storage = new RecordStorage();
		// Read before anything is written, so only a phone without saved data starts on the sound
		// screen.
		boolean firstRun = storage.isEmpty();
		midi = new MidiPlayer();
		// The volume last saved on the sound screen.
		midi.level = storage.loadValue();
		midi.enabled = true;
		gauge = new PowerGauge();
		gauge.setPosition(120, 160);
		textBox = new TextBox();
		sms = new SmsMenuScreen();
		loader = new ResourceLoader();
		// 이미지 팩을 한 번 읽어 시트별로 나눈다
		Image[] pack = new Image[29];
		loader.loadImages(pack, IMAGES, 0, pack.length);
		// Pack slices are 0-1 ship forms, 2-3 shots, 4-11 creature types, 12-14 explosions and
		// 15-19 bosses, then one sheet each at 20 to 28, so the pack must hold these 29 images in
		// this order.
		System.arraycopy(pack, 0, playerImages, 0, 2);
		System.arraycopy(pack, 2, shotImages, 0, 2);
		System.arraycopy(pack, 4, creatureImages, 0, 8);
		System.arraycopy(pack, 12, explosions, 0, 3);
		System.arraycopy(pack, 15, bossImages, 0, 5);
		glow = pack[20];
		blast = pack[21];
		glyphs = pack[22];
		warp = pack[23];
		itemImage = pack[24];
		sparks = pack[25];
		burst = pack[26];
		bossEffect = pack[27];
		missileImage = pack[28];
		levelData = new LevelData();
		templates = new SpriteTables();
		player = new Player2();
		actor = new Actor();
		// Every slot is created here so play never allocates; startStage later clears all of them.
		for (int i = 0; i < shots.length; i++)
			shots[i] = new Player3();
		for (int i = 0; i < creatures.length; i++)
			creatures[i] = new Creature();
		for (int i = 0; i < flyers.length; i++)
			flyers[i] = new Flyer();
		for (int i = 0; i < items.length; i++)
			items[i] = new Walker();
		if (firstRun)
			openSound();
		else
			screen = MENU;
	}

	protected void showNotify()
	{
		// showNotify runs each time the canvas is shown again, and the null check keeps it to one
		// loop thread for the canvas's life.
		if (thread == null)
		{
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	public void run()
	{
		while (running)
		{
			GameData.tickStart = System.currentTimeMillis();
			tick();
			GameData.frameCounter++;
			repaint();
			serviceRepaints();
			// Pads each frame to 66 ms. A tick and paint that took 20 ms sleep 46 ms, while one
			// that took 80 ms does not sleep, so slow frames lower the rate instead of queuing up.
			long wait = 66 - (System.currentTimeMillis() - GameData.tickStart);
			if (wait > 0)
			{
				try
				{
					Thread.sleep(wait);
				} catch (InterruptedException e)
				{
				}
			}
		}
	}

	/** 현재 화면을 한 틱 진행 */
	public final synchronized void tick()
	{
		// Only these two screens change over time; MENU, SOUND, HELP and OVER change only from
		// keyPressed.
		switch (screen)
		{
		case PLAY:
			playTick();
			break;
		case SHOP:
			sms.update();
			break;
		}
	}

	// ---- 화면 전환 ----

	private void openSound()
	{
		// The music starts here so the volume keys can be heard while they are set.
		screen = SOUND;
		midi.play("bgm");
	}

	private void toMenu()
	{
		midi.stop();
		screen = MENU;
	}

	/**
	 * The new-game entries set Player2.mode 0 and pass the cursor, 0 or 1, to enterState. Continue
	 * sets mode 1 and copies the three saved values before calling enterState.
	 */
	private void chooseMenu()
	{
		switch (menuCursor)
		{
		case 0:
		case 1:
			Player2.mode = 0;
			player.enterState(menuCursor);
			startStage();
			break;
		case 2:
			Player2.mode = 1;
			Player2.savedForm = savedData[0];
			player.savedPhase = savedData[1];
			Player2.savedScore = savedData[2];
			player.enterState(0);
			startStage();
			break;
		case 3:
			openSound();
			break;
		case 4:
			textBox.requestLayout();
			screen = HELP;
			break;
		case 5:
			// Ends the loop after the frame in progress, then asks the MIDlet to exit.
			running = false;
			midlet.exitApp();
			break;
		}
	}

	/** 풀을 비우고 현재 phase의 출현표로 스테이지 시작 */
	private void startStage()
	{
		// Every pool slot is released so nothing from the last stage or game survives. Stage
		// records are numbered from 1, so phase 0 loads record 1.
		for (int i = 0; i < shots.length; i++)
			free(shots[i]);
		for (int i = 0; i < creatures.length; i++)
			free(creatures[i]);
		for (int i = 0; i < flyers.length; i++)
			free(flyers[i]);
		for (int i = 0; i < items.length; i++)
			free(items[i]);
		stageTimer = 0;
		rowIndex = 0;
		bossActive = false;
		clearTimer = 0;
		grid = loader.loadGrid("/Data/stage", player.phase + 1);
		midi.play("bgm");
		screen = PLAY;
	}

	private void stageClear()
	{
		// The saved values point at the stage to play next: after phase 2 the save holds phase 3,
		// and after the last phase, 5, it holds 0 and the player is reset instead of advanced. The
		// save is written before the phase changes.
		Player2.savedScore = Player2.score;
		player.savedPhase = player.phase < 5 ? player.phase + 1 : 0;
		savedData = new int[] { Player2.savedForm, player.savedPhase, Player2.savedScore };
		storage.saveData(savedData);
		if (player.phase < 5)
		{
			player.phase++;
			// Mode 2 passes the current form on to enterState; the tests see weapon level and
			// bombs kept into the next stage.
			Player2.mode = 2;
			player.enterState(player.form);
		} else
			player.reset();
		startStage();
	}

	private void gameOver()
	{
		midi.stop();
		screen = OVER;
	}

	// ---- 풀 ----

	private void free(BaseSprite sprite)
	{
		// Clears the owning pool's flag so the slot can be handed out again. Any sprite that is
		// not a Player3, Creature or Flyer is cast to Walker, so only the four pool types may be
		// passed.
		sprite.release();
		if (sprite instanceof Player3)
			((Player3) sprite).active = false;
		else if (sprite instanceof Creature)
			((Creature) sprite).active = false;
		else if (sprite instanceof Flyer)
			((Flyer) sprite).active = false;
		else
			((Walker) sprite).active = false;
	}

	/**
	 * Returns the first inactive slot in array order, or null when the pool is full; each caller
	 * skips its spawn on null.
	 */
	private Player3 freeShot()
	{
		for (int i = 0; i < shots.length; i++)
			if (!shots[i].active)
				return shots[i];
		return null;
	}

	private Creature freeCreature()
	{
		for (int i = 0; i < creatures.length; i++)
			if (!creatures[i].active)
				return creatures[i];
		return null;
	}

	private Flyer freeFlyer()
	{
		for (int i = 0; i < flyers.length; i++)
			if (!flyers[i].active)
				return flyers[i];
		return null;
	}

	private Walker freeItem()
	{
		for (int i = 0; i < items.length; i++)
			if (!items[i].active)
				return items[i];
		return null;
	}

	/**
	 * Shots start at the ship's position and carry its form; nothing is fired when the pool is
	 * full.
	 */
	private void fire(int kind, int phase)
	{
		Player3 shot = freeShot();
		if (shot != null)
			shot.spawn(player.posX, player.posY, player.form, kind, phase);
	}

	/** 새끼 미사일을 (x, y)에서 플레이어 쪽으로 */
	private void launch(int x, int y, int level, int mode)
	{
		// The missile is placed at (x, y), then aimed with slideBy at the ship's position at
		// launch time.
		Flyer flyer = freeFlyer();
		if (flyer != null)
		{
			flyer.configure(x, y, 0, level, mode).slideBy(player.posX, player.posY);
			flyer.active = true;
		}
	}

	// ---- 플레이 ----

	private void playTick()
	{
		// 출현표
		while (rowIndex < grid.length && grid[rowIndex][0] == stageTimer)
		{
			// Several rows may share one tick. A row is used up even when the creature pool is
			// full, so that creature is lost, not delayed.
			Creature creature = freeCreature();
			if (creature != null)
			{
				creature.load(grid[rowIndex], templates, rowIndex);
				creature.active = true;
			}
			rowIndex++;
		}
		// bossActive keeps actor.init to once a stage. The boss waits until every spawned creature
		// is freed, not only until the grid ends.
		if (!bossActive && rowIndex == grid.length && countCreatures() == 0)
		{
			actor.init(levelData, player.phase);
			bossActive = true;
		}

		// 플레이어
		if (player.updateFrame(player.state == 3) == 1)
		{
			// A result of 1 comes when the player is in state 3 after a death. It opens the shop,
			// which the tests see in its revive mode 1, and skips the rest of the tick, stageTimer
			// included.
			sms.select(0);
			screen = SHOP;
			return;
		}

		// 자동 발사
		if (player.state <= 2 && ++player.subTimer >= 3)
		{
			// Fires on every third tick while the state is 0 to 2. The row is weaponLevel + 1, so
			// levels run from -1 to 2: form 0 at level 2 fires kinds 5, 3, 4, 6 and 7 in one
			// burst, and at level -1 only kind 0.
			player.subTimer = 0;
			int[] kinds = SHOTS[player.form][player.weaponLevel + 1];
			for (int i = 0; i < kinds.length; i++)
				fire(kinds[i], 0);
			// Charged kinds join the burst: kind 10 while ready, and the pair 8 and 9 with phase 1
			// while armed.
			if (player.ready)
				fire(10, 0);
			if (player.armed)
			{
				fire(8, 1);
				fire(9, 1);
			}
		}

		// 탄
		for (int i = 0; i < shots.length; i++)
		{
			Player3 shot = shots[i];
			if (!shot.active)
				continue;
			// A result of 1 ends the shot, and 0 moves it and tests for hits; any other result
			// leaves it in place this tick. Kind 10 survives its hit and plays its hit sequence
			// instead.
			int r = shot.update();
			if (r == 1)
				free(shot);
			else if (r == 0)
			{
				shot.move();
				if (shotHits(shot))
				{
					if (shot.kind == 10)
						shot.setState(1);
					else
						free(shot);
				}
			}
		}

		// 몬스터
		for (int i = 0; i < creatures.length; i++)
		{
			Creature creature = creatures[i];
			if (!creature.active)
				continue;
			// A result of 1 means the creature is finished; if its health is gone, one time in
			// eight it drops an item of a random variant 0 to 4. A result of 3 fires a missile
			// whose level and mode come from the kind, so kind 4 gives level 1 and mode 1.
			int r = creature.update();
			if (r == 1)
			{
				free(creature);
				if (creature.health <= 0 && MathUtil.randomInt(8) == 0)
				{
					Walker item = freeItem();
					if (item != null)
					{
						item.setup(creature.posX, creature.posY, MathUtil.randomInt(5));
						item.active = true;
					}
				}
			} else if (r == 3)
				launch(creature.posX, creature.posY, creature.kind % 3, creature.kind / 3);
		}

		// 보스
		if (bossActive)
		{
			actor.update();
			// While the boss is in state 0, 1 or 4 it fires every 30 ticks from a random anchor.
			// In state 3, each tick counts toward the clear.
			if (actor.state == 0 || actor.state == 1 || actor.state == 4)
			{
				if (stageTimer % 30 == 0)
				{
					int[] anchor = actor.anchors[MathUtil.randomInt(actor.anchors.length)];
					launch(actor.posX + anchor[0], actor.posY + anchor[1], 2, MathUtil.randomInt(2));
				}
			} else if (actor.state == 3)
				clearTimer++;
		}

		// 새끼 미사일
		for (int i = 0; i < flyers.length; i++)
		{
			Flyer flyer = flyers[i];
			if (!flyer.active)
				continue;
			// Missiles hurt only in state 0 or 5 and cost their speed in energy. Death needs
			// energy below 0: at 20, a hit of 20 leaves 0 and state 1, and the next hit gives -20
			// and state 3.
			if (flyer.update() == 1)
				free(flyer);
			else if ((player.state == 0 || player.state == 5)
					&& MathUtil.overlaps(flyer.posX, flyer.posY, flyer.box, player.posX, player.posY, player.hitBox))
			{
				free(flyer);
				player.energy -= flyer.speed;
				player.setState(player.energy < 0 ? 3 : 1);
			}
		}

		// 아이템
		for (int i = 0; i < items.length; i++)
		{
			Walker item = items[i];
			if (!item.active)
				continue;
			if (item.update() == 1)
			{
				free(item);
				continue;
			}
			// A squared distance under 256 means the item is within 16 pixels of the ship; there
			// is no pickup while the player is in state 3.
			GameData.computeSquaredDistance(item.posX, item.posY, player.posX, player.posY);
			if (player.state != 3 && GameData.lastSquaredDistance < 256)
			{
				free(item);
				player.setState(2);
				switch (item.variant)
				{
				case 0:
					player.ammo++;
					break;
				case 1:
					player.weaponLevel = MathUtil.addClamped(player.weaponLevel, 1, 2, 0, false);
					break;
				case 2:
					player.energy = 179;
					break;
				case 3:
					Player2.score += 100;
					break;
				case 4:
					Player2.score += 500;
					break;
				}
			}
		}

		// 폭탄
		if (player.flashOn && !flashApplied)
		{
			// Runs once per flash, on the tick flashOn turns on. It deals 10 damage to every
			// active creature and 50 to the boss over the whole screen box, and removes every
			// missile.
			for (int i = 0; i < creatures.length; i++)
				if (creatures[i].active)
					creatures[i].takeHit(0, 0, GameData.screenBounds, 10, false);
			if (bossActive)
				actor.checkHit(0, 0, GameData.screenBounds, 50);
			for (int i = 0; i < flyers.length; i++)
				if (flyers[i].active)
					free(flyers[i]);
		}
		flashApplied = player.flashOn;
		// Unlike the flash, the ring hits on every tick it plays, with power 1 and the last flag
		// set, and only creatures within 24 pixels each way of the ship. The boss is frozen in
		// state 4 once, and only if it is in state 0 when the ring starts.
		if (Player2.effectPlaying)
		{
			for (int i = 0; i < creatures.length; i++)
				if (creatures[i].active)
					creatures[i].takeHit(player.posX, player.posY, RING, 1, true);
			if (!ringApplied && bossActive && actor.state == 0)
				actor.setState(4);
		}
		ringApplied = Player2.effectPlaying;

		// stageClear runs on the tick clearTimer reaches exactly 60, and startStage sets it back
		// to 0.
		stageTimer++;

		// 스테이지 클리어
		if (clearTimer == 60)
			stageClear();
	}

	private int countCreatures()
	{
		int n = 0;
		for (int i = 0; i < creatures.length; i++)
			if (creatures[i].active)
				n++;
		return n;
	}

	/** 처음 맞은 몬스터 또는 보스에 탄을 적용 */
	private boolean shotHits(Player3 shot)
	{
		// Creatures are tried before the boss, in pool order, and the shot stops at the first hit.
		// Kinds 8 to 10 deal no damage; they put a creature in state 0 or 1 into state 2. Other
		// kinds deal their speed as damage through takeHit, where a result of 1 means a hit.
		for (int i = 0; i < creatures.length; i++)
		{
			Creature creature = creatures[i];
			if (!creature.active)
				continue;
			if (shot.kind >= 8 && shot.kind <= 10)
			{
				if ((creature.state == 0 || creature.state == 1)
						&& MathUtil.overlaps(shot.posX, shot.posY, shot.box, creature.posX, creature.posY, creature.box))
				{
					creature.setState(2);
					return true;
				}
			} else if (creature.takeHit(shot.posX, shot.posY, shot.box, shot.speed, false) == 1)
				return true;
		}
		return bossActive && actor.checkHit(shot.posX, shot.posY, shot.box, shot.speed) == 1;
	}

	/**
	 * Shop rewards by index: 0 gives three bombs, 1 gives full energy, and 2 gives the top weapon
	 * level.
	 */
	private void grant(int item)
	{
		switch (item)
		{
		case 0:
			player.ammo += 3;
			break;
		case 1:
			player.energy = 179;
			break;
		case 2:
			player.weaponLevel = 2;
			break;
		}
	}

	// ---- 키 ----

	protected final synchronized void keyPressed(int code)
	{
		switch (screen)
		{
		case MENU:
			switch (code)
			{
			case -1:
			case KEY_NUM2:
				// Adding length - 1 keeps the value positive: from 0 the cursor goes to (0 + 5) %
				// 6 = 5, the last entry.
				menuCursor = (menuCursor + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
				break;
			case -2:
			case KEY_NUM8:
				menuCursor = (menuCursor + 1) % MENU_ITEMS.length;
				break;
			case KEY_NUM5:
			case -5:
			case -6:
				chooseMenu();
				break;
			}
			break;
		case PLAY:
			// -6 opens the shop to buy and -7 returns to the menu, as the help text gives for the
			// soft keys; other keys steer the ship.
			if (code == -6)
			{
				sms.reset();
				screen = SHOP;
			} else if (code == -7)
				toMenu();
			else
				player.keyPressed(code);
			break;
		case SOUND:
			switch (code)
			{
			case -3:
			case KEY_NUM4:
				// Lowering stops at 0. Raising from 0 jumps to level 20 and starts the music
				// again.
				if (midi.level > 0)
					midi.decreaseVolume();
				break;
			case -4:
			case KEY_NUM6:
				if (midi.level == 0)
				{
					midi.level = 20;
					midi.play("bgm");
				} else
					midi.increaseVolume();
				break;
			case KEY_NUM5:
			case -5:
			case -6:
			case -7:
				// The level is saved only when the screen is left by one of these keys.
				storage.saveValue(midi.level);
				toMenu();
				break;
			}
			break;
		case HELP:
			if (code == -1 || code == KEY_NUM2)
				textBox.currentPage = Math.max(0, textBox.currentPage - 1);
			else if (code == -2 || code == KEY_NUM8)
				textBox.currentPage = Math.min(textBox.lastPage, textBox.currentPage + 1);
			else
				screen = MENU;
			break;
		case SHOP:
			// In mode 0, buying, a result of 0 or more is an item to grant, and that result or -2
			// returns to play. In the other mode, 0 respawns the ship and -2 ends the game. Other
			// results keep the shop open.
			int r = sms.onKey(code);
			if (sms.mode == 0)
			{
				if (r >= 0)
					grant(r);
				if (r >= 0 || r == -2)
					screen = PLAY;
			} else if (r == 0)
			{
				player.respawn();
				screen = PLAY;
			} else if (r == -2)
				gameOver();
			break;
		case OVER:
			// Any key leaves the game-over screen.
			toMenu();
			break;
		}
	}

	protected final synchronized void keyReleased(int code)
	{
		// Only the ship uses key releases.
		if (screen == PLAY)
			player.keyReleased(code);
	}

	// ---- 그리기 ----

	/** 충전 막대 배경; 스프라이트가 남긴 클립을 화면 전체로 되돌린다 */
	public static void drawMeter(Graphics g)
	{
		// The clip is reset first so the bar shows even after a sprite has narrowed the clip.
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(GameData.screenBounds[3] - 36, GameData.screenBounds[1] - 8, 33, 7);
	}

	public static void drawTint(Graphics g, int colour)
	{
		g.setClip(0, 0, 240, 320);
		g.setColor(colour);
		g.fillRect(0, 0, 240, 320);
	}

	protected final synchronized void paint(Graphics g)
	{
		// Each frame starts from a black 240×320 screen with the clip reset.
		drawTint(g, 0);
		g.setFont(font);
		switch (screen)
		{
		case MENU:
			for (int i = 0; i < MENU_ITEMS.length; i++)
			{
				g.setColor(i == menuCursor ? 0xFF0000 : 0xFFFFFF);
				g.drawString(MENU_ITEMS[i], 120, 100 + i * 22, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case PLAY:
			paintPlay(g);
			break;
		case SOUND:
			g.setColor(0xFFFFFF);
			g.drawString("Sound", 120, 100, Graphics.TOP | Graphics.HCENTER);
			gauge.drawGauge(g, midi.level);
			// The gauge may leave a clip behind, so the clip is reset before the hint text.
			g.setClip(0, 0, 240, 320);
			g.setColor(0xFFFFFF);
			g.drawString("4/6 volume, 5 OK", 120, 200, Graphics.TOP | Graphics.HCENTER);
			break;
		case HELP:
			g.setColor(0xFFFFFF);
			textBox.paint(g, HELP_TEXT, 10, 10, 220, 300);
			break;
		case SHOP:
			sms.paint(g);
			break;
		case OVER:
			g.setColor(0xFFFFFF);
			g.drawString("GAME OVER", 120, 130, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Score " + Player2.score, 120, 160, Graphics.TOP | Graphics.HCENTER);
			break;
		}
	}

	private void paintPlay(Graphics g)
	{
		// Drawn back to front: items, creatures, boss, missiles, shots, then the ship with its
		// meter and flash, and last the score, bomb count and energy bar.
		for (int i = 0; i < items.length; i++)
			if (items[i].active)
				items[i].draw(g, itemImage);
		for (int i = 0; i < creatures.length; i++)
			if (creatures[i].active)
				creatures[i].paint(g, creatureImages[creatures[i].typeIndex], sparks, explosions, glyphs);
		if (bossActive)
			actor.render(g, bossImages[levelData.animIndices[actor.typeIndex][5]], burst, sparks, bossEffect);
		for (int i = 0; i < flyers.length; i++)
			if (flyers[i].active)
				flyers[i].draw(g, missileImage);
		for (int i = 0; i < shots.length; i++)
			if (shots[i].active)
				shots[i].draw(g, shotImages);
		player.drawFrames(g, playerImages[player.form], glow, blast, glyphs, warp);
		player.drawPowerMeter(g);
		player.drawFlash(g);
		g.setClip(0, 0, 240, 320);
		g.setColor(0xFFFFFF);
		g.drawString("" + Player2.score, 4, 2, 0);
		g.drawString("B " + player.ammo, 236, 2, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0xFF0000);
		g.drawRect(4, 18, 60, 4);
		// The bar is 60 px wide at energy 179, so energy 90 fills 90*60/179 = 30 px, and negative
		// energy draws nothing.
		g.fillRect(4, 18, Math.max(0, player.energy) * 60 / 179, 4);
	}
}
