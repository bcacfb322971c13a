/*
 * Runs the word-guessing flow of one level. A finished swipe is compared with the selected word. A
 * found word marks and saves its tiles, applies the items on them, flies the typed letters onto
 * the board and queues a move. A multi-letter miss queues an invalid move instead. nextMoveTask
 * drains the queue one move at a time, and busy keeps a second drain from starting. Each drained
 * move either ends the level or restarts the pulse on the selected word. Found words and tile
 * types go through GameProgress so a level can resume, and clearSavedLevel wipes them when a level
 * ends or restarts. The scene, letter wheel, board and overlay setters, plus selectWord, must run
 * before the first tap, because most methods use these fields without null checks.
 */
package app.game;

import app.dailybonus.DailyBonusState;
import app.level.GameLevelScreen;
import app.zenlerix.StatusBar;
import app.board.LetterBoard;
import board.LetterSlot;
import boardview.CounterView;
import boardview.FlyingLetter;
import boardview.GoldPack;
import boardview.LetterWheel;
import boardview.TileView;
import app.hud.CoinBar;
import com.badlogic.gdx.math.Vector2;
import model.Direction;
import app.data.WordEntry;
import app.data.LevelData;
import app.data.GameProgress;
import model.TileState;
import app.data.WordData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import app.board.BonusPanel;
import app.header.Header;
import app.util.WordFoundListener;
import com.badlogic.gdx.math.MathUtils;
import app.overlay.Overlay;
import pool.LetterPool;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import app.services.Inventory;
import app.services.PlatformServices;
import app.anim.Easing;
import timer.Timer;
import app.tutorial.CountTutorial;
import app.config.Palette;
import app.config.Settings;
import util.ScoreMath;

import java.util.Set;

public class GameController {
  public GameLevelScreen scene;
  public Timer timer;
  private Overlay overlay;

  /**
   * The input row whose slots hold the typed letters; scoreGroup reads one slot per tile of the
   * found word.
   */
  public LetterBoard board;
  private LetterWheel letterWheel;
  /**
   * Replaced on each resetLevel by GameProgress.loadProgress. Most branches depend on its
   * completed flag and its combo.
   */
  public LevelData progress;
  /**
   * Entries are added with addFirst and taken from the end, so moves run in arrival order; size is
   * the entry count.
   */
  private final Queue<WordData> queue = new Queue<>();

  /**
   * While true, pulseTiles returns at once and the pulse loop dies out. It is set on completion
   * and by prepareLevel, and cleared by onLevelStart.
   */
  private boolean frozen;

  /**
   * The word whose tiles pulse and are highlighted; selectWord and onLevelStart set it.
   */
  private WordData currentGroup;
  /**
   * The only entry a swipe can match, because findPiece compares against nothing else.
   */
  private WordEntry selectedEntry;

  /**
   * Misses allowed before the reward prompt: 6 at first, then 2 more after each prompt. For
   * example, the 7th miss shows the prompt and raises the limit to 8, so the next prompt comes
   * after 9 further misses.
   */
  private final int initialBonusThreshold = 6;
  private final int bonusThresholdStep = 2;

  private int bonusThreshold = initialBonusThreshold;
  /**
   * Misses since the last prompt or the last found word.
   */
  private int bonusCounter = 0;

  /**
   * Separate from progress.combo, which handleMatchedPiece raises. Here only setCombo and
   * resetCombo touch this field.
   */
  public int combo;

  /**
   * Set when the bomb counter reaches zero. While it is still false, each combo also shows the
   * bomb warning. resetLevel clears it.
   */
  public boolean hintShown;

  /**
   * Runs when a move's animation ends. It drops the oldest queued move and either finishes the
   * level or restores play and goes on to the next move.
   */
  private Runnable nextMoveTask = new Runnable() {
    @Override
    public void run() {
      WordData nextEntry = null;
      if (!queue.isEmpty()) {
        nextEntry = queue.removeLast();
      }
      // Checked after the removal, so busy stays set while more moves wait; processNextMove below
      // continues the drain.
      if (queue.size == 0) {
        busy = false;
      }
      // updateProgressFlag set completed when the last word was found. Here the pulse stops, the
      // saved combo and streak go to zero, and the scene shows the end.
      if (progress.completed) {
        if (letterWheel.getHighlightedTiles().size > 0) {
          letterWheel.clearHighlights();
        }
        frozen = true;
        GameProgress.setCombo(0);
        GameProgress.setStreak(0);
        scene.onLevelComplete();
        stopBonusMode();
        playLevelEndSound();
      } else {
        if (selectedEntry.getWord().found) wordListener.onWordSelected(null, true);
        // Has no effect while hintLocked is still set from an earlier run.
        onLevelStart.run();
        scene.stopHighlights();
        // Invalid moves do not advance the count tutorial.
        if (nextEntry != null && !nextEntry.invalid) {
          showHintEffect();
        }
        // Later moves are chained here, because the flying-letter callback only starts a drain
        // when busy is false.
        if (!queue.isEmpty()) {
          processNextMove();
        }
      }
    }
  };

