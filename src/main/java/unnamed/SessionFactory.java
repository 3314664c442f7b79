/*
 * Implements m0c with a static create that passes its eight arguments, in the same order, to a new
 * iq8 and returns it.
 */
package unnamed;

import android.content.Context;

public final class SessionFactory implements m0c {
    public static iq8 create(ba8 sessionState, Context context, su7 calendar, ro8 telephonyManager, ds8 platformServices, db8 sensorManager, aqa networkType, tf8 gateway) {
        return new iq8(sessionState, context, calendar, telephonyManager, platformServices, sensorManager, networkType, gateway);
    }
}
