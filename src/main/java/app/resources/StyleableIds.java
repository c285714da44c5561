/*
 * Holds fixed tables of attribute id values as public int arrays, plus int constants whose values
 * are positions inside those arrays; no methods are declared, so the class only supplies data.
 * Each index constant's value equals the number after INDEX_ in its name, and each lies below the
 * length of the array whose number appears in the same name, checked for every constant here.
 * Every array is in strictly ascending numeric order with no value repeated within it. A value's
 * position therefore depends on how many smaller values share its array, so adding or removing one
 * moves the position of every later value.
 */
package app.resources;

/** Styleable attribute id arrays and the indices of their entries. */
public abstract class StyleableIds {

  /**
   * Positions count from zero, so 22 selects the 23rd of the 28 values in STYLEABLE_04, and
   * STYLEABLE_04[22] is 0x7f03039f; every position from 0 to 27 of that table has a constant in
   * this class.
   */
  public static final int STYLEABLE_04_INDEX_22 = 22;

  /**
   * STYLEABLE_10 holds 42 values, so valid positions run 0 to 41; position 16 reads 0x7f0300d8.
   * Positions 2 and 38 have no constant here.
   */
  public static final int STYLEABLE_10_INDEX_16 = 16;

  /**
   * STYLEABLE_33 has 8 entries, yet constants exist only for positions 0, 2, 4 and 7; position 0
   * reads 0x0101000e.
   */
  public static final int STYLEABLE_33_INDEX_0 = 0;

  /**
   * STYLEABLE_63 has 10 entries and constants cover each position from 0 to 9; the one for 0 is
   * declared near the end of this list.
   */
  public static final int STYLEABLE_63_INDEX_1 = 1;

  /**
   * STYLEABLE_69 is the longest table with 75 entries, so positions run 0 to 74; constants exist
   * for 0 to 62 and 65 to 74, and the unnamed slots 63 and 64 hold 0x7f030498 and 0x7f0304a3.
   */
  public static final int STYLEABLE_69_INDEX_8 = 8;

  /**
   * Position 60 of STYLEABLE_69 reads 0x7f03045c.
   */
  public static final int STYLEABLE_69_INDEX_60 = 60;

  public static final int STYLEABLE_04_INDEX_23 = 23;

  public static final int STYLEABLE_10_INDEX_17 = 17;

  /**
   * STYLEABLE_23 has two entries, so 0 and 1 are its only valid positions, and both are named.
   */
  public static final int STYLEABLE_23_INDEX_0 = 0;

  public static final int STYLEABLE_33_INDEX_2 = 2;

  public static final int STYLEABLE_63_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_9 = 9;

  public static final int STYLEABLE_69_INDEX_61 = 61;

  public static final int STYLEABLE_04_INDEX_24 = 24;

  public static final int STYLEABLE_10_INDEX_18 = 18;

  public static final int STYLEABLE_23_INDEX_1 = 1;

  public static final int STYLEABLE_33_INDEX_4 = 4;

  /**
   * STYLEABLE_44 has five entries and each position from 0 to 4 has a constant.
   */
  public static final int STYLEABLE_44_INDEX_0 = 0;

  public static final int STYLEABLE_63_INDEX_3 = 3;

  public static final int STYLEABLE_69_INDEX_10 = 10;

  public static final int STYLEABLE_69_INDEX_62 = 62;

  public static final int STYLEABLE_04_INDEX_25 = 25;

  public static final int STYLEABLE_10_INDEX_19 = 19;

  public static final int STYLEABLE_33_INDEX_7 = 7;

  public static final int STYLEABLE_44_INDEX_1 = 1;

  public static final int STYLEABLE_63_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_11 = 11;

  public static final int STYLEABLE_69_INDEX_65 = 65;

  public static final int STYLEABLE_04_INDEX_26 = 26;

  public static final int STYLEABLE_10_INDEX_20 = 20;

  /**
   * STYLEABLE_24 has three entries, and all three positions are named.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;

  public static final int STYLEABLE_44_INDEX_2 = 2;

  public static final int STYLEABLE_63_INDEX_5 = 5;

  public static final int STYLEABLE_69_INDEX_12 = 12;

  public static final int STYLEABLE_69_INDEX_66 = 66;

  public static final int STYLEABLE_04_INDEX_27 = 27;

  public static final int STYLEABLE_10_INDEX_21 = 21;

  public static final int STYLEABLE_24_INDEX_1 = 1;

  /**
   * STYLEABLE_34 has 11 entries; constants cover 1 to 5 and 7 to 10, so position 0 (0x0101020d)
   * and position 6 (0x7f0303f7) have no name here.
   */
  public static final int STYLEABLE_34_INDEX_1 = 1;

  public static final int STYLEABLE_44_INDEX_3 = 3;

  public static final int STYLEABLE_63_INDEX_6 = 6;

  public static final int STYLEABLE_69_INDEX_13 = 13;

  public static final int STYLEABLE_69_INDEX_67 = 67;

  public static final int STYLEABLE_10_INDEX_22 = 22;

  public static final int STYLEABLE_24_INDEX_2 = 2;

  public static final int STYLEABLE_34_INDEX_2 = 2;

  public static final int STYLEABLE_44_INDEX_4 = 4;

  public static final int STYLEABLE_63_INDEX_7 = 7;

  public static final int STYLEABLE_69_INDEX_14 = 14;

  /**
   * Positions of different tables are interleaved through this list rather than grouped by table,
   * so finding every constant for one table means searching for its number.
   */
  public static final int STYLEABLE_69_INDEX_68 = 68;

  public static final int STYLEABLE_10_INDEX_23 = 23;

  public static final int STYLEABLE_34_INDEX_3 = 3;

  public static final int STYLEABLE_63_INDEX_8 = 8;

  public static final int STYLEABLE_69_INDEX_15 = 15;

  public static final int STYLEABLE_69_INDEX_69 = 69;

  public static final int STYLEABLE_10_INDEX_24 = 24;

  public static final int STYLEABLE_34_INDEX_4 = 4;

  /**
   * STYLEABLE_45 has three entries, all named.
   */
  public static final int STYLEABLE_45_INDEX_0 = 0;

  public static final int STYLEABLE_63_INDEX_9 = 9;

  public static final int STYLEABLE_69_INDEX_16 = 16;

  public static final int STYLEABLE_69_INDEX_70 = 70;

  public static final int STYLEABLE_10_INDEX_25 = 25;

  public static final int STYLEABLE_34_INDEX_5 = 5;

  public static final int STYLEABLE_45_INDEX_1 = 1;

  public static final int STYLEABLE_69_INDEX_17 = 17;

  public static final int STYLEABLE_69_INDEX_71 = 71;

  /**
   * STYLEABLE_08 has 25 entries; constants cover 0 to 22 and 24, leaving position 23, which holds
   * 0x7f0304a3, unnamed.
   */
  public static final int STYLEABLE_08_INDEX_0 = 0;