  /**
   * Restarts the pulse once per found word. hintLocked turns further runs into no-ops until
   * completeMove clears it. When the puzzle's getWords(false) is empty, it does nothing.
   */
  public Runnable onLevelStart = new Runnable() {
    @Override
    public void run() {
      if (hintLocked) {
        return;
      }

      boolean hasTiles = progress.getPuzzle().getWords(false).size > 0;
      if (!hasTiles) {
        return;
      }

      frozen = false;
      currentGroup = selectedEntry.getWord();
      hintLocked = true;
      pulseTiles();
    }
  };

  /**
   * The last tile's pulse sequence runs this task, so the pulse repeats until frozen is set.
   */
  private Runnable pulseTask = new Runnable() {
    @Override
    public void run() {
      pulseTiles();
    }
  };
  private Runnable resetHintTask = new Runnable() {
    @Override
    public void run() {
      GameLevelScreen gameScreen = scene;
      gameScreen.helpButton.active = false;
      gameScreen.positionHelpButton();
    }
  };
  /**
   * True while a drain of the queue is in progress. The flying-letter callback or addEmptyMove
   * sets it; nextMoveTask clears it once the queue empties, and resetLevel clears it too.
   */
  private boolean busy;
  /**
   * updateCounter subtracts this from the saved score; here only resetLevel assigns it, to 0.
   */
  private int counter;
  /**
   * Blocks onLevelStart from running again until completeMove clears it.
   */
  private boolean hintLocked;

  /**
   * Karenin yatay ve dikey kelimelerinden, henüz bulunmamış ve verilen kelimeden farklı olanları
   * flashGroup ile işler.
   */
  private void releaseLinkedTiles(TileView tileView, WordData word) {
    // flashGroup changes nothing unless every tile of the crossing word has a type other than 0
    // and 4 to 8, so calling it for each crossing word only completes the ones already fully open.
    TileState cell = tileView.cell;
    WordData horizontalLabel = cell.across;
    WordData verticalLabel = cell.down;

    // Yatay kelime bulunmamışsa ve verilen kelime değilse, flashGroup çağır.
    if (horizontalLabel != null && !horizontalLabel.found && !horizontalLabel.equals(word)) {
      flashGroup(horizontalLabel);
    }

    // Dikey kelime için de aynı kontrol.
    if (verticalLabel != null && !verticalLabel.found && !verticalLabel.equals(word)) {
      flashGroup(verticalLabel);
    }
  }

  private void updateProgressFlag() {
    // Seviyenin tamamlanıp tamamlanmadığı modelden alınır.
    progress.completed = letterWheel.isSolved(false);

    // startNewLevel increments progress.level, so callers that need the old index must read it first.
    if (progress.completed) {
      // Touch is turned off for the whole stage, so no swipe reaches this controller after the
      // last word.
      scene.stage.getRoot().setTouchable(Touchable.disabled);
      stopBonusMode();
      startNewLevel();
    }
  }

  private void applyLightningBooster(TileView tileview) {
    // Acts only after markGroupBonus has flagged the monster as caught and this tile carries it.
    if (tileview.hasMonster && letterWheel.monster.caught) {
      scene.spreadMonster(tileview);
      playHitBoosterSound();
    }
  }

  private void showHintEffect() {
    if (scene.tutorial != null) {
      // The tutorial is told about a finished move only while the level is still running.
      if (!progress.completed && scene.tutorial instanceof CountTutorial) {
        ((CountTutorial) scene.tutorial).onWordCompleted();
      }
    }
  }

  private void applyBombBooster(TileView tileview) {
    // Reacts only when a UFO sits on this tile.
    if (tileview.ufo != null) {
      scene.onUfoCaught(tileview);
      playHitBoosterSound();
    }
  }

  /**
   * Entry point for a finished swipe. sel is compared with the selected word alone, so any other
   * text counts as a miss.
   */
  private void handleTap(String sel) {
    // Bu seçime karşılık gelen kelimeyi bul
    WordEntry piece = findPiece(sel);
    WordData selectedGroup = null;
    if (piece != null) {
      selectedGroup = piece.getWord();
    }

    // Eğer kelime bulunmuşsa
    if (selectedGroup != null) {
      // Kelime daha önce bulunmuşsa sadece "önceden bulundu" animasyonunu oynat.
      if (selectedGroup.found) {
        playFoundAnimation(selectedGroup);
      } else {
        // Bulunmamış kelime: hamleyi tamamla.
        setHintState(true);
        completeMove(selectedGroup);
      }
    } else {
      setHintState(false);
      onNoMatch(sel);
    }

    showHint();

    // A single letter never ticks the bomb or gold counters or the monster check.
    if (sel.length() > 1) {
      triggerTileEffects(sel, selectedGroup);
    }

    scene.stopHighlights();
  }

