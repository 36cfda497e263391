/*
 * Runs a menu that sends an SMS for each purchase and counts deliveries per entry. It loads its
 * texts from the DataSMS resource and its counters from GameData. onKey, update and paint all
 * branch on the shared mode and stage fields. Mode 0 lets the player pick from a list with cursor,
 * and mode 1 works on the single entry chosen by select. Keys move the screen into stage 2, where
 * update sends the stored message one call later, counts a delivery against the entry's limit,
 * saves the counters and moves to stage 3, 4 or 5. onKey returns -2 for back, or the entry number
 * once success is confirmed.
 */
package com.galrilor.Tools.DXDSF;

import com.galrilor.Tools.SMS.SmsSender;
import com.galrilor.Tools.Tel.KeyLayout;
import com.galrilor.Tools.Text.FontSet;
import com.galrilor.Tools.Text.PagedTextBox;
import com.galrilor.Tools.Text.StringResourceReader;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class SmsMenuScreen {
   /**
    * Turns raw key codes into the action codes tested in onKey, and supplies screen size, centre
    * and the soft-key layout.
    */
   KeyLayout keys;
   /**
    * Paged text area shared by every stage; invalidate is called whenever the text to show
    * changes, so it lays the new text out again.
    */
   PagedTextBox screen;
   SmsSender sms;
   /**
    * Supplies the SMS address and body and reads and saves both counter arrays.
    */
   GameData store;
   /**
    * Address and body are read once here, so every entry in both modes sends the same message.
    */
   private String smsAddress;
   private String smsBody;
   /**
    * Base group numbers in DataSMS; the loaders read groups base + 1 onward for the first and
    * second entry sets.
    */
   private int firstSet;
   private int secondSet;
   private int textFont;
   private int buttonFont;
   /**
    * 0 works through the first list with cursor; 1 works on one second entry chosen through index.
    */
   public int mode;
   /**
    * Going by paint: 0 list (mode 0 only), 1 text before sending, 2 sending, 3 progress, 4
    * success, 5 failure.
    */
   public int stage;
   public String[] firstLabels;
   public String[] firstReplies;
   /**
    * Deliveries needed per entry, in the same order as firstLabels; firstSentCounts holds the
    * deliveries counted so far.
    */
   public int[] firstLimits;
   private int[] firstSentCounts;
   public String[] firstHints;
   public String[][] firstProgressTexts;
   public String[] firstSuccessTexts;
   public String[] firstFailTexts;
   /**
    * Highlighted row in stage 0 of mode 0, and the entry that all later first-set stages read
    * from.
    */
   public int cursor;
   /**
    * Number of first entries; cursor wraps within 0 to itemCount - 1.
    */
   private int itemCount;
   public int index;
   public String[] secondLabels;
   public int[] secondLimits;
   private int[] secondSentCounts;
   public String[] secondReplies;
   public String[][] secondProgressTexts;
   /**
    * A value of 1 makes the entry's counter start again from 0 once its limit is reached.
    */
   public int[] secondFlags;
   public String[] secondSuccessTexts;
   public String[] secondFailTexts;
   /**
    * 0 means the next update in stage 2 only arms the send; 1 means it sends.
    */
   int pending;
   
   /**
    * The order of loads matters: loadData calls reset, which sets mode 0 and stage 0, and loadAlt
    * then sets mode 1 and stage 1. A new instance therefore starts in mode 1, stage 1, with index
    * 0.
    */
   public SmsMenuScreen() {
      this.cursor = 0;
      Random rand = new Random();
      this.sms = new SmsSender();
      this.screen = new PagedTextBox();
      this.store = new GameData();
      this.smsAddress = this.store.getFirstText();
      this.smsBody = this.store.getSecondText();
      // Group 2 must hold at least ten numeric strings; parseInt throws NumberFormatException on
      // any other text.
      String[] keyStrings = StringResourceReader.readStrings("/DataSMS/DataSMS", 2);
      int[] keyCodes = new int[10];

      for(int btnIdx = 0; btnIdx < keyCodes.length; ++btnIdx) {
         keyCodes[btnIdx] = Integer.parseInt(keyStrings[btnIdx]);
      }

      this.keys = new KeyLayout(keyCodes);
      // Group 3 gives positions in FontSet.fonts: first the body-text font, then the soft-key
      // label font.
      String[] fontStrings = StringResourceReader.readStrings("/DataSMS/DataSMS", 3);
      this.textFont = Integer.parseInt(fontStrings[0]);
      this.buttonFont = Integer.parseInt(fontStrings[1]);
      // Group 4 gives the two base group numbers used by loadData and loadAlt.
      String[] indexStrings = StringResourceReader.readStrings("/DataSMS/DataSMS", 4);
      this.firstSet = Integer.parseInt(indexStrings[0]);
      this.secondSet = Integer.parseInt(indexStrings[1]);
      this.loadData();
      this.loadAlt();
   }

   /**
    * Reads the first entry set from groups firstSet + 1 to firstSet + 6, and resets the screen to
    * the list.
    */
   private void loadData() {
      this.reset();
      this.firstLimits = this.store.loadFirstNumbers(this.firstSet);
      this.firstSentCounts = this.store.loadRootScores();
      this.firstLabels = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 1);
      this.firstReplies = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 2);
      this.firstHints = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 3);
      this.firstSuccessTexts = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 4);
      this.firstFailTexts = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 5);
      String[] allStrings = StringResourceReader.readStrings("/DataSMS/DataSMS", this.firstSet + 6);
      // One row per label. allStrings must hold at least three times as many strings as there are
      // labels, or the loop below throws ArrayIndexOutOfBoundsException.
      this.firstProgressTexts = new String[this.firstLabels.length][3];

      // Each progress text is stored as three consecutive parts around the counters.
      for(int txtIdx = 0; txtIdx < this.firstProgressTexts.length; ++txtIdx) {
         this.firstProgressTexts[txtIdx][0] = allStrings[txtIdx * 3];
         this.firstProgressTexts[txtIdx][1] = allStrings[txtIdx * 3 + 1];
         this.firstProgressTexts[txtIdx][2] = allStrings[txtIdx * 3 + 2];
      }

      this.screen.invalidate();
      // Drives both the list drawing and the cursor wrap in onKey.
      this.itemCount = this.firstLabels.length;
   }

   /**
    * Returns to the first list at row 0. index, pending and the counters are left as they are.
    */
   public final void reset() {
      this.mode = 0;
      this.stage = 0;
      this.cursor = 0;
      this.screen.invalidate();
   }

   /**
    * Reads the second entry set from groups secondSet + 1 to secondSet + 5. Unlike loadData, it
    * has no hint group, and its flags come from the store rather than from the string reader.
    */
   private void loadAlt() {
      this.mode = 1;
      this.stage = 1;
      this.secondLimits = this.store.loadSecondNumbers(this.secondSet);
      this.secondSentCounts = this.store.loadPackmanScores();
      this.secondLabels = StringResourceReader.readStrings("/DataSMS/DataSMS", this.secondSet + 1);
      this.secondReplies = StringResourceReader.readStrings("/DataSMS/DataSMS", this.secondSet + 2);
      this.secondSuccessTexts = StringResourceReader.readStrings("/DataSMS/DataSMS", this.secondSet + 3);
      this.secondFailTexts = StringResourceReader.readStrings("/DataSMS/DataSMS", this.secondSet + 4);
      String[] allStrings = StringResourceReader.readStrings("/DataSMS/DataSMS", this.secondSet + 5);
      this.secondProgressTexts = new String[this.secondLabels.length][3];

      for(int txtIdx = 0; txtIdx < this.secondProgressTexts.length; ++txtIdx) {
         this.secondProgressTexts[txtIdx][0] = allStrings[txtIdx * 3];
         this.secondProgressTexts[txtIdx][1] = allStrings[txtIdx * 3 + 1];
         this.secondProgressTexts[txtIdx][2] = allStrings[txtIdx * 3 + 2];
      }

      // The flag group comes after the progress group, at secondSet + 6.
      this.secondFlags = this.store.loadThirdNumbers(this.secondSet + 6);
      this.screen.invalidate();
   }

   /**
    * itemIdx must be a valid position in the second arrays, because isComplete, update and paint
    * all read them with index.
    */
   public final void select(int itemIdx) {
      this.mode = 1;
      this.stage = 1;
      this.index = itemIdx;
      this.screen.invalidate();
   }

   /**
    * True only while the count sits at the limit. An entry with flag 1 is reset to 0 as soon as it
    * reaches its limit, so for such an entry this stays false. An entry with any other flag that
    * reaches limit 3 stays at 3 and returns true.
    */
   public final boolean isComplete() {
      return this.secondSentCounts[this.index] == this.secondLimits[this.index];
   }

   /**
    * Returns -1 when nothing leaves the screen, -2 for back, and the entry number when a success
    * is confirmed. The raw codes 53, 50 and 56 are the MIDP codes for the digit keys 5, 2 and 8;
    * they are accepted next to the mapped codes.
    */
   public final int onKey(int code) {
      int result = -1;
      switch(this.mode) {
         case 0:
            switch(this.stage) {
               case 0:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.stage = 1;
                        this.screen.invalidate();
                        break;
                     case 1001:
                        // Backing out of the list clears cursor, so the next visit starts at row
                        // 0.
                        result = -2;
                        this.cursor = 0;
                        break;
                     case 1002:
                     case 50:
                        // Up wraps: with itemCount 4, cursor 0 goes to 3. Down wraps the other
                        // way, so 3 goes to 0.
                        if(this.cursor == 0) {
                           this.cursor = this.itemCount - 1;
                        } else {
                           --this.cursor;
                        }
                        break;
                     case 1003:
                     case 56:
                        if(this.cursor == this.itemCount - 1) {
                           this.cursor = 0;
                        } else {
                           ++this.cursor;
                        }
                  }
                  break;
               // Moving to stage 2 hands control to update, which sends on its second call.
               case 1:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        this.stage = 0;
                  }
                  break;
               // While sending, keys are ignored until update picks the next stage.
               case 2:
               default:
                  break;
               case 3:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        this.stage = 0;
                  }
                  break;
               case 4:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        // Hands the finished entry to the caller and goes back to the list. The
                        // next case is only default's break, so nothing else runs.
                        result = this.cursor;
                        this.stage = 0;
                     default:
                        break;
                  }
                  break;
               // In the failure stage, the first key group retries by going to stage 2 again; 1001
               // drops back to the list.
               case 5:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        this.screen.invalidate();
                        this.stage = 0;
                  }
            }
            break;
         case 1:
            switch(this.stage) {
               case 1:
                  // In mode 1, up and down page through the text instead of moving a cursor.
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        result = -2;
                        break;
                     case 1002:
                     case 50:
                        this.screen.prevPage();
                        break;
                     case 1003:
                     case 56:
                        this.screen.nextPage();
                  }
                  break;
               case 2:
               default:
                  break;
               case 3:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        // Backs out of mode 1 without changing stage; the caller decides what
                        // comes next.
                        result = -2;
                  }
                  break;
               case 4:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        // The stage stays 4, so every later press of this key returns index again
                        // until select or reset changes the stage.
                        result = this.index;
                     default:
                        break;
                  }
                  break;
               case 5:
                  switch(this.keys.mapKey(code)) {
                     case 1000:
                     case 1006:
                     case 53:
                        this.screen.invalidate();
                        this.stage = 2;
                        break;
                     case 1001:
                        result = -2;
                  }
            }
      }

      return result;
   }

   /**
    * Must be called repeatedly. Stage 2 takes two calls: the first sets pending to 1 and returns,
    * and the second sends. This lets paint show the stage 2 text once before the send runs.
    */
   public final void update() {
      switch(this.mode) {
         case 0:
            switch(this.stage) {
               case 2:
                  // The first update only arms the send; the message goes out on the next one.
                  switch(this.pending) {
                     case 0:
                        this.pending = 1;
                        return;
                     case 1:
                        // Counts as success only when send returns true and isDelivered is also
                        // true; either failure goes to stage 5. The status is cleared on every
                        // path.
                        if(this.sms.send(this.smsAddress, this.smsBody)) {
                           if(this.sms.isDelivered()) {
                              this.sms.clearStatus();
                              this.screen.invalidate();
                              // Example with limit 3: deliveries raise the count to 1 and then 2,
                              // which go to stage 3. The third reaches 3, resets the count to 0
                              // and goes to stage 4.
                              ++this.firstSentCounts[this.cursor];
                              if(this.firstSentCounts[this.cursor] == this.firstLimits[this.cursor]) {
                                 this.firstSentCounts[this.cursor] = 0;
                                 this.stage = 4;
                              } else {
                                 this.stage = 3;
                              }

                              // Saved after each delivery, so a reset count is stored as 0.
                              this.store.saveRootScores(this.firstSentCounts);
                           } else {
                              this.sms.clearStatus();
                              this.screen.invalidate();
                              this.stage = 5;
                           }
                        } else {
                           this.sms.clearStatus();
                           this.screen.invalidate();
                           this.stage = 5;
                        }

                        // Set back to 0 after every attempt, so a retry from stage 5 again waits
                        // one call before sending.
                        this.pending = 0;
                  }
               case 3:
               case 5:
               default:
                  break;
               case 4:
            }
            break;
         case 1:
            switch(this.stage) {
               case 2:
                  switch(this.pending) {
                     case 0:
                        this.pending = 1;
                        return;
                     case 1:
                        if(this.sms.send(this.smsAddress, this.smsBody)) {
                           if(this.sms.isDelivered()) {
                              this.sms.clearStatus();
                              ++this.secondSentCounts[this.index];
                              // Without flag 1 the count stays at the limit; isComplete then
                              // reports true, and paint shows a remaining count of 0.
                              if(this.secondSentCounts[this.index] == this.secondLimits[this.index]) {
                                 // Items flagged 1 can be bought again, so their counter restarts.
                                 if(this.secondFlags[this.index] == 1) {
                                    this.secondSentCounts[this.index] = 0;
                                 }

                                 this.stage = 4;
                              } else {
                                 this.stage = 3;
                              }

                              this.screen.invalidate();
                              // Saves the second counters on every delivery, just like
                              // saveRootScores in mode 0.
                              this.store.savePackmanScores(this.secondSentCounts);
                           } else {
                              this.sms.clearStatus();
                              this.screen.invalidate();
                              this.stage = 5;
                           }
                        } else {
                           this.sms.clearStatus();
                           this.screen.invalidate();
                           this.stage = 5;
                        }

                        this.pending = 0;
                  }
               default:
            }
      }
   }

   /**
    * Clears the screen through the key layout, then draws the current mode and stage. Text comes
    * from the arrays at cursor in mode 0 and at index in mode 1.
    */
   public final void paint(Graphics g) {
      this.keys.fillBackground(g, 0);
      switch(this.mode) {
         case 0:
            switch(this.stage) {
               case 0:
                  g.setFont(FontSet.fonts[this.textFont]);

                  // The selected row is drawn in red (0xFF0000), and the other rows in white.
                  for(int i = 0; i < this.itemCount; ++i) {
                     if(i == this.cursor) {
                        g.setColor(16711680);
                     } else {
                        g.setColor(16777215);
                     }

                     // The block starts half of rows × font height above the centre, and each row
                     // adds font height plus 2. With halfHeight 100, font height 12 and 4 items,
                     // the rows are at 76, 90, 104 and 118.
                     g.drawString(this.firstLabels[i], this.keys.halfWidth, this.keys.halfHeight - FontSet.fontHeights[this.textFont] * this.itemCount / 2 + i * (FontSet.fontHeights[this.textFont] + 2), Graphics.HCENTER | Graphics.TOP);
                  }

                  this.drawButton(g, 0, "\u786e\u5b9a");
                  this.drawButton(g, 1, "返回");
                  break;
               case 1:
                  g.setFont(FontSet.fonts[this.textFont]);
                  // Stage 1 of mode 0 shows the entry's reply text with send and cancel labels.
                  this.screen.paint(g, this.textFont, this.firstReplies[this.cursor], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "发送");
                  this.drawButton(g, 1, "取消");
                  break;
               case 2:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  // Stage 2 draws no soft-key labels, matching onKey, which ignores keys in this
                  // stage.
                  this.screen.paint(g, this.textFont, this.firstHints[this.cursor], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, false);
                  break;
               case 3:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  // Builds part 0, the count so far, part 1, the remaining count, then part 2.
                  // With a count of 1 and a limit of 3, it shows 1 and then 2 between the parts.
                  String progressText = new StringBuffer().append(this.firstProgressTexts[this.cursor][0]).append(this.firstSentCounts[this.cursor]).append(this.firstProgressTexts[this.cursor][1]).append(this.firstLimits[this.cursor] - this.firstSentCounts[this.cursor]).append(this.firstProgressTexts[this.cursor][2]).toString();
                  this.screen.paint(g, this.textFont, progressText, 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "\u7ee7\u7eed");
                  this.drawButton(g, 1, "取消");
                  break;
               case 4:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  this.screen.paint(g, this.textFont, this.firstSuccessTexts[this.cursor], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "确定");
                  break;
               case 5:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  this.screen.paint(g, this.textFont, this.firstFailTexts[this.cursor], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "重发");
                  this.drawButton(g, 1, "取消");
            }
            break;
         case 1:
            switch(this.stage) {
               case 1:
                  // Mode 1 opens with the entry's label text, which can be paged with up and down
                  // in onKey.
                  this.screen.paint(g, this.textFont, this.secondLabels[this.index], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "发送");
                  this.drawButton(g, 1, "取消");
                  break;
               case 2:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  // Mode 1 shows secondReplies while sending. Mode 0 shows its hints at this stage
                  // instead.
                  this.screen.paint(g, this.textFont, this.secondReplies[this.index], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, false);
                  break;
               case 3:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  // Same layout as in mode 0, built from the second arrays at index.
                  String progressText = new StringBuffer().append(this.secondProgressTexts[this.index][0]).append(this.secondSentCounts[this.index]).append(this.secondProgressTexts[this.index][1]).append(this.secondLimits[this.index] - this.secondSentCounts[this.index]).append(this.secondProgressTexts[this.index][2]).toString();
                  this.screen.paint(g, this.textFont, progressText, 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "\u7ee7\u7eed");
                  this.drawButton(g, 1, "取消");
                  break;
               case 4:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  this.screen.paint(g, this.textFont, this.secondSuccessTexts[this.index], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "确定");
                  break;
               case 5:
                  g.setFont(FontSet.fonts[this.textFont]);
                  g.setColor(255);
                  this.screen.paint(g, this.textFont, this.secondFailTexts[this.index], 0, 0, this.keys.width, this.keys.height, 15397726, false, true, true);
                  this.drawButton(g, 0, "重发");
                  this.drawButton(g, 1, "取消");
            }
      }

   }

   // Position 0 is the confirm soft key, 1 the back soft key; their sides depend on the key layout.
   private void drawButton(Graphics g, int position, String text) {
      // Soft-key labels use their own font from group 3 and are drawn in green (0x00FF00).
      g.setFont(FontSet.fonts[this.buttonFont]);
      g.setColor(65280);
      // The left label sits at x = 1 and the right one at x = width, both one pixel above the
      // bottom edge. Layouts other than 0 and 1 draw no label.
      switch(this.keys.softKeyLayout) {
         case 0:
            switch(position) {
               case 0:
                  g.drawString(text, 1, this.keys.height - 1, Graphics.BOTTOM | Graphics.LEFT);
                  break;
               case 1:
                  g.drawString(text, this.keys.width, this.keys.height - 1, Graphics.BOTTOM | Graphics.RIGHT);
            }
            break;
         case 1:
            switch(position) {
               case 0:
                  g.drawString(text, this.keys.width, this.keys.height - 1, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 1:
                  g.drawString(text, 1, this.keys.height - 1, Graphics.BOTTOM | Graphics.LEFT);
            }
      }

   }
}