  public static final int STYLEABLE_10_INDEX_26 = 26;

  public static final int STYLEABLE_34_INDEX_7 = 7;

  public static final int STYLEABLE_45_INDEX_2 = 2;

  /**
   * STYLEABLE_64 holds a single value, so 0 is its only valid position.
   */
  public static final int STYLEABLE_64_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_18 = 18;

  public static final int STYLEABLE_69_INDEX_72 = 72;

  public static final int STYLEABLE_08_INDEX_1 = 1;

  public static final int STYLEABLE_10_INDEX_27 = 27;

  public static final int STYLEABLE_34_INDEX_8 = 8;

  public static final int STYLEABLE_69_INDEX_19 = 19;

  public static final int STYLEABLE_69_INDEX_73 = 73;

  public static final int STYLEABLE_08_INDEX_2 = 2;

  public static final int STYLEABLE_10_INDEX_28 = 28;

  public static final int STYLEABLE_34_INDEX_9 = 9;

  public static final int STYLEABLE_69_INDEX_20 = 20;

  public static final int STYLEABLE_69_INDEX_74 = 74;

  public static final int STYLEABLE_08_INDEX_3 = 3;

  public static final int STYLEABLE_10_INDEX_29 = 29;

  /**
   * STYLEABLE_30 has seven entries and each position from 0 to 6 has a constant.
   */
  public static final int STYLEABLE_30_INDEX_0 = 0;

  public static final int STYLEABLE_34_INDEX_10 = 10;

  /**
   * STYLEABLE_47 has five entries, named at 0 to 4.
   */
  public static final int STYLEABLE_47_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_21 = 21;

  public static final int STYLEABLE_08_INDEX_4 = 4;

  public static final int STYLEABLE_10_INDEX_30 = 30;

  public static final int STYLEABLE_30_INDEX_1 = 1;

  public static final int STYLEABLE_47_INDEX_1 = 1;

  /**
   * STYLEABLE_67 has 27 entries and each position from 0 to 26 has a constant.
   */
  public static final int STYLEABLE_67_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_22 = 22;

  /**
   * STYLEABLE_70 has three entries, named at 0 to 2.
   */
  public static final int STYLEABLE_70_INDEX_0 = 0;

  public static final int STYLEABLE_08_INDEX_5 = 5;

  public static final int STYLEABLE_10_INDEX_31 = 31;

  public static final int STYLEABLE_30_INDEX_2 = 2;

  /**
   * STYLEABLE_35 has ten entries, named at each position from 0 to 9.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;

  public static final int STYLEABLE_47_INDEX_2 = 2;

  public static final int STYLEABLE_67_INDEX_1 = 1;

  public static final int STYLEABLE_69_INDEX_23 = 23;

  public static final int STYLEABLE_70_INDEX_1 = 1;

  public static final int STYLEABLE_08_INDEX_6 = 6;

  public static final int STYLEABLE_10_INDEX_32 = 32;

  public static final int STYLEABLE_30_INDEX_3 = 3;

  public static final int STYLEABLE_35_INDEX_1 = 1;

  public static final int STYLEABLE_47_INDEX_3 = 3;

  public static final int STYLEABLE_67_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_24 = 24;

  public static final int STYLEABLE_70_INDEX_2 = 2;

  public static final int STYLEABLE_08_INDEX_7 = 7;

  public static final int STYLEABLE_10_INDEX_33 = 33;

  public static final int STYLEABLE_30_INDEX_4 = 4;

  public static final int STYLEABLE_35_INDEX_2 = 2;

  public static final int STYLEABLE_47_INDEX_4 = 4;

  public static final int STYLEABLE_67_INDEX_3 = 3;

  public static final int STYLEABLE_69_INDEX_25 = 25;

  public static final int STYLEABLE_08_INDEX_8 = 8;

  public static final int STYLEABLE_10_INDEX_34 = 34;

  public static final int STYLEABLE_30_INDEX_5 = 5;

  public static final int STYLEABLE_35_INDEX_3 = 3;

  public static final int STYLEABLE_67_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_26 = 26;

  public static final int STYLEABLE_08_INDEX_9 = 9;

  public static final int STYLEABLE_10_INDEX_35 = 35;

  public static final int STYLEABLE_30_INDEX_6 = 6;

  public static final int STYLEABLE_35_INDEX_4 = 4;

  public static final int STYLEABLE_67_INDEX_5 = 5;

  public static final int STYLEABLE_69_INDEX_27 = 27;

  public static final int STYLEABLE_08_INDEX_10 = 10;

  public static final int STYLEABLE_10_INDEX_36 = 36;

  public static final int STYLEABLE_35_INDEX_5 = 5;

  public static final int STYLEABLE_67_INDEX_6 = 6;

  public static final int STYLEABLE_69_INDEX_28 = 28;

  public static final int STYLEABLE_08_INDEX_11 = 11;

  public static final int STYLEABLE_10_INDEX_37 = 37;

  /**
   * STYLEABLE_31 has 24 entries; constants run 0 to 19 and 21 to 23, so position 20, holding
   * 0x7f0304a3, has no name.
   */
  public static final int STYLEABLE_31_INDEX_0 = 0;

  public static final int STYLEABLE_35_INDEX_6 = 6;

  public static final int STYLEABLE_67_INDEX_7 = 7;

  public static final int STYLEABLE_69_INDEX_29 = 29;

  public static final int STYLEABLE_08_INDEX_12 = 12;

  public static final int STYLEABLE_10_INDEX_39 = 39;

  public static final int STYLEABLE_31_INDEX_1 = 1;

  public static final int STYLEABLE_35_INDEX_7 = 7;

  public static final int STYLEABLE_67_INDEX_8 = 8;

  public static final int STYLEABLE_69_INDEX_30 = 30;

  public static final int STYLEABLE_08_INDEX_13 = 13;

  public static final int STYLEABLE_10_INDEX_40 = 40;

  public static final int STYLEABLE_31_INDEX_2 = 2;

  public static final int STYLEABLE_35_INDEX_8 = 8;

  /**
   * STYLEABLE_52 has one entry, 0x7f030383, so 0 is its only valid position.
   */
  public static final int STYLEABLE_52_INDEX_0 = 0;

  public static final int STYLEABLE_67_INDEX_9 = 9;

  public static final int STYLEABLE_69_INDEX_31 = 31;

  public static final int STYLEABLE_08_INDEX_14 = 14;

  public static final int STYLEABLE_10_INDEX_41 = 41;

  public static final int STYLEABLE_31_INDEX_3 = 3;

  public static final int STYLEABLE_35_INDEX_9 = 9;

  public static final int STYLEABLE_67_INDEX_10 = 10;

  public static final int STYLEABLE_69_INDEX_32 = 32;

  public static final int STYLEABLE_08_INDEX_15 = 15;

  public static final int STYLEABLE_31_INDEX_4 = 4;

  public static final int STYLEABLE_67_INDEX_11 = 11;

  public static final int STYLEABLE_69_INDEX_33 = 33;