  /**
   * Kelimenin tüm kareleri 1 veya 2 türündeyse kelimeyi bulunmuş sayar ve karelerini listeye
   * ekler.
   */
  private int collectBlocks(WordData word, Array<TileView> movedActors) {
    Array tileViews = letterWheel.getTiles(word);
    int openCount = 0;
    for (int i = 0; i < tileViews.size; i++) {
      TileView tileView = (TileView) tileViews.get(i);
      if (tileView.cell.getType() == 2
          || tileView.cell.getType() == 1) {
        openCount++;
      }
    }
    if (openCount != tileViews.size) return 0;
    word.found = true;
    markGroupUsed(word);
    GameProgress.markWordFound(word.id);

    for (Object obj : tileViews) {
      movedActors.add((TileView) obj);
    }

    return 1;
  }

  // ------------------------------------------------------------
  // DESTEK METODLARI (HELPER METHODS)
  // ------------------------------------------------------------

  private void resetLevel() {
    // The queue and the per-level flags are cleared before loading, so no move from the previous
    // level is replayed.
    busy = false;
    if (header != null) header.comboMeter.setValue(0);
    queue.clear();
    counter = 0;
    hintShown = false;
    hintLocked = false;
    resetCombo();

    // The level index comes from the save, so after startNewLevel's saveLevel(++level) the next
    // level loads.
    int savedLevel = GameProgress.getLevel();
    scene.showHintCount(savedLevel);

    // Leveli güncelle ve yükle
    progress = GameProgress.loadProgress(savedLevel);
    scene.startLevel(progress);
  }

  private WordEntry findPiece(String sel) {
    // An exact match with the selected word's text is required; otherwise the result is null.
    if (selectedEntry.getWord().text.equals(sel)) {
      return selectedEntry;
    }
    return null;
  }

  /**
   * Ticks the bomb down by one per multi-letter swipe. The zero check sits outside the decrement
   * guard. For example, a count of 1 becomes 0: input locks, and 0.5 s later either the video
   * offer or the explosion follows.
   */
  private void decrementCounter(WordData word) {
    CounterView bomb = letterWheel.bomb;
    if (bomb == null) return;
    // Level tamamlanmadıysa ve bomba etkisiz hale getirilmediyse sayaç değerini azalt.
    if (!progress.completed && !bomb.defused) {
      bomb.setCounter(bomb.getCount() - 1);
    }

    // Eğer sayaç değeri 0 sa bomba hamlesini başlat.
    if (letterWheel.bomb.getCount() == 0) {
      // Disabled here so no swipe lands during the 0.5 s delay before the outcome.
      scene.stage.getRoot().setTouchable(Touchable.disabled);
      scene.stage.getRoot().addAction(
          Actions.sequence(
              Actions.delay(0.5f),
              Actions.run(
                  new Runnable() {
                    @Override
                    public void run() {
                      PlatformServices platform = scene.game.platform;
                      // When a rewarded video is ready, the offer replaces the explosion.
                      if (platform != null) {
                        if (platform.isVideoReady()) {
                          scene.showVideoOffer(true);
                          return;
                        }
                      }
                      scene.explodeBomb();
                    }
                  })));
      // Stops handleMatchedPiece from showing the bomb warning again.
      hintShown = true;
    }
  }

  private void triggerTileEffects(String selection, WordData word) {
    // The bomb and gold counters tick on every multi-letter swipe, whether it matched or not.
    if (selection.length() > 1 && letterWheel.bomb != null) {
      decrementCounter(word);
    }

    if (selection.length() > 1 && letterWheel.goldPack != null) {
      decrementStock();
    }

    if (word != null && word.text.length() > 1 && letterWheel.monster != null) {
      handleEmptySlot(word);
    }
  }

  private void decrementStock() {
    // The count is lowered only while it is above 1. For example, 2 becomes 1 and then stays at 1
    // while the level runs.
    if (letterWheel.goldPack.getCount() > 1 && !progress.completed) {
      GoldPack goldPack = letterWheel.goldPack;
      if (!goldPack.collected) {
        goldPack.setCounter(goldPack.getCount() - 1);
      }
    }
  }

  private void handleEmptySlot(WordData word) {
    if (!progress.completed) {
      if (word == null) {
        scene.moveMonster();
      }
    }
  }

