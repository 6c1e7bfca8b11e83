package com.jallevo.educatednumbers;

/** Readies the generator's state from the setup. */
public class GeneratorUtils {

    /** Fills in the options and, unless a range is picked and kept, the whole number range. */
    public static void prepare(GeneratorState state, SetupContext context, boolean keepRange) {
        GameSetup.Config config = context.setup.config;
        if (state.options == null) {
            state.options = AppUtils.defaultOptions(config.baseOptions);
        }
        if (!keepRange || state.rangeTo == 0) {
            state.rangeFrom = 1;
            state.rangeTo = config.maxNumber;
        }
    }
}
