/*
 * Holds the id of the single navigation graph resource in the login module.
 */
package pdb.app.login;

public final class R$navigation {
    private R$navigation() {}

    public static final int logic_nav = 0x7f100001;

}