  /**
   * Shakes the word's tiles along its direction by 10% of the tile width. The steps are +1, −2, +2
   * and −1 times that amount, so each tile ends where it started. For example, with 80 px tiles:
   * +8, −16, +16, −8.
   */
  private void playFoundAnimation(WordData label) {
    // Ses çal
    if (!Settings.muted) {
      scene.game.assets.get("sfx/found_before.mp3", com.badlogic.gdx.audio.Sound.class).play(1f);
    }
    float offX = 0;
    float offY = 0;
    Array tiles = letterWheel.getTiles(label);
    // Reads the first tile's width, so the word must have at least one tile.
    float tileWidth = ((TileView) tiles.get(0)).getWidth();
    float amount = tileWidth * 0.1f;
    if (label.direction == Direction.ACROSS) {
      offX = amount;
    } else {
      offY = amount;
    }

    for (int i = 0; i < tiles.size; i++) {
      Actor tile = (Actor) tiles.get(i);

      MoveByAction drift1 =
          Actions.moveBy(offX, offY, 0.05f);
      MoveByAction drift2 =
          Actions.moveBy(-offX * 2, -offY * 2, 0.1f);
      MoveByAction drift3 =
          Actions.moveBy(offX * 2, offY * 2, 0.1f);
      MoveByAction drift4 =
          Actions.moveBy(-offX, -offY, 0.05f);
      SequenceAction quake = new SequenceAction(drift1, drift2, drift3, drift4);
      quake.addAction(drift1);
      quake.addAction(drift2);
      quake.addAction(drift3);
      quake.addAction(drift4);
      // The input is cleared and the overlay refreshed once, during the pass for the last tile.
      if (i == tiles.size - 1) {
        board.clearInput();
        overlay.refresh();
      }

      tile.addAction(quake);
    }
  }

  private void releaseAll(Array tileViews, WordData word) {
    for (int i = 0; i < tileViews.size; i++) {
      releaseLinkedTiles((TileView) tileViews.get(i), word);
    }
  }

  private void setHintState(boolean state) {
    // Records whether this swipe found a word; showHint reads the flag.
    if (scene.tutorial != null && scene.tutorial instanceof CountTutorial) {
      ((CountTutorial) scene.tutorial).wordFound = state;
    }
  }

  /**
   * Handles the oldest queued move without removing it. Every branch leads back to nextMoveTask:
   * the streak reset, the bonus display and the 0.5 s delay each receive it.
   */
  private void handleMatchedPiece(WordData word) {
    if (word.invalid) {
      scene.resetStreak(nextMoveTask);
      // Yanlış hamle
      // Ses çal
      if (!Settings.muted) {
        scene.game.assets.get("sfx/wrong.mp3", com.badlogic.gdx.audio.Sound.class).play(1f);
      }
    } else {
      // Kombo sayısını artır ve kaydet
      int comboCount = ++progress.combo;
      GameProgress.setCombo(comboCount);

      // The displayed combo is one less than the count. For example, a third word in a row gives
      // progress.combo 3, and 2 is shown.
      if (comboCount > 1) {
        comboCount--;
        StatusBar sb = scene.statusBar;
        if (sb != null) {
          sb.showCombo(comboCount);
        }

        scene.showBonusAfterDelay(nextMoveTask, comboCount);
        if (!hintShown) {
          scene.showBombWarning();
        }
        BonusPanel bp = scene.bonusPanel;
        if (bp != null) {
          bp.showCombo(comboCount);
        }
      } else {
        letterWheel.addAction(
            new SequenceAction(Actions.delay(0.5f), Actions.run(nextMoveTask)));
      }
    }
  }

  private void processNextMove() {
    // Only peeks at the move; nextMoveTask removes it later.
    if (!queue.isEmpty()) handleMatchedPiece(queue.last());
  }

  private void staggerTiles(Array tiles) {
    // Each tile starts 0.1 s after the one before. For example, 5 tiles start their clears at 0,
    // 0.1, 0.2, 0.3 and 0.4 s.
    for (int i = 0; i < tiles.size; i++) {
      TileView tileView = (TileView) tiles.get(i);
      tileView.animateClear(i * 0.1f);
    }
  }

  private void markGroupCleared(WordData label) {
    label.found = true;
    GameProgress.markWordFound(label.id);
    // Extra words are also saved in their own list.
    if (label.extra) GameProgress.markExtraWord(label.id);
    markGroupUsed(label);
  }

  private void startNewLevel() {
    // Stores the finished level's result for the daily bonus, then saves the next level index and
    // wipes the per-level save.
    DailyBonusState.lastResult = progress.getResult();
    GameProgress.saveLevel(++progress.level);
    clearSavedLevel(true, true);
  }

  private void stopBonusMode() {
    // Only a CountTutorial is removed; any other tutorial stays.
    if (scene.tutorial == null || scene.tutorial instanceof CountTutorial) {
      if (scene.tutorial != null) {
        scene.tutorial.remove();
        scene.tutorial = null;
        // The saved tutorial step is set to 3 when the count tutorial is removed.
        GameProgress.setTutorialStep(3);
      }
    }
  }