  public static final int STYLEABLE_08_INDEX_16 = 16;

  /**
   * STYLEABLE_11 has seven entries, named at 0 to 6.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;

  public static final int STYLEABLE_31_INDEX_5 = 5;

  public static final int STYLEABLE_67_INDEX_12 = 12;

  public static final int STYLEABLE_69_INDEX_34 = 34;

  public static final int STYLEABLE_08_INDEX_17 = 17;

  public static final int STYLEABLE_11_INDEX_1 = 1;

  public static final int STYLEABLE_31_INDEX_6 = 6;

  /**
   * STYLEABLE_37 has 11 entries; constants cover each position except 5, which holds 0x7f0300aa.
   */
  public static final int STYLEABLE_37_INDEX_0 = 0;

  /**
   * STYLEABLE_55 has one entry, so 0 is its only valid position.
   */
  public static final int STYLEABLE_55_INDEX_0 = 0;

  public static final int STYLEABLE_67_INDEX_13 = 13;

  public static final int STYLEABLE_69_INDEX_35 = 35;

  public static final int STYLEABLE_08_INDEX_18 = 18;

  public static final int STYLEABLE_11_INDEX_2 = 2;

  public static final int STYLEABLE_31_INDEX_7 = 7;

  public static final int STYLEABLE_37_INDEX_1 = 1;

  public static final int STYLEABLE_67_INDEX_14 = 14;

  public static final int STYLEABLE_69_INDEX_36 = 36;

  public static final int STYLEABLE_08_INDEX_19 = 19;

  public static final int STYLEABLE_11_INDEX_3 = 3;

  public static final int STYLEABLE_31_INDEX_8 = 8;

  public static final int STYLEABLE_37_INDEX_2 = 2;

  public static final int STYLEABLE_67_INDEX_15 = 15;

  public static final int STYLEABLE_69_INDEX_37 = 37;

  /**
   * Like every constant here, this is a static final int set from a literal, so Java treats it as
   * a compile-time constant and copies the value 0 into each class that reads it; changing a value
   * needs those classes recompiled as well.
   */
  public static final int STYLEABLE_04_INDEX_0 = 0;

  public static final int STYLEABLE_08_INDEX_20 = 20;

  public static final int STYLEABLE_11_INDEX_4 = 4;

  public static final int STYLEABLE_31_INDEX_9 = 9;

  public static final int STYLEABLE_37_INDEX_3 = 3;

  public static final int STYLEABLE_67_INDEX_16 = 16;

  public static final int STYLEABLE_69_INDEX_38 = 38;

  public static final int STYLEABLE_04_INDEX_1 = 1;

  public static final int STYLEABLE_08_INDEX_21 = 21;

  public static final int STYLEABLE_11_INDEX_5 = 5;

  public static final int STYLEABLE_31_INDEX_10 = 10;

  public static final int STYLEABLE_37_INDEX_4 = 4;

  /**
   * STYLEABLE_58 has ten entries, named at 0 to 9.
   */
  public static final int STYLEABLE_58_INDEX_0 = 0;

  public static final int STYLEABLE_67_INDEX_17 = 17;

  public static final int STYLEABLE_69_INDEX_39 = 39;

  public static final int STYLEABLE_04_INDEX_2 = 2;

  public static final int STYLEABLE_08_INDEX_22 = 22;

  public static final int STYLEABLE_11_INDEX_6 = 6;

  public static final int STYLEABLE_31_INDEX_11 = 11;

  public static final int STYLEABLE_37_INDEX_6 = 6;

  public static final int STYLEABLE_58_INDEX_1 = 1;

  public static final int STYLEABLE_67_INDEX_18 = 18;

  public static final int STYLEABLE_69_INDEX_40 = 40;

  public static final int STYLEABLE_04_INDEX_3 = 3;

  public static final int STYLEABLE_08_INDEX_24 = 24;

  public static final int STYLEABLE_31_INDEX_12 = 12;

  public static final int STYLEABLE_37_INDEX_7 = 7;

  public static final int STYLEABLE_58_INDEX_2 = 2;

  public static final int STYLEABLE_67_INDEX_19 = 19;

  public static final int STYLEABLE_69_INDEX_41 = 41;

  public static final int STYLEABLE_04_INDEX_4 = 4;

  public static final int STYLEABLE_31_INDEX_13 = 13;

  public static final int STYLEABLE_37_INDEX_8 = 8;

  public static final int STYLEABLE_58_INDEX_3 = 3;

  public static final int STYLEABLE_67_INDEX_20 = 20;

  public static final int STYLEABLE_69_INDEX_42 = 42;

  public static final int STYLEABLE_04_INDEX_5 = 5;

  /**
   * STYLEABLE_09 has 11 entries, but only position 0, holding 0x7f0300b4, has a constant.
   */
  public static final int STYLEABLE_09_INDEX_0 = 0;

  /**
   * STYLEABLE_13 has two entries, both named.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;

  public static final int STYLEABLE_31_INDEX_14 = 14;

  public static final int STYLEABLE_37_INDEX_9 = 9;

  public static final int STYLEABLE_58_INDEX_4 = 4;

  public static final int STYLEABLE_67_INDEX_21 = 21;

  public static final int STYLEABLE_69_INDEX_43 = 43;

  public static final int STYLEABLE_04_INDEX_6 = 6;

  public static final int STYLEABLE_13_INDEX_1 = 1;

  public static final int STYLEABLE_31_INDEX_15 = 15;

  public static final int STYLEABLE_37_INDEX_10 = 10;

  public static final int STYLEABLE_58_INDEX_5 = 5;

  public static final int STYLEABLE_67_INDEX_22 = 22;

  public static final int STYLEABLE_69_INDEX_44 = 44;

  public static final int STYLEABLE_04_INDEX_7 = 7;

  public static final int STYLEABLE_10_INDEX_0 = 0;

  public static final int STYLEABLE_31_INDEX_16 = 16;

  public static final int STYLEABLE_58_INDEX_6 = 6;

  public static final int STYLEABLE_67_INDEX_23 = 23;

  public static final int STYLEABLE_69_INDEX_45 = 45;

  public static final int STYLEABLE_04_INDEX_8 = 8;

  public static final int STYLEABLE_10_INDEX_1 = 1;

  /**
   * STYLEABLE_14 has three entries, all named.
   */
  public static final int STYLEABLE_14_INDEX_0 = 0;

  public static final int STYLEABLE_31_INDEX_17 = 17;

  public static final int STYLEABLE_58_INDEX_7 = 7;

  public static final int STYLEABLE_67_INDEX_24 = 24;

  public static final int STYLEABLE_69_INDEX_46 = 46;

  public static final int STYLEABLE_04_INDEX_9 = 9;

  public static final int STYLEABLE_10_INDEX_3 = 3;

  public static final int STYLEABLE_14_INDEX_1 = 1;

  public static final int STYLEABLE_31_INDEX_18 = 18;

