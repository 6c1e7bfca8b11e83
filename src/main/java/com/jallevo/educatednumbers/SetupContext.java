package com.jallevo.educatednumbers;

/** The setup the generator works from. */
public class SetupContext {
    public final GameSetup setup;

    public SetupContext(GameSetup setup) {
        this.setup = setup;
    }
}