  // ------------------------------------------------------------
  // AKSİYON METODLARI (ACTION METHODS)
  // ------------------------------------------------------------

  /**
   * Bulunan kelime için kombo puanını ekler, komşu kelimeleri kontrol eder ve harfleri karelere
   * uçuran FlyingLetter nesnelerini oluşturur.
   */
  private void scoreGroup(WordData word, int hitIndex) {
    if (!Settings.muted) {
      scene.game.assets.get("sfx/success.mp3", com.badlogic.gdx.audio.Sound.class).play(0.5f);
    }
    // A local read of progress.combo, which hides the combo field.
    int combo = progress.combo;
    if (combo > 0) {
      // The screen shakes by combo × multiplier(combo) × getWidth(); not at all at combo 0.
      scene.pathTracker.add(combo * ScoreMath.multiplier(combo) * scene.stage.getWidth());
    }
    Array tiles = letterWheel.getTiles(word);
    releaseAll(tiles, word);

    float tileWidth = ((TileView) tiles.get(0)).getWidth();
    // delta is the width lost when a letter is scaled by letterScale, and half of it centers the
    // letter. For example, with width 100 and letterScale 0.8, delta is 20 and the offset is 10.
    float delta = tileWidth - tileWidth * TileView.letterScale;
    float animOffset = delta * 0.5f;

    // Queued before the letters fly, so the last letter's callback finds this word in the queue.
    queue.addFirst(word);

    // Tiles are indexed by slot position, so the slot count must not exceed the tile count; only
    // the letter at index overlay.letters.size - 1 gets the callback.
    for (int i = 0; i < board.slots.size; i++) {
      LetterSlot slot = (LetterSlot) board.slots.get(i);
      FlyingLetter letter = LetterPool.instance.obtain();
      letter.target = (TileView) tiles.get(i);
      letter.init(String.valueOf(slot.letter), Palette.colorForLevel(hitIndex), slot.getHeight(), scene.game.assets);
      Vector2 letterPosition = slot.container.localToStageCoordinates(slot.getLetterPosition());
      letter.setPosition(letterPosition.x - letter.label.getX(), letterPosition.y);
      letter.setVisible(false);
      scene.stage.addActor(letter);
      // Letters leave 0.08 s apart. For example, 5 letters start at 0 through 0.32 s.
      letter.fly(
          this,
          i * 0.08f,
          animOffset,
          i == overlay.letters.size - 1
              ? new Runnable() {
                @Override
                public void run() {
                  // When a drain is already running, nextMoveTask reaches this word later instead.
                  if (!busy && queue.size > 0) {
                    busy = true;
                    processNextMove();
                  }
                }
              }
              : null);
    }
  }

  /**
   * Seçili kelimenin karelerini büyütüp küçülten ve son karede kendini yeniden başlatan nabız
   * animasyonunu oynatır.
   */
  private void pulseTiles() {
    if (frozen) {
      return;
    }

    // Scales each tile to 1.1 in 0.1 s and back in 0.2 s. The last tile adds 1 s and then
    // pulseTask, so the loop repeats every 1.3 s.
    Array tiles = letterWheel.getTiles(currentGroup);

    for (int i = 0; i < tiles.size; i++) {
      TileView tileView = (TileView) tiles.get(i);

      // Drops the previous pulse first, so repeated calls never stack loops on a tile.
      tileView.clearActions();

      ScaleToAction scaleUpAction =
          tileView.createScaleUp(1.1f, 1.1f, 0.1f, null);
      ScaleToAction scaleDownAction =
          tileView.createScaleDown(1.0f, 1.0f, 0.2f, null);

      ParallelAction pulseSequence = new SequenceAction();
      pulseSequence.addAction(scaleUpAction);
      pulseSequence.addAction(scaleDownAction);

      if (i == tiles.size - 1) {
        pulseSequence.addAction(tileView.createDelay(1.0f));
        pulseSequence.addAction(
            tileView.createRun(pulseTask));
      }

      tileView.addAction(pulseSequence);
    }
  }

  /**
   * Eşleşmeyen seçim için geçersiz bir hamle kaydı ekler, kuyruk boştaysa işletir ve hatalı deneme
   * sayısı eşiği aşınca izleme teklifini gösterir.
   */
  private void addEmptyMove() {
    board.shakeInput();

    // A blank WordData marked invalid stands for the miss in the move queue.
    WordData label = new WordData();
    label.invalid = true;
    queue.addFirst(label);

    // Starts a drain only when this miss is the sole queued move and nothing is running. Otherwise
    // nextMoveTask reaches it in turn.
    if (!busy && queue.size == 1) {
      WordData entry = queue.last();
      if (entry.invalid) {
        busy = true;
        processNextMove();
      }
    }

    int attempts = ++bonusCounter;

    // The comparison is strict, so a threshold of 6 triggers on the 7th miss.
    if (attempts > bonusThreshold) {
      bonusCounter = 0;
      bonusThreshold += bonusThresholdStep;
      scene.showRewardPrompt();
    }
  }