  /**
   * STYLEABLE_39 has five entries; positions 0 to 3 are named and position 4, holding 0x7f0302fa,
   * is not.
   */
  public static final int STYLEABLE_39_INDEX_0 = 0;

  public static final int STYLEABLE_58_INDEX_8 = 8;

  public static final int STYLEABLE_67_INDEX_25 = 25;

  public static final int STYLEABLE_69_INDEX_47 = 47;

  public static final int STYLEABLE_04_INDEX_10 = 10;

  public static final int STYLEABLE_10_INDEX_4 = 4;

  public static final int STYLEABLE_14_INDEX_2 = 2;

  public static final int STYLEABLE_31_INDEX_19 = 19;

  public static final int STYLEABLE_39_INDEX_1 = 1;

  public static final int STYLEABLE_58_INDEX_9 = 9;

  public static final int STYLEABLE_67_INDEX_26 = 26;

  public static final int STYLEABLE_69_INDEX_48 = 48;

  public static final int STYLEABLE_04_INDEX_11 = 11;

  public static final int STYLEABLE_10_INDEX_5 = 5;

  public static final int STYLEABLE_31_INDEX_21 = 21;

  public static final int STYLEABLE_39_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_49 = 49;

  public static final int STYLEABLE_04_INDEX_12 = 12;

  public static final int STYLEABLE_10_INDEX_6 = 6;

  public static final int STYLEABLE_31_INDEX_22 = 22;

  public static final int STYLEABLE_39_INDEX_3 = 3;

  /**
   * STYLEABLE_68 has one entry, so 0 is its only valid position.
   */
  public static final int STYLEABLE_68_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_50 = 50;

  public static final int STYLEABLE_04_INDEX_13 = 13;

  public static final int STYLEABLE_10_INDEX_7 = 7;

  public static final int STYLEABLE_31_INDEX_23 = 23;

  /**
   * STYLEABLE_60 has eight entries; only 2 to 6 are named, so positions 0, 1 and 7 have no
   * constant.
   */
  public static final int STYLEABLE_60_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_51 = 51;

  public static final int STYLEABLE_04_INDEX_14 = 14;

  public static final int STYLEABLE_10_INDEX_8 = 8;

  /**
   * STYLEABLE_40 has two entries, both named.
   */
  public static final int STYLEABLE_40_INDEX_0 = 0;

  public static final int STYLEABLE_60_INDEX_3 = 3;

  public static final int STYLEABLE_69_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_52 = 52;

  public static final int STYLEABLE_04_INDEX_15 = 15;

  public static final int STYLEABLE_10_INDEX_9 = 9;

  /**
   * STYLEABLE_32 has six entries, named at 0 to 5.
   */
  public static final int STYLEABLE_32_INDEX_0 = 0;

  public static final int STYLEABLE_40_INDEX_1 = 1;

  public static final int STYLEABLE_60_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_1 = 1;

  public static final int STYLEABLE_69_INDEX_53 = 53;

  public static final int STYLEABLE_04_INDEX_16 = 16;

  public static final int STYLEABLE_10_INDEX_10 = 10;

  /**
   * STYLEABLE_19 has two entries, both named.
   */
  public static final int STYLEABLE_19_INDEX_0 = 0;

  public static final int STYLEABLE_32_INDEX_1 = 1;

  public static final int STYLEABLE_60_INDEX_5 = 5;

  public static final int STYLEABLE_69_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_54 = 54;

  public static final int STYLEABLE_04_INDEX_17 = 17;

  public static final int STYLEABLE_10_INDEX_11 = 11;

  public static final int STYLEABLE_19_INDEX_1 = 1;

  public static final int STYLEABLE_32_INDEX_2 = 2;

  /**
   * STYLEABLE_41 has two entries, both named.
   */
  public static final int STYLEABLE_41_INDEX_0 = 0;

  public static final int STYLEABLE_60_INDEX_6 = 6;

  public static final int STYLEABLE_69_INDEX_3 = 3;

  public static final int STYLEABLE_69_INDEX_55 = 55;

  public static final int STYLEABLE_04_INDEX_18 = 18;

  public static final int STYLEABLE_10_INDEX_12 = 12;

  public static final int STYLEABLE_32_INDEX_3 = 3;

  public static final int STYLEABLE_41_INDEX_1 = 1;

  public static final int STYLEABLE_69_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_56 = 56;

  public static final int STYLEABLE_04_INDEX_19 = 19;

  public static final int STYLEABLE_10_INDEX_13 = 13;

  public static final int STYLEABLE_32_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_5 = 5;

  public static final int STYLEABLE_69_INDEX_57 = 57;

  public static final int STYLEABLE_04_INDEX_20 = 20;

  public static final int STYLEABLE_10_INDEX_14 = 14;

  /**
   * STYLEABLE_21 has one entry, so this 0 is its only valid position.
   */
  public static final int STYLEABLE_21_INDEX_0 = 0;

  public static final int STYLEABLE_32_INDEX_5 = 5;

  /**
   * STYLEABLE_42 has two entries, both named.
   */
  public static final int STYLEABLE_42_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_6 = 6;

  public static final int STYLEABLE_69_INDEX_58 = 58;

  public static final int STYLEABLE_04_INDEX_21 = 21;

  public static final int STYLEABLE_10_INDEX_15 = 15;

  public static final int STYLEABLE_42_INDEX_1 = 1;

  public static final int STYLEABLE_63_INDEX_0 = 0;

  public static final int STYLEABLE_69_INDEX_7 = 7;

  /**
   * This is the last STYLEABLE_69 constant in the list; STYLEABLE_69[59] is 0x7f030449.
   */
  public static final int STYLEABLE_69_INDEX_59 = 59;

  /**
   * Nine values, and no index constant in this class names any of its positions. The value
   * 0x7f0301eb also appears in STYLEABLE_06, STYLEABLE_18, STYLEABLE_20 and several other tables,
   * so a value is not tied to one table.
   */
  public static final int[] STYLEABLE_01 = new int[] {
    0x010100d4,
    0x0101048f,
    0x01010540,
    0x7f0301eb,
    0x7f03020f,
    0x7f030344,
    0x7f030345,
    0x7f030346,
    0x7f0304f6
  };

  /**
   * Four values with no index constants in this class.
   */
  public static final int[] STYLEABLE_02 = new int[] {
    0x7f0304ed,
    0x7f0304ee,
    0x7f0304f2,
    0x7f0304f3
  };

  /**
   * Three consecutive values, 0x7f030340 to 0x7f030342, with no index constants here.
   */
  public static final int[] STYLEABLE_03 = new int[] {
    0x7f030340,
    0x7f030341,
    0x7f030342
  };

