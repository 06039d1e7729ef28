/*
 * Runs the game's online account service. init copies settings from the resource properties into
 * static URLs, ids and the auth mode; in auth mode 3 it also reads credentials from a decoded
 * application property. form shows a blocking login or registration screen, and its command and
 * item-state callbacks validate input into the current profile. registration, verifyAuth and
 * getSessionAuth obtain a session, and syncAppData, sendRecord and getScores exchange progress and
 * scores. Every request goes through httpRequest and httpRequest_, which set the shared static
 * lastResult that callers read afterwards, so init must run first because it sets the URLs and
 * commonParams.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

/**
 * All state is static, so only one form exists at a time; the instance that runs form registers
 * itself as both listeners of that form.
 */
public class ServerApi implements ItemStateListener, CommandListener {
   /**
    * Positions returned by mainForm.append; itemStateChanged deletes items at these indices when
    * the new-user box is cleared.
    */
   private static int passwordIndex;
   private static int mailIndex;
   private static int phoneIndex;
   private static int statusIndex;
   /**
    * Single-element buffer that check fills from newUserChoice; element 0 is the state of the only
    * "new user" entry.
    */
   private static boolean[] selectedFlags;
   /**
    * form polls this on its own thread while commandAction clears it from the UI callback;
    * volatile makes the cleared value visible to the polling loop.
    */
   private static volatile boolean formOpen;
   public static String ugcUrl;
   public static String usersUrl;
   public static String sessionUrl;
   public static String scoresUrl;
   public static String profileUrl;
   public static String channelAccountUrl;
   public static String scoresTable;
   /**
    * Set by httpRequest_ to -1, the HTTP response code, 0, or the first int of the response body;
    * most methods here read it right after a request to decide success.
    */
   public static int lastResult;
   public static String commonParams;
   public static boolean platformOpened;
   private static int gameId;
   private static Command okCommand;
   private static Command cancelCommand;
   /**
    * 0 unless init finds YCE equal to 1; mode 3 takes its credentials from the HC-P application
    * property and falls back to 0 when those are incomplete.
    */
   public static int authMode = 0;
   public static String savedLogin = null;
   public static String savedPassword = null;
   public static String hcUserId = null;
   /**
    * Raised by verifyAuth on result 3 up to 4, after which the next result 3 resets it to 0; form
    * shows it in the status text.
    */
   public static byte authFailCount = 0;
   /**
    * Null means no session; getSessionAuth authenticates again only in that case, and the URL
    * builders add it only when non-null.
    */
   public static String session = null;
   private static ItemList mainForm = null;
   public static ChoiceList newUserChoice = null;
   private static TextInputField loginField = null;
   private static TextInputField passwordField = null;
   private static TextInputField password2Field = null;
   private static TextInputField mailField = null;
   private static TextInputField phoneField = null;
   private static TextInputField statusField = null;
   private static TextItem infoText = null;
   public static boolean platformMode = false;
   /**
    * Converted to a String and passed to Sprite.needParamsCheck in httpRequest.
    */
   public static final byte[] keyBytes = new byte[]{75, 67, 85, 83};

   ServerApi() {
   }

   /**
    * Must run before any request or form, because every URL, gameId and commonParams is assigned
    * here.
    */
   public static void init() {
      gameId = Integer.parseInt(ResourceProperties.getProperty("GID", true));
      // Maps YCH to the auth mode: 1 gives mode 1, 2 gives mode 3, and any other value (for
      // example 0) gives mode 2.
      if (ResourceProperties.getProperty("YCE", 0, true) == 1) {
         int p = ResourceProperties.getProperty("YCH", 0, true);
         if (p == 1) {
            authMode = 1;
         } else if (p == 2) {
            authMode = 3;
         } else {
            authMode = 2;
         }
      }

      if (authMode == 3) {
         String hc_p = Main.instance.getAppProperty("HC-P");
         if (hc_p != null) {
            // The decoded bytes are read as a series of UTF string pairs, each a name followed by
            // its value.
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(decodeProperty(hc_p)));
            String login = null;
            String url = null;

            // Key/value pairs are read until the stream runs out.
            while(true) {
               try {
                  String res = data.readUTF();
                  String value = data.readUTF();
                  if ("HC-uid".equals(res)) {
                     hcUserId = value;
                  }

                  if ("HC-l".equals(res)) {
                     savedLogin = value;
                  }

                  if ("HC-p".equals(res)) {
                     savedPassword = value;
                  }

                  if ("HC-prf".equals(res)) {
                     login = value;
                  }

                  if ("HC-d".equals(res)) {
                     url = value;
                  }
               } catch (Exception e) {
                  if (savedLogin == null || savedPassword == null) {
                     authMode = 0;
                     break;
                  }

                  // These overrides happen before YC_PROF_URL is read below, so profileUrl picks
                  // up the HC-prf value.
                  if (url != null) {
                     ResourceProperties.setProperty("DURL", url);
                  }

                  if (login != null) {
                     ResourceProperties.setProperty("YC_PROF_URL", login);
                  }
                  break;
               }
            }
         }
      }

