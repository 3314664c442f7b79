/*
 * Holds named int constants for two arrays, and the private constructor blocks instances.
 */
package pdb.app.wording;

public final class R$array {
        public static final int MyCommunityTabs = 2130903040;
        public static final int search_result_tab_names = 2130903046;

        private R$array() {}
    }