  /**
   * Its 28 values match the STYLEABLE_04 constants 0 through 27 one for one, so adding or removing
   * a value here would shift the value that every later constant reads.
   */
  public static final int[] STYLEABLE_04 = new int[] {
    0x7f03004a,
    0x7f030056,
    0x7f030060,
    0x7f030061,
    0x7f030062,
    0x7f030063,
    0x7f030064,
    0x7f030065,
    0x7f030067,
    0x7f030068,
    0x7f030069,
    0x7f03006a,
    0x7f03006b,
    0x7f03006c,
    0x7f03006d,
    0x7f03006e,
    0x7f03006f,
    0x7f030070,
    0x7f030071,
    0x7f0302a1,
    0x7f0302a2,
    0x7f0302f8,
    0x7f03039f,
    0x7f0303a3,
    0x7f03041c,
    0x7f03041f,
    0x7f0305ef,
    0x7f0305f0
  };

  /**
   * Sixteen values starting with 0x01010139; no index constants in this class.
   */
  public static final int[] STYLEABLE_05 = new int[] {
    0x01010139,
    0x7f030292,
    0x7f0302ba,
    0x7f0302bd,
    0x7f0302c2,
    0x7f0303ae,
    0x7f0304b1,
    0x7f0304b3,
    0x7f0305c7,
    0x7f0305ca,
    0x7f0305db,
    0x7f0305f9,
    0x7f0305ff,
    0x7f030601,
    0x7f030602,
    0x7f030603
  };

  /**
   * Seventeen values, including the run 0x7f030231 to 0x7f030237; no index constants here.
   */
  public static final int[] STYLEABLE_06 = new int[] {
    0x7f030030,
    0x7f03005e,
    0x7f0301eb,
    0x7f030231,
    0x7f030232,
    0x7f030233,
    0x7f030234,
    0x7f030235,
    0x7f030236,
    0x7f030237,
    0x7f030296,
    0x7f0303a9,
    0x7f0303f0,
    0x7f03042d,
    0x7f03042f,
    0x7f030430,
    0x7f030478
  };

  /**
   * Five values ending in 0x7f030498 and 0x7f0304a3, a pair that also sits side by side in
   * STYLEABLE_08, STYLEABLE_10, STYLEABLE_31 and several other tables.
   */
  public static final int[] STYLEABLE_07 = new int[] {
    0x01010140,
    0x7f03015c,
    0x7f0302d2,
    0x7f030498,
    0x7f0304a3
  };

  /**
   * 25 values; STYLEABLE_08_INDEX_24 is its last valid position and reads 0x7f0304b0.
   */
  public static final int[] STYLEABLE_08 = new int[] {
    0x0101011f,
    0x01010120,
    0x01010440,
    0x7f03005e,
    0x7f030078,
    0x7f030079,
    0x7f03007a,
    0x7f03007b,
    0x7f03007c,
    0x7f03007d,
    0x7f03007f,
    0x7f030080,
    0x7f030081,
    0x7f030082,
    0x7f03027b,
    0x7f030361,
    0x7f030362,
    0x7f030363,
    0x7f03042d,
    0x7f03042f,
    0x7f030430,
    0x7f030434,
    0x7f030498,
    0x7f0304a3,
    0x7f0304b0
  };

  /**
   * Eleven consecutive values from 0x7f0300b4 to 0x7f0300be; only position 0 has a constant.
   */
  public static final int[] STYLEABLE_09 = new int[] {
    0x7f0300b4,
    0x7f0300b5,
    0x7f0300b6,
    0x7f0300b7,
    0x7f0300b8,
    0x7f0300b9,
    0x7f0300ba,
    0x7f0300bb,
    0x7f0300bc,
    0x7f0300bd,
    0x7f0300be
  };

  /**
   * 42 values, the first seven below 0x7f000000; STYLEABLE_10_INDEX_41 reads the last one,
   * 0x7f030586.
   */
  public static final int[] STYLEABLE_10 = new int[] {
    0x01010034,
    0x01010095,
    0x01010098,
    0x010100ab,
    0x0101011f,
    0x0101014f,
    0x010101e5,
    0x7f0300c9,
    0x7f0300ca,
    0x7f0300ce,
    0x7f0300cf,
    0x7f0300d2,
    0x7f0300d3,
    0x7f0300d4,
    0x7f0300d6,
    0x7f0300d7,
    0x7f0300d8,
    0x7f0300d9,
    0x7f0300da,
    0x7f0300db,
    0x7f0300dc,
    0x7f0300e1,
    0x7f0300e2,
    0x7f0300e3,
    0x7f0300e5,
    0x7f0300f5,
    0x7f0300f6,
    0x7f0300f7,
    0x7f0300f8,
    0x7f0300f9,
    0x7f0300fa,
    0x7f0300fb,
    0x7f030201,
    0x7f030293,
    0x7f0302a5,
    0x7f0302ab,
    0x7f03047a,
    0x7f030498,
    0x7f0304a3,
    0x7f0304b6,
    0x7f030577,
    0x7f030586
  };

  /**
   * Seven values, each named by a STYLEABLE_11 constant from 0 to 6.
   */
  public static final int[] STYLEABLE_11 = new int[] {
    0x7f0300c8,
    0x7f0300dd,
    0x7f0300de,
    0x7f0300df,
    0x7f030495,
    0x7f0304c3,
    0x7f0304c5
  };

  /**
   * Five values with no index constants here.
   */
  public static final int[] STYLEABLE_12 = new int[] {
    0x7f0302b9,
    0x7f0302bc,
    0x7f0302be,
    0x7f0302c0,
    0x7f0302c1
  };

  /**
   * Two values, both named by STYLEABLE_13 constants.
   */
  public static final int[] STYLEABLE_13 = new int[] {
    0x7f0300f1,
    0x7f0300f4
  };

  /**
   * Three values; position 1, 0x7f030383, is also the only value of STYLEABLE_52.
   */
  public static final int[] STYLEABLE_14 = new int[] {
    0x7f0300f2,
    0x7f030383,
    0x7f030496
  };

  /**
   * 33 values, and no index constants here name its positions.
   */
  public static final int[] STYLEABLE_15 = new int[] {
    0x7f030101,
    0x7f030102,
    0x7f030103,
    0x7f030104,
    0x7f030105,
    0x7f030106,
    0x7f030187,
    0x7f03021a,
    0x7f03021b,
    0x7f03021c,
    0x7f03021d,
    0x7f03021e,
    0x7f03021f,
    0x7f030220,
    0x7f030221,
    0x7f030222,
    0x7f030223,
    0x7f030224,
    0x7f030230,
    0x7f030275,
    0x7f0303a2,
    0x7f030485,
    0x7f030487,
    0x7f0304f7,
    0x7f030503,
    0x7f030505,
    0x7f0305a9,
    0x7f0305ab,
    0x7f0305ac,
    0x7f0305b3,
    0x7f0305b4,
    0x7f0305b7,
    0x7f0305ba
  };

  /**
   * Two values with no index constants.
   */
  public static final int[] STYLEABLE_16 = new int[] {
    0x7f030302,
    0x7f030303
  };

  /**
   * Three values, each of which also appears in STYLEABLE_08.
   */
  public static final int[] STYLEABLE_17 = new int[] {
    0x7f03005e,
    0x7f03042d,
    0x7f030434
  };

