/*
 * Holds an InterpreterService reference and a shared accent color.
 */
package unnamed;

import android.graphics.Color;

import com.calnomex.livevoiceinterpreter.InterpreterService;

public final class InterpreterHolder {
    /**
     * Color.rgb sets full alpha, giving 0xFFE25B23.
     */
    public static final int accentColor = Color.rgb(226, 91, 35);
    public final InterpreterService service;

    public InterpreterHolder(InterpreterService service) {
        this.service = service;
    }
}