  /**
   * Bulunan kelimeyi işaretler, bonuslarını uygular, seviyenin bitip bitmediğini kontrol eder ve
   * puanlama animasyonunu başlatır.
   */
  private void completeMove(final WordData label) {
    scene.pauseEffects();
    // The word and its tiles are marked before updateProgressFlag checks whether the level is
    // solved.
    markGroupCleared(label);
    scene.showProgress(progress.combo);
    markGroupBonus(label);

    // Captured before updateProgressFlag can increment progress.level.
    int colorIndex = progress.level; // startNewLevel artırmadan önceki değer
    updateProgressFlag();
    scoreGroup(label, colorIndex);
    overlay.refresh();
    board.resetInput();
    board.clearInput();
    // Cleared so that the next onLevelStart can pulse the new selection.
    hintLocked = false;

    if (!progress.completed) {
      // The hint timer restarts only while the level goes on.
      timer.restart(null, true);
    }

    // A found word resets the miss count and sets the threshold back to 6.
    resetCounter();
  }

  private void onNoMatch(String sel) {
    // A single letter only clears the input and queues no move.
    if (sel.length() > 1) {
      addEmptyMove();
    } else {
      board.clearInput();
    }
    overlay.refresh();
  }

  private void playHitBoosterSound() {
    if (!Settings.muted) {
      scene.game.assets.get("sfx/hit_booster.mp3", com.badlogic.gdx.audio.Sound.class).play(1f);
    }
  }
  // ------------------------------------------------------------
  // GENEL GÜNCELLEMELER (Update Methods)
  // ------------------------------------------------------------
  private void flashGroup(WordData word) {
    final Array tiles = letterWheel.getTiles(word);

    for (int k = 0; k < tiles.size; k++) {
      TileView tile = (TileView) tiles.get(k);
      switch (tile.cell.getType()) {
        case 0:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          // Exits the whole method, not only the switch, so one closed tile leaves the word
          // untouched.
          return;
      }
    }

    word.found = true;
    GameProgress.markWordFound(word.id);

    for (Object obj : tiles) {
      ((TileView) obj).cell.setType(1);
    }

    ((TileView) tiles.get(0))
        .addAction(
            Actions.sequence(
                Actions.delay(0.75f),
                Actions.run(
                    new Runnable() {
                      @Override
                      public void run() {
                        staggerTiles(tiles);
                      }
                    })));
  }

  private void applyRowBooster(TileView tileview) {
    if (tileview.bomb != null) {
      scene.onBombDefused(tileview);
      playHitBoosterSound();
    }
  }

  private void markGroupBonus(WordData word) {
    // Each item on the word's tiles is flagged: monster caught, UFO countdown stopped, bomb
    // defused, gold pack collected and counted in the save.
    Array groupTiles = letterWheel.getTiles(word);
    for (int i = 0; i < groupTiles.size; i++) {
      TileView tileView = (TileView) groupTiles.get(i);
      if (tileView.hasMonster) {
        letterWheel.monster.caught = true;
      }
      if (tileView.ufo != null) {
        tileView.ufo.disableCountdown();
      }

      if (tileView.bomb != null) {
        tileView.bomb.defused = true;
      }

      if (tileView.goldPack != null) {
        tileView.goldPack.collected = true;
        GameProgress.incrementGoldPacks();
        GameProgress.markGoldPackUsed();
      }
    }
    // If a monster exists and none of these tiles caught it, the monster moves.
    if (letterWheel.monster != null && !letterWheel.monster.caught) {
      scene.moveMonster();
    }
  }

  // ------------------------------------------------------------
  // GENEL KONTROLLER (Check Methods)
  // ------------------------------------------------------------

  public int collectTileGroup(TileView tileView, Array<TileView> movedActors) {
    int collected = 0;
    TileState cell = tileView.cell;

    WordData across = cell.across;
    WordData down = cell.down;

    if (across != null && !across.found) collected = collectBlocks(across, movedActors);
    if (down != null && !down.found) collected = collected + collectBlocks(down, movedActors);

    return collected;
  }