  /**
   * Seven values with no index constants here.
   */
  public static final int[] STYLEABLE_18 = new int[] {
    0x7f030100,
    0x7f0301eb,
    0x7f030226,
    0x7f030227,
    0x7f030293,
    0x7f0304b6,
    0x7f0304bb
  };

  /**
   * Two values; position 0, 0x7f030076, is also the only value in STYLEABLE_21.
   */
  public static final int[] STYLEABLE_19 = new int[] {
    0x7f030076,
    0x7f030077
  };

  /**
   * Seventeen values starting with 0x0101000e, which also starts STYLEABLE_32, STYLEABLE_33,
   * STYLEABLE_61 and STYLEABLE_69.
   */
  public static final int[] STYLEABLE_20 = new int[] {
    0x0101000e,
    0x7f03005e,
    0x7f03005f,
    0x7f030086,
    0x7f0301eb,
    0x7f030201,
    0x7f030238,
    0x7f030239,
    0x7f030293,
    0x7f0302a3,
    0x7f0303a1,
    0x7f030460,
    0x7f03047a,
    0x7f030498,
    0x7f0304a3,
    0x7f0304b6,
    0x7f0305ea
  };

  /**
   * A one-value table: index 0 is the only valid read, and reading index 1 would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] STYLEABLE_21 = new int[] {
    0x7f030076
  };

  /**
   * Five values with no index constants here.
   */
  public static final int[] STYLEABLE_22 = new int[] {
    0x7f03005e,
    0x7f03035f,
    0x7f030361,
    0x7f030362,
    0x7f030363
  };

  /**
   * Two values, named by STYLEABLE_23 constants 0 and 1.
   */
  public static final int[] STYLEABLE_23 = new int[] {
    0x7f03029e,
    0x7f030349
  };

  /**
   * Three values; STYLEABLE_24_INDEX_2 reads 0x7f030277.
   */
  public static final int[] STYLEABLE_24 = new int[] {
    0x01010109,
    0x01010200,
    0x7f030277
  };

  /**
   * Nine values with no index constants here.
   */
  public static final int[] STYLEABLE_25 = new int[] {
    0x7f03035f,
    0x7f030361,
    0x7f030362,
    0x7f030363,
    0x7f03042d,
    0x7f03042f,
    0x7f030430,
    0x7f030432,
    0x7f030434
  };

  public static final int[] STYLEABLE_26 = new int[] {
    0x7f0302b8,
    0x7f0302bf,
    0x7f0305d7,
    0x7f0305d9,
    0x7f0305da
  };

  public static final int[] STYLEABLE_27 = new int[] {
    0x7f030166,
    0x7f030167,
    0x7f030176,
    0x7f0302bd,
    0x7f0302c1
  };

  public static final int[] STYLEABLE_28 = new int[] {
    0x7f030057,
    0x7f030058,
    0x7f030059,
    0x7f03005a,
    0x7f03005e
  };

  public static final int[] STYLEABLE_29 = new int[] {
    0x7f030364,
    0x7f030365,
    0x7f030366,
    0x7f030367,
    0x7f030368,
    0x7f030369
  };

  /**
   * Seven values, all named by STYLEABLE_30 constants 0 to 6.
   */
  public static final int[] STYLEABLE_30 = new int[] {
    0x01010220,
    0x0101048c,
    0x7f0301e1,
    0x7f0304be,
    0x7f0304bf,
    0x7f0304c0,
    0x7f0304c1
  };

  /**
   * 24 values; position 20 is the only one not named by a STYLEABLE_31 constant.
   */
  public static final int[] STYLEABLE_31 = new int[] {
    0x010100d4,
    0x01010106,
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    0x010101e5,
    0x7f03005e,
    0x7f03005f,
    0x7f030191,
    0x7f0301eb,
    0x7f0302a4,
    0x7f0302a6,
    0x7f0302a8,
    0x7f0302a9,
    0x7f0302ac,
    0x7f0302ad,
    0x7f030427,
    0x7f03047a,
    0x7f030498,
    0x7f0304a3,
    0x7f0304fa,
    0x7f0304fb,
    0x7f0305b9
  };

  /**
   * Six values, all named by STYLEABLE_32 constants.
   */
  public static final int[] STYLEABLE_32 = new int[] {
    0x0101000e,
    0x01010113,
    0x7f0300a7,
    0x7f0302c5,
    0x7f030498,
    0x7f0304a3
  };

  /**
   * Eight values; its first two, 0x0101000e and 0x01010113, and its 0x7f0302c5 are also in
   * STYLEABLE_32.
   */
  public static final int[] STYLEABLE_33 = new int[] {
    0x0101000e,
    0x01010113,
    0x7f0300c7,
    0x7f0302c5,
    0x7f030495,
    0x7f030498,
    0x7f0304a3,
    0x7f0304c5
  };

  /**
   * Eleven values; positions 0 and 6 are not named by constants.
   */
  public static final int[] STYLEABLE_34 = new int[] {
    0x0101020d,
    0x7f03005e,
    0x7f0301ad,
    0x7f0301ae,
    0x7f0301af,
    0x7f0301b0,
    0x7f0303f7,
    0x7f03046b,
    0x7f030610,
    0x7f030611,
    0x7f030612
  };

  /**
   * Ten values, all named; the first four run 0x010101b7 to 0x010101ba, the same as positions 2 to
   * 5 of STYLEABLE_31.
   */
  public static final int[] STYLEABLE_35 = new int[] {
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    0x7f0302cf,
    0x7f0302dd,
    0x7f0302de,
    0x7f0302e5,
    0x7f0302e6,
    0x7f0302eb
  };

  /**
   * Thirteen values with no index constants here.
   */
  public static final int[] STYLEABLE_36 = new int[] {
    0x010101e5,
    0x7f0300af,
    0x7f0300c9,
    0x7f0300cb,
    0x7f0300cc,
    0x7f0300cd,
    0x7f0300ce,
    0x7f03047a,
    0x7f030498,
    0x7f0304a3,
    0x7f0304ef,
    0x7f0304fa,
    0x7f0304fb
  };

  /**
   * Eleven values; positions 5 and 10 hold the same pair of values that makes up STYLEABLE_40.
   */
  public static final int[] STYLEABLE_37 = new int[] {
    0x01010107,
    0x7f03009f,
    0x7f0300a1,
    0x7f0300a3,
    0x7f0300a4,
    0x7f0300aa,
    0x7f0300bf,
    0x7f0300d0,
    0x7f030204,
    0x7f03020b,
    0x7f0305ec
  };

  /**
   * Two values with no index constants.
   */
  public static final int[] STYLEABLE_38 = new int[] {
    0x7f0304f0,
    0x7f0304f1
  };

  /**
   * Five values; only positions 0 to 3 are named.
   */
  public static final int[] STYLEABLE_39 = new int[] {
    0x7f0301c6,
    0x7f0301c8,
    0x7f0301c9,
    0x7f0301cb,
    0x7f0302fa
  };

