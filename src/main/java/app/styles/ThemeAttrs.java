/*
 * Holds two public static int arrays of ids inside an abstract class that has only these fields.
 */
package app.styles;

public abstract class ThemeAttrs {

  public static final int[] buttonAttrIds = { 2130903615, 2130903977 };

  public static final int[] layoutAttrIds = { 16842931, 2130903626, 2130903627,
      2130903628, 2130903673, 2130903682, 2130903683 };
}
