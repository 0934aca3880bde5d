// Stand-in for the KHB SDK's conference function switches (vendor SDK, not available).
package com.fenronix.khbuilib.ui.bean;

import java.util.Map;

public class ConfFunction {
    private Map<String, Boolean> functions;

    public void setFunctions(Map<String, Boolean> functions) {
        this.functions = functions;
    }
}