  /**
   * Two values, named at 0 and 1 by STYLEABLE_40 constants.
   */
  public static final int[] STYLEABLE_40 = new int[] {
    0x7f0300aa,
    0x7f0305ec
  };

  /**
   * Two values: the 0x7f030498 and 0x7f0304a3 pair on its own.
   */
  public static final int[] STYLEABLE_41 = new int[] {
    0x7f030498,
    0x7f0304a3
  };

  /**
   * Two values, both named by STYLEABLE_42 constants.
   */
  public static final int[] STYLEABLE_42 = new int[] {
    0x7f0301ac,
    0x7f0304f9
  };

  /**
   * Seven values in two runs, 0x7f030590 to 0x7f030593 and 0x7f0305cc to 0x7f0305ce; no index
   * constants.
   */
  public static final int[] STYLEABLE_43 = new int[] {
    0x7f030590,
    0x7f030591,
    0x7f030592,
    0x7f030593,
    0x7f0305cc,
    0x7f0305cd,
    0x7f0305ce
  };

  /**
   * Five values, named at 0 to 4; 0x0101057f and 0x7f030348 also appear in STYLEABLE_45.
   */
  public static final int[] STYLEABLE_44 = new int[] {
    0x010104b6,
    0x01010570,
    0x0101057f,
    0x7f030273,
    0x7f030348
  };

  /**
   * Three values, all named by STYLEABLE_45 constants.
   */
  public static final int[] STYLEABLE_45 = new int[] {
    0x01010034,
    0x0101057f,
    0x7f030348
  };

  /**
   * Three values with no index constants.
   */
  public static final int[] STYLEABLE_46 = new int[] {
    0x7f03005e,
    0x7f0300f3,
    0x7f0302ef
  };

  /**
   * Five values, named at 0 to 4.
   */
  public static final int[] STYLEABLE_47 = new int[] {
    0x7f03035c,
    0x7f03035e,
    0x7f0303f0,
    0x7f030504,
    0x7f0305aa
  };

  /**
   * Twelve values with no index constants.
   */
  public static final int[] STYLEABLE_48 = new int[] {
    0x01010155,
    0x01010159,
    0x010101a5,
    0x7f030210,
    0x7f030211,
    0x7f030212,
    0x7f030213,
    0x7f030214,
    0x7f030217,
    0x7f030225,
    0x7f030360,
    0x7f030498
  };

  /**
   * 24 values with no index constants.
   */
  public static final int[] STYLEABLE_49 = new int[] {
    0x7f030029,
    0x7f03005e,
    0x7f0301eb,
    0x7f03029f,
    0x7f0302a0,
    0x7f0302a7,
    0x7f0302cd,
    0x7f0302ce,
    0x7f0302d0,
    0x7f0302d3,
    0x7f0302d5,
    0x7f0302d6,
    0x7f0302da,
    0x7f0302db,
    0x7f0302dc,
    0x7f0302e8,
    0x7f0302e9,
    0x7f0302ea,
    0x7f0302eb,
    0x7f0302f3,
    0x7f0302f4,
    0x7f0302f7,
    0x7f0303a6,
    0x7f0303a8
  };

  /**
   * Eighteen values with no index constants.
   */
  public static final int[] STYLEABLE_50 = new int[] {
    0x7f0300ff,
    0x7f03017f,
    0x7f03020f,
    0x7f030216,
    0x7f030218,
    0x7f030219,
    0x7f03028b,
    0x7f03028c,
    0x7f0302d8,
    0x7f0302e4,
    0x7f0303aa,
    0x7f03042d,
    0x7f030432,
    0x7f030434,
    0x7f030488,
    0x7f030498,
    0x7f0304a3,
    0x7f030501
  };

  /**
   * 38 values with no index constants in this class; the first four are below 0x7f000000.
   */
  public static final int[] STYLEABLE_51 = new int[] {
    0x010100b3,
    0x010100d4,
    0x010100dd,
    0x0101011f,
    0x7f030089,
    0x7f0301c8,
    0x7f0301c9,
    0x7f0301df,
    0x7f0301eb,
    0x7f0301fe,
    0x7f03028b,
    0x7f0302ce,
    0x7f0302d1,
    0x7f0302d4,
    0x7f0302d5,
    0x7f0302d6,
    0x7f0302d7,
    0x7f0302dc,
    0x7f0302dd,
    0x7f0302de,
    0x7f0302df,
    0x7f0302e0,
    0x7f0302e1,
    0x7f0302e2,
    0x7f0302e3,
    0x7f0302e7,
    0x7f0302e9,
    0x7f0302eb,
    0x7f0302ec,
    0x7f0303a8,
    0x7f030498,
    0x7f0304a3,
    0x7f0304ea,
    0x7f0304fd,
    0x7f0304fe,
    0x7f0304ff,
    0x7f030500,
    0x7f0305c2
  };

  /**
   * One value, named only at position 0.
   */
  public static final int[] STYLEABLE_52 = new int[] {
    0x7f030383
  };

  public static final int[] STYLEABLE_53 = new int[] {
    0x7f0303af,
    0x7f0305ee
  };

  /**
   * One value with no index constant here.
   */
  public static final int[] STYLEABLE_54 = new int[] {
    0x7f0302c6
  };

  /**
   * One value, read at STYLEABLE_55_INDEX_0.
   */
  public static final int[] STYLEABLE_55 = new int[] {
    0x7f03007e
  };

  /**
   * Seventeen values with no index constants.
   */
  public static final int[] STYLEABLE_56 = new int[] {
    0x01010034,
    0x0101011f,
    0x0101014f,
    0x01010150,
    0x7f03005e,
    0x7f0301b2,
    0x7f0301b4,
    0x7f0301eb,
    0x7f030276,
    0x7f030294,
    0x7f030344,
    0x7f030345,
    0x7f0303f0,
    0x7f0304fa,
    0x7f0304fb,
    0x7f030574,
    0x7f0305a8
  };

  /**
   * 29 values with no index constants.
   */
  public static final int[] STYLEABLE_57 = new int[] {
    0x01010034,
    0x010100da,
    0x0101011f,
    0x0101014f,
    0x01010150,
    0x01010220,
    0x01010264,
    0x7f03003f,
    0x7f030040,
    0x7f03004d,
    0x7f030054,
    0x7f03005e,
    0x7f0300f5,
    0x7f03015b,
    0x7f0301b3,
    0x7f03027c,
    0x7f03028b,
    0x7f030294,
    0x7f0302ae,
    0x7f0302fb,
    0x7f030467,
    0x7f030468,
    0x7f030489,
    0x7f03048a,
    0x7f03048b,
    0x7f030502,
    0x7f03050c,
    0x7f0305eb,
    0x7f0305f7
  };

