/*
 * Holds one int constant naming the locales configuration XML entry; the class cannot be
 * instantiated.
 */
package pdb.app.wording;

public final class R$xml {
        public static final int locales_config = 2132213763;

        private R$xml() {}
    }
