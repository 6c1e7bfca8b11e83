package com.jallevo.educatednumbers;

/** The number generator's state: its option switches and the picked number range. */
public class GeneratorState {
    public boolean[] options;
    public int rangeFrom, rangeTo, rangeLevel;
}