  /**
   * Ten values, all named; the run skips 0x7f030191, which appears in STYLEABLE_31 instead.
   */
  public static final int[] STYLEABLE_58 = new int[] {
    0x7f03018c,
    0x7f03018d,
    0x7f03018e,
    0x7f03018f,
    0x7f030190,
    0x7f030192,
    0x7f030193,
    0x7f030194,
    0x7f030195,
    0x7f030196
  };

  /**
   * Eleven values with no index constants.
   */
  public static final int[] STYLEABLE_59 = new int[] {
    0x7f030180,
    0x7f030181,
    0x7f030182,
    0x7f030183,
    0x7f030184,
    0x7f030185,
    0x7f030186,
    0x7f030498,
    0x7f0304a3,
    0x7f0304fa,
    0x7f0304fb
  };

  /**
   * Eight values; its first five match the first five of STYLEABLE_08.
   */
  public static final int[] STYLEABLE_60 = new int[] {
    0x0101011f,
    0x01010120,
    0x01010440,
    0x7f03005e,
    0x7f030078,
    0x7f03018b,
    0x7f030498,
    0x7f0304a3
  };

  /**
   * 41 values with no index constants.
   */
  public static final int[] STYLEABLE_61 = new int[] {
    0x0101000e,
    0x01010024,
    0x010100c4,
    0x01010146,
    0x010102de,
    0x010102df,
    0x7f0300c0,
    0x7f030289,
    0x7f03028a,
    0x7f0302f2,
    0x7f0302f5,
    0x7f0303b1,
    0x7f03058d,
    0x7f03058e,
    0x7f03058f,
    0x7f030594,
    0x7f030595,
    0x7f030596,
    0x7f03059a,
    0x7f03059b,
    0x7f03059c,
    0x7f03059d,
    0x7f03059e,
    0x7f0305a2,
    0x7f0305a3,
    0x7f0305a4,
    0x7f0305a5,
    0x7f0305c7,
    0x7f0305c8,
    0x7f0305c9,
    0x7f0305cb,
    0x7f0305cf,
    0x7f0305d0,
    0x7f0305d1,
    0x7f0305d2,
    0x7f0305d3,
    0x7f0305d4,
    0x7f0305d5,
    0x7f0305d6,
    0x7f0305d8,
    0x7f0305da
  };

  public static final int[] STYLEABLE_62 = new int[] {
    0x7f0304c9,
    0x7f0304ca,
    0x7f0304cb
  };

  /**
   * Ten values, all named by STYLEABLE_63 constants.
   */
  public static final int[] STYLEABLE_63 = new int[] {
    0x0101011f,
    0x7f030027,
    0x7f030043,
    0x7f03005b,
    0x7f03005e,
    0x7f03005f,
    0x7f0301eb,
    0x7f03039d,
    0x7f030498,
    0x7f0304a3
  };

  /**
   * One value, read at position 0.
   */
  public static final int[] STYLEABLE_64 = new int[] {
    0x7f030605
  };

  /**
   * One value with no index constant, 0x7f0305ec, which is also the last value of STYLEABLE_37 and
   * of STYLEABLE_40.
   */
  public static final int[] STYLEABLE_65 = new int[] {
    0x7f0305ec
  };

  /**
   * Three values with no index constants.
   */
  public static final int[] STYLEABLE_66 = new int[] {
    0x01010002,
    0x010100f2,
    0x0101014f
  };

  /**
   * 27 values; the run skips 0x7f03052e and 0x7f030531, so position 22 holds 0x7f03052f and
   * position 26 holds 0x7f030534.
   */
  public static final int[] STYLEABLE_67 = new int[] {
    0x7f030518,
    0x7f030519,
    0x7f03051a,
    0x7f03051b,
    0x7f03051c,
    0x7f03051d,
    0x7f03051e,
    0x7f03051f,
    0x7f030520,
    0x7f030521,
    0x7f030522,
    0x7f030523,
    0x7f030524,
    0x7f030525,
    0x7f030526,
    0x7f030527,
    0x7f030528,
    0x7f030529,
    0x7f03052a,
    0x7f03052b,
    0x7f03052c,
    0x7f03052d,
    0x7f03052f,
    0x7f030530,
    0x7f030532,
    0x7f030533,
    0x7f030534
  };

  /**
   * One value, read at position 0.
   */
  public static final int[] STYLEABLE_68 = new int[] {
    0x7f03057c
  };

  /**
   * 75 values; the first seven are below 0x7f000000, and positions 7 to 17 run from 0x7f03008e to
   * 0x7f030098.
   */
  public static final int[] STYLEABLE_69 = new int[] {
    0x0101000e,
    0x0101009a,
    0x0101011f,
    0x0101013f,
    0x01010150,
    0x01010157,
    0x0101015a,
    0x7f03008e,
    0x7f03008f,
    0x7f030090,
    0x7f030091,
    0x7f030092,
    0x7f030093,
    0x7f030094,
    0x7f030095,
    0x7f030096,
    0x7f030097,
    0x7f030098,
    0x7f030197,
    0x7f030198,
    0x7f030199,
    0x7f03019a,
    0x7f03019b,
    0x7f03019c,
    0x7f03019f,
    0x7f0301a0,
    0x7f0301f6,
    0x7f0301f7,
    0x7f0301f8,
    0x7f0301f9,
    0x7f0301fa,
    0x7f0301fb,
    0x7f0301fc,
    0x7f0301fd,
    0x7f030205,
    0x7f030206,
    0x7f030207,
    0x7f030208,
    0x7f030209,
    0x7f03020a,
    0x7f03020c,
    0x7f03020d,
    0x7f030215,
    0x7f03028e,
    0x7f03028f,
    0x7f030290,
    0x7f030291,
    0x7f030297,
    0x7f030298,
    0x7f030299,
    0x7f03029a,
    0x7f03029b,
    0x7f030438,
    0x7f030439,
    0x7f03043a,
    0x7f03043b,
    0x7f03043c,
    0x7f030447,
    0x7f030448,
    0x7f030449,
    0x7f03045c,
    0x7f03045d,
    0x7f03045e,
    0x7f030498,
    0x7f0304a3,
    0x7f0304e3,
    0x7f0304e4,
    0x7f0304e5,
    0x7f0304e6,
    0x7f0304e7,
    0x7f0304e8,
    0x7f0304e9,
    0x7f030509,
    0x7f03050a,
    0x7f03050b
  };

  /**
   * Three values, all named; 0x01010034 also opens STYLEABLE_10, STYLEABLE_45, STYLEABLE_56,
   * STYLEABLE_57 and STYLEABLE_71.
   */
  public static final int[] STYLEABLE_70 = new int[] {
    0x01010034,
    0x7f0301ff,
    0x7f030200
  };

  /**
   * Nine values with no index constants; this is the last table in the class.
   */
  public static final int[] STYLEABLE_71 = new int[] {
    0x01010034,
    0x01010098,
    0x010100d5,
    0x010100f6,
    0x0101013f,
    0x01010140,
    0x0101014f,
    0x7f03005e,
    0x7f0304b5
  };
}
