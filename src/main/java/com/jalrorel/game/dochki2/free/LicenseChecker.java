/*
 * Decides whether the game is licensed and shuts it down with a message when it is not. init must
 * run first: it sets the product, port and version ids and chooses a mode by matching a decoded
 * parameter against knownHashes. activateURL then checks for an encrypted success file tied to the
 * device id; if none, mode 0 POSTs to a server and compares a checksum, while mode 1 runs a
 * LicenseManager check watched by a background run() thread. The outcome is written as a scrambled
 * number into the shared parameter table under propertyKey, and failures show a blocking dialog
 * before calling AppCtrl.appcontrol.destroy().
 */
package com.jalrorel.game.dochki2.free;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class LicenseChecker implements Runnable {
  
  private static final byte[][] knownHashes = {};
  private static final byte[] cipherAlgorithm = {};
  private static final byte[] resourceName = {};
  private static final byte[] packageSeed = {};
  private static final byte[] probeUrl = {};
  private static final byte[] titleBytes = {};
  private static final byte[] titleBytesUtf = {};
  private static final byte[] messageBytes = {};
  private static final byte[] messageBytesUtf = {};
  private static final byte[] buttonBytes = {79, 75};
  private static final byte[] successTitleBytes = {};

  /**
   * Check strategy chosen by init: -1 when no known hash matched, 0 for the remote server check, 1
   * for the LicenseManager check.
   */
  private static int mode = -1;
  /**
   * Cached probe result for checkInternet: 0 unknown, 1 connected, 2 not connected.
   */
  private static byte connectivityCache = 0;
  private static int productId = 1234;
  private static int portId = 13766;
  private static int versionId = 321;
  private static boolean utfEncoded = false;

  static volatile boolean dialogShowing = false;
  static volatile AlertDialog dialog = null;
  static volatile Handler dialogHandler = null;
  private static volatile Object dialogLock = new Object();

  private static LicenseManager licenseManager = null;
  private static boolean running = false;
  /**
   * Both are re-randomised or flipped in startChecker and combined in run() to encode the mode-1
   * result.
   */
  private static int threshold = ByteUtil.randomInt() / 2;
  private static int multiplier = ByteUtil.randomInt() * 2;

  /**
   * Parameter table shared with the mode-1 checker thread; set by activateURL before startChecker.
   */
  public static Hashtable properties = null;
  public static byte[] propertyKey = {};
  private static final Object idleState = new Object();
  static final Object okState = new Object();
  static final Object failedState = new Object();
  static final Object errorState = new Object();
  private static final byte[] headerName = {};
  private static final byte[] headerValue = {};
  private static final byte[] expectedValue = {};

  static String codeZero = "0";
  static String codeOne = "1";
  static String codeTwo = "2 ";

  /**
   * Mode-1 progress flag; it moves from idleState to okState, failedState or errorState, and both
   * startChecker and run() poll it by identity.
   */
  static volatile Object state = idleState;

  private String failTitle = new String(titleBytes);
  private String messageText = new String(messageBytes);
  private String buttonText = new String(buttonBytes);
  private String successTitle = new String(successTitleBytes);

  /**
   * Any parse or lookup failure ends the method silently, so fields not yet assigned keep their
   * defaults and mode stays -1.
   */
  public static void init(Hashtable params, String modeFlagKey, int offset) {
    try {
      productId = Integer.parseInt((String) params.get("PROD_ID"));
      portId = Integer.parseInt((String) params.get("PORT_ID"));
      versionId = Integer.parseInt((String) params.get(""));
      String lang = new String(new byte[]{114, 117});
      utfEncoded = lang.equals((String) params.get(""));

      Area.deviceId = deviceId();
      Area.platformId = readPlatformId();
      
      String flag = (String) params.get(modeFlagKey);
      String flagStr = new String(ByteUtil.hexToBytes(flag, offset, false));
      int[] modes = new int[]{0,1};

      // The index of the first hash equal to the decoded flag selects the mode from {0,1}.
      for (int i = 0; i < knownHashes.length; i++) {
        if (flagStr.equals(new String(knownHashes[i]))) {
          mode = modes[i];
          break;
        }
      }

    } catch (Exception e) {}
  }

  /**
   * Returns true only when no stored success exists, the registration value is present, and its
   * decoded text differs from expectedValue; a missing value always yields false.
   */
  public static boolean needDialog(Hashtable params, String regKey, int regOffset) {
    boolean result = false;
    String regValue = null;
    result = !hasStoredState();
    regValue = (String) params.get(regKey);

    if (regValue != null) {
      String regStr = new String(ByteUtil.hexToBytes(regValue, regOffset, false));
      if (regStr.equals(new String(expectedValue))) {
        result = false;
      }
    }

    if (regValue == null) {
      result = false;
    }

    return result;
  }

  /**
   * The result is checkResult times a random token, so callers see a sign rather than a fixed
   * code. With token 7: mode 0 success (-1) gives -7, mode 0 failure (1) gives 7, an early exit
   * after negating gives 7, and mode -1 gives -7.
   */
  public static int activateURL(Hashtable params, String regKey, int regOffset) {
    int token = ByteUtil.randomInt();
    int resultCode;

    try {

      // A stored success skips every check; the token is negated so the catch block negates it
      // back.
      if (hasStoredState()) {
        token = -token;
        params.put(new String(propertyKey), "" + token);
        throw new Exception();
      }

      String regValue = (String) params.get(regKey);

      if (regValue != null) {
        new String(ByteUtil.hexToBytes(regValue, regOffset, false));
        token = -token;
        throw new Exception();
      }

      int checkResult;

      switch (mode) {
        case -1: {
          throw new Exception();
        }

        case 0: {
          checkResult = verifyLicenseRemote(regValue);
          break;
        }

        case 1: {
          properties = params;
          checkResult = startChecker(regValue);
          break;
        }

        default: {
          checkResult = 1;
          break;
        }

      }

      // Reached only when no exception was thrown, so checkResult came from one of the mode
      // branches.
      resultCode = checkResult * token;

    } catch (Exception e) {
      resultCode = -token;
    }

    // The final code is always published in the table, overwriting any earlier value under
    // propertyKey.
    params.put(new String(propertyKey), "" + resultCode);
    running = false;
    return resultCode;
  }

  /**
   * Returns -1 when the server confirms the license, otherwise 1; the dialog texts are loaded
   * first so the failure path has them even if the request throws.
   */
  private static int verifyLicenseRemote(String regValue) {
    int resultCode = 1;
    HttpConnection conn = null;
    DataOutputStream out = null;
    DataInputStream in = null;
    String title = "";
    String message = "";
    String buttonText = "";

    try {

      if (utfEncoded) {
        title = new DataInputStream(new ByteArrayInputStream(titleBytesUtf)).readUTF();
      } else {
        title = new String(titleBytes);
      }

      if (utfEncoded) {
        message = new DataInputStream(new ByteArrayInputStream(messageBytesUtf)).readUTF();
      } else {
        message = new String(messageBytes);
      }

      buttonText = new String(buttonBytes);

    } catch (IOException ioe) {}

    try {
      conn = (HttpConnection) ConnectionFactory.open(regValue);
      conn.setRequestMethod("POST");
      conn.setRequestProperty(new String(headerName), new String(headerValue));
      out = conn.openDataOutputStream();
      // Request body: two zero bytes, then the platform id as modified UTF-8.
      out.writeByte(0);
      out.writeByte(0);
      String key = Area.platformId;
      out.writeUTF(key);
      out.flush();
      out.close();
      int responseCode = conn.getResponseCode();

      if (responseCode == 200) {
        in = conn.openDataInputStream();
        // productId + key is string concatenation, so with productId 1234, key "ab" and portId
        // 13766 the checksum input is "1234ab13766".
        long expected = Charsets.calculate(productId + key + portId);
        long actual = in.readLong();

        if (expected == actual) {
          // Persists success so later launches pass hasStoredState without contacting the server.
          saveStoredState();
          resultCode = -1;
        }

      }

    } catch (Exception e) {} finally {

      // Each stream is closed separately, and a null stream from an early failure only throws into
      // its own empty catch.
      try {
        conn.close();
      } catch (Exception err) {}

      try {
        out.close();
      } catch (Exception err) {}

      try {
        in.close();
      } catch (Exception err) {}

    }

    if (resultCode != -1) {

      // The dialog and shutdown happen only when the probe also fails; a reachable network with a
      // bad response just returns 1.
      if (!checkInternet(true)) {
        try {
          messageBox(message, title, buttonText);
        } catch (Exception e) {} finally {
          SystemClock.sleep(10);
          try { AppCtrl.appcontrol.destroy(); } catch (Exception e2) {}
        }
      }

    }

    return resultCode;
  }

  /**
   * Starts run() on its own thread before the LicenseManager check, so the watcher is already
   * polling when the callback changes state.
   */
  private static int startChecker(String regValue) {
    running = true;
    threshold = Math.abs(ByteUtil.randomInt());
    // Forces multiplier to -1 or 1, the values run() relies on when encoding its result.
    multiplier = multiplier > 0 ? -1 : 1;
    state = idleState;
    new Thread(new LicenseChecker()).start();

    try {
      licenseManager = new LicenseManager(AppCtrl.context, new AccessGuard(AppCtrl.context, new PackageSeal(packageSeed, AppCtrl.context.getPackageName(), buildFileName(98013)), properties, headerValue, headerName, propertyKey), "");
      licenseManager.checkAccess(new LicenseCallback());

    } catch (Throwable t) {
      state = errorState;
    }

    int count = 0;

    // Waits at most ten sleeps of 40 ms, about 400 ms, for the callback; afterwards run() keeps
    // waiting.
    while (state == idleState) {

      if (count++ < 10)
        SystemClock.sleep(40);
      else break;
    }

    int resultCode = -1;

    // The divisor is always zero, so the division throws and resultCode stays -1.
    try {
      int divisor = multiplier + multiplier * -1;
      count = threshold / divisor;
      resultCode = 1;
    } catch (Exception e) {}

    if (count == 9095) {
      return count;
    } else {
      return resultCode;
    }

  }

  /**
   * Probes probeUrl and treats only response code 0xCC as connected; with reset false a cached
   * answer is reused, with reset true the probe is always repeated.
   */
  private static final boolean checkInternet(boolean reset) {

    if (reset) {
      connectivityCache = 0;
    } else if (connectivityCache != 0) {
      return connectivityCache == 1;
    }

    boolean connected = false;
    HttpURLConnection conn = null;

    try {
      URL url = new URL(new String(probeUrl));
      conn = (HttpURLConnection) url.openConnection();
      connected = conn.getResponseCode() == 0xCC;
      connectivityCache = !connected ? (byte)2 : (byte)1;
    } catch (Exception e) { connectivityCache = 2;

    } finally {

      if (conn != null) {
        try { conn.disconnect(); } catch (Exception err) {}
      }

    }

    return connected;
  }

  /**
   * Posts an empty message with what 0 to the handler through a Messenger; a RemoteException is
   * ignored.
   */
  static void sendToHandler(Handler handler) {
    Message msg = new Message();
    msg.what = 0;
    Messenger messenger = new Messenger(handler);

    try {
      messenger.send(msg);
    } catch (RemoteException e) {}

  }

  /**
   * Requires dialog to be non-null. It cancels the dialog, waits until it is hidden, signals
   * dialogHandler, then busy-waits until dialog is cleared.
   */
  public static void closeMessageBox() {
    dialog.cancel();
    while (dialog.isShowing()) {
      SystemClock.sleep(20);
    }
    sendToHandler(dialogHandler);
    while (dialog != null) {
      SystemClock.sleep(20);
    }
  }

  /**
   * Any open dialog is closed first. With a button the caller blocks until dialogShowing becomes
   * false; with a null button it returns right after starting AlertThread.
   */
  public static void messageBox(String message, String title, String buttonText) {

    if (dialog != null) {
      closeMessageBox();
    }

    if (buttonText != null) {
      dialogShowing = true;
    } else {
      dialogShowing = false;
    }

    synchronized (dialogLock) {
      AlertThread alertThread = new AlertThread(message, title, buttonText);
      alertThread.start();
    }

    while (dialogShowing) {
      SystemClock.sleep(20);
    }

  }

  /**
   * The file holds an int length followed by ciphertext; it matches when the decrypted bytes equal
   * computeSignature(). A missing file or any crypto error gives false.
   */
  private static boolean hasStoredState() {
    DataInputStream in = null;

    try
    {
      SecretKey key = deriveKey();
      PBEParameterSpec paramSpec = createParams();
      String algoName = new String(cipherAlgorithm);
      Cipher cipher = Cipher.getInstance(algoName);
      cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
      // buildFileName(61105) adds 30552 and 15276 to productId; with productId 1234 the suffix is
      // 47062.
      String fileName = buildFileName(61105);
      in = new DataInputStream(AppCtrl.context.openFileInput(fileName));
      int length = in.readInt();
      byte[] encrypted = new byte[length];
      in.readFully(encrypted);
      byte[] decrypted = cipher.doFinal(encrypted);
      byte[] expected = computeSignature();
      boolean match = Arrays.equals(expected, decrypted);

      // In mode 1 a stored state only counts while the connectivity probe fails.
      if (mode == 1 && match) {
        return !checkInternet(false);
      }

      return match;
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      try {
        in.close();
      }
      catch (Exception err) {}
    }
  }

  /**
   * Writes the length-prefixed encrypted device signature that hasStoredState later reads; errors
   * are swallowed, leaving no file.
   */
  static void saveStoredState() {
    DataOutputStream out = null;
    try
    {
      SecretKey key = deriveKey();
      PBEParameterSpec paramSpec = createParams();
      String algoName = new String(cipherAlgorithm);
      Cipher cipher = Cipher.getInstance(algoName);
      cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
      String fileName = buildFileName(61105);
      out = new DataOutputStream(AppCtrl.context.openFileOutput(fileName, 0));
      byte[] signature = computeSignature();
      byte[] encrypted = cipher.doFinal(signature);
      out.writeInt(encrypted.length);
      out.write(encrypted);
    }
    catch (Exception e) {}
    finally
    {
      try
      {
        out.close();
      }
      catch (Exception err) {}
    }
  }

  static void deleteStoredState() {
    try
    {
      String fileName = buildFileName(61105);
      AppCtrl.context.deleteFile(fileName);
    }
    catch (Exception err) {}
  }

  /**
   * portId + productId is integer addition before the device id is appended, so 13766 and 1234
   * yield the password "15000" followed by the id. Returns null on failure, which makes the later
   * cipher init throw.
   */
  private static SecretKey deriveKey() {
    SecretKey derivedKey = null;
    try
    {
      String deviceId = deviceId();
      String keyMaterial = portId + productId + deviceId;
      PBEKeySpec keySpec = new PBEKeySpec(keyMaterial.toCharArray());
      String algoName = new String(cipherAlgorithm);
      SecretKeyFactory factory = SecretKeyFactory.getInstance(algoName);
      derivedKey = factory.generateSecret(keySpec);
    }
    catch (Exception err) {}
    return derivedKey;
  }

  /**
   * Salt is the device signature with 12 iterations, so key, salt and file name all depend on the
   * same device id.
   */
  private static PBEParameterSpec createParams() {
    byte[] salt = signWithDevice(new byte[0]);
    return new PBEParameterSpec(salt, 12);
  }

  /**
   * deviceId is a String, so the ids are concatenated as text, followed by the absolute sum of the
   * shifted seed and productId.
   */
  private static String buildFileName(int seed) {
    String deviceId = deviceId();
    return deviceId + portId + Math.abs((seed >> 1) + productId + (seed >> 2));
  }

  private static byte[] computeSignature() {
    return signWithDevice(new byte[0]);
  }

  /**
   * XORs two orderings of the same fields; with an empty seed both strings have equal length, so
   * the whole string contributes.
   */
  private static byte[] signWithDevice(byte[] seed) {
    String deviceId = deviceId();
    String input = new String(seed);
    String combined = "" + portId + productId + deviceId + input;
    String paddedCombined = input + deviceId + productId + portId;
    byte[] dataBytes = xorBytes(combined.getBytes(), paddedCombined.getBytes());
    return dataBytes;
  }

  /**
   * Output length is the shorter input; extra bytes of the longer array are dropped.
   */
  private static byte[] xorBytes(byte[] a, byte[] b) {
    int len = Math.min(a.length, b.length);
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++) {
      result[i] = (byte) (a[i] ^ b[i]);
    }
    return result;
  }

  /**
   * Reads the telephony device id through the "phone" service; any failure leaves an empty string.
   */
  private static String deviceId() {
    String id = "";

    try
    {
      id = ((TelephonyManager) AppCtrl.context.getSystemService("phone")).getDeviceId();
    }
    catch (Exception err)
    {
    }
    return id;
  }

  /**
   * Reads resourceName into a 50-byte buffer and returns the bytes read as a string, or "" on any
   * error.
   */
  private static String readPlatformId() {
    int len = 0;
    DataInputStream in = null;
    try
    {
      in = new DataInputStream(AppCtrl.getResourceAsStream(new String(resourceName)));
      byte[] buf = new byte[50];
      // Reads until end of stream or a 0xFF byte.
      for (; (buf[len] = (byte) (in.read() & 0xff)) != -1; len++) {}
      return new String(buf, 0, len);
    }
    catch (Exception e)
    {
      return "";
    } finally {
      try
      {
        in.close();
      }
      catch (Exception err)
      {
      }
    }
  }

  private LicenseChecker() {}

  @Override
  public void run() {
    long startTime = System.currentTimeMillis();

    // Waits until the license check has finished, for at most ten minutes.
    while ((running) || (state == idleState)) {
      if (Math.abs(System.currentTimeMillis() - startTime) >= 600000L) {
        break;
      }
      SystemClock.sleep(100);
    }

    // Releases the manager once the check has ended or timed out.
    if (licenseManager != null) {
      licenseManager.onDestroy();
      licenseManager = null;
    }

    boolean expectWithMatch = false;
    boolean stateIsOk = state == okState;
    String expectedValStr = (String) properties.get(new String(headerValue));

    if (expectedValStr != null) {
      // Success also requires the table entry under headerValue to equal the headerName text.
      expectWithMatch = new String(headerName).equals((String) properties.get(new String(headerValue)));
    }

    int tempOut = 0;

    // With multiplier -1 and threshold 5, success stores (-1-2)*5 = -15 and failure stores
    // (-1+2)*5 = 5.
    if ((expectWithMatch) && (stateIsOk)) {
      tempOut = (multiplier - 2) * threshold;
    } else {
      tempOut = (multiplier + 2) * threshold;
    }

    String tempOutStr = "" + tempOut;
    String keyVal = new String(propertyKey);

    Object replaced = properties.put(keyVal, tempOutStr);

    // The block runs only when the stored value differs from the success encoding, i.e. on
    // failure.
    if ((replaced != properties) && !("" + threshold * (multiplier - 2)).equals(properties.get(new String(propertyKey)))) {

      boolean hasInternet = checkInternet(true);

      // A reachable network with a non-error failure shows no dialog; otherwise the title is
      // successTitle when online and failTitle when offline.
      if ((!hasInternet) || (state == errorState)) {
        String statusLabel = failTitle;

        if (hasInternet) {
          statusLabel = successTitle; 
        }

        try {
          messageBox(messageText, statusLabel , buttonText);
        } catch (Exception e) {} finally {
          SystemClock.sleep(10);
          try { AppCtrl.appcontrol.destroy(); } catch (Exception e2) {}
        }

      }

    }

  }

  /**
   * Writes text to the Android info log using a tag and prefix built from byte arrays.
   */
  final static void logMessage(String text) {
    String tag = new String(new byte[]{});
    String prefix = new String(new byte[]{});
    Log.i(tag, prefix + text);
  }

}