  private void playClearAnimation(TileView tileView) {
    Actor coin = tileView.getCoin();
    if (coin == null) {
      return;
    }
    CoinBar coinBar = scene.hud.coinBar;
    Vector2 position = new Vector2();
    // The coin's position is converted into coinBar space before it is reparented, so it does not
    // jump.
    position = coin.localToActorCoordinates(coinBar, position);
    coin.remove();
    coin.setPosition(position.x, position.y);

    coinBar.addActor(coin);

    Actor target = scene.hud.coinBar.coinIcon;
    float tx = target.getX();
    float ty = target.getY();

    // The coin flies for 0.6 s while a separate sequence shrinks it to zero between 0.4 and 0.6 s.
    MoveToAction flyToIcon = Actions.moveTo(tx, ty, 0.6f, Easing.moveInterpolation);

    SequenceAction scaleSequence =
        new SequenceAction(
            Actions.delay(0.4f), Actions.scaleTo(0, 0, 0.2f));
    coin.addAction(scaleSequence);

    RunnableAction addCoins = new RunnableAction();
    addCoins.setRunnable(
        new Runnable() {
          @Override
          public void run() {
            coinBar.setTarget(null);

            int coinAmount = Inventory.getCoins();
            // The bar animates from the old total while the saved total gets the 3 coins.
            scene.hud.coinBar.animateCoins(coinAmount, 3, null);
            Inventory.setCoins(coinAmount + 3);
            tileView.removeCoin();
          }
        });
    coin.addAction(new SequenceAction(flyToIcon, addCoins));
  }

  private void applyColumnBooster(TileView tileview) {
    if (tileview.goldPack != null) {
      scene.collectGoldPack(tileview);
      playHitBoosterSound();
    }
  }

  // ------------------------------------------------------------
  // Yardımcı metodlar (Utility Methods) - Genel amaçlı işlemler
  // ------------------------------------------------------------

  public void clearSavedLevel(boolean save, boolean isBonusMode) {
    GameProgress.clearTileStates();
    GameProgress.clearFoundWords();
    GameProgress.clearExtraWords();
    // Bonus-item data is wiped only when the scene reports that a bonus was picked.
    if (scene.bonusPicked) {
      GameProgress.clearBonusTiles();
      GameProgress.clearBonusCounters();
      GameProgress.clearBonusFlags();
      GameProgress.clearBonusTimer();
      if (isBonusMode) {
        GameProgress.setLastBonus(scene.bonusIndex);
      }
    }
    if (save) {
      GameProgress.save();
    }

    GameProgress.setCombo(0);
    GameProgress.setStreak(0);
  }

  /**
   * Listedeki karelerin kelimelerinden tüm kareleri 1 veya 2 türünde olanları toplar,
   * animasyonlarını başlatır ve bir şey toplandıysa hamle sırasını gecikmeli olarak işletir.
   */
  public void clearTiles(Array<TileView> tiles) {
    // Completes every fully open word through the given tiles. The move then resumes after 0.2 s
    // per cleared tile; for example, 6 tiles give 1.2 s.
    Array<TileView> clearedActors = new Array<>();
    int total = 0;
    for (int i = 0; i < tiles.size; i++) {
      total += collectTileGroup(tiles.get(i), clearedActors);
    }
    staggerTiles(clearedActors);

    // Checked after collecting, so words completed here count toward finishing the level.
    updateProgressFlag();
    if (total > 0) {
      letterWheel.addAction(
          new SequenceAction(
              Actions.delay(clearedActors.size * 0.2f),
              Actions.run(nextMoveTask)));
    }
  }

  public String getWordLabel(WordEntry entry) {
    return entry.getWord().getLabel();
  }

  protected void playLevelEndSound() {
    if (!Settings.muted) {
      scene.game.assets.get("sfx/level_end.mp3", com.badlogic.gdx.audio.Sound.class).play(0.6f);
    }
  }

  /**
   * Kelimenin tüm karelerinin türünü 1 yapıp kaydeder ve karelerdeki ilgili yöndeki kelimeyi
   * bulunmuş olarak işaretler.
   */
  public void markGroupUsed(WordData word) {
    for (Object o : letterWheel.getTiles(word)) {
      TileView tileView = (TileView) o;
      tileView.cell.setType(1);
      GameProgress.setTileType(tileView.cell.getRow(), tileView.cell.getColumn(), 1);
      TileState cell = tileView.cell;
      // Flags the word running in this word's own direction through each tile.
      if (word.direction == Direction.ACROSS) {
        cell.across.found = true;
      } else {
        cell.down.found = true;
      }
    }
  }

  /**
   * Nabız animasyonunu durdurur, sahnedeki seviyeyi temizler ve seviye durumunu yeniden kurar.
   */
  public void prepareLevel() {
    // Set first so that a pending pulseTask does nothing while the level is torn down.
    frozen = true;
    scene.clearLevel();
    resetLevel();
  }

  public void resetCounter() {
    bonusCounter = 0;
    bonusThreshold = initialBonusThreshold;
  }

  public void resetCombo() {
    combo = 0;
  }

