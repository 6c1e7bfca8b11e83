package com.jallevo.educatednumbers;

public class OptionalValues {
  public Integer first = null;
  public Integer second = -1;
  public Integer third = -1;

  // A null second or third value keeps the default of -1.
  public OptionalValues(String link, Integer value1, Integer value2, Integer value3) {
    // Unlike second and third, first takes value1 as given, null included.
    first = value1;
    if (value2 != null) {
      second = value2;
    }
    if (value3 != null) {
      third = value3;
    }
  }
}