      ugcUrl = ResourceProperties.getProperty("YC_UGC_URL", "", true);
      usersUrl = ResourceProperties.getProperty("YC_USERS_URL", "", true);
      sessionUrl = ResourceProperties.getProperty("YC_SESS_URL", "", true);
      profileUrl = ResourceProperties.getProperty("YC_PROF_URL", "", true);
      channelAccountUrl = ResourceProperties.getProperty("YC_CH_ACC_URL", "", true);
      scoresUrl = ResourceProperties.getProperty("SCORES_URL", "", true);
      scoresTable = ResourceProperties.getProperty("SCORES_TBL", "", true);
      // Builds the tail that httpRequest appends to every request body; the b_ver value is
      // Main.version passed through ByteUtil.replaceMy with the " (PID)" text and an empty
      // replacement.
      commonParams = "&v=2" + "&b_ver=" + ByteUtil.replaceMy(Main.version, " (" + ResourceProperties.getProperty("PID", true) + ")", "") + "&b_port=" + ResourceProperties.getProperty("PORT_ID", "", true) + "&b_prod=" + ResourceProperties.getProperty("PROD_ID", "", true);
      // The system parameter is added only when YC_SYSTEM is non-empty.
      if (ResourceProperties.getProperty("YC_SYSTEM", "", true).length() > 0) {
         commonParams = commonParams + "&system=" + ResourceProperties.getProperty("YC_SYSTEM", "", true);
      }

   }

   // Base64 decode, then XOR each byte with the previous encoded byte (the first one with 49).
   private static byte[] decodeProperty(String in) {
      byte[] in1 = Base642.decode(in);
      byte[] out = new byte[in1.length];
      byte prev = 49;

      for(int i = 0; i < in1.length; ++i) {
         out[i] = (byte)(prev ^ in1[i]);
         // prev holds the encoded byte, not the decoded one, so each output depends on just two
         // adjacent input bytes: input [a, b] gives [49^a, a^b].
         prev = in1[i];
      }

      return out;
   }

   /**
    * Builds one of two screens, shows it, and blocks the calling thread until commandAction clears
    * formOpen. It then restores Main.screen and releases the form objects.
    */
   public void form() {
      // Platform mode shows only a message, with OK leading to channelAccountUrl, and the message
      // depends on whether the last result was 17.
      if (platformMode) {
         platformOpened = false;
         mainForm = new ItemList("");
         if (lastResult == 17) {
            infoText = new TextItem("", ResourceProperties.getProperty("SRVRET17", true), 0);
         } else {
            String v = ResourceProperties.getProperty("SRVRET3_1", true);
            infoText = new TextItem("", v, 0);
         }

         TextFont tFont = TextFont.getFont(0, 1, 0);
         infoText.setFont(tFont);
         TextItem ti1 = new TextItem("", "W", 0);
         int tih = ti1.getPreferredHeight();
         // tiw is how many "W" text rows fit in the form height, and n is half that, minus one,
         // minus the rows the message needs, as blank lines that push the message toward the
         // middle. Form height 320, row 20 and message 40 give tiw 16 and n = 8 - 1 - 2 = 5. A
         // zero row height gives n 0 and avoids dividing by zero.
         int tiw = tih == 0 ? 0 : mainForm.getHeight() / tih;
         int n = tih == 0 ? 0 : (tiw >> 1) - 1 - infoText.getPreferredHeight() / tih;
         if (n < 0) {
            n = 0;
         }

         okCommand = new Command(ResourceProperties.getProperty("OK", true), 4, 1);
         cancelCommand = new Command(ResourceProperties.getProperty("CANCEL", true), 3, 2);

         try {
            for(int i = 0; i < n; ++i) {
               mainForm.append(" \n");
            }

            mainForm.append(infoText);
         } catch (Exception e) {
            e.printStackTrace();
         }

         mainForm.addCommand(okCommand);
         mainForm.addCommand(cancelCommand);
         mainForm.setCommandListener(this);
         mainForm.setItemStateListener(this);
      } else {
         // Without a stored profile, selectedFlags is reset so the new-user box always starts
         // checked; with a profile, the previous choice is kept.
         GameApp.ready = GameScreen.currentProfile.hasProfile;
         if (!GameScreen.currentProfile.hasProfile) {
            selectedFlags = null;
         }

         platformOpened = false;
         okCommand = new Command(ResourceProperties.getProperty("OK", true), 4, 1);
         cancelCommand = new Command(ResourceProperties.getProperty("CANCEL", true), 3, 2);
         newUserChoice = new ChoiceList(null, 2);
         newUserChoice.append(ResourceProperties.getProperty("NEWUSER", true), null);
         loginField = new TextInputField(ResourceProperties.getProperty("LOGIN", true), "", 24, 0);
         // Constraint 131072 is applied to the login field in auth mode 3, or when the stored
         // profile already passes both strict checks and the last result was not 17.
         if (authMode == 3 || GameScreen.currentProfile.hasProfile && lastResult != 17 && isValidLogin(GameScreen.currentProfile.profileName, true) && isValidPassword(GameScreen.currentProfile.profileId, true)) {
            loginField.setConstraints(131072);
         }

         passwordField = new TextInputField(ResourceProperties.getProperty("PASSWORD", true), "", 50, 65536);
         password2Field = new TextInputField(ResourceProperties.getProperty("PASSWORD2", true), "", 50, 65536);
         mailField = new TextInputField(ResourceProperties.getProperty("MAIL", true), "", 100, 1);
         phoneField = new TextInputField(ResourceProperties.getProperty("PHONE", true), "", 25, 3);
         // The failure count is appended only after a result of 3 with fewer than 4 failures, and
         // a count of 0 adds nothing.
         if (lastResult == 3 && authFailCount < 4) {
            String statusText = ResourceProperties.getProperty("SRVRET3", true);
            statusText = statusText + (authFailCount == 0 ? "" : " ВЫ УЖЕ СОВЕРШИЛИ [" + authFailCount + "] ПОПЫТОК АВТОРИЗАЦИИ.");
            statusField = new TextInputField("!!!", statusText, 400, 0);
         } else {
            statusField = new TextInputField("", "", 400, 0);
         }

         statusField.setConstraints(131072);
         // The profile's lastSignature and lastToken fields hold the phone and mail values;
         // commandAction writes them back the same way.
         loginField.setString(GameScreen.currentProfile.profileName);
         passwordField.setString(GameScreen.currentProfile.profileId);
         phoneField.setString(GameScreen.currentProfile.lastSignature);
         mailField.setString(GameScreen.currentProfile.lastToken);
         mainForm = new ItemList(ResourceProperties.getProperty(GameScreen.currentProfile.hasProfile ? "AUTH" : "REGISTRATION", true));
         // check needs a non-null array to fill, so a missing one is created with the box checked.
         if (selectedFlags == null) {
            selectedFlags = new boolean[]{true};
         }

         try {
            mainForm.append(loginField);
            mainForm.append(passwordField);
            // The new-user box appears only without a profile. When it is checked, the three
            // registration fields are added and their indices kept, and statusField is always
            // appended last so itemStateChanged can remove and re-add it.
            if (!GameScreen.currentProfile.hasProfile) {
               mainForm.append(newUserChoice);
               newUserChoice.setSelectedIndex(0, selectedFlags[0]);
               if (check()) {
                  passwordIndex = mainForm.append(password2Field);
                  mailIndex = mainForm.append(mailField);
                  phoneIndex = mainForm.append(phoneField);
                  statusIndex = mainForm.append(statusField);
               } else {
                  statusIndex = mainForm.append(statusField);
               }
            } else {
               statusIndex = mainForm.append(statusField);
            }

            mainForm.addCommand(okCommand);
            mainForm.addCommand(cancelCommand);
            mainForm.setCommandListener(this);
            mainForm.setItemStateListener(this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Set before the form is shown, so a command that arrives immediately cannot be overwritten
      // by a later true.
      formOpen = true;
      Main.setCurrent(mainForm);

      // Blocks until a command closes the form.
      while(formOpen) {
         pause(30L);
      }

      // Runs only after a command has cleared formOpen; clearForm then drops the references this
      // call created.
      Main.setCurrent(Main.screen);
      clearForm();
   }

   @Override
   public void commandAction(Command c, Displayable d) {
      platformOpened = false;
      if (c == cancelCommand) {
         formOpen = false;
         if (platformMode) {
            platformMode = false;
         }
      } else {
         if (c == okCommand) {
            if (platformMode) {
               formOpen = false;
               platformOpened = true;
               GameCanvas.platformRequest(channelAccountUrl);
            } else {
               statusField.setString("");
               String ss = "";
               // Index 0 is the short-login message, 1 bad login characters, 2 short password, 3
               // bad password characters, 4 passwords that differ, and 5 the label used when any
               // message is shown.
               String[] errors = new String[]{ResourceProperties.getProperty("BAD_LG_LN_TXT", true) + "\n", ResourceProperties.getProperty("BAD_LG_TXT", true) + "\n", ResourceProperties.getProperty("BAD_PW_LN_TXT", true) + "\n", ResourceProperties.getProperty("BAD_PW_TXT", true) + "\n", ResourceProperties.getProperty("BAD_PW_PW2_TXT", true) + "\n", "!!!"};
               // The trimmed input is stored in the profile before validation, so the next form
               // shows what was typed even if it failed.
               GameScreen.currentProfile.profileName = loginField.getString().trim();
               GameScreen.currentProfile.profileId = passwordField.getString().trim();
               if (authMode == 3) {
                  savedPassword = GameScreen.currentProfile.profileId;
               }

               int l = GameScreen.currentProfile.profileName.length();
               int pl = GameScreen.currentProfile.profileId.length();
               // The strict checks add the four-character minimum, while the loose ones test
               // characters only; together they choose the messages. "ab" fails strictly with
               // length 2, giving only message 0, while "a b c d" has length 7 but a space, giving
               // only message 1.
               boolean logOk = isValidLogin(GameScreen.currentProfile.profileName, true);
               boolean passOk = isValidPassword(GameScreen.currentProfile.profileId, true);
               boolean logB = isValidLogin(GameScreen.currentProfile.profileName, false);
               boolean passB = isValidPassword(GameScreen.currentProfile.profileId, false);
               // h is 0 only when the trimmed password equals the second password field's text
               // exactly.
               int h = GameScreen.currentProfile.profileId.compareTo(password2Field.getString());
               if (check()) {
                  // Empty mail or phone becomes null so registration leaves that parameter out.
                  GameScreen.currentProfile.lastToken = mailField.getString();
                  if (GameScreen.currentProfile.lastToken.length() == 0) {
                     GameScreen.currentProfile.lastToken = null;
                  }

                  GameScreen.currentProfile.lastSignature = phoneField.getString();
                  if (GameScreen.currentProfile.lastSignature.length() == 0) {
                     GameScreen.currentProfile.lastSignature = null;
                  }

                  // Registration succeeds only with both values valid and equal passwords. A
                  // mismatch adds message 4, whether the login is valid or not, as long as the
                  // password itself is valid.
                  if (logOk && passOk) {
                     if (h == 0) {
                        statusField.setLabel("");
                        formOpen = false;
                        platformOpened = true;
                     } else {
                        ss = ss + errors[4];
                     }
                  } else {
                     if (!logOk) {
                        if (l < 4) {
                           ss = ss + errors[0];
                        }

                        if (!logB) {
                           ss = ss + errors[1];
                        }
                     }

                     if (!passOk) {
                        if (pl < 4) {
                           ss = ss + errors[2];
                        }

                        if (!passB) {
                           ss = ss + errors[3];
                        }
                     }

                     if (passOk && h != 0) {
                        ss = ss + errors[4];
                     }
                  }
               } else {
                  // Without the new-user box checked, only login and password are validated and
                  // the second password is ignored.
                  if (!logOk || !passOk) {
                     if (!logOk) {
                        if (l < 4) {
                           ss = ss + errors[0];
                        }

                        if (!logB) {
                           ss = ss + errors[1];
                        }
                     }

                     if (!passOk) {
                        if (pl < 4) {
                           ss = ss + errors[2];
                        }

                        if (!passB) {
                           ss = ss + errors[3];
                        }
                     }
                  } else {
                     statusField.setLabel("");
                     formOpen = false;
                     if (c == okCommand) {
                        platformOpened = true;
                     }
                  }
               }

               // Each message ends in a newline, so a non-empty ss is longer than 1; the last
               // newline is cut before the text is shown.
               if (ss.length() > 1) {
                  ss = ss.substring(0, ss.length() - 1);
                  statusField.setLabel(errors[5]);
                  statusField.setString(ss);
               }
            }
         }

         // After the form handling, the holder's primary and secondary commands are forwarded to
         // the game screen as the matching soft key presses.
         if (c == CommandHolder.primaryCommand) {
            Main.screen.keyPressed(KeyBindings.LSK1);
         } else if (c == CommandHolder.secondaryCommand) {
            Main.screen.keyPressed(KeyBindings.RSK1);
         }

      }
   }

   @Override
   public void itemStateChanged(Item item) {
      statusField.setLabel("");
      if (item == newUserChoice) {
         // statusField is last, so deleting it first leaves the other indices valid. With login 0,
         // password 1 and box 2, checking the box appends the second password at 3, mail at 4,
         // phone at 5 and status at 6.
         mainForm.delete(statusIndex);
         if (check()) {
            GameApp.ready = false;
            mainForm.setTitle(ResourceProperties.getProperty("REGISTRATION", true));
            passwordIndex = mainForm.append(password2Field);
            mailIndex = mainForm.append(mailField);
            phoneIndex = mainForm.append(phoneField);
            statusIndex = mainForm.append(statusField);
            password2Field.setString("");
            mailField.setString("");
            phoneField.setString("");
         } else {
            GameApp.ready = true;
            mainForm.setTitle(ResourceProperties.getProperty("AUTH", true));
            // Deletes run from the highest index down: status 6 and then phone 5, mail 4 and
            // password 3 each keep their index, and status is appended again at 3. Deleting index
            // 3 first would shift mail to 3.
            mainForm.delete(phoneIndex);
            mainForm.delete(mailIndex);
            mainForm.delete(passwordIndex);
            statusIndex = mainForm.append(statusField);
         }

         statusField.setString("");
      } else {
         String ss = "";
         if (item == loginField || item == passwordField || item == password2Field) {
            if (item == loginField) {
               // The caret position serves as the typed length, so a caret before position 4 shows
               // the short-value message and any later one shows the character message.
               ss = loginField.getCaretPosition() < 4 ? ResourceProperties.getProperty("BAD_LG_LN_TXT", true) : ResourceProperties.getProperty("BAD_LG_TXT", true);
            } else if (item == passwordField) {
               ss = passwordField.getCaretPosition() < 4 ? ResourceProperties.getProperty("BAD_PW_LN_TXT", true) : ResourceProperties.getProperty("BAD_PW_TXT", true);
            } else if (item == password2Field) {
               ss = password2Field.getCaretPosition() < 4 ? ResourceProperties.getProperty("BAD_PW_LN_TXT", true) : ResourceProperties.getProperty("BAD_PW_TXT", true);
            }

            statusField.setString(ss);
         }

      }
   }

   /**
    * newUserChoice and selectedFlags are kept, so check still works after the form is gone.
    */
   private void clearForm() {
      mainForm = null;
      okCommand = null;
      cancelCommand = null;
      loginField = null;
      passwordField = null;
      password2Field = null;
      mailField = null;
      phoneField = null;
      statusField = null;
      infoText = null;
      Main.freeMem(0);
   }

   /**
    * A non-positive time yields instead of sleeping; an interruption is reported through
    * GameApp.showException and ends the pause early.
    */
   public static void pause(long ms) {
      if (ms <= 0L) {
         Thread.yield();
      } else {
         try {
            Thread.sleep(ms);
         } catch (InterruptedException e) {
            GameApp.showException(e);
         }

      }
   }

   /**
    * Requires newUserChoice from form and a non-null selectedFlags; it copies the choice's flags
    * into the buffer and returns the first.
    */
   public static boolean check() {
      newUserChoice.getSelectedFlags(selectedFlags);
      return selectedFlags[0];
   }

   /**
    * Only ASCII letters and digits count, so accented or Cyrillic letters are rejected.
    */
   private final boolean isIdentChar(char c) {
      return isDigit(c) || isLetter(c) || c == '.' || c == '_';
   }

   /**
    * Same set as isIdentChar, plus '@' and '#'.
    */
   private final boolean isAddressChar(char c) {
      return isDigit(c) || isLetter(c) || c == '.' || c == '_' || c == '@' || c == '#';
   }

   private final boolean isDigit(char c) {
      return c >= '0' && c <= '9';
   }

   private final boolean isLetter(char c) {
      return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
   }

   /**
    * Strict mode also requires at least 4 characters. "user.name" passes, while ".abc" and "abc."
    * fail on the dot rule; an empty string passes when not strict.
    */
   private final boolean isValidLogin(String s, boolean strong) {
      int len = s.length();
      if (strong && len < 4) {
         return false;
      } else if (s.startsWith(".")) {
         return false;
      } else if (s.endsWith(".")) {
         return false;
      } else {
         for(int i = 0; i < len; ++i) {
            if (!isIdentChar(s.charAt(i))) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Like isValidLogin, but without the dot rule and with '@' and '#' allowed.
    */
   private final boolean isValidPassword(String s, boolean strong) {
      int len = s.length();
      if (strong && len < 4) {
         return false;
      } else {
         for(int i = 0; i < len; ++i) {
            if (!isAddressChar(s.charAt(i))) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Posts login, password and any mail or phone to the register action, stores user_id in the
    * profile's timestamp and sess as the session. Any exception, including one from parsing
    * user_id, is printed, and lastResult from the request is returned.
    */
   public static int registration() {
      try {
         String params = "&login=" + ByteUtil.urlEncode(GameScreen.currentProfile.profileName) + "&password=" + ByteUtil.urlEncode(GameScreen.currentProfile.profileId);
         params = params + (GameScreen.currentProfile.lastToken == null ? "" : "&email=" + ByteUtil.urlEncode(GameScreen.currentProfile.lastToken));
         params = params + (GameScreen.currentProfile.lastSignature == null ? "" : "&phone=" + ByteUtil.urlEncode(GameScreen.currentProfile.lastSignature));
         byte[] b = httpRequest(usersUrl + "?action=register", "POST", params, true);
         GameScreen.currentProfile.timestamp = Long.parseLong(ByteUtil.getParam(b, "user_id:"));
         session = ByteUtil.getParam(b, "sess:");
      } catch (Exception e) {
         e.printStackTrace();
      }

      return lastResult;
   }

   /**
    * Authenticates in two steps. First the login is posted to sessionUrl with check off, so any
    * body counts as success and becomes the session text. Then the session text plus password is
    * hashed through getSecretString3, and only that value is sent with the login to the auth
    * action.
    */
   public static int verifyAuth() {
      int result = 1;

      try {
         String params = "?login=" + ByteUtil.urlEncode(GameScreen.currentProfile.profileName);
         byte[] b = httpRequest(sessionUrl, "POST", params, false);
         if (b != null) {
            session = new String(b);
            result = 0;
         } else {
            session = null;
         }
      } catch (Exception e) {
         session = null;
         e.printStackTrace();
      }

      lastResult = result;
      if (result == 0) {
         try {
            String md5Str = session + GameScreen.currentProfile.profileId;
            byte[] md5 = ByteUtil.getUTFBytes(md5Str);
            String pass = ByteUtil.getSecretString3(md5);
            String params = "&password=" + pass + "&login=" + ByteUtil.urlEncode(GameScreen.currentProfile.profileName) + "&session=" + session;
            byte[] b = httpRequest(usersUrl + "?action=auth", "POST", params, true);
            // With check on, lastResult is already the first int of the auth body. A body under 4
            // bytes gives 9, a null body gives -1, and any other non-zero code clears the session.
            if (lastResult == 0) {
               if (b != null) {
                  if (b.length < 4) {
                     lastResult = 9;
                     return 9;
                  }

                  session = ByteUtil.getParam(b, "sess:");
               } else {
                  lastResult = -1;
               }
            } else {
               session = null;
            }
         } catch (Exception e) {
            session = null;
            lastResult = -1;
            e.printStackTrace();
         }

         // Result 3 raises authFailCount from 0 to 4, and the next result 3 resets it to 0; a
         // success also resets it.
         if (lastResult == 3) {
            if (authFailCount < 4) {
               ++authFailCount;
            } else {
               authFailCount = 0;
            }
         } else if (lastResult == 0) {
            authFailCount = 0;
         }

         result = lastResult;
      }

      return result;
   }

   /**
    * Returns 0 without network traffic while a session exists; otherwise the result comes from
    * verifyAuth.
    */
   public static int getSessionAuth() {
      return session == null ? verifyAuth() : 0;
   }

   /**
    * Fetches the server's saved data. If the int at offset 4 is 0, the server has none and the
    * local ad and achievements are uploaded as they are. Otherwise the server copy, starting at
    * offset 8, is merged into the current profile, which is then serialized and uploaded.
    */
   public static int syncAppData(byte[] ad, byte[] ach) {
      byte[] b = requestAction(usersUrl, "get_ad", "&game_id=" + gameId + "&index=0");
      int result = lastResult;
      if (lastResult != 0) {
         b = null;
      }

      if (b != null && lastResult == 0) {
         // Returns 0 only when both uploads succeed.
         if (ByteUtil.getInt(b, 4) == 0) {
            return submitAd(ad) == 0 && submitAchievements(ach) == 0 ? 0 : result;
         }

         // Merge the server copy with the local one, keeping the better value of each entry.
         ByteArrayInputStream bais = new ByteArrayInputStream(b, 8, b.length - 8);
         DataInputStream dis = new DataInputStream(bais);
         ByteArrayInputStream bais1 = new ByteArrayInputStream(ad);
         DataInputStream dis1 = new DataInputStream(bais1);

         try {
            byte mx;
            // Both streams are read in lockstep and must follow the same layout as ad. A server
            // award is taken only where the local byte is -1 and the server byte is not.
            for(int i = 0; i < 35; ++i) {
               mx = dis.readByte();
               byte lb = dis1.readByte();
               if (lb == -1 && mx != -1) {
                  GameScreen.currentProfile.awards[i] = mx;
               }
            }

            mx = dis.readByte();
            byte bg = dis1.readByte();
            // Each side has its own count of ints. Server [10,50,20] and local [30,40] give
            // [30,50,20]: the first two are the larger of each pair, and the third comes from the
            // longer side.
            byte maxb = (byte)Math.max(mx, bg);
            GameScreen.currentProfile.list = new ElementList();

            int mxSc;
            for(int i = 0; i < maxb; ++i) {
               if (i < mx && i < bg) {
                  mxSc = dis.readInt();
                  int lsc = dis1.readInt();
                  GameScreen.currentProfile.list.add(Math.max(mxSc, lsc));
               } else {
                  GameScreen.currentProfile.list.add(i < mx ? dis.readInt() : dis1.readInt());
               }
            }

            mxSc = dis.readInt();
            int lSc = dis1.readInt();
            GameScreen.currentProfile.count = Math.max(mxSc, lSc);

            int index;
            boolean t;
            boolean f;
            // The boolean sections are OR-ed, and the profile's array lengths decide how many
            // values are read from each stream.
            for(index = 0; index < GameScreen.currentProfile.unlockedLevels.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.unlockedLevels[index] = t || f;
            }

            for(index = 0; index < GameScreen.currentProfile.starFlags.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.starFlags[index] = t || f;
            }

            for(index = 0; index < GameScreen.currentProfile.bonusFlags.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.bonusFlags[index] = t || f;
            }

            for(index = 0; index < GameScreen.currentProfile.completedLevels.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.completedLevels[index] = t || f;
            }

            for(index = 0; index < GameScreen.currentProfile.extraFlags.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.extraFlags[index] = t || f;
            }

            byte l = (byte)Math.max(dis.readByte(), dis1.readByte());
            GameScreen.currentProfile.difficulty = l;

            for(index = 0; index < GameScreen.currentProfile.perks.length; ++index) {
               t = dis.readBoolean();
               f = dis1.readBoolean();
               GameScreen.currentProfile.perks[index] = t || f;
            }

            // If parsing throws first, ad still holds the original local data, and that is what
            // gets uploaded.
            ad = GameScreen.currentProfile.getFullState();
         } catch (Exception e) {
            GameApp.showException(e);
         }

         return submitAd(ad) == 0 && submitAchievements(GameScreen.currentProfile.getAwards()) == 0 ? 0 : result;
      } else {
         return result;
      }
   }

   /**
    * The base64 text is sent without URL encoding; 0 means a body came back with result 0.
    */
   private static int submitAchievements(byte[] ach) {
      byte[] b = requestAction(usersUrl, "achievements", "&game_id=" + gameId + "&achievements=" + new String(ByteUtil.base64Encode(ach)));
      return b != null && lastResult == 0 ? 0 : -1;
   }

   /**
    * A profile user who is not forced anonymous needs a session first, and null is returned when
    * that authentication fails. Otherwise the score is sent with or without the session.
    */
   public static int[] sendRecord(int uId, boolean forceAnonymouse) {
      if (GameScreen.currentProfile.hasProfile && !forceAnonymouse && getSessionAuth() != 0) {
         return null;
      } else {
         int[] result = sendRecord_(uId, GameScreen.currentProfile.hasProfile && !forceAnonymouse);
         return result;
      }
   }

   /**
    * Returns null when the request fails; rec with only rec[0] set on a non-zero status; null when
    * the status is 0 but fewer than four fields come back; and otherwise rec with the four fields.
    */
   public static int[] sendRecord_(int uId, boolean useSession) {
      int[] result = null;
      int[] rec = new int[5];
      String userName = null;
      if (useSession) {
         userName = GameScreen.currentProfile.profileName;
      } else {
         userName = GameScreen.currentProfile.name;
      }

      // Negative indexes are all sent as -1.
      int esc = GameScreen.currentProfile.selectedIndex;
      if (esc < 0) {
         esc = -1;
      }

      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(4);
         dos.writeInt(gameId);
         dos.writeUTF(scoresTable);
         dos.writeUTF(userName);
         dos.writeInt(uId);
         dos.writeInt(esc);
         // The signature input is the plain concatenation of the fields: table "t", game 5, name
         // "ann", score 120 and index -1 give "t5ann120-1".
         String s = scoresTable + gameId + userName + uId + esc;
         byte[] b = ByteUtil.convertToUTF(s);
         String pass = ByteUtil.getSecretString3(b);
         dos.writeUTF(pass);
         dos.close();
         byte[] vb = baos.toByteArray();
         // This payload is base64 and then URL-encoded, unlike the uploads in submitAd and
         // submitAchievements.
         String params = "&dat=" + ByteUtil.urlEncode(new String(ByteUtil.base64Encode(vb)));
         if (useSession && session != null) {
            params = params + "&session=" + session;
         }

         byte[] res = httpRequest(usersUrl + "?action=submit_scores", "POST", params, true);
         if (res != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(res));
            rec[0] = dis.readInt();
            if (rec[0] == 0) {
               String par = dis.readUTF();
               if (par != null) {
                  String[] keys = ResourceProperties.SplitValue(par, '|');
                  if (keys.length >= 4) {
                     for(int i = 0; i < 4; ++i) {
                        rec[1 + i] = Integer.parseInt(keys[i]);
                     }

                     // The first returned field becomes selectedIndex, which getRecordiURL later
                     // sends as record_id.
                     GameScreen.currentProfile.selectedIndex = rec[1];
                  } else {
                     rec = null;
                  }
               } else {
                  rec = null;
               }
            }

            dis.close();
            result = rec;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Returns the score lines from the response, which is a status int that is skipped (lastResult
    * already holds it), a count, and that many UTF strings. It returns null on request failure, on
    * a non-zero result, or on a parse error, where lastResult becomes 1.
    */
   public static ElementList getScores(int top_count, int record_id, int above_count, int below_count) {
      ElementList resList = new ElementList();

      try {
         byte[] b = httpRequest(usersUrl + "?action=get_scores", "POST", "&game_id=" + gameId + "&table_id=" + scoresTable + "&top_offset=" + 0 + "&top_count=" + top_count + "&record_id=" + record_id + "&above_count=" + above_count + "&below_count=" + below_count + (session != null ? "&session=" + session : ""), true);
         if (b != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
            if (lastResult != 0) {
               resList = null;
            } else {
               try {
                  dis.readInt();
                  int len = dis.readInt();

                  for(int i = 0; i < len; ++i) {
                     String line = dis.readUTF();
                     resList.add(line);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  lastResult = 1;
                  dis.close();
                  dis = null;
                  resList = null;
               }
            }

            if (dis != null) {
               dis.close();
            }
         } else {
            resList = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         resList = null;
      }

      return resList;
   }

   /**
    * Fixed window of the top 10 plus 3 above and 3 below the stored record; the session is added
    * only for a profile user.
    */
   public static final String getRecordiURL() {
      String url = scoresUrl + "?game_id=" + gameId + "&top_offset=" + 0 + "&top_count=" + 10 + "&above_count=" + 3 + "&below_count=" + 3 + "&record_id=" + GameScreen.currentProfile.selectedIndex + "&type=global" + "&table=" + scoresTable;
      if (GameScreen.currentProfile.hasProfile && session != null) {
         url = url + "&session=" + session;
      }

      return url;
   }

   /**
    * Gives an empty string unless there is both a profile and a session.
    */
   public static final String getProfileURL() {
      String url = "";
      if (GameScreen.currentProfile.hasProfile && session != null) {
         url = profileUrl + "/?session=" + session;
      }

      return url;
   }

   /**
    * A slash is added only when DURL lacks one, so "d" becomes "d/?session=s".
    */
   public static final String getDiscURL() {
      String url = ResourceProperties.getProperty("DURL", true);
      if (GameScreen.currentProfile.hasProfile && session != null) {
         url = url + (url.endsWith("/") ? "" : "/") + "?session=" + session;
      }

      return url;
   }

   /**
    * Appends commonParams to the body; a null body stays null, so no body is sent. A null url
    * returns null without touching lastResult.
    */
   public static byte[] httpRequest(String url, String method, String data, boolean check) {
      byte[] result = null;
      if (data != null) {
         data = data + commonParams;
      }

      if (url != null) {
         // Requests to the users service carry the client ids when the check asks for them.
         if (url.startsWith(usersUrl) && Sprite.needParamsCheck(ResourceProperties.properties, new String(keyBytes), Charsets.paramsCheckValue)) {
            // The separator depends on whether the URL already has a query: "u?action=auth" gets
            // "&gu=…", while a bare "u" gets "?gu=…".
            url = url + (url.indexOf("?") > -1 ? "&" : "?");
            url = url + "gu=" + Card.emptyText + "&lid=" + Card.emptyTextAlt;
         }

         result = httpRequest_(method, url, data == null ? null : data.getBytes(), check);
      }

      return result;
   }

   /**
    * A failed open gives lastResult -1. A non-200 response returns null with lastResult holding
    * the HTTP code. A 200 body is read fully, and lastResult becomes 0, or the body's first int
    * when check is set.
    */
   public static byte[] httpRequest_(String method, String url, byte[] data, boolean check) {
      byte[] result = null;
      HttpConnection hc = null;

      try {
         hc = (HttpConnection)ConnectionFactory.open(url, 3);
      } catch (Exception e) {
      }

      if (hc == null) {
         lastResult = -1;
         return null;
      }

      DataInputStream dis = null;
      DataOutputStream dos = null;

      try {
         hc.setRequestMethod(method);
         if (method == "POST") {
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         }

         hc.setRequestProperty("Connection", "close");
         if (data != null) {
            hc.setRequestProperty("Content-Length", Integer.toString(data.length));
            dos = hc.openDataOutputStream();
            dos.write(data);
         }

         lastResult = hc.getResponseCode();
         if (lastResult == 200) {
            int len = (int)hc.getLength();
            dis = hc.openDataInputStream();
            if (len >= 0) {
               // Known length: collect exactly that many bytes as they arrive.
               ByteArrayOutputStream received = new ByteArrayOutputStream();
               // A zero length makes the chunk empty and skips the loop, giving an empty array. A
               // stream that ends early throws EOFException, which the catch turns into -1.
               byte[] chunk = new byte[Math.min(len, 1024)];
               int remaining = len;

               while(remaining > 0) {
                  int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
                  if (n < 0) {
                     throw new EOFException();
                  }

                  received.write(chunk, 0, n);
                  remaining -= n;
               }

               result = received.toByteArray();
            } else {
               // Unknown length: read until the end of the stream.
               int ch;
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               dos = new DataOutputStream(baos);

               while(true) {
                  ch = dis.read();
                  if (ch < 0) {
                     break;
                  }

                  dos.write(ch);
               }

               result = baos.toByteArray();
            }

            // Result code 14 is reported to callers as 1 and also sets lockState and stores
            // GameApp.codeString in the properties.
            if (check) {
               lastResult = ByteUtil.getInt(result, 0);
               if (lastResult == 14) {
                  lastResult = 1;
                  Main.instance.lockState = 1;
                  ResourceProperties.properties.put(new String(GameApp.encKeyP), GameApp.codeString);
               }
            } else {
               lastResult = 0;
            }

            return result;
         }

         return null;
      } catch (Exception e) {
         GameApp.showException(e);
         lastResult = -1;
         return null;
      } finally {
         if (hc != null) {
            try {
               hc.close();
            } catch (Exception e) {
            }
         }

         if (dos != null) {
            try {
               dos.close();
            } catch (Exception e) {
            }
         }

         if (dis != null) {
            try {
               dis.close();
            } catch (Exception e) {
            }
         }

      }
   }

   /**
    * Stores the base64 data in slot 0 for this game; 0 means a body came back with result 0.
    */
   private static int submitAd(byte[] v) {
      byte[] b = requestAction(usersUrl, "submit_ad", "&game_id=" + gameId + "&index=0" + "&data=" + new String(ByteUtil.base64Encode(v)));
      return b != null && lastResult == 0 ? 0 : -1;
   }

   private static byte[] requestAction(String url, String action, String params) {
      byte[] result = null;
      // Preset to -1 because httpRequest leaves lastResult untouched when the URL is null, so that
      // case still reads as a failure.
      lastResult = -1;

      try {
         // The session, when present, goes before the caller's parameters, and null parameters
         // become empty.
         result = httpRequest(url + "?action=" + action, "POST", (session == null ? "" : "&session=" + session) + (params == null ? "" : params), true);
         if (result == null) {
            return null;
         }
      } catch (Exception e) {
         lastResult = -1;
         GameApp.showException(e);
      }

      return result;
   }
}