  public void showHint() {
    if (scene.tutorial != null) {
      if (!progress.completed && scene.tutorial instanceof CountTutorial) {
        CountTutorial tut = (CountTutorial) scene.tutorial;
        // Repeats the tutorial hint only when the last swipe found no word.
        if (!tut.wordFound) {
          tut.repeatHint();
        }
      }
    }
  }

  public void updateCounter() {
    // Removes counter from the saved score and writes the save right away.
    GameProgress.setScore(GameProgress.getScore() - counter);
    GameProgress.save();
  }

  public void markTile(String label) {
    // Shows the letters typed so far and pauses the board effects.
    board.showInput(label);
    scene.pauseEffects();
  }

  public void onTap(String sel) {
    handleTap(sel);
  }

  public void setLetterWheel(LetterWheel letterWheel) {
    this.letterWheel = letterWheel;
  }

  public void restoreGroups(Set<Integer> groups) {
    for (int gid : groups) {
      WordData group = new WordData();
      group.id = gid;
      group.found = true;
    }
  }

  public void setOverlay(Overlay overlay) {
    this.overlay = overlay;
  }

  public void setScene(GameLevelScreen scene) {
    // Setting the scene at once reloads the saved level through resetLevel.
    this.scene = scene;
    resetLevel();
  }

  public void setBoard(LetterBoard board) {
    this.board = board;
  }

  public void setCombo(int combo) {
    this.combo = combo;
  }

  /**
   * Each check acts only when the tile carries its item; the coin animation runs last.
   */
  public void applyBoosters(TileView tile) {
    applyBombBooster(tile);
    applyRowBooster(tile);
    applyColumnBooster(tile);
    applyLightningBooster(tile);
    playClearAnimation(tile);
  }

  public void refreshTiles() {
    if (letterWheel == null) return;

    // Clears the highlight on all tiles, then highlights only the current word's tiles, skipping
    // null entries.
    for (Object obj : letterWheel.getAllTiles()) {
      TileView tileView = (TileView) obj;
      tileView.highlighted = false;
      tileView.updateHighlight();
    }
    Array cells = letterWheel.getTiles(currentGroup);
    for (int i = 0; i < cells.size; i++) {
      if (cells.get(i) != null) {
        ((TileView) cells.get(i)).highlighted = true;

        ((TileView) cells.get(i)).updateHighlight();
      }
    }
  }

  public void selectWord(WordEntry entry) {
    // Also moves the pulse and highlight target to the new word.
    this.selectedEntry = entry;
    currentGroup = entry.getWord();
    refreshTiles();
  }

  /** Set while the bomb has gone off: the board takes no swipe until the level restarts. */
  public boolean locked;
  public WordFoundListener wordListener;
  private Header header;
  /**
   * The 10 s timer runs this task to repeat the tutorial hint.
   */
  private final Runnable hintTask = new Runnable() {
    @Override
    public void run() {
      showHint();
    }
  };

  /** The word's letters in another order, never spelling a word of vulgar.txt if another can be had. */
  public String getMaskedWord(WordEntry entry) {
    String word = entry.getWord().text;
    char[] letters = word.toCharArray();
    String masked = word;
    // Runs up to 20 Fisher–Yates shuffles and stops once the result differs from the word and is
    // not vulgar. After 20 tries the last shuffle is returned as it stands; for example, a
    // one-letter word can never differ, so it comes back unchanged.
    for (int tries = 0; tries < 20 && (masked.equals(word) || progress.isVulgar(masked)); tries++) {
      // Each try reshuffles the array left by the previous one.
      for (int i = letters.length - 1; i > 0; i--) {
        int j = MathUtils.random(i);
        char c = letters[i];
        letters[i] = letters[j];
        letters[j] = c;
      }
      masked = new String(letters);
    }
    return masked;
  }

  public void saveState() {
    GameProgress.save();
  }

  /** Forgets the level's saved tiles and words (and bonus items) so it starts over. */
  public void restart(boolean save, boolean bonusMode) {
    locked = false;
    clearSavedLevel(save, bonusMode);
  }

  public void setHeader(Header header) {
    this.header = header;
  }

  /** The saved streak goes on with the next word found. */
  public void setStreak(int streak) {
    progress.combo = streak;
  }

  public void setExtraWords(Set<Integer> ids) {
    // Overwrites every word's extra flag: true only when its id is in the set.
    for (WordEntry entry : progress.getPuzzle().getWords(true)) {
      entry.getWord().extra = ids.contains(entry.getWord().id);
    }
  }

  /** The level is on screen: while no word is found for 10 s, the swipe tutorial repeats its hint. */
  public void onLevelStarted() {
    locked = false;
    if (timer == null) {
      // Created once and bound to the stage root; later calls only restart it.
      timer = new Timer(scene.stage.getRoot(), 10f);
    }
    timer.restart(hintTask, true);
  }

  public void onBombExploded() {
    locked = true;
  }
}
