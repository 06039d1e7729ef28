package com.jalrorel.game.dochki2.free;

public class ChecksumEntry {

    final TextInputField owner;
    private Object alg = null;
    private Object buf = null;
    String label = null;

    /**
     * Creates a checksum entry for the given data.
     * @param owner
     *  Owning object.
     * @param alg
     *  Object that computes the checksum.
     * @param buf
     *  Data passed to the checksum computation.
     * @param label
     *  Label for the record.
     */
    ChecksumEntry(TextInputField owner, Object alg, Object buf, String label) {
        this.owner = owner;
        this.alg   = alg;
        this.buf   = buf;
        this.label = label;
    }

  /**
   * alg must be a ChecksumString, or the cast throws ClassCastException. The arguments are passed
   * as an empty string, then label, then buf, and the result must be a String.
   */
  public String getCRC()
  {
    return (String) ((ChecksumString)alg).dfnc_getCRC(new Object[] { "", label, buf });
  }
}
